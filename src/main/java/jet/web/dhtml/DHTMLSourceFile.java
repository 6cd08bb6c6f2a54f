/*
 * Streams a file from a per-report temporary result folder back to the HTTP client, choosing
 * headers from the requested name's extension and from request parameters. The constructor reads
 * the session, report set and unescaped report name from the parameter table and asks the client
 * service for the temporary folder. flush() then sets the content type and copies the file through
 * copyOctet. For dynamic CSS, the service's writer generates the stylesheet instead of reading it
 * from disk. Socket errors are dropped, other failures are rethrown as JDException, and the output
 * stream is closed at the end.
 */
package jet.web.dhtml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.JDException;
import jet.server.ServerEnv;
import jet.webreport.FileAccessService;
import jet.webreport.client.DHTMLContext;
import jet.webreport.client.util.FileUtil;

public class DHTMLSourceFile
{
	/**
	 * Parameter table shared with the caller; flush() may write a looked-up "username" back into
	 * it.
	 */
	private Hashtable params = null;
	private HttpServletRequest request = null;
	private HttpServletResponse response = null;
	private boolean isRMI = false;
	private DHTMLClientService service = null;
	private FileAccessService fservice = null;
	/**
	 * running web page template files in the ServerEnv.homePath folder.
	 */
	private static String serverDHTMLPath = ServerEnv.homePath + "public_html"	+ File.separatorChar + "dhtmljsp";

	
	private String userId;
	private String sessionId;
	private String rptsetId;
	private String rptsheet;
	private String tempDir;
	/**
	 * The folder from getResultTempPath is used as a plain string prefix: copyOctet appends a bare
	 * file name to it with no separator added.
	 */
	public DHTMLSourceFile(HttpServletRequest request,
			               HttpServletResponse response, 
			               DHTMLClientService service, 
			               Hashtable htparams) throws IOException
	{
		this.request=request;
		this.response=response;
		this.params = htparams;
		this.service = service;
		this.fservice = DHTMLContext.getFileAccessService(request);
		this.userId = (String)params.get("username");
		this.sessionId = (String)params.get("sessionid");
		this.rptsetId = (String)params.get("rptsetid");
		this.rptsheet = DHTMLUtil.unescape((String)params.get("rptname"));
		this.tempDir = service.getResultTempPath(sessionId, rptsetId, rptsheet);
	}
	
