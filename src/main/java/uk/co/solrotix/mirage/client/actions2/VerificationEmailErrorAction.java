/*
 * Handles the server's answer to a punish-player request, but only while the wait dialog is the
 * current page. On success it opens the CriminalRecordWindow for the hero named in the original
 * request and then asks the server for that hero's criminal record. On failure it shows a generic
 * error in the shared MessageDialog.
 */
package uk.co.solrotix.mirage.client.actions2;

import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.MessageDialog;
import uk.co.solrotix.mirage.client.ui.criminalrecord.PunishmentDialog;
import uk.co.solrotix.mirage.client.ui.criminalrecord.CriminalRecordWindow;
import uk.co.solrotix.mirage.shared.protocol.game.bank.criminalrecord.GetCriminalRecordCallback;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.punishplayer.PunishPlayerCallback;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.punishplayer.PunishPlayerResponse;

public final class VerificationEmailErrorAction extends ResponseHandler<PunishPlayerCallback, PunishPlayerResponse>
{
  public VerificationEmailErrorAction(final MirageClient client)
  {
    super(client);
  }

  @Override
  public final void process(final PunishPlayerCallback action, final PunishPlayerResponse response, final MirageClient client, final ServerConnection connection)
  {
    GameScreen gameScreen = client.getGameScreen();

    if (!gameScreen.isCurrentPage(WaitDialog.class)) return;

    if (response.isSuccessful())
    {
      final CriminalRecordWindow window = gameScreen.getTable(CriminalRecordWindow.class);
      // The hero id comes from the request that was sent, not from the response.
      window.openFor(action.getHeroId(), null, PunishmentDialog.class);

        // get returns a GetCriminalRecordCallback from the connection, and setHeroId returns it so
        // it can be sent in one chained call.
        connection.send(connection.get(GetCriminalRecordCallback.class).setHeroId(action.getHeroId()));
    }
    else
    {
      final I18NBundle bundle = client.getAssetManager().get("i18n/bundle");

      final MessageDialog dialog = gameScreen.getTable(MessageDialog.class);

      // Here the third argument is the CriminalRecordWindow class rather than a table instance, as
      // used by the other handlers.
      dialog.showMessage(bundle.get("sorry"), bundle.get("something_went_wrong"), CriminalRecordWindow.class);

      gameScreen.showPage(dialog);
    }
  }
}
