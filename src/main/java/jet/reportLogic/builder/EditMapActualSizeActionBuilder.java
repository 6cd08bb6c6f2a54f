/*
 * Resizes a map object to a new actual size and scales its contents to match. The constructor
 * turns the requested width and height into x and y ratios against the current actual size.
 * build() turns those ratios into property-edit atomic actions on the action from getAction():
 * first the map's actual width and height, then each child area, field and polyline. Areas get
 * their shape coordinates rewritten. With autoFilling, an area's first area text is moved to the
 * center of its largest shape and its other fields are stacked below it; without it, they are
 * scaled like map fields. The ratios are fixed at construction, so build() reflects the map's size
 * at that time.
 */
package jet.reportLogic.builder;

import java.util.List;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetUnitNumber;
import jet.ireport.IReport;
import jet.report.JetRptArea;
import jet.report.JetRptAreaDBText;
import jet.report.JetRptAreaText;
import jet.report.JetRptField;
import jet.report.JetRptMap;
import jet.report.JetRptMapDBField;
import jet.report.JetRptMapTextField;
import jet.report.JetRptPolyLine;
import jet.report.JetRptView;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.PropertyAction;
import jet.util.MapUtil;

public class EditMapActualSizeActionBuilder extends EditingActionBuilder
{
	
	private IReport report;
	private JetRptMap mapObj;
	
	/**
	 * Ratio of new to old actual size per axis; e.g. an actual width of 400 resized to 600 gives
	 * 1.5.
	 */
	private double xPercentage;
	private double yPercentage;	
	/**
	 * Chooses whether area children are repositioned around the shape center (true) or simply
	 * scaled (false).
	 */
	private boolean autoFilling;
	
	public EditMapActualSizeActionBuilder( Object report,
										   JetRptMap mapObj,
		   								   int nWidth,
		   								   int nHeight )
	{
		// Defaults to repositioning area children rather than scaling them.
		this( report, mapObj, nWidth, nHeight, true );		
	}
	
	public EditMapActualSizeActionBuilder( Object report,
			   							   JetRptMap mapObj,
			   							   int nWidth,
			   							   int nHeight,
			   							   boolean autoFilling )
	{
		// A non-null report must be an IReport or the cast throws ClassCastException.
		this.report = (report == null) ? null : (IReport)report;
		this.mapObj = mapObj;
		
		int oActWidth = mapObj.getActualWidth();
		int oActHeight = mapObj.getActualHeight();
		
		// scale factors from the current actual size to the new size
		xPercentage = (nWidth ) / ( oActWidth * 1.0 );
		yPercentage = (nHeight) / ( oActHeight * 1.0 );	
		
		this.autoFilling = autoFilling;
	}		
	
	public Action build()
	{
		// When both ratios are exactly 1 no edits are recorded, but the shared action is still
		// returned.
		if ( xPercentage != 1 || yPercentage != 1 )
		{
			JetRptView view = null;
			
			// With no report the view passed to every edit stays null.
			if ( report != null )
				view = (JetRptView)getCurrentViewObj( report );

			zoomJetUnitProperty( mapObj, view, mapObj.actWidth, xPercentage );
			zoomJetUnitProperty( mapObj, view, mapObj.actHeight, yPercentage );
			
			List children = mapObj.getChildren();
			int sz = children.size();
			for ( int i = 0; i < sz; i++ )
			{
				JetObject obj = (JetObject)children.get( i );
				// Children of any other type are left unchanged.
				if ( obj instanceof JetRptArea )
					zoomAreaObjectActionBuilder( (JetRptArea)obj, view );
				else if ( obj instanceof JetRptField )
					zoomFieldObjectActionBuilder( (JetRptField)obj, view );
				else if ( obj instanceof JetRptPolyLine )
					zoomPolyLineActionBuilder( (JetRptPolyLine)obj, view );
			}
		}
		
		return getAction( );
	}

