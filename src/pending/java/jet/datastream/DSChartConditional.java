package jet.datastream;

import java.util.List;

public class DSChartConditional {

	public Object isReady;

	private int categoryPrecision;

	private int categoryScale;

	private int categorySqlType;

	private int seriesPrecision;

	private int seriesScale;

	private int seriesSqlType;

	public DSChartConditional dup(DSChartConditional arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getAppletProperties() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getCategoryPrecision() {
		return categoryPrecision;
	}

	public int getCategoryScale() {
		return categoryScale;
	}

	public int getCategorySqlType() {
		return categorySqlType;
	}

	public int getSeriesPrecision() {
		return seriesPrecision;
	}

	public int getSeriesScale() {
		return seriesScale;
	}

	public int getSeriesSqlType() {
		return seriesSqlType;
	}

	public List<DSChartShowValueInfo> getShowValueInfos() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isConditionalChart() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isReady() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCategoryPrecision(int categoryPrecision) {
		this.categoryPrecision = categoryPrecision;
	}

	public void setCategoryScale(int categoryScale) {
		this.categoryScale = categoryScale;
	}

	public void setCategorySqlType(int categorySqlType) {
		this.categorySqlType = categorySqlType;
	}

	public void setIsReady(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSeriesPrecision(int seriesPrecision) {
		this.seriesPrecision = seriesPrecision;
	}

	public void setSeriesScale(int seriesScale) {
		this.seriesScale = seriesScale;
	}

	public void setSeriesSqlType(int seriesSqlType) {
		this.seriesSqlType = seriesSqlType;
	}

	public void setShowValueInfo(DSChartShowValueInfo arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
