/*
 * Base for builders run from the editor: it reports builder type 4 and holds a single Action,
 * created once per builder, which getAction returns on every call.
 */
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;

/** 修改型Action构造器，即在编辑器中执行的Action
 * 
 */
public abstract class EditingActionBuilder extends BuildActionService {	
	private int builderType = 4; // 编辑型构造器类型
	private Action action = new Action();
	
	protected EditingActionBuilder(){		
	}
	
	public int getBuilderType() {		
		return builderType;
	}
	
	public Action getAction() {
		return action;
	}
	
}
