/*
 * Loads the client's display, chat, input and login options from a libGDX Preferences store named
 * "m_data" when constructed. Each option falls back to a per-platform default when its key is
 * absent, and setters write changes back by updating the field and flushing the store. Enum
 * options are stored as an integer id or value and restored through the matching
 * fromId/fromValue/fromCode lookup. Some setters reach further: resolution writes
 * Settings.designWidth/Height, fullscreen switches the display mode, and UI scale resizes open
 * screens. Ignored player ids are held in a set and saved as a comma-separated string after every
 * change.
 */
package uk.co.solrotix.mirage.client.gameplay;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics.DisplayMode;
import com.badlogic.gdx.Preferences;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import lombok.Getter;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.flags.Settings;
import uk.co.solrotix.mirage.client.settings.AccessLevel;
import uk.co.solrotix.mirage.client.settings.CameraZoom;
import uk.co.solrotix.mirage.client.settings.DisplayScale;
import uk.co.solrotix.mirage.client.settings.FlagOption;
import uk.co.solrotix.mirage.client.settings.HighlightMode;
import uk.co.solrotix.mirage.client.settings.HighlightScope;
import uk.co.solrotix.mirage.client.settings.HotkeySet;
import uk.co.solrotix.mirage.client.settings.IconSize;
import uk.co.solrotix.mirage.client.settings.Language;
import uk.co.solrotix.mirage.client.settings.NameColourMode;
import uk.co.solrotix.mirage.client.settings.PrivacyLevel;
import uk.co.solrotix.mirage.client.settings.RenderQuality;
import uk.co.solrotix.mirage.client.settings.Resolution;
import uk.co.solrotix.mirage.client.settings.StackTextSize;
import uk.co.solrotix.mirage.client.settings.TargetScope;
import uk.co.solrotix.mirage.client.settings.ToggleOption;
import uk.co.solrotix.mirage.client.settings.UiScale;
import uk.co.solrotix.mirage.client.ui.dialog.SplashScreen;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;

public final class ClientSettings {
    private final MirageClient game;
    private final Preferences preferences;
    /**
     * Ids of players the user has ignored. The set is filled once from the store in the
     * constructor and rewritten as a whole after each add or remove.
     */
    private final HashSet<Integer> ignoredPlayerIds;
    private @Getter RenderQuality lightingQuality;
    private @Getter TargetScope showNames;
    private @Getter HighlightScope showHealthBars;
    private @Getter IconSize healthBarSize;
    private @Getter DisplayScale worldFontScale;
    private @Getter UiScale uiScale;
    private @Getter PrivacyLevel damageText;
    private @Getter AccessLevel eatingAndDrinking;
    private @Getter CameraZoom cameraZoom;
    private @Getter FlagOption playerHpBar;
    private @Getter ToggleOption playerName;
    private @Getter Resolution androidResolution;
    private @Getter NameColourMode localMessage;
    private @Getter HotkeySet hotkeyLayout;
    private @Getter HighlightMode tooltips;
    private @Getter boolean fullscreen;
    private @Getter boolean showHpAndManaLabels;
    private @Getter boolean showPlayerListChat;
    private @Getter boolean showPlayerLevelsChat;
    /**
     * Has no Lombok getter; getStackTextSize below reads it by hand.
     */
    private StackTextSize stackTextSize;
    private @Getter Language locale;

