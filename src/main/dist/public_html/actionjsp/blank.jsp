<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/view.jspf" %>
<html>
<head><title>Report</title></head>
<body>
<h1>Report</h1>
<table>
<tr><td>refreshDIVs</td><td><%= html(value(request, "refreshDIVs")) %></td></tr>
</table>
<p><a href="/dhtmljsp/index.jsp?<%= html(report) %>">Back to the report</a></p>
</body>
</html>
