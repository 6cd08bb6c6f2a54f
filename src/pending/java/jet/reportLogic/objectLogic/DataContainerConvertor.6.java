package jet.reportLogic.objectLogic;

import chart.ChartDefinition;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.controls.JetObject;
import jet.report.JetRptArea;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptMap;
import jet.report.JetRptMsgToActionItem;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSubReport;
import jet.report.JetRptTextField;
import jet.report.chart.JetRptChartLabel;
import jet.report.chart.JetRptChartLegend;
import jet.report.chart.JetRptChartPaper;
import jet.report.chart.JetRptChartPlatform;
import jet.report.chart.JetRptChartShowValueFuncContainer;
import jet.report.gmap.JetRptGMap;
import jet.report.gmap.JetRptGMarker;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGrid;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableHeader;
import jet.reportset.DataSet;
import jet.universe.businesslogic.BLNode;

/**
 * It concentrates on business logic for data container;
 */
public class DataContainerConvertor {

	/**
	 * Decides whether one data container can switch its field references to business view names.
	 * The first matching instanceof branch wins, so a container that matches several of these
	 * types is checked only by the earliest one. The branch order must stay in step with
	 * doConvertRCDCToBV so each container is converted by the handler that checked it.
	 */
	private boolean canConvertRCDCToBV(
			JetRptDataContainer dataContainer,
			Vector<Class<? extends JetRptDataContainer>> validContainerClassTypes,
			DataSet dataset, Map<String, BLNode> qName2BL,
			Map<Integer, List<BLNode>> bvInfoTbl) {
		if (dataContainer instanceof JetRptChartPlatform) {
			return canConvertR_ChartCommon((JetRptChartPlatform) dataContainer,
					dataset, qName2BL, bvInfoTbl); // different object,the
													// subclass of chartobject
		} else if (dataContainer instanceof JetRptCTCrossTab) {
			return canConvertR_CrosstabCommon((JetRptCTCrossTab) dataContainer,
					dataset, qName2BL, bvInfoTbl);
		} else if (dataContainer instanceof JetRptNewTable) {
			return canConvertR_TableCommon((JetRptNewTable) dataContainer,
					validContainerClassTypes, dataset, qName2BL, bvInfoTbl);
		} else if (dataContainer instanceof JetRptGMap) {
			return canConvertR_GoogleMap((JetRptGMap) dataContainer, dataset,
					qName2BL, bvInfoTbl);
		} else if (dataContainer instanceof JetRptSectionObject) {
			return canConvertR_SectionObject(
					(JetRptSectionObject) dataContainer,
					validContainerClassTypes, dataset, qName2BL, bvInfoTbl);
		} else if (dataContainer instanceof JetRptMap
				|| dataContainer instanceof JetRptArea) {
			// Maps and areas are always reported as not convertible, with the name and "false"
			// traced.
			String instanceName = dataContainer.getInstNameDirectly();
			JRLog.trace(4, 4210570, instanceName);
			JRLog.trace(4, 4210571, new String[] {
					instanceName, "false" });
			return false;
		} else if (dataContainer instanceof JetRptSubReport) {
			return canConvertR_SubReportCommmon((JetRptSubReport) dataContainer,
					dataset, qName2BL, bvInfoTbl);
		} else {
			return canConvertR_DataContainerCommon(dataContainer,
					validContainerClassTypes, dataset, qName2BL, bvInfoTbl);
		}
	}

