// Stand-in for Volley's DefaultRetryPolicy (R8 name ek), as sibs' WebServiceRequestManager sets it
// on its request. Volley is not served; this is a plain stand-in.
package obfuscated;

/**
 * Socket timeout of one attempt, and how many more attempts a timed-out request gets.
 */
public class ek {
    public final int timeoutMs;
    public final int maxNumRetries;

    public ek(int timeoutMs, int maxNumRetries) {
        this.timeoutMs = timeoutMs;
        this.maxNumRetries = maxNumRetries;
    }
}
