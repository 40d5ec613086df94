/*
 * Shows one of nine content panels at a time next to a strip of thumb buttons, a close button and
 * a progress bar. initialize builds the panels and buttons once, and every button listener routes
 * through setActivePanel, which swaps the panel held in activePanel into contentTable.
 * layoutPanels rebuilds the whole table as a column layout (landscape) or a row layout (portrait)
 * and runs again on each resize, so contentTable is replaced while activePanel survives and is
 * re-added. keyDown maps letter keys onto the same buttons, and the item methods push inventory
 * changes into the inventory and equipment panels and then refresh the hotkey screen's panels.
 */
package uk.co.solrotix.mirage.client.ui.actionbar;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Getter;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.AppearanceThumbButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.EdgeThumbButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.TextThumbButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButtonGroup;
import uk.co.solrotix.mirage.client.ui.component.hover.tooltip.TextTooltip;
import uk.co.solrotix.mirage.client.ui.component.progress.MirageProgressBar;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.ColoredValueEvent;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.equipment.AppearanceScreen;
import uk.co.solrotix.mirage.client.ui.equipment.EquipmentPanel;
import uk.co.solrotix.mirage.client.ui.equipment.EquipmentPanelBase;
import uk.co.solrotix.mirage.client.ui.equipment.HighScoresPanel;
import uk.co.solrotix.mirage.client.ui.screen.game.equipment.InventoryScreen;
import uk.co.solrotix.mirage.client.ui.equipment.SpellbookPanel;
import uk.co.solrotix.mirage.client.ui.equipment.FriendRow;
import uk.co.solrotix.mirage.client.ui.party.ResponsivePartyPanel;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.equipment.friends.FriendsTable;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.client.ui.friends.resistances.PartyPanel;
import uk.co.solrotix.mirage.shared.game.ChatMode;
import uk.co.solrotix.mirage.shared.game.StorageLocation;
import uk.co.solrotix.mirage.shared.game.items.EquipSlot;
import uk.co.solrotix.mirage.shared.request.PlayerEmoteRequest;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;

public class SideBar extends ScreenTable {
    private MirageProgressBar expBar;
    /**
     * Created only on desktop and null elsewhere; populate writes the health text into it when it
     * exists.
     */
    private TextTooltip tooltip;

    @Getter
    private InventoryScreen inventoryPanel;
    @Getter
    private PartyPanel vitalsPanel;
    @Getter
    private EquipmentPanel equipmentPanel;
    @Getter
    private SpellbookPanel hotkeysPanel;
    private AppearanceScreen appearancePanel;
    @Getter
    private HighScoresPanel highscoresPanel;
    @Getter
    private FriendsTable friendsPanel;
    @Getter
    private ResponsivePartyPanel partyPanel;
    @Getter
    private FriendRow worldMapPanel;

    /**
     * The one panel currently shown, or null until a button, a key or attachToStage picks one.
     * keyDown calls equals on it without a null check, so key handling relies on attachToStage
     * having set it first.
     */
    private EquipmentPanelBase activePanel;

    /**
     * Replaced by a new Table on every layoutPanels call, so setActivePanel must not run before
     * the first layout has created it.
     */
    private Table contentTable;

    @Getter
    private AppearanceThumbButton appearanceButton;
    @Getter
    private TextThumbButton inventoryButton;
    @Getter
    private TextThumbButton equipmentButton;
    @Getter
    private TextThumbButton vitalsButton;
    @Getter
    private TextThumbButton hotkeysButton;
    @Getter
    private TextThumbButton friendsButton;
    @Getter
    private TextThumbButton partyButton;
    private TextThumbButton closeButton;
    @Getter
    private TextThumbButton highscoresButton;
    @Getter
    private TextThumbButton worldMapButton;

    public SideBar(Stage stage, GameScreen gameScreen, MirageClient game) {
        super(stage, gameScreen, game);
    }

