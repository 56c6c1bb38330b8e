/*
 * Configures an image load for a model of type ModelType whose result is an AnimatedDrawable, with
 * a cross-fade transition set by default. Most overrides pass the call to RequestBuilder and
 * return this, so chained calls keep this builder. into(ImageView) picks a default transformation
 * from the view's scale type, asks loader.targetFactory for a target and hands it to the inherited
 * into(target).
 */
package obfuscated;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.util.Util;

public class DrawableRequestBuilder<ModelType>
  extends RequestBuilder<ModelType, ImageSource, DecodeResult, AnimatedDrawable>
  implements ScaleOptions, DisplayOptions
{
  public DrawableRequestBuilder(Context context, Class<ModelType> modelClass, DecoderProvider<ModelType, ImageSource, DecodeResult, AnimatedDrawable> loadProvider, ImageLoader loader, RequestTracker requestTracker, Lifecycle lifecycle)
  {
    super(context, modelClass, loadProvider, AnimatedDrawable.class, loader, requestTracker, lifecycle);
    this.transitionFactory = new CrossFadeTransitionFactory<>();
  }
  
  @Override
  public RequestBuilder signature(CacheKey signature)
  {
    // signature and withSignature both end in RequestBuilder.signature.
    withSignature(signature);
    return this;
  }
  
  @Override
  public void applyFitCenter()
  {
    fitCenter();
  }
  
  @Override
  public RequestBuilder cloneBuilder()
  {
    // cloneBuilder and clone both copy through RequestBuilder.cloneBuilder and cast the copy to
    // this class.
    return (DrawableRequestBuilder)super.cloneBuilder();
  }
  
  public DrawableRequestBuilder<ModelType> fitCenter()
  {
    super.transform(new Transformation2[] { loader.fitCenterTransformation });
    return this;
  }
  
  @Override
  public RequestBuilder decoder(ResourceDecoder decoder)
  {
    super.decoder(decoder);
    return this;
  }
  
  @Override
  public Object clone()
  {
    return (DrawableRequestBuilder)super.cloneBuilder();
  }
  
  @Override
  public void applyCenterCrop()
  {
    // Unlike fitCenter, this applies the loader's center-crop transformation without returning the
    // builder.
    super.transform(new Transformation2[] { loader.centerCropTransformation });
  }
  
  @Override
  public RequestBuilder transform(Transformation2[] transformations)
  {
    super.transform(transformations);
    return this;
  }
  
  public DrawableRequestBuilder<ModelType> withCacheStrategy(CacheStrategy strategy)
  {
    super.cacheStrategy(strategy);
    return this;
  }
  
  @Override
  public RequestBuilder cacheStrategy(CacheStrategy strategy)
  {
    super.cacheStrategy(strategy);
    return this;
  }
  
  @Override
  public RequestBuilder skipMemoryCache(boolean skip)
  {
    super.skipMemoryCache(skip);
    return this;
  }
  
  @Override
  public RequestBuilder size(int width, int height)
  {
    super.size(width, height);
    return this;
  }
  
  public DrawableRequestBuilder<ModelType> withSignature(CacheKey signature)
  {
    super.signature(signature);
    return this;
  }
  
  public DrawableRequestBuilder<ModelType> load(ModelType model)
  {
    // load only records the model and marks it as set.
    this.model = model;
    this.isModelSet = true;
    return this;
  }
  
  public ImageTarget<AnimatedDrawable> into(ImageView view)
  {
    // Throws unless called on the main thread, and rejects a null view before anything else is
    // read.
    Util.assertMainThread();
    if (view == null) {
      throw new IllegalArgumentException("You must pass in a non null View");
    }
    // A default transformation is chosen only when isTransformationSet is false. A CENTER_CROP
    // view gets center crop; FIT_CENTER, FIT_START and FIT_END get fit center; every other scale
    // type gets none.
    if ((!this.isTransformationSet) && (view.getScaleType() != null)) {
      switch (view.getScaleType())
      {
      case CENTER_CROP:
        applyCenterCrop();
        break;
      case FIT_CENTER:
      case FIT_START:
      case FIT_END:
        applyFitCenter();
        break;
      default:
        break;
      }
    }
    // The target is built for transcodeClass and is returned to the caller after it is handed to
    // into(target).
    ImageTarget target = this.loader.targetFactory.buildTarget(view, this.transcodeClass);
    into(target);
    return target;
  }
}
