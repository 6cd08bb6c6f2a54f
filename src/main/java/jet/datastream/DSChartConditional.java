package jet.datastream;

import chart.util.ChartRenderTools;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jet.JRStopEngineException;

/**
 * Conditional formatting of a chart's show values: the SQL types of the category and series
 * fields and one DSChartShowValueInfo for each show value.
 */
public class DSChartConditional {

	/**
	 * True once the conditional data is complete; DSChartPlatform then takes it as it stands
	 * instead of fetching it from the export time info.
	 */
	public boolean isReady = false;

	private int categoryPrecision;

	private int categoryScale;

	private int categorySqlType;

	private int seriesPrecision;

	private int seriesScale;

	private int seriesSqlType;

	private List<DSChartShowValueInfo> showValueInfos = new ArrayList<DSChartShowValueInfo>();

	/**
	 * Copies this object into obj, each show value info duplicated, and returns obj.
	 */
	public DSChartConditional dup(DSChartConditional obj) {
		obj.isReady = isReady;
		obj.categoryPrecision = categoryPrecision;
		obj.categoryScale = categoryScale;
		obj.categorySqlType = categorySqlType;
		obj.seriesPrecision = seriesPrecision;
		obj.seriesScale = seriesScale;
		obj.seriesSqlType = seriesSqlType;
		obj.showValueInfos = new ArrayList<DSChartShowValueInfo>();
		for (int i = 0; i < showValueInfos.size(); i++) {
			obj.showValueInfos.add(showValueInfos.get(i).dup(new DSChartShowValueInfo()));
		}
		return obj;
	}

	/**
	 * The map that ChartShowValueConditionControl.initAppletP reads.
	 */
	public HashMap getAppletProperties() {
		HashMap map = new HashMap();
		map.put("categorySqlType", Integer.valueOf(categorySqlType));
		map.put("seriesSqlType", Integer.valueOf(seriesSqlType));
		map.put("categoryPrecision", Integer.valueOf(categoryPrecision));
		map.put("categoryScale", Integer.valueOf(categoryScale));
		map.put("seriesPrecision", Integer.valueOf(seriesPrecision));
		map.put("seriesScale", Integer.valueOf(seriesScale));
		ArrayList showValues = new ArrayList();
		for (int i = 0; i < showValueInfos.size(); i++) {
			showValues.add(showValueInfos.get(i).getAppletProperties());
		}
		map.put(ChartRenderTools.conditionalShowValueInfoKey, showValues);
		return map;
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
		return showValueInfos;
	}

	/**
	 * A chart is conditional when one of its show values has a fill type (0 is none).
	 */
	public boolean isConditionalChart() {
		for (int i = 0; i < showValueInfos.size(); i++) {
			if (showValueInfos.get(i).getFillType() != 0) {
				return true;
			}
		}
		return false;
	}

	public boolean isReady() {
		return isReady;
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

	public void setIsReady(boolean ready) {
		this.isReady = ready;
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

	/**
	 * Adds the info of one more show value.
	 */
	public void setShowValueInfo(DSChartShowValueInfo info) {
		showValueInfos.add(info);
	}

	/**
	 * Writes the conditional to a result file: its ready flag, the category's and the series'
	 * types, then the count of show values and each show value's info.
	 */
	public void writeDS(DataOutput out) throws IOException {
		out.writeBoolean(isReady);
		out.writeInt(categorySqlType);
		out.writeInt(categoryPrecision);
		out.writeInt(categoryScale);
		out.writeInt(seriesSqlType);
		out.writeInt(seriesPrecision);
		out.writeInt(seriesScale);
		out.writeInt(showValueInfos.size());
		for (int i = 0; i < showValueInfos.size(); i++) {
			showValueInfos.get(i).writeDS(out);
		}
	}

	/**
	 * Reads what writeDS wrote.
	 */
	public void readDS(DataInput in) throws IOException, JRStopEngineException {
		isReady = in.readBoolean();
		categorySqlType = in.readInt();
		categoryPrecision = in.readInt();
		categoryScale = in.readInt();
		seriesSqlType = in.readInt();
		seriesPrecision = in.readInt();
		seriesScale = in.readInt();
		showValueInfos = new ArrayList<DSChartShowValueInfo>();
		for (int i = in.readInt(); i > 0; i--) {
			DSChartShowValueInfo info = new DSChartShowValueInfo();
			info.readDS(in, null);
			showValueInfos.add(info);
		}
	}

}
