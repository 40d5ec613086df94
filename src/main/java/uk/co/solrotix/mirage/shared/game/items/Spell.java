/*
 * Defines the game's fixed spell table as enum constants, each built by one positional constructor
 * that stores an id, an optional base rank, display texts, level, cost, cooldown, allowed classes,
 * incantation, six flags, school, extra-target count, required weapons and a weapon-damage flag.
 * Lombok generates most of the getters, and handwritten methods add lookup by id, resolve a rank
 * to its base, and expose the cooldown, level and incantation under further names. Callers find
 * spells by numeric id through fromId, which scans a cached copy of values(), and print them by
 * display name through toString. Every field is final and set once during class initialisation, so
 * no call order is needed.
 */
package uk.co.solrotix.mirage.shared.game.items;

import java.util.Arrays;
import java.util.List;

import lombok.Getter;

import uk.co.solrotix.mirage.shared.game.AttackStyle;
import uk.co.solrotix.mirage.shared.game.CharacterClass;

/**
 * Constant order matters: a constant may name another as its base only if that one is declared
 * higher up, because Java rejects a simple-name reference to a later enum constant inside an
 * earlier one's initializer. Rank entries therefore always follow their base. Declaration order is
 * also the order in which fromId scans.
 */
public enum Spell {
    /**
     * NONE is an ordinary constant with id 0, class CharacterClass.NONE and 1337 for level, cost
     * and cooldown. fromId(0) therefore returns NONE, not null. Its base is null, so
     * getBaseSpell() returns NONE itself. toString() yields "Unknown", so the printed text differs
     * from the constant name.
     */
    NONE(0, null, "Unknown", "How has this happened then :(",
            1337, 1337,
            1337f,
            new CharacterClass[]{
                    CharacterClass.NONE
            }, "Securis",
            true, true, true,
            false, false, false, null, null, new WeaponType[0],
            false),

    /**
     * Arguments are positional. Here the six flags map to needsTarget=true, hasAreaEffect=true,
     * isOffensive=true, isSelfTargeted=false, instant=false and free=false. They are followed by a
     * null school, null extraTargets, a BOW-only weapon list and usesWeaponDamage=true. The nulls
     * reach callers unchanged through the Lombok getters.
     */
    SPLIT_SHOT(
            11,
            null,
            "Split Shot",
            "Fire an arrow dealing 150% attack power at the target and one other nearby enemy",
            10,
            105,
            10f,
            new CharacterClass[]{
                    CharacterClass.RANGER
            },
            "Geminus", true, true, true,
            false, false, false, null, null, new WeaponType[]{WeaponType.BOW}, true
    ),

