package jet.api;

public class BLNodeInformation {

	public BLNodeInformation(String arg0, String arg1, String arg2, int arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getSqlType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setElementType(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setHandle(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setIsFormula(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
