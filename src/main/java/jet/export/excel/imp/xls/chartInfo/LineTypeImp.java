/*
 * Describes a line chart type around one Line record that is created with the object and returned
 * by getChartType, so subtype changes made later still reach the record that is written.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.LineType;
import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.Line;

class LineTypeImp extends Type1V implements LineType {
	private Line line = new Line();

	/**
	 * Constructor of LineTypeImp.
	 */
	LineTypeImp(GlobalWorksheet gws) {
		super(gws);
	}

	/**
	 * @see jet.export.excel.imp.xls.chartInfo.TypeInfoImp#getChartType()
	 */
	@Override
	public Biff getChartType() {
		return line;
	}

	/**
	 * @see jet.export.excel.imp.xls.chartInfo.TypeInfoImp#is3D()
	 */
	@Override
	public boolean is3D() {
		return false;
	}

	/**
	 * Subtype 2 is stacked, subtype 6 is 100% stacked.
	 */
	@Override
	public void setSubType(byte type) {
		// The flags are only ever set, never cleared: other subtypes leave them as they are, and
		// calling with 2 after 6 keeps the 100% flag on.
		if (type == 2) {
			line.setIsStacked(true);
		} else if (type == 6) {
			line.setIsF100(true);
			line.setIsStacked(true);
		}
	}

	@Override
	public byte getType() {
		return 7;
	}

	@Override
	protected boolean isF100() {
		return line.isF100();
	}

	@Override
	protected boolean isStacked() {

		return line.isStacked();
	}
}
