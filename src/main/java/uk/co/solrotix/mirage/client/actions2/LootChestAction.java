/*
 * Reacts to a loot-info reply for a ground loot bag. When the reply lists any loot and the bag's
 * entity is still present with a network id, it fills and shows the loot dialog, then switches the
 * bag's sprite to the looted state. The callback says which entity was asked about, and the
 * response supplies the loot, the carried weight and the capacity.
 */
package uk.co.solrotix.mirage.client.actions2;

import static uk.co.solrotix.mirage.client.sprite.SpriteLayer.forLootBagType;
import static uk.co.solrotix.mirage.shared.game.LootBagType.LOOTED;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.components.AnimationComponent;
import uk.co.solrotix.mirage.client.components.AnimationFrames;
import uk.co.solrotix.mirage.client.components.GlowComponent;
import uk.co.solrotix.mirage.client.render.SpriteRenderSystem;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.actionbar.LootDialog;
import uk.co.solrotix.mirage.shared.components.NetworkIdComponent;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.lootinfo.LootInfoResponse;
import uk.co.solrotix.mirage.shared.protocol.game.bank.lootinfo.LootInfoCallback;

public final class LootChestAction extends ResponseHandler {

    public LootChestAction(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(ResponseAction requestCallback, Response response, MirageClient client, ServerConnection connection) {
        LootInfoCallback infoCallback = (LootInfoCallback) requestCallback;
        LootInfoResponse info = (LootInfoResponse) response;

        MirageClient mirageClient = client;
        // An empty loot list skips everything, so the dialog stays closed and the bag keeps its
        // current look.
        if (!info.getLoot().isEmpty()) {
            ClientEngine clientEngine = mirageClient.getClientEngine();
            Engine engine = clientEngine;
            Entity entity = null;
            ComponentMappers componentMappers = null;
            NetworkIdComponent networkId = null;
            // The conditions short-circuit: the component mappers are fetched only after a ground
            // entity matches the callback's network id. A missing entity, or an entity without a
            // NetworkIdComponent, makes the handler do nothing. The animation-frame lookup below
            // relies on the mappers assigned here.
            if ((entity = clientEngine.getPlayerManager().getGroundEntity(infoCallback.getUniqueIdComponent().networkId)) != null && (networkId = (componentMappers = mirageClient.getComponentMappers()).networkIds.get(entity)) != null) {
                LootDialog lootDialog = mirageClient.getGameScreen().getTable(LootDialog.class);
                lootDialog.showLoot(networkId, info.getCarriedWeight(), info.getCapacity(), info.getLoot());
                mirageClient.getGameScreen().showPage(lootDialog);

                // Animation and glow are removed before the frames are replaced, which leaves the
                // bag as a plain sprite.
                entity.remove(AnimationComponent.class);
                entity.remove(GlowComponent.class);

                AnimationFrames animationFrames = componentMappers.animationFrames.get(entity);
                // A one-element frame array holds only the looted-bag region, so the sprite shows
                // a single still image.
                animationFrames.frames = new TextureRegion[]{mirageClient.getAssetManager().getLootBagRegion(LOOTED)};
                animationFrames.unit = forLootBagType(LOOTED);
                // The sprite layer has just changed, so the render system is asked to re-sort its
                // draw order.
                engine.getSystem(SpriteRenderSystem.class).requestSort();
            }
        }
    }

}
