<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/view.jspf" %>
<html>
<head><title>Dialog</title></head>
<body>
<h1>Dialog</h1>
<table>
<tr><td>dsid</td><td><%= html(value(request, "dsid")) %></td></tr>
<tr><td>inst_name</td><td><%= html(value(request, "inst_name")) %></td></tr>
</table>
<p><a href="/dhtmljsp/index.jsp?<%= html(report) %>">Back to the report</a></p>
</body>
</html>
