/*
 * Exposes URLConnection's static guess of a MIME type from a file name through this
 * package-private abstract subclass.
 */
package server.servlet.http;

import java.net.URL;
import java.net.URLConnection;

abstract class HackURLConnection extends URLConnection
{
    protected HackURLConnection(URL url)
    {
        super(url);
    }

    public static String guessContentTypeFromName(String fname)
    {
        return URLConnection.guessContentTypeFromName(fname);
    }
}
