package obfuscated;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.util.Util;

/**
 * Builder whose requests end in AnimatedDrawable; new builders default to a cross-fade transition.
 */
public class DrawableRequestBuilder<ModelType>
  extends RequestBuilder<ModelType, ImageSource, DecodeResult, AnimatedDrawable>
  implements ScaleOptions, DisplayOptions
{
  public DrawableRequestBuilder(Context paramContext, Class<ModelType> paramClass, DecoderProvider<ModelType, ImageSource, DecodeResult, AnimatedDrawable> paramDecoderProvider, ImageLoader paramImageLoader, RequestTracker paramRequestTracker, Lifecycle paramRequestLifecycle)
  {
    super(paramContext, paramClass, paramDecoderProvider, AnimatedDrawable.class, paramImageLoader, paramRequestTracker, paramRequestLifecycle);
    this.transitionFactory = new CrossFadeTransitionFactory<>();
  }
  
  /**
   * The overrides delegate to the superclass and return this, so chained calls stay on this
   * builder.
   */
  @Override
  public RequestBuilder signature(CacheKey paramRequestSignature)
  {
    withSignature(paramRequestSignature);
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
    return (DrawableRequestBuilder)super.cloneBuilder();
  }
  
  public DrawableRequestBuilder<ModelType> fitCenter()
  {
    super.transform(new Transformation2[] { loader.fitCenterTransformation });
    return this;
  }
  
  @Override
  public RequestBuilder decoder(ResourceDecoder paramResourceDecoder)
  {
    super.decoder(paramResourceDecoder);
    return this;
  }
  
  @Override
  public Object clone()
  {
    // Same result as cloneBuilder, cast to this builder type.
    return (DrawableRequestBuilder)super.cloneBuilder();
  }
  
  @Override
  public void applyCenterCrop()
  {
    super.transform(new Transformation2[] { loader.centerCropTransformation });
  }
  
  @Override
  public RequestBuilder transform(Transformation2[] paramArrayOfTransformation2)
  {
    super.transform(paramArrayOfTransformation2);
    return this;
  }
  
  public DrawableRequestBuilder<ModelType> withCacheStrategy(CacheStrategy paramCacheStrategy)
  {
    super.cacheStrategy(paramCacheStrategy);
    return this;
  }
  
  @Override
  public RequestBuilder cacheStrategy(CacheStrategy paramCacheStrategy)
  {
    super.cacheStrategy(paramCacheStrategy);
    return this;
  }
  
  @Override
  public RequestBuilder skipMemoryCache(boolean paramBoolean)
  {
    super.skipMemoryCache(paramBoolean);
    return this;
  }
  
  @Override
  public RequestBuilder size(int paramInt1, int paramInt2)
  {
    super.size(paramInt1, paramInt2);
    return this;
  }
  
  public DrawableRequestBuilder<ModelType> withSignature(CacheKey paramRequestSignature)
  {
    super.signature(paramRequestSignature);
    return this;
  }
  
  /**
   * Only records the model and marks it set; no request starts here.
   */
  public DrawableRequestBuilder<ModelType> load(ModelType paramModelType)
  {
    this.model = paramModelType;
    this.isModelSet = true;
    return this;
  }
  
  /**
   * Rejects a null view. A transformation set earlier wins over the view's scale type.
   */
  public ImageTarget<AnimatedDrawable> into(ImageView paramImageView)
  {
    Util.assertMainThread();
    if (paramImageView == null) {
      throw new IllegalArgumentException("You must pass in a non null View");
    }
    if ((!this.isTransformationSet) && (paramImageView.getScaleType() != null)) {
      // CENTER_CROP maps to center crop and the three FIT types to fit center; any other scale
      // type leaves the image untransformed.
      switch (paramImageView.getScaleType())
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
    ImageLoader localImageLoader = this.loader;
    // The target is built for transcodeClass, started, and returned so the caller can keep it.
    ImageTarget localImageTarget = localImageLoader.targetFactory.buildTarget(paramImageView, this.transcodeClass);
    into(localImageTarget);
    return localImageTarget;
  }
}
