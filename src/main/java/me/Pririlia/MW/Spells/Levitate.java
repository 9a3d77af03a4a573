/*
 * Pushes every living entity in front of the caster upward on left click and gives each its own
 * particle trail, as Leap does for the caster. The trails are kept in levitaters under each
 * entity's id. A trail ends when its entity lands, flies or dies, or after 100 ticks.
 */
package me.Pririlia.MW.Spells;

import java.util.HashMap;

import me.Pririlia.MW.Main;
import me.Pririlia.MW.Resources.Methods;
import me.Pririlia.MW.Resources.Spell;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scheduler.BukkitTask;

public class Levitate extends Spell {

	public static HashMap<Integer, BukkitTask> levitaters = new HashMap<Integer, BukkitTask>();

	public Levitate() {
		super("Levitate", null);
	}

	@Override
	public void onLeftClick(final Player p, PlayerInteractEvent e) {
		for (final LivingEntity en : Methods.getEntitiesInFront(p)) {
			// Adds 2.5 to the current vertical speed and keeps the horizontal speed, so an entity
			// rising at 0.5 goes up at 3.0.
			en.setVelocity(en.getVelocity().setY(en.getVelocity().getY() + 2.5));
			// Casting again on an entity that is still levitating cancels its old trail; the put
			// below replaces the map entry.
			if (levitaters.containsKey(en.getEntityId())) {
				levitaters.get(en.getEntityId()).cancel();
			}
			// Ends this cast's trail after 100 ticks if the entity never lands; a later cast's trail
			// is left to its own timer.
			final BukkitTask[] trail = new BukkitTask[1];
			final BukkitTask autoCancel = Bukkit.getScheduler().runTaskLater(Main.plugin, new Runnable() {
				
				@Override
				public void run() {
					if (levitaters.get(en.getEntityId()) == trail[0]) {
						levitaters.get(en.getEntityId()).cancel();
						levitaters.remove(en.getEntityId());
					}
				}
				
			}, 100);
			levitaters.put(en.getEntityId(), trail[0] = Bukkit.getScheduler().runTaskTimer(Main.plugin, new Runnable() {
				
				@Override
				public void run() {
					// isFlying exists only on Player, so other entities end their trail only on
					// landing, death or the timeout.
					if (en.isOnGround() || (en instanceof Player && ((Player) en).isFlying()) || en.isDead()) {
						levitaters.get(en.getEntityId()).cancel();
						levitaters.remove(en.getEntityId());
						autoCancel.cancel();
					}
					// The effects play in the caster's world at the entity's feet and eyes.
					p.getWorld().playEffect(en.getLocation(), Effect.ENDER_SIGNAL, 10);
					p.getWorld().playEffect(en.getEyeLocation(), Effect.ENDER_SIGNAL, 10);
					p.getWorld().playEffect(en.getLocation(), Effect.EXTINGUISH, 10);
					p.getWorld().playEffect(en.getEyeLocation(), Effect.EXTINGUISH, 10);
				}
				
			}, 5, 2));
		}
	}

	@Override
	public String onSelect() {
		return Main.youveSelected.replaceAll("SPELL", getDisplayName());
	}
}
