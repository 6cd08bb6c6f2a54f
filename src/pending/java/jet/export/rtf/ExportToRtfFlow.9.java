package jet.export.rtf;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;
import jet.JResource;
import jet.datastream.DSColumn;
import jet.datastream.DSContainer;
import jet.datastream.DSShape;
import jet.datastream.DSTable;
import jet.datastream.JRObjectResult;
import jet.export.rtf.api.FillInfo;
import jet.export.rtf.api.GradientInfo;
import jet.export.rtf.api.ImageInfo;
import jet.export.util.CCUtil;
import jet.export.util.DSShapeRegion;
import jet.export.util.ImageEngine;
import jet.util.FontSets;

class ExportToRtfFlow extends BaseTool {

	// RTF shape types, indexed by shape kind (0 is a line)
	private static final int[] black = {20, 1, 2, 3, 19, 202, 75, 24 };

	private static final String[] convertUnitToPixel = new String[] {
		"TopLine", "LeftLine", "BottomLine", "RightLine"
	};
	/**
	 * Paragraph alignment keywords, indexed by alignment code 0 to 3.
	 */
	private static final String[] dispose = new String[] {
		"\\ql", "\\qc", "\\qr", "\\qj"
	};
	public static final String CONTACT = "to purchase contact "
			+ JResource.getMessage("Sale");
	public static final String PHONE = JResource.getMessage("SalePhone")
			+ " / " + JResource.getMessage("homeURL");
	public static final Font FT = FontSets.getFont("*ArialNarrow", Font.PLAIN,
			20);
	public static final Font FB = FontSets.getFont("*ArialNarrow", Font.PLAIN,
			12);
	/**
	 * Metric sizes are multiplied by 20 to match the twip scale of the positions.
	 */
	public static final int TH = ExportToRtfFlow.FMT.getHeight() * 20;
	public static final int BH = ExportToRtfFlow.FMB.getHeight() * 20;
	public static final int TW = ExportToRtfFlow.FMT.stringWidth("JReport Evaluation Copy") * 20;
	public static final int BW1 = ExportToRtfFlow.FMB.stringWidth(ExportToRtfFlow.CONTACT) * 20;
	public static final int BW2 = ExportToRtfFlow.FMB.stringWidth(ExportToRtfFlow.PHONE) * 20;
	public static final Color DEF_COLOR = Color.cyan;
    /**
     * One pixel expressed in units at 1440 per inch. It is the hairline width for table and column
     * borders.
     */
    private static final int getBytes = Unit.convertPixelToUnit(1, 1440);

	private boolean getClass;
	private boolean getColNum;
	private boolean getColorProperty;
	private PrintWriter getDataStream;
	private StringBuffer getDefaultToolkit;
	private StringBuffer getDescent;
	private StringBuffer getEncoding;
	private Hashtable getEndColor;
	private Hashtable getFamily;
	private Vector getFillPatternType;
	private int getFillProperty;
	private int getFloatPropertyByName;
	private int getFont;
	private int getFontInfo;
	private int getFontMetrics;
	private int getFontName;
	private int getFontRender;
	private int getGradient;
	private int getGreen;
	private int getGridInfo;
	private int getHGap;
	private int getHal;
	private int getHalByOld;
	private int getImageHeight = 0;
	private ImageEngine getIntProperty;
	private Stack getLeaders;

