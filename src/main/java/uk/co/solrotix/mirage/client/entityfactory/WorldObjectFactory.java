/*
 * Turns a server AddSignCommand into a client entity with tile and pixel positions, a network id,
 * string data, and a character class of SIGN. It then registers the entity with the engine's
 * player manager through addPortalEntity. All components come from the client engine held by the
 * MirageClient passed to the constructor.
 */
package uk.co.solrotix.mirage.client.entityfactory;

import com.badlogic.ashley.core.Entity;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.shared.components.CharacterClassComponent;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.components.NetworkIdComponent;
import uk.co.solrotix.mirage.shared.components.StringDataComponent;
import uk.co.solrotix.mirage.shared.game.ChatMode;
import uk.co.solrotix.mirage.shared.command.AddSignCommand;

public final class WorldObjectFactory {
    private final MirageClient client;

    public WorldObjectFactory(final MirageClient client) {
        this.client = client;
    }

    public final Entity createObjectEntity(AddSignCommand cmd) {
        final ClientEngine engine = client.getClientEngine();
        GridPositionComponent gpc = cmd.getPosition();
        Entity entity = engine.createEntity();
        // The grid position keeps tile units, while the RenderPosition on the next line holds
        // pixels, for example tile (3, 5) becomes (48, 80).
        entity.add(engine.createComponent(GridPositionComponent.class).set(gpc.tileX, gpc.tileY));
        // Tile coordinates to pixels (16 px per tile)
        entity.add(engine.createComponent(RenderPosition.class).setPosition(gpc.tileX << 4, gpc.tileY << 4));
        // The network id is filled from the command's text value, not from its position or data.
        entity.add(engine.createComponent(NetworkIdComponent.class).copyFrom(cmd.getText()));

        // The entity gets its own StringDataComponent from the engine, with each field copied,
        // rather than sharing the instance held by the command.
        StringDataComponent destSdc = engine.createComponent(StringDataComponent.class);
        StringDataComponent sdc = cmd.getData();
        destSdc.titleText = sdc.titleText;
        destSdc.subtitleText = sdc.subtitleText;
        destSdc.iconPath = sdc.iconPath;
        destSdc.soundPath = sdc.soundPath;
        destSdc.descriptionText = sdc.descriptionText;
        destSdc.spriteName = sdc.spriteName;
        destSdc.groupName = sdc.groupName;
        destSdc.portraitPath = sdc.portraitPath;
        destSdc.scriptName = sdc.scriptName;
        destSdc.dialogueKey = sdc.dialogueKey;
        destSdc.tooltipText = sdc.tooltipText;
        destSdc.flavourText = sdc.flavourText;
        destSdc.effectName = sdc.effectName;

        entity.add(destSdc);

        CharacterClassComponent ccc = engine.createComponent(CharacterClassComponent.class);
        // SIGN marks this entity as a sign.
        ccc.characterClass = ChatMode.SIGN;

        entity.add(ccc);

        // The entity is returned after registration, so the caller receives one the player manager
        // already tracks.
        engine.getPlayerManager().addPortalEntity(entity);

        return entity;
    }
}
