/*
 * Builds the records for a chart rectangle from an optional fill and an optional border.
 * getRectInfo emits a Frame, then a Begin, the border line format, the area records and an End, in
 * that order. When no border or fill was set, fixed default records are used instead. Subclasses
 * change the frame option and the rounding through getBorderOption and isRound.
 */
package jet.export.excel.imp.xls.chartInfo;

import java.util.ArrayList;
import java.util.List;

import jet.export.excel.api.FillInfo;
import jet.export.excel.api.LineStyle;
import jet.export.excel.api.chart.RectInfo;
import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.BorderInfo;
import jet.export.excel.imp.xls.FillInfoImp;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.AreaFormat;
import jet.export.excel.imp.xls.chart.Begin;
import jet.export.excel.imp.xls.chart.End;
import jet.export.excel.imp.xls.chart.Frame;
import jet.export.excel.imp.xls.chart.LineFormat;

class RectInfoImp implements RectInfo {
	private FillInfoImp fill;
	private BorderInfo bd;
	protected GlobalWorksheet gws;

	RectInfoImp(GlobalWorksheet gws) {
		this.gws = gws;
	}

	protected boolean isRound() {
		return false;
	}

	protected short getBorderOption() {
		return 0;
	}

	/**
	 * Shadow is ignored for a plain rectangle; subclasses may override this.
	 */
	@Override
	public void setIsShadow(boolean isShadow) {
	}

	/**
	 * @see jet.export.excel.api.chart.RectInfo#setAreaInfo(jet.export.excel.api.FillInfo)
	 */
	@Override
	public void setAreaInfo(FillInfo fill) {
		this.fill = (FillInfoImp) fill;
	}

	FillInfoImp getAreaInfo() {
		return fill;
	}

	/**
	 * @see jet.export.excel.api.chart.RectInfo#setBorderInfo(jet.export.excel.api.LineStyle)
	 */
	@Override
	public void setBorderInfo(LineStyle border) {
		bd = (BorderInfo) border;
	}

	BorderInfo getBorder() {
		return bd;
	}

	LineFormat getBorderRecord() {
		BorderInfo bd = getBorder();
		if (bd != null) {
			return bd.getFormat();
		}
		return new LineFormat(0, (short) 5, (short) -1, (short) 8,
				(short) 0x4d);
	}

	List<Biff> getAreaRecord() {
		List<Biff> ret = new ArrayList<Biff>();
		// The rounding flag goes both to the fill's records and to the default AreaFormat, so the
		// corners match either way.
		boolean isRound = this.isRound();
		FillInfoImp fill = getAreaInfo();
		if (fill != null) {
			ret.addAll(fill.getAreaRecords(isRound));
		} else {
			AreaFormat area = new AreaFormat(0xffffff, 0x0, (short) 1,
					(short) 1, (short) 9, (short) 8);

			area.setIsRound(isRound);
			ret.add(area);
		}
		return ret;
	}

	public List<Biff> getRectInfo() {
		List<Biff> ret = new ArrayList<Biff>();
		// The Frame comes first, with the option from getBorderOption; the border and area records
		// are grouped between Begin and End.
		ret.add(new Frame(getBorderOption(), (short) 3));

		// area and border.
		ret.add(new Begin());
		ret.add(this.getBorderRecord());
		ret.addAll(this.getAreaRecord());

		// end.
		ret.add(new End());

		return ret;
	}
}
