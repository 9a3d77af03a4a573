/*
 * Builds a chat message as an ordered list of parts and renders it either as chat JSON for tellraw
 * or as legacy colour-coded text. then() appends a part. The formatting and click helpers change
 * only the part returned by latest(), so formatting has to follow the then() that adds its text.
 * The constructor always adds a first part, so latest() always has a part to return. writeJson
 * places each part's own JSON in an "extra" array under a root with empty text.
 */
package me.Pririlia.MW.Resources.Fanciful;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import com.google.gson.stream.JsonWriter;

/**
 * A chat message built from parts, each with its own colour, formats, click action and hover text.
 * Every setter acts on the latest part.
 */
public class FancyMessage implements JsonRepresentedObject{

	/**
	 * Parts are only ever appended, and their order is the order in which they are displayed.
	 */
	private List<MessagePart> parts = new ArrayList<MessagePart>();

	public FancyMessage(String text){
		then(text);
	}

	public FancyMessage then(String text){
		parts.add(new MessagePart(text));
		return this;
	}

	public FancyMessage color(ChatColor color){
		latest().color = color;
		return this;
	}

	/**
	 * Styles add to those already on the part; earlier calls are kept.
	 */
	public FancyMessage style(ChatColor... styles){
		for(ChatColor style: styles){
			latest().styles.add(style);
		}
		return this;
	}

	public FancyMessage command(String command){
		return onClick("run_command", command);
	}

	public FancyMessage suggest(String command){
		return onClick("suggest_command", command);
	}

	public FancyMessage link(String url){
		return onClick("open_url", url);
	}

	public FancyMessage tooltip(String text){
		latest().tooltip = text;
		return this;
	}

	/**
	 * A player gets the chat JSON through tellraw; any other sender gets the coloured plain text.
	 */
	public void send(CommandSender sender){
		if(sender instanceof Player){
			StringWriter json = new StringWriter();
			try{
				writeJson(new JsonWriter(json));
			}
			catch (IOException e){
				throw new IllegalStateException(e);
			}
			// The tellraw command runs as the console, and the player's name selects the
			// recipient.
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "tellraw " + sender.getName() + " " + json);
		}
		else{
			StringBuilder text = new StringBuilder();
			for(MessagePart part: parts){
				// A colour code also clears the previous part's formats, so styles are re-appended
				// after it; e.g. a red bold "> " followed by a yellow bold "=====" gives RED BOLD
				// "> " YELLOW BOLD "=====". Click and hover data are dropped here.
				text.append(part.color != null ? part.color : ChatColor.RESET);
				for(ChatColor style: part.styles){
					text.append(style);
				}
				text.append(part.text);
			}
			sender.sendMessage(text.toString());
		}
	}

	@Override
	public void writeJson(JsonWriter writer) throws IOException{
		// The root text is empty, so all visible text comes from the extra entries; e.g. a
		// one-part message becomes {"text":"","extra":[{"text":...}]}.
		writer.beginObject().name("text").value("").name("extra").beginArray();
		for(MessagePart part: parts){
			part.writeJson(writer);
		}
		writer.endArray().endObject();
	}

	private MessagePart latest(){
		return parts.get(parts.size() - 1);
	}

	/**
	 * A part holds one click event, so a later command, suggest or link on the same part replaces
	 * the earlier one.
	 */
	private FancyMessage onClick(String action, String value){
		latest().clickAction = action;
		latest().clickValue = value;
		return this;
	}

	private static class MessagePart implements JsonRepresentedObject{

		private String text;
		private ChatColor color;
		private List<ChatColor> styles = new ArrayList<ChatColor>();
		private String clickAction;
		private String clickValue;
		private String tooltip;

		MessagePart(String text){
			this.text = text;
		}

		@Override
		public void writeJson(JsonWriter writer) throws IOException{
			writer.beginObject().name("text").value(text);
			if(color != null){
				// Lower-cased ChatColor names serve as the chat JSON colour names, e.g. AQUA
				// becomes "aqua" and DARK_AQUA becomes "dark_aqua".
				writer.name("color").value(color.name().toLowerCase());
			}
			for(ChatColor style: styles){
				// Chat JSON names two formats differently from ChatColor.
				writer.name(style == ChatColor.UNDERLINE ? "underlined" : style == ChatColor.MAGIC ? "obfuscated"
						: style.name().toLowerCase()).value(true);
			}
			if(clickAction != null){
				// The action is run_command, suggest_command or open_url, depending on which
				// public helper set it.
				writer.name("clickEvent").beginObject().name("action").value(clickAction).name("value").value(clickValue)
						.endObject();
			}
			if(tooltip != null){
				// Hover is always show_text, with the tooltip as a plain string.
				writer.name("hoverEvent").beginObject().name("action").value("show_text").name("value").value(tooltip)
						.endObject();
			}
			writer.endObject();
		}
	}
}
