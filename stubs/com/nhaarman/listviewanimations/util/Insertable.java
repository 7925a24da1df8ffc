// Stand-in for the ListViewAnimations library (not served): an adapter that can take an item at a
// given index.
package com.nhaarman.listviewanimations.util;

public interface Insertable<T> {
    void add(int index, T item);
}
