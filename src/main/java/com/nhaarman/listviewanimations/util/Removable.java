/*
 * Collection view that exposes its size and removal by position, returning the removed element.
 */
package com.nhaarman.listviewanimations.util;

public interface Removable<T> {

    public int getCount();

    public T remove(int position);

}
