package jet.export.rtf;

import com.mirevo.util.JRLog;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import jet.JResource;
import jet.datastream.CTGridInfo;
import jet.datastream.Communicator;
import jet.datastream.DSBarcode;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSPicture;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderText;
import jet.export.relayout.table.exp.ExportLayoutFactory;
import jet.export.rtf.reLayout.ObjectRectInfo;
import jet.export.rtf.reLayout.TableInfo;
import jet.export.util.CCUtil;

/**
 * RTF exporting with flow layout.
 */
class ExportToRtfFlow extends BaseTool
{	
	/** Number of TWIPS per inch. */
	private static final int _isMergeRowHead = 1440;
	/** Shape type codes. */
	private static final int[] black =
		{ 20, 1, 2, 3, 19, 202, 75, 24 };
	/** Border line property names. */
	private static final String[] convertUnitToPixel =
		{ "TopLine", "LeftLine", "BottomLine", "RightLine" };
	/** Paragraph alignment control words. */
	private static final String[] dispose =
		{ "\\ql", "\\qc", "\\qr", "\\qj" };
	/** Single line spacing. */
	private static final String dx =
		"\\sl240\\slmult1";
	/** Message. */
	public static final String CONTACT =
		"to purchase contact " + JResource.getMessage("Sale");

	private int getFont;
	private int getFontInfo;
	private int getFontMetrics;
	private int getGradientEndColor;
	private int getGradientStartColor;
	private int getGridInfo;
	private int getHGap;
	private int getHal;
	private int getHalByOld;
	private int getImageHeight = 0;
	private RtfCache getIntPropertyByName;
	private Stack getLeaders;