	private void getDefaultToolkit(DSContainer paramDSContainer, int paramInt)
			throws IOException {
		StringBuffer localStringBuffer = new StringBuffer(256);
		Offset localOffset1 = (Offset) this.getLeaders.peek();

		int m = getY(paramDSContainer, paramInt) + localOffset1.dy;
		int n = CONTACT(paramDSContainer.getX() + localOffset1.dx);
		int i1 = CONTACT(m);
		int i2 = CONTACT(paramDSContainer.getWidth());
		int i3 = CONTACT(paramDSContainer.getHeight());
		Color localObject4 = getColorProperty(paramDSContainer, "Background");

		int i4 = getImageHeight(paramDSContainer);
		int i5 = 0;
		int i6 = getIntProperty(paramDSContainer, "LeftLine");
		int i7 = getIntProperty(paramDSContainer, "RightLine");
		int i8 = getIntProperty(paramDSContainer, "TopLine");
		int i9 = getIntProperty(paramDSContainer, "BottomLine");

		int i10 = -1;
		Object localOffset2 = null;
		// This offset is popped on both branches below, so the stack depth is the same on exit as
		// on entry. An exception thrown while writing children leaves it pushed.
		this.getLeaders.push(new Offset((Offset) this.getLeaders.peek(), paramDSContainer.getX(),
				getY(paramDSContainer, paramInt)));

		int i11 = getIntProperty(paramDSContainer, "BorderWidth");
		Color localObject7 = getColorProperty(paramDSContainer, "BorderColor");
		// Style and width come from the first side with a non-zero line, checked in the order
		// left, top, right, bottom.
		if (i6 != 0) {
			i5 = i6;

			i11 = CCUtil.getIntPropertyByName(paramDSContainer, "border-left-width");
			localObject7 = CCUtil.getColorPropertyByName(paramDSContainer, "border-top-color");
		} else if (i8 != 0) {
			i5 = i8;
			i11 = CCUtil.getIntPropertyByName(paramDSContainer, "border-top-width");
			localObject7 = CCUtil.getColorPropertyByName(paramDSContainer, "border-top-color");
		} else if (i7 != 0) {
			i5 = i7;
			i11 = CCUtil.getIntPropertyByName(paramDSContainer, "border-right-width");
			localObject7 = CCUtil.getColorPropertyByName(paramDSContainer, "border-top-color");
		} else if (i9 != 0) {
			i5 = i9;
			i11 = CCUtil.getIntPropertyByName(paramDSContainer, "border-bottom-width");
			localObject7 = CCUtil.getColorPropertyByName(paramDSContainer, "border-top-color");
		}
		Vector localVector = paramDSContainer.getChildren();
		int i12 = paramDSContainer.getStartYPos();
		// In case 1, children are written as floating shapes. getHGap counts the nesting, and
		// getFillProperty holds the container's bottom edge until it is reset to -1.
		switch (getImageHeight(paramDSContainer)) {
		case 1:
			this.getHGap += 1;
			this.getFillProperty = m + paramDSContainer.getHeight();
			if (localObject4 != null) {
				FillInfo obj = new FillInfo();
				obj.setFillColor(localObject4);
				getFontMetrics(n, i1, i2, i3, obj, false);
			}
			for (int i15 = 0; i15 < localVector.size(); i15++) {
				JRObjectResult localJRObjectResult = (JRObjectResult) localVector.elementAt(i15);
				if (isExport(localJRObjectResult))
					DEF_COLOR(localJRObjectResult, localJRObjectResult
							.getObjectType(), i12);
			}
			// The child offset is popped before getFontRender, so that call sees the parent's
			// offset.
			this.getLeaders.pop();
			getFontRender(paramDSContainer, paramInt);
			this.getFillProperty = -1;
			this.getHGap -= 1;

			break;
		default:
			// Every other mode wraps the children between the opening text from getClass and the
			// closing text from getColNum. getHal tracks the depth.
			this.getHal += 1;

			getClass(n, i1, i2, i3, i4, i5, i11, localObject4,
					localObject7, localStringBuffer);
			this.getDataStream.write(localStringBuffer.toString());
			int childNumber = CCUtil.getIntPropertyByName(paramDSContainer, "VerticalAlignment");
			for (int i14 = 0; i14 < localVector.size(); i14++) {
				// Only the first child gets the flag, and only when VerticalAlignment is not 1.
				if ((i14 == 0) && (childNumber != 1)) {
					this.getColorProperty = true;
				} else
					this.getColorProperty = false;
				JRObjectResult detailObjects = (JRObjectResult) localVector
						.get(i14);
				if (isExport(detailObjects))
					DEF_COLOR(detailObjects, detailObjects
							.getObjectType(), i12);
			}
			StringBuffer localStringBuffer1 = new StringBuffer(256);
			getColNum(i2, i3, i4, localStringBuffer1);
			this.getDataStream.write(localStringBuffer1.toString());
			this.getHal -= 1;
			this.getLeaders.pop();

		}
	}

	/**
	 * Unknown styles fall back to "s", the same as style 1.
	 */
	private String getDescent(int paramInt) {
		switch (paramInt) {
		case 0:
			return "tbl";
		case 1:
			return "s";
		case 2:
			return "dash";
		case 3:
			return "dot";
		case 4:
			return "dashd";
		case 5:
			return "db";
		}
		return "s";
	}

