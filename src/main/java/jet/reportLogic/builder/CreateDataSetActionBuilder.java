/*
 * Queues the creation of a dataset of type 0, 1, 3 or 4 from a string array whose meaning depends
 * on the type. The constructor rejects other types, and build() turns the array into the matching
 * DataSetAction call.
 */
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.DataSetAction;

public class CreateDataSetActionBuilder extends CreatingActionBuilder
{
	private int dataSetType;
	private String[] params;
	private String securityName = null;

	public CreateDataSetActionBuilder( final int dataSetType, final String[] params )
	{
		this( dataSetType, params, null );
	}
	public CreateDataSetActionBuilder( final int dataSetType, final String[] params, final String securityName )
	{
		this.dataSetType = dataSetType;
		this.securityName = securityName;
		// Any type other than 0, 1, 3 or 4 throws ActionBuilderException wrapping
		// ClassCastException, so build() always hits a case.
		switch (this.dataSetType)
		{
			case 0:
			case 1:
			case 3:
			case 4:
				this.params = params;
				break;
			default: throw new ActionBuilderException( new ClassCastException() );
		}
	}

	@Override
	public Action build()
	{
		DataSetAction dAction = new DataSetAction();
		// The resource type defaults to 0 and is parsed from the fifth entry only when the array
		// holds more than four. For example, {a,b,c,d,"2"} gives 2. A non-numeric fifth entry
		// makes parseInt throw NumberFormatException.
		int dataResourceType      = 0;
		if (params.length > 4)
			dataResourceType = Integer.parseInt(params[4]);
		switch (dataSetType)
		{
			// Types 0 and 3 read two and three entries; types 1 and 4 read four entries plus the
			// resource type and security name.
			case 0:
				dAction.prepareToCreateModelingDS( params[0], params[1] );
				break;
			case 1:
				dAction.prepareToCreateQueryDS( params[0], params[1], params[2], params[3], dataResourceType, securityName );
				break;
			case 3:
				dAction.prepareToCreateHDSDS( params[0], params[1], params[2] );
				break;
			case 4:
				dAction.prepareToCreateOnDemandDS( params[0], params[1], params[2], params[3], dataResourceType, securityName );
				break;
		}
		getAction().addAtomicAction( dAction );
		return getAction();
	}
}
