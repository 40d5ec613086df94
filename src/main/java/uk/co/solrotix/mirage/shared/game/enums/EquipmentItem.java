/*
 * Describes each wearable item by an item id, the character classes listed for it and five flat
 * bonuses to strength, melee, ranged, magic and defence. Each constant hands these to the
 * constructor, which wraps the class array in a list. No lookup methods are defined, so callers
 * read the public final fields directly. A static list of integer ids sits beside the constants.
 */
package uk.co.solrotix.mirage.shared.game.enums;

import java.util.Arrays;
import java.util.List;

import uk.co.solrotix.mirage.shared.game.CharacterClass;

public enum EquipmentItem {
    /**
     * NONE has the only negative item id and all five bonuses zero.
     */
    NONE(-1, new CharacterClass[]{CharacterClass.NONE}, 0, 0, 0, 0, 0),
    /**
     * Class-free items marked only with CharacterClass.NONE come first; BACKPACK adds nothing,
     * while the cape and wings add strength.
     */
    BACKPACK(93, new CharacterClass[]{CharacterClass.NONE}, 0, 0, 0, 0, 0),
    ROYAL_CAPE(133, new CharacterClass[]{CharacterClass.NONE}, 100, 0, 0, 0, 0),
    WINGS(148, new CharacterClass[]{CharacterClass.NONE}, 200, 0, 0, 0, 0),
    DEFENCE_100(68, new CharacterClass[]{CharacterClass.NONE}, 0, 0, 0, 0, 50),
    SMALL_GOLD_SHIELD(155, new CharacterClass[]{CharacterClass.NONE}, 0, 0, 0, 0, 100),
    /**
     * From here to MAGIC_100 each constant puts its value in one class-specific column instead of
     * strength; for example DISTANCE_50 adds 50 ranged and nothing else.
     */
    SRUSH_SWORD(157, new CharacterClass[]{CharacterClass.KNIGHT}, 0, 50, 0, 0, 0),
    MELEE_100(110, new CharacterClass[]{CharacterClass.KNIGHT}, 0, 100, 0, 0, 0),
    DISTANCE_50(156, new CharacterClass[]{CharacterClass.RANGER}, 0, 0, 50, 0, 0),
    DISTANCE_100(153, new CharacterClass[]{CharacterClass.RANGER}, 0, 0, 100, 0, 0),
    SRUSH_STAFF(158, new CharacterClass[]{CharacterClass.MAGE, CharacterClass.SHAMAN}, 0, 0, 0, 50, 0),
    MAGIC_100(140, new CharacterClass[]{CharacterClass.MAGE, CharacterClass.SHAMAN}, 0, 0, 0, 100, 0),
    /**
     * Knight items follow in rising strength order from 10 to 175, with GOLDEN_AXE and
     * ROYAL_SHIELD both at 100.
     */
    WOODEN_SWORD(99, new CharacterClass[]{CharacterClass.KNIGHT}, 10, 0, 0, 0, 0),
    AXE(109, new CharacterClass[]{CharacterClass.KNIGHT}, 20, 0, 0, 0, 0),
    SWORD(106, new CharacterClass[]{CharacterClass.KNIGHT}, 30, 0, 0, 0, 0),
    PIKE(129, new CharacterClass[]{CharacterClass.KNIGHT}, 40, 0, 0, 0, 0),
    CLASSIC_SWORD(38, new CharacterClass[]{CharacterClass.KNIGHT}, 50, 0, 0, 0, 0),
    RED_HILTED_SWORD(135, new CharacterClass[]{CharacterClass.KNIGHT}, 60, 0, 0, 0, 0),
    CLASSIC_AXE(39, new CharacterClass[]{CharacterClass.KNIGHT}, 70, 0, 0, 0, 0),
    BLUE_ANGLED_SWORD(136, new CharacterClass[]{CharacterClass.KNIGHT}, 80, 0, 0, 0, 0),
    GOLDEN_SWORD(95, new CharacterClass[]{CharacterClass.KNIGHT}, 90, 0, 0, 0, 0),
    GOLDEN_AXE(96, new CharacterClass[]{CharacterClass.KNIGHT}, 100, 0, 0, 0, 0),
    ROYAL_SHIELD(132, new CharacterClass[]{CharacterClass.KNIGHT}, 100, 0, 0, 0, 0),
    DEMONIC_SWORD(151, new CharacterClass[]{CharacterClass.KNIGHT}, 110, 0, 0, 0, 0),
    RETRIBUTION_AXE(142, new CharacterClass[]{CharacterClass.KNIGHT}, 120, 0, 0, 0, 0),
    GIANT_SWORD(186, new CharacterClass[]{CharacterClass.KNIGHT}, 130, 0, 0, 0, 0),
    PURPLE_AXE(131, new CharacterClass[]{CharacterClass.KNIGHT}, 150, 0, 0, 0, 0),
    GIANT_PALADIN_SHIELD(146, new CharacterClass[]{CharacterClass.KNIGHT}, 175, 0, 0, 0, 0),
    /**
     * Ranger items run the same way, rising in strength from 10 up to 150.
     */
    BOW(108, new CharacterClass[]{CharacterClass.RANGER}, 10, 0, 0, 0, 0),
    LONGBOW(105, new CharacterClass[]{CharacterClass.RANGER}, 20, 0, 0, 0, 0),
    CLASSIC_BOW(40, new CharacterClass[]{CharacterClass.RANGER}, 30, 0, 0, 0, 0),
    LARGE_PRETTY_BOW(102, new CharacterClass[]{CharacterClass.RANGER}, 50, 0, 0, 0, 0),
    BLUE_BOW(137, new CharacterClass[]{CharacterClass.RANGER}, 60, 0, 0, 0, 0),
    CROSSBOW(103, new CharacterClass[]{CharacterClass.RANGER}, 70, 0, 0, 0, 0),
    RED_BOW(143, new CharacterClass[]{CharacterClass.RANGER}, 80, 0, 0, 0, 0),
    IRONBARK_BOW(144, new CharacterClass[]{CharacterClass.RANGER}, 90, 0, 0, 0, 0),
    GOLDEN_BOW(97, new CharacterClass[]{CharacterClass.RANGER}, 100, 0, 0, 0, 0),
    SHINY_BOW(185, new CharacterClass[]{CharacterClass.RANGER}, 110, 0, 0, 0, 0),
    ANGELIC_BOW(149, new CharacterClass[]{CharacterClass.RANGER}, 125, 0, 0, 0, 0),
    SILVER_CROSSBOW(98, new CharacterClass[]{CharacterClass.RANGER}, 150, 0, 0, 0, 0),
    /**
     * Staves listing both MAGE and SHAMAN rise in strength from 10 to 90, then continue at 100 and
     * 150.
     */
    STICK(107, new CharacterClass[]{CharacterClass.MAGE, CharacterClass.SHAMAN}, 10, 0, 0, 0, 0),
    WOODEN_STAFF(101, new CharacterClass[]{CharacterClass.MAGE, CharacterClass.SHAMAN}, 20, 0, 0, 0, 0),
    CLASSIC_STAFF(41, new CharacterClass[]{CharacterClass.MAGE, CharacterClass.SHAMAN}, 30, 0, 0, 0, 0),
    ICE_STAFF(100, new CharacterClass[]{CharacterClass.MAGE, CharacterClass.SHAMAN}, 40, 0, 0, 0, 0),
    BLUE_STAFF(138, new CharacterClass[]{CharacterClass.MAGE, CharacterClass.SHAMAN}, 50, 0, 0, 0, 0),
    RED_STAFF(139, new CharacterClass[]{CharacterClass.MAGE, CharacterClass.SHAMAN}, 60, 0, 0, 0, 0),
    GOLDEN_STAFF(94, new CharacterClass[]{CharacterClass.MAGE, CharacterClass.SHAMAN}, 70, 0, 0, 0, 0),
    BROOM(183, new CharacterClass[]{CharacterClass.MAGE, CharacterClass.SHAMAN}, 80, 0, 0, 0, 0),
    DECORATIVE_STAFF(141, new CharacterClass[]{CharacterClass.MAGE, CharacterClass.SHAMAN}, 90, 0, 0, 0, 0),
    /**
     * FIRE_STAFF and SHAMAN_ROD both give 100 strength, but their classes lists hold only MAGE and
     * only SHAMAN respectively, unlike the shared staves around them.
     */
    FIRE_STAFF(104, new CharacterClass[]{CharacterClass.MAGE}, 100, 0, 0, 0, 0),
    SHAMAN_ROD(145, new CharacterClass[]{CharacterClass.SHAMAN}, 100, 0, 0, 0, 0),
    EVIL_PURPLE_STAFF(147, new CharacterClass[]{CharacterClass.MAGE, CharacterClass.SHAMAN}, 150, 0, 0, 0, 0),
    /**
     * PAINT_BRUSH carries a strength bonus of 1000, far above any other constant, and is marked
     * with CharacterClass.NONE.
     */
    PAINT_BRUSH(163, new CharacterClass[]{CharacterClass.NONE}, 1000, 0, 0, 0, 0);

