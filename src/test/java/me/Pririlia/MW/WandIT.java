/*
 * Drives wands through commands, clicks and the API on the plugin loaded by Host. It checks the
 * item and lore the plugin builds, the messages it sends, and how spells are selected, switched
 * and cast. The held wand is slot 0 of a mocked player. Permissions are literal strings, so "*"
 * grants only what the plugin checks as "*".
 */
package me.Pririlia.MW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.Arrays;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.Test;

public class WandIT {

	/**
	 * The expected display name of the default wand: red, bold "Magic Wand".
	 */
	private static final String WAND_NAME = ChatColor.RED + "" + ChatColor.BOLD + "Magic Wand";

	/**
	 * Builds the plugin's spell lore line, so lore can be compared whole.
	 */
	private static String spellLine(String spell){
		return ChatColor.YELLOW + "Spell: " + ChatColor.AQUA + spell;
	}

	private static String selected(Player p){
		return p.getInventory().getContents()[0].getItemMeta().getLore().get(1);
	}

	@Test
	public void wandCommandGivesTheWandWithTheFirstPermittedSpell(){
		// The player may use Leap and Levitate, and Leap is expected as the selected spell.
		Player p = Host.player("Receiver", "wand.MagicWand", "spell.Leap", "spell.Levitate");
		// The lower-case name still finds MagicWand.
		Host.command(p, "mw wand magicwand");
		ItemStack wand = p.getInventory().getContents()[0];
		assertEquals(Material.BLAZE_ROD, wand.getType());
		assertEquals(WAND_NAME, wand.getItemMeta().getDisplayName());
		// The lore is the grey description line followed by the spell line.
		assertEquals(Arrays.asList(ChatColor.GRAY + "Default wand", spellLine("Leap")), wand.getItemMeta().getLore());
		verify(p).sendMessage(ChatColor.YELLOW + "You've received the " + ChatColor.AQUA + WAND_NAME + ChatColor.YELLOW + "!");
	}

	@Test
	public void wandCommandRefusesWithItsMessages(){
		// This player lacks the wand permission. The three commands should yield the usage,
		// unknown-name and permission messages, and no wand.
		Player p = Host.player("Refused", "spell.Leap");
		Host.command(p, "mw wand");
		Host.command(p, "mw wand Nothing");
		Host.command(p, "mw wand MagicWand");
		verify(p).sendMessage(ChatColor.RED + "/mw wand <wand name>");
		verify(p).sendMessage(ChatColor.RED + "Couldn't find a wand called Nothing");
		verify(p).sendMessage(ChatColor.RED + "You don't have permission to get the wand MagicWand");
		assertNull(p.getInventory().getContents()[0]);
		ConsoleCommandSender console = mock(ConsoleCommandSender.class);
		// A console sender is refused, since the command needs a player.
		Host.commands.dispatch(console, "mw wand MagicWand");
		verify(console).sendMessage(ChatColor.RED + "Only players can execute this command!");
	}

	@Test
	public void debugGivesOnlyOperatorsTheDefaultWand(){
		// Both players hold "*", so only isOp tells them apart. The operator's wand is expected to
		// have Comet selected.
		Player op = Host.player("Operator", "*");
		when(op.isOp()).thenReturn(true);
		Player other = Host.player("Other", "*");
		Host.command(op, "mw debug");
		Host.command(other, "mw debug");
		assertEquals(spellLine("Comet"), selected(op));
		assertNull(other.getInventory().getContents()[0]);
	}

	@Test
	public void wandsListsOnlyPermittedWands(){
		// "wand.*" should list MagicWand, while "wand.Other" should get the no-wands notice
		// instead.
		Player allowed = Host.player("Allowed", "wand.*");
		Player refused = Host.player("Lister", "wand.Other");
		Host.command(allowed, "mw wands");
		Host.command(refused, "mw wands");
		// The list entry's click value is the command that gives the wand.
		assertTrue(Host.tellraws(allowed).get(0).contains("\"value\":\"/mw wand MagicWand\""));
		assertFalse(Host.tellraws(refused).get(0).contains("/mw wand MagicWand"));
		assertTrue(Host.tellraws(refused).get(0).contains("Unfortunately there are no available wands!"));
	}

