/*
 * Lists the noises shown when something is eaten, each holding its text; getVolume and the Lombok
 * getMessage return the same string, and NONE holds an empty one.
 */
package uk.co.solrotix.mirage.shared.game.items;

import lombok.Getter;

public enum EatMessage {

    NONE(""),

    CHOMP("*Chomp*"),
    OMNOM("*OmNom*"),
    MMMM("Mmmm..."),
    YUM("Yum..."),

    GULP("*Gulp*"),
    CRUNCH("*Crunch*"),
    SCHLURP("*Schlurp*"),
    NOM("*Nom*"),
    SMACK("*Smack*"),
    SQUEAK("*Squeak*"),
    BURP("*Burp!*"),
    OOF("*Oof...*"),
    PFFT("*Pfft*"),
    HICCUP("Hiccup!");

    /**
     * Built once at class load, because each values() call returns a fresh array.
     */
    public final static EatMessage[] all = EatMessage.values();
    @Getter private final String message;

    EatMessage(final String message) {
        this.message = message;
    }

    /** The noise shown over the eater. */
    public final String getVolume() {
        return message;
    }
}
