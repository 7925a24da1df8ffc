// Stand-in for the ListViewAnimations library (not served): told which rows to remove once their
// removal is confirmed.
package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss;

import android.view.ViewGroup;

public interface OnDismissCallback {
    void onDismiss(ViewGroup listView, int[] positions);
}