    /**
     * Reads every option in turn. For each one it assigns a default, then overwrites it only if
     * the key exists, so a stored choice always wins over a changed default.
     */
    public ClientSettings(final MirageClient game) {
        this.game = game;
        this.preferences = Gdx.app.getPreferences("m_data");
        // Must come after preferences is assigned, because loadIgnoredPlayerIds reads
        // this.preferences.
        this.ignoredPlayerIds = this.loadIgnoredPlayerIds();

        this.lightingQuality = RenderQuality.HIGHEST;

        if (this.preferences.contains("lighting_engine_quality")) {
            this.lightingQuality = RenderQuality.fromValue(this.preferences.getInteger("lighting_engine_quality"));
        }

        // Only Desktop gets EVERYONE here. Any other platform type, Android or not, gets
        // MONSTERS_AND_TARGET.
        this.showNames = (this.game.getPlatformType() == ApplicationType.Desktop) ? TargetScope.EVERYONE : TargetScope.MONSTERS_AND_TARGET;

        if (this.preferences.contains("show_names")) {
            this.showNames = TargetScope.fromId(this.preferences.getInteger("show_names"));
        }

        // This test is the reverse of the one above: only Android gets INJURED_CREATURES, and
        // every other platform, Desktop included, gets EVERYONE.
        this.showHealthBars = (this.game.getPlatformType() == ApplicationType.Android) ? HighlightScope.INJURED_CREATURES : HighlightScope.EVERYONE;

        if (this.preferences.contains("show_health_bars")) {
            this.showHealthBars = HighlightScope.fromId(this.preferences.getInteger("show_health_bars"));
        }

        this.healthBarSize = IconSize.STANDARD;

        if (this.preferences.contains("health_bar_size_v1")) {
            this.healthBarSize = IconSize.fromValue(this.preferences.getInteger("health_bar_size_v1"));
        }

        // Default to 200% on mobile by default.
        this.worldFontScale = (this.game.getPlatformType() == ApplicationType.Android) ? DisplayScale.SCALE_200_PERCENT : DisplayScale.SCALE_100_PERCENT;

        if (this.preferences.contains("world_font_scale_v1")) {
            this.worldFontScale = DisplayScale.fromValue(this.preferences.getInteger("world_font_scale_v1"));
        }

        this.uiScale = UiScale.PC_100_PERCENT;

        if (this.preferences.contains("ui_scale")) {
            this.uiScale = UiScale.fromId(this.preferences.getInteger("ui_scale"));
        }

        this.damageText = PrivacyLevel.EVERYONE;

        if (this.preferences.contains("damage_text")) {
            this.damageText = PrivacyLevel.fromValue(this.preferences.getInteger("damage_text"));
        }

        this.eatingAndDrinking = AccessLevel.EVERYONE;

        if (this.preferences.contains("eating_and_drinking")) {
            this.eatingAndDrinking = AccessLevel.fromValue(this.preferences.getInteger("eating_and_drinking"));
        }

        this.cameraZoom = CameraZoom.DEFAULT;

        if (this.preferences.contains("camera_zoom_v1")) {
            this.cameraZoom = CameraZoom.fromId(this.preferences.getInteger("camera_zoom_v1"));
        }

        this.playerHpBar = FlagOption.NO;

        if (this.preferences.contains("player_hp_bar")) {
            this.playerHpBar = FlagOption.fromId(this.preferences.getInteger("player_hp_bar"));
        }

        this.playerName = ToggleOption.NO;

        if (this.preferences.contains("player_name")) {
            this.playerName = ToggleOption.fromId(this.preferences.getInteger("player_name"));
        }

        this.androidResolution = Resolution.RES_800x480;
        final boolean mobile = Settings.mobile;

        if (this.preferences.contains("android_ui_resolution")) {
            this.androidResolution = Resolution.fromId(this.preferences.getInteger("android_ui_resolution"));
        }

        // Copies the loaded resolution into the shared design size, as setAndroidResolution does,
        // so the size is in place at startup on every platform without calling the setter.
        Settings.designWidth = this.androidResolution.width;
        Settings.designHeight = this.androidResolution.height;

        this.localMessage = NameColourMode.ON_VOCATION_COLOURS;

        if (this.preferences.contains("local_message")) {
            this.localMessage = NameColourMode.fromId(this.preferences.getInteger("local_message"));
        }

        boolean fullscreen = false;

        // On Android the stored flag is never read, so fullscreen stays false there whatever was
        // saved.
        if (this.game.getPlatformType() != ApplicationType.Android) {
            if (this.preferences.contains("fullscreen")) {
                fullscreen = this.preferences.getBoolean("fullscreen");
            }

            if (fullscreen) {
                // Goes through setFullscreen so the display actually switches. That call also
                // rewrites the key and sets the field, which the next assignment repeats.
                this.setFullscreen(true);
            }
        }

        this.fullscreen = fullscreen;

        boolean showHpAndManaLabels = true;

        if (this.preferences.contains("show_hp_and_mana_labels")) {
            showHpAndManaLabels = this.preferences.getBoolean("show_hp_and_mana_labels");
        }

        // Uses the setter rather than a plain assignment, so the value is written back and flushed
        // and the key exists after the first launch. The same holds for the hotkey layout below.
        this.setShowHpAndManaLabels(showHpAndManaLabels);

        HotkeySet hotkeyLayout = HotkeySet.Q_E_R;

        if (this.preferences.contains("hotkey_layout")) {
            hotkeyLayout = HotkeySet.fromId(this.preferences.getInteger("hotkey_layout"));
        }

        this.setHotkeyLayout(hotkeyLayout);

        // Android gets LARGE, and every other platform gets SMALL.
        this.stackTextSize = (this.game.getPlatformType() == ApplicationType.Android) ? StackTextSize.LARGE : StackTextSize.SMALL;

        if (this.preferences.contains("stack_text_size")) {
            this.stackTextSize = StackTextSize.fromValue(this.preferences.getInteger("stack_text_size"));
        }

        this.tooltips = HighlightMode.HOVER;

        if (this.preferences.contains("tooltips")) {
            this.tooltips = HighlightMode.fromId(this.preferences.getInteger("tooltips"));
        }

        this.showPlayerLevelsChat = true;

        if (this.preferences.contains("show_player_levels_chat")) {
            this.showPlayerLevelsChat = this.preferences.getBoolean("show_player_levels_chat");
        }

        this.showPlayerLevelsChat = this.showPlayerLevelsChat;

        this.showPlayerListChat = false;

        if (this.preferences.contains("show_player_list_chat")) {
            this.showPlayerListChat = this.preferences.getBoolean("show_player_list_chat");
        }

        this.showPlayerListChat = this.showPlayerListChat;

        this.locale = Language.DEFAULT;

        if (this.preferences.contains("locale")) {
            this.locale = Language.fromCode(this.preferences.getString("locale"));
        }

        // Reached when no locale is stored or when the stored code maps to DEFAULT. For example,
        // with no key and a system language of "de", fromCode("de") is tried. If that still gives
        // DEFAULT, ENGLISH is used. The result is then stored, so later launches take the stored
        // branch.
        if (this.locale == Language.DEFAULT) {
            this.locale = Language.fromCode(Locale.getDefault().getLanguage());

            if (this.locale == Language.DEFAULT) {
                this.locale = Language.ENGLISH;
            }

            this.preferences.putString("locale", this.locale.resolveLanguage());
            this.preferences.flush();
        }

        this.locale = this.locale;

        // Cleanup old preferences.
        final String[] preferenceKeys = {
            "Mirage Preferences",
            "mirage_realms_prefs_0.1",
            "mirage_realms_prefs_0.2",
            "mirage_realms_prefs_0.3",
            "mirage_realms_prefs_0.4"
        };

        // Removes entries from older preference stores under other names. get() returns their
        // whole map, so only stores that hold entries are cleared and flushed.
        for (int i = 0; i < preferenceKeys.length; i++) {
            final Preferences preferences;

            if (!(preferences = Gdx.app.getPreferences(preferenceKeys[i])).get().isEmpty()) {
                preferences.clear();
                preferences.flush();
            }
        }
    }

