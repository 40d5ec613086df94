/*
 * Provides a notification panel that starts hidden, with a message label and a detail label, which
 * subclasses show by setting expiresAt to a future time and calling setVisible(true). A click on
 * the panel is re-fired as a pooled ChangeEvent on the panel itself, so listeners react through
 * ChangeListener. draw keeps rendering until that deadline passes, then zeroes expiresAt and hides
 * the panel.
 */
package uk.co.solrotix.mirage.client.ui.component.button.notification;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;

import uk.co.solrotix.mirage.client.MirageClient;

public class BaseNotification extends Table {

   /*
   Context object
    */
   protected MirageClient client;

   /*
   Widget properties
    */
   protected Label messageLabel, detailLabel;
   /**
    * Epoch milliseconds at which the panel hides; 0 means nothing is active, and draw then renders
    * nothing.
    */
   protected long expiresAt = 0;

   /**
    * Create the widget
    *
    * @param skin   skin object
    * @param client context object
    */
   public BaseNotification (Skin skin, MirageClient client) {
      super(skin);

      this.client = client;

      setBackground("square-button");
      setTouchable(Touchable.enabled);

      setVisible(false);

      addListener(new ClickListener() {
         @Override
         public void clicked (InputEvent event, float x, float y) {
            // The event comes from the pool and is freed as soon as fire returns, so listeners
            // must not keep a reference to it.
            ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
            fire(changeEvent);
            Pools.free(changeEvent);
         }
      });

      messageLabel = new Label("", skin);
      detailLabel = new Label("", skin);

      add(messageLabel).left().expand().padLeft(6);
      add(detailLabel).left().padLeft(6).padRight(5);
   }

   /**
    * Render the message
    *
    * @param batch batch
    * @param parentAlpha alpha
    */
   @Override
   public void draw (Batch batch, float parentAlpha) {
      if (expiresAt == 0) {
         return;
      }

      // The first draw at or past the deadline resets the state and skips rendering, so the
      // expired frame is never drawn.
      if (System.currentTimeMillis() >= expiresAt) {
         expiresAt = 0;
         setVisible(false);

         return;
      }

      super.draw(batch, parentAlpha);
   }
}
