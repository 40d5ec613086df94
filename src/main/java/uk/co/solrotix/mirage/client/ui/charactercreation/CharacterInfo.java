/*
 * Holds the name, class and gender picked during character creation and sends them as an action
 * body. writeBody writes a UTF name, a class id byte and a gender code byte, and readBody reads
 * them back in that same order, so the two methods must change together. A new instance starts
 * with an empty name, CharacterClass.NONE and MALE, and the callback constructor copies its three
 * values from a CreateHeroCallback.
 */
package uk.co.solrotix.mirage.client.ui.charactercreation;

import java.io.IOException;

import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.game.Gender;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;
import uk.co.solrotix.mirage.shared.protocol.game.bank.hero.CreateHeroCallback;

public final class CharacterInfo implements ActionStream {
    private String name = "";
    private CharacterClass characterClass = CharacterClass.NONE;
    private Gender gender = Gender.MALE;

    public CharacterInfo(final CreateHeroCallback callback) {
        // The field defaults are applied first and then replaced by the callback's values.
        this();
        this.name = callback.getName();
        this.characterClass = callback.getVocation();
        this.gender = callback.getGender();
    }

    public CharacterInfo() {}

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final CharacterClass getCharacterClass() {
        return characterClass;
    }

    public final void setCharacterClass(CharacterClass characterClass) {
        this.characterClass = characterClass;
    }

    public final Gender getGender() {
        return gender;
    }

    public final void setGender(Gender gender) {
        this.gender = gender;
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        out.writeUTF(name);
        // Each enum is sent as one byte, so its id or code has to fit a byte on both ends.
        out.writeByte(characterClass.id);
        out.writeByte(gender.code);
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        this.name = in.readUTF();
        // The class and gender come back through enum lookups on the bytes that were read, not
        // from their ordinals.
        this.characterClass = CharacterClass.byId(in.readByte());
        this.gender = Gender.fromCode(in.readByte());
    }
}
