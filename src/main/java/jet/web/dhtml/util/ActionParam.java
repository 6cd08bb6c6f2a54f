package jet.web.dhtml.util;

import java.util.Hashtable;

/**
 * The parameters of a request to the web viewer, with the action operation and the request URI,
 * path info and query string the request came with.
 */
public class ActionParam extends Hashtable {
	private static final long serialVersionUID = 1L;

	private int actionOP = -1;
	private String requestURI;
	private String pathInfo;
	private String queryString;

	public int getActionOP() {
		return actionOP;
	}

	public void setActionOP(int actionOP) {
		this.actionOP = actionOP;
	}

	public String getRequestURI() {
		return requestURI;
	}

	public void setRequestURI(String requestURI) {
		this.requestURI = requestURI;
	}

	public String getPathInfo() {
		return pathInfo;
	}

	public void setPathInfo(String pathInfo) {
		this.pathInfo = pathInfo;
	}

	public String getQueryString() {
		return queryString;
	}

	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}
}
