/*
 * Records one effect of an action: the component operated on, an operation code, an action-type
 * code and the component's parent. Action builds these after each atomic step and merges them into
 * its result list, and toString renders one as a single readable line.
 */
package jet.reportLogic.action;

import jet.controls.JetObject;
import jet.reportLogic.service.ServiceFactory;
import jet.reportset.DataSet;

/**
 * <p>Title: ActionResultInfo</p>
 *
 * <p>Description: 操作信息数据类</p>
 *
 */
public class ActionResultInfo {
    //操作对象
    private JetObject operatingComponent = null;
    //对该对象进行的操作类型
    private int operation = 3;
    //该操作对应的行为类型
    private int actionType = 31;
    //该对象的父对象
    private JetObject parentComponent = null;

    /**
     * Only the component is set here; the operation defaults to 3 (MODIFY in getOpName), the
     * action type to 31 and the parent to null.
     */
    public ActionResultInfo(JetObject component) {
        operatingComponent = component;
    }

    /**
     * 获取该操作的操作行为类型
     * @return int
     */
    public int getActionType() {
        return actionType;
    }

    /**
     * 设置该操作的操作行为类型
     * @param actionType int
     */
    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public JetObject getOperatingComponent() {
        return operatingComponent;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public JetObject getParentComponent() {
        return parentComponent;
    }

    public void setParentcomponent(JetObject parent) {
        parentComponent = parent;
    }

    private String getOpName(int op) {
        // Codes 1 to 4 map to ADD, DELETE, MODIFY and KEEP; any other code keeps the initial
        // string.
        String name = "Valid Operation";
        switch (op) {
            case 1:
                name = "ADD";
                break;
            case 2:
                name = "DELETE";
                break;
            case 3:
                name = "MODIFY";
                break;
            case 4:
                name = "KEEP";
                break;
        }
        return name;
    }

    public String toString() {
        String name1 = operatingComponent == null ? "null" :
                       operatingComponent.getInstName();
        String name2 = parentComponent == null ? "null" :
                       parentComponent.getInstName();
        String actiontypename = "";
        // Type names come from a separate table when the operated object is a DataSet; a null
        // component is not a DataSet, so it uses the general table.
        if(!(operatingComponent instanceof DataSet)){
            actiontypename = ServiceFactory.getActionType().getActionTypeName(actionType);
        }else{
            actiontypename = ServiceFactory.getActionType().getDataSetActionName(actionType);
        }
        return "ActionResultInfo..........   OperatingComponent: " + name1 +
                "; Operation: " + getOpName(operation) +
                "; ActionLevel " + actiontypename +
                "; parentComponent " + name2 + "\n";
    }
}
