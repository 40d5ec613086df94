/*
 * Applies the server's answer to a request to bind a spell to a hotkey. The callback carries which
 * hotkey and which spell, and the response only says whether the binding succeeded. On success,
 * the spell appears in two places that must stay in step: the label on the hotkey bar and the
 * matching spell slot in the side bar's hotkeys panel. Both are drawn with the asset manager's
 * skin.
 */
package uk.co.solrotix.mirage.client.actions2;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.spellhotkey.SetSpellHotkeyCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.spellhotkey.SetSpellHotkeyResponse;

public final class HotkeySpellAction extends ResponseHandler {

  public HotkeySpellAction(MirageClient client) {
    super(client);
  }

  @Override
  public final void process(ResponseAction responseAction, final Response response, final MirageClient client, ServerConnection connection) {
    // Both casts assume this handler only receives the set-spell-hotkey exchange; any other
    // callback or response type throws ClassCastException here.
    final SetSpellHotkeyCallback callback = (SetSpellHotkeyCallback)responseAction;
    final SetSpellHotkeyResponse hotkeyResponse = (SetSpellHotkeyResponse)response;

    // A failed response changes nothing on screen, so both bars keep showing the previous binding.
    if(hotkeyResponse.isSuccessful()) {
      final GameScreen screen = client.getGameScreen();

      // Hotkeys A, B and C map to label one, two and three and to slot A, B and C; a hotkey value
      // outside these cases matches nothing and is ignored.
      switch(callback.getHotkey()) {
        case HOTKEY_SPELL_A: {
          screen.getTable(HotkeyScreen.class).getHotkeyBar().getLabelOne().setAbility(callback.getSpellType(), client.getAssetManager().getSkin());
          screen.getTable(SideBar.class).getHotkeysPanel().getSpellSlotA().setSpell(callback.getSpellType(), client.getAssetManager().getSkin());
          break;
        }
        case HOTKEY_SPELL_B: {
          screen.getTable(HotkeyScreen.class).getHotkeyBar().getLabelTwo().setAbility(callback.getSpellType(), client.getAssetManager().getSkin());
          screen.getTable(SideBar.class).getHotkeysPanel().getSpellSlotB().setSpell(callback.getSpellType(), client.getAssetManager().getSkin());
          break;
        }
        case HOTKEY_SPELL_C: {
          screen.getTable(HotkeyScreen.class).getHotkeyBar().getLabelThree().setAbility(callback.getSpellType(), client.getAssetManager().getSkin());
          screen.getTable(SideBar.class).getHotkeysPanel().getSpellSlotC().setSpell(callback.getSpellType(), client.getAssetManager().getSkin());         
          break;
        }
      }
    }
  }
}
