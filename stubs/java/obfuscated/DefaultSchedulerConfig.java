// Stand-in for datatransport's AutoValue_SchedulerConfig, as the copy SchedulerConfigFactory creates it.
package obfuscated;

import java.util.Map;

/**
 * The scheduler configuration: a clock and one value per priority.
 */
public final class DefaultSchedulerConfig extends SchedulerConfig {
    public final Clock clock;
    public final Map<Priority, ConfigValue> values;

    public DefaultSchedulerConfig(Clock clock, Map<Priority, ConfigValue> values) {
        this.clock = clock;
        this.values = values;
    }
}
