/*
 * Queues the creation of a filter control bound to a catalog, data source, query and column,
 * optionally limited to named instances. Three constructors build a FilterControlInfo, the fourth
 * accepts one as given, and build() appends one ControlObjAction of kind 2.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.report.JetRptFilterControl;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ControlObjAction;
import jet.reportLogic.objectInfo.FilterControlInfo;

public class CreateFilterControlActionBuilder extends CreatingActionBuilder
{
	private FilterControlInfo fcInfo;

	public CreateFilterControlActionBuilder(String catName, String dsName, String queryName, String columnName, boolean isApplyToAll, Vector<String> applyToInst)
	{
		// Passes a null blName and blColumnName and resource type 0, so only the plain column name
		// is set.
		this(catName, dsName, queryName, null, columnName, null, 0, isApplyToAll, applyToInst);
	}

	public CreateFilterControlActionBuilder(String catName, String dsName, String queryName, String blName, String blColumnName, int resourceType, boolean isApplyToAll, Vector<String> applyToInst)
	{
		// Passes a null plain column name, so only the blName column name is set.
		this(catName, dsName, queryName, blName, null, blColumnName, resourceType, isApplyToAll, applyToInst);
	}

	public CreateFilterControlActionBuilder(String catName, String dsName, String queryName, String blName, String columnName, String blColumnName, int resourceType, boolean isApplyToAll, Vector<String> applyToInst)
	{
		fcInfo = new FilterControlInfo(new JetRptFilterControl.OSFEntryInfo(resourceType, catName, dsName, queryName, blName, columnName, blColumnName));
		// When isApplyToAll is false, the given instance names are recorded under the fixed key
		// passed as the first argument. When it is true, no names are recorded.
		fcInfo.setApplyToAll(isApplyToAll);
		if (!isApplyToAll)
			fcInfo.appendApplyTo("~@IDCURRENT@~", applyToInst);
	}

	public CreateFilterControlActionBuilder(FilterControlInfo createInfo)
	{
		fcInfo = createInfo;
	}

	@Override
	public Action build()
	{
		ControlObjAction atomic = new ControlObjAction();
		atomic.prepareToCreate( 2, fcInfo );
		getAction().addAtomicAction(atomic);
		return getAction();
	}
}
