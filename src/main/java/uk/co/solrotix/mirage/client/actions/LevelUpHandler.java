/*
 * Shows a creature's level gain as a floating bar over the creature and as a notification in the
 * map chat channel. The gain type picks the label text and colour. A general level gain also
 * refreshes the creature's max health and movement latency when it has those components. The bar
 * and the chat line reuse the same label, so the text built in the switch drives all visible
 * output. Unknown creature ids are logged and nothing is shown.
 */
package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.colors.EffectFactory;
import uk.co.solrotix.mirage.client.components.MovementLatency;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.render.TargetIndicatorSystem;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.chat.ChatPanel;
import uk.co.solrotix.mirage.shared.command.CreatureGainedLevelCommand;
import uk.co.solrotix.mirage.shared.components.CharacterComponent;
import uk.co.solrotix.mirage.shared.components.RegionComponent;
import uk.co.solrotix.mirage.shared.game.BarStyle;
import uk.co.solrotix.mirage.shared.game.ChatChannel;
import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.protocol.Action;

@Slf4j
public class LevelUpHandler extends ActionHandler
{
	public LevelUpHandler(final MirageClient client)
	{
		super(client);
	}

	@Override
	public final void process(final Action action,
				  final MirageClient client,
				  final ServerConnection connection)
	{
		CreatureGainedLevelCommand cmd = (CreatureGainedLevelCommand) action;

		MirageClient mirage = client;
		CreatureGainedLevelCommand cmd1 = cmd;

		Entity entity;

		if ((entity = mirage.getClientEngine().getPlayerManager().getCreatureEntity(cmd1.getCreatureId())) == null)
		{
			log.error("Tried to show a level gain for a creature we didn't know about");
			return;
		}
		ComponentMappers mappers = mirage.getComponentMappers();

		String s;
		Color color;

		switch (cmd1.getLevelGainType())
		{
			case LEVEL:
				// For a tier of 5 the label is "Level 5", and the chat line later reads "<name>
				// has advanced to level 5!".
				s = "Level " + cmd1.getStatsComponent().tier;
				color = Color.YELLOW;
				RegionComponent region;

				// Each update has its own null check, so a creature missing one of these
				// components still gets the bar and the chat line.
				if ((region = mappers.regions.get(entity)) != null)
				{
					region.maxHealth = cmd1.getVitalsComponent().maxHealth;
					EffectFactory.setValue(entity, cmd1.getVitalsComponent().maxHealth,
							mirage);
				}

				MovementLatency latency;
				if ((latency = mappers.latencies.get(entity)) != null)
					latency.setLatencyFromLevel(cmd1.getStatsComponent().tier);

				break;
			case MELEE:
				s = "Melee " + cmd1.getStatsComponent().meleeLevel;
				// Combat skill gains take the colour named for the matching character class, as
				// the distance and magic cases below do.
				color = ComparatorUtils.getNamedColor(CharacterClass.KNIGHT);
				break;
			case DISTANCE:
				s = "Distance " + cmd1.getStatsComponent().distanceLevel;
				color = ComparatorUtils.getNamedColor(CharacterClass.RANGER);
				break;
			case DEFENCE:
				s = "Defence " + cmd1.getStatsComponent().layer;
				color = Color.WHITE;
				break;
			case MAGIC:
				s = "Magic " + cmd1.getStatsComponent().flags;
				color = ComparatorUtils.getNamedColor(CharacterClass.MAGE);
				break;
			default:
				// An unhandled gain type still creates a white bar with an empty label, and its
				// chat line ends in "has advanced to !".
				s = "";
				color = Color.WHITE;
		}

		mirage.getClientEngine().getSystem(TargetIndicatorSystem.class)
				.createBar(entity, s, color, true,
					      BarStyle.LEVEL_UP,
					      mirage.getAssetManager().getSkin());

		CharacterComponent character = mappers.characters.get(
				entity);

		GameScreen screen = mirage.getGameScreen();
		screen.getTable(ChatPanel.class).addNotification(
				ChatChannel.MAP, character.displayName + " has advanced to " + s.toLowerCase() + "!",
				"#bfbfbf");

		return;
	}
}
