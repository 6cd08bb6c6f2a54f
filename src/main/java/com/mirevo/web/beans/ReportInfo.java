package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.UserInfo;
import com.mirevo.web.util.ID;

import java.util.Collection;
import java.util.List;

/**
 * Read-only view of an open report's state, handed back as a ResultObject.
 */
public interface ReportInfo extends ResultObject {

    /**
     * Used to identify the report.
     *
     * @return the report ID
     */
    public ID getReportID();

    public int getReportType();

    /**
     * Returns true if the report has not yet been saved.
     */
    public boolean isNewReport();

    /**
     * Returns true if the report has unsaved changes.
     */
    public boolean isDirtyReport();

    /**
     * Returns true if the report is using link-based reporting.
     */
    public boolean isLinkedReport();

    /**
     * Returns true if the report is using Detail Report feature.
     */
    public boolean isDetailReport();

    /**
     * Works like a report label for the user to remember the report.
     */
    public String getDisplayName();

    /**
     * Returns report description.
     */
    public String getDescription();

    /**
     * Returns the report's file name.
     */
    public String getReportName();

    /**
     * Returns whether the report is addressed by a real path on the server's
     * local drive.
     */
    public boolean isRealPathReports();

    /**
     * Returns the current version of the report.
     */
    public int getReportVersion();

    /**
     * Returns name of catalog, where the report is.
     */
    public String getCatalogName();

    /**
     * Returns whether the catalog is addressed by a real path on the server's
     * local drive.
     */
    public boolean isRealPathCatalog();

    /**
     * Returns the current version of the catalog.
     */
    public int getCatalogVersion();

    /**
     * Returns collection of SheetInfo.
     */
    public Collection<SheetInfo> getSheetInfos();

    /**
     * Returns SheetInfo which the sheetName indicated.
     *
     * @param sheetName the name of the sheet
     */
    public SheetInfo getSheetInfo(String sheetName);

    /**
     * Returns name of the current active sheet (the sheet that can be seen on
     * the screen).
     */
    public String getCurrentSheetName();


    /**
     * Undo and redo availability for edits made to this report.
     */
    public boolean canUndo();

    public boolean canRedo();

    // Browsing back or forward information.
    public boolean canForward();

    /**
     * Backward counterpart of canForward.
     */
    public boolean canBckward();

    public boolean canForwardBIn();

    /**
     * Backward counterpart of canForwardBIn.
     */
    public boolean canBckwardBIn();

    public JNode getAvailableResource();

    public UserInfo getOwner();


    /**
     * Selects how much detail this object carries; toFullInfoString and toPartInfoString give the
     * two levels explicitly.
     */
    public void setFullInfo(boolean fullInfo);

    /**
     * Returns report meta info and full drill down data (detailed info)
     */
    public String toFullInfoString();

    /**
     * Returns report meta info, no drill down data
     */
    public String toPartInfoString();

    public boolean canPrint();

    public String getAuthor();

    public String getEmail();

    public String getBuildinDescription();

    public List<ReportStyle> getStyles();

    /**
     * Auto-refresh settings; getAutoRefreshType and getInterval go with this flag.
     */
    public boolean isEnableAutoRefresh();

    public int getAutoRefreshType();

    public long getInterval();

    public DContainerInfo getRptBodyDCInfo();

}
