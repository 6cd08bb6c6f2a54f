<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/view.jspf" %>
<html>
<head><title>Web Viewer</title></head>
<body>
<h1>Web Viewer</h1>
<p>Report: <%= html(value(request, "rptname")) %></p>
<%@ include file="/WEB-INF/report.jspf" %>
</body>
</html>
