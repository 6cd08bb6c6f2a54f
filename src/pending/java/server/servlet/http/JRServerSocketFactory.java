package server.servlet.http;

public class JRServerSocketFactory {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
