package uk.co.solrotix.mirage.client.gameplay;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.components.PartyFlagComponent;
import uk.co.solrotix.mirage.client.ui.events.pooled.party.PooledEntityRecord;
import uk.co.solrotix.mirage.client.ui.events.pooled.party.PooledLinkB;
import uk.co.solrotix.mirage.client.ui.events.pooled.party.PooledLinkC;
import uk.co.solrotix.mirage.client.ui.events.pooled.party.PooledLinkA;
import uk.co.solrotix.mirage.client.ui.events.pooled.party.PooledMemberRecord;
import uk.co.solrotix.mirage.client.ui.events.pooled.party.PooledPairRecord;
import uk.co.solrotix.mirage.client.ui.events.pooled.party.PooledEmptyRecord;
import uk.co.solrotix.mirage.client.ui.events.pooled.party.PooledSetRecord;
import uk.co.solrotix.mirage.client.ui.events.pooled.party.PooledStatusRecord;
import uk.co.solrotix.mirage.client.ui.chat.ChatPanel;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.shared.game.ChatChannel;
import uk.co.solrotix.mirage.shared.game.ConnectionState;
import uk.co.solrotix.mirage.shared.game.PartyFlag;
import uk.co.solrotix.mirage.shared.game.PartyRole;
import uk.co.solrotix.mirage.shared.protocol.model.hero.Hero;
import uk.co.solrotix.mirage.shared.protocol.model.party.PartyInvitation;
import uk.co.solrotix.mirage.shared.protocol.model.party.PartyMember;

/**
 * Tracks the local player's party, its members and pending invitations.
 */
@Slf4j
public class PartyManager implements Disposable
{
	private final MirageClient client;
	private final ScreenManager screenManager;
	@Getter @Setter private int localPlayerId;
	private int partyId;
	
	/* Players who are in our party. */
	@Getter private final Hashtable<Integer, PartyMember> members;
	
	/* Players we've invited to our party. */
	@Getter private final Hashtable<Integer, PartyInvitation> sentInvites;
	/* Players who've invited us to their party. */
	private final List<PartyInvitation> receivedInvites;
	
	public PartyManager(final MirageClient game)
	{
		this.client = game;
		this.screenManager = game.getScreenManager();
		
		this.localPlayerId = -1;
		this.partyId = -1;
		
		this.members = new Hashtable<>();
		this.sentInvites = new Hashtable<>();
		this.receivedInvites = new ArrayList<>();
	}
	
	public final boolean isInParty()
	{
		// Either a party id or the local hero being listed as a member counts as being in a party,
		// so one can hold without the other.
		return (this.partyId != -1 || this.members.containsKey(this.localPlayerId));
	}
	
