/*
 * Handles the server's notice that another creature accepted a trade with the local player. The
 * creature id is resolved to a known entity. If no entity matches, the client sends a cancel
 * request and opens nothing. Otherwise the creature's CharacterClassComponent is removed if it has
 * one, and the trade window is started with that entity and brought to the front.
 */
package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.trade.TradeWindow;
import uk.co.solrotix.mirage.shared.components.CharacterClassComponent;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.PlayerTradeCancelledCommand;
import uk.co.solrotix.mirage.shared.command.PlayerTradeRequestAcceptedCommand;
import uk.co.solrotix.mirage.shared.request.PlayerCancelTradeRequest;

@Slf4j
public class TradeAcceptSystem extends ActionHandler {

    public TradeAcceptSystem(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(Action action, MirageClient client, ServerConnection connection) {
        PlayerTradeRequestAcceptedCommand accepted = (PlayerTradeRequestAcceptedCommand) action;

        Entity entity;

        MirageClient gameClient = client;
        PlayerTradeRequestAcceptedCommand command = accepted;

        ClientEngine engine = gameClient.getClientEngine();
        ComponentMappers mappers = gameClient.getComponentMappers();
        GameScreen gameScreen = gameClient.getGameScreen();

        // The id is looked up only among creatures the player manager already tracks, and a null
        // result means the creature is unknown here.
        entity = engine.getPlayerManager().getCreatureEntity(command.getCreatureId());
        // For an unknown creature, the client replies with a request carrying CANCELLED status and
        // returns before any UI change.
        if (entity == null) {
            log.error("A player we don't know about tried to accept a trade with us");
            gameClient.send(gameClient.getService(PlayerCancelTradeRequest.class)
                    .setTradeStatus(PlayerTradeCancelledCommand.TradeStatus.CANCELLED));
            return;
        }

        // Checking with the mapper first means remove is called only on entities that actually
        // have the component.
        if (mappers.characterClassMapper.has(entity)) {
            entity.remove(CharacterClassComponent.class);
        }

        // Show the trade window
        TradeWindow trade = gameScreen.getTable(TradeWindow.class);
        // The window is given its trade partner before it is shown, so it holds the partner entity
        // when it first appears.
        trade.startTrade(entity);
        gameScreen.showPage(trade);
    }

}
