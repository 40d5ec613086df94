/*
 * Catalogue of purchasable scrolls, each identified by a string key and carrying an icon name,
 * title, promotional bonus text, effect text and description. fromKey resolves a key back to its
 * scroll. Lombok's @Getter supplies accessors for the six fields, and getTitle and getPrice add
 * two more. Multipliers and durations exist only as display text; nothing here computes or applies
 * a bonus.
 */
package uk.co.solrotix.mirage.shared.game;

import lombok.Getter;

/**
 * Generates public getKey, getIcon, getName, getBonus, getEffect and getDescription; getTitle
 * below returns the same value as getName.
 */
@Getter
public enum ScrollItem {
	
	/**
	 * Arguments are key, icon, name, bonus, effect and description. Keys follow type.scroll.count,
	 * and all packs of one type share an icon; for example, all five experience packs use
	 * consumable-0.
	 */
	EXPERIENCE_SCROLL_1("experience.scroll.1", "consumable-0", "Experience Scroll", "", "125% Experience", "A one use scroll that can be activated to provide a realm-wide experience bonus for one hour. Realm wide bonuses affect everyone playing and are announced as events in the chat upon activation. Scrolls can be traded with other players, deposited in the bank, and can be used whenever and wherever you like. Scrolls are consumed upon activation."),
	/**
	 * Within each group only the single-scroll row has a description; the multi-scroll packs leave
	 * it empty.
	 */
	EXPERIENCE_SCROLL_3("experience.scroll.3", "consumable-0", "Experience Scroll x 3", "", "125% Experience", ""),
	EXPERIENCE_SCROLL_5("experience.scroll.5", "consumable-0", "Experience Scroll x 5", "", "125% Experience", ""),
	/**
	 * bonus holds the free-extra text. It is set only on the x10 and x25 packs and is empty
	 * everywhere else.
	 */
	EXPERIENCE_SCROLL_10("experience.scroll.10", "consumable-0", "Experience Scroll x 10", "+ 1 free!", "125% Experience", ""),
	EXPERIENCE_SCROLL_25("experience.scroll.25", "consumable-0", "Experience Scroll x 25", "+ 3 free!", "125% Experience", ""),
	
	SKILL_SCROLL_1("skill.scroll.1", "consumable-3", "Skill Scroll", "", "150% Skill Training", "A one use scroll that can be activated to provide a realm-wide skill training bonus for one hour. Realm wide bonuses affect everyone playing and are announced as events in the chat upon activation. Scrolls can be traded with other players, deposited in the bank, and can be used whenever and wherever you like. Scrolls are consumed upon activation."),
	SKILL_SCROLL_3("skill.scroll.3", "consumable-3", "Skill Scroll x 3", "", "150% Skill Training", ""),
	SKILL_SCROLL_5("skill.scroll.5", "consumable-3", "Skill Scroll x 5", "", "150% Skill Training", ""),
	SKILL_SCROLL_10("skill.scroll.10", "consumable-3", "Skill Scroll x 10", "+ 1 free!", "150% Skill Training", ""),
	SKILL_SCROLL_25("skill.scroll.25", "consumable-3", "Skill Scroll x 25", "+ 3 free!", "150% Skill Training", ""),
	
	POTION_SCROLL_1("potion.scroll.1", "consumable-5", "Potion Scroll", "", "150% Potion Effectiveness", "A one use scroll that can be activated to provide a realm-wide potion effectiveness bonus for one hour. Realm wide bonuses affect everyone playing and are announced as events in the chat upon activation. Scrolls can be traded with other players, deposited in the bank, and can be used whenever and wherever you like. Scrolls are consumed upon activation."),
	POTION_SCROLL_3("potion.scroll.3", "consumable-5", "Potion Scroll x 3", "", "150% Potion Effectiveness", ""),
	POTION_SCROLL_5("potion.scroll.5", "consumable-5", "Potion Scroll x 5", "", "150% Potion Effectiveness", ""),
	POTION_SCROLL_10("potion.scroll.10", "consumable-5", "Potion Scroll x 10", "+ 1 free!", "150% Potion Effectiveness", ""),
	POTION_SCROLL_25("potion.scroll.25", "consumable-5", "Potion Scroll x 25", "+ 3 free!", "150% Potion Effectiveness", ""),
	
	CURRENCY_SCROLL_1("currency.scroll.1", "consumable-2", "Currency Scroll", "", "150% Currency Drops", "A one use scroll that can be activated to provide a realm-wide currency drop bonus for one hour. Realm wide bonuses affect everyone playing and are announced as events in the chat upon activation. Scrolls can be traded with other players, deposited in the bank, and can be used whenever and wherever you like. Scrolls are consumed upon activation."),
	CURRENCY_SCROLL_3("currency.scroll.3", "consumable-2", "Currency Scroll x 3", "", "150% Currency Drops", ""),
	CURRENCY_SCROLL_5("currency.scroll.5", "consumable-2", "Currency Scroll x 5", "", "150% Currency Drops", ""),
	CURRENCY_SCROLL_10("currency.scroll.10", "consumable-2", "Currency Scroll x 10", "+ 1 free!", "150% Currency Drops", ""),
	CURRENCY_SCROLL_25("currency.scroll.25", "consumable-2", "Currency Scroll x 25", "+ 3 free!", "150% Currency Drops", ""),
	
