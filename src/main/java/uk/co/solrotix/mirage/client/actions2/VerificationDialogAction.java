/*
 * Turns a successful temple data response into a ChoiceDialog, which is shown in place of the wait
 * dialog. A failed response, or one that arrives when the wait dialog is not the current page,
 * changes nothing on screen.
 */
package uk.co.solrotix.mirage.client.actions2;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.ChoiceDialog;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.shared.protocol.game.bank.temple.GetTempleDataCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.temple.GetTempleDataResponse;

public final class VerificationDialogAction extends ResponseHandler<GetTempleDataCallback, GetTempleDataResponse>
{
  public VerificationDialogAction(final MirageClient client)
  {
    super(client);
  }

  @Override
  public final void process(final GetTempleDataCallback action, final GetTempleDataResponse response, final MirageClient client, final ServerConnection connection)
  {
    if (response.isSuccess())
    {
      GameScreen gameScreen = client.getGameScreen();
      // The success check runs before this page check, so a failed response never reads the screen
      // state.
      if (!gameScreen.isCurrentPage(WaitDialog.class)) return;

      final ChoiceDialog dialog = gameScreen.getTable(ChoiceDialog.class);
      // createFor receives both the original request and the response, together with the
      // HotkeyScreen class.
      dialog.createFor(action, response, HotkeyScreen.class);

      gameScreen.showPage(dialog);
    }
  }
}
