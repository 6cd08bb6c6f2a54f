<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/view.jspf" %>
<%-- Opens the report that the request names (jrs.report, jrs.catalog; WebActLogic.runReport) for
     the logged-in user and goes to the viewer's main page; also the page that opens a report again
     (RunTimeReportInfo.getOpenUri, isreopen). --%>
<%
	try {
		if (!jet.web.dhtml.WebActLogic.checkLogin(request, response))
			return;
	} catch (Exception e) {
		// a log-in refused (910038 over the licence's users): no user session, the error page keeps it under the HTTP session's
		request.setAttribute("sessionid", request.getSession().getId());
		jet.web.dhtml.DHTMLUtil.sendToErrorpage(request, response, e, true, false);
		return;
	}
	String errorMsg = "";
	if (request.getParameter("isreopen") == null) {
		java.util.Map opened;
		try {
			// the run of a report in the viewer is the server's command jrs.web_vw, which needs the execute permission on the
			// report (HttpUtil.checkPermission, JSPermissionImpl); refused, as JRRptServer.runReport refuses a run (630096)
			if (request.getParameter("jrs.rst_version") == null && !jet.server.api.http.HttpUtil.checkPermission(new javax.servlet.http.HttpServletRequestWrapper(request) {
					public String getParameter(String name) { return "jrs.cmd".equals(name) ? "jrs.web_vw" : super.getParameter(name); } }))
				throw new jet.server.api.exception.NoPrivilegeException(630096, new Object[] { jet.server.api.http.HttpUtil.getUser(request),
						((jet.cs.jacl.JPermissionImpl) jet.server.api.Permissions.P_EXECUTE).getName(), request.getParameter("jrs.report") }, null);
			opened = jet.web.dhtml.DHTMLUtil.runReport(request, null);
		} catch (Exception e) {
			// as the viewer's servlet does: the error page (openerrorpage.jsp) shows the session's errors
			jet.web.dhtml.DHTMLUtil.sendToErrorpage(request, response, e, true, false);
			return;
		}
		// a result version in another format than the result data (jrs.rst_version): its file
		if (opened.get("version_result_file") != null) {
			out.clear();
			jet.server.api.http.HttpUtil.sendFile(request, response, new java.io.File((String) opened.get("version_result_file")));
			return;
		}
		if (opened.get("targeturi") != null) {
			response.sendRedirect("/" + opened.get("targeturi"));
			return;
		}
		errorMsg = String.valueOf(opened.get("errorMsg"));
	}
%>
<html>
<head><title>Web Viewer</title></head>
<body>
<h1>Web Viewer</h1>
<p><%= html(errorMsg) %></p>
<table>
<tr><td>isreopen</td><td><%= html(value(request, "isreopen")) %></td></tr>
</table>
<p><a href="/dhtml?<%= html(report) %>">Open the report</a></p>
</body>
</html>
