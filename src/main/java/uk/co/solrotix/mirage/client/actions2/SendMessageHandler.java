/*
 * Shows the enchanting panel when the server returns enchanter data for an NPC. process acts only
 * on a successful response while the wait dialog is current; it fills the enchantments panel with
 * the NPC entity id taken from the original request and the building definition from the response,
 * then shows that panel.
 */
package uk.co.solrotix.mirage.client.actions2;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.screen.game.enchanting.EnchantmentsPanel;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.gamedata.EnchanterBuilding;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.enchanter.GetEnchanterDataResponse;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.enchanter.GetEnchanterDataCallback;

public final class SendMessageHandler extends ResponseHandler
{
    public SendMessageHandler( MirageClient client )
    {
        super( client );
    }

    @Override
    public final void process( ResponseAction action, Response response, MirageClient client, ServerConnection connection )
    {
        GetEnchanterDataCallback actionCast = (GetEnchanterDataCallback) action;
        GetEnchanterDataResponse responseCast = (GetEnchanterDataResponse) response;

        // On an unsuccessful response nothing is shown here, so whatever page is current, such as
        // the wait dialog, stays up.
        if( responseCast.isSuccess() ) {
            GameScreen gameScreen = client.getGameScreen();

            if( gameScreen.isCurrentPage( WaitDialog.class )) {
                EnchantmentsPanel screen = gameScreen.getTable( EnchantmentsPanel.class );
                // The definition is cast to EnchanterBuilding, so the response must carry that
                // type or a ClassCastException is thrown.
                screen.showEnchantments( actionCast.getNpcEntityId(), (EnchanterBuilding) responseCast.getInteractionDefinitionDTO() );

                gameScreen.showPage( screen );
            }
        }
    }
}
