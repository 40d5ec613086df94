/*
 * Carries one NPC id for a REQUEST_SET_TEMPLE action. The id is set through a chaining setter and
 * sent as a single int. readBody reads it back the same way, and perform sets it to -1.
 */
package uk.co.solrotix.mirage.shared.request;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
public class SetTempleRequest extends Action {

    private int npcId;

    public SetTempleRequest() {
        super(ActionId.REQUEST_SET_TEMPLE);
    }

    public final SetTempleRequest setNpcId(int npcId) {
        this.npcId = npcId;
        return this;
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        // Sent as a full int, so any int value survives a round trip unchanged, including -1.
        out.writeInt(npcId);
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        npcId = in.readInt();
    }

    @Override
    public final void perform() {
        npcId = -1;
    }
}
