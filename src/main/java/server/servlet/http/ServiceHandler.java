/*
 * Owns one listening socket, plain or SSL, bound in the constructor. run accepts connections until
 * the server's stop flag is set, gives each socket the read timeout and hands it to
 * addAcceptedConnection. However the loop ends, the handler then removes itself from
 * server.serviceHandlers and wakes threads waiting on the server.
 */
package server.servlet.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocketFactory;

import jet.server.log.ServiceLogger;

public class ServiceHandler implements Runnable{
	ServerSocket serverSocket;
	int port;
	int backlog;
	InetAddress hostAddr;
	HttpServerBase server;
	/**
	 * Read timeout in milliseconds, applied to every accepted socket; zero disables it.
	 */
	int soTimeout;
	
	public InetAddress getHostAddr() {
		return hostAddr;
	}
	
	public String getHostName() {
		String ret = hostAddr.getHostName();
		if (ret != null) {
			return ret;
		} else {			
			return hostAddr.getHostAddress();
		}
	}

	public ServiceHandler(HttpServerBase server, int port, int backlog,
			InetAddress hostAddr, int soTimeout) throws IOException {
		this.server = server;
		this.port = port;
		this.backlog = backlog;
		this.hostAddr = hostAddr;
		this.soTimeout = soTimeout;
		this.serverSocket = new ServerSocket(port, backlog, hostAddr);
	}
	
	public ServiceHandler(HttpServerBase server, int port, int backlog,
			InetAddress hostAddr, boolean ssl, int soTimeout) throws IOException {
		this.server = server;
		this.port = port;
		this.backlog = backlog;
		this.hostAddr = hostAddr;
		this.soTimeout = soTimeout;
		if (ssl) {
			try {
				this.serverSocket = getSecureSocket(port, backlog, hostAddr);
			} catch (Exception e) {
				// Key store or factory failures are wrapped as IOException, keeping the cause, so
				// callers deal with one exception type.
				throw e instanceof IOException ? (IOException) e : new IOException(e.toString(), e);
			}
		} else {			
			this.serverSocket = new ServerSocket(port, backlog, hostAddr);
		}
	}
	
	private static SSLServerSocketFactory ssf = null;
	private static JRServerSocketFactory serverSocketFactory = null;

	private ServerSocket getSecureSocket(int port, int backlog, InetAddress hostAddr) throws Exception {
		// Created on first use and shared by every handler in the JVM.
		if (serverSocketFactory == null) {
			serverSocketFactory = new JRServerSocketFactory();
		}
		return serverSocketFactory.createSocket(port, backlog, hostAddr);
	}

	private ServerSocket getSslSocket(int port, int backlog, InetAddress hostAddr) throws Exception {
		if ( ssf == null )
		{
			// set up key manager to do server authentication
			String pwd = System.getProperty( "server.ssl.cacerts.password", "KEYSTORE_PASSWORD" );
			char[] passphrase = pwd.toCharArray();

			SSLContext ctx;
			KeyManagerFactory kmf;
			KeyStore ks;

			ctx = SSLContext.getInstance( "SSL" );
			kmf = KeyManagerFactory.getInstance( "SunX509" );
			ks = KeyStore.getInstance( "JKS" );

			String cacerts = System.getProperty( "server.ssl.cacerts", System.getProperty( "reporthome", "." ) + File.separator + "lib" + File.separator + "jinserver" );
			// A missing key store file is reported by its path before any load is tried.
			if ( !new File( cacerts ).exists() )
				throw new FileNotFoundException( cacerts );


			ks.load( new FileInputStream( cacerts ), passphrase );

			kmf.init( ks, passphrase );
			ctx.init( kmf.getKeyManagers(), null, null );
			// The factory is cached statically, so later calls skip loading and ignore property
			// changes made since.
			ssf = ctx.getServerSocketFactory();
		}
		ServerSocket ss = ssf.createServerSocket( port, backlog, hostAddr);
		return ss;
	}
	
	public void run(){
		try {
			while (!server.stop) {
				if(serverSocket!=null) {
					// Blocks until a client connects; stop is only checked between accepts.
					Socket socket = serverSocket.accept();
					socket.setSoTimeout( soTimeout);
					server.addAcceptedConnection(socket);
				}
			}
		} catch (IOException e) {
			// Errors after stop is set are not logged or acted on; otherwise the error is logged
			// and the socket closed, ending the loop.
			if (!server.stop) {
				ServiceLogger.logError(e, 1);

				if ( serverSocket != null )
				{
					try
					{
						serverSocket.close();
					}
					catch ( IOException ioe )
					{
					}
				}
			}
		}
		synchronized(server.serviceHandlers){
			server.serviceHandlers.removeElement(this);
		}
		synchronized(server){
			// Wakes threads waiting on the server so they can see that this handler is gone from
			// the list.
			server.notifyAll();
		}
	}	
}
