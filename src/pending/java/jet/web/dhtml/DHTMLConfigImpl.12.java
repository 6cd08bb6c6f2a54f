package jet.web.dhtml;

import java.util.Hashtable;
import jet.datastream.DSCTField;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTHdTextField;
import jet.report.JetRptDBField;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.server.util.nls.PropertyMessageResourcesFactory;

public class DHTMLConfigImpl implements DHTMLConfig {
	private DHTMLService service = null;
	/**
	 * Starts at -1, with every bit set, so each flag test such as & 0x40000 passes until the value
	 * is changed.
	 */
	private int shortcutMenuEnable = -1;

	/**
	 * The most specific setting wins: report sheet, then report set, then session.
	 */
	@Override
	public boolean isPipeLineMode(String sessionId, String rptSetId, String rptName) {
		DHTMLSession dsession = this.service.getDHTMLSession(sessionId);
		DHTMLRptSet dRptSet = dsession.getDHTMLRptSet(rptSetId);
		DHTMLRptSheet rpt = this.service.getDHTMLRptSheet(sessionId, rptSetId, rptName);
		if (rpt != null) {
			return rpt.isPipeLineMode();
		}
		if (dRptSet != null) {
			return dRptSet.isPipeLineMode();
		}
		return dsession.isPipeLineMode();
	}

	@Override
	public boolean isSimpleViewMode(String sessionId, String rptSetId, String rptName) {
		DHTMLSession session = null;
		// A lookup that throws is treated like a missing session, and the answer is false.
		try {
			session = this.service.getDHTMLSession(sessionId);
		} catch (RuntimeException e) {
			session = null;
		}
		if (session != null) {
			DHTMLRptSet dRptSet = null;
			try {
				dRptSet = session.getDHTMLRptSet(rptSetId);
			} catch (RuntimeException e) {
				dRptSet = null;
			}
			if (dRptSet != null) {
				return dRptSet.isSimpleView();
			}
		}
		return false;
	}

