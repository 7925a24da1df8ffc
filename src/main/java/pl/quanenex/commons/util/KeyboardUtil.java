/*
 * Shows or hides the soft keyboard for a given view through the input method service.
 */
package pl.quanenex.commons.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    public static void show(Context context, View view) {
        // Focus comes first, since the keyboard is shown for the focused view.
        view.requestFocus();
        getManager(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hide(Context context, View view) {
        // Hiding goes by the view's window token, so any view in that window works.
        getManager(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static InputMethodManager getManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
