/*
 * Extends DataOutputStream with writeBlueprint, which writes false for a null blueprint, or true
 * followed by its int id, the layout ActionInputStream.readBlueprint expects.
 */
package uk.co.solrotix.mirage.shared.protocol;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;

public final class ActionOutputStream extends DataOutputStream {

    public ActionOutputStream(final OutputStream outputStream) {
        super(outputStream);
    }

    public final void writeBlueprint(ItemBlueprint itemBlueprint) throws IOException {
        if (itemBlueprint == null) {
            writeBoolean(false);
        } else {
            writeBoolean(true);
            writeInt(itemBlueprint.getId());
        }
    }
}
