/*
 * Applies the server's answer to a set-target request to the entity the client has selected.
 * process casts the action and response to the set-target types, finds the selected entity's
 * EntityComponent through the component mappers, and resolves the requested target id to a
 * creature entity through the player manager. On success the component stores that target with the
 * status from the callback. On failure it is cleared, but only if it still holds that same target.
 * If any lookup yields null, nothing changes.
 */
package uk.co.solrotix.mirage.client.actions2;

import com.badlogic.ashley.core.Entity;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.components.EntityComponent;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.settarget.SetTargetCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.settarget.SetTargetResponse;

public final class ComponentLinkHandler extends ResponseHandler {
  public ComponentLinkHandler(MirageClient client) {
    super(client);
  }

  @Override
  public final void process(
      final ResponseAction action,
      final Response response,
      MirageClient client,
      ServerConnection connection) {
    // These casts throw ClassCastException if the handler is ever invoked with a different action
    // or response type.
    SetTargetCallback callback = (SetTargetCallback) action;
    SetTargetResponse r = (SetTargetResponse) response;

    MirageClient c = client;
    SetTargetResponse resp = r;
    SetTargetCallback cb = callback;

    Entity e;
    EntityComponent component;

    // Both the selection and its component must exist before the target is resolved, so a response
    // that arrives after the selection is gone is dropped.
    if ((e = c.getClientEngine().getSelectedEntity()) != null
        && (component = c.getComponentMappers().components.get(e)) != null) {
      Entity target;

      if (
          (target = c.getClientEngine().getPlayerManager().getCreatureEntity(cb.getTargetEntityId()))
              != null) {
        if (resp.isSuccessful()) {
          component.setTarget(target, cb.getTargetStatus());
        } else {
          // A target other than the rejected one is left in place, so only the target named in
          // this failed request gets cleared.
          if (component.getTarget() != null && component.getTarget().equals(target)) {
            component.clear();
          }
        }
      }
    }
  }
}
