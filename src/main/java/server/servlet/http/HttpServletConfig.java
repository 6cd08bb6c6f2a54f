package server.servlet.http;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

/**
 * The configuration of a servlet of the HTTP container: its name, its context (the server) and
 * its init parameters, given as "name=value" pairs separated by commas
 * (property "servlet.&lt;name&gt;.initArgs").
 */
public class HttpServletConfig implements ServletConfig {

	private final ServletContext context;
	private final String name;
	private final Hashtable initParams = new Hashtable();

	public HttpServletConfig(ServletContext context, String initArgs, String name) {
		this.context = context;
		this.name = name;
		if (initArgs != null) {
			StringTokenizer st = new StringTokenizer(initArgs, ",");
			while (st.hasMoreTokens()) {
				String pair = st.nextToken();
				int eq = pair.indexOf('=');
				if (eq > 0)
					initParams.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
			}
		}
	}

	public ServletContext getServletContext() {
		return context;
	}

	public String getInitParameter(String name) {
		return (String) initParams.get(name);
	}

	public Enumeration getInitParameterNames() {
		return initParams.keys();
	}

	public String getServletName() {
		return name;
	}
}
