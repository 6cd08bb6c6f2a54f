/*
 * Finds a report result from the applet's "reportName" parameter, loads it, and then either prints
 * it or shows it. All the work happens in start(). It resolves the report path against the page's
 * document base and decides from the Java plug-in's proxy properties whether to set a proxy. It
 * opens the file over HTTP through RAHTTPInput, or reads it into memory, and then gives it to
 * RSTLoadControler, which picks a report sheet and builds a PJFCommunicator. The "print" action
 * sends that communicator to JReportSwingPrinter; otherwise it is shown in a pop-up client window
 * or in an embedded ViewerAppletPanel.
 */
package jet.swingviewer;

import com.mirevo.util.JRLoggerReg;

import guitools.toolkit.JDebug;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import jet.client.api.APIUtil;
import jet.client.api.BaseJRClient;
import jet.client.api.misc.JReportClientRunner;
import jet.cs.CSUtil;
import jet.datastream.Communicator;
import jet.export.print.JReportSwingPrinter;
import jet.ie.PJFCommunicator;
import jet.ie.RSTLoadControler;
import jet.ie.io.RAByteArrayInputStream;
import jet.ie.io.RAHTTPInput;
import jet.net2.www.http.CookiePool;
import jet.net2.www.http.SSLClient;
import jet.util.IOTools;
import jet.util.RandomInputable;

public class ViewerApplet extends Applet{
	static {
		// Runs once when the class is loaded; the returned value is discarded.
		BaseJRClient.getSocketTimeout();
	}

	
    /**
     * Only setCommunicator writes this field; start() builds its own PJFCommunicator and never
     * reads it.
     */
    private Communicator communicator = null;
	String warning = "";

    /**
     * Nothing is released when the applet stops or is destroyed, because both stop() and destroy()
     * are empty.
     */
    public void stop() {
    }

    public ViewerApplet(){
        super();
        // These static flags are set before start() opens any connection, and they stay set for
        // the whole JVM.
        SSLClient.isInApplet=true;
        JRLoggerReg.setAppletEnv(true);
    }

    public void destroy() {
    }

    public void setCommunicator(Communicator communicator) {
		this.communicator = communicator;
	}
    
    private void checkProxyBypass(URL url) throws UnknownHostException
	{
		String host = url.getHost(); 
		String bypass_list = null;
		String host_address = null;

		// no proxy to hosts for localhost
		if (host.equalsIgnoreCase("localhost") ||
			host.equalsIgnoreCase("127.0.0.1") )
			return;

		// InetAddress.toString() gives "name/address", so a host that matches any part of that
		// text skips the proxy.
		if(InetAddress.getLocalHost().toString().indexOf(host) != -1)
			return;

		try{
			// If the lookup fails, host_address stays null and only the host name is matched
			// below.
			host_address = InetAddress.getByName(host).getHostAddress();
		}catch(UnknownHostException e){
			e.printStackTrace();
		}
		
		String key = "javaplugin.proxy.config.bypass";
		try {
			// A SecurityException from the sandbox or a NullPointerException is treated as if the
			// property were absent, which ends in useProxy.
			bypass_list = System.getProperty(key);
		} catch (SecurityException e) {
			System.out.println(e);
			bypass_list = null;
		} catch (NullPointerException e) {
			bypass_list = null;
		}

		// no proxy to some subnets specified in the bypass filter
		if (bypass_list != null && bypass_list.trim().length() > 0) {
			// both the host name and its IP address are matched
			
			if (bypass_list.indexOf(host) != -1 || (host_address != null && bypass_list.indexOf(host_address) != -1))
				return;

			// Without a "*" in the list, only the whole-list substring test above can bypass, so
			// the per-entry loop is skipped.
			if(bypass_list.indexOf("*") == -1){
				useProxy();
				return;
			}

			StringTokenizer st = new StringTokenizer(bypass_list, ",");
			while (st.hasMoreTokens()) {
				// remove * at the start or end of each host address in bypass list
				String item = st.nextToken();
				// Drops one leading "*" and cuts at the next "*", so "*.lan" becomes ".lan" and
				// "10.1.*" becomes "10.1.". A lone "*" becomes the empty string, and every host
				// contains that.
				if (item.startsWith("*")) {
					item = item.substring(1);
				}
				int pos = item.indexOf("*");
				if (pos != -1) {
					item = item.substring(0, pos);
				}

				// if the host or its address matches the item then bypass proxying
				if (host.indexOf(item) != -1 || (host_address != null && host_address.indexOf(item) != -1))
					return;
			}
		}
		
		// use proxy
		useProxy();
	}//#end checkProxyBypass

