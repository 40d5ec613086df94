/*
 * Defines nine slot constants valued 1 to 9 and keeps them in a private array, which the private
 * copy method hands out only as a clone.
 */
package uk.co.solrotix.mirage.shared.game;

public final class ControlComponent {

    public final static int slot1 = 1;
    public final static int slot2 = 2;
    public final static int slot3 = 3;
    public final static int slot4 = 4;
    public final static int slot5 = 5;
    public final static int slot6 = 6;
    public final static int slot7 = 7;
    public final static int slot8 = 8;
    public final static int slot9 = 9;

    private final static int[] allSlots = new int[] {
            slot1, slot2, slot3, slot4, slot5, slot6, slot7, slot8, slot9
    };

    /**
     * clone() returns a new int array on each call, so writes to the result leave allSlots
     * unchanged.
     */
    private final static int[] copyAllSlots() {
        return allSlots.clone();
    }
}
