/*
 * Builds one chat entry showing a player's name, tinted by the color registered under the
 * character class name, with an optional yellow role badge in front. Clicking anywhere in the
 * table opens the wait dialog and then the player context menu for that spawn index, unless the
 * index is the local player's own spawn id. On desktop a hand-cursor listener is added to the name
 * label.
 */
package uk.co.solrotix.mirage.client.ui.chat;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ui.component.hover.HandCursorListener;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.playerinfo.PlayerContextMenu;
import uk.co.solrotix.mirage.shared.components.CharacterComponent;
import uk.co.solrotix.mirage.shared.game.AdminPrivilege;
import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.game.ChatChannel;

/**
 * A table containing the player's name in its class color, prefixed by a role badge where applicable
 *
 */
public final class PlayerNameTable extends Table {
    private final String playerName;
    /**
     * Spawn id of the named player; it is compared with the local player's
     * CharacterComponent.spawnId on click and passed to the context menu.
     */
    private final int index;
    private final AdminPrivilege role;
    private final Label nameLabel;
    private final I18NBundle bundle;
    private CharacterClass tint;

    public PlayerNameTable(Skin skin, final int index, String playerName, CharacterClass tint, AdminPrivilege role,
                           final MirageClient context, ChatChannel channel)
    {
        super();
        this.playerName = playerName;
        this.index = index;
        this.tint = tint;
        this.role = role;

        // Looked up once at construction, so the bundle must already be loaded in the asset
        // manager, since AssetManager.get fails for assets that are not loaded.
        bundle = (I18NBundle) context.getAssetManager().get("i18n/bundle");

        // At most one badge is added. GM and DEV show in every channel, but the helper badge H
        // shows only when this entry belongs to the HELP channel. Any other role gets no badge, so
        // the name becomes the first cell.
        if (role == AdminPrivilege.GAME_MASTER) {
            Label label = new Label("GM", skin);
            label.setColor(Color.YELLOW);
            add(label).top().left().padRight(5f);
        } else if (role == AdminPrivilege.DEVELOPER) {
            Label label = new Label("DEV", skin);
            label.setColor(Color.YELLOW);
            add(label).top().left().padRight(5f);
        }else if (role == AdminPrivilege.COMMUNITY_HELPER && channel == ChatChannel.HELP) {
            Label label = new Label("H", skin);
            label.setColor(Color.YELLOW);
            add(label).top().left().padRight(5f);
        }

        nameLabel = new Label(playerName, skin);
        // The color is looked up in the global Colors registry by the class's name field, so that
        // name must be registered there.
        nameLabel.setColor(Colors.get(tint.name));
        // expandX gives the name cell the remaining width, which keeps any badge cell at its
        // natural size on the left.
        add(nameLabel).top().left().expandX();

        // handle name click
        this.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                final Entity playerEntity = context.getClientEngine().getPlayerEntity();
                final CharacterComponent character = context.getComponentMappers().characterMapper.get(playerEntity);
                // disable the dialog for ourselves
                if (character.spawnId == index) {
                    return;
                }

                GameScreen gameScreen = context.getGameScreen();

                // The wait dialog is filled and shown first, and the context menu is opened
                // afterwards; both are given the ChatPanel table.
                WaitDialog actionBar = gameScreen.getTable(WaitDialog.class);
                actionBar.showMessage(bundle.get("creature_details"), gameScreen.getTable(ChatPanel.class));
                gameScreen.showPage(actionBar);

                PlayerContextMenu playerMenu = gameScreen.getTable(PlayerContextMenu.class);

                playerMenu.open(index, getPlayerName(), getTint(), gameScreen.getTable(ChatPanel.class));
            }
        });

        // handle cursor
        if (context.getPlatformType() == Application.ApplicationType.Desktop) {
            nameLabel.addListener(new HandCursorListener(Cursor.SystemCursor.Hand));
        }
    }

    public String getPlayerName() { return playerName; }

    public CharacterClass getTint() { return tint; }

    public AdminPrivilege getRole() {
        return role;
    }
}
