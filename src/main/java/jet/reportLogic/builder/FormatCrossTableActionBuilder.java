/*
 * Builds an editing action that reformats a crosstab from crosstab info and, optionally, its
 * title. build always appends a CrosstableAction. Title FieldActions are appended only when the
 * TransferCTInfo reports its title info as updated: first for the crosstab itself, then for the
 * object getOriginalObject returns if that differs. Only the title step is repeated on that other
 * object; the crosstab format itself is applied once.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTCrossTab;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.CrosstableAction;
import jet.reportLogic.action.FieldAction;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.TransferCTInfo;

public class FormatCrossTableActionBuilder extends EditingActionBuilder { 
	
	private IReport report;
	private JetRptCTCrossTab crossTable;
	private TransferCTInfo ctInfo;
	/**
	 * Wrapping a plain CrosstableInfo clears the title-updated flag, so a builder made through
	 * this constructor never adds title actions.
	 */
	public FormatCrossTableActionBuilder(Object report, Object crossTable, CrosstableInfo ctInfo) {
		this.report = report == null ? null : (IReport)report;
		this.crossTable = (JetRptCTCrossTab)crossTable;
		this.ctInfo = new TransferCTInfo(ctInfo);
		this.ctInfo.setTitleObjInfoUpdated(false);
		this.ctInfo.setTitleObjInfoUpdated(false);
	}
	
	/**
	 * The caller's TransferCTInfo is kept as it is, so its own title-updated flag decides whether
	 * build formats the title.
	 */
	public FormatCrossTableActionBuilder(Object report, Object crossTable, TransferCTInfo ctInfo) {
		this.report = report == null ? null : (IReport)report;
		this.crossTable = (JetRptCTCrossTab)crossTable;
		this.ctInfo = ctInfo;
	}

	public Action build() {
		CrosstableAction ctAction = new CrosstableAction();
		ctAction.prepareToFormat(crossTable, ctInfo.getCrosstableInfo());
		getAction().addAtomicAction(ctAction);
		
		if (ctInfo.isTitleObjInfoUpdated()) {
			DisplayFieldInfo titleInfo = ctInfo.getTitleObjInfo();
			FieldAction action = new FieldAction();
			action.prepareToFormatComponentTitle(crossTable, titleInfo);
			getAction().addAtomicAction(action);
			
			Object realObj = getOriginalObject(report, crossTable);
			if (realObj != crossTable) {
				action = new FieldAction();
				action.prepareToFormatComponentTitle((JRObjectTemplate)realObj, titleInfo);
				getAction().addAtomicAction(action);
			}
		}
		
		return getAction();
	}

}
