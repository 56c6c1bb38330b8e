package obfuscated;

/**
 * Configuration of the fingerprint dialog: its texts, icons and instruction colours, which
 * FingerprintDialogArguments copies into the dialog's arguments.
 */
public class AccountInfo {

    public DialogConfig dialogConfig;

    /** Texts, icon resource ids and colour resource ids of the fingerprint dialog. */
    public static class DialogConfig {
        public String titleText;
        public String identifyText;
        public String secondaryText;
        public String negativeText;
        public int iconDefault;
        public int iconSuccess;
        public int iconError;
        public String instructionDefaultText;
        public String instructionSuccessText;
        public String instructionErrorText;
        public int instructionDefaultColorId;
        public int instructionSuccessColorId;
        public int instructionErrorColorId;
    }
}
