/*
 * Groups three settings objects and joins their toString outputs with newlines. Each object is
 * created together with the config, so its fields can be set directly without null checks.
 */
package sibs.hcesdk.libmodel;

import obfuscated.GeneralUtils;

public final class HCEConfig {

    public DataConfig dataConfig = new DataConfig();
    public NotificationConfig notificationConfig = new NotificationConfig();
    public LocaleConfig localeConfig = new LocaleConfig();

    @Override
    public final String toString() {
        return this.dataConfig.toString() + "\n" + this.notificationConfig.toString() + "\n" + this.localeConfig.toString();
    }

    /**
     * The nested config classes are inner, not static, so each instance belongs to an enclosing
     * HCEConfig and is created through it.
     */
    public final class DataConfig {
        public boolean enabled;

        public DataConfig() {
        }

        @Override
        public final String toString() {
            // super.toString() is Object's class-name-and-hash text, so the output begins with
            // that identity before the label.
            return super.toString() + "DataConfig:  " + this.enabled;
        }
    }

    public final class NotificationConfig {
        public String channelId;
        public int iconResId;
        public String text;
        public int priority;


        public NotificationConfig() {
        }

        @Override
        public final String toString() {
            return super.toString() + "NotificationConfig: " + this.channelId + " " + this.iconResId;
        }
    }

    public final class LocaleConfig {

        public LocaleConfig() {
        }

        @Override
        public final String toString() {
            StringBuilder builder = new StringBuilder();
            // LocaleConfig has no fields, so only its identity text, the label, nulls and
            // separators are passed to these GeneralUtils helpers.
            GeneralUtils.appendFourToBuilder(builder, super.toString(), "LocaleConfig: ", null, " ");
            return GeneralUtils.appendThree(builder, null, " ", null);
        }
    }
}
