package jet.webreport.service.builder;
import com.mirevo.util.JDLog;
import com.mirevo.web.util.StringUtil;
import java.awt.Rectangle;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import jet.JDException;
import jet.datastream.Communicator;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.report.JRObjectTemplate;
import jet.report.JetLink;
import jet.report.JetRptCrosstab;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.mode.JetRptMode;
import jet.report.table.JetRptNewTable;
import jet.rptservice.api.exception.JRScheduleException;
import jet.util.Propertiable;
import jet.web.dhtml.DHTMLRptSet;
import jet.web.dhtml.DHTMLRptSheet;
import jet.web.dhtml.DHTMLService;
import jet.web.dhtml.DToolkit;
import jet.web.dhtml.RptToolkit;

/**
 * Writes the HTML for report fields in a portlet export. Links go through the portlet action path
 * with jrd.param.linktype and dsid: 0 for a field resolution, 1 for a linked report, 2 for a
 * detail report and 4 for a drill.
 */
public class PortletExportReportBuilder {
	private String reportPath = null;

	private String rptSetId = null;

	private String rptName = null;

	private static final int COL_SPAN = 1;

	/**
	 * portlet value
	 */
	boolean portlet = false;

	/**
	 * portlet image path
	 */
	String dynamicImgPath = "";

	/**
	 * export link function name
	 */
	String linkFunction = "";

	/**
	 * prefix of the drill script function
	 */
	String drillPrefix = "";

	/**
	 * template id map
	 */
	private Map tmplIdMap = null;

	/**
	 * indicate whether using dataset or not
	 */
	private boolean useDataSet = false;

	/**
	 * when set, only plain elements are written instead of links
	 */
	private boolean inElement = false;

	/**
	 * indicate whether export report or not in Element mode
	 */
	private boolean elementsMode = false;

	private static DHTMLService dhtmlService = null;

	private boolean formatEnabled;

	private Map valueMap;

	private Rectangle bounds;

	private Communicator communicator = null;

	private boolean scriptLinks = true;

	private static final String RENDER_TYPE_PROPERTY = "renderType";

	private String getCurrentRender(String sheetName, int totalRenders, int currentRender) {
		StringBuffer str = new StringBuffer();
		// A current block past the end is written as the last block, e.g. 5 of 3 is written as 3.
		if (currentRender > totalRenders) {
			currentRender = totalRenders;
		}
		str.append("<input type=\"hidden\" id=\"" + sheetName + "_currentBlock\" value = \"" + currentRender + "\">");
		str.append("<input type=\"hidden\" id=\"" + sheetName + "_totalBlock\" value = \"" + totalRenders + "\">");
		return str.toString();
	}

	private String getDHTMLConfig(String config) {
		return StringUtil.toHTMLString(config, true);
	}

	/** escape the CSS file path for HTML */
	private String getDHTMLCssPath(String cssPath) {
		return StringUtil.toHTMLString(cssPath, false);
	}

	/** replace some special characters of jS file path
	 *
	 * @param s src string
	 * @param ch  replace from this character
	 * @param sTo replace to this string
	 * @return the string with every occurrence of ch replaced
	 */
	private String getDHTMLJsPath(String s, char ch, String sTo) {
		int b, e;
		b = 0;
		// Each occurrence of ch is replaced by sTo, e.g. "a.b.c" with '.' and "_" gives "a_b_c";
		// with no occurrence the input is returned unchanged.
		if ((e = s.indexOf(ch)) != -1) {
			StringBuffer buf = new StringBuffer(s.length() + sTo.length());
			do {
				buf.append(s.substring(b, e++));
				buf.append(sTo);
				b = e;
			} while ((e = s.indexOf(ch, e)) != -1);
			buf.append(s.substring(b));

			s = buf.toString();
		}

		return s;
	}

	/**
	 * rect values of the resized DHTML object
	 */
	private int[] rectValues;

