/*
 * Applies a party member's position update from the server to the client's party model. It looks
 * the member up by the command's creature id in the party manager's members map, then overwrites
 * the member's x, y and world layer with the command's values.
 */
package uk.co.solrotix.mirage.client.actions;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.PartyMemberPositionCommand;
import uk.co.solrotix.mirage.shared.protocol.model.party.PartyMember;

@Slf4j
public class PartyPositionHandler extends ActionHandler {
    
    /**
     * Creates a new {@link ActionHandler}.
     *
     * @param client the client that this handler belongs to.
     */
    public PartyPositionHandler(MirageClient client) {
        super(client);
    }
    
    @Override
    public final void process(final Action action, final MirageClient client, final ServerConnection conn) {
        // cast to get the actual object type
        final PartyMemberPositionCommand cmd = (PartyMemberPositionCommand) action;
        
        // An id missing from the map gives null, which is logged and dropped; no member is created
        // for it.
        PartyMember member = client.getPartyManager().getMembers().get(cmd.getCreatureId());
        
        if (member == null) {
            log.error("Received party position command for an unknown party member");
            return;
        }
        
        member.setX(cmd.getX());
        member.setY(cmd.getY());
        member.setWorldLayer(cmd.getWorldLayer());
    }
}
