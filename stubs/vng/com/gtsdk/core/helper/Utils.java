// Stand-in for the sign-in and billing service SDK core: shared helpers (current activity, strings,
// meta-data, stored models, alerts, share parameters).
package vng.com.gtsdk.core.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.view.GTDialog;

public class Utils {
    private static final String TAG = "GTSDK";
    private static final String PREFS = "gtsdk_models";

    private static Activity activity;
    private static Context appContext;
    private static String userURL = "";

    public static void setActivity(Activity act) {
        activity = act;
        if (act != null) {
            appContext = act.getApplicationContext();
        }
    }

    public static Activity getActivity() {
        return activity;
    }

    /** The current activity, else the application. */
    public static Context getContext() {
        return activity != null ? activity : appContext;
    }

    public static String getString(int resId) {
        Context c = getContext();
        return c == null ? "" : c.getString(resId);
    }

    /** A meta-data value of the application as text, "" when it is missing. */
    public static String getMetadata(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Reports a setup error of the game's integration; the caller decides how to go on. */
    public static void throwException(Exception e) {
        Log.e(TAG, "GTSDK error: " + e.getMessage());
    }

    public static void printLog(String message) {
        Log.d(TAG, message);
    }

    private static SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveModel(Object model, String key) {
        prefs().edit().putString(key, JSON.toJSONString(model)).apply();
    }

    /** The model stored under key, or null when there is none or it can't be read. */
    public static Object loadModel(String key, Class<?> modelClass) {
        String text = prefs().getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            return JSON.parseObject(text, modelClass);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void removeModel(String key) {
        prefs().edit().remove(key).apply();
    }

    /** The push token this device got; empty until one is got. */
    public static String loadDeviceToken() {
        return getContext() == null ? "" : prefs().getString("deviceToken", "");
    }

    /** The language the service answers in: Vietnamese on a Vietnamese device, else English. */
    public static String getCsLanguage() {
        return "vi".equals(Locale.getDefault().getLanguage()) ? "vi" : "en";
    }

    public static void showAlert(String title, String message, String ok, GTDialog.GTDialogAction action) {
        GTDialog.show(activity, title, message, ok, action);
    }

    /** The parameters, sorted by name, as a URL-encoded query in URL-safe Base64. */
    public static String generateShareParam(HashMap<String, String> params) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return Base64.encodeToString(query.toString().getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /** The service's web root, from the settings. */
    public static String getRootURL() {
        return GTSDK.shared.gameInfo.rootURL;
    }

    public static void setUserURL(String url) {
        userURL = url;
    }
}
