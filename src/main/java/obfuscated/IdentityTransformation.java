/*
 * Supplies a transformation that hands back the same resource for any target size, with an empty
 * id; IDENTITY is one shared instance.
 */
package obfuscated;

/**
 * Transformation that returns the given resource unchanged.
 */
public class IdentityTransformation<T> implements Transformation2<T> {
  public static final Transformation2<?> IDENTITY = new IdentityTransformation<>();

  @Override public Resource<T> transform(Resource<T> resource, int outWidth, int outHeight) {
    return resource;
  }

  @Override public String getId() {
    return "";
  }
}
