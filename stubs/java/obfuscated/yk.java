// Stand-in for Volley's Response (R8 name yk) for its two listener interfaces, as sibs'
// JsonPostRequest takes them. Volley is not served; this is a plain stand-in.
package obfuscated;

public final class yk {

    private yk() {
    }

    /** Response.ErrorListener */
    public interface a {
        void onErrorResponse(dl error);
    }

    /** Response.Listener */
    public interface b<T> {
        void onResponse(T response);
    }
}
