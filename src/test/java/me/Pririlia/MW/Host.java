/*
 * Boots the plugin inside a mocked Bukkit server for integration tests. The static initializer
 * runs once per JVM, when a test first touches Host. It stubs the server calls the plugin needs,
 * installs the mock as Bukkit's server, copies the jar named by the plugin.jar property into a
 * temporary plugins folder, and loads and enables it through SimplePluginManager. Tests then drive
 * the plugin with mocked players, commands and events, and read the results off the mocks. Because
 * the server mock is shared and never reset, tellraws filters by player name, so players need
 * distinct names.
 */
package me.Pririlia.MW;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeast;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemFactory;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;
import org.mockito.ArgumentCaptor;

/**
 * A mocked server, set once per JVM, in which Bukkit's own loader loads and enables the built jar.
 */
final class Host {

	static final Server server = mock(Server.class);
	static final ConsoleCommandSender console = mock(ConsoleCommandSender.class);
	/**
	 * The command map and plugin manager are real Bukkit classes backed by the mock server, so
	 * dispatch and callEvent run the plugin's actual executors and listeners.
	 */
	static final SimpleCommandMap commands = new SimpleCommandMap(server);
	static final SimplePluginManager plugins = new SimplePluginManager(server, commands);
	static final File pluginFolder;
	static final Plugin plugin;

	static{
		when(server.getLogger()).thenReturn(Logger.getLogger("Server"));
		when(server.getPluginManager()).thenReturn(plugins);
		when(server.getScheduler()).thenReturn(mock(BukkitScheduler.class));
		// CraftItemFactory supplies working ItemMeta, so display names and lore set on ItemStacks
		// can be read back.
		when(server.getItemFactory()).thenReturn(CraftItemFactory.instance());
		when(server.getConsoleSender()).thenReturn(console);
		// Answered from the command map, so once the plugin is enabled this returns the command it
		// registered.
		when(server.getPluginCommand(anyString())).thenAnswer(a -> (PluginCommand) commands.getCommand(a.getArgument(0)));
		// Bukkit accepts setServer only once, so every test class in the JVM shares this server.
		Bukkit.setServer(server);
		try{
			pluginFolder = Files.createTempDirectory("plugins").toFile();
			File jar = new File(pluginFolder, "magic-wand.jar");
			// The plugin.jar system property must name the built jar. A failure here becomes
			// ExceptionInInitializerError, and Host cannot be used for the rest of that JVM.
			Files.copy(new File(System.getProperty("plugin.jar")).toPath(), jar.toPath());
			plugins.registerInterface(JavaPluginLoader.class);
			plugin = plugins.loadPlugin(jar);
		}
		catch (Exception e){
			throw new ExceptionInInitializerError(e);
		}
		plugins.enablePlugin(plugin);
	}

	/**
	 * A player with 36 empty slots, holding slot 0, who holds only the given permissions.
	 */
	static Player player(String name, String... permissions){
		Player p = mock(Player.class);
		PlayerInventory inventory = mock(PlayerInventory.class);
		// Slot 0 is the held slot. getContents returns this same array, so a test that writes into
		// it changes what the player holds.
		ItemStack[] contents = new ItemStack[36];
		List<String> held = Arrays.asList(permissions);
		when(p.getName()).thenReturn(name);
		// Checks are exact matches against the given strings, with no wildcard expansion, so "*"
		// counts only when the plugin asks for "*" itself.
		when(p.hasPermission(anyString())).thenAnswer(a -> held.contains(a.getArgument(0)));
		when(p.getInventory()).thenReturn(inventory);
		when(p.getItemInHand()).thenAnswer(a -> contents[0]);
		when(inventory.getContents()).thenReturn(contents);
		when(inventory.addItem(any(ItemStack.class))).thenAnswer(a -> {
			// indexOf(null) picks the first empty slot, so a fresh player's first item lands in
			// slot 0, the held one. The empty map means nothing was left over.
			contents[Arrays.asList(contents).indexOf(null)] = a.getArgument(0);
			return new HashMap<Integer, ItemStack>();
		});
		return p;
	}

	static void command(Player p, String line){
		commands.dispatch(p, line);
	}

	/**
	 * Calls the interaction as the server does and tells whether the plug-in cancelled it (with no
	 * clicked block isCancelled is always true, so the item's use is read).
	 */
	static boolean click(Player p, Action action){
		// A null block and face describe a click into the air.
		PlayerInteractEvent e = new PlayerInteractEvent(p, action, p.getItemInHand(), null, null);
		plugins.callEvent(e);
		return e.useItemInHand() == Event.Result.DENY;
	}

	/**
	 * The chat JSON sent to this player through tellraw, in order.
	 */
	static List<String> tellraws(Player p){
		ArgumentCaptor<String> line = ArgumentCaptor.forClass(String.class);
		// atLeast(0) lets verify pass with no calls, so it only captures. The calls include those
		// from every earlier test, hence the per-player prefix filter.
		verify(server, atLeast(0)).dispatchCommand(eq(console), line.capture());
		String prefix = "tellraw " + p.getName() + " ";
		List<String> json = new ArrayList<String>();
		for(String l: line.getAllValues()){
			if(l.startsWith(prefix)){
				json.add(l.substring(prefix.length()));
			}
		}
		return json;
	}

	/**
	 * Cancels every event of the plug-in's class with that name until the listener is unregistered.
	 */
	@SuppressWarnings("unchecked")
	static Listener cancelAll(String eventClass) throws Exception{
		Listener listener = new Listener(){};
		// The event class comes from the plugin's class loader, because the plugin fires the class
		// loaded from its jar. A same-named class from another loader would be a different class.
		plugins.registerEvent((Class<? extends Event>) pluginClass(eventClass), listener, EventPriority.NORMAL,
				(l, e) -> ((Cancellable) e).setCancelled(true), plugin);
		return listener;
	}

	static Class<?> pluginClass(String name) throws ClassNotFoundException{
		return plugin.getClass().getClassLoader().loadClass(name);
	}

	/**
	 * Calls a static method of the plug-in's API class me.Pririlia.MW.MagicWand.
	 */
	static Object api(String method, Object... args) throws Exception{
		for(Method m: pluginClass("me.Pririlia.MW.MagicWand").getMethods()){
			if(m.getName().equals(method)){
				// The first public method with this name is invoked, whatever its overloads. It is
				// called statically, so args must fit that method's parameters.
				return m.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(method);
	}
}
