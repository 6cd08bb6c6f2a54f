<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/view.jspf" %>
<%-- Every page of an expired licence comes here. --%>
<html>
<head><title>License Expired</title></head>
<body>
<h1>License Expired</h1>
<p><%= html(String.valueOf(jet.server.ServerEnv.checkExpired())) %></p>
</body>
</html>
