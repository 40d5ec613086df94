/*
 * Catalogues appearance entries, each pairing an item id with a gender, a list of character
 * classes and a price. The constants are fixed at class load, and their declaration order matters.
 * forGenderAndClass uses that order to pick a starting appearance: shamans get a fixed entry, and
 * every other class gets the first class-free entry matching the gender.
 */
package uk.co.solrotix.mirage.shared.game.enums;

import java.util.Arrays;
import java.util.List;

import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.game.Gender;

public enum AppearanceItem {
	/**
	 * Each entry reads (item id, gender, classes, price). Moving an entry ahead of MALE_DEFAULT or
	 * FEMALE_DEFAULT would change what forGenderAndClass returns for that gender.
	 */
	MALE_DEFAULT(4, Gender.MALE, new CharacterClass[]{CharacterClass.NONE}, 0),
	MALE_ONE(5, Gender.MALE, new CharacterClass[]{CharacterClass.NONE}, 0),
	MALE_TWO(6, Gender.MALE, new CharacterClass[]{CharacterClass.NONE}, 0),
	MALE_THREE(7, Gender.MALE, new CharacterClass[]{CharacterClass.NONE}, 0),
	MALE_FOUR(8, Gender.MALE, new CharacterClass[]{CharacterClass.NONE}, 0),
	MALE_FIVE(9, Gender.MALE, new CharacterClass[]{CharacterClass.NONE}, 0),
	MALE_SIX(10, Gender.MALE, new CharacterClass[]{CharacterClass.NONE}, 0),
	MALE_SEVEN(11, Gender.MALE, new CharacterClass[]{CharacterClass.NONE}, 0),
	MALE_EIGHT(13, Gender.MALE, new CharacterClass[]{CharacterClass.NONE}, 0),
	MALE_NINE(-1, Gender.MALE, new CharacterClass[]{CharacterClass.NONE}, 0),
	POMPADOUR(134, Gender.MALE, new CharacterClass[]{CharacterClass.NONE}, 0),
	MESSY_MALE_HAIR(159, Gender.MALE, new CharacterClass[]{CharacterClass.NONE}, 50),
	MOHAWK_BEARD(152, Gender.MALE, new CharacterClass[]{CharacterClass.NONE}, 100),
	
	FEMALE_DEFAULT(81, Gender.FEMALE, new CharacterClass[]{CharacterClass.NONE}, 0),
	FEMALE_ONE(82, Gender.FEMALE, new CharacterClass[]{CharacterClass.NONE}, 0),
	FEMALE_TWO(83, Gender.FEMALE, new CharacterClass[]{CharacterClass.NONE}, 0),
	FEMALE_THREE(84, Gender.FEMALE, new CharacterClass[]{CharacterClass.NONE}, 0),
	FEMALE_FOUR(85, Gender.FEMALE, new CharacterClass[]{CharacterClass.NONE}, 0),
	FEMALE_FIVE(86, Gender.FEMALE, new CharacterClass[]{CharacterClass.NONE}, 0),
	FEMALE_SIX(87, Gender.FEMALE, new CharacterClass[]{CharacterClass.NONE}, 0),
	FEMALE_SEVEN(88, Gender.FEMALE, new CharacterClass[]{CharacterClass.NONE}, 0),
	FEMALE_EIGHT(89, Gender.FEMALE, new CharacterClass[]{CharacterClass.NONE}, 0),
	FEMALE_NINE(90, Gender.FEMALE, new CharacterClass[]{CharacterClass.NONE}, 0),
	SQUIDBOY_GIRL_HAIR(161, Gender.FEMALE, new CharacterClass[]{CharacterClass.NONE}, 0),
	SIDE_PIGTAIL(160, Gender.FEMALE, new CharacterClass[]{CharacterClass.NONE}, 0),
	BUN(179, Gender.FEMALE, new CharacterClass[]{CharacterClass.NONE}, 0),
	LONG_DOUBLE_PIGTAILS(162, Gender.FEMALE, new CharacterClass[]{CharacterClass.NONE}, 50),
	UWU_EARS(165, Gender.FEMALE, new CharacterClass[]{CharacterClass.NONE}, 100),
	
	/**
	 * These are the first Gender.NONE entries whose class list holds CharacterClass.NONE, so
	 * forGenderAndClass(Gender.NONE, KNIGHT) returns TOP_HAT.
	 */
	TOP_HAT(180, Gender.NONE, new CharacterClass[]{CharacterClass.NONE}, 50),
	JINGASA(167, Gender.NONE, new CharacterClass[]{CharacterClass.NONE}, 125),
	PAPER_BAG(187, Gender.NONE, new CharacterClass[]{CharacterClass.NONE}, 25),
	
