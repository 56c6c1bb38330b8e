// Stand-in for Glide 3's GenericRequestBuilder, as the copies in obfuscated call it
// (RequestBuilder). Loads into image views are handed on to the served Glide.
package obfuscated;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;

/**
 * Collects the options of one load and starts it into a target.
 *
 * @param <ModelType> The type of the model, for example a url string.
 * @param <DataType> The type of data the model loader fetches, for example a stream.
 * @param <ResourceType> The type the data is decoded into.
 * @param <TranscodeType> The type the target receives.
 */
public class RequestBuilder<ModelType, DataType, ResourceType, TranscodeType> implements Cloneable {
    public final Context context;
    public final Class<ModelType> modelClass;
    public final Class<TranscodeType> transcodeClass;
    public final ImageLoader loader;
    public final RequestTracker requestTracker;
    public final Lifecycle lifecycle;
    public ModelOptions<ModelType, DataType, ResourceType, TranscodeType> options;
    public ModelType model;
    public boolean isModelSet;
    public boolean isTransformationSet;
    public Transformation2<ResourceType>[] transformations;
    public AnimationFactory<TranscodeType> transitionFactory;
    public CacheKey signature = EmptyKey.INSTANCE;
    public CacheStrategy cacheStrategy = CacheStrategy.RESULT;
    public boolean skipMemoryCache;
    public LoadPriority priority = LoadPriority.NORMAL;
    public int overrideWidth = -1;
    public int overrideHeight = -1;

    public RequestBuilder(Context context, Class<ModelType> modelClass,
            DecoderProvider<ModelType, DataType, ResourceType, TranscodeType> loadProvider,
            Class<TranscodeType> transcodeClass, ImageLoader loader, RequestTracker requestTracker,
            Lifecycle lifecycle) {
        this.context = context;
        this.modelClass = modelClass;
        this.transcodeClass = transcodeClass;
        this.loader = loader;
        this.requestTracker = requestTracker;
        this.lifecycle = lifecycle;
        this.options = loadProvider != null
                ? new ModelOptions<ModelType, DataType, ResourceType, TranscodeType>(loadProvider) : null;
        if (context == null) {
            throw new NullPointerException("Context can't be null");
        }
    }

    public RequestBuilder<ModelType, DataType, ResourceType, TranscodeType> load(ModelType model) {
        this.model = model;
        this.isModelSet = true;
        return this;
    }

    /** Sets the decoder of the fetched data. */
    public RequestBuilder<ModelType, DataType, ResourceType, TranscodeType> decoder(ResourceDecoder<DataType, ResourceType> decoder) {
        if (options != null) {
            options.sourceDecoder = decoder;
        }
        return this;
    }

    /** Sets the transformations, applied in order to the decoded resource. */
    public RequestBuilder<ModelType, DataType, ResourceType, TranscodeType> transform(Transformation2<ResourceType>[] transformations) {
        this.isTransformationSet = true;
        this.transformations = transformations;
        return this;
    }

    public RequestBuilder<ModelType, DataType, ResourceType, TranscodeType> cacheStrategy(CacheStrategy strategy) {
        this.cacheStrategy = strategy;
        return this;
    }

    public RequestBuilder<ModelType, DataType, ResourceType, TranscodeType> skipMemoryCache(boolean skip) {
        this.skipMemoryCache = skip;
        return this;
    }

    public RequestBuilder<ModelType, DataType, ResourceType, TranscodeType> priority(LoadPriority priority) {
        this.priority = priority;
        return this;
    }

    /** Loads at the given size instead of the target's. */
    public RequestBuilder<ModelType, DataType, ResourceType, TranscodeType> size(int width, int height) {
        if (!Util.isValidDimensions(width, height)) {
            throw new IllegalArgumentException("Width and height must be Target#SIZE_ORIGINAL or > 0");
        }
        this.overrideWidth = width;
        this.overrideHeight = height;
        return this;
    }

    /** Sets the key that tells this load's cached results apart from those of other versions. */
    public RequestBuilder<ModelType, DataType, ResourceType, TranscodeType> signature(CacheKey signature) {
        if (signature == null) {
            throw new NullPointerException("Signature must not be null");
        }
        this.signature = signature;
        return this;
    }

    /** Hook for builders that can fit the image in the view; this one cannot. */
    public void applyFitCenter() {
    }

    /** Hook for builders that can crop the image to the view; this one cannot. */
    public void applyCenterCrop() {
    }

    @SuppressWarnings("unchecked")
    public RequestBuilder<ModelType, DataType, ResourceType, TranscodeType> cloneBuilder() {
        try {
            RequestBuilder<ModelType, DataType, ResourceType, TranscodeType> clone =
                    (RequestBuilder<ModelType, DataType, ResourceType, TranscodeType>) super.clone();
            if (options != null) {
                clone.options = new ModelOptions<ModelType, DataType, ResourceType, TranscodeType>(options.parent);
                clone.options.sourceDecoder = options.sourceDecoder;
                clone.options.encoder = options.encoder;
            }
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Starts the load into the target. A target showing an {@link ImageView} is handed on to the
     * served Glide with this builder's model, caching and size; any other target gets the result of
     * this builder's model loader, decoder, transformations and transcoder, on the calling thread.
     */
    public <Y extends ImageTarget<TranscodeType>> Y into(Y target) {
        Util.assertMainThread();
        if (target == null) {
            throw new IllegalArgumentException("You must pass in a non null Target");
        }
        if (!isModelSet) {
            throw new IllegalArgumentException("You must first set a model (try #load())");
        }
        if (target instanceof ViewHolder && ((ViewHolder<?>) target).view instanceof ImageView) {
            ImageView view = (ImageView) ((ViewHolder<?>) target).view;
            com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(view).load(model)
                    .diskCacheStrategy(cacheStrategy.strategy).skipMemoryCache(skipMemoryCache);
            if (overrideWidth > 0 && overrideHeight > 0) {
                request = request.override(overrideWidth, overrideHeight);
            }
            request.into(view);
        } else {
            deliver(target);
        }
        return target;
    }

    /** Loads, decodes, transforms and transcodes the model, and gives the result to the target. */
    private void deliver(ImageTarget<TranscodeType> target) {
        int width = overrideWidth > 0 ? overrideWidth : Integer.MIN_VALUE;
        int height = overrideHeight > 0 ? overrideHeight : Integer.MIN_VALUE;
        Resource<TranscodeType> result = null;
        Exception error = null;
        LoadData<DataType> fetcher = options != null ? options.getSourceDecoder().buildLoader(model, width, height) : null;
        if (fetcher != null) {
            try {
                Resource<ResourceType> decoded = options.getLookupStore().decode(fetcher.loadData(priority), width, height);
                if (decoded != null && transformations != null) {
                    for (Transformation2<ResourceType> transformation : transformations) {
                        decoded = transformation.transform(decoded, width, height);
                    }
                }
                result = decoded != null ? options.getResourceDecoder().transform(decoded) : null;
            } catch (Exception e) {
                error = e;
            } finally {
                fetcher.releaseData();
            }
        }
        if (result != null) {
            target.onResourceReady(result.get(), transitionFactory != null ? transitionFactory.createAnimation(false, true) : null);
        } else {
            target.onLoadFailed(error, null);
        }
    }
}
