/*
 * For each name in the supplied property table, this looks up the OLE object's extra parameter
 * through the OLE object logic and appends an OLEObjectAction that sets it to the new value. Names
 * with no matching extra parameter are skipped.
 */
package jet.reportLogic.builder;

import java.util.Enumeration;
import java.util.Hashtable;

import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.ireport.IReport;
import jet.report.ole.JetRptOLEObject;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.OLEObjectAction;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class EditOLEExtraPropertyActionBuilder extends EditingPropertyActionBuilder
{
	
	private IReport report;
	private JetRptOLEObject oleObj;
	private Hashtable properties;
	private Hashtable marks;

	public EditOLEExtraPropertyActionBuilder( Object report, Object oleObject, Hashtable properties, Hashtable changeByOtherMarks )
	{		
		this.report = (report == null) ? null : (IReport)report;
		this.oleObj = (JetRptOLEObject)oleObject;		
		this.properties = properties;		
		this.marks = changeByOtherMarks;
	}
	
	public Action build()
	{
		Enumeration e = properties.keys( );
		
		while ( e.hasMoreElements( ) )
		{
			String name = (String) e.nextElement( );
			// Any non-null extra parameter must be a JetString or the cast throws
			// ClassCastException.
			JetProperty jp = (JetProperty) ( (JetString) ObjectLogicFactory.getOleObjectLogic( )
					.getOLEObjectExtraParams( oleObj ).get( name ) );
			
			if ( jp == null )
				continue;
			
			// An explicit Boolean in the marks table overrides the parameter's own
			// changed-by-other flag; the marks table itself must not be null.
			boolean mark = marks.get( name ) == null ? jp.isChangeByOther( ) : ( (Boolean) marks.get( name ) )
					.booleanValue( );
			
			OLEObjectAction oleAction = new OLEObjectAction();
			oleAction.prepareToEditExtraProperty(report, oleObj, name, properties.get( name ), mark);
			
			this.getAction().addAtomicAction(oleAction);
		}
		
		return getAction();
	}
}
