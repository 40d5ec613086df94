/*
 * Applies the server's trade-request command to the creature it names. REQUESTED marks that
 * creature's entity with a CharacterClassComponent set to TRADE_REQUEST, creating the component if
 * needed, and then shows the request on the hotkey screen's fifth button. CANCELLED removes that
 * component and, if the open trade dialog is trading with this same entity, shows a refused
 * result. Other values are ignored, and so are unknown creature ids.
 */
package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.trade.TradeDialog;
import uk.co.solrotix.mirage.shared.components.CharacterClassComponent;
import uk.co.solrotix.mirage.shared.components.CharacterComponent;
import uk.co.solrotix.mirage.shared.game.ChatMode;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.PlayerTradeCancelledCommand.TradeStatus;
import uk.co.solrotix.mirage.shared.command.PlayerTradeRequestCommand;

/**
 * Sent by server to trigger registering a trade request
 */
public final class TradeRequestSystem extends ActionHandler {

    public TradeRequestSystem(MirageClient game) {
        super(game);
    }

    @Override
    public final void process(Action action, MirageClient client, ServerConnection connection) {
        PlayerTradeRequestCommand json = (PlayerTradeRequestCommand)action;

        final ClientEngine engine = client.getClientEngine();
        final ComponentMappers keys = client.getComponentMappers();

        Entity tradingWith;
        // The lookup sits inside the condition, so an unknown creature id skips the whole switch
        // without logging, unlike the creature move handler.
        if ((tradingWith = engine.getPlayerManager().getCreatureEntity(json.getCreatureId())) != null) {
            switch (json.getTradeRequestValue()) {
                case REQUESTED:
                    //Label this character as 'requesting a trade'
                    CharacterClassComponent cc;
                    // Reusing an existing component keeps one instance per entity, while creating
                    // it through the engine and adding it covers a creature with none yet.
                    if (keys.characterClasses.has(tradingWith)) {
                        cc = keys.characterClasses.get(tradingWith);
                    } else {
                        cc = engine.createComponent(CharacterClassComponent.class);
                        tradingWith.add(cc);
                    }

                    cc.characterClass = ChatMode.TRADE_REQUEST;

                    //Show the trade request on the hotkey screen
                    CharacterComponent character = keys.characters.get(tradingWith);
                    HotkeyScreen hotkey = client.getGameScreen().getTable(HotkeyScreen.class);
                    hotkey.getFifthButton().showTradeRequest(character.spawnId,
                            character.displayName, character.characterClass);
                    // This returns rather than breaks, but nothing follows the switch, so the
                    // effect is the same.
                    return;

                case CANCELLED:
                    if (keys.characterClasses.has(tradingWith)) {
                        tradingWith.remove(CharacterClassComponent.class);
                    }

                    TradeDialog tradeDialog = client.getGameScreen().getTable(TradeDialog.class);
                    // The null check comes first because there may be no open trade. Comparing
                    // entities keeps a cancel from another creature from ending an unrelated
                    // trade.
                    if (tradeDialog.getTradingEntity() != null && tradeDialog.getTradingEntity().equals(tradingWith)) {
                        tradeDialog.showTradeResult(TradeStatus.REFUSED);
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
