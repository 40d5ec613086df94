/*
 * Builds the in-game main menu: a translucent panel holding a column of six buttons for the
 * account page, settings, the realm store, an external support page, logout and a return to play.
 * Attaching the menu sends a GAME_MENU emote through the client, and hide() sends NONE before
 * switching to the hotkey screen, so the two calls bracket the time the menu is open. The realm
 * store button's alpha follows game.isAndroid(): full when true, half otherwise. That alpha is
 * refreshed on attach, on resize and, on Android only, once per second from act().
 */
package uk.co.solrotix.mirage.client.ui.account;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.button.IconButton;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.component.widget.ButtonColumn;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.actionbar.CombatLogoutDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.MessageDialog;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.client.ui.supporter.account.SupporterAccountScreen;
import uk.co.solrotix.mirage.client.ui.screen.game.supporter.purchases.PurchasesScreen;
import uk.co.solrotix.mirage.client.ui.dialog.SplashScreen;
import uk.co.solrotix.mirage.client.ui.deletehero.TitleScreen;
import uk.co.solrotix.mirage.shared.game.ChatMode;
import uk.co.solrotix.mirage.shared.request.PlayerEmoteRequest;

public class MainMenuPanel extends ScreenTable {
    private ButtonColumn buttonColumn;
    private SizedButton myAccountButton;
    private SizedButton settingsButton;
    private IconButton realmStoreButton;
    private SizedButton supportButton;
    private SizedButton logoutButton;
    private SizedButton returnToGameButton;
    /**
     * Seconds of act() deltas gathered since the last realm store alpha refresh; it only advances
     * on Android.
     */
    private float blinkTimer;

    public MainMenuPanel(Stage stage, GameScreen screen, MirageClient game) {
        super(stage, screen, game);
        this.pad(10.0F);
    }

