package jet.server.api;

public interface BurstingRecipientInfo {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