	private void getEncoding(DSTable table, int tableY) throws IOException {
		Offset offset = (Offset) this.getLeaders.peek();
		int tableX = CONTACT(table.getX() + offset.dx);
		tableY = getY(table, tableY);
		// Columns are positioned against this offset. It is popped before the method returns.
		this.getLeaders.push(new Offset((Offset) this.getLeaders.peek(), table.getX(),tableY));
		int startX = CONTACT(table.getY() + offset.dy);
		int rectWidth = CONTACT(table.getWidth());
		int rectHeight = CONTACT(table.getHeight());
		FillInfo localFillInfo = getFillProperty(table);
		Rectangle rectangle = new Rectangle(tableX, startX, rectWidth,rectHeight);
		if (localFillInfo != null) {
			getFontMetrics(tableX, startX, rectWidth, rectHeight, localFillInfo,false);
		}
		Vector objects = table.getChildren();
		if (objects != null) {
			getEndColor(objects, rectangle);
		}
		boolean bool = CCUtil.getBooleanPropertyByName(table, "ShowBorder");
		if (bool) {
			// The outer border is written after the column fills, so it receives a higher z-order
			// and lies above them.
			getFillProperty(new ShapeInfo(tableX, startX, rectWidth, rectHeight,
					Color.black, null, 1, getBytes, 1));

		}
		this.getLeaders.pop();
	}

	private void getEndColor(Vector paramVector, Rectangle paramRectangle)
			throws IOException {
		StringBuffer localStringBuffer = new StringBuffer(256);
		Rectangle localRectangle = null;
		FillInfo localFillInfo = null;
		int i = paramRectangle.y;
		int j = paramRectangle.height;
		Offset localOffset = (Offset) this.getLeaders.peek();
		for (int k = 0; k < paramVector.size(); k++) {
			DSColumn localDSColumn = (DSColumn) paramVector.elementAt(k);

			int m = CONTACT(localDSColumn.getX() + localOffset.dx)
					+ paramRectangle.x;
			int n = CONTACT(localDSColumn.getWidth());
			Color localColor = CCUtil.getColorPropertyByName(localDSColumn,
					"Background");
			localFillInfo = getFillProperty(localDSColumn);
			if (localFillInfo != null) {
				// The fill is inset by 1 on the left and top and narrowed by 2. This keeps it
				// clear of the column's right border line at m + n - 1.
				getFontMetrics(m + 1, i + 1, n - 2, j - 1, localFillInfo, false);
			}
			boolean flag = CCUtil.getBooleanPropertyByName(localDSColumn,
					"ShowBorder");
			if (flag) {
				// Border lines are collected and written in one piece after all fills.
				localStringBuffer.append(getFontInfo(m + n - 1, i, m + n - 1, i
						+ j, Color.black, getBytes, 1));
			}
		}
		this.getDataStream.write(localStringBuffer.toString());
	}

