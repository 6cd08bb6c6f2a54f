package jet.server.util;

public class ParamUtil {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
