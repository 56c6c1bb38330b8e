/*
 * Builds a request builder for one model type whose load path maps ModelType to DataType to
 * ResourceType. It does this by pairing the model loader factory with the decoder that
 * imageLoader's registry holds for the data and resource classes, plus an identity stage that
 * keeps ResourceType as the result type.
 */
package obfuscated;

import android.content.Context;

public class ResourceRequestBuilder<ModelType, DataType, ResourceType> extends RequestBuilder<ModelType, DataType, ResourceType, ResourceType> implements RequestOptions {
    public ResourceRequestBuilder(Context context, ImageLoader imageLoader, Class<ModelType> modelClass, ModelLoaderFactory<ModelType, DataType> modelLoaderFactory, Class<DataType> dataClass, Class<ResourceType> resourceClass, RequestTracker requestTracker, Lifecycle lifecycle, RequestManager.OptionsApplier optionsApplier) {
        // IDENTITY is cast without a check to a ResourceDecoder2 from ResourceType to
        // ResourceType, so both sides of that stage are the resource type.
        super(context, modelClass, new LoadProvider<>(modelLoaderFactory, (ResourceDecoder2<ResourceType, ResourceType>) IdentityTransformation2.IDENTITY, imageLoader.loaderRegistry.get(dataClass, resourceClass)), resourceClass, imageLoader, requestTracker, lifecycle);
    }
}
