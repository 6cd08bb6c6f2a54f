/*
 * Appends a single step that creates a detail panel; it needs no input.
 */
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.DetailPanelAction;

public class CreateDetailPanelActionBuilder extends CreatingActionBuilder
{
	public CreateDetailPanelActionBuilder()
	{
	}

	@Override
	public Action build()
	{
		DetailPanelAction dAction = new DetailPanelAction();
		dAction.prepareToCreate();
		getAction().addAtomicAction( dAction );
		return getAction();
	}
}
