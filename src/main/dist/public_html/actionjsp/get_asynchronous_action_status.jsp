<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/view.jspf" %>
<%-- op 148 asks the DHTML servlet for the status of the asynchronous action --%>
<html>
<head><title>Working</title></head>
<body>
<h1>Working</h1>
<table>
<tr><td>actiontaskid</td><td><%= html(value(request, "actiontaskid")) %></td></tr>
</table>
<p><a href="/dhtml?op=148&amp;actiontaskid=<%= html(url(value(request, "actiontaskid"))) %>&amp;<%= html(report) %>">Refresh the status</a></p>
</body>
</html>
