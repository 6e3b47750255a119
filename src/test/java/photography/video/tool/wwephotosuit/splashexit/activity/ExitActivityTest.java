/*
 * Checks the exit screen against a real HTTP server on the loopback address that serves LIST and
 * counts requests. Before each test, Globals.exitstr is pointed at a fresh server on a free port,
 * and the shared list and policy link are cleared. This is needed because Globals is static and
 * would carry values from one test into the next. Offline cases remove the active network. Online
 * cases wait for the worker thread's callback by idling the main looper in a loop.
 */
package photography.video.tool.wwephotosuit.splashexit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import photography.video.tool.wwephotosuit.R;
import photography.video.tool.wwephotosuit.splashexit.global.Globals;
import photography.video.tool.wwephotosuit.splashexit.model.AppList;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    /**
     * Two apps and a privacy link, with no ac_link. Tests compare names, urls and the saved text
     * against it.
     */
    private static final String LIST = "{\"status\": true, \"privacy_link\": \"http://localhost/privacy\", \"data\": ["
            + "{\"app_name\": \"One\", \"app_url\": \"market://details?id=one\"},"
            + "{\"app_name\": \"Two\", \"app_url\": \"market://details?id=two\"}]}";

    private HttpServer server;
    /**
     * Counts list fetches, so a test can tell that a connectivity broadcast caused a second
     * request. It is atomic because the server runs its handler on its own thread.
     */
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void serveList() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below; a backlog of 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/apps.json", exchange -> {
            requests.incrementAndGet();
            byte[] bytes = LIST.getBytes(StandardCharsets.UTF_8);
            // The declared length equals the bytes written, and closing the body ends the
            // exchange.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        Globals.exitstr = "http://127.0.0.1:" + server.getAddress().getPort() + "/apps.json";
        // These statics outlive each test, so they are reset here.
        Globals.exitAppList = new ArrayList<>();
        Globals.privacyPolicy = null;
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, Globals.CheckNet returns false, which these tests use as
        // offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static ExitActivity open() {
        // setup runs create, start and resume; the online tests expect a fetch to have begun by
        // the time it returns.
        return Robolectric.buildActivity(ExitActivity.class).setup().get();
    }

    /** The list fetch calls back from its own thread: this waits for it, 10 s at most. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms give the 10 s bound. Each idle runs whatever the worker thread
        // posted to the main looper.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a timeout fails here instead of letting the test go
        // on.
        assertTrue(done.getAsBoolean());
    }

    private static GridView gridOf(Activity exit, int count) throws InterruptedException {
        GridView grid = exit.findViewById(R.id.gvAppList);
        // Waiting for the exact count also covers 0, as in the failed-fetch case, where the test
        // expects an adapter with no items.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
        return grid;
    }

    private static String nameAt(GridView grid, int position) {
        return ((AppList) grid.getAdapter().getItem(position)).getAppName();
    }

    @Test
    public void yesShowsTheThanksDialogAndDoneConfirmsTheExit() {
        offline();
        ExitActivity exit = open();
        exit.findViewById(R.id.btnYes).performClick();
        // The dialog that Yes opened is the latest one Robolectric recorded.
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());
        for (int id : new int[]{R.id.txt_1, R.id.txt_2, R.id.txt_3}) {
            // Each of the three lines must show some text; the wording is not checked.
            assertFalse(((TextView) thanks.findViewById(id)).getText().toString().isEmpty());
        }
        thanks.findViewById(R.id.ll_done).performClick();
        assertFalse(thanks.isShowing());
        // Done is expected to set RESULT_OK, which SplashActivity takes as the signal to finish.
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void noReturnsHomeAndBackDoesNothing() {
        offline();
        ExitActivity exit = open();
        // Called directly rather than through a key event; the screen must stay open afterwards.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.btnNo).performClick();
        // No is expected to start SplashActivity anew and finish this screen, rather than return a
        // result.
        assertEquals(SplashActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void privacyLinkOpensTheListedPolicyOnlineAndToastsOtherwise() throws Exception {
        ExitActivity exit = open();
        // Waits for the list first, because the privacy link arrives with the same fetch.
        gridOf(exit, 2);
        exit.findViewById(R.id.txtPrivacyPolicy).performClick();
        Intent web = shadowOf(exit).getNextStartedActivity();
        // Builds WebActivity from the intent the exit screen started, as the system would.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        // WebActivity sets a WebView as its whole content, so it is the content frame's only
        // child.
        WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://localhost/privacy", shadowOf(view).getLastLoadedUrl());

        // Going offline afterwards must block the page even though the link is still set.
        offline();
        exit.findViewById(R.id.txtPrivacyPolicy).performClick();
        // Null here means the click started no activity.
        assertNull(shadowOf(exit).getNextStartedActivity());
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlineTheServedListFillsTheGridAndIsKept() throws Exception {
        GridView grid = gridOf(open(), 2);
        assertEquals("One", nameAt(grid, 0));
        assertEquals("Two", nameAt(grid, 1));
        // The parser stores the fetched text itself, so the saved value must equal LIST exactly.
        assertEquals(LIST, Globals.getPrefString(RuntimeEnvironment.getApplication(), "exit_json"));
        assertEquals("http://localhost/privacy", Globals.privacyPolicy);
    }

    @Test
    public void onlineAFailedFetchEmptiesTheGridAndLeavesNoPrivacyLink() throws Exception {
        // A stale entry proves that the failed fetch clears the list rather than keeping the old
        // one.
        Globals.exitAppList.add(new AppList("Old", "market://details?id=old"));
        // Stopping the server before open makes the fetch fail while the network still counts as
        // up.
        server.stop(0);
        ExitActivity exit = open();
        gridOf(exit, 0);
        assertTrue(Globals.exitAppList.isEmpty());
        exit.findViewById(R.id.txtPrivacyPolicy).performClick();
        // privacyPolicy was reset to null in setup and no fetch succeeded, so the click is
        // expected to toast instead of opening a page.
        assertNull(shadowOf(exit).getNextStartedActivity());
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineTheSavedListFillsTheGridAndAnUnreadableOneLeavesItEmpty() {
        offline();
        // Saved before open, so the screen has it to read while offline.
        Globals.setPrefString(RuntimeEnvironment.getApplication(), "exit_json", LIST);
        GridView grid = open().findViewById(R.id.gvAppList);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Two", nameAt(grid, 1));

        // This is valid JSON with no status key; the screen is expected to set no adapter for it.
        Globals.setPrefString(RuntimeEnvironment.getApplication(), "exit_json", "{\"data\": []}");
        assertNull(((GridView) open().findViewById(R.id.gvAppList)).getAdapter());
    }

    @Test
    public void aGridItemOpensItsAppAndToastsWhenNothingCanOpenIt() {
        offline();
        Globals.setPrefString(RuntimeEnvironment.getApplication(), "exit_json", LIST);
        ExitActivity exit = open();
        GridView grid = exit.findViewById(R.id.gvAppList);
        // View null, position 1 and id 1 make the listener receive the second app, Two.
        grid.performItemClick(null, 1, 1);
        Intent view = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=two", view.getDataString());

        // From here on, Robolectric requires some activity to resolve each started intent. Nothing
        // resolves the market url, so the start fails and the screen is expected to catch that and
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Position 0 picks One, which no activity can open now.
        grid.performItemClick(null, 0, 0);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aConnectivityChangeFetchesTheListAgain() throws Exception {
        ExitActivity exit = open();
        gridOf(exit, 2);
        // Opening the screen caused exactly one fetch.
        assertEquals(1, requests.get());
        // The broadcast is expected to reach the screen's receiver, which starts a second fetch.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> requests.get() == 2);
    }
}