	private void zoomAreaObjectActionBuilder( JetRptArea area, JetRptView view )
	{
		// Default-type areas get no coordinate edit and their children are not touched.
		if ( area.isDefaultTypeArea( ) )
		{
			return;
		}
		int[][] points = area.parseShapeInUnit( ); 
		StringBuffer coords = new StringBuffer( );
		// Type 1 holds four values alternating x and y; type 2 holds an x, a y and a third value
		// scaled by the smaller ratio, e.g. ratios 2 and 0.5 multiply it by 0.5; types 3 and 4
		// hold x,y pairs for every part, all flattened into one list.
		switch ( area.type.intValue( ) )
		{
			case 1 :
				// The int cast truncates, e.g. 15 * 1.5 = 22.5 is stored as 22.
				coords.append( (int) ( points[0][0] * xPercentage ) ).append( ","); //$NON-NLS-1$
				coords.append( (int) ( points[0][1] * yPercentage ) ).append( ","); //$NON-NLS-1$
				coords.append( (int) ( points[0][2] * xPercentage ) ).append( ","); //$NON-NLS-1$
				coords.append( (int) ( points[0][3] * yPercentage ) ).append( ","); //$NON-NLS-1$
				break;
			case 2 :
				coords.append( (int) ( points[0][0] * xPercentage ) ).append( ","); //$NON-NLS-1$
				coords.append( (int) ( points[0][1] * yPercentage ) ).append( ","); //$NON-NLS-1$
				coords.append( (int) ( points[0][2] * Math.min( xPercentage, yPercentage ) ) ).append( ","); //$NON-NLS-1$
				break;
			case 3 :
			case 4 :
				for ( int p = 0; p < points.length; p++ )
					for ( int i = 0; i < points[p].length; i += 2 )
					{
						coords.append( (int) ( points[p][i] * xPercentage ) ).append( ","); //$NON-NLS-1$
						coords.append( (int) ( points[p][i + 1] * yPercentage ) ).append( ","); //$NON-NLS-1$
					}
				break;
		}
		PropertyAction atomic = new PropertyAction( );
		// The substring drops the trailing comma left by the last appended value.
		atomic.prepareToEditProperty( view, area, area.coords.getName( ),
				coords.substring( 0, coords.length( ) - 1 ), false, 0 );
		this.getAction( ).addAtomicAction( atomic );
		
		List children = area.getChildren( );
		int sz = children.size();

		if (autoFilling)
		{
			// place the first area text at the geometry center of the largest shape
			JetRptAreaText text = null;
				for (int i = 0; i < sz ; i ++)
			{
					JetObject obj = (JetObject) children.get(i);
					if (obj instanceof JetRptAreaText)
					{
						text = (JetRptAreaText) obj;
						break;
					}
				}
			if (text != null)
			{
				// result[0][0] is later scaled by both ratios, so it is treated as an area, while
				// result[1] feeds the center lookup.
				double[][] result = MapUtil.getLargestShapeResult(area.type.intValue(), area.coords.get(),
						area.coordParts.get());
				double[] gCenterRst = MapUtil.getGeomertyCenterWithoutEmpty(area.type.intValue(), result[0][0], result[1]);
				// When the third element of the center result is zero, the nearest point from
				// getNearestPointToGCenter is used instead.
				if (gCenterRst[2] == 0)
				{
					gCenterRst = MapUtil.getNearestPointToGCenter(result[1], gCenterRst);
				}
				gCenterRst[0] = gCenterRst[0] * xPercentage;
				gCenterRst[1] = gCenterRst[1] * yPercentage;
				result[0][0] = result[0][0] * xPercentage * yPercentage;

				int w = text.width.getUnit();
				int h = text.height.getUnit();

				// Centers the text box on the scaled point with integer half-width, e.g. center
				// 100 and width 41 give x = 80; negative positions are clamped to 0.
				int x = (int) (gCenterRst[0] - w / 2);
				if (x < 0)
				{
					x = 0;
				}

				int y = (int) (gCenterRst[1] - h / 2);
				if (y < 0)
				{
					y = 0;
				}
				
				// Hides the moved fields when the text box is larger than the scaled shape area,
				// e.g. 40 x 20 = 800 against 600.
				boolean invisible = (w * h) > result[0][0];
				
				// The polyline's start and end are both set to the center point.
				moveAreaTextObjectActionBuilder(text, view, invisible, x, y, (int) gCenterRst[0], (int) gCenterRst[1],
						(int) gCenterRst[0], (int) gCenterRst[1]);

				// the first one has moved, so the other fields are stacked below it row by row
				y += text.height.getUnit();
				// Each later field is placed one first-text height lower, in child order, e.g. y
				// 50 and height 20 give 70, then 90.
				for (int i = 0; i < sz; i++)
				{
					JetObject obj = (JetObject) children.get(i);
					if (obj instanceof JetRptField && obj != text)
					{
						moveAreaTextObjectActionBuilder((JetRptField) obj, view, invisible, x, y, (int) gCenterRst[0], (int) gCenterRst[1],
								(int) gCenterRst[0], (int) gCenterRst[1]);
						y += text.height.getUnit();
					}
				}
			}
		}
		else
		{
			// Without autoFilling, the area's fields are scaled in place like map fields.
			for ( int i = 0; i < sz; i++ )
			{
				JetObject obj = (JetObject)children.get( i );
				if ( obj instanceof JetRptField )
					zoomFieldObjectActionBuilder( (JetRptField)obj, view );
			}
		}
	}
	
