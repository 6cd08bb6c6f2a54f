/*
 * Wraps a field's text into lines once, then cuts it into page-sized parts. getSplitter reads the
 * font, border gaps, shadow and alignment from the template and wraps the text to the usable
 * width. Each split call builds a new field of the same kind and asks getMaxDisplayHeight how many
 * lines fit below the previous page's end. It then sets the part's height and its start and end
 * line. Because oldEndline carries the last shown line from one non-prep call to the next, split
 * calls for one field have to come in page order.
 */
package jet.rptengine;

import com.mirevo.awt.JFont;

import guitools.Painter;
import guitools.PainterConstants;
import guitools.toolkit.Unit;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Vector;

import jet.connect.DbValue;
import jet.controls.JetEnumeration;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSParameterField;
import jet.datastream.DSSystemField;
import jet.datastream.render.RenderUtil;
import jet.report.JRObjectTemplate;
import jet.util.FontSets;
import jet.util.TextBreaker;

class JDSFieldSplitter implements PainterConstants
{
	DSField dsField;
	private Vector/*<String>*/ lines;
	private Font font;
	private int align;
	private int topGap;
	private int bottomGap;

	JDSFieldSplitter(DSField dsField, Vector/*<String>*/ lines, Font font, int align,
		int topGap, int bottomGap)
	{
		this.dsField = dsField;
		this.lines = lines;
		this.font = font;
		this.align = align;
		this.topGap = topGap;
		this.bottomGap = bottomGap;
	}

	static JDSFieldSplitter getSplitter(DSField dsField)
	{
		int fontStyle = 0x00;
		if( dsField.getTemplate().getBold(dsField))
			fontStyle |= Font.BOLD;
		if( dsField.getTemplate().getItalic(dsField))
			fontStyle |= Font.ITALIC;

		int fontsizeU = dsField.getTemplate(). getFontSize(dsField);
		Font font = FontSets.getFont( dsField.getTemplate().getFontFace(dsField),
			fontStyle, Unit.convertUnitToPixel(fontsizeU) );

		int borderWidth = Unit.convertUnitToPixel(
				dsField.getTemplate().getBorderWidth(dsField));
		int topStyle 	= dsField.getTemplate().getTopLine(dsField);
		int bottomStyle = dsField.getTemplate().getBottomLine(dsField);
		int leftStyle 	= dsField.getTemplate().getLeftLine(dsField);
		int rightStyle 	= dsField.getTemplate().getRightLine(dsField);
		int shadowWidth = 3;
		int leftGap	= 0;
		int rightGap	= 0;
		int topGap	    = 0;
		int bottomGap	= 0;
		// A side with a line style adds one border width of gap, and style 5 adds three. For
		// example, borderWidth 2 px with top style 5 gives topGap 6.
		if(leftStyle != 0)
		{
			leftGap += (leftStyle == 5)? 3 * borderWidth: 1 * borderWidth;
		}
		if(rightStyle != 0)
		{
			rightGap += (rightStyle == 5) ?
				3 * borderWidth : 1 * borderWidth;
		}
		if(topStyle != 0)
		{
			topGap += (topStyle == 5) ?
				3 * borderWidth : 1 * borderWidth;
		}
		if(bottomStyle != 0)
		{
			bottomGap += (bottomStyle == 5) ?
				3 * borderWidth : 1 * borderWidth;
		}
		if( dsField.getTemplate().getShadow(dsField))
		{
			rightGap += shadowWidth;
			bottomGap += shadowWidth;
		}

		Vector/*<String>*/ lines = new Vector();

		Rectangle r = dsField.getUnitBounds();
		Unit.convertUnitToPixel(r);

		// If the font obtained is smaller than the size asked for, the wrapping width shrinks by
		// the same ratio. For example, width 200 px with 12 units asked and 10 obtained gives 166.
		int newU = Unit.convertPixelToUnit(font.getSize());
		int realWidth = r.width;
		if (newU < fontsizeU) {
			realWidth = r.width *newU / fontsizeU;
		}

		if(dsField.getObjectType() == 260 &&
			dsField.getTemplate().getFieldType(dsField) == 14)
		{
			Painter.layoutText(lines, dsField.getText(),
					realWidth - leftGap - rightGap, font, ',');
		}
		else
		{
			Painter.layoutText(lines, dsField.getText(),
					realWidth - leftGap - rightGap, font);
		}

		int horizontalAlign = ((JetEnumeration)dsField.getPropertyByName("HorizontalAlignment")).intValue();
		int verticalAlign = ((JetEnumeration)dsField.getPropertyByName("VerticalAlignment")).intValue();
		int originalAlign = RenderUtil.parseAlignment(horizontalAlign , verticalAlign);
		return new JDSFieldSplitter(dsField, lines, font, originalAlign, topGap, bottomGap);
	}

