<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/view.jspf" %>
<html>
<head><title>Filter</title></head>
<body>
<h1>Filter</h1>
<table>
<tr><td>dsid</td><td><%= html(value(request, "dsid")) %></td></tr>
<tr><td>inst_name</td><td><%= html(value(request, "inst_name")) %></td></tr>
<tr><td>col</td><td><%= html(value(request, "col")) %></td></tr>
<tr><td>x</td><td><%= html(value(request, "x")) %></td></tr>
<tr><td>y</td><td><%= html(value(request, "y")) %></td></tr>
<tr><td>width</td><td><%= html(value(request, "width")) %></td></tr>
<tr><td>height</td><td><%= html(value(request, "height")) %></td></tr>
</table>
<%-- the column's filter list: clear, top N, bottom N, the custom filter (selected where the column's conditions are other than one eq), its values (one eq's value selected) --%>
<%= jet.web.dhtml.DHTMLService.getInstance().getDHTMLDataInfo().getFilterableElement(value(request, "sessionid"), value(request, "rptsetid"),
	value(request, "rptname"), value(request, "inst_name"), value(request, "col"), value(request, "dsid")) %>
<p><a href="/dhtmljsp/index.jsp?<%= html(report) %>">Back to the report</a></p>
</body>
</html>
