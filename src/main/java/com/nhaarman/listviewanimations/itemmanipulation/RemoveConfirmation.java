/*
 * Callback that receives the positions of the items chosen for removal as one list.
 */
package com.nhaarman.listviewanimations.itemmanipulation;

import java.util.List;

public interface RemoveConfirmation {
    void onRemoveItems(List<Integer> removeItemPosition);
}
