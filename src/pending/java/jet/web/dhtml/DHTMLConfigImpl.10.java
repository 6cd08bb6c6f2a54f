package jet.web.dhtml;

import chart.ChartDefinition;
import chart.ChartPropertyValues;
import chart.data.ChartDataSetInfo;

import com.mirevo.util.JDLog;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.report.JetRptObject;
import jet.report.chart.JetRptChartLabel;
import jet.report.chart.JetRptChartLegend;
import jet.report.chart.JetRptChartPaper;
import jet.report.chart.JetRptChartPlatform;
import jet.rptservice.api.exception.JRScheduleException;
import jet.util.Propertiable;
import jet.webreport.ChartTypeInfo;

/**
 * Builds the chart context menus for a DHTML report: chart type switching, and property dialogs
 * for the platform, label, paper, legend and X axis. Menu items carry JavaScript call strings that
 * the page runs when the item is picked.
 */
public class DHTMLConfigImpl implements DHTMLConfig {

	/**
	 * Starts null, but getChartTypeMenu and getChartShortcutMenu both dereference it, so it must
	 * be assigned before either runs.
	 */
	private DHTMLService service = null;

	/**
	 * Bit mask of enabled menu groups. The default -1 has every bit set, so both the 8192
	 * (properties) and 0x80000 (chart type) tests pass until another value is stored.
	 */
	private int shortcutMenuEnable = -1;

