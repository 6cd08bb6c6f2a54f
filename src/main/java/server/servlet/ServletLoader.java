package server.servlet;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

/**
 * Loads the servlets of the HTTP container, one instance a class, from the class path and from
 * the given directory, and keeps them until the server stops.
 */
public class ServletLoader {

	private final ClassLoader classLoader;

	/** Loaded servlets by class name. */
	private final Hashtable servlets = new Hashtable();

	public ServletLoader(String dir) {
		ClassLoader parent = ServletLoader.class.getClassLoader();
		ClassLoader cl = parent;
		try {
			cl = new URLClassLoader(new URL[] { new File(dir).toURI().toURL() }, parent);
		} catch (MalformedURLException e) {
			cl = parent;
		}
		classLoader = cl;
	}

	/**
	 * The servlet of the class, loaded and initialized with the configuration on first use.
	 */
	public synchronized Servlet loadServlet(String className, ServletConfig config) throws ServletException {
		Servlet servlet = (Servlet) servlets.get(className);
		if (servlet != null)
			return servlet;
		try {
			Class c = Class.forName(className, true, classLoader);
			servlet = (Servlet) c.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new ServletException("Cannot load servlet " + className, e);
		} catch (LinkageError e) {
			throw new ServletException("Cannot load servlet " + className + ": " + e);
		}
		// the servlet starts with the container's loader as its thread's context loader
		Thread thread = Thread.currentThread();
		ClassLoader old = thread.getContextClassLoader();
		thread.setContextClassLoader(classLoader);
		try {
			servlet.init(config);
		} finally {
			thread.setContextClassLoader(old);
		}
		servlets.put(className, servlet);
		return servlet;
	}

	/** The loaded servlets. */
	public Enumeration getServlets() {
		return servlets.elements();
	}

	/** The class names of the loaded servlets. */
	public Enumeration getServletNames() {
		return servlets.keys();
	}
}