	@Test
	public void rightClickCyclesThePermittedSpellsAndWraps(){
		// With Comet and Levitate permitted, one right-click moves from Comet to Levitate and a
		// second wraps back to Comet. true means the item's use was denied.
		Player p = Host.player("Switcher", "wand.MagicWand", "spell.Comet", "spell.Levitate");
		Host.command(p, "mw wand MagicWand");
		assertTrue(Host.click(p, Action.RIGHT_CLICK_AIR));
		assertEquals(spellLine("Levitate"), selected(p));
		verify(p).sendMessage(ChatColor.YELLOW + "You've selected the " + ChatColor.AQUA + "Levitate" + ChatColor.YELLOW + " spell!");
		Host.click(p, Action.RIGHT_CLICK_BLOCK);
		assertEquals(spellLine("Comet"), selected(p));
		// A click sound is expected for each of the two switches.
		verify(p, times(2)).playSound(any(), eq(Sound.CLICK), anyFloat(), anyFloat());
	}

	@Test
	public void switchCancelledByAListenerKeepsTheSpell() throws Exception{
		Player p = Host.player("Cancelled", "*");
		Host.command(p, "mw wand MagicWand");
		// The cancelling listener is removed in finally, so later tests sharing the plugin manager
		// see switches go through.
		Listener listener = Host.cancelAll("me.Pririlia.MW.Events.SpellSwitchEvent");
		try{
			Host.click(p, Action.RIGHT_CLICK_AIR);
		}
		finally{
			HandlerList.unregisterAll(listener);
		}
		assertEquals(spellLine("Comet"), selected(p));
		// A cancelled switch keeps the spell and plays no sound.
		verify(p, never()).playSound(any(), any(Sound.class), anyFloat(), anyFloat());
	}

	@Test
	public void leftClickCastsTheSelectedSpellUnlessCancelled() throws Exception{
		Player p = Host.player("Caster", "*");
		Fireball comet = mock(Fireball.class);
		when(comet.getUniqueId()).thenReturn(UUID.randomUUID());
		when(p.launchProjectile(Fireball.class)).thenReturn(comet);
		Host.command(p, "mw wand MagicWand");
		// The first left click fires the comet. The second, with SpellExecuteEvent cancelled,
		// still denies item use but launches nothing, so exactly one launch is expected.
		assertTrue(Host.click(p, Action.LEFT_CLICK_AIR));
		Listener listener = Host.cancelAll("me.Pririlia.MW.Events.SpellExecuteEvent");
		try{
			assertTrue(Host.click(p, Action.LEFT_CLICK_BLOCK));
		}
		finally{
			HandlerList.unregisterAll(listener);
		}
		verify(p, times(1)).launchProjectile(Fireball.class);
	}

	@Test
	public void lookAlikeItemsAreNoWands(){
		Player p = Host.player("Forger", "*");
		ItemStack[] hand = p.getInventory().getContents();
		// A plain blaze rod with no meta.
		hand[0] = new ItemStack(Material.BLAZE_ROD);
		assertFalse(Host.click(p, Action.RIGHT_CLICK_AIR));
		// A blaze rod with an uncoloured name and a stick with the right name both carry the
		// wand's lore, yet each differs from the wand in one respect.
		for(Material material: new Material[]{Material.BLAZE_ROD, Material.STICK}){
			hand[0] = new ItemStack(material);
			ItemMeta meta = hand[0].getItemMeta();
			meta.setDisplayName(material == Material.STICK ? WAND_NAME : "Magic Wand");
			meta.setLore(Arrays.asList(ChatColor.GRAY + "Default wand", spellLine("Comet")));
			hand[0].setItemMeta(meta);
			assertFalse(Host.click(p, Action.RIGHT_CLICK_AIR));
			assertFalse(Host.click(p, Action.LEFT_CLICK_AIR));
		}
		// No message and no launch show the look-alike items were ignored.
		verify(p, never()).sendMessage(anyString());
		verify(p, never()).launchProjectile(Fireball.class);
	}

	@Test
	public void apiGivesFindsAndReadsWands() throws Exception{
		Player p = Host.player("Api");
		// API results are plugin objects, so they are kept as Object and passed back through
		// reflection.
		Object wand = Host.api("getWandByName", "magicwand");
		Object levitate = Host.api("getSpellByName", "Levitate");
		assertFalse((Boolean) Host.api("hasWand", p, wand));
		// The player holds no permissions, yet Levitate is given. giveWand consults permissions
		// only when the spell is null.
		Host.api("giveWand", p, wand, levitate);
		ItemStack item = (ItemStack) Host.api("getWand", p, wand);
		// getWand returns the inventory's own stack, not a copy.
		assertSame(p.getInventory().getContents()[0], item);
		assertSame(levitate, Host.api("getSelectedSpell", item));
		assertTrue((Boolean) Host.api("hasWand", p, wand));
		// An item without meta is not recognised as a wand, so no spell is read.
		assertNull(Host.api("getSelectedSpell", new ItemStack(Material.BLAZE_ROD)));
	}
}
