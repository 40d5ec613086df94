/*
 * Holds the CALLBACK_GET_APPEARANCE reply as a single CreatureAppearanceComponent, created once in
 * the constructor and never replaced. writeBody, readBody and reset each pass straight through to
 * that component, so the byte layout and cleared state are whatever the component defines.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.appearance;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.components.CreatureAppearanceComponent;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;

/**
 * Handles data with -> CallbackType: CALLBACK_GET_APPEARANCE
 *
 */
@ToString
public class GetAppearanceResponse extends Response {

    /**
     * Final, so a caller holding this instance from the getter shares it with every later readBody
     * and reset on this response.
     */
    @Getter
    private final CreatureAppearanceComponent creatureAppearanceComponent;

    public GetAppearanceResponse() {
        this.creatureAppearanceComponent = new CreatureAppearanceComponent();
    }

    @Override
    public final void writeBody(final ActionOutputStream actionOutputStream) throws IOException {
        this.creatureAppearanceComponent.writeBody(actionOutputStream);
    }

    @Override
    public final void readBody(final ActionInputStream actionInputStream) throws IOException {
        this.creatureAppearanceComponent.readBody(actionInputStream);
    }

    @Override
    public final void reset() {
        // Clears the existing component in place, since the final field cannot be given a fresh
        // instance.
        this.creatureAppearanceComponent.reset();
    }
}
