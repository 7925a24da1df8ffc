/*
 * Callback with no arguments, run to signal that an item was removed.
 */
package com.nhaarman.listviewanimations.itemmanipulation;

public interface RemovedItemListener {
    void onRemovedItem();
}
