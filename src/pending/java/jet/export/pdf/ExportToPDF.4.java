package jet.export.pdf;

import com.mirevo.util.JRLog;
import com.lowagie.text.DocumentException;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.DSArea;
import jet.datastream.DSBody;
import jet.datastream.DSColumn;
import jet.datastream.DSField;
import jet.datastream.DSGMap;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTableRow;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderHidden;
import jet.export.AbstractExporter;
import jet.export.relayout.table.ContentCell;
import jet.export.relayout.table.RectCell;
import jet.export.util.BorderProperties;
import jet.export.util.CCUtil;
import jet.export.util.ExportCache;
import jet.export.util.ExportUtil;
import jet.export.util.FillPatternAdapter;
import jet.export.util.FillPatternProperties;
import jet.export.util.ImageEngine;
import jet.export.util.ImageInfo;
import jet.naming.PropertyNameConstant;
import jet.thinviewer.JReportGoogleMap;
import jet.thinviewer.JReportMap;

public class ExportToPDF extends AbstractExporter implements PDFConstants {
	private Vector _GeoBdrs;
	/**
	 * This is a stack of nested container offsets. Each container pushes one before rendering its
	 * children and pops it afterwards.
	 */
	private Stack _offsets;
	private Vector _borderBoxes;
	private Vector _rowBorderBoxes;
	private int _pageW;
	private int _pageH;
	private PDFWriter _pdfwriter;
	
	private final boolean _bVectorChart;
	
	private ImageEngine _imageEninge;
	private boolean _transparent=false;
	private HashMap _picImgIDCache = new HashMap();
	private ExportCache exportCache = new ExportCache(null, "pdf");

	private Hashtable _expandedCells;

	private Hashtable _mergedCells;

	private void writeExpandedCells(int indent, int starty) throws JRStopEngineException, IOException, DocumentException {
		if (_expandedCells.size() <= 0) {
			return;
		}
		// Hashtable enumeration order is not fixed, so the drawing order among cells is not fixed
		// either.
		Enumeration e = _expandedCells.keys();
		while (e.hasMoreElements()) {
			ContentCell conCell = (ContentCell) e.nextElement();
			Offset offset = (Offset) _expandedCells.get(conCell);
			writeContentCell(conCell, offset, indent, starty);
		}
	}
	
	private void writeMergedCells(int indent, int starty) throws JRStopEngineException, IOException, DocumentException {
		if (_mergedCells.size() <= 0) {
			return;
		}
		Enumeration e = _mergedCells.keys();
		while (e.hasMoreElements()) {
			RectCell rectCell = (RectCell) e.nextElement();
			Offset offset = (Offset) _mergedCells.get(rectCell);
			writeRectCell(rectCell, offset, indent, starty);
		}
	}
	
	private void writeRowsBorder() {
		for (int i=0; i<_rowBorderBoxes.size(); i++) {
			Object obj = _rowBorderBoxes.get(i);
			if (obj instanceof ExportRectangle) {
				drawExpRectBorder((ExportRectangle)obj);
			}
		}
	}

	private void writeTableObjBorder() {
		// Entries are either an ExportRectangle or an Object[] holding an ExportRectFromV7 and its
		// Box. Any other entry is skipped.
		for (int i=0; i<_borderBoxes.size(); i++) {
			Object obj = _borderBoxes.get(i);
			if (obj instanceof ExportRectangle) {
				drawExpRectBorder((ExportRectangle)obj);
			}
			else if (obj instanceof Object[]) {
				Object[] bdInfo = (Object[])obj;
				drawFieldBorder((ExportRectFromV7)bdInfo[0], (Box)bdInfo[1]);
			}
		}
	}
	
	private ExportRectangle createExportRect(JRVisiableResult container, int indent, int starty) {
		// The location is resolved against the innermost offset, the top of the stack.
		Offset offset = (Offset)_offsets.peek();
		Box box = getLocation(container, offset, indent, starty);
		return createExportRect(container, box);
	}

