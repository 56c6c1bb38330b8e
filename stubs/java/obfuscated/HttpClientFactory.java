// Stand-in for datatransport's database-name provider, as the copy ServiceComponent calls it (HttpClientFactory.Holder.INSTANCE).
package obfuscated;

/**
 * Provides the name of the event database.
 */
public final class HttpClientFactory implements TypedResponse<String> {
    @Override
    public String get() {
        return "com.google.android.datatransport.events";
    }

    public static final class Holder {
        public static final HttpClientFactory INSTANCE = new HttpClientFactory();
    }
}
