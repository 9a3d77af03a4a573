/*
 * Turns clicks made while holding a recognized wand into spell handling: right clicks cycle the
 * selected spell, and left clicks cast it through a cancellable SpellExecuteEvent.
 */
package me.Pririlia.MW;

import me.Pririlia.MW.Events.SpellExecuteEvent;
import me.Pririlia.MW.Resources.Methods;
import me.Pririlia.MW.Resources.Spell;
import me.Pririlia.MW.Resources.Wand;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class EventListener implements Listener{

	@EventHandler
	public void onInteract(PlayerInteractEvent e){
		
		if(e.getItem() != null){
			Wand wand = Methods.recognizeWand(e.getItem());
			if(wand != null){
				if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK){
					// getNextSpell returns the spell after the current one among those the player
					// may use, falling back to the first; giveWand is then handed that new
					// selection.
					Spell spell =  wand.getNextSpell(e.getPlayer(), Methods.getSelectedSpell(e.getItem()));
					Methods.giveWand(e.getPlayer(), wand, spell);
					e.setCancelled(true);
				}
				else if(e.getAction() == Action.LEFT_CLICK_AIR || e.getAction() == Action.LEFT_CLICK_BLOCK){
					Spell spell = Methods.getSelectedSpell(e.getItem());
					SpellExecuteEvent SEE = new SpellExecuteEvent(e.getPlayer(), wand, spell);
					Bukkit.getPluginManager().callEvent(SEE);
					if(!SEE.isCancelled()){
						// A null selection still fires the event, but nothing is cast.
						if(spell != null){
							spell.onLeftClick(e.getPlayer(), e);
						}
					}
					// Runs even when a listener cancelled the SpellExecuteEvent, so the click is
					// always consumed by the wand.
					e.setCancelled(true);
				}
			}
		}
	}
}
