<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/view.jspf" %>
<%-- The admin page of RcServlet: the state of the report server. --%>
<%
	server.servlet.http.HttpServer httpServer = (server.servlet.http.HttpServer) application.getAttribute(jet.server.ServerEnv.ID_SERVER);
	String[] states = { "not started", "starting", "started", "stopped", "stopped with error" };
%>
<html>
<head><title>Report Server Administration</title></head>
<body>
<h1>Report Server Administration</h1>
<table>
<tr><td>Port</td><td><%= httpServer.getPort() %></td></tr>
<tr><td>State</td><td><%= html(states[httpServer.getState()]) %></td></tr>
<tr><td>Report home</td><td><%= html(jet.server.ServerEnv.homePath) %></td></tr>
</table>
<p><a href="/admin/select.htm">Administration</a></p>
</body>
</html>
