/*
 * Builds an editing action that reformats a table and, optionally, its title. build appends a
 * TableAction for the table, then a second one for the object getOriginalObject returns if that
 * differs. Only when the TransferTableInfo marks its title info as updated does it add
 * FieldActions formatting the title. Actions are appended in this order: table, other object,
 * table title, other title.
 */
package jet.reportLogic.builder;

import java.util.Iterator;

import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.FieldAction;
import jet.reportLogic.action.TableAction;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectInfo.TransferTableInfo;

public class FormatTableBuilder extends EditingActionBuilder {
	
	private IReport report;
	private JetRptNewTable table;
	private TransferTableInfo info;

	private boolean increaseVTablePanelVertically = true;	//对于Vettical table panel， 修改高度，是否需要影响Panel在Page中的位置

	
	/**
	 * Delegates with increaseVTablePanelVertically set to true.
	 */
	public FormatTableBuilder(Object report, Object table, TableInfo info) {
		this(report, table, info, true);
	}
	
	/**
	 * Wrapping a plain TableInfo clears the title-updated flag, so a builder made this way never
	 * adds title actions.
	 */
	public FormatTableBuilder(Object report, Object table, TableInfo info, boolean increaseVTablePanelVertically) {
		this.report = report == null ? null : (IReport)report;
		this.table = (JetRptNewTable)table;
		this.info = new TransferTableInfo(info);
		this.info.setTitleObjInfoUpdated(false);
		this.increaseVTablePanelVertically = increaseVTablePanelVertically;
	}
	
	public FormatTableBuilder(Object report, Object table, TransferTableInfo info) {
		this(report, table, info, true);
	}
	
	/**
	 * The caller's TransferTableInfo is kept, so its own title-updated flag decides whether titles
	 * are formatted.
	 */
	public FormatTableBuilder(Object report, Object table, TransferTableInfo info, boolean increaseVTablePanelVertically) {
		this.report = report == null ? null : (IReport)report;
		this.table = (JetRptNewTable)table;
		this.info = info;
		this.increaseVTablePanelVertically = increaseVTablePanelVertically;
	}

	public Action build() {
		TableAction tAction = new TableAction();
		tAction.prepareToFormat(table, info.getTableInfo());
		getAction().addAtomicAction(tAction);
		
		Object realObj = getOriginalObject(report, table);
		if (realObj != table) {
			tAction = new TableAction();
			tAction.prepareToFormat(realObj, info.getTableInfo());
			getAction().addAtomicAction(tAction);
		}
		
		
		if (info.isTitleObjInfoUpdated()) {
			DisplayFieldInfo titleInfo = info.getTitleObjInfo();
			FieldAction action = new FieldAction();
			action.prepareToFormatComponentTitle(table, titleInfo);
			getAction().addAtomicAction(action);
			// realObj from the table step is reused, so the title goes to the same other object
			// that received the table format.
			if (realObj != table) {
				action = new FieldAction();
				action.prepareToFormatComponentTitle((JRObjectTemplate)realObj, titleInfo);
				getAction().addAtomicAction(action);
			}
		}
		
		
		return getAction();
	}
	
	/**
	 * Totals the visible heights of a group's footers, headers and details, recursing into child
	 * groups. A header or footer with height 0 counts as 17*61 = 1037 when visible, while details
	 * get no such substitute. Example: visible headers of 0 and 200 plus a visible detail of 300
	 * give 1037 + 200 + 300 = 1537.
	 */
	private int calcHeight(GroupInfo fi) {
		int ret = 0;
		for (Iterator iterator = fi.getFooterInfos().iterator(); iterator.hasNext();) {
			FooterInfo ffi = (FooterInfo) iterator.next();
			int h = ffi.getHeight();
			if(h==0) h = 17*61;
			if (!ffi.isInvisible())
				ret = ret + h;
		}
		for (Iterator iterator1 = fi.getHeaderInfos().iterator(); iterator1.hasNext();) {
			HeaderInfo ffi = (HeaderInfo) iterator1.next();
			int h = ffi.getHeight();
			if(h==0) h = 17*61;
			if (!ffi.isInvisible())
				ret = ret + h;
		}
		for (Iterator iterator2 = fi.getChildren().iterator(); iterator2.hasNext();) {
			Object o = iterator2.next();
			if (o instanceof DetailInfo) {
				DetailInfo di = (DetailInfo) o;
				if (!di.isInvisible())
					ret = ret + di.getHeight();
			} else if (o instanceof GroupInfo) {
				GroupInfo gif = (GroupInfo) o;
				ret = ret + calcHeight(gif);
			}
		}
		return ret;
	}

}
