package server.servlet;

public interface ServletConnection {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