    /**
     * Only the language part of the Locale is used, and it is stored in the form resolveLanguage
     * gives.
     */
    public final void setLocale(final Locale locale) {
        this.locale = Language.fromCode(locale.getLanguage());
        this.preferences.putString("locale", this.locale.resolveLanguage());
        this.preferences.flush();
    }

    /**
     * Each setter below sets the field first, then writes the key and flushes it at once, so a
     * crash right after the call still keeps the new value.
     */
    public final void setShowPlayerListChat(final boolean showPlayerListChat) {
        this.showPlayerListChat = showPlayerListChat;
        this.preferences.putBoolean("show_player_list_chat", showPlayerListChat);
        this.preferences.flush();
    }

    public final void setShowPlayerLevelsChat(final boolean showPlayerLevelsChat) {
        this.showPlayerLevelsChat = showPlayerLevelsChat;
        this.preferences.putBoolean("show_player_levels_chat", showPlayerLevelsChat);
        this.preferences.flush();
    }

    /**
     * Stores tooltips.id because the constructor reads this key back through HighlightMode.fromId.
     * Every enum setter must store the same field, id or value, that its constructor lookup
     * expects.
     */
    public final void setTooltips(final HighlightMode tooltips) {
        this.tooltips = tooltips;
        this.preferences.putInteger("tooltips", tooltips.id);
        this.preferences.flush();
    }

