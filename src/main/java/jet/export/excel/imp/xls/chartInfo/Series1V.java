/*
 * Holds one series whose Y values are the parent's first value array and whose categories act as
 * X. Categories come as strings, as numbers, or as a reference with a count. catN keeps the count
 * for whichever form was set last, and isNumCat tells whether the numeric or the string array is
 * in use. There is no second Y array, so the Y1 getters return null or 0.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;

class Series1V extends SeriesInfoImp implements Series1VInfo {
	private short catN;
	private String[] cats;
	private String catRef;
	private boolean isNumCat = false;
	private double[] numcats;

	Series1V(String seriesName, GlobalWorksheet gws) {
		super(seriesName, gws);
	}

	/**
	 * @see jet.export.excel.api.chart.Series1VInfo#setCategories(java.lang.String[])
	 */
	@Override
	public void setCategories(String[] categories) {
		isNumCat = false;
		this.cats = categories;
		// A null array leaves the count and reference as they were, while a non-null array drops
		// the reference. The numeric array is not cleared.
		if (cats != null) {
			catN = (short) categories.length;
			catRef = null;
		}
	}

	/**
	 * @see jet.export.excel.api.chart.Series1VInfo#setCategoriesRef(String catRef,int
	 *      catNum)
	 */
	@Override
	public void setCategoriesRef(String catRef, int catNum) {
		this.catRef = catRef;
		if (catRef != null) {
			cats = null;
		}
		// The count is narrowed to short, so values above 32767 wrap; isNumCat is left unchanged.
		catN = (short) catNum;
	}

	/**
	 * @return the categories reference.
	 */
	@Override
	public String getXValueRef() {
		return catRef;
	}

	/**
	 * @return the categories number.
	 */
	@Override
	public short getXValueSize() {
		return catN;
	}

	/**
	 * get the number categories data.
	 * 
	 * @return the number categories.
	 */
	@Override
	public double[] getXValues() {
		// This returns the numeric categories even when string categories are in use, in which
		// case the result is null or an earlier array.
		return getNumberCategories();
	}

	@Override
	public String getY1ValueRef() {
		return null;
	}

	@Override
	public double[] getY1Values() {
		return null;
	}

	@Override
	public short getY1ValueSize() {
		return 0;
	}

	/**
	 * @see jet.export.excel.imp.xls.chartInfo.SeriesInfoImp#getYValueRef()
	 */
	@Override
	public String getYValueRef() {
		return super.v1Ref;
	}

	/**
	 * @see jet.export.excel.imp.xls.chartInfo.SeriesInfoImp#getYValueSize()
	 */
	@Override
	public short getYValueSize() {
		return super.v1N;
	}

	@Override
	public double[] getYValues() {
		return super.v1;
	}

	@Override
	public double[] getNumberCategories() {
		return numcats;
	}

	@Override
	public String[] getStringCategories() {
		return cats;
	}

	@Override
	public boolean isNumberCategory() {
		return isNumCat;
	}

	/**
	 * @see jet.export.excel.api.chart.Series1VInfo#setCategories(double[])
	 */
	@Override
	public void setCategories(double[] categories) {
		isNumCat = true;
		this.numcats = categories;
		if (numcats != null) {
			catN = (short) numcats.length;
			catRef = null;
		}
	}
}
