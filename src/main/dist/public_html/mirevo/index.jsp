<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/view.jspf" %>
<%-- The report server's page (JRServlet without path info and without a default document): the
     reports of the server's folders that the user sees, each opened in the web viewer. --%>
<%!
	/**
	 * The reports of the folder and its subfolders that the user sees, as links to the web viewer
	 * with the first catalog of their folder (a report of a folder without one is not opened).
	 */
	static void reports(jet.server.api.ResourceManager rm, String user, String folder, StringBuffer out) throws Exception {
		java.util.Vector nodes;
		try {
			nodes = rm.getSubnodes(user, folder);
		} catch (jet.server.api.RptServerException e) {
			return; // a folder the user does not see
		}
		String catalog = null;
		for (Object o : nodes)
			if (catalog == null && ((jet.server.api.PathInfo) o).getNodeType() == 2)
				catalog = ((jet.server.api.PathInfo) o).getPath();
		for (Object o : nodes) {
			jet.server.api.PathInfo node = (jet.server.api.PathInfo) o;
			if (node.isDir())
				reports(rm, user, node.getPath(), out);
			else if (node.getNodeType() == 0 && catalog == null)
				out.append("<li>").append(html(node.getPath())).append(" (no catalog in its folder)</li>\n");
			else if (node.getNodeType() == 0)
				out.append("<li><a href=\"/dhtmljsp/dhtml.jsp?jrs.report=").append(html(url(node.getPath())))
					.append("&amp;jrs.catalog=").append(html(url(catalog))).append("\">").append(html(node.getPath())).append("</a></li>\n");
		}
	}
%>
<html>
<head><title>Report Server</title></head>
<body>
<h1>Report Server</h1>
<% String user = jet.server.api.http.HttpUtil.getUser(request); %>
<p>User: <%= html(user == null ? "" : user) %></p>
<% StringBuffer list = new StringBuffer();
   reports(jet.server.api.http.HttpUtil.getHttpRptServer().getResourceManager(), user, "/", list); %>
<h2>Reports</h2>
<ul>
<%= list.length() == 0 ? "<li>No report to open.</li>" : list.toString() %>
</ul>
<p><a href="/jrserver/help/index.htm">Help</a></p>
</body>
</html>
