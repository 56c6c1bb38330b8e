// Stand-in for Glide 3's RequestManager, as the copies in obfuscated and the screens call it.
package obfuscated;

import android.content.Context;

/**
 * Starts requests for one context.
 */
public class RequestManager {
    public final Context context;
    public final ImageLoader imageLoader;
    public final Lifecycle lifecycle;
    public final RequestTracker tracker;
    public final OptionsApplier optionsApplier = new OptionsApplier();

    public RequestManager(Context context, Lifecycle lifecycle, RequestTracker tracker) {
        this.context = context;
        this.imageLoader = ImageLoader.get(context);
        this.lifecycle = lifecycle;
        this.tracker = tracker;
    }

    /** Returns the applier of the manager's default options. */
    public static OptionsApplier getRequestTracker(RequestManager requestManager) {
        return requestManager.optionsApplier;
    }

    /** Starts a request for models that the given loader turns into data of the given class. */
    public <A, T> RequestSetup<A, T> using(ModelLoaderFactory<A, T> loader, Class<T> dataClass) {
        return new RequestSetup<A, T>(this, loader, dataClass);
    }

    /**
     * Starts a request for an image named by a string (a url, a uri or a file path). The served
     * Glide decodes it when it goes into a view, so no decoders are set up here.
     */
    public DrawableRequestBuilder<String> load(String string) {
        return new DrawableRequestBuilder<String>(context, String.class, null, imageLoader, tracker, lifecycle).load(string);
    }

    /**
     * A request whose model loader and data class are chosen.
     */
    public static class RequestSetup<A, T> {
        public final RequestManager requestManager;
        public final ModelLoaderFactory<A, T> loader;
        public final Class<T> dataClass;

        public RequestSetup(RequestManager requestManager, ModelLoaderFactory<A, T> loader, Class<T> dataClass) {
            this.requestManager = requestManager;
            this.loader = loader;
            this.dataClass = dataClass;
        }
    }

    /**
     * Applies the manager's default options to new request builders; this manager sets none.
     */
    public class OptionsApplier {
        public <X extends RequestBuilder> X apply(X builder) {
            return builder;
        }
    }
}
