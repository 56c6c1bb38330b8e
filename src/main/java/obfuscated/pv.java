package obfuscated;

import java.net.URL;

public class pv<T> implements jv {
   public final jv<bv, T> a;

   public pv(jv<bv, T> urlLoader) {
      this.a = urlLoader;
   }

   /**
    * model must be a URL; it is wrapped in bv and passed to the wrapped loader.
    */
   @Override
   public lt a(Object model, int width, int height) {
       URL url = (URL) model;
       return this.a.a(new bv(url), width, height);
   }
}
