/*
 * Applies a server notice that a creature's appearance changed by rebuilding its client-side
 * sprite and animation frames. The creature id is looked up through the player manager, and an
 * unknown id is logged and ignored. The sprite is reinitialised first with the new appearance. The
 * frames are then rebuilt from the sprite's standing regions and tints, so they depend on the
 * sprite step having run.
 */
package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.components.AnimationFrames;
import uk.co.solrotix.mirage.client.components.DirectionalSpriteComponent;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.sprite.SpriteLayer;
import uk.co.solrotix.mirage.shared.command.CreatureAppearanceChangedCommand;
import uk.co.solrotix.mirage.shared.protocol.Action;

@Slf4j
public class AppearanceChangeHandler extends ActionHandler
{
	public AppearanceChangeHandler(final MirageClient client)
	{
		super(client);
	}

	@Override
	public final void process(final Action action, final MirageClient client,
				  final ServerConnection connection)
	{
		CreatureAppearanceChangedCommand cmd = (CreatureAppearanceChangedCommand) action;
		MirageClient mirage = client;
		CreatureAppearanceChangedCommand cmd1 = cmd;

		Entity entity;

		if ((entity = mirage.getClientEngine().getPlayerManager().getCreatureEntity(cmd1.getCreatureId())) == null)
		{
			log.error("Tried to change the appearance of a creature we don't know about");
			return;
		}
		ComponentMappers mappers = mirage.getComponentMappers();

		DirectionalSpriteComponent sprite = mappers.sprites.get(
				entity);

		// Passing the sprite's current facing keeps the creature turned the same way after the new
		// appearance loads.
		sprite.init(cmd1.getCreatureAppearanceComponent(),
			    sprite.facing, mirage.getAssetManager());

		// Ashley replaces any component of the same class, so this re-registers the updated sprite
		// on the entity.
		entity.add(sprite);

		AnimationFrames frames = mappers.frames.get(entity);

		// Rebuild the animation frames from the updated sprite
		frames.init(
				SpriteLayer.CREATURE,
				sprite.getStandingRegions(),
				sprite.getTints(),
				18.0F, 18.0F);

		entity.add(frames);

		return;
	}
}
