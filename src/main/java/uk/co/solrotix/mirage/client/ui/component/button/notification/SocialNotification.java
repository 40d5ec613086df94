/*
 * Shows one social or status event at a time as an icon, a coloured name and a fixed phrase such
 * as "wants to trade", for a duration taken from the event type. Each public show method fills the
 * sender fields and then calls display, which records the event, restyles the icon, sets both
 * labels and restarts the expiry clock. A new event replaces the current one at once, with no
 * buffering. Tapping the panel, or calling click, fires a ChangeEvent whose listener opens the
 * party sidebar or the player context menu, depending on the last event type.
 */
package uk.co.solrotix.mirage.client.ui.component.button.notification;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import lombok.Getter;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.component.hover.HandCursorListener;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.playerinfo.PlayerContextMenu;
import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.protocol.model.hero.Hero;
import uk.co.solrotix.mirage.shared.protocol.model.party.PartyInvitation;

public final class SocialNotification extends BaseNotification {

   /**
    * Types of social event we can display
    */
   public enum SocialEvent {
      /**
       * Each constant pairs the phrase put in the detail label with how long, in milliseconds, the
       * panel stays visible; the NPC and "You" events last 3000 instead of 5000.
       */
      PARTY_INVITE("wants to party", 5000),
      FRIEND_ONLINE("is online", 5000),
      FRIEND_OFFLINE("went offline", 5000),
      TRADE("wants to trade", 5000),
      JOINED_PARTY("joined the party", 5000),
      LEFT_PARTY("left the party", 5000),
      NPC_TOO_FAR_AWAY("is too far away", 3000),
      NPC_LINE_OF_SIGHT("is out of sight", 3000),
      YOU_ARE_FULL("are full", 3000),
      YOU_ARE_EXHAUSTED("are exhausted", 3000);

      @Getter
      private final String message;
      private final long durationMillis;

      SocialEvent (String message, long durationMillis) {
         this.message = message;
         this.durationMillis = durationMillis;
      }
   }

   /**
    * Icon at the left of the panel; update swaps the skin style and the colour pair for each
    * event, so one button instance serves every event type.
    */
   private class EventIcon extends ThumbButton {

      /*
      Parent
       */
      private SocialNotification owner;

      /**
       * Create the icon
       *
       * @param skin skin
       */
      public EventIcon (Skin skin) {
         super(SocialNotification.this.client, skin);

         owner = SocialNotification.this;

         setTint(Color.WHITE);
      }

      /**
       * Update the icon
       *
       * @param message what was happened
       */
      public void update (SocialEvent message) {
         switch (message) {
            case PARTY_INVITE:
               // Invite, joined and left share this style and differ only in the second colour:
               // sky, green and red.
               setStyle(owner.getSkin().get("party-status", ThumbButtonStyle.class));
               setColors(Color.WHITE, Color.SKY);
               break;
            case FRIEND_ONLINE:
               setStyle(owner.getSkin().get("online-indicator", ThumbButtonStyle.class));
               setColors(Color.GREEN, Color.GREEN);
               break;
            case FRIEND_OFFLINE:
               setStyle(owner.getSkin().get("online-indicator", ThumbButtonStyle.class));
               setColors(Color.RED, Color.RED);
               break;
            case TRADE:
               setStyle(owner.getSkin().get("trade-notification", ThumbButtonStyle.class));
               setColors(Color.WHITE, Color.GOLD);
               break;
            case JOINED_PARTY:
               setStyle(owner.getSkin().get("party-status", ThumbButtonStyle.class));
               setColors(Color.WHITE, Color.GREEN);
               break;
            case LEFT_PARTY:
               setStyle(owner.getSkin().get("party-status", ThumbButtonStyle.class));
               setColors(Color.WHITE, Color.RED);
               break;
            // Both NPC failures share one style and colour pair.
            case NPC_LINE_OF_SIGHT:
            case NPC_TOO_FAR_AWAY:
               setStyle(owner.getSkin().get("npc-interaction-notification", ThumbButtonStyle.class));
               setColors(Color.WHITE, Color.RED);
               break;
            case YOU_ARE_FULL:
               setStyle(owner.getSkin().get("you-are-full-notification", ThumbButtonStyle.class));
               setColors(Color.WHITE, Color.RED);
               break;
            case YOU_ARE_EXHAUSTED:
               setStyle(owner.getSkin().get("you-are-exhausted-notification", ThumbButtonStyle.class));
               setColors(Color.WHITE, Color.RED);
               break;
         }
      }
   }

   /*
   Last event
    */
   private SocialEvent eventType;
   /**
    * Holds a character or hero id for friend, trade and join/leave events, the party id for
    * invites, and -1 for events without a sender.
    */
   private int senderId;
   /**
    * Only the show methods that take a vocation or hero update this; showEvent and the "You"
    * events leave the previous value.
    */
   private CharacterClass sender;

   /*
   Widgets
    */
   private EventIcon icon;

