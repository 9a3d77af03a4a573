/*
 * Plugin entry point: on enable it builds the three built-in spells and a default wand holding
 * them, then registers the mw command executor and the listeners. Comet is registered too, so it
 * is itself a listener. It then makes sure a bundled library jar sits in the data folder and adds
 * it to the class path. The static fields hold the shared plugin instance, permission templates
 * and chat texts that other classes read.
 */
package me.Pririlia.MW;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

import me.Pririlia.MW.Resources.Commands;
import me.Pririlia.MW.Resources.JarUtils;
import me.Pririlia.MW.Resources.Wand;
import me.Pririlia.MW.Spells.Comet;
import me.Pririlia.MW.Spells.Leap;
import me.Pririlia.MW.Spells.Levitate;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{

	public static Wand defaultWand;
	
	public static Main plugin;
	
	/**
	 * NAME is replaced with a wand or spell name, or with *, before permission checks; for
	 * example, a wand named Fire yields wand.Fire.
	 */
	public static String wandPermission = "wand.NAME";
	public static String spellPermission = "spell.NAME";
	
	public static String noAvailSpells = "Unfortunately there are no available spells!";
	public static String noAvailWands = "Unfortunately there are no available wands!";
	public static String youveSelected = "You've selected the &bSPELL&e spell!";
	public static String receivedWand = "You've received the &bWAND&e!";
	
	public void onEnable(){
		getLogger().info("Magic-Wand successfully enabled!");
	
		Comet comet = new Comet();
		Leap leap = new Leap();
		Levitate levi = new Levitate();
		
		// Built after the spells because the Wand constructor stores each spell's ID, and that ID
		// is assigned when the spell is constructed.
		defaultWand = new me.Pririlia.MW.Wands.MagicWand(comet, leap, levi);
		
		getCommand("mw").setExecutor(new Commands());
		Bukkit.getPluginManager().registerEvents(new EventListener(), this);
		Bukkit.getPluginManager().registerEvents(comet, this);
		this.plugin = this;
		try{
			File[] libs = {new File(getDataFolder(),"gson-2.2.4.jar")};
			for(File lib: libs){
				if (!lib.exists()){
	                JarUtils.extractFromJar(lib.getName(),lib.getAbsolutePath());
	            }
			}
            // Second pass after extraction: if a jar is still absent, a warning is logged and the
            // rest of onEnable is skipped.
            for(File lib: libs){
            	if (!lib.exists()){
            		getLogger().warning("There was a critical error loading My plugin! Could not find lib: "+ lib.getName());
            		return;
            	}
            	addClassPath(JarUtils.getJarUrl(lib));
            }
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void onDisable(){
		getLogger().info("Magic-Wand successfully disabled!");
	}

	// Adds the jar to the system class loader through reflection on URLClassLoader.addURL
	private void addClassPath(URL url) throws IOException{
		URLClassLoader sysloader = (URLClassLoader) ClassLoader.getSystemClassLoader();
		Class<URLClassLoader> sysclass = URLClassLoader.class;
		try {
			Method method = sysclass.getDeclaredMethod("addURL", new Class[]{URL.class});
			method.setAccessible(true);
			method.invoke(sysloader, new Object[]{url});
		}catch (Throwable t){
			t.printStackTrace();
			throw new IOException("Error adding " + url + " to system classloader");
		}
	}
}