	private ExportRectangle createExportRect(JRVisiableResult container, Box box) {
		Color bgcolor = CCUtil.getColorPropertyByName(container, "Background");
		ExportRectangle expRect = new ExportRectangle(box, bgcolor);
		// Only object type 45 reads the border joint and round radius. Other types keep the
		// rectangle's defaults.
		if (container.getObjectType() == 45) {
			int borderJoint = CCUtil.getIntPropertyByName(container, "BorderJoint");
			float radius = convertUnitToPoint(CCUtil.getFloatPropertyByName(container, "RoundJointRadius"));
			expRect.setBorderJoint(borderJoint);
			expRect.setRoundJointRadius(radius);
		}

		int[] bStyle = new int[4];
		float[] bWidth = new float[4];
		Color[] bColor = new Color[4];

		int i = 4;
		while (--i >= 0) {
			bStyle[i] = convertBorderStyle(CCUtil.getIntPropertyByName(container, BORDERLINENAME[i]));
			bWidth[i] = convertUnitToPoint(CCUtil.getIntPropertyByName(container, NEWBORDERWIDTH[i]));
			bColor[i] = CCUtil.getColorPropertyByName(container, NEWBORDERCOLOR[i]);
		}
		ExportLineStyle expLineStyle = null;
		// Border indices map as 1 left, 0 top, 3 right, 2 bottom. A side is drawn only with a
		// non-zero style, a colour and a positive width.
		if (bStyle[1] != 0 && bColor[1] != null && bWidth[1] > 0) {
			expLineStyle = new ExportLineStyle(bWidth[1], bStyle[1], bColor[1]);
			expRect.setLeftBorder(expLineStyle);
		}
		if (bStyle[0] != 0 && bColor[0] != null && bWidth[0] > 0) {
			expLineStyle = new ExportLineStyle(bWidth[0], bStyle[0], bColor[0]);
			expRect.setTopBorder(expLineStyle);
		}
		if (bStyle[3] != 0 && bColor[3] != null && bWidth[3] > 0) {
			expLineStyle = new ExportLineStyle(bWidth[3], bStyle[3], bColor[3]);
			expRect.setRightBorder(expLineStyle);
		}
		if (bStyle[2] != 0 && bColor[2] != null && bWidth[2] > 0) {
			expLineStyle = new ExportLineStyle(bWidth[2], bStyle[2], bColor[2]);
			expRect.setBottomBorder(expLineStyle);
		}

		boolean hasShadow = CCUtil.getBooleanPropertyByName(container, "Shadow");
		Color shadowColor = CCUtil.getColorPropertyByName(container, "ShadowColor");
		// A shadow is applied to all four sides or to none.
		expRect.setShadow(hasShadow, hasShadow, hasShadow, hasShadow, shadowColor, shadow);

		if (container instanceof DSSection || container instanceof DSTableRow || container instanceof DSBody) {
			FillPatternProperties fillProp = FillPatternAdapter.ConvertProperties(container);
			// Plain colour fills are already covered by the background colour. Only sections, rows
			// and bodies with a patterned fill carry pattern properties.
			if (fillProp.getFillPatternType() != FillPatternProperties.FILL_COLOR) {
				expRect.setFillPatternProperties(fillProp);
			}
		}

		return expRect;
	}

	private int convertBorderStyle(int borderStyle) {
		switch (borderStyle) {
		// Styles 0 to 5 pass through unchanged. Any other value is traced at level 3 and becomes
		// 0, which leaves that side without a border.
		case 0: 
			return 0;
		case 1: 
			return 1;
		case 2: 
			return 2;
		case 3: 
			return 3;
		case 4: 
			return 4;
		case 5: 
			return 5;
		default: 
			if (JRLog.isTrace(3)) {
				JRLog.trace(3, 3401002, new Integer(borderStyle));
			}
			return 0;
		}
	}

