package jet.export.html;

import com.mirevo.util.JRLog;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.bean.HtmlParameter;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSTable;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.AbstractExporter;
import jet.export.relayout.table.RectCell;
import jet.export.util.CCUtil;
import jet.export.util.DSShapeRegion;
import jet.export.util.ExpLineStyle;
import jet.export.util.ExpRect;
import jet.ie.io.PJFDataOutput;
import jet.rptengine.JCommunicator;
import jet.util.RAFile;

public class HtmlExporter extends AbstractExporter {
    int I = HtmlConstant.NavigatorBarHeight;
    protected List _rstFileList = new ArrayList();

    protected Map _idToStyleTable = new HashMap();

    protected Map _styleTable = new HashMap();

    protected HtmlParameter _params;
    
	protected int _resolution = -1;
	
	private int C = 0;

	HtmlDrillPageExporter Z = null;
	
	File B;
	
	private long abs = 2147483648L;
    
    private RAFile add;
    
    private File addAll;
    
    private PJFDataOutput addSectionAnchor;
    
    private Hashtable arraycopy = new Hashtable();
    private Hashtable background = new Hashtable();
    private Hashtable bgRect = new Hashtable();
    private static final int booleanValue = 131873;
    private long checkFilePathExist = 0;
    
    private Communicator[] convertUnitToPixel = new JCommunicator[3];

    private int createMapLink  = 0;
    
    Map drawNavigationHrefTag = new HashMap();

    private boolean drawNavigatorButton = false;

    private ArrayList exportElement = new ArrayList();
    
    
	public Rectangle getPagePrintArea(DSPage page) {
		int pageX = 0, pageY = 0, width = 0, height = 0;
		if (_params.isNoMargin()) {
			pageX = (int) page.getPageArea().getX();
			pageY = (int) page.getPageArea().getY();
			width = (int) page.getPageArea().getWidth();
			height = (int) page.getPageArea().getHeight();
		}
		else {
			pageX = (int) page.getPrintableArea().getX();
			pageY = (int) page.getPrintableArea().getY();
			width = (int) page.getPrintableArea().getWidth();
			height = (int) page.getPrintableArea().getHeight();
		}
		// With no margin the whole page area is used, otherwise only the printable area; both are
		// converted from report units to pixels.
		return new Rectangle(convertUnitToPixel(pageX),
				convertUnitToPixel(pageY),
				convertUnitToPixel(width), convertUnitToPixel(height));
	}

	String deIndent = "c";

	/**
	 * A non-empty external CSS class always wins and is returned as is. Otherwise ids are cached
	 * per template, so all results of one template share a class: the first template seen gets
	 * "c0", the next "c1", and so on.
	 */
	protected String getStyleID(Object element) {
		String id = null;
		if (element instanceof DSPage) {
			// page style id
			id = "page"
					+ convertUnitToPixel((int) ((DSPage) element).getPageArea()
							.getHeight())
					+ "x"
					+ convertUnitToPixel((int) ((DSPage) element).getPageArea()
							.getWidth());
		} else if (element instanceof JRObjectResult) {
			// element's style id
			String result = getStringPropertyByName(
					((JRObjectResult) element), "ExternalCSSClassValue");
			if (result != null && !result.equals(""))
				return result;

			DSTemplatible template = ((JRObjectResult) element).getTemplate();
			id = (String) delete.get(template);
			if (id == null) {
				id = deIndent + idIndex++;
				delete.put(template, id);
			}
		} else if (element instanceof RectCell) {
			JRObjectResult cell = ((RectCell) element).getDSTableCell();

			String result = getStringPropertyByName(
					cell, "ExternalCSSClassValue");
			if (result != null && !result.equals(""))
				return result;
			
			DSTemplatible template = cell.getTemplate();
			id = (String) delete.get(template);
			if (id == null){
				id = deIndent + idIndex++;
				delete.put(template, id);
			}

		} else {
			id = "DefaultStyleID";
			if (JRLog.isTrace( 2 ))
				JRLog.error( 2, 2400102, element);
		}
		return id;
	}
    // make unique id at run time
    protected int idIndex = 0 ;
    
    HashMap delete = new HashMap();
    
	void _params(String id, ExpRect rect, String extCSS, String style,
			String addition) throws IOException {
		_resolution( id, rect, extCSS, style, addition, false );
	}