	public final void joinParty(final int partyId, final HashSet<PartyMember> members,
			final HashSet<PartyInvitation> invites)
	{
		// Runs before the new id is stored so that flags from the previous party come off entities
		// and its collections are empty before they are refilled.
		clearParty();
		
		this.partyId = partyId;
		
		final ChatPanel chatPanel = this.client.getGameScreen()
				.getTable(ChatPanel.class);
		
		/* Remember the current channel; a whisper channel falls back to MAP. */
		ChatChannel currentChannel = chatPanel.getActiveChannel();
		
		if (currentChannel == ChatChannel.WHISPER_CHAT)
		{
			currentChannel = ChatChannel.MAP;
		}
		
		// The party channel is set first, then the view returns to the channel remembered above,
		// with WHISPER_CHAT swapped for MAP.
		chatPanel.openChannel(ChatChannel.PARTY_CHAT);
		chatPanel.setChannelSelected(currentChannel, false);
		
		chatPanel.addNotification(ChatChannel.PARTY_CHAT, "You joined the party.", "#bfbfbf");
		
		/* Restore member data. */
		PartyMember member;
		int memberId;
		
		// Members are stored even when their hero has no entity on this map; setMemberFlag then
		// skips them and refreshMemberFlags can apply the flag later.
		for (final PartyMember m : members)
		{
			member = m;
			memberId = member.getHero().getHeroId();
			
			/* Store our party members so we can clear their entity components when we leave next. */
			this.members.put(memberId, member);
			
			// Only LEADER gets IS_LEADER; every other role is shown as IS_MEMBER.
			if (member.getRole() == PartyRole.LEADER)
			{
				setMemberFlag(PartyFlag.IS_LEADER, memberId);
			}
			else
			{
				setMemberFlag(PartyFlag.IS_MEMBER, memberId);
			}
		}
		
		/* Restore invitations data. */
		PartyInvitation invite;
		
		for (final PartyInvitation i : invites)
		{
			invite = i;
			memberId = invite.getHero().getHeroId();
			
			/* Store our party invites so we can clear them when we leave the party. */
			this.sentInvites.put(memberId, invite);
			
			/* Remember we've sent them an invitation. */
			setMemberFlag(PartyFlag.HAS_BEEN_INVITED, memberId);
		}
		
		/* Post the joined party event. */
		this.screenManager
			.getScreen(PooledSetRecord.class)
				.configure(partyId, members, invites)
					.free();
	}
	
	public final void onInviteReceived(final PartyInvitation invite)
	{
		// Two cases are accepted: an invite sent from our own party, or one addressed to the
		// connection's player while we have no party. Anything else is only logged.
		final int invited = invite.getHero().getHeroId();
		
		/* If we are in a party and the invitation was sent from it. */
		if (isInParty() && invite.getPartyId() == this.partyId)
		{
			this.sentInvites.put(invited, invite);
			
			/* Flag the invited Hero. */
			setMemberFlag(PartyFlag.HAS_BEEN_INVITED, invited);
			
			/* Post the sent invitation event. */
			this.screenManager
				.getScreen(PooledLinkA.class)
					.setLink(invite)
						.free();
		}
		/* If we aren't in a party yet, and we've had an invitation. */
		else
		if (!isInParty() && invited == this.client.getPlayerData().getHeroId())
		{
			/* Store who has invited us. */
			this.receivedInvites.add(invite);
			
			/* Flag the Hero who invited us. */
			setMemberFlag(PartyFlag.HAS_INVITED_US, invite.getPartyMember().getHero().getHeroId());
			
			/* Post the received invitation event. */
			this.screenManager
				.getScreen(PooledLinkB.class)
					.setLink(invite)
						.free();
			
			/* Add the incoming invitation to the hotkey screen's button. */
			this.client.getGameScreen()
				.getTable(HotkeyScreen.class)
					.getFifthButton()
						.showPartyInvite(invite);
		}
		else
		{
			log.warn("Received invitation but we aren't that party or it isn't for us... [{}]", invite);
		}
	}
	
	public final void onInviteRejected(final PartyInvitation invite)
	{
		PartyMember partyMember;
		
		// The invited hero's status is cleared before the branches, so it is removed even when the
		// rejection is only logged.
		final int invited = invite.getHero().getHeroId();
		
		/* The invited player is no longer being invited. */
		clearPartyComponent(invited);
		
		if (isInParty() && invite.getPartyId() == this.partyId)
		{
			/* Remove the player from the sent invites. */
			this.sentInvites.remove(invited);
			
			/* Remove our status from the player who rejected the invitation. */
			clearPartyComponent(invited);
		}
		else
		if (!isInParty() && invited == this.client.getPlayerData().getHeroId())
		{
			/* Forget the invitation we received. */
			this.receivedInvites.remove(invite);
			
			/* Remove the status from the player who invited us. */
			partyMember = invite.getPartyMember();
			clearPartyComponent(partyMember.getHero().getHeroId());
		}
		else
		{
			log.warn("Received invitation rejection but we aren't that party or it isn't for us... [{}]", invite);
			// Returning here means no rejected event is posted for an invite that isn't ours.
			return;
		}
		
		/* Post the rejected invitation event. */
		this.screenManager
			.getScreen(PooledLinkC.class)
				.setLink(invite)
					.free();
	}
	
