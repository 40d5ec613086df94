/*
 * Shows one centred text message at a time on a translucent black strip for five seconds, framed
 * by chat icons. showMessage displays a message at once when nothing is active, and otherwise
 * keeps only the latest message in a one-slot buffer. draw promotes that buffered message when the
 * current one expires, before the base expiry check runs, so the banner stays visible without a
 * gap.
 */
package uk.co.solrotix.mirage.client.ui.component.button.notification;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.MirageClient;

public final class MessageBanner extends BaseNotification {

   /**
    * Banner display position
    */
   public enum IconPlacement {
      RIGHT_ICON,
      LEFT_ICON,
      BOTH_ICONS
   }

   /**
    * Buffered message
    */
   private String pendingMessage;

   /*
   Little icons
    */
   private Image leftIcon, rightIcon;

   /**
    * Create the widget
    *
    * @param skin   skin object
    * @param client context object
    */
   public MessageBanner (Skin skin, MirageClient client) {
      super(skin, client);

      setBackground("more-translucent-pane");
      // With touch disabled the banner receives no input, so the click-to-ChangeEvent listener
      // from the base class never fires here.
      setTouchable(Touchable.disabled);
      setColor(Color.BLACK);

      GameAssets assets = client.getAssetManager();

      leftIcon = new Image(assets.getNamedRegion("map-chat"));
      rightIcon = new Image(assets.getNamedRegion("map-chat"));

      setIconPlacement(IconPlacement.BOTH_ICONS);
   }

   /**
    * Show a message
    *
    * @param message Message
    */
   public void showMessage (String message) {
      // A later call overwrites the buffer: with A showing, B and then C arriving leaves only C to
      // appear after A.
      if (expiresAt != 0) {
         /*
         Buffer this message until the current one ends (max of 5 seconds)
          */
         pendingMessage = message;
      } else {
         messageLabel.setText(message);

         expiresAt = System.currentTimeMillis() + 5000;

         setVisible(true);

         pendingMessage = null;
      }
   }

   /**
    * Set icon placement
    *
    * @param placement icon placement
    */
   public void setIconPlacement (IconPlacement placement) {
      // clear also drops the detail label cell the base constructor added, so the banner shows
      // only icons and the message label.
      clear();

      pad(5);
      padLeft(10);
      padRight(10);

      switch (placement) {
         case LEFT_ICON: {
            add(leftIcon).size(16).padRight(5);
            add(messageLabel).center().expandX();
            break;
         }
         case RIGHT_ICON: {
            add(messageLabel).center().expandX();
            add(rightIcon).size(16).padLeft(5);
            break;
         }
         case BOTH_ICONS: {
            add(leftIcon).size(16).padRight(5);
            add(messageLabel).center().expandX();
            add(rightIcon).size(16).padLeft(5);
            break;
         }
      }
   }

   /**
    * Render the banner
    *
    * @param batch       Batch
    * @param parentAlpha Alpha
    */
   @Override
   public void draw (Batch batch, float parentAlpha) {
      if (expiresAt != 0 && System.currentTimeMillis() >= expiresAt) {
         // A buffered text equal to the one just shown, ignoring case, is not repeated; the base
         // draw then hides the banner.
         if (pendingMessage != null && !messageLabel.getText().equalsIgnoreCase(pendingMessage)) {
            // Zeroing first sends showMessage down its display branch; an expiry at 5000 seen by a
            // draw at 5016 shows the buffer until 10016.
            expiresAt = 0;

            showMessage(pendingMessage);
         }
      }

      super.draw(batch, parentAlpha);
   }
}
