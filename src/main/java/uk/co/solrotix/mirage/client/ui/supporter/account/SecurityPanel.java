/*
 * Builds the account security section: a title, a wrapped description and a button that switches
 * the game screen to the change password screen. build clears the table first, so calling it again
 * rebuilds the rows rather than duplicating them. The panel holds no account data of its own. The
 * click only looks up the screen table and shows it, passing nothing to it.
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
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.screen.menu.account.ChangePasswordScreen;

/**
 * Account panel with a button that opens the change password dialog.
 */
public final class SecurityPanel
        extends Table
        implements MetaPaths {

    /** Client. */
    private final MirageClient client;

    /** Message bundle. */
    private final I18NBundle bundle;


    /**
     * {@code SecurityPanel} constructor.
     *
     * @param client The {@link MirageClient} instance.
     * @param skin UI skin.
     * @param bundle I18N message bundle.
     */
    public SecurityPanel(final MirageClient client,
                         final Skin skin,
                         final I18NBundle bundle) {
        super(skin);
        this.client = client;
        this.bundle = bundle;
    }

    /**
     * Builds and returns this {@code Table} instance.
     *
     * @return This {@code Table} instance.
     */
    public SecurityPanel build() {
        // Removes rows from any earlier build before adding the three rows below.
        clear();
        final GameScreen gameScreen =
                this.client.getGameScreen();
        final Skin skin =
                getSkin();

        {   // Title //
            final Label label = new Label(this.bundle.get("security"),
                                          skin);
            label.setColor(Color.SKY);
            add(label).padBottom(10F).left().row();
        }

        {   // Description //
            final Label label = new Label(this.bundle.get("security_description"),
                                          skin);
            label.setWrap(true);
            // expandX and fillX with wrapping let the description span the panel's width and break
            // into lines instead of stretching the table.
            add(label).expandX().fillX().left().padBottom(10F).row();
        }

        {   // Change Password //
            final SizedButton button =
                    new SizedButton(this.bundle.get("change_password"),
                                     skin);
            button.addListener(new ChangeListener() {

                @Override
                public void changed(final ChangeEvent event,
                                    final Actor actor) {
                    // The change password screen is fetched from the game screen at click time and
                    // shown as is, with no data from this panel.
                    final ChangePasswordScreen changePasswordDialog =
                            gameScreen.getTable(ChangePasswordScreen.class);
                    gameScreen.showPage(changePasswordDialog);
                }
            });
            add(button).row();
        }

        return this;
    }

}
