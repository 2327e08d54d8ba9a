/*
 * Callbacks from the background list for selecting or deleting the item at a position.
 */
package com.jalrovik.common.effect.virtualbg;

public interface OnVirtualBgItemEvent {
    void onItemSelect(int position, VirtualBgEffectItem item);

    void onItemDelete(int position, VirtualBgEffectItem item);
}
