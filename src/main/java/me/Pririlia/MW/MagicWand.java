package me.Pririlia.MW;

import me.Pririlia.MW.Resources.Methods;
import me.Pririlia.MW.Resources.Spell;
import me.Pririlia.MW.Resources.Wand;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Static entry points for other plugins; each call only forwards to Wand, Spell or Methods.
 */
public class MagicWand {
	
	/**
	 * Retrieve an instance of a wand by name.
	 * @param name The Wand's name.
	 * @return An instance of a Wand initialized with the specified name.
	 */
	public static Wand getWandByName(String name){
		// Name lookup ignores case and colour codes and returns null when no wand matches.
		return Wand.getByName(name);
	}
	
	/**
	 * Retrieve an instance of a wand by the wand's ID.
	 * @param id The Wand's ID.
	 * @return An instance of a Wand initialized with the specified ID.
	 */
	public static Wand getWandByID(int id){
		// Returns null when no wand has this ID.
		return Wand.getByID(id);
	}
	
	/**
	 * Retrieve an instance of a spell by name.
	 * @param name The Spell's name.
	 * @return An instance of a Spell initialized with the specified name.
	 */
	public static Spell getSpellByName(String name){
		// Name lookup ignores case and colour codes and returns null when no spell matches.
		return Spell.getByName(name);
	}
	
	/**
	 * Retrieve an instance of a spell by the spell's ID.
	 * @param id The spell's ID.
	 * @return An instance of a Spell initialized with the specified ID.
	 */
	public static Spell getSpellByID(int id){
		// Returns null when no spell has this ID.
		return Spell.getByID(id);
	}
	
	/**
	 * Give a player a wand.
	 * @param P The player you wish to receive the wand.
	 * @param W The Wand you want to give.
	 * @param S The Spell you want to preselect. null = preselected spell.
	 */
	public static void giveWand(Player P, Wand W, Spell S){
		// Passing null for the spell is how the commands give a wand with its default selection.
		Methods.giveWand(P, W, S);
	}
	
	/**
	 * Get's the selected spell of the itemstack specified.
	 * @param is The wand
	 * @return The selected spell or null if not a wand.
	 */
	public static Spell getSelectedSpell(ItemStack is){
		return Methods.getSelectedSpell(is);
	}
	
	/**
	 * Get the wand's itemstack.
	 * @param P The player's inventory to get the wand from.
	 * @param W The wand you're looking for.
	 * @return The ItemStack of the wand or null if the player doesn't have that wand in his inventory.
	 */
	public static ItemStack getWand(Player P, Wand W){
		return Methods.getWand(P, W);
	}
	
	/**
	 * Check if the player has the wand in his inventory.
	 * @param P The player.
	 * @param W The wand :P.
	 * @return true: The player has the wand, false: the player doesn't have the wand.
	 */
	public static boolean hasWand(Player P, Wand W){
		return Methods.hasWand(P, W);
	}
	
}
