/*
 * Declares the queries a caller makes against a report: sheet, parameter, style group, language,
 * resource, data source and query listings, plus flags for parameters, page security, DHTML export
 * and portlet use. Many queries come in two forms, one with no arguments and one taking an int
 * version, so a caller either names a version or uses the no-argument form. Parameter lookups
 * driven by another parameter or a value take a live connection name and the current value. Every
 * call may throw RptServerException.
 */
package jet.server.api;

import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jet.server.api.crd.CRDInfoKey;

public interface ReportInfo {
    Vector getReportSheetInfos() throws RptServerException;

    Vector getReportSheetInfos(int version) throws RptServerException;

    Vector getParamInfos() throws RptServerException;

    Vector getParamInfos(int version) throws RptServerException;

    /**
     * Unlike the Vector forms, this takes a chosen list of parameter names plus a Map and returns
     * a typed list of ParamInfo.
     */
    List<ParamInfo> getParamInfos(List<String> paramNames, Map lC) throws RptServerException;

    Vector getParamInfosByParam(String liveConnection, String param, String currentValue) throws RptServerException;

    Vector getParamInfosByParam(String liveConnection, String param, String currentValue,
                                int version) throws RptServerException;

    Vector getParamInfosByValue(String liveConnection, String param, String currentValue) throws RptServerException;

    Vector getParamInfosByValue(String liveConnection, String param, String currentValue,
                                int version) throws RptServerException;

    /**
     * Looks up several parameters at once from an array of names, and exists only in the versioned
     * form.
     */
    Vector getParamInfosByValue(String liveConnection, String[] params, String currentValue,
                                int version) throws RptServerException;

    boolean hasReportParam() throws RptServerException;

    boolean hasReportParam(int version) throws RptServerException;

    /**
     * Only a versioned form exists, and it returns a raw Map rather than a Vector.
     */
    Map getSheetParamNames(int version) throws RptServerException;

    ReportSheetInfo getCurrentReportSheet() throws RptServerException;

    ReportSheetInfo getCurrentReportSheet(int version) throws RptServerException;

    String getParamEngineId() throws RptServerException;

    String getParamEngineId(int version) throws RptServerException;

    void removeParamEngineById(String engineId) throws RptServerException;

    Vector getAvailableGroupFields() throws RptServerException;

    Vector getOrderOfParams() throws RptServerException;

    Vector getOrderOfParams(int version) throws RptServerException;

    Vector getStyleGroupInfos() throws RptServerException;

    Vector getStyleGroupInfos(int version) throws RptServerException;

    Vector getBooleanColumns() throws RptServerException;

    Vector getAvailableLanguages() throws RptServerException;

    Vector getAvailableLanguages(int version) throws RptServerException;

    boolean hasPageSecurity() throws RptServerException;

    boolean hasPageSecurity(int version) throws RptServerException;

    boolean canExportDHTMLResult() throws RptServerException;

    boolean canExportDHTMLResult(int version) throws RptServerException;

    String getDefaultStyleGroupName() throws RptServerException;

    String getDefaultStyleGroupName(int version) throws RptServerException;

    Vector getReportImageFiles() throws RptServerException;

    Vector getReportFontFiles() throws RptServerException;

    Vector getReportSubreports() throws RptServerException;

    String[] getAllDataSource() throws RptServerException;

    String[] getAllDataSource(int version) throws RptServerException;

    boolean isPortletPreferred() throws RptServerException;

    String validateParameter(int version, Properties para)
            throws RptServerException;

    /**
     * Only query here typed by its element, a Vector of CRDInfoKey.
     */
    Vector<CRDInfoKey> getQueryInfos() throws RptServerException;
}
