/*
 * Reacts to a creature health regeneration command. It finds the creature entity by id through the
 * engine's player manager and hands the amount, the entity and the client to
 * EffectFactory.setValue. A command for a creature this client does not know is logged and
 * skipped, so that regeneration is lost.
 */
package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.colors.EffectFactory;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.CreatureRegenHealthCommand;

@Slf4j
public class RegenerateHpHandler extends ActionHandler {

    /**
     * Creates a new {@link ActionHandler}.
     *
     * @param client the client that this handler belongs to.
     */
    public RegenerateHpHandler(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(final Action action, final MirageClient client,
        final ServerConnection conn) {
        // cast to get the actual object type
        final CreatureRegenHealthCommand cmd = (CreatureRegenHealthCommand) action;
        
        // engine
        final ClientEngine engine = client.getClientEngine();
        Entity entity = engine.getPlayerManager().getCreatureEntity(cmd.getCreatureId());
        
        if (entity == null) {
            log.error("Tried to regenerate hp for a creature we don't know about");
            return;
        }
        
        // The amount is passed as the server sent it; this method neither clamps it nor adds it to
        // any stored health value.
        EffectFactory.setValue(entity, cmd.getAmount(), client);
    }

}
