package jet.rptservice.engine.infocenter;

import java.util.List;

public class CubeViewInfo {

	public CubeViewInfo(List arg0, List arg1, List arg2, List arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

}
