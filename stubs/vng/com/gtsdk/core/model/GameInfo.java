// Stand-in for the sign-in and billing service SDK core: the game's settings.
package vng.com.gtsdk.core.model;

public class GameInfo {
    public String gameID = "";
    public String clientKey = "";
    /** Signs requests (see nH). */
    public String secretKey = "";
    /** Scheme, host and port of the billing server; when set, payment requests go there. */
    public String billingServer = "";
    /** The service's web root, for share links. */
    public String rootURL = "";
}
