/*
 * Builds an equipment-panel screen for changing how the player looks: a layered preview, three
 * part buttons that each open a grid of choices, a shared colour grid, and apply and reset
 * buttons. initialize creates the fixed widgets once. reset shows a wait label and sends a
 * GetAppearanceCallback for the hero, and the HandlerEvent handler registered in populate rebuilds
 * the three choice grids from the received appearance and lays the screen out. Choice and colour
 * buttons edit the preview's sprite ids, frames and colours in place and enable apply, which sends
 * those values in a PlayerSetAppearanceRequest. The resetting flag blocks a second reset and any
 * resize layout while that rebuild is pending.
 */
package uk.co.solrotix.mirage.client.ui.equipment;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.sprite.SpriteFrame;
import uk.co.solrotix.mirage.client.ui.component.LayeredSprite;
import uk.co.solrotix.mirage.client.ui.component.WrappingFlowGroup;
import uk.co.solrotix.mirage.client.ui.component.widget.panel.HeaderPanel;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.PreviewThumbButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButtonGroup;
import uk.co.solrotix.mirage.client.ui.events.subtypes.extended.HandlerEvent;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.shared.game.ColourPalette;
import uk.co.solrotix.mirage.shared.game.Gender;
import uk.co.solrotix.mirage.shared.game.AdminPrivilege;
import uk.co.solrotix.mirage.shared.game.enums.EquipmentItem;
import uk.co.solrotix.mirage.shared.game.enums.Appearance;
import uk.co.solrotix.mirage.shared.game.enums.AppearanceItem;
import uk.co.solrotix.mirage.shared.game.enums.ClassAppearance;
import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.components.CreatureAppearanceComponent;
import uk.co.solrotix.mirage.shared.components.CharacterComponent;
import uk.co.solrotix.mirage.shared.components.StatsComponent;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.request.PlayerSetAppearanceRequest;
import uk.co.solrotix.mirage.shared.protocol.game.bank.appearance.GetAppearanceCallback;

/**
 * The preview holds four sprite slots, but the edit handlers only touch slots 0, 1 and 3, and
 * apply sends only those three ids, so slot 2 keeps whatever populate loaded into it.
 */
public final class AppearanceScreen extends EquipmentPanelBase {
    /**
     * Set from reset until the populate handler ends. While it is set, reset returns at once and
     * resize skips layout, so the wait label is not swapped for stale widgets.
     */
    private boolean resetting = false;

    LayeredSprite preview;

    /**
     * Part selectors, each mirroring one preview slot: first is slot 3 with panelA, second is slot
     * 1 with panelB, third is slot 0 with panelC.
     */
    PreviewThumbButton firstPartButton;
    PreviewThumbButton secondPartButton;
    PreviewThumbButton thirdPartButton;
    private HeaderPanel appearanceTitle;
    private ThumbButtonGroup<PreviewThumbButton> buttonGroup;
    SizedButton applyButton;
    SizedButton resetButton;
    private ScrollPane scrollPane;

    private Table partButtonRow;
    private Table sidePanel;

    /**
     * Choice grids, replaced with new instances on every populate callback; setPanel shows one of
     * them at a time.
     */
    private WrappingFlowGroup panelA;
    private WrappingFlowGroup panelB;
    private WrappingFlowGroup panelC;
    /**
     * Built once in initialize and moved between tables by setPanel; its clicks act only while the
     * first or second part button is selected.
     */
    private WrappingFlowGroup colourGrid;

    public AppearanceScreen(final Stage stage, final GameScreen gameScreen, final MirageClient client) {
        super(stage, gameScreen, client);
    }

