package jet.export.html;

import com.mirevo.util.JRLog;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.bean.HtmlParameter;
import jet.datastream.Communicator;
import jet.datastream.DSBarcode;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSGroup;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableObject;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.RenderText;
import jet.export.AbstractExporter;
import jet.export.relayout.table.ContentCell;
import jet.export.util.CCUtil;
import jet.export.util.DrawBorderAdapter;
import jet.export.util.ExpRect;
import jet.export.util.FillPatternAdapter;
import jet.export.util.ImageEngine;
import jet.export.util.ImageInfo;
import jet.rptengine.JCommunicator;

public class HtmlExporter extends AbstractExporter {

    int I = HtmlConstant.NavigatorBarHeight;
    protected HtmlParameter _params;
    protected int _resolution = -1;
    private int C=0;
    HtmlDrillPageExporter Z = null;
    File B;
    ImageEngine F;
	
	private long clear = 0;
    private Communicator[] convertUnitToPixel = new JCommunicator[3];
	
	private int createMapLink = 0;
	
	boolean M = false;
	private int drawBorder = 0;
	
	Map drawContainerFooter = new HashMap();
	private int drawExpandableDSContainerHeader = 1;
	
	boolean drawLastButton = false;
	
	int drawObjectShadow = -1;

    private int exportBodyToIR;
    private boolean exportDrillPage = true;
    private ArrayList exportExpandableTableElements = new ArrayList();
   
    /**
     * Writes the text lines of a result, each line as an absolutely positioned span.
     */
	private void getDrillDetailUrl(RenderText renderText, JRObjectResult obj, int xOffset, int yOffset) throws IOException, JRStopEngineException {
        // exportFieldLink reports whether it opened an anchor, and every exit path below must then
        // write the matching " </a>" exactly once.
        boolean hasLink = false;

        if (obj instanceof DSField) {
            hasLink =exportFieldLink((DSField) obj);
        }
        boolean isWhileToHtml = CCUtil.getBooleanPropertyByName(obj, "TransWhileToHtml");

        // When TransWhileToHtml is off, the object's text is written as one raw string with no
        // per-line positioning, and the method returns early.
        if (!isWhileToHtml) {
            C(obj.toString());

			if (hasLink) {
				C (" </a>");
			}
            return;
        }

        StringBuffer style = new StringBuffer();
        String id = null;

        // In Section 508 mode no class or inline style is built, id stays null, and each line is
        // written as plain text followed by <br/>.
        if (!_params.isSect508Html()) {
            // This branch is only reached with isWhileToHtml true, so every non-508 line span gets
            // nowrap.
            if (isWhileToHtml) {
                style.append("white-space:nowrap;");
            }

            if (obj instanceof JRVisiableResult) {
                String[] vStyle = getTextStyle((JRVisiableResult) obj);
                // The "rt" suffix keeps the text-line class separate from the class registered
                // under the object's own style id.
                id = getStyleID(obj) + "rt";
                writeRectCSS(id, null, vStyle[0]);
                style.append(vStyle[1]);
            }
        }

        Vector hL = renderText.getVLines();
        int[][] pos = renderText.getEveryLinePos();
        String line = null;
        int rx, ry, oy;

        // Without line data, a single empty span filling the parent is written, so a link still
        // has something to click.
        if (hL == null || pos == null) {
            if (hasLink) {
                C ("<span style=\"cursor:hand;");
            }
            else {
                C("<span style=\"");
            }

            C("width:100%;height:100%;\"></span>");
        }
        else {
            for (int i = 0; i < hL.size(); i++) {
                line = (String) hL.get(i);
                line = HtmlUtil.HTMLEncode(line);
                rx = convertUnitToPixel(pos[i][0]);
                ry = convertUnitToPixel(pos[i][1]);
                oy = yOffset;

                // Each line is placed at offset plus its pixel position minus the border width.
                // For example, xOffset 10, line x 20 px and left border 2 give left:28px.
                rx = xOffset + rx - getLeftBorderWidth((JRVisiableResult) obj);
                ry = oy + ry - getTopBorderWidth((JRVisiableResult) obj);

                if (_params.isSect508Html()) {
                    C(line);
                    C("<br/>");
                }
                else {
                    StringBuffer sb = new StringBuffer(100);
                    sb.append("<span ");

                    if (id != null) {
                        sb.append("class=\"" + id + "\" ");
                    }

                    sb.append("style=\"");
                    sb.append(style);

                    if (hasLink) {
                        sb.append("cursor:hand;");                        
                    }

                    sb.append("position:absolute;left:" + rx + "px;top:" + ry + "px;");

                    // Overflow type 0 lets text spill visibly; any other value clips it.
                    if (_params.getOverflowType() == 0) {
                        sb.append("overflow:visible;\">");
                    }
                    else {
                        sb.append("overflow:hidden;\">");
                    }

                    sb.append(line);

                    sb.append("</span>");
                    I(sb);
                }
            }
        }

        // Closes the anchor only after all lines, so every line span sits inside the one link.
        if (hasLink) {
            C(" </a>");
        }
    }

     
    protected void exportExpandableTableElements(JRObjectResult elem, int xOffset, int yOffset, ContentCell cell) throws IOException, JRStopEngineException {
        // Group elements are only markers and write no output. Flag -1 increments drawBorder, flag
        // 1 decrements it, and other flags are ignored, so markers must come in balanced pairs.
        if (elem instanceof DSGroup) {
            int flag = ((DSGroup) elem).getFlag();

            if (flag == -1)
                drawBorder++;
            else if (flag == 1)
                drawBorder--;

            return;
        }

        // The early return comes before indent(), so a skipped element never reaches the matching
        // Z() below.
        if (Z(elem))
            return;
        indent();

        writeDebugInfo(elem);

        if (elem instanceof DSField) {
            getDataStream((DSField) elem, xOffset, yOffset, cell);
        }
        else if (elem instanceof DSSection) {
        }
        else if (elem instanceof DSPicture) {
            int type = elem.getObjectType();

            // Only picture types 128 and 129 produce output; any other picture type writes
            // nothing.
            if (type == 128) {
                getEveryLinePos((DSPicture) elem, xOffset, yOffset, cell);
            }
            else if (type == 129) {
                getExportPageNumberList((DSPicture) elem, xOffset, yOffset, cell);
            }
        }
        else if (elem instanceof DSColumn) {
        }
        else if (elem instanceof DSChartPlatform) {
            I((DSChartPlatform) elem);
        }
        else if (elem.getObjectType() == 4096) {
            exportBodyToIR((JRVisiableResult) elem);
        }
        else if (elem instanceof DSBarcode) {
            getDrillDownPage((DSBarcode) elem, xOffset, yOffset, cell);
        }
        else if (elem instanceof DSParagraphText) {
            // DSParagraphText is tested before DSParagraph, so an element matching both is written
            // as paragraph text.
            getEncoding((DSParagraphText) elem, xOffset, yOffset, cell);
        }
        else if (elem instanceof DSParagraph) {
            getEndX((DSParagraph) elem, xOffset, yOffset, cell);
        }
        else if (elem instanceof DSTableObject || elem instanceof DSSubReport || elem instanceof DSShape) {
        }

        Z();
    }

    

