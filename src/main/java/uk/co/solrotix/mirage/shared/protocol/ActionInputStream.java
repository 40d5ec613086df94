/*
 * Extends DataInputStream to read an optional item blueprint: a boolean presence flag, then, only
 * when true, an int id resolved through the supplied BlueprintResolver, matching
 * ActionOutputStream.writeBlueprint.
 */
package uk.co.solrotix.mirage.shared.protocol;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;

public final class ActionInputStream extends DataInputStream {
    private final BlueprintResolver blueprintResolver;

    public ActionInputStream(final InputStream inputStream, final BlueprintResolver blueprintResolver) {
        super(inputStream);

        this.blueprintResolver = blueprintResolver;
    }

    public final ItemBlueprint readBlueprint() throws IOException {
        return !readBoolean() ? null : blueprintResolver.getBlueprint(readInt());
    }
}
