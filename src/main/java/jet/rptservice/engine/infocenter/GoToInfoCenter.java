package jet.rptservice.engine.infocenter;

public class GoToInfoCenter {

	public GoToInfo getGoToInfo(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setGoToInfo(String arg0, GoToInfo arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

}