    public final void setStackTextSize(final StackTextSize stackTextSize) {
        this.stackTextSize = stackTextSize;
        this.preferences.putInteger("stack_text_size", stackTextSize.value);
        this.preferences.flush();
    }

    public final StackTextSize getStackTextSize() {
        return this.stackTextSize;
    }

    /**
     * Returns false both when the key is absent and when it was stored as false. hasRememberMe
     * tells these two cases apart.
     */
    public final boolean getRememberMe() {
        return this.preferences.getBoolean("remember_me", false);
    }

    public final boolean hasRememberMe() {
        return this.preferences.contains("remember_me");
    }

    /**
     * Switching remember-me off also deletes the stored account and key, so getAccount and getKey
     * then return empty strings.
     */
    public final void setRememberMe(final boolean rememberMe) {
        this.preferences.putBoolean("remember_me", rememberMe);

        if (!rememberMe) {
            this.preferences.remove("account");
            this.preferences.remove("key");
        }

        this.preferences.flush();
    }

    public final String getAccount() {
        return this.preferences.getString("account", "");
    }

    public final void setAccount(final String account) {
        this.preferences.putString("account", account);
        this.preferences.flush();
    }

    /**
     * An empty string is returned unchanged when no key is stored. Otherwise a fixed prefix is
     * prepended, so setKey("abc") followed by getKey() yields "<enc>abc", not the value that was
     * passed in.
     */
    public final String getKey() {
        final String key = this.preferences.getString("key", "");
        return key.isEmpty() ? key : "<enc>" + key;
    }

    public final void setKey(final String key) {
        this.preferences.putString("key", key);
        this.preferences.flush();
    }

    public final void setHotkeyLayout(final HotkeySet hotkeyLayout) {
        this.hotkeyLayout = hotkeyLayout;
        this.preferences.putInteger("hotkey_layout", hotkeyLayout.id);
        this.preferences.flush();
    }

    public final void setShowHpAndManaLabels(final boolean showHpAndManaLabels) {
        this.showHpAndManaLabels = showHpAndManaLabels;
        this.preferences.putBoolean("show_hp_and_mana_labels", showHpAndManaLabels);
        this.preferences.flush();
    }

    /**
     * The choice is saved before the display is switched. Windowed mode uses
     * Settings.screenWidth/screenHeight, and fullscreen uses the monitor's current display mode,
     * read before any change.
     */
    public final void setFullscreen(final boolean fullscreen) {
        this.fullscreen = fullscreen;
        this.preferences.putBoolean("fullscreen", fullscreen);
        this.preferences.flush();

        final DisplayMode displayMode = Gdx.graphics.getDisplayMode();

        if (!fullscreen) {
            Gdx.graphics.setWindowedMode(Settings.screenWidth, Settings.screenHeight);
        } else {
            Gdx.graphics.setFullscreenMode(displayMode);
        }
    }

    /**
     * Updates the shared design size at once but resizes nothing. Screens pick up the new size
     * only when they next lay out.
     */
    public final void setAndroidResolution(final Resolution androidResolution) {
        this.androidResolution = androidResolution;
        Settings.designWidth = androidResolution.width;
        Settings.designHeight = androidResolution.height;
        this.preferences.putInteger("android_ui_resolution", androidResolution.id);
        this.preferences.flush();
    }

    public final void setPlayerHpBar(final FlagOption playerHpBar) {
        this.playerHpBar = playerHpBar;
        this.preferences.putInteger("player_hp_bar", playerHpBar.id);
        this.preferences.flush();
    }

    public final void setPlayerName(final ToggleOption playerName) {
        this.playerName = playerName;
        this.preferences.putInteger("player_name", playerName.id);
        this.preferences.flush();
    }


    public final void setLocalMessage(final NameColourMode localMessage) {
        this.localMessage = localMessage;
        this.preferences.putInteger("local_message", localMessage.id);
        this.preferences.flush();
    }

    public final void setCameraZoom(final CameraZoom cameraZoom) {
        this.cameraZoom = cameraZoom;
        this.preferences.putInteger("camera_zoom_v1", cameraZoom.id);
        this.preferences.flush();
    }

