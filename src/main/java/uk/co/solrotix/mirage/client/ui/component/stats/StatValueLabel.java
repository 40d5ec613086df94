/*
 * Label that starts at "0" and on every act tick shows the quantity of the player's ammunition
 * item; while that item is null it keeps whatever text it last showed.
 */
package uk.co.solrotix.mirage.client.ui.component.stats;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import uk.co.solrotix.mirage.client.flags.PlayerData;

public final class StatValueLabel extends Label
{
    private PlayerData connection;

    public StatValueLabel(final PlayerData connection, final Skin skin)
    {
        super("0", skin);
        this.connection = connection;
    }

    @Override
    public final void act(final float delta)
    {
        super.act(delta);

        if(this.connection.getAmmunition() != null)
        {
            this.setText(String.valueOf(this.connection.getAmmunition().getQuantity()));
        }
    }
}
