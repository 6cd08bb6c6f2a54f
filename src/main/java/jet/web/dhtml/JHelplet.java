/*
 * Servlet that answers help requests by mapping the request URI onto a file under the client
 * service's help root and streaming that file to the response. doGet normalises the URI, picks the
 * content type from the extension, resolves the path through getRealPath, which refuses paths
 * outside the root, and writes the file through FileUtil. POST is handled exactly like GET. Errors
 * meaning the file is missing become a 404 page linking to the configured documentation site, and
 * any other error becomes a 500 carrying the error message.
 */
package jet.web.dhtml;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.webreport.client.DHTMLContext;
import jet.webreport.client.util.FileUtil;
import jet.webreport.util.Tools;

public class JHelplet extends HttpServlet {
    @Override
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        try {
            // Only the URI path is used; the query string is not part of getRequestURI.
            String translate = request.getRequestURI();
            boolean isOctet = false;
            if (translate == null) return;
            // One trailing slash or backslash is removed, so "/app/help/" becomes "/app/help" and
            // then matches the help-folder test below.
            if (translate.endsWith("/") || translate.endsWith("\\")) {
                translate = translate.substring(0, translate.length() - 1);
            }
            // The help folder itself serves its index.htm, as the server serves /index.htm for "/".
            if (translate.endsWith("help")) {
                translate += "/index.htm";
            }
            if (!translate.trim().equals("")) {
                // html/htm, css and js get an explicit content type; for anything else no type is
                // set here.
                if (translate.endsWith(".html") || translate.endsWith(".htm")) {
                    response.setContentType("text/html");
                } else if (translate.endsWith(".css")) {
                    response.setContentType("text/css");
                } else if (translate.endsWith(".js")) {
                    response.setContentType("text/javascript");
                } else {
                    isOctet = true;
                }
                DHTMLClientService service = DHTMLServiceFactory.getDHTMLClientService(request);
                // Throws with "Can not find file" when the resolved path leaves the help root,
                // which the catch below turns into the 404 page.
                String helpPath = getRealPath(service.getHelpRootPath(), translate);
                Hashtable params = DHTMLUtil.getParameters(request);
                params.put("translate", helpPath);
                params.put("tag_is_not_temp_file", Boolean.TRUE);
                // Streams the resolved file through the request's file access service, using the
                // response buffer size.
                FileUtil.writeStream(response.getOutputStream(), helpPath, DHTMLContext.getFileAccessService(request),response.getBufferSize());
            }
        } catch (Throwable t) {
            Throwable cause = t.getCause();
            // Prefers the cause's message over the throwable's own, and uses an empty string when
            // neither has one.
            String errCode = (cause != null) ? cause.getMessage() : t.getMessage();
            if (errCode == null) errCode = "";
            int p = -1;
            // Only a message equal to the code string here, or one containing "Can not find file",
            // is treated as a missing document; everything else is answered with a 500 and the
            // message.
            if (!"0910063".equals(errCode) && (p = errCode.indexOf("Can not find file")) == -1) {
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, errCode);
                return;
            }
            Properties props = Tools.getProperties("dhtml.properties");
            // The link target comes from the jrd.document.site key in dhtml.properties, with a
            // built-in default.
            String docsite = props.getProperty("jrd.document.site", "http://docs.example/manualsrv/en/userguide");
            // Escaped because the URI is echoed as the link text of the error page.
            String htmlName = escapeHtml(request.getRequestURI());
            StringBuffer buffer = new StringBuffer(256);
            buffer
                    .append("<p><h1>No Help Documentation Found!</h1>")
                    .append("<p>Please contact your administrator, or go to Example Corp website: ")
                    .append("<p><a href=\"")
                    .append(docsite)
                    .append("\"")
                    .append(">")
                    .append(htmlName)
                    .append("</a>");
            response.sendError(HttpServletResponse.SC_NOT_FOUND, buffer.toString());
        }
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // POST shares the GET handling, including its error pages.
        doGet(request, response);
    }

    @Override
    public void destroy() {
    }

    /**
     * Keeps the text after the last "help" folder plus one separator. For example,
     * "/app/help/en/index.html" gives "en/index.html", which is appended to helpRootPath.
     */
    private String getRealPath(String helpRootPath, String translate) {
        // Turns '/' into the platform separator first, so the help-folder search works on any OS.
        // Because the last occurrence is used, "/a/help/b/help/x.htm" gives "x.htm".
        String translate1 = translate.replace('/', File.separatorChar);
        int idx = translate1.lastIndexOf(File.separator + "help" + File.separator);
        translate1 = translate1.substring(idx + File.separator.length() + "help".length() + 1);
        String realPath = helpRootPath + translate1;
        boolean inside;
        try {
            // The joined path must canonicalise to a location under helpRootPath; if it does not,
            // or canonicalisation fails, the "Can not find file" message is thrown.
            inside = isWithin(helpRootPath, new File(realPath));
        } catch (IOException e) {
            inside = false;
        }
        if (!inside)
            throw new IllegalArgumentException("Can not find file");
        return realPath;
    }

    private static boolean isWithin(String base, File file) throws IOException {
        // Same containment rule as the help service: an empty base or one with a trailing
        // separator is a directory whose canonical form gets a separator appended before the
        // prefix test.
        boolean isDir = base.length() == 0 || base.endsWith("/") || base.endsWith(File.separator);
        String root = new File(base.length() == 0 ? "." : base).getCanonicalPath();
        String path = file.getCanonicalPath();
        if (isDir && !root.endsWith(File.separator))
            root += File.separator;
        return path.startsWith(root);
    }

    // keeps the requested URI from injecting markup into the error page
    private static String escapeHtml(String text) {
        if (text == null)
            return null;
        StringBuffer out = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Covers the five characters that matter in HTML text and in quoted attributes.
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
