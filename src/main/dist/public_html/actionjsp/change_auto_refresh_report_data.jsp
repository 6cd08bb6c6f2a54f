<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/view.jspf" %>
<html>
<head><title>Auto Refresh</title></head>
<body>
<h1>Auto Refresh</h1>
<table>
<tr><td>setAutoRefreshReportDataMode</td><td><%= html(value(request, "setAutoRefreshReportDataMode")) %></td></tr>
</table>
<p><a href="/dhtmljsp/index.jsp?<%= html(report) %>">Back to the report</a></p>
</body>
</html>
