<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/view.jspf" %>
<html>
<head><title>New Location</title></head>
<body>
<h1>New Location</h1>
<table>
<tr><td>target</td><td><%= html(value(request, "target")) %></td></tr>
<tr><td>newWindow</td><td><%= html(value(request, "newWindow")) %></td></tr>
<tr><td>refreshDIVs</td><td><%= html(value(request, "refreshDIVs")) %></td></tr>
</table>
<p><a href="<%= html(value(request, "target")) %>">Go on</a> | <a href="/dhtmljsp/index.jsp?<%= html(report) %>">Back to the report</a></p>
</body>
</html>
