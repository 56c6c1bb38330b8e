/*
 * Maps an integer key from 0 to 11 onto one of twelve fixed setting names and returns the string
 * that the SettingsStore singleton holds under that name. When that string is null, the method
 * reads an integer under the same name plus "_s" and resolves it as an Android string resource
 * through the application context kept on HttpResponse. A key outside 0 to 11, or any exception
 * thrown on either path, gives a new empty string instead.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import obfuscated.ResultCallback;
import sibs.connector.core.HttpResponse;
import sibs.hcesdk.component.Settings2.SettingsStore;

public class ConfigLookup {

	public ResultCallback settings;

    // Returns the cached setting, or else the string resource whose id is stored under the key with "_s" appended
	public static String getConfigValue(int key) {

        // The try covers both the store reads and the resource lookup, so a missing context or a
        // resource id that Android cannot resolve ends in the empty-string result rather than
        // propagating.
        try
        {
            // Each case has the same shape and differs only in the setting name, so adding a key
            // means adding one more case with its own name and its own "_s" fallback entry.
            switch (key)
            {
                // Example: key 0 reads "gpd"; if that is null, the integer stored under "gpd_s" is
                // passed to getString(int), and the text of that resource is returned.
                case 0:
                {
                    String value = SettingsStore.getInstance().getString("gpd");
                    // A stored string takes priority even when it is empty, because only null
                    // triggers the resource fallback.
                    return (value != null) ? value : HttpResponse.appContext.getString(SettingsStore.getInstance().getInt("gpd" + "_s"));
                }

                case 1:
                {
                    String value = SettingsStore.getInstance().getString("pi");
                    return (value != null) ? value : HttpResponse.appContext.getString(SettingsStore.getInstance().getInt("pi" + "_s"));
                }

                case 2:
                {
                    String value = SettingsStore.getInstance().getString("ps");
                    return (value != null) ? value : HttpResponse.appContext.getString(SettingsStore.getInstance().getInt("ps" + "_s"));
                }

                case 3:
                {
                    String value = SettingsStore.getInstance().getString("pst");
                    return (value != null) ? value : HttpResponse.appContext.getString(SettingsStore.getInstance().getInt("pst" + "_s"));
                }

                case 4:
                {
                    String value = SettingsStore.getInstance().getString("pun");
                    return (value != null) ? value : HttpResponse.appContext.getString(SettingsStore.getInstance().getInt("pun" + "_s"));
                }

                case 5:
                {
                    String value = SettingsStore.getInstance().getString("dhcwpc");
                    return (value != null) ? value : HttpResponse.appContext.getString(SettingsStore.getInstance().getInt("dhcwpc" + "_s"));
                }

                case 6:
                {
                    String value = SettingsStore.getInstance().getString("dhdcfpc");
                    return (value != null) ? value : HttpResponse.appContext.getString(SettingsStore.getInstance().getInt("dhdcfpc" + "_s"));
                }

                case 7:
                {
                    String value = SettingsStore.getInstance().getString("rc");
                    return (value != null) ? value : HttpResponse.appContext.getString(SettingsStore.getInstance().getInt("rc" + "_s"));
                }

                case 8:
                {
                    String value = SettingsStore.getInstance().getString("aepwsl");
                    return (value != null) ? value : HttpResponse.appContext.getString(SettingsStore.getInstance().getInt("aepwsl" + "_s"));
                }

                case 9:
                {
                    String value = SettingsStore.getInstance().getString("pdsmbc");
                    return (value != null) ? value : HttpResponse.appContext.getString(SettingsStore.getInstance().getInt("pdsmbc" + "_s"));
                }
                    
                case 10:
                {
                    String value = SettingsStore.getInstance().getString("dach");
                    return (value != null) ? value : HttpResponse.appContext.getString(SettingsStore.getInstance().getInt("dach" + "_s"));
                }
                    
                case 11:
                {
                    String value = SettingsStore.getInstance().getString("dad");
                    return (value != null) ? value : HttpResponse.appContext.getString(SettingsStore.getInstance().getInt("dad" + "_s"));
                }

                // Negative keys and keys above 11 land here and return a fresh empty string, not
                // null.
                default:
                    return new String();
            }
        } catch (Exception ex) {
            // Any Exception, including one thrown by the SettingsStore singleton or by getString,
            // is swallowed, and the empty string gives no sign that a failure happened.
            return new String();
        }

    }

}
