/*
 * Base for drill builders: stores the subclass's drill type, fixes the builder type at 6, and
 * creates one empty Action that subclasses fill with atomic actions through getAction().
 */
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;

/**
 * 行为创建者超级类，简单的创建者
 * 
 * 基类中创建空的行为，子类再增加原子行为
 */
public abstract class DrillingActionBuilder extends BuilderService implements ActionBuilder {

	private int builderType = 6;
	private int drillType;
	private Action action;
	
	/**
	 * Each builder owns a single Action, so calling build() again adds the same atomic actions to
	 * it once more.
	 */
	protected DrillingActionBuilder(int drillType){
		this.drillType = drillType;
		action = new jet.reportLogic.action.Action();
	}
	
	@Override
	public int getBuilderType() {
		return builderType;
	}

	public int getDrillType() {
		return drillType;
	}

	@Override
	public Action getAction() {
		return action;
	}

}
