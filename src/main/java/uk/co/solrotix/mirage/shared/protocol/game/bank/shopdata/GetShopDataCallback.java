/*
 * Request for a shopkeeper's shop data, paired with GetShopDataResponse through the ResponseAction
 * base. configure stores the shopkeeper's entity id and name. Only the id goes on the wire as one
 * int, while the transient name stays local for whoever handles the reply.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.shopdata;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString
public class GetShopDataCallback extends ResponseAction<GetShopDataResponse> {

    @Getter
    private int shopKeeperEntityId;

    @Getter
    private transient String shopKeeperName;

    public GetShopDataCallback() throws Exception {
        super(ActionId.CALLBACK_GET_SHOP_DATA, GetShopDataResponse.class);
    }

    public final GetShopDataCallback configure(int shopKeeperEntityId, String shopKeeperName) {
        this.shopKeeperEntityId = shopKeeperEntityId;
        this.shopKeeperName = shopKeeperName;
        return this;
    }

    @Override
    public final void readResponse(ActionInputStream in) throws IOException {
        // The int read here goes back into the entity id field, the same field that writeBody
        // sends.
        shopKeeperEntityId = in.readInt();
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        out.writeInt(shopKeeperEntityId);
    }

    // Resets the fields to their defaults.
    @Override
    public final void perform() {
        shopKeeperEntityId = 1;
        shopKeeperName = null;
    }

}
