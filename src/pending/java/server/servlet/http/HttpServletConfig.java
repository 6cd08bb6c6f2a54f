package server.servlet.http;

public class HttpServletConfig {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
