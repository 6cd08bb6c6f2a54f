<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/view.jspf" %>
<html>
<head><title>Button Properties</title></head>
<body>
<h1>Button Properties</h1>
<table>
<tr><td>dsid</td><td><%= html(value(request, "dsid")) %></td></tr>
</table>
<p><a href="/jrserver/help/index.htm">Help</a> | <a href="/dhtmljsp/index.jsp?<%= html(report) %>">Back to the report</a></p>
</body>
</html>
