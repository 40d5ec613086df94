/*
 * Counts down six scalar cooldown timers and one pooled timer per spell, all reduced each frame
 * and clamped at zero. addEffect, applyRune, resetTimer and applyTuning start or overwrite timers,
 * and getEffectValue and getStrongestEffect report the longest wait that applies to a spell.
 * Per-spell entries live both in activeEffects and in effectsByTarget under their target, and
 * update removes expired ones from both before returning them to the ObjectPool.
 */
package uk.co.solrotix.mirage.client.systems;

import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.pool.ObjectPool;
import uk.co.solrotix.mirage.shared.game.EffectTuning;
import uk.co.solrotix.mirage.shared.game.ItemCategory2;
import uk.co.solrotix.mirage.shared.game.items.Spell;
import uk.co.solrotix.mirage.shared.components.WeightedFloatComponent;

public class EffectTimerSystem extends EntitySystem {
	
	/**
	 * init returns this so it can be chained right after obtaining from the pool, and reset drops
	 * the spell reference when the entry goes back.
	 */
	public static class EffectEntry implements Pool.Poolable {
		public EffectEntry init(Spell target, float remaining) {
			this.target = target;
			this.remaining = remaining;
			return this;
		}
		
		@Override
		public void reset() {
			target=null;
			remaining=0;
		}
		public Spell target;
		public float remaining;
	}
	
	static {
		LoggerFactory.getLogger(EffectTimerSystem.class);
	}
	
	public EffectTimerSystem(MirageClient game) {
		this.world = game.getObjectPool();
		this.effectsByTarget = new Hashtable<>();
		this.activeEffects = new ArrayList<>();
		this.expiredEffects = new ArrayList<>();
		this.foodTimer=0;
		this.potionTimer=0;
		this.offensiveRuneTimer=0;
		this.friendlyRuneTimer=0;
		this.globalRuneCooldown=0;
		this.runeCooldown=0;
	}

	@Override
	public void update(float deltaTime) {
		// Timers already at zero are skipped; e.g. foodTimer 0.3 with delta 0.5 goes to -0.2 and
		// is clamped to 0.
		if(foodTimer>0)
			foodTimer=Math.max(foodTimer-=deltaTime,0);
		if(potionTimer>0)
			potionTimer=Math.max(potionTimer-=deltaTime,0);
		if(offensiveRuneTimer>0)
			offensiveRuneTimer=Math.max(offensiveRuneTimer-=deltaTime,0);
		if(friendlyRuneTimer>0)
			friendlyRuneTimer=Math.max(friendlyRuneTimer-=deltaTime,0);
		if(globalRuneCooldown>0)
			globalRuneCooldown=Math.max(globalRuneCooldown-=deltaTime,0);
		if(runeCooldown>0)
			runeCooldown=Math.max(runeCooldown-=deltaTime,0);
		
		// Expired entries are only collected here, so the list is not changed while the loop and
		// its cached size n run over it.
		for(int i=0,n=activeEffects.size();i<n;++i)
		{
			EffectEntry entry = activeEffects.get(i);
			entry.remaining=Math.max(entry.remaining-=deltaTime, 0);
			if(entry.remaining==0)
				expiredEffects.add(entry);
				
		}
		if(!expiredEffects.isEmpty())
		{
			for(int i=0,n=expiredEffects.size();i<n;++i)
			{
				EffectEntry entry = expiredEffects.get(i);
				activeEffects.remove(entry);
				effectsByTarget.remove(entry.target);
				// The entry is released only after leaving both collections, so nothing still
				// points at it when the pool hands it out again.
				world.release(entry);
			}
			expiredEffects.clear();
		}
	}
	
	/**
	 * The answer is the largest of the spell's own remaining time (looked up by base spell), the
	 * global rune cooldown and, for free spells only, runeCooldown; e.g. 3, 1 and 45 give 45.
	 */
	public final float getEffectValue(Spell spell) {
		EffectEntry entry = effectsByTarget.get(spell.getBaseSpell());
		float result = 0;
		if(entry!=null)
			result = entry.remaining;
		
		if(globalRuneCooldown > result)
			result = globalRuneCooldown;
		
		if(spell.isFree() && (runeCooldown > result))
			result = runeCooldown;
		
		return result;
	}
	
