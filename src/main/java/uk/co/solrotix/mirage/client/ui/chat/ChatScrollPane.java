package uk.co.solrotix.mirage.client.ui.chat;

import uk.co.solrotix.mirage.client.ui.screen.actionbar.chat.ChatLog;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import lombok.Setter;

public final class ChatScrollPane extends ScrollPane {

  @Setter
  private boolean resetScroll;

  public ChatScrollPane(ChatLog messageTable) {
    super(messageTable);

    setScrollingDisabled(true, false);
    setOverscroll(false, false);
  }

  @Override
  public final void layout() {
    super.layout();

    // If the scroll position is near the bottom, or forced, scroll to the very bottom
    if (!resetScroll && getVisualScrollY() < getMaxY() - 40) {
      return;
    }

    // Stopping any fling and snapping the visual position pins the view to the bottom instead of
    // animating there.
    cancel();
    scrollTo(0, 0, 0, 0);
    updateVisualScroll();
  }
}
