package me.Pririlia.MW.Resources;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies libraries bundled at the root of the plugin jar out to the data folder.
 */
public class JarUtils {

	/**
	 * Copies the named resource of the plugin jar to the given path, creating its folders; does
	 * nothing when the jar has no such resource.
	 */
	public static void extractFromJar(String fileName, String dest) throws IOException{
		// The name is relative to the jar root. A missing resource gives null rather than an
		// exception.
		InputStream in = JarUtils.class.getClassLoader().getResourceAsStream(fileName);
		if(in == null){
			return;
		}
		try{
			File file = new File(dest);
			// dest must name a folder as well as the file. Creating the folders first lets the
			// copy succeed on a fresh data folder.
			file.getParentFile().mkdirs();
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		finally{
			// Closed even when the copy fails.
			in.close();
		}
	}
	
	public static URL getJarUrl(File file) throws IOException{
		return file.toURI().toURL();
	}
}
