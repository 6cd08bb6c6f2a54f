/*
 * Sends one file: the path info is resolved under the help folder or the document root, and
 * anything whose canonical path leaves that root, or that is not a regular file, gets a 404.
 * Otherwise the MIME type is set and the bytes are copied, unless the not-modified check has
 * already answered.
 */
package server.servlet.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.server.ServerEnv;
import jet.server.util.HtmlEncoder;
import jet.server.util.ServerUtil;

/**
 * The container's static-file servlet ("sendfile", path /servlet/sendfile): sends the file that
 * the path info names, "/help/..." from the report home's help folder, any other path from the
 * document root.
 */
public class SendFileServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		String path = req.getPathInfo();
		File root, file;
		if (path != null && path.startsWith("/help/")) {
			root = new File(ServerEnv.helpPath);
			file = new File(root, path.substring("/help/".length()));
		} else {
			root = new File(getServletContext().getRealPath("/"));
			file = new File(getServletContext().getRealPath(path == null ? "/" : path));
		}
		// The trailing separator stops a sibling such as /a/docs2/x matching root /a/docs; the
		// root itself also fails.
		String prefix = root.getCanonicalPath() + File.separator;
		if (!file.getCanonicalPath().startsWith(prefix) || !file.isFile()) {
			// The path is echoed into the error page, so it is HTML-encoded; without path info it
			// reads "null".
			res.sendError(HttpServletResponse.SC_NOT_FOUND, "File " + HtmlEncoder.encode(String.valueOf(path)) + " not found!");
			return;
		}
		String mime = getServletContext().getMimeType(file.getName());
		res.setContentType(mime == null ? "application/octet-stream" : mime);
		if (ServerUtil.isFileNotModified(file, req, res))
			return;
		res.setContentLength((int) file.length());
		OutputStream out = res.getOutputStream();
		InputStream in = new FileInputStream(file);
		try {
			byte[] buff = new byte[8192];
			// read gives -1 at end of file, which ends the loop.
			for (int len = in.read(buff); len > 0; len = in.read(buff))
				out.write(buff, 0, len);
		} finally {
			in.close();
			out.close();
		}
	}
}
