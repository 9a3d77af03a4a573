/*
 * Describes a change of the selected spell on a wand, holding the player, the wand item and the
 * old and new spells, and lets listeners veto the change through setCancelled. Unlike
 * SpellExecuteEvent it stores the wand as an ItemStack, so getWand returns the item rather than a
 * Wand.
 */
package me.Pririlia.MW.Events;

import me.Pririlia.MW.Resources.Spell;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class SpellSwitchEvent extends Event implements Cancellable{

	private boolean cancelled = false;
	
	/**
	 * Static, so getHandlers and getHandlerList return the same list for all instances, as
	 * Bukkit's event registration expects.
	 */
	private static final HandlerList handlers = new HandlerList();
	
	private Player p;
	private ItemStack is;
	private Spell oldSpell;
	private Spell newSpell;
	
	public SpellSwitchEvent(Player p, ItemStack is, Spell oldSpell, Spell newSpell){
		this.p = p;
		this.is = is;
		this.oldSpell = oldSpell;
		this.newSpell = newSpell;
	}
	
	public Player getPlayer(){
		return p;
	}
	
	public ItemStack getWand(){
		return is;
	}
	
	public Spell getOldSpell(){
		return oldSpell;
	}
	
	public Spell getNewSpell(){
		return newSpell;
	}
	
	public HandlerList getHandlers(){
		return handlers;
	}
	
	public static HandlerList getHandlerList(){
		return handlers;
	}
	
	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
	
}
