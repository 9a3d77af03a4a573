/*
 * Carries the player, wand and selected spell of a left-click cast to other listeners before it
 * runs; the firing code checks isCancelled after dispatch, so any listener calling
 * setCancelled(true) stops the spell's onLeftClick.
 */
package me.Pririlia.MW.Events;

import me.Pririlia.MW.Resources.Spell;
import me.Pririlia.MW.Resources.Wand;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class SpellExecuteEvent extends Event implements Cancellable{

	private boolean cancelled = false;
	
	/**
	 * Static, so getHandlers and getHandlerList return one list shared by every instance.
	 */
	private static final HandlerList handlers = new HandlerList();
	
	private Player p;
	private Wand w;
	private Spell s;
	
	public SpellExecuteEvent(Player p, Wand w, Spell s){
		this.p = p;
		this.w = w;
		this.s = s;
	}
	
	public Player getPlayer(){
		return p;
	}
	
	public Wand getWand(){
		return w;
	}
	
	public Spell getSpell(){
		return s;
	}
	
	@Override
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
