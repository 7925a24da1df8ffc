package pl.quanenex.commons.util;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * The first back press shows the message; a second one within the toast's time finishes the
 * activity.
 */
public class DoubleBackFinisher {

    private static final long INTERVAL_MS = 2000;

    private final Activity activity;
    private final int msgResId;
    private long lastClickTime = -INTERVAL_MS;

    public DoubleBackFinisher(Activity activity, int msgResId) {
        this.activity = activity;
        this.msgResId = msgResId;
    }

    public void clickBackButton() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < INTERVAL_MS) {
            activity.finish();
        } else {
            lastClickTime = now;
            Toast.makeText(activity, msgResId, Toast.LENGTH_SHORT).show();
        }
    }
}
