/*
 * Builds a status panel of health and mana bars, plus the ammunition icon and count when the
 * player has ammunition. The constructor hands the screen manager one handler per event class: one
 * sets the health bar, one the mana bar, and the ValueHolder one rebuilds the layout. Rebuilding
 * clears the table, re-reads the ammunition and picks the Android or desktop layout by platform
 * type. The bar, icon and count actors are reused across rebuilds, while the item icon image is
 * created anew each time. refreshBarVisibility applies the label setting to both bars.
 */
package uk.co.solrotix.mirage.client.ui.component.stats;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.LabelledProgressBar;
import uk.co.solrotix.mirage.client.ui.component.hover.tooltip.TooltipHost;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.ColoredValueEvent;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.ValueEvent;
import uk.co.solrotix.mirage.client.ui.events.game.item.ValueHolder;
import uk.co.solrotix.mirage.shared.components.RegionComponent;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

public final class StatusPanel extends Table
{
    private final MirageClient game;
    private final Image heartIcon;
    private final Image manaIcon;
    private final LabelledProgressBar heartBar;
    private final LabelledProgressBar manaBar;
    private final Image spacer;
    private final StatValueLabel valueLabel;

    /**
     * Only checked for null in the handlers; nothing shown here assigns them.
     */
    private TooltipHost linkedPanel, mirrorPanel;

    public StatusPanel(final MirageClient game, final Skin skin)
    {
        super(skin);

        this.game = game;
        this.heartIcon = new Image(skin, "heart");
        this.manaIcon = new Image(skin, "mana");
        this.heartBar = new LabelledProgressBar(skin, "horizontal-mana-bar");
        this.heartBar.getProgressBar().setBarColor(Color.GREEN);
        this.manaBar = new LabelledProgressBar(skin, "horizontal-mana-bar");
        this.manaBar.getProgressBar().setBarColor(Color.valueOf("00c2f2"));
        this.spacer = new Image();

        this.valueLabel = new StatValueLabel(game.getPlayerData(), skin);

        final ScreenManager screenManager = game.getScreenManager();
        screenManager.showScreen(ColoredValueEvent.class, event ->
        {
            // Float division gives the fill ratio, e.g. health 30 and maxHealth 120 give 0.25 with
            // label "30 / 120"; a maxHealth of 0 yields NaN or Infinity rather than an exception.
            final float ratio = ((float)event.getValue().health) / ((float)event.getValue().maxHealth);
            final String label = event.getValue().health + " / " + event.getValue().maxHealth;
            this.heartBar.setProgress(ratio, event.getColor(), label);

            if(this.linkedPanel != null)
            {

            }
        });

        screenManager.showScreen(ValueEvent.class, event ->
        {
            final RegionComponent x = event.getValue();
            // Same ratio and label scheme as health, e.g. 45 of 60 mana gives 0.75 and "45 / 60",
            // but no color is passed.
            this.manaBar.setProgress((float)x.mana / (float)x.maxMana, x.mana + " / " + x.maxMana);

            if(this.mirrorPanel != null)
            {

            }
        });

        screenManager.showScreen(ValueHolder.class, valueHolder -> this.rebuildLayout());

        // Builds the initial layout so the panel has content before any event arrives.
        this.rebuildLayout();

        if(game.getPlatformType() == Application.ApplicationType.Desktop)
        {

        }
    }

    private void rebuildLayout()
    {
        // Removes the previous cells first, so the reused actors are added to the table only once
        // per rebuild.
        this.clear();

        if(this.game.getPlatformType() == Application.ApplicationType.Android)
        {
            this.layoutAndroid();
        }
        else
        {
            this.layoutDesktop();
        }
    }

    private void layoutDesktop()
    {
        this.setBackground("translucent-pane-bottom-border");
        this.pad(0);

        final InventoryItem selectedItem = this.game.getPlayerData().getAmmunition();

        // Without ammunition, all four actors sit in one row of icon and bar pairs.
        if(selectedItem == null)
        {
            this.add(this.heartIcon).size(16).padLeft(5);
            this.add(this.heartBar).height(22).fillX().expandX().padLeft(5);

            this.add(this.manaIcon).size(16).padLeft(5);
            this.add(this.manaBar).height(22).fillX().expandX().padLeft(5).padRight(-1);

            return;
        }

        // With ammunition, the panel splits into a health half and a half holding mana plus the
        // item icon and count; uniform() on both cells keeps the halves the same size.
        final Table left = new Table();
        left.pad(0);
        left.add(this.heartIcon).size(16).padLeft(5);
        left.add(this.heartBar).height(22).fillX().expandX().padLeft(5);

        final Table right1 = new Table();
        right1.add(this.manaIcon).padLeft(5).size(16);
        right1.add(this.manaBar).height(22).fillX().expandX().padLeft(5);

        final Table right2 = new Table();
        // A fresh Image is built each rebuild so it matches the currently selected item.
        right2.add(new Image(this.game.getAssetManager().getItemIcon(selectedItem))).size(16);
        right2.add(this.valueLabel).fillX().expandX().height(16).padLeft(5).padRight(5).padTop(-1).top();

        final Table right = new Table();
        right.pad(0);
        right.add(right1).fillX().expandX();
        right.add(right2).padLeft(5);

        this.add(left).uniform().fillX().expandX();
        this.add(right).uniform().fillX().expandX();
    }

    private void layoutAndroid()
    {
        // Applied on every Android rebuild; setting the same scale again changes nothing.
        this.heartBar.setLabelScale(1.2f);
        this.manaBar.setLabelScale(1.2f);
        this.setBackground("translucent-pane-bottom-right-border");
        this.pad(10);

        final InventoryItem selectedItem = this.game.getPlayerData().getAmmunition();

        // Without ammunition, health and mana take two rows of icon and bar.
        if(selectedItem == null)
        {
            this.add(this.heartIcon).size(18);
            this.add(this.heartBar).height(22).fillX().expandX().padLeft(5);
            this.row();
            this.add(this.manaIcon).size(18);
            this.add(this.manaBar).height(21).fillX().expandX().padLeft(5);

            return;
        }

        // Health keeps its own row, and the second row is one nested table spanning both columns
        // that holds mana, the item icon and the count.
        this.add(this.heartIcon).size(18);
        this.add(this.heartBar).height(22).fillX().expandX().padLeft(5);
        this.row();

        final Table right1 = new Table();
        right1.add(this.manaIcon).size(18);
        right1.add(this.manaBar).height(21).fillX().expandX().padLeft(5);

        final Table right2 = new Table();
        right2.add(new Image(this.game.getAssetManager().getItemIcon(selectedItem))).size(18);
        right2.add(this.valueLabel).height(18).fillX().expandX().padLeft(5);

        final Table right = new Table();
        right.add(right1).fillX().expandX();
        right.add(right2).padLeft(5);

        this.add(right).fillX().expandX().colspan(2);
    }

    public final void refreshBarVisibility()
    {
        // Nothing in this class calls this, so the labels keep their default visibility until the
        // owner calls it, for instance after the setting changes.
        final boolean shouldUpdate = this.game.getSettings().isShowHpAndManaLabels();
        this.heartBar.setTableVisible(shouldUpdate);
        this.manaBar.setTableVisible(shouldUpdate);
    }
}
