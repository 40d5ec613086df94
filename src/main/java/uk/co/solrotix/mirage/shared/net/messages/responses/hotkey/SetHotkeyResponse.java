/*
 * A reply that carries a success flag and, only when that flag is true, an item blueprint.
 * writeBody and readBody branch on the flag in the same way, so a failed reply is a single boolean
 * on the wire.
 */
package uk.co.solrotix.mirage.shared.net.messages.responses.hotkey;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString
public class SetHotkeyResponse extends Response {

    @Getter
    private boolean successful;

    @Getter
    private ItemBlueprint itemBlueprint;

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {

        out.writeBoolean(successful);

        if (successful) {

            out.writeBlueprint(itemBlueprint);
        }
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {

        successful = in.readBoolean();

        if (successful) {

            // On failure the blueprint is not read and keeps its previous value, so it is null
            // only if reset ran first.
            itemBlueprint = in.readBlueprint();
        }
    }

    @Override
    public final void reset() {

        successful = false;
        itemBlueprint = null;
    }
}