	/**
	 * move the AreaFieldObject tool via GeomertyCenter or NearestPointToGCenter,
	 * 			of filling way
	 * 
	 * @param field		the field to move
	 * @param view		current view
	 * @param invisible whether the field is invisible
	 * @param x			for left-upper
	 * @param y			for left-upper
	 * @param slnX		for polyline
	 * @param slnY		for polyline
	 * @param elnX		for polyline
	 * @param elnY		for polyline
	 */
	private void moveAreaTextObjectActionBuilder( JetRptField field,
												  JetRptView view,
												  boolean invisible,
												  int x,
												  int y,
												  int slnX,
												  int slnY,
												  int elnX,
												  int elnY )
	{
		// Position and visibility are recorded as separate atomic edits, each carrying the
		// property's own edit flag.
		PropertyAction atomic = new PropertyAction();
		atomic.prepareToEditProperty(view, field, field.x.getName(), String
				.valueOf(x), false, field.x.getEditFlag());
		this.getAction().addAtomicAction(atomic);
		atomic = new PropertyAction();
		atomic.prepareToEditProperty(view, field, field.y.getName(), String
				.valueOf(y), false, field.y.getEditFlag());
		this.getAction().addAtomicAction(atomic);
		atomic = new PropertyAction();
		atomic.prepareToEditProperty(view, field, field.invisible.getName(), 
				String.valueOf(invisible), false, field.invisible.getEditFlag());
		this.getAction().addAtomicAction(atomic);
		// Every polyline child is reset to the given start and end points and forced visible.
		List children = ((JetContainable) field).getChildren();
		int sz = children.size();
		for (int i = 0; i < sz; i++)
		{
			JetObject jetObj = (JetObject) children.get(i);
			if (jetObj instanceof JetRptPolyLine)
			{
				StringBuffer coords = new StringBuffer();
				coords.append(slnX).append(","); //$NON-NLS-1$
				coords.append(slnY).append(","); //$NON-NLS-1$
				coords.append(elnX).append(","); //$NON-NLS-1$
				coords.append(elnY);
				atomic = new PropertyAction();
				atomic.prepareToEditProperty(view, jetObj, "Coordinates", //$NON-NLS-1$
						coords.toString(), false, 0);
				this.getAction().addAtomicAction(atomic);
				atomic = new PropertyAction();
				atomic.prepareToEditProperty(view, jetObj,
						((JetRptPolyLine) jetObj).invisible.getName(), String
								.valueOf(false), false,
						((JetRptPolyLine) jetObj).invisible.getEditFlag());
				this.getAction().addAtomicAction(atomic);
			}
		}
	}
	
	private void zoomFieldObjectActionBuilder( JetRptField field, JetRptView view )
	{
		// Map text and map DB fields are left unchanged.
		if ( field instanceof JetRptMapTextField || field instanceof JetRptMapDBField )
			return;
		
		zoomJetUnitProperty( field, view, field.x, xPercentage );
		zoomJetUnitProperty( field, view, field.y, yPercentage );

		// Area text fields keep their width and height; only their polyline children are rescaled.
		if ( field instanceof JetRptAreaText || field instanceof JetRptAreaDBText )
		{
			// get Children polyLine in AreaText .
			List children = ( (JetContainable) field ).getChildren( );
			int sz = children.size( );
			for ( int i = 0; i < sz; i++ )
			{
				JetObject jetObj = (JetObject) children.get( i );
				if ( jetObj instanceof JetRptPolyLine )
					zoomPolyLineActionBuilder( (JetRptPolyLine) jetObj, view );
			}
		}
		else
		{
			zoomJetUnitProperty( field, view, field.width, xPercentage );
			zoomJetUnitProperty( field, view, field.height, yPercentage );
		}
	}
	
	private void zoomPolyLineActionBuilder( JetRptPolyLine line, JetRptView view )
	{
		// The points come back as a flat x,y sequence, so even indexes are scaled by x and odd
		// ones by y.
		int[] points = line.parsePointsInUnit( );
		StringBuffer coords = new StringBuffer( );
		for ( int j = 0; j < points.length; j += 2 )
		{
			coords.append( (int) ( points[j] * xPercentage ) ).append( ","); //$NON-NLS-1$
			coords.append( (int) ( points[j + 1] * yPercentage ) ).append( ","); //$NON-NLS-1$
		}
		PropertyAction atomic = new PropertyAction( );
		atomic.prepareToEditProperty( view, line, "Coordinates", //$NON-NLS-1$
				coords.substring( 0, coords.length( ) - 1 ), false, 0 );
		this.getAction( ).addAtomicAction( atomic );
	}
	
	private void zoomJetUnitProperty( JetObject obj,
									  JetRptView view, 
									  JetUnitNumber unitProp, 
									  double percent )
	{
		// A property carrying any of the three change markers is left as is.
		if ( unitProp.isChangeByOther( ) || unitProp.isChangeByBL( ) || unitProp.isChagneByFmtt( ) )
			return;
		
		int oldUnit = unitProp.getUnit( );
		// Negating a negative ratio keeps the sign of the old value, e.g. 200 with ratio 1.25
		// gives 250.
		int newUnit = (int) ( oldUnit * percent * ( percent < 0 ? -1 : 1 ) );
		
		// No edit is recorded when truncation leaves the value unchanged, e.g. 3 * 1.2 = 3.6 gives
		// 3.
		if ( oldUnit != newUnit )
		{
			PropertyAction atomic = new PropertyAction( );
			atomic.prepareToEditProperty( view,
												  obj,
												  unitProp.getName( ),
												  String.valueOf( newUnit ),
												  false,
												  unitProp.getEditFlag( ) );		
			this.getAction( ).addAtomicAction( atomic );
		}		
	}
}
