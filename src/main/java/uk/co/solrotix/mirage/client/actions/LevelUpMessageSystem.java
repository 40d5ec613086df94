/*
 * Reacts to a server notice that the local player gained a level by copying the new values into
 * the player's components and then announcing the gain. The player entity is looked up first, and
 * if it is missing the method logs and stops without changing anything. The switch on the gain
 * type picks which stats fields to copy and sets the label text and colour. Only the LEVEL case
 * also refills health and mana, updates the level state and refreshes several UI parts. After the
 * switch, every case, including the fallback, shows a level-up bar over the player and posts a
 * chat notice built from that text.
 */
package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.ecs.components.render.LevelStateComponent;
import uk.co.solrotix.mirage.client.render.TargetIndicatorSystem;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.colors.EffectFactory;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.TimedEvent;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.ValueEvent;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.chat.ChatPanel;
import uk.co.solrotix.mirage.shared.components.StatsComponent;
import uk.co.solrotix.mirage.shared.components.RegionComponent;
import uk.co.solrotix.mirage.shared.game.BarStyle;
import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.game.ChatChannel;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.PlayerGainedLevelCommand;

/**
 * Shows text on screen when a player gains a level, and updates the client's component referring to that info
 */
@Slf4j
public class LevelUpMessageSystem extends ActionHandler {

    public LevelUpMessageSystem(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(Action action, MirageClient client, ServerConnection connection) {
        // The cast throws ClassCastException if this handler is given any other action type.
        PlayerGainedLevelCommand levelUp = (PlayerGainedLevelCommand) action;

        String text;
        Color color;

        MirageClient gameClient = client;
        PlayerGainedLevelCommand gained = levelUp;

        ClientEngine engine = gameClient.getClientEngine();
        Entity player = engine.getPlayerEntity();
        // Returning here skips the stats updates, the bar and the chat notice, so a missing player
        // leaves no partial update.
        if (player == null) {
            log.error("Tried to show a level gain but the player was null for some reason?");
            return;
        }

        ComponentMappers mappers = gameClient.getComponentMappers();
        // Updates are written straight into the component the engine holds for the player, so
        // other systems see them at once.
        StatsComponent info = mappers.levelMapper.get(player);

        // Each case must assign both text and color because the code after the switch reads them;
        // the default case uses empty text, so the chat line reads "You have advanced to !".
        switch (gained.getLevelGainType()) {
            case LEVEL: {
                // For example, a tier of 12 gives the label "Level 12" and the chat line "You have
                // advanced to Level 12!".
                text = "Level " + gained.getStatsComponent().tier;
                color = Color.YELLOW;

                info.firstSeen = gained.getStatsComponent().firstSeen;
                info.tier    = gained.getStatsComponent().tier;
                info.rank    = gained.getStatsComponent().rank;
                info.slot    = gained.getStatsComponent().slot;

                RegionComponent           region = mappers.regionMapper.get(player);
                LevelStateComponent levelState = mappers.levelStateMapper.get(player);

                // Current health and mana are set to the new maxima rather than kept, so a level
                // gain leaves the player at full health and mana.
                region.health = gained.getVitalsComponent().maxHealth;
                region.maxHealth = gained.getVitalsComponent().maxHealth;
                region.maxMana = gained.getVitalsComponent().maxMana;
                region.mana = gained.getVitalsComponent().maxMana;

                // This reads info.tier after it was copied above, so it must stay after those
                // assignments.
                levelState.setValue(info.tier);

                // This gets the new maximum health, so it must run after the region values are
                // set.
                EffectFactory.setValue(player, region.maxHealth, gameClient);

                GameScreen gameScreen = gameClient.getGameScreen();

                // The TimedEvent screen receives the stats component that was just updated, and
                // free() is called on each event once its value is set.
                gameClient.getScreenManager().getScreen(TimedEvent.class).setFrom(mappers.levelMapper.get(player)).free();
                gameClient.getScreenManager().getScreen(ValueEvent.class).setValue(region).free();

                gameScreen.getTable(SideBar.class).getInventoryPanel().setWeight(-1f, gameScreen.getTable(SideBar.class).getInventoryPanel().getMaxWeight());

                // The stored player data level is kept equal to the tier copied into the stats
                // component.
                gameClient.getPlayerData().setLevel(info.tier);

                break;
            }

            // The skill cases copy only their two fields and leave vitals, level state and the
            // other UI untouched.
            case MELEE:
                text = "Melee " + gained.getStatsComponent().meleeLevel;
                color = ComparatorUtils.getNamedColor(CharacterClass.KNIGHT);

                info.meleeLevel = gained.getStatsComponent().meleeLevel;
                info.lastUsed = gained.getStatsComponent().lastUsed;
                break;

            case DISTANCE:
                text = "Distance " + gained.getStatsComponent().distanceLevel;
                color = ComparatorUtils.getNamedColor(CharacterClass.RANGER);

                info.distanceLevel = gained.getStatsComponent().distanceLevel;
                info.expiry   = gained.getStatsComponent().expiry;
                break;

            case DEFENCE:
                text = "Defence " + gained.getStatsComponent().layer;
                color = Color.WHITE;

                info.layer = gained.getStatsComponent().layer;
                info.seed     = gained.getStatsComponent().seed;
                break;

            case MAGIC:
                text = "Magic " + gained.getStatsComponent().flags;
                color = ComparatorUtils.getNamedColor(CharacterClass.MAGE);

                info.flags = gained.getStatsComponent().flags;
                info.stamp = gained.getStatsComponent().stamp;
                break;

            default:
                text = "";
                color = Color.WHITE;
                break;
        }

        // This code is shared by every gain type, and the switch has already set the label and
        // colour by this point.
        gameClient.getClientEngine().getSystem(TargetIndicatorSystem.class).createBar(
                player, text, color,
                true, BarStyle.LEVEL_UP, gameClient.getAssetManager().getSkin()
        );

        GameScreen gameScreen = gameClient.getGameScreen();
        // The notice is posted on the MAP chat channel and reuses the same text as the bar.
        gameScreen.getTable(ChatPanel.class).addNotification(
                ChatChannel.MAP, "You have advanced to " + text + "!", "#bfbfbf"
        );
    }
}
