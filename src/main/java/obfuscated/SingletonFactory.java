/*
 * Provider whose get returns the shared DefaultClock.INSTANCE, failing with the checkNotNull
 * message if that is null; InstanceHolder exposes one shared factory.
 */
package obfuscated;

public final class SingletonFactory implements TypedResponse {

  @Override
  public Object get() {
    DefaultClock instance = DefaultClock.INSTANCE;
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  public static final class InstanceHolder {
    public static final SingletonFactory INSTANCE = new SingletonFactory();
  }
}