    private void getDrillDownPage(DSBarcode obj, int xOffset, int yOffset, ContentCell cell) {

    }

    private void getEncoding(DSParagraphText paraText, int xOffset, int yOffset, ContentCell cell) throws IOException {


          ExpRect eRect = new ExpRect();


        // Offset, cell origin, content offset and the element's own position are summed in units,
        // and the sum is converted to pixels once.
        int rx=xOffset+cell.getContentX()+cell.getX()+paraText.getX();
        int ry=yOffset+cell.getContentY()+cell.getY()+paraText.getY();
        int w=paraText.getWidth();
        int h=paraText.getHeight();

        rx=convertUnitToPixel(rx);
        ry=convertUnitToPixel(ry);
        w=convertUnitToPixel(w);
        h=convertUnitToPixel(h);

         eRect.setRect(rx, ry, w, h);
         String nullDivSytle=setRect(paraText, eRect);

        String style=nullDivSytle+"z-index:"+drawLastButton(paraText)+";";
     
         getBooleanPropertyByName(paraText, eRect, style);
    
    
    }

    private void getEndX(DSParagraph dsPara, int xOffset, int yOffset, ContentCell cell) throws IOException, JRStopEngineException {
        getEndY(dsPara, xOffset, yOffset, cell);

    }

    void getEndY(DSContainer dsContainer, int xOffset, int yOffset, ContentCell cell) throws IOException, JRStopEngineException {
        // Containers with zero or negative width or height write nothing at all.
        if (dsContainer.getWidth() <= 0 || dsContainer.getHeight() <= 0) return;

        // Paragraphs are written even when marked invisible.
        if (!(dsContainer instanceof DSParagraph) && isInvisibleObj(dsContainer)) return;

        // Sections get a shadow only when M is set; every other container always gets one.
        if (!(dsContainer instanceof DSSection) || (dsContainer instanceof DSSection && M)) {
            drawObjectShadow(dsContainer);
        }

        drawExpandableDSContainerHeader(dsContainer, xOffset, yOffset, cell);

        exportFieldLink(dsContainer);
        B();

        drawContainerFooter();
        
        // This runs only for expanded cells, the same condition under which
        // drawExpandableDSContainerHeader opens its outer clipping div.
        if(cell.isExpand()){
        	I();
        }
    }

