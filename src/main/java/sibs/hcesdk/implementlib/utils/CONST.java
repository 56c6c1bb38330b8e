/*
 * Holds the integer and string constants the SDK uses as states, result codes, callback types,
 * environment ids and keys, grouped by nested class. Most groups start at 0 and several reuse the
 * same numbers, so an int code only has meaning together with the group it came from. OK is 0 in
 * every result group, while the top-level SUCCESS is 1.
 */
package sibs.hcesdk.implementlib.utils;

public class CONST {

    /**
     * Generic outcome flags: SUCCESS is 1 and ERROR is -1. This differs from the nested result
     * groups, where 0 means OK.
     */
    public static final int SUCCESS = 1;
    public static final int ERROR = -1;

    /**
     * Values are not in declaration order (PROVISIONED is 2 and ACTIVATED is 1), so compare these
     * states by equality only. A test such as state > PROVISIONED would not follow the listed
     * sequence.
     */
    public class HCE_STATES {

        public static final int INSTALLED = 0;
        //HCE Lib is provisioned
        public static final int PROVISIONED = 2;
        //HCE Lib is activated
        public static final int ACTIVATED = 1;

        public static final int NFC_DISABLED = 3;
    }

    public class RESULTS_HCE_COMMON {

        public static final int OK = 0;

    }


    /**
     * WRONG_STATE is 2 here but 1 in RESULTS_NFC, RESULTS_UPDATE_CARD_DATA,
     * RESULTS_UPDATETOKENSERVICE, RESULTS_INITIALIZATION, RESULTS_SELECT_CARD_FOR_PAYMENT and
     * RESULTS_PROVISIONING_NEWCARD. A WRONG_STATE check must therefore use the constant of the
     * matching group, never a literal.
     */
    public class RESULT_SYNC_STATUS {
        public static final int OK = 0;
        public static final int CARD_PROVISION_INCOMPLETE = 1;
        public static final int WRONG_STATE = 2;
    }

    public class RESULTS_NFC {

        public static final int OK = 0;
        public static final int WRONG_STATE = 1;
    }



   /*
    Cards States
    0 - Card available to be selected
    1 - Card selected
    2 - Card in provisioning process
    */

    public class CARDSTATES {

        /**
         * HCECard's two-argument constructor stores 0 as the initial cardState, which is the
         * SELECTABLE value.
         */
        public static final int SELECTABLE = 0;
        public static final int SELECTED = 1;
        public static final int INITIATED = 2;
    }

    /*
    Payment conclusion
    */
    public class TRANSACTIONCONCLUSION {
        /**
         * The three outcomes are numbered 0 to 2, with PAYMENT_2_ND_TAP (1) between the success
         * and failure codes, so treat the values as labels, not as a scale.
         */
        public static final int PAYMENT_SUCCESSFUL_ON_SDK = 0;
        public static final int PAYMENT_2_ND_TAP = 1;
        public static final int PAYMENT_UNSUCCESSFUL = 2;
    }

    /**
     * Callback type codes run from 0 to 14 with no gaps or repeats, so each value names exactly
     * one callback.
     */
    public class CALLBACKVIEW {

        public static final int CB_PAYMENT_INITIATED = 0;
        public static final int CB_PAYMENT_TERMINATED = 1;
        public static final int CB_REQUEST_PIN = 2;
        public static final int CB_REQUEST_CONNECTIVITY = 3;
        public static final int APDU_ERROR_PAYMENT_WITHOUT_HCE_ACTIVATE = 4;
        public static final int APDU_ERROR_PAYMENT_WITH_SCREEN_LOCK = 5;
        public static final int CB_DEACTIVED_APDU_CHANGE_HOST = 6;
        public static final int CB_DEACTIVED_APDU_DISCONNECTED = 7;
        public static final int CB_DOESNT_HAVE_CARDS_WITH_PAYMENT_CONTACTLESS = 8;
        public static final int CB_DOESNT_HAVE_DEFAULT_CARD_FOR_PAYMENTS_CONTACLESS = 9;
        public static final int CB_DEVICE_ROOTED = 10;
        public static final int CB_CARD_DOESNT_EXIST = 11;
        public static final int CB_GET_CARD_FOR_PAYMENT = 12;
        public static final int CB_DEACTIVATED_PAYMENTS = 13;
        public static final int CB_POS_DOESNT_SUPPORT_MB_CONTACTLESS = 14;
    }


    /**
     * A reader must match the stored string value, not the field name; for example,
     * statusFinishPayment is the key "HCE_TERMINATEDPAYMENT". Every value starts with "HCE_", and
     * all twelve are distinct.
     */
    public class BUNDLE_KEYS {

        public static final String callback_type = "HCE_CALLBACKTYPE";
        public static final String message_info = "HCE_MESSAGEINFO";
        public static final String dataInfo = "HCE_DATAINFO";
        public static final String type_info = "HCE_TYPEINFO";
        public static final String currencycode = "HCE_CURRENCYCODE";
        public static final String amount = "HCE_AMOUNT";
        public static final String statusFinishPayment = "HCE_TERMINATEDPAYMENT";
        public static final String have_resources = "HCE_HAVE_RESOURCES";
        public static final String secondTapTime = "HCE_SECONDTAPTIME";

        public static final String amountString = "HCE_AMOUNTSTRING";
        public static final String cardNumber = "HCE_CARDNUMBER";
        public static final String cardImage = "HCE_CARDIMAGE";

    }



