/*
 * Describes toolbar changes as an ordered list of operations. Each operation either replaces one
 * of four preset buttons or inserts a custom button at one of five positions. A Builder collects
 * operations in call order and checks them all in build. The resulting list is a read-only copy,
 * and snapshot gives the engine its own copy when a meeting starts.
 */
package com.jalrovik.meetingkit.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Immutable toolbar customization passed into an active meeting.
 */
public final class MeetingToolbarConfig {

    /**
     * Preset slots accepted by replacePreset; build rejects any value outside 1 to 4.
     */
    public static final int SLOT_MICROPHONE = 1;
    public static final int SLOT_CAMERA = 2;
    public static final int SLOT_SHARE = 3;
    public static final int SLOT_PARTICIPANTS = 4;

    /**
     * Insertion points accepted by insertAt; build rejects any value outside 1 to 5.
     */
    public static final int POSITION_BEFORE_MICROPHONE = 1;
    public static final int POSITION_BEFORE_CAMERA = 2;
    public static final int POSITION_BEFORE_SHARE = 3;
    public static final int POSITION_BEFORE_PARTICIPANTS = 4;
    public static final int POSITION_BEFORE_MORE = 5;

    public enum OperationType {
        REPLACE,
        INSERT
    }

    public static final class Operation {
        private final OperationType type;
        private final int target;
        private final MeetingToolbarCustomItem item;

        private Operation(OperationType type, int target, MeetingToolbarCustomItem item) {
            this.type = type;
            this.target = target;
            this.item = item;
        }

        public OperationType getType() {
            return type;
        }

        public int getTarget() {
            return target;
        }

        public MeetingToolbarCustomItem getItem() {
            return item;
        }
    }

    private final List<Operation> operations;

    private MeetingToolbarConfig(List<Operation> operations) {
        // Copies before wrapping, so operations added to the Builder later do not leak into a
        // config already built.
        this.operations = Collections.unmodifiableList(new ArrayList<>(operations));
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean isEmpty() {
        return operations.isEmpty();
    }

    public List<Operation> getOperations() {
        return operations;
    }

    /**
     * Package-private copy used to freeze a config; a null argument returns null. The Operation
     * objects are shared between the copies, and their fields are final.
     */
    static MeetingToolbarConfig snapshot(MeetingToolbarConfig config) {
        if (config == null) {
            return null;
        }
        return new MeetingToolbarConfig(config.operations);
    }

    public static final class Builder {
        private final List<Operation> operations = new ArrayList<>();

        /**
         * Only a null item is rejected here; the slot range and any duplicates are checked in
         * build.
         */
        public Builder replacePreset(int slot, MeetingToolbarCustomItem item) {
            operations.add(new Operation(OperationType.REPLACE, slot, requireItem(item)));
            return this;
        }

        public Builder insertAt(int position, MeetingToolbarCustomItem item) {
            operations.add(new Operation(OperationType.INSERT, position, requireItem(item)));
            return this;
        }

        /**
         * Checks operations in the order added: the item's own fields, then actionId uniqueness
         * across all operations, then the slot or position range. A slot may be replaced only
         * once, but several inserts may share a position. For example, replacePreset(2, a) then
         * replacePreset(2, b) fails on the second call, while two insertAt(5, ...) calls with
         * different actionIds build fine.
         */
        public MeetingToolbarConfig build() {
            Set<Integer> replacedSlots = new HashSet<>();
            Set<String> actionIds = new HashSet<>();
            for (Operation operation : operations) {
                operation.item.validate();
                if (!actionIds.add(operation.item.getActionId())) {
                    throw new IllegalArgumentException("duplicate actionId: " + operation.item.getActionId());
                }
                if (operation.type == OperationType.REPLACE) {
                    validateSlot(operation.target);
                    if (!replacedSlots.add(operation.target)) {
                        throw new IllegalArgumentException("preset slot replaced more than once: "
                                + operation.target);
                    }
                } else {
                    validatePosition(operation.target);
                }
            }
            return new MeetingToolbarConfig(operations);
        }

        private static MeetingToolbarCustomItem requireItem(MeetingToolbarCustomItem item) {
            if (item == null) {
                throw new IllegalArgumentException("toolbar item must not be null");
            }
            return item;
        }

        private static void validateSlot(int slot) {
            if (slot < SLOT_MICROPHONE || slot > SLOT_PARTICIPANTS) {
                throw new IllegalArgumentException("invalid preset slot: " + slot);
            }
        }

        private static void validatePosition(int position) {
            if (position < POSITION_BEFORE_MICROPHONE || position > POSITION_BEFORE_MORE) {
                throw new IllegalArgumentException("invalid insertion position: " + position);
            }
        }
    }
}
