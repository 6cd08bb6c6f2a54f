<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/view.jspf" %>
<html>
<head><title>Parameter Form Control Properties</title></head>
<body>
<h1>Parameter Form Control Properties</h1>
<table>
<tr><td>title</td><td><%= html(value(request, "title")) %></td></tr>
<tr><td>dsid</td><td><%= html(value(request, "dsid")) %></td></tr>
<tr><td>type</td><td><%= html(value(request, "type")) %></td></tr>
<tr><td>inst_name</td><td><%= html(value(request, "inst_name")) %></td></tr>
</table>
<p><a href="/jrserver/help/index.htm">Help</a> | <a href="/dhtmljsp/index.jsp?<%= html(report) %>">Back to the report</a></p>
</body>
</html>
