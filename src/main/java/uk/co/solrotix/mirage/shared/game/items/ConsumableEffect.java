package uk.co.solrotix.mirage.shared.game.items;

/**
 * What using a consumable item does: change the hero's name or gender, make the player a
 * supporter, or start one of the realm-wide bonuses of the scrolls (ScrollItem).
 */
public enum ConsumableEffect {
    NONE(""),
    NAME_CHANGE("Lets you change the name of your hero"),
    GENDER_CHANGE("Lets you change the gender of your hero"),
    SUPPORTER_SCROLL("Makes your account a supporter"),
    BONUS_EXP("Starts a realm-wide experience bonus"),
    BONUS_SKILL("Starts a realm-wide skill training bonus"),
    BONUS_POTIONS("Starts a realm-wide potion effectiveness bonus"),
    BONUS_CURRENCY("Starts a realm-wide currency drop bonus"),
    BONUS_DROPS("Starts a realm-wide item drop bonus");

    /** What the item tooltip says the effect does. */
    public final String description;

    ConsumableEffect(String description) {
        this.description = description;
    }
}
