package jet.dataengine.api.expression;

/**
 * Tests on the types of operator information (sort information and its collector, top N).
 */
public class OperatorInfoToolkit {

	public static final int SORT_INFORMATION = 0x01;
	public static final int SORT_INFORMATION_COLLECTOR = 0x02;
	public static final int TOPN_INFORMATION = 0x04;

	public static boolean isSortInformation(int type) {
		return type == SORT_INFORMATION;
	}

	public static boolean isSortInformationCollector(int type) {
		return type == SORT_INFORMATION_COLLECTOR;
	}

	public static boolean isTopNInformation(int type) {
		return type == TOPN_INFORMATION;
	}
}