   /**
    * Create the notification panel
    *
    * @param skin   skin object
    * @param client context object
    */
   public SocialNotification (Skin skin, MirageClient client) {
      super(skin, client);

      // The hand cursor is added only on desktop, where a mouse pointer exists.
      if (client.getPlatformType() == Application.ApplicationType.Desktop) {
         addListener(new HandCursorListener(Cursor.SystemCursor.Hand));
      }

      addListener(new ChangeListener() {
         @Override
         public void changed (ChangeEvent event, Actor actor) {
            GameScreen screen = client.getGameScreen();

            // NPC and "You" events have no case here, so tapping them does nothing.
            switch (eventType) {
               case PARTY_INVITE:
               case JOINED_PARTY:
               case LEFT_PARTY:
                  SideBar sideBar = screen.getTable(SideBar.class);
                  // Fires a change on the sidebar's party button, as if it were pressed, before
                  // the sidebar page is shown.
                  sideBar.getPartyButton().fire(new ChangeEvent());
                  screen.showPage(sideBar);
                  break;
               case FRIEND_ONLINE:
               case FRIEND_OFFLINE:
               case TRADE:
                  WaitDialog messageDialog = screen.getTable(WaitDialog.class);
                  messageDialog.showMessage("Player Details", screen.getTable(HotkeyScreen.class));
                  screen.showPage(messageDialog);

                  PlayerContextMenu tradeRequestDialog = screen.getTable(PlayerContextMenu.class);
                  // The context menu receives the stored sender id, the name read back from the
                  // message label, the stored vocation and the same HotkeyScreen class passed to
                  // the wait dialog.
                  tradeRequestDialog.open(senderId, messageLabel.getText().toString(), sender, HotkeyScreen.class);
                  break;
            }
         }
      });

      icon = new EventIcon(skin);

      // Removes the cells the base constructor created so the icon can come first; the same two
      // label instances are then re-added after it.
      clearChildren();

      add(icon).size(20).padLeft(1);
      add(messageLabel).left().expand().padLeft(6);
      add(detailLabel).left().padLeft(6).padRight(5);
   }

   /**
    * Show friend status from a character IMPORTANT!! THIS ID IS A CHARACTER ID
    *
    * @param online whether friend is online or not
    * @param name   name of character
    * @param vocation vocation of character
    */
   public void showFriendStatus (int characterId, String name, CharacterClass vocation, boolean online) {
      sender = vocation;
      // The character id becomes the sender id, and the name is coloured by vocation through
      // ComparatorUtils.
      display(online ? SocialEvent.FRIEND_ONLINE : SocialEvent.FRIEND_OFFLINE, characterId, name, ComparatorUtils.getNamedColor(vocation));
   }

   /**
    * Show party invite
    *
    * @param invitation the invitation
    */
   public void showPartyInvite (PartyInvitation invitation) {
      Hero hero = invitation.getPartyMember().getHero();

      // An invite from an ignored hero returns before any field changes, so whatever is currently
      // shown keeps showing.
      if (client.getSettings().isIgnoredPlayer(hero.getHeroId())) {
         return;
      }

      sender = hero.getVocation();
      // Stores the party id rather than the hero id; the party branch of the tap listener does not
      // read it.
      display(SocialEvent.PARTY_INVITE, invitation.getPartyId(), hero.getHeroName(), ComparatorUtils.getNamedColor(sender));
   }

   /**
    * Show joined party message
    *
    * @param hero who joined
    */
   public void showJoinedParty (Hero hero) {
      if (client.getSettings().isIgnoredPlayer(hero.getHeroId())) {
         return;
      }

      sender = hero.getVocation();
      display(SocialEvent.JOINED_PARTY, hero.getHeroId(), hero.getHeroName(), ComparatorUtils.getNamedColor(sender));
   }

   /**
    * Show left party message
    *
    * @param hero who left
    */
   public void showLeftParty (Hero hero) {
      if (client.getSettings().isIgnoredPlayer(hero.getHeroId())) {
         return;
      }

      sender = hero.getVocation();
      display(SocialEvent.LEFT_PARTY, hero.getHeroId(), hero.getHeroName(), ComparatorUtils.getNamedColor(sender));
   }

   /**
    * Show trade request
    *
    * @param senderId       the sender
    * @param senderName     the sender's name
    * @param vocation vocation
    */
   public void showTradeRequest (int senderId, String senderName, CharacterClass vocation) {
      if (client.getSettings().isIgnoredPlayer(senderId)) {
         return;
      }

      sender = vocation;
      display(SocialEvent.TRADE, senderId, senderName, ComparatorUtils.getNamedColor(vocation));
   }

   /**
    * Show social event
    *
    * @param message social event
    * @param player  text
    */
   public void showEvent (SocialEvent message, String player) {
      // Shown in light grey with sender id -1.
      display(message, -1, player, Color.LIGHT_GRAY);
   }

   /**
    * Show you are full
    */
   public void showYouAreFull () {
      // "You" becomes the name, so together with the detail label the panel reads "You are full".
      display(SocialEvent.YOU_ARE_FULL, -1, "You", Color.LIGHT_GRAY);
   }

   /**
    * Show you are exhausted
    */
   public void showYouAreExhausted () {
      display(SocialEvent.YOU_ARE_EXHAUSTED, -1, "You", Color.LIGHT_GRAY);
   }

   /**
    * Guts! Show message
    *
    * @param type    type of message
    * @param id      sender ID
    * @param message message
    */
   private void display (SocialEvent type, int id, String message, Color messageColor) {
      eventType = type;

      icon.update(type);

      senderId = id;

      messageLabel.setText(message);
      messageLabel.setColor(messageColor);

      detailLabel.setText(type.getMessage());

      // A TRADE event at t=1000 expires at 6000, and NPC_TOO_FAR_AWAY at t=1000 expires at 4000;
      // calling again while an event is visible restarts the clock.
      expiresAt = System.currentTimeMillis() + type.durationMillis;

      setVisible(true);
   }

   /**
    * Acts as a tap on the notification.
    */
   public void click () {
      // Uses a fresh, unpooled event and reaches the same ChangeListener a tap would, without
      // going through the click listener.
      fire(new ChangeListener.ChangeEvent());
   }
}
