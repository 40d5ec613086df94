package uk.co.solrotix.mirage.client.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.I18NBundle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.chat.ChatPanel;
import uk.co.solrotix.mirage.client.ui.screen.game.shop.SellScreen;
import uk.co.solrotix.mirage.client.ui.screen.game.shop.ShopScreen;
import uk.co.solrotix.mirage.client.ui.screen.tables.hud.impl.HudTable;
import uk.co.solrotix.mirage.client.ui.party.InvitePanel;
import uk.co.solrotix.mirage.client.ui.chat.PlayerNameTable;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.playerinfo.PlayerContextMenu;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.trade.TradeDialog;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.trade.TradeWindow;
import uk.co.solrotix.mirage.shared.command.CreatureChatMessageCommand;
import uk.co.solrotix.mirage.shared.command.EnteredRealmCommand;
import uk.co.solrotix.mirage.shared.command.PlayerInvitedToPartyCommand;
import uk.co.solrotix.mirage.shared.command.CreatureLeftMapCommand;
import uk.co.solrotix.mirage.client.ui.account.ChangeEmailDialog;
import uk.co.solrotix.mirage.client.ui.account.MainMenuPanel;
import uk.co.solrotix.mirage.shared.command.PlayerTradeRequestCommand;
import uk.co.solrotix.mirage.shared.command.PlayerTradeOfferCommand;
import uk.co.solrotix.mirage.shared.request.PlayerTradeOfferRequest;
import uk.co.solrotix.mirage.shared.protocol.game.bank.shop.SellItemCallback;
import uk.co.solrotix.mirage.client.ui.party.confirm.TradeAmountDialog;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ChatToggleButton;
import uk.co.solrotix.mirage.shared.protocol.game.bank.party.AcceptPartyInviteCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.shopdata.GetShopDataCallback;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.login.LoginCallback;
import uk.co.solrotix.mirage.shared.protocol.messages.requests.inittrade.InitiateTradeCallback;
import uk.co.solrotix.mirage.shared.request.EnterRealmRequest;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.getAccount.GetAccountCallback;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.getAccount.GetAccountResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import gameserver.GameServerStandIn;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.client.engine.ecs.components.InteractableComponent;
import uk.co.solrotix.mirage.client.input.movement.KeyboardMovementSystem;
import uk.co.solrotix.mirage.client.ui.actionbar.DeathDialog;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.shared.components.CharacterComponent;
import uk.co.solrotix.mirage.shared.protocol.game.bank.settarget.SetTargetCallback;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.desktop.DesktopGameStarter;
import uk.co.solrotix.mirage.client.login.handlers.VersionCheckResultHandler;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.settings.CameraZoom;
import uk.co.solrotix.mirage.client.settings.Language;
import uk.co.solrotix.mirage.client.ui.account.SettingsPage;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.component.button.LanguageRow;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemSlotButton;
import uk.co.solrotix.mirage.client.ui.component.cooldown.spellbook.SpellButton;
import uk.co.solrotix.mirage.client.ui.component.itemflow.ItemFlowLayout;
import uk.co.solrotix.mirage.client.ui.deletehero.CharacterSelectScreen;
import uk.co.solrotix.mirage.client.ui.deletehero.Dialog;
import uk.co.solrotix.mirage.client.ui.deletehero.LanguageSelectScreen;
import uk.co.solrotix.mirage.client.ui.deletehero.LoginScreen;
import uk.co.solrotix.mirage.client.ui.deletehero.MessageScreen;
import uk.co.solrotix.mirage.client.ui.deletehero.TitleScreen;
import uk.co.solrotix.mirage.client.ui.deletehero.UpdateDialog;
import uk.co.solrotix.mirage.client.ui.dialog.deletehero.account.AccountRecoveryScreen;
import uk.co.solrotix.mirage.client.ui.screens.hero.naming.NameHeroDialog;
import uk.co.solrotix.mirage.shared.game.AdminPrivilege;
import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.game.ChatChannel;
import uk.co.solrotix.mirage.shared.game.Gender;
import uk.co.solrotix.mirage.shared.game.StorageLocation;
import uk.co.solrotix.mirage.shared.game.items.EquipSlot;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.game.bank.equipitem.EquipItemCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.handshake.HandshakeCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.handshake.HandshakeResponse;
import uk.co.solrotix.mirage.shared.protocol.game.bank.hero.CreateHeroCallback;
import uk.co.solrotix.mirage.shared.protocol.model.party.PartyMember;
import uk.co.solrotix.mirage.shared.protocol.messages.api.createaccount.CreateAccountCallback;
import uk.co.solrotix.mirage.shared.util.hash.Md5Hash;

