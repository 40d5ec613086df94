/*
 * Shows a panel of details and actions for one other player, reusing a single PlayerDetailsModel
 * each time it is opened. The open methods taking an id, name and class store them, along with the
 * screen to return to, and send a player-details request. The open overload taking that request
 * and its response fills the model, rows, avatar and level label from the response. resize clears
 * the content table and rebuilds it from the model, and the four pooled party events registered in
 * populate just run it again at the current size. Button listeners read the model only when
 * clicked, and several of them send a request through the game's service objects.
 */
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
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.ui.component.LayeredSprite;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.component.widget.panel.TopBorderPanel;
import uk.co.solrotix.mirage.client.ui.events.EventHandler;
import uk.co.solrotix.mirage.client.ui.events.game.selection.TargetHolder;
import uk.co.solrotix.mirage.client.ui.events.game.selection.IndexEvent;
import uk.co.solrotix.mirage.client.ui.events.pooled.party.PooledStatusRecord;
import uk.co.solrotix.mirage.client.ui.events.pooled.party.PooledSetRecord;
import uk.co.solrotix.mirage.client.ui.events.pooled.party.PooledEntityRecord;
import uk.co.solrotix.mirage.client.ui.events.pooled.party.PooledPairRecord;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.actionbar.MessageDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.PlayerActionsScreen;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.client.ui.screen.tables.hud.impl.HudTable;
import uk.co.solrotix.mirage.client.ui.party.InvitePanel;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.trade.TradeDialog;
import uk.co.solrotix.mirage.shared.components.AppearanceState;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.model.party.PartyInvitation;
import uk.co.solrotix.mirage.shared.request.RejectPartyInvitationRequest;
import uk.co.solrotix.mirage.shared.request.RemovePlayerFromPartyRequest;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.playerdetails.GetPlayerDetailsCallback;
import uk.co.solrotix.mirage.shared.protocol.actions.callbacks.playerdetails.GetPlayerDetailsResponse;
import uk.co.solrotix.mirage.shared.protocol.game.bank.friend2.AddFriendByIdCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.friend.RemoveFriendCallback;
import uk.co.solrotix.mirage.client.ui.chat.ChatPanel;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.widget.MapChatRow;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.widget.PlayerActionPanel;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.widget.PlayerDetailsModel;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.widget.PlayerDetailsRow;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.widget.SkullRow;
import uk.co.solrotix.mirage.shared.protocol.game.bank.party.AcceptPartyInviteCallback;
import uk.co.solrotix.mirage.shared.protocol.messages.requests.inittrade.InitiateTradeCallback;
import uk.co.solrotix.mirage.shared.game.AdminPrivilege;
import uk.co.solrotix.mirage.shared.game.CharacterClass;

public class PlayerContextMenu extends ScreenTable {

    /**
     * The one model instance is overwritten by each open call. Fields not set by the
     * three-argument open keep the previous player's values until the response overload of open
     * runs.
     */
    private final PlayerDetailsModel model;

    private LayeredSprite avatar;
    /**
     * Cleared and rebuilt on every resize, so rows are added or left out according to the current
     * model.
     */
    private Table content;
    private Label levelLabel;

    private PlayerDetailsRow details;
    private MapChatRow mapChatRow;
    private SkullRow skullRow;
    private PlayerActionPanel actionPanel;

    /**
     * Kept as a field because the response overload of open sets its visibility from the local
     * player's admin privilege.
     */
    private SizedButton moderateButton;

