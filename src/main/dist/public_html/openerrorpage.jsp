<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/view.jspf" %>
<html>
<head><title>Error</title></head>
<body>
<h1>Error</h1>
<%
	// the errors kept for the session and report set of the action that failed
	Throwable[] errors = jet.web.dhtml.DHTMLUtil.getAllDHTMLExceptions(request);
	for (int i = 0; errors != null && i < errors.length; i++) {
%>
<p><%= html(String.valueOf(errors[i].getMessage())) %></p>
<%
	}
	// shown once: the next action of the report starts without them
	jet.web.dhtml.DHTMLServiceFactory.getDHTMLClientService(request).clearDHTMLExceptions(
			jet.web.dhtml.DHTMLUtil.getSessionID(request), jet.web.dhtml.DHTMLUtil.getRptSetId(request));
%>
<table>
<tr><td>errorsrc</td><td><%= html(value(request, "errorsrc")) %></td></tr>
<tr><td>NeedOpen</td><td><%= html(value(request, "NeedOpen")) %></td></tr>
</table>
<p><a href="/dhtmljsp/index.jsp?<%= html(report) %>">Back to the report</a></p>
</body>
</html>
