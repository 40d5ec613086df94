/*
 * Lists scroll effects, each with a numeric value and a description read directly as a public
 * field; the bonus effects put their multiplier in the text, such as 125% for BONUS_EXP.
 */
package uk.co.solrotix.mirage.shared.game.items;

public enum ScrollEffect {

    NONE(-1, "No effect"),

    BONUS_EXP(0, "125% Experience"),
    BONUS_SKILL(1, "150% Training"),
    BONUS_CURRENCY(2, "150% Drops"),
    BONUS_DROPS(3, "200% Drop Rate"),
    BONUS_POTIONS(4, "150% Potions"),

    NAME_CHANGE(5, "Name Change"),
    GENDER_CHANGE(6, "Gender Change"),
    HERO_SLOT(7, "+1 Hero Slot"),
    SUPPORTER_SCROLL(8, "+30 Days");

    private int value;
    public final String description;

    ScrollEffect(final int value, final String description) {
        this.value = value;
        this.description = description;
    }
}
