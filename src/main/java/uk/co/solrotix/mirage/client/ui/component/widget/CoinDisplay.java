/*
 * Shows an amount stored in copper split into gold, silver and copper, each with a 20-pixel icon
 * and a coloured count, all on one row. setValue stores the total and rewrites all three labels;
 * until it is called they read 0.
 */
package uk.co.solrotix.mirage.client.ui.component.widget;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import lombok.Getter;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;

public final class CoinDisplay extends Table {
    @Getter
    private long value;

    private Label goldLabel;
    private Label silverLabel;
    private Label copperLabel;

    public CoinDisplay(final Skin skin, final MirageClient client) {
        super(skin);

        final Image gold = new Image(client.getAssetManager().getIcon("gold"));
        this.goldLabel = new Label("0", skin);
        this.goldLabel.setColor(ComparatorUtils.getColor("gold"));

        final Image silver = new Image(client.getAssetManager().getIcon("silver"));
        this.silverLabel = new Label("0", skin);
        this.silverLabel.setColor(ComparatorUtils.getColor("silver"));

        final Image copper = new Image(client.getAssetManager().getIcon("copper"));
        this.copperLabel = new Label("0", skin);
        this.copperLabel.setColor(ComparatorUtils.getColor("copper"));

        this.add(gold).size(20);
        this.add(this.goldLabel).padLeft(5);
        this.add(silver).size(20).padLeft(10);
        this.add(this.silverLabel).padLeft(5);
        this.add(copper).size(20).padLeft(10);
        this.add(this.copperLabel).padLeft(5);
    }

    public final void setValue(final long value) {
        this.value = value;

        // 1 gold = 100 silver = 10000 copper
        final long g = (value / 10000L);
        // Gold takes the whole quotient with no cap, so 123456 copper gives 12 gold.
        this.goldLabel.setText(String.valueOf(g));

        // The part below one gold, counted in silver: 123456 leaves 3456, which gives 34 silver.
        final long s = (value % 10000L) / 100L;
        this.silverLabel.setText(String.valueOf(s));

        // What is left below one silver: 123456 leaves 56 copper.
        final long c = (value % 10000L) % 100L;
        this.copperLabel.setText(String.valueOf(c));
    }
}
