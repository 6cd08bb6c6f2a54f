/*
 * Keeps one cell style as nine packed fields: a font index, a format index, and seven option
 * words. These are written in order as a 20-byte record with opcode 0x00E0. The public setters
 * from CellStyle turn colors, fonts and format strings into indices through the GlobalWorksheet,
 * then place them with private setters. Those setters clear a mask and OR in the value shifted by
 * shiftCount(mask). Every masked getter and setter recomputes the shared scratch field shift
 * before using it, so shift carries nothing between calls. equal compares all nine fields, so two
 * styles with the same bits count as the same record.
 */
package jet.export.excel.imp.xls;

import java.awt.Color;
import java.io.IOException;

import jet.export.excel.api.CellPattern;
import jet.export.excel.api.CellStyle;
import jet.export.excel.api.ExcelFont;

import util.RandomAccessStream;

// 其它参数如:几号字,垂直排列之类的可以用Font类
public class Xf extends
		Biff
		implements
		CellStyle {

	public static final short FLOCKED = 0x0001;

	public static final short FHIDDEN = 0x0002;

	public static final short FSTYLE = 0x0004;

	public static final short F123PREFIX = 0x0008;

	public static final int IXFPARENT = 0xFFF0;

	// --------------------------------------------------------------------------
	// Alignment such Left
	// Right
	public static final int GENERAL = 0xFFFC;

	public static final short LEFT = 0x0001;

	public static final short CENTER = 0x0002;

	public static final short RIGHT = 0x0003;

	public static final short FILL = 0x0004;

	public static final short JUSTIFY = 0x0005;

	public static final short CENTER_SELECTION = 0x0006;

	public static final short FWRAP = 0x0008;

	// Vertical alignment such top bottom
	public static final int VERTICAL_TOP = 0xFFCF;

	public static final short VERTICAL_CENTER = 0x0010;

	public static final short VERTICAL_BOTTOM = 0x0020;

	public static final short VERTICAL_JUSTIFY = 0x0030;

	public static final short FJUSTLAST = 0x0080;

	// Orientation transfer degree
	// 如果取值是90~180或-90~00表示旋转度
	// 如果取值是1~90,则表示0-90度
	public static final int TROT = 0xFF00;

	// Tab number
	// 最大值15
	public static final short CINDENT = 0x000F;

	public static final short FSHRINKTOFIT = 0x0010;

	public static final short FMERGECELL = 0x0020;

	// Reading order
	public static final int ORDER_CONTEXT = 0xFF3F;

	public static final short ORDER_LTOR = 0x0040;

	public static final short ORDER_RTOL = 0x0080;

	// Attribute inclusion (stored)
	public static final short FATRNUM = 0x0400;

	public static final short FATRFNT = 0x0800;

	public static final short FATRALC = 0x1000;

	public static final short FATRBDR = 0x2000;

	public static final short FATRPAT = 0x4000;

	public static final int FATRPROT = 0x8000;

	// Border line style，order$L$R$T$B
	public static final short DGLEFT = 0x000F;

	public static final short DGRIGHT = 0x00F0;

	public static final short DGTOP = 0x0F00;

	public static final int DGBOTTOM = 0xF000;

	// Colour palette index,left&right
	public static final short ICVLEFT = 0x007F;

	public static final short ICVRIGHT = 0x3F80;

	// Diagonal 元素要用掩码首位来指定类型
	public static final short DIAGDOWN = 0x4000;

	public static final int DIAGUP = 0x8000;

	public static final int DIAGBOTH = 0xC000;

	// Colour palette index,T&B
	// ICVTOP is same for counting
	public static final int ICVTOP = 0x007F;

	public static final int ICVBOTTOM = 0x3F80;

	/**
	 * Diagonal colour index: seven bits, 14 to 20, of the int field adtl_palette_options.
	 */
	public static final int ICVDIAG = 0x1FC000;

	public static final int DGDIAG = 0x1E00000;

	/**
	 * Fill pattern: the top six bits, 26 to 31, of adtl_palette_options.
	 */
	public static final int FLS = 0xFC000000;

	// Colour palette index, 大部分时间是填充
	public static final short ICVFORE = 0x007F;

	public static final short ICVBACK = 0x3F80;

	// FSXBUTTON
	// Set to 1 if cell format was used as the Excel 2 or 3 button format
	public static final short FSXBUTTON = 0x4000;

	// 正式成员-------------------------------------------------------------------
	short ifnt;

	short ifmt;

	// 0 格式字段
	short cell_options;

	// 1 对齐字段
	short alignment_options;

	// 2
	short indention_options;

	// 3 Border line styles
	short border_options;

	// Border line colour
	// 4
	short palette_options;

	// 5
	int adtl_palette_options;

	// Fill pattern & Colour
	// 6
	short fill_palette_options;

	// 内部用变量,跟GWS对应,把原有xf的格式输出出去
	private GlobalWorksheet gws;

	// 内部共通变量-------------------------------------------------------------------
	int shift;

	// Constructor-------------------------------------------------------------------
	/**
	 * for inner use
	 * 
	 * @param gws
	 */
	public Xf(GlobalWorksheet gws) {
		this();
		// Only this constructor stores gws. setFont, setFormat and every setBorderColor method
		// call through it.
		this.gws = gws;
	}

	public Xf() {
		// Defaults: FLOCKED is set, vertical alignment is VERTICAL_BOTTOM (0x0020), and
		// fill_palette_options 0x20C0 decodes to fore index 64 and back index 65.
		this((short) 0, (short) 0, (short) 0x0001, (short) 0x0020, (short) 0,
				(short) 0x0000, (short) 0x0000, 0, (short) 0x20C0);
	}

	public Xf(Xf xf) {
		// Copies the nine record fields only. gws is not copied, so the copy has no
		// GlobalWorksheet for the colour, font and format setters.
		this(xf.ifnt, xf.ifmt, xf.cell_options, xf.alignment_options,
				xf.indention_options, xf.border_options, xf.palette_options,
				xf.adtl_palette_options, xf.fill_palette_options);
	}

	public Xf(short font, short format, short cell_options,
			short alignment_options, short indention_options,
			short border_options, short palette_options,
			int adtl_palette_options, short fill_palette_options) {
		// The payload is 2 bytes each for ifnt, ifmt and six short option fields, plus 4 for the
		// int field: 16 + 4 = 20.
		length = 20;
		ifnt = font;
		ifmt = format;
		this.cell_options = cell_options;
		this.alignment_options = alignment_options;
		this.indention_options = indention_options;
		this.border_options = border_options;
		this.palette_options = palette_options;
		this.adtl_palette_options = adtl_palette_options;
		this.fill_palette_options = fill_palette_options;

	}

	public final int opcode() {
		return 0x00E0;
	}

	public String toString() {
		// Each field is appended as a decimal number with no separator between them.
		String ret = "";
		ret += ifnt;
		ret += ifmt;
		ret += cell_options;
		ret += alignment_options;
		ret += indention_options;
		ret += border_options;
		ret += palette_options;
		ret += adtl_palette_options;
		ret += fill_palette_options;
		return ret;
	}

	// for Xf record candidacy
	public boolean equals(Object object) {
		// The argument is cast straight to Xf before the nine fields are compared.
		Xf xf = (Xf) object;
		return this.equal(xf);
	}

	boolean equal(Xf xf) {
		return (ifnt == xf.ifnt)
				&& (ifmt == xf.ifmt)
				&& (cell_options == xf.cell_options)
				&& (alignment_options == xf.alignment_options)
				&& (indention_options == xf.indention_options)
				&& (border_options == xf.border_options)
				&& (palette_options == xf.palette_options)
				&& (adtl_palette_options == xf.adtl_palette_options)
				&& (fill_palette_options == xf.fill_palette_options);
	}

	// Getter/Setter--------------------------------------------------------------------------------------------------
	// 0 格式字段
	public boolean isLocked() {
		return (cell_options & FLOCKED) == FLOCKED;
	}

	public void setLocked(boolean locked) {
		cell_options = (short) (locked ? (cell_options | FLOCKED)
				: (cell_options & ~FLOCKED));

	}

	public boolean isHidden() {
		return (cell_options & FHIDDEN) == FHIDDEN;
	}

	public void setHidden(boolean hidden) {
		cell_options = (short) (hidden ? (cell_options | FHIDDEN)
				: (cell_options & ~FHIDDEN));

	}

	public boolean isStyle() {
		return (cell_options & FSTYLE) == FSTYLE;
	}

	public void setStyle(boolean style) {
		cell_options = (short) (style ? (cell_options | FSTYLE)
				: (cell_options & ~FSTYLE));
	}

	public boolean is123Prefix() {
		return (cell_options & F123PREFIX) == F123PREFIX;
	}

	public void set123Prefix(boolean prefix) {
		cell_options = (short) (prefix ? (cell_options | F123PREFIX)
				: (cell_options & ~F123PREFIX));

	}

	public void setixfParent(short ixf) {
		shift = shiftCount(IXFPARENT);
		// IXFPARENT gives a shift of 4, and the value is masked to 12 bits. For example, ixf = 5
		// becomes 0x0050, and the four low flag bits are kept.
		cell_options = (short) ((cell_options & ~IXFPARENT) | ((ixf << shift) & IXFPARENT));
	}

	public short getixfParent() {
		shift = shiftCount(IXFPARENT);
		// The sign extension of the short is dropped by the mask, so the result runs from 0 to
		// 0x0FFF.
		return (short) ((cell_options & IXFPARENT) >> shift);
	}

	// 1 对齐字段
	public boolean isGeneral() {
		// General means the low three bits are 0, the state setHAlignment(GENERAL) leaves behind.
		return (alignment_options & 0x0007) == 0;
	}

	public boolean isLeft() {
		return (alignment_options & 0x0007) == LEFT;
	}

	public boolean isCenter() {
		return (alignment_options & 0x0007) == CENTER;
	}

	public boolean isRight() {
		return (alignment_options & RIGHT) == RIGHT;
	}

	public boolean isFill() {
		return (alignment_options & 0x0007) == FILL;
	}

	public boolean isJustify() {
		return (alignment_options & JUSTIFY) == JUSTIFY;
	}

	public boolean isCenter_selection() {
		return (alignment_options & CENTER_SELECTION) == CENTER_SELECTION;
	}

	public boolean isWrap() {
		return (alignment_options & FWRAP) == FWRAP;
	}

	public void setVAlignment(int valc) {
		alignment_options &= 0xFFCF;
		// VERTICAL_TOP is the clear mask 0xFFCF itself, so top alignment leaves bits 4-5 at 0.
		if (valc != VERTICAL_TOP)
			alignment_options |= valc;
	}

	public boolean isVertical_top() {
		return (alignment_options & 0x0030) == 0;
	}

	public boolean isVertical_center() {
		return (alignment_options & 0x0030) == VERTICAL_CENTER;
	}

	public boolean isVertical_bottom() {
		return (alignment_options & 0x0030) == VERTICAL_BOTTOM;
	}

	public boolean isVertical_justify() {
		return (alignment_options & VERTICAL_JUSTIFY) == VERTICAL_JUSTIFY;
	}

	public boolean isJustLast() {
		return (alignment_options & FJUSTLAST) == FJUSTLAST;
	}

	public void setJustLast(boolean justlast) {
		alignment_options = (short) (justlast ? (alignment_options | FJUSTLAST)
				: (alignment_options & ~FJUSTLAST));
	}

	public void setTextRotationDegree(short degree) {
		if (degree < 0) {
			// A negative degree is mapped above 90, so -45 becomes 135. Positive degrees pass
			// through unchanged.
			degree = (short) (90 - degree);
		}
		this.setTrot(degree); // 暂时用TRot统一处理
	}

	private void setTrot(short trot) {
		shift = shiftCount(TROT);
		// TROT gives a shift of 8, so 135 is stored as 0x8700 in the high byte, and the low
		// alignment bits are kept.
		alignment_options = (short) ((alignment_options & ~TROT) | ((trot << shift) & TROT));
	}

	public short getTrot() {
		shift = shiftCount(TROT);
		// The mask drops the sign extension, so the result is 0 to 255 even when the top bit is
		// set.
		return (short) ((alignment_options & TROT) >> shift);
	}

	// 2
	public void setIndent(short indent) {
		// An indent is kept only when horizontal alignment is already LEFT, so setHAlignment(LEFT)
		// must come first. Otherwise the indent bits are cleared. Only four bits are kept, so an
		// indent of 20 stores 4.
		if (isLeft())
			indention_options = (short) ((indention_options & ~CINDENT) | (indent & CINDENT));
		else
			indention_options &= ~CINDENT;
	}

	public short getIndent() {
		return (short) (indention_options & CINDENT);
	}

	public boolean isShrinkToFit() {
		return (indention_options & FSHRINKTOFIT) == FSHRINKTOFIT;
	}

	public void setShrinkToFit(boolean shrinktofit) {
		indention_options = (short) (shrinktofit ? (indention_options | FSHRINKTOFIT)
				: (indention_options & ~FSHRINKTOFIT));

	}

	public boolean isMergeCell() {
		return (indention_options & FMERGECELL) == FMERGECELL;
	}

	public void setMergeCell(boolean mergecell) {
		indention_options = (short) (mergecell ? (indention_options | FMERGECELL)
				: (indention_options & ~FMERGECELL));
	}

	public void setReadOrder(int order) {
		// order is ORed in unmasked after bits 6-7 are cleared, except ORDER_CONTEXT, which leaves
		// them at 0. Other bits stay intact only when order fits within 0x00C0.
		indention_options &= 0xFF3F;
		if (order != ORDER_CONTEXT)
			indention_options |= order;
	}

	public boolean isOrder_context() {
		// Context order means bits 6 and 7 are both 0, the state setReadOrder(ORDER_CONTEXT)
		// leaves behind.
		return (indention_options & 0x00C0) == 0;
	}

	public boolean isOrder_LToR() {
		return (indention_options & ORDER_LTOR) == ORDER_LTOR;
	}

	public boolean isOrder_RToL() {
		return (indention_options & ORDER_RTOL) == ORDER_RTOL;
	}

	public boolean isAtrNum() {
		return (indention_options & FATRNUM) == FATRNUM;
	}

	public void setAtrNum(boolean atrnum) {
		indention_options = (short) (atrnum ? (indention_options | FATRNUM)
				: (indention_options & ~FATRNUM));

	}

	public boolean isAtrFnt() {
		return (indention_options & FATRFNT) == FATRFNT;
	}

	private void setAtrFnt(boolean atrfnt) {
		indention_options = (short) (atrfnt ? (indention_options | FATRFNT)
				: (indention_options & ~FATRFNT));
	}

	public boolean isAtrAlc() {
		return (indention_options & FATRALC) == FATRALC;
	}

	private void setAtrAlc(boolean atralc) {
		indention_options = (short) (atralc ? (indention_options | FATRALC)
				: (indention_options & ~FATRALC));
	}

	public boolean isAtrBdr() {
		return (indention_options & FATRBDR) == FATRBDR;
	}

	public void setAtrBdr(boolean atrbdr) {
		indention_options = (short) (atrbdr ? (indention_options | FATRBDR)
				: (indention_options & ~FATRBDR));
	}

	public boolean isAtrPat() {
		return (indention_options & FATRPAT) == FATRPAT;
	}

	public void setAtrPat(boolean atrpat) {
		indention_options = (short) (atrpat ? (indention_options | FATRPAT)
				: (indention_options & ~FATRPAT));
	}

	public boolean isAtrProt() {
		// FATRPROT is the int 0x8000. The short field is sign-extended to an int, so the masked
		// test still yields 0x8000 when bit 15 is set.
		return (indention_options & FATRPROT) == FATRPROT;
	}

	public void setAtrProt(boolean atrprot) {
		indention_options = (short) (atrprot ? (indention_options | FATRPROT)
				: (indention_options & ~FATRPROT));
	}

	// 3 Border line style,0 no border,1 thin border
	private void setBorderLeft(short border) {
		// Left border style sits in bits 0 to 3, and only the low four bits of border are kept.
		border_options = (short) ((border_options & ~DGLEFT) | (border & DGLEFT));
	}

	public short getBorderLeft() {
		return (short) (border_options & DGLEFT);
	}

	private void setBorderRight(short border) {
		shift = shiftCount(DGRIGHT);
		// DGRIGHT gives a shift of 4, so style 1 is stored as 0x0010. Top and bottom use shifts of
		// 8 and 12 in the same way.
		border_options = (short) ((border_options & ~DGRIGHT) | ((border << shift) & DGRIGHT));
	}

	public short getBorderRight() {
		shift = shiftCount(DGRIGHT);
		return (short) ((border_options & DGRIGHT) >> shift);
	}

	private void setBorderTop(short border) {
		shift = shiftCount(DGTOP);
		border_options = (short) ((border_options & ~DGTOP) | ((border << shift) & DGTOP));
	}

	public short getBorderTop() {
		shift = shiftCount(DGTOP);
		return (short) ((border_options & DGTOP) >> shift);
	}

	private void setBorderBottom(short border) {
		shift = shiftCount(DGBOTTOM);
		border_options = (short) ((border_options & ~DGBOTTOM) | ((border << shift) & DGBOTTOM));
	}

	public short getBorderBottom() {
		shift = shiftCount(DGBOTTOM);
		// The mask removes the sign extension, so bottom styles come back as 0 to 15.
		return (short) ((border_options & DGBOTTOM) >> shift);
	}

	// 4
	private void setIcvLeft(int icvleft) {
		palette_options = (short) ((palette_options & ~ICVLEFT) | (icvleft & ICVLEFT));
	}

	public int getIcvLeft() {
		return (palette_options & ICVLEFT);
	}

	private void setIcvRight(int icvright) {
		shift = shiftCount(ICVRIGHT);
		// ICVRIGHT gives a shift of 7, so index 8 is stored as 0x0400. The left index keeps bits 0
		// to 6.
		palette_options = (short) ((palette_options & ~ICVRIGHT) | ((icvright << shift) & ICVRIGHT));
	}

	public int getIcvRight() {
		shift = shiftCount(ICVRIGHT);
		return (palette_options & ICVRIGHT) >> shift;
	}

	public boolean isDiagdown() {
		// This is also true when both diagonal bits are set, because DIAGBOTH includes DIAGDOWN.
		return (palette_options & DIAGDOWN) == DIAGDOWN;
	}

	private void setDiagdown(boolean diagdown) {
		palette_options = (short) (diagdown ? (palette_options | DIAGDOWN)
				: (palette_options & ~DIAGDOWN));
	}

	public boolean isDiagup() {
		return (palette_options & DIAGUP) == DIAGUP;
	}

	private void setDiagup(boolean diagup) {
		palette_options = (short) (diagup ? (palette_options | DIAGUP)
				: (palette_options & ~DIAGUP));
	}

	public boolean isDiagboth() {
		return (palette_options & DIAGBOTH) == DIAGBOTH;
	}

	private void setDiagboth(boolean diagboth) {
		// Sets both diagonal bits, 0x4000 and 0x8000, together.
		palette_options = (short) (diagboth ? (palette_options | DIAGBOTH)
				: (palette_options & ~DIAGBOTH));
	}

	// 5
	private void setIcvTop(int icvtop) {
		adtl_palette_options = (adtl_palette_options & ~ICVTOP)
				| (icvtop & ICVTOP);
	}

	public int getIcvTop() {
		return (adtl_palette_options & ICVTOP);
	}

	private void setIcvBottom(int icvbottom) {
		shift = shiftCount(ICVBOTTOM);
		// ICVBOTTOM gives a shift of 7 within the int field, next to the top index in bits 0 to 6.
		adtl_palette_options = (adtl_palette_options & ~ICVBOTTOM)
				| ((icvbottom << shift) & ICVBOTTOM);
	}

	public int getIcvBottom() {
		shift = shiftCount(ICVBOTTOM);
		return (adtl_palette_options & ICVBOTTOM) >> shift;
	}

	private void setIcvDiag(int icvdiag) {
		shift = shiftCount(ICVDIAG);
		adtl_palette_options = (adtl_palette_options & ~ICVDIAG)
				| ((icvdiag << shift) & ICVDIAG);
	}

	public int getIcvDiag() {
		shift = shiftCount(ICVDIAG);
		return (adtl_palette_options & ICVDIAG) >> shift;
	}

	private void setDgDiag(short border) {
		shift = shiftCount(DGDIAG);
		// 0xFE1FFFFF is the complement of DGDIAG, so bits 21 to 24 are cleared before the style,
		// shifted by 21, is ORed in.
		adtl_palette_options = (adtl_palette_options & 0xFE1FFFFF)
				| ((border << shift) & DGDIAG);
	}

	public short getDgDiag() {
		shift = shiftCount(DGDIAG);
		return (short) ((adtl_palette_options & DGDIAG) >> shift);
	}

	private void setFls(int fls) {
		shift = shiftCount(FLS);
		// 0x03FFFFFF is the complement of FLS, so bits 26 to 31 are cleared before the pattern,
		// shifted by 26, is ORed in.
		adtl_palette_options = (adtl_palette_options & 0x03FFFFFF)
				| ((fls << shift) & FLS);
	}

	public int getFls() {
		shift = shiftCount(FLS);
		// The value is shifted down by 26 from the top six bits of the int.
		return (adtl_palette_options & FLS) >> shift;
	}

	// 6
	private void setIcvFore(int icvfore) {
		fill_palette_options = (short) ((fill_palette_options & ~ICVFORE) | (icvfore & ICVFORE));
	}

	public int getIcvFore() {
		return (fill_palette_options & ICVFORE);
	}

	private void setIcvBack(int icvback) {
		shift = shiftCount(ICVBACK);
		// ICVBACK gives a shift of 7, so the background index sits in bits 7 to 13, above the fore
		// index.
		fill_palette_options = (short) ((fill_palette_options & ~ICVBACK) | ((icvback << shift) & ICVBACK));
	}

	public int getIcvBack() {
		shift = shiftCount(ICVBACK);
		return (fill_palette_options & ICVBACK) >> shift;
	}

	public boolean isSxButton() {
		return (fill_palette_options & FSXBUTTON) == FSXBUTTON;
	}

	public void setSxButton(boolean sxbutton) {
		fill_palette_options = (short) (sxbutton ? (fill_palette_options | FSXBUTTON)
				: (fill_palette_options & ~FSXBUTTON));

	}

	// sub functions
	int shiftCount(
			int mask) {
		// 计算移位数
		int bit_pattern = mask;
		// Counts the trailing zero bits of mask, which is the shift that lines a value up with the
		// mask. For example, 0x3F80 gives 7 and 0xFC000000 gives 26.
		int count = 0;
		// A zero mask has no set bit to stop at, so it returns 0 instead of looping.
		if (bit_pattern == 0)
			;
		else
			while ((bit_pattern & 0x01) == 0) {
				count++;
				bit_pattern >>= 1;
			}
		return count;
	}

	public int output(RandomAccessStream stream) throws IOException {
		// Record Header
		super.output(stream);

		// Fields are written in the same order the 20-byte length counts: eight shorts, with the
		// int written before the last short.
		writeShort(stream, ifnt);
		writeShort(stream, ifmt);
		writeShort(stream, cell_options);
		writeShort(stream, alignment_options);
		writeShort(stream, indention_options);
		writeShort(stream, border_options);
		writeShort(stream, palette_options);
		writeInt(stream, adtl_palette_options);
		writeShort(stream, fill_palette_options);

		// 20 data bytes plus 4, so 24.
		return length + 4;
	}

	public void setBorderBottom(int lineType) {
		// The cast to short makes this call go to the private short overload rather than back into
		// this int method. The same holds for the other three border sides.
		this.setBorderBottom((short) lineType);
	}

	public void setBorderColorBottom(Color bdColor) {
		// The palette index comes from the GlobalWorksheet, and the private setter keeps seven
		// bits of it.
		this.setIcvBottom(gws.getColorIndex(bdColor));

	}

	public void setBorderColorDiagonal(Color bdColor) {
		this.setIcvDiag(gws.getColorIndex(bdColor));

	}

	public void setBorderColorLeft(Color bdColor) {
		this.setIcvLeft(gws.getColorIndex(bdColor));
	}

	public void setBorderColorRight(Color bdColor) {
		this.setIcvRight(gws.getColorIndex(bdColor));
	}

	public void setBorderColorTop(Color bdColor) {
		this.setIcvTop(gws.getColorIndex(bdColor));
	}

	public void setBorderDiagonal(
			int lineType,
			byte format) {
		this.setDgDiag((short) lineType);
		// A format of 0 sets only the down bit, 1 sets only the up bit, and any other value sets
		// both. Existing diagonal bits are never cleared here.
		switch (format) {
		case 0:
			this.setDiagdown(true);
			break;
		case 1:
			this.setDiagup(true);
			break;
		default:
			this.setDiagboth(true);
		}
	}

	public void setBorderLeft(int lineType) {
		this.setBorderLeft((short) lineType);
	}

	public void setBorderRight(int lineType) {
		this.setBorderRight((short) lineType);
	}

	public void setBorderTop(int lineType) {
		this.setBorderTop((short) lineType);
	}

	public void setFillPattern(CellPattern pattern) {
		CellPatternImp pt = (CellPatternImp) pattern;
		// The pattern must be a CellPatternImp. Its fill pattern is always stored.
		this.setFls(pt.getFillPattern());
		short cIdx = pt.getForeColor();
		// A colour index of -1 leaves the stored fore index unchanged, and the same applies to the
		// back index below.
		if (cIdx != -1) {
			this.setIcvFore(cIdx);
		}
		cIdx = pt.getBackColor();
		if (cIdx != -1) {
			this.setIcvBack(cIdx);
		}
		// The pattern is then marked through setCanBeReuse(true).
		pt.setCanBeReuse(true);
	}

	public void setFont(ExcelFont font) {
		// The font must be a BFont. Its index comes from the GlobalWorksheet, and FATRFNT is set
		// with it.
		this.ifnt = (short) gws.getFontIndex((BFont) font);
		this.setAtrFnt(true);
	}

	public void setFormat(String format) {
		// A null format keeps the current ifmt.
		if (format != null)
			this.ifmt = gws.getFormatIndex(format);
	}

	public void setHAlignment(int hal) {
		alignment_options &= 0xFFF8;
		// GENERAL is never ORed in, so general alignment leaves the low bits at 0.
		if (hal != GENERAL)
			alignment_options |= hal;
		// Any alignment other than LEFT clears the indent. setIndent sees the new low bits because
		// they were replaced above.
		if (hal != LEFT)
			this.setIndent((short) 0);
	}

	public void setIsWordWrap(boolean wrap) {
		alignment_options = (short) (wrap ? (alignment_options | FWRAP)
				: (alignment_options & ~FWRAP));
		// FATRALC follows the wrap flag, so turning wrap off also clears it.
		this.setAtrAlc(wrap);
	}
}
