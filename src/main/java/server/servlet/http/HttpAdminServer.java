/*
 * Runs the HTTP server for the admin port on top of HttpServerBase, and can limit it to the
 * loopback address. Both constructors read the properties through loadProperties and then fix the
 * handler and connection limits, the MIME table, the shutdown timeout, the HTML path and two
 * static settings used by request dispatch and responses. setLocalOnly switches the loopback
 * restriction at run time: it closes non-loopback listeners and connections, or it starts
 * listeners on the other addresses. initLoader stores the main and admin servers as attributes,
 * loads the auto-start servlets and keeps the RcServlet that HttpAdminServerHandler uses for
 * /jradmin and the admin JSP log-in. startHandler starts HttpAdminServerHandler threads.
 */
package server.servlet.http;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.Servlet;

import jet.cs.ExProperties;
import jet.server.ServerEnv;
import jet.server.servlets.RcServlet;
import jet.server.util.ServerUtil;

import server.servlet.ServletLoader;

public class HttpAdminServer extends HttpServerBase
{
    /**
     * Set by initLoader; it stays null until initLoader runs or when no auto-start servlet is an
     * RcServlet.
     */
    private RcServlet rcservlet;
	private HttpServer server;
	private boolean localOnly = false;
	public HttpAdminServer(ExProperties properties, HttpServer server)
	{
		super(properties);
		this.serverProps = properties;
		this.server = server;
		loadProperties();
		// The limits of 50 handlers and 80 connections are set after loadProperties, so they take
		// precedence over the httpserver.max.* values it read.
		maxHandlers = 50;
		maxConnections = 80;
		this.mimeTypeTable = ServerEnv.getMimeTypeTable();
		shutdownTimeout = ServerEnv.getShutdownTimeout();
		this.htmlPath = ServerEnv.htmlPath;
		// These are static fields, so the settings apply to every server in the process.
		JRequestDispatcherImpl.useOldForwardMethod=ServerEnv.isUseOldForwardMethod();
		HttpResponse.outputEncoding=ServerEnv.getOutputEncoding();
	}

	public HttpAdminServer(ExProperties properties, HttpServer server, boolean localOnly)
	{
		super(properties);
		this.serverProps = properties;
		this.server = server;
		this.localOnly=localOnly;
		loadProperties();
		maxHandlers = 50;
		maxConnections = 80;
		this.mimeTypeTable = ServerEnv.getMimeTypeTable();
		shutdownTimeout = ServerEnv.getShutdownTimeout();
		this.htmlPath = ServerEnv.htmlPath;
		JRequestDispatcherImpl.useOldForwardMethod=ServerEnv.isUseOldForwardMethod();
		HttpResponse.outputEncoding=ServerEnv.getOutputEncoding();
	}	
	public void setServer(HttpServer server)
	{
		this.server = server;
	}
	public HttpServer getServer()
	{
		return server;
	}
	
	public void setLocalOnly(boolean localOnly)
	{
		// Nothing changes when the mode is already the requested one.
		if(this.localOnly==localOnly)
			return;
		this.localOnly=localOnly;
		try
		{
			InetAddress localaddr = InetAddress.getByName("127.0.0.1");
			if(localOnly)
			{
				// Listeners whose host address is not the loopback address are closed.
				for (int i = 0; i < serviceHandlers.size(); i++)
				{
					ServiceHandler hdr = (ServiceHandler) serviceHandlers.elementAt(i);
					if(!hdr.getHostAddr().equals(localaddr))
						try
						{
							hdr.serverSocket.close();
						}
						catch (IOException e)
						{
							fireError(e);
						}
				}
				
				synchronized (sockets)
				{
					// The loop runs backwards because matching sockets are removed while it goes
					// through the list.
					for(int i=sockets.size()-1; i>=0; i--)
					{
						Socket socket = (Socket) sockets.elementAt(i);
						if(!socket.getInetAddress().equals(localaddr))
						{
							sockets.removeElementAt(i);
							try
							{
								socket.close();
							}
							catch (IOException e)
							{}
						}
					}
				}
				
				synchronized (handlerThreads)
				{
					for(int i=handlerThreads.size()-1; i>=0; i--)
					{
						HttpServerHandlerBase handler = (HttpServerHandlerBase) handlerThreads.elementAt(i);
						// Handlers without a socket are skipped; the others are dropped from
						// handlerThreads once their non-loopback connection is closed.
						if (handler.socket != null && !handler.socket.getInetAddress().equals(localaddr))
						{
							try
							{
								handler.socket.close();
							}
							catch(Throwable ex)
							{
							}
							handlerThreads.removeElement(handler);
						}
					}
				}
				
			}
			else
			{
				String msg = "";

				// The socket timeout setting is in seconds, so 60 becomes 60000 ms.
				int soTimeout = ServerEnv.getSocketTimeout()*1000;
				for (int i = 0; i < hostAddrs.length; i++)
				{
					// Loopback is skipped because it kept its listener while local-only was on.
					if(localaddr.equals(hostAddrs[i]))
						continue;
					ServiceHandler serviceHandler = null;
					try
					{
						serviceHandler = new ServiceHandler(this,
							getServicePort(), backlog,
							hostAddrs[i], soTimeout);
						serviceHandlers.addElement(serviceHandler);	
						new Thread(serviceHandlerGroup, serviceHandler).start();
					}
					catch (IOException e)
					{
						// Failures are collected into one message and reported once through
						// fireError after the loop, and the remaining addresses are still tried.
						msg = msg + "FAILURE on starting service at address:"
								+ hostAddrs[i] + " port:" + getServicePort()
								+ ", Error:" + e.getMessage() + "\n";
					}
					if (serviceHandler != null)
					{
						fireServiceStarted(serviceHandler, null);
					}
				}
				
				if (!"".equals(msg))
				{
					errMsg = new Exception(msg);
					fireError(errMsg);
				}
				
			}
		}
		catch(UnknownHostException e)
		{
			fireError(e);
		}
	}
	public RcServlet getRcServlet()
	{
		 return rcservlet;
	}
		
