<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>Dashboard</title></head>
<body>
<h1>Dashboard</h1>
<p><a href="/servlet/jrserver">Reports</a></p>
</body>
</html>
