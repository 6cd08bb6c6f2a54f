package jet.export.html;

import com.mirevo.util.JRLog;

import guitools.PainterConstants;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jet.JRStopEngineException;
import jet.bean.HtmlParameter;
import jet.connect.DbBinary;
import jet.datastream.Communicator;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSSlider;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderText;
import jet.export.AbstractExporter;
import jet.export.relayout.table.ContentCell;
import jet.export.relayout.table.DrawingTable;
import jet.export.relayout.table.LogicObj;
import jet.export.relayout.table.LogicRow;
import jet.export.relayout.table.RectCell;
import jet.export.relayout.table.Row;
import jet.export.relayout.table.TableCellWrap;
import jet.export.relayout.table.VisibleRowTable;
import jet.export.util.CCUtil;
import jet.export.util.ExpRect;
import jet.export.util.ExportCache;
import jet.export.util.ImageEngine;
import jet.rptengine.JCommunicator;
import jet.util.JRInterruptedException;

/**
 * This class is responsible for exporting a report to HTML Format.
 */
public class HtmlExporter extends AbstractExporter {

	int I = HtmlConstant.NavigatorBarHeight;
	/**
     * contain export rst file name
     */
    protected List _rstFileList = new ArrayList();

    /**
     * export target file name
     */
    protected String _exportFileNameHeader;

    /**
     * export target file path string.
     */
    protected String _exportPath;

    /**
     * for stylizing html element.
     */
    protected Map _idToStyleTable = new HashMap();
    protected Map _styleTable = new HashMap();

    /**
     * buffer to contain css style data.
     */
    protected StringBuffer _cssBuffer;

    /**
     * Output image buffer
     */
    protected Map _imgPool = new HashMap();

    /**
     * Additional parameters of special operations HTML export.
     */
    protected HtmlParameter _params;

    /**
     * Screen Resolution
     */
    protected int _resolution = -1;

	/**
	 * Every file opened through getColSpan is written in this encoding.
	 */
	protected String _encoding = "UTF-8";//Default Encode Method

	protected int _currentProcessPageCount = 0;

	private int C = 0;

	HtmlDrillPageExporter Z = null;

	File B;

	BufferedWriter D;


    ImageEngine F;

    /**
    * export cache
    */
   	ExportCache J;

   	/**
   	 * The suffix of report page file name(Default value is .html).
   	 */
   	private String WHITE = ".html";

   	/**
	 * flag to indicate if the chart jar file is needed at client side.
	 */
	protected boolean needChartJar = false;


	private Communicator[] convertUnitToPixel = new JCommunicator[3];

	private int createChartDataSetModel = 0;

	private int createImage = 0;

	protected int idIndex = 0;

	HashMap delete = new HashMap();



	/**
	 * get the default css rules
	 * @return StringBuffer
	 */
	private StringBuffer getColDesc() {
		// The two base rules are always present. Section 508 output adds a hover highlight and
		// sets headings to normal size and weight.
		StringBuffer sb = new StringBuffer(5120);
		sb.append("\t .pagenum{text-align:right;border-top:1px solid black;border-bottom:1px solid black;width:100%;}\n");
		sb.append("\t ."+HtmlConstant.hyperlinkID+"{text-align:center;border-top:1px solid black;border-bottom:1px solid black;width:100%;}\n");

		// used for Section 508 html.
		if (_params.isSect508Html()) {
			sb.append("\t a:hover{background:highlight;color:highlighttext;}\n");
			sb.append("\t H1,H2,H3,H4,H5,H6,TH{font-size:1em;font-weight:normal;}\n");
		}
		return sb;
	}

	private int drawFirstButton = 2 ;

	boolean drawLastButton = false;

	private boolean drawNavigatorButton = false;

	int drawObjectShadow = -1;


