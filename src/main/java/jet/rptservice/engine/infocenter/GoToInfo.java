package jet.rptservice.engine.infocenter;

import jet.connect.DbValue;

public class GoToInfo {

	public GoToInfo(int[] arg0, DbValue[] arg1, boolean arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

}
