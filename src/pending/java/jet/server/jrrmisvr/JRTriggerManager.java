package jet.server.jrrmisvr;

public class JRTriggerManager {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