    @Override
    protected final void initialize(final Stage stage, Skin skin, final GameScreen screen, I18NBundle texts, final GameAssets context, final MirageClient client) {
        // The inner table carries the background, and the buttons go into a ButtonColumn inside
        // it.
        Table panel = new Table(skin);
        panel.setBackground("translucent-pane");

        this.add(panel);

        buttonColumn = new ButtonColumn();
        buttonColumn.pad(10.0F);
        panel.add(buttonColumn);

        myAccountButton = new SizedButton(texts.get("my_account"), skin);
        myAccountButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                screen.showPage(SupporterAccountScreen.class);
            }
        });

        settingsButton = new SizedButton(texts.get("settings"), skin);
        settingsButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                screen.showPage(SettingsPage.class);
            }
        });

        realmStoreButton = new IconButton(texts.get("realm_store"), skin, "realm-store");
        realmStoreButton.setColor(Color.PINK);
        realmStoreButton.getLabel().setColor(Color.YELLOW);
        realmStoreButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                // There are three outcomes. A non-Android platform gets a message that the store
                // is Android-only. An Android platform where isAndroid() is true opens the
                // purchases screen. An Android platform where isAndroid() is false gets the
                // unable-to-connect message. This panel is handed to each dialog and to the
                // purchases screen as the place to come back to.
                if (client.getPlatformType() != Application.ApplicationType.Android) {
                    screen.showPage(screen.getTable(MessageDialog.class)
                            .showMessage(texts.get("realm_store"), texts.get("realm_store_only_on_android"), MainMenuPanel.this));
                    return;
                }

                if (client.isAndroid()) {
                    // setPreviousScreen returns the purchases screen itself, so the chained result
                    // is the page shown next.
                    PurchasesScreen purchasesPanel = screen.getTable(PurchasesScreen.class).setPreviousScreen(MainMenuPanel.this);
                    screen.showPage(purchasesPanel);
                    return;
                }

                screen.showPage(screen.getTable(MessageDialog.class)
                        .showMessage(texts.get("realm_store"), texts.get("unable_to_connect_to_play_store"), MainMenuPanel.this));
            }
        });

        supportButton = new SizedButton(texts.get("support_helpdesk"), skin);
        supportButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                Gdx.net.openURI("https://www.helpdesk.example/support");
            }
        });

        logoutButton = new SizedButton(texts.get("logout"), skin);
        logoutButton.setColor(Color.YELLOW);
        logoutButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                // Goes straight to the title screen only when the hero is not in combat. In any
                // other case the combat logout dialog is shown instead.
                if (!client.getPlayerData().isInCombat()) {
                    openHomeScreen();
                    return;
                }

                // The dialog is shown with its stay-online option passed false.
                screen.showPage(screen.getTable(CombatLogoutDialog.class)
                        .disableStayOnline(false));
            }
        });

        returnToGameButton = new SizedButton(texts.get("return_to_game"), skin);
        returnToGameButton.setColor(Color.GREEN);
        returnToGameButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                hide();
            }
        });

        buttonColumn.layoutButtons(realmStoreButton, myAccountButton, settingsButton, supportButton, logoutButton, returnToGameButton);
    }

    /**
     * Empty because every widget and listener is built once in initialize.
     */
    @Override
    protected final void populate(ScreenManager screenManager, GameScreen screen, MirageClient game) {
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // On other platforms this returns before the timer advances, so blinkTimer stays at zero
        // there.
        if (game.getPlatformType() != Application.ApplicationType.Android) {
            return;
        }

        // On Android, re-check the realm store state once per second
        blinkTimer += delta;
        // The timer is reset to zero rather than reduced by one second, so leftover time is
        // dropped. With deltas of 0.4 the sums are 0.4, 0.8 and 1.2, the third triggers a refresh,
        // and counting restarts from 0.
        if (blinkTimer >= 1.0f) {
            blinkTimer = 0;
            updateRealmStoreAlpha();
        }
    }

    /**
     * Only the alpha of the button's colour changes, so its pink tint stays while it dims to 0.5
     * or returns to 1.0.
     */
    private void updateRealmStoreAlpha() {
        if (game.isAndroid()) {
            realmStoreButton.getColor().a = 1.0f;
            return;
        }

        realmStoreButton.getColor().a = 0.5f;
    }

    /**
     * The width and height are unused; a resize only re-applies the realm store alpha.
     */
    @Override
    public final void resize(int width, int height) {
        updateRealmStoreAlpha();
    }

    @Override
    protected final void attachToStage(Stage stage) {
        // The emote is sent on every attach, and hide() later sends NONE to clear it.
        PlayerEmoteRequest request = game.getService(PlayerEmoteRequest.class);
        game.send(request.withEmote(ChatMode.GAME_MENU));

        updateRealmStoreAlpha();
    }

    /**
     * Returning false reports every key as not handled by this panel.
     */
    @Override
    public final boolean keyDown(int offset) {
        return false;
    }

    /**
     * The title page is set on the splash screen before the connection is dropped and the client
     * switches to that screen. This path does not call hide(), so no NONE emote is sent before
     * disconnecting.
     */
    public final void openHomeScreen() {
        SplashScreen screen = game.getUiScreen();
        screen.setPage(new TitleScreen(game));

        game.getConnection().disconnect();
        game.setScreen(screen);
    }

    /**
     * The connection is closed before the application is asked to exit.
     */
    public final void exitGame() {
        game.getConnection().disconnect();
        Gdx.app.exit();
    }

    /**
     * A back press acts the same as the Return to game button.
     */
    @Override
    public final void backPressed() {
        hide();
    }

    /**
     * Shared by the Return to game button and backPressed. Clearing the emote comes first, then
     * the hotkey screen is shown through resizeListener.
     */
    public final void hide() {
        PlayerEmoteRequest request = game.getService(PlayerEmoteRequest.class);
        game.send(request.withEmote(ChatMode.NONE));

        resizeListener.showPage(HotkeyScreen.class);
    }
}