	/**
	 * The name is added to _rstFileList before the file is opened. Files are written in _encoding,
	 * and the caller must close the writer.
	 */
	private Writer getColSpan(String fileName) throws IOException {
		_rstFileList.add(fileName);
		return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName), _encoding));
	}

	/**
	 * @return String
	 */
	String getColor(int col_Span){
		// Builds the full page file name. For example, with _exportPath "out", header "rpt",
		// multi-file export on, DHTML off and col_Span 3, the result is "out/rpt_3.html" where the
		// separator is '/'. With DHTML on it is "out/rpt_12_3.html" before escaping. Without
		// multi-file export every col_Span gives "out/rpt.html".
		return getFilenameHead(col_Span)+WHITE;
	}


	/**
	 * Writes the collected CSS to the style sheet file.
	 */
	private void getColorPropertyByName() throws IOException{
		// The Pls exporter always uses the fixed name report.css; otherwise the file is named
		// after the export header.
		final Writer writer;

        if (!_params.getisPlsExporter()){

            writer = getColSpan(_exportPath+File.separatorChar+_exportFileNameHeader+".css");

        }else{
            writer = getColSpan(_exportPath+File.separatorChar+"report.css");
        }
        writer.write(_cssBuffer.toString());
        writer.close();
	}


	/**
	 * Get export file name.
	 * @return String
	 */
	protected String getFilenameHead(int result){
		return _exportPath+File.separatorChar+getColorString(result);
	}

	private String getColorString(int col_Span) {
		String fileName = _exportFileNameHeader;
		if(_params.isDhtml()) fileName = fileName + "_12";
		if (_params.IsExportToMultiFiles()){
			// Only the numbered name goes through escapeFileName; page 0 keeps the bare header.
			if (col_Span != 0)
				return HtmlUtil.escapeFileName(fileName + "_" + col_Span );
			return fileName;
		}
		return fileName;
	}


	/**
	 * Get String style property.
	 * @param result JRObjectResult
	 * @param name String
	 * @return String
	 */
	protected String getStringPropertyByName(JRObjectResult result,String name){
		return CCUtil.getStringPropertyByName(result, name);
	}

	/**
	 * Get boolean style property.
	 * @param result JRObjectResult
	 * @param name String
	 * @return boolean
	 */
	boolean Z(JRObjectResult result,String name){
		return CCUtil.getBooleanPropertyByName(result, name);
	}

	/**
	 * Get Color(Java.awt.Color) style property.
	 * @param result JRObjectResult
	 * @param name String
	 * @return java.awt.Color
	 */
	Color C(JRObjectResult result, String name){
		return CCUtil.getColorPropertyByName(result, name);
	}

	/**
	 * Get int style property.
	 * @param result JRObjectResult
	 * @param name String
	 * @return int
	 */
	int B(JRObjectResult result, String name){
		return CCUtil.getIntPropertyByName(result ,name);
	}

	/**
	 * Switch from PDC unit to  pixel.
	 * @param unitValue int
	 * @return int
	 */
	protected int convertUnitToPixel(int unitValue){
		return Unit.convertUnitToPixel(unitValue,_resolution);
	}


	/**
	 * Write message to local file.
	 * @param sb StringBuffer
	 * @throws IOException
	 */
	void I(StringBuffer sb)throws IOException{
		C(sb.toString());
	}


	//for drill down
	class DrillDownPage {
		DSPage I;
		String Z;
		int C;
		String B;
		DrillDownPage(DSPage page, String url, int linkIndex,String drillDownID){
			this.I = page;
			this.Z = url;
			this.C = linkIndex;
			this.B = drillDownID;
		}
	}

	/**
	 * Returns null when the binary value is null. bindata itself must not be null.
	 */
	public Image getImageFromBytes(DbBinary bindata) {
	    Image image = null;
	    if(!bindata.isNull()){
	    	byte[] b = bindata.get();
			image = Toolkit.getDefaultToolkit().createImage(b);
	    }
	    return image;
	}

	/**
	 * HTML table output is used when either useHtmlTable or Section 508 is on. Tables with inline
	 * panels are checked before horizontal ones; every other case uses the div-based layout.
	 * drawNavigatorButton is true only while a table is exported.
	 */
	private void getComm(DSTableObject table) throws Exception {
		drawNavigatorButton = true;
		if(_params.isUseHtmlTable()||_params.isSect508Html()) {
			if(table.hasInlinePanel()) {//Contains  other tables
				getCurrentCommunicator(table);
			} else if(table.isHorizontal()) {//horizontal Format
				getContentX(table);
			} else {//normal table
				getDSCell(table);
			}
		} else {//VG Format
			getDSPictureImgID(table);
		}
		drawNavigatorButton = false;
	}

	/**
	 * Exports a horizontal table through an HtmlTableExporter.
	 */
	private void getContentX(DSTableObject table) {
		HtmlTableExporter exporter = new HtmlTableExporter(_commu,_params);
		getCoordParts(exporter);
		try {

			exporter.exportNewTableWith_2008horizontal(table);

		}
		catch (JRInterruptedException t) {
		    if (JRLog.isError(2)) {
		                JRLog.error(2,
		                        "html JRInterruptedException" , t);
		            }
		            throw t;

		        } catch (Exception e) {
			JRLog.error(2,e);
		}
		// Still runs after a logged and swallowed exception, so state the helper changed before
		// failing is kept. It is skipped when JRInterruptedException is rethrown.
		getContentY(exporter);
		if(exporter._commid())
		    needChartJar = true;


	}

	/**
	 * Copies state back from the helper exporter once it has finished. The int fields (idIndex,
	 * _currentProcessPageCount, _resolution) were copied by value, so anything the helper advanced
	 * would be lost without this. Any list, map or writer the helper replaced would also be lost.
	 * Keep this in step with getCoordParts.
	 */
	void getContentY(HtmlTableExporter exporter) {
		D=exporter.D;
		_cssBuffer = exporter._cssBuffer;
		_rstFileList = exporter._rstFileList;
		_imgPool = exporter._imgPool;
		_cssBuffer = exporter._cssBuffer;
		_styleTable = exporter._styleTable;
		delete = exporter.delete;
		_idToStyleTable = exporter._idToStyleTable;
		J = exporter.J;
		_resolution = exporter._resolution;
		F = exporter.F;
		_exportPath = exporter._exportPath;
		_currentProcessPageCount = exporter._currentProcessPageCount;
		_exportFileNameHeader = exporter._exportFileNameHeader;
		idIndex = exporter.idIndex ;
	}

	/**
	 * Hands this exporter's output state to a helper so both write to the same writer, CSS buffer,
	 * file list, image pool and style tables. Every field set here must also be read back in
	 * getContentY.
	 */
	void getCoordParts(HtmlTableExporter exporter) {
		exporter.D= D;
		exporter._cssBuffer = _cssBuffer;
		exporter._rstFileList = _rstFileList;
		exporter._imgPool = _imgPool;
		exporter._cssBuffer = _cssBuffer;
		exporter._styleTable = _styleTable;
		exporter.delete = delete;
		exporter._idToStyleTable =_idToStyleTable;
		exporter.J =J;
		exporter._resolution = _resolution;
		exporter.F = F;
		exporter._exportPath = _exportPath;
		exporter._currentProcessPageCount = _currentProcessPageCount;
		exporter._exportFileNameHeader = _exportFileNameHeader;
		exporter.idIndex = idIndex ;
	}

	/**
	 * Exports a table that contains inline panels as nested HTML tables.
	 *
	 * @param pane
	 * @throws IOException
	 */
	void getCurrentCommunicator(DSTableObject pane) throws IOException {
		if(Z(pane)) return;

		ExpRect exprect = new ExpRect();
		String lineCSS=setRect(pane, exprect, true, true);

		String id = getStyleID(pane);
		writeRectCSS(id, exprect,null);

		C("<table cellpadding=\"0\" cellspacing=\"0\" class=\"" + id + "\"");

		createChartDataSetModel(exprect);
		if(lineCSS!=null) C(lineCSS);

		C("position:absolute;\" ");
		C(C(pane));
		if (_params.isSect508Html())
			C(I(pane, "Summary"));
		C(">");

		// The pane's size is converted to pixels before the helper writes the nested rows into the
		// shared writer.
		HtmlTableExporter exporter = new HtmlTableExporter(_commu,_params);
		int mainTableWidth = convertUnitToPixel(pane.getWidth());
		int mainTableHeight = convertUnitToPixel(pane.getHeight());
		getCoordParts(exporter);
		try {
			B();
			exporter.writeVGHTable(pane,mainTableWidth,mainTableHeight);
			Z();
		}
		catch (InstantiationException e) {
			JRLog.error(2,e);
		}
		catch (IllegalAccessException e) {
			JRLog.error(2,e);
		}
		catch (ClassNotFoundException e) {
			JRLog.error(2,e);
		}
		catch (JRStopEngineException e) {
			JRLog.error(2,e);
		}
		catch (IOException e) {
			JRLog.error(2,e);
		}
		catch (JRInterruptedException t) {
		                    if (JRLog.isError(2)) {
		                        JRLog.error(2,
		                                "html JRInterruptedException" , t);
		                    }
		                    throw t;

		                } catch (Exception e) {
            			JRLog.error(2,e);
		}
		// Must run before the closing tag below, so that this exporter writes through the writer
		// the helper last used.
		getContentY(exporter);
		if(exporter._commid()) {
			this.needChartJar = true;
		}


		B();
		C("</table>");
		Z();
	}

	private ArrayList exportElement = new ArrayList();

	private ArrayList exportExpandableTableElements = new ArrayList();



	/**
	 * Exports a table as an HTML table.
	 * @param table DSTableObject
	 */
	private void getDSCell(DSTableObject table) throws Exception {
		if(Z(table)) return;

		ExpRect exprect = new ExpRect();
		String lineCSS = setRect(table,exprect, true, true);
		String id = getStyleID(table);
		writeRectCSS(id, exprect, null);
		C("<table cellpadding=\"0\" cellspacing=\"0\" class=\"" + id + "\"");

		createChartDataSetModel(exprect);
		if(lineCSS!= null) C(lineCSS);
      	C("position:absolute;\" ");
	    C(C(table));

		if (_params.isSect508Html())
			C(I(table, "Summary"));

		C(">");
		getFilename(table);

            final VisibleRowTable visibleRowTable;

            visibleRowTable = VisibleRowTable.getInstance(table, null, (byte) 5);

            List headerCellWrapList = new ArrayList();
            List headerRowHeightList = new ArrayList();

            int parentX = table.getX();
            int parentY = table.getY();

                // Type 1 objects are skipped and write nothing. Every other object ends with
                // "</tr>", and a type 0 object is a LogicRow whose cells are written in between.
                while (visibleRowTable.hasMoreChild()) {
                    final LogicObj obj = visibleRowTable.nextChild();

                    if (obj.getType() == 1) {
                        continue;
                    }
                    else if (obj.getType() == 0) {

                        LogicRow logicRow = (LogicRow) obj;
                        DSTableRow tableRow = logicRow.getRow();

                        ExpRect exRect = new ExpRect();
                        String style = setRect(tableRow, exRect, true, true);

                        id = getStyleID(tableRow);
                        writeRectCSS(id, exRect, null);
                        indent();
                        C("<tr class=\"" + id + "\"");
                        if(style != null){
                        	C(" style=\"");
                            C(style);
                            C("\"");
                        }
                        C(C(tableRow));
                        C(" >");

                		getFilenameHead(exRect, tableRow);

                        // write the cell elements
                        boolean flag = ((DSTableRow) tableRow).isTableHeader();

                        while (logicRow.hasMoreChild()) {

                            TableCellWrap tableCellWrap = (TableCellWrap) logicRow.nextChild();
                            final DSTableCell dstableCell = tableCellWrap.getDSCell();

                            this.exportNewTableCell(dstableCell, flag, tableCellWrap);


                        }

                    }
                    B();
                    C("</tr>");
                    Z();
                }
                B();
                C("</table>");
                Z();

	}


        /**
         * The cell's CSS rule is written only when Z(tableCell) is false, but the class attribute
         * is always written. colspan and rowspan are written even when they are 1.
         */
        public void exportNewTableCell(DSTableCell tableCell, boolean flag,TableCellWrap tWrap) throws IOException, JRStopEngineException {

        	ExpRect exCell = new ExpRect();
        	String style = setRect(tableCell, exCell, true, true);

        	String idCell = getStyleID(tableCell);

        	if (!Z(tableCell)) {
        		writeRectCSS(idCell, exCell, null);
            }

        	indent();
        	if (flag) {
        		C("<th ");
        	} else {
        		C("<td ");
        	}
        	C("colspan=" + "\"" + tableCell.getColSpan() + "\" ");
        	C("rowspan=" + "\"" + tableCell.getRowSpan() + "\" ");
            C(" class=\"" + idCell + "\"");
            createImage(exCell);
            if (style != null) {
                C(style);
            }
            C("\" ");

            writeTableCellAttributes(tableCell);

            C(">");
            indent();
            // A relatively positioned div at 0,0 makes the cell's absolutely positioned children
            // place themselves relative to the cell rather than the page.
            C("<div ");
            createImage(exCell);
            C("position:relative;left:" + 0 + "px;" + "top:" + 0
                    + "px; \" >");

            final List childList = tWrap.getChildren();

            for (int k = 0; k < childList.size(); k++) {
                final JRObjectResult child = (JRObjectResult) childList.get(k);


                 exportElement(child);

            }
            B();
            Z();
            C("</div>");
            B();
            if (flag)
                C("</th>");
            else
                C("</td>");
            Z();
        }


    /**
     * reSetBorderStyle()
     *
     * @param cell
     *            RectCell
     * @param rect
     *            ExpRect
     */
    protected void reSetBorderStyle(RectCell cell, ExpRect rect) {
        if (!cell.hasBottomBorder())
            rect.setBottomBorder(0, null, 0);

        else
            rect.setBottomBorder(convertUnitToPixel(cell.getBottomBorderWidth()), cell
                                 .getBottomBorderColor(), cell.getBottomBorderStyle());

        if (!cell.hasTopBorder())
            rect.setTopBorder(0, null, 0);
        else
            rect.setTopBorder(convertUnitToPixel(cell.getTopBorderWidth()), cell
                              .getTopBorderColor(), cell.getTopBorderStyle());
        if (!cell.hasLeftBorder())
            rect.setLeftBorder(0, null, 0);
        else
            rect.setLeftBorder(convertUnitToPixel(cell.getLeftBorderWidth()), cell
                               .getLeftBorderColor(), cell.getLeftBorderStyle());

        if (!cell.hasRightBorder())
            rect.setRightBorder(0, null, 0);
        else
            rect.setRightBorder(convertUnitToPixel(cell.getRightBorderWidth()), cell
                                .getRightBorderColor(), cell.getRightBorderStyle());

    }

	//----------------------Var Graph-----------------/
	private void getDSPictureImgID(DSTableObject obj) throws IOException, JRStopEngineException{
		if(Z(obj)) return;
		ExpRect exprect = new ExpRect();
		String lineCSS = setRect(obj,exprect, true, true);
		String id = getStyleID(obj);
		writeRectCSS(id, exprect, null);

		C("<div class=\"" + id + "\"");

		createChartDataSetModel(exprect);
		if(lineCSS!=null)
			C(lineCSS);
		C("position:absolute;z-index:1;\" ");
        C(C(obj));
		if (_params.isSect508Html())
			C(I(obj, "Summary"));
		C(">");

		DrawingTable drawTable = DrawingTable.getInstance(obj, null,
				(byte) 2);

		// Variable-grid layout. The table div uses z-index 1 and each row div z-index 2. Merged
		// cells and expandable content cells are held back and drawn after all rows.
		int mainStartX = 0;
        int mainStartY = 0;
        List rectCells = new ArrayList();
        List big2s = new ArrayList();
		while (drawTable.hasMoreChild()) {
			final Row row = drawTable.nextChild();
			DSTableRow tableRow = row.getDSRow();
			int startX = row.getX() + mainStartX;
			int startY = row.getY() + mainStartY;


			ExpRect exRow = new ExpRect();
			String rowStyle = setRect(tableRow, exRow, true, true);
			int rowHeight = convertUnitToPixel(row.getHeight());
			int rowWidth = convertUnitToPixel(row.getWidth());

			exRow.setRect(convertUnitToPixel(startX), convertUnitToPixel(startY),
					rowWidth, rowHeight);

			id = getStyleID(tableRow);
			writeRectCSS(id, exRow, null);

			C("<div class=\"" + id + "\"");

			createChartDataSetModel(exRow);
			if(rowStyle!=null)
				C(rowStyle);
			C("position:absolute;z-index:2;\"");
			C(">\n");
			getFilenameHead(exRow, tableRow);

			while (row.hasMoreChild()) {
				final RectCell cell = row.nextChild();
				// Merged cells are drawn after the row loop, outside any row div, so they can span
				// several rows.
				if (cell.isMerged()){
					rectCells.add(cell);
					continue;
				}
				getDSRow(cell, 0, 0, cell.getBackground());

				while (cell.hasMoreChild()) {
					ContentCell cCell = cell.nextChild();
					if(cCell.isExpand()) {
						big2s.add(cCell);
						continue;
					}
					getDSTableCell(0, 0, cCell);
				}
				// Closes the cell div opened by getDSRow.
				C("</div>\n");
			}
			C("</div>\n");
		}

		for (int j = 0; j < rectCells.size(); j++) {
			RectCell mergedCell = (RectCell) rectCells.get(j);
			Row mergedRow = (Row) mergedCell.getParent();
			// Placed with the parent row's offset because the cell's own coordinates are relative
			// to that row.
			getDSRow(mergedCell, mergedRow.getX(), mergedRow.getY(), mergedCell.getBackground());
			while (mergedCell.hasMoreChild()) {
				final ContentCell contentCell = mergedCell.nextChild();
				getDSTableCell(0, 0, contentCell);
			}
			C("</div>\n");
		}

		for (int l = 0; l < big2s.size(); l++) {
			ContentCell big2 = (ContentCell) big2s.get(l);
			// Expandable content is written into the table div, not a row div, so its offset adds
			// the row position and the cell position.
			getDSTableCell(big2.getParent().getParent().getX() + big2.getParent().getX(),
					big2.getParent().getParent().getY() + big2.getParent().getY(), big2);
		}
		C("</div>\n");
	}

	/**
	 * Opens a positioned div but never closes it; every caller writes the matching "</div>" after
	 * the cell's content. Width and height lose each border whose style is non-zero. For example,
	 * width 100 with left and right borders of 2 gives 96 before pixel conversion.
	 */
	private void getDSRow(RectCell cell, int mainX, int mainY, Color rowBgColor) throws IOException {

		ExpRect exCell = new ExpRect();

		String style, id;

		JRVisiableResult cellContent = cell.getDSTableCell();
        int l = 0;
        int t = 0;
        if (cellContent.getParent() instanceof JRVisiableResult)
        {
            JRVisiableResult parent = (JRVisiableResult) cellContent.getParent();
            l = getLeftBorderWidth(parent);
            t = getTopBorderWidth(parent);
        }
		int x = cell.getX();
		int y = cell.getY();
		int width = cell.getX() + cell.getWidth() - x;
		int height = cell.getY() + cell.getHeight() - y;

		// Cell coordinates are added to mainX/mainY. Ordinary cells pass 0,0 because they sit
		// inside their row's div, while merged cells pass the row position.
		int targetX = mainX + cell.getX();
		int targetY = mainY + cell.getY();

		if(cell.getLeftBorderStyle() != 0)
			width = width - cell.getLeftBorderWidth();
		if(cell.getRightBorderStyle() != 0)
			width = width - cell.getRightBorderWidth();
		if(cell.getTopBorderStyle() != 0)
			height = height - cell.getTopBorderWidth();
		if(cell.getBottomBorderStyle() != 0)
			height = height - cell.getBottomBorderWidth();

		// Moved left and up by the values returned for the parent's left and top borders.
		exCell.setRect(convertUnitToPixel(targetX) - l, convertUnitToPixel(targetY) - t, convertUnitToPixel(width), convertUnitToPixel(height));

		style = setRect(cell.getDSTableCell(), exCell);

		id = getStyleID(cell);
		// Must follow setRect and precede writeRectCSS. It overwrites every border on exCell, and
		// a side without a border gets width 0, null colour and style 0.
		reSetBorderStyle(cell, exCell);
		writeRectCSS(id, exCell, null);


		C("<div class=\"" + id + "\"");

		createChartDataSetModel(exCell);
		if(style!=null)
			C(style);

		C("position:absolute;z-index:"+getDSTOC(cell)+";\"");
		C(">\n");
	}

	/**
	 * A merged cell gets one z-index level more than its content would otherwise get, e.g. 3
	 * becomes 4, so it is drawn above the ordinary cells of the rows it spans.
	 */
	private int getDSTOC(RectCell cell) {
		int buttonLevel = 0 ;

		if(cell.isMerged()) {
			buttonLevel  = drawLastButton(cell.getDSTableCell()) + 1 ;
		}else {
			buttonLevel   = drawLastButton(cell.getDSTableCell());
		}
		return buttonLevel;
	}

	private void getDSTableCell(int mainX, int mainY, ContentCell dSCell) throws JRStopEngineException, IOException {
		final JRVisiableResult dsField = dSCell.getSimpleObject();

        exportExpandableTableElements(dsField, mainX, mainY, dSCell);

	}

	/**
	 * Exports a field placed in a content cell.
	 * @param dSCell
	 * @throws IOException
	 */
	void getDataStream(DSField field,int mainX,int mainY,ContentCell dSCell) throws IOException, JRStopEngineException {
		// The cell position is taken relative to mainX/mainY. The content offset inside the cell
		// is converted separately and passed on to drawFirstButton.
		final ExpRect exCell = new ExpRect();
		exCell.setRect(convertUnitToPixel(mainX + dSCell.getX()),
        		convertUnitToPixel(mainY + dSCell.getY()),
                convertUnitToPixel(dSCell.getWidth()),
                convertUnitToPixel(dSCell.getHeight()));

		final String style = setRect(field, exCell);

		final Render render = this.J.getRender(field);
		drawFirstButton(field,render,exCell,style,convertUnitToPixel(dSCell.getContentX()),
				convertUnitToPixel(dSCell.getContentY()));
	}


	/**
	 * Exports a slider.
	 * @param slider
	 * @throws JRStopEngineException
	 * @throws IOException
	 */
	private void getDefaultToolkit(DSSlider slider) throws JRStopEngineException, IOException {
		final Render render = slider.getRender();
		if (isInvisibleObj(slider)) {
            return;
        }
		final ExpRect exSlider = new ExpRect();
        final String str = setRect(slider, exSlider, true, true);

        drawFirstButton(slider, render, exSlider, str,0,0);
	}

	/**
	 * 打印阴影
	 * @param jrv
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 * @throws IOException
	 */
	protected void drawObjectShadow(JRVisiableResult jrv, int left, int top,
			int right, int bottom) throws IOException{
		// Each bound is moved by the shadow width in pixels, e.g. 10,20,110,70 with width 3 gives
		// 13,23,107,67. Only the right and bottom borders are drawn in ShadowColor, and nothing is
		// written when the rect is too small to see.
		String style = null;
		if(hasShadow(jrv)){
			int pixelWidth = convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH);
			getPixelBounds(jrv);
			ExpRect exprect = new ExpRect(left+ pixelWidth,top + pixelWidth, right - pixelWidth, bottom - pixelWidth);
			if(isInvisibleRectSize(exprect)){
				return ;
			}
			Color color = C(jrv,"ShadowColor");
			exprect.setRightBorder(pixelWidth,color,1);
			exprect.setBottomBorder(pixelWidth,color,1);
			_resolution("s" + getStyleID(jrv),exprect,style,null,null,false);
			getAlt();
			B();
		}
	}
	/**
	 * Set the rectangle of <code>DSField</code>.
	 * @param field
	 * @param rect
	 * @return
	 */
	 protected String setRect(JRVisiableResult field,ExpRect rect) {
		 // A background that a formula can change is written as an inline style; a fixed
		 // background goes on the rect and into the class CSS. The null check covers
		 // getHtmlBgColorTags returning null.
		 String style = new String();
			Color bgColor = C(field, "Background");
			boolean isNeedFormula = CCUtil.isChangeByFormularProperty(field,"Background");
			if(isNeedFormula){
				style = HtmlUtil.getHtmlBgColorTags(bgColor);
			}else{
				rect.setBgColor(bgColor);
			}
			if(style==null){
				style = I(field, rect).toString();
			}else{
				style = style  + I(field, rect);
			}
			return style;
	 }

	 /**
	  * Text renders go through getDrillDetailUrl; every other render goes through fillRect.
	  */
	 protected void exportRender(Render render, JRVisiableResult field, int cellX, int cellY) throws IOException, JRStopEngineException{
		if(render instanceof RenderText){
			getDrillDetailUrl((RenderText) render, field, cellX, cellY);
		}else {
			fillRect(render, field, cellX, cellY);
		}


	}




}