    /**
     * Sets a proxy only when the plug-in list yields a non-null host. The port falls back to "80"
     * only when the list has no colon.
     */
    private void useProxy() {

		// use proxy
		String phost = getProxyHost();
                
		if (phost != null) {
			String pport = getProxyPort("80");

			try {
				BaseJRClient.setProxy(phost, pport);
			} catch (Exception e) {
				System.out.println(e);
			}
		}
    }

	/**
	 * Uses the first "=" and the first ":" in the whole property value. For
	 * "http=proxy.lan:8080,https=x:443", pos_e is 4 and pos_c is 14, which gives "proxy.lan". A
	 * blank value is returned unchanged.
	 */
	private String getProxyHost() {
		// returns the host part of the plugin's proxy list
		
		String host = null;
		String key = "javaplugin.proxy.config.list";

		try {
			host = System.getProperty(key);
		} catch (SecurityException e) {
			System.out.println(e);
			host = null;
		} catch (NullPointerException e) {
			host = null;
		}

		if (host != null && host.trim().length() > 0) {
			// remove potential type=
			int pos_e = host.indexOf("=");
			int pos_c = host.indexOf(":");// remove potential port
			if (pos_c > 0) {
				if (pos_e > 0)
					host = host.substring(pos_e + 1, pos_c);
				else
					host = host.substring(0, pos_c);
			} else if (pos_e > 0) {
				host = host.substring(pos_e + 1);
			}
		}

		return host;
	}

	/**
	 * For "http=proxy.lan:8080,https=x:443", pos_c is 14 and pos_p2 is 19, so substring(15, 19)
	 * gives "8080". A null or blank property is returned as it is, and def_port is used only when
	 * the value has no colon.
	 */
	private String getProxyPort(String def_port) {
		// returns the port part of the plugin's proxy list

		String port = null;
		String key = "javaplugin.proxy.config.list";

		try {
			port = System.getProperty(key);
		} catch (SecurityException e) {
			System.out.println(e);
			port = null;
		} catch (NullPointerException e) {
			port = null;
		}

		if (port != null && port.trim().length() > 0) {
			// there are potential type= prefix and others= suffix

			int pos_c = port.indexOf(":");

			// remove others= suffix if needed
			int pos_p2 = port.indexOf(",");

			// parse the needed port number
			if (pos_c > 0) {
				if (pos_p2 == -1) {
					port = port.substring(pos_c + 1);
				} else {
					port = port.substring(pos_c + 1, pos_p2);
				}
			} else {
				port = def_port;
			}
		}

		return port;
	}