    /**
     *  Writes the opening tag of an absolutely positioned div for the given rect.
     */
    void _resolution(String id, ExpRect rect , String extCSS, String style,
			String addition, boolean fixwid) throws IOException {
    	
    	String cssString = "";
    	
		C("<div ");
		
		if (id != null) {
			cssString = writeRectCSS( id, rect, extCSS );

			C(" class=\"" + id + "\"");
		}
		if (addition != null)
			C(addition);

			C(" style=\"position:absolute;");

			// A div without an id has no class CSS to size it, so its content is never clipped.
			if (fixwid || id == null) {
			C(" overflow:visible;");
		} else {
			C(" overflow:hidden;");
		}
		
		// Borders whose style is not borderStyle[0] are drawn outside the CSS width, so their
		// widths are taken off. A 100px rect with 2px left and right borders gets width:96px.
		int width = rect.getWidth();
		int lineWidth = rect.getLeftBorder().getLineWidth();
		if( rect.getLeftBorder().getLineStyle().equals( ExpLineStyle.borderStyle[0] ) == false )
			width -= lineWidth;
		lineWidth = rect.getRightBorder().getLineWidth();
		if( rect.getRightBorder().getLineStyle().equals( ExpLineStyle.borderStyle[0] ) == false )
			width -= lineWidth;
		int height = rect.getHeight();
		lineWidth = rect.getTopBorder().getLineWidth();
		if( rect.getTopBorder().getLineStyle().equals( ExpLineStyle.borderStyle[0] ) == false )
			height -= lineWidth;
		lineWidth = rect.getBottomBorder().getLineWidth();
		if( rect.getBottomBorder().getLineStyle().equals( ExpLineStyle.borderStyle[0] ) == false )
			height -= lineWidth;
		
		createMapLink( rect );
		// borders wider than the rect must not give a negative size
		width = width > 0 ? width : 0;
		height = height > 0 ? height : 0;
		C( "width:" + width + "px;height:" + height + "px;" );
		
		// Inline mode repeats the class CSS inside the style attribute; otherwise only the given
		// style string is written.
		if( _params.isWriteCSSInline() )
			C(cssString);
		else if( style != null )
			C( style );
		
		C("\" >");
	}

    @SuppressWarnings("unused")
	private String _rstFileList( int left, int top,
            int width, int height, String imgSrc,
            String href, String attr, String id ) {
    	return null;
    }

    private String _styleTable() {
        return "</div>";
    }

	/**
	 * Only the first call for an id builds and emits the class rule; later calls return the cached
	 * CSS even if rect or extCSSString differ. An empty result is cached too but no rule is
	 * written for it.
	 */
	protected String writeRectCSS(String id, ExpRect rect,
			String extCSSString) {
		String str = null;
		if (_idToStyleTable.containsKey(id) == false) {
			StringBuffer sb = new StringBuffer();

			if (extCSSString != null) {
				sb.append(extCSSString);
			}
			if (rect != null) {
				sb.append(HtmlUtil.getHtmlBgColorTags(rect.getBgColor()));
				sb.append(getBorderStyle(rect));
			}
			if (sb.length() > 0) {
				Z("\t." + id + "{" + sb.toString() + "}\n");
			}
			str = sb.toString();
			_idToStyleTable.put(id, str);
		} else
			str = (String) _idToStyleTable.get(id);
		return str;
	}

	StringBuffer I( String side, ExpLineStyle border ){
		StringBuffer sb = new StringBuffer();
		// A side is written only when it has a width, a colour and a style other than
		// borderStyle[0].
		if (border != null && border.getLineWidth() > 0 && border.getColor() != null
				&& !border.getLineStyle().equals(
						ExpLineStyle.borderStyle[0]))
			{
			sb.append(side).append(":");
			sb.append(getBgColor(border));
		}
		return sb;
	}
	protected StringBuffer getBorderStyle(ExpRect rect) {
	        	
		StringBuffer sb = new StringBuffer();
		// If one of the change flags tested here is set, no border CSS goes into the shared class.
		if( rect.isChangeby_rightBorder() || rect.isChangeby_bottomBorder() || 
			rect.isChangeby_leftBorder() || rect.isChangeby_rightBorder() )
			return sb;
		sb.append( I( "border-top", rect.getTopBorder() ) )
    		.append( I( "border-bottom", rect.getBottomBorder() ) )
    		.append( I( "border-left", rect.getLeftBorder() ) )
    		.append( I( "border-right", rect.getRightBorder() ) );
    	
		
		return sb;
	}

