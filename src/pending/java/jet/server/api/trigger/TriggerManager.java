package jet.server.api.trigger;

public interface TriggerManager {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
