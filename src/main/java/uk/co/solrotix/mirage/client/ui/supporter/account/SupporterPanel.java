/*
 * Builds the supporter status section from the client's player data at the moment build is called.
 * Active supporters get a thank-you description, a green active tag and the expiry time. Others
 * get a red inactive tag followed by the purchases package's supporter panel, populated with two
 * flags. Because the data is read during build, the panel shows later changes only when build is
 * called again, which first clears the old rows.
 */
package uk.co.solrotix.mirage.client.ui.supporter.account;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.I18NBundle;

import java.text.SimpleDateFormat;
import java.util.Date;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.flags.MetaPaths;

/**
 * Account panel showing the supporter status and its expiry date.
 */
public final class SupporterPanel
        extends Table
        implements MetaPaths {

    /** Client. */
    private final MirageClient client;

    /** Message bundle. */
    private final I18NBundle bundle;


    /**
     * {@code SupporterPanel} constructor.
     *
     * @param client The {@link MirageClient} instance.
     * @param skin UI skin.
     * @param bundle I18N message bundle.
     */
    public SupporterPanel(final MirageClient client,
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
    public SupporterPanel build() {
        // Clearing here is what lets build be called again after the player data changes.
        clear();
        final Skin skin =
                getSkin();

        {   // Title //
            final Label supporterDetailsLabel =
                    new Label(this.bundle.get("supporter_status"),
                              skin);
            supporterDetailsLabel.setColor(Color.SKY);
            add(supporterDetailsLabel).padBottom(10F).left().row();
        }

        // Both values are read before branching; expires is used only in the active branch.
        final boolean active =
                this.client.getPlayerData().isSupporter();
        final long expires =
                this.client.getPlayerData().getSupporterUntil();
        if (true == active) {
            {   // Description //
                final Label label = new Label(this.bundle.get("active_supporter_thanks_description"),
                                              skin);
                label.setWrap(true);
                add(label).expandX().fillX().left().padBottom(10F).row();
            }
            {   // "Active" Message //
                final Label supporterActiveLabel =
                        new Label(this.bundle.get("active_caps"),
                                  skin);
                supporterActiveLabel.setColor(Color.GREEN);
                add(supporterActiveLabel).padBottom(5F).row();
            }
            {   // Expires //
                // new Date treats expires as epoch milliseconds, formatted in the default time
                // zone with 24-hour HH and month MM; for example, 0 in UTC renders as 01/01/1970
                // 00:00.
                final Label expiresLabel =
                        new Label(this.bundle.format("expires_date",
                                                     new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(expires))),
                                  skin);
                expiresLabel.setColor(Color.LIGHT_GRAY);
                add(expiresLabel).row();
            }
        } else {
            {   // "Inactive" Message //
                final Label supporterActiveLabel =
                        new Label(this.bundle.get("inactive_caps"),
                                  skin);
                supporterActiveLabel.setColor(Color.RED);
                add(supporterActiveLabel).padBottom(10F).row();
            }

            {   // Supporter Panel //
                // Written fully qualified because this class has the same simple name,
                // SupporterPanel, as the purchases panel.
                final uk.co.solrotix.mirage.client.ui.purchases.SupporterPanel supporterPanel =
                        new uk.co.solrotix.mirage.client.ui.purchases.SupporterPanel(this.client,
                                                   skin,
                                                   this.bundle);
                // The result of populate(false, true) becomes the cell's actor, and expandX with
                // fillX stretches it across the section's width.
                add(supporterPanel.populate(false, true)).expandX().fillX().left().row();
            }
        }

        return this;
    }

}
