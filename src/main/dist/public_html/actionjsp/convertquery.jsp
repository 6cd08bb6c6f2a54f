<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/view.jspf" %>
<html>
<head><title>Convert Query</title></head>
<body>
<h1>Convert Query</h1>
<table>
<tr><td>com_inst_name</td><td><%= html(value(request, "com_inst_name")) %></td></tr>
<tr><td>comp_style_current_style</td><td><%= html(value(request, "comp_style_current_style")) %></td></tr>
<tr><td>refreshDIVs</td><td><%= html(value(request, "refreshDIVs")) %></td></tr>
</table>
<p><a href="/dhtmljsp/index.jsp?<%= html(report) %>">Back to the report</a></p>
</body>
</html>
