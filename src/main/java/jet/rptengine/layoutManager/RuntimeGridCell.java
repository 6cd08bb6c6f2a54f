package jet.rptengine.layoutManager;

public class RuntimeGridCell {

	public RuntimeGridCell(int arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

}
