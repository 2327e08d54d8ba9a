/*
 * A list item that can tell whether another item is the same entry and has the same content.
 */
package io.jalrovik.rtc.model.define;

public interface IDiffModel<T> {
    boolean areItemsTheSame(T other);

    boolean areContentsTheSame(T other);
}
