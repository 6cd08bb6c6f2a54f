<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/view.jspf" %>
<html>
<head><title>Queue</title></head>
<body>
<h1>Queue</h1>
<table>
<tr><td>oldop</td><td><%= html(value(request, "oldop")) %></td></tr>
</table>
<p><a href="/dhtml?op=<%= html(url(value(request, "oldop"))) %>&amp;<%= html(report) %>">Wait in the queue</a> | <a href="/dhtmljsp/index.jsp?<%= html(report) %>">Cancel</a></p>
</body>
</html>
