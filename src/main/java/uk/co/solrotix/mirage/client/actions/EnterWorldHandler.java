/*
 * Sets up the client when the server reports that the hero has entered a realm. process switches
 * to the game screen and loads the map named by the command, then the internal step fills chat,
 * friends, stats, hotkeys, items, party and player-data state from that same command. All of this
 * state flows from the one EnteredRealmCommand into the game screen's tables, the client engine,
 * and the client's player data and party manager. A ping carrying its send time is queued to run
 * later on the libGDX application thread.
 */
package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Gdx;

import java.util.ArrayList;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.systems.EffectTimerSystem;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.chat.ChatPanel;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.shared.components.StatsComponent;
import uk.co.solrotix.mirage.shared.game.ChatChannel;
import uk.co.solrotix.mirage.shared.game.StorageLocation;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.protocol.game.bank.ping.PingCallback;
import uk.co.solrotix.mirage.shared.command.EnteredRealmCommand;

@Slf4j
public class EnterWorldHandler extends ActionHandler
{
	public EnterWorldHandler(MirageClient client)
	{
		super(client);
	}

	@Override
	public final void process(Action action, final MirageClient client, ServerConnection connection)
	{
		final EnteredRealmCommand enteredRealmCommand = (EnteredRealmCommand) action;
		client.setScreen(client.getGameScreen());
		client.getClientEngine().getMapManager().loadMap(enteredRealmCommand.getMapId(), false);
		processEnterWorldInternal(enteredRealmCommand, this, this.client.getGameScreen(), this.client.getClientEngine());
	}

	private void processEnterWorldInternal(final EnteredRealmCommand enteredRealmCommand, final EnterWorldHandler thisHandler, final GameScreen theGameScreen,
		final ClientEngine engine)
	{
		final SideBar sideBar;
		final Entity player;
		StatsComponent statsComponent;
		final ArrayList<InventoryItem> inventory, equipment;
		int x;
		InventoryItem item;

		// Privileges are stored first because the chat channel check just below reads them back
		// from player data.
		thisHandler.client.getPlayerData().setAdminPrivileges(enteredRealmCommand.getAdminPrivilegesComponent().element);

		final ChatPanel chatPanel = theGameScreen.getTable(ChatPanel.class);

		// Roles compare by enum ordinal, so any privilege declared at or after the channel's
		// required role passes. For example, with a required ordinal of 2, privileges of ordinal 2
		// or 3 open both channels, while 0 or 1 open neither.
		if (thisHandler.client.getPlayerData().getAdminPrivileges().ordinal() >= ChatChannel.CM_CHAT.requiredRole.ordinal())
		{
			chatPanel.openChannel(ChatChannel.CM_CHAT);
			chatPanel.openChannel(ChatChannel.MAP);
		}

		chatPanel.setChannelSelected(ChatChannel.MAP, false);

		sideBar = theGameScreen.getTable(SideBar.class);

		sideBar.getFriendsPanel().setFriends(enteredRealmCommand.getFriendDTOs());
		player = engine.getPlayerManager().getCreatureEntity(enteredRealmCommand.getHeroId());
		// The stats component is obtained from the engine rather than constructed directly. It is
		// filled by copying the command's values before being attached to the hero entity found by
		// its id.
		statsComponent = engine.<StatsComponent> createComponent(StatsComponent.class);
		statsComponent.copyFrom(enteredRealmCommand.getStatsComponent());
		player.add(statsComponent);
		engine.<EffectTimerSystem> getSystem(EffectTimerSystem.class).applyTuning(enteredRealmCommand.getTuning());
		theGameScreen.getTable(HotkeyScreen.class).update(enteredRealmCommand.getHotkeysComponent());
		engine.beginMapTransition(enteredRealmCommand.getHeroId(), enteredRealmCommand.getCurrentRealmTime());
		// Posting defers the ping until libGDX runs its queued runnables on the application
		// thread, so it is sent after this handler returns, and the send time is taken at that
		// later moment.
		Gdx.app.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				thisHandler.client.send(thisHandler.client.<PingCallback> getService(PingCallback.class).withSendTime(System.currentTimeMillis()));
			}
		});

		inventory = new ArrayList<>();
		equipment = new ArrayList<>();
		x = 0;

		// Splits carried items by container: an item marked EQUIPPED goes to the equipment panel
		// and every other container goes to the inventory. For example, three items with one
		// equipped give one equipment entry and two inventory entries.
		for (final ArrayList<InventoryItem> items = enteredRealmCommand.getCarriedItems(); x < items.size(); x++)
		{
			item = items.get(x);

			if (item.getContainer() == StorageLocation.EQUIPPED)
			{
				equipment.add(item);
			}
			else
				inventory.add(item);
		}

		sideBar.getEquipmentPanel().setItems(equipment);
		sideBar.updateItems(inventory, enteredRealmCommand.getCurrentCapacity(), enteredRealmCommand.getMaxCapacity());
		sideBar.getInventoryPanel().setCooldown(enteredRealmCommand.getCurrency());
		sideBar.getAppearanceButton().sendAppearance();

		// the party view of this hero: its own id among the members
		thisHandler.client.getPartyManager().setLocalPlayerId(enteredRealmCommand.getHeroId());

		// A party id of -1 means the hero is in no party, so joining is skipped. The local player
		// id is set just above regardless, so it is in place before any join.
		if (enteredRealmCommand.getPartyId() != -1)
		{
			thisHandler.client.getPartyManager().joinParty(enteredRealmCommand.getPartyId(), enteredRealmCommand.getPartyMembers(),
				enteredRealmCommand.getPartyInvitations());
		}

		if (thisHandler.client.isAndroid())
		{
			thisHandler.client.getPlatform();
		}

		// These flags are copied last and overwrite whatever values player data held before this
		// command arrived.
		thisHandler.client.getPlayerData().setIntoxication(enteredRealmCommand.getIntoxication());
		thisHandler.client.getPlayerData().setInPveCombat(enteredRealmCommand.isInPveCombat());
		thisHandler.client.getPlayerData().setInPvpCombat(enteredRealmCommand.isInPvpCombat());
		thisHandler.client.getPlayerData().setImmuneToMonsters(enteredRealmCommand.isImmuneToMonsters());
		thisHandler.client.getPlayerData().setExhausted(enteredRealmCommand.isExhausted());
	}
}
