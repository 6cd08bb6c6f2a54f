package jet.server.api;

public interface ParameterRecorder {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
