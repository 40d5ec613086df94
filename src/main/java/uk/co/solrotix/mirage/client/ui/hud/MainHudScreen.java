/*
 * Builds the in-game head-up display and keeps it current: an experience bar, two status panels,
 * four edge buttons (target, chat, inventory, menu), a social notification, a message banner, fps
 * and ping labels, a movement touchpad and the inherited hotkey bar. initialize creates the
 * widgets, wires their listeners, starts with input disabled and hands the touchpad to
 * TouchpadMovementSystem. resize clears the screen and rebuilds the table layout for landscape or
 * portrait. populate routes banner text, target entities and experience progress from
 * ScreenManager into those widgets. keyDown and the touchpad listener share touchActive and
 * touchColor to dim the touch controls during keyboard use and restore them on the next touch,
 * while draw colours the ping label from pingMs as set by update(long).
 */
package uk.co.solrotix.mirage.client.ui.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.input.movement.TouchpadMovementSystem;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.button.notification.MessageBanner;
import uk.co.solrotix.mirage.client.ui.component.button.notification.SocialNotification;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ChatToggleButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.EdgeThumbButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.EntityThumbButton;
import uk.co.solrotix.mirage.client.ui.component.progress.MirageProgressBar;
import uk.co.solrotix.mirage.client.ui.component.progress.MirageProgressBar.Orientation;
import uk.co.solrotix.mirage.client.ui.component.status.StatusPanel;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.EntityEvent;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.TimedEvent;
import uk.co.solrotix.mirage.client.ui.events.pooled.text.PooledText;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.ResistancePanel;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.account.MainMenuPanel;
import uk.co.solrotix.mirage.client.ui.chat.ChatPanel;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.playerinfo.PlayerContextMenu;
import uk.co.solrotix.mirage.shared.components.CharacterComponent;
import uk.co.solrotix.mirage.shared.components.EquipmentComponent;
import uk.co.solrotix.mirage.shared.game.ChatChannel;

/**
 * Main head-up display user interface, shown during gaming
 */
public class MainHudScreen extends HotkeyScreen {
    
    private StatusPanel statusPanel;
    protected Touchpad touchpad;
    
    /**
     * Orientation and style are switched in resize: vertical in landscape, horizontal in portrait.
     */
    private MirageProgressBar expBar;

    /**
     * Set from EntityEvent in populate; its listener reads the entity back on each tap, so a null
     * entity means there is no current target.
     */
    protected EntityThumbButton targetButton;
    private EdgeThumbButton inventoryButton;
    private EdgeThumbButton menuButton;
    private ChatToggleButton chatButton;
    
    private SocialNotification socialNotification;
    private MessageBanner messageBanner;
    private Label fpsLabel;
    private Label pingLabel;
    /**
     * Latest ping from update(long), read by draw to pick the label colour; it starts at 0, so the
     * label is green until the first update.
     */
    private long pingMs = 0;
    /**
     * A different StatusPanel type from statusPanel's, so it is written with its fully qualified
     * name because the simple name is already imported.
     */
    private uk.co.solrotix.mirage.client.ui.component.stats.StatusPanel vitalsBar;
    /**
     * Shared, mutable touchpad tint: alpha 0.5 at rest and 0.1 after keyboard use; a change shows
     * only when touchpad.setColor(touchColor) next runs, in touchUp or keyDown.
     */
    private Color touchColor;
    
    /**
     * Initialize a new instance of this class.
     */
    public MainHudScreen(final Stage stage, final GameScreen screen, final MirageClient client) {
        super(stage, screen, client);
    }

    @Override
    protected final void populate(final ScreenManager screenManager, final GameScreen gameScreen, final MirageClient client) {
        
        // Each call pairs an event class with a handler lambda; the handlers dereference widgets
        // created in initialize, so they depend on initialize having run first.
        screenManager.showScreen(PooledText.class, (text) -> {
            
            messageBanner.showMessage(text.getText());
        });
        
        screenManager.showScreen(EntityEvent.class, (entity) -> {
           
            targetButton.setEntity(entity.getEntity());
        });
        
        screenManager.showScreen(TimedEvent.class, (timed) -> {
            
            // The float cast avoids integer division, which would give 0 for any sequence below
            // nextSequence; for example, 250 of 1000 gives 0.25, a quarter-filled bar.
            expBar.setValue(timed.getSequence() / (float)timed.getNextSequence());
        });
    }
    