	/**
     *  Orders elements: background shapes, other shapes, the remaining elements
     *  in reverse order, then tables.
     */
	protected List sortElements(Vector input) {
		List backGshapes = new ArrayList();
		List shapes = new ArrayList();
		List elements = new ArrayList();
		List tables = new ArrayList();

		int size = input.size();
		for (int i = 0; i < size; i++) {
			Object element = input.get(i);
			if (element instanceof DSShape) {
				if (((JRObjectResult) element).getObjectType() == 22) {
					backGshapes.add(element);
				} else {
					shapes.add(element);
				}
			} else if (element instanceof DSTable) {
				tables.add(element);
			} else {
				elements.add(element);
			}
		}
		List returnElement = new ArrayList();

		returnElement.addAll(backGshapes);
		returnElement.addAll(shapes);
		for (int i = elements.size() - 1; i >= 0; i--) {
			returnElement.add(elements.get(i));
		}
		returnElement.addAll(tables);
		return returnElement;
	}


    boolean M = false; 
	/**
	 * Chooses the external-CSS layout path or the full one; both remove shapes from the given
	 * list.
	 */
	void I(List list) throws IOException, JRStopEngineException {
		if( _params.isUseExtenalCSSValue() ){
			add( list );
		}
		else{
			addAll( list );
		}
	}
	boolean dispose = false;
	private int drawBorder = 0;
	protected void writeDebugInfo( JRObjectResult result ) throws IOException {
		abs( result, "" );
	}
	private void abs( JRObjectResult result, String comment ) throws IOException {
		// Debug comments are written only while dispose is set; a non-empty label is followed by
		// "==".
		if( dispose ){
			if( comment != null && !comment.equals( "" ) )
				comment += "==";
			try {
				C( "<!--" + comment + result.getClass() + " templ name:" + result.getTemplate().getInstName() + "  template id:" +   result.getTemplateIndex() + "-->");
			} catch (IOException e) {
				JRLog.error( 2, e );
			}
			B();
		}
	}

	private void add(List list) throws IOException,
			JRStopEngineException {

		List sectionList = new ArrayList();
		List shapeList = new ArrayList();

		DSTable table = null;
		// Walking backwards lets list.remove(i) run without shifting entries still to be visited;
		// sectionList therefore ends up in reverse order.
		for (int i = list.size(); --i >= 0;) {

			Object o = list.get(i);
			if (o instanceof DSSection) {
				sectionList.add(o);
			} else if (o instanceof DSShape) {
				shapeList.add(o);
				// Shapes are removed so the content loop below does not export them again. Tables
				// stay in the list on this path.
				list.remove(i);
			} else if (o instanceof DSTable)
				table = (DSTable) o;
		}
		// M is true only while sections are being handled.
		M = true;
		for (int i = 0, size = sectionList.size(); i < size; i++) {
			if (!Z((DSSection) sectionList.get(i))) {
				writeDebugInfo((DSSection) sectionList.get(i));
				drawNavigationHrefTag((DSSection) sectionList.get(i));
			}
		}
		M = false;
		for (int i = 0, size = shapeList.size(); i < size; i++) {
			if (!Z((DSShape) shapeList.get(i))) {
				writeDebugInfo((DSShape) shapeList.get(i));
				drawNavigatorButton((DSShape) shapeList.get(i));
			}
		}

		for (int i = list.size(); --i >= 0;) {
			exportElement( checkFilePathExist( (JRObjectResult) list.get(i) ) );
		}
		
		// On this path, section border divs are written only when the page holds a table.
		if ( table != null) {
			M = true;

			int len = sectionList.size();
			for (int i = 0; i < len; i++) {

				if( Z(((JRObjectResult) sectionList.get(i)) ) )
					continue;
				
					background( checkFilePathExist( (JRObjectResult) sectionList
							.get(i) ) );
			}
			M = false;
		}

	}
    boolean Z( JRObjectResult result ){ 
    	return Z( result, "Invisible" );
    }

