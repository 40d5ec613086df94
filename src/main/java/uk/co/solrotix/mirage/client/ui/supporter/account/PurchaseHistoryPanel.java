/*
 * Builds an account section with a title, a wrapped description and one button that opens the
 * purchase history screen. build clears and re-adds the rows, so repeated calls replace the
 * content. The ScreenTable given to the constructor is kept and passed to the history screen
 * through setTarget on every click. The value setTarget returns is the page that gets shown.
 */
package uk.co.solrotix.mirage.client.ui.supporter.account;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.flags.MetaPaths;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.purchases.PurchaseHistoryScreen;

/**
 * Account panel with a button that opens the purchase history.
 */
public final class PurchaseHistoryPanel
        extends Table
        implements MetaPaths {

    /** Parent screen. */
    private final ScreenTable nameField;

    /** Client. */
    private final MirageClient client;

    /** Message bundle. */
    private final I18NBundle bundle;


    /**
     * {@code PurchaseHistoryPanel} constructor.
     *
     * @param nameField Parent screen.
     * @param client The {@link MirageClient} instance.
     * @param skin UI skin.
     * @param bundle I18N message bundle.
     */
    public PurchaseHistoryPanel(final ScreenTable nameField,
                                final MirageClient client,
                                final Skin skin,
                                final I18NBundle bundle) {
        super(skin);
        this.nameField = nameField;
        this.client = client;
        this.bundle = bundle;
    }

    /**
     * Builds and returns this {@code Table} instance.
     *
     * @return This {@code Table} instance.
     */
    public PurchaseHistoryPanel build() {
        // Clearing first makes build repeatable without duplicating rows.
        clear();
        final GameScreen gameScreen =
                this.client.getGameScreen();
        final Skin skin =
                getSkin();

        {   // Title //
            // The same purchase_history key is used for both the section title and the button
            // label.
            final Label label = new Label(this.bundle.get("purchase_history"),
                                          skin);
            label.setColor(Color.SKY);
            add(label).padBottom(10F).left().row();
        }
        {   // Description //
            final Label label = new Label(this.bundle.get("purchase_history_description"),
                                          skin);
            label.setWrap(true);
            add(label).expandX().fillX().left().padBottom(10F).row();
        }

        {   // Purchase History //
            final SizedButton button =
                    new SizedButton(this.bundle.get("purchase_history"),
                                     skin);
            button.addListener(new ChangeListener() {

                @Override
                public void changed(final ChangeEvent event,
                                    final Actor actor) {
                    // Looked up on each click rather than when build runs.
                    final PurchaseHistoryScreen purchaseHistoryScreen =
                            gameScreen.getTable(PurchaseHistoryScreen.class);
                    // setTarget runs before showPage, and its return value is the page that is
                    // shown.
                    gameScreen.showPage(purchaseHistoryScreen.setTarget(PurchaseHistoryPanel.this.nameField));
                }
            });
            add(button).row();
        }

        return this;
    }

}