	DROP_SCROLL_1("drop.scroll.1", "consumable-7", "Drop Rate Scroll", "", "200% Item Drop Rate", "A one use scroll that can be activated to provide a realm-wide item drop rate bonus for one hour. Realm wide bonuses affect everyone playing and are announced as events in the chat upon activation. Scrolls can be traded with other players, deposited in the bank, and can be used whenever and wherever you like. Scrolls are consumed upon activation."),
	DROP_SCROLL_3("drop.scroll.3", "consumable-7", "Drop Rate Scroll x 3", "", "200% Item Drop Rate", ""),
	DROP_SCROLL_5("drop.scroll.5", "consumable-7", "Drop Rate Scroll x 5", "", "200% Item Drop Rate", ""),
	DROP_SCROLL_10("drop.scroll.10", "consumable-7", "Drop Rate Scroll x 10", "+ 1 free!", "200% Item Drop Rate", ""),
	DROP_SCROLL_25("drop.scroll.25", "consumable-7", "Drop Rate Scroll x 25", "+ 3 free!", "200% Item Drop Rate", ""),
	
	/**
	 * Gender and rename scrolls come only as singles and, unlike the bonus scrolls, have an empty
	 * description.
	 */
	GENDER_SCROLL_1("gender.scroll.1", "consumable-11", "Change Hero Gender Scroll", "", "Change Hero Gender", ""),
	RENAME_SCROLL_1("rename.scroll.1", "consumable-9", "Rename Hero Scroll", "", "Rename Hero", ""),
	
	
	/**
	 * The key ends in .1 although the constant name has no count suffix. fromKey matches on the
	 * key string, so lookups must use heroslot.scroll.1.
	 */
	HERO_SLOT_SCROLL("heroslot.scroll.1", "consumable-8", "Hero Slot Scroll", "", "+1 Hero Slot", "A one use scroll that can be activated to permanently upgrade your account with an additional hero slot. Scrolls can be traded with other players, deposited in the bank, and can be used whenever and wherever you like. Scrolls are consumed upon activation."),
	/**
	 * Effect text scales at 30 days per scroll: x3 is +90, x5 is +150 and x10 is +300.
	 */
	SUPPORTER_SCROLL_1("supporter.scroll.1", "consumable-1", "Supporter Scroll", "", "+30 Days", "A one use scroll that can be activated to grant your account +30 days of supporter status. Supporters are given 100 extra bank slots, 50 more friend slots, a gold star to distinguish them as a supporter, access to ferries, and access to level 85+ content. This scroll is here if you want to access everything the game has to offer. Scrolls can be traded with other players, deposited in the bank, and can be used whenever and wherever you like. Scrolls are consumed upon activation."),
	SUPPORTER_SCROLL_3("supporter.scroll.3", "consumable-1", "Supporter Scroll x 3", "", "+90 Days", ""),
	SUPPORTER_SCROLL_5("supporter.scroll.5", "consumable-1", "Supporter Scroll x 5", "", "+150 Days", ""),
	SUPPORTER_SCROLL_10("supporter.scroll.10", "consumable-1", "Supporter Scroll x 10", "+ 1 free!", "+300 Days", "");
	
	/**
	 * All six are set from string literals, so none is null; fromKey calls equals on key, which
	 * therefore cannot throw.
	 */
	private final String key;
	private final String icon;
	private final String name;
	private final String bonus;
	private final String effect;
	private final String description;

	private ScrollItem(String key, String icon, String name, String bonus, String effect, String description) {
		this.key = key;
		this.icon = icon;
		this.name = name;
		this.bonus = bonus;
		this.effect = effect;
		this.description = description;
	}
	
	/**
	 * Compares exactly and case-sensitively over a copy of values(). An unknown or null argument
	 * matches nothing and returns null; for example, "skill.scroll.3" gives SKILL_SCROLL_3 while
	 * "Skill.Scroll.3" gives null.
	 */
	public static ScrollItem fromKey(String key) {
		for(ScrollItem si : ScrollItem.values().clone()) if(si.key.equals(key)) return si;
		return null;
	}

	/**
	 * Returns the display name, identical to getName().
	 */
	public final String getTitle() {
		return name;
	}

	/**
	 * The price label shown beside a scroll in the store. Prices come from the store the scrolls are
	 * bought in, not from this enum, so it is empty here.
	 */
	public final String getPrice() {
		return "";
	}
}
