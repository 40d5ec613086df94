/*
 * Builds the on-screen bar of six equipment item buttons and three ability cooldown buttons, and
 * keeps their key captions matched to the platform and the player's hotkey layout setting. The
 * constructor creates every button and sets the first captions through refreshLabels. On desktop
 * it arranges the buttons as Table cells; elsewhere it places them at fixed points in a
 * WidgetGroup. applyHotkeys pushes an EquipmentComponent's items and effects into the buttons,
 * while refresh, setButtonsTouchable and setDimmed change state during play. The desktopMode flag
 * is shared by setDesktopMode and refreshLabels and decides whether captions are filled in at all.
 */
package uk.co.solrotix.mirage.client.ui.component.cooldown;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import lombok.Getter;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.events.pooled.hotkeys.PooledSessionRef;
import uk.co.solrotix.mirage.shared.components.EquipmentComponent;
import uk.co.solrotix.mirage.shared.game.Hotkey;

/**
 * Container for all item and ability buttons
 */
public final class HotkeyBar extends Table {
    private final MirageClient client;
    /**
     * hotkeyA to hotkeyF receive equipment items from applyHotkeys, and labelOne to labelThree
     * receive the left, right and body effects.
     */
    @Getter
    private final ItemButton hotkeyA;
    @Getter
    private final ItemButton hotkeyB;
    @Getter
    private final ItemButton hotkeyC;
    @Getter
    private final ItemButton hotkeyD;
    @Getter
    private final ItemButton hotkeyE;
    @Getter
    private final ItemButton hotkeyF;
    @Getter
    private final AbilityCooldownButton labelOne;
    @Getter
    private final AbilityCooldownButton labelTwo;
    @Getter
    private final AbilityCooldownButton labelThree;

    /**
     * Decides whether refreshLabels fills in captions. On the desktop platform refreshLabels sets
     * it back to true every time it runs.
     */
    private boolean desktopMode = false;

    public HotkeyBar(MirageClient client, Skin skin) {
        super(skin);

        this.client = client;

        hotkeyA = new ItemButton(skin, client, Hotkey.HOTKEY_A, Color.LIME);
        hotkeyB = new ItemButton(skin, client, Hotkey.HOTKEY_B, Color.SKY);
        hotkeyC = new ItemButton(skin, client, Hotkey.HOTKEY_C, Color.VIOLET);
        hotkeyD = new ItemButton(skin, client, Hotkey.HOTKEY_D, Color.CORAL);
        hotkeyE = new ItemButton(skin, client, Hotkey.HOTKEY_E, Color.YELLOW);
        hotkeyF = new ItemButton(skin, client, Hotkey.HOTKEY_F, Color.TAN);

        labelOne = new AbilityCooldownButton(skin, client, Color.WHITE);
        labelTwo = new AbilityCooldownButton(skin, client, Color.WHITE);
        labelThree = new AbilityCooldownButton(skin, client, Color.WHITE);

        // Runs after client is assigned, because refreshLabels reads the platform and settings
        // through it.
        refreshLabels();

        if (client.getPlatformType() == Application.ApplicationType.Desktop) {
            hotkeyA.setStyle(skin.get("square", ThumbButton.ThumbButtonStyle.class));
            hotkeyB.setStyle(skin.get("square", ThumbButton.ThumbButtonStyle.class));
            hotkeyC.setStyle(skin.get("square", ThumbButton.ThumbButtonStyle.class));
            hotkeyD.setStyle(skin.get("square", ThumbButton.ThumbButtonStyle.class));
            hotkeyE.setStyle(skin.get("square", ThumbButton.ThumbButtonStyle.class));
            hotkeyF.setStyle(skin.get("square", ThumbButton.ThumbButtonStyle.class));

            // Below 850 pixels wide the buttons split into two rows. One row needs 3×75 + 6×55 + 8
            // gaps of 8 = 619 pixels before padding, while two rows need 241 and 370.
            layoutButtons(Gdx.graphics.getWidth() < 850);
        } else {
            clear();
            setBackground("hotkeys-background");

            // Positions are absolute inside the WidgetGroup, which does not arrange its children
            // itself. The item buttons climb in an arc from the bottom-left corner, and hotkeyD at
            // 155 plus its size of 65 reaches exactly the 220 edge of the group's cell.
            hotkeyA.setSize(65, 65);
            hotkeyA.setPosition(0, 0);

            hotkeyB.setSize(65, 65);
            hotkeyB.setPosition(30, 75);

            hotkeyC.setSize(65, 65);
            hotkeyC.setPosition(80, 130);

            hotkeyD.setSize(65, 65);
            hotkeyD.setPosition(155, 155);

            labelTwo.setSize(65, 65);
            labelTwo.setPosition(73, 0);

            // The first ability button is drawn larger, at 75 rather than 65, and at x 145 its
            // right edge also lands on 220.
            labelOne.setSize(75, 75);
            labelOne.setPosition(145, 0);

            labelThree.setSize(65, 65);
            labelThree.setPosition(155, 82);

            Group group = new WidgetGroup();
            group.addActor(hotkeyA);
            group.addActor(hotkeyB);
            group.addActor(hotkeyC);
            group.addActor(hotkeyD);
            group.addActor(labelOne);
            group.addActor(labelTwo);
            group.addActor(labelThree);

            // The cell is 220 square to hold the coordinates above, and it sits 10 pixels in from
            // the bottom and right.
            add(group).size(220).padBottom(10).padRight(10);
        }

        // add custom event listener
        client.getScreenManager().showScreen(PooledSessionRef.class, event -> refreshLabels());
    }