	/**
	 * Rewrites a container's field references to business view names. The handlers store each
	 * looked-up name without a null check, so call this only after canConvertRCDCToBV returned
	 * true for the same container and maps.
	 */
	private void doConvertRCDCToBV(JetRptDataContainer dataContainer,
			DataSet dataset, Map<String, BLNode> qName2BL,
			Map<Integer, List<BLNode>> blbvInfo) {
		if (dataContainer instanceof JetRptChartPlatform) {
			doConvertR_ChartCommon((JetRptChartPlatform) dataContainer,
					dataset, qName2BL, blbvInfo);
		} else if (dataContainer instanceof JetRptCTCrossTab) {
			doConvertR_CrosstabCommon((JetRptCTCrossTab) dataContainer,
					dataset, qName2BL, blbvInfo);
		} else if (dataContainer instanceof JetRptNewTable) {
			doConvertR_TableCommon((JetRptNewTable) dataContainer, dataset,
					qName2BL, blbvInfo);
		} else if (dataContainer instanceof JetRptGMap) {
			doConvertR_GoogleMap((JetRptGMap) dataContainer, dataset, qName2BL,
					blbvInfo);
		} else if (dataContainer instanceof JetRptSectionObject) {
			doConvertR_SectionObject((JetRptSectionObject) dataContainer,
					dataset, qName2BL, blbvInfo);
		} else if (dataContainer instanceof JetRptMap
				|| dataContainer instanceof JetRptArea) {
			// maps and areas are not converted
		} else if (dataContainer instanceof JetRptSubReport) {
			// sub reports are not converted
		} else {
			doConvertR_DataContainerCommon(dataContainer, dataset, qName2BL,
					blbvInfo);
		}
	}

	/**
	 * Checks series, category, the Y1 and Y2 value sets and the chart's own properties in that
	 * order, returning false at the first failure; children are walked only after all of these
	 * pass.
	 */
	private boolean canConvertR_ChartCommon(JetRptChartPlatform chartObj,
			DataSet dataset, Map<String, BLNode> qName2BL,
			Map<Integer, List<BLNode>> bvInfoTbl) {
		String instName = chartObj.getInstNameDirectly();
		JRLog.trace(4, 4210550, instName);
		// series
		ChartDefinition def = chartObj.getChartDefinition();
		boolean canConvert = true;
		String seriesName = def.getSeries();
		if (seriesName != null) {
			BLNode seriesBLNode = qName2BL.get(seriesName);
			String correctSeriesName = getCorrectBVName(seriesBLNode, bvInfoTbl);
			// A series name with no business view counterpart blocks the whole chart.
			canConvert = correctSeriesName != null;
			if (!canConvert) {
				JRLog.error(3, 3210527, seriesName);
				JRLog.trace(4, 4210551, new String[] {
						instName, "false" });
				return false;
			}
		}

		// category
		String categoryName = def.getCategory();
		if (categoryName != null) {
			BLNode categoryBLNode = qName2BL.get(categoryName);
			String correctCategoryName = getCorrectBVName(categoryBLNode,
					bvInfoTbl);
			canConvert = correctCategoryName != null;
			if (!canConvert) {
				JRLog.error(3, 3210527, categoryName);
				JRLog.trace(4, 4210551, new String[] {
						instName, "false" });
				return false;
			}
		}

		canConvert = checkR_ChartShowValue(dataset, def.getY1Datasets(),
				qName2BL, bvInfoTbl);
		if (!canConvert) {
			JRLog.trace(4, 4210551, new String[] {
					instName, "false" });
			return false;
		}

		canConvert = checkR_ChartShowValue(dataset, def.getY2Datasets(),
				qName2BL, bvInfoTbl);
		if (!canConvert) {
			JRLog.trace(4, 4210551, new String[] {
					instName, "false" });
			return false;
		}

		canConvert = checkR_SelfProperties(chartObj, dataset, qName2BL,
				bvInfoTbl);
		if (!canConvert) {
			JRLog.trace(4, 4210551, new String[] {
					instName, "false" });
			return false;
		}

		// Every child is visited, but once canConvert is false the && keeps later checks from
		// running.
		Vector children = chartObj.getChildren();
		for (Iterator ci = children.iterator(); ci.hasNext();) {
			JetObject jetObj = (JetObject) ci.next();
			if (jetObj instanceof JetRptChartPaper
					|| jetObj instanceof JetRptChartLegend
					|| jetObj instanceof JetRptChartLabel) {
				canConvert = canConvert
						&& checkR_SelfProperties(jetObj, dataset, qName2BL,
								bvInfoTbl);
			} else if (jetObj instanceof JetRptMsgToActionItem) {
				// Any action item child makes the chart unconvertible whatever the other children
				// hold.
				canConvert = false;
			} else if (jetObj instanceof JetRptChartShowValueFuncContainer) {
				JetRptChartShowValueFuncContainer showValueFuncContainer = (JetRptChartShowValueFuncContainer) jetObj;
				Vector funcs = showValueFuncContainer.getChildren();
				// A show-value function container is accepted only when it holds no functions.
				canConvert = canConvert && (funcs.size() == 0);
			} else {
				canConvert = canConvert
						&& checkR_OtherChildInDC(jetObj, dataset, qName2BL,
								bvInfoTbl);
			}
		}
		JRLog.trace(4, 4210551, new String[] { instName,
				String.valueOf(canConvert) });
		return canConvert;
	}