	public DSField split(int endYOfLastPage, int maxHeight, boolean bPrep)
	{
        DSField field = null;
        int everyLineHeight = 0;
		everyLineHeight = Unit.convertPixelToUnit(TextBreaker.getDefaultToolkit().getFontMetrics(font).getHeight());
		// The previous end line is saved before getMaxDisplayHeight overwrites oldEndline, so the
		// branches below compare against the last call's value.
		int endlineBak = oldEndline;
		switch(dsField.getObjectType()) {
		case 257:        	field = new JDSField(); break;
		case 258:     	field = new JDSDBField(); break;
		case 260:    	field = new JDSSystemField(((DSSystemField)dsField).getValue()); break;
		case 261:
		{
			field = new JDSParameterField();
			// each part gets its own copy of the value
			((DSParameterField)field).setValue((DbValue)((DSParameterField)dsField).getValue().clone());
			break;
		}
		}
		field.setLocale(dsField.getLocale());
		field.setTimeZone(dsField.getTimeZone());
		field.setTemplate(dsField.getTemplate());
		field.setStretchHeight(dsField.getStretchHeight());
		field.setStartYPos(endYOfLastPage);
		field.setLink(
				dsField.getLinkComm(), dsField.getLinkPage(),
				dsField.getLinkCondition());

		// Positions and heights are passed in pixels. The result is the part height in pixels, the
		// previous end line and the new end line.
		int[] iParams = getMaxDisplayHeight(lines, font, align, topGap, bottomGap,
			Unit.convertUnitToPixel(endYOfLastPage),
			Unit.convertUnitToPixel(dsField.getHeight()),
			Unit.convertUnitToPixel(maxHeight),bPrep);
		int[][] lineBreakPos = dsField.getLineBreakPos();
		// Without stored break positions, the whole adjusted text counts as one entry from 0 to
		// its length.
		if (lineBreakPos == null) {
			lineBreakPos = new int[1][2];
			lineBreakPos[0][0] = 0;
			lineBreakPos[0][1] = Painter.adjustString(dsField.toString()).length();
		}
		// With one entry, a copy whose end is 0 can replace the real positions. On a first split
		// this happens for a field that is not top-aligned and gets no more than one line of
		// height; oldEndline is then set to 2, and the next split resets it to -1 and keeps the
		// real positions. Any other previous end line also takes the copy.
		if (lineBreakPos.length == 1) {
			int[][] newPos = new int[1][2];
			newPos[0][0] = lineBreakPos[0][0];
			newPos[0][1] = 0;
			boolean topAlign = (align == 1) | (align == 2) | (align == 3) | (align == 10);
			if (endlineBak == -1) {
				if (!topAlign && maxHeight <= everyLineHeight) {
					lineBreakPos = newPos;
					oldEndline = 2;
				}
			} else if (endlineBak == 2) {
				oldEndline = -1;
			} else {
				lineBreakPos = newPos;
			}
		} else {
			// If the previous split ended at the last entry, the array is copied before that
			// entry's end is zeroed, so the source field's positions stay untouched.
			if (endlineBak == lineBreakPos.length - 1) {
				int l = lineBreakPos.length;
				int[][] newPos = new int[l][2];
				for (int i = 0; i < l; i++) {
					newPos[i][0] = lineBreakPos[i][0];
					newPos[i][1] = lineBreakPos[i][1];
				}
				lineBreakPos = newPos;
				lineBreakPos[oldEndline][1] = 0;
			}
		}
		field.setHeight(Unit.convertPixelToUnit(iParams[0]));
		field.setWidth(dsField.getWidth());

		field.setLineBreakPos(lineBreakPos);
		// The start line is one past the previous end when a line is shown, clamped to the last
		// entry. For example, one entry with previous end 0 and new end 3 gives 1, clamped to 0.
		int startnum = iParams[1];
		if (iParams[2] >= 0)
			startnum ++;
		if (startnum >= lineBreakPos.length)
			startnum = lineBreakPos.length - 1;
		field.setStartLine(startnum);
		field.setEndLine(iParams[2]);

		if (dsField.getObjectType() == 258 && ((DSDBField)dsField).isCanBeSaveDbValue()) {
			((DSDBField)field).setCanBeSaveDbValue(true);
			((DSDBField)field).setValue(((DSDBField)dsField).getValue());
		}

		field.setTemplateIndex(((JRObjectTemplate)dsField.getTemplate()).getTemplateIndex());

		field.getHeight();
		if (field.getHeight() < 0)
			field.setHeight(0);
		if (field.getStartLine() > 0&& iParams[2]-iParams[1]>0)
			field.setHeight(Math.max(field.getHeight(), everyLineHeight*(iParams[2]-iParams[1])));
		
		return field;
	}
    
