/*
 * Carries the outcome of a hero creation request as one CreateHeroResponseCode, sent as a single
 * byte holding the code's ordinal. readBody maps that byte back through the cached byOrdinal
 * array, and reset clears the code to null.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.hero;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;

/**
 * Handles data with -> CallbackType: CALLBACK_CREATE_HERO
 *
 */
@ToString
public class CreateHeroResponse extends Response {

    /**
     * The ordinal is the wire value, so reordering or inserting constants changes what each byte
     * means; here NAME_TOO_SHORT is 3 and SERVER_TOO_BUSY is 6.
     */
    public enum CreateHeroResponseCode {
        CREATION_SUCCESSFUL,
        NAME_ALREADY_IN_USE,
        ILLEGAL_PHRASE_IN_NAME,
        NAME_TOO_SHORT,
        NAME_TOO_LONG,
        TOO_MANY_HEROES,
        SERVER_TOO_BUSY;

        /**
         * Cached once because values() returns a new array on every call.
         */
        public final static CreateHeroResponseCode[] byOrdinal = values();
    }

    @Getter
    private CreateHeroResponseCode createHeroResponseCode;

    public CreateHeroResponse() {
    }

    @Override
    public final void writeBody(final ActionOutputStream actionOutputStream) throws IOException {
        // Throws NullPointerException if no code is set, e.g. right after construction or reset.
        actionOutputStream.writeByte(this.createHeroResponseCode.ordinal());
    }

    @Override
    public final void readBody(final ActionInputStream actionInputStream) throws IOException {
        // A byte value outside 0 to 6 throws ArrayIndexOutOfBoundsException instead of yielding a
        // code.
        this.createHeroResponseCode = CreateHeroResponseCode.byOrdinal[actionInputStream.readByte()];
    }

    @Override
    public final void reset() {
        this.createHeroResponseCode = null;
    }
}