	private void getFamily(DSShape paramDSShape) throws IOException {
		int i = paramDSShape.getObjectType();

		Rectangle localRectangle = null;
		int n = 0;
		int i1 = 0;
		// Type 18 is never written.
		if (i == 18) {
			return;
		}

		localRectangle = new DSShapeRegion(paramDSShape, false).getShapeRegion();

		if (localRectangle == null) {
			return;
		}

		FillInfo localFillInfo = new FillInfo();

		int m = 0;

		// Region values are converted at 1440 per inch, the same twip scale the RTF shape
		// positions use.
		n = Unit.convertUnitToPixel(localRectangle.x, 1440);
		i1 = Unit.convertUnitToPixel(localRectangle.y, 1440);
		int i2 = Unit.convertUnitToPixel(localRectangle.width, 1440);
		int i3 = Unit.convertUnitToPixel(localRectangle.height, 1440);

		Color localObject;
		int v;
		int w;
		if (i != 22) {
			Color rect = CCUtil.getColorPropertyByName(paramDSShape,
					"Background");
			localFillInfo.setFillColor(rect);

			localObject = CCUtil.getColorPropertyByName(paramDSShape,
					"BorderColor");
			v = CCUtil.getIntPropertyByName(paramDSShape, "BorderStyle");
			w = CCUtil.getIntPropertyByName(paramDSShape, "BorderWidth");

			// keep the border inside the shape region
			if (w > 0) {
				// A border width of 4 moves the origin by 2 and shrinks each side by 4.
				n += w >> 1;
				i1 += w >> 1;
				i2 -= w;
				i3 -= w;
			} else {
				// With no border width, the style is cleared so that no outline is drawn.
				v = 0;
			}
			if (localObject == null) {
				v = 0;
			}
			// A shape with neither border nor fill produces no output.
			if ((v == 0) && (localFillInfo.getColor() == null))
				return;
		} else {
			localObject = CCUtil.getColorPropertyByName(paramDSShape,
					"LineColor");
			w = CCUtil.getIntPropertyByName(paramDSShape, "LineWidth");
			v = CCUtil.getIntPropertyByName(paramDSShape, "LineStyle");
		}
		// Types 19, 20 and 23 map to indexes 3, 2 and 1 of the shape type table. Any other type
		// leaves m at 0 and writes nothing here, except type 22, which writes its line directly.
		switch (i) {
		case 19:
			m = 3;
			break;
		case 20:
			m = 2;
			break;
		case 22:
			this.getDataStream.print(getFontInfo(n, i1, n + i2, i1 + i3,
					localObject, w, v));
			break;
		case 23:
			m = 1;
			break;
		}
		if (m != 0) {
			String s = getFloatPropertyByName(n, i1, i2, i3, localObject, localFillInfo, v, w, m);
			this.getDataStream.print(s);
		}
	}

	// Tiles the evaluation notice over the page area.
	private void getFillPatternType() {
		StringBuffer localStringBuffer = new StringBuffer(512);

		int i = Unit.convertInchToPixel(2.0D, 1440);
		int j = Unit.convertInchToPixel(1.0D, 1440);
		int k = Unit.convertInchToPixel(3.0D, 1440);
		int m = Unit.convertInchToPixel(2.0D, 1440);
		int[] textAttrs = new int[7];

		String str = getGreen("Arial Narrow");
		// Notices are tiled diagonally, because x and y advance together. At 1440 per inch they
		// start at (2880, 1440) and step by (4320, 2880). The loop stops as soon as either
		// coordinate reaches the page bound in getFontRender or getGradient.
		while ((i < this.getFontRender) && (j < this.getGradient)) {
			// Subtracting half the width centres each line on x = i.
			int i8 = i - TW / 2;
			int i9 = i - BW1 / 2;
			int i10 = i - BW2 / 2;
			// The two lower lines sit half a line height plus 280 above and below the row's centre
			// y.
			int i11 = j - BH / 2 - 280;
			int i12 = j;
			int i13 = j + BH / 2 + 280;

			textAttrs[0] = (FT.isBold() ? 1 : 0);
			// RTF font sizes are in half points, so size 20 is written as 40.
			textAttrs[4] = (FT.getSize() * 2);
			dispose(false, new int[] { i8, i11, TW, TH },
					"JReport Evaluation Copy", textAttrs, new Color[2], FT, 0, 0,
					1, 1, 20, 0, "Arial Narrow", DEF_COLOR, null, null, false);
			textAttrs[0] = (FB.isBold() ? 1 : 0);
			textAttrs[4] = (FB.getSize() * 2);
			dispose(false, new int[] { i9, i12, BW1, BH }, CONTACT,
					textAttrs, new Color[2], FB, 0, 0, 1, 1, 12, 0,
					"Arial Narrow", DEF_COLOR, null, null, false);
			dispose(false, new int[] { i10, i13, BW2, BH }, PHONE,
					textAttrs, new Color[2], FB, 0, 0, 1, 1, 12, 0,
					"Arial Narrow", DEF_COLOR, null, null, false);
			i += k;
			j += m;
		}
		this.getDataStream.write(localStringBuffer.toString());
	}

	private String getFillProperty(ShapeInfo info) throws IOException {
		return getFloatPropertyByName(info.x, info.y, info.I, info.Z, info.F,
				info.J, info.C, info.B, info.D);
	}