    /**
     * Sets all nine buttons from the component using the Table's own skin. A null component throws
     * NullPointerException at the first field read.
     */
    public final void applyHotkeys(EquipmentComponent equipmentComponent) {
        Skin skin = getSkin();
        labelOne.setAbility(equipmentComponent.leftEffect, skin);
        labelTwo.setAbility(equipmentComponent.rightEffect, skin);
        labelThree.setAbility(equipmentComponent.bodyEffect, skin);

        hotkeyA.setItem(equipmentComponent.mainHandItem, skin);
        hotkeyB.setItem(equipmentComponent.offHandItem, skin);
        hotkeyC.setItem(equipmentComponent.headItem, skin);
        hotkeyD.setItem(equipmentComponent.chestItem, skin);
        hotkeyE.setItem(equipmentComponent.legsItem, skin);
        hotkeyF.setItem(equipmentComponent.bootsItem, skin);
    }

    public final void layoutButtons(boolean multiRow) {
        // Removing the old cells first lets this method run again without adding the buttons
        // twice.
        clear();
        bottom();

        padBottom(5);

        // Ability buttons are 75 and item buttons 55, with 8-pixel gaps. Every cell is
        // bottom-aligned so the smaller buttons share the larger ones' base line.
        if (multiRow) {
            Table top = new Table();
            top.add(labelOne).size(75).bottom();
            top.add(labelTwo).size(75).padLeft(8).bottom();
            top.add(labelThree).size(75).padLeft(8).bottom();

            // The narrower ability row is left-aligned above the item row, and row() starts the
            // second row.
            add(top).left().padBottom(8);
            row();

            Table bottom = new Table();
            bottom.add(hotkeyA).size(55).bottom();
            bottom.add(hotkeyB).size(55).padLeft(8).bottom();
            bottom.add(hotkeyC).size(55).padLeft(8).bottom();
            bottom.add(hotkeyD).size(55).padLeft(8).bottom();
            bottom.add(hotkeyE).size(55).padLeft(8).bottom();
            bottom.add(hotkeyF).size(55).padLeft(8).bottom();

            add(bottom);
        } else {
            add(labelOne).size(75).bottom();
            add(labelTwo).size(75).padLeft(8).bottom();
            add(labelThree).size(75).padLeft(8).bottom();
            add(hotkeyA).size(55).padLeft(8).bottom();
            add(hotkeyB).size(55).padLeft(8).bottom();
            add(hotkeyC).size(55).padLeft(8).bottom();
            add(hotkeyD).size(55).padLeft(8).bottom();
            add(hotkeyE).size(55).padLeft(8).bottom();
            add(hotkeyF).size(55).padLeft(8).bottom();
        }
    }

    /**
     * Only the six item buttons are refreshed here. The ability buttons change through
     * applyHotkeys and refreshLabels.
     */
    public final void refresh() {
        hotkeyA.refresh();
        hotkeyB.refresh();
        hotkeyC.refresh();
        hotkeyD.refresh();
        hotkeyE.refresh();
        hotkeyF.refresh();
    }

