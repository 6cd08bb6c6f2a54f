package jet.export.pdf;

import com.mirevo.util.JRLog;
import com.lowagie.text.DocumentException;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.bean.PDFParameter;
import jet.datastream.DSBody;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSGMap;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSNavigateButton;
import jet.datastream.DSNavigateControl;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSSlider;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTextBox;
import jet.datastream.DSTextObj;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderHidden;
import jet.export.AbstractExporter;
import jet.export.relayout.table.ContainerInfo;
import jet.export.relayout.table.ContentCell;
import jet.export.relayout.table.DrawingTable;
import jet.export.relayout.table.RectCell;
import jet.export.relayout.table.Row;
import jet.export.util.CCUtil;
import jet.export.util.ExportCache;
import jet.export.util.ExportUtil;
import jet.export.util.FillPatternAdapter;
import jet.export.util.FillPatternProperties;

public class ExportToPDF extends AbstractExporter implements PDFConstants {
	private String _filename = null;
	private Stack _offsets;

	private Vector _borderBoxes;
	private Vector _rowBorderBoxes;
	private int _pageX; //the starting position of page
	private int _pageY; //the starting position of page
	private int _drillDownTop = -1;
	private float _botLineWidth = -1f;

	private PDFWriter _pdfwriter;
	private final PDFParameter _parameter;

	private ExportCache exportCache = new ExportCache(null, "pdf");

	private Hashtable _expandedCells; //nested columns
	private Hashtable _mergedCells; //cells overlapping with one or more cells in it

	
	/**
	 * Objects marked Invisible are skipped unless a drill-down is in progress (_drillDownTop is
	 * not -1). The first matching branch wins, so reordering the tests can change which writer
	 * handles an object that passes more than one of them.
	 */
	private void translateJRObject(JRObjectResult jrobject, int indent, int starty) throws IOException, DocumentException, JRStopEngineException {
		boolean invisible = CCUtil.getBooleanPropertyByName(jrobject, "Invisible");
		if (invisible && _drillDownTop == -1) {
			return;
		}
		int type = jrobject.getObjectType();

		if (jrobject instanceof DSField) {
			String drilldownname = getDrilldownName((DSField)jrobject);
			writeField((DSField) jrobject, indent, starty, drilldownname);
		} else if (jrobject instanceof DSSubReport) {
			writeSubReport((DSSubReport) jrobject, indent, starty);
		} else if (jrobject instanceof DSBody) {
			writeBody((DSBody) jrobject, indent, starty);
		} else if (jrobject instanceof DSTabular) {
			writeTabular((DSTabular) jrobject, indent, starty);
		} else if (jrobject instanceof DSTabularCell){
			writeTabularCell((DSTabularCell) jrobject, indent, starty);
		} else if (jrobject instanceof DSParagraph) {
			writeParagraph((DSParagraph) jrobject, indent, starty);
		} else if (jrobject instanceof DSParagraphText) {
			writeParagraphText((DSParagraphText) jrobject, indent, starty);
		} else if (jrobject instanceof DSCrossTab) {
			writeCrosstab((DSCrossTab) jrobject, indent, starty);
		} else if (jrobject instanceof DSTextObj) {
			writeTextObject((DSTextObj) jrobject, indent, starty);
		} else if (jrobject instanceof DSChartPlatform) {
			writeChart((DSChartPlatform) jrobject, starty);
		} else if (jrobject instanceof DSTableObject) {
			writeTableObject((DSTableObject) jrobject, indent, starty);
		} else if (jrobject instanceof DSTableRow) {
			writeTableRow((DSTableRow) jrobject, indent, starty);
		} else if (jrobject instanceof DSTableCell) {
			writeTableCell((DSTableCell) jrobject, indent, starty);
		} else if (jrobject instanceof DSTextBox) {
			writeTextBox((DSTextBox) jrobject, indent, starty);
		} else if (jrobject instanceof DSMultiValueContainer){
			//while exporting to PDF, it checks the switch button "ExportToPDF".
			boolean isExportToPDF = CCUtil.getBooleanPropertyByName(jrobject, "ExportToPDF");
			if(isExportToPDF){
				writeMultiValueContainer((DSMultiValueContainer) jrobject, indent, starty);
			}
		} else if ((type & 0x80) == 128) {
			if (type == 128)
				writePicture((DSPicture) jrobject, indent, starty);
			else if (type == 129)
				writeMediaField((DSPicture) jrobject, indent, starty);
		} else if (type == 4096) {
			writeUDO((JRVisiableResult) jrobject, indent);
		} else if (jrobject instanceof DSMap) {
			writeMap((DSMap) jrobject, indent, starty);
		} else if(jrobject instanceof DSFilterControl){
			writeWebControl((JRVisiableResult)jrobject, indent, starty);
		} else if(jrobject instanceof DSNavigateButton){
			writeWebControl((JRVisiableResult)jrobject, indent, starty);
		} else if(jrobject instanceof DSSlider){
			writeWebControl((JRVisiableResult)jrobject, indent, starty);
		} else if(jrobject instanceof DSParameterForm){
			writeParameterForm((DSParameterForm) jrobject, indent, starty);
		} else if(jrobject instanceof DSNavigateControl){
			writeNavigateControl((DSNavigateControl) jrobject, indent, starty);
		} else if(jrobject instanceof DSGMap){
			writeGMap((DSGMap)jrobject, indent, starty);
		} else if(JRLog.isTrace(3)){
			JRLog.trace(3, 3401001, jrobject);
		}
	}

