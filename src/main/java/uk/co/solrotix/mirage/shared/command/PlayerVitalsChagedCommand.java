/*
 * Carries a player's health and mana, each as a current and a maximum int, written and read in the
 * order current health, max health, current mana, max mana; perform sets all four values to 1.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@Getter
@ToString
public final class PlayerVitalsChagedCommand extends Action {


    /**
     * The field order below is the wire order. Swapping two writes without swapping the matching
     * reads would exchange values on decode, for example maxHealth and currentMana.
     */
    private int currentHealth;
    private int maxHealth;
    private int currentMana;
    private int maxMana;

    public PlayerVitalsChagedCommand() {
        super(ActionId.COMMAND_PLAYER_VITALS_CHANGED);
    }

    @Override
    public final void writeBody(final ActionOutputStream output) throws IOException {
        output.writeInt(this.currentHealth);
        output.writeInt(this.maxHealth);
        output.writeInt(this.currentMana);
        output.writeInt(this.maxMana);
    }

    @Override
    public final void readBody(final ActionInputStream input) throws IOException {
        this.currentHealth = input.readInt();
        this.maxHealth = input.readInt();
        this.currentMana = input.readInt();
        this.maxMana = input.readInt();
    }

    @Override
    public final void perform() {
        this.currentHealth = 1;
        this.maxHealth = 1;
        this.currentMana = 1;
        this.maxMana = 1;
    }

}
