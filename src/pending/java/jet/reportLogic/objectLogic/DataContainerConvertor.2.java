package jet.reportLogic.objectLogic;

import chart.ChartDefinition;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Hashtable;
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
import jet.report.JetRptContainer;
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
import jet.report.table.JetRptNewTable;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.JBusinessView;

/**
 * Converts query-based data containers and data sets to business view or business logic names. The
 * canConvert methods only check and log, while the doConvert methods rewrite objects in place, so
 * a check is expected to pass before a conversion runs.
 */
public class DataContainerConvertor {

	///////////////////////////////////////////////////////////////////////////////////////
	
	private boolean convertQueryToBV(JetRptDataContainer dataContainer, DataSet dataset, boolean insertDataSetDirectly) {
		JRLog.trace(5, 5210562, dataContainer.getInstNameDirectly());

		JBusinessView bv = getBV(dataset);

		// Collected once with isForBL false and shared by both the container and data set
		// conversions.
		Map<Integer, List<BLNode>> blbvInfo = new Hashtable<Integer, List<BLNode>>();
		collectBVBLMappingNames(false, bv, blbvInfo);

		// The container is converted while blbvInfo and dataset still describe the query data set,
		// so its mapping names are resolved against the source before the data set copy is
		// converted.
		doConvertQueryDCToBVBL(false, dataContainer, dataset, blbvInfo);

		JRLog.trace(5, 5210563, dataContainer.getInstNameDirectly());

		JRLog.trace(5, 5210562, ((JetRptDataSet) dataset).getInstNameDirectly());
		// The conversion below runs on the result of deepDup, not on dataset; dataset itself is
		// only passed to the container conversion above and, when requested, used as the parent
		// anchor for the copy.
		final JetRptDataSet newDS = (JetRptDataSet) ((JetRptDataSet) dataset).deepDup();
		// The copy gets the source's current universe before doConvertQueryDataSetToBVBL runs on
		// it.
		newDS.setCurrentUniverse(dataset.getCurrentUniverse());
		doConvertQueryDataSetToBVBL(false, newDS, blbvInfo);
		JRLog.trace(5, 5210563, ((JetRptDataSet) dataset).getInstNameDirectly());

		// After this the container points at the converted copy and stops inheriting data, so it
		// no longer reads from the query data set.
		dataContainer.dataSet.setObject(newDS);
		dataContainer.dataInherit.set(false);
		newDS.setBlName(bv.getName());
		newDS.setDataResourceType(2);

		if (insertDataSetDirectly) {
			// Only when insertDataSetDirectly is set does the copy join the source's parent;
			// otherwise the caller must place it.
			ObjectLogicFactory.getBasicComponentLogic().add(((JetRptDataSet) dataset).getParent(), newDS);
		}

		JRLog.trace(5, 5210564, dataContainer.getInstNameDirectly());
		return true;
	}

	///////////////////////////////////////////////////////////////////////////////////////

	private boolean canConvertQueryDataSetToBVBL(boolean isForBL, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo) {
		String instName = ((JetRptDataSet) dataset).getInstNameDirectly();

		JRLog.trace(4, 4210524, instName);
		boolean canConvert = checkQ_SelfProperties(isForBL, (JetRptDataSet) dataset, dataset, blbvInfo);

		Vector<JetObject> children = ((JetRptDataSet) dataset).getChildren();
		int size = children.size();
		// The loop stops at the first child that fails; each container child is checked with an
		// empty ignore list.
		for (int i = 0; i < size && canConvert; i++) {
			JetObject jetObj = children.get(i);
			if (jetObj instanceof JetRptContainer) {
				canConvert = checkQ_ContainerCommon(isForBL, jetObj, new Vector<Class<? extends JetRptDataContainer>>(0), dataset, blbvInfo);
			} else {
				canConvert = checkQ_NonContainerCommon(isForBL, jetObj, dataset, blbvInfo);
			}
		}

		JRLog.trace(4, 4210525, new String[] { instName, String.valueOf(canConvert) });
		return canConvert;
	}

