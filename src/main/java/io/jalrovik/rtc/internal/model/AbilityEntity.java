/*
 * One ability flag of an ability string: its index (key), its category and whether it is on.
 */
package io.jalrovik.rtc.internal.model;

public class AbilityEntity {
    private int abilityKey;
    private int category;
    private boolean abilityValue;

    public int getAbilityKey() {
        return abilityKey;
    }

    public void setAbilityKey(int abilityKey) {
        this.abilityKey = abilityKey;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public boolean isAbilityValue() {
        return abilityValue;
    }

    public void setAbilityValue(boolean abilityValue) {
        this.abilityValue = abilityValue;
    }
}
