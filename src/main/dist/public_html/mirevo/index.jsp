<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/view.jspf" %>
<%-- The report server's page (JRServlet without path info and without a default document). --%>
<html>
<head><title>Report Server</title></head>
<body>
<h1>Report Server</h1>
<p>User: <%= html(request.getRemoteUser() == null ? "" : request.getRemoteUser()) %></p>
<ul>
<li><a href="/dhtml">Web viewer</a></li>
<li><a href="/jrserver/help/index.htm">Help</a></li>
</ul>
</body>
</html>
