<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/view.jspf" %>
<html>
<head><title>Confirm</title></head>
<body>
<h1>Confirm</h1>
<p><a href="/dhtml?op=166&amp;confirm=true&amp;<%= html(report) %>">Yes</a> | <a href="/dhtml?op=166&amp;confirm=false&amp;<%= html(report) %>">No</a></p>
</body>
</html>
