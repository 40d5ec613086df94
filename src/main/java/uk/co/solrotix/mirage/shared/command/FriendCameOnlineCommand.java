/*
 * Carries a single hero id under the friend-came-online action id; readBody reads back exactly the
 * one int that writeBody writes.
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
@SuppressWarnings("unused")
public final class FriendCameOnlineCommand extends Action {
    @Getter private int heroId;

    public FriendCameOnlineCommand() {
        super(ActionId.COMMAND_FRIEND_CAME_ONLINE);
    }

    @Override
    public void writeBody(final ActionOutputStream actionOutputStream) throws IOException {
        actionOutputStream.writeInt(heroId);
    }

    @Override
    public void readBody(final ActionInputStream actionInputStream) throws IOException {
        heroId = actionInputStream.readInt();
    }

    @Override
    public void perform() {
        // perform() leaves the id at -1 rather than 0 until the next readBody fills it again.
        heroId = -1;
    }
}