    @Override
    protected final void initialize(final Stage stage, final Skin skin, final GameScreen screen, final I18NBundle bundle, final GameAssets gameAssets, final MirageClient game) {

        details = new PlayerDetailsRow(game, skin, bundle);
        mapChatRow = new MapChatRow(game, gameAssets, skin);
        skullRow = new SkullRow(gameAssets, skin, bundle);
        actionPanel = new PlayerActionPanel(skin, bundle);

        content = new Table(skin);
        content.setBackground("translucent-pane");
        content.pad(10f);

        avatar = new LayeredSprite(game);
        // Shows the loading text until the response overload of open replaces it with the level.
        levelLabel = new Label(bundle.get("loading_dots"), skin);
        levelLabel.setColor(Color.YELLOW);

        actionPanel.getTradeButton().addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent event, final Actor actor) {

                // An id of -1 means no player has been loaded, so the click does nothing.
                if (model.getId() == -1) {
                    return;
                }
                final Entity entity;

                // A null entity means the client holds no creature for this id, which gets the
                // same "stand closer" message as being out of range.
                if ((entity = game.getClientEngine().getPlayerManager().getCreatureEntity(model.getId())) == null) {

                    screen.showPage(screen.getTable(MessageDialog.class).showMessage(
                            bundle.get("trade"),
                            bundle.get("you_must_be_stood_closer_to_trade"),
                            PlayerContextMenu.this
                    ));
                    return;
                }

                final Entity player = game.getClientEngine().getPlayerEntity();

                final ComponentMappers mappers;

                // Trading is only allowed within 4 tiles of the other player
                if (!(mappers = game.getComponentMappers()).gridPositions.get(player).isNear(mappers.gridPositions.get(entity), 4)) {

                    screen.showPage(screen.getTable(MessageDialog.class).showMessage(
                            bundle.get("trade"),
                            bundle.get("you_must_be_stood_closer_to_trade"),
                            PlayerContextMenu.this
                    ));
                    return;
                }

                final TradeDialog tradeScreen;

                (tradeScreen = screen.getTable(TradeDialog.class)).showTradeRequest(entity);

                screen.showPage(tradeScreen);

                game.send(game.getService(InitiateTradeCallback.class)
                        .setTargetEntityId(model.getId())
                );
            }
        });

        actionPanel.getInviteButton().addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent event, final Actor actor) {

                // On desktop the chat input of the table registered as HotkeyScreen is hidden
                // before the invite panel takes focus. The cast requires that table to be a
                // HudTable.
                if (Application.ApplicationType.Desktop == game.getPlatformType()) {

                    final HudTable chatWindow;

                    (chatWindow = (HudTable) screen.getTable(HotkeyScreen.class))
                            .hideChatInput();
                }

                final InvitePanel dialog;

                (dialog = screen.getTable(InvitePanel.class))
                        .setPlayer(model.getId(), model.getName(), model.getClassType(), model.getPrivileges());

                // The player id is also stored, boxed, as the panel's context.
                dialog.setContext(Integer.valueOf(model.getId()));

                screen.showPage(dialog);
                dialog.focus();
            }
        });

        actionPanel.getFriendButton().addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent event, final Actor actor) {

                // The button stays disabled until populate's TargetHolder or IndexEvent handler
                // sees a matching id and re-enables it, so a second click cannot be sent while the
                // first is pending.
                actionPanel.getFriendButton().setDisabled(true);

                // The current friend flag chooses between removing and adding by id. The flag only
                // changes later, through those event handlers or a new details response.
                if (model.isFriend()) {

                    game.send(game.getService(RemoveFriendCallback.class).setFriendToRemoveId(model.getId()));

                } else {

                    game.send(game.getService(AddFriendByIdCallback.class).setHeroId(model.getId()));
                }
            }
        });

        actionPanel.getIgnoreButton().addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent event, final Actor actor) {

                // The button state is read back from the ignore list after toggling rather than
                // assumed from the branch taken.
                if (game.getSettings().isIgnoredPlayer(model.getId())) {

                    game.getSettings().unignorePlayer(model.getId());

                } else {

                    game.getSettings().ignorePlayer(model.getId());
                }

                actionPanel.setIgnoreState(game.getSettings().isIgnoredPlayer(model.getId()));
            }
        });

        actionPanel.getWhisperButton().addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent event, final Actor actor) {

                // The whisper conversation is opened before it is selected, and then the chat
                // panel is shown.
                final ChatPanel chat = screen.getTable(ChatPanel.class);
                chat.openWhisper(model.getId(), model.getName(), model.getClassType(), model.getPrivileges());
                chat.selectWhisper(model.getId());
                screen.showPage(chat);
            }
        });

        actionPanel.getRevokeButton().addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent event, final Actor actor) {

                final PartyInvitation party;

                // Only an invite this client has sent to the shown player can be revoked. Without
                // one, nothing is sent.
                if ((party = game.getPartyManager().getSentInvites().get(model.getId())) == null) {

                    return;
                }

                game.send(game.getService(RejectPartyInvitationRequest.class).setIds(party.getPartyId(), model.getId()));
            }
        });

        actionPanel.getJoinButton().addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent event, final Actor actor) {

                final PartyInvitation party;

                // With no received invite from this player there is nothing to accept, so the
                // details are requested again instead.
                if ((party = game.getPartyManager().getReceivedInvite(model.getId())) == null) {

                    requestDetails();
                    return;
                }

                game.send(game.getService(AcceptPartyInviteCallback.class).setPartyId(party.getPartyId()));
            }
        });

        actionPanel.getKickButton().addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent event, final Actor actor) {

                // Sent with only the shown player's id and no local check of party membership.
                game.send(game.getService(RemovePlayerFromPartyRequest.class).withHeroId(model.getId()));
            }
        });

        final SizedButton closeButton;

        (closeButton = new SizedButton(bundle.get("close"), skin)).addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent event, final Actor actor) {
                // Close goes back to the screen stored as the model's callback.
                backPressed();
            }
        });

        moderateButton = new SizedButton(bundle.get("moderate"), skin);

        moderateButton.addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent event, final Actor actor) {

                // Moderation actions live on the separate PlayerActionsScreen, which open has
                // already given the same player.
                screen.showPage(PlayerActionsScreen.class);
            }
        });

        final Table table;

        // Bottom bar, with close on the left and moderate on the right, spanning the full width
        // below the content.
        table = new TopBorderPanel(skin);

        table.add(closeButton).expandX().left();
        table.add(moderateButton).expandX().right();

        setBackground("translucent-pane-borderless");

        // Content takes the first row and may expand. The button bar takes the second row and
        // fills the width.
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

        // Each of these four pooled events rebuilds the content at the current width and height,
        // truncated to int.
        screenManager.showScreen(PooledSetRecord.class, (EventHandler<PooledSetRecord>) event -> resize((int) getWidth(), (int) getHeight()));
        screenManager.showScreen(PooledStatusRecord.class, (EventHandler<PooledStatusRecord>) event -> resize((int) getWidth(), (int) getHeight()));
        screenManager.showScreen(PooledEntityRecord.class, (EventHandler<PooledEntityRecord>) event -> resize((int) getWidth(), (int) getHeight()));
        screenManager.showScreen(PooledPairRecord.class, (EventHandler<PooledPairRecord>) event -> resize((int) getWidth(), (int) getHeight()));

        screenManager.showScreen(TargetHolder.class, (EventHandler<TargetHolder>) event -> {

            // Only an event for the player currently shown changes the panel. Here the friend flag
            // becomes true and the button is enabled again.
            if (model.getId() != event.getTarget().getPlaceId()) {

                return;
            }

            actionPanel.getFriendButton().setDisabled(false);

            model.setFriend(true);

            actionPanel.setFriendState(model.isFriend());
        });

        screenManager.showScreen(IndexEvent.class, (EventHandler<IndexEvent>) event -> {

            // Same pattern as the handler above, but the friend flag is cleared instead.
            if (model.getId() != event.getIndex()) {

                return;
            }

            actionPanel.getFriendButton().setDisabled(false);

            model.setFriend(false);

            actionPanel.setFriendState(model.isFriend());
        });
    }

    public PlayerContextMenu(final Stage stage,
                             final GameScreen screen,
                             final MirageClient game) {
        super(stage, screen, game);
        // The model is created here. The listeners built in initialize read it only at click time,
        // so they always act on the player most recently opened.
        this.model = new PlayerDetailsModel();
    }

    /**
     * Sends a details request for the model's current id, name and class through the game
     * connection, cast to Action for sending.
     */
    private void requestDetails() {

        final ServerConnection connection;

        (connection = game.getConnection())
                .send((Action) connection
                        .get(GetPlayerDetailsCallback.class)
                        .withTarget(model.getId(),
                                model.getName(),
                                model.getClassType()
                        )
                );
    }

    public final <T extends ScreenTable> void open(final int id,
                                             final String name,
                                             final CharacterClass characterClass,
                                             final Class<T> type) {

        // Resolves the table to return to from its class, then delegates to the overload that
        // takes a ScreenTable.
        open(id, name, characterClass, resizeListener.getTable(type));
    }

    public final void open(final int id,
                     final String name,
                     final CharacterClass characterClass,
                     final ScreenTable callback) {

        // Only identity and the return screen are set here. The remaining model fields are filled
        // by the response overload, so the level label keeps its old text until then.
        model.setId(id);
        model.setName(name);
        model.setClassType(characterClass);
        model.setCallback(callback);

        // The moderation screen is given this player and this menu before the details request goes
        // out.
        resizeListener.getTable(PlayerActionsScreen.class).setPlayer(id, name, characterClass, this);
        requestDetails();
    }

    public final void open(final GetPlayerDetailsCallback request,
                     final GetPlayerDetailsResponse response) {

        // The id and name come from the original request, while every other field comes from the
        // response.
        model.setId(request.getTargetEntityId());
        model.setName(request.getTargetName());
        model.setClassType(response.getVocation());
        model.setLevel(response.getLevel());
        model.setOnline(response.isOnline());
        model.setSupporter(response.isSupporter());
        model.setPrivileges(response.getPrivileges());
        model.setLocation(response.getLocation());
        model.setIgnored(response.isIgnored());
        model.setLastKnownIp(response.getLastKnownIp());
        model.setOnMap(response.isOnMap());
        model.setFriend(response.isFriend());
        model.setPvpSkullStatus(response.getPvpStatus());

        // Rows are updated in place. This method does not call resize, so rows that are added or
        // removed only change when resize next runs.
        details.update(model.getName(), model.getClassType(), model.isOnline(), model.isSupporter(), model.getPrivileges());

        mapChatRow.setEntry(model.getId(), model.getLocation());

        skullRow.setSkull(model.getPvpSkullStatus());

        actionPanel.updateWhisperButton(model.isOnline());

        actionPanel.setFriendState(response.isFriend());

        // For a response level of 12, the label reads the bundle's "level" string, a space, then
        // 12.
        levelLabel.setText(settings.get("level") + " " + response.getLevel());

        final AppearanceState appearance = response.getCreatureAppearanceComp();

        // Sprite ids and colours are paired by index. The second and fourth layers are tinted with
        // the appearance's primary and tertiary colours, and the first and third stay white.
        avatar.loadSprites(new int[]{
                appearance.layer,
                appearance.templateId,
                appearance.x,
                appearance.y

        }, new Color[]{
                Color.WHITE,
                ComparatorUtils.getOrParseColor(appearance.primaryColor),
                Color.WHITE,
                ComparatorUtils.getOrParseColor(appearance.tertiaryColor)
        });

        resizeListener.getTable(PlayerActionsScreen.class).updateDetails(response);

        // Compares enum ordinals, so this requires privileges to be declared from lowest to
        // highest. Community moderator and every later constant see the button.
        moderateButton.setVisible(game.getPlayerData().getAdminPrivileges().ordinal() >= AdminPrivilege.COMMUNITY_MODERATOR.ordinal());
    }

    @Override
    protected final void attachToStage(final Stage stage) {

    }

    @Override
    public final boolean keyDown(final int keyCode) {

        switch (keyCode) {

            // Escape acts like the close button and consumes the key. Any other key returns false
            // and is left to other handlers.
            case Input.Keys.ESCAPE:
                backPressed();
                return true;
        }
        return false;
    }

    @Override
    public final void resize(final int width, final int height) {

        // Clearing first lets the rows be added again in order without leaving stale cells behind.
        content.clear();

        content.add(details).row();

        // The map and chat row appears only when the location is non-empty. getLocation must not
        // return null here.
        if (!model.getLocation().isEmpty()) {

            content.add(mapChatRow).padTop(5f).row();
        }

        content.add(avatar).size(100.0f).padTop(5f).row();
        content.add(levelLabel).padTop(5f).row();

        // The skull row is added only when the PvP status reports itself enabled.
        if (model.getPvpSkullStatus().isEnabled()) {

            content.add(skullRow).padTop(5f).row();
        }

        // No actions are offered when viewing the local player
        if (model.getId() == game.getPlayerData().getHeroId()) {

            return;
        }

        // The last argument is true only when the height exceeds the width; for example, 720 wide
        // by 1280 high gives true.
        actionPanel.populate(game, model.getId(), model.isOnMap(), model.isFriend(), model.isOnline(), height > width);

        content.add(actionPanel).padTop(10f);
    }

    @Override
    public final void backPressed() {

        // Returns to the table stored by whichever open call last ran.
        resizeListener.showPage(model.getCallback());
    }
}
