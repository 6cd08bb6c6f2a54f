package jet.rptengine.layoutManager;

public class RuntimeTabularCell {

	public RuntimeTabularCell(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addCell(RuntimeGridCell arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