    protected void drawExpandableDSContainerHeader(
        DSContainer container,
        int xOffset,
        int yOffset,
        ContentCell cell)
        throws IOException {

        String id = "";
        
        ExpRect eRect = new ExpRect();

        // An expanded cell gets an outer div sized to the whole cell. The inner container below is
        // then positioned only by the cell's content offsets.
        if (cell.isExpand()) {
            int rx = convertUnitToPixel(xOffset + cell.getX());
            int ry = convertUnitToPixel(yOffset + cell.getY());
            int w = convertUnitToPixel(cell.getWidth());
            int h = convertUnitToPixel(cell.getHeight());

            eRect.setRect(rx, ry, w, h);

            C("<div style=\"position:absolute; overflow:hidden;");
            C("width:" + w + "px;height:" + h + "px;");        

            createMapLink(eRect);
            C("\">\n");
        }

        int rx = convertUnitToPixel(cell.getContentX());
        int ry = convertUnitToPixel(cell.getContentY());
        int width = convertUnitToPixel(container.getWidth());
        int height = convertUnitToPixel(container.getHeight());
        eRect.setRect(rx, ry, width, height);

        String divStyle = setRect(container, eRect);
        divStyle += "z-index:" + drawLastButton(container) + ";";

        String attributes = C(container);
        divStyle += I(CCUtil.getStringPropertyByName(container, "ExternalStyle"));

        // Paragraphs and, when M is false, sections are written through _resolution. Such sections
        // get no style id; all other containers keep their style id.
        if(container instanceof DSParagraph){
            _resolution(getStyleID(container), eRect, divStyle, null, attributes, false);
        }
        else if(container instanceof DSSection && !M) {
            _resolution(null, eRect, divStyle, null, attributes, false);
        }
        else {
            _params(getStyleID(container), eRect, divStyle, null, attributes);
        }
    }

    void getEveryLinePos(DSPicture dsChart, int xOffset, int yOffset, ContentCell cell) throws IOException, JRStopEngineException {
        ImageInfo info = F.getImage(true, true, dsChart);
        Image image = info.getImage();

        if (image != null) {

            getExportImageType(dsChart, image, info, xOffset, yOffset, cell);
        }
        else {
            // A missing image writes no markup, and it is logged only when trace level 2 is on.
            if (JRLog.isTrace(2)) {
                JRLog.error(2, 2400103, dsChart);
            }
        }
    }

    private void getExportImageType(
        JRVisiableResult obj,
        Image image,
        ImageInfo info,
        int xOffset,
        int yOffset,
        ContentCell cell)
        throws IOException, JRStopEngineException {


       
        int rx = convertUnitToPixel(xOffset + cell.getX() + cell.getContentX());
        int ry = convertUnitToPixel(yOffset + cell.getY() + cell.getContentY());
        int w = convertUnitToPixel(cell.getWidth());
        int h = convertUnitToPixel(cell.getHeight());

     
        Rectangle size = new Rectangle(rx, ry, w, h);
       
  
        int xOffset1=0, yOffset1=0;
        if(cell!=null)
        {
             xOffset1 = convertUnitToPixel(cell.getX()+cell.getContentX());
             yOffset1 = convertUnitToPixel(cell.getY()+cell.getContentY());
            
        }
        
     
        exportDrillPage(obj, image, info, size, 3, xOffset1, yOffset1);

    }

    private void getExportPageNumberList(DSPicture obj, int xOffset, int yOffset, ContentCell cell) throws IOException {
 
        ExpRect eRect = new ExpRect();


        eRect.setRect(xOffset + cell.getX() + cell.getContentX(), yOffset + cell.getY() + cell.getContentY(), cell.getWidth(), cell.getHeight());

        // The shape style comes from the cell's simple object, not from obj.
        JRVisiableResult result = (JRVisiableResult) cell.getSimpleObject();

        String shapeStyle = setRect(result, eRect);
        clear(obj, eRect, shapeStyle);
    }
   
