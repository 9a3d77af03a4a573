/*
 * Checks, through the loaded plugin, that a Comet cast marks only its own fireball. A hit by an
 * unrelated fireball at the same spot causes no explosion. The comet's first hit explodes with
 * power 2 at its location, and a second hit does nothing.
 */
package me.Pririlia.MW;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.junit.Test;

public class CometIT {

	private static Fireball fireball(World world, Location at){
		Fireball fireball = mock(Fireball.class);
		// Each mock gets a fresh random UUID, so two fireballs at the same location differ only by
		// id.
		when(fireball.getUniqueId()).thenReturn(UUID.randomUUID());
		when(fireball.getWorld()).thenReturn(world);
		when(fireball.getLocation()).thenReturn(at);
		return fireball;
	}

	@Test
	public void onlyTheCometExplodesWhereItLandsAndOnce(){
		World world = mock(World.class);
		Location at = new Location(world, 10, 64, -3);
		Fireball comet = fireball(world, at);
		Player p = Host.player("Astronomer", "wand.MagicWand", "spell.Comet");
		// The cast launches this mock, and its UUID is what the spell records.
		when(p.launchProjectile(Fireball.class)).thenReturn(comet);
		Host.command(p, "mw wand MagicWand");
		Host.click(p, Action.LEFT_CLICK_AIR);
		Host.plugins.callEvent(new ProjectileHitEvent(fireball(world, at)));
		verify(world, never()).createExplosion(any(Location.class), anyFloat());
		Host.plugins.callEvent(new ProjectileHitEvent(comet));
		// The first hit removed the comet's id, so this repeated hit must not explode again.
		Host.plugins.callEvent(new ProjectileHitEvent(comet));
		verify(world, times(1)).createExplosion(at, 2F);
	}
}
