<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/view.jspf" %>
<html>
<head><title>Formula</title></head>
<body>
<h1>Formula</h1>
<table>
<tr><td>name</td><td><%= html(value(request, "name")) %></td></tr>
<tr><td>displayName</td><td><%= html(value(request, "displayName")) %></td></tr>
<tr><td>success</td><td><%= html(value(request, "success")) %></td></tr>
<tr><td>correct</td><td><%= html(value(request, "correct")) %></td></tr>
</table>
<p><a href="/dhtmljsp/index.jsp?<%= html(report) %>">Back to the report</a></p>
</body>
</html>