	// Builds an RTF drawing shape; a shape kind of 0 falls back to a line.
	private String getFloatPropertyByName(int x, int y, int width, int height,
			Color lineColor, FillInfo fillInfo, int lineStyle, int lineWidth,
			int shapeKind) throws IOException {
		if (shapeKind == 0) {
			return getFontInfo(x, y, width, height, lineColor, lineWidth, lineStyle);
		}
		StringBuffer localStringBuffer = new StringBuffer(128);
		localStringBuffer.append("{\\lang1024\\langfe1024\\noproof").append(
				"{\\shp{\\*\\shpinst");
		localStringBuffer.append("\\shpfhdr").append(this.getFontName);
		// Page-relative placement adds getHalByOld, while margin-relative placement subtracts
		// getImageHeight. This choice must stay in step with the posrelv value written further
		// down.
		if (this.getGridInfo == 1) {
			localStringBuffer.append("\\shpleft").append(x).append("\\shptop")
					.append(y + this.getHalByOld).append("\\shpbottom")
					.append(y + height + this.getHalByOld).append("\\shpright")
					.append(x + width);
			localStringBuffer.append("\\shpbxmargin\\shpbypage");
		} else {
			localStringBuffer.append("\\shpleft").append(x).append("\\shptop")
					.append(y - this.getImageHeight).append("\\shpright")
					.append(x + width).append("\\shpbottom")
					.append(y + height - this.getImageHeight);
			localStringBuffer.append("\\shpbxmargin\\shpbymargin");
		}
		// The post-increments give every shape its own z-order and id. Both shape builders share
		// these counters, so no two shapes in the output repeat a value.
		localStringBuffer.append("\\shpwr3\\shpwrk2\\shpfblwtxt0").append("\\shpz")
				.append(this.getFontMetrics++).append("\\shplid")
				.append(this.getFontInfo++).append("{\\sp{\\sn shapeType}{\\sv ")
				.append(black[shapeKind]).append("}}");
		if (fillInfo != null) {
			// Fill sources are tried in order: colour, then image, then gradient. A null fillInfo
			// writes no fill properties at all.
			if (fillInfo.getColor() != null) {
				Color fillColor = fillInfo.getColor();
				localStringBuffer.append("{\\sp{\\sn fillColor}{\\sv ")
						.append(getHGap(fillColor)).append("}}")
						.append("{\\sp{\\sn fFilled}{\\sv ")
						.append(fillColor == null ? 0 : 1)
						.append("}}{\\sp{\\sn fBehindDocument}{\\sv 1}}");
			} else if (fillInfo.getImage() != null) {
				ImageInfo image = fillInfo.getImage();
				localStringBuffer.append("{\\sp{\\sn fillType}{\\sv 3}}")
						.append("{\\sp{\\sn fillBlip}{\\sv")
						.append("{\\pict\\picscalex-1\\picscaley-1\\piccropl0\\piccropr0\\piccropt0\\piccropb0")
						.append("\\picw" + image.getImageWidth())
						.append("\\pich" + image.getImageHeight())
						.append("\\jpegblip\\bliptag1189660870{\\*\\blipuid 46e8c8c629798837d965a4b36bc28543}")
						.append(new String(image.getBytes())).append("}}}")
						.append("{\\sp{\\sn fBehindDocument}{\\sv 1}}");
			} else if (fillInfo.getGradient() != null) {
				GradientInfo gradient = fillInfo.getGradient();
				Color endColor = gradient.getEndColor();
				Color startColor = gradient.getStartColor();
				// Opacity is the complement of transparency, so transparency 30 becomes 70, and
				// getTradient turns that into 45875.
				int opacity = 100 - gradient.getTransparency();
				localStringBuffer.append("{\\sp{\\sn fFlipH}{\\sv 0}}")
						.append("{\\sp{\\sn fFlipV}{\\sv 0}}")
						.append("{\\sp{\\sn fillType}{\\sv 7}}")
						.append("{\\sp{\\sn fillColor}{\\sv ")
						.append(getHGap(endColor)).append("}}")
						.append("{\\sp{\\sn fillOpacity}{\\sv ")
						.append(getTradient(opacity)).append("}}");
				localStringBuffer.append("{\\sp{\\sn fillBackColor}{\\sv ")
						.append(getHGap(startColor)).append("}}")
						.append("{\\sp{\\sn fillBackOpacity}{\\sv ")
						.append(getTradient(opacity)).append("}}");
				localStringBuffer.append("{\\sp{\\sn fillAngle}{\\sv -5898240}}")
						.append("{\\sp{\\sn fFilled}{\\sv 1}}")
						.append("{\\sp{\\sn fBehindDocument}{\\sv 1}}");
			} else {
				localStringBuffer.append("{\\sp{\\sn fFilled}{\\sv 0}}");
			}
		}
		// posrelv 1 matches the page-relative \shpbypage branch above; posrelv 0 matches
		// \shpbymargin.
		if (this.getGridInfo == 1) {
			localStringBuffer.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 1}}");
		} else {
			localStringBuffer.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 0}}");
		}
		// The width goes from units to centimetres and then to EMU at 360000 per centimetre, so
		// 0.1 cm becomes 36000.
		getFont(localStringBuffer, lineStyle,
				(int) (Unit.convertUnitToCentimeter(lineWidth) * 360000.0D), lineColor);
		localStringBuffer.append("}}}");
		return localStringBuffer.toString();
	}

	// Converts a percentage into the 16.16 fixed point value RTF expects.
	protected int getTradient(int paramInt) {
		// For example, 100 becomes 65536 and 50 becomes 32768.
		return (int) (655.36D * paramInt);
	}

	// Appends the line colour, dashing and width properties of a shape.
	private void getFont(StringBuffer buffer, int lineStyle, int lineWidth,
			Color color) {
		// The line is switched on only when a colour, a non-zero style and a non-zero width are
		// all present. Dashing and width are still written when it is off.
		if (color != null && lineStyle != 0 && lineWidth != 0) {
			buffer.append("{\\sp{\\sn lineColor}{\\sv ").append(getHGap(color))
					.append("}}").append("{\\sp{\\sn fLine}{\\sv 1}}");
		} else {
			buffer.append("{\\sp{\\sn fLine}{\\sv 0}}");
		}
		switch (lineStyle) {
		case 2:
			buffer.append("{\\sp{\\sn lineDashing}{\\sv 6}}");
			break;
		case 3:
			buffer.append("{\\sp{\\sn lineDashing}{\\sv 2}}");
			break;
		case 4:
			buffer.append("{\\sp{\\sn lineDashing}{\\sv 9}}");
			break;
		case 5:
			buffer.append("{\\sp{\\sn lineStyle}{\\sv 1}}");
			break;
		default:
			break;
		}
		if (lineStyle != 5) {
			buffer.append("{\\sp{\\sn lineWidth}{\\sv ").append(lineWidth).append("}}");
		} else {
			// Style 5 is the double line and gets twice the width, so 12700 becomes 25400.
			buffer.append("{\\sp{\\sn lineWidth}{\\sv ").append(lineWidth << 1).append("}}");
		}
	}

	// Builds an RTF line shape from (x1, y1) to (x2, y2).
	private String getFontInfo(int x1, int y1, int x2, int y2, Color color,
			int lineWidth, int lineStyle) {
		StringBuffer localStringBuffer = new StringBuffer(128);
		localStringBuffer.append("{\\lang1024\\langfe1024\\noproof").append(
				"{\\shp{\\*\\shpinst");
		localStringBuffer.append("\\shpfhdr").append(this.getFontName);
		if (this.getGridInfo == 1) {
			localStringBuffer.append("\\shpleft").append(x1).append("\\shptop")
					.append(y1 + this.getHalByOld).append("\\shpright")
					.append(x2).append("\\shpbottom")
					.append(y2 + this.getHalByOld);
			localStringBuffer.append("\\shpbxmargin\\shpbypage");
		} else {
			localStringBuffer.append("\\shpleft").append(x1).append("\\shptop")
					.append(y1 - this.getImageHeight).append("\\shpright")
					.append(x2).append("\\shpbottom")
					.append(y2 - this.getImageHeight);
			localStringBuffer.append("\\shpbxmargin\\shpbymargin");
		}
		localStringBuffer.append("\\shpwr3\\shpwrk2\\shpfblwtxt0").append("\\shpz")
				.append(this.getFontMetrics++).append("\\shplid")
				.append(this.getFontInfo++).append("{\\sp{\\sn shapeType}{\\sv ")
				.append(black[0]).append("}}");
		if (this.getGridInfo == 1) {
			localStringBuffer.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 1}}");
		} else {
			localStringBuffer.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 0}}");
		}
		getFont(localStringBuffer, lineStyle,
				(int) (Unit.convertUnitToCentimeter(lineWidth) * 360000.0D), color);
		localStringBuffer.append("}}}");
		return localStringBuffer.toString();
	}
}
