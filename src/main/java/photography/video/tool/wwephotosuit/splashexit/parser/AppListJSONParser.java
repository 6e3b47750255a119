/*
 * Turns the list address into AppList objects. SelectAllApps reads the whole response as UTF-8 and
 * checks status. It copies the non-empty links into Globals and hands the data array to
 * SetAppListPropertiesFromJSONArray, which needs no network and maps one element per entry. A
 * status of false gives null and saves nothing.
 */
package photography.video.tool.wwephotosuit.splashexit.parser;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import photography.video.tool.wwephotosuit.splashexit.global.Globals;
import photography.video.tool.wwephotosuit.splashexit.model.AppList;

/**
 * Fetches the more-apps list: {"status": true, "ac_link": "…", "privacy_link": "…", "data": [{"app_name": "…",
 * "app_url": "…"}]}.
 */
public class AppListJSONParser {

    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> appList, boolean isExit);
    }

    /**
     * Fetches off the main thread and calls back from there. The listener is the screen, whose
     * preferences keep the JSON under exit_json for offline use. A failed fetch or an unreadable
     * list hands null.
     */
    public void SelectAllApps(final AppListListener listener, final String address, final boolean isExit) {
        // A new plain thread runs each call and nothing joins it, so two calls can finish in
        // either order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<AppList> apps = null;
                // try-with-resources closes the stream on success and on failure alike.
                try (InputStream in = new URL(address).openStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    String json = out.toString("UTF-8");
                    JSONObject jdata = new JSONObject(json);
                    // getBoolean throws JSONException when status is missing or not boolean-like;
                    // the catch takes it and the list stays null.
                    if (jdata.getBoolean("status")) {
                        // optString gives "" for a missing key, so an absent or empty link leaves
                        // the previous Globals value in place.
                        if (!TextUtils.isEmpty(jdata.optString("ac_link")))
                            Globals.accountLink = jdata.optString("ac_link");
                        if (!TextUtils.isEmpty(jdata.optString("privacy_link")))
                            Globals.privacyPolicy = jdata.optString("privacy_link");
                        // This runs before the save below. If an entry is malformed it throws, so
                        // the JSON is not stored and the list is null, while any links copied
                        // above stay set.
                        apps = SetAppListPropertiesFromJSONArray(jdata.getJSONArray("data"));
                        // The cast makes being a Context a precondition for the listener.
                        Globals.setPrefString((Context) listener, "exit_json", json);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
                // Reached after every IOException or JSONException as well, so the listener is
                // called once per call with the list or null; isExit passes through untouched.
                listener.OnAppListReceived(apps, isExit);
            }
        }).start();
    }

    /**
     * Keeps array order. getString throws on a missing app_name or app_url, which fails the whole
     * list; an empty array gives an empty list, not null.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jsonArray) throws JSONException {
        ArrayList<AppList> apps = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject app = jsonArray.getJSONObject(i);
            apps.add(new AppList(app.getString("app_name"), app.getString("app_url")));
        }
        return apps;
    }
}
