/*
 * Builds a scrollable settings screen for the game client. initialize lays out a header, a
 * vertically scrolling two-column table of labelled controls, and a footer with a back button; the
 * controls are grouped into video, nameplate, chat, HUD text and user interface sections. Each
 * control's ChangeListener writes its value straight into the client settings, and some also
 * refresh the viewport, the engine size, nameplate layouts or the page layout so the change shows
 * at once. Some rows exist only on desktop or only on Android, so their fields stay null on other
 * platforms and later uses repeat the same platform check. attachToStage copies stored settings
 * into the select boxes each time it runs, while the check boxes take their state once in
 * initialize.
 */
package uk.co.solrotix.mirage.client.ui.account;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.components.NameplateTable;
import uk.co.solrotix.mirage.client.gameplay.ClientSettings;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.settings.AccessLevel;
import uk.co.solrotix.mirage.client.settings.CameraZoom;
import uk.co.solrotix.mirage.client.settings.DisplayScale;
import uk.co.solrotix.mirage.client.settings.FlagOption;
import uk.co.solrotix.mirage.client.settings.HighlightMode;
import uk.co.solrotix.mirage.client.settings.HighlightScope;
import uk.co.solrotix.mirage.client.settings.HotkeySet;
import uk.co.solrotix.mirage.client.settings.IconSize;
import uk.co.solrotix.mirage.client.settings.NameColourMode;
import uk.co.solrotix.mirage.client.settings.PrivacyLevel;
import uk.co.solrotix.mirage.client.settings.RenderQuality;
import uk.co.solrotix.mirage.client.settings.Resolution;
import uk.co.solrotix.mirage.client.settings.StackTextSize;
import uk.co.solrotix.mirage.client.settings.TargetScope;
import uk.co.solrotix.mirage.client.settings.ToggleOption;
import uk.co.solrotix.mirage.client.settings.UiScale;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.component.widget.panel.HeaderPanel;
import uk.co.solrotix.mirage.client.ui.events.pooled.hotkeys.PooledSessionRef;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;

/**
 * Settings page whose widgets are all built in initialize. populate and resize do nothing, so on a
 * size change the layout comes only from the table cells and the scroll pane set up below.
 */
public class SettingsPage extends ScreenTable {

    /**
     * Select boxes are kept as fields so that attachToStage can push the current settings into
     * them after initialize has built them. Each box is typed by the settings enum it edits, and
     * its listener writes the selected constant back unchanged.
     */
    private SelectBox<RenderQuality> lightingQualityBox;
    private SelectBox<TargetScope> showNamesForBox;
    private SelectBox<ToggleOption> showMyNameBox;
    private SelectBox<HighlightScope> showHealthBarsForBox;
    private SelectBox<IconSize> healthBarSizeBox;
    private SelectBox<DisplayScale> fontScaleBox;
    private SelectBox<PrivacyLevel> showDamageForBox;
    private SelectBox<AccessLevel> noisesForBox;
    private SelectBox<CameraZoom> cameraZoomBox;
    private SelectBox<StackTextSize> itemStackTextSizeBox;
    /**
     * Created only on desktop, like uiScaleBox below; on other platforms it stays null, and
     * attachToStage only reads it under the same desktop check.
     */
    private SelectBox<HighlightMode> tooltipsBox;
    private SelectBox<FlagOption> showMyHpBarBox;
    /**
     * Created only on Android and null elsewhere; attachToStage only touches it inside an Android
     * check.
     */
    private SelectBox<Resolution> uiResolutionBox;
    private SelectBox<NameColourMode> localMessageBox;
    private SelectBox<HotkeySet> spellHotkeysLayoutBox;
    private SelectBox<UiScale> uiScaleBox;
    /**
     * Check boxes take their starting state in initialize, before their listeners are added, and
     * attachToStage never refreshes them. fullscreenCheck exists only on desktop and
     * playerListByDefaultCheck only on Android.
     */
    private CheckBox fullscreenCheck;
    private CheckBox vitalsLabelsCheck;
    private CheckBox playerListByDefaultCheck;
    private CheckBox showPlayerLevelsCheck;