	/**
	 * write a web control (filter control, navigate button or slider)
	 * */
	
	private void writeWebControl(JRVisiableResult webObject, int indent, int starty) throws IOException, DocumentException{
		// The saved state is restored at the end, so the clip only bounds what this control draws.
		// The border is drawn after the render so it stays on top.
		_pdfwriter.saveState();
		ExportRectangle expRect = createExportRect(webObject, indent, starty);
		_pdfwriter.clip(expRect.location.x, expRect.location.y, expRect.location.width, expRect.location.height);
		drawExpRectBackground(expRect);
		Render render = null;
		if(webObject instanceof DSFilterControl)
			render = ((DSFilterControl)webObject).getRender();
		else if(webObject instanceof DSNavigateButton)
			render = ((DSNavigateButton)webObject).getRender();
		else if(webObject instanceof DSSlider)
			render = ((DSSlider)webObject).getRender();
		// The offset is pushed only when there is a render, and every push is matched by a pop
		// before the state is restored.
		if (render != null) {
			_offsets.push(new Offset((Offset) _offsets.peek(), webObject.getX(), getY(webObject, starty)));
			translateRender(render, indent, null);
			_offsets.pop();
		}
		drawExpRectBorder(expRect);
		_pdfwriter.restoreState();
	}

	/**
	 * write the Navigate Control
	 * */
	
	private void writeNavigateControl(DSNavigateControl navigate, int indent, int starty) throws JRStopEngineException, IOException, DocumentException {
		drawContainer(navigate, indent, starty);
	}
	
