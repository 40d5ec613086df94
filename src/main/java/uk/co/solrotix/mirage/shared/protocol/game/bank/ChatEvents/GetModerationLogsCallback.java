/*
 * Binds the moderation-logs callback action id to GetModerationLogsResponse through the
 * ResponseAction constructor, so responses to this action are of that type; its own read, write
 * and perform steps do nothing, so the request carries no body.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.ChatEvents;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;

@ToString
public class GetModerationLogsCallback extends ResponseAction<GetModerationLogsResponse> {

    public GetModerationLogsCallback() throws Exception {
        super(ActionId.CALLBACK_GET_MODERATION_LOGS, GetModerationLogsResponse.class);
    }

    @Override
    public final void readResponse(ActionInputStream l) throws IOException {

    }

    @Override
    public final void writeBody(ActionOutputStream jfp) throws IOException {

    }

    @Override
    public final void perform() {

    }
}
