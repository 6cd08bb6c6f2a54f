package server.servlet.http;

public interface HttpRequestListener {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
