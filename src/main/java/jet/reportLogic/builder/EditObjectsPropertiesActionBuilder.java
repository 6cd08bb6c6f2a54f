/*
 * Turns new property values, grouped per runtime object, into property-edit atomic actions. One
 * constructor takes tables already keyed by object; the others give each object its own shallow
 * clone of one shared property, mark and flag table. build() first applies width and height
 * together through setWidthHeight and removes them from the object's table. It then records a
 * PropertyAction for each remaining name the object knows, unless specailCase takes it.
 */
package jet.reportLogic.builder;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.ireport.IReport;
import jet.naming.PropertyNameConstant;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.PropertyAction;

public class EditObjectsPropertiesActionBuilder extends EditingPropertyActionBuilder
{
	private IReport report;
	private Hashtable properties;
	private Hashtable marks;
	private Hashtable<Object, Hashtable<String, Integer>> changeByFlag;
	
	public EditObjectsPropertiesActionBuilder( Object report, Hashtable runtimeObjects, Hashtable changeByOtherMarks )
	{		
		this.report = (report == null)?null:(IReport)report;
		this.properties = runtimeObjects;		
		this.marks = changeByOtherMarks;		
		// With this constructor the flag table is empty, so every change flag is 0; marks must
		// hold a table for every object in properties.
		changeByFlag = new Hashtable();
	}
	
	public EditObjectsPropertiesActionBuilder( Object report, Vector runtimeObjects, Hashtable properties, Hashtable changeByOtherMarks )
	{
		this(report,runtimeObjects,properties,changeByOtherMarks,new Hashtable());
	}

	public EditObjectsPropertiesActionBuilder(Object report, Vector runtimeObjects, Hashtable properties,
			Hashtable changeByOtherMarks, Hashtable changeByFlags)
	{
		this.report = (report == null) ? null : (IReport) report;
		this.properties = new Hashtable();
		marks = new Hashtable();
		this.changeByFlag = new Hashtable();

		int len = runtimeObjects.size();
		for (int i = 0; i < len; i++)
		{
			// Per-object clones keep the width and height removals in build() from affecting other
			// objects.
			this.properties.put(runtimeObjects.get(i), properties.clone());
			marks.put(runtimeObjects.get(i), changeByOtherMarks.clone());
			changeByFlag.put(runtimeObjects.get(i), (Hashtable) changeByFlags.clone());
		}
	}
	
	public Action build()
	{
		int changeFlag = 0;
		
		Enumeration objs = properties.keys();
		
		while( objs.hasMoreElements( ) )
		{
			JetObject obj = (JetObject) objs.nextElement( );
			
			Hashtable aProps = (Hashtable) properties.get( obj );
			Hashtable aMarks = (Hashtable) marks.get( obj );
			Hashtable<String, Integer> aFlags = changeByFlag.get(obj);

			
			if(aProps == null)
				continue;
			
			
			{
				// width and height not marked as changed by others are
				// applied together through setWidthHeight.
				String width =  PropertyNameConstant.getNameByID( 1823 );
				Object wv = aProps.get( width );
				Boolean wm = (Boolean)aMarks.get( width );
				
				String height = PropertyNameConstant.getNameByID( 912 );
				Object hv = aProps.get( height );
				Boolean hm = (Boolean)aMarks.get( height );
				
				if ( wv != null || hv != null )
				{
					double w = -1, h = -1;
					// A value is taken here only when it is unmarked or marked false; -1 means not
					// supplied, e.g. width "120" with height marked true calls setWidthHeight(120,
					// -1), and height goes through the generic loop.
					if ( wv != null && ( (wm != null && !wm.booleanValue( )) || wm == null ) )
					{
						// A value that is not numeric makes Double.valueOf throw
						// NumberFormatException.
						w = Double.valueOf( wv.toString( ) ).doubleValue( );
						aProps.remove( width );
					}					
					
					if ( hv != null && ( ( hm != null && !hm.booleanValue( ) ) || hm == null ) )
					{
						h = Double.valueOf( hv.toString( ) ).doubleValue( );
						aProps.remove( height );
					}
					
					if ( w >= 0 || h >= 0 )
						setWidthHeight( report, obj, w, h );
				}
			}
			
			Enumeration names = aProps.keys( );		
			while ( names.hasMoreElements( ) )
			{
				String name = (String) ( names.nextElement( ) );
				JetProperty p = obj.nameToProperty( name );
				// Names the object does not recognize are ignored.
				if ( p == null )
					continue;
				
				aMarks = (Hashtable) marks.get( obj );						
				boolean mark;
				if ( aMarks != null && aMarks.get( name ) != null )
					mark = ( (Boolean) ( aMarks.get( name ) ) ).booleanValue( );
				else
				{
					JetProperty property = obj.nameToProperty( name );
					mark = property.isChangeByOther( );
				}
				
				changeFlag = 0;
				if (mark)
				{
					// A change flag is looked up only for marked properties and defaults to 0.
					changeFlag = aFlags == null || aFlags.get(name) == null ? 0 : aFlags.get(name).intValue();
				}	

				// specailCase returns true when it has handled the property itself, so no generic
				// edit is added.
				if ( !specailCase( report, obj, name, aProps.get( name ), mark ) )
				{
					PropertyAction pAction = new PropertyAction( );
					pAction.prepareToEditProperty( getCurrentViewObj( report ),
												   obj,
												   name,
												   aProps.get( name ),
												   mark,
												   changeFlag,
												   p.getEditFlag( ) );
					
					getAction().addAtomicAction( pAction );
				}		
			}
		}
		
		return getAction();
	}	
}