    /**
     * Gives all nine buttons the same setting and cancels each one's touch focus on the stage. A
     * press that began before the change then stops sending events to that button.
     */
    public final void setButtonsTouchable(Touchable setting, Stage stage) {
        hotkeyA.setTouchable(setting);
        stage.cancelTouchFocus(hotkeyA);
        hotkeyB.setTouchable(setting);
        stage.cancelTouchFocus(hotkeyB);
        hotkeyC.setTouchable(setting);
        stage.cancelTouchFocus(hotkeyC);
        hotkeyD.setTouchable(setting);
        stage.cancelTouchFocus(hotkeyD);
        hotkeyE.setTouchable(setting);
        stage.cancelTouchFocus(hotkeyE);
        hotkeyF.setTouchable(setting);
        stage.cancelTouchFocus(hotkeyF);

        labelOne.setTouchable(setting);
        stage.cancelTouchFocus(labelOne);
        labelTwo.setTouchable(setting);
        stage.cancelTouchFocus(labelTwo);
        labelThree.setTouchable(setting);
        stage.cancelTouchFocus(labelThree);
    }

    public final void setDesktopMode(boolean desktopMode) {
        // An unchanged value returns early. Any change rebuilds the captions, though on desktop
        // refreshLabels forces the flag back to true.
        if (this.desktopMode == desktopMode)
            return;

        this.desktopMode = desktopMode;

        refreshLabels();
    }

    private void refreshLabels() {
        if (client.getPlatformType() == Application.ApplicationType.Desktop)
            desktopMode = true;

        // Every caption starts null and stays null when desktopMode is off or the layout is none
        // of the three cases, so all nine buttons then get null text.
        String labelOneName = null;
        String labelTwoName = null;
        String labelThreeName = null;
        String hotkeyAName = null;
        String hotkeyBName = null;
        String hotkeyCName = null;
        String hotkeyDName = null;
        String hotkeyEName = null;
        String hotkeyFName = null;

        if (desktopMode) {
            // Item buttons read 1 to 6, except in the numeric layout, which gives 1 to 3 to the
            // abilities and moves the items to 4 to 9.
            switch (client.getSettings().getHotkeyLayout()) {
                case Q_E_R:
                    labelOneName = "Q";
                    labelTwoName = "E";
                    labelThreeName = "R";
                    hotkeyAName = "1";
                    hotkeyBName = "2";
                    hotkeyCName = "3";
                    hotkeyDName = "4";
                    hotkeyEName = "5";
                    hotkeyFName = "6";
                    break;

                case F_KEYS:
                    labelOneName = "F1";
                    labelTwoName = "F2";
                    labelThreeName = "F3";
                    hotkeyAName = "1";
                    hotkeyBName = "2";
                    hotkeyCName = "3";
                    hotkeyDName = "4";
                    hotkeyEName = "5";
                    hotkeyFName = "6";
                    break;

                case NUMERIC_KEYS:
                    labelOneName = "1";
                    labelTwoName = "2";
                    labelThreeName = "3";
                    hotkeyAName = "4";
                    hotkeyBName = "5";
                    hotkeyCName = "6";
                    hotkeyDName = "7";
                    hotkeyEName = "8";
                    hotkeyFName = "9";
                    break;

                default:
                    break;
            }
        }

        labelOne.setText(labelOneName, client);
        labelTwo.setText(labelTwoName, client);
        labelThree.setText(labelThreeName, client);
        hotkeyA.setText(hotkeyAName, client);
        hotkeyB.setText(hotkeyBName, client);
        hotkeyC.setText(hotkeyCName, client);
        hotkeyD.setText(hotkeyDName, client);
        hotkeyE.setText(hotkeyEName, client);
        hotkeyF.setText(hotkeyFName, client);
    }

    /**
     * Fades the bar while the touchpad is in use, so the map under it stays visible.
     */
    public final void setDimmed(boolean dimmed) {
        // Only the alpha of the bar's own colour changes, so 0.3 draws it at 30 percent opacity.
        // Scene2d multiplies a group's alpha into its children when drawing, so every button fades
        // with it.
        getColor().a = dimmed ? 0.3f : 1f;
    }
}
