package sdk.proxy.protocol;

/**
 * Facts about the host app and small app-wide actions. Java, so callers can use both the getter and
 * the property form (appVersionCode / getAppVersionCode()).
 */
public interface AppToolProtocol {
    /** targetSdkVersion of the host app. */
    int getTargetSdkVersion();

    /** The throwable's full stack trace as text. */
    String getStackTrace(Throwable throwable);

    /** True when the SDK settings come from the JSON settings file (named keys) rather than the XML one. */
    boolean useSdkJson();

    String getAppName();

    String getAppVersionName();

    String getAppVersionCode();

    /** MAC address of the Wi-Fi interface, or "" when it can't be read. */
    String getMac();

    /** Shows msg as a short toast on the main thread. */
    void toast(String msg);
}
