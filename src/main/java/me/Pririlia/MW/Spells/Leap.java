/*
 * Launches the caster along their look direction on left click and plays a particle trail on them
 * until they land, start flying or die, or until 100 ticks pass. The leapers map holds each
 * player's current trail task under their UUID, so a new leap first cancels the old trail. The
 * delayed stop task and the trail task reach each other through the captured autoCancel variable
 * and the one-element trail array.
 */
package me.Pririlia.MW.Spells;

import java.util.UUID;
import java.util.WeakHashMap;

import me.Pririlia.MW.Main;
import me.Pririlia.MW.Resources.Spell;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scheduler.BukkitTask;

public class Leap extends Spell {

	public static WeakHashMap<UUID, BukkitTask> leapers = new WeakHashMap<UUID, BukkitTask>();

	public Leap() {
		super("Leap", "Leap");
	}

	@Override
	public void onLeftClick(final Player p, PlayerInteractEvent e) {
		// The look direction is a unit vector, so the launch speed is 2.4 whatever way the player
		// faces.
		p.setVelocity(p.getLocation().getDirection().multiply(2.4));
		if (leapers.containsKey(p.getUniqueId())) {
			leapers.get(p.getUniqueId()).cancel();
		}
		// Ends this leap's trail after 100 ticks even if the player never lands; a later leap's
		// trail is left to its own timer.
		final BukkitTask[] trail = new BukkitTask[1];
		final BukkitTask autoCancel = Bukkit.getScheduler().runTaskLater(Main.plugin, new Runnable() {

			@Override
			public void run() {
				// trail[0] is set further down in this same call, before the 100-tick delay can
				// pass, so this identity check sees this leap's task.
				if (leapers.get(p.getUniqueId()) == trail[0]) {
					leapers.get(p.getUniqueId()).cancel();
					leapers.remove(p.getUniqueId());
				}
			}

		}, 100);
		// The trail starts after 5 ticks and repeats every 2 ticks, so the landing check first
		// runs after the launch has had 5 ticks to lift the player.
		leapers.put(p.getUniqueId(), trail[0] = Bukkit.getScheduler().runTaskTimer(Main.plugin, new Runnable() {

			@Override
			public void run() {
				// Cancelling does not stop the current run, so the effects below still play once
				// on the last pass.
				if (p.isOnGround() || p.isFlying() || p.isDead()) {
					leapers.get(p.getUniqueId()).cancel();
					leapers.remove(p.getUniqueId());
					autoCancel.cancel();
				}
				p.getWorld().playEffect(p.getLocation(), Effect.ENDER_SIGNAL, 10);
				p.getWorld().playEffect(p.getEyeLocation(), Effect.ENDER_SIGNAL, 10);
				p.getWorld().playEffect(p.getLocation(), Effect.EXTINGUISH, 10);
				p.getWorld().playEffect(p.getEyeLocation(), Effect.EXTINGUISH, 10);
			}

		}, 5, 2));
	}

	@Override
	public String onSelect() {
		// replaceAll treats "SPELL" as a regex and puts the display name in place of each match.
		return Main.youveSelected.replaceAll("SPELL", getDisplayName());
	}
}
