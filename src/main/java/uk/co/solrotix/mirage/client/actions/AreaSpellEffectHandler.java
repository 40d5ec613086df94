/*
 * Turns a server report of an area attack into visual effects on the client. process scans an 11
 * by 11 tile window centred on the attack origin and turns each tile's offset into an index of the
 * coverage mask, rotated by the facing direction. It keeps the covered tiles that exist, are not
 * blocked or sight-blocked, not safe and not stairs, and are in line of sight of the origin. For a
 * thrown attack it also adds an effect tied to the attacker. It then creates one animated entity
 * per kept tile, and magic attacks also get a medium glow in the attack's tint.
 */
package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.utils.Array;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.components.AnimationComponent;
import uk.co.solrotix.mirage.client.components.AnimationFrames;
import uk.co.solrotix.mirage.client.components.GlowComponent;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.client.entityfactory.SpellEffectFactory;
import uk.co.solrotix.mirage.client.gameplay.LineOfSightChecker;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.map.MapController;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.spatial.MapInfo;
import uk.co.solrotix.mirage.client.spatial.TileCell;
import uk.co.solrotix.mirage.client.sprite.SpriteLayer;
import uk.co.solrotix.mirage.shared.command.CreatureAOEAttackedCommand;
import uk.co.solrotix.mirage.shared.game.AoeCoverage;
import uk.co.solrotix.mirage.shared.game.Direction;
import uk.co.solrotix.mirage.shared.game.HitType;
import uk.co.solrotix.mirage.shared.game.Intensity;
import uk.co.solrotix.mirage.shared.enums.AttackCategory;
import uk.co.solrotix.mirage.shared.protocol.Action;

public final class AreaSpellEffectHandler extends ActionHandler
{
    public AreaSpellEffectHandler(MirageClient client)
    {
        super(client);
    }
    