	private void writeSubReport(DSSubReport subrpt, int indent, int starty) throws IOException, DocumentException, JRStopEngineException {
		boolean suppressEmpty = CCUtil.getSubReportInvisible(subrpt, "Invisible");
		int sy = subrpt.getStartYPos();
		if (suppressEmpty) {
			return;
		}
		_pdfwriter.saveState();
		ExportRectangle subRepRect = createExportRect(subrpt, indent, starty);
		if (subRepRect.borderJoint == BorderProperties.BORDERJOINT_ROUND) {
			_pdfwriter.clip(subRepRect.location.x, subRepRect.location.y, subRepRect.location.width, subRepRect.location.height, subRepRect.roundJointRadius);
		} else {
			_pdfwriter.clip(subRepRect.location.x, subRepRect.location.y, subRepRect.location.width, subRepRect.location.height);
		}
		drawExpRectBackground(subRepRect);

		// Children are placed relative to the sub-report, so its offset is pushed before they
		// render and popped afterwards. They get the sub-report's own start y, not the caller's
		// starty.
		_offsets.push(new Offset((Offset) _offsets.peek(), subrpt.getX(), getY(subrpt, starty)));
		List children = ExportUtil.getContainerChildren(subrpt);
		renderSpecialChildren(children, indent, sy);
		_offsets.pop();

		// The border is drawn after the children so that their content cannot cover it.
		drawExpRectBorder(subRepRect);
		_pdfwriter.restoreState();
	}

	/**
	 * Each sub-report is clipped to its own rectangle, with rounded corners when the border joint
	 * is round. The early return for a suppressed sub-report comes before saveState, so no
	 * graphics state is left open.
	 */
	Box writeTable(DSTable table, int indent, int starty, Offset offset) {
		Box box = getLocation(table, offset, indent, starty);

		Color bgColor = CCUtil.getColorPropertyByName(table, "Background");
		if (bgColor != null) {
			_pdfwriter.fillRect(box.x, box.y, box.width, box.height, bgColor);
		}
		
		if (CCUtil.getBooleanPropertyByName(table, "ShowBorder")) {
			// The table border is queued in _GeoBdrs rather than drawn here.
			_GeoBdrs.addElement(new GeoBdrInfo(box.x, box.y, box.width, box.height, 23, Color.black, 1, 1, -1, -1, -1));
		}
		return box;
	}

	void writeColumns(Vector columns, int indent, Box box) {
		DSColumn column = null;
		Color bgColor = null;
		// Column x is taken from the bottom offset of the stack, not the current one. Each
		// column's right edge is drawn over the table's full height.
		Offset offset = (Offset)_offsets.elementAt(0);
		float y = box.y;
		float height = box.height;
		
		for(int i=0; i < columns.size(); i++)
		{		
			column = (DSColumn)columns.elementAt(i);
			float x = convertUnitToPoint(column.getX() + offset.dx + indent) + box.x;
			float width = convertUnitToPoint(column.getWidth());
			bgColor = CCUtil.getColorPropertyByName(column, "Background");
			if (bgColor != null) {
				_pdfwriter.fillRect(x, y, width, height, bgColor);
			}
		}
		
		// Borders are drawn in a second pass so that a later column's background cannot paint over
		// an earlier column's right edge.
		for(int i=0; i < columns.size(); i++)
		{
			column = (DSColumn)columns.elementAt(i);
			float x = convertUnitToPoint(column.getX() + offset.dx + indent) + box.x;
			float width = convertUnitToPoint(column.getWidth());
			if (CCUtil.getBooleanPropertyByName(column, "ShowBorder")) {
				_pdfwriter.drawLine(x + width, y, x + width, y + height, 1, 1, Color.black);
			}
		}
	}

	private void writeMultiValueContainer(DSMultiValueContainer container, int indent, int starty) throws IOException, DocumentException {
		_pdfwriter.saveState();
		ExportRectangle expRect = createExportRect(container, indent, starty);
		// Multi-value containers are always clipped to a plain rectangle, whatever their border
		// joint.
		_pdfwriter.clip(expRect.location.x, expRect.location.y, expRect.location.width, expRect.location.height);
		drawExpRectBackground(expRect);

		_offsets.push(new Offset((Offset) _offsets.peek(), container.getX(), getY(container, starty)));
		Render render = container.getRender();
		translateRender(render, indent, null);
		_offsets.pop();

		drawExpRectBorder(expRect);
		_pdfwriter.restoreState();
	}

