/*
 * Carries the figures worked out for a single item as plain public fields, filled by
 * ItemStatsCalculator; any figure not set stays 0 or false.
 */
package uk.co.solrotix.mirage.client.ui.component.itemflow.stats;

public final class ItemStats {
    /**
     * Set true only when the calculator is given no item; every number then stays 0.
     */
    public boolean empty;
    public int attack = 0;
    public int armour = 0;
    public int stamina = 0;
    public int melee = 0;
    public int distance = 0;
    public int magic = 0;
    public int defence = 0;
    public int spirit = 0;
    public float block = 0;
    public float accuracy = 0;
    public float crit = 0;
    public float handBonus = 0;
    public float shieldBonus = 0;
    public float nourishment = 0;
    public int healthRestored = 0;
    public int manaRestored = 0;
    public float physicalResistance = 0;
    public float fireResistance = 0;
    public float energyResistance = 0;
    public float poisonResistance = 0;
    public float iceResistance = 0;
    public float deathResistance = 0;
    public float holyResistance = 0;
    public float manaResistance = 0;
    public float omniResistance;
    public float potionBonus;
    public float leech;
    public float currencyFind;
    public float thorns;
    public float nourishmentBonus;
    public float capacity;
    public int hpRegen;
    public int manaRegen;
    public int armourBonus;
    /**
     * True when the item has an EMPOWERED slot, regardless of that slot's value.
     */
    public boolean empowered;

    public ItemStats() {
    }
}
