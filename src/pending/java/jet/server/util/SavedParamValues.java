package jet.server.util;

public class SavedParamValues {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
