<%@ page contentType="text/xml; charset=UTF-8" %><%--
     The table of contents of the report that the request names (sessionid, rptsetid, rptname), as
     the viewer's writer builds it (DHTMLWriter.buildTOC): each node's text and page; the TOC
     action (/dhtml?op=63&pn=<page>) goes to the node's page. --%><%
	if (!jet.web.dhtml.WebActLogic.checkLogin(request, response))
		return;
	String sessionId = jet.web.dhtml.DHTMLUtil.getSessionID(request);
	String rptSetId = jet.web.dhtml.DHTMLUtil.getRptSetId(request);
	out.print(new String(jet.web.dhtml.DHTMLServiceFactory.getDHTMLClientService(request).getDHTMLWriter(sessionId, rptSetId)
			.buildTOC(sessionId, rptSetId, request.getParameter("rptname"), null, null, null, null, 0)));
%>