    /**
     * Builds every panel and button once, wires each button to its panel, adds desktop-only
     * tooltips, then does a first layout; the side set on the first two buttons here is
     * overwritten when layoutPanels calls setButtonAlignment.
     */
    @Override
    protected void initialize(Stage stage,
                              Skin skin,
                              GameScreen gameScreen,
                              I18NBundle bundle,
                              GameAssets assets,
                              MirageClient game) {
        equipmentPanel = new EquipmentPanel(stage, gameScreen, game);
        inventoryPanel = new InventoryScreen(stage, gameScreen, game);
        vitalsPanel = new PartyPanel(stage, gameScreen, game);
        hotkeysPanel = new SpellbookPanel(stage, gameScreen, game);
        appearancePanel = new AppearanceScreen(stage, gameScreen, game);
        highscoresPanel = new HighScoresPanel(stage, gameScreen, game);
        friendsPanel = new FriendsTable(stage, gameScreen, game);
        partyPanel = new ResponsivePartyPanel(stage, gameScreen, game);
        worldMapPanel = new FriendRow(stage, gameScreen, game);

        // All nine panel buttons join this group; closeButton is never added to it.
        ThumbButtonGroup buttonGroup = new ThumbButtonGroup();

        Color orange = Color.ORANGE;

        inventoryButton = new TextThumbButton(skin, "inventory", game);
        inventoryButton.setSide(EdgeThumbButton.Side.LEFT);
        inventoryButton.setColors(Color.WHITE, orange, orange);
        inventoryButton.setAccentColor(orange);
        inventoryButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Skips re-selecting the panel already shown, because setActivePanel would
                // otherwise still clear and refill contentTable for no change. The other panel
                // buttons below use the same guard.
                if (activePanel == null || !activePanel.equals(inventoryPanel)) {
                    setActivePanel(inventoryPanel);
                }
            }
        });
        buttonGroup.add(inventoryButton);

        Color green = Color.GREEN;

        equipmentButton = new TextThumbButton(skin, "equipment", game);
        equipmentButton.setSide(EdgeThumbButton.Side.LEFT);
        equipmentButton.setColors(Color.WHITE, green, green);
        equipmentButton.setAccentColor(green);
        equipmentButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (activePanel == null || !activePanel.equals(equipmentPanel)) {
                    setActivePanel(equipmentPanel);
                }
            }
        });
        buttonGroup.add(equipmentButton);

        // No side is set here, unlike the first two buttons; setButtonAlignment in layoutPanels
        // sets it for every button anyway.
        vitalsButton = new TextThumbButton(skin, "skills", game);
        vitalsButton.setColors(Color.WHITE, Color.VIOLET, Color.VIOLET);
        vitalsButton.setAccentColor(Color.VIOLET);
        vitalsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (activePanel == null || !activePanel.equals(vitalsPanel)) {
                    setActivePanel(vitalsPanel);
                }
            }
        });
        buttonGroup.add(vitalsButton);

        Color sky = Color.SKY;

        hotkeysButton = new TextThumbButton(skin, "hotkeys", game);
        hotkeysButton.setColors(Color.WHITE, sky, sky);
        hotkeysButton.setAccentColor(sky);
        hotkeysButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (activePanel == null || !activePanel.equals(hotkeysPanel)) {
                    setActivePanel(hotkeysPanel);
                }
            }
        });
        buttonGroup.add(hotkeysButton);

        // Built from its own button class, so none of the text-button colour calls are made on it.
        appearanceButton = new AppearanceThumbButton(game, skin);
        appearanceButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (activePanel == null || !activePanel.equals(appearancePanel)) {
                    setActivePanel(appearancePanel);
                }
            }
        });

        buttonGroup.add(appearanceButton);

        friendsButton = new TextThumbButton(skin, "friend", game);
        friendsButton.setColors(Color.WHITE, Color.PINK, Color.PINK);
        friendsButton.setAccentColor(Color.PINK);
        friendsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (activePanel == null || !activePanel.equals(friendsPanel)) {
                    setActivePanel(friendsPanel);
                }
            }
        });

        buttonGroup.add(friendsButton);

        Color lightgrey = Color.LIGHT_GRAY;

        highscoresButton = new TextThumbButton(skin, "highscores", game);
        highscoresButton.setColors(Color.WHITE, lightgrey, lightgrey);
        highscoresButton.setAccentColor(lightgrey);
        highscoresButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (activePanel == null || !activePanel.equals(highscoresPanel)) {
                    setActivePanel(highscoresPanel);
                }
            }
        });
        buttonGroup.add(highscoresButton);

        // The only colour here parsed from a hex string rather than taken from a Color constant.
        Color partyColor = Color.valueOf("#ff5433");

        partyButton = new TextThumbButton(skin, "party", game);
        partyButton.setColors(Color.WHITE, partyColor, partyColor);
        partyButton.setAccentColor(partyColor);
        partyButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (activePanel == null || !activePanel.equals(partyPanel)) {
                    setActivePanel(partyPanel);
                }
            }
        });

        buttonGroup.add(partyButton);

        worldMapButton = new TextThumbButton(skin, "worldmap", game);
        worldMapButton.setColors(Color.WHITE, Color.YELLOW, Color.YELLOW);
        worldMapButton.setAccentColor(Color.YELLOW);
        worldMapButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (activePanel == null || !activePanel.equals(worldMapPanel)) {
                    setActivePanel(worldMapPanel);
                }
            }
        });

        buttonGroup.add(worldMapButton);

        // An anonymous subclass that ties the indent to its width: at the 65 size used in both
        // layouts the indent is 65 / 10 = 6.5.
        closeButton = new TextThumbButton(skin, "close", game) {
            @Override
            protected float getIndent() {
                return getWidth() / 10f;
            }
        };

        closeButton.setAccentColor(Color.RED);
        closeButton.setColors(Color.WHITE, Color.WHITE);

        // Closes straight away; no panel change happens and activePanel stays as it was.
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                close();
            }
        });

        // Starts in the horizontal style; layoutPanels swaps the style and orientation to match
        // the screen shape.
        expBar = new MirageProgressBar(skin, "horizontal-mana-bar");
        expBar.setBarColor(Color.GREEN);
        expBar.setColor(Color.GRAY);

        // Tooltips are attached only on desktop, where the shortcut letters apply. Elsewhere
        // tooltip stays null, which populate checks for. The letters shown here must match the
        // keys handled in keyDown.
        if (game.getPlatformType() == Application.ApplicationType.Desktop) {
            inventoryButton.addListener(new TextTooltip(
                    bundle.get("inventory") + " [LIGHT_GRAY](I)", inventoryButton.location(), skin, game));
            equipmentButton.addListener(new TextTooltip(
                    bundle.get("equipment") + " [LIGHT_GRAY](C)", equipmentButton.location(), skin, game));
            vitalsButton.addListener(new TextTooltip(
                    bundle.get("vitals") + " [LIGHT_GRAY](X)", vitalsButton.location(), skin, game));
            hotkeysButton.addListener(new TextTooltip(
                    bundle.get("hotkeys") + " [LIGHT_GRAY](H)", hotkeysButton.location(), skin, game));
            partyButton.addListener(new TextTooltip(
                    bundle.get("party") + " [LIGHT_GRAY](P)", partyButton.location(), skin, game));
            appearanceButton.addListener(new TextTooltip(
                    bundle.get("appearance") + " [LIGHT_GRAY](L)", appearanceButton.location(), skin, game));
            friendsButton.addListener(new TextTooltip(
                    bundle.get("friends") + " [LIGHT_GRAY](F)", friendsButton.location(), skin, game));
            highscoresButton.addListener(new TextTooltip(
                    bundle.get("high_scores") + " [LIGHT_GRAY](T)", highscoresButton.location(), skin, game));
            worldMapButton.addListener(new TextTooltip(
                    bundle.get("world_map") + " [LIGHT_GRAY](M)", worldMapButton.location(), skin, game));
            closeButton.addListener(new TextTooltip(
                    bundle.get("close") + " [LIGHT_GRAY](Esc)", closeButton.location(), skin, game));

            // Starts with empty text; the handler in populate fills in the health figures and
            // colours.
            tooltip = new TextTooltip("", skin, game);

            // The bar has to accept touch and hover input for the tooltip listener on it to
            // receive enter and exit events.
            expBar.setTouchable(Touchable.enabled);
            expBar.addListener(tooltip);
        }

        // Lays out once with the current size; if the table has no size yet, 0 > 0 is false and
        // the portrait layout is chosen until resize runs.
        layoutPanels(getWidth() > getHeight());
    }

    /**
     * Passes a handler for ColoredValueEvent to the screen manager; each event recolours the bar
     * and sets its fill from the event's health values.
     */
    @Override
    protected void populate(ScreenManager screenManager, GameScreen gameScreen, MirageClient game) {
        screenManager.showScreen(
                ColoredValueEvent.class,
                event -> {
                    expBar.setBarColor(event.getColor());
                    // Both operands are cast to float so that, for example, 45 health out of 90
                    // gives 0.5; integer division would give 0.
                    expBar.setValue((float)event.getValue().health / (float)event.getValue().maxHealth);

                    // Null off desktop, where no tooltip was made.
                    if (tooltip != null) {
                        tooltip.setText(event.getValue().health + " / " + event
                                .getValue()
                                .maxHealth + " health");
                        tooltip.setLabelColor(event.getColor());
                        tooltip.setTooltipColor(event.getColor());
                    }
                }
        );
    }

    /**
     * Clears every child and rebuilds the layout from scratch; the buttons, bar and panels are
     * kept and only re-added to new tables. In landscape the order across is bar, content, button
     * column; in portrait it is bar, content and button row stacked downwards.
     */
    private void layoutPanels(boolean isLandscape) {
        clear();
        setBackground("translucent-pane-borderless");

        contentTable = new Table(skin);

        Table buttonContainer = new Table(skin);
        buttonContainer.padRight(10f);
        // The button strip is tinted with the player's vocation outline colour, resolved through
        // ComparatorUtils.getOrParseColor.
        buttonContainer.setColor(ComparatorUtils
                .getOrParseColor(game.getPlayerData().getVocation().outlineColor));

        if (isLandscape) {
            expBar.setOrientation(MirageProgressBar.Orientation.VERTICAL);
            expBar.setStyle(getSkin().get(
                    "vertical-exp-bar", MirageProgressBar.ExperienceBarStyle.class));
            // A 15-wide column that fills the full height on the left.
            add(expBar).expandY().fillY().width(15f);

            // The buttons' edge side follows the strip's position: left edge for the right-hand
            // column, top edge for the bottom row.
            setButtonAlignment(EdgeThumbButton.Side.LEFT);
            buttonContainer.setBackground("translucent-pane-left-border");

            add(contentTable).expand().fill();
            add(buttonContainer).expandY().fillY();

            Table buttonTable = new Table();

            // Each button is a 65 square with 7 below it, and the first gets 10 on top.
            // closeButton stays outside the scroll pane so it is always visible.
            buttonTable.add(inventoryButton).size(65f).padBottom(7f).padTop(10f);
            buttonTable.row();
            buttonTable.add(equipmentButton).size(65f).padBottom(7f);
            buttonTable.row();
            buttonTable.add(worldMapButton).size(65f).padBottom(7f);
            buttonTable.row();
            buttonTable.add(vitalsButton).size(65f).padBottom(7f);
            buttonTable.row();
            buttonTable.add(hotkeysButton).size(65f).padBottom(7f);
            buttonTable.row();
            buttonTable.add(partyButton).size(65f).padBottom(7f);
            buttonTable.row();
            buttonTable.add(appearanceButton).size(65f).padBottom(7f);
            buttonTable.row();
            buttonTable.add(friendsButton).size(65f).padBottom(7f);
            buttonTable.row();
            buttonTable.add(highscoresButton).size(65f).padBottom(7f);
            buttonTable.row();

            ScrollPane buttonScroll = new ScrollPane(
                    buttonTable, skin, "android"
            );
            // Turns off horizontal scrolling and leaves vertical scrolling on, so a column taller
            // than the screen scrolls up and down.
            buttonScroll.setScrollingDisabled(true, false);

            buttonContainer.add(buttonScroll).expandY().fillY().width(65f).row();
            buttonContainer.add(closeButton).size(65f).padBottom(10f);
        } else {
            expBar.setOrientation(MirageProgressBar.Orientation.HORIZONTAL);
            // Uses the same style name that initialize gave the bar at creation.
            expBar.setStyle(getSkin().get(
                    "horizontal-mana-bar", MirageProgressBar.ExperienceBarStyle.class));
            add(expBar).expandX().fillX().height(15f).row();

            setButtonAlignment(EdgeThumbButton.Side.TOP);

            buttonContainer.setBackground("translucent-pane-top-border");

            add(contentTable).expand().fill();
            row();
            add(buttonContainer).expandX().fillX();

            Table buttonTable = new Table();

            // The same nine buttons in the same order as the landscape column, laid side by side
            // with 7 to the right of each and 10 before the first.
            buttonTable.add(inventoryButton).size(65f).padRight(7f).padLeft(10f);
            buttonTable.add(equipmentButton).size(65f).padRight(7f);
            buttonTable.add(worldMapButton).size(65f).padRight(7f);
            buttonTable.add(vitalsButton).size(65f).padRight(7f);
            buttonTable.add(hotkeysButton).size(65f).padRight(7f);
            buttonTable.add(partyButton).size(65f).padRight(7f);
            buttonTable.add(appearanceButton).size(65f).padRight(7f);
            buttonTable.add(friendsButton).size(65f).padRight(7f);
            buttonTable.add(highscoresButton).size(65f).padRight(7f);

            ScrollPane buttonScroll = new ScrollPane(
                    buttonTable, skin, "android"
            );
            // The reverse of the landscape case: horizontal scrolling on, vertical off.
            buttonScroll.setScrollingDisabled(false, true);

            buttonContainer.add(buttonScroll).expandX().fillX().height(65f).padBottom(10f);
            buttonContainer.add(closeButton).size(65f).padBottom(10f);
        }

        // Puts the surviving panel into the new contentTable. Since the panel equals itself,
        // onRefresh is not called again, and a null activePanel before the first selection makes
        // this a no-op.
        setActivePanel(activePanel);
    }

    /**
     * Null is ignored. onRefresh runs only when the panel differs from the current one, while
     * contentTable is always cleared and refilled with the given panel.
     */
    private void setActivePanel(EquipmentPanelBase panel) {
        if (panel == null) {
            return;
        }

        if (!panel.equals(activePanel)) {
            panel.onRefresh();
        }

        activePanel = panel;

        contentTable.clear();
        contentTable.add(activePanel).expand().fill();
    }

    /**
     * Lets outside code refresh whatever panel is shown; does nothing while none is set.
     */
    public void refreshActive() {
        if (activePanel != null) {
            activePanel.onRefresh();
        }
    }

    /**
     * Rebuilds the layout for the new shape first, then hands the size to the shown panel; for
     * example, 1280 by 720 gives the landscape column layout.
     */
    @Override
    public void resize(int width, int height) {
        layoutPanels(width > height);

        if (activePanel != null) {
            activePanel.resize(width, height);
        }
    }

    /**
     * Each attach sends the INVENTORY emote. Only the first attach, while activePanel is still
     * null, checks the inventory button and shows the inventory panel; later attaches keep the
     * last panel.
     */
    @Override
    protected void attachToStage(Stage stage) {
        game.send(game.getService(PlayerEmoteRequest.class).withEmote(ChatMode.INVENTORY));

        if (activePanel == null) {
            inventoryButton.setChecked(true);
            setActivePanel(inventoryPanel);
        }
    }

    // Each shortcut key closes the sidebar if its panel is already shown, otherwise switches to that panel.
    @Override
    public boolean keyDown(int keycode) {
        // Each handled key returns true. Firing a ChangeEvent on a button runs that button's
        // listener without a click, so its switching guard still applies.
        switch (keycode) {
            case Input.Keys.C:
                if (activePanel.equals(equipmentPanel)) {
                    close();
                } else {
                    equipmentButton.fire(new ChangeListener.ChangeEvent());
                }
                return true;
            case Input.Keys.L:
                if (activePanel.equals(appearancePanel)) {
                    close();
                } else {
                    appearanceButton.fire(new ChangeListener.ChangeEvent());
                }
                return true;
            case Input.Keys.X:
                if (activePanel.equals(vitalsPanel)) {
                    close();
                } else {
                    vitalsButton.fire(new ChangeListener.ChangeEvent());
                }
                return true;
            case Input.Keys.H:
                if (activePanel.equals(hotkeysPanel)) {
                    close();
                } else {
                    hotkeysButton.fire(new ChangeListener.ChangeEvent());
                }
                return true;
            case Input.Keys.P:
                if (activePanel.equals(partyPanel)) {
                    close();
                } else {
                    partyButton.fire(new ChangeListener.ChangeEvent());
                }
                return true;
            case Input.Keys.I:
                if (activePanel.equals(inventoryPanel)) {
                    close();
                } else {
                    inventoryButton.fire(new ChangeListener.ChangeEvent());
                }
                return true;
            case Input.Keys.F:
                if (activePanel.equals(friendsPanel)) {
                    close();
                } else {
                    friendsButton.fire(new ChangeListener.ChangeEvent());
                }
                return true;
            case Input.Keys.T:
                if (activePanel.equals(highscoresPanel)) {
                    close();
                } else {
                    highscoresButton.fire(new ChangeListener.ChangeEvent());
                }
                return true;
            case Input.Keys.M:
                if (activePanel.equals(worldMapPanel)) {
                    close();
                } else {
                    worldMapButton.fire(new ChangeListener.ChangeEvent());
                }
                return true;
        }

        // Any key not in the switch is passed to the shown panel, whose result is returned.
        return activePanel.keyDown(keycode);
    }

    /**
     * Closing does the same as the close button.
     */
    @Override
    public void backPressed() {
        close();
    }

    /**
     * Sends the NONE emote, the counterpart of the INVENTORY emote sent on attach, then has
     * resizeListener show the HotkeyScreen page in place of this sidebar.
     */
    public void close() {
        game.send(game.getService(PlayerEmoteRequest.class).withEmote(ChatMode.NONE));
        resizeListener.showPage(HotkeyScreen.class);
    }

    /**
     * Applies to all ten buttons, close included, so their edge highlight sits on the side facing
     * the content.
     */
    private void setButtonAlignment(EdgeThumbButton.Side side) {
        inventoryButton.setSide(side);
        equipmentButton.setSide(side);
        vitalsButton.setSide(side);
        hotkeysButton.setSide(side);
        friendsButton.setSide(side);
        partyButton.setSide(side);
        closeButton.setSide(side);
        highscoresButton.setSide(side);
        appearanceButton.setSide(side);
        worldMapButton.setSide(side);
    }

    /**
     * A non-empty list is first passed to the inventory panel in full, then the single item is
     * passed on its own. An equipped item is then taken back out of the inventory panel. equipItem
     * gets true only for a list of two or more items, so an empty list from updateItems gives
     * false.
     */
    public void addItem(InventoryItem item, ArrayList<InventoryItem> items) {
        if (!items.isEmpty()) {
            inventoryPanel.setItems(items, -1, -1);
        }

        inventoryPanel.setItems(Collections.singletonList(item), -1, -1);
        // an item that went into its slot no longer lies in the inventory
        if (item.getContainer() == StorageLocation.EQUIPPED) {
            inventoryPanel.removeItem(item, -1, -1);
        }
        equipmentPanel.equipItem(item, items.size() > 1);
    }

    /**
     * A stackable item is decremented in place; from 3 it goes to 2, and only the weight is
     * updated before returning. At 0, or for any non-stackable item, the batch path handles the
     * removal.
     */
    public void consumeItem(float newTotalWeight, InventoryItem item) {
        if (item.isStackable()) {
            item.setQuantity(item.getQuantity() - 1);
            if (item.getQuantity() > 0) {
                inventoryPanel.setWeight(newTotalWeight, -1);
                return;
            }
        }

        consumeItems(newTotalWeight, item);
    }

    /**
     * Handles several items at once with one shared total weight, then refreshes the affected
     * equipment slots and the hotkey panels.
     */
    public void consumeItems(float newTotalWeight, InventoryItem... items) {
        for (InventoryItem item : items) {
            // A stack's quantity is what is left of it, and at 0 it goes; a non-stackable item goes.
            if (item.isStackable() && item.getQuantity() > 0) inventoryPanel.setItems(Collections.singletonList(item), newTotalWeight, -1);
            else if (item.isStackable()) inventoryPanel.removeItemById(item.getId(), newTotalWeight);
            else inventoryPanel.removeItem(item, newTotalWeight, -1);
        }

        // Items without a blueprint are skipped. An item with no equipment-slot property counts as
        // EquipSlot.NONE, and refreshSlots runs once for each item whose slot matches the selected
        // one, so several matches refresh it several times.
        for (InventoryItem item : items) {
            if (item.getBlueprint() != null) {
                if (item.getBlueprintProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE) ==
                        equipmentPanel
                                .getSelectedSlot()) {
                    equipmentPanel.refreshSlots();
                }
            }
        }

        // The hotkey buttons are refreshed after every batch consume; updateItems does the same.
        resizeListener.getTable(HotkeyScreen.class).refreshPanels();
    }

    /**
     * Replaces the inventory panel's contents with the full list and both weights, then walks the
     * items one by one.
     */
    public void updateItems(List<InventoryItem> items, float weight, float equipmentWeight) {
        inventoryPanel.setItems(items, weight, equipmentWeight);

        for (InventoryItem item : items) {
            // Each equipped item goes through addItem with an empty list, so addItem skips its
            // full-list step, takes the item back out of the inventory panel and equips it with
            // false.
            if (item.getContainer() == StorageLocation.EQUIPPED) {
                addItem(item, new ArrayList<>());
            }

            // Unlike consumeItems, there is no blueprint check before reading the slot property.
            // Items without the property count as EquipSlot.NONE.
            if (item.getBlueprintProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE) ==
                    equipmentPanel
                            .getSelectedSlot()) {
                equipmentPanel.refreshSlots();
            }
        }

        // The hotkey screen's panels are refreshed once, after the whole list is handled.
        resizeListener.getTable(HotkeyScreen.class).refreshPanels();
    }
}
