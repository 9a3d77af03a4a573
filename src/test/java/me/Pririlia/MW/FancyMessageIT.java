/*
 * Checks both rendering paths of FancyMessage through real plugin commands. A mocked player
 * receives tellraw JSON whose parts carry colour, bold, click and hover fields. A mock console
 * receives one plain string with colour codes.
 */
package me.Pririlia.MW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class FancyMessageIT {

	@Test
	public void playerGetsChatJsonWithColoursClicksAndHovers(){
		Player p = Host.player("Reader");
		Host.command(p, "mw help");
		Host.command(p, "magicwand info");
		// tellraws returns this player's JSON in send order, so index 0 is the help message and
		// index 1 is the info message.
		JsonArray help = new JsonParser().parse(Host.tellraws(p).get(0)).getAsJsonObject().getAsJsonArray("extra");
		JsonObject title = help.get(0).getAsJsonObject();
		assertEquals("> ", title.get("text").getAsString());
		assertEquals("red", title.get("color").getAsString());
		assertTrue(title.get("bold").getAsBoolean());
		// Entry 6 of the help message's extra array is expected to be the /mw wands line with a
		// run_command click.
		JsonObject wands = help.get(6).getAsJsonObject();
		assertEquals("/mw wands ", wands.get("text").getAsString());
		assertEquals("run_command", wands.getAsJsonObject("clickEvent").get("action").getAsString());
		JsonObject name = new JsonParser().parse(Host.tellraws(p).get(1)).getAsJsonObject().getAsJsonArray("extra")
				.get(0).getAsJsonObject();
		assertEquals("Magic-Wand", name.get("text").getAsString());
		assertEquals("aqua", name.get("color").getAsString());
		assertEquals("open_url", name.getAsJsonObject("clickEvent").get("action").getAsString());
		assertEquals("Click for information!", name.getAsJsonObject("hoverEvent").get("value").getAsString());
	}

	@Test
	public void consoleGetsColouredPlainText(){
		// A console mock is not a Player, so send takes the plain-text branch and calls
		// sendMessage exactly once.
		ConsoleCommandSender console = mock(ConsoleCommandSender.class);
		Host.commands.dispatch(console, "mw help");
		ArgumentCaptor<String> text = ArgumentCaptor.forClass(String.class);
		verify(console).sendMessage(text.capture());
		// The expected prefix shows each part opening with its colour and then its styles: red
		// bold "> " followed by yellow bold "=====".
		assertTrue(text.getValue().startsWith(ChatColor.RED + "" + ChatColor.BOLD + "> " + ChatColor.YELLOW + ChatColor.BOLD + "====="));
		assertTrue(text.getValue().contains(ChatColor.AQUA + "/mw wands " + ChatColor.YELLOW + "- "));
	}
}
