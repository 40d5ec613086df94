/*
 * A stock record for one item blueprint, with a quantity and a last restock time. It streams as
 * stock id, quantity and restock long, then the blueprint.
 */
package uk.co.solrotix.mirage.shared.gamedata;

import java.io.IOException;

import lombok.Getter;

import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

@Getter
public final class ItemStock implements ActionStream {
    private int stockId;
    private ItemBlueprint blueprint;
    private int quantity;
    private long lastRestock;

    /**
     * A new record has id -1, no blueprint, quantity 1 and restock time 1, and readBody overwrites
     * all four.
     */
    public ItemStock() {
        stockId = -1;
        blueprint = null;
        quantity = 1;
        lastRestock = 1L;
    }

    public ItemStock(ActionInputStream l) throws IOException {
        this();
        readBody(l);
    }

    @Override
    public final void writeBody(ActionOutputStream jfp) throws IOException {
        jfp.writeInt(stockId);
        jfp.writeInt(quantity);
        jfp.writeLong(lastRestock);
        // The blueprint is written last and read last; the stream's own blueprint methods decide
        // how it is encoded.
        jfp.writeBlueprint(blueprint);
    }

    @Override
    public final void readBody(ActionInputStream l) throws IOException {
        stockId = l.readInt();
        quantity = l.readInt();
        lastRestock = l.readLong();
        blueprint = l.readBlueprint();
    }
}
