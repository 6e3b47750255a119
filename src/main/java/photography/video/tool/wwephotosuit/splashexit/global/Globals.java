/*
 * Process-wide static state for the more-apps screens: the list address, the links the parser
 * fills in and the last list. It also has a connectivity check and string preferences, kept in a
 * file named after the package.
 */
package photography.video.tool.wwephotosuit.splashexit.global;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import photography.video.tool.wwephotosuit.splashexit.model.AppList;

public class Globals {

    /** Address of the more-apps list; by default the list server that the README starts. */
    public static String exitstr = "http://localhost:8000/apps.json";

    /**
     * Null until a fetch whose JSON has a non-empty privacy_link; a later fetch without one keeps
     * the old value.
     */
    public static String privacyPolicy;

    public static String accountLink;

    public static ArrayList<AppList> exitAppList = new ArrayList<>();

    /**
     * True only when there is an active network that reports it is connected; no active network
     * gives false.
     */
    public static boolean CheckNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getPrefString(Context context, String key) {
        // A missing key gives the empty string, never null.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setPrefString(Context context, String key, String value) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