	/**
	 * Sets every rect value back to zero; the array must be assigned before this is called.
	 */
	private void getDHTMLRptSet() {
		// reset the rect
		for (int i = 0; i < rectValues.length; i++) {
			rectValues[i] = 0;
		}

	}

	/**
	 * get the value of the field
	 * @param field DSField to display.
	 * @return the value of the field
	 */
	private String getDHTMLRptSheet(DSField field) {
		// if the value does not come from the DB, take the web value
		String text = field.getText();
		// The property must hold a Boolean; when it is false, the web value replaces the field
		// text.
		if (!((Boolean) field.getPropertyByName("ValueFromDB").getObject()).booleanValue()) {
			text = (String) field.getPropertyByName("WebValue").getObject();
		}
		return text;
	}



	/* Append the opening link or drill tag of the field; returns whether a link was written */
	private boolean getDHTMLServletUrl(StringBuffer str, DSField field)
			throws JDException {
		boolean result = false;
		String linkTempId = (String) field.getPropertyByName("DetailReport").getObject();
		int type = 0;
		String href = "";

		String __dsid = getColSpan(field);



		if (!inElement) {
            JetRptMode mode = ((JRObjectTemplate) field.getTemplate()).getJetRptMode();
            // A field whose current render supports events never gets a link, whatever its link
            // settings.
            if (mode != null && mode.getCurrentRender().getSupportEvents().size() > 0) {
                str.append("<div noWrap");
                return result;
            }
			boolean existLink = RptToolkit.hasLink(field);
			if (notEmpty(linkTempId) || existLink) {
				result = true;
				JetLink jetLink = ((JetRptField) field.getTemplate()).getLinkProperty();

				if (!existLink) {
					result = false;

				} else {
					if (jetLink.linkReport()) {

						if (!elementsMode) {
                            // a report linked to itself gets no link
                            if (RptToolkit.isLinkSelf(dhtmlService.getDHTMLRptSet(reportPath, rptSetId), jetLink, rptName)) {
                                result = false;
                                str.append("<div noWrap");
                                return result;
                            }

							type = 1;
							// The millisecond time makes each href distinct.
							href = this.getPortLetActionPath() + "&" + "jrd.param.linktype" + "=" + type + "&"
									+ "dsid" + "=" + __dsid + "&_time="
									+ System.currentTimeMillis();
							str.append("<a noWrap" + formatP("href", href));
						} else {
							result = false;
						}

					} else {

						int linkCondition = field.getLinkCondition();
						String linkInfo = communicator.getLinkedInfo(linkCondition);

                        String newTarget = "_self";

						if (linkInfo.indexOf(":") == -1 || isScriptUrl(linkInfo)) {
							linkInfo = "http://" + linkInfo;
						}
                        String target = ((JetRptField) field.getTemplate()).linkURLTargetFrame.getCurKey();
                        // render types 0, 1 and 3 get a plain link, the others open the link by script
                        int renType = -1;
                        Propertiable renderType = field.getPropertyByName(RENDER_TYPE_PROPERTY);
                        if (renderType == null) {
                            renType = 0;
                        } else {
                            renType = ((Integer) renderType.getObject()).intValue();
                        }
                        // A field without the renderType property counts as type 0; types 0, 1 and
                        // 3 get a plain anchor whose target is the frame key with "_" in front.
                        if(renType == 0 || renType == 3 || renType == 1) {
                            str.append("<a noWrap target=\"_" + toAttributeValue(target) + "\"" + " href=\"" + toAttributeValue(linkInfo) + "\" ");
                        } else {
                            // The URL and target go into window.open only after script escaping.
                            str.append("<a noWrap target=\"" + newTarget + "\" " + "href=\"javascript:function _(){};\"" + formatP("onclick", "window.open('" + toScriptString(linkInfo) + "','_" + toScriptString(target) + "')"));
                        }
					}
				}

				// A field with a detail report id but no link property gets the type 2 link below,
				// unless in elements mode or the field has a subreport key.
				if (elementsMode && !result) {

					result = false;
				} else if ((!existLink && !elementsMode && getDHTMLSkinImagePath(field) == null) || (existLink && !result)) {

					String params = "";
					if (((Boolean) field.getPropertyByName("SameEncode").getObject()).booleanValue()) {
						params = "true";
					} else {
						params = "false";
					}

					type = 2;

					href = this.getPortLetActionPath() + "&" + "jrd.param.linktype" + "=" + type + "&"
							+ "dsid" + "=" + __dsid + "&_time="
							+ System.currentTimeMillis();

					if(this.scriptLinks) {
						// The href is passed to the link function inside single quotes.
						str.append("<a noWrap href=\"javascript:function _(){}\" onclick=\"" + this.linkFunction + "('" + href + "');\"");
					} else {
						str.append("<a noWrap" + formatP("href", href));
					}
					result = true;
				}

				if (!result) {
					str.append("<div noWrap");
				}
			} else if (getCurResolution(field) > 0) {
				type = 0;

				href = this.getPortLetActionPath() + "&" + "jrd.param.linktype" + "=" + type + "&"
						+ "dsid" + "=" + __dsid + "&_time="
						+ System.currentTimeMillis();

				if(this.scriptLinks) {
					str.append("<a noWrap href=\"javascript:function _(){}\" onclick=\"" + this.linkFunction + "('" + href + "');\"");
				} else {
					str.append("<a noWrap href=\"" + href + "\" ");
				}
				result = true;
			} else {
				// drill process
                DHTMLService dhtmlSer = DHTMLService.getInstance();
                DHTMLRptSet dhtmlRptSet = dhtmlSer.getDHTMLRptSet(reportPath, rptSetId);
                boolean drillEnabled = dhtmlRptSet.isFeatureEnabled("feature_Drill");
                String skeyword = DToolkit.getSubReportKey(dhtmlRptSet.getDHTMLRptSheet(rptName), __dsid);

                JetRptObject crosstabObject = RptToolkit.getCrosstabLevelComponentBySubObject(
                                (JetRptObject) field.getTemplate(),
                                new String[] { "CrossTab", "NewTable", "SectionObject" });

                Vector vecColumn = new Vector();
                if (crosstabObject != null) {

                    String crosstabObjectName = crosstabObject.getInstName();
                    // This local shadows the field of the same name.
                    boolean useDataSet = getDataSetName(skeyword, crosstabObjectName);
                    try {
                        boolean bLoadRC = dhtmlSer.ds.canConvertToRC(rptSetId, rptName, crosstabObjectName, skeyword);

                        // drill down or bLoadRC
                        if (useDataSet || (!useDataSet && bLoadRC)) {
                            // the drill down columns are cached per template instance
                            String drillDownNamesCacheKey = "";
                            String skinImagePath = getDHTMLSkinImagePath(field);
                            if (skinImagePath == null) {
                                drillDownNamesCacheKey = field.getTemplate().getInstName();
                            } else {
                                drillDownNamesCacheKey = field.getTemplate().getInstName() + "_" + skinImagePath;
                            }
                            Object drillDownNamesCacheValue = this.drillColumnsCache.get(drillDownNamesCacheKey);
                            if (drillDownNamesCacheValue != null) {
                                vecColumn = (Vector) drillDownNamesCacheValue;
                            } else {
                                dhtmlSer.getDrillDownColumns(vecColumn, rptSetId, rptName, (JetRptObject) field.getTemplate());
                                // The cache holds this same Vector instance, so later fields with
                                // the same key read it directly.
                                this.drillColumnsCache.put(drillDownNamesCacheKey, vecColumn);
                            }
                        }
                    } catch (JRScheduleException e) {
                        if (JDLog.isError(2)) {
                            JDLog.error(2, e);
                        }
                    }
                }

                // Drilling needs both the drill feature and at least one drill column; otherwise a
                // plain div is written.
                if(drillEnabled && vecColumn.size() > 0) {


                    // inside a section object or new table, only fields of certain parent types can drill
                    if(crosstabObject instanceof JetRptSectionObject || crosstabObject instanceof JetRptNewTable) {
                        JRObjectResult drillField = (JRObjectResult) field.getParent();
                        int drillFieldType = drillField.getObjectType();

                        if(drillFieldType == 515) {
                            result = true;

                        } else if(drillFieldType == 262180) {

                            if(((JRObjectResult) drillField.getParent()).getObjectType() == 16777218) {
                                result = true;
                            }

                        }
                    } else {
                        result = true;
                    }

                    if(result) {
                        type = 4;

                        href = this.getPortLetActionPath() + "&" + "jrd.param.linktype" + "=" + type + "&"
                                + "dsid" + "=" + __dsid + "&_time="
                                + System.currentTimeMillis();

                        str.append("<a noWrap href=\"javascript:function _(){}\" onclick=\"" + this.drillPrefix + "DrillToAction('" + href + "');\"");
                    } else {
                        str.append("<div noWrap");
                    }

                } else {
                    str.append("<div noWrap");
                }
			}
		} else {
			str.append("<div noWrap");
		}
		return result;
    }

