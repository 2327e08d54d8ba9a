/*
 * Outcome callback of the log zip and upload tasks: onSuccess when the task's work succeeded,
 * onFailure otherwise.
 */
package app.logging;

public interface TaskCallback {
    void onSuccess();

    void onFailure();
}
