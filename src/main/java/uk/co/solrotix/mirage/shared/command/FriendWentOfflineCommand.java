/*
 * Sends a single int naming the friend hero that went offline, and writeBody and readBody mirror
 * each other over that one value.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
public final class FriendWentOfflineCommand extends Action {
    @Getter
    private int friendHeroId;

    public FriendWentOfflineCommand() {
        super(ActionId.COMMAND_FRIEND_WENT_OFFLINE);
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        out.writeInt(this.friendHeroId);
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        this.friendHeroId = in.readInt();
    }

    // Restores the default field values.
    @Override
    public final void perform() {
        // The reset value is -1, whereas a newly constructed instance holds 0 until readBody or
        // perform runs.
        this.friendHeroId = -1;
    }
}
