/*
 * Builds a supporter-benefits table. populate clears the table, then adds an optional title, a
 * wrapped description and seven benefit rows from createBenefitRow. It adds a button that opens
 * the purchases page only when that button is requested and the client is on Android. Because it
 * clears first, populate can be called again with different flags to rebuild the same panel, and
 * it returns this for chaining.
 */
package uk.co.solrotix.mirage.client.ui.purchases;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.flags.MetaPaths;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.screen.game.supporter.purchases.PurchasesScreen;

public final class SupporterPanel extends Table implements MetaPaths {
    /**
     * Supplies the asset manager for the row icons, the Android check for the store button and the
     * game screen the store button opens.
     */
    private final MirageClient client;
    private final I18NBundle bundle;

    public SupporterPanel(MirageClient client, Skin skin, I18NBundle bundle) {
        super(skin);
        this.client = client;
        this.bundle = bundle;
    }

    /**
     * Passing true for showStoreButton is not enough on its own. The button appears only when the
     * client also reports Android, so on other platforms the panel ends after the last benefit
     * row.
     */
    public final SupporterPanel populate(boolean showTitle, boolean showStoreButton) {
        this.clear();
        Skin skin = this.getSkin();
        if (showTitle) {
            Label title = new Label(this.bundle.get("supporter_status"), skin);
            title.setColor(Color.SKY);
            super.add(title).padBottom(10.0F).left().row();
        }

        Label description = new Label(this.bundle.get("becoming_supporter_description"), skin);
        description.setWrap(true);
        super.add(description).expandX().fillX().left().padBottom(10.0F).row();
        super.add(this.createBenefitRow(this.bundle.get("fast_travel_via_the_ferries"), skin)).padLeft(10.0F).padBottom(5.0F).left().row();
        super.add(this.createBenefitRow(this.bundle.get("access_to_content"), skin)).padLeft(10.0F).padBottom(5.0F).left().row();
        super.add(this.createBenefitRow(this.bundle.get("extra_bank_slots"), skin)).padLeft(10.0F).padBottom(5.0F).left().row();
        super.add(this.createBenefitRow(this.bundle.get("more_friend_slots"), skin)).padLeft(10.0F).padBottom(5.0F).left().row();
        super.add(this.createBenefitRow(this.bundle.get("a_gold_star_name_tag"), skin)).padLeft(10.0F).padBottom(5.0F).left().row();
        super.add(this.createBenefitRow(this.bundle.get("immunity_from_inactive_character_deletion"), skin)).padLeft(10.0F).padBottom(5.0F).left().row();
        // The last benefit row has no bottom padding. Any gap before the store button comes from
        // that button's own top padding.
        super.add(this.createBenefitRow(this.bundle.get("support_the_developer"), skin)).padLeft(10.0F).left().row();
        if (showStoreButton && this.client.isAndroid()) {
            SizedButton storeButton = new SizedButton(this.bundle.get("realm_store"), skin);
            storeButton.addListener(new ChangeListener() {
                @Override
                public final void changed(ChangeEvent event, Actor actor) {
                    // Opens the realm store page.
                    SupporterPanel.this.client.getGameScreen().showPage(PurchasesScreen.class);
                }
            });
            super.add(storeButton).padTop(10.0F).row();
        }

        return this;
    }

    private Table createBenefitRow(String text, Skin skin) {
        // Each row loads the "add" region from the asset manager again, so every benefit gets its
        // own Image actor.
        Image icon = new Image(this.client.getAssetManager().getNamedRegion("add"));
        Label label = new Label(text, skin);
        label.setColor(Color.GREEN);
        Table row;
        (row = new Table(skin)).add(icon).padTop(2.0F).size(16.0F).padRight(10.0F).center();
        row.add(label).expandX().fillX().left();
        return row;
    }
}
