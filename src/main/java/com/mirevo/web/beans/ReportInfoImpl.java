/*
 * Holds the state of one open report as plain fields filled through setters, and writes them out
 * as one JSON object through toJSONObject(boolean). The full form differs from the part form only
 * by the available-resource tree. The no-argument toJSONObject picks between the two forms from
 * the fullInfo flag, while toFullInfoString and toPartInfoString each pick one form regardless of
 * it. Sheets are kept in a map keyed by name that keeps the order they were added, and that order
 * is used by both getAllSheetsName and the "sheets" array. The resource map and the attached
 * objects are transient, so Java serialization drops them, and neither is ever written to JSON.
 * destroy releases the sheets and attachments at the end of the report's life.
 */
package com.mirevo.web.beans;

import com.mirevo.web.UserInfo;
import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The state of an open report, with setters; its sheets by name, the resource definitions of its
 * reports and catalog, the map of its catalog's resources and objects attached by key (kept out
 * of the JSON form).
 */
public class ReportInfoImpl implements ReportInfo {
	private static final long serialVersionUID = 1L;

	/**
	 * Written to JSON as its toString() text under "reportID", and left out entirely while null,
	 * as it is after the no-argument constructor.
	 */
	private ID reportID;
	private int reportType;
	private boolean newReport;
	private boolean dirtyReport;
	private boolean linkedReport;
	private boolean detailReport;
	private String displayName;
	private String description;
	private String reportName;
	private boolean realPathReports;
	private int reportVersion;
	private String catalogName;
	private boolean realPathCatalog;
	private int catalogVersion;
	private String currentSheetName;
	private boolean canUndo;
	private boolean canRedo;
	private boolean canForward;
	private boolean canBckward;
	private boolean canForwardBIn;
	private boolean canBckwardBIn;
	private JNode availableResource;
	private boolean canPrint;
	private String author;
	private String email;
	private String buildinDescription;
	private List<ReportStyle> styles;
	private boolean enableAutoRefresh;
	private int autoRefreshType;
	private long interval;
	private DContainerInfo rptBodyDCInfo;
	private UserInfo owner;
	/**
	 * Read only by the no-argument toJSONObject. It starts false, so until setFullInfo(true) is
	 * called the default form leaves out "availableResource".
	 */
	private boolean fullInfo;
	/**
	 * A LinkedHashMap: re-adding a name replaces the value but keeps the position where the name
	 * was first added, so the order stays that of first insertion.
	 */
	private final Map<String, SheetInfo> sheets = new LinkedHashMap<String, SheetInfo>();
	private ResourceDef reportsResourceDef;
	private ResourceDef catalogResourceDef;
	/**
	 * Transient, so a deserialized instance has null here until setResourceMap is called again; it
	 * is not part of the JSON form.
	 */
	private transient JNodeImpl.ResourceMap resourceMap;
	/**
	 * Created on the first putAttachedObject and null until then, which is why rmvAttachedObject
	 * and destroy both check for null. It is transient and never written to JSON.
	 */
	private transient Map<String, Object> attached;

	public ReportInfoImpl() {
	}

	public ReportInfoImpl(ID reportID) {
		this.reportID = reportID;
	}

	public ID getReportID() {
		return reportID;
	}

	public void setReportID(ID reportID) {
		this.reportID = reportID;
	}

	public int getReportType() {
		return reportType;
	}

	public void setReportType(int reportType) {
		this.reportType = reportType;
	}

	public boolean isNewReport() {
		return newReport;
	}

	public void setNewReport(boolean newReport) {
		this.newReport = newReport;
	}

	public boolean isDirtyReport() {
		return dirtyReport;
	}

	public void setIsDirtyReport(boolean dirtyReport) {
		this.dirtyReport = dirtyReport;
	}

	public boolean isLinkedReport() {
		return linkedReport;
	}

	public void setLinkedReport(boolean linkedReport) {
		this.linkedReport = linkedReport;
	}

	public boolean isDetailReport() {
		return detailReport;
	}

