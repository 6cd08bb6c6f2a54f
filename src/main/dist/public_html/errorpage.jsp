<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/view.jspf" %>
<html>
<head><title>Error</title></head>
<body>
<h1>Error</h1>
<table>
<tr><td>errorsrc</td><td><%= html(value(request, "errorsrc")) %></td></tr>
<tr><td>NeedOpen</td><td><%= html(value(request, "NeedOpen")) %></td></tr>
</table>
<p><a href="/dhtmljsp/index.jsp?<%= html(report) %>">Back to the report</a></p>
</body>
</html>
