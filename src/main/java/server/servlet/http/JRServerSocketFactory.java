package server.servlet.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import javax.net.ssl.SSLServerSocketFactory;

/**
 * Makes the SSL server sockets of the HTTP container, with the JVM's SSL settings (key store
 * of javax.net.ssl.keyStore).
 */
public class JRServerSocketFactory {

	public ServerSocket createSocket(int port, int backlog, InetAddress hostAddr) throws IOException {
		return SSLServerSocketFactory.getDefault().createServerSocket(port, backlog, hostAddr);
	}
}
