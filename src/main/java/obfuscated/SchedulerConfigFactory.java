/*
 * Builds a fresh scheduler configuration on each call to get. It reads a clock from the injected
 * provider, assigns delay limits to three priorities, and wraps both in a DefaultSchedulerConfig.
 * Times are in milliseconds: DEFAULT waits 30000 (30 s) and HIGHEST waits 1000 (1 s). VERY_LOW
 * waits 86400000 (24 h) and also carries the unmetered-network and device-idle flags. All three
 * priorities cap their maximum delay at 24 h.
 */
package obfuscated;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public final class SchedulerConfigFactory implements TypedResponse {
  public final Provider<Clock> clockProvider;

  public SchedulerConfigFactory(Provider<Clock> clockProvider) {
    this.clockProvider = clockProvider;
  }

  @Override
  public Object get() {
    Clock clock = this.clockProvider.get();
    Map<Priority, SchedulerConfig.ConfigValue> configValues = new HashMap<>();
    Priority defaultPriority = Priority.DEFAULT;
    SchedulerConfig.ConfigValue.Builder defaultBuilder = SchedulerConfig.ConfigValue.builder();
    defaultBuilder.setDelay(30000L);
    defaultBuilder.setMaxDelay(86400000L);
    configValues.put(defaultPriority, defaultBuilder.build());
    Priority highestPriority = Priority.HIGHEST;
    SchedulerConfig.ConfigValue.Builder highestBuilder = SchedulerConfig.ConfigValue.builder();
    highestBuilder.setDelay(1000L);
    highestBuilder.setMaxDelay(86400000L);
    configValues.put(highestPriority, highestBuilder.build());
    Priority veryLowPriority = Priority.VERY_LOW;
    SchedulerConfig.ConfigValue.Builder veryLowBuilder = SchedulerConfig.ConfigValue.builder();
    veryLowBuilder.setDelay(86400000L);
    veryLowBuilder.setMaxDelay(86400000L);
    SchedulerConfig.Flag[] flags = {SchedulerConfig.Flag.NETWORK_UNMETERED, SchedulerConfig.Flag.DEVICE_IDLE};
    // The flags are copied into a new HashSet and wrapped unmodifiable, so the config holds its
    // own read-only set.
    veryLowBuilder.setFlags(Collections.unmodifiableSet(new HashSet<>(Arrays.asList(flags))));
    configValues.put(veryLowPriority, veryLowBuilder.build());
    // A null clock from the provider fails here with NullPointerException, before any config
    // object is created.
    if (clock == null) {
      throw new NullPointerException("missing required property: clock");
    }
    // every priority needs its own configuration
    if (configValues.keySet().size() < Priority.values().length) {
      throw new IllegalStateException("Not all priorities have been configured");
    }
    new HashMap<>();
    DefaultSchedulerConfig config = new DefaultSchedulerConfig(clock, configValues);
    Preconditions.checkNotNull(config, "Cannot return null from a non-@Nullable @Provides method");
    return config;
  }
}