	/**
	 * write the Parameter form object
	 * */
	private void writeParameterForm(DSParameterForm form, int indent, int starty) throws JRStopEngineException, IOException, DocumentException{
		_pdfwriter.saveState();
		ExportRectangle expRect = createExportRect(form, indent, starty);
		_pdfwriter.clip(expRect.location.x, expRect.location.y, expRect.location.width, expRect.location.height);
		drawExpRectBackground(expRect);
		renderChildren(form, indent, starty);
		boolean isShowTitle = CCUtil.getBooleanPropertyByName(form, "IsShowTitle");
		// The title is drawn after the children, so it paints over any child that overlaps the
		// title area.
		if(isShowTitle){
			Offset offset = (Offset)_offsets.peek();
			Rectangle r = form.getTitleRec();
			int coor[] = form.getTitleXY();
			Color background = CCUtil.getColorPropertyByName(form, "TitleBackground");
			if(r != null){
				int x = form.getX() + indent + r.x;
				int y = getY(form, starty) + r.y;
				Box b = getLocation(offset, x, y, r.width, r.height);
				if(background != null)
				_pdfwriter.fillRect(b.x, b.y, b.width, b.height, background);
				Color fc = CCUtil.getColorPropertyByName(form, "TitleForeground");
				boolean underLine =  CCUtil.getBooleanPropertyByName(form, "TitleUnderline");
				String fontName = CCUtil.getStringPropertyByName(form, "TitleFontFace");
				boolean embedded = isEmbedded(fontName);
				float fontSize = getFontSize(CCUtil.getIntPropertyByName(form, "TitleFontSize"));
				int fontStyle = getRealTitleFontStyle(form, fontName);
				PDFFont font = new PDFFont(fontName, fontStyle, fontSize);
				FontMetrics fm = PDFWriter.getFontMetrics(font.getAwtFont());
				int ascent = fm.getAscent();
				ExportTextStyle expTextStyle = new ExportTextStyle(fc,font,embedded);
				expTextStyle.setUnderline(underLine, 1, fc);
				expTextStyle.setAscent(ascent);
				String text = CCUtil.getStringPropertyByName(form, "TitleText");		
				// The title text is placed at the title rectangle origin plus getTitleXY,
				// converted to points and shifted by the page origin.
				float tx = convertUnitToPoint(x + coor[0] + offset.dx) + _pageX;
				float ty = convertUnitToPoint(y + coor[1] + offset.dy) + _pageY;
				ExportText expText = new ExportText(text, tx, ty, expTextStyle);
				writeExportText(expText);
			}
		}
		drawExpRectBorder(expRect);
		_pdfwriter.restoreState();
	}

	private void writeTableRow(DSTableRow tableRow, int indent, int starty) throws IOException, DocumentException, JRStopEngineException {
		drawContainer(tableRow, indent, starty);
	}

	private void writeTextBox(DSTextBox textBox, int indent, int starty) throws IOException, DocumentException, JRStopEngineException {
		drawContainer(textBox, indent, starty);
	}

	private void writeTableCell(DSTableCell cell, int indent, int starty) throws IOException, DocumentException, JRStopEngineException {
		drawContainer(cell, indent, starty);
	}

	private void writeTableObject(DSTableObject tableObject, int indent, int starty) throws IOException, DocumentException, JRStopEngineException {
		_pdfwriter.saveState();
		ExportRectangle expRect = createExportRect(tableObject, indent, starty);
		_pdfwriter.clip(expRect.location.x, expRect.location.y, expRect.location.width, expRect.location.height);
		drawExpRectBackground(expRect);
		
		_offsets.push(new Offset((Offset) _offsets.peek(), tableObject.getX(), getY(tableObject, starty)));
		int sy = tableObject.getStartYPos();
		DrawingTable table = DrawingTable.getInstance(tableObject, exportCache, (byte)0);
		// These collections are rebuilt for each table. The row loop fills them, and the calls
		// after the loop consume them.
		_expandedCells = new Hashtable();
		_mergedCells = new Hashtable();
		_borderBoxes = new Vector();
		_rowBorderBoxes = new Vector();
		while (table.hasMoreChild()) {
			Row row = table.nextChild();
			
			Box rowBox = getLocation((Offset) _offsets.peek(), row.getX(), row.getY(), row.getWidth(), row.getHeight());
			
			ExportRectangle rowExpRect = createContainerInfoRect(row, rowBox);
			//table object has drawn border outside, so remove the lines out of table object.
			ExportRectangle rowExpRectWithoutTopBott = new ExportRectangle(rowExpRect);
			rowExpRectWithoutTopBott.setTopBorder(null);
			rowExpRectWithoutTopBott.setBottomBorder(null);
			_borderBoxes.add(rowExpRectWithoutTopBott);
			ExportRectangle rowExpRectWithoutLeftRig = new ExportRectangle(rowExpRect);
			rowExpRectWithoutLeftRig.setLeftBorder(null);
			rowExpRectWithoutLeftRig.setRightBorder(null);
			_rowBorderBoxes.add(rowExpRectWithoutLeftRig);
			drawExpRectBackground(rowExpRect);
			
			// Each merged cell is stored with its row offset so it can be drawn later at the same
			// position.
			Offset offset = new Offset((Offset) _offsets.peek(), row.getX(), row.getY());
			while (row.hasMoreChild()) {
				RectCell recCell = row.nextChild();
				if (recCell.isMerged()) {
					_mergedCells.put(recCell, offset);
					continue;
				}
				this.writeRectCell(recCell, offset, indent, sy);
			}
		}
		
		// Merged and expanded cells are drawn after the row borders, so they cover the row lines
		// that cross them. The table border comes last.
		this.writeRowsBorder();
		writeMergedCells(indent, sy);
		writeExpandedCells(indent, sy);
		this.writeTableObjBorder();

		_offsets.pop();
		
		drawExpRectBorder(expRect);
		_pdfwriter.restoreState();
	}
	

