/*
 * Helpers that treat a null collection like an empty one.
 */
package pl.quanenex.commons.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * A null collection gives an empty list.
     */
    public static <T> List<T> convertToList(Collection<T> collection) {
        // Both branches build a new ArrayList, so adding to or removing from the result leaves the
        // source collection as it was.
        return collection == null ? new ArrayList<T>() : new ArrayList<T>(collection);
    }

    public static <T> T getLast(List<T> list, T defaultValue) {
        // For [a, b, c] this returns c, and a null or empty list returns defaultValue.
        return isEmpty(list) ? defaultValue : list.get(list.size() - 1);
    }
}
