/*
 * Base class for spells: every constructed spell registers itself in the static spells map under
 * an ID one above the largest ID present, so the first spell gets 1. Lookups by ID or name search
 * that map, and subclasses supply the cast action and the selection text.
 */
package me.Pririlia.MW.Resources;

import java.util.WeakHashMap;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

public abstract class Spell {

	public static WeakHashMap<Integer, Spell> spells = new WeakHashMap<Integer, Spell>();
	
	private int id;
	private String name;
	private String displayName;
	
	public Spell(String name, String displayName){
		// Spaces are removed, so "Magic Missile" becomes MagicMissile; the display name falls back
		// to this cleaned name and, unlike Wand's, is not colour-translated.
		this.name = name.replaceAll(" ", "");
		this.displayName = displayName != null ? displayName : this.name;
		
		int id = 0;
		for(int i: spells.keySet()){
			if(i > id){
				id = i;
			}
		}
		id++;
		
		this.id = id;
		
		spells.put(id, this);
	}
	
	public String getName(){
		return ChatColor.stripColor(name);
	}
	
	public String getDisplayName(){
		return displayName;
	}
	
	public int getSpellID(){
		return id;
	}
	
	public abstract void onLeftClick(Player p, PlayerInteractEvent e);

	public abstract String onSelect();
	
	public static Spell getByID(int id){
		for(Spell spell: spells.values()){
			if(spell.id == id){
				return spell;
			}
		}
		return null;
	}
	
	public static Spell getByName(String name){
		for(Spell spell: spells.values()){
			// Compares ignoring case and colour codes on both sides.
			if(ChatColor.stripColor(spell.name).equalsIgnoreCase(ChatColor.stripColor(name))){
				return spell;
			}
		}
		return null;
	}
}