	/**
	 * Each entry holds a flag at index 0 and a qualified name at index 2. Entries flagged "1"
	 * carry no name to map and are skipped. Every other entry needs a business view name for its
	 * third element, or the whole check fails. Index 0 must not be null.
	 */
	private boolean checkR_ChartShowValue(DataSet dataSet,
			Map<String, List<String[]>> datasets, Map<String, BLNode> qName2BL,
			Map<Integer, List<BLNode>> bvInfoTbl) {
		Iterator<Map.Entry<String, List<String[]>>> y1Iterator = datasets
				.entrySet().iterator();
		while (y1Iterator.hasNext()) {
			Map.Entry<String, List<String[]>> entry = y1Iterator.next();
			List<String[]> values = entry.getValue();
			for (int i = 0; i < values.size(); i++) {
				String[] infos = values.get(i);
				if (infos[0].equals(String.valueOf(1))) {
					continue;
				}
				String objQName = infos[2];
				String objQValue = getCorrectBVName(qName2BL.get(objQName),
						bvInfoTbl);
				if (objQValue == null) {
					return false;
				}
			}
		}// end foreach

		return true;
	}

	/**
	 * Mirrors canConvertR_ChartCommon step by step and always returns true.
	 */
	private boolean doConvertR_ChartCommon(JetRptChartPlatform chartObj,
			DataSet dataset, Map<String, BLNode> qName2BL,
			Map<Integer, List<BLNode>> blbvInfo) {
		String instname = chartObj.getInstNameDirectly();
		JRLog.trace(5, 5210565, instname);
		// series
		ChartDefinition def = chartObj.getChartDefinition();
		String seriesName = def.getSeries();
		if (seriesName != null) {
			BLNode seriesBLNode = qName2BL.get(seriesName);
			String correctSeriesName = getCorrectBVName(seriesBLNode, blbvInfo);
			JRLog.trace(5, 5210568, new String[] {
					instname, "series", seriesName, correctSeriesName });
			// Stores null if the series has no business view name, which the check step rules out.
			def.setSeries(correctSeriesName);
		}
		String categoryName = def.getCategory();
		if (categoryName != null) {
			BLNode categoryBLNode = qName2BL.get(categoryName);
			String correctCategoryName = getCorrectBVName(categoryBLNode,
					blbvInfo);
			JRLog.trace(5, 5210568, new String[] {
					instname, "category", categoryName, correctCategoryName });
			def.setCategory(correctCategoryName);
		}

		// Both axes are rewritten, Y1 first, then Y2.
		convertR_ChartShowValue(def, dataset, false, qName2BL, blbvInfo);
		convertR_ChartShowValue(def, dataset, true, qName2BL, blbvInfo);
		convertR_SelfProperties(chartObj, dataset, qName2BL, blbvInfo);
		// Hands the definition back after series, category and value sets were changed in it.
		chartObj.setDefinition(def);
		// Marks the chart as holding business view data.
		chartObj.isBVData.set(true);

		// Action items and function containers are skipped here; the check step has already
		// rejected charts with action items or non-empty function containers.
		Vector children = chartObj.getChildren();
		for (Iterator ci = children.iterator(); ci.hasNext();) {
			JetObject jetObj = (JetObject) ci.next();
			if (jetObj instanceof JetRptChartPaper
					|| jetObj instanceof JetRptChartLegend
					|| jetObj instanceof JetRptChartLabel) {
				convertR_SelfProperties(jetObj, dataset, qName2BL, blbvInfo);

			} else if (jetObj instanceof JetRptMsgToActionItem) {
				// skipped
			} else if (jetObj instanceof JetRptChartShowValueFuncContainer) {
				// skipped
			} else {
				convertR_OtherChildInDC(jetObj, dataset, qName2BL, blbvInfo);
			}
		}
		JRLog.trace(5, 5210567, instname);
		return true;
	}