	private void writeTabularCell(DSTabularCell tablularCell, int indent, int starty) throws IOException, DocumentException, JRStopEngineException {
		drawContainer(tablularCell, indent, starty);
	}

	private void writeTabular(DSTabular tablular, int indent, int starty) throws IOException, DocumentException, JRStopEngineException {
		drawContainer(tablular, indent, starty);
	}
	
	private ExportRectangle getSectionExpRect(DSSection section, int indent, int starty){
		int sectionX = section.getX() + indent;
		int sectionY = getY(section, starty);
		
		int sectionWidth = section.getWidth();
		int sectionHeight = section.getHeight();
		
		Offset offset = (Offset) _offsets.peek();
		Box box = getLocation(offset, sectionX, sectionY, sectionWidth, sectionHeight);
		return createExportRect(section, box);
	}

	private void writeSection(DSSection section, ExportRectangle expRect, int indent) throws IOException, DocumentException, JRStopEngineException {
		if (_parameter.hasDrill()) {
			 // Drill output needs _filename to be non-null and at least 4 characters long. The
			 // last 4 are cut off, so "sales.pdf" gives "sales".
			 getFullGroupValue(section, _filename.substring(0, _filename.length() - 4));
		}
		boolean showBottomLine = CCUtil.getBooleanPropertyByName(section, "ShowBottomLine");
		// A bottom line is added only when the section has no bottom border yet. A set
		// _botLineWidth replaces the width of the section rectangle.
		if (showBottomLine && (null == expRect.bottomBorderStyle)) {
			if(_botLineWidth != -1)
				expRect.location.width = _botLineWidth;
			expRect.setBottomBorder(new ExportLineStyle(1f, 1, Color.BLACK));
		}
		Offset offset = (Offset) _offsets.peek();
		// The drawn y is converted back from the page position into report units relative to the
		// current offset, so the pushed offset places children at the section's drawn position.
		int sectionY = (int)Unit.convertPixelToUnit(expRect.location.y - _pageY, 72) - offset.dy;
		_pdfwriter.saveState();
		_pdfwriter.clip(expRect.location.x, expRect.location.y, expRect.location.width, expRect.location.height);

		// The drill-down marker is cleared while the children are written, so invisible children
		// are skipped. It is restored afterwards only if it was set on entry.
		int drillDownSectionTop = -1;
		if (_drillDownTop != -1) {
			drillDownSectionTop = _drillDownTop;
			_drillDownTop = -1;
		}
		// Each nested section level increases the indent by one.
		indent ++;
		int sy = section.getStartYPos();
		_offsets.push(new Offset((Offset) _offsets.peek(), section.getX(), sectionY));
		List children = section.getChildren();
		if (children != null) {
			// Children are visited from last to first, so the first child in the list is painted
			// last and ends up on top. A null or empty list draws nothing.
			for (int i = children.size(); --i >= 0;) {
				JRObjectResult jrobject = (JRObjectResult)children.get(i);
				jrobject = getRealObject(jrobject);
				translateJRObject(jrobject, indent, sy);
			}
		}

		if (drillDownSectionTop != -1) {
			_drillDownTop = drillDownSectionTop;
		}

		_offsets.pop();
		drawExpRectBorder(expRect);
		_pdfwriter.restoreState();
	}

