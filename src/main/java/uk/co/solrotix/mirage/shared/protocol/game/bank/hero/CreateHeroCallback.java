/*
 * Builds the CALLBACK_CREATE_HERO request from a name, a CharacterClass and a Gender, with
 * CreateHeroResponse as its reply type. setHero fills all three fields at once. writeBody sends
 * the name as UTF, then one byte for the class id and one for the gender code, and readResponse
 * reads them back in that same order. perform clears all three to null.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.hero;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.game.Gender;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;

/**
 * Handles data with -> CallbackType: CALLBACK_CREATE_HERO
 *
 */
@ToString
public class CreateHeroCallback extends ResponseAction<CreateHeroResponse> {

    @Getter
    private String name;

    @Getter
    private CharacterClass vocation;

    @Getter
    private Gender gender;

    public CreateHeroCallback() throws Exception {
        super(ActionId.CALLBACK_CREATE_HERO, CreateHeroResponse.class);
    }

    /**
     * Returns this for chaining; vocation and gender must be non-null before writeBody, which
     * reads vocation.id and gender.code.
     */
    public final CreateHeroCallback setHero(final String name, final CharacterClass vocation, final Gender gender) {
        this.name = name;
        this.vocation = vocation;
        this.gender = gender;
        return this;
    }

    @Override
    public final void readResponse(final ActionInputStream actionInputStream) throws IOException {
        this.name = actionInputStream.readUTF();
        // Each byte is mapped back through CharacterClass.byId and Gender.fromCode, which must
        // accept the values writeBody took from vocation.id and gender.code.
        this.vocation = CharacterClass.byId(actionInputStream.readByte());
        this.gender = Gender.fromCode(actionInputStream.readByte());
    }

    @Override
    public final void writeBody(final ActionOutputStream actionOutputStream) throws IOException {
        actionOutputStream.writeUTF(this.name);
        actionOutputStream.writeByte(this.vocation.id);
        actionOutputStream.writeByte(this.gender.code);
    }

    @Override
    public final void perform() {
        // After perform the getters return null, and writeBody throws NullPointerException on
        // vocation.id until setHero or readResponse runs again.
        this.name = null;
        this.vocation = null;
        this.gender = null;
    }
}
