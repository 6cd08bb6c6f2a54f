package jet.rptengine.layoutManager;

import jet.rptengine.JDSSubReport;

public class JSectionObjectHorizonFLM extends JSectionObjectFLM {

	public JSectionObjectHorizonFLM(LayoutManager arg0, JDSSubReport arg1, boolean arg2, boolean arg3) {
		super(arg0, arg1, arg2, arg3);
	}

}
