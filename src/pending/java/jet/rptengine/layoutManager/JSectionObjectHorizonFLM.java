package jet.rptengine.layoutManager;

import jet.rptengine.JDSSubReport;

public class JSectionObjectHorizonFLM {

	public JSectionObjectHorizonFLM(LayoutManager arg0, JDSSubReport arg1, boolean arg2, boolean arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

}
