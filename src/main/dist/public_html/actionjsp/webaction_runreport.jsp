<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/view.jspf" %>
<html>
<head><title>Run Report</title></head>
<body>
<h1>Run Report</h1>
<table>
<tr><td>jrs.catalog</td><td><%= html(value(request, "jrs.catalog")) %></td></tr>
<tr><td>jrs.report</td><td><%= html(value(request, "jrs.report")) %></td></tr>
<tr><td>target</td><td><%= html(value(request, "target")) %></td></tr>
<tr><td>isOpenNew</td><td><%= html(value(request, "isOpenNew")) %></td></tr>
<tr><td>param_properties</td><td><%= html(value(request, "param_properties")) %></td></tr>
<tr><td>actionHandler</td><td><%= html(value(request, "actionHandler")) %></td></tr>
</table>
<p><a href="/dhtmljsp/index.jsp?<%= html(report) %>">Back to the report</a></p>
</body>
</html>
