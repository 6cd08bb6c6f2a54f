/*
 * HttpDashboardServer sets up a dashboard HTTP listener from properties. The constructor stores
 * the properties and calls loadProperties, which resolves the bind addresses, ports and limits. It
 * then caps handlers at the connection limit. startHandler runs handler threads that dispatch
 * through the enterprise HttpServer given here, so initLoader needs only an empty loader.
 */
package server.servlet.http;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.cs.ExProperties;
import jet.server.ServerEnv;
import jet.server.util.ServerUtil;

import server.servlet.ServletLoader;

/**
 *  <p><code>HttpDashboardServer</code> is subclass of <code>HttpServerBase</code>. It used to
 *  process dashboard viewer request and response.</p>
 */
public class HttpDashboardServer extends HttpServerBase
{
	/* the enterprise HttpServer */
	private HttpServer server;
	
	/**
	 * Creates HttpDashboardServer, and loads related properties with given <code>ExProperties</code> object.
	 */
	public HttpDashboardServer(ExProperties props, HttpServer server)
	{
		super(props);

		// Must be set before loadProperties, which reads every value from serverProps.
		this.serverProps = props;
		this.loadProperties();
		// These reads use fixed defaults of 100 and 150 and override what loadProperties read.
		// With 200 handlers and 150 connections, handlers becomes 150.
		this.maxHandlers = serverProps.getProperty("httpserver.max.handlers", 100);
		this.maxConnections = serverProps.getProperty("httpserver.max.connections", 150);
		if( this.maxHandlers > this.maxConnections)
		{
			this.maxHandlers = this.maxConnections;
		}
		this.mimeTypeTable = ServerEnv.getMimeTypeTable();
		this.shutdownTimeout = ServerEnv.getShutdownTimeout();
		
		htmlPath = ServerEnv.htmlPath;
		this.server = server;
	}

	/**
	 * Sets the enterprise HttpServer.
	 *
	 * @param server the enterprise HttpServer.
	 */
	public void setServer(HttpServer server)
	{
		this.server = server;
	}

	/**
	 * Gets the enterprise HttpServer.
	 *
	 * @return server the enterprise HttpServer.
	 */
	public HttpServer getServer()
	{
		return server;
	}

	private void loadProperties()
	{
		this.useAllHosts = serverProps.getProperty("httpserver.host.all", true);
		this.hostName = serverProps.getProperty("httpserver.host.name");
		// A missing or blank host name becomes "*", the same as binding to all hosts.
		if( hostName == null || hostName.trim().length() == 0){
			hostName = "*";
		}

		// Hosts are listed only when all-hosts is off and the name is not "*". Names split on
		// space, tab or semicolon, so "a;b a" resolves a and b once each. Duplicates are dropped
		// by InetAddress equality, and unresolvable names are printed and skipped.
		if (!useAllHosts && hostName.equals("*") == false)
		{
			StringTokenizer tokens = new StringTokenizer(hostName, " \t;");
			Vector v = new Vector();
			InetAddress addr;
			String name;
			while (tokens.hasMoreElements())
			{
				addr = null;
				name = tokens.nextToken();
				try
				{
					addr = InetAddress.getByName(name);
					if (v.contains(addr) == false)
						v.addElement(addr);
				}
				catch (UnknownHostException e)
				{
					System.err.println("Unknown host address " + name);
				}

				// The array is rebuilt after each token, so after the last one it holds every
				// address resolved.
				this.hostAddrs = new InetAddress[v.size()];
				v.copyInto(this.hostAddrs);
			}
		}
		else {
			try
			{
				// If local lookup fails, hostAddrs keeps its earlier value.
				this.hostAddrs = (InetAddress[])ServerUtil.getAllLocalAddresses().toArray(new InetAddress[0]);
			}
			catch (UnknownHostException e)
			{
				System.err.println("Unknown host address " + e.getMessage());
			}
		}
		// Plain port defaults to 8887 and SSL to 6887. Backlog, timeout and name fall back to
		// their current values.
		this.port = serverProps.getProperty("httpserver.dashboard.port", 8887);
		this.securePort = serverProps.getProperty("httpserver.ssl.dashboard.port", 6887);
		this.backlog = serverProps.getProperty("httpserver.backlog", backlog);
		this.maxHandlers = serverProps.getProperty("httpserver.max.handlers", maxHandlers);
		this.maxConnections = serverProps.getProperty("httpserver.max.connections", maxConnections);
		if( this.maxHandlers > this.maxConnections)
		{
			this.maxHandlers = this.maxConnections;
		}
		this.timeout = serverProps.getProperty("httpserver.timeout", timeout);
		this.name = serverProps.getProperty("httpserver.name", this.name);
	}

	public void initLoader()
	{
		// No servlets of its own (it serves through the enterprise HttpServer's): an empty loader.
		loader = new ServletLoader(".");
	}

	protected int getServicePort()
	{
		return port;
	}

	protected int getSecureServicePort()
	{
		return securePort;
	}

	protected String getThreadGroupName()
	{
		return "Dashboard Service";
	}


	/**
	 * start HttpDashboardServerHandler to accept request.
	 */
	public void startHandler()
	{
		// Each call adds one handler to handlerThreads and starts it in the handlers thread group.
		HttpDashboardServerHandler handler = new HttpDashboardServerHandler(this, this.server);
		handlerThreads.addElement(handler);
		Thread thread = new Thread(handlers, handler);
		thread.start();
	}

}
