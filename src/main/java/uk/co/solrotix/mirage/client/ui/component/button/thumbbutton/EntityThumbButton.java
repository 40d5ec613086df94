package uk.co.solrotix.mirage.client.ui.component.button.thumbbutton;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;

/**
 * HUD button for the selected target. It keeps the target entity, and is faded while nothing is
 * targeted.
 */
public final class EntityThumbButton extends EdgeThumbButton {

    private Entity entity;

    public EntityThumbButton(final Skin skin, final MirageClient client) {
        super(skin, "target", client);
        setEntity(null);
    }

    public void setEntity(final Entity entity) {
        this.entity = entity;
        setIconColor(entity == null ? ComparatorUtils.getColor("faded") : Color.WHITE);
    }

    public Entity getEntity() {
        return entity;
    }
}
