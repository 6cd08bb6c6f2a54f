package jet.dataengine.groupengine;

public class NormalGroupBreaker extends GroupBreaker {

	public NormalGroupBreaker(GroupModel groupModel) {
		throw new UnsupportedOperationException("not written yet");
	}
}
