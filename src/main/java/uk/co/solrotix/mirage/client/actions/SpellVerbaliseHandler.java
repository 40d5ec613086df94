/*
 * Shows a food-eaten label above a creature when the server verbalises it. The creature is
 * resolved from its id, and a label carrying the food noise volume, coloured orange, is created
 * through the target indicator system using the asset manager's skin.
 */
package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.render.TargetIndicatorSystem;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.settings.AccessLevel;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.VerbaliseFoodEatenCommand;

@Slf4j
public class SpellVerbaliseHandler extends ActionHandler
{
	public SpellVerbaliseHandler(MirageClient client)
	{
		super(client);
	}

	@Override
	public final void process(Action action, MirageClient client, ServerConnection connection)
	{
		final VerbaliseFoodEatenCommand xg = (VerbaliseFoodEatenCommand) action;

		processInternal(client, xg);
	}

	private void processInternal(final MirageClient client, final VerbaliseFoodEatenCommand xg)
	{
		final ClientEngine engine = client.getClientEngine();
		final Entity entity = engine.getPlayerManager().getCreatureEntity(xg.getCreatureId());

		// A creature unknown to the player manager cannot carry a label, so the command is logged
		// as an error and dropped.
		if (entity == null)
		{
			log.error("Tried to verbalise a spell for a creature we didn't know about");
			return;
		}

		// Other creatures' labels appear only when the eating-and-drinking setting is EVERYONE.
		// The local player's own eating always shows, whatever that setting is.
		if (client.getSettings().getEatingAndDrinking() == AccessLevel.EVERYONE || entity == engine.getPlayerEntity())
		{
			client.getClientEngine().getSystem(TargetIndicatorSystem.class)
					.createLabel(entity, false, xg.getFoodNoise().getVolume(), Color.ORANGE, false, 3f, client.getAssetManager().getSkin());
		}
	}
}
