/*
 * Appends one step that creates a geometry object from the given description. A null info is
 * passed through unchanged, unlike in the area builder.
 */
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.GeometryObjectAction;
import jet.reportLogic.objectInfo.GeometryObjInfo;

public class CreateGeometryObjActionBuilder extends CreatingActionBuilder
{
	private GeometryObjInfo info;

	public CreateGeometryObjActionBuilder( final GeometryObjInfo info )
	{
		this.info = info;
	}

	@Override
	public Action build()
	{
		GeometryObjectAction sAction = new GeometryObjectAction();
		sAction.prepareToCreate( info );
		getAction().addAtomicAction( sAction );
		return getAction();
	}
}
