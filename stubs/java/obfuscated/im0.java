// Stand-in for the SmartLocation library's blank Logger (R8 name im0), as sibs' DeviceInfo passes it
// to ul0. The library is not served; this is a plain stand-in.
package obfuscated;

/**
 * Logger that writes nothing.
 */
public class im0 {
    /** The byte is the R8 marker of the library's private constructor; it carries nothing. */
    public im0(byte marker) {
    }
}
