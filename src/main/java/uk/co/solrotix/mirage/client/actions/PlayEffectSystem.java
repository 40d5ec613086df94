/*
 * Reacts to a party member's rank change by casting the action to PartyMemberRankChangedCommand
 * and passing the member id and new rank to the party manager.
 */
package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.shared.command.PartyMemberRankChangedCommand;
import uk.co.solrotix.mirage.shared.protocol.Action;

public final class PlayEffectSystem extends ActionHandler {
  public PlayEffectSystem(final MirageClient game) {
    super(game);
  }

  @Override
  public final void process(final Action action, final MirageClient game, final ServerConnection connection) {
    // This cast fails at run time if an action of any other type is routed here.
    final PartyMemberRankChangedCommand command = (PartyMemberRankChangedCommand) action;
    game.getPartyManager().onMemberRoleChanged(command.getPartyMemberId(), command.getPartyRank());
  }
}