	private boolean getColor;
	private boolean getColorProperty;
	private boolean getClass;
	private boolean getColNum;
	private String getCellColor;
	private String getCells;
	private String getChildren;
	private Communicator[] getColorPropertyByName;
	private PrintWriter getDataStream;
	private StringBuffer getDescent;
	private static final Hashtable getCell = new Hashtable();
	private static final int dy = 1;
	/** Hexadecimal digits. */
	private static final char[] elementAt =
	{ '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	private static final int getAlignment = 0;
	/** Font style control words. */
	private static final String[] getBlue =
	{ "\\b", "\\i", "\\strike", "\\ul" };
	private static Integer[] getNewColorProperty;
	
	/**
	 * Draws cell.
	 * @param cell the table cell
	 * @param defaultColor the background color used when the grid has no fill color
	 * @param borderColor the border color
	 * @param offsetX the x offset
	 * @param fieldOffsetX the x offset passed to the field
	 * @param fieldOffsetY the y offset passed to the field
	 * @param drawBorder the border flag
	 * @param buffer the string buffer to put text to
	 * @return the new x offset
	 * @throws IOException if an I/O error occures
	 */
	private int getCell(CTCell cell, Color defaultColor, Color borderColor, 
			int offsetX, int fieldOffsetX, int fieldOffsetY, boolean drawBorder, StringBuffer buffer)
			throws IOException {
		
		// Merge flags are written only when the grid has at most one child; for a larger grid the
		// cell is written unmerged.
		int rowSpan = cell._rowSpan;
		int colSpan = cell._colSpan;
		int cellWidth = cell._width;
		
		CTGridInfo gridInfo = cell.getGridInfo();
		DSField field = cell._object;
		int cellWidthPixel = Unit.convertUnitToPixel(cellWidth, 1440);

		if (gridInfo.getChildren().size() <= 1) {
			// "\clvmgf" opens a vertical merge and "\clvmrg" continues one, so only the merge head
			// may start it; a zero row span writes neither.
			if (cell._isMergeHead && cell._rowSpan > 0) {
				buffer.append("\\clvmgf");
			} else if (rowSpan > 0) {
				buffer.append("\\clvmrg");
			}

			// Same rule horizontally: "\clmgf" for the head, "\clmrg" for the cells it covers.
			if (cell._isMergeRowHead && cell._colSpan > 0) {
				buffer.append("\\clmgf");
			} else if (colSpan > 0) {
				buffer.append("\\clmrg");
			}
		}
		
		int alignment;
		if (field != null) {
			alignment = CCUtil.getIntPropertyByName(field, "Alignment");
		} else {
			// With no field the cell is centered, since 1 % 3 picks "\qc" from dispose.
			alignment = 1;
		}
		
		buffer.append("\\clvertalc");

		buffer.append("\\clbrdrt");
		buffer.append("\\brdr");
		// "\brdr" plus "s" gives a single one-unit line in the border color; plus "tbl" it gives
		// "\brdrtbl", which draws no line.
		if (drawBorder) {
			buffer.append("s");
			buffer.append("\\brdrw").append(1);
			buffer.append("\\brdrcf").append(getGridInfo(borderColor));
		} else {
			buffer.append("tbl");
		}

		buffer.append("\\clbrdrl");
		buffer.append("\\brdr");
		if (drawBorder) {
			buffer.append("s");
			buffer.append("\\brdrw").append(1);
			buffer.append("\\brdrcf").append(getGridInfo(borderColor));
		} else {
			buffer.append("tbl");
		}

		buffer.append("\\clbrdrb");
		buffer.append("\\brdr");
		if (drawBorder) {
			buffer.append("s");
			buffer.append("\\brdrw").append(1);
			buffer.append("\\brdrcf").append(getGridInfo(borderColor));
		} else {
			buffer.append("tbl");
		}

		buffer.append("\\clbrdrr");
		buffer.append("\\brdr");
		if (drawBorder) {
			buffer.append("s");
			buffer.append("\\brdrw").append(1);
			buffer.append("\\brdrcf").append(getGridInfo(borderColor));
		} else {
			buffer.append("tbl");
		}

		// Values below 10 map by remainder and anything from 10 up is justified; for example 4
		// gives 1 ("\qc") and 12 gives 3 ("\qj").
		int alignIndex = alignment < 10 ? alignment % 3 : 3;
		buffer.append("\\cltxlrtb\\clftsWidth3\\clwWidth")
			.append(cellWidthPixel).append("\\clshdrawnil")
			.append(dispose[alignIndex]);

		Color fillColor = gridInfo.fillColor;
		if (fillColor != null) {
			buffer.append("\\clcbpat").append(getGridInfo(fillColor));
		} else if (defaultColor != null) {
			buffer.append("\\clcbpat").append(getGridInfo(defaultColor));
		}

		// The right edge sits 5 units inside the cell's end, matching the "\trleft-5" shift of the
		// row; a 1440-wide cell at 0 gives "\cellx1435".
		buffer.append("\\intbl\\cellx").append(offsetX + cellWidthPixel - 5)
			.append(" ");
		buffer.append("{");
		// The field goes inside its own braces so its formatting stays local to this cell.
		if (field != null) {
			getDataStream(field, fieldOffsetX, fieldOffsetY, buffer, 0);
		}

		buffer.append("}\\cell").append("\n");
		// The caller passes this value back as the next cell's offsetX, so cells sit side by side;
		// the example above returns 1440.
		return offsetX + cellWidthPixel;
	}

	/**
	 * Draws table.
	 * @param table the table
	 * @param startY the start y position
	 * @throws IOException if an I/O error occures
	 */
	private void getCellColor(DSTableObject table, int startY) throws IOException {
		
		// An offset must already be on getLeaders, or peek throws EmptyStackException.
		Offset lastOffset = (Offset) getLeaders.peek();
		Offset currentOffset;
		int x = table.getX();
		int y = getY(table, startY);
		int newX = CONTACT(x + lastOffset.dx);
		int newY = CONTACT(y + lastOffset.dy);

		currentOffset = new Offset(lastOffset, x, y);
		// The table's offset is pushed so nested content is placed relative to it, and it is
		// popped after the closing shape text.
		getLeaders.push(currentOffset);
		
		int width = CONTACT(table.getWidth());
		int height = CONTACT(table.getHeight());
		Color fillColor = getNewColorProperty(table, "Background");
		int idC = getImageHeight(table);
		
		int i;
		int j;
		// When getColor is set, the shape is clipped to getGradientEndColor by
		// getGradientStartColor.
		if (getColor) {
			if (width > getGradientEndColor) {
				width = getGradientEndColor;
			}

			if (height > getGradientStartColor) {
				height = getGradientStartColor;
			}
		}

		StringBuffer buffer = new StringBuffer();
		// The shape opened here is closed by getColNum with the same idC, so both calls must see
		// the same kind.
		getClass(newX, newY, width, height, idC, 0, 0, null, null,
				buffer);
		getDataStream.write(buffer.toString());
		
		TableInfo tableInfo = ExportLayoutFactory.getInstance(getIntPropertyByName)
				.getTableInfo(table);
		int numOfRows = tableInfo.getRowNumber();
		
		for (i = 0; i < numOfRows; i++) {
			
			int numOfCells = tableInfo.getColNum(i);
			boolean isFirstCell = true;
			StringBuffer rowBuffer = new StringBuffer();

			// Each row restarts its definition with "\trowd"; the -5 left edge pairs with the -5
			// in each "\cellx".
			rowBuffer.append("\\trowd\\trgaph0\\trleft-5");

			for (j = 0; j < numOfCells; j++) {
				
				ObjectRectInfo cellRectInfo = tableInfo.getCell(i, j);
				
				// Row height and width settings are written once, before the first cell; a row
				// with no cells gets no height.
				if (isFirstCell) {
					// The minus sign makes the row height exact instead of a minimum.
					rowBuffer.append("\\trrh-")
							.append(CONTACT(tableInfo.getRowHeight(i)));
					rowBuffer.append("\\trftsWidth1\\trftsWidthB3");
					isFirstCell = false;
				}
				
				// Positions that isDep reports are skipped and write no cell.
				if (!cellRectInfo.isDep()) {
					getCells(cellRectInfo, rowBuffer, fillColor);
				}
			}
			
			rowBuffer.append("{\\row}\n");
			getDataStream.write(rowBuffer.toString());
		}
		
		StringBuffer endBuffer = new StringBuffer();
		getColNum(width, height, idC, endBuffer);
		getDataStream.write(endBuffer.toString());
		getLeaders.pop();
	}
	
	/**
	 * Draws cells.
	 * @param cellRectInfo cell rectangle info
	 * @param buffer the string cell info to put text to
	 * @param fillColor the background color
	 * @throws IOException if an I/O error occures
	 */
	private void getCells(ObjectRectInfo cellRectInfo, StringBuffer buffer,
			Color fillColor) throws IOException {
		
		DSTableCell cell = cellRectInfo.getTableCell();
		Color substColor = cellRectInfo.getCellColor();
		
		// The cell's own color wins; the table background is only the fallback.
		if (substColor == null) {
			substColor = fillColor;
		}
		
		getChildren(CONTACT(cellRectInfo.getX()), CONTACT(cellRectInfo.getWidth()), cell, 
				substColor, buffer, cellRectInfo.isMergeRow(), cellRectInfo.isFirstMergeRow());
	}
	
	/**
	 * Draws children.
	 * @param offsetX the x offset
	 * @param cellWidth the cell width
	 * @param cell the table cell
	 * @param fillColor the background color
	 * @param buffer the string buffer to put text to
	 * @param isMergeRow the merged row flag
	 * @param isFirstMergeRow the flag of first merged row
	 * @throws IOException if an I/O error occures
	 */
	private void getChildren(int offsetX, int cellWidth, DSTableCell cell, 
			Color fillColor, StringBuffer buffer, boolean isMergeRow, 
			boolean isFirstMergeRow) throws IOException {
		
		List children = cell.getChildren();
		byte halignment = 0;
		byte valignment = 0;
		boolean setNormPos = true;
		
		// Only a cell holding exactly one field takes its alignment from that field; any other
		// content uses the cell's stored alignment.
		if (children.size() == 1) {
			// Gets text alignment
			JRObjectResult object = (JRObjectResult) children.get(0);
			
			if (object instanceof DSField) {
				DSField  field = (DSField) object;
				halignment = getHal(field);
				valignment = getVal(field);
				setNormPos = false;
			}
		}
		
		if (setNormPos) {
			halignment = getHalByOld(cell);
			valignment = getValByOld(cell);
		}
		
		// Vertical alignment
		if (valignment == 0) {
			buffer.append("\\clvertalt");
		} else if (valignment == 1) {
			buffer.append("\\clvertalc");
		} else {
			buffer.append("\\clvertalb");
		}
		
		// Merged row processing
		if (isMergeRow) {
			if (isFirstMergeRow) {
				buffer.append("\\clvmgf");
			} else {
				buffer.append("\\clvmrg");
			}
		}
		
		// A side gets a border only when its line style is non-zero; its width and color come from
		// the matching "border-*" properties.
		int lineStyle = 
			CCUtil.getIntPropertyByName(cell, "TopLine");
		
		if (lineStyle != 0) {
			buffer.append("\\clbrdrt");
			buffer.append("\\brdr").append(getDescent(lineStyle));
			buffer.append("\\brdrw")
				.append(Unit.convertUnitToPixel(
					CCUtil.getIntPropertyByName(cell,
						"border-top-width"),
					1440));
			
			Color borderColor = CCUtil.getColorPropertyByName(cell, 
					"border-top-color");
			buffer.append("\\brdrcf").append(getGridInfo(borderColor));
		}
		
		lineStyle = 
			CCUtil.getIntPropertyByName(cell, "LeftLine");
		
		if (lineStyle != 0) {
			buffer.append("\\clbrdrl");
			buffer.append("\\brdr").append(getDescent(lineStyle));
			buffer.append("\\brdrw")
				.append(Unit.convertUnitToPixel(
					CCUtil.getIntPropertyByName(cell,
						"border-left-width"),
					1440));
			
			Color borderColor = CCUtil.getColorPropertyByName(cell, 
					"border-left-color");
			buffer.append("\\brdrcf").append(getGridInfo(borderColor));
		}
		
		lineStyle = 
			CCUtil.getIntPropertyByName(cell, "BottomLine");
		
		if (lineStyle != 0) {
			buffer.append("\\clbrdrb");
			buffer.append("\\brdr").append(getDescent(lineStyle));
			buffer.append("\\brdrw")
				.append(Unit
					.convertUnitToPixel(
						CCUtil
							.getIntPropertyByName(cell,
								"border-bottom-width"),
						1440));
			
			Color borderColor = CCUtil.getColorPropertyByName(cell, 
					"border-bottom-color");
			buffer.append("\\brdrcf").append(getGridInfo(borderColor));
		}
		
		lineStyle = 
			CCUtil.getIntPropertyByName(cell, "RightLine");
		
		if (lineStyle != 0) {
			buffer.append("\\clbrdrr");
			buffer.append("\\brdr").append(getDescent(lineStyle));
			buffer.append("\\brdrw")
				.append(Unit
					.convertUnitToPixel(
						CCUtil
							.getIntPropertyByName(cell,
								"border-right-width"),
						1440));
			
			Color borderColor = CCUtil.getColorPropertyByName(cell, 
					"border-right-color");
			buffer.append("\\brdrcf").append(getGridInfo(borderColor));
		}

		// Cell border
		buffer.append("\\cltxlrtb\\clftsWidth3\\clwWidth").append(cellWidth)
			.append("\\clshdrawnil");
		// This mapping differs from the dispose order: 2 is center and 1 is right.
		if (halignment == 0) 
			buffer.append("\\ql");
		else if (halignment == 2) 
			buffer.append("\\qc");
		else if (halignment == 1)
			buffer.append("\\qr");
		else 
			buffer.append("\\qj");

		// Cell background color
		if (fillColor != null) {
			buffer.append("\\clcbpat").append(getGridInfo(fillColor));
		}

		// Same right edge rule as in getCell: 5 units inside offsetX + cellWidth.
		buffer.append("\\intbl\\cellx").append(offsetX + cellWidth - 5)
			.append(" ");
		buffer.append("{");
		
		// If cell has at least two children
		if (children.size() > 1)
			for (int index = 0; index < children.size(); ++index) {
				
				JRVisiableResult object = (JRVisiableResult) children.get(index);
				
				// Order children by ascending x position
				for (int next = index + 1; next < children.size(); ++next) {
					JRVisiableResult candidate = (JRVisiableResult) children
							.get(next);
					if (candidate.getX() < object.getX()) {
						children.remove(next);
						children.add(index, candidate);
						object = candidate;
					}
				}
			}

		int startYPos = cell.getStartYPos();

		for (int index = 0; index < children.size(); ++index) {
			JRObjectResult object = (JRObjectResult) children.get(index);
			
			if (object instanceof DSField) {
				getDataStream((DSField) object, 0, 0, buffer, startYPos);
			} else if (object instanceof DSChartPlatform) {
				getColorProperty((DSChartPlatform) object, buffer, startYPos);
			} else if (object instanceof DSPicture) {
				getAlignment((DSPicture) object, startYPos, buffer);
			} else if (object instanceof DSParagraph) {
				DSParagraph  paragraph = (DSParagraph) object;
				
				// Paragraphs without children write nothing.
				if (paragraph.getChildren().size() != 0) {
					_isMergeRowHead(paragraph, startYPos, buffer, true);
				}
			}
		}
		
		// This brace closes the one opened before the children.
		buffer.append("\\e2\\cell}");
	}

	/**
	 * Writes the start of a shape.
	 * @param offsetX the x offset
	 * @param offsetY the y offset
	 * @param width the width
	 * @param height the height
	 * @param imageHeight the shape kind; 4 writes a field shape
	 * @param fontIdx the value passed to the border writer
	 * @param borderWidth the border width
	 * @param fillColor the fill color
	 * @param borderColor the border color
	 * @param buffer the string buffer to put text to
	 */
	private void getClass(int offsetX, int offsetY, int width, int height, 
			int imageHeight, int fontIdx, int borderWidth, Color fillColor, 
			Color borderColor, StringBuffer buffer) {
		
		int fillFlag;
		int shapeWidth;
		
		if (fillColor == null) {
			fillFlag = 0;
		} else {
			fillFlag = 1;
		}
		
		// Border width is converted to EMU at 360000 per centimeter; for example 0.1 cm gives
		// 36000.
		shapeWidth = (int) (Unit.convertUnitToCentimeter(borderWidth) * 360000.0D);
		
		// Shape case
		if (imageHeight == 4) {
			buffer.append("{\\field\\fldedit\\fldlock{\\*\\fldinst")
					.append("{\\hich\\af0\\dbch\\af13\\loch\\f0  SHAPE  \\\\* MERGEFORMAT }}")
					.append("{\\fldrslt");
			buffer.append("{\\lang1024\\langfe1024{\\shp{\\*\\shpinst")
					.append("\\shpleft0\\shptop0\\shpright")
					.append(width).append("\\shpbottom").append(height);
			buffer.append("\\shpbxcolumn\\hpbxignore\\shpbypara\\shpbyignore\\shpwr3\\shpwrk0\\shpfblwtxt0\\shplockanchor");
			buffer.append("{\\sp{\\sn shapeType}{\\sv ")
					.append(black[5]).append("}}")
					.append("{\\sp{\\sn fFlipH}{\\sv 0}}{\\sp{\\sn fFlipV}{\\sv 0}}");
			buffer.append("{\\sp{\\sn dxTextLeft}{\\sv 0}}")
					.append("{\\sp{\\sn dyTextTop}{\\sv 0}}")
					.append("{\\sp{\\sn dxTextRight}{\\sv 0}}")
					.append("{\\sp{\\sn dyTextBottom}{\\sv 0}}");
			buffer.append("{\\sp{\\sn dxWrapDistLeft}{\\sv ")
					.append(0).append("}}")
					.append("{\\sp{\\sn dxWrapDistRight}{\\sv ").append(0).append("}}");
			buffer.append("{\\sp{\\sn fFilled}{\\sv ").append(fillFlag).append("}}");
			buffer.append("{\\sp{\\sn fillColor}{\\sv ")
					.append(getHGap(fillColor)).append("}}")
					.append("{\\sp{\\sn fLine}{\\sv ").append(0).append("}}");
			buffer.append("{\\sp{\\sn posrelh}{\\sv 3}}{\\sp{\\sn posrelv}{\\sv 3}}")
					.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}{\\sp{\\sn fAllowOverlap}{\\sv 1}}")
					.append("{\\sp{\\sn fBehindDocument}{\\sv 0}}{\\sp{\\sn fLayoutInCell}{\\sv 1}}");
			getFont(buffer, fontIdx, shapeWidth, borderColor);
			buffer.append("{\\shptxt").append("\n");
		} else {
			buffer.append("{\\lang1024\\langfe1024\\noproof{\\shp{\\*\\shpinst");
			// When getGridInfo is 1, the top is page-relative and shifted down by getHalByOld;
			// otherwise it is margin-relative and shifted up by getImageHeight.
			if (getGridInfo == 1) {
				buffer.append("\\shpleft").append(offsetX)
						.append("\\shptop").append(offsetY + getHalByOld)
						.append("\\shpright").append(offsetX + width);
				buffer.append("\\shpbottom").append(offsetY + height + getHalByOld);					
				buffer.append("\\shpbxmargin\\shpbypage");
			} else {
				buffer.append("\\shpleft").append(offsetX)
						.append("\\shptop").append(offsetY - getImageHeight)
						.append("\\shpright").append(offsetX + width)					
						.append("\\shpbottom").append(offsetY + height - getImageHeight);					
				buffer.append("\\shpbxmargin\\shpbymargin");
			}
			buffer.append("\\shpwr3\\shpwrk2");
			// Both counters are incremented per shape, so every shape gets its own z-order and id.
			buffer.append("\\shpfblwtxt0")
					.append("\\shpz").append(getFontMetrics++)
					.append("\\shplid").append(getFontInfo++);
			buffer.append("{\\sp{\\sn shapeType}{\\sv ")
					.append(black[5]).append("}}")
					.append("{\\sp{\\sn fFlipH}{\\sv 0}}")
					.append("{\\sp{\\sn fFlipV}{\\sv 0}}")
					.append("{\\sp{\\sn dxTextLeft}{\\sv 0}}")
					.append("{\\sp{\\sn dyTextTop}{\\sv 0}}")
					.append("{\\sp{\\sn dxTextRight}{\\sv 0}}")
					.append("{\\sp{\\sn dyTextBottom}{\\sv 0}}")
					.append("{\\sp{\\sn fFitTextToShape}{\\sv 1}}")
					.append("{\\sp{\\sn fRecolorFillAsPicture}{\\sv 0}}");
			if (getGridInfo == 1) {
				buffer.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 1}}");
			} else {
				buffer.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 0}}");
			}
			buffer.append("{\\sp{\\sn fFitTextToShape}{\\sv 1}}");
			buffer.append("{\\sp{\\sn fFilled}{\\sv ").append(fillFlag).append("}}");
			getFont(buffer, fontIdx, shapeWidth, borderColor);
			buffer.append("{\\shptxt").append("\n");
		}

	}
	
	/**
	 * Draws end of shape.
	 * @param width the picture width
	 * @param height the picture height
	 * @param shapeKind the shape kind; 4 closes a field shape
	 * @param buffer the string buffer to put text to
	 */
	private void getColNum(int width, int height, int shapeKind, StringBuffer buffer)
	{
		// The closing text must match the kind passed to getClass, because each branch closes the
		// groups that getClass opened for that kind.
		if (shapeKind == 4) {
			buffer.append("\\pard\\ql\\li0\\ri0\\widctlpar\\aspalpha\\aspnum\\faauto\\adjustright\\rin0\\lin0\\itap0 {\\par }");
			buffer.append("}}}}");
			buffer.append("{{\\pict{\\*\\picprop\\defshp").append("{\\sp{\\sn shapeType}{\\sv 75}}").append("{\\sp{\\sn fFlipH}{\\sv 0}}")
					.append("{\\sp{\\sn fFlipV}{\\sv 0}}").append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}}");
			buffer.append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0").append("\\picwgoal").append(width)
					.append("\\pichgoal").append(height).append("\\wmetafile8").append("}}}}").append("\n");
			buffer.append("\\sectd\\linex0\\endnhere\\sectdefaultcl").append("{\\par}").append("\n");
		} else {
			buffer.append("\\pard\\ql\\li0\\ri0\\widctlpar\\aspalpha\\aspnum\\faauto\\adjustright\\rin0\\lin0\\itap0 {\\par }");
			buffer.append("}}}}").append("\n");
		}

	}
	
	/**
	 * Draws a table cell.
	 * @param cell the table cell
	 * @param fillColor the fill color used when the cell has no background
	 * @param tableHead whether the x position is taken from the parent
	 * @param buffer the string buffer to put text to
	 * @throws IOException if an I/O error occures
	 */
	private void getColor(DSTableCell cell, Color fillColor, 
			boolean tableHead, StringBuffer buffer) throws IOException {
		
		JRVisiableResult tableCell = (JRVisiableResult) cell.getParent();
		int offsetX;
		
		// A table head takes its x from the parent object instead of the cell.
		if (tableHead) {
			offsetX = CONTACT(tableCell.getX());
		} else {
			offsetX = CONTACT(cell.getX());
		}
		
		int cellWidth = CONTACT(cell.getWidth());
		Color backgroundColor = CCUtil.getColorPropertyByName(cell,
				"Background");
		
		// The cell's own background wins over the given fill color.
		if (backgroundColor == null) {
			backgroundColor = fillColor;
		}
		
		getChildren(offsetX, cellWidth, cell, backgroundColor, buffer, false, false);
	}
	
	/**
	 * Draws chart.
	 * @param chart the chart platform
	 * @param buffer the string buffer to put text to
	 * @param startY the start y position
	 * @throws IOException if an I/O error occures
	 */
	private void getColorProperty(DSChartPlatform chart, StringBuffer buffer, 
			int startY) throws IOException {
		
		// As with tables, an offset must be on getLeaders, or peek throws EmptyStackException.
		Offset offset = (Offset) getLeaders.peek();
		int x = CONTACT(chart.getX() + offset.dx);
		int y = CONTACT(getY(chart, startY) + offset.dy);
		int width = chart.getWidth();
		int height = chart.getHeight();
		CONTACT(x + width - 1);
		CONTACT(y + height - 1);
		Rectangle bounds = chart.getBounds();
		// The image is sized to the chart bounds; getColorPropertyByName later scales it to width
		// and height.
		Image image = new BufferedImage(bounds.width,
				bounds.height, BufferedImage.TYPE_INT_RGB);
		Graphics graphics = image.getGraphics();
		
		// TYPE_INT_RGB has no alpha and starts as black, so the area is painted white first;
		// otherwise parts the chart leaves unpainted would come out black.
		graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, bounds.width, bounds.height);
		chart.paint(graphics);
		getColorPropertyByName(width, height, image, buffer);
	}
	
	/**
	 * Draws image.
	 * @param width the image width
	 * @param height the image height
	 * @param image the image
	 * @param buffer the string buffer to put text to
	 * @throws IOException if an I/O error occures
	 */
	private void getColorPropertyByName(int width, int height, Image image, 
			StringBuffer buffer) throws IOException {
		
		int pixelWidth;
		int pixelHeight;
		// A null image writes nothing.
		if (image != null) {
			// Target size is in pixels at 96 per inch, and the image is scaled only when its size
			// differs.
			pixelWidth = Unit.convertUnitToPixel(width, 96);
			pixelHeight = Unit.convertUnitToPixel(height, 96);
			if (image.getWidth(null) != pixelWidth || image.getHeight(null) != pixelHeight) {
				image = image.getScaledInstance(pixelWidth, pixelHeight, Image.SCALE_SMOOTH);
			}
			
			getHalByOld(image);
			// Retry until the scaled image reports its size
			if (pixelWidth != 0 && pixelHeight != 0 && image.getWidth(null) == 0 && image.getHeight(null) == 0) {
				for (int attempt = 0; attempt < 200 && image.getWidth(null) == 0 
						&& image.getHeight(null) == 0; ++attempt) {
					getHalByOld(image);
				}
			}
			
			getBlue(image, pixelWidth, pixelHeight);
		}

	}
	
	/**
	 * Writes field.
	 * @param field the field
	 * @param offsetX the x offset
	 * @param offsetY the y offset
	 * @param buffer the string buffer to put text to
	 * @param startY the start y position
	 * @throws IOException if an I/O error occures
	 */
	private void getDataStream(DSField field, int offsetX, int offsetY, 
			StringBuffer buffer, int startY) throws IOException {
		
		Render render = field.getRender();
		
		// 264 is the barcode object type
		if (field.getObjectType() == 264) {
			try {
				dx((DSBarcode) field, startY);
			} catch (Exception ex) {
				if (JRLog.isError(2)) {
					JRLog.error(2, 2403002, ex);
				}
			}
		}
		if (field.getObjectType() != 264) {
			// Text renders are written as text; any other render goes through dy with the start y
			// position.
			if (render instanceof RenderText) {
				elementAt(field, offsetX, offsetY, buffer);
			} else {
				dy(field, render, buffer, startY);
			}

		}

	}
}
