package server.servlet.http;

public class HttpDate {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
