package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.Series2VInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;

/**
 * A series whose first value array holds the X values (always numeric) and whose second holds the Y values.
 */
abstract class Series2V extends SeriesInfoImp implements Series2VInfo {
	private short v2N;
	private double[] v2;
	private String v2Ref;
	private boolean[] isNullV2;

	Series2V(String seriesName, GlobalWorksheet gws) {
		super(seriesName, gws);
	}

	public short getValueNum() {
		return v2N;
	}

	/**
	 * get the second value.
	 * 
	 * @return the second values.
	 */
	@Override
	public double[] get2DValue() {
		return v2;
	}

	/**
	 * @see jet.export.excel.api.chart.Series2VInfo#set2VValue(double[])
	 */
	@Override
	public void set2VValue(double[] value) {
		set2VValue(value, null);
	}

	/**
	 * @see jet.export.excel.api.chart.Series2VInfo#set2VValue(double[], boolean[])
	 */
	@Override
	public void set2VValue(double[] value, boolean[] isNull) {
		// The array is stored even when null. Only a non-null array drops the reference and
		// updates the count (narrowed to short) and the null flags.
		v2 = value;
		if (v2 != null) {
			v2Ref = null;
			v2N = (short) value.length;
			isNullV2 = isNull;
		}
	}

	@Override
	void removeNullValue() {
		// The parent handles its own values first, then the Y values go through removeLastNull
		// with their flags. Setting the result without flags clears isNullV2 when the result is
		// non-null.
		super.removeNullValue();

		set2VValue(removeLastNull(v2, isNullV2));
	}

	/**
	 * @see jet.export.excel.api.chart.Series2VInfo#set2VValue(java.lang.String, int)
	 */
	@Override
	public void set2VValue(String refer, int valNm) {
		// A non-null reference drops inline values; the count is always taken from valNm.
		v2Ref = refer;
		if (v2Ref != null) {
			v2 = null;
		}
		v2N = (short) valNm;
	}

	@Override
	public String getXValueRef() {
		return super.v1Ref;
	}

	@Override
	public short getXValueSize() {
		return super.v1N;
	}

	@Override
	public double[] getXValues() {
		return super.v1;
	}

	@Override
	public String getYValueRef() {
		return v2Ref;
	}

	@Override
	public double[] getYValues() {
		return v2;
	}

	@Override
	public short getYValueSize() {
		return v2N;
	}

	@Override
	public double[] getY1Values() {
		return null;
	}

	@Override
	public String getY1ValueRef() {
		return null;
	}

	@Override
	public short getY1ValueSize() {
		return 0;
	}

	@Override
	public boolean isNumberCategory() {
		return true;
	}

}
