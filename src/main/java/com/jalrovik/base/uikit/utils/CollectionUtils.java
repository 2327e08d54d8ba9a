/*
 * Null-tolerant collection checks and searches by a condition.
 */
package com.jalrovik.base.uikit.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

/**
 * Null-tolerant checks and linear searches: a null collection counts as empty, a search on it
 * gives null or -1, and a filter gives an empty list. Each search walks in iteration order and
 * calls the condition once per element, stopping at the first match except in the filter.
 */
public class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /** First element meeting the condition, or null. */
    public static <T> T find(Collection<T> collection, Predicate<T> condition) {
        if (collection != null) {
            for (T t : collection) {
                if (condition.test(t)) {
                    return t;
                }
            }
        }
        // A matching null element also yields null, so this result alone cannot tell a null match
        // from no match.
        return null;
    }

    /** Index of the first element meeting the condition, or -1. */
    public static <T> int findIndex(List<T> list, Predicate<T> condition) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (condition.test(list.get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static <T> List<T> findList(Collection<T> collection, Predicate<T> condition) {
        List<T> result = new ArrayList<>();
        if (collection != null) {
            for (T t : collection) {
                if (condition.test(t)) {
                    result.add(t);
                }
            }
        }
        // Always a new list, never null, in iteration order.
        return result;
    }
}
