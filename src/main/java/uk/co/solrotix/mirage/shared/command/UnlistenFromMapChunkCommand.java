/*
 * Sends a map chunk key together with a list of chunk ids, encoded as a UTF string, then an int
 * count, then that many ints.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

public final class UnlistenFromMapChunkCommand extends Action {
    @Getter
    private String mapChunkKey = "";
    @Getter
    private final List<Integer> chunkIds = new ArrayList<>();

    public UnlistenFromMapChunkCommand() {
        super(ActionId.COMMAND_UNLISTEN_FROM_MAP_CHUNK);
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        out.writeUTF(this.mapChunkKey);
        // The count goes first so readBody knows how many ints follow, and an empty list is sent
        // as a count of 0 with no ids.
        out.writeInt(this.chunkIds.size());
        for (int i = 0; i < this.chunkIds.size(); i++) {
            out.writeInt(this.chunkIds.get(i));
        }
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        this.mapChunkKey = in.readUTF();
        final int count = in.readInt();
        for (int i = 0; i < count; i++) {
            // Ids are appended to the existing list, so an instance reused for another read needs
            // perform first to clear it.
            this.chunkIds.add(in.readInt());
        }
    }

    // Restores the default field values.
    @Override
    public final void perform() {
        this.mapChunkKey = "";
        this.chunkIds.clear();
    }
}
