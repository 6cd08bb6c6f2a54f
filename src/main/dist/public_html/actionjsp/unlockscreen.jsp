<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/view.jspf" %>
<html>
<head><title>Unlock</title></head>
<body>
<h1>Unlock</h1>
<table>
<tr><td>isPassed</td><td><%= html(value(request, "isPassed")) %></td></tr>
</table>
<p><a href="/dhtmljsp/index.jsp?<%= html(report) %>">Back to the report</a></p>
</body>
</html>
