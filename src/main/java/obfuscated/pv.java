package obfuscated;

import com.bumptech.glide.load.model.GlideUrl;

import java.net.URL;

public class pv<T> implements ModelLoaderFactory {
   public final ModelLoaderFactory<GlideUrl, T> a;

   public pv(ModelLoaderFactory<GlideUrl, T> urlLoader) {
      this.a = urlLoader;
   }

   /**
    * model must be a URL; it is wrapped in GlideUrl and passed to the wrapped loader.
    */
   @Override
   public LoadData buildLoader(Object model, int width, int height) {
       URL url = (URL) model;
       return this.a.buildLoader(new GlideUrl(url), width, height);
   }
}
