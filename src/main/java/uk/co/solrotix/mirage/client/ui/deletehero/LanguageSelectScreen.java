/*
 * Lists every Language except DEFAULT as a row in a vertically scrolling table, under a header and
 * above a footer with a back button. Choosing a row loads that row's locale into the client's
 * assets and then calls proceed. The back button calls proceed directly, without changing the
 * locale. proceed hides the on-screen keyboard and replaces the page with the title screen.
 */
package uk.co.solrotix.mirage.client.ui.deletehero;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.settings.Language;
import uk.co.solrotix.mirage.client.ui.component.button.LanguageRow;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.component.widget.panel.HeaderPanel;

public final class LanguageSelectScreen
        extends Dialog {
    public LanguageSelectScreen(MirageClient client) {
        super(client);
    }

    @Override
    public void build(I18NBundle bundle, Skin skin, MirageClient client) {
        add(new HeaderPanel(bundle.get("language_selection"), skin)).expandX().fillX();
        row();

        Table s = new Table();
        // Aligns the rows to the top so a short list does not sit centred in the scroll area.
        s.top().padTop(20.0f).padBottom(10.0f);

        ScrollPane scroll = new ScrollPane(s);
        // Horizontal scrolling is disabled and vertical scrolling is allowed, since the rows stack
        // in one column 300px wide.
        scroll.setScrollingDisabled(true, false);

        add(scroll).expandY().fillY().expandX().fillX().row();

        for (Language lang : Language.values()) {
            if (lang == Language.DEFAULT) {
                continue;
            }

            LanguageRow row = new LanguageRow(skin, lang, client);
            s.add(row).width(300.0f).fillX().padBottom(10.0f);
            s.row();

            row.addListener(
                    new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            GameAssets assets = client.getAssetManager();

                            // Loading is finished here, before proceed replaces the page, rather
                            // than being left pending.
                            assets.loadLocalized(row.getLocale());
                            assets.finishLoading();

                            proceed();
                        }
                    }
            );
        }

        Table footer = new Table(skin);
        footer.setBackground("translucent-pane-top-border");
        footer.pad(10.0f);

        add(footer).expandX().fillX();

        // handle the back button
        SizedButton backButton = new SizedButton(bundle.get("back"), skin);
        backButton.addListener(
                new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        proceed();
                    }
                }
        );

        footer.add(backButton).expandX().left();
    }

    @Override
    public void proceed() {
        Gdx.input.setOnscreenKeyboardVisible(false);
        dialogHost.setPage(new TitleScreen(client));
    }

    /**
     * Nothing needs undoing when this page is dismissed.
     */
    @Override
    public void onDismiss() {

    }

    /**
     * Typed characters are never consumed here.
     */
    @Override
    public boolean onKeyTyped(char character) {
        return false;
    }
}
