package uk.co.solrotix.mirage.client.ui.screen.actionbar.playerinfo;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.engine.render.ColorUtils;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.ui.component.AvatarWidget;
import uk.co.solrotix.mirage.client.ui.component.button.TextButton;
import uk.co.solrotix.mirage.client.ui.component.widget.panel.TopBorderPanel;
import uk.co.solrotix.mirage.client.ui.event.UiEventListener;
import uk.co.solrotix.mirage.client.ui.event.game.friend.FriendAddedEvent;
import uk.co.solrotix.mirage.client.ui.event.game.friend.FriendRemovedEvent;
import uk.co.solrotix.mirage.client.ui.event.game.social.FriendListChangedEvent;
import uk.co.solrotix.mirage.client.ui.event.game.social.IgnoreListChangedEvent;
import uk.co.solrotix.mirage.client.ui.event.game.social.OnlineStatusChangedEvent;
import uk.co.solrotix.mirage.client.ui.event.game.social.PartyChangedEvent;
import uk.co.solrotix.mirage.client.ui.event.game.social.PlayerListChangedEvent;
import uk.co.solrotix.mirage.client.ui.events.pooled.party.PooledEntityRecord;
import uk.co.solrotix.mirage.client.ui.events.pooled.party.PooledPairRecord;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.actionbar.MessageDialog;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.ModerationDialog;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.chat.ChatWindow;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.chat.desktop.DesktopChatWindow;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.invite.InviteDialog;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.trade.TradeScreen;
import uk.co.solrotix.mirage.shared.appearance.Appearance;
import uk.co.solrotix.mirage.shared.network.Packet;
import uk.co.solrotix.mirage.shared.network.data.party.PartyInfo;
import uk.co.solrotix.mirage.shared.request.RejectPartyInviteRequest;
import uk.co.solrotix.mirage.shared.request.RemovePlayerFromPartyRequest;
import uk.co.solrotix.mirage.shared.network.packet.player.details.PlayerDetails;
import uk.co.solrotix.mirage.shared.network.packet.player.details.PlayerDetailsResponse;
import uk.co.solrotix.mirage.shared.network.packet.player.friendadd.AddFriendCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.friend.RemoveFriendCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.party2.InvitePlayerToPartyCallback;
import uk.co.solrotix.mirage.shared.network.packet.player.party.JoinPartyCallback;
import uk.co.solrotix.mirage.shared.protocol.messages.requests.inittrade.InitiateTradeCallback;
import uk.co.solrotix.mirage.shared.game.AdminPrivilege;
import uk.co.solrotix.mirage.shared.game.CharacterClass;

/**
 * Popup with another player's details and actions, filled in two steps. First, open(id, name,
 * class, callback) stores who is shown and sends a details request. Then open(request, response)
 * fills the model and the widgets. The rows are laid out in resize, and close returns to the
 * stored callback screen.
 */
public class PlayerContextMenu extends ScreenTable {

    private final PlayerDetailsModel model;

    private AvatarWidget avatar;
    private Table content;
    private Label levelLabel;

    private PlayerDetailsRow details;
    private MapChatRow mapChatRow;
    private SkullRow skullRow;
    private PlayerActionPanel actionPanel;

    private TextButton moderateButton;

