/*
 * Shows the player's resistance percentages as a two-column grid, with an icon and element name on
 * the left and a value on the right. The constructor creates one empty value label per row: eight
 * through addRow and a final Elite row built inline without an icon. setValues later fills every
 * label from a stats response. The labels are kept as fields, so the table refreshes in place
 * without rebuilding its rows.
 */
package uk.co.solrotix.mirage.client.ui.screen.dialog.menu.resistances;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.flags.Settings;
import uk.co.solrotix.mirage.shared.game.SlotIndexes;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.playerstats.GetPlayerStatsResponse;

public final class ResistancesTable extends Table {

    /**
     * Used only by addRow to fetch element icons, so it must be assigned before the first addRow
     * call.
     */
    private final MirageClient parent;
    private final Label physicalLabel;
    private final Label fireLabel;
    private final Label energyLabel;
    private final Label natureLabel;
    private final Label iceLabel;
    private final Label deathLabel;
    private final Label holyLabel;
    private final Label manaLabel;
    private final Label eliteLabel;

    public ResistancesTable(MirageClient game, Skin skin) {
        super(skin);

        this.parent = game;

        // Physical
        this.physicalLabel = new Label("", skin);
        this.addRow("Physical", SlotIndexes.PHYSICAL, physicalLabel);

        // Fire
        this.fireLabel = new Label("", skin);
        this.addRow("Fire", SlotIndexes.FIRE, fireLabel);

        // Energy
        this.energyLabel = new Label("", skin);
        this.addRow("Energy", SlotIndexes.ENERGY, energyLabel);

        // Nature
        this.natureLabel = new Label("", skin);
        this.addRow("Nature", SlotIndexes.NATURE, natureLabel);

        // Ice
        this.iceLabel = new Label("", skin);
        this.addRow("Ice", SlotIndexes.ICE, iceLabel);

        // Death
        this.deathLabel = new Label("", skin);
        this.addRow("Death", SlotIndexes.DEATH, deathLabel);

        // Holy
        this.holyLabel = new Label("", skin);
        this.addRow("Holy", SlotIndexes.HOLY, holyLabel);

        // Mana
        this.manaLabel = new Label("", skin);
        this.addRow("Mana", SlotIndexes.MANA, manaLabel);

        // Elite
        this.eliteLabel = new Label("", skin);
        this.add(new Label("Elite", skin)).align(Align.right);
        this.add(eliteLabel).align(Align.left).padLeft(20f);
        this.row().padTop(10f);
    }

    /**
     * icon is a SlotIndexes value passed to getElementRegion. Both cells are marked uniform, so
     * every element row gets the same cell sizes. The padding from the trailing row() call applies
     * to the next row, so the first row has no top gap.
     */
    private void addRow(String labelText, int icon, Label valueLabel) {
        final Image i = new Image(this.parent.getAssetManager().getElementRegion(icon));
        final Label label = new Label(labelText, this.getSkin());
        final Table t = new Table();
        t.add(i).size(16f).padRight(5f);
        t.add(label).expandX().fillX();
        this.add(t).align(Align.right).uniform();
        this.add(valueLabel).align(Align.left).uniform().padLeft(20f);
        this.row().padTop(10f);
    }

    /**
     * Each value is shown with two decimals and a percent sign. Only values above zero turn green,
     * so 0 and any negative resistance show white. Each getter is called twice per row, once for
     * the text and once for the colour.
     */
    public final void setValues(GetPlayerStatsResponse values) {
        this.physicalLabel.setText(Settings.twoDecimalFormat.format(values.getPhysicalResistance()) + "%");
        this.physicalLabel.setColor(values.getPhysicalResistance() > 0 ? Color.GREEN : Color.WHITE);

        this.fireLabel.setText(Settings.twoDecimalFormat.format(values.getFireResistance()) + "%");
        this.fireLabel.setColor(values.getFireResistance() > 0 ? Color.GREEN : Color.WHITE);

        this.energyLabel.setText(Settings.twoDecimalFormat.format(values.getEnergyResistance()) + "%");
        this.energyLabel.setColor(values.getEnergyResistance() > 0 ? Color.GREEN : Color.WHITE);

        // The Nature row shows the poison resistance value.
        this.natureLabel.setText(Settings.twoDecimalFormat.format(values.getPoisonResistance()) + "%");
        this.natureLabel.setColor(values.getPoisonResistance() > 0 ? Color.GREEN : Color.WHITE);

        this.iceLabel.setText(Settings.twoDecimalFormat.format(values.getIceResistance()) + "%");
        this.iceLabel.setColor(values.getIceResistance() > 0 ? Color.GREEN : Color.WHITE);

        this.deathLabel.setText(Settings.twoDecimalFormat.format(values.getDeathResistance()) + "%");
        this.deathLabel.setColor(values.getDeathResistance() > 0 ? Color.GREEN : Color.WHITE);

        this.holyLabel.setText(Settings.twoDecimalFormat.format(values.getHolyResistance()) + "%");
        this.holyLabel.setColor(values.getHolyResistance() > 0 ? Color.GREEN : Color.WHITE);

        this.manaLabel.setText(Settings.twoDecimalFormat.format(values.getManaResistance()) + "%");
        this.manaLabel.setColor(values.getManaResistance() > 0 ? Color.GREEN : Color.WHITE);

        this.eliteLabel.setText(Settings.twoDecimalFormat.format(values.getEliteDamageResistance()) + "%");
        this.eliteLabel.setColor(values.getEliteDamageResistance() > 0 ? Color.GREEN : Color.WHITE);
    }

}
