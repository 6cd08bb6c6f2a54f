package jet.webreport.service.builder;
import com.mirevo.util.JDLog;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

import jet.JDException;
import jet.datastream.DSBody;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSGroupControlImg;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSOLEObj;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTableObject;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTextBox;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.util.ImageEngine;
import jet.report.JRObjectTemplate;
import jet.report.JetRptSectionObject;
import jet.report.tabular.JetRptTabularCell;
import jet.web.dhtml.DHTMLService;
import jet.web.dhtml.DHTMLWebAction;
import jet.web.dhtml.SectionInfo;

public class PortletExportReportBuilder
{

	static final String[] DEFAULT_SHADOW_WIDTH = new String[] { "left", "right", "center", "justify" };
	static final String[] ENGLISH = new String[] { "middle", "text-top", "text-bottom" };
	
	static final String[] SEDU = new String[] {  "default", "rect", "circle", "poly" };
	static final String[] URI_ORDER = new String[] { "TopLine", "LeftLine", "BottomLine", "RightLine" };
	static final String[] YELLOW = new String[] { "none", "solid", "dashed",
		"dotted", "dotted", "double" };
	
	static final Hashtable abs = new Hashtable();
	private String add = null;
	private String addElement = null;
	private String after_search_action = null;
	boolean append = false;
	String beSummary = "";
	String bgRect = "";
	
	String blColumnName = "";
	private Hashtable black = null;
	// current indentation depth of the generated markup
	private int canConvertToChart = 0;
	private boolean convertUnitToInch = false;
	private boolean doubleValue = false;
	private boolean ds = false;
	private boolean elementAt = false;
	private boolean elements = false;
	private boolean encode = false;
	private JRObjectResult equals;
	private Hashtable err;
	private Hashtable error;
	private String escape;
	private Hashtable fid; 
	private int[] fillRect;
	private boolean formatP;
	private boolean formatS = false;
	
	private DHTMLWebAction get = null;

	static final String[] getAllAvailableBLColNamesForRsd;

	private static DHTMLService getAlt = null;
	// z-index of the object being written
	private int getBackground = 0;
	
	ImageEngine getBlockedInstName = null;

	private boolean getBottomAttachIndex = false;

	private boolean getBottomAttachPosX = true;

	private boolean getBottomAttachPosY = false;
	
