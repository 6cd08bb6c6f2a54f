package server.servlet.http;

public interface ServerListener {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