	public final void onPlayerLeftParty(final int partyId, final PartyMember partyMember)
	{
		// The -1 check stops a left event carrying party id -1 from matching while we have no
		// party.
		if (this.partyId != -1 && this.partyId == partyId)
		{
			/* If we're the one who left, clear everything and return. */
			if (this.localPlayerId == partyMember.getHero().getHeroId())
			{
				// When we are the one leaving, the whole party is cleared and only a refresh event
				// is posted. The per-member chat message and hotkey update are skipped.
				clearParty();
				
				/* Post the party leave event. */
				this.screenManager
					.getScreen(PooledEmptyRecord.class)
						.free();
				
				return;
			}
			
			final int playerId = partyMember.getHero().getHeroId();
			
			/* Forget the member and clear their status. */
			this.members.remove(playerId);
			
			clearPartyComponent(playerId);
			
			/* Let the player know who's left. */
			this.client.getGameScreen()
				.getTable(ChatPanel.class)
					.addNotification(ChatChannel.PARTY_CHAT, partyMember.getHero()
						.getHeroName()+" left the party.", "#bfbfbf");
			
			/* Post the left player event. */
			this.screenManager
				.getScreen(PooledEntityRecord.class)
					.setEntity(partyMember)
						.free();
			
			/* Remove the member who left from the hotkey screen's button. */
			this.client.getGameScreen()
				.getTable(HotkeyScreen.class)
					.getFifthButton()
						.showLeftParty(partyMember.getHero());
		}
		else
		{
			log.warn("Received playerLeftParty event [{}] for a different party [{}]", partyMember, partyId);
		}
	}
	
	public final void onPlayerJoinedParty(final int partyId, final PartyMember partyMember)
	{
		if (this.partyId != -1 && this.partyId == partyId)
		{
			// The invitation below is null when the hero joined without a pending invite from us,
			// and that null is passed on to the pair record.
			final int player = partyMember.getHero().getHeroId();
			
			this.members.put(player, partyMember);
			
			/* Mark as a member. */
			setMemberFlag(PartyFlag.IS_MEMBER, player);
			
			/* Remove their invitation. */
			final PartyInvitation invitation = this.sentInvites.remove(player);
			
			/* Let the player know who's joined. */
			this.client.getGameScreen()
				.getTable(ChatPanel.class)
					.addNotification(ChatChannel.PARTY_CHAT, partyMember.getHero()
						.getHeroName()+" joined the party.", "#bfbfbf");
			
			/* Post the joined player event. */
			this.screenManager
				.getScreen(PooledPairRecord.class)
					.configure(invitation, partyMember)
						.free();
			
			/* Add the new member to the hotkey screen's button. */
			this.client.getGameScreen()
				.getTable(HotkeyScreen.class)
					.getFifthButton()
						.showJoinedParty(partyMember.getHero());
		}
		else
		{
			log.warn("Received PlayerJoinedParty event [{}] for a different party [{}]", partyMember, partyId);
		}
	}
	
	public final void onMemberDataChanged(final int memberId, final ConnectionState state)
	{
		/* Ignore heroes that aren't in our party. */
		final PartyMember partyMember = this.members.get(memberId);
		
		// Only heroes in members are updated; others are ignored without an event.
		if (partyMember == null)
		{
			return;
		}
		
		partyMember.setStatus(state);
		
		/* Post the status update event. */
		this.screenManager
			.getScreen(PooledStatusRecord.class)
				.configure(memberId, state)
					.free();
	}
	
