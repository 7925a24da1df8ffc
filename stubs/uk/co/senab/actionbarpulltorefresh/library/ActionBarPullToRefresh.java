// Stand-in for the ActionBar-PullToRefresh library (not served): builder that tells a
// PullToRefreshLayout which children can be pulled, whom to call and which progress bar to run.
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public final class ActionBarPullToRefresh {

    private ActionBarPullToRefresh() {
    }

    public static Builder from(Activity activity) {
        return new Builder();
    }

    public static final class Builder {

        private int[] pullableIds = new int[0];
        private OnRefreshListener listener;
        private SmoothProgressBar progressBar;

        private Builder() {
        }

        public Builder theseChildrenArePullable(int... ids) {
            pullableIds = ids.clone();
            return this;
        }

        public Builder listener(OnRefreshListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder progressBar(SmoothProgressBar progressBar) {
            this.progressBar = progressBar;
            return this;
        }

        public void setup(PullToRefreshLayout layout) {
            layout.configure(pullableIds, listener, progressBar);
        }
    }
}
