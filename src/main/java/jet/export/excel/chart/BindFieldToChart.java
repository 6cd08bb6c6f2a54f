/*
 * Connects report field cells to an Excel chart template. It matches the category and series
 * values held in ChartDataInfo against the field values, then points each chart series at sheet
 * references to the cells the fields occupy. getChartInfo sends detail fields through
 * bindToDetailChart and then bindToDetail, and grouped fields through bindToSummaryChart; both
 * paths put the fields into the chart's own category and series order before building any
 * reference. getSeriesRef joins the cells of one series into comma-separated ranges, formatted by
 * getRef and getCol as absolute A1-style text. getValue keeps a CharBinaryFormat in an instance
 * field, so every decoding call shares that cache.
 */
package jet.export.excel.chart;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import jet.connect.DbChar;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.datastream.DSChartDataLoader;
import jet.datastream.DSDBField;
import jet.datastream.DSObjectTool;
import jet.export.excel.ExcelChartInfo;
import jet.export.excel.api.chart.ChartInfo;
import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.api.chart.Series1VType;
import jet.export.excel.api.chart.Series2VInfo;
import jet.export.excel.api.chart.Series2VType;
import jet.export.excel.api.chart.Series3VInfo;
import jet.export.excel.api.chart.Series3VType;
import jet.export.excel.api.chart.TypeInfo;
import jet.util.CharBinaryFormat;

public final class BindFieldToChart {
	private static int LogError = 2;
	/**
	 * Read once when the class loads; later changes to the log level do not change whether these
	 * error codes are written.
	 */
	private static boolean isError = JRLog.isError(LogError);

	/**
	 * Detail fields carry an explicit category field list, while grouped fields carry category and
	 * series positions into each field's group names; the same BindChartInfo is returned on every
	 * path.
	 */
	public ExcelChartInfo getChartInfo(BindFieldInfo fieldInfo, BindChartInfo info) {
		if (fieldInfo.isDetail()) { 
			return bindToDetailChart(fieldInfo.getCat(), fieldInfo.getY1(), fieldInfo.getY2(), info);
		}
		return bindToSummaryChart(fieldInfo.getMissDataPostion(), 
			fieldInfo.getY1(), fieldInfo.getY2(), fieldInfo.getCatIndex(), fieldInfo.getSerIndex(), info);
	}