	public final void onMemberRoleChanged(final int memberId, final PartyRole role)
	{
		/* Ignore heroes that aren't in our party. */
		final PartyMember partyMember = this.members.get(memberId);
		
		if (partyMember == null)
		{
			return;
		}
		
		partyMember.setRole(role);
		
		if (role == PartyRole.LEADER)
		{
			setMemberFlag(PartyFlag.IS_LEADER, memberId);
			// The message reads "<name> is now the party leader.", or "You are now the party
			// leader." for the local hero.
			String member = partyMember.getHero().getHeroName()+" is";
			
			if (memberId == this.localPlayerId)
			{
				member = "You are";
			}
			
			this.client.getGameScreen().getTable(ChatPanel.class)
				.addNotification(ChatChannel.PARTY_CHAT, member + " now the party leader.", "#bfbfbf");
		}
		else
		{
			setMemberFlag(PartyFlag.IS_MEMBER, memberId);
		}
		
		/* Post the role update event. */
		this.screenManager
			.getScreen(PooledMemberRecord.class)
				.configure(memberId, role)
					.free();
	}
	
	/**
	 * Assigns the correct PartyFlag to the given Entity (Hero) on the Screen based on it's
	 * party role or pending invitations. If it's not part of this party and no invitation
	 * is pending, no action will be taken.
	 */
	public final void refreshMemberFlags(final int heroId)
	{
		// Membership takes precedence, so a member's invite entries are never used here.
		if (this.members.containsKey(heroId))
		{
			final PartyMember member = this.members.get(heroId);
			
			if (member.getRole() == PartyRole.LEADER)
			{
				setMemberFlag(PartyFlag.IS_LEADER, heroId);
			}
			else
			{
				setMemberFlag(PartyFlag.IS_MEMBER, heroId);
			}
		}
		else
		{
			if (this.sentInvites.containsKey(heroId))
			{
				setMemberFlag(PartyFlag.HAS_BEEN_INVITED, heroId);
			}
			
			// This runs after the sent-invite check, and each setMemberFlag overwrites the one
			// status, so HAS_INVITED_US wins when both apply.
			for (int i = 0; i < this.receivedInvites.size(); i++)
			{
				final PartyInvitation invite = this.receivedInvites.get(i);
				
				if (invite.getPartyMember().getHero().getHeroId() == heroId)
				{
					setMemberFlag(PartyFlag.HAS_INVITED_US, heroId);
				}
			}
		}
	}
	
	/**
	 * Invites in either direction block a new invite before party state is checked. With no party,
	 * any other hero can be invited.
	 */
	public final boolean canInvite(final int heroId)
	{
		/* If we've already invited them, no need to invite them again. */
		if (this.sentInvites.containsKey(heroId))
		{
			return false;
		}
		
		/* If we've already had an invite from them. */
		for (final PartyInvitation invite : this.receivedInvites)
		{
			if (invite.getPartyMember().getHero().getHeroId() == heroId)
			{
				return false;
			}
		}
		
		/* If we aren't in a party, we can always invite our first member. */
		if (!isInParty())
		{
			return true;
		}
		
		/* If we aren't the party leader, we cannot invite others. */
		if (this.members.get(this.localPlayerId).getRole() != PartyRole.LEADER)
		{
			return false;
		}
		
		/* If they're already in this party. */
		if (this.members.containsKey(heroId))
		{
			return false;
		}
		
		return true;
	}
	
	public final boolean canRevokeInvite(final int heroId)
	{
		/* We must be in a party. */
		if (!isInParty())
		{
			return false;
		}
		
		/* And have invited the given player. */
		if (!this.sentInvites.containsKey(heroId))
		{
			return false;
		}
		
		/* If we aren't party leader, we can't revoke a pending invite. */
		if (this.members.get(this.localPlayerId).getRole() != PartyRole.LEADER)
		{
			return false;
		}
		
		return true;
	}
	
