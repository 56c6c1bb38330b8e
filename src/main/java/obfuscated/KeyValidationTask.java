package obfuscated;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * After a login, reports to the bank (saveAppErrorInfo, encrypted or not) a key that failed its
 * validation: the validation type goes as the error code and the key text as its data. Once the
 * bank has it, the stored key is cleared so that it is reported only once.
 */
public class KeyValidationTask extends BankingAsyncTask<Void, Void, Boolean> {

    public final boolean encrypted;
    public final String key;
    public final String validationType;

    public KeyValidationTask(SlidingMenusActivity activity, boolean encrypted, String key, String validationType) {
        super(activity, false, "KeyValidationTask");
        this.encrypted = encrypted;
        this.key = key;
        this.validationType = validationType;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        ApplicationManager application = activity.getApplicationManager();
        try {
            SaveAppErrorInfoOutput output = application.getTargetInfrastructure()
                    .getSaveAppErrorInfo(activity, encrypted, validationType, key);
            if (Utils.hasFlagEnabled(output)) {
                application.getCacheManager().getEncryptedKeysTable()
                        .addOrUpdateKeyValue("invalidUrlCertificatePublicKeyBase64ToValidate", "", false);
                return Boolean.TRUE;
            }
        } catch (Exception e) {
            Logger2.info("KeyValidationTask", "doInBackground error reporting the %s key", e, validationType);
        }
        return Boolean.FALSE;
    }
}
