/*
 * Catalogues visual effects: each constant holds an integer code, a lifetime, a looping flag, a
 * tint and a scale, with Lombok generating a getter for each of those instance fields. The two
 * fromCode overloads turn a code or a SplashType into a constant. Several constants share one code
 * and differ only in tint, so a code alone cannot tell them apart.
 */
package uk.co.solrotix.mirage.shared.game;

import com.badlogic.gdx.graphics.Color;

import lombok.Getter;

@Getter
public enum EffectType {

    /**
     * Code -1 is the fallback returned by fromCode(int) for any unmatched code.
     */
    NONE(-1, -1, false, Color.WHITE, 1),

    PROJECTILE_ARROW_PHYSICAL(0, 0, false, Color.WHITE, 1),
    PROJECTILE_ARROW_FIRE(13, 0, false, Color.WHITE, 1),
    PROJECTILE_ARROW_ENERGY(14, 0, false, Color.WHITE, 1),
    PROJECTILE_ARROW_ICE(15, 0, false, Color.WHITE, 1),
    PROJECTILE_ARROW_POISON(16, 0, false, Color.WHITE, 1),
    PROJECTILE_ARROW_HOLY(17, 0, false, Color.WHITE, 1),

    ARROW_HIT_FIRE(18, 0.08f, true, Color.WHITE, 1),
    ARROW_HIT_ENERGY(19, 0.08f, true, Color.WHITE, 1),
    ARROW_HIT_ICE(20, 0.08f, true, Color.WHITE, 1),
    ARROW_HIT_POISON(21, 0.08f, true, Color.WHITE, 1),
    ARROW_HIT_HOLY(22, 0.08f, true, Color.WHITE, 1),

    /**
     * All four splashes share code 1 and differ by tint; fromCode(1) returns SPLASH_BLOCK because
     * it is declared first.
     */
    SPLASH_BLOCK(1, 0.04f, false, Color.LIGHT_GRAY, 1),
    SPLASH_BLOOD(1, 0.04f, false, Color.RED, 1),
    SPLASH_SLIME(1, 0.04f, false, Color.GREEN, 1),
    SPLASH_WATER(1, 0.04f, false, Color.SKY, 1),

    ATTACK_CLAW_PHYSICAL(2, 0.06f, true, Color.WHITE, 1),

    ATTACK_SLASH_PHYSICAL(3, 0.06f, true, Color.WHITE, 1),
    ATTACK_SLASH_FIRE(5, 0.06f, true, Color.WHITE, 1),
    ATTACK_SLASH_ENERGY(7, 0.06f, true, Color.WHITE, 1),
    ATTACK_SLASH_POISON(9, 0.06f, true, Color.WHITE, 1),
    ATTACK_SLASH_ICE(11, 0.06f, true, Color.WHITE, 1),

    ATTACK_BASH_PHYSICAL(4, 0.07f, true, Color.WHITE, 1),
    ATTACK_BASH_FIRE(6, 0.07f, true, Color.WHITE, 1),
    ATTACK_BASH_ENERGY(8, 0.07f, true, Color.WHITE, 1),
    ATTACK_BASH_POISON(10, 0.07f, true, Color.WHITE, 1),
    ATTACK_BASH_ICE(12, 0.07f, true, Color.WHITE, 1),

    PROJECTILE_MAGIC_DEATH(23, 0.02f, false, Color.WHITE, 1),
    PROJECTILE_MAGIC_FIRE(24, 0.02f, false, Color.WHITE, 1),
    PROJECTILE_MAGIC_ENERGY(25, 0.02f, false, Color.WHITE, 1),
    PROJECTILE_MAGIC_POISON(26, 0.02f, false, Color.WHITE, 1),
    PROJECTILE_MAGIC_ICE(27, 0.02f, false, Color.WHITE, 1),
    PROJECTILE_MAGIC_MANA(28, 0.02f, false, Color.WHITE, 1),
    PROJECTILE_MAGIC_HEALING(40, 0.02f, false, Color.WHITE, 1),
    MAGIC_HIT_DEATH(29, 0.08f, false, Color.WHITE, 1),
    MAGIC_HIT_FIRE(30, 0.08f, false, Color.WHITE, 1),
    MAGIC_HIT_ENERGY(31, 0.08f, true, Color.WHITE, 1),
    MAGIC_HIT_POISON(32, 0.08f, true, Color.WHITE, 1),
    MAGIC_HIT_ICE(33, 0.08f, true, Color.WHITE, 1),
    MAGIC_HIT_MANA(34, 0.08f, true, Color.WHITE, 1),

    /**
     * Code 35 is shared by three poofs with different tints; fromCode(35) yields ATTACK_MISS_POOF.
     */
    ATTACK_MISS_POOF(35, 0.06f, true, Color.WHITE, 1),
    WARP_POOF(35, 0.06f, true, Color.SKY, 1),
    RESPAWN_WARNING_POOF(35, 0.06f, true, Color.RED, 1),

    HEALING(36, 0.06f, true, Color.WHITE, 1),

    PROJECTILE_KNIFE_PHYSICAL(37, 0f, false, Color.WHITE, 1),
    PROJECTILE_THROWING_AXE_PHYSICAL(38, 0.02f, true, Color.WHITE, 1),
    PROJECTILE_THROWING_BONE_PHYSICAL(39, 0.02f, true, Color.WHITE, 1),

    LOOT_BAG(41, 0.1f, false, Color.WHITE, 1),
    GOLD_SPARKLES(42, 0.06f, true, Color.WHITE, 1),

    MANA_RESTORE(43, 0.06f, true, Color.WHITE, 1),

    PROJECTILE_MAGIC_PHYSICAL(44, 0.02f, false, Color.WHITE, 1),
    MAGIC_HIT_PHYSICAL(45, 0.08f, false, Color.WHITE, 1),
    PROJECTILE_MAGIC_HOLY(46, 0.02f, false, Color.WHITE, 1),
    MAGIC_HIT_HOLY(47, 0.08f, true, Color.WHITE, 1),

    PORTAL(48, 0.1f, false, Color.WHITE, 1),
    SPIKE_TRAP(49, 0.15f, false, Color.WHITE, 1);

    private final int code;
    private final float lifetime;
    private final boolean looping;
    private final Color tint;
    private final float scale;

    /**
     * One array built at class load and shared by every reader, avoiding the copy values() makes
     * on each call; anything written into an element of it is seen by all users.
     */
    public final static EffectType[] all = EffectType.values();

    private EffectType(int code, float lifetime, boolean looping, Color tint, float scale) {
        this.code = code;
        this.lifetime = lifetime;
        this.looping = looping;
        this.tint = tint;
        this.scale = 1f;
    }

    /**
     * Walks the constants in declaration order and returns the first whose code matches, falling
     * back to NONE instead of null, so fromCode(99) gives NONE and callers need no null check.
     */
    public final static EffectType fromCode(int code) {
        for (EffectType effectType : values()) {
            if (effectType.code == code) {
                return effectType;
            }
        }
        return NONE;
    }

    /**
     * Picks the tinted splash for each SplashType; the default branch returns SPLASH_BLOCK and is
     * reached by none of the three current SplashType constants. A null argument throws
     * NullPointerException from the switch.
     */
    public final static EffectType fromCode(SplashType splashType) {
        switch (splashType) {
            case BLOOD:
                return SPLASH_BLOOD;
            case SLIME:
                return SPLASH_SLIME;
            case WATER:
                return SPLASH_WATER;
            default:
                return SPLASH_BLOCK;
        }
    }

}
