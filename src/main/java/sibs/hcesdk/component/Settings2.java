/*
 * Declares getModel for an NfcStateChecker and nests SettingsStore, a lazily built singleton over
 * CallbackHandlerImpl's preference calls. The store copies HttpResponse.appContext once, when
 * getInstance first builds it, so that context must be set beforehand. The static setters and
 * getters go through getInstance, and each instance method reads or writes one key against the
 * stored context. SettingsStore.create is a separate path that returns a new SettingsComponent.
 */
package sibs.hcesdk.component;

import android.content.Context;

import sibs.connector.core.HttpResponse;
import sibs.connector.core.keystore.CallbackHandlerImpl;
import sibs.hcesdk.callbacks.NfcStateChecker;

/**
 * Provider interface that exposes a {@link NfcStateChecker} instance.
 */
public interface Settings2 {
    /**
     * Retrieves model.
     *
     * @return model
     */
    NfcStateChecker getModel();


    class SettingsStore {

        /**
         * Captured once in the constructor, so later changes to HttpResponse.appContext don't
         * reach an existing store.
         */
        public Context context;

        public static SettingsStore instance = null;


        /**
         * Returns a new SettingsComponent on every call, with a fresh ServicesFactory as its
         * settingsFactory. It neither reads nor creates the singleton.
         */
        public static Settings2 create() {
            SettingsComponent.Builder builder = SettingsComponent.builder();
            builder.settingsFactory = new ServicesProvider.ServicesFactory();
            if (builder.settingsFactory == null) {
                builder.settingsFactory = new ServicesProvider.ServicesFactory();
            }
            return new SettingsComponent(builder, (byte) 0);
        }

        public SettingsStore() {
            this.context = HttpResponse.appContext;
        }

        /**
         * Builds the store on first use and returns that same object afterwards.
         */
        public static SettingsStore getInstance() {
            if (instance == null) {
                instance = new SettingsStore();
            }
            return instance;
        }


        /**
         * Stored under KEY_ENVIRONMENT and read back by getEnvironment, which gives -1 if it was
         * never set.
         */
        public static void setEnvironment(int env) {
            getInstance().setInt("KEY_ENVIRONMENT", env);
        }

        public static void setStoredString(String key, String value) {
            getInstance().setString(key, value);
        }

        public static void setStoredInt(String key, int value) {
            getInstance().setInt(key, value);
        }

        public int getEnvironment() {
            return getInt("KEY_ENVIRONMENT");
        }

        public static void setStoredIla(int ila) {
            getInstance().setInt("ILA", ila);
        }

        public static void setStoredIcb(String icb) {
            getInstance().setString("ICB", icb);
        }

        /**
         * Calls toString on the stored value, so any stored type comes back as text, and a missing
         * NA gives an empty string. getHceLa and getHceCa follow the same rule for their keys.
         */
        public static String getNa() {
            Object pref = CallbackHandlerImpl.getPreference(getInstance().context, "NA");
            if (pref != null) {
                return pref.toString();
            }
            return new String();
        }

        public static int getStoredMawp() {
            return getInstance().getInt("MAWP");
        }

        public static String getHceLa() {
            Object pref = CallbackHandlerImpl.getPreference(getInstance().context, "HCE_LA");
            if (pref != null) {
                return pref.toString();
            }
            return new String();
        }

        public static String getHceCa() {
            Object pref = CallbackHandlerImpl.getPreference(getInstance().context, "HCE_CA");
            if (pref != null) {
                return pref.toString();
            }
            return new String();
        }

        /**
         * Unlike getNa, this casts instead of calling toString, so a stored non-String value
         * throws ClassCastException. A missing key gives an empty string.
         */
        public String getString(String key) {
            String result = new String();
            Object pref = CallbackHandlerImpl.getPreference(context, key);
            if (pref != null) {
                result = (String) pref;
            }
            return result;
        }

        /**
         * Stores the int under mbvssk. getFlag reads it back and gives -1 when it was never set.
         */
        public void setFlag(int login) {
            CallbackHandlerImpl.setPreference(context, "mbvssk", login);
        }

        public void setInt(String key, int value) {
            CallbackHandlerImpl.setPreference(context, key, value);
        }

        public void setString(String key, String value) {
            CallbackHandlerImpl.setPreference(context, key, value);
        }

        public void setAtslEnabled(boolean value) {
            CallbackHandlerImpl.setPreference(context, "KEY_ATSL", value);
        }

        /**
         * -1 marks a missing key, so a stored -1 looks the same as an absent one. For example,
         * getInt("MAWP") before any setInt returns -1. A stored non-Integer value fails the cast.
         */
        public int getInt(String key) {
            int result = -1;
            Object pref = CallbackHandlerImpl.getPreference(context, key);
            if (pref != null) {
                result = (int) pref;
            }
            return result;
        }


        public int getFlag() {
            int result = -1;
            Object pref = CallbackHandlerImpl.getPreference(context, "mbvssk");
            if (pref != null) {
                result = (int) pref;
            }
            return result;
        }

    }

}
