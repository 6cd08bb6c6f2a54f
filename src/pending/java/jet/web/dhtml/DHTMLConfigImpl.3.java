package jet.web.dhtml;

import com.mirevo.util.JDLog;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSPicture;
import jet.datastream.JRObjectResult;
import jet.report.JetLink;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptPicture;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSubReport;
import jet.report.JetRptTextBox;
import jet.report.JetRptTextField;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableDetail;
import jet.report.tabular.JetRptTabular;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.util.IntVector;

/**
 * Builds parts of the report context menu. shortcutMenuEnable is a bit mask: 1 gates the filter
 * submenu, 0x2000 report properties, 0x4000 link-to and 0x8000 detail.
 */
public class DHTMLConfigImpl implements DHTMLConfig {
	private DHTMLService service = null;
	/**
	 * -1 has every bit set, so every bit-gated menu part is on until the mask is changed.
	 */
	private int shortcutMenuEnable = -1;

	/**
	 * Get filtering shortcut menu options for the selected report component.
	 *
	 * @param params
	 *            list of parameters: sessionid, rptsetid, dsid, rptname for the
	 *            target component
	 * @param op
	 *            the filter operation name; not used here
	 * @return filter options implemented as a bit set, where each filter
	 *         option is coded as a digit: 1-filter empty,2-filter top N,4-filter
	 *         bottom N,8-filter N results
	 */
	public int getFilterOption(Hashtable params, String op) {
		// retrieve the session ID
		String sessionId = (String) params.get("sessionid");
		// look up the session object for the current session
		DHTMLSession session = service.getDHTMLSession(sessionId);

		String rptSetId = (String) params.get("rptsetid");
		DHTMLRptSet dRptSet = session.getDHTMLRptSet(rptSetId);
		String drptName = (String) params.get("rptname");
		String dsid = (String) params.get("dsid");

		JetRptObject target = (JetRptObject) service.getDHTMLRptSheet(sessionId, rptSetId, drptName).
				getRstObj(dsid).getTemplate();
		JetRptObject obj = RptToolkit.getCrosstabLevelComponentBySubObject(target,
				DHTMLConstant.canDoSortComponentTypes_fromContextMenu);
		JRObjectResult jrObj = service.getDHTMLRptSheet(sessionId, rptSetId, drptName).getRstObj(dsid);

		String subRptKey = DToolkit.getSubReportKey(
				service.getDHTMLRptSheet(sessionId, rptSetId, drptName), dsid);
		IntVector selectedItems = null;
		String bindcolumn = null;
		int filterOption = 0;
		int i = 0, selectedItemslength = 0;
		boolean isDefault = false;
		boolean isGroup = true;
		boolean isSummary = false;

		// walk up to the enclosing group, section, table or crosstab
		while (!(obj instanceof JetRptReport) && obj != null) {
			// Passing a detail band clears isGroup, so group panels above it no longer stop the
			// walk; the walk then ends at the nearest section, table or crosstab, or at the report
			// or null.
			if (obj instanceof JetRptTableDetail || obj instanceof JetRptDetailPanel)
				isGroup = false;
			else if ((isGroup && obj instanceof JetRptGroupPanel) ||
					obj instanceof JetRptSectionObject ||
					obj instanceof JetRptNewTable || obj instanceof JetRptCTCrossTab)
				break;
			obj = (JetRptObject) obj.getParent();
		}

		if (target instanceof JetRptDBField) {
			// A DB field with no filter options or no column gives no filter options at all; so
			// does a summary field, or one whose summary check throws.
			if ((((JetRptDBField) target).filterOptions == null)
					|| (((JetRptDBField) target).columnName == null)) {
				return 0;
			} else
				try {
					if (target != null && ((JetRptDBField) target).checkIsSummary())
						return 0;
				} catch (Exception e) {
					return 0;
				}
			selectedItems = ((JetRptDBField) target).filterOptions.getSelectedItems();
			// Option 4 marks the field as using the defaults; the bits collected below are then
			// replaced by the report set's filterOptionEnable.
			isDefault = (((JetRptDBField) target).filterOptions.isSelected(4));
			bindcolumn = ((JetRptDBField) target).columnName.getDispName();
		}

		try {
			if (target instanceof JetRptTextField) {
				if (((JetRptTextField) target).filterOptions == null
						|| ((JetRptTextField) target).bindColumn == null) {
					return 0;
				} else {
					selectedItems = ((JetRptTextField) target).filterOptions.getSelectedItems();
					isDefault = (((JetRptTextField) target).filterOptions.isSelected(4));
					// A blank bind column means nothing to filter on, so no options are offered.
					bindcolumn = (String) ((JetRptTextField) target).getPropertyByName("BindColumn").getObject();
					if (bindcolumn == null)
						return 0;
					else if (bindcolumn.trim().equals(""))
						return 0;
				}
			} else {
				// For DB fields this overwrites the display name read above with the name mapped
				// from the result object, so jrObj must be a DSDBField here.
				if (target instanceof JetRptField) {
					if (target instanceof JetRptDBField)
						bindcolumn = DisplayNames.getMappingName(sessionId, rptSetId, drptName,
								(DSDBField) jrObj, null);
					else
						bindcolumn = ((JetRptField) target).getColumnName(null);
				}
			}

			// Fields with no column fall back to the enclosing group's group-by column, then to
			// its business-logic column mapped to a display name.
			if (bindcolumn == null) {
				if (obj instanceof JetRptGroupPanel) {
					bindcolumn = (((JetRptGroupPanel) obj).groupBy.get());
					if (bindcolumn == null || bindcolumn.trim().equals("")) {
						bindcolumn = DisplayNames.getMappinNameByBlname(sessionId, rptSetId, drptName,
								subRptKey, ((JetRptGroupPanel) obj).getInstName(),
								((JetRptGroupPanel) obj).blColumnName.get());
					}
				}
			}
		} catch (Exception e) {
			// Any failure while finding the column yields 0, so the menu shows no filter entries.
			return 0;
		}

		if (bindcolumn == null)
			return 0;

		int tempint = 0;
		selectedItemslength = 0;
		if (selectedItems != null) {
			selectedItemslength = selectedItems.size();
		}

		// Selected item indexes map to bits 0->1, 1->2, 2->4, 3->8; for example items {0, 2} give
		// 1|4 = 5. Indexes above 3 add no new bit.
		for (i = 0; i < selectedItemslength; i++) {
			switch (selectedItems.elementAt(i)) {
			case 0:
				tempint = 1;
				break;
			case 1:
				tempint = 2;
				break;
			case 2:
				tempint = 4;
				break;
			case 3:
				tempint = 8;
				break;

			default:
				break;
			}

			filterOption = filterOption | tempint;
		}

		if (isDefault)
			filterOption = dRptSet.filterOptionEnable;

		if (isSummary && filterOption > 7)
			filterOption = 7;

		return filterOption;

	}

