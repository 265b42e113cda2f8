/*
 * Holds app-wide static values: the app version number, an agent code, transaction and mode type
 * codes, backend base URLs and user-facing messages. Every field is public static and not final,
 * so any code can reassign them at runtime.
 */
package taldeno.qwikpay.Util;

public class Constants {
    public static int APP_VERSION = 147;
    public static String AGENT_CODE = "QWIKPAY";
    /**
     * Type codes are stored as numeric strings, so they must be compared with equals and not as
     * ints.
     */
    public static String TYPE_PURCHASE_AMT_ENTER = "1";
    public static String TYPE_PURCHASE_AMT_RETRIEVE = "2";
    public static String TYPE_CASH_BACK_AMT_ENTER = "3";
    public static String TYPE_CASH_BACK_AMT_RETRIEVE = "4";

    public static String TYPE_ANNUAL = "Annual Pass";
    public static String TYPE_NORMAL = "Normal";
    public static String TYPE_PURCHASE = "P";
    public static String TYPE_CASHBACK = "C";

    public static String TYPE_MODE_AG = "AG";
    public static String TYPE_MODE_AB = "AB";
    public static String TYPE_MODE_G = "G";
    public static String TYPE_MODE_B = "B";

    public static String TYPE_ATTENDANCE = "14";

    public static String TYPE_DVP_BUY_PACKAGE = "16";
    public static String TYPE_DVP_PLAY = "17";
    /**
     * TOKEN_ID is a request key name, not a token: TransferCredit sends it as the key paired with
     * the user's stored token.
     */
    public static String TOKEN_ID = "token_id";
    public static String TYPE_LOST_TICKET = "19";
    public static String TYPE_CLAMPING = "20";
    public static String TYPE_FBO = "21";
    public static String TYPE_EBB = "22";

    /**
     * HOST_NAME_0 and HOST_NAME_4 hold the same base URL.
     */
    public static String HOST_NAME_0 = "https://api.paygate.example/svc/";
    public static String HOST_NAME_1 = "http://203.0.113.10:9898/Service1/";
    public static String HOST_NAME_2 = "http://203.0.113.10:9898/Service2/";
    public static String HOST_NAME_3 = "https://parking.example/svc/";
    public static String HOST_NAME_4 = "https://api.paygate.example/svc/";

    public static String IP_ADDRESS = "http://203.0.113.10:9898/";
    /**
     * Messages shown in toasts; TransferCredit shows NO_INTERNET_CONNECTION when its network check
     * fails.
     */
    public static String ENTER_REQUIRED_FIELDS = "Please enter required details.";
    public static String ENTER_PHONE = "Please enter phone number.";
    public static String ENTER_EMAIL = "Please enter email address.";
    public static String INVALID_EMAIL = "Invalid email address.";
    public static String NO_INTERNET_CONNECTION = "No internet connection.";
    public static String WRONG_VERIFICATION_CODE = "Wrong verification code.";
    public static String NOT_VERIFIED_YET = "User has not verified yet.";
    public static String NO_DATA_FOUND = "NO DATA FOUND!";
    public static String ERROR_404 = "SYSTEM ERROR 404!";
    public static String ERROR_500 = "SYSTEM ERROR 500!";

}
