package uk.co.solrotix.mirage.client.render;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.gdx.graphics.OrthographicCamera;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.map.ClientEngine;

/**
 * Keeps the world camera centred on the followed entity (the player). The camera is moved only
 * when the entity's render position changed or after invalidate, which the engine calls when the
 * viewport is resized.
 */
public class CameraFollowSystem extends EntitySystem {

    private final MirageClient client;
    private final ClientEngine engine;
    private final OrthographicCamera camera;
    private final ComponentMappers mappers;

    private Entity followedEntity;
    private boolean dirty = true;
    private float lastX = Float.NaN;
    private float lastY = Float.NaN;

    public CameraFollowSystem(MirageClient client, ClientEngine engine, OrthographicCamera camera, ComponentMappers mappers) {
        this.client = client;
        this.engine = engine;
        this.camera = camera;
        this.mappers = mappers;
    }

    public final void setFollowedEntity(final Entity entity) {
        this.followedEntity = entity;
        this.dirty = true;
    }

    public final void invalidate() {
        this.dirty = true;
    }

    @Override
    public void update(float deltaTime) {
        if (followedEntity == null) {
            return;
        }
        final RenderPosition position = mappers.renderPositions.get(followedEntity);
        if (position == null) {
            return;
        }
        if (!dirty && position.getX() == lastX && position.getY() == lastY) {
            return;
        }
        lastX = position.getX();
        lastY = position.getY();
        dirty = false;

        // Sprites are 16 px tiles drawn from their bottom-left corner, so the centre is 8 px in.
        camera.position.set(lastX + 8f, lastY + 8f, 0f);
        camera.update();
    }
}
