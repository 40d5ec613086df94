/*
 * A trade record that pairs an item blueprint with buy and sell amounts and a price multiplier. It
 * streams as trade id, buy amount, sell amount and multiplier, then the blueprint.
 */
package uk.co.solrotix.mirage.shared.gamedata;

import java.io.IOException;

import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

public final class ItemTrade implements ActionStream {

    private int tradeId;
    private MonsterState filter;
    private ItemBlueprint blueprint;
    private int buyAmount;
    private int sellAmount;
    private float priceMultiplier;

    /**
     * Defaults are id -1, no blueprint, zero buy and sell amounts, and a multiplier of 1.0, which
     * leaves a price unchanged.
     */
    public ItemTrade() {
        tradeId = -1;
        filter = null;
        blueprint = null;

        buyAmount = 0;
        sellAmount = 0;
        priceMultiplier = 1.0f;
    }

    public ItemTrade(ActionInputStream l) throws IOException {
        this();
        readBody(l);
    }

    @Override
    public final void writeBody(ActionOutputStream jfp) throws IOException {
        // The write order here must match readBody exactly, because neither side writes field tags
        // or lengths, so a reordered field would be read into the wrong slot.
        jfp.writeInt(tradeId);
        jfp.writeInt(buyAmount);
        jfp.writeInt(sellAmount);
        jfp.writeFloat(priceMultiplier);
        jfp.writeBlueprint(blueprint);
    }

    @Override
    public final void readBody(ActionInputStream l) throws IOException {
        tradeId = l.readInt();
        buyAmount = l.readInt();
        sellAmount = l.readInt();
        priceMultiplier = l.readFloat();
        blueprint = l.readBlueprint();
    }
}
