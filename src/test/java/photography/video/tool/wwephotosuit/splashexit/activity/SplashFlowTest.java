/*
 * Times the launch splash and the home screen against the InterstitialAd in use, whose loads fail
 * unless fill is set. Robolectric's paused main looper means each idleFor advances fake time by
 * exactly the given amount. unfill clears fill after every test, because the flag is static and
 * would make later loads succeed.
 */
package photography.video.tool.wwephotosuit.splashexit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import photography.video.tool.wwephotosuit.R;
import photography.video.tool.wwephotosuit.activity.GirlPhotoEditorActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {

    @After
    public void unfill() {
        InterstitialAd.fill = false;
    }

    private static void idleFor(long millis) {
        // Runs every task due within the span and leaves the clock advanced by it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void assertStarted(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void launchWithoutAdMovesHomeThreeSecondsAfterTheFailedLoad() {
        // The failed load answers at fake time 0, so the three-second wait ends at 3000 ms.
        Activity splash = Robolectric.buildActivity(FirstSplashActivity.class).create().get();
        idleFor(2999);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // 2999 ms left the timer 1 ms short, and this last millisecond fires it.
        idleFor(1);
        assertStarted(SplashActivity.class, shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
        // Another 15 s checks that no second start is still pending.
        idleFor(15000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backOnTheSplashBeforeTheAdLeavesNoTimerToStartHome() {
        ActivityController<FirstSplashActivity> controller =
                Robolectric.buildActivity(FirstSplashActivity.class).setup();
        Activity splash = controller.get();
        // Back comes before any ad is shown. After destroy, 15 s of fake time must start nothing,
        // so no leftover timer may open home.
        splash.onBackPressed();
        controller.pause().stop().destroy();
        idleFor(15000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void launchWithAdStartsHomeAndClosingTheShownAdFinishesTheSplash() {
        // Loads now succeed, so within setup the splash is expected to start home at once, with no
        // three-second wait.
        InterstitialAd.fill = true;
        Activity splash = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        assertStarted(SplashActivity.class, shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
        // Fifteen seconds later, no timer has started home a second time.
        idleFor(15000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void homeBackAsksTheExitScreenAndOnlyItsOkClosesHome() {
        Activity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        home.onBackPressed();
        // Back on home is expected to ask the exit screen for a result rather than finish.
        ShadowActivity.IntentForResult exit = shadowOf(home).getNextStartedActivityForResult();
        assertStarted(ExitActivity.class, exit.intent);
        // receiveResult finds the request code from the recorded start and feeds a cancel through
        // onActivityResult.
        shadowOf(home).receiveResult(exit.intent, Activity.RESULT_CANCELED, null);
        assertFalse(home.isFinishing());
        // Only RESULT_OK under REQUEST_EXIT finishes home.
        shadowOf(home).receiveResult(exit.intent, Activity.RESULT_OK, null);
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeStartOpensTheEditor() {
        Activity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        home.findViewById(R.id.btnStart).performClick();
        assertStarted(GirlPhotoEditorActivity.class, shadowOf(home).getNextStartedActivity());
    }
}
