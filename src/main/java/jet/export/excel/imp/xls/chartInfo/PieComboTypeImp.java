package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.PieComboType;
import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.BoPPoP;

/**
 * Bar-of-pie or pie-of-pie. getChartType returns the BoPPoP record instead of the Pie record built
 * by PieTypeImp, so the inherited start angle and leader-line settings are not written through it.
 */
class PieComboTypeImp extends PieTypeImp implements PieComboType {
	private BoPPoP bp;

	PieComboTypeImp(byte subType, GlobalWorksheet gws) {
		super(gws);
		bp = new BoPPoP();
		// subtype 1 is bar of pie, anything else pie of pie
		if (subType == 1) {
			bp.setIsBarOfPie(true);
		} else {
			bp.setIsBarOfPie(false);
		}
	}

	/**
	 * @see jet.export.excel.imp.xls.chartInfo.TypeInfoImp#getChartType()
	 */
	@Override
	public Biff getChartType() {
		return bp;
	}

	/**
	 * set split percent
	 * 
	 * @param percent
	 */
	@Override
	public void setSplitPercent(int percent) {
		// Split settings go straight to the record with no range checks here.
		bp.setSplitPercent(percent);
	}

	/**
	 * set split position
	 * 
	 * @param number
	 */
	@Override
	public void setSplitPos(int number) {
		bp.setSplitPos(number);
	}

	/**
	 * set split value
	 * 
	 * @param value
	 */
	@Override
	public void setSplitValue(double value) {
		bp.setSplitValue(value);
	}

	/**
	 * @see jet.export.excel.imp.xls.chartInfo.TypeInfoImp#getType()
	 */
	@Override
	public byte getType() {
		return 3;
	}
}
