/*
 * Factory that builds a new ServiceImpl from four injected providers each time get is called.
 */
package obfuscated;

public final class ServiceFactory implements TypedResponse {
  public final Provider<Clock> clockProvider;
  public final Provider<Clock> wallClockProvider;
  public final Provider<SystemClock3> uptimeClockProvider;
  public final Provider<SystemTimer> schedulerProvider;

  public ServiceFactory(
      Provider<Clock> clockProvider,
      Provider<Clock> wallClockProvider,
      Provider<SystemClock3> uptimeClockProvider,
      Provider<SystemTimer> schedulerProvider) {
    this.clockProvider = clockProvider;
    this.wallClockProvider = wallClockProvider;
    this.uptimeClockProvider = uptimeClockProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public Object get() {
    // The providers are resolved on every call, so each ServiceImpl receives whatever the
    // providers return at that moment. The argument order must match ServiceImpl's constructor.
    return new ServiceImpl(
        clockProvider.get(),
        wallClockProvider.get(),
        uptimeClockProvider.get(),
        schedulerProvider.get());
  }
}
