package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.controls.JetProperty;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdLabelField;
import jet.report.JetRptCTHdTextField;
import jet.report.JetRptField;
import jet.reportLogic.objectInfo.CTHdFldInfo;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectLogic.crosstabLogic.CrosstableGeometryState;

/**
 * Keeps crosstab layout in step with its geometry state: size changes go through a fresh
 * CrosstableGeometryState and are then written back to every child field.
 */
public class CrosstabLogicImpl extends DataContainerLogicImpl implements CrosstabLogic {

	@Override
	public JetRptCTCrossTab createCrossTable(Vector columnInfos, Vector rowInfos,
			Vector summaryInfos, boolean isVerticalAgg, int layoutboundary) {
		CrosstableInfo ctInfo = new CrosstableInfo(null, null, columnInfos,
				rowInfos, summaryInfos);
		ctInfo.setBoundary(layoutboundary);
		// The info stores orientation as "horizontal", so a vertical aggregation layout is passed
		// as false.
		ctInfo.setHorizontal(!isVerticalAgg);
		return createCrossTable(ctInfo);
	}

	@Override
	public int getCrosstabHeight(JetRptCTCrossTab crosstab) {
		// The geometry is rebuilt from the crosstab's current children on every call, so the
		// result reflects the latest field sizes.
		CrosstableGeometryState ctState = new CrosstableGeometryState(crosstab);
		return ctState.getCrosstabHeight();
	}

	@Override
	public int getCrosstabWidth(JetRptCTCrossTab crosstab) {
		CrosstableGeometryState ctState = new CrosstableGeometryState(crosstab);
		return ctState.getCrosstabWidth();
	}

	@Override
	public String getDimensionNameByMappingName(String mappingName,
			Hashtable mdtable) {
		// A mapping name already in the table keeps the name it was first given, so repeated calls
		// are stable.
		if (mdtable.containsKey(mappingName)) {
			return (String) mdtable.get(mappingName);
		}

		// The number comes from the table's size, not from a per-kind counter. If the same table
		// also holds measure names, they share one sequence: with 2 entries present, the next new
		// mapping gets "dimeansion3".
		int index = mdtable.size();
		String dmName = "dimeansion" + String.valueOf(index + 1);

		mdtable.put(mappingName, dmName);

		return dmName;
	}

	@Override
	public String getMDMNameByMappingName(String mappingName,
			String functionType, Hashtable mdtable) {
		// The function type is part of the key, so one mapping name used with two different
		// functions gets two distinct measure names.
		String key = mappingName + "~@MF~" + functionType;

		if (mdtable.containsKey(key)) {
			return (String) mdtable.get(key);
		}

		// As with dimension names, numbering follows the size of the whole table: a table with 4
		// entries yields "MDMName5".
		int index = mdtable.size();
		String mdmName = "MDMName" + String.valueOf(index + 1);

		mdtable.put(key, mdmName);

		return mdmName;
	}

	@Override
	public boolean isBlankDimension(JetRptCTCrossTab crosstab) {
		// Only DB header fields count as dimensions. Text and label headers do not make a crosstab
		// non-blank.
		Vector children = crosstab.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object object = children.get(i);
			if (object instanceof JetRptCTHdDBField)
				return false;
		}

