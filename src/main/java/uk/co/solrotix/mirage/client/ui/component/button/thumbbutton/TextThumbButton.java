/*
 * Configures an edge thumb button anchored on the left, using one faded colour for both colour
 * slots, with an indent that shrinks when the button is selectable.
 */
package uk.co.solrotix.mirage.client.ui.component.button.thumbbutton;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;

public class TextThumbButton extends EdgeThumbButton
{
    public TextThumbButton(Skin skin, String styleBase, MirageClient client)
    {
        super(skin, styleBase, client);
        setSide(Side.LEFT);
        setColors(ComparatorUtils.getColor("faded"), ComparatorUtils.getColor("faded"));
    }

    @Override
    protected float getIndent()
    {
        // For a width of 60, the indent is 6 when selectable and 10 otherwise.
        return this.isSelectable() ? this.getWidth() / 10.0f : this.getWidth() / 6.0f;
    }
}
