/*
 * Shows a trade offer from the server in the game screen's trade window. The action is cast to
 * PlayerTradeOfferCommand, so any other action type fails with a ClassCastException before
 * anything is shown. The offered currency and item list are passed unchanged to
 * TradeWindow.showOffers.
 */
package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.trade.TradeWindow;
import uk.co.solrotix.mirage.shared.command.PlayerTradeOfferCommand;
import uk.co.solrotix.mirage.shared.protocol.Action;

public final class CreatureStatHandler extends ActionHandler
{
	public CreatureStatHandler(final MirageClient client)
	{
		super(client);
	}

	@Override
	public final void process(final Action action, final MirageClient client,
				  final ServerConnection connection)
	{
		PlayerTradeOfferCommand cmd = (PlayerTradeOfferCommand) action;

		MirageClient mirage = client;
		PlayerTradeOfferCommand cmd1 = cmd;

		mirage.getGameScreen().getTable(TradeWindow.class)
				.showOffers(cmd1.getCurrency(), cmd1.getItemsOffered());
	}
}
