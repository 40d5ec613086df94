/*
 * Runs the in-game screen: each frame it advances the client engine, then acts and draws a scene2d
 * stage showing one page table chosen by class from a table manager. showPage clears the stage,
 * sizes the new page to the viewport's world size and switches the target-indicator and
 * keyboard-movement systems to suit it. show routes input through a multiplexer to movement keys,
 * stage widgets, touch gestures and keyboard movement. On non-desktop platforms, pausing
 * disconnects and switches to a message page that leads back to the title screen.
 */
package uk.co.solrotix.mirage.client.ui.screen;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.viewport.Viewport;

import lombok.Getter;
import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.map.systems.input.GameInputProcessor;
import uk.co.solrotix.mirage.client.input.TouchInteractionSystem;
import uk.co.solrotix.mirage.client.input.movement.KeyboardMovementSystem;
import uk.co.solrotix.mirage.client.render.TargetIndicatorSystem;
import uk.co.solrotix.mirage.client.ui.dialog.SplashScreen;
import uk.co.solrotix.mirage.client.ui.deletehero.MessageScreen;
import uk.co.solrotix.mirage.client.ui.deletehero.TitleScreen;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.EntityEvent;
import uk.co.solrotix.mirage.client.ui.viewport.GameViewport;
import uk.co.solrotix.mirage.client.ui.viewport.MinWorldViewport;
import uk.co.solrotix.mirage.client.ui.viewport.ViewportResizeListener;
import uk.co.solrotix.mirage.client.ui.actionbar.ResistancePanel;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.chat.ChatPanel;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;

@Slf4j
public class GameScreen implements Screen {

    private final MirageClient client;
    private final ClientEngine engine;

    private final ViewportResizeListener viewport;
    @Getter private final Stage stage;

    private final GameInputProcessor movementInput;

    private final TableManager tableManager;
    @Getter private ScreenTable currentPage;

    @Setter private boolean disconnectHandled;

    public GameScreen(final MirageClient client, final ClientEngine engine) {
        this.client = client;
        this.engine = engine;

        // Desktop gets a GameViewport and every other platform a MinWorldViewport; the Stage below
        // casts this listener to Viewport, so anything assigned here must be both.
        if(client.getPlatformType() == Application.ApplicationType.Desktop) {
            viewport = new GameViewport(client);
        }
        else {
            viewport = new MinWorldViewport();
        }

        stage = new Stage((Viewport) viewport, client.getAssetManager().getBatch());

        movementInput = new GameInputProcessor(client);

        tableManager = new TableManager(client, this);

        client.getScreenManager().<EntityEvent>showScreen(EntityEvent.class, event -> {
            // return to the hotkey page if an entity was deselected while the resistances panel was showing
            final Entity entity = event.getEntity();
            if(entity == null && currentPage instanceof ResistancePanel) {
                showPage(HotkeyScreen.class);
            }
        });

        // Showing the hotkey page here means currentPage is set before render, resize or
        // isCurrentPage can run.
        showPage(HotkeyScreen.class);
    }

    @Override public void render(final float v) {
        // The engine updates first, so the stage is drawn over the world each frame.
        engine.update(v);

        stage.act(v);
        stage.draw();
    }

    @Override public void resize(final int width, final int height) {
        // A zero or negative width or height skips everything, leaving the viewport and page at
        // their previous sizes.
        if(width > 0 && height > 0) {
            engine.resize(width, height);
            viewport.resize(width, height);

            if(currentPage != null) {
                currentPage.resize(width, height);
            }

            // Any held keyboard direction is dropped, as in showPage, so movement has to be
            // pressed again after a resize.
            engine.getSystem(KeyboardMovementSystem.class).clearDirection();
        }
    }

    public final <T extends ScreenTable> void showPage(final Class<T> pageClass) {
        showPage(getTable(pageClass));
    }