	/**
	 * Class-tied entries hold no CharacterClass.NONE in their list, so the default scan in
	 * forGenderAndClass never returns them.
	 */
	KNIGHT_HELMET(37, Gender.NONE, new CharacterClass[]{CharacterClass.KNIGHT}, 40),
	SKULL(128, Gender.NONE, new CharacterClass[]{CharacterClass.KNIGHT}, 60),
	DRAGOON_HELMET(154, Gender.NONE, new CharacterClass[]{CharacterClass.KNIGHT}, 75),
	SKULL_HORNS(130, Gender.NONE, new CharacterClass[]{CharacterClass.KNIGHT}, 100),
	TUTONIC_HELMET(182, Gender.NONE, new CharacterClass[]{CharacterClass.KNIGHT}, 125),
	BARBARIAN_HELMET(177, Gender.NONE, new CharacterClass[]{CharacterClass.KNIGHT}, 150),
	
	RANGER_HAT(43, Gender.NONE, new CharacterClass[]{CharacterClass.RANGER}, 20),
	RANGER_EYEPATCH(92, Gender.NONE, new CharacterClass[]{CharacterClass.RANGER}, 30),
	BANDANA(166, Gender.NONE, new CharacterClass[]{CharacterClass.RANGER}, 40),
	SHERIFF_HAT(172, Gender.NONE, new CharacterClass[]{CharacterClass.RANGER}, 75),
	PIRATE_HAT(170, Gender.NONE, new CharacterClass[]{CharacterClass.RANGER}, 100),
	RANGER_CLOAK(175, Gender.NONE, new CharacterClass[]{CharacterClass.RANGER}, 150),
	
	SHAMAN_HAT(124, Gender.NONE, new CharacterClass[]{CharacterClass.SHAMAN}, 20),
	PENGUIN_HAT(174, Gender.NONE, new CharacterClass[]{CharacterClass.SHAMAN}, 30),
	CAT_HAT(169, Gender.NONE, new CharacterClass[]{CharacterClass.SHAMAN}, 40),
	DOG_HAT(173, Gender.NONE, new CharacterClass[]{CharacterClass.SHAMAN}, 75),
	FROG_HAT(171, Gender.NONE, new CharacterClass[]{CharacterClass.SHAMAN}, 100),
	PHOENIX_HAT(168, Gender.NONE, new CharacterClass[]{CharacterClass.SHAMAN}, 150),
	
	MAGE_HOOD(12, Gender.NONE, new CharacterClass[]{CharacterClass.MAGE}, 20),
	HORNS(176, Gender.NONE, new CharacterClass[]{CharacterClass.MAGE}, 30),
	RUNIC_MASK(150, Gender.NONE, new CharacterClass[]{CharacterClass.MAGE}, 40),
	STRAW_HAT(178, Gender.NONE, new CharacterClass[]{CharacterClass.MAGE}, 75),
	MAGE_HAT(44, Gender.NONE, new CharacterClass[]{CharacterClass.MAGE}, 100),
	KNIGHT_SQUID_HELMET(181, Gender.NONE, new CharacterClass[]{CharacterClass.MAGE}, 125),
	LOKI_HELMET(164, Gender.NONE, new CharacterClass[]{CharacterClass.MAGE}, 150),
	
	PUMPKIN(29, Gender.NONE, new CharacterClass[]{CharacterClass.NONE}, 0);
	
	public final int itemId;
	public final Gender gender;
	/**
	 * Arrays.asList yields a fixed-size list backed by the constructor's array, so the list cannot
	 * grow or shrink. Lookups with contains scan it linearly, which costs little for these
	 * one-element lists.
	 */
	public final List<CharacterClass> classes;
	public final int price;
	
	AppearanceItem(int itemId, Gender gender, CharacterClass[] classes, int price) {
		this.itemId = itemId;
		this.gender = gender;
		this.classes = Arrays.asList(classes);
		this.price = price;
	}
	
	/**
	 * Gender decides the family of the result; class matters only when it is SHAMAN. For example,
	 * (FEMALE, KNIGHT) skips the male entries and returns FEMALE_DEFAULT, while (FEMALE, SHAMAN)
	 * returns FEMALE_SEVEN.
	 */
	public static AppearanceItem forGenderAndClass(Gender gender, CharacterClass characterClass) {
		if (characterClass == CharacterClass.SHAMAN) {
			// Any gender other than MALE takes this branch's female choice, including Gender.NONE.
			return gender == Gender.MALE ? MALE_SEVEN : FEMALE_SEVEN;
		}
		
		// first item of this gender that is not tied to any class
		for (AppearanceItem item: AppearanceItem.values()) {
			if (item.gender == gender && item.classes.contains(CharacterClass.NONE)) {
				return item;
			}
		}
		
		// Reached only when no entry carries the given gender, for example a null gender, because
		// == against every constant then fails.
		return MALE_DEFAULT;
	}
}
