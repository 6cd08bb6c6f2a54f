<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/view.jspf" %>
<%-- The page the viewer forwards to when an action or the opening of a report fails
     (WebActLogic.sendToErrorpage): the errors kept for the session and report set. --%>
<html>
<head><title>Error</title></head>
<body>
<h1>Error</h1>
<%
	Throwable[] errors = jet.web.dhtml.DHTMLUtil.getAllDHTMLExceptions(request);
	for (int i = 0; errors != null && i < errors.length; i++) {
%>
<p><%= html(String.valueOf(errors[i].getMessage())) %></p>
<%
	}
%>
<table>
<tr><td>NeedOpen</td><td><%= html(value(request, "NeedOpen")) %></td></tr>
</table>
</body>
</html>
