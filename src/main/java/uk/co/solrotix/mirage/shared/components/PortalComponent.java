/*
 * Portal data on an entity: destination coordinates, world layer and facing, plus the effect and
 * light shown at the portal. Lombok derives equals, hashCode and toString from the six fields, and
 * only the effect and light have getters. On the action protocol it packs into two ints and four
 * bytes, read back in the same order. reset gives a pooled instance -1 coordinates and NONE values
 * until copyFrom or readBody fills it.
 */
package uk.co.solrotix.mirage.shared.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.IOException;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.game.Direction;
import uk.co.solrotix.mirage.shared.game.EffectType;
import uk.co.solrotix.mirage.shared.game.LightSource;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

@EqualsAndHashCode
@ToString
public class PortalComponent implements Component, Pool.Poolable, ActionStream {

    private int destinationX;
    private int destinationY;
    private int destinationWorldLayer;
    private Direction destinationDirection;
    @Getter private EffectType animatedEffect;
    @Getter private LightSource lightType;

    public final PortalComponent copyFrom(PortalComponent sourcePortalComponent){
        this.destinationX = sourcePortalComponent.destinationX;
        this.destinationY = sourcePortalComponent.destinationY;
        this.destinationWorldLayer = sourcePortalComponent.destinationWorldLayer;
        this.destinationDirection = sourcePortalComponent.destinationDirection;
        this.animatedEffect = sourcePortalComponent.animatedEffect;
        this.lightType = sourcePortalComponent.lightType;
        return this;
    }

    @Override
    public final void writeBody(ActionOutputStream actionOutputStream) throws IOException {
        actionOutputStream.writeInt(this.destinationX);
        actionOutputStream.writeInt(this.destinationY);
        // The layer goes as a single byte, so only values that fit in a byte come back unchanged.
        actionOutputStream.writeByte(this.destinationWorldLayer);
        // Direction and effect travel by their own codes, but the light by ordinal, so the
        // LightSource declaration order is part of the wire format.
        actionOutputStream.writeByte(this.destinationDirection.code);
        actionOutputStream.writeByte(this.animatedEffect.getCode());
        // All three enum fields must be non-null at this point; reset sets them to NONE, not null.
        actionOutputStream.writeByte(this.lightType.ordinal());
    }

    @Override
    public final void readBody(ActionInputStream actionInputStream) throws IOException {
        this.destinationX = actionInputStream.readInt();
        this.destinationY = actionInputStream.readInt();
        this.destinationWorldLayer = actionInputStream.readByte();
        // How an unknown code is handled is left to fromCode in each enum.
        this.destinationDirection = Direction.fromCode(actionInputStream.readByte());
        this.animatedEffect = EffectType.fromCode(actionInputStream.readByte());
        this.lightType = lightSourceAt(actionInputStream.readByte());
    }

    /**
     * Maps a wire ordinal back to a LightSource, throwing IOException for an index that is
     * negative or at least the array length.
     */
    private static LightSource lightSourceAt(int index) throws IOException {
        if(index < 0 || index >= LightSource.cachedValues.length) {
            throw new IOException("Invalid light source index: " + index);
        }
        return LightSource.cachedValues[index];
    }

    @Override
    public void reset() {
        // The -1 coordinates and NONE values mark a portal with no destination yet.
        this.destinationX = -1;
        this.destinationY = -1;
        this.destinationWorldLayer = -1;
        this.destinationDirection = Direction.NONE;
        this.animatedEffect = EffectType.NONE;
        this.lightType = LightSource.NONE;
    }
}
