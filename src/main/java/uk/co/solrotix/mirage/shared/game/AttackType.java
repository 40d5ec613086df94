package uk.co.solrotix.mirage.shared.game;

import lombok.Getter;

import uk.co.solrotix.mirage.shared.enums.AttackCategory;

/**
 * The kind of an attack: how it travels (range), whether it is magic (category), the projectile
 * drawn on its way and the effect drawn where it lands. It is sent as one byte, its id, which the
 * protocol classes read as id, code or value.
 */
@Getter
public enum AttackType {
    NONE(0, AttackRange.MELEE, AttackCategory.PHYSICAL, EffectType.NONE, EffectType.NONE),
    CLAW_PHYSICAL(1, AttackRange.MELEE, AttackCategory.PHYSICAL, EffectType.NONE, EffectType.ATTACK_CLAW_PHYSICAL),
    SLASH_PHYSICAL(2, AttackRange.MELEE, AttackCategory.PHYSICAL, EffectType.NONE, EffectType.ATTACK_SLASH_PHYSICAL),
    SLASH_FIRE(3, AttackRange.MELEE, AttackCategory.PHYSICAL, EffectType.NONE, EffectType.ATTACK_SLASH_FIRE),
    SLASH_ENERGY(4, AttackRange.MELEE, AttackCategory.PHYSICAL, EffectType.NONE, EffectType.ATTACK_SLASH_ENERGY),
    SLASH_POISON(5, AttackRange.MELEE, AttackCategory.PHYSICAL, EffectType.NONE, EffectType.ATTACK_SLASH_POISON),
    SLASH_ICE(6, AttackRange.MELEE, AttackCategory.PHYSICAL, EffectType.NONE, EffectType.ATTACK_SLASH_ICE),
    BASH_PHYSICAL(7, AttackRange.MELEE, AttackCategory.PHYSICAL, EffectType.NONE, EffectType.ATTACK_BASH_PHYSICAL),
    BASH_FIRE(8, AttackRange.MELEE, AttackCategory.PHYSICAL, EffectType.NONE, EffectType.ATTACK_BASH_FIRE),
    BASH_ENERGY(9, AttackRange.MELEE, AttackCategory.PHYSICAL, EffectType.NONE, EffectType.ATTACK_BASH_ENERGY),
    BASH_POISON(10, AttackRange.MELEE, AttackCategory.PHYSICAL, EffectType.NONE, EffectType.ATTACK_BASH_POISON),
    BASH_ICE(11, AttackRange.MELEE, AttackCategory.PHYSICAL, EffectType.NONE, EffectType.ATTACK_BASH_ICE),
    ARROW_PHYSICAL(12, AttackRange.DISTANCE, AttackCategory.PHYSICAL, EffectType.PROJECTILE_ARROW_PHYSICAL, EffectType.NONE),
    ARROW_FIRE(13, AttackRange.DISTANCE, AttackCategory.PHYSICAL, EffectType.PROJECTILE_ARROW_FIRE, EffectType.ARROW_HIT_FIRE),
    ARROW_ENERGY(14, AttackRange.DISTANCE, AttackCategory.PHYSICAL, EffectType.PROJECTILE_ARROW_ENERGY, EffectType.ARROW_HIT_ENERGY),
    ARROW_ICE(15, AttackRange.DISTANCE, AttackCategory.PHYSICAL, EffectType.PROJECTILE_ARROW_ICE, EffectType.ARROW_HIT_ICE),
    ARROW_POISON(16, AttackRange.DISTANCE, AttackCategory.PHYSICAL, EffectType.PROJECTILE_ARROW_POISON, EffectType.ARROW_HIT_POISON),
    ARROW_HOLY(17, AttackRange.DISTANCE, AttackCategory.PHYSICAL, EffectType.PROJECTILE_ARROW_HOLY, EffectType.ARROW_HIT_HOLY),
    MAGIC_PHYSICAL(18, AttackRange.MAGIC, AttackCategory.MAGIC, EffectType.PROJECTILE_MAGIC_PHYSICAL, EffectType.MAGIC_HIT_PHYSICAL),
    MAGIC_DEATH(19, AttackRange.MAGIC, AttackCategory.MAGIC, EffectType.PROJECTILE_MAGIC_DEATH, EffectType.MAGIC_HIT_DEATH),
    MAGIC_FIRE(20, AttackRange.MAGIC, AttackCategory.MAGIC, EffectType.PROJECTILE_MAGIC_FIRE, EffectType.MAGIC_HIT_FIRE),
    MAGIC_ENERGY(21, AttackRange.MAGIC, AttackCategory.MAGIC, EffectType.PROJECTILE_MAGIC_ENERGY, EffectType.MAGIC_HIT_ENERGY),
    MAGIC_POISON(22, AttackRange.MAGIC, AttackCategory.MAGIC, EffectType.PROJECTILE_MAGIC_POISON, EffectType.MAGIC_HIT_POISON),
    MAGIC_ICE(23, AttackRange.MAGIC, AttackCategory.MAGIC, EffectType.PROJECTILE_MAGIC_ICE, EffectType.MAGIC_HIT_ICE),
    MAGIC_MANA(24, AttackRange.MAGIC, AttackCategory.MAGIC, EffectType.PROJECTILE_MAGIC_MANA, EffectType.MAGIC_HIT_MANA),
    MAGIC_HOLY(25, AttackRange.MAGIC, AttackCategory.MAGIC, EffectType.PROJECTILE_MAGIC_HOLY, EffectType.MAGIC_HIT_HOLY),
    HEAL(26, AttackRange.MAGIC, AttackCategory.MAGIC, EffectType.PROJECTILE_MAGIC_HEALING, EffectType.HEALING),
    KNIFE_PHYSICAL(27, AttackRange.THROWN, AttackCategory.PHYSICAL, EffectType.PROJECTILE_KNIFE_PHYSICAL, EffectType.NONE),
    THROWING_AXE_PHYSICAL(28, AttackRange.THROWN, AttackCategory.PHYSICAL, EffectType.PROJECTILE_THROWING_AXE_PHYSICAL, EffectType.NONE),
    THROWING_BONE_PHYSICAL(29, AttackRange.THROWN, AttackCategory.PHYSICAL, EffectType.PROJECTILE_THROWING_BONE_PHYSICAL, EffectType.NONE),
    SPIKE_TRAP(30, AttackRange.MELEE, AttackCategory.PHYSICAL, EffectType.NONE, EffectType.SPIKE_TRAP);

    private final int id;
    private final AttackRange range;
    private final AttackCategory category;
    private final EffectType projectileEffect;
    private final EffectType hitEffect;

    AttackType(int id, AttackRange range, AttackCategory category, EffectType projectileEffect, EffectType hitEffect) {
        this.id = id;
        this.range = range;
        this.category = category;
        this.projectileEffect = projectileEffect;
        this.hitEffect = hitEffect;
    }

    public int getCode() {
        return id;
    }

    public int getValue() {
        return id;
    }

    /** The effect drawn on the target. */
    public EffectType getEffectType() {
        return hitEffect;
    }

    /** The effect that glows on the target of a magic attack. */
    public EffectType getGlowEffect() {
        return hitEffect;
    }

    /** The effect that flies from the attacker to the target. */
    public EffectType getEffect() {
        return projectileEffect;
    }

    /** An unknown id gives NONE. */
    public static AttackType fromId(int id) {
        for (AttackType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return NONE;
    }

    public static AttackType fromCode(int code) {
        return fromId(code);
    }

    public static AttackType fromValue(int value) {
        return fromId(value);
    }
}
