/*
 * Appends one step that creates a group panel for the given grouped field under the given blName;
 * both values are passed unchanged.
 */
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.GroupPanelAction;

public class CreateGroupPanelActionBuilder extends CreatingActionBuilder
{
	private String groupedField = null;
	private String blName = null;

	public CreateGroupPanelActionBuilder( String blName, String groupedField )
	{
		this.blName = blName;
		this.groupedField = groupedField;
	}

	@Override
	public Action build()
	{
		GroupPanelAction gAction = new GroupPanelAction();
		gAction.prepareToCreate( this.blName, this.groupedField );
		getAction().addAtomicAction( gAction );
		return getAction();
	}
}
