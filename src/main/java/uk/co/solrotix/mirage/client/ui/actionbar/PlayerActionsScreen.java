/*
 * Shows details about one chosen player and, depending on the viewer's admin privileges, buttons
 * that send moderation chat commands about that player. setPlayer stores the target and the screen
 * to return to, updateDetails fills the labels and avatar from a server details response, and
 * resize rebuilds the visible layout from widgets created once in initialize. The playerData
 * holder is the state shared by the labels and the button listeners, which read it only when
 * clicked. Back, the Escape key and the platform back action all return to the stored previous
 * screen.
 */
package uk.co.solrotix.mirage.client.ui.actionbar;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.ArrayList;

import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.ui.component.LayeredSprite;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.component.widget.ButtonColumn;
import uk.co.solrotix.mirage.client.ui.criminalrecord.CriminalRecordWindow;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.shared.components.CreatureAppearanceComponent;
import uk.co.solrotix.mirage.shared.game.AdminPrivilege;
import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.game.Platform;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.game.bank.chatcommand.ChatCommandCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.criminalrecord.GetCriminalRecordCallback;
import uk.co.solrotix.mirage.shared.protocol.actions.callbacks.playerdetails.GetPlayerDetailsResponse;

/**
 * Widgets are built once in initialize and reattached to contentTable on every resize instead of
 * being recreated.
 */
public class PlayerActionsScreen extends ScreenTable {
    private SizedButton backButton;
    private Table contentTable;
    private Label nameLabel;
    private Label ipLabel;
    private LayeredSprite statsGraph;
    private Label levelLabel;
    private Image platformIcon;
    private Label platformLabel;
    private Label deviceLabel;
    private SizedButton slapButton;
    private SizedButton kickButton;
    private SizedButton warpButton;
    private SizedButton summonButton;
    private SizedButton punishButton;
    /**
     * Stays null until setPlayer is called; back() shows whatever is stored here.
     */
    private ScreenTable previousScreen;

    /**
     * Created at the end of initialize; the listeners read its fields at click time, so they use
     * whatever setPlayer last stored.
     */
    private PlayerData playerData;

    public PlayerActionsScreen(Stage stage, GameScreen gameScreen, MirageClient game) {
        super(stage, gameScreen, game);
    }