	/**
	 * build the refresh part of the rightkey menu
	 *
	 * @return = 0, do not have refresh item; = 1, have refresh item.
	 */
	private int getRefreshShortcutMenu(String sessionId,
									   String dRptSetId,
									   String drptName,
									   JetRptObject target,
									   ShortCutMenu menu, Hashtable Params) {

		int result = 0;
		boolean showMe = false;
		String dsid = null;

		dsid = (String) Params.get("dsid");
		DHTMLRptSheet dRptSheet = null;
		dRptSheet = service.getDHTMLRptSheet(sessionId, dRptSetId, drptName);
		// Refresh is offered only for sections, tables, crosstabs, text boxes, tabulars and
		// charts, and only when both the feature and component 10 are enabled.
		JetRptObject jrObj = (JetRptObject) dRptSheet.getRstObj(dsid).getTemplate();
		if (jrObj instanceof JetRptSectionObject
				|| jrObj instanceof JetRptNewTable
				|| jrObj instanceof JetRptCTCrossTab ||
				jrObj instanceof JetRptTextBox || jrObj instanceof JetRptTabular
				|| jrObj instanceof JetRptChartPlatform)
			showMe = true;

		if (showMe && isFeatureEnabled(sessionId, dRptSetId, "feature_Refresh") &&
				isComponentEnable(sessionId, dRptSetId, drptName, 10)) {
			menu.addMenuItem("refresh", menu.getMessageFactory().getMessage("31012336"),
					"refreshReport(\"" + DHTMLUtil.escape(dsid) + "\")", "", 1, false, "",
					getDHTMLSkinImagePath(sessionId, dRptSetId) + "refresh.gif");
			result = 1;
		}

		return result;
	}