	// last line shown by the previous split, -1 if none yet
	private int oldEndline = -1;
	/**
	 * Works out how much text fits in availableHeight pixels beginning startY pixels into a field
	 * that is height pixels tall. It returns the pixel height used, the previous end line, and the
	 * last line shown. Both line values stay -1 when no line fits.
	 */
	private int[] getMaxDisplayHeight(Vector/*<String>*/ lines, Font oFont,
									  int align,
									  int topGap,
									  int bottomGap,
									  int startY,
									  int height,
									  int availableHeight,
									  boolean bPrep)
	{
		int rowNum = lines.size();
		int[] iRet = {0, -1, -1};
		boolean hasDisplayOneLineAtLeast = oldEndline >= 0;
		
		float h = 0;
		int base = 0;
		int totalHeight = 0;
		FontMetrics fm;
		if(oFont instanceof JFont)
			fm = ((JFont)oFont).getFontMetrics();
		else
		{
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			fm = toolkit.getFontMetrics(oFont);
		}
		base = fm.getMaxAscent();
		h = fm.getHeight();
		// This is the height of all lines minus the leading under the last one. For example, 3
		// lines at h 15 with leading 2 give 43.
		totalHeight = (int)(rowNum*h - fm.getLeading());
		int y = topGap;
		int botSpace = 0;
		// Top alignments put the slack below the text, middle alignments split it in half above
		// and below, and bottom alignments put all of it above. For example, height 100, gaps 2
		// and 3 and text 43 in middle alignment give y 28 and botSpace 26.
		switch (align)
		{
		case 1:
		case 2:
		case 3:
		case 10:
			botSpace = Math.max(0, (height - topGap - bottomGap - totalHeight));
			break;
		case 4:
		case 5:
		case 6:
		case 11:
			y += Math.max(0, (height - topGap - bottomGap - totalHeight)/2);
			botSpace = Math.max(0, (height - topGap - bottomGap - totalHeight)/2);
			break;
		case 7:
		case 8:
		case 9:
		case 12:
			y += Math.max(0, (height - topGap - bottomGap - totalHeight));
			botSpace = 0;
			break;
		}

		// Text that would begin at or below the window's bottom uses up the whole window and shows
		// no line.
		if(y>=startY + availableHeight)
		{
			iRet[0] = availableHeight;
		}
		//头行不能完全显示的时候, 也不显示
		else if(y+base >= startY + availableHeight)
		{
			if (y < 0) y = 0;
			if (rowNum == 0)
				iRet[0] = availableHeight;
			else
				iRet[0] = y;
		}
		else
		{
			iRet[0] = y;
			
			int canDisplaylines = 0;
			iRet[1] = oldEndline;

			// A continuation page counts lines from its top, and the first page counts only below
			// y. The count is then capped by the lines not yet shown.
			if(startY > 0)
				canDisplaylines = (int)(availableHeight/h);
			else
				canDisplaylines = (int)((availableHeight-y)/h);

			if(hasDisplayOneLineAtLeast)
				canDisplaylines = Math.min(canDisplaylines, rowNum - 1 - oldEndline);
			else
				canDisplaylines = Math.min(canDisplaylines, rowNum);

			// 计算本页包含的行是对齐了字体行的情况, 包括 1列一行, >1列一行
			iRet[0] += h*canDisplaylines;
			if(hasDisplayOneLineAtLeast)
			{
				iRet[0] = iRet[0] - y;
			}

			// Before any line was shown, the count becomes the index of the last line. For
			// example, 95 px at h 15 holds 6 lines, so the index is 5.
			if (!hasDisplayOneLineAtLeast)
				canDisplaylines --;

			iRet[2] = canDisplaylines;
			// Real passes add the previous end to make the index absolute, but only when that end
			// is above 0. For example, 5 plus 4 more lines gives 9.
			if(iRet[1] > 0 && !bPrep)
				iRet[2] += iRet[1];

			//都放不全的字符串又添加了底边距, 导致放不下时却还认为放下了, 给底边距添加判断条件：不越过页底边
			if((iRet[1] + canDisplaylines ==rowNum-1) || (canDisplaylines ==rowNum-1))
			{
				if( (iRet[0]+ bottomGap) < ((startY + availableHeight)))
					iRet[0] += bottomGap;
				if( (iRet[0]+ botSpace) < ((startY + availableHeight)))
					iRet[0] += botSpace;
				//边线贴在了DS的宽高值边线上，导致了块的高度超过了DS的高度
				iRet[0] = Math.min(iRet[0], (height - startY));
				iRet[0] = Math.min(iRet[0],  availableHeight);
			}
		}
		
		// Prep calls leave oldEndline as it was, so the real call for the same page starts from
		// the same line.
		if (!bPrep)
			oldEndline = iRet[2];

		return iRet;
	}

	public void setHighPrecision(boolean highPrecision)
	{
		this.highPrecision = highPrecision;
	}

	private boolean highPrecision = false;
}
