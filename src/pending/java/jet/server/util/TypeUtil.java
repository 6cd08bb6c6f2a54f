package jet.server.util;

public class TypeUtil {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
