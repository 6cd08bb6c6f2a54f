package server.servlet;

public class ServletLoader {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
