/*
 * Callback through which an APDU reply can be sent back to the reader.
 */
package sibs.hcesdk.implementlib.contactless.api;

public interface ResponseSender {
    void send(byte[] apdu);
}
