/*
 * Updates the inventory sidebar after the server answers a request to destroy an item. Nothing
 * happens unless the response reports success. A stackable item then has its quantity reduced, and
 * any other item is consumed outright through SideBar.consumeItems. The server's current cap is
 * passed along in every path. The sidebar is shown as the current page at the end.
 */
package uk.co.solrotix.mirage.client.actions2;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.destroyitem.DestroyItemCallback;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.destroyitem.DestroyItemResponse;

public final class EmailChangeTimerHandler extends ResponseHandler {
  public EmailChangeTimerHandler(MirageClient client) {
    super(client);
  }

  @Override
  public final void process(
      final ResponseAction action,
      final Response response,
      MirageClient client,
      ServerConnection connection) {
    DestroyItemCallback callback = (DestroyItemCallback) action;
    DestroyItemResponse r = (DestroyItemResponse) response;

    MirageClient c = client;
    DestroyItemResponse resp = r;
    DestroyItemCallback cb = callback;

    if (resp.isSuccessful()) {
      GameScreen screen = c.getGameScreen();
      SideBar sb;
      // The quantity change below is applied to the object returned by getItemDtoToDestroy.
      InventoryItem item = cb.getItemDtoToDestroy();

      sb = screen.getTable(SideBar.class);

      if (item.isStackable()) {
        // Example: a stack of 10 with 3 destroyed leaves 7 and only updates the weight. Destroying
        // 10 leaves 0, and destroying 12 leaves -2; both of those are consumed.
        item.setQuantity(item.getQuantity() - cb.getStacksToDestroy());

        // If some quantity is left, only the weight at the current cap is set, with -1.0F. At
        // zero or below, the item is consumed.
        if (item.getQuantity() > 0) {
          sb.getInventoryPanel().setWeight(resp.getCurrentCap(), -1.0F);
        } else {
          sb.consumeItems(
              resp.getCurrentCap(),
              item);
        }
      } else {
        // Non-stackable items skip the quantity arithmetic and are always consumed.
        sb.consumeItems(
            resp.getCurrentCap(),
            item);
      }

      // This runs after both branches, so every successful destroy brings the sidebar to the
      // front.
      c.getGameScreen().showPage(sb);
    }
  }
}
