/*
 * Keeps the on-screen chat history as a vertical stack of table rows, one row per chat message,
 * system notice or whisper. Each add method builds its row from scene2d labels and icon images,
 * then hands it to the overridden addActor, which drops the oldest row once the count exceeds
 * Settings.maxItems. Text colours come from the channel, the message prefix and any @mention of
 * the locally controlled character. Clicking a sender name goes through the client's GameScreen:
 * on chat messages it opens a details page and a player menu, and on whispers it opens a whisper
 * conversation in ChatPanel.
 */
package uk.co.solrotix.mirage.client.ui.screen.actionbar.chat;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.I18NBundle;

import java.text.SimpleDateFormat;
import java.util.Locale;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.flags.Settings;
import uk.co.solrotix.mirage.client.ui.component.hover.HandCursorListener;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.chat.ChatPanel;
import uk.co.solrotix.mirage.client.ui.chat.ChatPanel2;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.playerinfo.PlayerContextMenu;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.shared.components.CharacterComponent;
import uk.co.solrotix.mirage.shared.game.AdminPrivilege;
import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.game.ChatChannel;

/**
 * Rows are appended at the end of the group, so child 0 is always the oldest line and the one
 * trimmed first.
 */
public final class ChatLog extends VerticalGroup {

    private final MirageClient client;
    private final Skin skin;
    /**
     * One 24-hour "HH:mm" formatter is shared by all three add methods, so 14:05 renders as
     * "14:05". It is handed a long, which SimpleDateFormat accepts as epoch milliseconds.
     */
    private final SimpleDateFormat timeFormat;
    private final ChatPanel2 settings;
    private final I18NBundle bundle;

    public ChatLog(final MirageClient client, final ChatPanel2 settings, final Skin skin) {
        super();

        this.client = client;
        this.settings = settings;
        this.skin = skin;
        // The bundle is read from the asset manager, so it must already be loaded under
        // "i18n/bundle" when the log is built; the click handler uses it for the
        // "creature_details" text.
        this.bundle = (I18NBundle) client.getAssetManager().get("i18n/bundle");
        this.timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        // Rows are aligned to the top-left, and grow() makes each row expand and fill the group's
        // width so wrapped text has room.
        top().left();
        grow();
    }

    @Override
    public void addActor(final Actor actor) {
        // The row is added first and then the size is checked, so the limit counts the new row.
        super.addActor(actor);

        // Drop the oldest line once the log grows past the limit
        if (getChildren().size > Settings.maxItems) {
            // Only one row is removed per add, which keeps the size at the limit, e.g. with
            // maxItems 100 the 101st row removes child 0 and leaves 100. If the limit is lowered
            // while the log already holds more rows, the extra rows shrink by one per add rather
            // than all at once. The false argument keeps stage focus unchanged during the removal.
            removeActorAt(0, false);
        }
    }

