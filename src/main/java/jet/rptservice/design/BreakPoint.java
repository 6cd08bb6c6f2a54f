/*
 * Holds a snapshot of report-set browsing state: the dataset names with an index into them, the
 * report and view name lists, and the current report and view. It can also carry action results, a
 * parameter table, an op code, link data and an earlier RptSetStatus. Values come from one of
 * three constructors plus a few setters, and every getter hands back the stored reference
 * unchanged. free() drops the link data so the object no longer refers to it.
 */
package jet.rptservice.design;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import jet.rptservice.api.design.ActionWithValueInfo;
import jet.rptservice.api.design.LinkRecordInfo;
import jet.rptservice.pub.LinkInfo;

public class BreakPoint {
        /**
         * No constructor sets this, so it stays null until setRptSetId is called.
         */
        private String rptSetId;

        //数据集名称和对应的报表名称和视图名称
        private int currentDataSetNameIndx;

        private String[] dataSetNames;

        private String rptName;

        private String viewName;

        private String[] rptNames;

        private Vector[] vViewNames;

        /**
         * Filled only by the second constructor; the other two leave it null.
         */
        private Map mActionRst = null;

        /**
         * isDoAction, htParams and opCode are set only by the third constructor; the other two
         * leave them false, null and 0.
         */
        private boolean isDoAction = false;

        private Hashtable htParams = null;

        private int opCode;
        
        private LinkRecordInfo linkRecordInfo;
        
        /**
         * Wraps a LinkInfo and its ActionWithValueInfo so both are always replaced together; null
         * until setLinkReportInfo is called, and again after free().
         */
        private LinkReportInfo linkReportInfo;
        
        /**
         * Only stored and read back through getOriRptSetStatus; nothing else in this class uses
         * it.
         */
        private RptSetStatus oriRptStatus;

        public BreakPoint(String[] dataSetNames,
                          int currentDataSetNameIndx,
                          String[] rptNames,
                          Vector[] vViewNames,
                          String rptName,
                          String viewName) {
                this.dataSetNames = dataSetNames;
                this.currentDataSetNameIndx = currentDataSetNameIndx;
                this.rptNames = rptNames;
                this.vViewNames = vViewNames;
                this.rptName = rptName;
                this.viewName = viewName;
        }

        public BreakPoint(String[] dataSetNames,
                          int currentDataSetNameIndx,
                          String[] rptNames,
                          Vector[] vViewNames,
                          String rptName,
                          String viewName,
                          Map mActionRst) {
                // Reuses the six-argument constructor for the shared fields, then adds the action
                // result map.
                this(dataSetNames,
                     currentDataSetNameIndx,
                     rptNames,
                     vViewNames,
                     rptName,
                     viewName);
                this.mActionRst = mActionRst;
        }

        public BreakPoint(String[] dataSetNames, int currentDataSetNameIndx, 
        		                  String[] rptNames,
        				Vector[] vViewNames, String rptName, String viewName, boolean isDoAction,
        		                Hashtable params,
        		                int opCode){
        	// Assigns the shared fields directly instead of chaining, so mActionRst stays null for
        	// breakpoints built this way.
        	this.dataSetNames = dataSetNames;
        	this.currentDataSetNameIndx = currentDataSetNameIndx;
        	this.rptNames = rptNames;
        	this.vViewNames = vViewNames;
        	this.rptName = rptName;
        	this.viewName = viewName;
        	this.isDoAction = isDoAction;
        	this.htParams = params;
        	this.opCode = opCode;
        }
        
        /**
         * @return Returns the rptSetId.
         */
        public String getRptSetId() {
                return rptSetId;
        }

        /**
         * @param rptSetId The rptSetId to set.
         */
        public void setRptSetId(String rptSetId) {
                this.rptSetId = rptSetId;
        }

        /**
         * @return Returns the currentDataSetNameIndx.
         */
        public int getCurrentDataSetNameIndx() {
                return currentDataSetNameIndx;
        }

        /**
         * @return Returns the dataSetNames.
         */
        public String[] getDataSetNames() {
                // Returns the same array the constructor received, so changes made to it are also
                // seen through this object.
                return dataSetNames;
        }

        /**
         * @return Returns the rptName.
         */
        public String getReportName() {
                return rptName;
        }

        /**
         * @return Returns the viewName.
         */
        public String getViewName() {
                return viewName;
        }

        /**
         * @return Returns the rptNames.
         */
        public String[] getRptNames() {
                return rptNames;
        }

        /**
         * @return Returns the vViewNames.
         */
        public Vector[] getViewNames() {
                return vViewNames;
        }

        /**
         * @return Returns the mActionRst.
         */
        public Map getActionRst() {
                return mActionRst;
        }

        public void setLinkRecordInfo(LinkRecordInfo linkRecordInfo) {
        	this.linkRecordInfo = linkRecordInfo;
        }
        
        public LinkRecordInfo getLinkRecordInfo () {
        	return linkRecordInfo;
        }

        public ActionWithValueInfo getLinkValueInfo() {
        	// Null when setLinkReportInfo has not been called or free() has already run.
        	return linkReportInfo == null ? null : linkReportInfo.linkValueInfo;
        }

        public LinkInfo getLinkInfo() {
        	return linkReportInfo == null ? null : linkReportInfo.linkInfo;
        }

        public void setLinkReportInfo(LinkInfo linkInfo, ActionWithValueInfo linkValueInfo) {
        	// Each call discards the earlier pair; nulls are accepted, and then both link getters
        	// return null.
        	linkReportInfo = new LinkReportInfo(linkInfo, linkValueInfo);
        }
        
        public boolean isDoAction() {
                return isDoAction;
        }

        public Hashtable getHtParams(){
                return htParams;
        }
		
	    public int getOpCode() {
	    	return opCode;
	    }
        
		public void setOriRptSetStatus(RptSetStatus status) {
			this.oriRptStatus = status;
		}
		
		public RptSetStatus getOriRptSetStatus() {
			return oriRptStatus;
		}
		
		/**
		 * Clears the link record and the link pair, nulling the holder's fields before dropping
		 * it. Afterwards getLinkRecordInfo, getLinkInfo and getLinkValueInfo all return null.
		 * Names, parameters, action results and the saved status are left as they are.
		 */
		public void free() {
		    linkRecordInfo = null;
		    if (linkReportInfo != null) {
		        linkReportInfo.linkInfo = null;
		        linkReportInfo.linkValueInfo = null;
		        linkReportInfo = null;
		    }
		}
		
		/**
		 * Private holder, so the two link values can only be set as a pair, through
		 * setLinkReportInfo.
		 */
		private class LinkReportInfo {
			private LinkInfo linkInfo;
			private ActionWithValueInfo linkValueInfo;
			
			private LinkReportInfo(LinkInfo linkInfo, ActionWithValueInfo linkValueInfo) {
				this.linkInfo = linkInfo;
				this.linkValueInfo = linkValueInfo;
			}
		}
}