	private void writeMap(DSMap map, int indent, int starty) throws JRStopEngineException {
		_pdfwriter.saveState();
		Offset offset = (Offset)_offsets.peek();
		Box box = getLocation(map, offset, indent, starty);
		_pdfwriter.clip(box.x, box.y, box.width, box.height);
		JReportMap jMap = new JReportMap();
		if(!_bVectorChart) 
		{
			Image image = jMap.getMapImage(map);
			if (image != null) {
				writeImage(map, image, box.x, box.y, box.width, box.height);
			}
		}
		else
		{
			jMap.setProperty(map);
			jMap.setBounds(map.getBounds());
			jMap.createChildren(map);
			// The graphics area is at least a full page, so a map larger than the page is still
			// covered.
			Graphics2D g = _pdfwriter.getGraphics((_pageW > box.width ? _pageW : box.width),(_pageH > box.height ? _pageH : box.height));
			// map drawing units to PDF points (72 per inch)
			AffineTransform af = new AffineTransform();
			// The scale maps drawing units to points. The translation is given in units because it
			// is applied before the scale. With a resolution of 96, box.x of 36 pt becomes 48
			// units, which the scale maps back to 36 pt.
			af.scale(72.0F/Unit.getResolution(), 72.0F/Unit.getResolution());
			af.translate(box.x*Unit.getResolution()/72.0F, box.y*Unit.getResolution()/72.0F);
			g.setTransform(af);
			jMap.paint(g);
			g.dispose();				
		}

		// The map offset uses map.getY() directly, not getY(map, starty). Only DSField children of
		// DSArea children get links.
		_offsets.push(new Offset((Offset)_offsets.peek(), map.getX(), map.getY()));
		List dsareas = ExportUtil.getContainerChildren(map);
		if (dsareas != null) {
			int i = dsareas.size();
			while (--i >= 0) {
				JRObjectResult jrobject = getRealObject((JRObjectResult)dsareas.get(i));
				if (jrobject instanceof DSArea) {
					List dsfields = ExportUtil.getContainerChildren((DSArea)jrobject);
					int j = dsfields.size();
					while (--j >= 0) {
						JRObjectResult jrobject1 = getRealObject((JRObjectResult)dsfields.get(j));
						if (jrobject1 instanceof DSField) {
							DSField field = (DSField)jrobject1;
							Box box1 = getLocation(field,(Offset)_offsets.peek(), indent, starty);
							writeLink(field, box1);
						}
					}
				}
			}
		}
		_offsets.pop();
		_pdfwriter.restoreState();
	}
	
	private void writeGMap(DSGMap gmap, int indent, int starty) {
		_pdfwriter.saveState();
		Offset offset = (Offset)_offsets.peek();
		Box box = getLocation(gmap, offset, indent, starty);
		_pdfwriter.clip(box.x, box.y, box.width, box.height);
		
		JReportGoogleMap mm = new JReportGoogleMap();
		// Google maps are drawn only as images, with no field links.
		Image image = mm.getMapImage(gmap);
		if (image != null) {
			writeImage(gmap, image, box.x, box.y, box.width, box.height);
		}
		_pdfwriter.restoreState();
	}

	void writePicture(DSPicture picture, int indent, int starty) throws JRStopEngineException {
		
		Offset offset = (Offset)_offsets.peek();
		Box box = getLocation(picture, offset, indent, starty);

		ImageInfo imgInfo =_imageEninge.getImage(_transparent, true, picture);
		if(imgInfo!=null){
			Image img = imgInfo.getImage();
			int width = imgInfo.getWidth();
			int height = imgInfo.getHeight();
			// The image offset and size are converted to 72 per inch, which matches PDF points.
			// The image is drawn relative to the box and clipped to it.
			int x = Unit.convertUnitToPixel(imgInfo.getX(), 72);
			int y = Unit.convertUnitToPixel(imgInfo.getY(), 72); 
			width = Unit.convertUnitToPixel(width, 72);
			height = Unit.convertUnitToPixel(height, 72);
			_pdfwriter.saveState();  
			_pdfwriter.clip(box.x, box.y, box.width, box.height);
			if (img != null) {
				writeImage(picture, img, box.x + x, box.y + y, width, height);
			}
		}
		// The link is written even when no image is available.
		writeLink(picture, box);
		_pdfwriter.restoreState(); 
	}