	private int getResetShortcutMenu(String sessionId,
									 String dRptSetId,
									 String drptName,
									 JetRptObject target,
									 ShortCutMenu menu, Hashtable Params) {
		int result = 0;
		boolean disabled = false;
		String dsid = (String) Params.get("dsid");
		DHTMLRptSheet dRptSheet = service.getDHTMLRptSheet(sessionId, dRptSetId, drptName);

		JRObjectResult jrObj = dRptSheet.getRstObj(dsid);
		JRObjectResult dsSectionObj = jrObj.getSection();

		JRObjectResult secobj = null;
		// Reset needs a section result with a parent result. The walk climbs to the nearest
		// section, or to the object directly under the page; meeting a subreport first drops
		// reset.
		if (dsSectionObj != null && dsSectionObj.getParent() instanceof JRObjectResult) {


			secobj = (JRObjectResult) jrObj.getParent();
			while (secobj != null) {
				if (secobj.getTemplate() instanceof JetRptSubReport) {
					secobj = null;
					break;
				}
				if (secobj.getTemplate() instanceof JetRptSectionObject
						|| secobj.getParent() instanceof DSPage) {
					break;

				}
				secobj = (JRObjectResult) secobj.getParent();
			}
			if (secobj != null) {
				ShortCutMenu subMenu = null;
				String compname = secobj.getTemplate().getInstName();
				String engineKeyword = DToolkit.getSubReportKey(dRptSheet, dsid);
				boolean canreset = false;
				try {
					// A failing reset check is logged and treated as "cannot reset".
					canreset = service.ds.canReset(dRptSetId, drptName, compname, engineKeyword);
				} catch (Exception e) {
					if (JDLog.isAd())
						JDLog.print(e);
				}
				if (isFeatureEnabled(sessionId, dRptSetId,
						"feature_Reset") && canreset) {
					subMenu = menu.addMenuItem("reset", menu.getMessageFactory().getMessage(
							"31012335"),
							"resetReport(\"" + DHTMLUtil.escape(dsid) + "\")", "", 1, disabled,
							"", "");
					result = 1;
				}

			}
			return result;
		} else
			return result;
	}

	/**
	 * Build the filter submenu: clear, top N, bottom N, the first values of the
	 * bound column and "filter more".
	 *
	 * @return 1 if the filter submenu was built, otherwise 0
	 */

