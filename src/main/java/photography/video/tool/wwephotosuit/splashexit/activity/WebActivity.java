/*
 * Uses one WebView as its whole content and loads Globals.privacyPolicy into it, so it shows
 * whatever link the last list fetch stored there.
 */
package photography.video.tool.wwephotosuit.splashexit.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import photography.video.tool.wwephotosuit.splashexit.global.Globals;

/** Shows the privacy policy that the app list linked. */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(Globals.privacyPolicy);
    }
}