    /**
     * A negative spawnId produces a plain, non-clickable name; index is shown as "[n]" only when
     * the player-level chat setting is on.
     */
    public void addMessage(final int spawnId,
                           final String name,
                           final CharacterClass characterClass,
                           final int index,
                           final String message,
                           final ChatChannel channel,
                           final boolean starred,
                           final AdminPrivilege privilege) {
        // The timestamp is the local time when the row is built, not a time carried with the
        // message.
        final Label timestamp = new Label(this.timeFormat.format(System.currentTimeMillis()), this.skin);
        timestamp.setColor(Color.LIGHT_GRAY);

        final Label player = new Label(name, this.skin);
        if (characterClass != null) {
            // The name colour is looked up in libGDX's global Colors registry, keyed by the class
            // name; a null class falls back to yellow.
            player.setColor(Colors.get(characterClass.name));
        } else {
            player.setColor(Color.YELLOW);
        }

        if (spawnId >= 0) {
            player.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Entity controlled = client.getClientEngine().getPlayer();

                    // Clicks are ignored when no entity is controlled or when the clicked name is
                    // the local player's own character.
                    if (controlled == null) {
                        return;
                    }

                    CharacterComponent controlledCharacter = client.getComponentMappers().characterMapper.get(controlled);

                    if (controlledCharacter.spawnId == spawnId) {
                        return;
                    }

                    GameScreen gameScreen = client.getGameScreen();

                    // The details dialog is shown first with the ChatPanel table passed in, and
                    // then the context menu is opened for the clicked sender.
                    WaitDialog details = gameScreen.getTable(WaitDialog.class);
                    details.showMessage(bundle.get("creature_details"), gameScreen.getTable(ChatPanel.class));
                    gameScreen.showPage(details);

                    PlayerContextMenu menu = gameScreen.getTable(PlayerContextMenu.class);
                    menu.open(spawnId, name, characterClass, gameScreen.getTable(ChatPanel.class));
                }
            });

            // The hand cursor is added only on desktop, where a mouse pointer exists.
            if (client.getPlatformType() == Application.ApplicationType.Desktop) {
                player.addListener(new HandCursorListener(Cursor.SystemCursor.Hand));
            }
        }

        final Label index2 = new Label("[" + index + "]", this.skin);
        index2.setColor(Color.LIGHT_GRAY);

        final Label text = new Label(message, this.skin);

        text.setWrap(true);

        // Channel colouring ignores case: in looking-for-party, "PT need healer" turns salmon and
        // other text gray; in trade, "buy" is salmon, "sell" gold and the rest gray. Other
        // channels keep the skin's default colour.
        if (channel == ChatChannel.LOOKING_FOR_PARTY) {
            if (message.toLowerCase().startsWith("pt")) {
                text.setColor(Color.SALMON);
            } else {
                text.setColor(Color.GRAY);
            }
        } else if (channel == ChatChannel.TRADE) {
            if (message.toLowerCase().startsWith("buy")) {
                text.setColor(Color.SALMON);
            } else if (message.toLowerCase().startsWith("sell")) {
                text.setColor(Color.GOLD);
            } else {
                text.setColor(Color.GRAY);
            }
        }

        // Highlight messages that mention the local player
        Entity controlled = this.client.getClientEngine().getPlayer();

        if (controlled != null) {
            CharacterComponent controlledCharacter = this.client.getComponentMappers().characterMapper.get(controlled);

            if (controlledCharacter != null) {
                if (message.toLowerCase().contains("@" + controlledCharacter.displayName.toLowerCase())) {
                    text.setColor(Color.YELLOW);
                }
            }
        }

        // Columns run timestamp, star, badge icon, rank prefix, name, optional index, then text;
        // only the text cell expands and fills horizontally, so it wraps in whatever width
        // remains.
        final Table row = new Table();

        row.add(timestamp).top().left();

        // Each icon cell is 16 pixels square, with a top pad of 5 to line it up with the first
        // line of text.
        if (starred) {
            row.add(new Image(this.client.getAssetManager().getNamedRegion("star")))
                    .size(16).padTop(5).top().expandY().fillY().padLeft(5);
        }

        // Helper and moderator badges appear only in the HELP channel, while developer and game
        // master badges appear in every channel.
        if (privilege == AdminPrivilege.COMMUNITY_HELPER || privilege == AdminPrivilege.COMMUNITY_MODERATOR) {
            if (channel == ChatChannel.HELP) {
                row.add(new Image(this.client.getAssetManager().getNamedRegion("helper-status")))
                        .size(16).padTop(5).top().expandY().fillY().padLeft(5);
            }
        } else if (privilege == AdminPrivilege.DEVELOPER) {
            row.add(new Image(this.client.getAssetManager().getNamedRegion("dev-status")))
                    .size(16).padTop(5).top().expandY().fillY().padLeft(5);
        } else if (privilege == AdminPrivilege.GAME_MASTER) {
            row.add(new Image(this.client.getAssetManager().getNamedRegion("gm-status")))
                    .size(16).padTop(5).top().expandY().fillY().padLeft(5);
        }

        // The text prefix follows the same rules as the badge icon, so a helper outside HELP gets
        // neither.
        if (privilege == AdminPrivilege.GAME_MASTER) {
            final Label prefix = new Label("GM", skin);
            prefix.setColor(Color.YELLOW);

            row.add(prefix).top().left().padLeft(5);
        } else if (privilege == AdminPrivilege.DEVELOPER) {
            final Label prefix = new Label("DEV", skin);
            prefix.setColor(Color.YELLOW);

            row.add(prefix).top().left().padLeft(5);
        } else if (privilege == AdminPrivilege.COMMUNITY_HELPER || privilege == AdminPrivilege.COMMUNITY_MODERATOR) {
            if (channel == ChatChannel.HELP) {
                final Label prefix = new Label("H", skin);
                prefix.setColor(Color.YELLOW);

                row.add(prefix).top().left().padLeft(5);
            }
        }

        row.add(player).top().left().padLeft(5);

        if (client.getSettings().isShowPlayerLevelsChat()) {
            row.add(index2).top().left().padLeft(5);
        }

        row.add(text).top().left().expandX().fillX().padLeft(5);

        addActor(row);
    }

    /**
     * The colour string is resolved by ComparatorUtils. A matching channel prefix replaces that
     * colour, but unlike addMessage, text without a prefix keeps the resolved colour instead of
     * turning gray. Notices have no sender, no mention highlight and no click handling.
     */
    public void addNotice(final String message,
                          final String colour,
                          final ChatChannel channel) {
        com.badlogic.gdx.graphics.Color textColor = ComparatorUtils.getOrParseColor(colour);

        if (channel == ChatChannel.LOOKING_FOR_PARTY) {
            if (message.toLowerCase().startsWith("pt")) {
                textColor = Color.SALMON;
            }
        } else if (channel == ChatChannel.TRADE) {
            if (message.toLowerCase().startsWith("buy")) {
                textColor = Color.SALMON;
            } else if (message.toLowerCase().startsWith("sell")) {
                textColor = Color.GOLD;
            }
        }

        final Label timestamp = new Label(this.timeFormat.format(System.currentTimeMillis()), this.skin);
        // The timestamp takes the same colour as the notice text, so the whole row reads as one
        // colour.
        timestamp.setColor(textColor);

        final Label text = new Label(message, this.skin);
        text.setColor(textColor);
        text.setWrap(true);

        final Table row = new Table();

        row.add(timestamp).top().left();
        row.add(text).top().left().expandX().fillX().padLeft(5);

        addActor(row);
    }

    /**
     * Whispers always get a clickable name, whatever the spawnId, and use fixed yellow tones
     * instead of class or channel colours. Helper and moderator privileges add no badge or prefix
     * here.
     */
    public void addWhisper(final int spawnId,
                           final int index,
                           final String name,
                           final CharacterClass characterClass,
                           final String message,
                           final boolean starred,
                           final AdminPrivilege privilege) {
        // Color.valueOf accepts the leading "#"; both colours are parsed again on every call.
        final com.badlogic.gdx.graphics.Color fromPlayerColor = Color.valueOf("#ffdc00");
        final com.badlogic.gdx.graphics.Color messageColor = Color.valueOf("#ffed7d");

        final Label timestamp = new Label(this.timeFormat.format(System.currentTimeMillis()), this.skin);
        timestamp.setColor(fromPlayerColor);

        final Label player = new Label(name, this.skin);
        player.setColor(fromPlayerColor);

        player.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicks are ignored when no entity is controlled or when the whisper came from
                // the local player's own character.
                final Entity controlled = client.getClientEngine().getPlayer();

                if (controlled == null) {
                    return;
                }

                final CharacterComponent controlledCharacter = client.getComponentMappers().characterMapper.get(controlled);

                if (controlledCharacter.spawnId == spawnId) {
                    return;
                }

                final GameScreen gameScreen = client.getGameScreen();

                // The whisper is opened and selected before the page is shown, and input focus is
                // requested last so typing goes straight into the reply.
                final ChatPanel chat = gameScreen.getTable(ChatPanel.class);
                chat.openWhisper(spawnId, name, characterClass, privilege);
                chat.selectWhisper(spawnId);

                gameScreen.showPage(chat);
                chat.focusInput();
            }
        });

        if (client.getPlatformType() == Application.ApplicationType.Desktop) {
            player.addListener(new HandCursorListener(Cursor.SystemCursor.Hand));
        }

        // The "(w)" suffix marks whisper rows in the optional index column.
        final Label index2 = new Label("[" + index + "] (w)", this.skin);
        index2.setColor(fromPlayerColor);

        final Label text = new Label(message, this.skin);
        text.setWrap(true);
        text.setColor(messageColor);

        final Table row = new Table();

        row.add(timestamp).top().left();

        if (starred) {
            row.add(new Image(this.client.getAssetManager().getNamedRegion("star")))
                    .size(16).padTop(5).top().expandY().fillY().padLeft(5);
        }

        // Only developer and game master privileges get a badge and text prefix on whisper rows.
        if (privilege == AdminPrivilege.DEVELOPER) {
            row.add(new Image(this.client.getAssetManager().getNamedRegion("dev-status")))
                    .size(16).padTop(5).top().expandY().fillY().padLeft(5);
        } else if (privilege == AdminPrivilege.GAME_MASTER) {
            row.add(new Image(this.client.getAssetManager().getNamedRegion("gm-status")))
                    .size(16).padTop(5).top().expandY().fillY().padLeft(5);
        }

        if (privilege == AdminPrivilege.GAME_MASTER) {
            final Label prefix = new Label("GM", skin);
            prefix.setColor(Color.YELLOW);

            row.add(prefix).top().left().padLeft(5);
        } else if (privilege == AdminPrivilege.DEVELOPER) {
            final Label prefix = new Label("DEV", skin);
            prefix.setColor(Color.YELLOW);

            row.add(prefix).top().left().padLeft(5);
        }

        row.add(player).top().left().padLeft(5);

        if (client.getSettings().isShowPlayerLevelsChat()) {
            row.add(index2).top().left().padLeft(5);
        }

        row.add(text).top().left().expandX().fillX().padLeft(5);

        addActor(row);
    }
}
