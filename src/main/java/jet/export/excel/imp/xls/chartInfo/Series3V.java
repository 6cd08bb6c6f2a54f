package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.Series3VInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;

/**
 * The third value array is exposed as the Y1 values; X and Y come from Series2V.
 */
abstract class Series3V extends Series2V implements Series3VInfo {
	private short v3N;
	private double[] v3;
	private String v3Ref;
	private boolean[] isNullV3;

	Series3V(String seriesName, GlobalWorksheet gws) {
		super(seriesName, gws);
	}

	/**
	 * get the third value.
	 * 
	 * @return the third values.
	 */
	@Override
	public double[] get3VValue() {
		return v3;
	}

	/**
	 * @see jet.export.excel.api.chart.Series3VInfo#set3VValue(double[])
	 */
	@Override
	public void set3VValue(double[] value) {
		set3VValue(value, null);
	}

	/**
	 * @see jet.export.excel.api.chart.Series3VInfo#set3VValue(java.lang.String, int)
	 */
	@Override
	public void set3VValue(String refer, int valNm) {
		v3Ref = refer;
		if (v3Ref != null) {
			v3 = null;
		}
		v3N = (short) valNm;
	}

	/**
	 * @see jet.export.excel.api.chart.Series3VInfo#set3VValue(double[], boolean[])
	 */
	@Override
	public void set3VValue(double[] value, boolean[] isNull) {
		// As with the Y values, only a non-null array drops the reference and updates the count
		// and null flags.
		v3 = value;
		if (v3 != null) {
			v3N = (short) value.length;
			v3Ref = null;
			isNullV3 = isNull;
		}
	}

	@Override
	void removeNullValue() {
		// X and Y values are processed by the parents before the third array; its flags are
		// cleared the same way as the Y flags.
		super.removeNullValue();

		set3VValue(removeLastNull(v3, isNullV3));
	}

	@Override
	public String getY1ValueRef() {
		return v3Ref;
	}

	@Override
	public double[] getY1Values() {
		return v3;
	}

	@Override
	public short getY1ValueSize() {
		return v3N;
	}
}