    @Override
    public final void process(Action action, MirageClient client, ServerConnection connection)
    {
        // The cast assumes only CreatureAOEAttackedCommand actions are routed here; any other
        // Action throws ClassCastException.
        final CreatureAOEAttackedCommand command = (CreatureAOEAttackedCommand) action;
        final ClientEngine engine = client.getClientEngine();
        // Bounds checks use this binary map's size, while the tiles themselves are read later
        // through the engine's map manager.
        final MapInfo map = client.getPlayerData().getBinaryMap();
        final int originX = command.getOriginX();
        final int originY = command.getOriginY();
        final Direction dir = command.getDirection();
        final boolean thrown = command.isThrown();
        final AoeCoverage coverage = command.getAoeCoverage();
        Entity effectEntity;
        
        Array <TileCell> tiles = new Array<>();
        MapController mapMgr = engine.getMapManager();
        
        // set up the collection of valid tiles        
        for (int x = originX - 5; x <= originX + 5; x++) 
        {
            // Ye Olde bounds check
            if (x < 0 || x > (map.width - 1)) 
            {
                continue;
            }
            
            // Together with the outer loop this yields offsets of -5 to +5 on each axis, so both
            // mask indices fall in 0 to 10 and the mask must be at least 11 by 11.
            for (int y = originY - 5; y <= originY + 5; y++) 
            {
                // put our bounds checkin' pants on
                if (y < 0 || y > (map.height - 1)) 
                {
                    continue;
                }
                
                int maskX = 0, maskY = 0;
                int mask = 0;
                
                // The origin always lands on mask[5][5] whatever the direction. Under NORTH a tile
                // at originX+2, originY-1 gives maskX 3 and maskY 6. SOUTH mirrors that to 7 and
                // 4, EAST swaps the axes, and WEST mirrors EAST.
                switch (dir) 
                {
                    case NORTH:
                        maskX = (originX - x) + 5;
                        maskY = (originY - y) + 5;
                        break;
                    case EAST:
                        maskX = (originY - y) + 5;
                        maskY = (originX - x) + 5;
                        break;
                    case SOUTH:
                        maskX = 10 - ((originX - x) + 5);
                        maskY = 10 - ((originY - y) + 5);
                        break;
                    case WEST:
                        maskX = 10 - ((originY - y) + 5);
                        maskY = 10 - ((originX - x) + 5);
                        break;
                }

                // A zero entry means the tile lies outside the attack's shape.
                if ((mask = coverage.mask[maskY][maskX]) == 0) 
                {
                    continue;
                }
                
                // A thrown attack accepts every nonzero mask value, while any other attack accepts
                // only entries equal to 1.
                if (thrown || mask == 1) 
                {
                    TileCell cell = mapMgr.getTile(x, y);
                    
                    // Tiles missing from the map manager, or blocked, safe or stairs, get no
                    // effect, and these cheap checks run before the line-of-sight walk.
                    if (cell == null
                            || cell.isLineOfSightBlocked()
                            || cell.isBlocked()
                            || cell.isSafe()
                            || cell.isStairs()) 
                    {
                        continue;
                    }

                    // don't animate tiles whose line of sight from the origin is blocked
                    if (LineOfSightChecker.hasLineOfSight(originX, originY, x, y, mapMgr))
                    {
                        tiles.add(cell);
                    }
                }
            }
        }
        
        // a thrown spell also gets an effect created for the attacker
        if (command.isThrown()) 
        {
            Entity player;
            
            // The attacker's effect is made only if the attacker is known to the player manager;
            // otherwise it is skipped without error.
            if ((player = engine.getPlayerManager().getCreatureEntity(command.getAttackerId())) != null) 
            {
                // The attacker's effect is placed at the attack origin and always uses
                // HitType.HIT.
                Entity swingEffect = SpellEffectFactory.createSpellEffect(player, command.getOriginX(), 
                        command.getOriginY(), command.getAttack(), 
                        HitType.HIT, client.getAssetManager(), engine, client.getComponentMappers());
                engine.addEntity(swingEffect);
                
                if (command.getAttack().getCategory() == AttackCategory.MAGIC) 
                {
                    GlowComponent glowEffect = engine.createComponent(GlowComponent.class);
                    glowEffect.set(Intensity.MEDIUM, command.getAttack().getGlowEffect().getTint());
                    swingEffect.add(glowEffect);
                }
            }
        }
    
        // now feed the animator tiles
        for (TileCell cell : tiles) 
        {
            // Each tile gets fresh components from the engine, so every effect entity keeps its
            // own animation state.
            AnimationComponent anim = engine.createComponent(AnimationComponent.class);
            anim.play(command.getAttack().getEffectType(), Animation.PlayMode.NORMAL, client.getAssetManager());

            AnimationFrames frames = engine.createComponent(AnimationFrames.class);
            // The starting sprite is the animation's frame at time zero, taken from the animation
            // that play has just set.
            frames.init(SpriteLayer.SPELL_EFFECT, anim.animation.getKeyFrame(0.0F),
                    command.getAttack().getEffectType().getTint(), 18.0F, 18.0F);
            frames.scale = command.getAttack().getEffectType().getScale();
            
            // Looping effects get a random quarter-turn: a draw of 0.25 or less gives 0 degrees,
            // below 0.5 gives 90, below 0.75 gives 180, and anything higher gives 270.
            if (command.getAttack().getEffectType().isLooping()) 
            {
                double rand = Math.random();
                if (rand <= 0.25) 
                {
                    frames.rotation = 0;
                } 
                else if (rand < 0.5) 
                {
                    frames.rotation = 90.0f;
                } 
                else if (rand < 0.75) 
                {
                    frames.rotation = 180.0f;
                } 
                else
                {                    
                    frames.rotation = 270.0f;
                }
            }

            RenderPosition pos = engine.createComponent(RenderPosition.class);
            // The shift multiplies tile coordinates by 16, so tile (3, 7) is placed at (48, 112).
            pos.setPositionAndOverride(cell.getX() << 4, 
                    cell.getY() << 4, -1, -1);
            
            effectEntity = engine.createEntity();
            effectEntity.add(anim);
            effectEntity.add(frames);
            effectEntity.add(pos);
            
            if (command.getAttack().getCategory() == AttackCategory.MAGIC) 
            {
                GlowComponent glowEffect = engine.createComponent(GlowComponent.class);
                glowEffect.set(Intensity.MEDIUM, command.getAttack().getGlowEffect().getTint());
                effectEntity.add(glowEffect);
            }
            
            // The entity joins the engine only once all its components are attached.
            engine.addEntity(effectEntity);
        }
    }
}
