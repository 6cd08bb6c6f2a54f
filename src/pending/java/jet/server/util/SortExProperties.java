package jet.server.util;

public class SortExProperties {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