	/**
	 * Every exit clears the chart data on info, both on success and after any of the logged
	 * mismatches.
	 */
	private ExcelChartInfo bindToSummaryChart(String missDataPostion, Object[] y1, Object[] y2, 
			short catIndex, short serIndex, BindChartInfo info)
	{
		List typeList;
		ChartDataInfo chartData = info.getChartData();
		List chartCat;
		// When swapped and both positions are set, category and series roles trade places, so the
		// chart's series names serve as the category axis; with a negative position the category
		// list is kept.
		if (chartData.isSwap()) {
			if (serIndex < 0 || catIndex < 0) {
				chartCat = chartData.getCategory();
			} else {
				short tempIndex = catIndex;
				catIndex = serIndex;
				serIndex = tempIndex;
				chartCat = chartData.getSeriesName();
			}
		} else {
			chartCat = chartData.getCategory();
		}
		// Each element of y1 and y2 is one field list that must map to one chart type entry, so
		// the combined count has to equal the chart's series-value list size.
		int len = 0;
		if (y1 != null) {
			len = y1.length;
		}
		if (y2 != null) {
			len += y2.length;
		}
		List chartSeries = chartData.getSeriesValue();
		if (len != chartSeries.size()) {
			info.setChartData(null);
			if (isError) {
				JRLog.error(LogError, 2402315, "(" + chartSeries.size() + ")*(" + len + ")");
			}
			return info;
		}
	
		String catEncode = chartData.getCatEncode();
		String serEncode = chartData.getSerEncode();
		String serVaEncode = chartData.getSerValueEncode();
		typeList = new ArrayList();
		// addSeriesTable appends one Hashtable per field list, keyed by series name, each value
		// holding that series' fields at chart-category positions.
		if (y1 != null) {
			for (int i = 0; i < y1.length; i++) {
				List list = (List)y1[i];
				boolean error = addSeriesTable(list, typeList, catIndex, serIndex, chartCat, catEncode, serEncode, serVaEncode);
				if (error) {
					info.setChartData(null);
					return info;
				}
			}
		}
		if (y2 != null) {
			for (int i = 0; i < y2.length; i++) {
				List list = (List)y2[i];
				boolean error = addSeriesTable(list, typeList, catIndex, serIndex, chartCat, catEncode, serEncode, serVaEncode);
				if (error) {
					info.setChartData(null);
					return info;
				}
			}
		}

		// Hashtable enumeration order is not defined, so these Series lists are in arbitrary order
		// until the matching below sorts them.
		List typeValueList = new ArrayList(typeList.size());
		for (int i = 0; i < typeList.size(); i++) {
			Hashtable type = (Hashtable)typeList.get(i);
			Enumeration keys = type.keys();
			List temp = new ArrayList();
			while (keys.hasMoreElements()) {
				Object key = keys.nextElement();
				Series series = new Series(key, (FieldInfo[])type.get(key));
				temp.add(series);
			}
			typeValueList.add(temp);
		}
		typeList = null;
		
		boolean[] typeUsed;
		int[] typeIndex;
		int typeSize = typeValueList.size();
		typeIndex = new int[typeSize];
		typeUsed = new boolean[typeSize];
		// A swapped chart supports only one field list; its series are reordered to follow the
		// names in getCategory, which after a swap hold the series names.
		if (chartData.isSwap()) {
			if (typeSize != 1) {
				info.setChartData(null);
				if (isError) {
					JRLog.error(LogError, 2402341);
				}
				return info;
			}
			List chartSerName = chartData.getCategory();
			List fieldType = (List)typeValueList.get(0);
			int serSize = chartSerName.size();
			if (fieldType.size() != serSize) { // 系列不等于要绘制的图表的系列
				info.setChartData(null);
				if (isError) {
					JRLog.error(LogError, 2402340);
				}
				return info;
			}
			// index[i] records which Series matches the chart's i-th name; for chart names [A, B]
			// and Series order [B, A], index becomes [1, 0] and the list is rebuilt as [A, B].
			int[] index = new int[serSize];
			for (int k = 0; k < serSize; k++) {
				Series ser = (Series)fieldType.get(k);
				boolean noMatch = true;
				for (int i = 0; i < serSize; i++) {
					Object serName = chartSerName.get(i);
					if (equals(serName, ser.serName)) {
						index[i] = k;
						noMatch = false;
						break;
					}
				}
				if (noMatch) {
					info.setChartData(null);
					if (isError) {
						JRLog.error(LogError, 2402339, ser.serName);
					}
					return info;
				}
			}
			List tempFldType = new ArrayList();
			for (int k = 0; k < serSize; k++) {
				tempFldType.add(fieldType.get(index[k]));
			}
			fieldType = null;
			typeValueList.set(0, tempFldType);
		} else {
			// Greedy match: each field list takes the first unused chart type whose series all
			// match; typeIndex[i] = k records that chart type i is served by field list k.
			for (int k = 0; k < typeSize; k++) {
				List fieldType = (List)typeValueList.get(k);
				boolean notMatch = true;
				for (int i = 0; i < typeSize; i++) {
					if (!typeUsed[i]) {
						List chartType = (List)chartSeries.get(i);
						List ret = compare(chartType, fieldType);
						if (ret != null) {
							notMatch = false;
							typeUsed[i] = true;
							typeValueList.set(k, ret);
							typeIndex[i] = k;
							break;
						}
					}
				}
				if (notMatch) { // 找不到匹配的系列
					info.setChartData(null);
					if (isError) {
						JRLog.error(LogError, 2402318);
					}
					return info;
				}
			}
		}
		typeUsed = null;
		
		// Rebuilds typeList in chart-type order using typeIndex, so the i-th entry serves the i-th
		// chart series value list.
		typeList = new ArrayList(typeValueList.size());
		for (int i = 0; i < typeIndex.length; i++) {
			typeList.add(typeValueList.get(typeIndex[i]));
		}
		typeValueList = null;
		TypeInfo[] types = info.getChartInfo().getTypeList();
		TypeInfo type = types[0];
		// Only the first type is checked; a chart whose first type uses two or three value sets
		// cannot be bound from grouped fields.
		if (type.is2VSeriesChartType() || type.is3VSeriesChartType()) {
			if (isError) {
				JRLog.error(LogError, 2402319);
			}
			typeList.clear();
			info.setChartData(null);
			return info;
		}
		if (!isOnSameSheet(typeList)) {
			if (isError) {
				JRLog.error(LogError, 2402352);
			}
			info.setChartData(null);
			return info;
		}
		int serNum = 0;
		type = null;
		int serIdx = 0;
		int chartTypeIdx = 0;
		for (int i = 0; i < typeList.size(); i++) {
			List tpList = (List)typeList.get(i);
			for (int k = 0; k < tpList.size(); k++) {
				Series series = (Series)tpList.get(k);
				FieldInfo[] fldInfo = series.serValue;
				String serRef = getSeriesRef(fldInfo, missDataPostion);
				if (serRef == null) { // 引用超过限制
					info.setChartData(null);
					if (isError) {
						JRLog.error(LogError, 2402342);
					}
					return info;
				}
				// Moves to the next chart type once the current one's series are used up; serNum
				// starts at 0, so the first pass loads types[0], and a type with zero series is
				// skipped. With types of 2 and 3 series, the 5 field series fill them in order.
				while (serIdx == serNum) {
					type = types[chartTypeIdx++];
					serIdx = 0;
					serNum = type.getSeriesNum();
				}
				Series1VType type1v = (Series1VType)type;
				Series1VInfo seriesInfo = type1v.getSeries(serIdx++);
				// Only the value reference changes; the existing cached value count is passed back
				// unchanged.
				seriesInfo.setValue(serRef, seriesInfo.getValue().length); 
			}
		}
		typeList.clear();
		info.setChartData(null);
		return info;
	}