    /**
     * Passes the stage, game screen and client straight to ScreenTable; no widgets exist until
     * initialize runs.
     */
    public SettingsPage(final Stage stage, final GameScreen gameScreen, final MirageClient client) {
        super(stage, gameScreen, client);
    }

    @Override
    protected final void populate(ScreenManager scrnMgr, GameScreen gameScreen, MirageClient client) {
    }

    @Override
    public final void resize(int width, int height) {
    }

    @Override
    protected final void initialize(Stage stage, Skin skin, GameScreen gameScreen, I18NBundle i18n, GameAssets assets, MirageClient client) {
        // The argument is a drawable name looked up in the skin, as with the footer background
        // below.
        setBackground("translucent-pane-borderless");

        // Header
        this.add(new HeaderPanel(i18n.get("settings"), skin)).expandX().fillX();
        // Ends the header row so the scroll pane starts a new row beneath it.
        this.row();

        // Setup Settings Layout
        final Table settingsLayout = new Table(skin);
        // top() keeps the rows pinned to the top of the pane when there are too few of them to
        // fill its height.
        settingsLayout.pad(10.f).top();

        // "android" names the ScrollPane style taken from the skin.
        final ScrollPane scrollPane = new ScrollPane(settingsLayout, skin, "android");
        // Disables horizontal scrolling and keeps vertical scrolling. The inner table is therefore
        // held to the pane's width, so the wrapped description labels break into lines instead of
        // widening the content.
        scrollPane.setScrollingDisabled(true, false);
        // expand().fill() gives the scroll pane all the height left between the header and the
        // footer.
        this.add(scrollPane).expand().fill();
        this.row();

        // Footer and back button
        final Table footerLayout = new Table(skin);
        footerLayout.setBackground("translucent-pane-top-border");
        footerLayout.pad(10.f);
        // The footer is the third root row and is not followed by row(), so nothing else is added
        // after it.
        this.add(footerLayout).expandX().fillX();

        final SizedButton backButton = new SizedButton(i18n.get("back"), skin);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Uses the same route as the platform back action, so both leave the page the same
                // way.
                onBack();
            }
        });
        footerLayout.add(backButton).expandX().left();

        // VIDEO //////////////////////////////////////////////////////////////////////////////////

        final Label videoLabel = new Label(i18n.get("video"), skin);
        videoLabel.setColor(Color.SKY);
        // Section titles span both columns so they sit above the label and control columns.
        settingsLayout.add(videoLabel).padBottom(10.f).left().colspan(2).row();

        final Label cameraZoomDescription = new Label(i18n.get("camera_zoom_description"), skin);
        cameraZoomDescription.setWrap(true);
        cameraZoomDescription.setColor(Color.LIGHT_GRAY);
        // A wrapped label needs a width from its cell; fillX across both columns gives it the full
        // row width, and the bottom padding separates it from the first setting.
        settingsLayout.add(cameraZoomDescription).expandX().fillX().left().padBottom(15.f).colspan(2).row();

        settingsLayout.add(new Label(i18n.get("camera_zoom"), skin)).padBottom(10.f).padRight(10.f).right();
        final CameraZoom[] cameraZoomOptions;
        // Desktop offers two zoom levels and every other platform four. attachToStage can select a
        // stored zoom that is missing from the current list; in that case libGDX SelectBox falls
        // back to the list's first item.
        if (client.getPlatformType() == Application.ApplicationType.Desktop) {
            cameraZoomOptions = new CameraZoom[]{ CameraZoom.DEFAULT, CameraZoom.MINUS_TWO };
        } else {
            cameraZoomOptions = new CameraZoom[] { CameraZoom.MINUS_ONE, CameraZoom.MINUS_TWO, CameraZoom.MINUS_THREE, CameraZoom.MINUS_FOUR };
        }
        cameraZoomBox = new SelectBox<CameraZoom>(skin);
        // Items are set before the listener is attached, so the default selection made by setItems
        // does not write into the settings.
        cameraZoomBox.setItems(cameraZoomOptions);
        cameraZoomBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The zoom is stored first. Then the engine viewport is updated and the game
                // screen resized with the current window size from Gdx.graphics, because the
                // window itself has not changed.
                client.getSettings().setCameraZoom(cameraZoomBox.getSelected());
                client.getClientEngine().updateViewport();
                gameScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            }
        });
        settingsLayout.add(cameraZoomBox).padBottom(10.f).left().row();

        settingsLayout.add(new Label(i18n.get("lighting"), skin)).padBottom(10.f).padRight(10.f).right();
        this.lightingQualityBox = new SelectBox<RenderQuality>(skin);
        this.lightingQualityBox.setItems(RenderQuality.values());
        this.lightingQualityBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.getSettings().setLightingQuality(lightingQualityBox.getSelected());
                // Resizing the engine with the unchanged window size applies the new lighting
                // quality without waiting for a real resize.
                game.getClientEngine().resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            }
        });
        settingsLayout.add(this.lightingQualityBox).padBottom(10.f).left().row();

        // Fullscreen is offered only on desktop; elsewhere fullscreenCheck stays null.
        if (this.game.getPlatformType() == Application.ApplicationType.Desktop) {
            settingsLayout.add(new Label(i18n.get("fullscreen"), skin)).padBottom(10.f).padRight(10.f).right();
            this.fullscreenCheck = new CheckBox("", skin);
            // The check state is read before the listener is added, so setting it here does not
            // write the same value back.
            this.fullscreenCheck.setChecked(this.game.getSettings().isFullscreen());
            this.fullscreenCheck.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    game.getSettings().setFullscreen(fullscreenCheck.isChecked());
                }
            });
            settingsLayout.add(this.fullscreenCheck).padBottom(10.f).left().row();
        }

        // NAMEPLATES /////////////////////////////////////////////////////////////////////////////

        final Label nameplatesLabel = new Label(i18n.get("nameplates"), skin);
        nameplatesLabel.setColor(Color.SKY);
        settingsLayout.add(nameplatesLabel).padBottom(10.f).left().colspan(2).row();

        final Label nameplateDescription = new Label(i18n.get("nameplates_description"), skin);
        nameplateDescription.setWrap(true);
        nameplateDescription.setColor(Color.LIGHT_GRAY);
        settingsLayout.add(nameplateDescription).expandX().fillX().left().padBottom(15.f).colspan(2).row();

        settingsLayout.add(new Label(i18n.get("show_names_for"), skin)).padBottom(10.f).padRight(10.f).right();
        this.showNamesForBox = new SelectBox<TargetScope>(skin);
        this.showNamesForBox.setItems(TargetScope.values());
        this.showNamesForBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.getSettings().setShowNames(showNamesForBox.getSelected());
            }
        });
        settingsLayout.add(this.showNamesForBox).padBottom(10.f).left().row();

        settingsLayout.add(new Label(i18n.get("show_health_bars_for"), skin)).padBottom(10.f).padRight(10.f).right();
        this.showHealthBarsForBox = new SelectBox<HighlightScope>(skin);
        this.showHealthBarsForBox.setItems(HighlightScope.values());
        this.showHealthBarsForBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.getSettings().setShowHealthBars(showHealthBarsForBox.getSelected());
            }
        });
        settingsLayout.add(this.showHealthBarsForBox).padBottom(10.f).left().row();

        settingsLayout.add(new Label(i18n.get("health_bar_size"), skin)).padBottom(10.f).padRight(10.f).right();
        // Fetched once and captured by both the health bar size listener and the HUD font scale
        // listener below.
        final ComponentMappers mappers = client.getComponentMappers();
        this.healthBarSizeBox = new SelectBox<>(skin);
        this.healthBarSizeBox.setItems(IconSize.values());
        this.healthBarSizeBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.getSettings().setHealthBarSize(healthBarSizeBox.getSelected());
                // Selects every entity with a NameplateTable component. Each one is laid out again
                // so its bar takes the new size at once, not only on nameplates created later.
                ImmutableArray<Entity> entities = game.getClientEngine().getEntitiesFor(Family.all(NameplateTable.class).get());
                // Indexed loop over Ashley's ImmutableArray, which has no per-call iterator
                // allocation.
                for (int i = 0; i < entities.size(); ++i) {
                    mappers.nameplateTable.get(entities.get(i)).layoutContents();
                }
            }
        });
        settingsLayout.add(this.healthBarSizeBox).padBottom(10.f).left().row();

        settingsLayout.add(new Label(i18n.get("show_my_name"), skin)).padBottom(10.f).padRight(10.f).right();
        this.showMyNameBox = new SelectBox<ToggleOption>(skin);
        this.showMyNameBox.setItems(ToggleOption.values());
        this.showMyNameBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.getSettings().setPlayerName(showMyNameBox.getSelected());
            }
        });
        settingsLayout.add(this.showMyNameBox).padBottom(10.f).left().row();

        settingsLayout.add(new Label(i18n.get("show_my_hp_bar"), skin)).padBottom(10.f).padRight(10.f).right();
        this.showMyHpBarBox = new SelectBox<FlagOption>(skin);
        this.showMyHpBarBox.setItems(FlagOption.values());
        this.showMyHpBarBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.getSettings().setPlayerHpBar(showMyHpBarBox.getSelected());
            }
        });
        settingsLayout.add(this.showMyHpBarBox).padBottom(10.f).left().row();

        // CHAT TEXT //////////////////////////////////////////////////////////////////////////////

        final Label messageLabel = new Label(i18n.get("chat"), skin);
        messageLabel.setColor(Color.SKY);
        settingsLayout.add(messageLabel).padBottom(10.f).left().colspan(2).row();

        final Label messageDescription = new Label(i18n.get("chat_description"), skin);
        messageDescription.setWrap(true);
        messageDescription.setColor(Color.LIGHT_GRAY);
        settingsLayout.add(messageDescription).expandX().fillX().left().padBottom(15.f).colspan(2).row();

        // Only Android shows this row; on other platforms playerListByDefaultCheck stays null.
        if (client.getPlatformType() == Application.ApplicationType.Android) {
            settingsLayout.add(new Label(i18n.get("player_list_by_default"), skin)).padBottom(10.f).padRight(10.f).right();
            this.playerListByDefaultCheck = new CheckBox("", skin);
            this.playerListByDefaultCheck.setChecked(client.getSettings().isShowPlayerListChat());
            this.playerListByDefaultCheck.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    client.getSettings().setShowPlayerListChat(playerListByDefaultCheck.isChecked());
                }
            });
            settingsLayout.add(this.playerListByDefaultCheck).padBottom(10.f).left().row();
        }

        settingsLayout.add(new Label(i18n.get("show_player_levels"), skin)).padBottom(10.f).padRight(10.f).right();
        this.showPlayerLevelsCheck = new CheckBox("", skin);
        // Like the other check boxes, its state is set before the listener is attached and is not
        // refreshed by attachToStage.
        this.showPlayerLevelsCheck.setChecked(this.game.getSettings().isShowPlayerLevelsChat());
        this.showPlayerLevelsCheck.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                client.getSettings().setShowPlayerLevelsChat(showPlayerLevelsCheck.isChecked());
            }
        });
        settingsLayout.add(this.showPlayerLevelsCheck).padBottom(10.f).left().row();

        // HUD TEXT ///////////////////////////////////////////////////////////////////////////////

        final Label hudLabel = new Label(i18n.get("hud_text"), skin);
        hudLabel.setColor(Color.SKY);
        settingsLayout.add(hudLabel).padBottom(10.f).left().colspan(2).row();

        final Label hudDescription = new Label(i18n.get("hud_text_description"), skin);
        hudDescription.setWrap(true);
        hudDescription.setColor(Color.LIGHT_GRAY);
        settingsLayout.add(hudDescription).expandX().fillX().left().padBottom(15.f).colspan(2).row();

        settingsLayout.add(new Label(i18n.get("font_scale"), skin)).padBottom(10.f).padRight(10.f).right();
        this.fontScaleBox = new SelectBox<DisplayScale>(skin);
        // Android is offered DisplayScale.allScales(), other platforms DisplayScale.scaleList(). A
        // stored scale missing from the offered list is replaced on screen by the first item when
        // attachToStage selects it.
        if (this.game.getPlatformType() == Application.ApplicationType.Android) {
            this.fontScaleBox.setItems(DisplayScale.allScales());
        } else {
            this.fontScaleBox.setItems(DisplayScale.scaleList());
        }
        this.fontScaleBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.getSettings().setWorldFontScale(fontScaleBox.getSelected());
                // Same relayout pass as for the health bar size: existing nameplates pick up the
                // new world font scale immediately.
                ImmutableArray<Entity> entities = game.getClientEngine().getEntitiesFor(Family.all(NameplateTable.class).get());
                for (int i = 0; i < entities.size(); ++i) {
                    mappers.nameplateTable.get(entities.get(i)).layoutContents();
                }
            }
        });
        settingsLayout.add(this.fontScaleBox).padBottom(10.f).left().row();

        settingsLayout.add(new Label(i18n.get("show_local_messages"), skin)).padBottom(10.f).padRight(10.f).right();
        this.localMessageBox = new SelectBox<NameColourMode>(skin);
        this.localMessageBox.setItems(NameColourMode.values());
        this.localMessageBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.getSettings().setLocalMessage(localMessageBox.getSelected());
            }
        });
        settingsLayout.add(this.localMessageBox).padBottom(10.f).left().row();

        settingsLayout.add(new Label(i18n.get("show_damage_for"), skin)).padBottom(10.f).padRight(10.f).right();
        this.showDamageForBox = new SelectBox<PrivacyLevel>(skin);
        this.showDamageForBox.setItems(PrivacyLevel.values());
        this.showDamageForBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.getSettings().setDamageText(showDamageForBox.getSelected());
            }
        });
        settingsLayout.add(this.showDamageForBox).padBottom(10.f).left().row();

        settingsLayout.add(new Label(i18n.get("show_noises_for"), skin)).padBottom(10.f).padRight(10.f).right();
        this.noisesForBox = new SelectBox<AccessLevel>(skin);
        this.noisesForBox.setItems(AccessLevel.values());
        this.noisesForBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.getSettings().setEatingAndDrinking(noisesForBox.getSelected());
            }
        });
        settingsLayout.add(this.noisesForBox).padBottom(10.f).left().row();

        // USER INTERFACE /////////////////////////////////////////////////////////////////////////

        final Label uiTitle = new Label(i18n.get("user_interface"), skin);
        uiTitle.setColor(Color.SKY);
        settingsLayout.add(uiTitle).padBottom(10.f).left().colspan(2).row();

        final Label uiDescription = new Label(i18n.get("user_interface_description"), skin);
        uiDescription.setWrap(true);
        uiDescription.setColor(Color.LIGHT_GRAY);
        settingsLayout.add(uiDescription).expandX().fillX().left().padBottom(15.f).colspan(2).row();

        settingsLayout.add(new Label(i18n.get("spell_hotkeys_layout"), skin)).padBottom(10.f).padRight(10.f).right();
        this.spellHotkeysLayoutBox = new SelectBox<HotkeySet>(skin);
        this.spellHotkeysLayoutBox.setItems(HotkeySet.values());
        this.spellHotkeysLayoutBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The choice is saved and also posted as a PooledSessionRef event, which the hotkey
                // bar and the spellbook panel relabel on, so the HUD changes without reopening it.
                game.getSettings().setHotkeyLayout(spellHotkeysLayoutBox.getSelected());
                game.getScreenManager().getScreen(PooledSessionRef.class).setSession(spellHotkeysLayoutBox.getSelected()).free();
            }
        });
        settingsLayout.add(this.spellHotkeysLayoutBox).padBottom(10.f).left().row();

        settingsLayout.add(new Label(i18n.get("show_vitals_labels"), skin)).padBottom(10.f).padRight(10.f).right();
        this.vitalsLabelsCheck = new CheckBox("", skin);
        // State comes from the settings once, here, before the listener exists.
        this.vitalsLabelsCheck.setChecked(this.game.getSettings().isShowHpAndManaLabels());
        this.vitalsLabelsCheck.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.getSettings().setShowHpAndManaLabels(vitalsLabelsCheck.isChecked());
            }
        });
        settingsLayout.add(this.vitalsLabelsCheck).padBottom(10.f).left().row();

        settingsLayout.add(new Label(i18n.get("item_stacks_text_size"), skin)).padBottom(10.f).padRight(10.f).right();
        this.itemStackTextSizeBox = new SelectBox<StackTextSize>(skin);
        this.itemStackTextSizeBox.setItems(StackTextSize.values());
        this.itemStackTextSizeBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.getSettings().setStackTextSize(itemStackTextSizeBox.getSelected());
            }
        });
        settingsLayout.add(this.itemStackTextSizeBox).padBottom(10.f).left().row();

        // Tooltips and UI scale are desktop-only rows in two separate blocks with the same test.
        // attachToStage reads both boxes under one desktop check, so neither can be created
        // without the other.
        if (this.game.getPlatformType() == Application.ApplicationType.Desktop) {
            settingsLayout.add(new Label(i18n.get("show_tooltips"), skin)).padBottom(10.f).padRight(10.f).right();
            this.tooltipsBox = new SelectBox<HighlightMode>(skin);
            this.tooltipsBox.setItems(HighlightMode.values());
            this.tooltipsBox.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    game.getSettings().setTooltips(tooltipsBox.getSelected());
                }
            });
            settingsLayout.add(this.tooltipsBox).padBottom(10.f).left().row();
        }

        if (this.game.getPlatformType() == Application.ApplicationType.Desktop) {
            settingsLayout.add(new Label(i18n.get("ui_scale"), skin)).padBottom(10.f).padRight(10.f).right();
            this.uiScaleBox = new SelectBox<UiScale>(skin);
            this.uiScaleBox.setItems(UiScale.values());
            this.uiScaleBox.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    game.getSettings().setUiScale(uiScaleBox.getSelected());
                    // The window size is unchanged, but calling resize with it through
                    // resizeListener relays the UI at the newly stored scale.
                    resizeListener.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                }
            });
            settingsLayout.add(this.uiScaleBox).padBottom(10.f).left().row();
        }

        // Android gets a resolution choice instead of the desktop UI scale; the same resize call
        // applies it at once.
        if (this.game.getPlatformType() == Application.ApplicationType.Android) {
            settingsLayout.add(new Label(i18n.get("ui_resolution"), skin)).padBottom(10.f).padRight(10.f).right();
            this.uiResolutionBox = new SelectBox<Resolution>(skin);
            this.uiResolutionBox.setItems(Resolution.values());
            this.uiResolutionBox.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    game.getSettings().setAndroidResolution(uiResolutionBox.getSelected());
                    resizeListener.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                }
            });
            settingsLayout.add(this.uiResolutionBox).padBottom(10.f).left().row();
        }
    }

    @Override
    protected final void attachToStage(Stage stage) {
        final ClientSettings settings = this.game.getSettings();
        this.lightingQualityBox.setSelected(settings.getLightingQuality());
        this.showNamesForBox.setSelected(settings.getShowNames());
        this.showHealthBarsForBox.setSelected(settings.getShowHealthBars());
        this.healthBarSizeBox.setSelected(settings.getHealthBarSize());
        this.fontScaleBox.setSelected(settings.getWorldFontScale());
        this.showDamageForBox.setSelected(settings.getDamageText());
        this.noisesForBox.setSelected(settings.getEatingAndDrinking());
        this.cameraZoomBox.setSelected(settings.getCameraZoom());
        this.showMyHpBarBox.setSelected(settings.getPlayerHpBar());
        this.showMyNameBox.setSelected(settings.getPlayerName());
        this.localMessageBox.setSelected(settings.getLocalMessage());
        this.itemStackTextSizeBox.setSelected(settings.getStackTextSize());
        this.spellHotkeysLayoutBox.setSelected(settings.getHotkeyLayout());

        // Reads the platform-only boxes under the same tests that created them, since on other
        // platforms those fields are null.
        if (this.game.getPlatformType() == Application.ApplicationType.Desktop) {
            this.uiScaleBox.setSelected(settings.getUiScale());
            this.tooltipsBox.setSelected(settings.getTooltips());
        } else if (this.game.getPlatformType() == Application.ApplicationType.Android) {
            this.uiResolutionBox.setSelected(settings.getAndroidResolution());
        }
    }

    @Override
    public final boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public final void backPressed() {
        onBack();
    }

    /**
     * Asks resizeListener to show MainMenuPanel. Nothing is saved here, because every control has
     * already written its value when it changed.
     */
    public final void onBack() {
        this.resizeListener.showPage(MainMenuPanel.class);
    }
}
