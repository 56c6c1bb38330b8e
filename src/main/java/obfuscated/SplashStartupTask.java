/*
 * Startup checks run off the UI thread while the splash screen shows. doInBackground sets the
 * crash-reporting user id and logging state, then checks the cache database. It deletes earlier
 * external-storage files when re-encryption is needed, applies the number separators, checks PIN
 * state, and stores a bundled key if none is present. The outcome is kept only in the dbWritable
 * and needsRecovery flags, which onPostExecute reads on the UI thread to show an error dialog,
 * start recovery or proceed.
 */
package obfuscated;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SplashScreenActivity;

public class SplashStartupTask extends AsyncTask<Void, Void, Void> {
    /**
     * Cleared when the cache database is missing or not writable, and checked before needsRecovery
     * in onPostExecute.
     */
    public boolean dbWritable = true;
    /**
     * Set by a failed database upgrade, by PIN retries above the limit, by the deprecated-version
     * flag, or by a completed registration that is missing its PIN hash, PUK hash or crypted PIN.
     */
    public boolean needsRecovery = false;
    public final SplashScreenActivity activity;
    public SplashStartupTask(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... params) {
        final ApplicationManager appManager = (ApplicationManager)activity.getApplication();
        String uuidStr = AppUtils.getUuid();
        // The user id is set only for a non-empty uuid.
        if (!StringUtils.isNullOrEmpty(uuidStr)) {
            FirebaseCrashlytics.getInstance().setUserId(uuidStr);
        }
        // Logger2 stays disabled only when getMaxLoginAttempts returns 3.
        Logger2.enabled = (appManager.getMaxLoginAttempts() != 3);
        // A null cache manager counts as not writable, which also guards the later
        // getCacheManager() calls.
        boolean dbOpenAndWritable = (appManager.getCacheManager() != null) && (appManager.getCacheManager().isDBOpenAndWritable());
        Logger2.debug("SplashScreenActivity", "doInBackground database open and writable=%s", dbOpenAndWritable);
        if (!dbOpenAndWritable) {
            dbWritable = false;
            return null;
        }

        // A failed upgrade goes to recovery without running any of the later checks.
        if (appManager.getCacheManager().upgradeFailed) {
            needsRecovery = true;
            return null;

        } else {

            final KeyValueCacheHandler encryptedKeysTable = appManager.getCacheManager().getEncryptedKeysTable();

            // If the static flag is already true it is kept without querying the table; otherwise
            // the table decides.
            if (!CacheManager.dataReencryptionNeeded) {
                CacheManager.dataReencryptionNeeded = encryptedKeysTable.isDataReencryptionNeeded();
            }

            if (CacheManager.dataReencryptionNeeded) {
                // remove data files left on external storage by previous versions
                Logger2.debug("FileUtils", "Removing SDCard files from previous versions");
                // The directory is external storage followed by the pathToDataOnSDCard string.
                File dataDir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator
                        + activity.getString(R.string.pathToDataOnSDCard));
                File tsFile = new File(dataDir, "ts2");
                File tsuFile = new File(dataDir, "tsu2");
                AppUtils.deleteFile(tsFile);
                AppUtils.deleteFile(tsuFile);
                String dirSuffix;
                // The getMaxLoginAttempts value picks a suffix: 0 through 4 map to the five cases
                // below, so 2 gives pathToDataOnSDCard plus "_PRD". Any other value leaves
                // dirSuffix null, and no further file is deleted.
                switch (appManager.getMaxLoginAttempts()) {
                    case 0:
                        dirSuffix = "_DEV";
                        break;
                    case 1:
                        dirSuffix = "_DEVBCP";
                        break;
                    case 2:
                        dirSuffix = "_PRD";
                        break;
                    case 3:
                        dirSuffix = "";
                        break;
                    case 4:
                        dirSuffix = "_QUA";
                        break;
                    default:
                        dirSuffix = null;
                        break;
                }
                if (dirSuffix != null) {
                    AppUtils.deleteFile(new File(GeneralUtils.appendToString(new StringBuilder()
                            .append(Environment.getExternalStorageDirectory().getPath()).append(File.separator)
                            .append(activity.getString(R.string.pathToDataOnSDCard)).append(dirSuffix),
                            File.separator, "uuk")));
                }
            }

            final String ds = activity.getResources().getString(R.string.amountDecimalSeparator);
            // A separator from resources is applied only if it is exactly one character; otherwise
            // StringUtils keeps its current separator.
            if (ds.length() == 1) {
                StringUtils.decimalSeparator = ds.charAt(0);
            }
            final String gs = activity.getResources().getString(R.string.amountThousandSeparator);
            if (gs.length() == 1) {
                StringUtils.groupingSeparator = gs.charAt(0);
            }

            Logger2.debug("SplashScreenActivity", "doInBackground checking if registration is complete and PIN retries...");
            final boolean complete = appManager.isRegistrationComplete();
            final int pinRetries = appManager.getPinRetries();
            Logger2.debug("SplashScreenActivity", "doInBackground reg complete=%s PIN retries=%s", complete, pinRetries);

            final String pinHash = appManager.getCacheManager().getEncryptedKeysTable().getPinHash();
            // Each hash or crypted value counts as valid only if it is non-null and longer than
            // one character.
            final boolean pinHashValid = pinHash != null && pinHash.length() > 1;
            final String pukHash = appManager.getCacheManager().getEncryptedKeysTable().getPukHash();
            final boolean pukHashValid = pukHash != null && pukHash.length() > 1;
            final String cryptedPinStr = appManager.getCacheManager().getEncryptedKeysTable().getCryptedPin();
            final boolean cryptedPINValid = cryptedPinStr != null && cryptedPinStr.length() > 1;

            // The stored flag counts as deprecated when it equals "true" in any letter case.
            final boolean appVersionDeprecatedRawValue = "true".equalsIgnoreCase(appManager.getCacheManager().getEncryptedKeysTable().getCryptedOrPlainValue("appVersionDeprecated", false));
            // encryptionPrefix must hold a decimal integer; otherwise Integer.parseInt throws
            // NumberFormatException.
            final int maxPinRetries = Integer.parseInt(ApplicationManager.encryptionPrefix);
            // Recovery starts when retries exceed the limit, not when they reach it: with a limit
            // of 3, 4 retries triggers recovery and 3 does not.
            if ( (pinRetries > maxPinRetries) || (appVersionDeprecatedRawValue)) {
                Logger2.error("SplashScreenActivity", "doInBackground The stored number of PIN retries (%s) exceeds the max PIN retries=%s", pinRetries, maxPinRetries);
                needsRecovery = true;
            } else if (complete && (!pinHashValid || !pukHashValid || !cryptedPINValid)) {
                Logger2.error("SplashScreenActivity",
                        "doInBackground DB tampered! complete=%s pinHashValid=%s pukHashValid=%s",
                        complete,
                        pinHashValid,
                        pukHashValid);
                Logger2.error("SplashScreenActivity",
                        "doInBackground DB tampered! cryptedPINValid=%s",
                        cryptedPINValid);
                needsRecovery = true;
            } else {

                //add bundled adhoc key if missing
                final KeyValueCacheHandler kvh = appManager.getCacheManager().getEncryptedKeysTable();
                String adhocKeySuccess;
                String adhocKeyVal = kvh.getAdhocKey();

                // The bundled public key is stored only when no key is present (null or empty),
                // and the result of the add is only logged.
                if (TextUtils.isEmpty(adhocKeyVal)) {
                    adhocKeyVal = AppUtils.getPublicKeyPem(appManager.getMaxLoginAttempts());
                    adhocKeySuccess = String.valueOf(kvh.addOrUpdateKeyValue("adhocKey", adhocKeyVal, false));
                    Logger2.info("SplashScreenActivity", "Added bundled adhoc key: " + adhocKeySuccess);
                }

            }
        }

        return null;
    }

    @Override
    public void onPostExecute(Void detectedVersion) {

        if (!dbWritable) {
            final AlertDialog dlg = new AlertDialog.Builder(activity).create();
            dlg.setTitle(R.string.dbNotWritableTitle);
            dlg.setMessage(activity.getString(R.string.dbNotWritableMsg));
            GuiUtils.setDialogButton(dlg, activity.getString(R.string.ok), new DbNotWritableClickListener(this, activity));
            dlg.show();
            return;
        }

        if (needsRecovery) {
            SplashScreenActivity.startRecovery(activity);
        } else {
            SplashScreenActivity.proceed(activity);
        }
    }

}
