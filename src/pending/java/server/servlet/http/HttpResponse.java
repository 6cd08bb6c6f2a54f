package server.servlet.http;

public class HttpResponse {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