	void writeImage(JRVisiableResult imgObj, Image img, float x, float y, float width, float height) {
		String imgID = null;
		// The image must be fully loaded before it is drawn. Only DSPicture objects get a reusable
		// id; others pass null.
		ExportUtil.waitImage(img);

		if (imgObj instanceof DSPicture) {
			imgID = getDSPictureImgID(imgObj, img);
		}
		_pdfwriter.drawImage(img, x, y, width, height, imgID);
	}

	private String getDSPictureImgID(JRVisiableResult imgObj, Image img) {

		DSTemplatible objIndex = imgObj.getTemplate();
		// The cache is keyed by the picture's template, so repeated instances reuse one image id.
		Object id = this._picImgIDCache.get(objIndex);
		if (id != null) {
			return id.toString();
		} else {
			String imgID = this._pdfwriter.getImgID(img);

			// pictures whose name comes from a formula may change, so their id is not cached
			if (!CCUtil.isChangeByFormularProperty(imgObj, "PictureName")) {
				this._picImgIDCache.put(objIndex, imgID);
			}
			return imgID;
		}
	}
	
	void writeParagraphText(DSParagraphText paragraphText, int indent, int starty) throws IOException, DocumentException {

		String text = paragraphText.getText();
		// Null text draws nothing, not even the background. Text made only of whitespace gets its
		// background but no glyphs.
		if (text == null) {
			return;
		}

		Offset offset;
		Box box;

		offset = (Offset)_offsets.peek();
		box = getLocation(paragraphText, offset, indent, starty);

		Color bc = CCUtil.getColorPropertyByName(paragraphText, "Background");
		if (bc != null) {
			_pdfwriter.fillRect(box.x, box.y, box.width, box.height, bc);
		}

		if (text.trim().length() <= 0) {
			return;
		}

		Color fc = CCUtil.getColorPropertyByName(paragraphText, "Foreground");
		String fontName = CCUtil.getStringPropertyByName(paragraphText, "FontFace");
		boolean embedded = isEmbedded(fontName);
		boolean script = CCUtil.getIntPropertyByName(paragraphText, "SupersubScript") != 0;
		
		float fontSize = CCUtil.getIntPropertyByName(paragraphText, "FontSize");
		if(script)
			fontSize = fontSize*2/3;
		fontSize = getFontSize(fontSize);
		int fontStyle = getRealFontStyle(paragraphText, fontName);
		PDFFont font = new PDFFont(fontName, fontStyle, fontSize);

		boolean strikethrough = CCUtil.getBooleanPropertyByName(paragraphText, "StrikeOut");
		int throughlineStyle = 0;
		Color throughlineColor = null;
		if (strikethrough) {
			throughlineStyle = CCUtil.getIntPropertyByName(paragraphText, "StrikeoutStyle");
			// StrikeoutStyle 0 becomes line style 1 and 1 becomes 5. Other values are used as they
			// are.
			if (throughlineStyle == 0) {
				throughlineStyle = 1;
			} else if (throughlineStyle == 1) {
				throughlineStyle = 5;
			}
			throughlineColor = CCUtil.getColorPropertyByName(paragraphText, "StrikeoutlineColor");
		}

		boolean haveUnderline = CCUtil.getBooleanPropertyByName(paragraphText, "Underline");
		int underlineStyle = 0;
		Color underlineColor = null;
		if (haveUnderline) {
			underlineStyle = converUnderlineStyle(paragraphText, CCUtil.getIntPropertyByName(paragraphText, "UnderlineStyle"));
			underlineColor = CCUtil.getColorPropertyByName(paragraphText, "UnderlineColor");
		}

		ExportTextStyle expTextStyle = new ExportTextStyle(fc, font, embedded);
		expTextStyle.setUnderline(haveUnderline, underlineStyle, underlineColor);
		expTextStyle.setStrikethrough(strikethrough, throughlineStyle, throughlineColor);

		int align = CCUtil.getIntPropertyByName((DSParagraph)paragraphText.getParent(), PropertyNameConstant.getNameByID(979));
		if (align == 3) {
			// each word is written at its own position
			int wordsNumber = paragraphText.getWords().size();
			// With no words, justified text falls through and is written as one string.
			if (wordsNumber > 0) {
				for (int i = 0; i < wordsNumber; i++) {
					text = getMirrorString((String)paragraphText.getWords().elementAt(i));
					float textX = box.x + convertUnitToPoint(paragraphText.getWordsPosition()[i] + paragraphText.getTextX());
					float textY = box.y + convertUnitToPoint(paragraphText.getTextY());
					ExportText exportText = new ExportText(text, textX, textY, expTextStyle);
					writeExportText(exportText);
				}
				return;
			}
		}
		text = getMirrorString(text);
		float textX = box.x + convertUnitToPoint(paragraphText.getTextX());
		float textY = box.y + convertUnitToPoint(paragraphText.getTextY());
		ExportText exportText = new ExportText(text, textX, textY, expTextStyle);
		writeExportText(exportText);
	}

