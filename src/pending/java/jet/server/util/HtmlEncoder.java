package jet.server.util;

public class HtmlEncoder {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
