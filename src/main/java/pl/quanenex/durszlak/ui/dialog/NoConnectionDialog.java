/*
 * Shows a simple dialog with only an OK button, telling the user that either the network or the
 * server cannot be reached. Each public entry point pairs a caller type, a fragment or an
 * activity, with one of two message resources. All of them funnel into a single builder call that
 * uses a shared title.
 */
package pl.quanenex.durszlak.ui.dialog;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import pl.quanenex.commons.ui.fragments.base.BaseFragment;
import pl.quanenex.durszlak.R;

public class NoConnectionDialog {

    /**
     * These two message ids are the only thing the public methods vary; the title and button stay
     * the same.
     */
    private static final int NO_NETWORK_MSG = R.string.dialog_msg_no_network_connection;
    private static final int NO_SERVER_MSG = R.string.dialog_msg_no_server_connection;

    public static void showNoNetwork(BaseFragment fragment) {
        showDialog(fragment, NO_NETWORK_MSG);
    }

    public static void showNoNetwork(FragmentActivity activity) {
        showDialog(activity, NO_NETWORK_MSG);
    }

    public static void showNoServer(BaseFragment fragment) {
        showDialog(fragment, NO_SERVER_MSG);
    }

    public static void showNoServer(FragmentActivity activity) {
        showDialog(activity, NO_SERVER_MSG);
    }

    /**
     * A fragment supplies its own context and the fragment manager it is attached through, so it
     * must be attached when this runs.
     */
    private static void showDialog(BaseFragment fragment, int messageRes) {
        showDialog(fragment.getContext(), fragment.getFragmentManager(), messageRes);
    }

    /**
     * An activity serves as its own context and uses its support fragment manager.
     */
    private static void showDialog(FragmentActivity activity, int messageRes) {
        showDialog(activity, activity.getSupportFragmentManager(), messageRes);
    }

    private static void showDialog(Context context, FragmentManager fm, int messageRes) {
        SimpleDialogFragment.createBuilder(context, fm)
                .setTitle(R.string.dialog_title_no_connection)
                .setMessage(messageRes)
                .setPositiveButtonText(android.R.string.ok)
                .show();
    }
}