    /**
     * Passes false for needsTarget, hasAreaEffect and isOffensive, and leaves school and
     * extraTargets null. The empty WeaponType array becomes an empty requiredWeapons list rather
     * than null. Its display text "Heal" is shared with HEAL_RUNE further down, so toString()
     * cannot tell the two apart, while fromId(12) and fromId(6022) can.
     */
    HEAL(
            12,
            null,
            "Heal",
            "Heal yourself or an ally for 500% attack power",
            10,
            75,
            10f,
            new CharacterClass[]{CharacterClass.MAGE},
            "Sano",
            false,
            false,
            true,
            false,
            false,
            false,
            null,
            null,
            new WeaponType[0],
            false
    ),
    /**
     * Heads a three-entry chain: this entry has a null base, and the 1001 and 1002 entries name it
     * as theirs, so getBaseSpell() on any of the three returns this constant. Every CONJURE_ row
     * in the table uses the same flags: false for needsTarget, hasAreaEffect and isOffensive, then
     * true for isSelfTargeted, instant and free, with school MAGIC and null extraTargets. This
     * mana chain is the only conjure chain that allows both MAGE and SHAMAN.
     */
    CONJURE_LIGHT_MANA_MISSILE(
            1000,
            null,
            "Conjure Light Mana Missile",
            "Conjure a light mana missile rune with 3 charges. Consumes 1 blank rune.",
            10,
            100,
            60f,
            new CharacterClass[]{
                    CharacterClass.MAGE,
                    CharacterClass.SHAMAN
            },
            "Partum Em Minima",
            false, false, false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    /**
     * A rank names the chain's first entry directly, not the previous rank. getBaseSpell() follows
     * only one link, so that direct link is what makes it return the root. Along this chain the
     * level rises 10, 50, 75 and the cost 100, 200, 400, while the cooldown stays at 60f.
     */
    CONJURE_MANA_MISSILE(
            1001,
            CONJURE_LIGHT_MANA_MISSILE,
            "Conjure Mana Missile",
            "Conjure a mana missile rune with 2 charges. Consumes 1 blank rune.",
            50,
            200,
            60f,
            new CharacterClass[]{
                    CharacterClass.MAGE,
                    CharacterClass.SHAMAN
            },
            "Partum Em",
            false, false, false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    /**
     * getCooldown(), getDuration() and getCastTime() all return the one stored float. Each of them
     * answers 60f here, and editing this one argument changes all three readings together.
     */
    CONJURE_HEAVY_MANA_MISSILE(
            1002,
            CONJURE_LIGHT_MANA_MISSILE,
            "Conjure Heavy Mana Missile",
            "Conjure a heavy mana missile rune with 1 charge. Consumes 1 blank rune.",
            75,
            400,
            60f,
            new CharacterClass[]{
                    CharacterClass.MAGE,
                    CharacterClass.SHAMAN
            },
            "Partum Em Gravis",
            false, false, false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    /**
     * Tracing the trailing arguments: true, true, true, false, true, false sets needsTarget,
     * hasAreaEffect and isOffensive, clears isSelfTargeted, sets instant and clears free. Then
     * come school MAGIC, extraTargets 1, requiredWeapons [STAFF, ROD] in that order, and
     * usesWeaponDamage false. Its base is null, so it heads the chain that EXPLOSION_RANK_1 and
     * EXPLOSION_RANK_2 join further down.
     */
    EXPLOSION(
            2000,
            null,
            "Explosion",
            "Unleash your equipped weapon's energy in a targeted explosion dealing 100% weapon damage.", 25, 75, 30f,
            new CharacterClass[]{
                    CharacterClass.MAGE
            }, "Eversio",
            true, true, true, false, true, false, AttackStyle.MAGIC, 1, new WeaponType[]{
            WeaponType.STAFF,
            WeaponType.ROD
    }, false
    ),

    /**
     * Heads the MAGE-only ice chain. The 2002 and 2003 entries name it as base, the level climbs
     * 15, 35, 60 and the cost 100, 200, 400, while the cooldown holds at 60f.
     */
    CONJURE_LIGHT_ICE_MISSILE(
            2001,
            null,
            "Conjure Light Ice Missile",
            "Conjure a light ice missile rune with 3 charges. Consumes 1 blank rune.",
            15,
            100,
            60f,
            new CharacterClass[]{
                    CharacterClass.MAGE
            },
            "Partum Glacio Minima", false, false, false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    /**
     * A rank differs from its base only in id, base link, texts, level, cost and incantation.
     * Classes, flags, school and weapons are repeated by hand in each rank, so a flag change must
     * be copied to every entry of the chain to keep them alike.
     */
    CONJURE_ICE_MISSILE(
            2002,
            CONJURE_LIGHT_ICE_MISSILE,
            "Conjure Ice Missile",
            "Conjure an ice missile rune with 2 charges. Consumes 1 blank rune.",
            35,
            200,
            60f,
            new CharacterClass[]{
                    CharacterClass.MAGE
            },
            "Partum Glacio", false, false, false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    CONJURE_HEAVY_ICE_MISSILE(
            2003,
            CONJURE_LIGHT_ICE_MISSILE,
            "Conjure Heavy Ice Missile",
            "Conjure a heavy ice missile rune with 1 charge. Consumes 1 blank rune.",
            60,
            400,
            60f,
            new CharacterClass[]{
                    CharacterClass.MAGE
            },
            "Partum Glacio Gravis", false, false, false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    /**
     * Heads the MAGE-only fire chain with 2005 and 2006 as its ranks. The level goes 20, 40, 65
     * and the cost 100, 200, 400, each with a 60f cooldown.
     */
    CONJURE_LIGHT_FIRE_MISSILE(
            2004,
            null,
            "Conjure Light Fire Missile",
            "Conjure a light fire missile rune with 3 charges. Consumes 1 blank rune.",
            20,
            100,
            60f,
            new CharacterClass[]{
                    CharacterClass.MAGE
            },
            "Partum Ignis Minima", false, false, false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    CONJURE_FIRE_MISSILE(
            2005,
            CONJURE_LIGHT_FIRE_MISSILE,
            "Conjure Fire Missile",
            "Conjure a fire missile rune with 2 charges. Consumes 1 blank rune.",
            40,
            200,
            60f,
            new CharacterClass[]{
                    CharacterClass.MAGE
            },
            "Partum Ignis", false, false, false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    CONJURE_HEAVY_FIRE_MISSILE(
            2006,
            CONJURE_LIGHT_FIRE_MISSILE,
            "Conjure Heavy Fire Missile",
            "Conjure a heavy fire missile rune with 1 charge. Consumes 1 blank rune.",
            65,
            400,
            60f,
            new CharacterClass[]{
                    CharacterClass.MAGE
            },
            "Partum Ignis Gravis", false, false, false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    /**
     * Heads the MAGE-only energy chain with 2008 and 2009 as ranks. The level goes 25, 45, 70 and
     * the cost 100, 200, 400.
     */
    CONJURE_LIGHT_ENERGY_MISSILE(
            2007,
            null,
            "Conjure Light Energy Missile",
            "Conjure a light energy missile rune with 3 charges. Consumes 1 blank rune.",
            25,
            100,
            60f,
            new CharacterClass[]{
                    CharacterClass.MAGE
            },
            "Partum Vis Minima", false, false, false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    CONJURE_ENERGY_MISSILE(
            2008,
            CONJURE_LIGHT_ENERGY_MISSILE,
            "Conjure Energy Missile",
            "Conjure an energy missile rune with 2 charges. Consumes 1 blank rune.",
            45,
            200,
            60f,
            new CharacterClass[]{
                    CharacterClass.MAGE
            },
            "Partum Vis", false, false, false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    CONJURE_HEAVY_ENERGY_MISSILE(
            2009,
            CONJURE_LIGHT_ENERGY_MISSILE,
            "Conjure Heavy Energy Missile",
            "Conjure a heavy energy missile rune with 1 charge. Consumes 1 blank rune.",
            70,
            400,
            60f,
            new CharacterClass[]{
                    CharacterClass.MAGE
            },
            "Partum Vis Gravis", false, false, false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    /**
     * Heads the death chain with 2011 and 2012 as ranks. The level goes 30, 55, 100 and the cost
     * 400, 800, 1500, and the cooldown of 600f is ten times the 60f used by the other missile
     * conjures.
     */
    CONJURE_LIGHT_DEATH_MISSILE(
            2010,
            null,
            "Conjure Light Death Missile",
            "Conjure a light death missile rune with 3 charges. Consumes 1 blank rune.",
            30,
            400,
            600f,
            new CharacterClass[]{
                    CharacterClass.MAGE
            },
            "Partum Nex Minima", false, false, false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    CONJURE_DEATH_MISSILE(
            2011,
            CONJURE_LIGHT_DEATH_MISSILE,
            "Conjure Death Missile",
            "Conjure a death missile rune with 2 charges. Consumes 1 blank rune.",
            55,
            800,
            600f,
            new CharacterClass[]{
                    CharacterClass.MAGE
            },
            "Partum Nex", false, false, false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    CONJURE_HEAVY_DEATH_MISSILE(
            2012,
            CONJURE_LIGHT_DEATH_MISSILE,
            "Conjure Heavy Death Missile",
            "Conjure a heavy death missile rune with 1 charge. Consumes 1 blank rune.",
            100,
            1500,
            600f,
            new CharacterClass[]{
                    CharacterClass.MAGE
            },
            "Partum Nex Gravis", false, false, false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    /**
     * The flags trace to needsTarget, hasAreaEffect and isOffensive true, isSelfTargeted false,
     * instant true and free false. School and extraTargets are null and the weapon list is empty,
     * so it lists no required weapon.
     */
    MIND_GAMES(2013, null, "Mind Games", "Confuse the target, disengaging and causing them to strike out wildly at another attacker or retreat. " +
            "Only works on targets attacking you or a party member. Does not affect players.", 10, 50, 15f, new CharacterClass[]{
            CharacterClass.MAGE,
            CharacterClass.SHAMAN
    }, "Confundo", true, true, true, false, true, false, null, null, new WeaponType[0], false
    ),

    /**
     * Heads a four-entry chain in which the three RANK entries name it as base. The level goes 5,
     * 20, 30, 45 and the cost 10, 15, 20, 25, all with a 4f cooldown and the STAFF, ROD weapon
     * list.
     */
    ELEMENTAL_STRIKE(
            2014,
            null,
            "Elemental Strike",
            "Unleash your equipped weapon's energy in a targeted strike dealing 25% weapon damage.", 5, 10, 4f,
            new CharacterClass[]{
                    CharacterClass.MAGE
            }, "Incutio",
            true, true, true, false, true, false, AttackStyle.MAGIC, 1, new WeaponType[]{
            WeaponType.STAFF,
            WeaponType.ROD
    }, false
    ),

    /**
     * getBaseSpell() returns ELEMENTAL_STRIKE here, so grouping by base treats all four Elemental
     * Strike entries as one. fromId still tells them apart by ids 2014 to 2017.
     */
    ELEMENTAL_STRIKE_RANK_1(
            2015,
            ELEMENTAL_STRIKE,
            "Elemental Strike (Rank 1)",
            "Unleash your equipped weapon's energy in a targeted strike dealing 50% weapon damage.", 20, 15, 4f,
            new CharacterClass[]{
                    CharacterClass.MAGE
            }, "Incutio Potius",
            true, true, true, false, true, false, AttackStyle.MAGIC, 1, new WeaponType[]{
            WeaponType.STAFF,
            WeaponType.ROD
    }, false
    ),

    ELEMENTAL_STRIKE_RANK_2(
            2016,
            ELEMENTAL_STRIKE,
            "Elemental Strike (Rank 2)",
            "Unleash your equipped weapon's energy in a targeted strike dealing 75% weapon damage.", 30, 20, 4f,
            new CharacterClass[]{
                    CharacterClass.MAGE
            }, "Incutio Amplius",
            true, true, true, false, true, false, AttackStyle.MAGIC, 1, new WeaponType[]{
            WeaponType.STAFF,
            WeaponType.ROD
    }, false
    ),

    ELEMENTAL_STRIKE_RANK_3(
            2017,
            ELEMENTAL_STRIKE,
            "Elemental Strike (Rank 3)",
            "Unleash your equipped weapon's energy in a targeted strike dealing 100% weapon damage.", 45, 25, 4f,
            new CharacterClass[]{
                    CharacterClass.MAGE
            }, "Incutio Magis",
            true, true, true, false, true, false, AttackStyle.MAGIC, 1, new WeaponType[]{
            WeaponType.STAFF,
            WeaponType.ROD
    }, false
    ),

    /**
     * Names EXPLOSION as base even though other entries sit between the two; only declaration
     * before this point is required. Across the three Explosion entries the level runs 25, 40, 50
     * and the cost 75, 100, 125.
     */
    EXPLOSION_RANK_1(
            2018,
            EXPLOSION,
            "Explosion (Rank 1)",
            "Unleash your equipped weapon's energy in a targeted explosion dealing 200% weapon damage.", 40, 100, 30f,
            new CharacterClass[]{
                    CharacterClass.MAGE
            }, "Eversio Plas",
            true, true, true, false, true, false, AttackStyle.MAGIC, 1, new WeaponType[]{
            WeaponType.STAFF,
            WeaponType.ROD
    }, false
    ),

    EXPLOSION_RANK_2(
            2019,
            EXPLOSION,
            "Explosion (Rank 2)",
            "Unleash your equipped weapon's energy in a targeted explosion dealing 300% weapon damage.", 50, 125, 30f,
            new CharacterClass[]{
                    CharacterClass.MAGE
            }, "Eversio Praeter",
            true, true, true, false, true, false, AttackStyle.MAGIC, 1, new WeaponType[]{
            WeaponType.STAFF,
            WeaponType.ROD
    }, false
    ),

    /**
     * A conjure entry despite the _RUNE suffix: it has cost 400, the conjure flag pattern, and
     * prints "Conjure Light Heal". With 3001 and 3002 it forms a SHAMAN-only chain with level 30,
     * 55, 100, cost 400, 800, 1500 and a 300f cooldown.
     */
    CONJURE_LIGHT_HEALING_RUNE(
            3000,
            null,
            "Conjure Light Heal",
            "Conjure a light healing rune with 3 charges. Consumes 1 blank rune.",
            30,
            400,
            300f,
            new CharacterClass[]{
                    CharacterClass.SHAMAN
            },
            "Partum Sana",
            false, false, false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    CONJURE_HEALING_RUNE(
            3001,
            CONJURE_LIGHT_HEALING_RUNE,
            "Conjure Heal",
            "Conjure a healing rune with 2 charges. Consumes 1 blank rune.",
            55,
            800,
            300f,
            new CharacterClass[]{
                    CharacterClass.SHAMAN
            },
            "Partum Consano",
            false, false, false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    CONJURE_HEAVY_HEALING_RUNE(
            3002,
            CONJURE_LIGHT_HEALING_RUNE,
            "Conjure Heavy Heal",
            "Conjure a heavy healing rune with 1 charge. Consumes 1 blank rune.",
            100,
            1500,
            300f,
            new CharacterClass[]{
                    CharacterClass.SHAMAN
            },
            "Partum Percuro",
            false, false, false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    /**
     * Heads the SHAMAN-only physical chain with 3004 and 3005. The level goes 15, 35, 60 and the
     * cost 100, 200, 400.
     */
    CONJURE_LIGHT_PHYSICAL_MISSILE(
            3003,
            null,
            "Conjure Light Physical Missile",
            "Conjure a light physical missile rune with 3 charges. Consumes 1 blank rune.",
            15,
            100,
            60f,
            new CharacterClass[]{
                    CharacterClass.SHAMAN
            },
            "Partum Petram Minima", false, false, false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    CONJURE_PHYSICAL_MISSILE(
            3004,
            CONJURE_LIGHT_PHYSICAL_MISSILE,
            "Conjure Physical Missile",
            "Conjure a physical missile rune with 2 charges. Consumes 1 blank rune.",
            35,
            200,
            60f,
            new CharacterClass[]{
                    CharacterClass.SHAMAN
            },
            "Partum Petram", false, false, false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    CONJURE_HEAVY_PHYSICAL_MISSILE(
            3005,
            CONJURE_LIGHT_PHYSICAL_MISSILE,
            "Conjure Heavy Physical Missile",
            "Conjure a heavy physical missile rune with 1 charge. Consumes 1 blank rune.",
            60,
            400,
            60f,
            new CharacterClass[]{
                    CharacterClass.SHAMAN
            },
            "Partum Petram Gravis", false, false, false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    CONJURE_LIGHT_HOLY_MISSILE(
            3006,
            null,
            "Conjure Light Holy Missile",
            "Conjure a light holy missile rune with 3 charges. Consumes 1 blank rune.",
            25,
            100,
            60f,
            new CharacterClass[]{
                    CharacterClass.SHAMAN
            },
            "Partum Sanctus Minima", false, false, false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    CONJURE_HOLY_MISSILE(
            3007,
            CONJURE_LIGHT_ENERGY_MISSILE,
            "Conjure Holy Missile",
            "Conjure a holy missile rune with 2 charges. Consumes 1 blank rune.",
            45,
            200,
            60f,
            new CharacterClass[]{
                    CharacterClass.SHAMAN
            },
            "Partum Sanctus", false, false, false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    CONJURE_HEAVY_HOLY_MISSILE(
            3008,
            CONJURE_LIGHT_ENERGY_MISSILE,
            "Conjure Heavy Holy Missile",
            "Conjure a heavy holy missile rune with 1 charge. Consumes 1 blank rune.",
            70,
            400,
            60f,
            new CharacterClass[]{
                    CharacterClass.SHAMAN
            },
            "Partum Sanctus Gravis", false, false, false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    /**
     * Heads the SHAMAN-only nature chain with 3010 and 3011. The level goes 20, 40, 65 and the
     * cost 100, 200, 400.
     */
    CONJURE_LIGHT_NATURE_MISSILE(
            3009,
            null,
            "Conjure Light Nature Missile",
            "Conjure a light nature missile rune with 3 charges. Consumes 1 blank rune.",
            20,
            100,
            60f,
            new CharacterClass[]{
                    CharacterClass.SHAMAN
            },
            "Partum Fel Minima", false, false, false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    CONJURE_NATURE_MISSILE(
            3010,
            CONJURE_LIGHT_NATURE_MISSILE,
            "Conjure Nature Missile",
            "Conjure a nature missile rune with 2 charges. Consumes 1 blank rune.",
            40,
            200,
            60f,
            new CharacterClass[]{
                    CharacterClass.SHAMAN
            },
            "Partum Fel", false, false, false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    CONJURE_HEAVY_NATURE_MISSILE(
            3011,
            CONJURE_LIGHT_NATURE_MISSILE,
            "Conjure Heavy Nature Missile",
            "Conjure a heavy nature missile rune with 1 charge. Consumes 1 blank rune.",
            65,
            400,
            60f,
            new CharacterClass[]{
                    CharacterClass.SHAMAN
            },
            "Partum Fel Gravis", false, false, false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    /**
     * The flags trace to needsTarget false, hasAreaEffect and isOffensive true, isSelfTargeted
     * false, instant true and free false. requiredWeapons keeps the order ROD, STAFF, MACE. The
     * three rank entries name this one as base, with level 5, 20, 30, 45 and cost 30, 60, 90, 120.
     */
    HEALING_HANDS(
            3012,
            null,
            "Healing Hands",
            "Heal yourself or an ally for 100% magic power.", 5, 30, 7f,
            new CharacterClass[]{
                    CharacterClass.SHAMAN
            }, "Refectio Infirmis",
            false, true, true, false, true, false, AttackStyle.MAGIC, 1, new WeaponType[]{
            WeaponType.ROD,
            WeaponType.STAFF,
            WeaponType.MACE
    }, false
    ),

    HEALING_HANDS_RANK_ONE(
            3013,
            HEALING_HANDS,
            "Healing Hands (Rank 1)",
            "Heal yourself or an ally for 200% magic power.", 20, 60, 7f,
            new CharacterClass[]{
                    CharacterClass.SHAMAN
            }, "Refectio",
            false, true, true, false, true, false, AttackStyle.MAGIC, 1, new WeaponType[]{
            WeaponType.ROD,
            WeaponType.STAFF,
            WeaponType.MACE
    }, false
    ),

    HEALING_HANDS_RANK_TWO(
            3014,
            HEALING_HANDS,
            "Healing Hands (Rank 2)",
            "Heal yourself or an ally for 300% magic power.", 30, 90, 7f,
            new CharacterClass[]{
                    CharacterClass.SHAMAN
            }, "Refectio Fortis",
            false, true, true, false, true, false, AttackStyle.MAGIC, 1, new WeaponType[]{
            WeaponType.ROD,
            WeaponType.STAFF,
            WeaponType.MACE
    }, false
    ),

    HEALING_HANDS_RANK_THREE(
            3015,
            HEALING_HANDS,
            "Healing Hands (Rank 3)",
            "Heal yourself or an ally for 400% magic power.", 45, 120, 7f,
            new CharacterClass[]{
                    CharacterClass.SHAMAN
            }, "Refectio Infirmo",
            false, true, true, false, true, false, AttackStyle.MAGIC, 1, new WeaponType[]{
            WeaponType.ROD,
            WeaponType.STAFF,
            WeaponType.MACE
    }, false
    ),

    /**
     * Every flag is false except instant. The four entries of this chain run level 25, 40, 50, 70
     * and cost 120, 180, 240, 300, each with a 15f cooldown and the ROD, STAFF, MACE list.
     */
    DIVINE_INTERVENTION(
            3016,
            null,
            "Divine Intervention",
            "Heal yourself and all allies in range for 200% magic power.", 25, 120, 15f,
            new CharacterClass[]{
                    CharacterClass.SHAMAN
            }, "Divinus",
            false, false, false, false, true, false, AttackStyle.MAGIC, 1, new WeaponType[]{
            WeaponType.ROD,
            WeaponType.STAFF,
            WeaponType.MACE
    }, false
    ),

    DIVINE_INTERVENTION_RANK_ONE(
            3017,
            DIVINE_INTERVENTION,
            "Divine Intervention (Rank 1)",
            "Heal yourself and all allies in range for 300% magic power.", 40, 180, 15f,
            new CharacterClass[]{
                    CharacterClass.SHAMAN
            }, "Divinus Fortis",
            false, false, false, false, true, false, AttackStyle.MAGIC, 1, new WeaponType[]{
            WeaponType.ROD,
            WeaponType.STAFF,
            WeaponType.MACE
    }, false
    ),

    DIVINE_INTERVENTION_RANK_TWO(
            3018,
            DIVINE_INTERVENTION,
            "Divine Intervention (Rank 2)",
            "Heal yourself and all allies in range for 400% magic power.", 50, 240, 15f,
            new CharacterClass[]{
                    CharacterClass.SHAMAN
            }, "Divinus Gravis",
            false, false, false, false, true, false, AttackStyle.MAGIC, 1, new WeaponType[]{
            WeaponType.ROD,
            WeaponType.STAFF,
            WeaponType.MACE
    }, false
    ),

    DIVINE_INTERVENTION_RANK_THREE(
            3019,
            DIVINE_INTERVENTION,
            "Divine Intervention (Rank 3)",
            "Heal yourself and all allies in range for 500% magic power.", 70, 300, 15f,
            new CharacterClass[]{
                    CharacterClass.SHAMAN
            }, "Divinus Ultimus",
            false, false, false, false, true, false, AttackStyle.MAGIC, 1, new WeaponType[]{
            WeaponType.ROD,
            WeaponType.STAFF,
            WeaponType.MACE
    }, false
    ),

    /**
     * The constant name and the display text differ: toString() gives "Throwing Axe", while
     * CHALLENGING_THROW_RANK_1 prints "Challenging Throw". This entry leaves school null and
     * requires no weapon, unlike the MELEE knight entries that follow.
     */
    CHALLENGING_THROW(
            4000,
            null,
            "Throwing Axe",
            "Throw an axe at the target dealing 25% damage.", 5, 20, 6f,
            new CharacterClass[]{
                    CharacterClass.KNIGHT
            }, "Animus",
            true, true, true, false, true, false, null, null, new WeaponType[0], false
    ),

    /**
     * The knight MELEE entries pass true, true, false for needsTarget, hasAreaEffect and
     * isOffensive, then false, true, false, with SWORD, AXE, MACE as weapons and extraTargets 1.
     * The Whirlwind chain runs level 25, 40, 50 and cost 50, 75, 100.
     */
    WHIRLWIND(
            4001,
            null,
            "Whirlwind",
            "Swing your equipped weapon 360 degrees dealing 100% damage to all enemies directly around you.", 25, 50, 30f,
            new CharacterClass[]{
                    CharacterClass.KNIGHT
            }, "Vortice",
            true, true, false, false, true, false, AttackStyle.MELEE, 1, new WeaponType[]{
            WeaponType.SWORD,
            WeaponType.AXE,
            WeaponType.MACE
    }, false
    ),

    /**
     * Heads a chain whose ranks 4004 and 4005 are declared after EXECUTE. The level goes 10, 20,
     * 30 and the cost 10, 15, 20, with a 4f cooldown throughout.
     */
    DEVASTATE(
            4002,
            null,
            "Devastate",
            "Hit your target with your equipped weapon for 30% damage.", 10, 10, 4f,
            new CharacterClass[]{
                    CharacterClass.KNIGHT
            }, "Evasto",
            true, true, false, false, true, false, AttackStyle.MELEE, 1, new WeaponType[]{
            WeaponType.SWORD,
            WeaponType.AXE,
            WeaponType.MACE
    }, false
    ),

    /**
     * Heads a two-entry chain with EXECUTE_RANK_1, running level 15 then 45 and cost 50 then 75,
     * with a 15f cooldown.
     */
    EXECUTE(
            4003,
            null,
            "Execute",
            "Execute the target with your equipped weapon for 300% damage. Only usable on targets with less than 20% health.", 15, 50, 15f,
            new CharacterClass[]{
                    CharacterClass.KNIGHT
            }, "Exequor",
            true, true, false, false, true, false, AttackStyle.MELEE, 1, new WeaponType[]{
            WeaponType.SWORD,
            WeaponType.AXE,
            WeaponType.MACE
    }, false
    ),

    DEVASTATE_RANK_1(
            4004,
            DEVASTATE,
            "Devastate (Rank 1)",
            "Hit your target with your equipped weapon for 50% damage.", 20, 15, 4f,
            new CharacterClass[]{
                    CharacterClass.KNIGHT
            }, "Evasto Fortis",
            true, true, false, false, true, false, AttackStyle.MELEE, 1, new WeaponType[]{
            WeaponType.SWORD,
            WeaponType.AXE,
            WeaponType.MACE
    }, false
    ),

    DEVASTATE_RANK_2(
            4005,
            DEVASTATE,
            "Devastate (Rank 2)",
            "Hit your target with your equipped weapon for 75% damage.", 30, 20, 4f,
            new CharacterClass[]{
                    CharacterClass.KNIGHT
            }, "Evasto Firmus",
            true, true, false, false, true, false, AttackStyle.MELEE, 1, new WeaponType[]{
            WeaponType.SWORD,
            WeaponType.AXE,
            WeaponType.MACE
    }, false
    ),

    /**
     * Names CHALLENGING_THROW as base, so getBaseSpell() maps it back to the "Throwing Axe" entry.
     * It asks for level 35 and cost 30, and keeps the 6f cooldown and null school.
     */
    CHALLENGING_THROW_RANK_1(
            4006,
            CHALLENGING_THROW,
            "Challenging Throw",
            "Throw an axe at the target dealing 25% damage and forcing it to focus on you. Does not taunt players.", 35, 30, 6f,
            new CharacterClass[]{
                    CharacterClass.KNIGHT
            }, "Animus Attentus",
            true, true, true, false, true, false, null, null, new WeaponType[0], false
    ),

    WHIRLWIND_RANK_1(
            4007,
            WHIRLWIND,
            "Whirlwind (Rank 1)",
            "Swing your equipped weapon 360 degrees dealing 200% damage to all enemies directly around you.", 40, 75, 30f,
            new CharacterClass[]{
                    CharacterClass.KNIGHT
            }, "Vortice Potens",
            true, true, false, false, true, false, AttackStyle.MELEE, 1, new WeaponType[]{
            WeaponType.SWORD,
            WeaponType.AXE,
            WeaponType.MACE
    }, false
    ),

    WHIRLWIND_RANK_2(
            4008,
            WHIRLWIND,
            "Whirlwind (Rank 2)",
            "Swing your equipped weapon 360 degrees dealing 300% damage to all enemies directly around you.", 50, 100, 30f,
            new CharacterClass[]{
                    CharacterClass.KNIGHT
            }, "Vortice Brutus",
            true, true, false, false, true, false, AttackStyle.MELEE, 1, new WeaponType[]{
            WeaponType.SWORD,
            WeaponType.AXE,
            WeaponType.MACE
    }, false
    ),

    EXECUTE_RANK_1(
            4009,
            EXECUTE,
            "Execute (Rank 1)",
            "Execute the target with your equipped weapon for 400% damage. Only usable on targets with less than 20% health.", 45, 75, 15f,
            new CharacterClass[]{
                    CharacterClass.KNIGHT
            }, "Exequor Finalem",
            true, true, false, false, true, false, AttackStyle.MELEE, 1, new WeaponType[]{
            WeaponType.SWORD,
            WeaponType.AXE,
            WeaponType.MACE
    }, false
    ),

    /**
     * usesWeaponDamage is true here, and in this table that flag is set only on RANGER entries.
     * School is DISTANCE and the weapon list is BOW, CROSSBOW. The Volley chain runs level 10, 25,
     * 45 and cost 20, 30, 40.
     */
    VOLLEY(
            5000,
            null,
            "Volley",
            "Fire 3 arrows in rapid succession, each arrow deals 20% attack power and can crit.", 10, 20, 6f,
            new CharacterClass[]{
                    CharacterClass.RANGER
            }, "Plures",
            true, true, true, false, true, false, AttackStyle.DISTANCE, 1, new WeaponType[]{
            WeaponType.BOW, WeaponType.CROSSBOW
    }, true
    ),

    /**
     * The arrow conjures form no chain: each of the twelve passes a null base, so getBaseSpell()
     * returns the entry itself. From wooden to royal the level rises from 5 to 90 and the cost
     * from 15 to 65 in steps of 5, all with a 60f cooldown.
     */
    CONJURE_WOODEN_ARROWS(
            5001,
            null,
            "Conjure Wooden Arrows",
            "Conjure 35 wooden arrows.",
            5,
            15,
            60f,
            new CharacterClass[]{
                    CharacterClass.RANGER
            },
            "Partum Ligna Telum",
            false, false,
            false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    CONJURE_STONE_ARROWS(
            5002,
            null,
            "Conjure Stone Arrows",
            "Conjure 35 stone arrows.",
            10,
            20,
            60f,
            new CharacterClass[]{
                    CharacterClass.RANGER
            },
            "Partum Lapis Telum",
            false, false,
            false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    CONJURE_FLINT_ARROWS(
            5003,
            null,
            "Conjure Flint Arrows",
            "Conjure 35 flint arrows.",
            15,
            25,
            60f,
            new CharacterClass[]{
                    CharacterClass.RANGER
            },
            "Partum Silex Telum",
            false, false,
            false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    CONJURE_TIN_ARROWS(
            5004,
            null,
            "Conjure Tin Arrows",
            "Conjure 35 tin arrows.",
            20,
            30,
            60f,
            new CharacterClass[]{
                    CharacterClass.RANGER
            },
            "Partum Stagni Telum",
            false, false,
            false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    CONJURE_IRON_ARROWS(
            5005,
            null,
            "Conjure Iron Arrows",
            "Conjure 35 iron arrows.",
            30,
            35,
            60f,
            new CharacterClass[]{
                    CharacterClass.RANGER
            },
            "Partum Ferrum Telum",
            false, false,
            false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    CONJURE_ELVEN_ARROWS(
            5006,
            null,
            "Conjure Elven Arrows",
            "Conjure 35 elven arrows.",
            40,
            40,
            60f,
            new CharacterClass[]{
                    CharacterClass.RANGER
            },
            "Partum Edhel Telum",
            false, false,
            false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    CONJURE_PEARL_ARROWS(
            5007,
            null,
            "Conjure Pearl Arrows",
            "Conjure 35 pearl arrows.",
            50,
            45,
            60f,
            new CharacterClass[]{
                    CharacterClass.RANGER
            },
            "Partum Baca Telum",
            false, false,
            false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    CONJURE_SPIKED_ARROWS(
            5008,
            null,
            "Conjure Spiked Arrows",
            "Conjure 35 spiked arrows.",
            60,
            50,
            60f,
            new CharacterClass[]{
                    CharacterClass.RANGER
            },
            "Partum Spica Telum",
            false, false,
            false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    CONJURE_MYTHRIL_ARROWS(
            5009,
            null,
            "Conjure Mythril Arrows",
            "Conjure 35 mythril arrows.",
            70,
            55,
            60f,
            new CharacterClass[]{
                    CharacterClass.RANGER
            },
            "Partum Mythril Telum",
            false, false,
            false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    CONJURE_DIAMOND_ARROWS(
            5010,
            null,
            "Conjure Diamond Arrows",
            "Conjure 35 diamond arrows.",
            80,
            60,
            60f,
            new CharacterClass[]{
                    CharacterClass.RANGER
            },
            "Partum Adamas Telum",
            false, false,
            false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    CONJURE_ROYAL_ARROWS(
            5011,
            null,
            "Conjure Royal Arrows",
            "Conjure 35 royal arrows.",
            90,
            65,
            60f,
            new CharacterClass[]{
                    CharacterClass.RANGER
            },
            "Partum Regius Telum",
            false, false,
            false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    /**
     * The display text is the singular "Conjure Chaos Arrow". Level 100, cost 1000 and a 600f
     * cooldown break the steady progression of the other arrow entries.
     */
    CONJURE_CHAOS_ARROWS(
            5012,
            null,
            "Conjure Chaos Arrow",
            "Conjure a chaos arrow.",
            100,
            1000,
            600f,
            new CharacterClass[]{
                    CharacterClass.RANGER
            },
            "Partum Atrox Telum",
            false, false,
            false,
            true, true, true, AttackStyle.MAGIC, null, new WeaponType[0], false
    ),

    /**
     * With one argument per line the positional order is easy to see. After the incantation come
     * needsTarget, hasAreaEffect, isOffensive, isSelfTargeted, instant and free, then school (null
     * here), extraTargets (null), the weapon list and usesWeaponDamage.
     */
    CONCUSSIVE_SHOT(
            5013,
            null,
            "Concussive Shot",
            "Concuss the target, disengaging and causing them to strike out wildly at another attacker or retreat. " +
                    "Only works on targets attacking you or a party member. " +
                    "Does not affect players.", 15, 50, 15f,
            new CharacterClass[]{
                    CharacterClass.RANGER
            },
            "Peturbo",
            true,
            true,
            true,
            false,
            true,
            false,
            null,
            null,
            new WeaponType[]{
                    WeaponType.BOW,
                    WeaponType.CROSSBOW
            },
            true
    ),

    /**
     * Heads a two-entry chain with HEADSHOT_RANK_1, running level 20 then 35 and cost 50 then 75,
     * with a 15f cooldown and DISTANCE school.
     */
    HEADSHOT(
            5014,
            null,
            "Headshot",
            "Headshot the target with an arrow for 300% damage. Only usable on targets with less than 20% health.", 20, 50, 15f,
            new CharacterClass[]{
                    CharacterClass.RANGER
            }, "Exactus",
            true, true, true, false, true, false, AttackStyle.DISTANCE, 1, new WeaponType[]{
            WeaponType.BOW, WeaponType.CROSSBOW
    }, true
    ),

    VOLLEY_RANK_1(
            5015,
            VOLLEY,
            "Volley (Rank 1)",
            "Fire 3 arrows in rapid succession, each arrow deals 40% attack power and can crit.", 25, 30, 6f,
            new CharacterClass[]{
                    CharacterClass.RANGER
            }, "Plures Fuga",
            true, true, true, false, true, false, AttackStyle.DISTANCE, 1, new WeaponType[]{
            WeaponType.BOW, WeaponType.CROSSBOW
    }, true
    ),

    VOLLEY_RANK_2(
            5016,
            VOLLEY,
            "Volley (Rank 2)",
            "Fire 3 arrows in rapid succession, each arrow deals 60% attack power and can crit.", 45, 40, 6f,
            new CharacterClass[]{
                    CharacterClass.RANGER
            }, "Plures Velox",
            true, true, true, false, true, false, AttackStyle.DISTANCE, 1, new WeaponType[]{
            WeaponType.BOW, WeaponType.CROSSBOW
    }, true
    ),

    HEADSHOT_RANK_1(
            5017,
            HEADSHOT,
            "Headshot (Rank 1)",
            "Headshot the target with an arrow for 400% damage. Only usable on targets with less than 20% health.", 35, 75, 15f,
            new CharacterClass[]{
                    CharacterClass.RANGER
            }, "Exactus Acredo",
            true, true, true, false, true, false, AttackStyle.DISTANCE, 1, new WeaponType[]{
            WeaponType.BOW, WeaponType.CROSSBOW
    }, true
    ),

    /**
     * Prints "Scatter Shot" rather than a text derived from the constant name. The chain with its
     * two ranks runs level 30, 40, 50 and cost 75, 90, 100, each with a 30f cooldown.
     */
    SCATTER(
            5018,
            null,
            "Scatter Shot",
            "Fire an arrow at all enemies close to your target, each arrow deals 100% weapon damage.", 30, 75, 30f,
            new CharacterClass[]{
                    CharacterClass.RANGER
            }, "Discedo",
            true, true, true, false, true, false, AttackStyle.DISTANCE, 1, new WeaponType[]{
            WeaponType.BOW, WeaponType.CROSSBOW
    }, true
    ),

    SCATTER_RANK_1(
            5019,
            SCATTER,
            "Scatter Shot (Rank 1)",
            "Fire an arrow at all enemies close to your target, each arrow deals 175% weapon damage.", 40, 90, 30f,
            new CharacterClass[]{
                    CharacterClass.RANGER
            }, "Discedo Atrox",
            true, true, true, false, true, false, AttackStyle.DISTANCE, 1, new WeaponType[]{
            WeaponType.BOW, WeaponType.CROSSBOW
    }, true
    ),

    SCATTER_RANK_2(
            5020,
            SCATTER,
            "Scatter Shot (Rank 2)",
            "Fire an arrow at all enemies close to your target, each arrow deals 250% weapon damage.", 50, 100, 30f,
            new CharacterClass[]{
                    CharacterClass.RANGER
            }, "Discedo Ferox",
            true, true, true, false, true, false, AttackStyle.DISTANCE, 1, new WeaponType[]{
            WeaponType.BOW, WeaponType.CROSSBOW
    }, true
    ),

    /**
     * The entries from id 6000 upward pass an empty description and cost 0. The missile entries
     * among them use level 25, 50, 75 for light, normal and heavy, a 5f cooldown, and flags
     * setting needsTarget, hasAreaEffect and isOffensive while clearing the other three. School
     * and extraTargets are null for all of these.
     */
    LIGHT_MANA_MISSILE_RUNE(
            6000,
            null,
            "Light Mana Missile",
            "",
            25,
            0,
            5f,
            new CharacterClass[]{
                    CharacterClass.MAGE,
                    CharacterClass.SHAMAN
            },
            "Em Minima",
            true, true, true, false, false, false, null, null, new WeaponType[0], false
    ),

    MANA_MISSILE_RUNE(
            6001,
            null,
            "Mana Missile",
            "",
            50,
            0,
            5f,
            new CharacterClass[]{
                    CharacterClass.MAGE,
                    CharacterClass.SHAMAN
            },
            "Em",
            true, true, true, false, false, false, null, null, new WeaponType[0], false
    ),

    HEAVY_MANA_MISSILE_RUNE(
            6002,
            null,
            "Heavy Mana Missile",
            "",
            75,
            0,
            5f,
            new CharacterClass[]{
                    CharacterClass.MAGE,
                    CharacterClass.SHAMAN
            },
            "Em Gravis",
            true, true, true, false, false, false, null, null, new WeaponType[0], false
    ),

    LIGHT_ICE_MISSILE_RUNE(
            6003,
            null,
            "Light Ice Missile",
            "",
            25,
            0,
            5f,
            new CharacterClass[]{
                    CharacterClass.MAGE,
                    CharacterClass.SHAMAN
            },
            "Glacio Minima",
            true, true, true, false, false, false, null, null, new WeaponType[0], false
    ),

    ICE_MISSILE_RUNE(
            6004,
            null,
            "Ice Missile",
            "",
            50,
            0,
            5f,
            new CharacterClass[]{
                    CharacterClass.MAGE,
                    CharacterClass.SHAMAN
            },
            "Glacio",
            true, true, true, false, false, false, null, null, new WeaponType[0], false
    ),

    HEAVY_ICE_MISSILE_RUNE(
            6005,
            null,
            "Heavy Ice Missile",
            "",
            75,
            0,
            5f,
            new CharacterClass[]{
                    CharacterClass.MAGE,
                    CharacterClass.SHAMAN
            },
            "Glacio Gravis",
            true, true, true, false, false, false, null, null, new WeaponType[0], false
    ),

    LIGHT_FIRE_MISSILE_RUNE(
            6006,
            null,
            "Light Fire Missile",
            "",
            25,
            0,
            5f,
            new CharacterClass[]{
                    CharacterClass.MAGE,
                    CharacterClass.SHAMAN
            },
            "Ignis Minima",
            true, true, true, false, false, false, null, null, new WeaponType[0], false
    ),

    FIRE_MISSILE_RUNE(
            6007,
            null,
            "Fire Missile",
            "",
            50,
            0,
            5f,
            new CharacterClass[]{
                    CharacterClass.MAGE,
                    CharacterClass.SHAMAN
            },
            "Ignis",
            true, true, true, false, false, false, null, null, new WeaponType[0], false
    ),

    HEAVY_FIRE_MISSILE_RUNE(
            6008,
            null,
            "Heavy Fire Missile",
            "",
            75,
            0,
            5f,
            new CharacterClass[]{
                    CharacterClass.MAGE,
                    CharacterClass.SHAMAN
            },
            "Ignis Gravis",
            true, true, true, false, false, false, null, null, new WeaponType[0], false
    ),

    /**
     * The constant says POISON while the display text says "Light Nature Missile". A search by
     * toString() for the word in the constant name therefore finds nothing, and fromId(6009) is
     * the way to reach it.
     */
    LIGHT_POISON_MISSILE_RUNE(
            6009,
            null,
            "Light Nature Missile",
            "",
            25,
            0,
            5f,
            new CharacterClass[]{
                    CharacterClass.MAGE,
                    CharacterClass.SHAMAN
            },
            "Fel Minima",
            true, true, true, false, false, false, null, null, new WeaponType[0], false
    ),

    POISON_MISSILE_RUNE(
            6010,
            null,
            "Nature Missile",
            "",
            50,
            0,
            5f,
            new CharacterClass[]{
                    CharacterClass.MAGE,
                    CharacterClass.SHAMAN
            },
            "Fel",
            true, true, true, false, false, false, null, null, new WeaponType[0], false
    ),

    HEAVY_POISON_MISSILE_RUNE(
            6011,
            null,
            "Heavy Nature Missile",
            "",
            75,
            0,
            5f,
            new CharacterClass[]{
                    CharacterClass.MAGE,
                    CharacterClass.SHAMAN
            },
            "Fel Gravis",
            true, true, true, false, false, false, null, null, new WeaponType[0], false
    ),

    LIGHT_ENERGY_MISSILE_RUNE(
            6012,
            null,
            "Light Energy Missile",
            "",
            25,
            0,
            5f,
            new CharacterClass[]{
                    CharacterClass.MAGE,
                    CharacterClass.SHAMAN
            },
            "Vis Minima",
            true, true, true, false, false, false, null, null, new WeaponType[0], false
    ),

    ENERGY_MISSILE_RUNE(
            6013,
            null,
            "Energy Missile",
            "",
            50,
            0,
            5f,
            new CharacterClass[]{
                    CharacterClass.MAGE,
                    CharacterClass.SHAMAN
            },
            "Vis",
            true, true, true, false, false, false, null, null, new WeaponType[0], false
    ),

    HEAVY_ENERGY_MISSILE_RUNE(
            6014,
            null,
            "Heavy Energy Missile",
            "",
            75,
            0,
            5f,
            new CharacterClass[]{
                    CharacterClass.MAGE,
                    CharacterClass.SHAMAN
            },
            "Vis Gravis",
            true, true, true, false, false, false, null, null, new WeaponType[0], false
    ),

    /**
     * The three death missile entries use a 10f cooldown instead of the 5f used by the other
     * missile entries from 6000 upward, so getDuration() and getCastTime() also answer 10f for
     * them.
     */
    LIGHT_DEATH_MISSILE_RUNE(
            6015,
            null,
            "Light Death Missile",
            "",
            25,
            0,
            10f,
            new CharacterClass[]{
                    CharacterClass.MAGE,
                    CharacterClass.SHAMAN
            },
            "Nex Minima",
            true, true, true, false, false, false, null, null, new WeaponType[0], false
    ),

    DEATH_MISSILE_RUNE(
            6016,
            LIGHT_DEATH_MISSILE_RUNE,
            "Death Missile",
            "",
            50,
            0,
            10f,
            new CharacterClass[]{
                    CharacterClass.MAGE,
                    CharacterClass.SHAMAN
            },
            "Nex",
            true, true, true, false, false, false, null, null, new WeaponType[0], false
    ),

    HEAVY_DEATH_MISSILE_RUNE(
            6017,
            LIGHT_DEATH_MISSILE_RUNE,
            "Heavy Death Missile",
            "",
            75,
            0,
            10f,
            new CharacterClass[]{
                    CharacterClass.MAGE,
                    CharacterClass.SHAMAN
            },
            "Nex Gravis",
            true, true, true, false, false, false, null, null, new WeaponType[0], false
    ),

    LIGHT_PHYSICAL_MISSILE_RUNE(
            6018,
            null,
            "Light Physical Missile",
            "",
            25,
            0,
            5f,
            new CharacterClass[]{
                    CharacterClass.MAGE,
                    CharacterClass.SHAMAN
            },
            "Petram Minima",
            true, true, true, false, false, false, null, null, new WeaponType[0], false
    ),

    PHYSICAL_MISSILE_RUNE(
            6019,
            null,
            "Physical Missile",
            "",
            50,
            0,
            5f,
            new CharacterClass[]{
                    CharacterClass.MAGE,
                    CharacterClass.SHAMAN
            },
            "Petram",
            true, true, true, false, false, false, null, null, new WeaponType[0], false
    ),

    HEAVY_PHYSICAL_MISSILE_RUNE(
            6020,
            null,
            "Heavy Physical Missile",
            "",
            75,
            0,
            5f, new CharacterClass[]{
            CharacterClass.MAGE,
            CharacterClass.SHAMAN
    }, "Petram Gravis",
            true, true, true, false, false, false, null, null, new WeaponType[0], false
    ),

    /**
     * The heal entries from 6000 upward pass false, true, true for the first three flags. This is
     * the only entry in the table open to all four of MAGE, SHAMAN, KNIGHT and RANGER. Across the
     * three heal entries the level goes 15, 30, 70.
     */
    LIGHT_HEAL_RUNE(
            6021,
            null,
            "Light Heal",
            "",
            15,
            0,
            5f,
            new CharacterClass[]{
                    CharacterClass.MAGE,
                    CharacterClass.SHAMAN,
                    CharacterClass.KNIGHT,
                    CharacterClass.RANGER
            },
            "Sana",
            false, true, true, false, false, false, null, null, new WeaponType[0], false
    ),

    /**
     * Prints "Heal", the same text as the HEAL entry with id 12. Any lookup keyed on display text
     * would collide, so use fromId(6022) or the constant.
     */
    HEAL_RUNE(
            6022,
            null,
            "Heal",
            "",
            30,
            0,
            5f,
            new CharacterClass[]{
                    CharacterClass.MAGE,
                    CharacterClass.SHAMAN
            },
            "Consano",
            false, true, true, false, false, false, null, null, new WeaponType[0], false
    ),

    STRONG_HEAL_RUNE(
            6023,
            null,
            "Strong Heal",
            "",
            70,
            0,
            5f,
            new CharacterClass[]{
                    CharacterClass.MAGE,
                    CharacterClass.SHAMAN
            },
            "Percuro",
            false, true, true, false, false, false, null, null, new WeaponType[0], false
    ),

    LIGHT_HOLY_MISSILE_RUNE(
            6024,
            null,
            "Light Holy Missile",
            "",
            25,
            0,
            5f,
            new CharacterClass[]{
                    CharacterClass.MAGE,
                    CharacterClass.SHAMAN
            },
            "Sanctus Minima",
            true, true, true, false, false, false, null, null, new WeaponType[0], false
    ),

    HOLY_MISSILE_RUNE(
            6025,
            null,
            "Holy Missile",
            "",
            50,
            0,
            5f,
            new CharacterClass[]{
                    CharacterClass.MAGE,
                    CharacterClass.SHAMAN
            },
            "Sanctus",
            true, true, true, false, false, false, null, null, new WeaponType[0], false
    ),

    HEAVY_HOLY_MISSILE_RUNE(
            6026,
            null,
            "Heavy Holy Missile",
            "",
            75,
            0,
            5f,
            new CharacterClass[]{
                    CharacterClass.MAGE,
                    CharacterClass.SHAMAN
            },
            "Sanctus Gravis",
            true, true, true, false, false, false, null, null, new WeaponType[0], false
    ),

    /**
     * The lone semicolon ends the constant list. A new constant goes before it with a trailing
     * comma like the rest, and its id should differ from every existing one because fromId returns
     * the first match.
     */
    ;

    /**
     * The numeric key that fromId searches. Since fromId returns the first constant with a match,
     * a repeated id would make the later constant unreachable by id.
     */
    @Getter
    private final int id;
    /**
     * Null for an entry that starts its own chain. It has no Lombok getter, so reads go through
     * getBaseSpell(), which turns null into the constant itself.
     */
    private final Spell baseSpell;
    @Getter
    private final String displayName;
    @Getter
    private final String description;
    /**
     * Returned unchanged by getLevel(), getMagicRequirement() and getRequiredTier(). For example,
     * ELEMENTAL_STRIKE_RANK_2 answers 30 from all three.
     */
    @Getter
    private final int level;
    /**
     * Zero for each entry from id 6000 upward. Elsewhere it ranges from 10 to 1500, apart from the
     * 1337 on NONE.
     */
    @Getter
    private final int cost;
    /**
     * The only float per spell. getCooldown(), getDuration() and getCastTime() all return it, for
     * example 600f for each conjure death missile entry.
     */
    @Getter
    private final float cooldown;
    /**
     * Built by Arrays.asList, so the list is fixed-size: add or remove throws
     * UnsupportedOperationException, and set writes through to the array behind it.
     */
    @Getter
    private final List<CharacterClass> allowedClasses;
    /**
     * Exposed twice, as getIncantation() from Lombok and as the handwritten getTarget().
     */
    @Getter
    private final String incantation;
    /**
     * For a boolean field Lombok names the getter isNeedsTarget(). The handwritten needsTarget()
     * returns the same value under the field's own name.
     */
    @Getter
    private final boolean needsTarget;
    private final boolean hasAreaEffect;
    private final boolean isOffensive;
    private final boolean isSelfTargeted;
    /**
     * Lombok generates isInstant() for this boolean field.
     */
    @Getter
    private final boolean instant;
    /**
     * Lombok generates isFree() for this boolean field. The conjure entries set it even though
     * their cost is non-zero.
     */
    @Getter
    private final boolean free;
    /**
     * May be null, for example on HEAL, MIND_GAMES and the entries from 6000 upward. getSchool()
     * passes the null through, so callers must check for it.
     */
    @Getter
    private final AttackStyle school;
    /**
     * Boxed so it can be null, and every constant here passes either null or 1. Unboxing a null
     * result of getExtraTargets() into an int throws NullPointerException.
     */
    @Getter
    private final Integer extraTargets;
    /**
     * Never null for any constant here, because each one passes an array; new WeaponType[0] yields
     * an empty list. The weapons keep the order they are written in.
     */
    @Getter
    private final List<WeaponType> requiredWeapons;
    private final boolean usesWeaponDamage;
    /**
     * Cached once because values() returns a fresh copy of the array on every call. Static
     * initialisers run in text order after the constants, so values() is already complete when
     * this line runs.
     */
    private static final Spell[] VALUES = values();

    /**
     * All arguments are positional, and the six booleans after the incantation sit side by side.
     * Swapping two of them in a constant still compiles but silently changes which flags are set,
     * so keep to the order needsTarget, hasAreaEffect, isOffensive, isSelfTargeted, instant, free.
     */
    Spell(int id,
            Spell baseSpell,
            String displayName,
            String description,
            int level,
            int cost,
            float cooldown,
            CharacterClass[] allowedClasses,
            String incantation, boolean needsTarget, boolean hasAreaEffect, boolean isOffensive, boolean isSelfTargeted, boolean instant, boolean free, AttackStyle school,
            Integer extraTargets,
            WeaponType[] requiredWeapons,
            boolean usesWeaponDamage) {
        this.id = id;
        this.displayName = displayName;
        this.description = description;
        this.level = level;
        this.cost = cost;
        this.cooldown = cooldown;
        // Arrays.asList wraps the given array rather than copying it, so the list and the array
        // share their elements.
        this.allowedClasses = Arrays.asList(allowedClasses);
        this.incantation = incantation;
        this.needsTarget = needsTarget;
        this.hasAreaEffect = hasAreaEffect;
        this.isOffensive = isOffensive;
        this.isSelfTargeted = isSelfTargeted;
        this.instant = instant;
        this.free = free;
        // Stored as given, null included. Null is resolved on read in getBaseSpell(), because a
        // constant cannot pass itself to its own constructor without a compile-time self-reference
        // error.
        this.baseSpell = baseSpell;
        this.school = school;
        this.extraTargets = extraTargets;
        // The same fixed-size wrapping as allowedClasses. An empty array gives an empty list,
        // which callers can iterate without a null check.
        this.requiredWeapons = Arrays.asList(requiredWeapons);
        this.usesWeaponDamage = usesWeaponDamage;
    }

    // A spell without a base rank is its own base.
    public final Spell getBaseSpell() {
        // Follows one link only: the stored base is returned as is and never followed further. A
        // rank must therefore name the chain's first entry to resolve to it. For example,
        // DEVASTATE_RANK_2 returns DEVASTATE, and DEVASTATE returns itself.
        if (baseSpell == null)
            return this;
        return baseSpell;
    }

    /**
     * Returns the display text, not the constant name. Spell.valueOf(spell.toString()) therefore
     * throws IllegalArgumentException; for example, SCATTER prints "Scatter Shot". Use name() or
     * the id for round trips.
     */
    @Override
    public final String toString() {
        return displayName;
    }

    /**
     * Scans all constants in declaration order and returns the first with a matching id, or null
     * when none matches. For example, fromId(2015) returns ELEMENTAL_STRIKE_RANK_1 and fromId(7)
     * returns null. The cost grows linearly with the size of the table.
     */
    public static Spell fromId(int id) {
        for (Spell spell : VALUES) {
            if (spell.id == id) {
                return spell;
            }
        }
        return null;
    }

    /**
     * Same value as the Lombok isNeedsTarget(), offered under the field's own name.
     */
    public final boolean needsTarget() {
        return needsTarget;
    }

    /**
     * How long the spell's effect runs, in seconds: the table keeps one time per spell, its
     * cooldown.
     */
    public final float getDuration() {
        // Reads the same field as getCooldown() and getCastTime(); for example,
        // DIVINE_INTERVENTION answers 15f from all three.
        return cooldown;
    }

    /**
     * Returns the stored cooldown, so for any constant it equals getCooldown() and getDuration();
     * for example, HEAVY_MANA_MISSILE_RUNE gives 5f.
     */
    public final float getCastTime() {
        return cooldown;
    }

    /** The magic level needed to cast the spell. */
    public final int getMagicRequirement() {
        // Returns the stored level, the same value as getLevel() and getRequiredTier().
        return level;
    }

    /**
     * Returns the stored level, the same value as getLevel() and getMagicRequirement(); for
     * example, CONJURE_HEAVY_DEATH_MISSILE gives 100.
     */
    public final int getRequiredTier() {
        return level;
    }

    /** The words shown over the caster. */
    public final String getTarget() {
        // Returns the stored incantation, the same string as the Lombok getIncantation().
        return incantation;
    }
}
