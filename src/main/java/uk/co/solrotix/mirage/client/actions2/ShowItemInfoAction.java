/*
 * Handles a device history reply by filling the DeviceHistoryDialog and showing it. This happens
 * only while a WaitDialog is the current page; otherwise the response is discarded and nothing on
 * screen changes.
 */
package uk.co.solrotix.mirage.client.actions2;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.account.DeviceHistoryDialog;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.devicehistory.GetDeviceHistoryResponse;
import uk.co.solrotix.mirage.shared.protocol.game.bank.devicehistory.GetDeviceHistoryCallback;

public final class ShowItemInfoAction extends ResponseHandler {
  public ShowItemInfoAction(final MirageClient client) {
    super(client);
  }

  @Override
  public final void process(ResponseAction action, Response response, MirageClient client, ServerConnection connection) {
    GetDeviceHistoryCallback getDeviceHistoryCallback = (GetDeviceHistoryCallback) action;
    GetDeviceHistoryResponse deviceHistory = (GetDeviceHistoryResponse) response;
    GameScreen gameScreen = client.getGameScreen();

    // If the user has left the wait dialog, the late reply does not take over the screen.
    if (gameScreen.isCurrentPage(WaitDialog.class)) {
      DeviceHistoryDialog dialog = gameScreen.getTable(DeviceHistoryDialog.class);
      // The dialog's entries come from the response's list, and whatever setEntries returns is
      // what gets shown.
      gameScreen.showPage(dialog.setEntries(deviceHistory.getDeviceHistoryDTOS()));
    }
  }
}
