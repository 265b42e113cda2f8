package taldeno.qwikpay;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final String APPLICATION_ID = "taldeno.qwikpay";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 147;
    public static final String VERSION_NAME = "2.6";
}
