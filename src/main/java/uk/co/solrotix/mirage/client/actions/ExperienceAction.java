package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.render.TargetIndicatorSystem;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.TimedEvent;
import uk.co.solrotix.mirage.shared.components.StatsComponent;
import uk.co.solrotix.mirage.shared.game.BarStyle;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.ExperienceGainedCommand;

/**
 * Applies experience awarded to the player
 */
@Slf4j
public class ExperienceAction
        extends ActionHandler
{
    /***********************************************************************************************
     *
     * Create a new pre-configured instance of this command handler
     *
     * @param client Reference to the main client context
     *
     **********************************************************************************************/
    public ExperienceAction(final MirageClient client)
    {
        super(client);
    }

    /***********************************************************************************************
     *
     * Display the experience awarded to the player and add it to their progress
     *
     * @param msg Reference to the command that contains the experience awarded
     * @param client Reference to the game client
     * @param connection Client connection to the server to process request
     *
     **********************************************************************************************/
    @Override
    public final void process(final Action msg, final MirageClient client, final ServerConnection connection)
    {
        // This handler must only receive experience commands, because any other action type makes
        // this cast throw ClassCastException.
        final ExperienceGainedCommand exp = (ExperienceGainedCommand) msg;
        final MirageClient c = client;
        final ExperienceGainedCommand e = exp;

        ClientEngine engine = c.getClientEngine();
        Entity playerEntity = engine.getPlayerEntity();

        // When the engine has no player entity, the command is logged and dropped, so neither the
        // floating effect nor the progress update happens.
        if(playerEntity == null)
        {
            log.error("Tried to reward experience to the player but they were null for some reason?");
            return;
        }

        // The mappers are fetched once and reused for both progress lookups below. The player is
        // assumed to carry a progress component, since the mapper result is dereferenced without a
        // check. The effect shows the raw amount as decimal text, so 150 experience displays as
        // "150".
        ComponentMappers keys = c.getComponentMappers();

        // Display an effect with the experience earned
        c.getClientEngine().getSystem(TargetIndicatorSystem.class).createBar(playerEntity,
                                                                  String.valueOf(e.getExperience()),
                                                                  Color.WHITE, false,
                                                                  BarStyle.STANDARD,
                                                                  c.getAssetManager().getSkin());

        // Add experience earned to the character
        StatsComponent history = keys.progressMapper.get(playerEntity);
        history.firstSeen += e.getExperience();

        // Pass the updated progress on to the timed event
        c.getScreenManager()
                .getScreen(TimedEvent.class)
                .setFrom(keys.progressMapper.get(playerEntity))
                .free();
    }
}
