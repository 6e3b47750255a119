/*
 * Holds the exit screen it was built for and calls that screen's setNetworkdetail on every
 * broadcast it receives. It ignores the context and the intent.
 */
package photography.video.tool.wwephotosuit.splashexit.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import photography.video.tool.wwephotosuit.splashexit.activity.ExitActivity;

/** Refreshes the exit screen's app list when the connection changes. */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private final ExitActivity activity;

    public NetworkChangeReceiver(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.setNetworkdetail();
    }
}
