/*
 * Holds the message catalogue shared by the HCE callbacks: twelve int codes from 0 to 11, grouped
 * as user data, payment processing and configuration errors. Each code has a pair of string
 * identifiers. In every pair, the constant without the _S suffix holds the value that ends in
 * "_s", and the _S constant holds the same value without that ending. Code that matches incoming
 * ids must therefore keep the two names apart exactly as declared here.
 */
package sibs.hcesdk.implementlib;

public class HCEMessageType {
    // User Data
    public static final int MESSAGE_GET_PIN_DIGEST = 0;

    public static final String ID_MESSAGE_GET_PIN_DIGEST = "gpd_s";
    public static final String ID_MESSAGE_GET_PIN_DIGEST_S = "gpd";

    // PROCESS PAYMENT
    public static final int MESSAGE_PAYMENT_INITIATED = 1;
    /**
     * Codes run consecutively from 0 through 11 with no gaps or repeats, so a new message needs 12
     * to stay unique.
     */
    public static final int MESSAGE_PAYMENT_SUCCESS = 2;
    public static final int MESSAGE_PAYMENT_SECOND_TAP = 3;
    public static final int MESSAGE_PAYMENT_UNSUCCESS = 4;

    /**
     * Each code's two ids are declared in the same order as the int codes above them, starting
     * with code 1 in this group.
     */
    public static final String ID_MESSAGE_PAYMENT_INITIATED = "pi_s";
    public static final String ID_MESSAGE_PAYMENT_INITIATED_S = "pi";
    public static final String ID_MESSAGE_PAYMENT_SUCCESS = "ps_s";
    public static final String ID_MESSAGE_PAYMENT_SUCCESS_S = "ps";
    public static final String ID_MESSAGE_PAYMENT_SECOND_TAP = "pst_s";
    public static final String ID_MESSAGE_PAYMENT_SECOND_TAP_S = "pst";
    public static final String ID_MESSAGE_PAYMENT_UNSUCCESS = "pun_s";
    public static final String ID_MESSAGE_PAYMENT_UNSUCCESS_S = "pun";

    // ERRORS CONFIGURATION
    public static final int MESSAGE_DOESNT_HAVE_CARDS_WITH_PAYMENT_CONTACTLESS = 5;
    public static final int MESSAGE_DOESNT_HAVE_DEFAULT_CARD_FOR_PAYMENTS_CONTACLESS = 6;
    public static final int MESSAGE_REQUEST_CONNECTIVITY = 7;
    public static final int MESSAGE_APDU_ERROR_PAYMENT_WITH_SCREEN_LOCK = 8;
    public static final int MESSAGE_POS_DOESNT_SUPPORT_MB_CONTACTLESS = 9;
    public static final int MESSAGE_DEACTIVED_APDU_CHANGE_HOST = 10;
    public static final int MESSAGE_DEACTIVED_APDU_DISCONNECTED = 11;

    /**
     * The error ids follow the same rule as the others: the unsuffixed name holds the "_s" value
     * and the _S name holds the short value.
     */
    public static final String ID_MESSAGE_DOESNT_HAVE_CARDS_WITH_PAYMENT_CONTACTLESS = "dhcwpc_s";
    public static final String ID_MESSAGE_DOESNT_HAVE_CARDS_WITH_PAYMENT_CONTACTLESS_S = "dhcwpc";
    public static final String ID_MESSAGE_DOESNT_HAVE_DEFAULT_CARD_FOR_PAYMENTS_CONTACLESS = "dhdcfpc_s";
    public static final String ID_MESSAGE_DOESNT_HAVE_DEFAULT_CARD_FOR_PAYMENTS_CONTACLESS_S = "dhdcfpc";
    public static final String ID_MESSAGE_REQUEST_CONNECTIVITY = "rc_s";
    public static final String ID_MESSAGE_REQUEST_CONNECTIVITY_S = "rc";
    public static final String ID_MESSAGE_APDU_ERROR_PAYMENT_WITH_SCREEN_LOCK = "aepwsl_s";
    public static final String ID_MESSAGE_APDU_ERROR_PAYMENT_WITH_SCREEN_LOCK_S = "aepwsl";
    public static final String ID_MESSAGE_POS_DOESNT_SUPPORT_MB_CONTACTLESS = "pdsmbc_s";
    public static final String ID_MESSAGE_POS_DOESNT_SUPPORT_MB_CONTACTLESS_S = "pdsmbc";
    public static final String ID_MESSAGE_DEACTIVED_APDU_CHANGE_HOST = "dach_s";
    public static final String ID_MESSAGE_DEACTIVED_APDU_CHANGE_HOST_S = "dach";
    public static final String ID_MESSAGE_DEACTIVED_APDU_DISCONNECTED = "dad_s";
    public static final String ID_MESSAGE_DEACTIVED_APDU_DISCONNECTED_S = "dad";
}
