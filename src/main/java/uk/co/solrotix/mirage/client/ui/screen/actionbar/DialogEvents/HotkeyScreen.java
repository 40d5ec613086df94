package uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

import com.badlogic.gdx.Input.Keys;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.component.button.notification.SocialNotification;
import uk.co.solrotix.mirage.client.ui.component.cooldown.HotkeyBar;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.shared.components.EquipmentComponent;

/**
 * An abstract screen which owns a hotkey bar and routes keyboard input to its buttons.
 */
public abstract class HotkeyScreen extends ScreenTable {
    /**
     * The hotkey bar of this screen.
     */
    protected final HotkeyBar hotkeyBar;

    /**
     * Constructs a new HotkeyScreen.
     * @param stage The stage to attach this screen to.
     * @param screen The game screen we wish to link the dialog to.
     * @param game A reference to the core game object.
     */
    public HotkeyScreen(Stage stage, GameScreen screen, MirageClient game) {
        // Java runs the base constructor first, so the inherited skin used to build the hotkey bar
        // below is already available. Subclasses can rely on hotkeyBar being set once their own
        // constructors continue after super.
        super(stage, screen, game);

        // Create the hotkey bar.
        hotkeyBar = new HotkeyBar(game, skin);
    }

    /**
     * Updates the screen with the given equipment component.
     * @param controller The equipment component.
     */
    public abstract void update(EquipmentComponent controller);

    /**
     * Updates the dialog for the new game time.
     * @param currentTime The new game time.
     */
    public abstract void update(long currentTime);

    /**
     * Retrieves the notification button.
     */
    public abstract SocialNotification getFifthButton();

    public abstract void getFourthButton();

    public abstract void getThirdButton();

    public abstract void getSecondButton();

    /**
     * Switches off the HUD buttons and the hotkey bar, for example while the world loads.
     */
    public abstract void disableInput();

    /**
     * Switches the HUD buttons and the hotkey bar back on.
     */
    public abstract void enableInput();

    /**
     * Refreshes the hotkey buttons, for example after the inventory changed.
     */
    public abstract void refreshPanels();

    /**
     * Opens the game menu.
     */
    public abstract void openMainMenu();

    /**
     * Retrieves the hotkey bar.
     * @return The hotkey bar.
     */
    public final HotkeyBar getHotkeyBar() {
        // This always returns the single bar built in the constructor, because the field is final.
        return hotkeyBar;
    }

    /**
     * Opens the side bar on the tab of a panel key (C, F, H, I, L, M, P, T, X).
     * @return True if the key is one of them.
     */
    protected final boolean openSideBarTab(int keycode) {
        // Each panel key below first fires the matching sidebar tab button so that the tab is
        // selected before the sidebar is shown.
        final SideBar sideBar = this.resizeListener.getTable(SideBar.class);
        switch (keycode) {
        
        // Open the sidebar vitals scores panel
        case Keys.X:
            sideBar.getVitalsButton().fire(new ChangeEvent());
            resizeListener.showPage(sideBar);
            return true;
            
        // Open the sidebar social panel
        case Keys.F:
            sideBar.getFriendsButton().fire(new ChangeEvent());
            resizeListener.showPage(sideBar);
            return true;
            
        // Open the sidebar hotkeys panel
        case Keys.H:
            sideBar.getHotkeysButton().fire(new ChangeEvent());
            resizeListener.showPage(sideBar);
            return true;
            
        // Open the sidebar inventory panel
        case Keys.I:
            sideBar.getInventoryButton().fire(new ChangeEvent());
            resizeListener.showPage(sideBar);
            return true;
            
        // Open the highscores panel
        case Keys.T:
            sideBar.getHighscoresButton().fire(new ChangeEvent());
            resizeListener.showPage(sideBar);
            return true;
        
        // Open the worldmap panel
        case Keys.M:
            sideBar.getWorldMapButton().fire(new ChangeEvent());
            resizeListener.showPage(sideBar);
            return true;
        
        // Open the sidebar party panel
        case Keys.P:
            sideBar.getPartyButton().fire(new ChangeEvent());
            resizeListener.showPage(sideBar);
            return true;
            
        // Open the sidebar equipment panel
        case Keys.C:
            sideBar.getEquipmentButton().fire(new ChangeEvent());
            resizeListener.showPage(sideBar);
            return true;
            
        // Open the appearance panel
        case Keys.L:
            sideBar.getAppearanceButton().fire(new ChangeEvent());
            resizeListener.showPage(sideBar);
            return true;
            
        default:
            return false;
        }
    }