/**
 * The desktop client, started as the program starts it, against the game-server stand-in: the front-end pages in the
 * order a player meets them, then entering the world and the side bar. One client for all: it starts once per process.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ServerConnectionTest {

    private static MirageClient client;
    private static GameServerStandIn server;
    private static Thread launcher;
    private static SideBar sideBar;

    @BeforeAll
    static void registerAndCreateAHero() throws Exception {
        launcher = new Thread(DesktopGameStarter::launch, "client");
        launcher.start();
        client = await(() -> Gdx.app != null && Gdx.app.getApplicationListener() instanceof MirageClient game
                && game.getUiScreen() != null ? game : null);
        // the stand-in listens where meta.json points the client
        server = new GameServerStandIn(client.getMetaConfig().getInteger("p")).start();
        await(() -> page(TitleScreen.class));
        // as the register page does; a successful registration logs in and lists the account's heroes
        onRender(() -> {
            ServerConnection connection = client.getConnection();
            connection.setInitialAction(client.getService(CreateAccountCallback.class)
                    .withDetails("tester@example.com", Md5Hash.md5("secret123"), client.getDesktopAdapter().getKey()));
            new Thread(connection).start();
            return null;
        });
        CharacterSelectScreen empty = await(() -> page(CharacterSelectScreen.class));
        // as the hero name page does; the new hero comes back in a fresh hero list
        onRender(() -> {
            client.send(client.getService(CreateHeroCallback.class).setHero("Lockedone", CharacterClass.KNIGHT, Gender.MALE));
            return null;
        });
        await(() -> page(CharacterSelectScreen.class) != empty ? page(CharacterSelectScreen.class) : null);
    }

    @AfterAll
    static void stop() throws Exception {
        onRender(() -> {
            client.getConnection().disconnect();
            Gdx.app.exit();
            return null;
        });
        launcher.join(20_000);
        server.close();
        // the client ends its process on any uncaught exception; other tests run in this JVM
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    @Order(0)
    void theLoginPageRefilledAfterAlreadyOnlineLogsInOnceTheHeroLeaves() throws Exception {
        // the account's hero enters the world from a second connection
        Player other = new Player("tester@example.com", "Lockedone");
        await(() -> other.heard(EnteredRealmCommand.class, entered -> true));
        onRender(() -> {
            page(CharacterSelectScreen.class).proceed();
            return button(set(new LoginScreen("tester@example.com", "secret123", true, client)), "connect").fire(new ChangeEvent());
        });
        MessageScreen online = await(() -> page(MessageScreen.class));
        assertTrue(onRender(() -> shows(online, text("account_is_already_online"))));
        other.socket.close();
        onRender(() -> {
            online.proceed();
            return button(page(LoginScreen.class), "connect").fire(new ChangeEvent());
        });
        assertTrue(await(() -> page(CharacterSelectScreen.class) != null ? Boolean.TRUE : page(MessageScreen.class) != null ? Boolean.FALSE : null));
    }

    @Test
    @Order(1)
    void theNamingPageRenamesTheHero() throws Exception {
        int heroId = onRender(() -> find(page(CharacterSelectScreen.class), ItemSlotButton.class).getItem().getCharacterId());
        onRender(() -> type(set(new NameHeroDialog(heroId, client)), "Renamed\r"));
        assertEquals("Renamed", await(() -> page(CharacterSelectScreen.class) == null ? null
                : find(page(CharacterSelectScreen.class), ItemSlotButton.class).getItem().getName()));
    }

    @Test
    @Order(2)
    void enterRealmOnTheTitlePageLogsInWithTheRememberedKey() throws Exception {
        CharacterSelectScreen before = onRender(() -> page(CharacterSelectScreen.class));
        onRender(() -> {
            before.proceed();
            page(LoginScreen.class).proceed();
            return page(TitleScreen.class).onKeyTyped('\r');
        });
        CharacterSelectScreen after = await(() -> page(CharacterSelectScreen.class) != before ? page(CharacterSelectScreen.class) : null);
        onRender(() -> {
            after.proceed();
            return null;
        });
    }

    @Test
    @Order(3)
    void aChosenLanguageIsLoadedAndKept() throws Exception {
        for (Language language : new Language[] {Language.GERMAN, Language.ENGLISH}) {
            onRender(() -> {
                for (LanguageRow row : all(set(new LanguageSelectScreen(client)), LanguageRow.class)) {
                    if (row.getLocale().getLanguage().equals(language.resolveLanguage())) row.fire(new ChangeEvent());
                }
                return null;
            });
            assertEquals(language, onRender(() -> page(TitleScreen.class) != null ? client.getSettings().getLocale() : null));
        }
    }

    @Test
    @Order(4)
    void recoveryOfAnUnknownEmailIsRefused() throws Exception {
        onRender(() -> type(set(new AccountRecoveryScreen(client)), "nobody@example.com\r"));
        assertTrue(await(() -> page(MessageScreen.class) != null && shows(page(MessageScreen.class), text("unknown_email")) ? true : null));
    }

    @Test
    @Order(5)
    void aNewerVersionOnTheServerAsksForTheUpdate() throws Exception {
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        ActionOutputStream out = new ActionOutputStream(reply);
        out.writeByte(HandshakeResponse.HandshakeResponseCode.NEW_VERSION_AVAILABLE.ordinal());
        out.writeLong(1700000000000L);
        HandshakeResponse response = new HandshakeResponse();
        response.readBody(new ActionInputStream(new ByteArrayInputStream(reply.toByteArray()), null));
        onRender(() -> {
            new VersionCheckResultHandler(client).process(new HandshakeCallback(), response, client, client.getConnection());
            return null;
        });
        assertTrue(onRender(() -> shows(page(UpdateDialog.class), text("your_client_is_out_of_date"))));
        onRender(() -> page(UpdateDialog.class).onKeyTyped('\r'));
        assertTrue(onRender(() -> page(TitleScreen.class) != null));
    }

    @Test
    @Order(6)
    void entersTheWorldAsTheChosenHero() throws Exception {
        onRender(() -> page(TitleScreen.class).onKeyTyped('\r'));
        CharacterSelectScreen heroes = await(() -> page(CharacterSelectScreen.class));
        onRender(() -> button(heroes, "enter_realm").fire(new ChangeEvent()));
        ClientEngine engine = await(() -> client.getScreen() == client.getGameScreen() && client.getClientEngine() != null
                && client.getClientEngine().getPlayerEntity() != null ? client.getClientEngine() : null);
        assertEquals("Renamed", client.getPlayerData().getName());
        assertSame(engine.getPlayerManager().getCreatureEntity(client.getPlayerData().getHeroId()), onRender(engine::getPlayerEntity));
        sideBar = onRender(() -> client.getGameScreen().getTable(SideBar.class));
    }

    @Test
    @Order(7)
    void theInventoryTabShowsTheCarriedItemsEachTimeItOpens() throws Exception {
        for (int open = 0; open < 2; open++) {
            onRender(() -> {
                client.getGameScreen().showPage(sideBar);
                return sideBar.keyDown(Keys.I) && sideBar.keyDown(Keys.I);
            });
            int shown = onRender(() -> {
                client.getGameScreen().showPage(sideBar);
                return ((Group) find(sideBar, ItemFlowLayout.class)).getChildren().size;
            });
            assertTrue(shown > 0);
            assertEquals(onRender(() -> sideBar.getInventoryPanel().getItems().size), shown);
        }
    }

    @Test
    @Order(8)
    void anEquippedItemLeavesTheInventoryForItsSlot() throws Exception {
        InventoryItem shield = onRender(() -> {
            for (InventoryItem item : sideBar.getInventoryPanel().getItems()) {
                if (item.getBlueprintProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE) == EquipSlot.LEFT_HAND) return item;
            }
            return null;
        });
        ArrayList<InventoryItem> displaced = new ArrayList<>();
        displaced.add(null);
        // another item, chosen in the inventory, keeps its summary when the shield leaves
        InventoryItem chosen = onRender(() -> {
            for (ItemThumbButton slot : all(sideBar.getInventoryPanel(), ItemThumbButton.class)) {
                if (slot.getItem() != null && slot.getItem() != shield) {
                    slot.fire(new ChangeEvent());
                    break;
                }
            }
            client.send(client.getService(EquipItemCallback.class).setItemsToEquip(shield, displaced));
            return sideBar.getInventoryPanel().getInventoryList().getItem();
        });
        await(() -> sideBar.getEquipmentPanel().getInventoryItems().contains(shield, true) ? shield : null);
        assertFalse(onRender(() -> sideBar.getInventoryPanel().getItems().contains(shield, true)));
        assertSame(chosen, onRender(() -> sideBar.getInventoryPanel().getInventoryList().getItem()));
    }

    @Test
    @Order(9)
    void choosingAnEmptySpellHotkeyOpensTheSpellbook() throws Exception {
        onRender(() -> {
            client.getGameScreen().showPage(sideBar);
            sideBar.getHotkeysButton().fire(new ChangeEvent());
            return find(sideBar, SpellButton.class).fire(new ChangeEvent());
        });
        assertTrue(onRender(() -> sideBar.getHotkeysPanel().hasParent()));
    }

    @Test
    @Order(12)
    void aKnightNextToTheRatItTargetsKillsItForExperienceAndLoot() throws Exception {
        ClientEngine engine = client.getClientEngine();
        ComponentMappers keys = client.getComponentMappers();
        Entity hero = onRender(engine::getPlayerEntity);
        Entity rat = await(() -> creature("Rat"));
        // a knight strikes only from the next tile: walk east up to the rat, a step at a time
        walk(Keys.D, true, onRender(() -> keys.gridPositionMapper.get(rat).tileX) - 1);
        long experience = onRender(() -> keys.progressMapper.get(hero).firstSeen);
        int ratId = onRender(() -> keys.characterMapper.get(rat).spawnId);
        onRender(() -> {
            client.send(client.getService(SetTargetCallback.class).withTarget(ratId, SetTargetCallback.TargetStatus.AGGRESSIVE));
            return null;
        });
        // the rat hits back each round until it falls, leaving a loot pile and experience
        await(() -> keys.progressMapper.get(hero).firstSeen > experience ? hero : null);
        assertTrue(onRender(() -> engine.getEntitiesFor(Family.all(InteractableComponent.class).get()).size() > 0));
    }

    @Test
    @Order(13)
    void aHeroTheTrollKillsRespawnsAtTheTemple() throws Exception {
        ClientEngine engine = client.getClientEngine();
        ComponentMappers keys = client.getComponentMappers();
        Entity troll = await(() -> creature("Troll"));
        // north, then east to the tile diagonally next to the troll, clear of the other creatures
        walk(Keys.W, false, onRender(() -> keys.gridPositionMapper.get(troll).tileY) - 1);
        walk(Keys.D, true, onRender(() -> keys.gridPositionMapper.get(troll).tileX) - 1);
        int trollId = onRender(() -> keys.characterMapper.get(troll).spawnId);
        onRender(() -> {
            client.send(client.getService(SetTargetCallback.class).withTarget(trollId, SetTargetCallback.TargetStatus.AGGRESSIVE));
            return null;
        });
        DeathDialog death = await(() -> client.getGameScreen().isCurrentPage(DeathDialog.class) ? client.getGameScreen().getTable(DeathDialog.class) : null);
        onRender(() -> button(death, "respawn").fire(new ChangeEvent()));
        // back on its feet, away from the troll
        Entity hero = await(() -> !client.getGameScreen().isCurrentPage(DeathDialog.class) && engine.getPlayerEntity() != null
                && keys.gridPositionMapper.get(engine.getPlayerEntity()).tileY < keys.gridPositionMapper.get(troll).tileY - 1 ? engine.getPlayerEntity() : null);
        assertFalse(onRender(() -> keys.deadMapper.has(hero)));
    }

    @Test
    @Order(14)
    void anotherPlayersMenuAsksForATradeThatOpensWhenAccepted() throws Exception {
        Player other = new Player("other@example.com", "Otherone");
        try {
            // the other hero is listed in the map chat: a click on the name asks for the details, and the menu offers a trade
            PlayerNameTable name = await(() -> {
                for (PlayerNameTable row : all(client.getGameScreen().getTable(ChatPanel.class), PlayerNameTable.class)) {
                    if (row.getPlayerName().equals("Otherone")) return row;
                }
                return null;
            });
            onRender(() -> {
                for (EventListener listener : name.getListeners()) if (listener instanceof ClickListener click) click.clicked(new InputEvent(), 0, 0);
                return null;
            });
            PlayerContextMenu menu = await(() -> client.getGameScreen().isCurrentPage(PlayerContextMenu.class) ? client.getGameScreen().getTable(PlayerContextMenu.class) : null);
            TextButton trade = await(() -> button(menu, "trade") != null && button(menu, "trade").isVisible() ? button(menu, "trade") : null);
            onRender(() -> trade.fire(new ChangeEvent()));
            assertTrue(onRender(() -> client.getGameScreen().isCurrentPage(TradeDialog.class)));
            await(() -> other.heard(PlayerTradeRequestCommand.class, asked -> true));
            // the other player asks back, which accepts: the trade window opens
            other.send(new InitiateTradeCallback().setTargetEntityId(client.getPlayerData().getHeroId()));
            await(() -> client.getGameScreen().isCurrentPage(TradeWindow.class) ? true : null);
        } finally {
            other.socket.close();
        }
    }

    @Test
    @Order(15)
    void anInvitedPlayerWhoAcceptsJoinsTheParty() throws Exception {
        Player other = new Player("party@example.com", "Partyone");
        try {
            InvitePanel invite = onRender(() -> client.getGameScreen().getTable(InvitePanel.class));
            onRender(() -> {
                // as the player menu's invite button does
                client.getGameScreen().showPage(invite.setPlayer(0, "Partyone", CharacterClass.MAGE, null));
                return button(invite, "invite").fire(new ChangeEvent());
            });
            PlayerInvitedToPartyCommand invited = await(() -> other.heard(PlayerInvitedToPartyCommand.class, asked -> true));
            other.ask(new AcceptPartyInviteCallback().setPartyId(invited.getPartyInvitation().getPartyId()));
            // the party tab lists the new member, and this hero, the leader, may leave
            Group party = sideBar.getPartyPanel();
            assertTrue(await(() -> {
                boolean listed = false;
                for (Label label : all(party, Label.class)) listed |= "Partyone".contentEquals(label.getText());
                return listed && button(party, "leave") != null ? true : null;
            }));
            // the same member reported joined again is listed once, and the bonus counts it once
            onRender(() -> {
                for (PartyMember member : client.getPartyManager().getMembers().values()) {
                    if ("Partyone".equals(member.getHero().getHeroName())) client.getPartyManager().onPlayerJoinedParty(invited.getPartyInvitation().getPartyId(), member);
                }
                return null;
            });
            assertEquals(1, (long) onRender(() -> all(party, Label.class).stream().filter(label -> "Partyone".contentEquals(label.getText())).count()));
            assertTrue(onRender(() -> shows(party, "5%")));
        } finally {
            other.socket.close();
        }
    }

    @Test
    @Order(16)
    void aLineTypedInAWhisperPanelReachesOnlyThatPlayer() throws Exception {
        Player other = new Player("whisper@example.com", "Whisperone");
        try {
            int otherId = client.getComponentMappers().characterMapper.get(await(() -> creature("Whisperone"))).spawnId;
            onRender(() -> {
                // the whisper tab opens for that player, and a click on it shows its panel
                ChatPanel chat = client.getGameScreen().getTable(ChatPanel.class);
                chat.openWhisper(otherId, "Whisperone", CharacterClass.MAGE, AdminPrivilege.PLAYER);
                chat.getButtonGroup().getSelected().fire(new ChangeEvent());
                HudTable hud = (HudTable) client.getGameScreen().getTable(HotkeyScreen.class);
                hud.showChatInput();
                find(hud, TextField.class).setText("psst");
                hud.sendChatMessage();
                return null;
            });
            CreatureChatMessageCommand heard = await(() -> other.heard(CreatureChatMessageCommand.class, said -> "psst".equals(said.getMessage())));
            assertEquals(ChatChannel.WHISPER_CHAT, heard.getChatChannel());
        } finally {
            other.socket.close();
        }
    }

    @Test
    @Order(17)
    void theShopsSellTabListsTheCarriedItems() throws Exception {
        int merchant = client.getComponentMappers().characterMapper.get(await(() -> creature("Merchant"))).spawnId;
        // as a tap on the merchant does, from the temple tile four steps away
        onRender(() -> {
            client.getGameScreen().showPage(client.getGameScreen().getTable(WaitDialog.class).showMessage("Merchant", client.getGameScreen().getTable(HotkeyScreen.class)));
            client.send(client.getService(GetShopDataCallback.class).configure(merchant, "Merchant"));
            return null;
        });
        ShopScreen shop = await(() -> client.getGameScreen().isCurrentPage(ShopScreen.class) ? client.getGameScreen().getTable(ShopScreen.class) : null);
        onRender(() -> button(shop, "sell").fire(new ChangeEvent()));
        SellScreen sell = await(() -> client.getGameScreen().isCurrentPage(SellScreen.class) ? client.getGameScreen().getTable(SellScreen.class) : null);
        int carried = onRender(() -> sideBar.getInventoryPanel().getItems().size);
        assertTrue(carried > 0);
        assertEquals(carried, (int) onRender(() -> find(sell, ItemFlowLayout.class).getChildren().size));
    }

    @Test
    @Order(20)
    void aSaleLeavesWhatIsLeftOfAStackAndAStackSoldWholeGoes() throws Exception {
        int merchant = client.getComponentMappers().characterMapper.get(await(() -> creature("Merchant"))).spawnId;
        List<InventoryItem> stacks = onRender(() -> {
            List<InventoryItem> found = new ArrayList<>();
            for (InventoryItem item : sideBar.getInventoryPanel().getItems()) if (item.isStackable() && item.getQuantity() > 2) found.add(item);
            return found;
        });
        // as the sell dialog does: one of the first stack, then all of the second
        int left = onRender(() -> {
            client.send(client.getService(SellItemCallback.class).setSellDetails(merchant, stacks.get(0).getItemId(), 1));
            return stacks.get(0).getQuantity() - 1;
        });
        await(() -> stacks.get(0).getQuantity() == left ? true : null);
        onRender(() -> {
            client.send(client.getService(SellItemCallback.class).setSellDetails(merchant, stacks.get(1).getItemId(), stacks.get(1).getQuantity()));
            return null;
        });
        await(() -> sideBar.getInventoryPanel().getItems().contains(stacks.get(1), true) ? null : true);
    }

    @Test
    @Order(21)
    void anAmountCancelledInTheTradeWindowLeavesThatStackOutOfTheOffer() throws Exception {
        Player other = new Player("amount@example.com", "Amountone");
        try {
            int otherId = client.getComponentMappers().characterMapper.get(await(() -> creature("Amountone"))).spawnId;
            onRender(() -> {
                client.send(client.getService(InitiateTradeCallback.class).setTargetEntityId(otherId));
                return null;
            });
            await(() -> other.heard(PlayerTradeRequestCommand.class, asked -> true));
            other.ask(new InitiateTradeCallback().setTargetEntityId(client.getPlayerData().getHeroId()));
            TradeWindow trade = await(() -> client.getGameScreen().isCurrentPage(TradeWindow.class) ? client.getGameScreen().getTable(TradeWindow.class) : null);
            // a click on a stack asks for an amount: Cancel there, then Offer
            onRender(() -> {
                for (ItemThumbButton stack : all(trade, ItemThumbButton.class)) {
                    if (stack.getItem().getSlot() >= 0 && stack.getItem().getQuantity() > 1) {
                        stack.fire(new ChangeEvent());
                        break;
                    }
                }
                button(client.getGameScreen().getTable(TradeAmountDialog.class), "cancel").fire(new ChangeEvent());
                return button(trade, "offer").fire(new ChangeEvent());
            });
            other.send(new PlayerTradeOfferRequest().setItemIdsAndStacks(new ArrayList<>()));
            assertTrue(await(() -> other.heard(PlayerTradeOfferCommand.class, offer -> true)).getItemsOffered().isEmpty());
        } finally {
            other.socket.close();
        }
    }

    @Test
    @Order(22)
    void zeroTypedIntoAClearedAmountAsksForTen() throws Exception {
        float amount = onRender(() -> {
            TradeAmountDialog dialog = client.getGameScreen().getTable(TradeAmountDialog.class);
            dialog.setItem(new InventoryItem(client.getAssetManager().getBackdrop().getBlueprint(35), 60, false, false, StorageLocation.INVENTORY));
            dialog.keyDown(Keys.BACKSPACE);
            dialog.keyDown(Keys.NUM_0);
            return find(dialog, Slider.class).getValue();
        });
        assertEquals(10f, amount);
    }

    @Test
    @Order(23)
    void theChangeEmailPageSendsOnlyAWellFormedAddress() throws Exception {
        ChangeEmailDialog page = onRender(() -> client.getGameScreen().getTable(ChangeEmailDialog.class));
        for (String address : new String[] {"aaa", "first.last@mail.my-host.co.uk"}) {
            Color ok = onRender(() -> {
                // as the e-mail panel's change button shows it, then typed into both fields
                client.getGameScreen().showPage(page);
                for (TextField field : all(page, TextField.class)) {
                    field.setText("");
                    page.getStage().setKeyboardFocus(field);
                    for (char key : address.toCharArray()) page.getStage().keyTyped(key);
                }
                return button(page, "ok").getColor();
            });
            assertEquals(address.equals("aaa") ? Color.YELLOW : Color.GREEN, ok);
        }
        onRender(() -> button(page, "back").fire(new ChangeEvent()));
    }

    @Test
    @Order(30)
    void theCameraZoomChosenInSettingsSizesTheWorldOnScreen() throws Exception {
        float[] widths = onRender(() -> {
            client.getGameScreen().showPage(SettingsPage.class);
            SelectBox<CameraZoom> zoom = find(client.getGameScreen().getTable(SettingsPage.class), SelectBox.class);
            zoom.setSelected(CameraZoom.DEFAULT);
            float x4 = client.getClientEngine().getCamera().viewportWidth;
            zoom.setSelected(CameraZoom.MINUS_TWO);
            float x3 = client.getClientEngine().getCamera().viewportWidth;
            zoom.setSelected(CameraZoom.DEFAULT);
            client.getGameScreen().showPage(HotkeyScreen.class);
            return new float[] {x4, x3};
        });
        // x3 shows a third more of the world across than x4
        assertEquals(4 / 3f, widths[1] / widths[0], 0.01f);
    }

    @Test
    @Order(31)
    void aBareWhisperCommandShowsItsUsage() throws Exception {
        ChatPanel chat = onRender(() -> {
            ChatPanel panel = client.getGameScreen().getTable(ChatPanel.class);
            panel.setChannelSelected(ChatChannel.MAP, false);
            HudTable hud = (HudTable) client.getGameScreen().getTable(HotkeyScreen.class);
            hud.showChatInput();
            find(hud, TextField.class).setText("/w");
            hud.sendChatMessage();
            return panel;
        });
        assertTrue(onRender(() -> shows(chat, "/W <playerName> or /WHISPER <playerName>")));
    }

    @Test
    @Order(32)
    void theChatButtonsTooltipNamesWhatItsNextClickDoes() throws Exception {
        for (int click = 0; click < 2; click++) {
            assertTrue(onRender(() -> {
                HudTable hud = (HudTable) client.getGameScreen().getTable(HotkeyScreen.class);
                ChatToggleButton button = find(hud, ChatToggleButton.class);
                button.fire(new ChangeEvent());
                // as the mouse does when it comes over the button
                InputEvent hover = new InputEvent();
                hover.setType(InputEvent.Type.enter);
                hover.setPointer(-1);
                button.fire(hover);
                return shows(hud.getStage().getRoot(), text(button.isChatOpen() ? "hide_chat" : "show_chat") + " [LIGHT_GRAY](Space)");
            }));
        }
    }

    @Test
    @Order(99)
    void aLogoutFromTheGameMenuTakesTheHeroOutOfTheWorld() throws Exception {
        Player other = new Player("watcher@example.com", "Watcherone");
        try {
            int heroId = client.getPlayerData().getHeroId();
            await(() -> creature("Watcherone"));
            onRender(() -> {
                client.getGameScreen().showPage(MainMenuPanel.class);
                return button(client.getGameScreen().getTable(MainMenuPanel.class), "logout").fire(new ChangeEvent());
            });
            await(() -> page(TitleScreen.class));
            await(() -> other.heard(CreatureLeftMapCommand.class, left -> left.getCreatureId() == heroId));
        } finally {
            other.socket.close();
        }
    }

    /** A second player on the wire, with the project's own message classes (the stand-in's server time gives offset 0). */
    private static final class Player {
        final Socket socket;
        final ActionOutputStream out;
        final Map<Integer, CompletableFuture<Response>> answers = new ConcurrentHashMap<>();
        final Map<Integer, ResponseAction<?>> asked = new ConcurrentHashMap<>();
        final List<Action> received = new CopyOnWriteArrayList<>();

        Player(String email, String hero) throws Exception {
            socket = new Socket("localhost", client.getMetaConfig().getInteger("p"));
            out = new ActionOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            ActionInputStream in = new ActionInputStream(new BufferedInputStream(socket.getInputStream()), client.getAssetManager().getBackdrop());
            Thread reader = new Thread(() -> {
                try {
                    while (true) {
                        ActionId id = ActionId.VALUES[in.readShort()];
                        if (id == ActionId.ACTION_RESPONSE_FLAG) {
                            ResponseAction<?> request = asked.remove(in.readInt());
                            request.getResponse().readBody(in);
                            answers.remove(request.getResponseKey()).complete(request.getResponse());
                        } else {
                            Action command = id.getCallbackType().getDeclaredConstructor().newInstance();
                            command.readBody(in);
                            received.add(command);
                        }
                    }
                } catch (Exception closed) {
                    // the test is over
                }
            });
            reader.setDaemon(true);
            reader.start();
            String password = Md5Hash.md5("secret123");
            ask(new CreateAccountCallback().withDetails(email, password, "other"));
            ask(new LoginCallback().setDetails(email, password, "other", "other", client.getDesktopAdapter().getPlatform(), false));
            ask(new CreateHeroCallback().setHero(hero, CharacterClass.MAGE, Gender.FEMALE));
            GetAccountResponse account = (GetAccountResponse) ask(new GetAccountCallback());
            send(new EnterRealmRequest().withHeroId(account.getAccountDTO().getCharacters().iterator().next().getCharacterId()));
        }

        Response ask(ResponseAction<?> request) throws Exception {
            CompletableFuture<Response> answer = new CompletableFuture<>();
            answers.put(request.getResponseKey(), answer);
            asked.put(request.getResponseKey(), request);
            send(request);
            return answer.get(20, TimeUnit.SECONDS);
        }

        /** The first message of that type the server sent this player that the test looks for, if any. */
        <T extends Action> T heard(Class<T> type, Predicate<T> which) {
            for (Action command : received) if (type.isInstance(command) && which.test(type.cast(command))) return type.cast(command);
            return null;
        }

        void send(Action action) throws IOException {
            synchronized (out) {
                action.writeTo(out, 0);
                out.flush();
            }
        }
    }

    /** The creature of that name the client knows, if any. */
    private static Entity creature(String name) {
        for (Entity creature : client.getClientEngine().getEntitiesFor(Family.all(CharacterComponent.class).get())) {
            if (name.equals(client.getComponentMappers().characterMapper.get(creature).displayName)) return creature;
        }
        return null;
    }

    /** Walks the hero with the keyboard's movement system, a step at a time, until its column (or row) is the given one. */
    private static void walk(int key, boolean alongX, int to) throws Exception {
        ComponentMappers keys = client.getComponentMappers();
        KeyboardMovementSystem walk = client.getClientEngine().getSystem(KeyboardMovementSystem.class);
        onRender(() -> {
            client.getGameScreen().showPage(HotkeyScreen.class);
            return null;
        });
        Callable<Integer> at = () -> {
            GridPositionComponent position = keys.gridPositionMapper.get(client.getClientEngine().getPlayerEntity());
            return alongX ? position.tileX : position.tileY;
        };
        for (int from = onRender(at); from < to; from = onRender(at)) {
            int before = from;
            onRender(() -> walk.keyDown(key));
            await(() -> at.call() > before ? true : null);
            onRender(() -> walk.keyUp(key));
        }
        // then until the hero is drawn there: the camera follows the drawn hero, and a target out of its view is dropped
        await(() -> {
            GridPositionComponent position = keys.gridPositionMapper.get(client.getClientEngine().getPlayerEntity());
            RenderPosition drawn = keys.renderPositions.get(client.getClientEngine().getPlayerEntity());
            return drawn.getX() == position.tileX * 16 && drawn.getY() == position.tileY * 16 ? true : null;
        });
    }

    /** The button of the page that shows the bundle's text of that key. */
    private static TextButton button(Group page, String key) {
        for (TextButton button : all(page, TextButton.class)) if (text(key).equals(button.getText().toString())) return button;
        return null;
    }

    private static String text(String key) {
        return ((I18NBundle) client.getAssetManager().get("i18n/bundle")).get(key);
    }

    private static <T extends Dialog> T set(T page) {
        client.getUiScreen().setPage(page);
        return page;
    }

    /** Types into the page's text field as the keyboard does. */
    private static boolean type(Dialog page, String keys) {
        page.getStage().setKeyboardFocus(find(page, TextField.class));
        for (char key : keys.toCharArray()) page.getStage().keyTyped(key);
        return true;
    }

    /** The page the menu shows now, if it is of the given type. */
    private static <T> T page(Class<T> type) {
        if (!(Gdx.input.getInputProcessor() instanceof InputMultiplexer input)) return null;
        for (Actor actor : ((Stage) input.getProcessors().first()).getActors()) if (type.isInstance(actor)) return type.cast(actor);
        return null;
    }

    private static <T> T find(Group root, Class<T> type) {
        List<T> found = all(root, type);
        return found.isEmpty() ? null : found.get(0);
    }

    private static <T> List<T> all(Group root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Actor actor : root.getChildren()) {
            if (type.isInstance(actor)) found.add(type.cast(actor));
            if (actor instanceof Group inner) found.addAll(all(inner, type));
        }
        return found;
    }

    private static boolean shows(Group group, String text) {
        for (Label label : all(group, Label.class)) if (text.contentEquals(label.getText())) return true;
        return false;
    }

    /** Runs on the render thread and hands the result back. */
    private static <T> T onRender(Callable<T> task) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(task.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        return result.get(20, TimeUnit.SECONDS);
    }

    private static <T> T await(Callable<T> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 90_000; System.currentTimeMillis() < end; Thread.sleep(200)) {
            T value = Gdx.app == null ? condition.call() : onRender(condition);
            if (value != null) return value;
        }
        throw new AssertionError("timed out");
    }
}
