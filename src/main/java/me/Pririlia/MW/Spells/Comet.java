package me.Pririlia.MW.Spells;

import java.util.HashSet;
import java.util.UUID;

import me.Pririlia.MW.Main;
import me.Pririlia.MW.Resources.Spell;

import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Must also be registered as a listener. Otherwise onHit never runs and launched UUIDs stay in
 * comets.
 */
public class Comet extends Spell implements Listener {

	/**
	 * The UUIDs of the fireballs this spell launched and that have not landed yet.
	 */
	public static HashSet<UUID> comets = new HashSet<UUID>();

	public Comet() {
		super("Comet", "Comet");
	}

	@Override
	public void onLeftClick(Player p, PlayerInteractEvent e) {
		// The fireball leaves the caster's eyes along the direction they look.
		comets.add(p.launchProjectile(Fireball.class).getUniqueId());
	}

	@EventHandler
	public void onHit(ProjectileHitEvent e) {
		// Only comets of this spell explode here, and each is forgotten once it has landed.
		if (comets.remove(e.getEntity().getUniqueId())) {
			// An explosion of power 2 where the fireball landed.
			e.getEntity().getWorld().createExplosion(e.getEntity().getLocation(), 2F);
		}
	}

	@Override
	public String onSelect() {
		// Every occurrence of SPELL in the configured message becomes the display name.
		return Main.youveSelected.replaceAll("SPELL", getDisplayName());
	}
}