	public void loadProperties()
	{
		if(localOnly)
		{
			// In local-only mode the server binds only to 127.0.0.1.
			hostAddrs=new InetAddress[1];
			try
			{
				hostAddrs[0]=InetAddress.getByName("127.0.0.1");
			}
			catch (UnknownHostException e)
			{
				System.err.println("Unknown host address " + e.getMessage());
			}
		}
		else
		{
			useAllHosts = serverProps.getProperty("httpserver.host.all", true);
			super.hostName = serverProps.getProperty("httpserver.host.name");
			
			// A blank host name becomes "*", which selects all local addresses just as
			// httpserver.host.all does.
			if (super.hostName == null || super.hostName.trim().length() == 0)
				super.hostName = "*";
			
			if (useAllHosts || hostName.equals("*"))
			{
				try
				{
					hostAddrs = (InetAddress[]) ServerUtil.getAllLocalAddresses()
							.toArray(new InetAddress[0]);
				}
				catch (UnknownHostException e)
				{
					System.err.println("Unknown host address " + e.getMessage());
				}
			}
			else
			{
				// Host names are separated by spaces, tabs or semicolons; names that resolve to
				// the same address are kept once, and names that cannot be resolved are printed
				// and skipped.
				StringTokenizer tokens = new StringTokenizer(super.hostName, " \t;");
				Vector v = new Vector();
				while (tokens.hasMoreElements())
				{
					String name = tokens.nextToken();
					try
					{
						InetAddress addr = InetAddress.getByName(name);
						if (!v.contains(addr))
						{
							v.addElement(addr);
						}
					}
					catch (UnknownHostException e)
					{
						System.err.println("Unknown host address " + name);
					}
					// hostAddrs is rebuilt after each token, so in the end it holds all the
					// collected addresses; with no tokens it stays unchanged.
					this.hostAddrs = new InetAddress[v.size()];
					v.copyInto(hostAddrs);
				}
			}
		}
		port = serverProps.getProperty("httpserver.port", port);

		// The admin port defaults to 8889 and the SSL admin port to 6889.
		adminport = serverProps.getProperty("httpserver.admin.port", 8889);
		secureAdminPort = serverProps.getProperty("httpserver.ssl.admin.port", 6889);
		backlog = serverProps.getProperty("httpserver.backlog", backlog);
		maxHandlers = serverProps.getProperty("httpserver.max.handlers", maxHandlers);

		maxConnections = serverProps.getProperty("httpserver.max.connections", maxConnections);
		// Example: 100 handlers with 80 connections gives 80 handlers.
		if (this.maxHandlers > this.maxConnections)
		{
			this.maxHandlers = this.maxConnections;
		}
		timeout = serverProps.getProperty("httpserver.timeout", timeout);
		name = serverProps.getProperty("httpserver.name", name);
		// By default the servlet properties come from bin/admin.properties under the reporthome
		// system property, which defaults to the current directory.
		servletPropFile = this.serverProps.getProperty("httpserver.servlet.admin.propfile", System.getProperty("reporthome",".")+
			File.separator+"bin"+File.separator+"admin.properties");
		this.loadServletProps();
	}

	public void initLoader()
	{
		this.setAttribute(ServerEnv.ID_SERVER, server);
		this.setAttribute(ServerEnv.ID_ADMINSERVER, this);
		loader = new ServletLoader(".");
		// for the autostart servlets
		if (this.autoStartedServlets != null)
		{
			for(int i=0; i<autoStartedServlets.length; i++)
			{
				// Loading each auto-start servlet starts it; if several are RcServlets, the last
				// one found is kept.
				Servlet servlet= getServletEx(autoStartedServlets[i]);
				if(servlet instanceof RcServlet)
					rcservlet=(RcServlet)servlet;
			}
		}
	}

	/**
	 * Listeners on this server use the admin port, not httpserver.port.
	 */
	protected int getServicePort()
	{
		return adminport;
	}

	protected int getSecureServicePort()
	{
		return secureAdminPort;
	}

	protected String getThreadGroupName()
	{
		return "Admin Service";
	}
    /**
     * Each handler thread is tracked in handlerThreads, which setLocalOnly uses to close
     * non-loopback connections.
     */
    public void startHandler() {
        HttpAdminServerHandler handler=new HttpAdminServerHandler(this);
        handlerThreads.addElement(handler);
        (new Thread(handlers, handler)).start();       
    }
}
