/*
 * Adds one step that creates an area object, substituting a default description when none is
 * given.
 */
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.AreaObjectAction;
import jet.reportLogic.objectInfo.AreaInfo;

public class CreateAreaObjActionBuilder extends CreatingActionBuilder
{
	private AreaInfo info;

	public CreateAreaObjActionBuilder( final AreaInfo info )
	{
		this.info = info;
	}

	@Override
	public Action build()
	{
		AreaObjectAction sAction = new AreaObjectAction();
		// A null info does not fail: it is replaced by a default-type AreaInfo whose second
		// argument is null.
		if (info != null)
			sAction.prepareToCreate( info );
		else
			sAction.prepareToCreate( new AreaInfo(AreaInfo.AREATYPE_DEFAULT,null) );
		getAction().addAtomicAction( sAction );
		return getAction();
	}
}