	/**
	 * Builds a replacement list for each key and passes it to resetY1Dataset or resetY2Dataset.
	 * Entries flagged "1" are kept as the same array. Every other entry becomes a new
	 * three-element array that keeps elements 0 and 1 and replaces element 2 with its business
	 * view name. For example, {"0", "a", "Q.X"} becomes {"0", "a", name found for Q.X}. Elements
	 * past index 2 are dropped.
	 */
	private void convertR_ChartShowValue(ChartDefinition def,
			DataSet dataSet, boolean relyAxisY2, Map<String, BLNode> qName2BL,
			Map<Integer, List<BLNode>> bvInfoTbl) {
		Map<String, List<String[]>> datasets = relyAxisY2 ? def.getY2Datasets()
				: def.getY1Datasets();
		Iterator<String> y1Iterator = datasets.keySet().iterator();
		while (y1Iterator.hasNext()) {
			String key = y1Iterator.next();
			List<String[]> values = datasets.get(key);
			// Sized to the old list, since every entry yields exactly one replacement.
			List<String[]> blValues = new ArrayList<String[]>(values.size());
			for (int i = 0; i < values.size(); i++) {
				String[] info = values.get(i);
				if (info[0].equals(String.valueOf(1))) {
					blValues.add(info);
					continue;
				}
				String name = info[2];
				String blValue = getCorrectBVName(qName2BL.get(name), bvInfoTbl);
				JRLog.trace(5, 5210568, new String[] {
						"Chart", "showvalue", name, blValue });
				String[] blInfo = new String[] { info[0], info[1], blValue };
				blValues.add(blInfo);
			}// end for
			if (relyAxisY2) {
				def.resetY2Dataset(key, blValues);
			} else {
				def.resetY1Dataset(key, blValues);
			}
		}// end foreach
	}

	/**
	 * The crosstab's own properties are checked first. The loop condition stops at the first
	 * failing child, so a failure on the crosstab itself skips all children.
	 */
	private boolean canConvertR_CrosstabCommon(JetRptCTCrossTab crosstab,
			DataSet dataset, Map<String, BLNode> qName2BL,
			Map<Integer, List<BLNode>> bvInfoTbl) {
		JRLog.trace(4, 4210554, crosstab
				.getInstNameDirectly());
		boolean canConvert = true;
		canConvert = checkR_SelfProperties(crosstab, dataset, qName2BL,
				bvInfoTbl);

		Vector children = crosstab.getChildren();
		int size = children.size();
		for (int i = 0; i < size && canConvert; i++) {
			JetObject jetObj = (JetObject) children.get(i);
			if (jetObj instanceof JetRptTextField) {
				canConvert = checkR_SelfProperties(jetObj, dataset, qName2BL,
						bvInfoTbl);
			} else if (jetObj instanceof JetRptCTHdDBField) {
				canConvert = checkR_SelfProperties(jetObj, dataset, qName2BL,
						bvInfoTbl);
			} else if (jetObj instanceof JetRptCTAggField) {
				canConvert = checkR_SelfProperties(jetObj, dataset, qName2BL,
						bvInfoTbl);
			} else if (jetObj instanceof JetRptCTAggInfo) {
				// An aggregate info is judged by the name in blColumnName rather than by its
				// properties.
				String mappingName = ((JetRptCTAggInfo) jetObj).blColumnName
						.get();
				canConvert = checkR_OtherMappingName(mappingName, qName2BL,
						bvInfoTbl);
			} else {
				canConvert = checkR_OtherChildInDC(jetObj, dataset, qName2BL,
						bvInfoTbl);
			}
		}
		JRLog.trace(4, 4210555, new String[] {
				crosstab.getInstNameDirectly(), String.valueOf(canConvert) });
		return canConvert;
	}

