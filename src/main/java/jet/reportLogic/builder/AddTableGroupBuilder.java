/*
 * Builds an edit action that inserts a new group into a table, keyed by a group-by name and a
 * business-view name. The constructor resolves the table's original counterpart through
 * getOriginalObject and fills a TableGroupParamsInfo up front. build then queues one TableAction
 * insert on the given table. When the original is a different object, it queues a second insert on
 * that original, and both steps go into the one Action returned by getAction.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.JetRptObject;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableGroup;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;
import jet.reportLogic.objectInfo.TableGroupParamsInfo;

public class AddTableGroupBuilder extends EditingActionBuilder
{
    private IReport    report;
    private JetRptNewTable table;
    /**
     * Result of getOriginalObject for table. build compares it with table by identity to decide
     * whether a mirrored insert is needed.
     */
    private JetRptNewTable originalTable;
    /**
     * Either the table itself, which means no reference group, or an existing JetRptTableGroup
     * that is used as the reference group.
     */
    private JetRptObject parent;
    private String groupBy;
    private String blName;
    
    private boolean ghVerticalToDetail = false;
    /**
     * Stays -1 unless the seven-argument constructor supplies a value, and is passed unchanged as
     * the indent size.
     */
    private int indentSize = -1;
    
    private TableGroupParamsInfo params;

    /**
     * Same as the full constructor with ghVerticalToDetail false and indentSize -1.
     */
    public AddTableGroupBuilder(Object report, Object table, Object parent, String blName, String groupBy)
    {
    	this(report, table, parent, blName, groupBy, false);
    }

    /**
     * Same as the full constructor with indentSize -1.
     */
    public AddTableGroupBuilder(Object report, Object table, Object parent, String blName, String groupBy, boolean ghVerticalToDetail)
    {
    	this(report, table, parent, blName, groupBy, ghVerticalToDetail, -1);
    }

    public AddTableGroupBuilder(Object report, Object table, Object parent, String blName, String groupBy, boolean ghVerticalToDetail, int indentSize)
    {
        this.report = (report == null) ? null : (IReport) report;
        this.table = (JetRptNewTable) table;
        this.originalTable = (JetRptNewTable ) getOriginalObject(this.report, this.table);
        this.parent = (JetRptObject) parent;
        this.blName = blName;
        this.groupBy = groupBy;
        this.ghVerticalToDetail = ghVerticalToDetail;
        this.indentSize = indentSize;
        
        // The params are prepared once here, and build reuses this object for the insert on the
        // table itself.
        TableGroupParamsInfo info = new TableGroupParamsInfo(this.report, (JetRptNewTable)table);
		info.setBlName(blName);
		info.setByName(groupBy);
		info.setDirection(98);
		info.setIndentSize(indentSize);
		info.setCreateGC(false);
		
		JetRptTableGroup grp;
		
		// A parent identical to the table yields a null reference group. Any other parent must be
		// a JetRptTableGroup, or the cast throws ClassCastException.
		if(parent == table)
		{
			grp = null;
		}
		else
		{
			grp = (JetRptTableGroup) parent;
		}
		
		info.setRefGroup(grp);
		// The group-by name also serves as the group column title.
		info.setGcTitleName(groupBy);

		params = info;
    }

    public Action build()
    {
        TableAction tAction = new TableAction();
        // The insert on the table passed to the constructor is always queued first, before any
        // mirrored insert.
        tAction.prepareToInsertGroup(table,params);
        this.getAction().addAtomicAction(tAction);

        // The mirrored insert uses fresh params built against originalTable with the same settings
        // and the parent mapped to its original counterpart.
        if (originalTable != table)
        {
        	TableGroupParamsInfo oParams = new TableGroupParamsInfo(report,originalTable);
      	    // Follows the same rule as the constructor, so the table itself as parent still maps
      	    // to no reference group.
      	    JetRptTableGroup originalParent = (parent == table) ? null : (JetRptTableGroup) getOriginalObject(report,parent);
            oParams.setRefGroup(originalParent);
        	oParams.setBlName(blName);
        	oParams.setByName(groupBy);
        	// Direction is copied from the primary params so both inserts use the same value.
        	oParams.setDirection(params.getDirection());
        	oParams.setIndentSize(indentSize);
        	oParams.setGcTitleName(groupBy);
            tAction = new TableAction();
            tAction.prepareToInsertGroup(originalTable,oParams);
            this.getAction().addAtomicAction(tAction);
        }
        return getAction();
    }

}