    public final void showPage(ScreenTable page) {
        // default page if null was set (this should never happen)
        final ScreenTable defaultPage = getTable(HotkeyScreen.class);
        if(page == null) {
            log.debug("Tried to set the active table to a null value");
            page = defaultPage;
        }

        // on desktop, requests for the chat panel fall back to the default page
        if(client.getPlatformType() == Application.ApplicationType.Desktop && (page instanceof ChatPanel)) {
            page = defaultPage;
        }

        currentPage = page;
        // World sizes are truncated to int, so a world width of 800.7 gives the page 800.
        currentPage.resize((int)stage.getViewport().getWorldWidth(), (int)stage.getViewport().getWorldHeight());

        // Clearing removes the previous page and every other actor, so after addActor the new page
        // is the stage's only direct child.
        stage.clear();

        // refresh the side bar before showing it
        if(page instanceof SideBar) {
            ((SideBar)page).refreshActive();
        }

        stage.addActor(page);
        page.attachToStage(stage);

        // only run target indicators when we have the hotkey screen active
        engine.getSystem(TargetIndicatorSystem.class).setProcessing(page instanceof HotkeyScreen);

        // stop movement whenever the page changes
        engine.getSystem(KeyboardMovementSystem.class).clearDirection();
    }

    public final boolean isCurrentPage(final ScreenTable otherPage) {
        // Throws if currentPage is null, which cannot happen once the constructor has finished.
        return currentPage.equals(otherPage);
    }

    public final <T extends ScreenTable> boolean isCurrentPage(final Class<T> pageClass) {
        // True only when the shown page is the manager's own instance for that class.
        return currentPage.equals(getTable(pageClass));
    }

    /**
     * A null result is tolerated by showPage, which falls back to the hotkey page.
     */
    public final <T extends ScreenTable> T getTable(final Class<T> pageClass) {
        return tableManager.getTable(pageClass);
    }

    @Override public void show() {
        final TouchInteractionSystem interactionSystem = new TouchInteractionSystem(
            client, engine, engine.getCamera());
        engine.addSystem(interactionSystem);

        final GestureDetector gestureDetector = new GestureDetector(interactionSystem);

        // A touch held for half a second counts as a long press.
        gestureDetector.setLongPressSeconds(0.5f);
        // With an unlimited tap square, a moving finger never leaves the tap area, so no tap turns
        // into a pan.
        gestureDetector.setTapSquareSize(Float.MAX_VALUE); // disable drag detection

        // The multiplexer offers each event to processors in the order added and stops at the
        // first that handles it, so movementInput goes first and keyboard movement last.
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(movementInput);
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(gestureDetector);

        Gdx.input.setInputProcessor(inputMultiplexer);

        final KeyboardMovementSystem keyboardMovementSystem = engine.getSystem(KeyboardMovementSystem.class);
        keyboardMovementSystem.setProcessing(true);

        inputMultiplexer.addProcessor(keyboardMovementSystem);
    }

    @Override public void hide() { }

    @Override public void pause() {
        // Does nothing on desktop, or once disconnectHandled has been set, so a disconnect already
        // dealt with is not handled twice.
        if(client.getPlatformType() != Application.ApplicationType.Desktop && !disconnectHandled) {
            client.getConnection().disconnect();

            final I18NBundle bundle = client.getAssetManager().get("i18n/bundle");
            final SplashScreen ui = client.getUiScreen();

            // The message page carries a new TitleScreen to move on to after the message.
            ui.setPage(new MessageScreen(bundle.get("closing_mirage_disconnected_you"), new TitleScreen(client)));

            client.setScreen(ui);

            // The splash screen is now current, so it is paused in this screen's place.
            ui.pause();
        }
    }

    @Override public void resume() { }

    @Override public void dispose() {
        // The stage is disposed before the manager's tables are cleared.
        stage.dispose();
        tableManager.clearTables();
    }

    public final void setInputEnabled(final boolean inputEnabled) {
        if(movementInput != null) {
            movementInput.setEnabled(inputEnabled);
        }

        if(stage != null) {
            // Releases any widget currently holding touch focus so a touch in progress does not
            // carry on across the switch.
            stage.cancelTouchFocus();
        }

        final HotkeyScreen hotkeyScreen = getTable(HotkeyScreen.class);
        // Only the hotkey page's touchability changes; other pages keep theirs.
        if(hotkeyScreen != null) {
            hotkeyScreen.setTouchable(inputEnabled ? Touchable.enabled : Touchable.disabled);
        }
    }
}
