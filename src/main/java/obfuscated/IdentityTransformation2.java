package obfuscated;

/** A transformation that returns the given resource unchanged. */
public class IdentityTransformation2<Z> implements ResourceDecoder2<Z, Z> {
  /**
   * One shared instance serves every type, since it holds no state.
   */
  public static final IdentityTransformation2<?> IDENTITY = new IdentityTransformation2<>();

  @Override
  public Resource<Z> transform(Resource<Z> resource) {
    return resource;
  }

  @Override
  public String getId() {
    return "";
  }
}
