/*
 * Opens file URLs through the JDK file protocol handler and, when the file's modification time can
 * be read, attaches it to the connection as a "last-modified" property in HTTP-style GMT form.
 */
package server.servlet.http;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import sun.net.www.protocol.file.Handler;

class URLSH extends Handler {

	@Override
	public synchronized URLConnection openConnection(URL u) throws IOException {

		URLConnection urlcon = super.openConnection(u);

		String filename = u.getFile();
		long lastmodified = new File(filename).lastModified();
		// File.lastModified returns 0 for a missing or unreadable file, and then no property is
		// set.
		if (lastmodified != 0) {
			Date date = new Date(lastmodified);
			SimpleDateFormat fo = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
			fo.setTimeZone(TimeZone.getTimeZone("GMT"));
			String value = fo.format(date);

			urlcon.setRequestProperty("last-modified", value);
		}

		return urlcon;
	}
}
