// Stand-in for the sign-in and billing service SDK core: one sign-in channel of the login form.
package vng.com.gtsdk.core.model;

public class LoginInfo {
    public final int id;
    public final String code;
    public final String name;
    public final int icon;
    public final String title;
    public final int background;
    public final String adapterName;
    public final int textColor;

    public LoginInfo(int id, String code, String name, int icon, String title, int background, String adapterName, int textColor) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.icon = icon;
        this.title = title;
        this.background = background;
        this.adapterName = adapterName;
        this.textColor = textColor;
    }
}