    private static boolean isScriptUrl(String url) {
        StringBuffer buf = new StringBuffer();
        // Every character at or below a space is dropped before the check, and the result is
        // lowercased, so " Java\tScript:" is still seen as a script URL.
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c > ' ') {
                buf.append(c);
            }
        }
        return buf.toString().toLowerCase().startsWith("javascript:");
    }

    private static String toAttributeValue(String s) {
        // Null gives an empty attribute value.
        if (s == null) {
            return "";
        }
        StringBuffer buf = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': buf.append("&amp;"); break;
                case '<': buf.append("&lt;"); break;
                case '>': buf.append("&gt;"); break;
                case '"': buf.append("&quot;"); break;
                // Single quotes are encoded as well, so the result is usable in attributes quoted
                // either way.
                case '\'': buf.append("&#39;"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }

    private static String toScriptString(String s) {
        // Null gives an empty script string.
        if (s == null) {
            return "";
        }
        StringBuffer buf = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                    || c < ' ' || c == '\u2028' || c == '\u2029') {
                String hex = Integer.toHexString(c);
                buf.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    buf.append('0');
                }
                buf.append(hex);
            } else {
                buf.append(c);
            }
        }
        return buf.toString();
    }

    private String getDefResolution(String resolution) {
        String ret = resolution;
        String streamHeader = "portlet://";

        if(resolution.startsWith(streamHeader)) {
            ret = this.getPortLetActionPath() + "&";
            int offset = streamHeader.length();
            ret += resolution.substring(offset);
        }
        return ret;
    }

	/**
	 * get the convert attribute of the object.
	 * @param objectResult the object to display.
	 * @param objectName the instance name of the object.
	 * @return the convert attribute
	 */
	private String getDHTMLSession(JRObjectResult objectResult, String objectName) {
		StringBuffer sb = new StringBuffer();

		// crosstab convert to rc
		boolean useDataSet = false;
		// true: can convert to rc
		boolean canConvertRC = false;
		String rcName = "";
		boolean existBlankComponent = false;
		boolean isBannedObject = false;

		// crosstab and chart only
		String canTransformChartOrCrossTab = null;

		// If a service call fails, that value and all later ones keep their defaults of "" or
		// false.
		try {
			// This local shadows the static field of the same name.
			DHTMLService dhtmlService = DHTMLService.getInstance();
			DHTMLRptSheet dhtmlRptSheet = dhtmlService.getDHTMLRptSheet(reportPath, rptSetId, rptName);
			String resultKey = DToolkit.getSubReportKey(dhtmlRptSheet, objectResult);

			useDataSet = getDataSetName(resultKey, objectName);
			canConvertRC = dhtmlService.ds.canConvertToRC(rptSetId, rptName, objectName, resultKey);
			rcName = dhtmlService.ds.getRCNameForComp(rptSetId, rptName, objectName, resultKey);
			existBlankComponent = dhtmlService.ds.isBlankDataComponent(rptSetId, rptName, objectName, resultKey);
			isBannedObject = dhtmlService.ds.isMainBandedObject(rptSetId, rptName, objectName, resultKey);

			if(objectResult instanceof DSCrossTab) {
				boolean canTransformChart = dhtmlService.ds.canConvertToChart(
						rptSetId,
						rptName,
						objectName,
						resultKey);
				if(canTransformChart) {
					canTransformChartOrCrossTab = "true";
				} else {
					canTransformChartOrCrossTab = "false";
				}
			} else if (objectResult instanceof DSChartPlatform) {
				boolean canTransformCrossTab = dhtmlService.ds.canConvertToCrosstab(
						rptSetId,
						rptName,
						objectName,
						resultKey);
				if(canTransformCrossTab) {
					canTransformChartOrCrossTab = "true";
				} else {
					canTransformChartOrCrossTab = "false";
				}
			}
		} catch (JRScheduleException e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, e);
			}
		}

		// Order of the convert array: component name, dataset flag, RC conversion, blank
		// component, main banded object, then the chart or crosstab flag for those two types only.
		sb.append(" convert=\"['")
				.append(rcName == null ? "" : rcName)
				.append("','").append(useDataSet)
				.append("','").append(canConvertRC)
				.append("','").append(existBlankComponent)
				.append("','").append(isBannedObject);

		// crosstab and chart only
		if(canTransformChartOrCrossTab != null) {
			sb
				.append("','")
				.append(canTransformChartOrCrossTab);
		}

		sb.append("']\" ");

		return sb.toString();
	}

	private String getDHTMLSkinImagePath(JRObjectResult obj) {
		DHTMLService dhtmlSer = DHTMLService.getInstance();
		DHTMLRptSheet dhtmlRptSheet = dhtmlSer.getDHTMLRptSheet(reportPath, rptSetId, rptName);
		String rptIdentify = DToolkit.getSubReportKey(dhtmlRptSheet, obj);
		return rptIdentify;
	}

	private void getDHtmlDrilldownMap(PrintWriter out) {
		DHTMLRptSheet dhtmlRptSheet = null;

		Hashtable jrObjMap = null;

		DHTMLService dhtmlService = DHTMLService.getInstance();
		StringBuffer buf = new StringBuffer();

		out.println("<script language=\"javaScript\">");

		out.print("var allAvailableBLColNames=");

		if(useDataSet) {
			try {
				dhtmlRptSheet = dhtmlService.getDHTMLRptSheet(reportPath, rptSetId, rptName);
				jrObjMap = (Hashtable) dhtmlRptSheet.getRstObjMap();
				Enumeration keyIT = jrObjMap.keys();
				Object o;
				buf.append("[");
				while (keyIT.hasMoreElements()) {
					o = keyIT.nextElement();
					// Only new tables, section objects and crosstabs that have a dataset name and
					// available columns add an entry.
					if (!(o instanceof JRVisiableResult) || !(((JRVisiableResult) o).getTemplate() instanceof JetRptObject)) {
						continue;
					} else {
						JetRptObject currentTemp = (JetRptObject) ((JRVisiableResult) o).getTemplate();
						if (currentTemp instanceof JetRptNewTable || currentTemp instanceof JetRptSectionObject || currentTemp instanceof JetRptCrosstab) {
							String compName = (String) jrObjMap.get(o);
							String resultKey = DToolkit.getSubReportKey(dhtmlRptSheet, (JRVisiableResult) o);
							String objectName = currentTemp.getInstName();
							String dataSetCompName = dhtmlService.ds.getDataSetName(rptSetId, rptName, resultKey, objectName);

							String[] accols = null;

							if (dataSetCompName != null) {
								accols = dhtmlService.ds.getAllAvailableBLColNamesForRsd(rptSetId, rptName, resultKey, dataSetCompName);
							}

							if (accols != null) {
								buf.append("[");
								String accol = "";
								// Component "T1" with columns "a" and "b" adds ["T1","a","b"], so
								// the whole value reads [["T1","a","b"],[]];.
								accol += "\"" + compName + "\"";
								for (int j = 0; j < accols.length; j++) {
									accol += ",";
									accol += "\"" + accols[j] + "\"";
								}
								accol += "]";

								buf.append(accol);

								buf.append(",");
							}
						} else {
							continue;
						}
					}
				}

				// closing empty entry, so every entry above can end with a comma
				buf.append("[]];");

				out.println(buf.toString());

			} catch (JRScheduleException e1) {
				if(JDLog.isError(2)) {
					JDLog.error(2, e1);
				}
			}

		} else {
			// Without a dataset the page variable is null rather than an empty array.
			out.println("null;");
		}

		out.println("</script>");
	}

    private Map businessLogicCache = null;
    private Map drillColumnsCache = null;

	public Map getTmplIdMap() {
		return tmplIdMap;
	}

	public void setTmplIdMap(Map tmplIdMap) {
		this.tmplIdMap = tmplIdMap;
	}

	/**
	 * Judge whether the component is based on business logic
	 *
	 * @param engineKeyword
	 * @param objName
	 * @return true if the component is based on business logic
	 */
	private boolean getDataSetName(String engineKeyword, String objName) {
		boolean rtn = false;

		// A null or empty name gives false without asking the service.
		if (objName != null && !objName.equals("")) {
			try {
                // The key is the object name, with "_" and the engine keyword when that is
                // present, e.g. "Tab1_k2".
                String cmsKey = objName;
                if(engineKeyword != null) {
                    cmsKey += "_" + engineKeyword;
                }
                String str = (String) businessLogicCache.get(cmsKey);
                if (str == null) {
                    if (JDLog.isTrace(6)) {
                        JDLog.trace(5, "[DHTML - start ds.isBaseOnBusinessLogic()] " + "RptSetID=" + rptSetId + ",RptName=" + rptName + ",comp=" + objName + ",engineKeyword=" + engineKeyword);
                    }
                    str = String.valueOf(dhtmlService.ds.isBaseOnBusinessLogic(rptSetId, rptName, engineKeyword, objName));
                    // The answer is cached as the string "true" or "false"; a failed lookup is
                    // logged, not cached, and gives false.
                    businessLogicCache.put(cmsKey, str);
                    if (JDLog.isTrace(6)) {
                        JDLog.trace(5, "[DHTML - end ds.isBaseOnBusinessLogic()] " + "RptSetID=" + rptSetId + ",RptName=" + rptName + ",comp=" + objName + ",engineKeyword=" + engineKeyword + ", isBaseOnBusinessLogic=" + str);
                    }
                }
                rtn = Boolean.valueOf(str).booleanValue();

			} catch (JRScheduleException e) {
				if (JDLog.isError(2)) {
					JDLog.error(2, e);
				}
			}
		}

		return rtn;
	}

	public boolean isPortlet() {
		return portlet;
	}

	public void setPortlet(boolean b) {
		portlet = b;
	}

	public String getDynamicImgPath() {
		return this.dynamicImgPath;
	}

	public void setDynamicImgPath(String dynamicImgPath) {
		this.dynamicImgPath = dynamicImgPath;
	}

	private String portletActionPath = null;

	public String getPortLetActionPath() {
		return this.portletActionPath;
	}

	public void setPortLetActionPath(String portletPath) {
		this.portletActionPath = portletPath;
	}
}