	/**
	 * True only when every series of every type has its non-null cells on one sheet each;
	 * different series may use different sheets.
	 */
	private boolean isOnSameSheet(List typeList) {
		for (int i = 0; i < typeList.size(); i++) {
			List type = (List)typeList.get(i);
			for (int k = 0; k < type.size(); k++) {
				Series series = (Series)type.get(k);
				FieldInfo[] fldInfo = series.serValue;
				if (!isOnSameSheet(fldInfo)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Returns fieldType reordered so that position k holds the Series matching chart series k, or
	 * null when the sizes differ or any Series has no unused match.
	 */
	private List compare(List chartType, List fieldType) {
		int size = chartType.size();
		if (size != fieldType.size()) {
			return null;
		}
		int[] index = new int[size];
		boolean[] used = new boolean[size];
		for (int i = 0; i < size; i++) {
			Series ser = (Series)fieldType.get(i);
			boolean notMatch = true;
			for (int k = 0; k < size; k++) {
				if (!used[k]) {
					List chartSer = (List)chartType.get(k);
					if (compareOneSer(chartSer, ser)) {
						used[k] = true;
						index[k] = i;
						notMatch = false;
						break;
					}
				}
			}
			if (notMatch) {
				return null;
			}
		}
		List ret = new ArrayList(size);
		for (int i = 0; i < size; i++) {
			ret.add(fieldType.get(index[i]));
		}
		return ret;
	}

	/**
	 * Compares a chart series' values position by position with the series' field values; a null
	 * FieldInfo slot compares as a null value.
	 */
	private boolean compareOneSer(List chartSer, Series ser) {
		int size = chartSer.size();
		if (size != ser.serValue.length) {
			return false;
		}
		FieldInfo[] flds = ser.serValue;
		for (int i = 0; i < size; i++) {
			Object first = chartSer.get(i);
			Object second = null;
			if (flds[i] != null) {
				second = flds[i].getValue();
			}
			if (!equals(first, second)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns null once a 20th reference would be added, so at most 19 pieces are joined; a null
	 * entry in fldInfo becomes missDataPostion.
	 */
	private String getSeriesRef(FieldInfo[] fldInfo, String missDataPostion) {
		StringBuffer buf = new StringBuffer();
		int size = fldInfo.length;
		int i;
		RowColRange[] fldRanges = new RowColRange[size]; // 转为RowColRange，
		RowColRange cur = null;
		// Neighbouring cells are folded into the current range by merge; a slot that was merged
		// stays null in fldRanges and is skipped below, and a null cell breaks the run so the next
		// cell starts a new range.
		for (i = 0; i < size; i++) {
			FieldInfo info = fldInfo[i];
			if (info == null) {
				fldRanges[i] = nullRowCol;
				cur = null;
			} else if (cur == null) {
				cur = new RowColRange(info.sheetName, info.row, info.col);
				fldRanges[i] = cur;
			} else if (!cur.merge(info.sheetName, info.row, info.col)) {
				cur = null;
				cur = new RowColRange(info.sheetName, info.row, info.col);
				fldRanges[i] = cur;
			}
		}
		int maxRef = 0;
		// Pieces are separated by commas, with none before the first one.
		for (i = 0; i < size; i++) {
			RowColRange temp = fldRanges[i];
			if (temp != null) {
				if (++maxRef == 20) {
					return null;
				}
				if (maxRef > 1) {
					buf.append(",");
				}
				if (temp.isNull()) {
					buf.append(missDataPostion);
				} else {
					buf.append(getRef(temp));
				}
			}
		}
		return buf.toString();
	}

	/**
	 * Returns true on failure (no group names, or a category not in chartCat) and false after one
	 * table has been appended to typeList.
	 */
	private boolean addSeriesTable(List list, List typeList, 
			int catIndex, int serIndex, List chartCat, 
			String catEncode, String serEncode, String serValueEncode) 
	{
		Hashtable seriesTable = new Hashtable();
		for (int k = 0; k < list.size(); k++) {
			FieldInfo fld = (FieldInfo)list.get(k);
			Object[] catSer = getCatSer(fld.field);
			if (catSer == null) {
				if (isError) {
					JRLog.error(LogError, 2402316);
				}
				return true;
			}
			// With serIndex -1 every field falls under the shared nullSer key, giving a single
			// series.
			Object serName = serIndex == -1 ? nullSer : catSer[serIndex];	// 如果系列字段没设置，则默认只有一个系列
			serName = getValue((String)serName, serEncode).toString();
			FieldInfo[] serValue;
			if (seriesTable.containsKey(serName)) {
				serValue = (FieldInfo[])seriesTable.get(serName);
			} else {
				serValue = new FieldInfo[chartCat.size()];
			}
			Object cat = catSer[catIndex];
			cat = getValue((String)cat, catEncode).toString();
			int kk;
			// The category is matched against the string form of each chart category, without
			// regard to case; the field's decoded value is stored at that position.
			for (kk = 0; kk < chartCat.size(); kk++) {
				Object first = chartCat.get(kk).toString();
				if (equals(first, cat)) {
					fld.setValue(convertToObj(fld.field.getValue(), serValueEncode));
					serValue[kk] = fld;
					break;
				}
			}
			// kk reaching the end means no chart category matched this field's category.
			if (kk == chartCat.size()) {
				if (isError) {
					JRLog.error(LogError, 2402317, fld.field);
				}
				return true;
			}
			seriesTable.put(serName, serValue);
		}
		typeList.add(seriesTable);
		return false;
	}

	/**
	 * Pairs a series name with its fields, indexed by chart category position; a slot stays null
	 * when no field has that category.
	 */
	private class Series {
		Object serName;
		FieldInfo[] serValue;
		Series(Object name, FieldInfo[] value) {
			serName = name;
			serValue = value;
		}
	}

	/**
	 * The group names from the section or table are copied into an Object array; a DSException is
	 * logged and treated like missing names.
	 */
	private Object[] getCatSer(DSDBField field) {
		try {
			String[] get = DSObjectTool.getGroupNamesFromSectionOrTable(field);
			if (get == null) {
				return null;
			}
			Object[] ret = new Object[get.length];
			for (int i = 0; i < get.length; i++) {
				String value = get[i];
				ret[i] = (Object)value;
			}
			return ret;
		} catch (DSException e) {
			JRLog.error(LogError, e);
			return null;
		}
	}

	private CharBinaryFormat charFormat;
	/**
	 * The cached format is rebuilt only when the requested encoding differs from its pattern,
	 * ignoring case.
	 */
	private DbChar getValue(String va, String encode) {
		if (charFormat == null) {
			charFormat = new CharBinaryFormat(encode);
		} else if (!charFormat.getPattern().equalsIgnoreCase(encode)) {
			charFormat = new CharBinaryFormat(encode);
		}
		return new DbChar(charFormat.format(va));
	}

	/**
	 * Character values are decoded with the given encoding before being converted to chart data
	 * form, so they compare like the chart's stored values.
	 */
	private Object convertToObj(DbValue value, String encode) {
		if (value instanceof DbChar) {
			value = getValue(value.toString(), encode);
		}
		return DSChartDataLoader.getChartData(value);
	}

	/**
	 * Null only equals null; two Strings match without regard to case ("East" equals "EAST"), a
	 * String never equals a non-String, and other types use their own equals.
	 */
	private boolean equals(Object first, Object second) {
		if (first == null) {
			if (second == null) {
				return true;
			}
			return false;
		} else if (second == null) {
			return false;
		}
		if (first instanceof String) { // 有GrupName的情况  不区分大小写
			if (second instanceof String) {
				return ((String)first).equalsIgnoreCase((String)second);
			}
			return false;
		}
		return first.equals(second);
	}

	/**
	 * Checks counts, aligns field categories to the chart's category order, aligns field series to
	 * the chart's series order, then hands both to bindToDetail.
	 */
	private ExcelChartInfo bindToDetailChart(List cat, Object[] y1, Object[] y2, BindChartInfo info) {
		int len = 0;
		if (y1 != null) {
			len = y1.length;
		}
		if (y2 != null) {
			len += y2.length;
		}
		ChartDataInfo chartData = info.getChartData();
		String catEncode = chartData.getCatEncode();
		String serVaEncode = chartData.getSerValueEncode();
		List chartSerValue = chartData.getSeriesValue();
		if (len != chartSerValue.size()) {
			if (isError) {
				JRLog.error(LogError, 2402320, "(" + chartSerValue.size() + ")*(" + len + ")");
				JRLog.error(LogError, 2402335, getDetailChartSeries(chartSerValue));
				JRLog.error(LogError, 2402336, getDetailFldSer(y1, y2));
			}
			info.setChartData(null);
			return info; // 系列不匹配
		}
		List chartCat = chartData.getCategory();
		if (chartCat.size() != cat.size()) {
			if (isError) {
				JRLog.error(LogError, 2402321, "(" + chartCat.size() + ")*(" + cat.size() + ")");
				JRLog.error(LogError, 2402337, getChartCategory(chartCat));
				JRLog.error(LogError, 2402338, getFldCategory(cat));
			}
			info.setChartData(null);
			return info; // 分类个数不匹配
		}
		// Category values are converted in place so that they can be compared with the chart's
		// stored categories below.
		int catSize = chartCat.size();
		for (int i = 0; i < catSize; i++) {
			FieldInfo fld = (FieldInfo)cat.get(i);
			if (fld.field != null) {
				fld.setValue(convertToObj(fld.field.getValue(), catEncode));
			}
		}
		// catIndex[i] is the field category matching chart category i; used stops two chart
		// categories from taking the same field, so duplicate names pair up in order.
		int[] catIndex = new int[catSize];
		boolean[] used = new boolean[catSize];
		for (int i = 0; i < catSize; i++) {
			Object first = chartCat.get(i);
			int k = 0;
			for (; k < catSize; k++) {
				FieldInfo fld = (FieldInfo)cat.get(k);
				if (equals(first, fld.getValue()) && !used[k]) {
					catIndex[i] = k;
					used[k] = true;
					break;
				}
			}
			if (k == catSize) {
				info.setChartData(null);
				if (isError) {
					JRLog.error(LogError, 2402322, new Object[]{getChartCategory(chartCat), getFldCategory(cat)} ,null);
				}
				return info; // 匹配时分类找不到
			}
		}

		FieldInfo[] category  = new FieldInfo[catSize]; // fld ser对应的 分类
		for (int i = 0; i < catSize; i++) {
			int index = catIndex[i];
			FieldInfo fld = (FieldInfo)cat.get(index);
			category[i] = fld;
		}
		cat = null;
		chartCat = null;
		// Each series is rebuilt in chart category order through catIndex; y2 series are placed
		// after all y1 series.
		Object[] series = new Object[chartSerValue.size()];
		int i = 0;
		if (y1 != null) {
			for (; i < y1.length; i++) {
				List list = (List)y1[i];
				int size = list.size();
				FieldInfo[] temp = new FieldInfo[size];
				for (int k = 0; k < size; k++) {
					int index = catIndex[k];
					FieldInfo fld = (FieldInfo)list.get(index);
					if (fld.field != null) {
						fld.setValue(convertToObj(fld.field.getValue(), serVaEncode));
					}
					temp[k] = fld;
				}
				series[i] = temp; // 分类匹配了
			}
		} 
		if (y2 != null) {
			// i equals y1.length here, or 0 when y1 is null, which gives the offset for the y2
			// entries.
			int tempIndex = i;
			for (i = 0; i < y2.length; i++) {
				List list = (List)y2[i];
				int size = list.size();
				FieldInfo[] temp = new FieldInfo[size];
				for (int k = 0; k < size; k++) {
					int index = catIndex[k];
					FieldInfo fld = (FieldInfo)list.get(index);
					if (fld.field != null) {
						fld.setValue(convertToObj(fld.field.getValue(), serVaEncode));
					}
					temp[k] = fld;
				}
				series[tempIndex + i] = temp; // 分类匹配了
			}
		}
	
		// A single series needs no matching; otherwise chart series k is matched to the first
		// unused field series whose leading values equal its stored values.
		if (series.length != 1) { // 需要匹配系列
			int serSize = series.length;
			int[] serisIndex = new int [serSize];
			used = new boolean[serSize];	
			for (int k = 0; k < serSize; k++) {
				List ser = (List)(((List)chartSerValue.get(k)).get(0)); // 一个系列只有一个单元格在
				for (i = 0; i < serSize; i++) {
					if (!used[i]) {
						FieldInfo[] flds = (FieldInfo[])series[i];
						int kk = 0;
						for (; kk < ser.size(); kk++) {
							Object first = ser.get(kk) ;
							Object second = flds[kk].getValue();
							if (!equals(first, second)) {
								break;
							}
						}
						if (kk == ser.size()) {
							used[i] = true;
							serisIndex[k] = i;
							break;
						}
					}
				}
			}
			// Counts are equal, so any chart series left unmatched leaves at least one field
			// series unused, which this check catches.
			for (i = 0; i < serSize; i++) {
				if (used[i] == false) {
					break;
				}
			}
			if (i != serSize) {
				info.setChartData(null);
				if (isError) { 
					JRLog.error(LogError, 2402323);
				}
				return info;
			}
			Object[] tempSer = new Object[serSize];
			for (i = 0; i < serSize; i++) {
				int index = serisIndex[i];
				tempSer[i] = series[index];
			}
			System.arraycopy(tempSer, 0, series, 0, serSize);
		}
		y1 = null;
		y2 = null;
		catIndex = null;
		used = null;
		chartSerValue = null;
		chartData = null;
		return bindToDetail(category, series, info);
	}

	/**
	 * Builds a log text with each category in parentheses, using the field's text when it has one
	 * and its stored value otherwise.
	 */
	private String getFldCategory(List cat) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < cat.size(); i++) {
			FieldInfo fld = (FieldInfo)cat.get(i);
			buf.append("(");
			if (fld.field != null) {
				buf.append(fld.field.toString());
			} else {
				buf.append(fld.getValue());
			}
			buf.append(")");
		}
		return buf.toString();
	}

	private String getChartCategory(List chartCat) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < chartCat.size(); i++) {
			Object first = chartCat.get(i);
			buf.append("(").append(first.toString()).append(")");
		}
		return buf.toString();
	}

	/**
	 * Log text for the field series, one line per series list, with y2 lines following the y1
	 * lines.
	 */
	private String getDetailFldSer(Object[] y1, Object[] y2) {
		StringBuffer fldSer = new StringBuffer();
		if (y1 != null) {
			for (int i = 0; i < y1.length; i++) {
				List list = (List)y1[i];
				if (i != 0) {
					fldSer.append("\r\n");
				}
				for (int k = 0; k < list.size(); k++) {
					FieldInfo fld = (FieldInfo)list.get(k);
					if (fld.field != null) {
						fldSer.append("(").append(fld.field.toString()).append(")");
					} else {
						fldSer.append("(").append(fld.getValue()).append(")");
					}
				}
			}
		}		
		if (y2 != null) {
			if (y1 != null) {
				fldSer.append("\r\n");
			}
			for (int i = 0; i < y2.length; i++) {
				List list = (List)y2[i];
				if (i != 0) {
					fldSer.append("\r\n");
				}
				for (int k = 0; k < list.size(); k++) {
					FieldInfo fld = (FieldInfo)list.get(k);
					if (fld.field != null) {
						fldSer.append("(").append(fld.field.toString()).append(")");
					} else {
						fldSer.append("(").append(fld.getValue()).append(")");
					}
				}
			}
		}
		return fldSer.toString();
	}

	private String getDetailChartSeries(List chartSerValue) {
		StringBuffer serStr = new StringBuffer();
		for (int i = 0; i < chartSerValue.size(); i++) {
			List ser = (List)(((List)chartSerValue.get(i)).get(0)); // 一个系列只有一个单元格在
			if (i != 0) {
				serStr.append("\r\n");
			}
			for (int kk = 0; kk < ser.size(); kk++) {
				Object first = ser.get(kk);
				serStr.append("(").append(first.toString()).append(")");
			}
		}
		return serStr.toString();
	}

	/**
	 * Takes the sheet of the first non-null cell and requires every later non-null cell to share
	 * it, ignoring case; an array of only nulls passes.
	 */
	private boolean isOnSameSheet(FieldInfo[] infos) {
		String sheetName = null;
		int i;
		for (i = 0; sheetName == null && i < infos.length; i++) {
			if (infos[i] != null)
				sheetName = infos[i].sheetName;
		}
		for (; i < infos.length; i++) {
			if (infos[i] != null && !sheetName.equalsIgnoreCase(infos[i].sheetName)) {
				return false;
			}
		}
		return true;
	}

	private boolean isSeriesOnSameSheet(Object[] series) {
		for (int i = 0; i < series.length; i++) {
			FieldInfo[] info = (FieldInfo[])series[i];
			if (!isOnSameSheet(info)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The category must lie on one sheet and each series within its own sheet; the chart kind of
	 * the first type decides how field series are used.
	 */
	private ExcelChartInfo bindToDetail(FieldInfo[] category, Object[] series, BindChartInfo info) {
		int kkkk = category.length;
		ChartInfo chartInfo = info.getChartInfo();
		TypeInfo[] types = chartInfo.getTypeList();
		String cat;
		if (isOnSameSheet(category)) {
			cat = getRefValue(category);
			if (cat == null) {
				if (isError) {
					JRLog.error(LogError, 2402343);
				}
				return info;
			}
			if (!isSeriesOnSameSheet(series)) {
				if (isError) {
					JRLog.error(LogError, 2402352);
				}
				return info;
			}
			int seriesNum = 0;
			int k;
			for (k = 0; k < types.length; k++) {
				seriesNum += types[k].getSeriesNum();
			}
			// One-value charts need exactly one field series per chart series; when the count
			// differs, none of the branches below applies and code 2402324 is logged.
			if (types[0].is1VSeriesChartType() && seriesNum == series.length) {
				int idx = 0;
				for (k = 0; k < types.length; k++) {
					TypeInfo type = types[k];
					Series1VType chartType = (Series1VType)types[k];
					int sn = type.getSeriesNum();
					for (int kk = 0; kk < sn; kk++) {
						String ref = getRefValue((FieldInfo[])series[idx]);
						idx++;
						if (ref == null) {
							if (isError) {
								JRLog.error(LogError,2402342);
							}
							return info;
						}
						Series1VInfo ser = chartType.getSeries(kk);
						if (cat != null) {
							ser.setCategoriesRef(cat, ser.getStringCategories().length);
						}
						ser.setValue(ref, ser.getValue().length);
					}
				}
			} else if (types[0].is3VSeriesChartType()) {
				int idx = 0;
				for (k = 0; k < types.length; k++) {
					TypeInfo type = types[k];
					Series3VType chartType = (Series3VType)types[k];
					int sn = type.getSeriesNum();
					for (int kk = 0; kk < sn; kk++) {
						String v1 = getRefValue((FieldInfo[])series[idx]);
						idx++;
						if (v1 == null) {
							if (isError) {
								JRLog.error(LogError,2402342);
							}
							return info;
						}
						String v2 = getRefValue((FieldInfo[])series[idx]);
						idx++;
						if (v2 == null) {
							if (isError) {
								JRLog.error(LogError,2402342);
							}
							return info;
						}
				
						Series3VInfo ser = chartType.getSeries(kk);
						ser.setValue(cat, ser.getValue().length);
						ser.set2VValue(v1, ser.get2DValue().length);
						ser.set3VValue(v2, ser.get3VValue().length);
					}
				}
			} else if (types[0].is2VSeriesChartType()) {
				int idx = 0;
				for (k = 0; k < types.length; k++) {
					TypeInfo type = types[k];
					Series2VType chartType = (Series2VType)types[k];
					int sn = type.getSeriesNum();
					for (int kk = 0; kk < sn; kk++) {
						String v1 = getRefValue((FieldInfo[])series[idx]);
						idx++;
						if (v1 == null) {
							if (isError) {
								JRLog.error(LogError,2402342);
							}
							return info;
						}
				
						Series2VInfo ser = chartType.getSeries(kk);
						ser.setValue(cat, ser.getValue().length);
						ser.set2VValue(v1, ser.get2DValue().length);
					}
				}
			} else {
				if (isError) {
					JRLog.error(LogError, 2402324);
				}
			}
			return info;
		}
		cat = null;
		if (isError) {
			JRLog.error(LogError, 2402351);
		}
		return info;
	}

	/**
	 * Passes null for the missing-cell text, so no placeholder string is supplied for empty slots.
	 */
	private String getRefValue(FieldInfo[] category) {
		return getSeriesRef(category, null);
	}
	/**
	 * Rows are stored from 0, hence the +1; a single cell becomes Sheet!$B$3, a block
	 * Sheet!$A$1:$A$5.
	 */
	private String getRef(RowColRange rowCol) {
		if (rowCol.beginC() == rowCol.endC() && rowCol.beginR() == rowCol.endR()) {
			StringBuffer buf = new StringBuffer();
			buf.append(rowCol.getSheetName()).append("!$");
			buf.append(getCol(rowCol.beginC())).append("$");
			buf.append(rowCol.beginR() + 1);
			return buf.toString();
		}
		StringBuffer buf = new StringBuffer();
		buf.append(rowCol.getSheetName()).append("!$");
		buf.append(getCol(rowCol.beginC())).append("$");
		buf.append(rowCol.beginR() + 1);
		buf.append(":$");
		buf.append(getCol(rowCol.endC())).append("$");
		buf.append(rowCol.endR() + 1);
		return buf.toString();
	}
	/**
	 * Series key used when no series position is set, so all fields share one series.
	 */
	private static String nullSer = "";
	/**
	 * Marker for an empty cell in getSeriesRef; it is written out as the missing-data text.
	 */
	private static RowColRange nullRowCol = new RowColRange(null, -1, -1);
	/**
	 * Converts a 0-based column index to letters: 0 gives A, 25 gives Z, 26 gives AA (f = 0, s =
	 * 0), 27 gives AB; the lookup covers indexes 0 to 701 (A to ZZ).
	 */
	private String getCol(int col) {
		int f = col/26 - 1;
		int s = col%26;
		String ret = "";
		if (f >= 0) {
			ret += columns[f];
		}
		ret += columns[s];
		return ret;
	}
	private static char[] columns = new char[]{'A', 'B', 'C', 'D', 'E', 'F',
	 'G', 'H', 'I', 'J', 'K', 'L', 'M', 
	 'N', 'O', 'P', 'Q','R', 'S', 'T', 'U',
	 'V', 'W', 'X', 'Y', 'Z'};
}