    public final void setEatingAndDrinking(final AccessLevel eatingAndDrinking) {
        this.eatingAndDrinking = eatingAndDrinking;
        this.preferences.putInteger("eating_and_drinking", eatingAndDrinking.value);
        this.preferences.flush();
    }

    public final void setDamageText(final PrivacyLevel damageText) {
        this.damageText = damageText;
        this.preferences.putInteger("damage_text", damageText.value);
        this.preferences.flush();
    }

    /**
     * After saving, any open game screen and splash screen is resized at the current window size
     * so its layout takes the new scale. Screens that don't exist yet (null) are skipped.
     */
    public final void setUiScale(final UiScale uiScale) {
        this.uiScale = uiScale;
        this.preferences.putInteger("ui_scale", uiScale.id);
        this.preferences.flush();

        {
            final GameScreen gameScreen;

            if ((gameScreen = this.game.getGameScreen()) != null) {
                gameScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            }

            final SplashScreen splashScreen;

            if ((splashScreen = this.game.getUiScreen()) != null) {
                splashScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            }
        }
    }

    public final void setWorldFontScale(final DisplayScale worldFontScale) {
        this.worldFontScale = worldFontScale;
        this.preferences.putInteger("world_font_scale_v1", worldFontScale.value);
        this.preferences.flush();
    }

    public final void setHealthBarSize(final IconSize healthBarSize) {
        this.healthBarSize = healthBarSize;
        this.preferences.putInteger("health_bar_size_v1", healthBarSize.value);
        this.preferences.flush();
    }

    public final void setShowHealthBars(final HighlightScope showHealthBars) {
        this.showHealthBars = showHealthBars;
        this.preferences.putInteger("show_health_bars", showHealthBars.id);
        this.preferences.flush();
    }

    public final void setShowNames(final TargetScope showNames) {
        this.showNames = showNames;
        this.preferences.putInteger("show_names", showNames.id);
        this.preferences.flush();
    }

    public final void setLightingQuality(final RenderQuality lightingQuality) {
        this.lightingQuality = lightingQuality;
        this.preferences.putInteger("lighting_engine_quality", lightingQuality.value);
        this.preferences.flush();
    }

    /**
     * Adding an id that is already in the set changes nothing, but the whole set is still written
     * and flushed again.
     */
    public final void ignorePlayer(final int playerId) {
        this.ignoredPlayerIds.add(playerId);
        this.saveIgnoredPlayerIds();
    }

    /**
     * Removing an id that isn't present is harmless. The store is rewritten anyway.
     */
    public final void unignorePlayer(final int playerId) {
        this.ignoredPlayerIds.remove(playerId);
        this.saveIgnoredPlayerIds();
    }

    public final boolean isIgnoredPlayer(final int playerId) {
        return this.ignoredPlayerIds.contains(playerId);
    }

    /**
     * Parses the stored comma-separated list. For example, "12,7," splits into "12" and "7",
     * because String.split drops trailing empty strings. Entries that don't parse are dropped one
     * by one, without discarding the rest.
     */
    private HashSet<Integer> loadIgnoredPlayerIds() {
        final HashSet<Integer> ignoredPlayerIds = new HashSet<>();

        if (this.preferences.contains("ignored_player_ids")) {
            final String ignoredPlayerIdStrings[] = this.preferences.getString("ignored_player_ids").split(",");

            for (int i = 0; i < ignoredPlayerIdStrings.length; i++) {
                try {
                    // An empty stored string splits into a single "", which throws
                    // NumberFormatException here and is skipped, so the set stays empty.
                    ignoredPlayerIds.add(Integer.valueOf(ignoredPlayerIdStrings[i]));
                } catch (final Exception ex) {
                    // Skip malformed ids.
                }
            }
        }

        return ignoredPlayerIds;
    }

    /**
     * Writes each id followed by a comma, for example {12, 7} as "12,7,". The order is whatever
     * the HashSet iterates, not insertion order. An empty set writes "", which loads back as
     * empty.
     */
    private void saveIgnoredPlayerIds() {
        final StringBuilder sb = new StringBuilder();

        Iterator<Integer> it = this.ignoredPlayerIds.iterator();

        while (it.hasNext()) {
            sb.append(it.next() + ",");
        }

        this.preferences.putString("ignored_player_ids", sb.toString());
        this.preferences.flush();
    }
}