		return true;
	}

	@Override
	public boolean isBlankMeasure(JetRptCTCrossTab crosstab) {
		Vector children = crosstab.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object object = children.get(i);
			if (object instanceof JetRptCTAggInfo) {
				// A measure counts as set if it has either a relative field or a non-empty
				// business-logic column name.
				if (!((JetRptCTAggInfo) object).getRelativeField().equals("")
						|| (((JetRptCTAggInfo) object).blColumnName.get() != null && !((JetRptCTAggInfo) object).blColumnName
								.get().equals("")))
					return false;
			}
		}

		return true;
	}

	@Override
	public boolean isBlankStructureCrosstab(JetRptCTCrossTab crosstab) {
		// Blank structure is decided by measures alone; dimensions are not checked.
		return isBlankMeasure(crosstab);
	}

	@Override
	public boolean isSuppressAllSubTotal(JetRptCTCrossTab crosstab,
			boolean isXHeader) {
		boolean result = false;
		Vector children = crosstab.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object child = children.elementAt(i);
			// An exact class match, so subclasses of JetRptCTHdTextField are ignored here.
			if (JetRptCTHdTextField.class == child.getClass()) {
				JetRptCTHdTextField ctText = (JetRptCTHdTextField) child;
				if (isXHeader) {
					// Depth 0 is the grand-total header; any deeper text header on this axis
					// decides, and the first one found wins.
					if (ctText.isXheader.get() && ctText.depth.get() != 0) {
						result = ctText.suppressAggreate.get();
						break;
					}
				} else {
					if (!ctText.isXheader.get() && ctText.depth.get() != 0) {
						result = ctText.suppressAggreate.get();
						break;
					}
				}
			}
		}
		return result;
	}

	@Override
	public boolean isSuppressGroundTotal(JetRptCTCrossTab crosstab,
			boolean isXHeader) {

		boolean result = false;
		Vector children = crosstab.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object child = children.elementAt(i);
			if (JetRptCTHdTextField.class == child.getClass()) {
				JetRptCTHdTextField ctText = (JetRptCTHdTextField) child;
				if (isXHeader) {
					// Only the depth-0 text header on the chosen axis carries the grand-total
					// suppression flag.
					if (ctText.isXheader.get() && ctText.depth.get() == 0) {
						result = ctText.suppressAggreate.get();
						break;
					}
				} else {
					if (!ctText.isXheader.get() && ctText.depth.get() == 0) {
						result = ctText.suppressAggreate.get();
						break;
					}
				}
			}
		}

		return result;
	}

	/*
	 * 依新的 geometry state 重新調整 Crosstab 及其子元素的高度與寬度
	 */
	private JetRptCTCrossTab refreshCrosstabGeometryInfo(
			JetRptCTCrossTab oldCrosstab, CrosstableGeometryState newState) {
		oldCrosstab.width.setUnitValue(newState.getCrosstabWidth());
		oldCrosstab.height.setUnitValue(newState.getCrosstabHeight());
		Vector children = oldCrosstab.getChildren();
		for (int i = 0; i < children.size(); i++) {
			if (children.elementAt(i) instanceof JetRptCTHdDBField) {
				JetRptCTHdDBField dbField = (JetRptCTHdDBField) children
						.elementAt(i);
				if (dbField.isXheader.get()) {
					dbField.height.setUnitValue(newState
							.getColCTDBFieldHeight(dbField.depth.get()));
					dbField.width.setUnitValue(newState
							.getColCTDBFieldWidth(dbField.depth.get()));
				} else {
					dbField.width.setUnitValue(newState
							.getRowCTDBFieldWidth(dbField.depth.get()));
					dbField.height.setUnitValue(newState
							.getRowCTDBFieldHeight(dbField.depth.get()));
				}
			} else if (children.elementAt(i) instanceof JetRptCTHdLabelField) {
				JetRptCTHdLabelField aggTitleField = (JetRptCTHdLabelField) children
						.elementAt(i);
				// A summary title changes in one dimension only: width in vertical layout, height
				// in horizontal layout.
				if (oldCrosstab.verticalLayout.get()) {
					aggTitleField.width.setUnitValue(newState
							.getVerticalAggTitleWidth(aggTitleField.index.get()));
				} else {
					aggTitleField.height.setUnitValue(newState
							.getHorizontalAggTitleHeight(aggTitleField.index
									.get()));
				}
			} else if (children.elementAt(i) instanceof JetRptCTAggField) {
				JetRptCTAggField aggField = (JetRptCTAggField) children
						.elementAt(i);
				// Width follows the column depth and height follows the row depth, each paired
				// with the summary index.
				aggField.width.setUnitValue(newState.getAggFieldWidth(
						aggField.xdepth.get(), aggField.index.get()));
				aggField.height.setUnitValue(newState.getAggFieldHeight(
						aggField.ydepth.get(), aggField.index.get()));
			} else if (children.elementAt(i).getClass() == JetRptCTHdTextField.class) {
				JetRptCTHdTextField textField = (JetRptCTHdTextField) children
						.elementAt(i);
				if (textField.isXheader.get()) {
					textField.height
							.setUnitValue(newState
									.getColHeaderTextHeight(textField.depth
											.get()));
					textField.width.setUnitValue(newState
							.getColCTTextFieldWidth(textField.depth.get()));
				} else {
					textField.width
							.setUnitValue(newState
									.getRowHeaderTextWidth(textField.depth
											.get()));
					textField.height.setUnitValue(newState
							.getRowCTTextFieldHeight(textField.depth.get()));
				}
			}
		}

		return oldCrosstab;
	}

	/*
	 * 設置新的高度與重新調整相關size
	 */
	@Override
	public JetRptCTCrossTab setCrosstabHeight(JetRptCTCrossTab crosstab,
			int newHeight) {
		CrosstableGeometryState ctgState = new CrosstableGeometryState(crosstab);
		ctgState.setCrosstableHeight(newHeight);
		return refreshCrosstabGeometryInfo(crosstab, ctgState);
	}

	/*
	 * 設置新的寬度與重新調整相關size
	 */
	@Override
	public JetRptCTCrossTab setCrosstabWidth(JetRptCTCrossTab crosstab,
			int newWidth) {
		CrosstableGeometryState ctgState = new CrosstableGeometryState(crosstab);
		ctgState.setCrosstableWidth(newWidth);
		return refreshCrosstabGeometryInfo(crosstab, ctgState);
	}

	/*
	 * 設置 summary 欄位高度與重新調整相關size
	 */
	@Override
	public JetRptCTCrossTab setHeightOfAggField(JetRptCTCrossTab crosstab,
			int depth, int index, int height) {
		CrosstableGeometryState ctState = new CrosstableGeometryState(crosstab);
		ctState.setAggFieldHeight(depth, index, height);
		refreshCrosstabGeometryInfo(crosstab, ctState);
		return crosstab;
	}

	/*
	 * 設置 summary title 高度與重新調整相關size
	 */
	@Override
	public JetRptCTCrossTab setHeightOfAggTitle(JetRptCTCrossTab crosstab,
			int index, int height) {
		CrosstableGeometryState ctState = new CrosstableGeometryState(crosstab);
		ctState.setHorizontalAggTitleHeight(index, height);
		refreshCrosstabGeometryInfo(crosstab, ctState);
		return crosstab;
	}

	/*
	 * 設置 column DB header 欄位高度與重新調整相關size
	 */
	@Override
	public JetRptCTCrossTab setHeightOfColumnDBHDField(
			JetRptCTCrossTab crosstab, int depth, int height) {
		CrosstableGeometryState ctState = new CrosstableGeometryState(crosstab);
		ctState.setColCTDBFieldHeight(depth, height);
		refreshCrosstabGeometryInfo(crosstab, ctState);
		return crosstab;
	}

	/*
	 * 設置 repeatAgg 與重新調整相關size
	 */
	@Override
	public JetRptCTCrossTab setRepeatAggregation(JetRptCTCrossTab crosstab,
			boolean isRepeat) {
		// The flag is set before the geometry state is built, so the state is computed with the
		// new repeat setting.
		crosstab.repeatAgg.set(isRepeat);
		CrosstableGeometryState geometryState = new CrosstableGeometryState(
				crosstab);
		refreshCrosstabGeometryInfo(crosstab, geometryState);
		return crosstab;
	}

	/*
	 * 設置 summary 欄位寬度, 並清除同 xdepth 欄位寬度的 changeBy
	 */
	@Override
	public JetRptCTCrossTab setWidthOfAggField(JetRptCTCrossTab crosstab,
			int depth, int index, int width) {
		CrosstableGeometryState ctState = new CrosstableGeometryState(crosstab);
		ctState.setAggFieldWidth(depth, index, width);
		// Geometry is refreshed first, and the changeBy marker is cleared afterwards on every
		// summary field at this xdepth, whatever its index.
		refreshCrosstabGeometryInfo(crosstab, ctState);

		Vector children = crosstab.getChildren();
		for (int i = 0; i < children.size(); i++) {
			if (children.elementAt(i) instanceof JetRptCTAggField) {
				JetRptCTAggField aggField = (JetRptCTAggField) children
						.elementAt(i);
				if (aggField.xdepth.get() == depth) {
					aggField.width.setChangeByObject(null);
				}
			}
		}

		return crosstab;
	}

	/*
	 * 設置同 xdepth summary 欄位寬度的 changeBy
	 */
	@Override
	public JetRptCTCrossTab setWidthOfAggField(JetRptCTCrossTab crosstab,
			int depth, int index, Object changeBy) {
		Vector children = crosstab.getChildren();
		for (int i = 0; i < children.size(); i++) {
			if (children.elementAt(i) instanceof JetRptCTAggField) {
				JetRptCTAggField aggField = (JetRptCTAggField) children
						.elementAt(i);
				// Applies to every summary field at this xdepth; index does not narrow the match.
				if (aggField.xdepth.get() == depth) {
					aggField.width.setChangeByObject(changeBy);
				}
			}
		}
		return crosstab;
	}

	/*
	 * 讀取同 xdepth 第一個 summary 欄位的寬度屬性
	 */
	@Override
	public JetProperty getWidthOfAggField(JetRptCTCrossTab crosstab, int depth,
			int index) {
		Vector children = crosstab.getChildren();
		for (int i = 0; i < children.size(); i++) {
			if (children.elementAt(i) instanceof JetRptCTAggField) {
				JetRptCTAggField aggField = (JetRptCTAggField) children
						.elementAt(i);
				// Returns the first field at this xdepth regardless of index, or null when no
				// summary field has that depth.
				if (aggField.xdepth.get() == depth) {
					return aggField.width;
				}
			}
		}

		return null;
	}

	/*
	 * 設置 summary title 寬度與重新調整相關size
	 */
	@Override
	public JetRptCTCrossTab setWidthOfAggTitle(JetRptCTCrossTab crosstab,
			int index, int width) {
		CrosstableGeometryState ctState = new CrosstableGeometryState(crosstab);
		ctState.setVerticalAggTitleWidht(index, width);
		refreshCrosstabGeometryInfo(crosstab, ctState);
		return crosstab;
	}

	/*
	 * 設置 row DB header 欄位寬度與重新調整相關size
	 */
	@Override
	public JetRptCTCrossTab setWidthOfRowDBHDField(JetRptCTCrossTab crosstab,
			int depth, int width) {
		CrosstableGeometryState ctState = new CrosstableGeometryState(crosstab);
		ctState.setRowCTDBFieldWidth(depth, width);
		refreshCrosstabGeometryInfo(crosstab, ctState);
		return crosstab;
	}

	@Override
	public List getAvailableRscListForConditionFM(JetRptField field,
			boolean fromBl) {
		return getAvailableReferenceList(field, fromBl, false);
	}

	@Override
	public List getAvailableRscListForLink(JetRptField field, boolean fromBl) {
		return getAvailableReferenceList(field, fromBl, true);
	}

	/**
	 * Returns null when no DB header exists at that axis and depth.
	 */
	private JetRptCTHdDBField getCtHdDbField(JetRptCTCrossTab crosstab,
			boolean isXheader, int depth) {
		Vector children = crosstab.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object obj = children.get(i);
			if (obj instanceof JetRptCTHdDBField) {
				JetRptCTHdDBField f = (JetRptCTHdDBField) obj;
				if (f.isXheader.get() == isXheader && f.depth.get() == depth)
					return f;
			}
		}
		return null;
	}

	/**
	 * Builds pairs of a display name followed by a reference path. A path is three bracket groups:
	 * [row path][column path][summary index]. Levels inside a group are joined with ".". When
	 * fromBl is set, paths use mapping names while display entries use the raw business-logic
	 * column names.
	 */
	private List getAvailableReferenceList(JetRptField field, boolean fromBl,
			boolean includeUpHeader) {
		JetRptCTCrossTab crosstab = (JetRptCTCrossTab) getBindDataContainer(field);

		List list = new Vector();
		CrosstableInfo ctinfo = CrosstableInfo.getCrosstableInfo(crosstab);
		if (field instanceof JetRptCTAggField) {

			JetRptCTAggField aggField = (JetRptCTAggField) field;
			int index = aggField.index.get();
			int xdepth = aggField.xdepth.get();
			int ydepth = aggField.ydepth.get();
			Vector columnInfos = ctinfo.getColumnFldInfos();
			Vector rowInfos = ctinfo.getRowFldInfos();
			String tmp = "";

			// Example: with row fields A and B (ydepth 2), no column depth and index 1, the path
			// is "[A.B][][1]".
			if (ydepth == 0) {
				tmp = "[]";
			} else {
				tmp = "[";
				for (int i = 0; i < ydepth; i++) {
					CTHdFldInfo info = (CTHdFldInfo) rowInfos.get(i);
					if (i == ydepth - 1) {
						if (!fromBl) {
							tmp += info.get_fldname() + "]";
						} else {
							tmp += getMappingName(info.get_blColumnName(),
									crosstab) + "]";
						}
					} else {
						if (!fromBl) {
							tmp += info.get_fldname() + ".";
						} else {
							tmp += getMappingName(info.get_blColumnName(),
									crosstab) + ".";
						}
					}
				}
			}
			if (xdepth == 0) {
				tmp += "[]";
			} else {
				tmp += "[";
				for (int i = 0; i < xdepth; i++) {
					CTHdFldInfo info = (CTHdFldInfo) columnInfos.get(i);
					if (i == xdepth - 1) {
						if (!fromBl) {
							tmp += info.get_fldname() + "]";
						} else {
							tmp += getMappingName(info.get_blColumnName(),
									crosstab) + "]";
						}
					} else {
						if (!fromBl) {
							tmp += info.get_fldname() + ".";
						} else {
							tmp += getMappingName(info.get_blColumnName(),
									crosstab) + ".";
						}
					}
				}
			}
			tmp += "[" + index + "]";

			String nameForShow = "";
			if (fromBl)
				nameForShow = ctinfo.getSummaryFldInfo(index)
						.get_blColumnName();
			else
				nameForShow = ctinfo.getSummaryFldInfo(index)
						.get_relativeField();
			// The summary's own name and full path come first, then one name/path pair per row
			// level and per column level.
			list.add(nameForShow);
			list.add(tmp);
			if (ydepth != 0) {
				for (int i = 0; i < ydepth; i++) {
					String tmp2 = "[";
					for (int j = 0; j <= i; j++) {
						CTHdFldInfo info = (CTHdFldInfo) rowInfos.get(j);
						if (j == i) {
							if (!fromBl) {
								list.add(info.get_fldname());
								tmp2 += info.get_fldname() + "]";
							} else {
								list.add(info.get_blColumnName());
								tmp2 += getMappingName(info.get_blColumnName(),
										crosstab) + "]";
							}
						} else {
							if (!fromBl) {
								tmp2 += info.get_fldname() + ".";
							} else {
								tmp2 += getMappingName(info.get_blColumnName(),
										crosstab) + ".";
							}
						}
					}
					// Row-level paths leave the column and index groups empty, e.g. "[A][][]" and
					// then "[A.B][][]".
					tmp2 += "[][]";
					list.add(new String(tmp2));
				}
			}
			if (xdepth != 0) {
				for (int i = 0; i < xdepth; i++) {
					String tmp2 = "[][";
					for (int j = 0; j <= i; j++) {
						CTHdFldInfo info = (CTHdFldInfo) columnInfos.get(j);
						if (j == i) {
							if (!fromBl) {
								list.add(info.get_fldname());
								tmp2 += info.get_fldname() + "]";
							} else {
								list.add(info.get_blColumnName());
								tmp2 += getMappingName(info.get_blColumnName(),
										crosstab) + "]";
							}
						} else {
							if (!fromBl) {
								tmp2 += info.get_fldname() + ".";
							} else {
								tmp2 += getMappingName(info.get_blColumnName(),
										crosstab) + ".";
							}
						}
					}
					// Column-level paths leave the row and index groups empty, e.g. "[][C][]".
					tmp2 += "[]";
					list.add(new String(tmp2));
				}
			}
		} else if (field instanceof JetRptCTHdDBField) {

			JetRptCTHdDBField dbf = (JetRptCTHdDBField) field;
			int depth = dbf.depth.get();
			// For links, the entries of each shallower header on the same axis are added before
			// this one's. Each is gathered through the link variant, which adds its own ancestors
			// in turn.
			if (includeUpHeader && depth > 0) {
				for (int i = 0; i <= depth - 1; i++) {
					list.addAll(getAvailableRscListForLink(
							getCtHdDbField(crosstab, dbf.isXheader.get(), i),
							fromBl));
				}
			}
			String ret;
			if (dbf.isXheader.get()) {
				ret = "[][";
				// At depth 0 the path uses the field's own column name instead of the crosstab
				// info.
				if (depth == 0) {
					if (!fromBl) {
						list.add(dbf.columnName.get());
						ret += dbf.columnName.get() + "]";
					} else {
						list.add(dbf.blColumnName.get());
						ret += getMappingName(dbf.blColumnName.get(), crosstab)
								+ "]";
					}
				} else {
					Vector columnInfos = ctinfo.getColumnFldInfos();
					for (int i = 0; i <= depth; i++) {
						CTHdFldInfo info = (CTHdFldInfo) columnInfos.get(i);
						if (i == depth) {
							if (!fromBl) {
								list.add(info.get_fldname());
								ret += info.get_fldname() + "]";
							} else {
								list.add(info.get_blColumnName());
								ret += getMappingName(info.get_blColumnName(),
										crosstab) + "]";
							}
						} else {
							if (!fromBl) {
								ret += info.get_fldname() + ".";
							} else {
								ret += getMappingName(info.get_blColumnName(),
										crosstab) + ".";
							}
						}
					}
				}
				// A column header path has the form "[][X.Y][]".
				ret += "[]";
			} else {
				ret = "[";
				if (depth == 0) {
					if (!fromBl) {
						list.add(dbf.columnName.get());
						// Replaces the "[" opener set above, so a depth-0 row header gives
						// "[X][][]".
						ret = "[" + dbf.columnName.get() + "]";
					} else {
						list.add(dbf.blColumnName.get());
						ret = "["
								+ getMappingName(dbf.blColumnName.get(),
										crosstab) + "]";
					}
				} else {
					Vector rowInfos = ctinfo.getRowFldInfos();
					for (int i = 0; i <= depth; i++) {
						CTHdFldInfo info = (CTHdFldInfo) rowInfos.get(i);
						if (i == depth) {
							if (!fromBl) {
								list.add(info.get_fldname());
								ret += info.get_fldname() + "]";
							} else {
								list.add(info.get_blColumnName());
								ret += getMappingName(info.get_blColumnName(),
										crosstab) + "]";
							}
						} else {
							if (!fromBl) {
								ret += info.get_fldname() + ".";
							} else {
								ret += getMappingName(info.get_blColumnName(),
										crosstab) + ".";
							}
						}
					}
				}
				ret += "[][]";
			}
			list.add(ret);
		}

		// Logs at trace level 6 under a tag for the caller: link or conditional formatting.
		if (includeUpHeader)
			JRLog.trace(6,
					"[CrosstabLink] getAvailableRscListForLink : " + list);
		else
			JRLog.trace(6,
					"[ConditionalFormatting] getAvailableRscListForConditionFM : "
							+ list);

		return list;
	}

}
