package jet.dataengine.groupengine;

public class GroupConstant {

	public static int getOrderForString(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String getStringForOrder(int i) {
		throw new UnsupportedOperationException("not written yet");
	}
}