	public void setDetailReport(boolean detailReport) {
		this.detailReport = detailReport;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public boolean isRealPathReports() {
		return realPathReports;
	}

	public void setRealPathReports(boolean realPathReports) {
		this.realPathReports = realPathReports;
	}

	public int getReportVersion() {
		return reportVersion;
	}

	public void setReportVersion(int reportVersion) {
		this.reportVersion = reportVersion;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public boolean isRealPathCatalog() {
		return realPathCatalog;
	}

	public void setRealPathCatalog(boolean realPathCatalog) {
		this.realPathCatalog = realPathCatalog;
	}

	public int getCatalogVersion() {
		return catalogVersion;
	}

	public void setCatalogVersion(int catalogVersion) {
		this.catalogVersion = catalogVersion;
	}

	public String getCurrentSheetName() {
		return currentSheetName;
	}

	public void setCurrentSheetName(String currentSheetName) {
		this.currentSheetName = currentSheetName;
	}

	public boolean canUndo() {
		return canUndo;
	}

	public void setCanUndo(boolean canUndo) {
		this.canUndo = canUndo;
	}

	public boolean canRedo() {
		return canRedo;
	}

	public void setCanRedo(boolean canRedo) {
		this.canRedo = canRedo;
	}

	public boolean canForward() {
		return canForward;
	}

	public void setCanForward(boolean canForward) {
		this.canForward = canForward;
	}

	public boolean canBckward() {
		return canBckward;
	}

	public void setCanBckward(boolean canBckward) {
		this.canBckward = canBckward;
	}

	public boolean canForwardBIn() {
		return canForwardBIn;
	}

	public void setCanForwardBIn(boolean canForwardBIn) {
		this.canForwardBIn = canForwardBIn;
	}

	public boolean canBckwardBIn() {
		return canBckwardBIn;
	}

	public void setCanBackwardBIn(boolean canBckwardBIn) {
		this.canBckwardBIn = canBckwardBIn;
	}

	public JNode getAvailableResource() {
		return availableResource;
	}

	public void setAvailableResource(JNode availableResource) {
		this.availableResource = availableResource;
	}

	public boolean canPrint() {
		return canPrint;
	}

	public void setCanPrint(boolean canPrint) {
		this.canPrint = canPrint;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getBuildinDescription() {
		return buildinDescription;
	}

	public void setBuildinDescription(String buildinDescription) {
		this.buildinDescription = buildinDescription;
	}

	public List<ReportStyle> getStyles() {
		return styles;
	}

	public void setStyles(List<ReportStyle> styles) {
		this.styles = styles;
	}

	public boolean isEnableAutoRefresh() {
		return enableAutoRefresh;
	}

	public void setEnableAutoRefresh(boolean enableAutoRefresh) {
		this.enableAutoRefresh = enableAutoRefresh;
	}

	public int getAutoRefreshType() {
		return autoRefreshType;
	}

	public void setAutoRefreshType(int autoRefreshType) {
		this.autoRefreshType = autoRefreshType;
	}

	public long getInterval() {
		return interval;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public DContainerInfo getRptBodyDCInfo() {
		return rptBodyDCInfo;
	}

	public void setRptBodyDCInfo(DContainerInfo rptBodyDCInfo) {
		this.rptBodyDCInfo = rptBodyDCInfo;
	}

	public UserInfo getOwner() {
		return owner;
	}

	public void setOwner(UserInfo owner) {
		this.owner = owner;
	}

	/**
	 * Returns a new list, so adding to it or removing from it leaves the report's sheets
	 * unchanged, although the SheetInfo objects in it are the ones held here.
	 */
	public Collection<SheetInfo> getSheetInfos() {
		return new ArrayList<SheetInfo>(sheets.values());
	}

	public SheetInfo getSheetInfo(String sheetName) {
		return sheets.get(sheetName);
	}

	/**
	 * Adds a sheet, replacing one of the same name.
	 */
	public void addSheetInfo(SheetInfo sheet) {
		// The key comes from the sheet itself, so a null sheet fails here. Adding sheets "A" and
		// "B" and then a new "A" leaves the order A, B, with the new sheet under "A".
		sheets.put(sheet.getSheetName(), sheet);
	}

	/**
	 * The names of the sheets, in the order they were added.
	 */
	public String[] getAllSheetsName() {
		// Passing an array of the exact size lets toArray fill that array in place. An empty map
		// gives an empty array, not null.
		return sheets.keySet().toArray(new String[sheets.size()]);
	}

	public ResourceDef getReportsResourceDef() {
		return reportsResourceDef;
	}

	public void setReportsResourceDef(ResourceDef def) {
		this.reportsResourceDef = def;
	}

	public ResourceDef getCatalogResourceDef() {
		return catalogResourceDef;
	}

	public void setCatalogResourceDef(ResourceDef def) {
		this.catalogResourceDef = def;
	}

	public JNodeImpl.ResourceMap getResourceMap() {
		return resourceMap;
	}

	public void setResourceMap(JNodeImpl.ResourceMap resourceMap) {
		this.resourceMap = resourceMap;
	}

	/**
	 * Attaches the object under the key.
	 */
	public void putAttachedObject(String key, Object o) {
		// The map is created only when something is first attached. A second put under the same
		// key replaces the first object.
		if (attached == null) {
			attached = new HashMap<String, Object>();
		}
		attached.put(key, o);
	}

	/**
	 * Detaches the object of the key and gives it back, or null.
	 */
	public Object rmvAttachedObject(String key) {
		// Returns null both when nothing was ever attached and when the key is absent.
		return attached != null ? attached.remove(key) : null;
	}

	/**
	 * Forgets the sheets.
	 */
	public void clearSheetInfos() {
		// Unlike destroy, this only drops the sheets from the map: their destroy is not called,
		// and attached objects stay.
		sheets.clear();
	}

	/**
	 * Destroys the sheets that are Discardable and forgets the sheets and attached objects.
	 */
	public void destroy() {
		// The sheets must be destroyed before the map is cleared, since clearing first would leave
		// nothing to loop over; sheets that are not Discardable are only dropped. The resource map
		// and the other fields are kept, so the object can still be read afterwards.
		for (SheetInfo s : sheets.values()) {
			if (s instanceof Discardable) {
				((Discardable) s).destroy();
			}
		}
		// Attached objects are only removed from the map; none of them is destroyed.
		sheets.clear();
		if (attached != null) {
			attached.clear();
		}
	}

	public void setFullInfo(boolean fullInfo) {
		this.fullInfo = fullInfo;
	}

	/**
	 * Both string forms ignore the fullInfo flag. toFullInfoString includes the available
	 * resources whenever they are set, and toPartInfoString never includes them.
	 */
	public String toFullInfoString() {
		return toJSONObject(true).toString();
	}

	public String toPartInfoString() {
		return toJSONObject(false).toString();
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	/**
	 * The JSON form, with the available resources only when setFullInfo(true) was called.
	 */
	public JSONObject toJSONObject() throws JSONException {
		return toJSONObject(fullInfo);
	}

	/**
	 * Writes each listed field under a key of its own name. The two resource definitions, the
	 * resource map, the attached objects and the fullInfo flag itself are not written, so this
	 * form alone cannot rebuild the whole object.
	 */
	private JSONObject toJSONObject(boolean full) throws JSONException {
		JSONObject root = new JSONObject();
		if (reportID != null) {
			root.put("reportID", reportID.toString());
		}
		root.put("reportType", reportType);
		root.put("newReport", newReport);
		root.put("dirtyReport", dirtyReport);
		root.put("linkedReport", linkedReport);
		root.put("detailReport", detailReport);
		root.put("displayName", displayName);
		root.put("description", description);
		root.put("reportName", reportName);
		root.put("realPathReports", realPathReports);
		root.put("reportVersion", reportVersion);
		root.put("catalogName", catalogName);
		root.put("realPathCatalog", realPathCatalog);
		root.put("catalogVersion", catalogVersion);
		root.put("currentSheetName", currentSheetName);
		root.put("canUndo", canUndo);
		root.put("canRedo", canRedo);
		root.put("canForward", canForward);
		root.put("canBckward", canBckward);
		root.put("canForwardBIn", canForwardBIn);
		root.put("canBckwardBIn", canBckwardBIn);
		// When full is false or no resource tree is set, the key is absent rather than empty.
		if (full && availableResource != null) {
			root.put("availableResource", availableResource.toJSONObject());
		}
		root.put("canPrint", canPrint);
		root.put("author", author);
		root.put("email", email);
		root.put("buildinDescription", buildinDescription);
		// The style list is given to the JSON object as the list itself and is not converted
		// element by element here.
		if (styles != null) {
			root.put("styles", styles);
		}
		root.put("enableAutoRefresh", enableAutoRefresh);
		root.put("autoRefreshType", autoRefreshType);
		root.put("interval", interval);
		if (rptBodyDCInfo != null) {
			root.put("rptBodyDCInfo", rptBodyDCInfo.toJSONObject());
		}
		if (owner != null) {
			root.put("owner", owner.toJSONObject());
		}
		// The "sheets" array is always written in the map's insertion order, and it is empty when
		// no sheet is held.
		JSONArray ja = new JSONArray();
		for (SheetInfo s : sheets.values()) {
			ja.put(s.toJSONObject());
		}
		root.put("sheets", ja);
		return root;
	}

	/**
	 * Uses the part form, so toString never carries the available-resource tree, whatever was
	 * passed to setFullInfo.
	 */
	public String toString() {
		return toPartInfoString();
	}
}
