/*
 * Pairs the player-stats callback action id with GetPlayerStatsResponse as its response type by
 * passing both to the ResponseAction constructor. Its read, write and perform overrides have empty
 * bodies.
 */
package uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.playerstats;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
public class GetPlayerStatsCallback extends ResponseAction<GetPlayerStatsResponse> {

    /**
     * The super call ties CALLBACK_GET_PLAYER_STATS to GetPlayerStatsResponse.class so both are
     * fixed at construction.
     */
    public GetPlayerStatsCallback() throws Exception {
        super(ActionId.CALLBACK_GET_PLAYER_STATS, GetPlayerStatsResponse.class);
    }

    @Override
    public final void readResponse(ActionInputStream input) throws IOException {

    }

    @Override
    public final void writeBody(ActionOutputStream output) throws IOException {

    }

    @Override
    public final void perform() {

    }

}
