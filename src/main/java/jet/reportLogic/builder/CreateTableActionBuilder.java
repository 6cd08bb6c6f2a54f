/*
 * Builds a creation action for a table, either from column count, size and orientation or from a
 * TableInfo wrapped in a TransferTableInfo. Constructors given table info first adjust its group
 * infos when the table has no detail fields. build uses the transfer info when it is set and the
 * plain values otherwise, then appends one TableAction to the inherited Action.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectInfo.TransferTableInfo;

public class CreateTableActionBuilder extends CreatingActionBuilder {
    
    private int columnNum;
    private int width;
    private int height;
    private boolean isHorizontal;
    
    private TransferTableInfo info;
    private DisplayFieldInfo compTitle;
    
    /**
     * A title whose field type is not 343 is rejected with an ActionBuilderException wrapping a
     * ClassCastException; a null title is allowed.
     */
    public CreateTableActionBuilder(int columnNum, int width, int height, boolean isHorizontal, DisplayFieldInfo compTitle){
        this.columnNum = columnNum;
        this.width = width;
        this.height = height;
        this.isHorizontal = isHorizontal;
        this.compTitle = compTitle;
        // 343: table title field type
        if (compTitle != null && compTitle.getFieldType() != 343) {
            ActionBuilderException e = new ActionBuilderException( new ClassCastException());
            throw e;
        }
    }
    
    /**
     * Delegates to the TransferTableInfo constructor, so no title is set here.
     */
    public CreateTableActionBuilder(TableInfo info){
    	this(new TransferTableInfo(info));
    }

    /**
     * Adjusts the caller's TableInfo directly, then sets the title on the wrapper.
     */
    public CreateTableActionBuilder(TableInfo info, DisplayFieldInfo compTitle){
        this.info = new TransferTableInfo(info);
        prePrepareTableInfo(info);
        this.info.setTitleObjInfo(compTitle);
    }
    
    public CreateTableActionBuilder(TransferTableInfo info){
        this.info = info;
        prePrepareTableInfo(info.getTableInfo());
    }
    
    /**
     * Changes the group infos in place, so the caller's TableInfo is modified; with one or more
     * detail fields nothing changes.
     */
    private void prePrepareTableInfo(TableInfo info) {
        // No detail fields: indent every group name with an indent size of 0.
        if (info.getTableDetailFlds().size() == 0) {
            Vector gpInfos = info.getGroupInfos();
            for (int i = 0; i < gpInfos.size(); i++) {
                GroupInfo gpInfo = (GroupInfo)gpInfos.get(i);
                gpInfo.setIndentGroupName(true);
                gpInfo.setIndentSize(0);
            }
        }
    }
    
    public Action build() {
        TableAction tAction = new TableAction();
        if (info != null) {
        	tAction.prepareToCreate(info.getTableInfo(), info.getTitleObjInfo());
        } else {
        	tAction.prepareToCreate(columnNum, width, height, isHorizontal, compTitle);
        }
        
        getAction().addAtomicAction(tAction);
        return this.getAction();
    }

}
