/*
 * Handles the server's notice that a ground entity has perished. It looks the entity up by the
 * command's id through the engine's player manager and, if found, attaches a scale component set
 * to 0.0f in EXPIRE mode. The entity is not removed here, and an unknown id is logged and ignored.
 */
package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.components.ScaleComponent;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.GroundEntityPerishedCommand;

@Slf4j
public class GroundEntityExpiryHandler extends ActionHandler {

    /**
     * Creates a new {@link ActionHandler}.
     *
     * @param client the client that this handler belongs to.
     */
    public GroundEntityExpiryHandler(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(final Action action, final MirageClient client,
        final ServerConnection conn) {
        // cast to get the actual object type
        final GroundEntityPerishedCommand cmd = (GroundEntityPerishedCommand) action;
        
        // engine
        final ClientEngine engine = client.getClientEngine();
        Entity entity = engine.getPlayerManager().getGroundEntity(cmd.getEntityId());
        
        if (entity == null) {
            log.error("Server told us to expire a ground entity that we don't know about");
            return;
        }
        
        // add a descaling component
        ScaleComponent scale = engine.createComponent(ScaleComponent.class);
        // The component is built through engine.createComponent, with a target of 0.0f and the
        // EXPIRE mode.
        scale.configure(0.0f, true, ScaleComponent.Mode.EXPIRE);
        entity.add(scale);
    }
}
