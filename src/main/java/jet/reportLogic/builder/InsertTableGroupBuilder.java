/*
 * Builds the action that inserts a group into a table. The argument constructors fill a
 * TableGroupParamsInfo with createGC false, and setParametes copies it and resolves the original
 * table and reference group through getOriginalObject. build queues an insert on the given table.
 * When the original table is a different object, it also queues a second insert on the original
 * with a copied parameter set that points at the original group, so both tables change in step.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableGroup;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;
import jet.reportLogic.objectInfo.TableGroupParamsInfo;

public class InsertTableGroupBuilder extends EditingActionBuilder {
	
	private IReport report;
	private JetRptNewTable table;
	private JetRptNewTable originalTable;
	private JetRptTableGroup group;
	private JetRptTableGroup originalGrp;
	private String blName;
	private String grpName;
	private int direction;
	private boolean verticalToDetail = false;
	/**
	 * -1 is what the shorter constructors pass when no indent is given.
	 */
	private int indentSize = -1;
	
	private TableGroupParamsInfo params;

	/**
	 * 添加一般表组
	 * @param report
	 * @param table
	 * @param grp
	 * @param grpName
	 * @param direction
	 */
	public InsertTableGroupBuilder(Object report, Object table, 
				Object grp, String blName, String grpName, int direction){
		this(report, table, grp, blName, grpName, direction, false);
	}
	
	/**
	 * 添加一般表组或者交叉表组(交叉表组verticalToDetail为true)
	 * @param report
	 * @param table
	 * @param grp
	 * @param grpName
	 * @param direction
	 * @param verticalToDetail
	 */
	public InsertTableGroupBuilder(Object report, Object table, 
			Object grp, String blName, String grpName, int direction, boolean verticalToDetail){
		this(report,table,grp,blName,grpName,direction,verticalToDetail,-1);
	}
	
	/**
	 * 支持缩进
	 * @param report
	 * @param table
	 * @param grp
	 * @param grpName
	 * @param direction
	 * @param verticalToDetail
	 * @param indentSize 缩进的长度
	 */
	public InsertTableGroupBuilder(Object report, Object table, 
			Object grp, String blName, String grpName, int direction, boolean verticalToDetail,int indentSize){
		// These constructors always set createGC false; the params-info constructor keeps whatever
		// the info already holds.
		TableGroupParamsInfo info = new TableGroupParamsInfo((IReport)report,(JetRptNewTable) table);
		info.setBlName(blName);
		info.setByName(grpName);
		info.setDirection(direction);
		info.setIndentSize(indentSize);
		info.setCreateGC(false);
		info.setRefGroup((JetRptTableGroup)grp);
		
		this.setParametes(info);
		
		// Set after setParametes, which does not touch it, so the params-info constructor leaves
		// it false.
		this.verticalToDetail = verticalToDetail;
	}
	
	private void setParametes(TableGroupParamsInfo paramsInfo) {
		this.report = paramsInfo.getReport();
		this.table = paramsInfo.getTable();
		// The originals are resolved once, at construction; build compares the table by identity.
		this.originalTable = (JetRptNewTable) this.getOriginalObject(report, table);
		this.group = paramsInfo.getRefGroup();
		this.originalGrp = (JetRptTableGroup) this.getOriginalObject(report, group);
		this.grpName = paramsInfo.getByName();
		this.blName = paramsInfo.getBlName();
		this.direction = paramsInfo.getDirection();
		this.indentSize = paramsInfo.getIndentSize();
		
		this.params = paramsInfo;
	}

	public InsertTableGroupBuilder(TableGroupParamsInfo paramsInfo) {
		this.setParametes(paramsInfo);
	}
	
	public Action build(){
		TableAction tAction = new TableAction();
		tAction.prepareToInsertGroup(this.table,this.params);
		this.getAction().addAtomicAction(tAction);	
		
		// Reference identity: when the given table is the original itself, only one insert is
		// queued.
		if(this.originalTable != this.table){
			tAction = new TableAction();
			// The original's params carry the same settings, with the original reference group.
			TableGroupParamsInfo oParams = new TableGroupParamsInfo(report,originalTable);
			oParams.setRefGroup(originalGrp);
			oParams.setBlName(blName);
			oParams.setByName(grpName);
			oParams.setDirection(direction);
			// The group-column settings come from params, so a caller's createGC choice reaches
			// the original too.
			oParams.setCreateGC(params.isCreateGC());
			oParams.setGcRefLocation(params.getGcRefLocation());
			oParams.setGcRefLocDirection(params.getGcRefLocDirection());
			oParams.setGcTitleName(params.getGcTitleName());
			oParams.setGpNameLocation(params.getGpNameLocation());
			oParams.setIndentSize(indentSize);
			oParams.setStudioEnv(params.isStudioEnv());
			tAction.prepareToInsertGroup(this.originalTable,oParams);
			this.getAction().addAtomicAction(tAction);
		}
		return this.getAction();
	}
}
