/*
 * Defines the default blaze-rod wand that carries the spells it is given.
 */
package me.Pririlia.MW.Wands;

import me.Pririlia.MW.Main;
import me.Pririlia.MW.Resources.Spell;
import me.Pririlia.MW.Resources.Wand;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class MagicWand extends Wand {

	public MagicWand(Spell... spells) {
		super("MagicWand", ChatColor.RED + "" + ChatColor.BOLD + "Magic Wand", "Default wand", Material.BLAZE_ROD,
				spells);
	}

	@Override
	public String onReceive(Player p) {
		// Colour codes written with & are translated after the wand name is put in, and the yellow
		// prefix colours any text without a code of its own.
		return ChatColor.YELLOW
				+ ChatColor.translateAlternateColorCodes('&', Main.receivedWand.replaceAll("WAND", getDisplayName()));
	}

	@Override
	public void onSwitch(Player p) {
		// Plays a quiet click (volume 0.2) at normal pitch.
		p.playSound(p.getEyeLocation(), Sound.CLICK, 0.2F, 1.0F);
	}

}