	private void writeBody(DSBody body, int indent, int starty) throws IOException, DocumentException, JRStopEngineException {
		drawContainer(body, indent, starty);
	}

	private void writeParagraph(DSParagraph paragraph, int indent, int starty) throws IOException, DocumentException, JRStopEngineException {
		renderChildren(paragraph, indent, starty);
	}
	
	private void drawContainer(DSContainer container, int indent, int starty) throws IOException, DocumentException, JRStopEngineException {
		// The order is background, then clipped children, then border, so borders are never hidden
		// by content.
		_pdfwriter.saveState();
		ExportRectangle expRect = createExportRect(container, indent, starty);
		_pdfwriter.clip(expRect.location.x, expRect.location.y, expRect.location.width, expRect.location.height);
		drawExpRectBackground(expRect);
		renderChildren(container, indent, starty);
		drawExpRectBorder(expRect);
		_pdfwriter.restoreState();
	}
	
	private void renderChildren(DSContainer container, int indent, int starty) throws IOException, DocumentException, JRStopEngineException {
		// Child positions are relative to the container, and the offset is popped again before
		// returning.
		_offsets.push(new Offset((Offset) _offsets.peek(), container.getX(), getY(container, starty)));
		int sy = container.getStartYPos();
		List children = ExportUtil.getContainerChildren(container);
		if (children != null) {
			for (int i = children.size(); --i >= 0;) {
				JRObjectResult jrobject = (JRObjectResult)children.get(i);
				jrobject = getRealObject(jrobject);
				translateJRObject(jrobject, indent, sy);
			}
		}
		_offsets.pop();
	}

	private void writeRectCell(RectCell recCell, Offset offset, int indent, int starty) throws JRStopEngineException, IOException, DocumentException {
		Box cellBox = getLocation(offset, recCell.getX(), recCell.getY(),
				recCell.getWidth(), recCell.getHeight());

		ExportRectangle cellExpRect = createContainerInfoRect(recCell, cellBox);
		// The cell border is only queued here and drawn later with the other table borders.
		_borderBoxes.add(cellExpRect);
		drawExpRectBackground(cellExpRect);
		
		Offset recOffset = new Offset(offset, recCell.getX(), recCell.getY());
		Box box = getLocation(recOffset, 0, 0, recCell.getWidth(), recCell.getHeight());
		
		_pdfwriter.saveState();
		_pdfwriter.clip(box.x, box.y, box.width, box.height);
		
		while (recCell.hasMoreChild()) {
			ContentCell conCell = recCell.nextChild();
			Offset conOffset = new Offset(recOffset, conCell.getX(), conCell.getY());
			// Expanded (nested column) cells are deferred with their offset and drawn after the
			// whole table.
			if (conCell.isExpand()) {
				_expandedCells.put(conCell, conOffset);
				continue;
			}
			this.writeContentCell(conCell, conOffset, indent, starty);
		}
		_pdfwriter.restoreState();
	}
	
	private ExportRectangle createContainerInfoRect(ContainerInfo info, Box box) {
		Color bgcolor = info.getBackground();
		ExportRectangle expRect = new ExportRectangle(box, bgcolor);
		
		ExportLineStyle expLineStyle = null;
		if (info.hasTopBorder()) {
			expLineStyle = new ExportLineStyle(convertUnitToPoint(info.getTopBorderWidth()), convertBorderStyle(info.getTopBorderStyle()), info.getTopBorderColor());
			expRect.setTopBorder(expLineStyle);
		}
		if (info.hasBottomBorder()) {
			expLineStyle = new ExportLineStyle(convertUnitToPoint(info.getBottomBorderWidth()), convertBorderStyle(info.getBottomBorderStyle()), info.getBottomBorderColor());
			expRect.setBottomBorder(expLineStyle);
		}
		if (info.hasLeftBorder()) {
			expLineStyle = new ExportLineStyle(convertUnitToPoint(info.getLeftBorderWidth()), convertBorderStyle(info.getLeftBorderStyle()), info.getLeftBorderColor());
			expRect.setLeftBorder(expLineStyle);
		}
		if (info.hasRightBorder()) {
			expLineStyle = new ExportLineStyle(convertUnitToPoint(info.getRightBorderWidth()), convertBorderStyle(info.getRightBorderStyle()), info.getRightBorderColor());
			expRect.setRightBorder(expLineStyle);
		}
		
		// A shadow is set on all four sides or on none.
		boolean hasShadow = info.hasShadow();
		Color shadowColor = info.getShadowColor();
		expRect.setShadow(hasShadow, hasShadow, hasShadow, hasShadow, shadowColor, shadow);
		// A fill pattern is taken only from rows, not from cells.
		if(info instanceof Row){
			DSTableRow dsRow = ((Row)info).getDSRow();
			FillPatternProperties fillProp = FillPatternAdapter.ConvertProperties(dsRow);
			expRect.setFillPatternProperties(fillProp);
		}
		return expRect;
	}

