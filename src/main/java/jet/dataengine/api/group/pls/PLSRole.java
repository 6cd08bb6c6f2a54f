package jet.dataengine.api.group.pls;

public class PLSRole {

	public PLSRole(boolean b, String s) {
		throw new UnsupportedOperationException("not written yet");
	}
}
