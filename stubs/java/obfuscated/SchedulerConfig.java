// Stand-in for datatransport's SchedulerConfig, as the copy SchedulerConfigFactory builds it.
package obfuscated;

import java.util.Collections;
import java.util.Set;

/**
 * Delays and conditions of scheduled uploads, per priority.
 */
public abstract class SchedulerConfig {
    public enum Flag {
        NETWORK_UNMETERED,
        DEVICE_IDLE,
        DEVICE_CHARGING
    }

    /**
     * The delay, the maximum delay and the flags of one priority.
     */
    public static final class ConfigValue {
        public final long delta;
        public final long maxAllowedDelay;
        public final Set<Flag> flags;

        public ConfigValue(long delta, long maxAllowedDelay, Set<Flag> flags) {
            this.delta = delta;
            this.maxAllowedDelay = maxAllowedDelay;
            this.flags = flags;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            public long delta;
            public long maxAllowedDelay;
            public Set<Flag> flags = Collections.emptySet();

            public Builder setDelay(long delta) {
                this.delta = delta;
                return this;
            }

            public Builder setMaxDelay(long maxAllowedDelay) {
                this.maxAllowedDelay = maxAllowedDelay;
                return this;
            }

            public Builder setFlags(Set<Flag> flags) {
                this.flags = flags;
                return this;
            }

            /**
             * An unset delay or maximum delay stays 0 in this stub, unlike datatransport's
             * generated builder, which throws when either was never set.
             */
            public ConfigValue build() {
                return new ConfigValue(this.delta, this.maxAllowedDelay, this.flags);
            }
        }
    }
}
