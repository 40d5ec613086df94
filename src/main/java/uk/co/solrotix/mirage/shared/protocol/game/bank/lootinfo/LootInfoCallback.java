/*
 * Asks for loot information about one networked entity, named by a NetworkIdComponent that this
 * callback owns and never replaces. The setter copies the given component's state into it.
 * writeBody sends the component's body, readResponse reads it back in the same layout, and perform
 * resets it.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.lootinfo;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.components.NetworkIdComponent;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString
public class LootInfoCallback extends ResponseAction<LootInfoResponse> {

    @Getter
    private final NetworkIdComponent uniqueIdComponent = new NetworkIdComponent();

    public LootInfoCallback() throws Exception {
        super(ActionId.CALLBACK_LOOT_INFO, LootInfoResponse.class);
    }

    public final LootInfoCallback setUniqueIdComponent(NetworkIdComponent uniqueIdComponent) {
        this.uniqueIdComponent.copyFrom(uniqueIdComponent);
        return this;
    }

    @Override
    public final void readResponse(ActionInputStream is) throws IOException {
        this.uniqueIdComponent.readBody(is);
    }

    @Override
    public final void writeBody(ActionOutputStream os) throws IOException {
        uniqueIdComponent.writeBody(os);
    }

    // Restores the default state
    @Override
    public final void perform() {
        this.uniqueIdComponent.reset();
    }
}
