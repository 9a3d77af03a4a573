package me.Pririlia.MW.Resources.Fanciful;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * An object that supports conversion to a JSON representation written to a
 * {@link JsonWriter}.
 */
interface JsonRepresentedObject {

	/**
	 * Writes a JSON representation of the calling object to the specified
	 * {@link JsonWriter}. The writer <b>must</b> be in the appropriate position
	 * to write a value before this method is called.
	 * 
	 * @param writer
	 *            The writer to be written to.
	 * @throws IOException
	 *             If writing to the writer fails.
	 */
	public void writeJson(JsonWriter writer) throws IOException;
}
