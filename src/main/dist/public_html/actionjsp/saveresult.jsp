<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/view.jspf" %>
<html>
<head><title>Save Result</title></head>
<body>
<h1>Save Result</h1>
<table>
<tr><td>save_result_type</td><td><%= html(value(request, "save_result_type")) %></td></tr>
<tr><td>option_format</td><td><%= html(value(request, "option_format")) %></td></tr>
<tr><td>Save_to_File</td><td><%= html(value(request, "Save_to_File")) %></td></tr>
<tr><td>Save_to_Version</td><td><%= html(value(request, "Save_to_Version")) %></td></tr>
<tr><td>usersavefilename</td><td><%= html(value(request, "usersavefilename")) %></td></tr>
<tr><td>download_filename</td><td><%= html(value(request, "download_filename")) %></td></tr>
<tr><td>open_filename</td><td><%= html(value(request, "open_filename")) %></td></tr>
<tr><td>is_save_in_local</td><td><%= html(value(request, "is_save_in_local")) %></td></tr>
</table>
<% if ("true".equals(value(request, "Save_to_Version"))) { %>
<%-- a version: the viewer opens the result's version (its data runs again, a file of another format comes as it is) --%>
<p><a href="/dhtmljsp/dhtml.jsp?<%= html("jrs.result=" + url(value(request, "version_result")) + "&jrs.catalog=" + url(value(request, "catalog")) + "&jrs.rst_version=" + value(request, "version_number")) %>">Open the result</a></p>
<% } else { %>
<%-- the file of the result, in the folder of the report's sheet (DHTMLSourceFile, op 19) --%>
<p><a href="/dhtml/<%= html(url(value(request, "sessionid")) + "/" + url(value(request, "rptsetid")) + "/" + url(value(request, "rptname")) + "/" + value(request, "open_filename")) %>&amp;opentype=<%= html(value(request, "option_format")) %>">Open the result</a></p>
<% } %>
<p><a href="/dhtmljsp/index.jsp?<%= html(report) %>">Back to the report</a></p>
</body>
</html>
