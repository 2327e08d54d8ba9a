/*
 * Argument checks that throw IllegalArgumentException with the caller's message when the reference
 * is null or the expression is true.
 */
package com.jalrovik.base.uikit.utils;

public class Asserts {

    private Asserts() {

    }

    public static void assertNullArgument(Object reference, String errorMessage) {
        if (reference == null) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    /**
     * Throws when the expression is true, so callers pass the condition that marks the argument as
     * invalid.
     */
    public static void assertTrueArgument(boolean expression, String errorMessage) {
        if (expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }
}
