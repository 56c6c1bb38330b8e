/*
 * Carries a Cipher, an AccountInfo config and a callback for a fingerprint dialog built against
 * API level 23. toBundle copies the dialog config's texts, icon ids and instruction color ids into
 * a Bundle under fixed string keys. The cipher and callback are not written to the bundle.
 */
package obfuscated;

import android.annotation.TargetApi;
import android.os.Bundle;

import javax.crypto.Cipher;

@TargetApi(23)
public class FingerprintDialogArguments {
    public Cipher cipher;
    public AccountInfo config;
    public BiometricCrypto.Callback callback;

    /**
     * Needs config and config.dialogConfig to be non-null. The key strings are the only link to
     * the code that reads the bundle, so renaming a key here alone breaks that lookup.
     */
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE_TEXT", this.config.dialogConfig.titleText);
        bundle.putString("IDENTIFY_TEXT", this.config.dialogConfig.identifyText);
        bundle.putString("SECONDARY_TEXT", this.config.dialogConfig.secondaryText);
        bundle.putString("NEGATIVE_TEXT", this.config.dialogConfig.negativeText);
        bundle.putInt("ICON_DEFAULT", this.config.dialogConfig.iconDefault);
        bundle.putInt("ICON_SUCCESS", this.config.dialogConfig.iconSuccess);
        bundle.putInt("ICON_ERROR", this.config.dialogConfig.iconError);
        bundle.putString("INSTRUCTION_DEFAULT_TEXT", this.config.dialogConfig.instructionDefaultText);
        bundle.putString("INSTRUCTION_SUCCESS_TEXT", this.config.dialogConfig.instructionSuccessText);
        bundle.putString("INSTRUCTION_ERROR_TEXT", this.config.dialogConfig.instructionErrorText);
        bundle.putInt("INSTRUCTION_DEFAULT_COLOR_ID", this.config.dialogConfig.instructionDefaultColorId);
        bundle.putInt("INSTRUCTION_SUCCESS_COLOR_ID", this.config.dialogConfig.instructionSuccessColorId);
        bundle.putInt("INSTRUCTION_ERROR_COLOR_ID", this.config.dialogConfig.instructionErrorColorId);
        return bundle;
    }
}
