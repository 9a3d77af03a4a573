/*
 * Base class for wands: each constructed wand registers itself in the static wands map under the
 * next ID and keeps only its spells' IDs, resolving them through Spell.getByID when needed.
 * getSpells filters those spells by the player's permissions, getNextSpell cycles through the
 * filtered list, and subclasses supply what happens on receiving and switching.
 */
package me.Pririlia.MW.Resources;

import java.util.ArrayList;
import java.util.WeakHashMap;

import me.Pririlia.MW.Main;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public abstract class Wand {

	private String name;
	private String displayName;
	private Material mat;
	private String description;
	private int id;
	
	private ArrayList<Integer> spells = new ArrayList<Integer>();
	
	public static WeakHashMap<Integer, Wand> wands = new WeakHashMap<Integer, Wand>();
	
	public Wand(String name, String displayName, String description, Material mat, Spell... spells){
		this.name = name.replaceAll(" ", "");
		// & codes are translated into colours, so "&bFire" displays in aqua.
		this.displayName = ChatColor.translateAlternateColorCodes('&', (displayName != null ? displayName : this.name));
		this.description = description;
		this.mat = mat;
		for(Spell spell: spells){
			this.spells.add(spell.getSpellID());
		}
		
		// The new ID is the largest registered ID plus one; for example, with IDs 1 and 2 present
		// the next wand gets 3.
		int id = 0;
		for(int i: wands.keySet()){
			if(i > id){
				id = i;
			}
		}
		id++;
		
		this.id = id;
		
		wands.put(id, this);
	}
	
	public String getName(){
		return ChatColor.stripColor(name);
	}
	
	public String getDisplayName(){
		return displayName;
	}
	
	public String getDescription(){
		return description;
	}
	
	public Material getMaterial(){
		return mat;
	}
	
	public ArrayList<Spell> getSpells(Player P){
		ArrayList<Spell> spells = new ArrayList<Spell>();
		for(int i: this.spells){
			Spell spell = Spell.getByID(i);
			// A null player skips the permission check and returns every spell in stored order.
			if(P == null || Methods.hasPermissionOr(P, Main.spellPermission.replaceAll("NAME", spell.getName()), "*", Main.spellPermission.replaceAll("NAME", "*"))){
				spells.add(spell);
			}
		}
		return spells;
	}
	
	public boolean hasSpell(Spell spell){
		return spells.contains(spell.getSpellID());
	}
	
	public int getWandID(){
		return id;
	}
	
	public abstract String onReceive(Player p);

	public abstract void onSwitch(Player player);
	
	public static Wand getByID(int id){
		for(Wand wand: wands.values()){
			if(wand.id == id){
				return wand;
			}
		}
		return null;
	}
	
	public static Wand getByName(String name){
		for(Wand wand: wands.values()){
			if(ChatColor.stripColor(wand.name).equalsIgnoreCase(ChatColor.stripColor(name))){
				return wand;
			}
		}
		return null;
	}
	
	public Spell getNextSpell(Player p, Spell spell){
		// Starts from the first permitted spell. indexOf gives -1 for an unknown spell, so next is
		// 0 and the first is chosen; for the last entry next equals size and the first is kept.
		// With [A,B,C], B gives C and C gives A.
		Spell s = getSpells(p).get(0);
		int next = getSpells(p).indexOf(spell)+1;
		if(next <= getSpells(p).size()-1){
			s = getSpells(p).get(next);
		}
		return s;
	}
}