    /**
     * Handles user keyboard input and directs it to the appropriate button.
     * @param keyCode The keyboard key that was pressed.
     * @return True if the keyboard event was handled by the dialog, otherwise false.
     */
    protected final boolean handleKeyCode(int keyCode) {
        // Check which handler is being used.
        switch (game.getSettings().getHotkeyLayout()) {
            case NUMERIC_KEYS:
                // Look for a numeric key press.
                switch(keyCode) {
                    // In this layout the digits 1 to 3 fire the three labels and 4 to 9 fire
                    // hotkeys A to F, so all nine digits are bound. The number row and the numpad
                    // always act the same.
                    case Input.Keys.NUM_1:
                    case Input.Keys.NUMPAD_1:
                            // Firing a fresh ChangeEvent on the control runs its ChangeListeners,
                            // as if it had been changed through the UI. Returning true marks the
                            // key as consumed.
                            hotkeyBar.getLabelOne().fire(new ChangeListener.ChangeEvent());
                            return true;
                    case Input.Keys.NUM_2:
                    case Input.Keys.NUMPAD_2:
                            hotkeyBar.getLabelTwo().fire(new ChangeListener.ChangeEvent());
                            return true;
                    case Input.Keys.NUM_3:
                    case Input.Keys.NUMPAD_3:
                            hotkeyBar.getLabelThree().fire(new ChangeListener.ChangeEvent());
                            return true;
                    case Input.Keys.NUM_4:
                    case Input.Keys.NUMPAD_4:
                            hotkeyBar.getHotkeyA().fire(new ChangeListener.ChangeEvent());
                            return true;
                    case Input.Keys.NUM_5:
                    case Input.Keys.NUMPAD_5:
                            hotkeyBar.getHotkeyB().fire(new ChangeListener.ChangeEvent());
                            return true;
                    case Input.Keys.NUM_6:
                    case Input.Keys.NUMPAD_6:
                            hotkeyBar.getHotkeyC().fire(new ChangeListener.ChangeEvent());
                            return true;
                    case Input.Keys.NUM_7:
                    case Input.Keys.NUMPAD_7:
                            hotkeyBar.getHotkeyD().fire(new ChangeListener.ChangeEvent());
                            return true;
                    case Input.Keys.NUM_8:
                    case Input.Keys.NUMPAD_8:
                            hotkeyBar.getHotkeyE().fire(new ChangeListener.ChangeEvent());
                            return true;
                    case Input.Keys.NUM_9:
                    case Input.Keys.NUMPAD_9:
                            hotkeyBar.getHotkeyF().fire(new ChangeListener.ChangeEvent());
                            return true;
                }
                // A key with no case in this layout leaves the switch here and ends in false.
                break;
            case F_KEYS:
                // Look for a F-Key press.
                switch(keyCode) {
                    // Here the digits 1 to 6 map straight to hotkeys A to F, and the labels move
                    // to F1 to F3. The digits 7 to 9 are unbound and end in false.
                    case Input.Keys.NUM_1:
                    case Input.Keys.NUMPAD_1:
                            hotkeyBar.getHotkeyA().fire(new ChangeListener.ChangeEvent());
                            return true;
                    case Input.Keys.NUM_2:
                    case Input.Keys.NUMPAD_2:
                            hotkeyBar.getHotkeyB().fire(new ChangeListener.ChangeEvent());
                            return true;
                    case Input.Keys.NUM_3:
                    case Input.Keys.NUMPAD_3:
                            hotkeyBar.getHotkeyC().fire(new ChangeListener.ChangeEvent());
                            return true;
                    case Input.Keys.NUM_4:
                    case Input.Keys.NUMPAD_4:
                            hotkeyBar.getHotkeyD().fire(new ChangeListener.ChangeEvent());
                            return true;
                    case Input.Keys.NUM_5:
                    case Input.Keys.NUMPAD_5:
                            hotkeyBar.getHotkeyE().fire(new ChangeListener.ChangeEvent());
                            return true;
                    case Input.Keys.NUM_6:
                    case Input.Keys.NUMPAD_6:
                            hotkeyBar.getHotkeyF().fire(new ChangeListener.ChangeEvent());
                            return true;
                    case Input.Keys.F1:
                            hotkeyBar.getLabelOne().fire(new ChangeListener.ChangeEvent());
                            return true;
                    case Input.Keys.F2:
                            hotkeyBar.getLabelTwo().fire(new ChangeListener.ChangeEvent());
                            return true;
                    case Input.Keys.F3:
                            hotkeyBar.getLabelThree().fire(new ChangeListener.ChangeEvent());
                            return true;
                }
                break;
            case Q_E_R:
                // Look for Q-E-R key press.
                switch(keyCode) {
                    // This uses the same digit mapping as the F-key layout, with the labels on Q,
                    // E and R instead. The digits 7 to 9 are unbound.
                    case Input.Keys.NUM_1:
                    case Input.Keys.NUMPAD_1:
                            hotkeyBar.getHotkeyA().fire(new ChangeListener.ChangeEvent());
                            return true;
                    case Input.Keys.NUM_2:
                    case Input.Keys.NUMPAD_2:
                            hotkeyBar.getHotkeyB().fire(new ChangeListener.ChangeEvent());
                            return true;
                    case Input.Keys.NUM_3:
                    case Input.Keys.NUMPAD_3:
                            hotkeyBar.getHotkeyC().fire(new ChangeListener.ChangeEvent());
                            return true;
                    case Input.Keys.NUM_4:
                    case Input.Keys.NUMPAD_4:
                            hotkeyBar.getHotkeyD().fire(new ChangeListener.ChangeEvent());
                            return true;
                    case Input.Keys.NUM_5:
                    case Input.Keys.NUMPAD_5:
                            hotkeyBar.getHotkeyE().fire(new ChangeListener.ChangeEvent());
                            return true;
                    case Input.Keys.NUM_6:
                    case Input.Keys.NUMPAD_6:
                            hotkeyBar.getHotkeyF().fire(new ChangeListener.ChangeEvent());
                            return true;
                    case Input.Keys.E:
                            hotkeyBar.getLabelTwo().fire(new ChangeListener.ChangeEvent());
                            return true;
                    // The order of these cases has no effect. Q fires label one, E label two and R
                    // label three.
                    case Input.Keys.Q:
                             hotkeyBar.getLabelOne().fire(new ChangeListener.ChangeEvent());
                             return true;
                    case Input.Keys.R:
                             hotkeyBar.getLabelThree().fire(new ChangeListener.ChangeEvent());
                             return true;
                }
                break;
        }

        // This is reached for any key not bound in the active layout, or when the adapter is none
        // of the three handled above. False tells the caller the key was not used, so it can be
        // passed on.
        return false;
    }
}
