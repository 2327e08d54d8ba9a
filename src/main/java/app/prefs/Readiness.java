/*
 * Single-method contract through which callers ask an implementer whether it is ready.
 */
package app.prefs;

public interface Readiness {
    boolean isReady();
}
