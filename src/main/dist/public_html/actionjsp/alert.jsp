<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/view.jspf" %>
<html>
<head><title>Alert</title></head>
<body>
<h1>Alert</h1>
<table>
<tr><td>alertMsgId</td><td><%= html(value(request, "alertMsgId")) %></td></tr>
<tr><td>alertItem</td><td><%= html(value(request, "alertItem")) %></td></tr>
<tr><td>invalidDBField</td><td><%= html(value(request, "invalidDBField")) %></td></tr>
</table>
<p><a href="/dhtmljsp/index.jsp?<%= html(report) %>">Back to the report</a></p>
</body>
</html>