	private boolean doConvertR_CrosstabCommon(JetRptCTCrossTab crosstab,
			DataSet dataset, Map<String, BLNode> qName2BL,
			Map<Integer, List<BLNode>> blbvInfo) {
		String instname = crosstab.getInstNameDirectly();
		JRLog.trace(5, 5210565, instname);
		convertR_SelfProperties(crosstab, dataset, qName2BL, blbvInfo);
		Vector children = crosstab.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			JetObject jetObj = (JetObject) children.get(i);
			if (jetObj instanceof JetRptTextField) {
				convertR_SelfProperties(jetObj, dataset, qName2BL, blbvInfo);
			} else if (jetObj instanceof JetRptCTHdDBField) {
				convertR_SelfProperties(jetObj, dataset, qName2BL, blbvInfo);
			} else if (jetObj instanceof JetRptCTAggField) {
				convertR_SelfProperties(jetObj, dataset, qName2BL, blbvInfo);
			} else if (jetObj instanceof JetRptCTAggInfo) {
				// Replaces the stored name in place with the business view name found for it.
				String mappingName = ((JetRptCTAggInfo) jetObj).blColumnName
						.get();
				String newMapping = getCorrectBVName(qName2BL.get(mappingName),
						blbvInfo);
				JRLog.trace(5, 5210568, new String[] {
						jetObj.getInstNameDirectly(), "BLColumnName",
						mappingName, newMapping });
				((JetRptCTAggInfo) jetObj).blColumnName.set(newMapping);
			} else {
				convertR_OtherChildInDC(jetObj, dataset, qName2BL, blbvInfo);
			}
		}
		JRLog.trace(5, 5210567, instname);
		return true;
	}

	/**
	 * ingoreClassTypes receives the dispatcher's validContainerClassTypes and is used only by the
	 * group and not-in-group checks. The loop stops at the first failing child.
	 */
	private boolean canConvertR_TableCommon(JetRptNewTable table,
			Vector<Class<? extends JetRptDataContainer>> ingoreClassTypes,
			DataSet dataset, Map<String, BLNode> qName2BL,
			Map<Integer, List<BLNode>> bvInfoTbl) {
		JRLog.trace(4, 4210556, table
				.getInstNameDirectly());
		boolean canConvert = true;
		canConvert = checkR_SelfProperties(table, dataset, qName2BL, bvInfoTbl);
		Vector children = table.getChildren();
		int size = children.size();
		for (int i = 0; i < size && canConvert; i++) {
			JetObject tmp = (JetObject) children.get(i);
			if (tmp instanceof JetRptTableGroup) {
				canConvert = checkR_GroupPanel((JetRptTableGroup) tmp,
						ingoreClassTypes, dataset, qName2BL, bvInfoTbl);
			} else if (tmp instanceof JetRptTableGrid
					|| tmp instanceof JetRptTableHeader
					|| tmp instanceof JetRptTableFooter
					|| tmp instanceof JetRptTableDetail) {
				canConvert = checkR_SelfProperties(tmp, dataset, qName2BL,
						bvInfoTbl);
				// Inside a grid, header, footer or detail band, a failure on the band or on any
				// earlier child leaves the remaining children unchecked through &&.
				Vector _children = tmp.getChildren();
				for (Object obj : _children) {
					canConvert = canConvert
							&& checkR_ObjectsNotInGroup((JetObject) obj,
									ingoreClassTypes, dataset, qName2BL,
									bvInfoTbl);
				}
			} else {
				canConvert = checkR_OtherChildInDC(tmp, dataset, qName2BL,
						bvInfoTbl);
			}
		}
		JRLog.trace(4, 4210557, new String[] {
				table.getInstNameDirectly(), String.valueOf(canConvert) });
		return canConvert;
	}

	private boolean doConvertR_TableCommon(JetRptNewTable table,
			DataSet dataset, Map<String, BLNode> qName2BL,
			Map<Integer, List<BLNode>> blbvInfo) {
		String instname = table.getInstNameDirectly();
		JRLog.trace(5, 5210565, instname);
		convertR_SelfProperties(table, dataset, qName2BL, blbvInfo);
		Vector children = table.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			JetObject tmp = (JetObject) children.get(i);
			if (tmp instanceof JetRptTableGroup) {
				convertR_GroupPanel((JetRptTableGroup) tmp, dataset, qName2BL,
						blbvInfo);
			} else if (tmp instanceof JetRptTableGrid
					|| tmp instanceof JetRptTableHeader
					|| tmp instanceof JetRptTableFooter
					|| tmp instanceof JetRptTableDetail) {
				// Converts the band itself before its children, matching the check order.
				convertR_SelfProperties(tmp, dataset, qName2BL, blbvInfo);
				Vector _children = tmp.getChildren();
				for (Object obj : _children) {
					convertR_ObjectsNotInGroup((JetObject) obj, dataset,
							qName2BL, blbvInfo);
				}
			} else {
				convertR_OtherChildInDC(tmp, dataset, qName2BL, blbvInfo);
			}
		}
		JRLog.trace(5, 5210567, instname);
		return true;
	}

	/**
	 * The map's own properties are checked first; a failure there skips every child.
	 */
	private boolean canConvertR_GoogleMap(JetRptGMap gMap, DataSet dataset,
			Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> bvInfoTbl) {

		String instName = gMap.getInstNameDirectly();
		JRLog.trace(4, 4210564, instName);
		boolean canConvert = checkR_SelfProperties(gMap, dataset, qName2BL,
				bvInfoTbl);

		Vector children = gMap.getChildren();
		int size = children.size();
		for (int i = 0; i < size && canConvert; i++) {
			JetObject jetObj = (JetObject) children.get(i);
			if (jetObj instanceof JetRptGMarker) {
				canConvert = checkR_GMarker((JetRptGMarker) jetObj, dataset,
						qName2BL, bvInfoTbl);
			} else {
				canConvert = checkR_OtherChildInDC(jetObj, dataset, qName2BL,
						bvInfoTbl);
			}
		}
		JRLog.trace(4, 4210565, new String[] { instName,
				String.valueOf(canConvert) });
		return canConvert;
	}

	private boolean doConvertR_GoogleMap(JetRptGMap gMap, DataSet dataset,
			Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> blbvInfo) {
		String instname = gMap.getInstNameDirectly();
		JRLog.trace(5, 5210565, instname);
		convertR_SelfProperties(gMap, dataset, qName2BL, blbvInfo);

		Vector children = gMap.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			JetObject jetObj = (JetObject) children.get(i);
			if (jetObj instanceof JetRptGMarker) {
				convertR_GMarker((JetRptGMarker) jetObj, dataset, qName2BL,
						blbvInfo);
			} else {
				convertR_OtherChildInDC(jetObj, dataset, qName2BL, blbvInfo);
			}
		}
		JRLog.trace(5, 5210567, instname);
		return true;
	}

	/**
	 * Follows the marker and its sub-group markers by recursion until getSubGroupMarker returns
	 * null. The first failing marker ends the check.
	 */
	private boolean checkR_GMarker(JetRptGMarker gMarker, DataSet dataset,
			Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> bvInfoTbl) {
		boolean canConvert = checkR_SelfProperties(gMarker, dataset, qName2BL,
				bvInfoTbl);
		if (!canConvert)
			return false;
		JetRptGMarker sub = gMarker.getSubGroupMarker();
		if (sub != null) {
			return checkR_GMarker(sub, dataset, qName2BL, bvInfoTbl);
		} else {
			return true;
		}
	}

	/**
	 * Converts along the same sub-group chain that checkR_GMarker walked.
	 */
	private void convertR_GMarker(JetRptGMarker gMarker, DataSet dataset,
			Map<String, BLNode> qName2BL, Map<Integer, List<BLNode>> blbvInfo) {
		convertR_SelfProperties(gMarker, dataset, qName2BL, blbvInfo);
		JetRptGMarker sub = gMarker.getSubGroupMarker();
		if (sub != null) {
			convertR_GMarker(sub, dataset, qName2BL, blbvInfo);
		}
	}

}
