package uk.co.solrotix.mirage.shared.game;

/**
 * The cooldowns, in seconds, that start when food is eaten, a potion drunk or a rune fired.
 */
public enum EffectTuning {
    FOOD(1f),
    POTION(1f),
    GLOBAL_RUNE_FRIENDLY(1f),
    GLOBAL_RUNE_OFFENSIVE(2f);

    public final float value;

    EffectTuning(float value) {
        this.value = value;
    }
}
