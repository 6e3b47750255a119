/*
 * An immutable pair of an app's display name and the url opened for it, both set once in the
 * constructor.
 */
package photography.video.tool.wwephotosuit.splashexit.model;

/** One app of the more-apps list. */
public class AppList {

    private final String appName;
    private final String appUrl;

    public AppList(String appName, String appUrl) {
        this.appName = appName;
        this.appUrl = appUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
