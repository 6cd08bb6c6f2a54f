package server.servlet.http;

public class MimeHeaderField {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
