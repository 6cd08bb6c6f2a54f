/*
 * Streams a named file to the client from the file-access web service. The file is looked up in
 * the channel's result directory or, for dynamic requests, in the directory that holds the
 * channel's report catalog. Report and file service clients are obtained per request through the
 * factory, using the base URL that init builds from context parameters. An unreachable service
 * yields 503. A name with a .. segment yields 404, as does any failure to open or read the file.
 */
package jet.portlet.servlet;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.portlet.factory.ServiceFactoryManager;
import jet.webreport.ActiveReportService;
import jet.webreport.FileAccessService;

public class JRPortletGetFileServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final int SEDU = 1024;

	private String serviceUrl = null;

	protected void service(HttpServletRequest request, HttpServletResponse response) {
		Properties prop = new Properties();
		prop.setProperty("ws.root.url", serviceUrl);

		ActiveReportService rpttService = null;
		FileAccessService fileService = null;
		try{
			rpttService = (ActiveReportService)this.getService("ActiveReportService", ActiveReportService.class, prop);
			fileService = (FileAccessService)this.getService("FileAccessService", FileAccessService.class, prop);
		}catch(Exception e){
			System.err.println(e);
			response.setStatus(HttpServletResponse.SC_SERVICE_UNAVAILABLE);
			return;
		}

		String fileName = request.getParameter("fileName");
		String channelId = request.getParameter("channel_id");
		// Names with a .. segment are refused so the lookup stays under the chosen base directory;
		// a null name passes this check.
		if(!isRelativeToBase(fileName)){
			try {
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return;
		}
		String filePath = null;
		if(request.getParameter("jrd.param.dynamic") != null){
			// dynamic request: the file lies in the directory of the report catalog
			String reportPath = rpttService.getReportInfo(channelId).getCatalogRealPath();
			if(reportPath == null){
				// With no catalog path, the file name is used on its own.
				filePath = "";
			} else {
				// Keeps the catalog path up to and including its last separator; for example,
				// /rpt/cat/demo.cat gives /rpt/cat/.
				filePath = reportPath.substring(0, reportPath.lastIndexOf(File.separator)) + File.separator;
			}
		} else {
			filePath = rpttService.getResultFilePath(channelId);
		}
		filePath = filePath + fileName;

		ServletOutputStream out = null;
		try {
			out = response.getOutputStream();
			int targetFile = fileService.open(filePath, "r");
			try {
				long totalLength = fileService.length(targetFile);
				int offset = 0;
				while(offset < totalLength){
					byte[] consumes = fileService.read(targetFile, SEDU);
					offset+=SEDU;
					response.getOutputStream().write(consumes);
				}
			} finally {
				fileService.close(targetFile);
			}
		} catch (Exception e) {
			System.err.println(e);
			// a file that can't be opened or read is not found
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
		} finally {
			// Flushing and closing happen here whatever the outcome of the copy.
			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Splits on both / and \ and fails when any trimmed segment is exactly .., so a/../b and a\
	 * ..\b fail while a..b passes.
	 */
	private static boolean isRelativeToBase(String name) {
		if(name == null){
			return true;
		}
		String[] parts = name.split("[/\\\\]");
		for(int i = 0; i < parts.length; i++){
			if("..".equals(parts[i].trim())){
				return false;
			}
		}
		return true;
	}

    public Object getService(String serviceName, Class serviceEndPointType, Properties props) throws Exception {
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
