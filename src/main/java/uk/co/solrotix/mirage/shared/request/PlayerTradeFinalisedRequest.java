/*
 * Signals that a player trade is finalised, tagged with REQUEST_PLAYER_TRADE_FINALISED. It has no
 * fields, so writeBody and readBody move no bytes and perform does nothing. The action id alone
 * tells the receiver what was requested.
 */
package uk.co.solrotix.mirage.shared.request;

import java.io.IOException;

import lombok.ToString;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
public class PlayerTradeFinalisedRequest extends Action {
    public PlayerTradeFinalisedRequest() {
        super(ActionId.REQUEST_PLAYER_TRADE_FINALISED);
    }

    @Override
    public final void writeBody(final ActionOutputStream stream) throws IOException {
    }

    @Override
    public final void readBody(final ActionInputStream stream) throws IOException {
    }

    @Override
    public final void perform() {
    }
}
