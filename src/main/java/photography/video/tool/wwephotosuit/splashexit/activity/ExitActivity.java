/*
 * Runs an exit confirmation screen with a grid of promoted apps, a privacy-policy link and yes/no
 * buttons. On create it prepares an interstitial and binds the views. Online, it fills the grid
 * from the network through AppListJSONParser, which calls back OnAppListReceived; offline, it uses
 * JSON saved under the exit_json preference. Yes shows the interstitial when loaded and opens a
 * thank-you dialog whose done area returns RESULT_OK and finishes; No starts SplashActivity and
 * finishes. A NetworkChangeReceiver is registered in onResume and unregistered in onPause.
 */
package photography.video.tool.wwephotosuit.splashexit.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photography.video.tool.wwephotosuit.R;
import photography.video.tool.wwephotosuit.splashexit.adapter.AppListAdapterBack;
import photography.video.tool.wwephotosuit.splashexit.global.Globals;
import photography.video.tool.wwephotosuit.splashexit.model.AppList;
import photography.video.tool.wwephotosuit.splashexit.parser.AppListJSONParser;
import photography.video.tool.wwephotosuit.splashexit.reciever.NetworkChangeReceiver;

public class ExitActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {

    BroadcastReceiver mNetworkBroadcastReceiver;

    private TextView txtPrivacyPolicy;

    private TextView no, yes;

    private Dialog dialog;

    /**
     * Backing list for the grid. Item clicks read the app URL from it by position, so it must stay
     * in step with the adapter.
     */
    ArrayList<AppList> appList;

    private InterstitialAd mInterstitialAdMob;

    GridView grid_list;

    AppListJSONParser objAppListJSONParser;

    /**
     * Creates appList and binds the views and listeners. It must run before setNetworkdetail,
     * whose setRecyclerView clears appList.
     */
    private void bindConfirmExit() {

        appList = new ArrayList<>();
        grid_list = findViewById(R.id.gvAppList);

        no = findViewById(R.id.btnNo);
        yes = findViewById(R.id.btnYes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The ad opens over the thank-you dialog created next; if no ad is loaded, only
                // the dialog appears.
                showAdmobInterstitial();

                thanksDialog();
            }
        });
        txtPrivacyPolicy = findViewById(R.id.txtPrivacyPolicy);
        txtPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens WebActivity only when there is a connection and a policy link is known.
                // The same toast is shown when only the link is missing.
                if (Globals.CheckNet(ExitActivity.this) && Globals.privacyPolicy != null) {
                    startActivity(new Intent(ExitActivity.this, WebActivity.class));
                } else {
                    Toast.makeText(ExitActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }

            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ExitActivity.this, SplashActivity.class);
                startActivity(intent);
                finish();

            }
        });
        grid_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Opens the app's URL with ACTION_VIEW. If no activity can handle the intent, a
                // toast is shown instead.
                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,

                            Uri.parse(appList.get(position).getAppUrl())));
                } catch (ActivityNotFoundException exception) {
                    Toast.makeText(
                            ExitActivity.this,
                            "You don't have Google Play installed",
                            Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Left empty so the back key does nothing here. The screen is left only through Yes, No or the
     * thank-you dialog.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        // The ad object must exist before loadAdmobAd, which calls loadAd on it.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();
        objAppListJSONParser = new AppListJSONParser();
        bindConfirmExit();
        setNetworkdetail();

    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private InterstitialAd createAdmobFullAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_inter));
        interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                // Requests a fresh ad as soon as one is closed, so a later show has one ready.
                loadAdmobAd();
            }

            public void onAdLoaded() {
            }

            public void onAdOpened() {
            }
        });
        return interstitialAd;
    }


    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Copies mDataSource into appList and gives the grid a new adapter over it; an empty source
     * leaves an empty grid. The adapter is assigned through runOnUiThread, which runs at once when
     * already on the UI thread.
     */
    private void setRecyclerView(ArrayList<AppList> mDataSource) {
        appList.clear();
        for (int i = 0; i < mDataSource.size(); i++) {
            appList.add(mDataSource.get(i));

            Log.d("size", "setRecyclerView: " + appList.size());

        }
        final AppListAdapterBack mAppAdapter = new AppListAdapterBack(ExitActivity.this, appList);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                grid_list.setAdapter(mAppAdapter);
            }
        });

        grid_list.setVisibility(View.VISIBLE);
    }

    private void requestAppListExit() {
        objAppListJSONParser.SelectAllApps(this, Globals.exitstr, true);
    }

    /**
     * A null or empty result resets Globals.exitAppList to a new empty list and empties the grid.
     * Otherwise the result becomes the shared list and fills the grid.
     */
    public void OnAppListReceived(ArrayList<AppList> appList, boolean isExit) {
        if (appList == null || appList.size() <= 0) {
            Globals.exitAppList = new ArrayList<>();
            setRecyclerView(Globals.exitAppList);
            return;
        }
        Globals.exitAppList = appList;
        setRecyclerView(appList);
    }

    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }
    /**
     * Online, any list already held in Globals.exitAppList is shown at once and a fresh one is
     * requested. Offline, the saved JSON is used instead.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {

            if (Globals.exitAppList.size() > 0)
                setRecyclerView(Globals.exitAppList);

            requestAppListExit();
        } else {
            showMoreApps();
        }


    }

    /**
     * Nothing changes when the saved JSON is empty, when status is false, or when data has no
     * items. A missing status or data key raises JSONException, which is only logged.
     */
    private void showMoreApps() {
        String prefString = Globals.getPrefString(this, "exit_json");

        if (TextUtils.isEmpty(prefString))
            return;

        try {
            JSONObject jdata = new JSONObject(prefString);
            if (jdata.getBoolean("status")) {
                // optString returns an empty string for a missing key, so the isEmpty checks keep
                // the previous links when the JSON lacks them.
                if (jdata.optString("ac_link") != null && !TextUtils.isEmpty(jdata.optString("ac_link")))
                    Globals.accountLink = jdata.optString("ac_link");

                if (jdata.optString("privacy_link") != null && !TextUtils.isEmpty(jdata.optString("privacy_link")))
                    Globals.privacyPolicy = jdata.optString("privacy_link");

                JSONArray jsonArray = jdata.getJSONArray("data");

                if (jsonArray.length() == 0)
                    return;

                setRecyclerView(objAppListJSONParser.SetAppListPropertiesFromJSONArray(jsonArray));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Builds a full-screen translucent thank-you dialog. Its done area dismisses it, sets
     * RESULT_OK and finishes this activity.
     */
    private void thanksDialog() {
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.layout_thank);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // consumes every key event except the release of the back key
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    return false;
                }
                return true;
            }
        });

        // Loads the font from assets each time the dialog is built, so the file must be present
        // under exactly that name.
        Typeface tf = Typeface.createFromAsset(getAssets(), "Sansation-Bold.ttf");
        TextView txt_1 = dialog.findViewById(R.id.txt_1);
        TextView txt_2 = dialog.findViewById(R.id.txt_2);
        TextView txt_3 = dialog.findViewById(R.id.txt_3);
        txt_1.setTypeface(tf);
        txt_2.setTypeface(tf);
        txt_3.setTypeface(tf);

        LinearLayout ll_done = dialog.findViewById(R.id.ll_done);
        ll_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                setResult(RESULT_OK);


                finish();
            }
        });
        dialog.show();
    }
}
