/*
 * Request half of the device-history exchange, carrying a single hero id. The setter stores it,
 * writeBody sends it as one int, and readResponse reads it back in that same one-int layout. The
 * superclass is given the action id and GetDeviceHistoryResponse as the reply type.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.devicehistory;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString
public class GetDeviceHistoryCallback extends ResponseAction<GetDeviceHistoryResponse> {

    private int heroId;

    public GetDeviceHistoryCallback() throws Exception {
        super(ActionId.CALLBACK_GET_DEVICE_HISTORY, GetDeviceHistoryResponse.class);
    }

    /**
     * Returns this so it can be chained after construction. Any int is stored as given, with no
     * range check.
     */
    public final GetDeviceHistoryCallback setHeroId(int heroId) {
        this.heroId = heroId;
        return this;
    }

    @Override
    public final void readResponse(ActionInputStream is) throws IOException {
       this.heroId = is.readInt();
    }

    @Override
    public final void writeBody(ActionOutputStream os) throws IOException {
        os.writeInt(heroId);
    }

    // Restores the default state
    @Override
    public final void perform() {
        // Uses -1, whereas a freshly constructed instance holds Java's default of 0 until this
        // runs.
        heroId = -1;
    }
}
