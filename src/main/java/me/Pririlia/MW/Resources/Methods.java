package me.Pririlia.MW.Resources;

import java.util.ArrayList;
import java.util.List;

import me.Pririlia.MW.Main;
import me.Pririlia.MW.Events.SpellSwitchEvent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.Vector;

/**
 * Wand items: a wand is known by its material, display name and description line, and the
 * selected spell is the lore line below the description.
 */
public class Methods {

	/**
	 * Returns the registered wand this item is, or null for any other item.
	 */
	public static Wand recognizeWand(ItemStack is){
		// An item without meta has no display name or lore, so it is never a wand.
		if(is == null || !is.hasItemMeta()){
			return null;
		}
		ItemMeta meta = is.getItemMeta();
		for(Wand wand: Wand.wands.values()){
			// All three must match exactly, colour codes included. A right name on another
			// material, or an uncoloured name, is no wand.
			if(is.getType() == wand.getMaterial() && wand.getDisplayName().equals(meta.getDisplayName())
					&& meta.hasLore() && meta.getLore().get(0).equals(descriptionLine(wand))){
				return wand;
			}
		}
		return null;
	}
	
	/**
	 * Returns the spell recorded on the wand item, or null when it is no wand or carries no spell.
	 */
	public static Spell getSelectedSpell(ItemStack is){
		Wand wand = recognizeWand(is);
		if(wand != null){
			// The first spell whose line appears anywhere in the lore wins.
			for(Spell spell: wand.getSpells(null)){
				if(is.getItemMeta().getLore().contains(spellLine(spell))){
					return spell;
				}
			}
		}
		return null;
	}
	
	/**
	 * Gives the wand, or switches the selected spell when the player already has it. A null spell
	 * selects the first spell the player may use.
	 */
	public static void giveWand(Player p, Wand wand, Spell spell){
		// With no usable spell, spell stays null. The wand is still given or updated, carrying
		// only its description line.
		if(spell == null){
			ArrayList<Spell> spells = wand.getSpells(p);
			if(spells.isEmpty()){
				send(p, ChatColor.YELLOW + Main.noAvailSpells);
			}
			else{
				spell = spells.get(0);
			}
		}
		ItemStack is = getWand(p, wand);
		if(is != null){
			// The event carries the old and new spell. If a listener cancels it, the lore stays,
			// and no message or onSwitch follows.
			SpellSwitchEvent SSE = new SpellSwitchEvent(p, is, getSelectedSpell(is), spell);
			Bukkit.getPluginManager().callEvent(SSE);
			if(!SSE.isCancelled()){
				// Replaces the whole lore, so any extra lines on the item are dropped.
				is.setItemMeta(wandMeta(is, wand, spell));
				if(spell != null){
					send(p, ChatColor.YELLOW + spell.onSelect());
				}
				wand.onSwitch(p);
			}
		}
		else{
			is = new ItemStack(wand.getMaterial());
			is.setItemMeta(wandMeta(is, wand, spell));
			p.getInventory().addItem(is);
			send(p, wand.onReceive(p));
		}
	}
	
	/**
	 * Returns the wand's item in the player's inventory, or null.
	 */
	public static ItemStack getWand(Player p, Wand wand){
		// Returns the first matching stack in slot order.
		for(ItemStack is: p.getInventory().getContents()){
			if(recognizeWand(is) == wand){
				return is;
			}
		}
		return null;
	}
	
	public static boolean hasWand(Player p, Wand wand){
		return getWand(p, wand) != null;
	}
	
	/**
	 * True when the player holds any one of them; no permissions at all gives false.
	 */
	public static boolean hasPermissionOr(Player p, String... permissions){
		for(String permission: permissions){
			if(p.hasPermission(permission)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the living entities within 16 blocks whose eyes lie within about 25 degrees of
	 * where the player looks; the player is not among them.
	 */
	public static List<LivingEntity> getEntitiesInFront(Player p){
		List<LivingEntity> entities = new ArrayList<LivingEntity>();
		Vector eye = p.getEyeLocation().toVector();
		Vector direction = p.getEyeLocation().getDirection();
		// The search area is a box reaching 16 blocks each way, so its corners lie farther than 16
		// blocks.
		for(Entity en: p.getNearbyEntities(16, 16, 16)){
			if(en instanceof LivingEntity
					&& ((LivingEntity) en).getEyeLocation().toVector().subtract(eye).angle(direction) < 0.45){
				entities.add((LivingEntity) en);
			}
		}
		return entities;
	}
	
	/**
	 * Starts from the item's own meta but replaces the name and all lore. A null spell leaves only
	 * the description, which recognizeWand still accepts.
	 */
	private static ItemMeta wandMeta(ItemStack is, Wand wand, Spell spell){
		ItemMeta meta = is.getItemMeta();
		meta.setDisplayName(wand.getDisplayName());
		List<String> lore = new ArrayList<String>();
		lore.add(descriptionLine(wand));
		if(spell != null){
			lore.add(spellLine(spell));
		}
		meta.setLore(lore);
		return meta;
	}
	
	/**
	 * recognizeWand compares against this exact text. Changing it means wand items already given
	 * are no longer recognized.
	 */
	private static String descriptionLine(Wand wand){
		return ChatColor.GRAY + wand.getDescription();
	}
	
	/**
	 * getSelectedSpell looks for this exact text. Changing it loses the selected spell on existing
	 * wands.
	 */
	private static String spellLine(Spell spell){
		return ChatColor.YELLOW + "Spell: " + ChatColor.AQUA + spell.getDisplayName();
	}
	
	private static void send(Player p, String message){
		// '&' codes in configured messages become colour codes.
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
	}
}
