/*
 * Handles the server's reply to firing a rune. On success it removes the rune from the side bar
 * when the response marks it consumed, reads the item's SPELL_TYPE blueprint property with
 * Spell.NONE as the default argument, and hands that spell to the client engine's
 * EffectTimerSystem. A BlendSpec from the screen manager is then configured with the callback's
 * position and item and the returned capacity, and freed, whether or not the rune fired.
 */
package uk.co.solrotix.mirage.client.actions2;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.systems.EffectTimerSystem;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.events.game.item.BlendSpec;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.shared.game.items.Spell;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.rune.FireRuneCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.rune.FireRuneResponse;

public final class SpellAction extends ResponseHandler {
    public SpellAction(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(ResponseAction action, Response response, MirageClient client, ServerConnection connection) {
        FireRuneCallback runeCallback = (FireRuneCallback)action;
        FireRuneResponse fireRuneResponse = (FireRuneResponse)response;

        if (fireRuneResponse.isSuccessful()) {
            GameScreen ui = client.getGameScreen();
            if (fireRuneResponse.isConsume()) {
                ui.getTable(SideBar.class).consumeItem(fireRuneResponse.getCurrentCapacity(), runeCallback.getItem());
            }

            Spell spell = runeCallback.getItem().getBlueprintProperty(ItemBlueprintProperty.SPELL_TYPE, Spell.NONE);
            EffectTimerSystem timerSystem = client.getClientEngine().getSystem(EffectTimerSystem.class);
            // No check guards against Spell.NONE, so applyRune is called with whatever value the
            // lookup returned.
            timerSystem.applyRune(spell);
        }

        // The last configure argument is the literal false, unlike the drink handler, which passes
        // the response's success flag.
        client.getScreenManager()
            .getScreen(BlendSpec.class)
            .configure(runeCallback.getPosition(), runeCallback.getItem(), fireRuneResponse.getCurrentCapacity(), false)
            .free();
    }
}