    @Override
    protected final void initialize(final Stage stage, final Skin skin, final GameScreen gameScreen, I18NBundle i18NBundle, final GameAssets assets, MirageClient client) {
        appearanceTitle = new HeaderPanel(i18NBundle.get("appearances"), skin);

        preview = new LayeredSprite(client);

        firstPartButton = new PreviewThumbButton(skin, this.game);
        firstPartButton.setStyleColors(Color.YELLOW, Color.YELLOW, Color.YELLOW);
        firstPartButton.setCheckedColor(Color.YELLOW);
        firstPartButton.addListener(
            new ChangeListener() {
                @Override
                public final void changed(ChangeEvent event, Actor actor) {
                    // The first and second parts show the colour grid under their choices; the
                    // third part passes false and shows choices only.
                    setPanel(panelA, true);
                }
            }
        );

        secondPartButton = new PreviewThumbButton(skin, this.game);
        secondPartButton.setStyleColors(Color.YELLOW, Color.YELLOW, Color.YELLOW);
        secondPartButton.setCheckedColor(Color.YELLOW);
        secondPartButton.addListener(
            new ChangeListener() {
                @Override
                public final void changed(ChangeEvent event, Actor actor) {
                    setPanel(panelB, true);
                }
            }
        );

        thirdPartButton = new PreviewThumbButton(skin, this.game);
        thirdPartButton.setStyleColors(Color.YELLOW, Color.YELLOW, Color.YELLOW);
        thirdPartButton.setCheckedColor(Color.YELLOW);
        // Anchored to NORTH_STANDING like every panelC thumbnail, so this button matches the items
        // offered in that grid.
        thirdPartButton.getPreview().setAnchor(SpriteFrame.NORTH_STANDING);
        thirdPartButton.addListener(
            new ChangeListener() {
                @Override
                public final void changed(ChangeEvent event, Actor actor) {
                    setPanel(panelC, false);
                }
            }
        );

        // Groups the three part buttons so getSelected tells the colour grid and populate which
        // part is active.
        buttonGroup = new ThumbButtonGroup<PreviewThumbButton>(new PreviewThumbButton[0]);
        buttonGroup.add(firstPartButton);
        buttonGroup.add(secondPartButton);
        buttonGroup.add(thirdPartButton);

        // Initial row; layoutForOrientation clears and refills it on every layout.
        partButtonRow = new Table(skin);
        partButtonRow.add(firstPartButton).size(70).padRight(10);
        partButtonRow.add(secondPartButton).size(70).padRight(10);
        partButtonRow.add(thirdPartButton).size(70);

        applyButton = new SizedButton(i18NBundle.get("apply"), skin);
        applyButton.addListener(
            new ChangeListener() {
                @Override
                public final void changed(ChangeEvent event, Actor actor) {
                    // Both buttons are disabled before sending so the same request is not sent
                    // twice; any later edit turns them back on.
                    applyButton.setDisabled(true);
                    applyButton.setColor(Color.WHITE);
                    resetButton.setDisabled(true);

                    // Color.toString gives eight hex digits RRGGBBAA, so substring(0, 6) drops the
                    // alpha; opaque white "ffffffff" becomes "ffffff".
                    final ServerConnection connection;
                    (connection = AppearanceScreen.this.game.getConnection()).send(
                        connection.get(PlayerSetAppearanceRequest.class).setAppearance(
                            preview.getSpriteIdAt0(),
                            preview.getSpriteIdAt1(),
                            preview.getSpriteIdAt3(),
                            preview.getTint1().toString().substring(0, 6),
                            preview.getTint3OrWhite().toString().substring(0, 6)
                        )
                    );

                    // Mirrors the same ids and colours onto the sidebar's appearance button
                    // straight away, without waiting for any reply.
                    gameScreen.getTable(SideBar.class).getAppearanceButton().applyColors(
                        preview.getSpriteIdAt0(),
                        preview.getSpriteIdAt1(),
                        preview.getSpriteIdAt3(),
                        preview.getTint1(),
                        preview.getTint3OrWhite()
                    );
                }
            }
        );

        resetButton = new SizedButton(i18NBundle.get("reset"), skin);
        resetButton.addListener(
            new ChangeListener() {
                @Override
                public final void changed(ChangeEvent event, Actor actor) {
                    reset();
                }
            }
        );

        sidePanel = new Table(skin);
        sidePanel.pad(10);
        sidePanel.setBackground("translucent-pane");

        colourGrid = new WrappingFlowGroup(10);

        // One 70-pixel swatch per palette hex string, all added to the single colourGrid.
        for (final String colour : ColourPalette.hexColours) {
            final ThumbButton button = new ThumbButton("colour-picker", client, skin);
            button.setColors(ComparatorUtils.parseColor(colour, false), Color.WHITE);
            button.setSize(70, 70);
            button.addListener(
                new ChangeListener() {
                    @Override
                    public final void changed(ChangeEvent event, Actor actor) {
                        // With the third part selected, neither branch matches and the click
                        // changes nothing.
                        if (buttonGroup.getSelected().equals(firstPartButton)) {
                            // Recolours layer 0 of every thumbnail in panelA so the choices
                            // preview the new colour, then sets preview slot 3 and the first part
                            // button to match.
                            for (final Actor actorB : panelA.getChildren()) {
                                if (actorB instanceof PreviewThumbButton) {
                                    ((PreviewThumbButton) actorB).getPreview().getSpriteSet().colors[0] = ((ThumbButton) actor).getTint();
                                }
                            }

                            preview.getSpriteSet().colors[3] = ((ThumbButton) actor).getTint();
                            firstPartButton.getPreview().getSpriteSet().colors[0] = ((ThumbButton) actor).getTint();

                            applyButton.setColor(Color.GREEN);
                            applyButton.setDisabled(false);
                            resetButton.setDisabled(false);
                        } else if (buttonGroup.getSelected().equals(secondPartButton)) {
                            // Same as above for panelB, writing preview slot 1 and the second part
                            // button.
                            for (final Actor actorB : panelB.getChildren()) {
                                if (actorB instanceof PreviewThumbButton) {
                                    ((PreviewThumbButton) actorB).getPreview().getSpriteSet().colors[0] = ((ThumbButton) actor).getTint();
                                }
                            }

                            preview.getSpriteSet().colors[1] = ((ThumbButton) actor).getTint();
                            secondPartButton.getPreview().getSpriteSet().colors[0] = ((ThumbButton) actor).getTint();

                            applyButton.setColor(Color.GREEN);
                            applyButton.setDisabled(false);
                            resetButton.setDisabled(false);
                        }
                    }
                }
            );

            colourGrid.addActor(button);
        }

        // Starts with no widget; setPanel supplies one. Horizontal scrolling is off so the
        // wrapping grids only scroll vertically.
        scrollPane = new ScrollPane(null, skin, "android");
        scrollPane.setScrollingDisabled(true, false);

        // Makes the first part the starting selection, which populate reads when it picks the
        // panel to show.
        buttonGroup.selectFirst();
    }

