/*
 * Package-private holder for the parameters an interaction involves, plus a flag saying whether
 * they touch a group property.
 */
package jet.rptservice.design;

import java.util.Vector;

class InteractionParameterInfo {
    //参数可能涉及到的参数，其中为InteractionParameter
    Vector paramNames = new Vector();

    //指示该交互是否涉及到的组属性，如果是，则表明当对该组属性生成过滤条
    //件后，该交互对于当前的组无效。
    boolean isGroupParameter = false;

    boolean isGroupParameter() {
        return isGroupParameter;
    }

    void setGroupParameter(boolean isGroupParameter) {
        this.isGroupParameter = isGroupParameter;
    }

    Vector getParamNames() {
        return paramNames;
    }

    /**
     * Replaces the initial empty Vector outright; passing null makes getParamNames return null.
     */
    void setParamNames(Vector paramNames) {
        this.paramNames = paramNames;
    }

}
