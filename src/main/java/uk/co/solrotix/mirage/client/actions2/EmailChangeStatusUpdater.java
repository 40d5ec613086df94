package uk.co.solrotix.mirage.client.actions2;

import com.badlogic.ashley.core.Entity;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.shared.components.StatsComponent;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.playerstats.GetPlayerStatsCallback;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.playerstats.GetPlayerStatsResponse;

/**
 * Applies a player stats response to the player's inventory component and shows it in the chat
 * panel.
 */
public final class EmailChangeStatusUpdater extends ResponseHandler {

	public EmailChangeStatusUpdater(MirageClient mirage) {
		super(mirage);
	}

	@Override
	public final void process(ResponseAction action, Response response, MirageClient mirage, ServerConnection serverConnection) {
		GetPlayerStatsCallback callback = (GetPlayerStatsCallback) action;

		GetPlayerStatsResponse result = (GetPlayerStatsResponse) response;
		
		ClientEngine clientEngine = mirage.getClientEngine();
		
		ComponentMappers keys = mirage.getComponentMappers();
		
		GameScreen gameScreen = mirage.getGameScreen();
		
		Entity playerEntity = clientEngine.getPlayerEntity();
		
		// Before the player entity exists, the response is not copied.
		if (playerEntity != null) {
			// The Ashley mapper returns null when the entity lacks this component, so the response
			// is skipped.
			StatsComponent component = keys.statsMapper.get(playerEntity);
			
			if (component != null) {
				component.copyFrom(result.getStatsComponent());
			}
		}

		// The chat panel is shown only after the tier is set, so it reflects the new value. It is
		// told even when nothing was copied, so that it stops waiting.
		gameScreen.getTable(SideBar.class).getVitalsPanel().onUpdate(result);
	}

}