    /**
     * Any Throwable, including one caused by a missing "reportName", is printed at the end, and
     * the applet is left empty.
     */
    public void start() {
    	try{
            String rptOrg = this.getParameter("reportName");
            
            // 17 is the length of "jrs.report_sheet=". For "r.rst?jrs.report_sheet=Sheet1&x=1",
            // rpt becomes "Sheet1", and this value is the preselected sheet.
            int posSheet = rptOrg.indexOf("jrs.report_sheet=");
            String rpt = posSheet == -1 ? null : rptOrg.substring(posSheet+17);
            if(rpt!=null && rpt.indexOf("&")!=-1){
               rpt=rpt.substring(0,rpt.indexOf("&"));

            }
            // If "HSInterval" is missing or not numeric, the default of 30000 is kept.
            int socketTimeout = 30000;
            try
            {
                String slSocketTimeout = getParameter("HSInterval");
                socketTimeout = Integer.parseInt(slSocketTimeout);
            }
            catch (Throwable ex) {}

    		String pageUrl = this.getDocumentBase().toString();
    		String documentBase = null;

    		if(rptOrg.startsWith("/"))
    		{
    			String path = new URL(pageUrl).getPath();
    			int posPath = pageUrl.indexOf(path, pageUrl.indexOf("//") + 2);
    			documentBase = pageUrl.substring(0, posPath);
    		}
    		else
    		{
    			int posJsp = pageUrl.indexOf(".jsp");
    			int posQuery =pageUrl.indexOf("?");
    			if(posJsp>-1 || posQuery>-1)
    			{
    				if(posJsp > -1)
	    			{
	    				pageUrl = pageUrl.substring(0, posJsp);
	    				pageUrl = pageUrl.substring(0, pageUrl.lastIndexOf("/")+1);
	    			}
	    			else
	    			{
	    				pageUrl = pageUrl.substring(0, posQuery);
	    				pageUrl += "/";
	    			}
    			}
	    		else
	    		{
	    			pageUrl += "/";
	    		}
    			
    			documentBase = pageUrl;
    		}

    		String reportSrc = rptOrg;
    		if(!reportSrc.startsWith("/"))
    		{
        		// each leading "../" moves the document base one directory up
        		while(reportSrc.startsWith("../"))
        		{
        			documentBase = documentBase.substring(0, documentBase.length()-1);
        			documentBase = documentBase.substring(0, documentBase.lastIndexOf("/")+1);
        			
        			reportSrc = reportSrc.substring(3);
        		}
        	}

    		String pathReport = reportSrc;
    		{
    			// The query is split off so that only the path part is escaped, and the query is
    			// put back unchanged afterwards.
    			int pos = pathReport.indexOf("?");
    			if(pos > 0)
    			{
    				pathReport = pathReport.substring(0, pos);
    			}
    		    if(pathReport.indexOf(" ") > 0){// escape the path part when it contains spaces
    		      int posSlash = 0;
		          // For full http(s) URLs, the search starts at index 9, past "://", so the first
		          // slash found starts the path. For other sources, posSlash stays 0 and the whole
		          // path is escaped.
		          if(pathReport.startsWith("http://")||pathReport.startsWith("https://"))
		          {
		            posSlash = pathReport.indexOf("/", 9);
		          }
                  // For an http(s) URL with no slash after the host, posSlash is -1 and nothing is
                  // escaped.
                  if(posSlash >= 0)
                  {
                    String path = pathReport.substring(posSlash);
                    path = APIUtil.escapeURLPath(path);
                    pathReport = pathReport.substring(0, posSlash) + path;
                  }
                  if(pos>0)//remain the query string
                  {
                    reportSrc = pathReport + reportSrc.substring(pos);
                  }
                  else
                  {
                    reportSrc = pathReport;
                  }
    		    }
    		}

    		// For an absolute http(s) reportSrc, this joined URL is replaced before it is used.
    		String url = APIUtil.escapeURLPathWhenNeed(documentBase) + reportSrc;
            URL urlObject = new URL(url);
            
            // The proxy decision uses the report's own host when reportSrc is absolute, and the
            // joined URL otherwise.
            checkProxyBypass((reportSrc.startsWith("http:") || reportSrc.startsWith("https:")) ? new URL(reportSrc) : urlObject);
			
			Object view = null;
			
			// The "sessionId" value is passed to RAHTTPInput, and for printing it is later sent as
			// the Cookie header.
			String rowids = this.getParameter("sessionId");
			if(reportSrc.startsWith("http:") ||reportSrc.startsWith("https:")){
				urlObject = new URL(reportSrc);
				view = new RAHTTPInput(urlObject, rowids, socketTimeout ).getRandomInputable();
			}
			
			else{
			    // Server requests, which contain "jrs." and a query, are read through RAHTTPInput.
			    // Any other relative source is read fully into memory, resolved against
			    // getDocumentBase() rather than against the computed documentBase.
			    if(reportSrc !=null &&
                   reportSrc.indexOf("jrs.")>=0 &&
                   reportSrc.indexOf("?")>=0)
				{
                    view=new RAHTTPInput(urlObject,rowids, socketTimeout).getRandomInputable();
				}
                else
                {
                   
                   InputStream stream=new URL(this.getDocumentBase(),reportSrc).openStream();
                           
                   byte[]data;
                   try{
                       data=IOTools.getBytesFromStream(stream);
                   }finally{
                       stream.close();
                   }
                   // A null result ends start() quietly, with nothing shown.
                   if(data==null)return;
  
                   view=new RAByteArrayInputStream(data);
                     
                   
                }
	
				
			}
    
            // The loader needs random access, so every input built above is cast to
            // RandomInputable.
            RSTLoadControler ctrol = new RSTLoadControler((RandomInputable) view);
			ctrol.openFile();
			Map reportInfos = ctrol.getReportInfos();
			
            // up to file version 262145 the last report sheet name is used
			String reportInfo = null;
			// The loop overwrites rpt on every key, so the last key in the map's iteration order
			// replaces any sheet given by jrs.report_sheet.
			if(ctrol.readVersionNumber() <= 262145)
			{
	            if(reportInfos != null && !reportInfos.isEmpty())
	            {
	            	Iterator it = reportInfos.keySet().iterator();
	            	while (it.hasNext()) 
					{
						Object key = it.next();
						rpt = (String) key;
		            }
	            }
	            
			}
			else
			{

            
	            String reportName = null;
	            boolean cancel = false;
	            String[] str = null;
	            
	         	//Get the multi Report Info
	            Vector v = null;
	            v=new Vector();
	            // Each attach entry whose vector holds a String[] as its first element becomes a
	            // label of the form "name [first value]".
	            Map reportAttachInfo = ctrol.getReportAttachInfo();
	            if(reportAttachInfo != null && !reportAttachInfo.isEmpty())
	            {
	            	Iterator it = reportAttachInfo.keySet().iterator();
	            	while (it.hasNext()) 
					{
						Object key = it.next();
	
						reportName = (String) key;
						
						Vector reportNames = (Vector) reportAttachInfo.get(reportName);
						
						str = null;
						if(reportNames != null && !reportNames.isEmpty())
						{
							str = (String[])reportNames.elementAt(0);
				        }
						if(str != null)
						{
							String selectedReportInfo = str[0];
							v.add(reportName + " [" + selectedReportInfo + "]");
						}
					}
	
					//if there are multi reports we should display them all in a dialog
	
					if(v.size() > 1)
					{
						// With more than one labelled report, the user picks one. The name is
						// taken from the text before " [", and cancelling ends start().
						Object[] possibleValues = v.toArray();
				        String selectedValue = (String) JOptionPane.showInputDialog(this,
		                        "Select a report tab.", "Report",JOptionPane.PLAIN_MESSAGE, 
		                        null, possibleValues, possibleValues[0]);
				        if(selectedValue != null)
				        {
				        	int pos = selectedValue.indexOf('[');
				        	rpt = selectedValue.substring(0, pos - 1);
				        }
				        else
				        {
				        	cancel = true;
				        }
				    }
					else
					{
						// With one label or none, rpt becomes the last key iterated. If the attach
						// map is empty, rpt keeps the value taken from the parameter.
						rpt = reportName;
					}
	            }
				if(cancel)
				{
					return ;
				}
			}
	            
            //Get Report Info
			if(reportInfos != null && !reportInfos.isEmpty())
            {
				// If the chosen sheet has no entry, reportInfo stays null and is passed on as
				// null.
				Vector reportNames = (Vector)reportInfos.get(rpt);
				
				String[] strReportInfo = null;
				if(reportNames != null && !reportNames.isEmpty())
				{
					strReportInfo = (String[])reportNames.elementAt(0);
		        }
				if(strReportInfo != null)
				{
					reportInfo = strReportInfo[0];
				}
			}

            //Get communicator
			PJFCommunicator c = (PJFCommunicator) ctrol.getCommunicator(rpt, reportInfo);
			
			//set NLS Info
			c.setFieldNLSManager(ctrol.getNLSManager(rpt, reportInfo));
			
			// The session cookie is registered for the report URL's host and port under path "/".
			// Failures are only printed.
			try{
			    String sessionId=getParameter("sessionId");
			    if(sessionId!=null){
				   CookiePool.addCookie(sessionId,urlObject.getHost(),urlObject.getPort(),"/");
			   
			    }
			}
			catch(Throwable th){
			   th.printStackTrace();
			}
			String action = this.getParameter("action");
			
			if(action != null)
			{
				// A blank action becomes null, which selects viewing.
				action = action.trim().toLowerCase();
				if(action.length() == 0)
				{
					action = null;
				}
			}
			if(action != null && action.equals("print"))
			{

				// When printing, a missing or invalid size falls back to 0. In the view branch,
				// the same parse failure goes to the outer catch.
				int width = 0, height = 0;
				try{
					width = new Integer(this.getParameter("width")).intValue();
				}catch(Throwable t){
				}
				try{
					height = new Integer(this.getParameter("height")).intValue();
				}catch(Throwable t){
				}
				
				JLabel label = new JLabel("Printing ...",JLabel.CENTER);

				this.add("Center", label);
				this.setSize(width, height);
				this.doLayout();
				this.validateTree();

				label.setText("Printing ...");
				
				label.setVisible(false);
				label.setVisible(true);
				
				this.setVisible(false);
				this.setVisible(true);
				
				// The defaults are: interactive false, background true, useJDK11 true, wait true,
				// separateLargePage false, notifyComplete true.
				boolean showPageSetup = CSUtil.getBoolean(getParameter("interactive"), false);
				boolean processInBackground = CSUtil.getBoolean(getParameter("background"), true);
				boolean printInJDK11Style = CSUtil.getBoolean(getParameter("useJDK11"), true);
				boolean notSkipPrint = CSUtil.getBoolean(getParameter("wait"), true);
			    boolean bigPageCut = CSUtil.getBoolean(getParameter("separateLargePage"), false);
			    String startPage = "";
			    boolean complete = CSUtil.getBoolean(getParameter("notifyComplete"), true);
				
			    // A blank printer name becomes null.
			    String printerName = getParameter("printer");
			    
			    if(printerName != null)
				{
			    	printerName = printerName.trim();
					if(printerName.length() == 0)
					{
						printerName = null;
					}
				}
			    
				// This frame is passed to the printer and to the removal connection. It is
				// disposed only when this branch finishes without an exception.
				JFrame pf = new JFrame();
				JReportSwingPrinter.printInSameProcess(pf, c, null, showPageSetup, null, 
						processInBackground, null, printInJDK11Style, notSkipPrint, bigPageCut, startPage, printerName);

				label.setText("Completed!");
				
				label.setVisible(false);
				label.setVisible(true);

				// remove the temporary result on the server
				if(notSkipPrint)
				{
					
					// The temporary result is removed only when "wait" is true and the source is a
					// server request sent with a sessionId. Its command must be
					// jrs.wait_temp_result or jrs.get_temp_result with a jrs.file value. The
					// remove command goes to the same base URL with the escaped file name and the
					// cookie, and failures are only logged as warnings.
					if(reportSrc !=null &&
       		    		reportSrc.indexOf("jrs.")>=0 &&
	               	reportSrc.indexOf("?")>=0&&rowids!=null){
						String rpturl=urlObject.toString();
						int index=rpturl.indexOf("?");
						String socket=rpturl.substring(0,index);
						rpturl=rpturl.substring(index+1);
					    Properties prop=CSUtil.parseQuery(rpturl);
					    if(prop!=null){
						  String cmd=(String)prop.get("jrs.cmd");
						  if(cmd!=null&&(cmd.equalsIgnoreCase("jrs.wait_temp_result")||
								cmd.equalsIgnoreCase("jrs.get_temp_result"))){
							String tempFileName = (String)prop.get("jrs.file");
							if(tempFileName != null){
							   try{
								   URL url_ = new URL(CSUtil.addUrlPaths(socket, "?jrs.cmd=jrs.remove_temp_result&jrs.file=" + CSUtil.replWithEsc(tempFileName)));
								   URLConnection conn = BaseJRClient.getConnection(url_);
								   conn.setRequestProperty("Cookie",  rowids);
								   APIUtil.checkResponseOK(BaseJRClient.openConnection(pf, conn));
					  	
							   }catch(Throwable t){
							   		JDebug.WARNING(t);
							   }
						  
							}
					      }
						
						}
					
					
					}
					
				}

				// The completion dialog appears only when both "wait" and "notifyComplete" are
				// true.
				if(notSkipPrint && complete)
				{
			        JOptionPane.showMessageDialog(this, "Print Completed",
			        		urlObject.toString(), JOptionPane.INFORMATION_MESSAGE);
				}
				pf.dispose();
			}
			else
			{

				String popFrame = this.getParameter("PopFrame");
				// Here, width and height must be valid integers, or start() ends in the outer
				// catch.
				int width = new Integer(this.getParameter("width")).intValue();
				int height = new Integer(this.getParameter("height")).intValue();

				// Any PopFrame value other than "false" opens a separate client window.
				if (popFrame != null && !popFrame.equals("false"))
				{
					JReportClientRunner jrclient = new JReportClientRunner(true);
	
					jrclient.setResult(urlObject.toString());
					jrclient.setRptSheet(rpt);
					
					if (view != null) {
						// An RAHTTPInput is handed over as it is; any other input makes the client
						// view reportSrc as a URL.
						if(view instanceof RAHTTPInput)
							jrclient.setRAHTTPInput((RAHTTPInput) view);
						else
							// maybe it's urlview mode
							jrclient.setURLView(reportSrc);
					}
					
					jrclient.setCommunicator(c);
					
					jrclient.setAlone(false);
				
					jrclient.show();
					jrclient.viewIt();
					
				}
				else
				{
				
					// The embedded panel is added at "Center", which needs the BorderLayout set in
					// init().
					ViewerAppletPanel viewarea = new ViewerAppletPanel(true);
					viewarea.setUrl(urlObject.toString());
	
					viewarea.runReport(c);
					
					this.add("Center", viewarea);
				
	
					this.setSize(width, height);

				    this.doLayout();
				    this.validate();
				}
			}	
        }	
    	catch(Throwable t){
    		t.printStackTrace();

    	}	
    }

    /**
     * Returns fixed descriptive text with CRLF line endings.
     */
    public String getAppletInfo() {
        return "Name: ViewerApplet\r\n" +
            "Author: rwalker\r\n";
    }

    /**
     * start() adds components with the "Center" constraint, so this layout must be set first.
     */
    public void init() {
    	this.setLayout(new BorderLayout());
    }
   
}
