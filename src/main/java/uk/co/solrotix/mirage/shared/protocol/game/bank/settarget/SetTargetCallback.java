/*
 * Carries a target entity id and a TargetStatus as an action tagged CALLBACK_SET_TARGET, whose
 * reply is decoded as SetTargetResponse. withTarget sets both fields and returns this. writeBody
 * sends the id as an int and then the status ordinal as a byte, and readResponse reads them in
 * that same order. perform resets only the id to 0 and leaves the status as it was.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.settarget;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;

@ToString
public class SetTargetCallback extends ResponseAction<SetTargetResponse> {

    @Getter
    private int targetEntityId;
    @Getter
    private SetTargetCallback.TargetStatus targetStatus;

    public SetTargetCallback() throws Exception {
        super(ActionId.CALLBACK_SET_TARGET, SetTargetResponse.class);
    }

    @Override
    public final void readResponse(ActionInputStream stream) throws IOException {
        targetEntityId = stream.readInt();
        // The byte indexes VALUES, so 0 is NEUTRAL, 1 is AGGRESSIVE and 2 is NONE; any other value
        // throws ArrayIndexOutOfBoundsException.
        targetStatus = SetTargetCallback.TargetStatus.VALUES[stream.readByte()];
    }

    @Override
    public final void writeBody(ActionOutputStream stream) throws IOException {
        stream.writeInt(targetEntityId);
        // targetStatus must be set before writing, because a null status throws
        // NullPointerException at ordinal().
        stream.writeByte(targetStatus.ordinal());
    }

    @Override
    public final void perform() {
        targetEntityId = 0;
    }

    /**
     * The targetIndex argument is stored as targetEntityId.
     */
    public final SetTargetCallback withTarget(int targetIndex, SetTargetCallback.TargetStatus targetStatus) {
        this.targetEntityId = targetIndex;
        this.targetStatus = targetStatus;
        return this;
    }


    public enum TargetStatus {
        NEUTRAL,
        AGGRESSIVE,
        NONE;

        // Cached values() used to decode ordinals read from the stream
        public final static TargetStatus[] VALUES = values();
    }
}
