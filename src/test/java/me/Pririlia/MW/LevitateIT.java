/*
 * Checks that Levitate's repeating trail task stops once the lifted entity is on the ground, with
 * a garbage collection forced between the cast and the task's next run. The shared scheduler mock
 * returns a known task from runTaskTimer, so the test can verify cancel() on it.
 */
package me.Pririlia.MW;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class LevitateIT {

	@Test
	public void theTrailStopsWhenTheEntityLandsAfterAGarbageCollection(){
		BukkitScheduler scheduler = Host.server.getScheduler();
		BukkitTask trail = mock(BukkitTask.class);
		// These stubs go on the shared scheduler mock, so the stubbing remains in place for later
		// tests too.
		when(scheduler.runTaskTimer(any(Plugin.class), any(Runnable.class), anyLong(), anyLong())).thenReturn(trail);
		when(scheduler.runTaskLater(any(Plugin.class), any(Runnable.class), anyLong())).thenReturn(mock(BukkitTask.class));
		World world = mock(World.class);
		LivingEntity villager = mock(LivingEntity.class);
		when(villager.getEntityId()).thenReturn(4000);
		when(villager.getVelocity()).thenReturn(new Vector());
		// The villager's eyes are 5 blocks along +z from the player's. Zero yaw and pitch face +z,
		// so the villager lies straight in front of the player.
		when(villager.getEyeLocation()).thenReturn(new Location(world, 0, 65, 5));
		Player p = Host.player("Levitator", "wand.MagicWand", "spell.Levitate");
		when(p.getWorld()).thenReturn(world);
		when(p.getEyeLocation()).thenReturn(new Location(world, 0, 65, 0));
		when(p.getNearbyEntities(16, 16, 16)).thenReturn(Arrays.<Entity>asList(villager));
		Host.command(p, "mw wand MagicWand");
		Host.click(p, Action.LEFT_CLICK_AIR);
		// Forced after the cast and before the captured task runs; the test still expects cancel()
		// afterwards.
		System.gc();
		ArgumentCaptor<Runnable> timer = ArgumentCaptor.forClass(Runnable.class);
		// The trail is expected to start after 5 ticks and repeat every 2. Other tests may also
		// schedule timers on the shared scheduler, so getValue takes the last captured one.
		verify(scheduler, atLeastOnce()).runTaskTimer(eq(Host.plugin), timer.capture(), eq(5L), eq(2L));
		// Landing is signalled by isOnGround returning true before the task's next run.
		when(villager.isOnGround()).thenReturn(true);
		timer.getValue().run();
		verify(trail).cancel();
	}
}
