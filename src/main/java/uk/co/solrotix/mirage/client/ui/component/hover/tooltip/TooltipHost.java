/*
 * Hover tooltip base: a ClickListener that owns a floating Table. enter adds the table to the
 * hovered actor's stage, places it next to that actor and shows it, and exit hides it. Each frame
 * the table's own act removes or hides it, and draw hides it unless shift is held in shift-only
 * mode. Subclasses fill the table and may call reposition after changing its contents.
 */
package uk.co.solrotix.mirage.client.ui.component.hover.tooltip;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.settings.HighlightMode;
import uk.co.solrotix.mirage.client.gameplay.ClientSettings;

public class TooltipHost extends ClickListener {

    protected final Table table;
    protected Skin skin;
    private Actor target;
    private ClientSettings settings;

    public TooltipHost(Skin skin, String style, MirageClient client)  {
        this.skin = skin;
        this.settings = client.getSettings();

        // The table checks its own state every frame, which catches cases no exit event reports.
        this.table = new Table(skin) {
        	@Override
            public final void act(float delta) {
                super.act(delta);

                // If the target has left the stage, the table removes itself, so a tooltip never
                // outlives its actor.
                if (TooltipHost.this.target != null && TooltipHost.this.target.getStage() == null) {
                    this.remove();
                }

                if (isVisible() && !TooltipHost.this.isOver()) {
                    TooltipHost.this.hide();
                }
            }
            @Override
            public final void draw(Batch batch, float parentAlpha) {
            	// In shift-only mode the table stays visible but is not drawn, so pressing shift
            	// shows it at once.
            	if (TooltipHost.this.settings.getTooltips() == HighlightMode.HOVER_SHIFT
            		&& !Gdx.input.isKeyPressed(Keys.SHIFT_LEFT) && !Gdx.input.isKeyPressed(Keys.SHIFT_RIGHT)) {
            		return;
            	}

            	super.draw(batch, parentAlpha);
            }
        };

        if (style != null && !style.isEmpty()) {
            this.table.setBackground(style);
        }

        this.table.setVisible(false);
    }

    @Override
    public void enter(final InputEvent event, float x, float y, int pointer, Actor fromActor) {
        // The super call updates the over state first; a later enter for another pointer while one
        // is pressed may leave it false.
        super.enter(event, x, y, pointer, fromActor);

        if (!isOver()) {
            return;
        }

        final Stage stage = event.getListenerActor().getStage();
        this.target = event.getListenerActor();

        if (stage == null) {
            return;
        }

        if (this.target.getStage() == null) {
            return;
        }

        // The table is added only once; later enters reuse the stage entry.
        if (this.table.getStage() == null) {
            stage.addActor(this.table);
        }

        this.reposition();

        this.table.setVisible(true);
    }

    /**
     * Places the table beside the target with a 10-pixel gap, flipping toward the stage centre and
     * then clamping to a 10-pixel margin. E.g. stage 800x600, target at (500,100) sized 50x50,
     * table 200x100: x flips to 290 and y flips to 160, and both pass the clamps.
     */
    protected final void reposition() {
        if (this.target == null) {
            return;
        }

        final Stage stage;
        if ((stage = this.target.getStage()) == null) {
            return;
        }

        // Packing first makes the width and height used below match the current contents.
        this.table.pack();

        // The target's origin in stage coordinates is its bottom-left corner, since y grows
        // upward.
        final Vector2 position = this.target.localToStageCoordinates(new Vector2(0, 0));
        float newX = position.x + this.target.getWidth() + 10;
        float newY = position.y - 10 - this.table.getHeight();

        if (position.x > stage.getWidth() / 2) { // right of centre, attach tooltip to left
            newX = position.x - this.table.getWidth() - 10;
        }

        if (position.y < stage.getHeight() / 2) { // bottom half, attach tooltip above
        	newY = position.y + this.target.getHeight() + 10;
        }

        // The clamps run after the flips, so a table taller or wider than the stage ends pinned at
        // 10.
        if (newY + this.table.getHeight() + 10 > stage.getHeight()) {
        	newY = stage.getHeight() - this.table.getHeight() - 10;
        }
        if (newY - 10 < 0) {
        	newY = 10;
        }
        if (newX + this.table.getWidth() + 10 > stage.getWidth()) {
        	newX = stage.getWidth() - this.table.getWidth() - 10;
        }
        if (newX - 10 < 0) {
        	newX = 10;
        }

        this.table.setPosition(newX, newY);
    }

    @Override
    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
        super.exit(event, x, y, pointer, toActor);

        if (this.isOver()) {
            return;
        }

        this.table.setVisible(false);
    }

    public final void setTooltipColor(Color color) {
    	this.table.setColor(color);
    }

    public final void hide() {
        if (!this.table.isVisible()) {
            return;
        }

        this.table.setVisible(false);
    }
}