	void writeField(DSField field, int indent, int starty, String drilldownname) throws IOException, DocumentException, JRStopEngineException {
		Render render = exportCache.getRender(field);
		if (render instanceof RenderHidden) {
			render = null;
			return;
		}
		
		int type = field.getRenderType();
		boolean isExportToPDF = true;
		
		// Render types 4 to 13 honour the field's ExportToPDF property. All other types are always
		// exported.
		if( type==4 || type==5 || type==6 || type==7 || type==8 || 
			type==9 || type==10 || type==11 || type==12 || type==13) {
			
			isExportToPDF = CCUtil.getBooleanPropertyByName(field, "ExportToPDF");
			if(!isExportToPDF)
				return; 
		}

		Offset offset = (Offset)_offsets.peek();
		Box box = getLocation(field, offset, indent, starty);
		// An empty box returns before saveState, so there is nothing to restore.
		if (box.width <= 0 || box.height <= 0) return;
		
		_pdfwriter.saveState();		
		_pdfwriter.clip(box.x, box.y, box.width, box.height);
		
		ExportRectFromV7 expRect = createFieldRect(field);
		fillBackground(expRect.backgroundColor, expRect.hasShadow, box);
		fillFieldPattern(field, expRect, box);

		_offsets.push(new Offset((Offset)_offsets.peek(), field.getX(), getY(field, starty)));
		
		translateRender(render, indent, box);
		
		// The render's cached output is released once it has been written.
		render.clearCacheRender();
		render = null;
		
		_offsets.pop();

		// Drawing order is background, pattern, content, border, then link, so the border stays on
		// top of the content.
		drawFieldBorder(expRect, box);
		
		if(expRect.enableHyperlinkOnPDF)
			writeLink(field, box);
		
		if(drilldownname!=null)
		{
			// Only the part after the last backslash is linked, so "a\b\c.pdf" becomes "c.pdf".
			if(drilldownname.lastIndexOf("\\")!=-1){
				drilldownname = drilldownname.substring(drilldownname.lastIndexOf("\\")+1,drilldownname.length());
			}
			_pdfwriter.drawFileLink(drilldownname,box.x, box.y, box.width, box.height);
		}
		
		_pdfwriter.restoreState();	
	}
	
	void fillBackground(Color bc, boolean hasShadow, Box box)
	{
		if (bc != null) {
			if (hasShadow) {
				// With a shadow, the fill is shrunk by the shadow size on the right and bottom to
				// leave room for the shadow.
				_pdfwriter.fillRect(box.x, box.y, box.width - shadow, box.height - shadow, bc);
			} else {
				_pdfwriter.fillRect(box.x, box.y, box.width, box.height, bc);
			}
		}
	}

}