	private int getFilterShortcutMenu(String sessionId,
									  String dRptSetId, String drptName,
									  JetRptObject target,
									  JRObjectResult jrObj,
									  ShortCutMenu menu, Hashtable Params) {

		int filterOption = 0;
		boolean hasSeparator = false;
		String bindcolumn;

		String dsid = (String) Params.get("dsid");

		DHTMLDataInfo dataInfo = service.getDHTMLDataInfo();

		// compname1 keeps the top-N component name for the clear check, while compname is replaced
		// below by the enclosing section or table.
		String compname = dataInfo.getTopNCompName(dsid, sessionId, dRptSetId, drptName);
		String compname1 = compname;
		bindcolumn = null;
		String groupTreeId = "";
		Vector resultlist = new Vector();
		String displaystring = null;
		String valuestring = null;
		boolean disabled = true;
		boolean filter_clear_disable = true;
		boolean canfilterclear = false;
		boolean filter_more_disable = false;
		int result = -1, menulength = 0;
		String[] tmpstrarr = null;

		String displayPattern = null;
		String inputPattern = null;

		DHTMLSession dssion = service.getDHTMLSession(sessionId);
		DHTMLRptSheet dRpt = service.getDHTMLRptSheet(sessionId, dRptSetId,
				drptName);
		Locale loc = null;
		if (dssion != null)
			loc = dssion.getBrowserLocale();
		String subRptKey = null;
		if (dsid != null) {
			subRptKey = DToolkit.getSubReportKey(dRpt, dsid);
		}

		if ((shortcutMenuEnable & 1) != 0) {
			ShortCutMenu subMenu;
			PropertyMessageResourcesFactory msgFactory = menu.getMessageFactory();

			filterOption = getFilterOption(Params, "Filter");

			JetRptObject compobj = target;

			while (!((compobj instanceof JetRptSectionObject)
					|| (compobj instanceof JetRptNewTable) || (compobj instanceof JetRptReport))) {
				compobj = (JetRptObject) compobj.getParent();

				if (compobj instanceof JetRptCTCrossTab)
					break;
			}
			// A crosstab or the report itself is not a filter target, so compname becomes null and
			// the menu is disabled further down.
			if (!(compobj instanceof JetRptSectionObject) && !(compobj instanceof JetRptNewTable)) {
				compname = null;
			} else {

				boolean foundflag = true;
				if (foundflag == true) {
					compname = compobj.getInstName();
				} else {
					compname = null;
				}
				if (target instanceof JetRptDBField) {
					bindcolumn = DisplayNames.getMappingName(sessionId, dRptSetId, drptName,
							(DSDBField) jrObj, null);
				}
				if (target instanceof JetRptTextField) {
					bindcolumn = (String) ((JetRptTextField) target).bindColumn.get();
				}
				canfilterclear = RptToolkit.checkCanFilterClear(service.ds, sessionId,
						dRptSetId, drptName, subRptKey, compname1, bindcolumn);
			}
			if (filterOption > 0)
				disabled = false;
			try {
				if (compname == null) {
					disabled = true;
				} else {
					if (!RptToolkit.checkCanFilter(service.ds, sessionId, dRptSetId,
							drptName, subRptKey, compname, bindcolumn)) {
						disabled = true;
					}
				}
				if (bindcolumn == null)
					disabled = true;

			} catch (Exception e) {
				if (JDLog.isError(2))
					JDLog.error(2, e);
			}

			// With no filter options the menu is disabled even when the checks above passed.
			if (filterOption == 0)
				disabled = true;

			if (!disabled && compname != null && bindcolumn != null && bindcolumn.length() > 0) {
				try {
					displayPattern = service.getDHTMLDataInfo().getDisplayPattern(
							sessionId, dRptSetId, drptName, subRptKey, compname,
							bindcolumn, false, loc);
					inputPattern = service.getDHTMLDataInfo().getInputPattern(
							sessionId, dRptSetId, drptName, subRptKey, compname,
							bindcolumn, false, loc);
				} catch (JRScheduleException e) {
					if (JDLog.isError(2))
						JDLog.error(2, e);
					displayPattern = "";
					inputPattern = "";
				}

				// Asks for up to 11 values from offset 0. Ten are shown, and an 11th tells that
				// more exist, which enables "filter more".
				result = ((DHTMLDataInfoImpl) service.getDHTMLDataInfo()).getComponentDisplayAndRealValues(
						sessionId, dRptSetId, drptName, subRptKey, compname,
						bindcolumn, 0, 11, resultlist, displayPattern, loc, true);

			}

			// With no values the whole submenu is dropped, including clear and top/bottom N.
			if (resultlist.size() == 0) {

				if (JDLog.isError(5))
					JDLog.error(5, 30940012);
				return 0;
			}
			if (resultlist.size() > 0) {
				tmpstrarr = (String[]) (String[]) resultlist.get(0);
			}
			subMenu = null;
			if (!disabled && isFeatureEnabled(sessionId,
					dRptSetId, "feature_Filter")) {

				subMenu = menu.addMenuItem("filter", msgFactory.getMessage("31012310"),
						"", "", 0, disabled, "", getDHTMLSkinImagePath(
						sessionId, dRptSetId)
						+ "filter.gif");
				// Resetting result to 0 makes the value loop below run whenever the submenu
				// exists, whatever the value lookup returned.
				result = 0;
			}
			if (subMenu == null)
				return 0;

			if (canfilterclear)
				filter_clear_disable = false;
			String escape_compname = DHTMLUtil.escape(compname);
			String escape_bindcolumn = DHTMLUtil.escape(bindcolumn);
			String escape_dsid = DHTMLUtil.escape(dsid);
			// Each entry appears only when its bit from getFilterOption is set: 1 clear, 2 top N,
			// 4 bottom N, 8 filter more.
			if ((filterOption & 1) != 0) {

				subMenu.addMenuItem("filterclear", msgFactory
								.getMessage("31012300"),
						"filter_clear(\"" + escape_dsid + "\",\"" + escape_bindcolumn
								+ "\", \"" + escape_compname + "\")", msgFactory
								.getMessage("31012300"), 1,
						filter_clear_disable);
				hasSeparator = true;
			}

			if ((filterOption & 2) != 0) {
				subMenu.addMenuItem("filtertopn", msgFactory
								.getMessage("31012303"),
						"filter_topN(\"" + escape_dsid + "\", \"topN\", \""
								+ escape_compname + "\", \""
								+ escape_bindcolumn + "\" )", msgFactory
								.getMessage("31012307"), 1, false);
				hasSeparator = true;
			}

			if ((filterOption & 4) != 0) {

				subMenu.addMenuItem("filterbottomn", msgFactory
								.getMessage("31012304"),
						"filter_topN(\"" + escape_dsid + "\", \"bottomN\", \""
								+ escape_compname + "\", \""
								+ escape_bindcolumn + "\" )", msgFactory
								.getMessage("31012308"), 1, false);
				hasSeparator = true;
			}

			if (hasSeparator)
				subMenu.addMenuItem("", "", "", "", 3);
			// For example, 11 values fetched shows 10 items and enables "filter more"; 7 values
			// shows 7 and disables it.
			if (resultlist.size() <= 10) {
				filter_more_disable = true;
				menulength = resultlist.size();
			} else {
				filter_more_disable = false;
				menulength = 10;
			}
			if (result >= 0) {
				String[] resultstrarr = null;
				for (int i = 0; i < menulength; i++) {
					resultstrarr = (String[]) (String[]) resultlist.get(i);
					displaystring = resultstrarr[0];
					valuestring = resultstrarr[1];

					// Entries whose display or real value is the text "NULL" are skipped.
					if (displaystring != null && !displaystring.equals("NULL")) {
						if (valuestring != null
								&& !valuestring.equals("NULL")) {

							// Line breaks become spaces so each value stays on one menu line.
							displaystring = displaystring.replaceAll("\\r\\n", " ");
							displaystring = displaystring.replaceAll("\\n", " ");
							displaystring = displaystring.replaceAll("\\r", " ");

							// The real value is escaped because it is embedded in a quoted script
							// argument.
							valuestring = DHTMLUtil.escape(valuestring);
							subMenu.addMenuItem(
									"value" + String.valueOf(i),
									(displaystring),
									"filter_by_value(\"" + escape_dsid
											+ "\",\"" + escape_compname + "\",\""
											+ escape_bindcolumn
											+ "\",\"" + valuestring
											+ "\")", valuestring, 1);
						}
					}
				}
				if ((filterOption & 8) != 0) {
					// valuestring here holds the last row read by the loop above.
					if (!valuestring.equals("NULL")) {
						subMenu.addMenuItem("", "", "", "", 3);

						String[][] typearr = null;
						String typestr = "UNKNOWN";
						try {
							typearr = service.getDHTMLDataInfo().getFilterColumns(sessionId,
									dRptSetId, drptName, subRptKey, compname, false);
						} catch (Exception e) {
							filter_more_disable = true;
						}
						// The loop checks filter_more_disable first, so typearr is not read when
						// getFilterColumns threw. Column 1 holds the column name and column 2 its
						// type; with no match the type stays "UNKNOWN".
						for (int i = 0; !filter_more_disable && i < typearr.length; i++) {

							if (bindcolumn != null && typearr[i][1] != null && bindcolumn.trim().equals(
									typearr[i][1].trim())) {
								typestr = typearr[i][2];
								break;
							}
						}

						subMenu.addMenuItem("filtermore", msgFactory
								.getMessage("31012305"),
								"filter_more(\""
										+ escape_dsid
										+ "\","
										+ "\""
										+ escape_bindcolumn
										+ "\","
										+ "\""
										+ escape_compname
										+ "\","
										+ "\""
										+ typestr
										+ "\","
										+ "\""
										+ URLEncoder.encode(displayPattern == null ? ""
										: displayPattern)
										+ "\",\""
										+ URLEncoder.encode(inputPattern == null ? ""
										: inputPattern) + "\")",
								msgFactory.getMessage("31012309"),
								1, filter_more_disable);

					}
				}
			}
			result = 1;
		} else {
			result = 0;
		}
		return result;
	}

