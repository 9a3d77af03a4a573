/*
 * Checks what enabling the plugin in Host leaves behind: the magicwand command's executor, the
 * first registered listeners for interact and projectile-hit events, and the extracted gson
 * library in the plugin's data folder.
 */
package me.Pririlia.MW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.Test;

public class StartIT {

	@Test
	public void enablingRegistersTheCommandListenersAndLibrary(){
		assertTrue(Host.plugin.isEnabled());
		// Classes are compared by name because they come from the plugin's own class loader.
		assertEquals("me.Pririlia.MW.Resources.Commands",
				Host.server.getPluginCommand("magicwand").getExecutor().getClass().getName());
		assertEquals("me.Pririlia.MW.EventListener",
				PlayerInteractEvent.getHandlerList().getRegisteredListeners()[0].getListener().getClass().getName());
		assertEquals("me.Pririlia.MW.Spells.Comet",
				ProjectileHitEvent.getHandlerList().getRegisteredListeners()[0].getListener().getClass().getName());
		// A size above 100000 bytes shows the library was written with content, not left as an
		// empty file.
		assertTrue(new File(Host.pluginFolder, "Magic-Wand/gson-2.2.4.jar").length() > 100000);
	}
}