	@Override
	public boolean isVisibleMenu(String sessionId, String rptSetId, String rptName) {
		if (sessionId == null) {
			return false;
		}
		DHTMLSession session = this.service.getDHTMLSession(sessionId);
		if (session == null) {
			return false;
		}
		if (rptSetId != null) {
			DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetId);
			if (rptSet != null) {
				return rptSet.isVisibleMenu();
			}
		}
		return false;
	}

	@Override
	public boolean getCurrentToolbarButtonIsDisabled(String sessionId, String rptSetId, String rptName, int buttonId) {
		// A missing id or an empty report name reports the button as disabled.
		if ((sessionId != null) && (rptSetId != null) && (rptName != null) && (!rptName.equals(""))) {
			String[] item = { "" + buttonId, "false", "false" };
			item = getToolbarBtnStatus(sessionId, rptSetId, rptName, item);
			// The status call fills item[1]. Any value other than "true", ignoring case, counts as
			// enabled.
			return Boolean.valueOf(item[1]).booleanValue();
		}
		return true;
	}

	/**
	 * Falls back to 96 when the session or report set cannot be found.
	 */
	@Override
	public int getResolutionValue(String sessionID, String rptSetID) {
		DHTMLSession dsession = this.service.getDHTMLSession(sessionID);
		if (dsession == null) {
			return 96;
		}
		DHTMLRptSet drptset = dsession.getDHTMLRptSet(rptSetID);
		if (drptset == null) {
			return 96;
		}
		return drptset.getDefResolution();
	}

	@Override
	public int getCurrentResolution(String sessionID, String rptSetID, String rptName) {
		DHTMLSession dsession = this.service.getDHTMLSession(sessionID);
		if (dsession == null) {
			return 96;
		}
		DHTMLRptSet drptset = dsession.getDHTMLRptSet(rptSetID);
		if (drptset == null) {
			return 96;
		}
		DHTMLRptSheet drpt = drptset.getDHTMLRptSheet(rptName);
		if (drpt == null) {
			return 96;
		}
		return drpt.getCurResolution();
	}

	private boolean canConditionFormat(JRObjectResult jrObj) {
		DSTemplatible template = jrObj.getTemplate();
		int type = template.getObjectType();

		// Objects of types 260, 261 and 258 and crosstab fields may be conditionally formatted;
		// anything else is rejected at once.
		if (type != 260 && type != 261 && type != 258 && !(jrObj instanceof DSCTField)) {
			return false;
		}
		if (!(template instanceof JetRptCTHdTextField)) {
			if (type == 260) {
				// The cast assumes every type 260 template is a JetRptSystemField. Only field
				// types 12, 1 and 9 qualify.
				JetRptSystemField systemplate = (JetRptSystemField) jrObj.getTemplate();
				if ((systemplate.getFieldType() != 12) && (systemplate.getFieldType() != 1) && (systemplate.getFieldType() != 9))
					return false;
				// The enclosing section is preferred and the table row is used only without one. A
				// container of type 518, 515 or 16777219 blocks the format.
				JRObjectResult temp = jrObj.getSection();
				if (temp == null) {
					temp = jrObj.getTableRow();
				}
				if (temp != null) {
					type = temp.getTemplate().getObjectType();
					if ((type == 518) || (type == 515) || (type == 16777219)) {
						return false;
					}

				}

			}

			return true;
		}
		return false;
	}

	/**
	 * Only type 263 objects qualify, and crosstab header text fields are excluded.
	 */
	private boolean canAutoFitForCrosstab(JRObjectResult jrObj) {
		int type = jrObj.getTemplate().getObjectType();
		if (type == 263) {
			if ((jrObj.getTemplate() instanceof JetRptCTHdTextField))
				return false;
			return true;
		}
		return false;
	}

	/**
	 * Returns 1 when the conditional format item is added and 0 when it is not: flag cleared or no
	 * enclosing data component.
	 */
	private int getConditionFormatMenu(String sessionId, String rptSetId, String rptName, JetRptObject target,JRObjectResult jrObj, ShortCutMenu menu, String dsid) throws Exception {
		// the conditional format item is only offered when its shortcut menu flag is set
		if ((this.shortcutMenuEnable & 0x40000) == 0) {
			return 0;
		}
		String compName = target.getInstName();
		JetRptObject dataSetObj = RptToolkit.getCrosstabLevelComponentBySubObject(target, new String[] { "SectionObject", "CrossTab", "NewTable" });
		DHTMLRptSheet rptSheet = this.service.getDHTMLRptSheet(sessionId, rptSetId, rptName);
		String engineKeyword = DToolkit.getSubReportKey(rptSheet, jrObj);

		String dataSetName = null;
		boolean isBl = false;
		if (dataSetObj != null) {
			dataSetName = dataSetObj.getInstName();
			isBl = this.service.ds.isBaseOnBusinessLogic(rptSetId, rptName, engineKeyword, dataSetName);
			String mappingName = null;
			if (isBl) {
				if ((target instanceof JetRptDBField)) {
					mappingName = (String) ((JetRptDBField) target).blColumnName.getValue();
				} else if ((target instanceof JetRptSystemField)) {
					mappingName = JetRptSystemField.getPresentationName(((JetRptSystemField) target).getFieldType());
				}
				// The aggregate check comes after the if/else chain, so a crosstab aggregate's own
				// column name overrides any name chosen above.
				if ((target instanceof JetRptCTAggField)) {
					JetRptCTAggField aggField = (JetRptCTAggField) target;
					mappingName = aggField.getAggInfo().blColumnName.get();
				}
			} else {
				if ((target instanceof JetRptDBField)) {
					mappingName = (String) ((JetRptDBField) target).columnName.getValue();
				} else if ((target instanceof JetRptSystemField)) {
					mappingName = JetRptSystemField.getPresentationName(((JetRptSystemField) target).getFieldType());
				}
				if ((target instanceof JetRptCTAggField)) {
					JetRptCTAggField aggField = (JetRptCTAggField) target;
					mappingName = aggField.getAggInfo().field.get();
				}
			}

			// URL encoding turns quotes into %22, which keeps the mapping and component names
			// inside the double-quoted script argument. dsid and the data set name are
			// script-escaped instead.
			mappingName = URLEncoder.encode(mappingName);
			compName = URLEncoder.encode(compName);
			String parameter = "&dsid=" + escapeJavaScript(dsid) + "&comp=" + compName + "&datasetcomp=" + escapeJavaScript(dataSetName);
			parameter = parameter + "&mappingName=" + mappingName;

			menu.addMenuItem("conditionalFormat", menu.getMessageFactory().getMessage("31012699"), "openCFFilterDialog(\"" + parameter + "\");", "", 1, false);
			return 1;
		}
		return 0;
	}

	private int getFilterControlShortcutMenu(String sessionId, String dRptSetId, JetRptObject target, ShortCutMenu menu, Hashtable params, boolean isSimpleView) {
		PropertyMessageResourcesFactory msgFactory = menu.getMessageFactory();
		String jspName = "dialogjsp/filtercontrolproperty.jsp";
		String dsid = escapeJavaScript((String) params.get("dsid"));
		String instName = escapeJavaScript(target.getInstName());

		// Simple view drops the property and delete items and keeps only search, clear and sort.
		// Separators (type 3) are added only with those items, so no separator is left at either
		// end.
		if (!isSimpleView) {
			menu.addMenuItem("property", msgFactory.getMessage("31012322"), "openDlg(\"" + jspName + "\",false, \"\", 630, 365, \"&dsid=" + dsid + "&inst_name=" + instName + "\");", "", 1, false, "",getDHTMLSkinImagePath(sessionId, dRptSetId) + "edit2.gif");

			menu.addMenuItem("", "", "", "", 3);
		}
		menu.addMenuItem("search", msgFactory.getMessage("onscreen_filter_search"), "createSearchBox(\"" + dsid + "\")", "", 1, false, "", getDHTMLSkinImagePath(sessionId, dRptSetId) + "Filter_Search.gif");
		menu.addMenuItem("clear", msgFactory.getMessage("onscreen_filter_clear"), "clearScreenFilter(182, \"" + instName + "\",\"" + dsid + "\");", "", 1, false, "", getDHTMLSkinImagePath(sessionId, dRptSetId) + "clear.png");
		menu.addMenuItem("sort", msgFactory.getMessage("onscreen_filter_sort"), "sortFilterContents(\"" + instName + "\");", "", 1, false, "", getDHTMLSkinImagePath(sessionId, dRptSetId) + "sort.gif");

		if (!isSimpleView) {
			menu.addMenuItem("", "", "", "", 3);
			menu.addMenuItem("delete", msgFactory.getMessage("31012348"), "removeComponent(\"" + instName + "\",\"" + dsid + "\",false)", "", 1, false, "", getDHTMLSkinImagePath(sessionId, dRptSetId) + "delete.gif");
		}
		return 1;
	}

	private int getParameterFormControlShortcutMenu(String sessionId, String dRptSetId, JetRptObject target, ShortCutMenu menu, Hashtable params) {
		PropertyMessageResourcesFactory msgFactory = menu.getMessageFactory();
		String jspName = "dialogjsp/paramformcontrolproperty.jsp";
		String dsid = escapeJavaScript((String) params.get("dsid"));
		String instName = escapeJavaScript(target.getInstName());

		menu.addMenuItem("property", msgFactory.getMessage("31012322"), "openDlg(\"" + jspName + "\",false, \"\", 620, 355, \"&dsid=" + dsid + "\");", "", 1, false, "", getDHTMLSkinImagePath(sessionId, dRptSetId) + "edit2.gif");
		menu.addMenuItem("", "", "", "", 3);
		menu.addMenuItem("delete", msgFactory.getMessage("31012348"), "removeComponent(\"" + instName + "\",\"" + dsid + "\",false)", "", 1, false, "", getDHTMLSkinImagePath(sessionId, dRptSetId) + "delete.gif");

		return 1;
	}

	private int getNavigateControlShortcutMenu(String sessionId, String dRptSetId, JetRptObject target, ShortCutMenu menu, Hashtable params) {
		PropertyMessageResourcesFactory msgFactory = menu.getMessageFactory();
		String jspName = "dialogjsp/navigationcontrolproperty.jsp";
		String dsid = escapeJavaScript((String) params.get("dsid"));
		String instName = escapeJavaScript(target.getInstName());

		menu.addMenuItem("property", msgFactory.getMessage("31012322"), "openDlg(\"" + jspName + "\",false, \"\", 620, 355, \"&dsid=" + dsid + "\");", "", 1, false, "", getDHTMLSkinImagePath(sessionId, dRptSetId) + "edit2.gif");
		menu.addMenuItem("", "", "", "", 3);
		menu.addMenuItem("delete", msgFactory.getMessage("31012348"), "removeComponent(\"" + instName + "\",\"" + dsid + "\",false)", "", 1, false, "", getDHTMLSkinImagePath(sessionId, dRptSetId) + "delete.gif");

		return 0;
	}

	private int getNavigateButtonShortcutMenu(String sessionId, String dRptSetId, JetRptObject target, ShortCutMenu menu, Hashtable params) {
		PropertyMessageResourcesFactory msgFactory = menu.getMessageFactory();
		String jspName = "buttonproperty.jsp";
		String dsid = escapeJavaScript((String) params.get("dsid"));
		target.getInstName();

		menu.addMenuItem("property", msgFactory.getMessage("31012322"), "openDlg(\"" + jspName + "\",false, \"\", 620, 450, \"&dsid=" + dsid + "\");", "", 1, false, "", getDHTMLSkinImagePath(sessionId, dRptSetId) + "edit2.gif");
		menu.addMenuItem("", "", "", "", 3);

		return 0;
	}
	
	private int getParameterControlShortcutMenu(String sessionId, String dRptSetId, JetRptObject target, ShortCutMenu menu, Hashtable params) {
		PropertyMessageResourcesFactory msgFactory = menu.getMessageFactory();
		String jspName = "dialogjsp/paramcontrolproperty.jsp";
		String dsid = escapeJavaScript((String) params.get("dsid"));
		target.getInstName();

		menu.addMenuItem("property", msgFactory.getMessage("31012322"), "openDlg(\"" + jspName + "\",false, \"\", 680, 355, \"&dsid=" + dsid + "\");", "", 1, false, "", getDHTMLSkinImagePath(sessionId, dRptSetId) + "edit2.gif");
		menu.addMenuItem("", "", "", "", 3);

		return 0;
	}

	@Override
	public boolean isGoToDetailMode(String sessionId, String rptSetId, String rptName) {
		DHTMLRptSheet rpt = this.service.getDHTMLRptSheet(sessionId, rptSetId, rptName);
		if (rpt != null) {
			return rpt.isGoToDetailMode();
		}
		return false;
	}

	private String getInvisibleAction(String dsid, boolean invisible, String instName) {
		if (dsid != null) {
			dsid = "\"" + escapeJavaScript(dsid) + "\"";
		}
		// A null dsid is concatenated unquoted and reaches the script as null rather than "null".
		// The flag sent is the inverse of invisible.
		String ret = "changeCompProperty(" + dsid + ", " + "\"" + "Invisible" + "\"" + ", " + "\"" + (!invisible) + "\", \"false\", [[" + "\"" + "inst_name" + "\"" + "," + "\"" + escapeJavaScript(instName) + "\"" + "]]);";
		return ret;
	}

	/**
	 * Escapes a string for use inside a quoted JavaScript literal. A null input returns null, and
	 * callers that concatenate it emit the bare word null.
	 */
	private static String escapeJavaScript(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '"': sb.append("\\\""); break;
			case '\'': sb.append("\\'"); break;
			// Angle brackets become unicode escapes, so a value holding "</script>" cannot end an
			// enclosing script block.
			case '<': sb.append("\\u003C"); break;
			case '>': sb.append("\\u003E"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			// U+2028 and U+2029 count as line terminators in older JavaScript string literals, so
			// they are escaped like \n and \r.
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default:
				if (c < 0x20) {
					sb.append(String.format("\\u%04X", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}
}
