<%@ page contentType="text/html; charset=UTF-8" %>
<%
	// the report the web viewer shows: its session, report set and report
	String sessionid = request.getParameter("sessionid");
	String rptsetid = request.getParameter("rptsetid");
	String rptname = request.getParameter("rptname");
	String query = "sessionid=" + (sessionid == null ? "" : java.net.URLEncoder.encode(sessionid, "UTF-8"))
		+ "&rptsetid=" + (rptsetid == null ? "" : java.net.URLEncoder.encode(rptsetid, "UTF-8"))
		+ "&rptname=" + (rptname == null ? "" : java.net.URLEncoder.encode(rptname, "UTF-8"));
%>
<html>
<head><title>Web Viewer</title></head>
<body>
<h1>Web Viewer</h1>
<p>Report: <%= rptname == null ? "" : jet.server.util.HtmlEncoder.encode(rptname) %></p>
<iframe name="rptmain" src="/dhtml?<%= query %>" width="100%" height="90%"></iframe>
</body>
</html>
