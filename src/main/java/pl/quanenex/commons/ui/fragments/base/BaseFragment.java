/*
 * Base for support-library fragments. It keeps the attaching activity as its context and hands any
 * arguments bundle to a subclass hook. In onCreateView it inflates the subclass layout, configures
 * the support action bar, injects views with ButterKnife and then lets the subclass wire them up.
 * The host activity must be an ActionBarActivity, because the action bar and action mode helpers
 * cast to it.
 */
package pl.quanenex.commons.ui.fragments.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {

    protected Context context;

    private ActionBar actionBar;

    @Override
    public void onAttach(final Activity activity) {
        // Stored before super so that getContext returns the activity from attach onward; it stays
        // null before that.
        context = activity;
        super.onAttach(activity);

        final Bundle arguments = getArguments();
        if (arguments != null) {
            getExtras(arguments);
        }
    }

    protected void startEditMode(ActionMode.Callback callback) {
        ((ActionBarActivity)getActivity()).startSupportActionMode(callback);
    }

    protected void getExtras(final Bundle bundle) {}

    protected abstract int layoutId();

    protected abstract void registerViews(final View rootView);

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The false flag leaves attaching the view to the container to the fragment manager.
        final View content = inflater.inflate(layoutId(), container, false);
        setupActionBar();

        ButterKnife.inject(this, content);
        // Runs after injection, so subclasses can use the ButterKnife fields here.
        registerViews(content);

        return content;
    }

    protected void setupActionBar() {
        actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        if (getActionBar() != null) {
            setHasOptionsMenu(true);

            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowCustomEnabled(false);

            if (actionBar.getTitle() != null) {
                actionBar.setTitle(actionBar.getTitle());
            }
        }
    }

    public ActionBar getActionBar() {
        return actionBar;
    }
}