	/**
	 * involved methods: 1.canDoBCFilter 2.getBCFilterShortcutMenu target class:
	 * JetRptSectionObject,JetRptNewTable,JetRptCTCrossTab,JetRptChartPlatform
	 */
	private int getBCFilterShortcutMenu(String sessionId, String rptSetId, String rptName, JetRptObject target,
									JRObjectResult jrObj, ShortCutMenu menu, Hashtable params)
			throws JRScheduleException {
		int length = 0;
		boolean showBCFilter = isFeatureEnabled(sessionId, rptSetId, "feature_BusinessFilter");
		showBCFilter = true;
		// For these component types the item is always added; when business filtering is not
		// possible it is disabled with an empty action. Returns 1 if an item was added, else 0.
		if (target != null && showBCFilter) {
			if (target instanceof JetRptCTCrossTab || target instanceof JetRptNewTable
					|| target instanceof JetRptSectionObject || target instanceof JetRptChartPlatform) {
				String compName = target.getInstName();
				DHTMLRptSheet rptSheet = service.getDHTMLRptSheet(sessionId, rptSetId, rptName);
				String engineKeyword = DToolkit.getSubReportKey(rptSheet, jrObj);
				boolean canBCFilter = canDoBCFilter(rptSheet, compName, engineKeyword);
				StringBuffer action = new StringBuffer();
				if (canBCFilter) {
					String bcName = service.ds.getRCNameForComp(rptSetId, rptName, compName, engineKeyword);

					action.append("showBcFilter(\"").append(bcName).append("\",\"").append(
							DHTMLUtil.escape((String) params.get("dsid"))).append("\",\"").append(engineKeyword).
							append("\",\"").append(compName).append("\",true,\"\",\"false\");");
				}
				menu.addMenuItem("menu_bcFilter", menu.getMessageFactory().getMessage("31012212"),
						action.toString(), "", 1, !canBCFilter, "", getDHTMLSkinImagePath(sessionId, rptSetId) +
						"bcfilter.gif");
				length++;
			}
		}

		return length;
	}

