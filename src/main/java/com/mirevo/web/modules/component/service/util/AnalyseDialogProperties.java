/*
 * Reads the bundled resource dialog-properties.json once, when the class is initialized, and keeps
 * the parsed JSON object in a static field. Read failures become WRException 65537 and malformed
 * JSON becomes WRException 196609. Either error escapes the static initializer, so the class
 * cannot be used afterwards. getDialogProperties returns the top-level entry for a dialog name.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.WRException;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AnalyseDialogProperties {
	private static JSONObject config;
	
	static{
		try {
			load();
		} catch (IOException e) {
			WRException we =  new WRException(65537, e);
			throw we;
		}
	}
	
	private static void load() throws IOException
	{
		InputStream inputStream = null;
		BufferedReader reader = null;
		try
		{
			inputStream = Tools.getResourceAsStream("dialog-properties.json");
			reader = new BufferedReader(new InputStreamReader(inputStream));

			String line;
			String fileString = "";
			// Lines are joined with no separator, so line breaks are dropped before parsing.
			while ((line = reader.readLine()) != null)
				fileString += line;

			config = new JSONObject(fileString);
		}
		catch (IOException E)
		{
			WRException we =  new WRException(65537, E);
			throw we;
		}
		catch (JSONException E)
		{
			WRException we =  new WRException(196609, E);
			throw we;
		}
		finally
		{
			// The reader is closed only when the stream was opened, and errors raised while
			// closing are ignored.
			if (inputStream != null)
				try
				{
					inputStream.close();
					if (reader != null)
						reader.close();
				}
				catch (IOException ignored)
				{
				}
		}
	}
	
	public static JSONObject getDialogProperties(String dialogName) throws JSONException{
		return config.getJSONObject(dialogName);
	}
}
