/*
 * Its constructor takes four lists of dimension descriptors: rowDimDescs, colDimDescs, mDimDescs
 * and addDimDescs.
 */
package jet.rptservice.engine.infocenter;

import java.util.List;

public class CubeViewInfo {

	public CubeViewInfo(List rowDimDescs, List colDimDescs, List mDimDescs, List addDimDescs) {
		throw new UnsupportedOperationException("not written yet");
	}

}