	private void addAll(List list) throws IOException,
			JRStopEngineException {
		List sectionList = new ArrayList();
		List shapeList = new ArrayList();

		DSTable table = null;

		// Shapes and the table are taken out of the caller's list; only sections and other
		// contents remain for the content loop.
		for (int i = list.size(); --i >= 0;) {

			Object o = list.get(i);
			if (o instanceof DSSection) {
				sectionList.add(o);
			} else if (o instanceof DSShape) {
				shapeList.add(o);
				list.remove(i);
			} else if (o instanceof DSTable) {
				table = (DSTable) o;
				list.remove(i);
			}
		}

		// background of the table
		if (table != null) {
			indent();
			JRObjectResult element = checkFilePathExist( table );
			I( element );
			Z();
		}
		M = true;

		int len = sectionList.size();
		for (int i = 0; i < len; i++) {
			JRObjectResult element = checkFilePathExist( (JRObjectResult) sectionList
					.get(i) );
			I( element );

		}
		if (table != null) {
			arraycopy( table );
		}

		len = shapeList.size();
		for (int i = 0; i < len; i++) {

			DSShape shape = ((DSShape) shapeList.get(i));
			// Only type-23 shapes that are not invisible get a background div here.
			if (shape.getObjectType() != 23
					|| (Z( shape ))) {
				continue;
			}
			append( (DSShape) checkFilePathExist((JRObjectResult) shapeList.get(i)) );

		}
		M = false;

		// draw contents
		for (int i = list.size(); --i >= 0;) {
			exportElement( checkFilePathExist( (JRObjectResult) list.get(i) ) );
		}

		// borders of sections
		for (int i = 0, size = sectionList.size(); i < size; i++) {
			background( checkFilePathExist( (JRObjectResult) sectionList.get(i) ) );
		}

		if (table != null) {
			background( checkFilePathExist( table ) );
		}

		for (int i = 0, size = shapeList.size(); i < size; i++) {

			DSShape shape = ((DSShape) shapeList.get(i));
			if (shape.getObjectType() != 23
					|| (Z( shape ))) {
				continue;
			}

			addSectionAnchor( (DSShape) checkFilePathExist((JRObjectResult) shapeList.get(i)) );
		}

		// Type-22 shapes are exported last so they lie above everything else.
		for (int i = 0, size = shapeList.size(); i < size; i++) {
			if (((DSShape) shapeList.get(i)).getObjectType() == 22) {
				exportElement( checkFilePathExist( (JRObjectResult) shapeList.get(i) ) );
			}
		}
	}


    /**
     * Writes the border div of a type-23 shape with the class id plus "sbd"; other types write
     * nothing.
     */
    private void addSectionAnchor(DSShape shape) throws IOException {

    	int objectType = shape.getObjectType();
    	
    	if (objectType != 22 && objectType != 23)
			return;
    	
		String externalCSSString = "";
		
		DSShapeRegion region = new DSShapeRegion(shape, DSShapeRegion.RelativePosition);
		
		Rectangle rectReg = region.getShapeRegion();
		if( rectReg == null)
			return;
		
		String id = getStyleID( shape );
		int left = 0;
		int top = 0;
		int width = 0;
		int height = 0;
		
		left = convertUnitToPixel( (int) rectReg.getX() );
		top = convertUnitToPixel( (int) rectReg.getY() );
		width = convertUnitToPixel( (int) rectReg.getWidth() );
		height = convertUnitToPixel( (int) rectReg.getHeight() );
		// normalize negative sizes
		if( width < 0 ){
			left += width;
			width = Math.abs( width );
		}
		if( height < 0 ){
			top += height;
			height = Math.abs( height );
		}
		ExpRect rect = new ExpRect( left, top, width, height );
		
		boolean notRegistered = ! _idToStyleTable.containsKey( id );
		
			if( objectType == 23){
				if( isInvisibleRectSize(  rect) ) 
					return;
				// A new class takes the border from the shape's properties. An existing class
				// keeps its first CSS, so only formula-driven properties are written as extra CSS.
				if( notRegistered ){
					Color color = C( shape, "BorderColor" );
					int style = B( shape, "BorderStyle");
					rect.setBorderStyle( convertUnitToPixel( B( shape, "BorderWidth")), color, style );
				} else{
					if( CCUtil.isChangeByFormularProperty( shape, "BorderWidth" )  )
						externalCSSString = "border-width:" + convertUnitToPixel( B( shape, "BorderWidth" ) ) + "px;";
					if( CCUtil.isChangeByFormularProperty( shape, "BorderColor" ) )
						externalCSSString = "border-color:#" + C( shape, "BorderColor" ) + ";";
					if( CCUtil.isChangeByFormularProperty( shape, "BorderStyle" ) )
						externalCSSString = "border-style:" + ExpLineStyle.borderStyle[ B( shape, "BorderStyle" ) ] + ";" ;
				}
				indent();
				writeDebugInfo( shape );
				// for section, Always add id
					_resolution(id + "sbd", rect, externalCSSString, null, null, false );

				getAlt();
				Z();
			}

		
	}


