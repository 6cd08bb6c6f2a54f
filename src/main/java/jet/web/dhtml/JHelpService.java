/*
 * Serves help documents from the server's help directory, either as characters or as bytes. One
 * lazily created instance is handed out as HelpAPI. copyText and copyOctet append the requested
 * name to ServerEnv.helpPath and stream the file only when it exists and its canonical path lies
 * under that directory. For a missing text document, copyText writes a short HTML page with a link
 * to online documentation instead, while copyOctet writes nothing.
 */
package jet.web.dhtml;

import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;

import jet.server.ServerEnv;

public class JHelpService implements HelpAPI {
    private static JHelpService service = null;

    private JHelpService() throws IOException {
    }

    public static final HelpAPI getHelpAPI() throws IOException {
        // Created on the first call; later calls return the same instance.
        if (service == null) {
            service = new JHelpService();
        }
        return service;
    }

    @Override
    public char[] copyText(String translate) throws IOException {
        CharArrayWriter buf = new CharArrayWriter(4096);
        // The helper closes this writer itself, and CharArrayWriter keeps its contents after
        // close, so toCharArray still returns the copied text.
        PrintWriter out = new PrintWriter(buf, true);
        copyText(out, translate);
        out.flush();
        char[] ret = buf.toCharArray();
        out.close();
        return ret;
    }

    void copyText(PrintWriter out, String translate) throws IOException {
        // The name is appended to helpPath as is. For example, "/srv/help/" plus "en/index.htm"
        // gives "/srv/help/en/index.htm", so helpPath needs a trailing separator for names without
        // a leading one.
        File file = new File(ServerEnv.helpPath + translate);
        // Comparing canonical paths means ".." segments or links that resolve outside helpPath
        // take the not-found branch.
        if (file.exists() && isWithin(String.valueOf(ServerEnv.helpPath), file)) {
            char[] buf = new char[4096];
            // Decodes with the platform default charset.
            InputStreamReader in = new InputStreamReader(new FileInputStream(file));
            int length;
            while ((length = in.read(buf, 0, buf.length)) != -1) {
                out.write(buf, 0, length);
            }
            in.close();
        } else {
            String htmlName = translate;
            StringBuffer buffer = new StringBuffer(256);
            buffer
                    .append("<HTML><head><title>Help</title></head><body>")
                    .append("<h1>No Help Documentation Found!</h1>")
                    .append("\nPlease contact your administrator, or go to Example Corp website: ")
                    .append("<a href=\"http://docs.example/manualsrv/en/")
                    .append(translate)
                    .append("\">")
                    .append(htmlName);
            buffer.append("</a></body></HTML>");
            out.print(buffer.toString());
        }
        out.close();
    }

    @Override
    public byte[] copyOctet(String translate) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(4096);
        copyOctet(out, translate);
        byte[] ret = out.toByteArray();
        out.close();
        return ret;
    }

    void copyOctet(OutputStream out, String translate) throws IOException {
        File file = new File(ServerEnv.helpPath + translate);
        if (file.exists() && isWithin(String.valueOf(ServerEnv.helpPath), file)) {
            byte[] buf = new byte[4096];
            FileInputStream in = new FileInputStream(file);
            int length;
            while ((length = in.read(buf, 0, buf.length)) != -1) {
                out.write(buf, 0, length);
            }
            in.close();
        }
        // Closes the caller's stream even when nothing was copied, so an absent file yields empty
        // output.
        out.close();
    }

    private static boolean isWithin(String base, File file) throws IOException {
        // An empty base, or one ending in a separator, counts as a directory and gets a separator
        // after its canonical form. Then "/srv/help/" does not accept "/srv/helpdesk/x". An empty
        // base stands for the working directory.
        boolean isDir = base.length() == 0 || base.endsWith("/") || base.endsWith(File.separator);
        String root = new File(base.length() == 0 ? "." : base).getCanonicalPath();
        String path = file.getCanonicalPath();
        if (isDir && !root.endsWith(File.separator))
            root += File.separator;
        return path.startsWith(root);
    }
}
