/*
 * Separates one-handed from two-handed weapons; the class-level Lombok @Getter exposes label,
 * which toString also returns.
 */
package uk.co.solrotix.mirage.shared.game.items;

import lombok.Getter;

@Getter
public enum WeaponGrip {

    ONE_HANDED("One handed"),
    TWO_HANDED("Two handed");

    private final String label;

    WeaponGrip(final String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return label;
    }
}
