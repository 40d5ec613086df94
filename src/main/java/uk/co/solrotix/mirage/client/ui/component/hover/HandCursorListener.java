/*
 * Shows the given system cursor while the pointer is over the actor this listener is attached to,
 * and puts back the arrow cursor once it leaves.
 */
package uk.co.solrotix.mirage.client.ui.component.hover;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Cursor.SystemCursor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class HandCursorListener extends ClickListener {

    private final SystemCursor cursor;

    public HandCursorListener(SystemCursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public final void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
        super.enter(event, x, y, pointer, fromActor);

        Gdx.graphics.setSystemCursor(this.cursor);
    }

    @Override
    public final void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
        super.exit(event, x, y, pointer, toActor);

        // Exit events also fire when the pointer moves onto a child actor, so the arrow is
        // restored only when the inherited hover state says the pointer has really left.
        if (!isOver()) {
            Gdx.graphics.setSystemCursor(SystemCursor.Arrow);
        }
    }
}
