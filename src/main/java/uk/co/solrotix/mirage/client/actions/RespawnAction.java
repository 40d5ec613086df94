/*
 * Handles a RespawnTransitionStartedCommand by resetting the local player for respawn. Its
 * interactive component is disabled, its value is set from the stored maximum, and combat data is
 * cleared. The map manager then teleports it with a fade to the command's map, position and
 * facing, and the UI switches to the HotkeyScreen page with the DeathDialog reset. Every step
 * needs the player entity, so nothing runs without it.
 */
package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.colors.EffectFactory;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.DeathDialog;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.RespawnTransitionStartedCommand;

@Slf4j
public class RespawnAction extends ActionHandler {
    public RespawnAction(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(final Action action, MirageClient client, ServerConnection connection) {
        RespawnTransitionStartedCommand command = (RespawnTransitionStartedCommand)action;

        final MirageClient fClient = client;
        final RespawnTransitionStartedCommand fCommand = command;

        ClientEngine engine = fClient.getClientEngine();
        ComponentMappers keys = fClient.getComponentMappers();
        GameScreen screen = fClient.getGameScreen();

        Entity player = engine.getPlayerEntity();

        // Returning here leaves the whole transition undone, and the log line is the only trace of
        // it.
        if (player == null) {
            log.error("Tried to start the respawn transition but the player was null for some reason?");
            return;
        }

        // Interaction is switched off before the teleport, and this handler never sets it back to
        // true.
        keys.interactiveMapper.get(player).enabled = false;

        // Respawn health is one tenth of the value kept in maxHealth; for example, a stored maximum
        // of 250 gives 25.
        EffectFactory.setValue(player, keys.regionMapper.get(player).maxHealth / 10, fClient);

        fClient.getPlayerData().clearCombat();

        fClient.getClientEngine().getMapManager().teleportWithFade(fCommand.getMapId(), fCommand.getX(), fCommand.getY(), fCommand.getFacing());

        screen.showPage(HotkeyScreen.class);
        screen.getTable(DeathDialog.class).reset();
    }
}
