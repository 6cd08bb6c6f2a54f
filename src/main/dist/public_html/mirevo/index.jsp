<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/view.jspf" %>
<%-- The report server's page (JRServlet without path info and without a default document). --%>
<html>
<head><title>Report Server</title></head>
<body>
<h1>Report Server</h1>
<% String user = jet.server.api.http.HttpUtil.getHttpRptServer().getHttpUserSessionManager().getUser(request); %>
<p>User: <%= html(user == null ? "" : user) %></p>
<ul>
<li><a href="/dhtml">Web viewer</a></li>
<li><a href="/jrserver/help/index.htm">Help</a></li>
</ul>
</body>
</html>