	private static final int getColHeaderVector = 0;
	private static final int getColSpan = 1;
	private static final int getColumnIndex = 2;
	private static long getColumnName;

// writes one report object according to its type
private void DEFAULT_SHADOW_WIDTH( JRObjectResult object, PrintWriter writer, int startYPos )
			throws JDException
{
	// An invisible object writes nothing, and none of its children are written either.
	boolean invisible = object.getTemplate().getInvisible(object);
	if (invisible) {
		return;
	}
	int type = object.getObjectType ( ) ;
	if ( object instanceof DSBody )
		YELLOW ( (DSBody) object, writer, ((DSBody)object).getStartYPos());
	else if ( object instanceof DSTabular )
		abs( (DSTabular) object, writer, startYPos );
	else if ( object instanceof DSTableObject)
		after_search_action( (DSTableObject) object, writer, startYPos );
	else if ( object instanceof DSCrossTab )
		doubleValue( (DSCrossTab) object, writer, startYPos );
	else if (object instanceof DSParagraph)
		beSummary((DSParagraph)object, writer, startYPos);
	else if (object instanceof DSParagraphText)
		bgRect((DSParagraphText)object, writer, startYPos);
	else if ( object instanceof DSSection)
		ds((DSSection)object, writer, 0);
	else if ( object instanceof DSTextBox)
		blColumnName((DSTextBox) object, writer, 0);
	else if ( object instanceof DSGroupControlImg ){
		// Group control images are written only while getBottomAttachPosY is true, and it starts
		// out false.
		if(getBottomAttachPosY)
			ENGLISH((DSGroupControlImg)object, writer, 0);
	}else if (type == 16385)
		SEDU((DSContainer)object, writer, 0, 0, ((DSContainer)object).getY());
	else if ((type & 0x40) == 64 ){
		// The branch for bit 0x40 only writes type 71. Every other type with that bit writes
		// nothing and never reaches the later checks; the same holds for bit 0x80 with anything
		// but 128.
		if ( type == 71 )
			equals( (DSChartPlatform)object, writer, startYPos );
	}else if ( (type & 0x80) == 128){
		if ( type == 128 )
			elements ( (DSPicture)object, writer, startYPos );
	}else if ( (type & 0x100) == 256){
			black( (DSField ) object, writer );
	}else if ( type == 4096 )
		encode( (JRVisiableResult)object, writer, startYPos );
	else if ( object instanceof DSOLEObj)
			getAlt( (DSOLEObj) object, writer, startYPos );
	else if ( type == 23 )
		error( (DSShape) object, writer );
	else if ( (type & 0x10) == 16 )
		get( (DSShape) object, writer );
	else if (object instanceof DSContainer){
		// Codes 33, 37, 45 and 40 have none of the 0x10, 0x40, 0x80 or 0x100 bits, so they reach
		// this switch. A new container code that sets one of those bits would be caught by an
		// earlier branch.
		switch ( type ){
		case 33 :
		case 37 :		//	sub report
		case 45:
			append( (DSSubReport) object, writer, startYPos);
			break;
		case 262183:
			convertUnitToInch( (DSMultiValueContainer)object, writer, startYPos);
			break;
		case 40 :
			if (JDLog.isAd())
				JDLog.print("##DHTML write map:obj=" + object);
			err( (DSMap)object, writer, startYPos);
			break;
		default:
			break;
		}
	}
}

void ENGLISH(DSGroupControlImg gr, PrintWriter writer, int startXPos) throws JDException
{
	StringBuffer bfs = new StringBuffer();
	int x = getColumnIndex(getX(gr, startXPos));
	int y = getColumnIndex(getY(gr, startXPos));
	int width = getColumnIndex(getBottomAttachIndex(gr, startXPos));
	int height = getColumnIndex(getBottomAttachPosX(gr, startXPos));
	String instName = gr.getTemplate().getInstName();
	String  alt = (String)gr.getPropertyByName("Alt").getObject();
	String  title = (String)gr.getPropertyByName("Title").getObject();
	Hashtable sProps = gr.getProperties();
	String expandImg = escape + "expanded_nt.gif";
	String collapseImg = escape + "collapsed_nt.gif";
	boolean expand = true;
	String sec = getColSpan((DSSection)gr.getParent());
	if (elementAt == false){
		// walk up to the enclosing section
		DSContainer body = (DSContainer)gr.getParent();
		// This walk stops at the first ancestor whose template is a section object. If none
		// exists, body ends up null and no SectionInfo is used.
		while (body != null && !(body.getTemplate() instanceof JetRptSectionObject))
			body = (DSContainer)body.getParent();
		SectionInfo si = null;
		if (body != null && body.getTemplate() instanceof JetRptSectionObject){
			// The err table maps a section container to an array whose element 1 is a Hashtable of
			// SectionInfo keyed by section name.
			Object[] os = (Object[])err.get(body);
			Hashtable iSection = null;
			if (os != null)
				iSection = (Hashtable)os[1];
			if (iSection != null){
				si = (SectionInfo)iSection.get(sec);
			}
		}
		// A value stored in the error table under the section name overrides the SectionInfo
		// state. Only "true", in any case, expands; any other stored string collapses. With no
		// entry at all, the group stays expanded.
		if (sec != null){
			if (error != null && error.get(sec) != null){
				boolean status = ((String)error.get(sec)).equalsIgnoreCase("true");
				expand = status;
			}else{
				if (si != null)
					expand = si.isExpand();
			}
		}else{
			if (error != null && error.get(sec) != null)
				expand = ((String)error.get(sec)).equalsIgnoreCase("true");
		}
	}else{
		// When elementAt is set, only the error table is consulted and SectionInfo is ignored.
		if (sec != null){
			if (error != null && error.get(sec) != null)
					expand = ((String)error.get(sec)).equalsIgnoreCase("true");
		}
	}
	String handlers[] = {
			"onclick",
			"onfocus",
			"onblur",
			"ondblclick",
			"onmousedown",
			"onmouseup",
			"onmouseover",
			"onmousemove",
			"onmouseout",
			"onkeypress",
			"onkeydown",
			"onkeyup",
			"onchange"
	};

	// Every increment of the depth on an opening tag is matched by a decrement before the closing
	// tag. An unbalanced pair shifts the indentation of everything written afterwards.
	indent( bfs, canConvertToChart++ );
		String extra = " z-index:" + getBackground + "; ";
		bfs.append( "<div " + getColumnName(gr) +
			formatP( "objtype", "groupcontrolImg" ) +
			formatP("componentType", String.valueOf(gr.getObjectType())) +
				formatP("class", getColHeaderVector(gr)) +
				formatP( "id", instName) +
			" style=\"position: absolute;" ).append(extra).append("margin: 0px; overflow: hidden; padding: 0px; " +
				"border-width:0px;").append(extra).append("left:" ).append(x).append( "px; top:" ).append(y)
			.append( "px; width: ").append(width).append( "px; height: " ).append(height).append( "px;\">" );

		indent( bfs, canConvertToChart );
			bfs.append("<img style=\"position: absolute; cursor: pointer; top:0px; left:0px; width:").append(width)
			 .append("px; height:").append(height).append("px;\"")
			 .append( " src=\"" + (expand ? expandImg : collapseImg) + "\"" );
		// The alt and title attributes are left out when their value is empty.
		if (!alt.equals("")){
			bfs.append(" alt=\"").append(alt).append("\"");
		}
		if (!title.equals("")){
			bfs.append(" title=\"").append(title).append("\"");
		}
		bfs.append(" expandImg=\"").append(expandImg).append("\"");
		bfs.append(" collapseImg=\"").append(collapseImg).append("\"");
		// Handlers are emitted from last to first, so onchange comes out before onclick. Every
		// handler name must be present in the properties, since its value is dereferenced without
		// a check.
		for (int i = handlers.length; --i >= 0; )
				{
						String val = sProps.get(handlers[i]).toString();
						if (notEmpty(val))
								bfs.append(" ").append(handlers[i]).append("=\"").append(val).append("\" ");
				}
		bfs.append( ">" );
	indent( bfs, --canConvertToChart );
		bfs.append( "</div>" );
	writer.print ( bfs.toString() );
}


private void SEDU( DSContainer object, PrintWriter writer, int startXPos, int startYPos, int depth )
		throws JDException
{
	switch ( object.getObjectType() )
	{
	case 16385 :
		URI_ORDER ( (DSTable) object, writer );
		break;
	default :
		fillRect ( object, writer, startXPos, startYPos, depth );
		break;
	}
}


void URI_ORDER ( DSTable object, PrintWriter writer )
		throws JDException
{
	Rectangle rc = formatP ( object, writer );
	Vector children = object.getChildren();

	// Without children, only the optional border is written for the table.
	if ( children != null )
		getAllAvailableBLColNamesForRsd( children, writer, rc, 0 );

	// The border is written after the children, so it comes later in the markup than the cell
	// content.
	if ( rc != null && object != null && object.getTemplate().getShowBorder ( object ) )
	{
		StringBuffer sbf = new StringBuffer( 256 );
		indent( sbf, canConvertToChart);
		getBlockedInstName( sbf, rc, Color.black, null);
		writer.print ( sbf );
	}
}

void YELLOW(DSBody object, PrintWriter writer, int startYPos)
		throws JDException
{
	// Both null checks throw before any markup is written, so the output never holds a half-open
	// div.
	if ( object == null )
	{
		if(JDLog.isError(2)) JDLog.error( 2, 
				2910238 );
		throw new JDException ( 910035 );
	}

	if (writer == null )
	{
		if(JDLog.isError(2)) JDLog.error( 2, 
			2910239 );
		throw new JDException ( 910005 );
	}

	int childYPos = object.getStartYPos();


	int x = getColumnIndex(getX(object, startYPos));
	int y = getColumnIndex(getY(object, startYPos));
	int width = getColumnIndex(getBottomAttachIndex(object, startYPos));
	int height = getColumnIndex(getBottomAttachPosX(object, startYPos));

	String instName=object.getTemplate().getInstName();
	String cssClass = "";
	String style = style(object);
	if (!notEmpty(cssClass))
			cssClass = getColHeaderVector(object);
	indent( writer, canConvertToChart++ );
		writer.print ( "<div" +
			formatP ( "class", cssClass) +
			formatP("id", fid(instName)) +
			formatP( "objtype", "dsbody" ) +
			formatP("componentType", String.valueOf(object.getObjectType())) +
			getColumnName(object) +			
			formatP("style", style + formatS(x, y, width, height)) +
			">" );

	Vector children = object.getChildren();

	for ( int i = 0, size = children.size ( ); i < size; i++ )
	{
		// Children get descending z-index values, so earlier children stack on top: three children
		// get 3, 2 and 1. It is set again before each dispatch because nested containers overwrite
		// the field.
		getBackground = children.size() - i;
		DEFAULT_SHADOW_WIDTH ( getRealObject ( (JRObjectResult) children.elementAt( i ) ),
			writer, childYPos );
	}
	indent( writer, --canConvertToChart );
		writer.print ( "</div>" );
}

void abs(DSTabular object, PrintWriter writer, int startYPos)
		throws JDException
{
	if ( object == null )
	{
		if(JDLog.isError(2)) JDLog.error( 2, 
			2910244 );
		throw new JDException ( 910024 );
	}

	if (writer == null )
	{
		if(JDLog.isError(2)) JDLog.error( 2, 
			2910245 );
		throw new JDException ( 910033 );
	}

	String instName=object.getTemplate().getInstName();
	String objType="tabular";
	String dsid = getColSpan(object);
	int x = getColumnIndex(getX(object, startYPos));
	int y = getColumnIndex(getY(object, startYPos));
	int width = getColumnIndex(getBottomAttachIndex(object, startYPos));
	int height = getColumnIndex(getBottomAttachPosX(object, startYPos));
	StringBuffer sb = new StringBuffer(512);
	String cssClass = "";
	String style = style(object);
	if (!notEmpty(cssClass))
			cssClass = getColHeaderVector(object);
	indent( sb, canConvertToChart++ );
	String extra = " z-index:" + getBackground + "; ";
	sb.append("<div " ).append( "inst_name" ).append (" = \"").append( instName ).append("\" class=\"").append(cssClass).append("\"" )
			.append( formatP("componentType", String.valueOf(object.getObjectType())) )
			.append( "objtype=\"" ).append(objType).append("\" dsid=\"").append(dsid).append("\"").append(
				formatP ("style", style + extra + formatS(x, y, width, height)));
	if (ds && !elementAt){
		sb.append(" RSZ=\"TRUE\" RSZX=\"TRUE\" RSZY=\"TRUE\" RSZB=\"TRUE\"");
		sb.append(" level=\"").append(fid("componentDiv")).append("\"");
		// Only objects whose template position is 2 are marked movable.
		if (((JRObjectTemplate)object.getTemplate()).position.intValue() == 2){
			sb.append(" CANMOVE=\"TRUE\"");
		}
	}
	sb.append(">");
	writer.print( sb.toString() );
	Vector cells = object.getChildren();
	DSTabularCell cell = null;
	for (int i = 0; i < cells.size(); i++){
		cell = (DSTabularCell) getRealObject ( (JRObjectResult) cells.elementAt(i));
		// Cells are positioned relative to the tabular's own start y, not the caller's.
		add( cell, writer, object.getStartYPos() );
	}
	indent( writer, --canConvertToChart );
		writer.print( "</div>" );
	// The border div is drawn one pixel outside the tabular and behind it at z-index -101. A
	// 100x50 tabular at (10,20) gets a border at (9,19) of 102x52 when getBottomAttachPosX is set.
	if (this.getBottomAttachIndex){
		indent( writer, canConvertToChart++ );
		writer.print( "<div class=\"containerBorder\"" + formatP("style", "position:absolute; z-index:-101; " +
			"border-top-width:1px; border-bottom-width:1px; border-left-width:1px; border-right-width:1px;" +
			formatS(x - 1, y - 1, this.getBottomAttachPosX ? (width+2) : width, this.getBottomAttachPosX ? (height+2) : height) + "overflow: hidden;") + ">");
		indent( writer, --canConvertToChart );
			writer.print( "</div>" );
		}
}

void add(DSTabularCell object, PrintWriter writer, int startYPos)
		throws JDException
{
	if (JDLog.isAd()) JDLog.print("write tabular cell: " + object);
	String objType="tabularcell";
	String dsid = getColSpan(object);
	int x = getColumnIndex(getX(object, startYPos));
	int y = getColumnIndex(getY(object, startYPos));
	int width = getColumnIndex(getBottomAttachIndex(object, startYPos));
	int height = getColumnIndex(getBottomAttachPosX(object, startYPos));
	StringBuffer sb = new StringBuffer(512);

	String cssClass = getColHeaderVector(object);
	String instName=object.getTemplate().getInstName();

	int colIndex = object.getColumnIndex();
	int rowIndex = object.getRowIndex();
	int colSpan = object.getColumnSpan();
	int rowSpan = object.getRowSpan();

	String style = style(object);
	// A cell div always sits at z-index 0; only its children take the descending values.
	String extra = " z-index:" + 0 + "; ";
	indent( sb, canConvertToChart++ );
	sb.append("<div  class=\"").append(cssClass).append("\"" ).append( "inst_name" ).append ("=\"").append( instName ).append("\"" )
		.append(" objtype=\"" ).append(objType).append("\"")
		.append( formatP( "componentType", String.valueOf(object.getObjectType()) ) )
		.append( "dsid=\"" ).append(dsid).append("\"")
		.append(formatP("style", style + extra + formatS(x, y, width, height)));
	if (ds && !elementAt){
		// The tag reads CO=[5,col,row,colSpan,rowSpan]; a cell at column 2, row 0 with no spanning
		// gives CO=[5,2,0,1,1].
		String coTag = " CO=[" + 5 + "," ;
		JetRptTabularCell cell = (JetRptTabularCell) object.getTemplate();
		coTag += colIndex + "," + rowIndex + "," + colSpan + "," + rowSpan + "]";
		sb.append(" cellid=\"").append(cell.cellId).append("\" ");
		sb.append(coTag).append(" RSZ=\"TRUE\"");
	}
	sb.append(">");
	writer.print ( sb.toString() );
	Vector children = object.getChildren();
	for ( int i = 0, size = children.size ( ); i < size; i++ )
	{
		this.getBackground = children.size() - i;
		DEFAULT_SHADOW_WIDTH ( getRealObject ( (JRObjectResult) children.elementAt( i ) ),
			writer, object.getStartYPos());
	}
	indent( writer, --canConvertToChart );
		writer.print( "</div>" );
	// Cell borders cover only the right and bottom edges and grow by one pixel, so neighbouring
	// cells share a single line instead of doubling it.
	if (this.getBottomAttachIndex){
		indent( writer, canConvertToChart++ );
		writer.print( "<div class=\"containerBorder\"" + formatP("style", "position:absolute; z-index:-100; " +
			"border-top-width:0px; border-bottom-width:1px; border-left-width:0px; border-right-width:1px;" +
			formatS(x, y, this.getBottomAttachPosX ? (width+1) : width, this.getBottomAttachPosX ? (height+1) : height) + "overflow: hidden;") + ">");
		indent( writer, --canConvertToChart );
			writer.print( "</div>" );
		}
}

// cuts the text off at the first tag
private String addElement(String text){
	// Returns only the text before the first '<': "a<b>c" gives "a". Text without '<' comes back
	// unchanged.
	if (text.indexOf("<") != -1){
		return text.substring(0, text.indexOf("<"));
	}else{
		return text;
	}
}

}
