// Stand-in for the ListViewAnimations library (not served): an adapter whose items can trade
// places; DynamicListView calls it for each row a dragged row passes.
package com.nhaarman.listviewanimations.util;

public interface Swappable {
    void swapItems(int positionOne, int positionTwo);
}
