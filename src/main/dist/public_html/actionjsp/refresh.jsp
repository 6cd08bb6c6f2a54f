<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/view.jspf" %>
<%-- The answer of an action that changed the report's view: the parts to draw again (refreshDIVs)
     and the report's current page. --%>
<html>
<head><title>Report</title></head>
<body>
<h1>Report</h1>
<table>
<tr><td>refreshDIVs</td><td><%= html(value(request, "refreshDIVs")) %></td></tr>
<tr><td>target</td><td><%= html(value(request, "target")) %></td></tr>
<tr><td>isOpenNew</td><td><%= html(value(request, "isOpenNew")) %></td></tr>
<tr><td>jrs.catalog</td><td><%= html(value(request, "jrs.catalog")) %></td></tr>
<tr><td>jrs.report</td><td><%= html(value(request, "jrs.report")) %></td></tr>
<tr><td>TOCX</td><td><%= html(value(request, "TOCX")) %></td></tr>
<tr><td>TOCY</td><td><%= html(value(request, "TOCY")) %></td></tr>
<tr><td>initExpandGroup</td><td><%= html(value(request, "initExpandGroup")) %></td></tr>
</table>
<%@ include file="/WEB-INF/report.jspf" %>
</body>
</html>