    @Override
    protected final void populate(final ScreenManager eventBus, final GameScreen gameScreen, final MirageClient client) {
        // Runs for each HandlerEvent and rebuilds the preview, the part buttons and all three
        // grids from the event's appearance component.
        eventBus.showScreen(HandlerEvent.class, e -> {
            final CreatureAppearanceComponent appearance = e.getHandler();

            // Slots 0 to 3 get layer, templateId, x and y; slots 0 and 2 are white, slot 1 uses
            // secondaryColor and slot 3 uses tertiaryColor.
            preview.loadSprites(
                new int[] { appearance.layer, appearance.templateId, appearance.x, appearance.y },
                new Color[] { Color.WHITE, ComparatorUtils.getOrParseColor(appearance.secondaryColor), Color.WHITE, ComparatorUtils.getOrParseColor(appearance.tertiaryColor) }
            );
            // Each part button shows only its own slot. The second also layers x under templateId,
            // tinted with skinColor.
            firstPartButton.getPreview().loadSprites(new int[] { appearance.y }, new Color[] { ComparatorUtils.getOrParseColor(appearance.tertiaryColor) });
            secondPartButton.getPreview().loadSprites(new int[] { appearance.templateId, appearance.x }, new Color[] { ComparatorUtils.getOrParseColor(appearance.secondaryColor), ComparatorUtils.getOrParseColor(appearance.skinColor) });
            thirdPartButton.getPreview().loadSprites(new int[] { appearance.layer }, new Color[] { ComparatorUtils.getOrParseColor(appearance.baseColor) });

            // Each grid has its own group, and the choice equal to the current value is
            // preselected in the loop below.
            final ThumbButtonGroup<PreviewThumbButton> hairStyles = new ThumbButtonGroup<PreviewThumbButton>(new PreviewThumbButton[0]);
            panelA = new WrappingFlowGroup(10);

            final ChangeListener hairStyleListener = new ChangeListener() {
                @Override
                public final void changed(ChangeEvent event, Actor actor) {
                    if (actor instanceof PreviewThumbButton) {
                        final PreviewThumbButton cast = (PreviewThumbButton) actor;

                        // The part button copies the chosen thumbnail, then preview slot 3 takes
                        // the chosen id and its SOUTH_STANDING frame.
                        firstPartButton.getPreview().copyFrom(cast.getPreview());
                        preview.getSpriteIds()[3] = cast.getPreview().getSpriteIds()[0];
                        // -1 marks an empty layer
                        if (cast.getPreview().getSpriteIds()[0] == -1) {
                            preview.getSpriteSet().frames[3] = null;
                        } else {
                            preview.getSpriteSet().frames[3] = client.getAssetManager().getSprite(cast.getPreview().getSpriteIds()[0]).getFrameRegion(SpriteFrame.SOUTH_STANDING);
                            // The slot colour is taken from the choice only when a real sprite was
                            // chosen.
                            preview.getSpriteSet().colors[3] = cast.getPreview().getTints()[0];
                        }

                        applyButton.setColor(Color.GREEN);
                        applyButton.setDisabled(false);
                        resetButton.setDisabled(false);
                    }
                }
            };

            final Entity entity;

            // Without a player entity there is no gender, class or stats to filter against, so the
            // handler ends here, before the remaining grids and the layout are built.
            if ((entity = client.getClientEngine().getPlayerEntity()) == null) {
                return;
            }

            final ComponentMappers components;
            final CharacterComponent characterStats = (components = client.getComponentMappers()).character.get(entity);
            final StatsComponent skillLevels = components.skills.get(entity);

            // A choice is kept when its gender and class match, with NONE matching anything, and
            // its price is at most the stats' tier; for example, price 3 at tier 2 is left out.
            for (final AppearanceItem hairStyle : AppearanceItem.values()) {
                if (
                    (hairStyle.gender == Gender.NONE || hairStyle.gender == characterStats.gender) &&
                        (hairStyle.classes.contains(CharacterClass.NONE) || hairStyle.classes.contains(characterStats.characterClass)) &&
                        hairStyle.price <= skillLevels.tier
                ) {
                    final PreviewThumbButton button;
                    (button = new PreviewThumbButton(getSkin(), client)).getPreview().loadSprites(
                        new int[] { hairStyle.itemId },
                        new Color[] { ComparatorUtils.getOrParseColor(appearance.tertiaryColor) }
                    );
                    button.setStyleColors(Color.YELLOW, Color.YELLOW, Color.YELLOW);
                    button.setCheckedColor(Color.YELLOW);
                    button.addListener(hairStyleListener);
                    button.setSize(70, 70);

                    hairStyles.add(button);
                    panelA.addActor(button);

                    // Preselects the choice whose itemId equals the current y value.
                    if (appearance.y == hairStyle.itemId) {
                        hairStyles.setSelected(button);
                    }
                }
            }

            final ThumbButtonGroup<PreviewThumbButton> eyeStyles = new ThumbButtonGroup<PreviewThumbButton>(new PreviewThumbButton[0]);
            panelB = new WrappingFlowGroup(10);

            final ChangeListener eyeStyleListener = new ChangeListener() {
                @Override
                public final void changed(ChangeEvent event, Actor actor) {
                    if (actor instanceof PreviewThumbButton) {
                        final PreviewThumbButton cast = (PreviewThumbButton) actor;

                        secondPartButton.getPreview().copyFrom(cast.getPreview());
                        // Only the id and frame of slot 1 change; its colour stays, so a colour
                        // picked from the grid survives a change of style.
                        preview.getSpriteIds()[1] = cast.getPreview().getSpriteIds()[0];
                        preview.getSpriteSet().frames[1] = client.getAssetManager().getSprite(cast.getPreview().getSpriteIds()[0]).getFrameRegion(SpriteFrame.SOUTH_STANDING);

                        applyButton.setColor(Color.GREEN);
                        applyButton.setDisabled(false);
                        resetButton.setDisabled(false);
                    }
                }
            };

            // Filtered by gender and class only, with no tier check.
            for (final Appearance eyeStyle : Appearance.values()) {
                if (
                    (eyeStyle.gender == Gender.NONE || eyeStyle.gender == characterStats.gender) &&
                        (eyeStyle.characterClass == CharacterClass.NONE || eyeStyle.characterClass == characterStats.characterClass)
                ) {
                    final PreviewThumbButton button;
                    (button = new PreviewThumbButton(getSkin(), client)).getPreview().loadSprites(
                        new int[] { eyeStyle.modelId, ClassAppearance.forClass(characterStats.characterClass).itemId },
                        new Color[] { ComparatorUtils.getOrParseColor(appearance.secondaryColor), ComparatorUtils.getOrParseColor(appearance.skinColor) }
                    );
                    button.setStyleColors(Color.YELLOW, Color.YELLOW, Color.YELLOW);
                    button.setCheckedColor(Color.YELLOW);
                    button.addListener(eyeStyleListener);
                    button.setSize(70, 70);

                    eyeStyles.add(button);
                    panelB.addActor(button);

                    if (appearance.templateId == eyeStyle.modelId) {
                        eyeStyles.setSelected(button);
                    }
                }
            }

            final ThumbButtonGroup<PreviewThumbButton> topStyles = new ThumbButtonGroup<PreviewThumbButton>(new PreviewThumbButton[0]);
            panelC = new WrappingFlowGroup(10);

            final ChangeListener topStyleListener = new ChangeListener() {
                @Override
                public final void changed(ChangeEvent event, Actor actor) {
                    if (actor instanceof PreviewThumbButton) {
                        final PreviewThumbButton cast = (PreviewThumbButton) actor;

                        thirdPartButton.getPreview().copyFrom(cast.getPreview());
                        preview.getSpriteIds()[0] = cast.getPreview().getSpriteIds()[0];
                        // -1 marks an empty layer
                        if (cast.getPreview().getSpriteIds()[0] == -1) {
                            preview.getSpriteSet().frames[0] = null;
                        } else {
                            preview.getSpriteSet().frames[0] = client.getAssetManager().getSprite(cast.getPreview().getSpriteIds()[0]).getFrameRegion(SpriteFrame.SOUTH_STANDING);
                            preview.getSpriteSet().colors[0] = cast.getPreview().getTints()[0];
                        }

                        applyButton.setColor(Color.GREEN);
                        applyButton.setDisabled(false);
                        resetButton.setDisabled(false);
                    }
                }
            };

            // Any item except the paint brush needs a class match and each bonus at most its stats
            // field; for example, strengthBonus 5 is hidden at tier 4.
            for (final EquipmentItem top : EquipmentItem.values()) {
                // The paint brush is offered to the listed ranks or by level alone
                if (
                    top != EquipmentItem.PAINT_BRUSH
                        ? (top.classes.contains(CharacterClass.NONE)
                        || top.classes.contains(characterStats.characterClass)) &&
                        top.strengthBonus <= skillLevels.tier &&
                        top.meleeBonus <= skillLevels.meleeLevel &&
                        top.rangedBonus <= skillLevels.distanceLevel &&
                        top.defenceBonus <= skillLevels.layer &&
                        top.magicBonus <= skillLevels.flags
                        : client.getPlayerData().getAdminPrivileges().ordinal() > AdminPrivilege.COMMUNITY_HELPER.ordinal() || top.strengthBonus <= skillLevels.tier
                ) {
                    final PreviewThumbButton button;
                    (button = new PreviewThumbButton(getSkin(), client)).getPreview().setAnchor(SpriteFrame.NORTH_STANDING);
                    button.getPreview().loadSprites(new int[] {top.itemId}, new Color[] {ComparatorUtils.getOrParseColor(appearance.baseColor)});
                    button.setStyleColors(Color.YELLOW, Color.YELLOW, Color.YELLOW);
                    button.setCheckedColor(Color.YELLOW);
                    button.addListener(topStyleListener);
                    button.setSize(70, 70);

                    topStyles.add(button);
                    panelC.addActor(button);

                    // Preselects the item whose itemId equals the current layer value.
                    if (appearance.layer == top.itemId) {
                        topStyles.setSelected(button);
                    }
                }
            }

            // Shows the grid again for whichever part is selected, because the panel fields now
            // hold new grids while the scroll pane still holds an old one.
            if (buttonGroup.getSelected().equals(firstPartButton)) {
                setPanel(panelA, true);
            } else if (buttonGroup.getSelected().equals(secondPartButton)) {
                setPanel(panelB, true);
            } else if (buttonGroup.getSelected().equals(thirdPartButton)) {
                setPanel(panelC, false);
            }

            // Replaces the wait label with the full layout; resetting is cleared only afterwards,
            // so any resize during the rebuild did nothing.
            layoutForOrientation(getWidth() > getHeight());

            resetting = false;
        });
    }

