/*
 * Handles the server's reply to an NPC details request by choosing which page the game screen
 * shows next. process reads the current page and the player entity, then either falls back to the
 * hotkey screen or loads the response into the resistance panel and shows it.
 */
package uk.co.solrotix.mirage.client.actions2;

import com.badlogic.ashley.core.Entity;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.ResistancePanel;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.npc.GetNpcDetailsCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.npc.GetNpcDetailsResponse;

public final class ConditionalScreenHandler extends ResponseHandler
{
    public ConditionalScreenHandler( MirageClient client )
    {
        super( client );
    }

    @Override
    public final void process( ResponseAction action, Response response, MirageClient client, ServerConnection connection )
    {
        GetNpcDetailsCallback actionCast = (GetNpcDetailsCallback) action;
        GetNpcDetailsResponse responseCast = (GetNpcDetailsResponse) response;

        GameScreen gameScreen = client.getGameScreen();
        ComponentMappers keys = client.getComponentMappers();

        ScreenTable screen = gameScreen.getCurrentPage();
        // The player is found by looking up the client engine's entity id in the entity mapper and
        // taking its target, which may be null; the null and fade checks below rely on this
        // lookup.
        Entity player = keys.entityMapper.get( client.getClientEngine().getEntityId() ).getTarget();

        // Without the action bar showing, or without a present, non-fading player, show the hotkey screen instead
        if(! screen.equals( gameScreen.getTable( WaitDialog.class ))
                && ! screen.equals( gameScreen.getTable( ResistancePanel.class )) || player == null || keys.fadeMapper.has( player ) )
        {
            gameScreen.showPage( gameScreen.getTable( HotkeyScreen.class ));
            return;
        }

        // Reached only when the current page is the wait dialog or the resistance panel and the
        // player is present without a fade component; setResistances fills the panel from the
        // response and its return value is the page that gets shown.
        ResistancePanel screenCast = gameScreen.getTable( ResistancePanel.class );
        gameScreen.showPage( screenCast.setResistances( responseCast ));
    }
}
