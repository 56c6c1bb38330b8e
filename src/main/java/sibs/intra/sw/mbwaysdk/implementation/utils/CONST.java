/*
 * Groups the SDK's shared constants: int result codes, a default no-PIN amount limit, string
 * bundle keys, environment identifiers as both ints and an enum, and string error codes. Nothing
 * here holds state or runs logic.
 */
package sibs.intra.sw.mbwaysdk.implementation.utils;

public class CONST {

    public static final int DEFAULT_MAX_AMOUNT_WITHOUTPIN = 2000;
    /**
     * Under ConverterAmount's rule that a currency code's last digit is its decimal-place count,
     * this code gives 2 places, so the 2000 limit above would format as 20.00.
     */
    public static final int DEFAULT_MAX_AMOUNT_WITHOUTPIN_CURRENCYCODE = 9782;
    public static final int ERROR = -1;

    /**
     * These int results are separate from the string ERROR_CODE.SUCCESS value "000".
     */
    public static final int SUCCESS = 1;


    /**
     * These are compile-time string constants, so Java inlines them at each use and a changed
     * value reaches other classes only once those are recompiled.
     */
    public class BUNDLE_KEYS {
        public static final String callback_type = "HCE_CALLBACKTYPE";
        // Message info
        public static final String message_info = "HCE_MESSAGEINFO";
        // Type info
        public static final String type_info = "HCE_TYPEINFO";
        // Card image
        public static final String cardImage = "HCE_CARDIMAGE";
        // Card number
        public static final String cardNumber = "HCE_CARDNUMBER";
        // Amount
        public static final String amount = "HCE_AMOUNT";

        public static final String amountString = "HCE_AMOUNTSTRING";
        // Currency code
        public static final String currencycode = "HCE_CURRENCYCODE";
        // Second tap time
        public static final String secondTapTime = "HCE_SECONDTAPTIME";
        // Status finish payment
        public static final String statusFinishPayment = "HCE_TERMINATEDPAYMENT";

        public static final String dataInfo = "HCE_DATAINFO";
    }

    public class ENVIRONMENT {

        /**
         * Each int equals the ordinal of the same-named EnumSdkEnv constant, so reordering or
         * inserting in either one breaks that match.
         */
        public static final int PRD = 0;

        public static final int DEV = 1;

        public static final int CER = 2;

        public static final int QLY = 3;

        public static final int TSTVS = 4;

        public static final int TSTLX = 5;

        public static final int DESVS = 6;
    }

    public enum EnumSdkEnv {
        PRD,
        DEV,
        CER,
        QLY,
        TSTVS,
        TSTLX,
        DESVS
    }

    public class CALLBACKVIEW {
    }

    public class ERROR_CODE {
        public static final String SUCCESS = "000";
        public static final String GENERIC_ERROR = "SDK001";
        public static final String APP_NOT_REGISTERED = "SDK002";
        public static final String INPUT_VALIDATION_FAILED = "SDK004";
        public static final String CONTACTLESS_CONFIG_ERROR = "SDK008";
        public static final String QRCODE_PARSE_FAILED = "SDK009";
    }


}