    /**
     * Draws the rounded border, and optionally the background, of the container as an image.
     * @param container
     * @param adapter
     * @param drawBackground
     * @throws IOException
     */
	private void getExportPageNumberRange(DSContainer container, DrawBorderAdapter adapter, boolean drawBackground) throws IOException{
		Rectangle rect = getPixelBounds(container);
		// Only the size is kept, because the image is drawn from its own origin.
		rect.x=0; rect.y=0;
		// A zero width or height is skipped here, since BufferedImage rejects non-positive
		// dimensions with IllegalArgumentException.
		if (rect.width<1 ||rect.height<1) {
			return;
		}
		Image img = new java.awt.image.BufferedImage(rect.width,rect.height,java.awt.image.BufferedImage.TYPE_INT_ARGB);
		Graphics g = img.getGraphics();
		float round = (float)adapter.getBorderProperties().getRoundJointRadius();
		float width = (float)rect.width;
		float height = (float)rect.height;
		// The round joint radius is used for both arc width and arc height.
		java.awt.geom.RoundRectangle2D.Float r=new java.awt.geom.RoundRectangle2D.Float(0,0,width,height,round,round);
		// The fill starts fully transparent, and the background colour replaces it only when
		// drawBackground is set.
		g.setColor(null == null ? new Color(0,0,0,0): C(container, "Background"));
		if(drawBackground){
		   g.setColor(C(container, "Background"));
		}
		((Graphics2D)g).fill(r);
		adapter.drawBorder(g, r);
		g.dispose();
		ImageInfo image = new ImageInfo();
		image.setImage(img);
		getFlag(container, image, "");
	}
	
	private void getFilename(JRVisiableResult shapeObj) throws JRStopEngineException, IOException{
		// BackgroundType 0 produces no background image.
		if (CCUtil.getIntPropertyByName(shapeObj, "BackgroundType")!=0) {
			Rectangle rect = getPixelBounds(shapeObj);
			rect.x=0; rect.y=0;
			if (rect.width<1 ||rect.height<1) {
				return;
			}
			Image img = new java.awt.image.BufferedImage(rect.width, rect.height, java.awt.image.BufferedImage.TYPE_INT_ARGB);
			Graphics graphics = img.getGraphics();
			DrawBorderAdapter adapter = new DrawBorderAdapter(shapeObj, _resolution);
			FillPatternAdapter fillPatternAdapter = new FillPatternAdapter(shapeObj);
			fillPatternAdapter.fillPattern(graphics, rect);
			graphics.dispose();
			ImageInfo image = new ImageInfo();
			image.setImage(img);
			getFlag(shapeObj, image, "");
		}
	}
	
	private void getFilenameHead(ExpRect eRect, JRVisiableResult shapeObj) throws JRStopEngineException, IOException{
		if (CCUtil.getIntPropertyByName(shapeObj, "BackgroundType")!=0) {
			// The image takes its size from eRect, but getFlag sizes its clipping div from the
			// object's pixel bounds, so any excess is clipped.
			Rectangle rect = new Rectangle(eRect.getX(), eRect.getY(), eRect.getWidth(), eRect.getHeight());
			rect.x=0; rect.y=0;
			if (rect.width<1 ||rect.height<1) {
				return;
			}
			Image img = new java.awt.image.BufferedImage((int)rect.getWidth(), (int)rect.getHeight(), java.awt.image.BufferedImage.TYPE_INT_ARGB);
			Graphics graphics = img.getGraphics();
			DrawBorderAdapter adapter = new DrawBorderAdapter(shapeObj, _resolution);
			FillPatternAdapter fillPatternAdapter = new FillPatternAdapter(shapeObj);
			fillPatternAdapter.fillPattern(graphics, rect);
			graphics.dispose();
			ImageInfo image = new ImageInfo();
			image.setImage(img);
			getFlag(shapeObj, image, "");
		}
		
	}
	
	/**
	 * Writes the image inside a clipping div sized to the object's pixel bounds.
	 */
	private void getFlag(JRVisiableResult obj, ImageInfo image, String divStyle) throws IOException {
		Rectangle bounds = getPixelBounds(obj);
	
		int width=(int)bounds.getWidth();
		int height=(int)bounds.getHeight();
		int type=3;
		String alt=null;
		Object params = null;
		String mapStr=null;
		String styleID=getStyleID(obj);
		int buttonZindex = drawLastButton(obj);
	 
		// The div sits at 0,0 with overflow hidden. divStyle is appended last, so its declarations
		// override the earlier ones.
		C("<div style=\"position:absolute;overflow:hidden;left:0px;top:0px;height:"+height+"px;width:"+width+"px;"+divStyle+"\">");
		int x=0;
		int y=0;
		String imgClass = "class=\"" + styleID + "\"";
		String imgStyle = "";
	
		imgClass += I(obj, "Alt");
		imgClass += C(obj);
		imgStyle += I(CCUtil.getStringPropertyByName(obj, "ExternalStyle"));
	
			// indent() and Z() bracket only the image, and B() runs before the clipping div is
			// closed.
			indent();
			format(image.getImage(), x, y,  
				width,height,
				type, alt, imgStyle, mapStr, imgClass);
			Z();
	
			B();
			C("</div>");
			
	}
    
}