	public void flush() throws IOException, JDException
	{
		OutputStream sout = null;
		String filename = "";
		try {	
				String userName = (String) params.get("username");  // session失效检测机制, 通过取得用户名来实现            
	            String sessionID = (String) params.get("sessionid");                
	            // When only the session id is present, the user name is fetched from the service
	            // and stored back into params, so later readers of the table see it.
	            if (userName == null && sessionID != null){
	                userName = service.getUserName(sessionID);
	                params.put("username",userName);
	            }
				
					if (params.get("isRMI") != null)
						isRMI = ((Boolean) params.get("isRMI"))
								.booleanValue();
					
					// A missing dynamicSrcName makes endsWith throw NullPointerException, which
					// the generic catch rethrows as JDException.
					filename = (String) params.get("dynamicSrcName");
					// Extensions are tested in order: .html/.htm, then .css, then .js, and
					// anything else is treated as a download.
					if (filename.endsWith(".html") || filename.endsWith(".htm")) {
						response.setContentType("text/html;");
						sout = response.getOutputStream();
						copyOctet(sout);
					} else if (filename.endsWith(".css")){
						// Only the String "true" selects generated CSS, because equals compares
						// against a String value.
						if (params != null
								&& "true".equals(params.get("isDynamic"))) {
							// These ids come from the request through DHTMLUtil, not from the
							// params table.
							String SessionID = DHTMLUtil.getSessionID(request);
			        		String RptSetId = DHTMLUtil.getRptSetId(request);
			        		String RptName = DHTMLUtil.unescape(DHTMLUtil.getRptName(request));
			        		response.setContentType("text/css");
			        		// No-cache headers and an Expires date of 0 make the browser fetch the
			        		// generated styles again on each request.
			        		response.setHeader("Pragma","No-cache"); 
							response.setHeader("Cache-Control","no-cache"); 
							response.setDateHeader("Expires", 0); 
							
							if ((SessionID != null) && (RptSetId != null) && (RptName != null))
							{
								// The whole stylesheet comes back as one byte array and is written
								// in a single call.
								byte[] rptCss = service.getDHTMLWriter(SessionID,RptSetId).publishCss(SessionID,RptSetId,RptName);
								sout = response.getOutputStream();
								sout.write(rptCss);
							}
							else
							{
								sout = response.getOutputStream();
								copyText(sout);
							}
						} else {
							// Static CSS sets no content type here, unlike the dynamic branch
							// above.
							sout = response.getOutputStream();
							copyText(sout);
						}
					}
					else if(filename.endsWith(".js")){
						response.setContentType("text/javascript");
						sout = response.getOutputStream();
						copyText(sout);
					} else {// for download jsp, etc.
						String mimetype = (String) params.get("opentype");
						String save_filename_name = (String) params.get("download_filename");
						// A missing opentype becomes "9999", which reaches the default case and is
						// sent as an attachment; a non-numeric value makes parseInt throw, ending
						// as JDException.
						if (mimetype == null) {
							mimetype = "9999";
						}
						String jrd_mime = (String) params.get("jrd_mime");
						// A jrd_mime of "octet" in any letter case overrides opentype completely.
						if(jrd_mime != null && "octet".equalsIgnoreCase(jrd_mime)){
							response.setContentType("application/octet-stream");							
						}
						else{
							// For example, opentype "2" gives application/pdf, while codes 8 to 10
							// leave the content type unset.
							switch (Integer.parseInt(mimetype)) {
								case 0:
									response.setContentType("text/html");
									break;
								case 1:
									response.setContentType("text/html");
									break;
								case 2:
									response.setContentType("application/pdf");
									break;
								case 3:
									response.setContentType("application/postscript");
									break;
								case 4:
									response.setContentType("application/rtf");
									break;
								case 5:
									response.setContentType("text/plain");
									break;
								case 6:
									response.setContentType("application/vnd.ms-excel");
									break;
								case 7:
									response.setContentType("text/xml");
									break;
								case 8:
								case 9:
								case 10:
									break;
								default:								
									filename = filename.substring(1);									
									// The save name comes from download_filename, not from the
									// stored file name.
									response.setHeader("Content-Disposition","attachment;filename=\"" + save_filename_name + "\"");      
									response.setContentType("application/octet-stream");	
									break;
							}
						}
						sout = response.getOutputStream();
						copyOctet(sout);
					}
			
		} catch (SocketException ex) {
			
		} catch (IOException ex) {
			// An IOException caused by a SocketException is dropped like a direct SocketException;
			// any other I/O error becomes a JDException.
			if(!(ex.getCause() instanceof SocketException)) {
				throw new JDException(ex);
			}
		} catch (Exception ex) {
			throw new JDException(ex);
		}
		finally{
			// Errors from close are ignored, including the case where no stream was ever obtained.
			try{
				sout.close();
			}
			catch(Exception ex){}	
		}
	}
	/**
	 * Delegates to copyOctet, so text resources are sent as raw bytes with no character
	 * conversion.
	 */
	private void copyText(OutputStream out) throws IOException,JDException
	{
		copyOctet(out);
	}
	
	private void copyOctet(OutputStream out) throws IOException,JDException
	{
		String filename = (String) params.get("dynamicSrcName");
		// Keeps only the part after the last '/' or '\'. For example, "sub/dir\chart.png" gives
		// max(3, 7) + 1 = 8, so "chart.png"; a name with no separator gives max(-1, -1) + 1 = 0
		// and is kept whole.
		filename = filename.substring(Math.max(filename.lastIndexOf("/"), filename.lastIndexOf("\\")) + 1);
		String file = this.tempDir + filename;
		// The copy chunk size matches the servlet response buffer size, and the file is read
		// through the request's file access service.
		int chunk_size = response.getBufferSize();
		FileUtil.writeStream(out, file, this.fservice, chunk_size);
	}
}