    @Override
    protected final void initialize(final Stage stage, final Skin skin, final GameScreen screen, final I18NBundle bundle, final GameAssets gameAssets, final MirageClient game) {

        details = new PlayerDetailsRow(game, skin, bundle);
        mapChatRow = new MapChatRow(game, gameAssets, skin);
        skullRow = new SkullRow(gameAssets, skin, bundle);
        actionPanel = new PlayerActionPanel(skin, bundle);

        content = new Table(skin);
        content.setBackground("translucent-pane");
        content.pad(10f);

        avatar = new AvatarWidget(game);
        // Shows the loading text until the details response replaces it with the level.
        levelLabel = new Label(bundle.get("loading_dots"), skin);
        levelLabel.setColor(Color.YELLOW);

        actionPanel.getTradeButton().addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent event, final Actor actor) {

                // An id of -1 is treated as no target, so the click does nothing.
                if (model.getId() == -1) {
                    return;
                }
                final Entity entity;

                // With no local entity for this id, the player gets the same "stand closer"
                // message as when out of range.
                if ((entity = game.getScreen().getLoot().getEntity(model.getId())) == null) {

                    screen.show(screen.getScreen(MessageDialog.class).showMessage(
                            bundle.get("trade"),
                            bundle.get("you_must_be_stood_closer_to_trade"),
                            PlayerContextMenu.this
                    ));
                    return;
                }

                final Entity player = game.getScreen().getPlayer();

                final ComponentMappers mappers;

                // Trading is only allowed within 4 tiles of the other player
                if (!(mappers = game.getAssets()).positions.get(player).isNear(mappers.positions.get(entity), 4)) {

                    screen.show(screen.getScreen(MessageDialog.class).showMessage(
                            bundle.get("trade"),
                            bundle.get("you_must_be_stood_closer_to_trade"),
                            PlayerContextMenu.this
                    ));
                    return;
                }

                final TradeScreen tradeScreen;

                (tradeScreen = screen.getScreen(TradeScreen.class)).open(entity);

                screen.show(tradeScreen);

                game.dispatchEvent(game.getService(InitiateTradeCallback.class)
                        .create(model.getId())
                );
            }
        });

        actionPanel.getInviteButton().addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent event, final Actor actor) {

                // The cast assumes that on desktop the registered ChatWindow is a
                // DesktopChatWindow. Any other type throws ClassCastException here.
                if (Application.ApplicationType.Desktop == game.getPlatform()) {

                    final DesktopChatWindow chatWindow;

                    (chatWindow = (DesktopChatWindow) screen.getScreen(ChatWindow.class))
                            .collapse();
                }

                final InviteDialog dialog;

                (dialog = screen.getScreen(InviteDialog.class))
                        .setPlayer(model.getId(), model.getName(), model.getClassType(), model.getPrivileges());

                // The context is the player id, boxed as an Integer.
                dialog.setContext(Integer.valueOf(model.getId()));

                screen.show(dialog);
                dialog.focus();
            }
        });

        actionPanel.getWhisperButton().addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent event, final Actor actor) {

                // Stays disabled until a FriendAddedEvent or FriendRemovedEvent arrives for this
                // same id. If neither ever arrives, the button stays disabled.
                actionPanel.getWhisperButton().setDisabled(true);

                if (model.isOnline()) {

                    game.dispatchEvent(game.getService(RemoveFriendCallback.class).create(model.getId()));

                } else {

                    game.dispatchEvent(game.getService(AddFriendCallback.class).create(model.getId()));
                }
            }
        });

        actionPanel.getFriendButton().addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent event, final Actor actor) {

                // The button state is read back from the friend list after toggling rather than
                // assumed from the branch taken.
                if (game.getFriendList().isFriend(model.getId())) {

                    game.getFriendList().remove(model.getId());

                } else {

                    game.getFriendList().add(model.getId());
                }

                actionPanel.setFriendState(game.getFriendList().isFriend(model.getId()));
            }
        });

        actionPanel.getIgnoreButton().addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent event, final Actor actor) {

                game.dispatchEvent(game.getService(InvitePlayerToPartyCallback.class).create(model.getName()));
            }
        });

        actionPanel.getKickButton().addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent event, final Actor actor) {

                final PartyInfo party;

                // Only a player found in the by-player party map can be acted on; otherwise the
                // click does nothing.
                if ((party = (PartyInfo) game.getParties().getByPlayer().get(model.getId())) == null) {

                    return;
                }

                game.dispatchEvent(game.getService(RejectPartyInviteRequest.class).create(party.getId(), model.getId()));
            }
        });

        actionPanel.getJoinPartyButton().addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent event, final Actor actor) {

                final PartyInfo party;

                // With no party found for this player, a fresh details request is sent instead of
                // joining.
                if ((party = game.getParties().find(model.getId())) == null) {

                    requestDetails();
                    return;
                }

                game.dispatchEvent(game.getService(JoinPartyCallback.class).create(party.getId()));
            }
        });

        actionPanel.getRemoveFromPartyButton().addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent event, final Actor actor) {

                game.dispatchEvent(game.getService(RemovePlayerFromPartyRequest.class).create(model.getId()));
            }
        });

        final TextButton closeButton;

        (closeButton = new TextButton(bundle.get("close"), skin)).addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent event, final Actor actor) {
                isAndroid();
            }
        });

        moderateButton = new TextButton(bundle.get("moderate"), skin);

        moderateButton.addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent event, final Actor actor) {

                screen.show(ModerationDialog.class);
            }
        });

        final Table table;

        table = new TopBorderPanel(skin);

        // Close sits at the left edge and Moderate at the right, with each cell taking half the
        // spare width.
        table.add(closeButton).expandX().left();
        table.add(moderateButton).expandX().right();

        // The outer pane is borderless, while the content table carries its own translucent pane.
        setBackground("translucent-pane-borderless");

        add(content)
                .minWidth(150f)
                .expand()
                .row();

        add(table)
                .expandX()
                .fillX();
    }

    @Override
    protected final void populate(final ScreenManager screenManager, final GameScreen screen, final MirageClient game) {

        // Each of these events only re-runs resize at the current size, rebuilding the rows and
        // action panel from the model. The float size is truncated to int.
        screenManager.addFactory(FriendListChangedEvent.class, (UiEventListener<FriendListChangedEvent>) event -> resize((int) getWidth(), (int) getHeight()));
        screenManager.addFactory(PartyChangedEvent.class, (UiEventListener<PartyChangedEvent>) event -> resize((int) getWidth(), (int) getHeight()));
        screenManager.addFactory(IgnoreListChangedEvent.class, (UiEventListener<IgnoreListChangedEvent>) event -> resize((int) getWidth(), (int) getHeight()));
        screenManager.addFactory(OnlineStatusChangedEvent.class, (UiEventListener<OnlineStatusChangedEvent>) event -> resize((int) getWidth(), (int) getHeight()));
        screenManager.addFactory(PooledEntityRecord.class, (UiEventListener<PooledEntityRecord>) event -> resize((int) getWidth(), (int) getHeight()));
        screenManager.addFactory(PooledPairRecord.class, (UiEventListener<PooledPairRecord>) event -> resize((int) getWidth(), (int) getHeight()));
        screenManager.addFactory(PlayerListChangedEvent.class, (UiEventListener<PlayerListChangedEvent>) event -> resize((int) getWidth(), (int) getHeight()));

        // Events for any other player are ignored, so a reply meant for another player cannot
        // re-enable this menu's button.
        screenManager.addFactory(FriendAddedEvent.class, (UiEventListener<FriendAddedEvent>) event -> {

            if (model.getId() != event.getFriend().getId()) {

                return;
            }

            actionPanel.getWhisperButton().setDisabled(false);

            model.setOnline(true);

            actionPanel.updateWhisperButton(model.isOnline());
        });

        screenManager.addFactory(FriendRemovedEvent.class, (UiEventListener<FriendRemovedEvent>) event -> {

            if (model.getId() != event.getPlayerId()) {

                return;
            }

            actionPanel.getWhisperButton().setDisabled(false);

            model.setOnline(false);

            actionPanel.updateWhisperButton(model.isOnline());
        });
    }

    public PlayerContextMenu(final Stage stage,
                             final GameScreen screen,
                             final MirageClient game) {
        super(stage, screen, game);
        this.model = new PlayerDetailsModel();
    }

    /**
     * Sends the model's current id, name and class. The request and its response are what
     * open(PlayerDetails, PlayerDetailsResponse) reads.
     */
    private void requestDetails() {

        final ServerConnection connection;

        (connection = game.getConnection())
                .send((Packet) connection
                        .create(PlayerDetails.class)
                        .create(model.getId(),
                                model.getName(),
                                model.getClassType()
                        )
                );
    }

    /**
     * Resolves the screen to return to from its class, then delegates.
     */
    public final <T extends ScreenTable> void open(final int id,
                                             final String name,
                                             final CharacterClass characterClass,
                                             final Class<T> type) {

        open(id, name, characterClass, screen.getScreen(type));
    }

    /**
     * Only the identity and the return screen are set here. Level, online state, privileges and
     * the rest keep the previous player's values until the response reaches open(request,
     * response).
     */
    public final void open(final int id,
                     final String name,
                     final CharacterClass characterClass,
                     final PopupScreen callback) {

        model.setId(id);
        model.setName(name);
        model.setClassType(characterClass);
        model.setCallback(callback);

        screen.getScreen(ModerationDialog.class).setPlayer(id, name, characterClass, this);
        requestDetails();
    }

    /**
     * Id and name come from the request; everything else comes from the response. The widgets
     * below read the model, so the model is filled first.
     */
    public final void open(final PlayerDetails request,
                     final PlayerDetailsResponse response) {

        model.setId(request.getPlayerId());
        model.setName(request.getPlayerName());
        model.setClassType(response.getCharacterClass());
        model.setLevel(response.getRank());
        model.setOnline(response.isOnline());
        model.setSupporter(response.isSupporter());
        model.setPrivileges(response.getPrivileges());
        model.setLocation(response.getLocation());
        model.setIgnored(response.isIgnored());
        model.setLastKnownIp(response.getLastKnownIp());

        details.update(model.getName(), model.getClassType(), model.getLevel(), model.isIgnored(), model.getPrivileges());

        mapChatRow.update(model.getId(), model.getSkullRow());

        skullRow.update(model.getIcons());

        actionPanel.updateWhisperButton(model.isOnline());

        actionPanel.setFriendState(game.getFriendList().isFriend(model.getId()));

        levelLabel.setText(bundle.get("level") + " " + response.getLevel());

        final Appearance appearance = response.getAppearance();

        // Sprites and colours pair by index. The base and overlay sprites are drawn in white, and
        // the two tinted sprites take the parsed tints, so both arrays must keep the same order.
        avatar.loadSprites(new int[]{
                appearance.baseSprite,
                appearance.firstTintedSprite,
                appearance.overlaySprite,
                appearance.secondTintedSprite

        }, new Color[]{
                Color.WHITE,
                ColorUtils.getOrParseColor(appearance.firstTint),
                Color.WHITE,
                ColorUtils.getOrParseColor(appearance.secondTint)
        });

        screen.getScreen(ModerationDialog.class).update(response);

        // Compares enum ordinals, so this depends on AdminPrivilege's declaration order. Any rank
        // declared at or after COMMUNITY_MODERATOR sees the button, and reordering the enum
        // changes who does.
        moderateButton.setVisible(game.getLocalPlayer().getPrivileges().ordinal() >= AdminPrivilege.COMMUNITY_MODERATOR.ordinal());
    }

    @Override
    protected final void attachToStage(final Stage stage) {

    }

    /**
     * Escape returns to the callback screen. Other keys return false so they stay unhandled here.
     */
    @Override
    public final boolean padLabel(final int keyCode) {

        switch (keyCode) {

            case Input.Keys.ESCAPE:
                isAndroid();
                return true;
        }
        return false;
    }

    /**
     * Rebuilds the content table from scratch on every call, so rows shown earlier never pile up.
     * The event handlers in populate call this to refresh the menu, so layout and action state
     * must stay derivable from the model alone.
     */
    @Override
    public final void resize(final int width, final int height) {

        content.clear();

        content.add(details).row();

        if (!model.getSkullRow().isEmpty()) {

            content.add(mapChatRow).padTop(5f).row();
        }

        content.add(avatar).size(100.0f).padTop(5f).row();
        content.add(levelLabel).padTop(5f).row();

        if (model.getIcons().isEnabled()) {

            content.add(skullRow).padTop(5f).row();
        }

        // No actions are offered when viewing the local player
        if (model.getId() == game.getLocalPlayer().getId()) {

            return;
        }

        // height > width is passed as the portrait flag; for example, 720x1280 gives true and
        // 1280x720 gives false.
        actionPanel.populate(game, model.getId(), model.getX(), model.isOnline(), model.getLevel(), height > width);

        content.add(actionPanel).padTop(10f);
    }

    /**
     * Closing means showing the screen stored by open, not just hiding this popup.
     */
    @Override
    public final void isAndroid() {

        screen.show(model.getCallback());
    }
}
