/*
 * Shows a full-screen splash while an interstitial loads, then moves to SplashActivity by
 * whichever comes first: the ad loading, a 3-second wait after it fails to load, or a 15-second
 * timeout. Ad_Show is the one-shot guard: each path checks it before navigating, and navigating or
 * destroying the splash clears it, so only one path starts the next screen.
 */
package photography.video.tool.wwephotosuit.splashexit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import photography.video.tool.wwephotosuit.R;

public class FirstSplashActivity extends AppCompatActivity {

    InterstitialAd interstitialAd;
    boolean Ad_Show =false;
    /** Runs the timers; what is still pending when the splash is destroyed is removed. */
    Handler handler = new Handler();

    private void HomeScreen() {
        Ad_Show=false;
        startActivity(new Intent(FirstSplashActivity.this, SplashActivity.class));
        finish();
    }
    /**
     * Starts SplashActivity but keeps this activity alive so the interstitial can be shown from
     * it; onAdClosed then finishes it.
     */
    private void HomeScreenWithoutFinish() {
        Ad_Show=false;
        startActivity(new Intent(FirstSplashActivity.this, SplashActivity.class));
    }
    private void LoadAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Arms the guard that the timeout, load-failure and ad-loaded callbacks each test before
        // navigating.
        Ad_Show = true;
        interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                finish();
            }
            public void onAdFailedToLoad(int errorCode) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Ad_Show) {
                            HomeScreen();
                        }
                    }
                }, 3000);
            }

            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            public void onAdLoaded() {
                // Only a load that arrives while the guard is still armed navigates. The next
                // screen is started underneath, and the ad is shown over it.
                if (interstitialAd.isLoaded() && Ad_Show) {
                    HomeScreenWithoutFinish();
                    Ad_Show = false;
                    interstitialAd.show();
                }
            }

            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    private void setView() {
        setContentView(R.layout.activity_first_splash);

        // Sets an upper bound on the wait: if no ad path has navigated within 15 seconds, the
        // splash goes on without the ad.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Ad_Show) {
                    HomeScreen();
                }
            }
        }, 15000);


        LoadAd();

    }
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setView();
    }

    protected void onDestroy() {
        // Leaving before the ad or the timers must not start the next screen later.
        Ad_Show = false;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
