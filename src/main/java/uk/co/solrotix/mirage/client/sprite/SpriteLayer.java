/*
 * Ranks sprite kinds by a layer number that rises in declaration order, and maps loot bag types to
 * their loot layers.
 */
package uk.co.solrotix.mirage.client.sprite;

import uk.co.solrotix.mirage.shared.game.LootBagType;

public enum SpriteLayer {
	LIQUID(20),
	VITALS_MODIFIER(25),
	BODY(30),
	LOOT_OPENED(40),
	LOOT_NORMAL(50),
	LOOT_EQUIPMENT(60),
	ATTACKER_TARGET_INDICATOR(70),
	CURRENT_TARGET_INDICATOR(80),
	PORTAL(90),
    CREATURE(100),
    CREATURE_BIG(110),
    DAMAGE_SPARK(120),
    PROJECTILE(130),
    SPELL_EFFECT(140);

    public int layer;
    
    private SpriteLayer(int layer) {
    	this.layer = layer;
    }

	/**
	 * A null lootBagType throws NullPointerException from the switch; any constant without a case
	 * returns LOOT_OPENED, the same result as LOOTED.
	 */
	public static SpriteLayer forLootBagType(LootBagType lootBagType) {
		switch (lootBagType) {
		    case NORMAL: return LOOT_NORMAL;
            case EQUIPMENT: return LOOT_EQUIPMENT;
            case LOOTED: return LOOT_OPENED;
		}
		return LOOT_OPENED;
	}
}
