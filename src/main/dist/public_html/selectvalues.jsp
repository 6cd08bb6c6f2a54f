<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/view.jspf" %>
<html>
<head><title>Values</title></head>
<body>
<h1>Values</h1>
<table>
<tr><td>dsid</td><td><%= html(value(request, "dsid")) %></td></tr>
<tr><td>comp</td><td><%= html(value(request, "comp")) %></td></tr>
<tr><td>col</td><td><%= html(value(request, "col")) %></td></tr>
</table>
<p><a href="/dhtmljsp/index.jsp?<%= html(report) %>">Back to the report</a></p>
</body>
</html>
