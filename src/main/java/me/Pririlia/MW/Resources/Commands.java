/*
 * Handles the mw command, also accepted as magicwand. The first argument picks a subcommand,
 * defaulting to info when none is given; unknown subcommands do nothing. help and info send
 * clickable chat messages, wands lists the wands the player may get, wand hands one out after a
 * permission check, and debug gives the default wand to an operator. Listing and giving use the
 * permission template in Main and the Wand registry.
 */
package me.Pririlia.MW.Resources;

import me.Pririlia.MW.Main;
import me.Pririlia.MW.Resources.Fanciful.FancyMessage;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor{

	@Override
	public boolean onCommand(CommandSender sender, Command command, String commandLabel,
			String[] args) {
		// Stays null for the console and other non-player senders; each player-only branch tests
		// it.
		Player p = null;
		if(sender instanceof Player){
			p = (Player) sender;	
		}
		if(command.getName().equalsIgnoreCase("mw") || command.getName().equalsIgnoreCase("magicwand")){
			// For example, /mw gives empty args and so runs info, while /mw wand Fire gives cmd
			// wand with the wand name in args[1].
			String cmd = args.length == 0 ? "info" : args[0];
			if(cmd.equalsIgnoreCase("help")){
				FancyMessage fm = new FancyMessage("> ")
					.style(ChatColor.BOLD).color(ChatColor.RED)
					.then("=============")
					.style(ChatColor.BOLD).color(ChatColor.YELLOW)
					.then(" Magic-Wand help: ")
					.style(ChatColor.BOLD).color(ChatColor.AQUA)
					.then("=============")
					.style(ChatColor.BOLD).color(ChatColor.YELLOW)
					.then(" <\n")
					.style(ChatColor.BOLD).color(ChatColor.RED);
				// command makes the text run /mw wands when clicked, whereas suggest below only
				// fills the chat box, since a wand name still has to be typed.
				fm.then("> ")
					.color(ChatColor.RED).style(ChatColor.BOLD)
					.then("/mw wands ")
					.command("/mw wands ").color(ChatColor.AQUA)
					.then("- ").color(ChatColor.YELLOW)
					.then("A list of available wands!\n").color(ChatColor.YELLOW);
				fm.then("> ")
					.color(ChatColor.RED).style(ChatColor.BOLD)
					.then("/mw wand <wand name> ")
					.suggest("/mw wand ").color(ChatColor.AQUA)
					.then("- ").color(ChatColor.YELLOW)
					.then("Get a wand!\n").color(ChatColor.YELLOW);
				fm.then("> ")
					.style(ChatColor.BOLD).color(ChatColor.RED)
					.then("==========================================")
					.style(ChatColor.BOLD).color(ChatColor.YELLOW)
					.then(" <")
					.color(ChatColor.RED).style(ChatColor.BOLD);
				fm.send(sender);
			}
			else if(cmd.equalsIgnoreCase("wands")){
				if(p != null){
					FancyMessage fm = new FancyMessage("> ")
						.style(ChatColor.BOLD).color(ChatColor.RED)
						.then("===============")
						.style(ChatColor.BOLD).color(ChatColor.YELLOW)
						.then(" Magic wands ")
						.style(ChatColor.BOLD).color(ChatColor.AQUA)
						.then("===============")
						.style(ChatColor.BOLD).color(ChatColor.YELLOW)
						.then(" <\n")
						.style(ChatColor.BOLD).color(ChatColor.RED);
					// Counts the listed wands so that an empty result shows the noAvailWands text
					// instead.
					int wands = 0;
					for(Wand wand: Wand.wands.values()){
						// Passes three permission strings to hasPermissionOr: the wand's own
						// (wand.Fire for a wand named Fire), *, and wand.*.
						if(Methods.hasPermissionOr(p, Main.wandPermission.replaceAll("NAME", wand.getName()), "*", Main.wandPermission.replaceAll("NAME", "*"))){
						fm.then("> ")
							.style(ChatColor.BOLD).color(ChatColor.RED)
							.then(ChatColor.stripColor(wand.getDisplayName()))
							.command("/mw wand "+wand.getName()).color(ChatColor.AQUA)
							.then(" - ").color(ChatColor.YELLOW)
							.then(wand.getDescription() + "\n").color(ChatColor.YELLOW);
						wands++;
						}
					}
					if(wands == 0){
						fm.then("> ").style(ChatColor.BOLD).color(ChatColor.YELLOW).then(Main.noAvailWands + "\n").color(ChatColor.YELLOW);
					}
					fm.then("> ")
						.style(ChatColor.BOLD).color(ChatColor.RED)
						.then("==========================================")
						.style(ChatColor.BOLD).color(ChatColor.YELLOW)
						.then(" <")
						.color(ChatColor.RED).style(ChatColor.BOLD);
					fm.send(sender);
				}
				else{
					sender.sendMessage(ChatColor.RED + "Only players can execute this command!");
					// Only this branch returns false, so Bukkit may also show the command's usage
					// text.
					return false;
				}
			}
			else if(cmd.equalsIgnoreCase("debug")){
				// Does nothing, without any message, for non-operators or the console; null
				// requests no particular spell to be preselected.
				if(p != null && p.isOp()){
					Methods.giveWand(p, Main.defaultWand, null);
				}	
			}
			else if(cmd.equalsIgnoreCase("wand")){
				if(p != null){
					if(args.length >= 2){
						// The lookup ignores case and colour codes, so /mw wand fire finds a wand
						// named Fire.
						Wand wand = Wand.getByName(args[1]);
						if(wand != null){
							if(Methods.hasPermissionOr(p, Main.wandPermission.replaceAll("NAME", wand.getName()), "*", Main.wandPermission.replaceAll("NAME", "*"))){
								Methods.giveWand(p, wand, null);
							}
							else{
								// A wand that exists but is not permitted gets this message, while
								// an unknown name gets the one below.
								p.sendMessage(ChatColor.RED + "You don't have permission to get the wand "+wand.getName());
							}
						}
						else{
							p.sendMessage(ChatColor.RED + "Couldn't find a wand called "+args[1]);
						}
					}
					else{
						p.sendMessage(ChatColor.RED + "/mw wand <wand name>");
					}
				}
				else{
					sender.sendMessage(ChatColor.RED + "Only players can execute this command!");
				}
			}
			else if(cmd.equalsIgnoreCase("info")){
				FancyMessage fm = new FancyMessage("Magic-Wand").color(ChatColor.AQUA).link("https://downloads.example/mwdownload").tooltip("Click for information!")
						.then(" made by ").color(ChatColor.YELLOW)
						.then("WandSmith").color(ChatColor.AQUA).link("https://profile.example/wandsmith").tooltip("Twitter!")
						.then("\nType: \"").color(ChatColor.YELLOW)
						.then("/magicwand help\"").color(ChatColor.AQUA).suggest("/magicwand help").tooltip("Or click this!")
						.then(" for an overview of commands!").color(ChatColor.YELLOW);
				if(p != null){
					fm.send(p);
				}
				else{
					fm.send(sender);
				}
			}
		}
		// Unknown subcommands, refused permissions and failed lookups all end here with true, so
		// Bukkit shows no usage text for them.
		return true;
	}
	
}
