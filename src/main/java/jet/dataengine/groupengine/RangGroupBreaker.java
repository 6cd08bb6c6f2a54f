package jet.dataengine.groupengine;

public class RangGroupBreaker extends GroupBreaker {

	public RangGroupBreaker(GroupModel groupModel) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int getOperatorByName(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String getPresentationName(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setProperties(int[] i, String[] s, String[][] s2) {
		throw new UnsupportedOperationException("not written yet");
	}
}
