/*
 * Attaches one click listener to several views, found by id under an activity's window or a given
 * root view.
 */
package pl.quanenex.commons.util;

import android.app.Activity;
import android.view.View;

public class ViewUtil {

    /**
     * Ids missing from the screen are skipped.
     */
    public static void setClickListener(Activity activity, View.OnClickListener listener, int... ids) {
        // The decor view is the root of the whole window, so any id in the activity's layout can
        // be found from it.
        setClickListener(activity.getWindow().getDecorView(), listener, ids);
    }

    public static void setClickListener(View root, View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            View view = root.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