	public final boolean canKick(final int heroId)
	{
		/* We must be in a party. */
		if (!isInParty())
		{
			return false;
		}
		
		/* With the given player in it. */
		if (!this.members.containsKey(heroId))
		{
			return false;
		}
		
		/* If we aren't party leader, we can't kick others. */
		if (this.members.get(this.localPlayerId).getRole() != PartyRole.LEADER)
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Only received invites are searched, matched by the inviting hero's id rather than the
	 * invited one.
	 */
	public final boolean hasPendingInvite(final int heroId)
	{
		for (final PartyInvitation invite : this.receivedInvites)
		{
			if (invite.getPartyMember().getHero().getHeroId() == heroId)
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Returns the first invite from this hero, or null if there is none.
	 */
	public final PartyInvitation getReceivedInvite(final int heroId)
	{
		for (final PartyInvitation invite : this.receivedInvites)
		{
			if (invite.getPartyMember().getHero().getHeroId() == heroId)
			{
				return invite;
			}
		}
		
		return null;
	}
	
	private void clearParty()
	{
		// Entity statuses are removed while the collections are still filled. The clear() calls
		// below must stay after these loops.
		for (final Integer m : this.members.keySet())
		{
			clearPartyComponent(m);
		}
		
		for (final Integer m : this.sentInvites.keySet())
		{
			clearPartyComponent(m);
		}
		
		for (final PartyInvitation ei : this.receivedInvites)
		{
			clearPartyComponent(ei.getPartyMember().getHero().getHeroId());
		}
		
		this.partyId = -1;
		
		this.client.getGameScreen()
			.getTable(ChatPanel.class)
				.closeChannel(ChatChannel.PARTY_CHAT);
		this.members.clear();
		this.sentInvites.clear();
		this.receivedInvites.clear();
	}
	
	/**
	 * Returns -1 when we have no party or no member name matches. The match ignores case, and the
	 * first hit in Hashtable order wins.
	 */
	public final int getPlayerIdByName(final String playerName)
	{
		if (!isInParty())
		{
			return -1;
		}
		
		Hero hero;
		
		for (final PartyMember member : this.members.values())
		{
			if ((hero = member.getHero()).getHeroName().equalsIgnoreCase(playerName))
			{
				return hero.getHeroId();
			}
		}
		
		return -1;
	}
	
	/**
	 * Removes the StatusComponent from the Hero's entity, if that entity exists.
	 */
	private void clearPartyComponent(final int partyMember)
	{
		// An id with no loaded entity is ignored.
		Entity entity = this.client.getClientEngine().getPlayerManager().getCreatureEntity(partyMember);
		
		if (entity != null)
		{
			entity.remove(PartyFlagComponent.class);
		}
	}
	
	/**
	 * Assigns a StatusComponent with the given flag to the Entity of the given Hero id.
	 * If no Entity exists for the Hero, this method will silently return.
	 */
	private void setMemberFlag(final PartyFlag flag, final int partyMember)
	{
		Entity entity;
		PartyFlagComponent sc;
		
		// Each entity holds at most one StatusComponent, so a later flag replaces an earlier one.
		entity = this.client.getClientEngine().getPlayerManager().getCreatureEntity(partyMember);
		
		/* The Hero may not be present on our map. */
		if (entity == null)
		{
			return;
		}
		
		final ComponentMappers mappers = this.client.getComponentMappers();
		
		/* Reuse the existing StatusComponent, or add a new one. */
		if (!mappers.statusMapper.has(entity))
		{
			// The component is created through the loading screen rather than constructed here.
			sc = this.client.getClientEngine().createComponent(PartyFlagComponent.class);
			entity.add(sc);
		}
		else
		{
			sc = mappers.statusMapper.get(entity);
		}
		
		sc.status = flag;
	}
	
	@Override
	public void dispose()
	{
		// Unlike clearParty, this only resets fields and collections. Entity components and the
		// party chat channel are left as they are.
		this.localPlayerId = -1;
		this.partyId = -1;
		
		this.members.clear();
		this.sentInvites.clear();
		this.receivedInvites.clear();
	}
}