    /**
     * The three OK variants take 0 to 2 and CARD_NOT_FOUND takes 3, so every OK variant is below
     * CARD_NOT_FOUND.
     */
    public class RESULTS_DELETECARD {

        public static final int OK = 0;
        public static final int OK_NOCARDS = 1;
        public static final int OK_NOSELECTED = 2;
        public static final int CARD_NOT_FOUND = 3;
    }

    /**
     * Environment ids run from 0 to 6 with PRD as 0, so an int left at Java's default of 0 selects
     * PRD.
     */
    public class ENVIRONMENT {
        public static final int PRD = 0;
        public static final int DEV = 1;
        public static final int CER = 2;
        public static final int QLY = 3;

        public static final int TSTVS = 4;
        public static final int TSTLX = 5;

        public static final int DESVS = 6;
    }



    /**
     * WRONG_STATE is 1 and CARD_NOT_FOUND is 2 even though they are declared in the opposite
     * order, so rely on the value, not the position.
     */
    public class RESULTS_UPDATE_CARD_DATA {

        public static final int OK = 0;
        public static final int CARD_NOT_FOUND = 2;
        public static final int WRONG_STATE = 1;
        public static final int UNKNOWN_DE = 3;
        public static final int DE_WRONG_LEN = 4;

        public static final int CARD_CVM_LIMIT_OUT_OF_RANGE = 5;
    }


    public class RESULTS_UPDATETOKENSERVICE {


        public static final int OK = 0;
        public static final int WRONG_STATE = 1;
        public static final int UPDATE_ERROR = 2;
        public static final int UPDATE_WRONG_REQID = 3;
        public static final int CARD_UPDATE_INCOMPLETE = 4;


    }


    /**
     * Per-card status codes run from 0 to 12; CARD_OK alone is 0, and CARD_OTHER_ERRORS (12) comes
     * last.
     */
    public class STATUS_CARD_SYNC {

        public static final int CARD_OK = 0;//Card Ok

        public static final int CARD_DELETED = 1;//Card deleted
        public static final int CARD_SELECTED_DELETED = 2;//Card deleted and selected
        public static final int CARD_UPDATED = 3;//Card update
        public static final int CARD_WRONG_REQID = 4;//Card wrongReqId

        public static final int CARD_ID_WRONG = 5;//WRONG CARD ID

        public static final int CARD_NO_MORE_SPACE = 6;
        public static final int CARD_MISSING_DATA = 7;
        public static final int CARD_UNKNOWN_TAG = 8;
        public static final int CARD_DE_WRONG_LEN = 9;
        public static final int CARD_DUPLICATED_CARD_ID = 10;
        public static final int CARD_3_DES_AC_KCV_FAILED = 11;

        public static final int CARD_OTHER_ERRORS = 12;

    }

    /**
     * RESULTS_PROVISIONING_NEWCARD repeats these eleven names with the same values 0 to 10, so any
     * value here equals the same-named constant there.
     */
    public class RESULTS_INITIALIZATION {

        public static final int OK = 0;
        public static final int WRONG_STATE = 1;
        public static final int STARTACT_ERROR = 2;
        public static final int STARTACT_WRONG_REQID = 3;
        public static final int STARTACT_CFAILED = 4;
        public static final int STARTACT_CICA_FAILED = 5;
        public static final int CONFIG_ERROR = 6;
        public static final int CONFIG_WRONG_REQID = 7;
        public static final int CONFIG_CTS_FAILED = 8;
        public static final int CONFIG_KEKSIGN_FAILED = 9;
        public static final int CONFIG_KEKKCV_FAILED = 10;

    }


    public class RESULTS_SELECT_CARD_FOR_PAYMENT {

        public static final int OK = 0;
        public static final int WRONG_STATE = 1;
        public static final int CARD_NOT_FOUND = 2;

    }


    public class RESULTS_PROVISIONING_NEWCARD {

        public static final int OK = 0;
        public static final int WRONG_STATE = 1;
        public static final int STARTACT_ERROR = 2;
        public static final int STARTACT_WRONG_REQID = 3;
        public static final int STARTACT_CFAILED = 4;
        public static final int STARTACT_CICA_FAILED = 5;
        public static final int CONFIG_ERROR = 6;
        public static final int CONFIG_WRONG_REQID = 7;
        public static final int CONFIG_CTS_FAILED = 8;
        public static final int CONFIG_KEKSIGN_FAILED = 9;
        public static final int CONFIG_KEKKCV_FAILED = 10;
    }

    /**
     * Mixes two kinds of constant: ints 0 to 5 naming a request type, and the strings TYPE,
     * RESPONSE and OBJECT, whose values equal their own field names.
     */
    public class RESPONSE_REQUEST_SYNC {
        public static final int HCEINITIALIZATION = 0;
        public static final int UPDATECARDDATA = 1;
        public static final int GETSTATUSHCEANDCARDS = 2;
        public static final int HCEPROVISIONINGNEWCARD = 3;
        public static final int UICARDSSYNCHRONISATION = 4;
        public static final int USERAUTHENTICATED = 5;

        public static final String TYPE = "TYPE";
        public static final String RESPONSE = "RESPONSE";
        public static final String OBJECT = "OBJECT";
    }


    /**
     * PIN entry outcomes run from 0 to 2, with 0 for success as in the result groups above.
     */
    public class PINENTRYRESULT {
        public static final int PIN_ENTRY_OK = 0;
        public static final int PIN_ENTRY_CANCELLED = 1;
        public static final int PIN_ENTRY_ERROR = 2;

    }


}
