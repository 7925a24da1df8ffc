// Stand-in for the ActionBar-PullToRefresh library (not served): called when a pull-down gesture
// starts a refresh. This fork's callback takes no argument.
package uk.co.senab.actionbarpulltorefresh.library.listeners;

public interface OnRefreshListener {
    void onRefreshStarted();
}