	private boolean doConvertQueryDataSetToBVBL(boolean isForBL, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo) {
		String instName = ((JetRptDataSet) dataset).getInstNameDirectly();

		JRLog.trace(4, 4210524, instName);
		convertQ_SelfProperties(isForBL, (JetRptDataSet) dataset, dataset, blbvInfo);

		Vector<JetObject> children = ((JetRptDataSet) dataset).getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			JetObject jetObj = children.get(i);
			if (jetObj instanceof JetRptContainer) {
				convertQ_ContainerCommon(isForBL, jetObj, dataset, blbvInfo);
			} else {
				checkQ_NonContainerCommon(isForBL, jetObj, dataset, blbvInfo);
			}
		}

		return true;
	}

	/**
	 * Dispatches on the container type. The first matching instanceof branch wins, so branch order
	 * decides which check runs for a class matching several types.
	 */
	private boolean canConvertQueryDCToBVBL(boolean isForBL, JetRptDataContainer dataContainer, Vector<Class<? extends JetRptDataContainer>> ignoreClassTypes, 
			DataSet dataset, Map<Integer, List<BLNode>> blbvInfo, boolean isInSectionObj) {
		if (dataContainer instanceof JetRptChartPlatform) {
			// A chart inside a section object that inherits its data cannot be converted on its
			// own, so the section fails.
			if (isInSectionObj && ((JetRptChartPlatform) dataContainer).dataInherit.booleanValue()) {
				JRLog.error(3, 3210507, dataContainer.getInstNameDirectly());
				return false;
			}

			return canConvertQ_ChartCommon(isForBL, (JetRptChartPlatform) dataContainer, dataset, blbvInfo);
		} else if (dataContainer instanceof JetRptCTCrossTab) {
			return canConvertQ_CrosstabCommon(isForBL, (JetRptCTCrossTab) dataContainer, dataset, blbvInfo);
		} else if (dataContainer instanceof JetRptNewTable) {
			return canConvertQ_TableCommon(isForBL, (JetRptNewTable) dataContainer, ignoreClassTypes, dataset, blbvInfo);
		} else if (dataContainer instanceof JetRptGMap) {
			// do not support BL
			return !isForBL && canConvertQ_GoogleMap(isForBL, (JetRptGMap) dataContainer, dataset, blbvInfo);
		} else if (dataContainer instanceof JetRptSectionObject) {
			return canConvertQ_SectionObject(isForBL, (JetRptSectionObject) dataContainer, ignoreClassTypes, dataset, blbvInfo);
		} else if ((dataContainer instanceof JetRptMap) || (dataContainer instanceof JetRptArea)) {
			JRLog.trace(4, 4210520, dataContainer.getInstNameDirectly());

			JRLog.trace(4, 4210521, new String[] { dataContainer.getInstNameDirectly(), "false" });
			return false;
		} else if (dataContainer instanceof JetRptSubReport) {
			return canConvertQ_SubReportCommmon(isForBL, (JetRptSubReport) dataContainer, dataset, blbvInfo);
		} else {
			return canConvertQ_DataContainerCommon(isForBL, dataContainer, ignoreClassTypes, dataset, blbvInfo, isInSectionObj);
		}
	}

	private boolean doConvertQueryDCToBVBL(boolean isForBL, JetRptDataContainer dataContainer, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo) {
		if (dataContainer instanceof JetRptChartPlatform) {
			return doConvertQ_ChartCommon(isForBL, (JetRptChartPlatform) dataContainer, dataset, blbvInfo);
		} else if (dataContainer instanceof JetRptCTCrossTab) {
			return doConvertQ_CrosstabCommon(isForBL, (JetRptCTCrossTab) dataContainer, dataset, blbvInfo);
		} else if (dataContainer instanceof JetRptNewTable) {
			return doConvertQ_TableCommon(isForBL, (JetRptNewTable) dataContainer, dataset, blbvInfo);
		} else if (dataContainer instanceof JetRptGMap) {
			if (!isForBL) {
				return doConvertQ_GoogleMap(isForBL, (JetRptGMap) dataContainer, dataset, blbvInfo);
			} else {
				return false;
			}
		} else if (dataContainer instanceof JetRptSectionObject) {
			return doConvertQ_SectionObject(isForBL, (JetRptSectionObject) dataContainer, dataset, blbvInfo);
		} else if ((dataContainer instanceof JetRptMap) || (dataContainer instanceof JetRptArea)) {
			return false;
		} else if (dataContainer instanceof JetRptSubReport) {
			// Subreports pass without any change.
			return true;
		} else {
			return doConvertQ_DataContainerCommon(isForBL, dataContainer, dataset, blbvInfo);
		}
	}

	private boolean canConvertQ_ChartCommon(boolean isForBL, JetRptChartPlatform chartObj, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo) {
		String instName = chartObj.getInstNameDirectly();
		JRLog.trace(4, 4210500, instName);

		ChartDefinition def = chartObj.getChartDefinition();
		boolean canConvert = true;

		String seriesName = def.getSeries();
		if (seriesName != null) {
			// Names are upper-cased before the check. A return of 0 fails without an error log, 1
			// and 2 fail with distinct errors, and any other value passes only if the name maps to
			// a DG node.
			int iRet = checkQ_MappingName(seriesName.toUpperCase(), dataset);
			if (iRet == 0) {
				JRLog.trace(4, 4210502, new String[] { instName, "false" });
				return false;
			} else if (iRet == 2) {
				JRLog.error(3, 3210510, seriesName);

				JRLog.trace(4, 4210502, new String[] { instName, "false" });
				return false;
			} else if (iRet == 1) {
				JRLog.error(3, 3210511, seriesName);

				JRLog.trace(4, 4210502, new String[] { instName, "false" });
				return false;
			} else {
				canConvert = (qMappingNameToDG(isForBL, seriesName, blbvInfo) != null);
				if (!canConvert) {
					JRLog.error(3, 3210512, seriesName);

					JRLog.trace(4, 4210502, new String[] { instName, "false" });
					return false;
				}
			}
		}

		String categoryName = def.getCategory();
		if (categoryName != null) {
			int iRet = checkQ_MappingName(categoryName.toUpperCase(), dataset);
			if (iRet == 0) {
				JRLog.trace(4, 4210502, new String[] { instName, "false" });
				return false;
			} else if (iRet == 2) {
				JRLog.error(3, 3210510, categoryName);

				JRLog.trace(4, 4210502, new String[] { instName, "false" });
				return false;
			} else if (iRet == 1) {
				JRLog.error(3, 3210511, categoryName);

				JRLog.trace(4, 4210502, new String[] { instName, "false" });
				return false;
			} else {
				canConvert = (qMappingNameToDG(isForBL, categoryName, blbvInfo) != null);
				if (!canConvert) {
					JRLog.error(3, 3210512, categoryName);

					JRLog.trace(4, 4210502, new String[] { instName, "false" });
					return false;
				}
			}
		}

		boolean isDetailChart = def.isDetail();
		// Y1 and Y2 value sets are checked the same way, and any failure ends the check.
		canConvert = checkQ_ChartShowValue(isForBL, isDetailChart, dataset, def.getY1Datasets(), blbvInfo);
		if (!canConvert) {
			JRLog.trace(4, 4210502, new String[] { instName, "false" });
			return false;
		}

		canConvert = checkQ_ChartShowValue(isForBL, isDetailChart, dataset, def.getY2Datasets(), blbvInfo);
		if (!canConvert) {
			JRLog.trace(4, 4210502, new String[] { instName, "false" });
			return false;
		}

		canConvert = checkQ_SelfProperties(isForBL, chartObj, dataset, blbvInfo);
		if (!canConvert) {
			JRLog.trace(4, 4210502, new String[] { instName, "false" });
			return false;
		}

		Vector<JetObject> children = chartObj.getChildren();
		for (JetObject jetObj : children) {
			// The && keeps later property checks from running after a failure, but the loop still
			// visits every child, so each message-to-action item and non-empty show-value function
			// container is logged.
			if ((jetObj instanceof JetRptChartPaper) || (jetObj instanceof JetRptChartLegend) || (jetObj instanceof JetRptChartLabel)) {
				canConvert = canConvert && checkQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
			} else if (jetObj instanceof JetRptMsgToActionItem) { // MessageToActionItem
				JRLog.error(3, 3210516, jetObj.getClass());
				canConvert = false;
			} else if (jetObj instanceof JetRptChartShowValueFuncContainer) {
				Vector<?> list = ((JetRptChartShowValueFuncContainer) jetObj).getChildren();
				// A show-value function container blocks conversion whenever it has children.
				canConvert = canConvert && list.size() == 0;
				if (list.size() > 0) {
					JRLog.error(3, 3210516, jetObj.getClass());
				}
			} else {
				canConvert = canConvert && checkQ_OtherChildInDC(isForBL, jetObj, dataset, blbvInfo);
			}
		}

		JRLog.trace(4, 4210502, new String[] { chartObj.getInstNameDirectly(), String.valueOf(canConvert) });
		return canConvert;
	}
	
	private boolean checkQ_ChartShowValue(boolean isForBL, boolean isDetailChart, DataSet dataSet, Map<String, List<String[]>> datasets, Map<Integer, List<BLNode>> blInfo) {
		Iterator<Map.Entry<String, List<String[]>>> y1Iterator = datasets.entrySet().iterator();
		while (y1Iterator.hasNext()) {
			Map.Entry<String, List<String[]>> entry = y1Iterator.next();
			List<String[]> values = entry.getValue();
			for (int i = 0; i < values.size(); i++) {
				String[] infos = values.get(i);
				// Entries whose first field is "1" are skipped here and copied unchanged by
				// convertQ_ChartShowValue.
				if (!infos[0].equals(String.valueOf(1))) {
					String name = infos[2];
					int iRet = checkQ_MappingName(name.toUpperCase(), dataSet);
					if (iRet == 0) {
						return false;
					} else if (iRet == 2) {
						JRLog.error(3, 3210510, name);
						return false;
					} else if (iRet == 1) {
						if (isDetailChart) {
							JRLog.error(3, 3210511, name);
							return false;
						}

						JetUResourceEntity entity = (JetUResourceEntity) dataSet.getResourceByName(name);
						if (qMappingNameToMA(isForBL, ((JetUSummary) entity).getFieldName(), 
								((JetUSummary) entity).getFunction(), blInfo) == null) {
							JRLog.error(3, 3210513, name);
							JRLog.error(3, 3210514, new String[] { ((JetUSummary) entity).getFieldName(), 
									((JetUSummary) entity).getFunction() }, null);
							return false;
						}
					} else {
						// Any other return needs a numeric column with a DD mapping; a non-numeric
						// column fails without logging.
						JetUResourceEntity entity = (JetUResourceEntity) dataSet.getResourceByName(name);
						boolean isNumberType = isNumberDataType(entity.getColDesc().getSqlType());
						if (!isNumberType) {
							return false;
						}

						if (qMappingNameToDD(isForBL, name, blInfo) == null) {
							JRLog.error(3, 3210515, name);
							return false;
						}
					}
				}
			}
		}

		return true;
	}

	private boolean doConvertQ_ChartCommon(boolean isForBL, JetRptChartPlatform chartObj, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo) {
		String instName = chartObj.getInstNameDirectly();
		JRLog.trace(5, 5210554, instName);

		ChartDefinition def = chartObj.getChartDefinition();
		// A chart already marked as business-view data is left unchanged and reported as not
		// converted, so running this twice never maps already converted names a second time.
		if (chartObj.isBVData.booleanValue()) {
			JRLog.trace(5, 5210556, instName);
			return false;
		}

		String seriesName = def.getSeries();
		if (seriesName != null) {
			String blSeriesName = qMappingNameToDG(isForBL, seriesName, blbvInfo);
			JRLog.trace(5, 5210550, new String[] { instName, "series", seriesName, blSeriesName });
			
			def.setSeries(blSeriesName);
		}

		String categoryName = def.getCategory();
		if (categoryName != null) {
			String blCategoryName = qMappingNameToDG(isForBL, categoryName, blbvInfo);
			JRLog.trace(5, 5210550, new String[] { instName, "category", categoryName, blCategoryName });
			
			def.setCategory(blCategoryName);
		}

		convertQ_ChartShowValue(isForBL, def, dataset, false, blbvInfo);
		convertQ_ChartShowValue(isForBL, def, dataset, true, blbvInfo);

		convertQ_SelfProperties(isForBL, chartObj, dataset, blbvInfo);
		chartObj.setDefinition(def);
		// The mark is set only after series, category, show values and self properties are
		// rewritten and the definition is stored back.
		chartObj.isBVData.set(true);

		Vector<JetObject> children = chartObj.getChildren();
		for (JetObject jetObj : children) {
			if ((jetObj instanceof JetRptChartPaper) || (jetObj instanceof JetRptChartLegend) || (jetObj instanceof JetRptChartLabel)) {
				convertQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
			} else if (jetObj instanceof JetRptMsgToActionItem) { // MessageToActionItem
				// No convert
				JRLog.trace(5, 5210555, (jetObj.getClass().getName()));
			} else if (jetObj instanceof JetRptChartShowValueFuncContainer) {
				JRLog.trace(5, 5210555, (jetObj.getClass().getName()));
				continue;
			} else {
				convertQ_OtherChildInDC(isForBL, jetObj, dataset, blbvInfo);
			}
		}

		JRLog.trace(5, 5210556, instName);
		return true;
	}	
	
	private void convertQ_ChartShowValue(boolean isForBL, ChartDefinition def, DataSet dataSet, boolean relyAxisY2, Map<Integer, List<BLNode>> blInfo) {
		Map<String, List<String[]>> datasets = relyAxisY2 ? def.getY2Datasets() : def.getY1Datasets();
		Iterator<String> y1Iterator = datasets.keySet().iterator();
		while (y1Iterator.hasNext()) {
			String key = y1Iterator.next();
			List<String[]> values = datasets.get(key);
			List<String[]> blValues = new ArrayList<String[]>(values.size());
			for (int i = 0; i < values.size(); i++) {
				String[] info = values.get(i);
				// Entries whose first field is "1" are copied unchanged. Any other entry is
				// rebuilt as { info[0], info[1], mapped name }, so an entry {"0", a, N} becomes
				// {"0", a, MA name} when N is a summary and {"0", a, DD name} otherwise.
				if (info[0].equals(String.valueOf(1))) {
					blValues.add(info);
				} else {
					String name = info[2];
					JetUResourceEntity entity = (JetUResourceEntity) dataSet.getResourceByName(name);

					String blValue = null;
					// A summary is mapped by its field name plus its function, not by its own
					// name.
					if (entity instanceof JetUSummary) {
						String func = ((JetUSummary) entity).getFunction();
						name = ((JetUSummary) entity).getFieldName();
						blValue = qMappingNameToMA(isForBL, name, func, blInfo);
						JRLog.trace(5, 5210552, new String[] { "chart", "showvalue", name, blValue });
					} else {
						blValue = qMappingNameToDD(isForBL, name, blInfo);
						JRLog.trace(5, 5210551, new String[] { "chart", "showvalue", name, blValue });
					}

					blValues.add(new String[] { info[0], info[1], blValue });
				}
			}

			if (relyAxisY2) {
				// Each key's list is replaced whole, and the order of its entries is kept.
				def.resetY2Dataset(key, blValues);
			} else {
				def.resetY1Dataset(key, blValues);
			}
		}
	}

	private boolean canConvertQ_CrosstabCommon(boolean isForBL, JetRptCTCrossTab crosstab, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo) {
		String instName = crosstab.getInstNameDirectly();
		JRLog.trace(4, 4210504, instName);

		boolean canConvert = checkQ_SelfProperties(isForBL, crosstab, dataset, blbvInfo);

		Vector<JetObject> children = crosstab.getChildren();
		int size = children.size();
		for (int i = 0; i < size && canConvert; i++) {
			JetObject jetObj = children.get(i);
			if (jetObj instanceof JetRptTextField) {
				canConvert = checkQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
			} else if (jetObj instanceof JetRptCTHdDBField) {
				canConvert = checkQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
				if (canConvert) {
					String mappingName = ((JetRptCTHdDBField) jetObj).columnName.get();
					// Unlike the chart checks, the header column name is passed without
					// upper-casing. Only Integer.MAX_VALUE with a DG mapping passes, 1 fails with
					// an error, and every other value fails silently.
					int iRet = checkQ_MappingName(mappingName, dataset);
					if (iRet == Integer.MAX_VALUE) {
						if (qMappingNameToDG(isForBL, mappingName, blbvInfo) == null) {
							JRLog.error(3, 3210512, mappingName);
							canConvert = false;
						} else {
							canConvert = true;
						}
					} else if (iRet == 1) {
						JRLog.error(3, 3210511, mappingName);
						canConvert = false;
					} else {
						canConvert = false;
					}
				}
			} else if (jetObj instanceof JetRptCTAggField) {
				canConvert = checkQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
			} else if (jetObj instanceof JetRptCTAggInfo) {
				String mappingName = ((JetRptCTAggInfo) jetObj).field.get();
				String func = ((JetRptCTAggInfo) jetObj).aggFunc.get();

				// An aggregate info passes only on Integer.MAX_VALUE and an MA mapping for its
				// field and function; any other result returns at once.
				int iRet = checkQ_MappingName(mappingName, dataset);
				if (iRet == Integer.MAX_VALUE) {
					canConvert = (qMappingNameToMA(isForBL, mappingName, func, blbvInfo) != null);
				} else {
					return false;
				}
			} else {
				canConvert = checkQ_OtherChildInDC(isForBL, jetObj, dataset, blbvInfo);
			}
		}

		JRLog.trace(4, 4210505, new String[] { instName, String.valueOf(canConvert) });
		return canConvert;
	}

	private boolean doConvertQ_CrosstabCommon(boolean isForBL, JetRptCTCrossTab crosstab, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo) {
		JRLog.trace(5, 5210554, crosstab.getInstNameDirectly());

		convertQ_SelfProperties(isForBL, crosstab, dataset, blbvInfo);

		Vector<JetObject> children = crosstab.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			JetObject jetObj = children.get(i);
			if (jetObj instanceof JetRptTextField) {
				convertQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
			} else if (jetObj instanceof JetRptCTHdDBField) {
				convertQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);

				// The query column name is read before it is cleared below; the BL name takes its
				// place in blColumnName.
				String mappingName = ((JetRptCTHdDBField) jetObj).columnName.get();

				String blMapping = qMappingNameToDG(isForBL, mappingName, blbvInfo);
				JRLog.trace(5, 5210550, new String[] { jetObj.getInstNameDirectly(), "ColumnName", mappingName, blMapping });
				
				((JetRptCTHdDBField) jetObj).columnName.set("");
				((JetRptCTHdDBField) jetObj).blColumnName.set(blMapping);
			} else if (jetObj instanceof JetRptCTAggField) {
				convertQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
				((JetRptCTAggField) jetObj).columnName.set("");
			} else if (jetObj instanceof JetRptCTAggInfo) {
				String mappingName = ((JetRptCTAggInfo) jetObj).field.get();
				String func = ((JetRptCTAggInfo) jetObj).aggFunc.get();

				String blMapping = qMappingNameToMA(isForBL, mappingName, func, blbvInfo);
				JRLog.trace(5, 5210552, new String[] { jetObj.getInstNameDirectly(), "RelativeField", mappingName, blMapping });
				
				((JetRptCTAggInfo) jetObj).blColumnName.set(blMapping);
				((JetRptCTAggInfo) jetObj).field.set("");
			} else {
				convertQ_OtherChildInDC(isForBL, jetObj, dataset, blbvInfo);
			}
		}

		JRLog.trace(5, 5210553, crosstab.getInstNameDirectly());
		return true;
	}
}