    /**
     * Builds a new top-aligned table on each call with the title, the given grid and, if
     * showColours is set, a colours header and colourGrid, then puts it into the scroll pane.
     * Adding appearanceTitle and colourGrid to the new table takes them out of the old one, since
     * a scene2d actor has one parent.
     */
    private void setPanel(final WrappingFlowGroup pane, final boolean showColours) {
        final Table table;
        (table = new Table()).top();

        table.add(appearanceTitle).expandX().fillX();
        table.row();
        table.add(pane).expandX().fillX().padTop(10).padBottom(10).padLeft(5).padRight(5);

        if (showColours) {
            table.row();
            // A new header is made on each call, with its text taken from settings.
            table.add(new HeaderPanel(settings.get("colours"), getSkin())).padTop(5).expandX().fillX();
            table.row();
            table.add(colourGrid).expandX().fillX().padTop(10).padBottom(10).padLeft(5).padRight(5);
        }

        scrollPane.setWidget(table);
    }

    /**
     * Clears this table and rebuilds it. Landscape puts the side panel on the left with a
     * 200-pixel preview over stacked apply and reset buttons. Portrait puts it on top, with a
     * 70-pixel preview beside the part row and apply and reset side by side.
     */
    private void layoutForOrientation(final boolean isLandscape) {
        clear();

        if (isLandscape) {
            appearanceTitle.setBackground("translucent-pane-top-bottom-border");

            // Cleared and refilled on each layout so the part buttons are added to the row afresh.
            partButtonRow.clear();
            partButtonRow.add(firstPartButton).size(70).padRight(10);
            partButtonRow.add(secondPartButton).size(70).padRight(10);
            partButtonRow.add(thirdPartButton).size(70);

            // The border sits on the edge that faces the scroll pane: right in landscape, bottom
            // in portrait.
            sidePanel.setBackground("translucent-pane-right-border");
            sidePanel.clear();
            sidePanel.add(partButtonRow);
            sidePanel.row();
            sidePanel.add(preview).size(200).expand();
            sidePanel.row();
            sidePanel.add(applyButton).expandX().fillX();
            sidePanel.row();
            sidePanel.add(resetButton).padTop(10).expandX().fillX();

            add(sidePanel).expandY().fillY();
            add(scrollPane).expand().fill();
        } else {
            appearanceTitle.setBackground("translucent-pane-bottom-border");

            partButtonRow.clear();
            partButtonRow.add(firstPartButton).size(70).padRight(10);
            partButtonRow.add(secondPartButton).size(70).padRight(10);
            partButtonRow.add(thirdPartButton).size(70);

            final Table buttonRow;
            (buttonRow = new Table()).add(applyButton).expandX().fillX();
            buttonRow.add(resetButton).padLeft(10).expandX().fillX();

            final Table topTable;
            (topTable = new Table()).add(partButtonRow);

            sidePanel.setBackground("translucent-pane-bottom-border");
            sidePanel.clear();
            sidePanel.add(topTable);
            sidePanel.add(preview).size(70).expand().row();
            // colspan(2) spans both cells of the row above it, the part row and the preview.
            sidePanel.add(buttonRow).padTop(10).expandX().fillX().colspan(2);

            add(sidePanel).expandX().fillX().row();
            add(scrollPane).expand().fill();
        }
    }

    @Override
    public final void resize(final int width, final int height) {
        // During a reset the screen holds only the wait label, so a layout now would put back
        // widgets that the pending rebuild is about to replace.
        if (!resetting) {
            layoutForOrientation(width > height);
        }
    }

    @Override
    protected final void attachToStage(final Stage stage) {}

    @Override
    public final void onRefresh() {
        // A refresh reloads from the server, the same as pressing reset.
        reset();
    }

    @Override
    public final void reset() {
        // Ignores a reset while one is still waiting for the populate handler.
        if (resetting) {
            return;
        }

        resetting = true;

        // The wait label replaces the whole layout until the handler lays the screen out again.
        clear();
        add(new Label(settings.get("please_wait_dots"), getSkin()));

        // Nothing is left to apply or undo until the appearance is reloaded.
        applyButton.setDisabled(true);
        applyButton.setColor(Color.WHITE);
        resetButton.setDisabled(true);

        // Asks for the hero's appearance. The handler registered in populate is what clears
        // resetting and rebuilds, so until it runs this screen shows only the wait label.
        final ServerConnection connection;
        (connection = game.getConnection()).send(
            (Action) connection.get(GetAppearanceCallback.class).setCreatureId(game.getPlayerData().getHeroId())
        );
    }
}