    @Override
    protected final void initialize(final Stage stage, final Skin skin, final GameScreen screen, final I18NBundle strings, final GameAssets context, final MirageClient client) {
        
        // Created with the vertical style; resize swaps in the horizontal style for portrait.
        expBar = new MirageProgressBar(skin, "vertical-exp-bar");
        expBar.setOrientation(Orientation.VERTICAL);
        expBar.setBarColor(Color.YELLOW);
        
        statusPanel = new StatusPanel(client, strings, skin);
                
        chatButton = new ChatToggleButton(skin, client);
        chatButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Clears the unread marker before opening chat, the same as the SPACE key path in
                // keyDown.
                chatButton.clearUnread();
                screen.showPage(ChatPanel.class);
            }
        });
        
        inventoryButton = new EdgeThumbButton(skin, "inventory", client);
        inventoryButton.setNormalColor(Color.ORANGE);
        inventoryButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                screen.showPage(SideBar.class);
            }
        });
        
        menuButton = new EdgeThumbButton(skin, "menu", client);
        menuButton.setNormalColor(Color.RED);
        menuButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                screen.showPage(MainMenuPanel.class);
            }
        });
        
        // Captured as a final local so the anonymous target listener below can use it.
        final ComponentMappers mappers = client.getComponentMappers();        
        targetButton = new EntityThumbButton(skin, client);
        targetButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                
                // A tap with no target does nothing. Actor types other than NPC_MONSTER and PLAYER
                // open no dialog.
                if (targetButton.getEntity() != null) {
                    
                    CharacterComponent character = mappers.characters.get(targetButton.getEntity());
                    switch (character.actorType) {                    
                    case NPC_MONSTER:
                        // The wait dialog with "creature_details" becomes the shown page, and only
                        // then is the resistance panel given the entity.
                        WaitDialog inspect = screen.getTable(WaitDialog.class);
                        inspect.showMessage(strings.get("creature_details"), MainHudScreen.this);
                        screen.showPage(inspect);
                        
                        ResistancePanel resistancePanel = screen.getTable(ResistancePanel.class);
                        resistancePanel.showEntity(targetButton.getEntity());
                        break;
                        
                    case PLAYER:
                        // Players get the same wait dialog, followed by the context menu opened
                        // with the spawn id, display name and class from the CharacterComponent.
                        WaitDialog inspectDialog = screen.getTable(WaitDialog.class);
                        inspectDialog.showMessage(strings.get("creature_details"), MainHudScreen.this);
                        screen.showPage(inspectDialog);
                        
                        PlayerContextMenu playerInspectDialog = screen.getTable(PlayerContextMenu.class);
                        playerInspectDialog.open(character.spawnId, character.displayName, character.characterClass, MainHudScreen.this);
                        break;
                    }
                }
            }
        });
        
        socialNotification = new SocialNotification(skin, client);
        
        messageBanner = new MessageBanner(skin, client);
        
        // Fully opaque white, applied to the touchpad while a finger is down.
        final Color color = new Color(Color.WHITE);
        color.a = 1.0f;
        
        // Resting touchpad tint at half alpha; keyDown lowers it and touchDown restores it.
        touchColor= new Color(Color.WHITE);
        touchColor.a = 0.5f;
        
        // The first argument is libGDX's deadzone radius of 20; the knob minimum size is then set
        // to 50 by 50.
        touchpad = new Touchpad(20f, skin);
        touchpad.setColor(touchColor);
        touchpad.getStyle().knob.setMinWidth(50f);
        touchpad.getStyle().knob.setMinHeight(50f);
        touchpad.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                
                touchpad.setColor(color);
                if (touchActive) {
                    
                    hotkeyBar.setDimmed(false);
                    touchActive = false;
                    touchColor.a = 0.5f;
                }
                
                return true;
            }
            
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                touchpad.setColor(touchColor);
            }            
        });
        
        fpsLabel = new Label("0fps", skin, "map");
        fpsLabel.setFontScale(1.3f);
        
        pingLabel = new Label("0ms", skin, "map");
        pingLabel.setFontScale(1.3f);
        
        vitalsBar = new uk.co.solrotix.mirage.client.ui.component.stats.StatusPanel(client, skin);
                
        // The HUD starts with its buttons untouchable and the game screen's input off, so
        // enableInput must be called before any button responds.
        disableInput();

        screen.setInputEnabled(false);
        
        // Connects this touchpad to the movement system and switches the system's processing on.
        TouchpadMovementSystem tpms = client.getClientEngine().getSystem(TouchpadMovementSystem.class);
        tpms.setTouchpad(touchpad);
        tpms.setProcessing(true);
    }
    
    /**
     * Each button loses its touchability and any touch focus it holds, so a press already under
     * way on it is ended; the hotkey bar buttons get the same treatment through stage2.
     */
    @Override
    public final void disableInput() {
        
        chatButton.setTouchable(Touchable.disabled);
        stage2.cancelTouchFocus(chatButton);
        
        inventoryButton.setTouchable(Touchable.disabled);
        stage2.cancelTouchFocus(inventoryButton);
        
        menuButton.setTouchable(Touchable.disabled);
        stage2.cancelTouchFocus(menuButton);
        
        targetButton.setTouchable(Touchable.disabled);
        stage2.cancelTouchFocus(targetButton);
        
        hotkeyBar.setButtonsTouchable(Touchable.disabled, stage2);
    }

    /**
     * Mirrors disableInput but leaves stage touch focus alone, since there is nothing to cancel
     * when enabling.
     */
    @Override
    public final void enableInput() {
        
        chatButton.setTouchable(Touchable.enabled);
        inventoryButton.setTouchable(Touchable.enabled);
        menuButton.setTouchable(Touchable.enabled);
        
        targetButton.setTouchable(Touchable.enabled);
        
        hotkeyBar.setButtonsTouchable(Touchable.enabled, stage2);
    }
    
    /* (non-Javadoc)
     * @see com.badlogic.gdx.scenes.scene2d.Group#draw(com.badlogic.gdx.graphics.g2d.Batch, float)
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        
        // Children are drawn first, then the fps text is set for the next frame. Ping colouring
        // only runs when a local entity exists. A dead entity shows "--ms" and falls through to
        // red. Otherwise, 0–300 is green, 301–400 yellow and 401–500 orange; each returns early.
        // Above 500, for example 650, the checks fall through to red. The next update(long) call
        // overwrites the "--ms" text.
        super.draw(batch, parentAlpha);
        fpsLabel.setText(Gdx.graphics.getFramesPerSecond() + "fps");
        
        if (game.getClientEngine().getLocalEntity() != null) {
            
            if (game.getComponentMappers().dead.has(game.getClientEngine().getLocalEntity())) {
                
                pingLabel.setText("--ms");
            }
            else {
                
                if (pingMs <= 300) {
                    
                    pingLabel.setColor(Color.GREEN);
                    return;
                }
                
                if (pingMs > 300 && pingMs <=400) {
                    pingLabel.setColor(Color.YELLOW);
                    return;
                }
                
                if (pingMs > 400 && pingMs <= 500) {
                    
                    pingLabel.setColor(Color.ORANGE);
                    return;
                }
            }
            
            pingLabel.setColor(Color.RED);
        }
    }
    
    @Override
    public final void resize(final int width, final int height) {
        
        // Strictly wider than tall counts as landscape, so 1920x1080 is landscape and a square
        // screen uses the portrait branch.
        boolean useLandscape = width > height;
        
        final MainHudScreen main = this;
        
        // Landscape and portrait place the elements differently
        main.clear();
        if (useLandscape) {
            
            main.expBar.setOrientation(Orientation.VERTICAL);
            // The style must change with the orientation; otherwise the bar would draw with the
            // other orientation's skin.
            main.expBar.setStyle((MirageProgressBar.ExperienceBarStyle)main.getSkin().get("vertical-exp-bar", MirageProgressBar.ExperienceBarStyle.class));
            // In landscape, the experience bar is the leftmost column, 15 wide and filling the
            // height; root takes the rest.
            main.add(main.expBar).fillY().width(15);
            
            // Setup the layout structure
            final Table root = new Table();
            main.add(root).expand().fill();
            
            // Add left panel and table elements
            final Table left = new Table();
            left.add(main.vitalsBar).width(300);
            left.row();
            left.add(main.statusPanel).left().padLeft(5).padTop(5);
            left.row();
            left.add(main.socialNotification).padLeft(5).padTop(5).height(35).left();
            root.add(left).top().left().expandX();
            
            // In landscape, all four edge buttons sit in one row at the top right, with the banner
            // below them spanning their four columns.
            main.targetButton.setSide(EdgeThumbButton.Side.TOP);
            main.chatButton.setSide(EdgeThumbButton.Side.TOP);        
            main.inventoryButton.setSide(EdgeThumbButton.Side.TOP);
            main.menuButton.setSide(EdgeThumbButton.Side.TOP);
            
            final Table right = new Table();
            right.add(main.targetButton).size(65).padLeft(10);
            right.add(main.chatButton).size(65).padLeft(10);
            right.add(main.inventoryButton).size(65).padLeft(10);
            right.add(main.menuButton).size(65).padLeft(10);
            right.row();
            main.messageBanner.setIconPlacement(MessageBanner.IconPlacement.RIGHT_ICON);
            right.add(main.messageBanner).padTop(10).colspan(4).right();            
            root.add(right).top().right().expandX().padRight(10).row();
            
            // Add bottom table elements
            final Table bottom = new Table();
            // Spans both root columns (left panel and right buttons), so the touchpad and hotkey
            // bar can reach the full width.
            root.add(bottom).padLeft(10).expand().fill().colspan(2);
            
            // Ping and fps labels
            final Table stats = new Table();
            stats.add(main.pingLabel);
            stats.add(main.fpsLabel).padLeft(10);
            
            // Create the container for the stats and the touchpad
            final Table statsBox = new Table();
            // The touchpad is fixed at 185 by 185, with the ping and fps labels to its right
            // aligned to the bottom.
            statsBox.add(main.touchpad).height(185).width(185);
            statsBox.add(stats).expand().left().bottom().padLeft(10);
            bottom.add(statsBox).expand().bottom().left().padBottom(10);
            
            // Add action bar to bottom-right
            bottom.add(main.hotkeyBar).expand().right().bottom();
        }
        else {
            
            final Table root = new Table();
            main.add(root).expand().fill();
            
            final Table left = new Table();
            left.add(main.vitalsBar).width(300).left();
            left.row();
            left.add(main.statusPanel).left().padLeft(5).padTop(5);
            left.row();
            left.add(main.socialNotification).padLeft(5).padTop(5).height(35).left().row();
            // In portrait, the banner moves into the left column with icons on both sides instead
            // of sitting under the buttons.
            main.messageBanner.setIconPlacement(MessageBanner.IconPlacement.BOTH_ICONS);
            left.add(main.messageBanner).padLeft(75).padTop(5).center().expand();
            root.add(left).top().left().expandX().fillX();
            
            // Portrait stacks the buttons vertically on the right edge, with menu on top and
            // target at the bottom.
            main.targetButton.setSide(EdgeThumbButton.Side.RIGHT);
            main.chatButton.setSide(EdgeThumbButton.Side.RIGHT);        
            main.inventoryButton.setSide(EdgeThumbButton.Side.RIGHT);
            main.menuButton.setSide(EdgeThumbButton.Side.RIGHT);
            
            final Table right = new Table();
            right.add(main.menuButton).size(65).padBottom(10);
            right.row();
            right.add(main.inventoryButton).size(65).padBottom(10);
            right.row();
            right.add(main.chatButton).size(65).padBottom(10);
            right.row();
            right.add(main.targetButton).size(65).padBottom(10);
            root.add(right).top().padTop(10).right().row();
            
            final Table bottom = new Table();
            root.add(bottom).expand().fill().padLeft(10).colspan(2);
            
            // Ping and fps labels
            final Table stats = new Table();
            stats.add(main.pingLabel);
            stats.add(main.fpsLabel).padLeft(10);
            
            // Create the container for the stats and the touchpad
            final Table statsBox = new Table();
            // In portrait, the ping and fps labels sit above the touchpad rather than beside it.
            statsBox.add(stats).expand().left().bottom().padBottom(10).row();
            statsBox.add(main.touchpad).height(185).width(185);
            bottom.add(statsBox).expand().bottom().left().padBottom(10);
            
            bottom.add(main.hotkeyBar).right().bottom();
            
            // Starts a new row so the horizontal experience bar goes below root, across the full
            // width, 15 high.
            main.row();
            main.expBar.setOrientation(Orientation.HORIZONTAL);
            main.expBar.setStyle((MirageProgressBar.ExperienceBarStyle)main.getSkin().get("horizontal-exp-bar", MirageProgressBar.ExperienceBarStyle.class));
            main.add(main.expBar).fillX().expandX().height(15);
        }
    }

    @Override
    protected final void attachToStage(Stage stage) {
        
        // Each time the HUD is attached, the vitals bar re-evaluates which of its bars are
        // visible.
        vitalsBar.refreshBarVisibility();
    }
    
    @Override
    public final void update(long ping) {
        
        // The text updates at once, while the colour waits for the next draw, which reads pingMs.
        pingMs = ping;
        pingLabel.setText(ping + "ms");
    }
    
    @Override
    public final void refreshPanels() {
        
        hotkeyBar.refresh();
    }
    
    @Override
    public final void update(EquipmentComponent equip) {
        
        // The hotkey bar's contents are rebuilt from the given equipment.
        hotkeyBar.applyHotkeys(equip);
    }
    
    /**
     * Set to true by keyDown on the first qualifying key and cleared by the next touchpad
     * touchDown; it guards both so the dimming and restore each happen once per switch.
     */
    private boolean touchActive = false;

    @Override
    public final boolean keyDown(int keycode) {
        
        // Keyboard use dims the touchpad and action bar; volume and power keys don't count
        if (!touchActive && (keycode != Keys.VOLUME_UP && keycode != Keys.VOLUME_DOWN && keycode != Keys.POWER)) {
            
            // The dimmer alpha of 0.1 is applied right away, because the touchpad is re-tinted
            // here.
            touchActive = true;
            hotkeyBar.setDimmed(true);
            touchColor.a = 0.1f;
            touchpad.setColor(touchColor);
        }
        
        // Side-bar tab keys are checked first; a key they consume never reaches the chat keys or
        // handleKeyCode.
        if (openSideBarTab(keycode)) {
            return true;
        }

        switch (keycode) {

        // Open the chat panel
        case Keys.SPACE:
            chatButton.clearUnread();
            resizeListener.showPage(ChatPanel.class);
            return true;
            
        // Open the chat panel on the map channel with the input focused
        case Keys.ENTER:
        case Keys.NUMPAD_ENTER:
            chatButton.clearUnread();
            // Selects the MAP channel, shows the panel, then focuses its input field, in that
            // order.
            final ChatPanel chatPanel = this.resizeListener.getTable(ChatPanel.class);
            chatPanel.setChannelSelected(ChatChannel.MAP, false);
            resizeListener.showPage(chatPanel);
            chatPanel.focusInput();
            return true;
        }     
        
        // Any other key goes to the inherited handler, whose result is returned as keyDown's.
        return this.handleKeyCode(keycode);
    }

    @Override
    public final SocialNotification getFifthButton() {
        
        // Only this slot returns a widget; the second, third and fourth button methods have empty
        // bodies.
        return socialNotification;
    }

    @Override
    public final void openMainMenu() {
        
        // Shared by backPressed, so the back key and this call open the same menu page.
        this.resizeListener.showPage(MainMenuPanel.class);
    }

    @Override
    public final void backPressed() {
        // Back on the HUD opens the game menu.
        openMainMenu();
    }

    @Override
    public final void getFourthButton() {
    }

    @Override
    public final void getThirdButton() {
    }

    @Override
    public final void getSecondButton() {
    }
}
