/*
 * Reacts to a VerbaliseCreatureSpellCommand by finding the creature by id in the player manager
 * and, when allowed, attaching a coral label to it through the TargetIndicatorSystem that shows
 * the target of the command's spell type.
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
import uk.co.solrotix.mirage.shared.command.VerbaliseCreatureSpellCommand;

@Slf4j
public class HighlightCreatureAction extends ActionHandler {
    public HighlightCreatureAction(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(final Action action, MirageClient client, ServerConnection connection) {
        // The cast throws ClassCastException if any other Action type is routed to this handler.
        VerbaliseCreatureSpellCommand command = (VerbaliseCreatureSpellCommand)action;

        final MirageClient fClient = client;
        final VerbaliseCreatureSpellCommand fCommand = command;

        ClientEngine engine = fClient.getClientEngine();
        Entity target = engine.getPlayerManager().getCreatureEntity(fCommand.getCreatureId());

        // An id unknown to the player manager gives a null target and draws nothing; at EVERYONE
        // the label shows on any creature, otherwise only on the player's own entity.
        if (target != null && (fClient.getSettings().getEatingAndDrinking() == AccessLevel.EVERYONE || target == engine.getPlayerEntity())) {
            fClient.getClientEngine().getSystem(TargetIndicatorSystem.class)
                .createLabel(target, false, fCommand.getSpellType().getTarget(), Color.CORAL, false, 3f, fClient.getAssetManager().getSkin());
        }
    }
}
