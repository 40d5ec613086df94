/*
 * Sends a whispered chat message to one creature, tagged with REQUEST_WHISPER_MESSAGE.
 * setCreatureAndMessage fills in the target id and the text. writeBody sends the id as an int
 * followed by the text through writeUTF, and readBody reads them in that order. perform sets the
 * id to -1 and the message to an empty string.
 */
package uk.co.solrotix.mirage.shared.request;

import java.io.IOException;

import lombok.ToString;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
public class WhisperMessageRequest extends Action {
    private int creatureId;
    private String message;

    public WhisperMessageRequest() {
        super(ActionId.REQUEST_WHISPER_MESSAGE);
    }

    public final WhisperMessageRequest setCreatureAndMessage(final int creatureId,
                                                             final String message) {
        this.creatureId = creatureId;
        this.message = message;
        return this;
    }

    @Override
    public final void writeBody(final ActionOutputStream stream) throws IOException {
        stream.writeInt(this.creatureId);
        // The readUTF call in readBody must stay paired with this writeUTF so both sides agree on
        // how the text is framed.
        stream.writeUTF(this.message);
    }

    @Override
    public final void readBody(final ActionInputStream stream) throws IOException {
        this.creatureId = stream.readInt();
        this.message = stream.readUTF();
    }

    @Override
    public final void perform() {
        this.creatureId = -1;
        this.message = "";
    }
}