    /**
     * A fixed-size list of integer ids kept apart from the constants; nothing in this enum reads
     * it, and none of the constants' itemId values appear in it.
     */
    public static final List<Integer> itemIds = Arrays.asList(31501, 32183, 43825, 59539, 67263, 75305, 79284, 85111, 85112, 138797, 146943, 158180, 160072, 160161, 169377, 188191, 201413, 206336, 221877, 222422, 236582, 256807, 266928, 268557, 283153, 296967, 318153, 331221, 331902, 338338, 364664, 372454, 386017, 403219, 403762, 414420, 419081, 419285, 441609, 447362, 462186, 475196, 476235, 477865, 480744, 510825, 518320, 530592, 533697, 540896, 542534, 556395, 569853, 570276, 572981, 573660, 578117, 580750, 616961, 621256, 624675, 625247, 627655, 688509, 692179, 695656, 712649, 714324, 733242, 752769, 755239, 757212, 757793, 770740, 776450, 776502, 792917, 802408, 802589, 808134, 811855, 818267, 823700, 829445, 843026, 845489, 849711, 850437, 862961, 865466, 869948, 871617, 872642, 879045, 881496, 881820, 882843, 885272, 896339, 896658, 898813, 899018, 905732, 906466, 909570, 912987, 912988, 916931, 923189, 923837, 925679, 928500, 929000, 931151, 935521, 938798, 939622, 941815, 945699, 954676, 959459, 961137, 967144, 968628, 969675, 971879, 972421, 973810, 1);

    /**
     * Set per constant; -1 only for NONE.
     */
    public final int itemId;
    /**
     * Holds one or two classes per constant, in the order the array literal gives them.
     */
    public final List<CharacterClass> classes;
    /**
     * Across all constants at most one of the five bonus fields is nonzero.
     */
    public final int strengthBonus;
    public final int meleeBonus;
    public final int rangedBonus;
    public final int magicBonus;
    public final int defenceBonus;

    EquipmentItem(int itemId, CharacterClass[] classes, int strengthBonus, int meleeBonus, int rangedBonus, int magicBonus, int defenceBonus) {
        this.itemId = itemId;
        // Arrays.asList wraps the array without copying and yields a fixed-size list; each
        // constant passes its own array literal, so no two constants share a backing array.
        this.classes = Arrays.asList(classes);
        this.strengthBonus = strengthBonus;
        this.meleeBonus = meleeBonus;
        this.rangedBonus = rangedBonus;
        this.magicBonus = magicBonus;
        this.defenceBonus = defenceBonus;
    }
}