	private boolean canDoBCFilter(DHTMLRptSheet rptSheet, String compName, String engineKeyword) {
		boolean enable = false;
		try {
			boolean isBaseBC = service.ds.isBaseOnBusinessLogic(rptSheet.getRptSetId(),
					rptSheet.getRptId(), engineKeyword, compName);

			// A failing check is logged and leaves the filter off.
			enable = isBaseBC;
		} catch (JRScheduleException e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, e);
			}
		}
		return enable;
	}

	private int getGroupSortMenu(String sessionId, String dRptSetId, JetRptObject target,
								 JetRptGroupPanel group,
								 ShortCutMenu menu, int sortStatus) {
		boolean disabled = false;
		if (target instanceof JetRptTextField) {
			Object p = ((JetRptTextField) target).getPropertyByName("BindColumn").getObject();

			// A text field with no bound column cannot be sorted, so the sort items are disabled.
			if ((p == null) || p.equals("")) {

				disabled = true;
			}
		}

		return getSortMenu(sessionId, dRptSetId, disabled, menu, sortStatus);
	}

	/*
	 * add the link-to and detail items when the target has a link or a detail
	 * report; returns the number of items added
	 */
	private int getLinkActionShortcutMenu(String sessionId,
										  String dRptSetId, String drptName,
										  JRObjectResult target,
										  ShortCutMenu menu) {
		int len = 0;
		if ((shortcutMenuEnable & 0x4000) != 0) {
			// Link-to needs bit 0x4000, a visible context menu item and a link on the target.
			if (isContextMenuItemVisible(sessionId, dRptSetId, "contextment_linkreport")
					&& RptToolkit.hasLink(target)) {
				boolean linkRpt = false;
				JetLink link = null;
				if (target instanceof DSPicture)
					link = ((JetRptPicture) target.getTemplate()).getLinkProperty();
				else if (target instanceof DSField)
					link = ((JetRptField) target.getTemplate()).getLinkProperty();

				if (target instanceof DSPicture)
					linkRpt = link.linkReport();
				else if (target instanceof DSField) {
					linkRpt = link.linkReport();
					// For fields a link back to the current report is not offered; pictures have
					// no such check.
					if (linkRpt) {
						DHTMLRptSet rptSet = service.getDHTMLRptSet(sessionId, dRptSetId);
						linkRpt = !RptToolkit.isLinkSelf(rptSet, link, drptName);
					}
				}
				if (linkRpt) {
					menu.addMenuItem("linkto", menu.getMessageFactory().getMessage("31012320"),
							"linkTo(this);", "", 1);
					len++;
				}
			}
		}

		if ((shortcutMenuEnable & 0x8000) != 0) {
			// Detail needs bit 0x8000; sameEnc is passed to the client script as a literal true or
			// false.
			if (isContextMenuItemVisible(sessionId, dRptSetId, "contextment_detailreport")
					&& RptToolkit.hasDetail(target)) {
				boolean sameEncode = false;
				if (target instanceof DSPicture)
					sameEncode = ((JetRptPicture) target.getTemplate()).sameEnc.get();
				else if (target instanceof DSField)
					sameEncode = ((JetRptField) target.getTemplate()).sameEnc.get();

				menu.addMenuItem("detail", menu.getMessageFactory().getMessage("31012321"),
						"detailTo(this," + sameEncode + ");", "", 1);
				len++;
			}
		}

		return len;
	}

	private int getPropertyReportShortcutMenu(
			String sessionId, String dRptSetId, String dRptName, ShortCutMenu menu) {
		// Report properties exist only for ad hoc report sets with bit 0x2000 set.
		if (!isAdhoc(sessionId, dRptSetId)) {
			return 0;
		} else if ((shortcutMenuEnable & 0x2000) == 0) {
			return 0;
		} else {
			JetRptObject report = service.getDHTMLRptSheet(sessionId, dRptSetId, dRptName).getReportPanel();
			boolean isadvancedUser = isAdvanceUser(sessionId, dRptSetId);

			if (isadvancedUser) {
				// Only advanced users get the item, and it is disabled when the report panel is
				// null; the method still returns 1 when the item is not added.
				menu.addMenuItem("reportproperty",
						menu.getMessageFactory().getMessage("31012324"),
						"openDlg(\"dialogjsp/reportproperty.jsp\",false, \"\", 590, 390,\"&dsid=REPORT_PANEL&\");", "", 1, report == null);
			}
			return 1;
		}
	}
}
