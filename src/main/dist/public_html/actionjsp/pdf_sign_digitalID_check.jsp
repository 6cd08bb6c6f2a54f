<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/view.jspf" %>
<html>
<head><title>Digital ID</title></head>
<body>
<h1>Digital ID</h1>
<table>
<tr><td>is_digitalid_checkok</td><td><%= html(value(request, "is_digitalid_checkok")) %></td></tr>
</table>
<p><a href="/dhtmljsp/index.jsp?<%= html(report) %>">Back to the report</a></p>
</body>
</html>