    @Override
    protected final void initialize(final Stage stage, Skin skin, final GameScreen gameScreen, final I18NBundle bundle, final GameAssets assets, final MirageClient game) {
        setBackground("translucent-pane-borderless");

        contentTable = new Table(skin);
        contentTable.setBackground("translucent-pane");
        contentTable.pad(10f);
        // A minimum width of 150 keeps the panel sized while its labels are still empty, before
        // any details arrive.
        add(contentTable).minWidth(150f).expand();
        row();

        nameLabel = new Label("", skin);
        deviceLabel = new Label("", skin);
        platformLabel = new Label("", skin);
        ipLabel = new Label("", skin);
        ipLabel.setColor(Color.LIGHT_GRAY);
        statsGraph = new LayeredSprite(game);
        // Shows the loading text until updateDetails replaces it with the level.
        levelLabel = new Label(bundle.get("loading_dots"), skin);
        levelLabel.setColor(Color.YELLOW);
        // Starts with the android-small region; updateDetails swaps or clears this drawable
        // according to the platform.
        platformIcon = new Image(assets.getNamedRegion("android-small"));

        // The bottom bar holds only the back button; the action buttons are placed inside
        // contentTable by resize.
        Table bottomTable = new Table(skin);
        bottomTable.setBackground("translucent-pane-top-border");
        bottomTable.pad(10f);
        add(bottomTable).expandX().fillX();
        {
            backButton = new SizedButton(bundle.get("back"), skin);
            backButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    back();
                }
            });
            bottomTable.add(backButton).expandX().left();
        }

        // Each command button sends a chat command made from a slash command and the current
        // target name, so a target "Bob" gives "/slap Bob". The command object is fetched from the
        // game's service registry on every click.
        slapButton = new SizedButton(bundle.get("slap"), skin);
        slapButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                PlayerActionsScreen.this.game.send(PlayerActionsScreen.this.game.getService(ChatCommandCallback.class).setCommand("/slap " + playerData.playerName));
            }
        });
        kickButton = new SizedButton(bundle.get("kick"), skin);
        kickButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                PlayerActionsScreen.this.game.send(PlayerActionsScreen.this.game.getService(ChatCommandCallback.class).setCommand("/kick " + playerData.playerName));
            }
        });
        warpButton = new SizedButton(bundle.get("warp"), skin);
        warpButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                PlayerActionsScreen.this.game.send(PlayerActionsScreen.this.game.getService(ChatCommandCallback.class).setCommand("/warp " + playerData.playerName));
            }
        });
        summonButton = new SizedButton(bundle.get("summon"), skin);
        summonButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The unqualified game here resolves to the final initialize parameter, not the
                // field that the other buttons use.
                game.send(PlayerActionsScreen.this.game.getService(ChatCommandCallback.class).setCommand("/summon " + playerData.playerName));
            }
        });
        punishButton = new SizedButton(bundle.get("punish"), skin);
        punishButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // An id of -1 means no known player, so the click is ignored and no record request
                // is sent.
                if (playerData.playerId == -1) {
                    return;
                }

                // The wait dialog is shown first and the record window is given the id, name and
                // this screen's class before the request goes out.
                resizeListener.showPage(resizeListener.getTable(WaitDialog.class).showMessage(settings.get("criminal_record"), PlayerActionsScreen.this));

                resizeListener.getTable(CriminalRecordWindow.class).openFor(playerData.playerId, playerData.playerName, PlayerActionsScreen.class);

                // request the toon's criminal record
                ServerConnection connection = PlayerActionsScreen.this.game.getConnection();
                // The request carries the target's player id as its hero id.
                connection.send((Action) connection.get(GetCriminalRecordCallback.class).setHeroId(playerData.playerId));
            }
        });
        playerData = new PlayerData();
    }

    /**
     * Has no body; content comes from setPlayer and updateDetails instead.
     */
    @Override
    protected final void populate(ScreenManager screenManager, GameScreen gameScreen, MirageClient game) {

    }

    /**
     * Stores only the target and the return screen; the labels change when updateDetails runs, and
     * the buttons use the new name on their next click.
     */
    public final void setPlayer(int playerId, String playerName, CharacterClass rank, ScreenTable previousScreen) {
        playerData.set(playerId, playerName, rank);
        this.previousScreen = previousScreen;
    }

    /**
     * Needs setPlayer to run first, because the name label and its rank colour come from
     * playerData rather than from the response.
     */
    public final void updateDetails(GetPlayerDetailsResponse details) {
        playerData.setDevice(details.getDeviceType(), details.getDeviceName(), details.getDeviceId());
        // The platform picks the icon and the label colour; UNKNOWN clears the icon and uses
        // white.
        switch(details.getDeviceType()) {
            case UNKNOWN:
                platformIcon.setDrawable(null);
                platformLabel.setColor(Color.WHITE);
                break;
            case ANDROID:
                platformIcon.setDrawable(new TextureRegionDrawable(game.getAssetManager().getNamedRegion("android-small")));
                platformLabel.setColor(Color.GREEN);
                break;
            case DESKTOP:
                platformIcon.setDrawable(new TextureRegionDrawable(game.getAssetManager().getNamedRegion("desktop-small")));
                platformLabel.setColor(Color.SKY);
                break;
        }
        deviceLabel.setText(playerData.deviceName);
        platformLabel.setText(playerData.platformName);
        // When the stored device name is empty, the platform label is overwritten with a fixed
        // message, replacing the text set just above.
        if(playerData.deviceName.isEmpty()) {
            platformLabel.setText("No Device on Record");
        }
        nameLabel.setText(playerData.playerName);
        nameLabel.setColor(ComparatorUtils.getNamedColor(playerData.rank));
        levelLabel.setText(settings.get("level") + " " + details.getLevel());
        CreatureAppearanceComponent avatar = details.getCreatureAppearanceComp();
        // Four sprite layer values are paired by index with four tints: the second and fourth
        // layers use colours from the appearance, and the first and third stay white.
        statsGraph.loadSprites(new int[]{
                avatar.layer, avatar.templateId, avatar.x, avatar.y
        }, new Color[]{
                Color.WHITE, ComparatorUtils.getOrParseColor(avatar.secondaryColor),
                Color.WHITE, ComparatorUtils.getOrParseColor(avatar.skinColor)
        });

        String ip = details.getLastKnownIp();
        // An empty last-known IP shows a localised placeholder instead.
        ipLabel.setText(ip.isEmpty() ? settings.get("no_ip_logged") : ip);
    }

    @Override
    public final void resize(int width, int height) {
        // The layout is rebuilt from scratch; clearing first detaches the reused widgets so that
        // re-adding them does not duplicate rows.
        contentTable.clear();

        contentTable.add(nameLabel).padBottom(5f);
        contentTable.row();

        AdminPrivilege privileges = game.getPlayerData().getAdminPrivileges();
        // Privileges are compared by enum order, so COMMUNITY_MODERATOR and every constant
        // declared after it see the platform, device and IP rows.
        if(privileges.ordinal() >= AdminPrivilege.COMMUNITY_MODERATOR.ordinal()) {
            Table platformTable = new Table();
            platformTable.add(platformIcon).size(16f).padRight(5f);
            platformTable.add(platformLabel);
            contentTable.add(platformTable).padBottom(5f).row();

            Table deviceTable = new Table();
            deviceTable.add(deviceLabel).padRight(5f);
            deviceTable.add(ipLabel);
            contentTable.add(deviceTable).padBottom(5f).row();
        }

        contentTable.add(statsGraph).size(100f);

        contentTable.row();
        contentTable.add(levelLabel).padTop(5f);

        contentTable.row();

        // When the target is the viewer's own hero, the layout stops after the level row, so no
        // action buttons appear.
        if(playerData.playerId == game.getPlayerData().getHeroId()) {
            return;
        }

        // In portrait (height greater than width) the allowed buttons are stacked in a
        // ButtonColumn; in landscape they share one row.
        if(height > width) {
            ArrayList<Button> buttonList = new ArrayList<>();
            // Both layouts check the privileges in the same order: slap, punish, warp, summon,
            // kick.
            if(privileges.canSlap()) {
                buttonList.add(slapButton);
            }
            if(privileges.canPunish()) {
                buttonList.add(punishButton);
            }
            if(privileges.canWarp()) {
                buttonList.add(warpButton);
            }
            if(privileges.canSummon()) {
                buttonList.add(summonButton);
            }
            if(privileges.canKick()) {
                buttonList.add(kickButton);
            }

            ButtonColumn buttonColumn = new ButtonColumn();
            // The presized array holds exactly the allowed buttons; with no privileges it is
            // empty.
            buttonColumn.layoutButtons(buttonList.toArray(new SizedButton[buttonList.size()]));

            contentTable.add(buttonColumn).padTop(10f);
        } else {
            Table buttonTable = new Table();
            if(privileges.canSlap()) {
                buttonTable.add(slapButton);
            }
            if(privileges.canPunish()) {
                // Every button except slap gets 10 of left padding, so when slap is not allowed
                // the first button shown is still padded.
                buttonTable.add(punishButton).padLeft(10f);
            }
            if(privileges.canWarp()) {
                buttonTable.add(warpButton).padLeft(10f);
            }
            if(privileges.canSummon()) {
                buttonTable.add(summonButton).padLeft(10f);
            }
            if(privileges.canKick()) {
                buttonTable.add(kickButton).padLeft(10f);
            }

            contentTable.add(buttonTable).padTop(10f);
        }
    }

    @Override
    protected final void attachToStage(Stage stage) {

    }

    @Override
    public final boolean keyDown(int keycode) {
        // Escape acts like back and consumes the key; any other key returns false so it is not
        // consumed here.
        switch(keycode) {
            case Input.Keys.ESCAPE:
                back();
                return true;
        }
        return false;
    }

    @Override
    public final void backPressed() {
        back();
    }

    /**
     * Shows the screen stored by setPlayer.
     */
    public final void back() {
        resizeListener.showPage(previousScreen);
    }

    /**
     * Mutable holder for the target player; set and setDevice return this for chaining, although
     * the calls here ignore the result.
     */
    private final class PlayerData {
        private int playerId;
        private String playerName;
        private CharacterClass rank;
        private Platform device;
        private String platformName;
        private String deviceName;

        private PlayerData() {

        }

        public final PlayerData set(int playerId, String playerName, CharacterClass rank) {
            this.playerId = playerId;
            this.playerName = playerName;
            this.rank = rank;
            return this;
        }

        /**
         * Fields are assigned in parameter order.
         */
        public final PlayerData setDevice(Platform device, String platformName, String deviceName) {
            this.device = device;
            this.platformName = platformName;
            this.deviceName = deviceName;
            return this;
        }
    }
}