	@Override
	public ShortCutMenu getChartTypeMenu(Hashtable params) {
		String sessionId = (String) params.get("sessionid");
		String dRptSetId = (String) params.get("rptsetid");
		String drptName = (String) params.get("rptname");
		String dsid = (String) params.get("dsid");

		ShortCutMenu menu = new ShortCutMenu(getUILanguage(sessionId,
				dRptSetId));

		DHTMLSession dSession = service.getDHTMLSession(sessionId);
		DHTMLRptSheet dRpt = service.getDHTMLRptSheet(sessionId, dRptSetId,
				drptName);
		// Null means no menu at all. Reports for which isRsd() is true, and sessions without the
		// chart type feature, get null.
		if (dRpt.isRsd()) {
			return null;
		} else if (!dSession.isFeatureEnabled("feature_ChartType")) {
			return null;
		}

		try {
			JRObjectResult jrObj = dRpt.getRstObj(dsid);
			// A result object that is not a chart platform gets an empty menu, not null.
			if (!(jrObj instanceof DSChartPlatform)) {
				return menu;
			}
			ChartDefinition definition = ((JetRptChartPlatform) jrObj
					.getTemplate()).getChartDefinition();

			List list = definition.getChartDatasetSequence();
			Hashtable intHt = ChartPropertyValues.CHART_TYPE_INTEGERS;
			Object[][] enumerations = (Object[][]) null;

			// A missing dataset sequence gives an empty menu, while an empty sequence falls
			// through to the null at the end of the try.
			if (list == null) {
				return menu;
			}
			// One dataset uses the primary type list and several use the combo list. If the type
			// at the head of the sequence appears in any limitation group, the limitation table
			// replaces either choice.
			if (list.size() >= 1) {
				if (list.size() == 1) {
					enumerations = PropertyConstant.CHART_TYPE_ENUMERATIONS;
				} else if (list.size() > 1) {
					enumerations = PropertyConstant.CHART_TYPE_COMBO_ENUMERATIONS;
				}
				for (int i = 0; i < list.size(); i++) {
					String curType = (String) list.get(0);
					for (int j = 0; j < PropertyConstant.CHART_TYPE_LIMITETION_ENUMERATIONS.length; j++) {
						int[] chartTypeList = (int[]) (int[]) PropertyConstant.CHART_TYPE_LIMITETION_ENUMERATIONS[j][1];
						for (int k = 0; k < chartTypeList.length; k++) {
							String type = (String) intHt
									.get(new Integer(chartTypeList[k]));
							if (curType.equals(type)) {
								enumerations = PropertyConstant.CHART_TYPE_LIMITETION_ENUMERATIONS;
							}
						}
					}
				}

				if (list.size() == 1) {
					getPrimaryChartTypeShortcutMenu(
							(DSChartPlatform) jrObj, dsid,
							enumerations, menu);
					return menu;
				} else if (list.size() > 1) {
					getComboChartTypeShortcutMenu(
							(DSChartPlatform) jrObj, dsid,
							enumerations, menu);
				}
				return menu;
			}
			return null;
		} catch (Exception e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, e);
			}
		}
		return menu;
	}

	/**
	 * Returns the number of menu groups added, 0 or 1, which the caller adds into its result. An
	 * empty sequence returns before the "chartType" submenu is created, so no empty submenu
	 * appears.
	 */
	private int getChartTypeShortcutMenu(DSChartPlatform platform, String dsid,
			ShortCutMenu menu) {
		ChartDefinition definition = ((JetRptChartPlatform) platform
				.getTemplate()).getChartDefinition();
		List list = definition.getChartDatasetSequence();
		Hashtable intHt = ChartPropertyValues.CHART_TYPE_INTEGERS;
		Object[][] enumerations = (Object[][]) null;

		if (list != null) {
			if (list.size() < 1) {
				return 0;
			} else {
				if (list.size() == 1) {
					enumerations = PropertyConstant.CHART_TYPE_ENUMERATIONS;
				} else if (list.size() > 1) {
					enumerations = PropertyConstant.CHART_TYPE_COMBO_ENUMERATIONS;
				}
				for (int i = 0; i < list.size(); i++) {
					String curType = (String) list.get(0);
					for (int j = 0; j < PropertyConstant.CHART_TYPE_LIMITETION_ENUMERATIONS.length; j++) {
						int[] chartTypeList = (int[]) (int[]) PropertyConstant.CHART_TYPE_LIMITETION_ENUMERATIONS[j][1];
						for (int k = 0; k < chartTypeList.length; k++) {
							String type = (String) intHt.get(new Integer(
									chartTypeList[k]));
							if (curType.equals(type)) {
								enumerations = PropertyConstant.CHART_TYPE_LIMITETION_ENUMERATIONS;
							}
						}
					}
				}

				ShortCutMenu subMenu = menu.addMenuItem("chartType",
						menu.getMessageFactory().getMessage("31012342"), "", "", 0);
				if (list.size() == 1) {
					return getPrimaryChartTypeShortcutMenu(platform, dsid,
							enumerations, subMenu);
				}
				else if (list.size() > 1) {
					return getComboChartTypeShortcutMenu(platform, dsid,
							enumerations, subMenu);
				}
			}
		}
		return 0;
	}

	/**
	 * Single-dataset case. Only dataInfos[0] is read, and its axis becomes the Y2 flag passed to
	 * changeType (any nonzero axis counts as Y2).
	 */
	private int getPrimaryChartTypeShortcutMenu(DSChartPlatform platform,
			String dsid, Object[][] enumerations, ShortCutMenu subMenu) {
		ChartDefinition definition = ((JetRptChartPlatform) platform
				.getTemplate()).getChartDefinition();
		ChartDataSetInfo[] dataInfos = definition.getChartDataSetInfos();
		Hashtable intHt = ChartPropertyValues.CHART_TYPE_INTEGERS;

		ChartDataSetInfo dataInfo = dataInfos[0];
		int axis = dataInfo.getAxisInfo();
		String curType = (String) intHt.get(new Integer(dataInfo
				.getChartType()));
		for (int i = 0; i < enumerations.length; i++) {
			String chartTypeInfo = (String) enumerations[i][0];
			int[] chartTypeList = (int[]) (int[]) enumerations[i][1];
			ShortCutMenu subTypeMenu = subMenu.addMenuItem(chartTypeInfo,
					chartTypeInfo, "", "", 0);
			for (int j = 0; j < chartTypeList.length; j++) {
				boolean disabled = false;
				String type = (String) intHt.get(new Integer(chartTypeList[j]));
				// The current type is listed but disabled. Other types stay enabled only if
				// changeType accepts them on the instance from getCopyInstance, and an
				// IllegalArgumentException disables them.
				if (curType.equals(type)) {
					disabled = true;
				}
				if (!disabled) {
					ChartDefinition copeDefinition = definition
							.getCopyInstance();
					try {
						copeDefinition.changeType(curType, type, axis != 0);
					} catch (IllegalArgumentException e) {
						disabled = true;
					}
				}

				// Name/value pairs for changeChartType. With type T, dsid d1 and axis 0 this gives
				// [["op","119"],["type","T"],["combo","false"],["dsid","d1"],["axis","0"],["actionType","type"]].
				String args = new StringBuilder().append("[[\"op\",\"").append(
						119).append("\"],[\"").append("type").append("\",\"")
						.append(type).append("\"],[\"").append("combo")
						.append("\",\"").append("false").append("\"],[\"")
						.append("dsid").append("\",\"").append(dsid).append(
								"\"],[\"").append("axis").append("\",\"")
						.append(axis).append("\"],[\"").append("actionType")
						.append("\",\"").append("type").append("\"]]")
						.toString();

				subTypeMenu.addMenuItem(type, type, "changeChartType(" + args
						+ ");", "", 1, disabled);
			}
		}
		return 1;
	}

	/**
	 * Combo case: one submenu per dataset, each holding the full type enumeration for that
	 * dataset.
	 */
	private int getComboChartTypeShortcutMenu(DSChartPlatform platform,
			String dsid, Object[][] enumerations, ShortCutMenu subMenu) {
		ChartDefinition definition = ((JetRptChartPlatform) platform
				.getTemplate()).getChartDefinition();
		definition.getChartDatasetSequence();
		ChartDataSetInfo[] dataInfos = definition.getChartDataSetInfos();
		Hashtable intHt = ChartPropertyValues.CHART_TYPE_INTEGERS;

		// Labels are numbered per axis, while the menu key uses the overall index. For datasets on
		// axes 0, 1, 0 the labels are "(Axis Y1) type1", "(Axis Y2) type1", "(Axis Y1) type2", and
		// the keys are type1..type3.
		int y1Idx = 1;
		int y2Idx = 1;
		for (int i = 0; i < dataInfos.length; i++) {
			ChartDataSetInfo dataInfo = dataInfos[i];
			int axis = dataInfo.getAxisInfo();
			String curType = (String) intHt.get(new Integer(dataInfo
					.getChartType()));
			String axisInfo = axis == 0 ? "(Axis Y1) type" + y1Idx++
					: "(Axis Y2) type" + y2Idx++;
			ShortCutMenu typeMenu = subMenu.addMenuItem("type" + (i + 1),
					axisInfo, "", "", 0);
			for (int j = 0; j < enumerations.length; j++) {
				String chartTypeInfo = (String) enumerations[j][0];
				int[] chartTypeList = (int[]) (int[]) enumerations[j][1];
				Iterator existedTypes = null;
				if (axis == 0) {
					existedTypes = definition.getY1Datasets().keySet()
							.iterator();
				} else {
					existedTypes = definition.getY2Datasets().keySet()
							.iterator();
				}

				// Holds the types already on this dataset's axis, minus one occurrence of its own
				// type. It is rebuilt for every enumeration group.
				List existedTypesWithouSelf = new ArrayList();
				while (existedTypes.hasNext()) {
					String key = (String) existedTypes.next();
					existedTypesWithouSelf.add(key);
				}
				existedTypesWithouSelf.remove(curType);
				ShortCutMenu subTypeMenu = typeMenu.addMenuItem(chartTypeInfo,
						chartTypeInfo, "", "", 0);
				for (int k = 0; k < chartTypeList.length; k++) {
					boolean disabled = false;
					String type = (String) intHt.get(new Integer(
							chartTypeList[k]));

					// A type is disabled if it is the current one, or if another dataset on the
					// same axis already uses it (compared ignoring case). A type that passes both
					// checks must still be accepted by changeType on the copy.
					if (!curType.equals(type)) {
						int size = existedTypesWithouSelf.size();
						for (int m = 0; m < size; m++) {
							String key = (String) existedTypesWithouSelf.get(m);
							if (type.equalsIgnoreCase(key)) {
								disabled = true;
								break;
							}
						}
					} else {
						disabled = true;
					}
					if (!disabled) {
						ChartDefinition copeDefinition = definition
								.getCopyInstance();
						try {
							copeDefinition.changeType(curType, type, axis != 0);
						} catch (IllegalArgumentException e) {
							disabled = true;
						}
					}
					// Same pairs as the primary case, plus combo "true" and typeidx, where typeidx
					// is the index into dataInfos.
					String args = new StringBuilder().append("[[\"op\",\"")
							.append(119).append("\"],[\"").append("type")
							.append("\",\"").append(type).append("\"],[\"")
							.append("combo").append("\",\"").append("true")
							.append("\"").append("],[\"").append("typeidx")
							.append("\",\"").append(i).append("\"],[\"")
							.append("dsid").append("\",\"").append(dsid)
							.append("\"],[\"").append("axis").append("\",\"")
							.append(axis).append("\"],[\"").append("actionType")
							.append("\",\"").append("type").append("\"]]")
							.toString();

					subTypeMenu.addMenuItem(type, type, "changeChartType("
							+ args + ");", "", 1, disabled);
				}
			}
		}
		return 1;
	}

	/**
	 * Returns how many items or groups were added. When instName names a chart label child, only
	 * the display name and label dialog are added.
	 */
	private int getChartShortcutMenu(String sessionId, String dRptSetId,
			String drptName, DSChartPlatform platform, String dsid,
			String instName, ShortCutMenu menu, JetRptObject jetRObj,
			Hashtable params) {
		// Menus are built only if at least one of the two bits is set.
		boolean propertyEnable = (this.shortcutMenuEnable & 8192) != 0;
		boolean chartTypeEnable = (this.shortcutMenuEnable & 0x80000) != 0;
		if (!propertyEnable && !chartTypeEnable) {
			return 0;
		}

		String jspName = "";
		int containerType = 2;
		String title = "";

		Vector childs = platform.getChildren();
		ChartDefinition chartDef = platform.getDataLoader()
				.getChartDefinition();

		String displayName = ((JetRptObject) platform.getTemplate()).getRptObjectDisplayName();
		for (int i = 0; i < childs.size(); i++) {
			JRObjectResult child = (JRObjectResult) childs.get(i);
			DSTemplatible target = child.getTemplate();
			String targetInstName = target.getInstName();
			// A matching child supplies the display name, falling back to instName when that name
			// is empty. The item is added disabled and followed by a type 3 entry.
			if (instName != null && targetInstName.equals(instName)) {
				if (isContextMenuItemVisible(sessionId, dRptSetId,
						"contextment_displayname")) {
					displayName = ((JetRptObject) target)
							.getRptObjectDisplayName();
					if (displayName == null || displayName.equals("")) {
						displayName = instName;
					}
					if (displayName != null && !displayName.equals("")) {
						menu.addMenuItem("displayName", DHTMLUtil
								.toHtmlString(displayName)
								+ ":", "", "", 1, true);
						menu.addMenuItem("", "", "", "", 3);
					}
				}
				// Non-adhoc reports and hidden properties stop here with 0, even if a display name
				// item was already added.
				if (!isAdhoc(sessionId, dRptSetId)) {
					return 0;
				}
				if (!isContextMenuItemVisible(sessionId, dRptSetId,
						"contextment_properties")) {
					return 0;
				}
				// The label dialog is the only item for a label, and the method returns here with
				// 1. Other matching children fall through to the platform menu.
				if ((target instanceof JetRptChartLabel)) {
					jspName = "dialogjsp/chartlabelproperty.jsp";
					containerType = 2;
					title = menu.getMessageFactory().getMessage("31012344");
					instName = target.getInstName();
					menu.addMenuItem("chartLabel", title + "...",
							new StringBuilder().append("openDlg(\"").append(
									jspName).append("\",false, \"\", ").append(
									670).append(",").append(400).append(
									",\"&title=").append(title).append("&dsid=")
									.append(dsid).append("&type=").append(
											containerType).append("&").append(
											"inst_name").append("=").append(
											instName).append("&\");").toString(),
							"", 1, jspName.endsWith(".jsp") ? false : true);

					return 1;
				}
			}
		}

		if (isContextMenuItemVisible(sessionId, dRptSetId,
				"contextment_displayname")) {
			if (displayName == null || displayName.equals("")) {
				displayName = platform.getTemplate().getInstName();
			}
			if (displayName != null && !displayName.equals("")) {
				menu.addMenuItem("displayName", DHTMLUtil
						.toHtmlString(displayName)
						+ ":", "", "", 1, true);
				menu.addMenuItem("", "", "", "", 3);
			}
		}
		if (!isAdhoc(sessionId, dRptSetId)) {
			return 0;
		}

		if (!isContextMenuItemVisible(sessionId, dRptSetId,
				"contextment_charttype")) {
			chartTypeEnable = false;
		}

		// Each helper returns 0 or 1, and the results are summed.
		int result = 0;

		if (chartTypeEnable
				&& isContextMenuItemVisible(sessionId, dRptSetId,
						"contextment_charttype")) {
			result += getChartTypeShortcutMenu(platform, dsid, menu);
		}

		if (isFeatureEnabled(sessionId, dRptSetId, "feature_Style")
				&& isContextMenuItemVisible(sessionId, dRptSetId,
						"contextment_style")) {
			result += getApplyStyleShortcutMenu(sessionId, dRptSetId, drptName,
					jetRObj, menu, params);
		}

		if (!isContextMenuItemVisible(sessionId, dRptSetId,
				"contextment_properties")) {
			return result;
		}

		{
			DHTMLRptSheet rpt = service.getDHTMLRptSheet(sessionId, dRptSetId,
					drptName);
			String engineKeyword = DToolkit.getSubReportKey(rpt, platform);
            instName = platform.getTemplate().getInstName();

			try {
				boolean isBC = service.ds.isBaseOnBusinessLogic(dRptSetId,
						drptName, engineKeyword, instName);
				boolean canConvertToRC = service.ds.canConvertToRC(dRptSetId,
						drptName, instName, engineKeyword);
				String rcName = service.ds.getRCNameForComp(dRptSetId, drptName,
						instName, engineKeyword);

				String actionStr = "";

                DHTMLRptSheet dRptSheet = service.getDHTMLRptSheet(sessionId, dRptSetId, drptName);
                JRObjectResult jrObj = dRptSheet.getRstObj(dsid);
                String compCurrentStyle = "";
                if(jrObj != null)
                {
                    // StyleFile is preferred over StyleName. If neither exists, the style stays
                    // "".
                    Propertiable p = jrObj.getPropertyByName("StyleFile");
                    if(p != null)
                        compCurrentStyle = (String)p.getObject();
                    else
                    {                                
                        p = jrObj.getPropertyByName("StyleName");
                        compCurrentStyle = p == null ? "" : (String)p.getObject();                
                    }
                }                
                
				// A business-logic component opens the format dialog directly. A convertible one
				// goes through openConvertQueryDlg first. Otherwise no item is added.
				if (isBC) {
					// The current style is appended only when it is non-empty.
					jspName = "dialogjsp/chartformat.jsp";
					actionStr = new StringBuilder().append("openDlg(\"")
							.append(jspName).append(
									"\",false, \"\", 570,520,\"&rcName=")
							.append(rcName).append("&dsid=").append(dsid)
							.append("&").append("com_inst_name").append("=")
							.append(instName).append("&actionType=")
							.append("format").append("&engineKeyword=").append(
									((engineKeyword == null) ? ""
											: engineKeyword)).append(
                            (compCurrentStyle == null || "".equals(compCurrentStyle)) ? "" : ("&" +
                            "comp_style_current_style" + "=" + 
                            compCurrentStyle)).append("&\");")
							.toString();
				} else if (canConvertToRC) {
					jspName = "dialogjsp/chartformat.jsp";
					actionStr = new StringBuilder().append("openConvertQueryDlg(")
							.append("[[\"convertURL\",\"")
							.append(jspName).append("\"],")
							.append("[\"width\",\"570\"],")
							.append("[\"height\",\"520\"],")
							.append("[\"rcName\",\"").append(rcName)
							.append("\"],").append("[\"").append(
                                "comp_style_current_style").append("\",\"")
                            .append(compCurrentStyle).append("\"],")
							.append("[\"dsid\",\"").append(dsid)
							.append("\"],").append("[\"actionop\",\"").append(
									119).append("\"],").append("[\"").append(
									"com_inst_name").append("\",\"").append(
									instName).append("\"],")
							.append("[\"actionType\",\"").append("format")
							.append("\"]")
							.append(",[\"engineKeyword\",\"")
							.append(((engineKeyword == null) ? "": engineKeyword))
							.append("\"]")
							.append("]);").toString();
				} else {
                    jspName = "";
					actionStr = "";
				}
				
				if(!actionStr.equals(""))
				{
					title = menu.getMessageFactory().getMessage("31012345");
					menu.addMenuItem("chartDefinition", title + "...",
						actionStr, "", 1,
						jspName.endsWith(".jsp") ? false : true);
				}
			} catch (JRScheduleException e) {
				if (JDLog.isError(2)) {
					JDLog.error(2, e);
				}
			}

		}

		{
			jspName = "dialogjsp/chartplatformproperty.jsp";
			title = menu.getMessageFactory().getMessage("31012346");
			JetRptObject obj = RptToolkit.getCrosstabLevelComponentBySubObject(
					jetRObj, new String[] { "NewTable" });
			// in_table reports whether a crosstab-level component of NewTable surrounds jetRObj.
			String isInTable = obj == null ? "in_table=false"
					: "in_table=true";
			// The last argument is false here because jspName always ends with .jsp at this point.
			menu.addMenuItem("chartplatform", title + "...", new StringBuilder()
					.append("openDlg(\"").append(jspName).append(
							"\",false, \"\", ").append(670).append(",").append(
							400).append(",\"dsid=").append(dsid).append(
							"&type=").append(containerType).append("&").append(
							"inst_name").append("=").append(
							platform.getTemplate().getInstName()).append("&")
					.append(isInTable).append("\");").toString(), "", 1,
					jspName.endsWith(".jsp") ? false : true);
		}
		// Computed once and reused for the paper dialog and the X axis check.
		boolean hasX = hasAxisX(chartDef);
		for (int i = 0; i < childs.size(); i++) {
			JRObjectResult child = (JRObjectResult) childs.get(i);
			DSTemplatible target = child.getTemplate();
			target.getInstName();

			if ((target instanceof JetRptChartPaper)) {
				jspName = "dialogjsp/chartpaperproperty.jsp";
				containerType = 2;
				title = menu.getMessageFactory().getMessage("31012347");
				menu.addMenuItem("chartPaper", title + "...",
						new StringBuilder().append("openDlg(\"").append(
								jspName).append("\",false, \"\", ").append(700)
								.append(",").append(440).append(
										",\"dsid=").append(dsid).append("&type=")
								.append(containerType).append("&").append(
										"inst_name").append("=").append(
										target.getInstName())
								.append("&").append("hasAxisX").append("=")
								.append(hasX).append("&").append("hasAxisZ")
								.append("=").append(hasAxisZ(chartDef)).append("&").append(
										"hasAxisY1").append("=").append(hasAxisY1(chartDef))
								.append("&").append("hasAxisY2").append("=")
								.append(hasAxisY2(chartDef)).append("&").append(
										"hasThresholdLine").append("=").append(
										hasThresholdLine(chartDef)).append("&")
								.append("hasBullet").append("=").append(
										hasBullet(chartDef)).append(
										"\");")
								.toString(), "", 1, jspName.endsWith(".jsp")
								? false
								: true);

			} else if ((target instanceof JetRptChartLegend)) {
				jspName = "dialogjsp/chartlegendproperty.jsp";
				containerType = 2;
				title = menu.getMessageFactory().getMessage("31012343");
				instName = target.getInstName();
				menu.addMenuItem(
						"chartLegend",
						title + "...",
						new StringBuilder().append("openDlg(\"").append(
								jspName).append("\",false, \"\", ").append(670)
								.append(",").append(400).append(
										",\"dsid=").append(dsid).append("&type=")
								.append(containerType).append("&").append(
										"inst_name").append("=").append(
										instName).append("\");").toString(), "",
						1, jspName.endsWith(".jsp") ? false : true);
			}

		}

		// Without an X axis, the paper and legend items are the last ones added.
		if (!hasX) {
			return 1;
		}
		// The X axis item is added for the first paper child only, and the method then returns.
		for (int i = 0; i < childs.size(); i++) {
			JRObjectResult child = (JRObjectResult) childs.get(i);
			DSTemplatible target = child.getTemplate();
			target.getInstName();

			if ((target instanceof JetRptChartPaper)) {
				jspName = "dialogjsp/chartAxisXproperty.jsp";
				containerType = 2;
				title = menu.getMessageFactory().getMessage("31013265");
				menu.addMenuItem("chartAxisX", title + "...",
						new StringBuilder().append("openDlg(\"").append(
								jspName).append("\",false, \"\", ").append(740)
								.append(",").append(460).append(
										",\"dsid=").append(dsid).append("&").append(
										"parentName").append("=").append(
										platform.getTemplate().getInstName())
								.append("&").append("chartSqlType").append("=")
								.append(platform.getCategorySQLType()).append(
										"&type=").append(containerType).append(
										"&").append("inst_name").append("=")
								.append(target.getInstName())
								.append("\");").toString(), "", 1, jspName
								.endsWith(".jsp") ? false : true);

				return 1;
			}

		}

		return 1;
	}

	/**
	 * True only when there is exactly one dataset and its primary type is 11.
	 */
	private boolean hasBullet(ChartDefinition chartDef) {
		boolean hasBullet = false;

		ChartDataSetInfo[] datasetInfos = chartDef.getChartDataSetInfos();
		if (datasetInfos != null && datasetInfos.length == 1) {
			int chartType = datasetInfos[0].getChartType();
			int primType = chart.data.ChartTypeInfo.getPrimType(chartType);
			hasBullet = primType == 11;
		}
		return hasBullet;
	}

	/**
	 * False for a missing or empty dataset list. Otherwise false only when the first dataset's
	 * primary type is 4 and the chart has no 3D effect.
	 */
	private boolean hasAxisX(ChartDefinition chartDef) {
		boolean hasAxisX = false;

		ChartDataSetInfo[] datasetInfos = chartDef.getChartDataSetInfos();
		if (datasetInfos != null && datasetInfos.length > 0) {
			int chartType = datasetInfos[0].getChartType();
			int primType = chart.data.ChartTypeInfo.getPrimType(chartType);
			hasAxisX = (chartDef.is3DEffect()) || (primType != 4);
		}
		return hasAxisX;
	}

	/**
	 * True for a 3D chart whose first dataset has subtype 768, or for primary type 6 with subtype
	 * 512. False when there are no datasets.
	 */
	private boolean hasAxisZ(ChartDefinition chartDef) {
		boolean hasBullet = false;

		ChartDataSetInfo[] datasetInfos = chartDef.getChartDataSetInfos();
		if (datasetInfos != null && datasetInfos.length > 0) {
			int chartType = datasetInfos[0].getChartType();
			int primType = chart.data.ChartTypeInfo.getPrimType(chartType);
			int subType = chart.data.ChartTypeInfo.getSubType(chartType);
			hasBullet = ((chartDef.is3DEffect()) && (subType == 768))
					|| (
					(primType == 6) && (subType == 512));
		}
		return hasBullet;
	}

}
