<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/view.jspf" %>
<html>
<head><title>Map Data</title></head>
<body>
<h1>Map Data</h1>
<table>
<tr><td>uid</td><td><%= html(value(request, "uid")) %></td></tr>
<tr><td>data</td><td><%= html(value(request, "data")) %></td></tr>
</table>
<p><a href="/dhtmljsp/index.jsp?<%= html(report) %>">Back to the report</a></p>
</body>
</html>
