/*
 * Serves a report result as a file download. A request names a channel and a numeric format code.
 * The servlet gets report and file-access web-service clients through a factory, has the report
 * service save the channel's result in that format, then copies the saved file from the file
 * service into the response. The service base URL is built once in init from context parameters
 * and handed to the factory in a Properties object on every request.
 */
package jet.portlet.servlet;

import java.io.IOException;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.portlet.factory.ServiceFactoryManager;
import jet.webreport.ActionParameterBuilder;
import jet.webreport.ActionParameterImpl;
import jet.webreport.ActiveReportService;
import jet.webreport.FileAccessService;

public class JRPortletExportServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final int SEDU = 1024;

	private String serviceUrl = null;

	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String format = request.getParameter("option_format");
		String channelId = request.getParameter("channel_id");

		Properties prop = new Properties();
		prop.setProperty("ws.root.url", serviceUrl);

		ActiveReportService rpttService = null;
		FileAccessService fileService = null;
		try{
			rpttService = (ActiveReportService)this.getService("ActiveReportService", ActiveReportService.class, prop);
			fileService = (FileAccessService)this.getService("FileAccessService", FileAccessService.class, prop);
		}catch(Exception e){
			System.err.println(e);
			// If either client can't be obtained, the request fails with a ServletException rather
			// than a status code.
			throw new ServletException(e);
		}

		export(rpttService, fileService, channelId, format, response);
	}
	
	private void export(ActiveReportService rpttService, FileAccessService fileService, String channelId, String format, HttpServletResponse response) throws IOException{
		int formatCode = Integer.parseInt(format);

		ActionParameterImpl parameter = null;
		// Only codes 2 (PDF), 5 (CSV sent as text/plain) and 6 (XLS) are handled; any other code
		// gets a 400 before saveResult is called.
		switch(formatCode){
		case 2:
			response.setContentType("application/pdf");
			parameter = ActionParameterBuilder.getParameterExportPDF();
			break;
		case 5:
			response.setContentType("text/plain");
			parameter = ActionParameterBuilder.getParameterExportCSV();
			break;
		case 6:
			response.setContentType("application/vnd.ms-excel");
			parameter = ActionParameterBuilder.getParameterExportXLS();
			break;
		default:
			System.err.println("Unknown Support Type [" + formatCode + "]");
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, "Unknown Support Type [" + formatCode + "]");
			return;
		}

		// saveResult produces the result for the channel, and the returned file name serves both
		// as the download name and, joined to the channel's result directory, as the path opened
		// below.
		String fileName = rpttService.saveResult(channelId, parameter).getResultFile();

		response.addHeader("Content-Disposition", "attachment;filename=" + fileName);

		int targetFile = fileService.open(rpttService.getResultFilePath(channelId) + fileName, "r");
		try{
			long totalLength = fileService.length(targetFile);
			int offset = 0;
			ServletOutputStream output = response.getOutputStream();
			// copy the remote file to the response in fixed-size chunks
			while(offset < totalLength){
				byte[] consumes = fileService.read(targetFile, SEDU);
				// offset grows by the requested chunk size, so a 2500-byte file takes three reads,
				// at offsets 0, 1024 and 2048.
				offset+=SEDU;
				output.write(consumes);
			}
			output.flush();
			output.close();
		}finally{
			fileService.close(targetFile);
		}
	}

    public Object getService(String serviceName, Class serviceEndPointType, Properties props) throws Exception {
        // Looks up the factory by class name with props, then asks it for the named service bound
        // to the endpoint interface.
        return ServiceFactoryManager.getServiceFactory("jet.portlet.factory.impl.XFireServiceFactory", props)
                .getService(serviceName, serviceEndPointType);
    }

	public void init() throws ServletException {
		super.init();
		this.serviceUrl = this.getServletContext().getInitParameter("jrs.webservice.host");
		String serviceContext = this.getServletContext().getInitParameter("jrs.webservice.context");
		String serviceTomcatPort = this.getServletContext().getInitParameter("jrs.webservice.port");
		this.serviceUrl = "http://" + this.serviceUrl + ":" + serviceTomcatPort + serviceContext;
	}

}