	private void writeContentCell(ContentCell cell, Offset offset, int indent, int starty) throws JRStopEngineException, IOException, DocumentException {
		JRObjectResult obj = cell.getSimpleObject();
		
		_offsets.push(new Offset(offset, cell.getContentX(), cell.getContentY()));
		Box box = getLocation(offset, 0, 0, cell.getWidth(), cell.getHeight());
		_pdfwriter.saveState();
		_pdfwriter.clip(box.x, box.y, box.width, box.height);
		if (obj instanceof DSField) {
			// A field in a cell of zero or negative size is skipped. Both the offset and the
			// graphics state are unwound before returning, so the stacks stay balanced.
			if (box.width <= 0 || box.height <= 0) {
				_offsets.pop();
				_pdfwriter.restoreState();
				return;
			}
			DSField field = (DSField)obj;
			writeTableField(field, box, indent, starty);
		} else if (obj instanceof DSParagraph) {
			// Paragraph children are written directly at the cell offset, without pushing an
			// offset for the paragraph itself.
			List children = ExportUtil.getContainerChildren((DSParagraph)obj);
			if (children != null) {
				for (int i = children.size(); --i >= 0;) {
					JRObjectResult jrobject = (JRObjectResult)children.get(i);
					jrobject = getRealObject(jrobject);
					translateJRObject(jrobject, indent, starty);
				}
			}
		} else {
			JRObjectResult jrobject = getRealObject(obj);
			translateJRObject(jrobject, indent, starty);
		}
		_offsets.pop();
		_pdfwriter.restoreState();
	}
	
	private void writeTableField(DSField field, Box box, int indent, int starty) throws JRStopEngineException, IOException, DocumentException {
		Render render = exportCache.getRender(field);
		// A hidden render leaves nothing in the cell: no background, border or link.
		if (render instanceof RenderHidden) {
			render = null;
			return;
		}
		int type = field.getRenderType();
		
		boolean isExportToPDF = true;
		// Render types 4 through 11 are exported only when the field's ExportToPDF switch is on.
		if (type == 4 || type == 5
				|| type == 6 || type == 7
				|| type == 8 || type == 9
				|| type == 10 || type == 11) {

			isExportToPDF = CCUtil.getBooleanPropertyByName(field, "ExportToPDF");

			if(!isExportToPDF) {
				return;
			}
		}

		ExportRectFromV7 expRect = createFieldRect(field);

		// _borderBoxes holds two kinds of entries: ExportRectangle for rows and cells, and this
		// {rectangle, box} pair for fields.
		Object[] bdInfo = {expRect, box};
		_borderBoxes.add(bdInfo);
		fillBackground(expRect.backgroundColor, expRect.hasShadow, box);
		fillFieldPattern(field, expRect, box);
		// The background uses the cell box, while the render uses the field's own size at the
		// content offset.
		Box realBox = getLocation((Offset)_offsets.peek(), 0, 0, field.getWidth(), field.getHeight());

		this.translateRender(render, indent, realBox);
		// The cached render is cleared once it has been drawn.
		render.clearCacheRender();
		render = null;
		
		if(expRect.enableHyperlinkOnPDF) {
			this.writeLink(field, box);
		}
	}
	
}
