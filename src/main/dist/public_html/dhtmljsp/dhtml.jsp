<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/view.jspf" %>
<%-- the page that opens a report again (RunTimeReportInfo.getOpenUri) --%>
<html>
<head><title>Web Viewer</title></head>
<body>
<h1>Web Viewer</h1>
<table>
<tr><td>isreopen</td><td><%= html(value(request, "isreopen")) %></td></tr>
</table>
<p><a href="/dhtml?<%= html(report) %>">Open the report</a></p>
</body>
</html>
