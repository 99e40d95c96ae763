/*
 * Its owner must register it for broadcasts; any other action is ignored, and a missing state
 * extra reads as 0, so as unplugged.
 */
package helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes headphone-jack plug changes (ACTION_HEADSET_PLUG, "state" 1 = plugged) to its callback.
 */
public class HeadsetListener extends BroadcastReceiver {

    public interface Callback {
        void onPlugChanged(boolean plugged);
    }

    private final Callback callback;

    public HeadsetListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            callback.onPlugChanged(intent.getIntExtra("state", 0) == 1);
        }
    }
}