	/**
	 * On top of getEffectValue, spells that need a target also wait on offensiveRuneTimer, and all
	 * other spells wait on the larger of potionTimer and friendlyRuneTimer.
	 */
	public final float getStrongestEffect(Spell spell) {
		float result = getEffectValue(spell);
		
		if(spell.needsTarget())
		{
			if(offensiveRuneTimer>result)
				return offensiveRuneTimer;
		} else {
			float value = potionTimer;
			if(friendlyRuneTimer>value)
				value = friendlyRuneTimer;
			
			if(value>result)
				return value;
		}
		return result;
	}
	
	
	/**
	 * A base spell that is already tracked keeps its entry and only has its time restarted, so no
	 * duplicates build up; every call also sets the one-unit global cooldown, and free spells also
	 * set the 60-unit cooldown.
	 */
	public final void addEffect(Spell spell) {
		EffectEntry entry = effectsByTarget.get(spell.getBaseSpell());
		if(entry==null)
		{
			entry = world.obtain(EffectEntry.class).init(spell.getBaseSpell(),spell.getDuration());
			activeEffects.add(entry);
			effectsByTarget.put(spell.getBaseSpell(), entry);
		}
		
		entry.remaining=spell.getDuration();
		globalRuneCooldown=1f;
		if(spell.isFree())
			runeCooldown=60f;
	}
	
	public final void applyRune(Spell spell) {
		addEffect(spell);
		if(spell.needsTarget())
			offensiveRuneTimer=EffectTuning.GLOBAL_RUNE_OFFENSIVE.value;
		else {
			friendlyRuneTimer=EffectTuning.GLOBAL_RUNE_FRIENDLY.value;
			// The POTION reset also sets friendlyRuneTimer, to the same value as the line above.
			resetTimer(ItemCategory2.POTION);
		}
	}
	
	/**
	 * Categories other than FOOD and POTION have no timer and read as 0.
	 */
	public final float getTimer(ItemCategory2 categoryFilter) {
		switch(categoryFilter) {
			case FOOD: return foodTimer;
			case POTION: return potionTimer;
			default: return 0;
		}
	}
	
	public final void resetTimer(ItemCategory2 category) {
		switch(category) {
			case FOOD: 
				foodTimer=EffectTuning.FOOD.value; break;
			case POTION:
				potionTimer=EffectTuning.POTION.value;
				friendlyRuneTimer=EffectTuning.GLOBAL_RUNE_FRIENDLY.value;
				break;
			default:
		}
	}
	
	/**
	 * Every scalar timer is overwritten from the component's fields as named, and spell entries
	 * listed in spellModifiers are refreshed or created.
	 */
	public final void applyTuning(WeightedFloatComponent comp) {
		
		foodTimer=comp.runSpeed;
		potionTimer=comp.walkSpeed;
		offensiveRuneTimer=comp.jumpHeight;
		friendlyRuneTimer=comp.gravity;
		globalRuneCooldown=comp.turnRate;
		runeCooldown=comp.fallSpeed;

		// every running timer gets one extra unit
		if(foodTimer>0)
			foodTimer += 1;
				
		if(potionTimer>0)
			potionTimer += 1;
		
		if(offensiveRuneTimer>0)
			offensiveRuneTimer += 1;
		
		if(friendlyRuneTimer>0)
			friendlyRuneTimer += 1;
		
		if(globalRuneCooldown>0)
			globalRuneCooldown += 1;
		
		if(runeCooldown>0)
			runeCooldown += 1;
		
		for(Map.Entry<Spell, Float> entry:comp.spellModifiers.entrySet())
		{
			Spell spell = entry.getKey();
			float duration = entry.getValue();
			// Spell durations get the extra unit only above 1, while scalar timers get it above 0;
			// a duration of 0 is still registered and expires on the next update.
			if(duration>1)
				duration += 1;
			EffectEntry effect = effectsByTarget.get(spell);
			if(effect==null)
			{
				effect = world.obtain(EffectEntry.class).init(spell,duration);
				activeEffects.add(effect);
				effectsByTarget.put(spell,effect);
			}
			effect.remaining=duration;
		}
	}
	
	
	private final ObjectPool world;
	private float foodTimer;
	private float potionTimer;
	private float offensiveRuneTimer;
	private float friendlyRuneTimer;
	private float globalRuneCooldown;
	private float runeCooldown;
	
	private final Hashtable<Spell, EffectEntry> effectsByTarget;
	
	private final List<EffectEntry> activeEffects;
	private final List<EffectEntry> expiredEffects;
}