	/**
	 * Writes the background div of a type-23 shape with the class id plus "bg"; the class gets the
	 * background colour only the first time.
	 */
	private void append(DSShape shape) throws IOException {

    	int objectType = shape.getObjectType();
    	
    	if (objectType != 22 && objectType != 23)
			return;
    	
		String externalCSSString = "";
		
		DSShapeRegion region = new DSShapeRegion(shape, DSShapeRegion.RelativePosition);
		
		Rectangle rectReg = region.getShapeRegion();
		if( rectReg == null)
			return;
		
		String id = getStyleID( shape );
		int left = 0;
		int top = 0;
		int width = 0;
		int height = 0;
		
		left = convertUnitToPixel( (int) rectReg.getX() );
		top = convertUnitToPixel( (int) rectReg.getY() );
		width = convertUnitToPixel( (int) rectReg.getWidth() );
		height = convertUnitToPixel( (int) rectReg.getHeight() );
		// normalize negative sizes
		if( width < 0 ){
			left += width;
			width = Math.abs( width );
		}
		if( height < 0 ){
			top += height;
			height = Math.abs( height );
		}
		ExpRect rect = new ExpRect( left, top, width, height );
		
		boolean notRegistered = ! _idToStyleTable.containsKey( id );
		
			if( objectType == 23 ){
				if( isInvisibleRectSize(  rect) ) 
					return;
				if( notRegistered ){
					rect.setBgColor( C( shape, "Background" ) );
				} else{
					if( CCUtil.isChangeByFormularProperty( shape, "Background" )  )
						externalCSSString = HtmlUtil.getHtmlBgColorTags( C( shape, "Background" )) ;
				}
				indent();
				abs( shape, "bd" );
				// for section, Always add id
					_resolution(id  + "bg", rect, externalCSSString, null, null, false );
	
				getAlt();
				Z();
			}				 
	
	}




    /**
     * Writes a "table" div, its children through the same layout path, and then closes the div.
     */
    private void arraycopy(DSTable table) throws IOException, JRStopEngineException {
        ExpRect rect = new ExpRect();
        
 		_resolution( "table", rect, setRect( table, rect, false, false ), null, null, false );

        I(table.getChildren());
        
		I();// end for table start element
		
    }


	/**
	 * Writes the border div of a section or table with the class id plus "bd". It is skipped when
	 * the element is invisible, has no size, or has no visible border and no extra CSS.
	 */
	private void background(JRObjectResult element) throws IOException {
		if( Z( element ))
			return;
		
		
		ExpRect rect = new ExpRect();
		String extCSS = setRect( (JRVisiableResult) element , rect, false, true );
		if( isInvisibleRectSize( rect ) )
			return;
        if( bgRect( rect ) && (extCSS == null || extCSS.equals( "" ))  )
			return;
		
		indent();
		abs( element, "bd" );
		_resolution( getStyleID( element ) + "bd", rect, extCSS, null, null, false );
		
		I();
		
		Z();
	}

	/**
	 * Writes the background div of the element.
	 */
	void I( JRObjectResult element ) throws IOException{
		
		if( Z( element ))
			return;
		
		ExpRect rect = new ExpRect();
        String extCSS = setRect( (JRVisiableResult) element, rect, true, false );
        if( isInvisibleRectSize( rect ) )
			return;
       
		// Nothing is written when there is neither a background colour nor extra CSS.
		if( rect.getBgColor() == null && (extCSS == null || extCSS.equals( "" ))  )
			return;

		indent();
		abs( element, "bg" );

		_resolution( getStyleID( element ) + "bg", rect, extCSS, null, null, false );
		
		I();

    	Z();
	}

	/**
	 * Returns true if no border of the rect is visible.
	 */
	private boolean bgRect( ExpRect rect ){
		// if all border info are none or blank.
		if( booleanValue( rect.getTopBorder() ) &&
			booleanValue( rect.getRightBorder() ) &&
			booleanValue( rect.getLeftBorder() ) &&
			booleanValue( rect.getBottomBorder() ) )
			return true;
		return false;
	}
	/**
	 * A border counts as not drawn when its style is borderStyle[0], its colour is null or its
	 * width is 0.
	 */
	private boolean booleanValue( ExpLineStyle border ){
		if( border.getLineStyle() == ExpLineStyle.borderStyle[ 0 ] )
			return true;
		if( border.getColor() == null )
			return true;
		if( border.getLineWidth() == 0 )
			return true;
		return false;
	}
}
