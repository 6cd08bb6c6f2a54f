/*
 * Builds and writes a chart fill-format record: foreground and background colours, each stored
 * both as an RGB int and as a palette index, plus a pattern code and flag bits. The Color
 * constructor asks the GlobalWorksheet for the palette indexes. The raw constructor and input take
 * every field as given. output and input use the same field order, two ints then four shorts,
 * which makes the 16-byte body set in both value constructors.
 */
package jet.export.excel.imp.xls.chart;

import java.awt.Color;
import java.io.IOException;

import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.GlobalWorksheet;

import util.RandomAccessStream;

/**
 * Excel文件的图表记录类
 * 完整的Chart由一系列的Biff记录和约束组成
 */

public class AreaFormat extends Biff {
	/**
	 * 自动填加默认颜色和默认图案
	 */
	public final static short AUTOFORMAT = 0x0001;
	/**
	 * 交换前景和背景
	 */
	public final static short SWAP = 0X0002;

	/**
	 * roundedCorners
	 */
	public final static short ROUND = 0x0002;

	/**
	 * 填充图案前景色
	 */
	int rgbFore;
	/**
	 * 填充图案背景色
	 */
	int rgbBack;
	/**
	 * 填充图案
	 */
	short pattern;
	short grbit;
	/**
	 * 颜色表中的索引
	 */
	short icvFore;
	/**
	 * 颜色表中的索引
	 */
	short icvBack;

	public AreaFormat() {

	}

	public AreaFormat(Color fore, Color back, short pattern, GlobalWorksheet
					  gws) {
		// A null colour stores RGB 0 and the palette index of black. getColorIndex is called in
		// both branches, so gws may not be null.
		if (fore != null) {
			rgbFore = jet.export.excel.imp.xls.Tool.getColorRGB(fore);
			icvFore = gws.getColorIndex(fore);
		}
		else {
			rgbFore = 0;
			icvFore = gws.getColorIndex(Color.black);
		}
		if (back != null) {
			rgbBack = jet.export.excel.imp.xls.Tool.getColorRGB(back);
			icvBack = gws.getColorIndex(back);
		}
		else {
			rgbBack = 0;
			icvBack = gws.getColorIndex(Color.black);
		}
		this.pattern = pattern;

		// Two 4-byte RGB values and four 2-byte fields make 16 bytes.
		length = 16;
	}

	public void setIsRound(boolean isRound)
	{
		grbit = (short) (isRound ? (grbit | ROUND) : (grbit & ~ROUND));
	}

	/**
	 * Takes the values as stored in the record, with no palette lookup, so the indexes must
	 * already match the workbook palette.
	 */
	public AreaFormat(int rgbFore, int rgbBack, short pattern,
					  short grbit, short icvFore, short icvBack) {

		this.rgbFore = rgbFore;
		this.rgbBack = rgbBack;
		this.pattern = pattern;
		this.grbit = grbit;
		this.icvFore = icvFore;
		this.icvBack = icvBack;

		length = 16;
	}

	public final int opcode() {
		return 0x100A;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);

		writeInt(stream, rgbFore);
		writeInt(stream, rgbBack);
		writeShort(stream, pattern);
		writeShort(stream, grbit);
		writeShort(stream, icvFore);
		writeShort(stream, icvBack);

		return length + 4;
	}

	public void input(RandomAccessStream stream) throws
		IOException {
		rgbFore = readInt(stream);
		rgbBack = readInt(stream);
		pattern = readShort(stream);
		grbit = readShort(stream);
		icvFore = readShort(stream);
		icvBack = readShort(stream);
	}

	public void setPattern(short pattern)
	{
		this.pattern = pattern;
	}

	public short getPattern()
	{
		return pattern;
	}

	/**
	 *
	 * @return ture为自动
	 */
	public boolean isAutoFormat() {
		return (grbit & AUTOFORMAT) == AUTOFORMAT;
	}

	public void setAutoFormat(boolean b) {
		// Sets or clears only AUTOFORMAT, bit 0x0001. For example, 0x0000 with true becomes
		// 0x0001.
		grbit = (short) (b ? (grbit | AUTOFORMAT) : (grbit & ~AUTOFORMAT));
	}

	public boolean isSwap() {
		return (grbit & SWAP) == SWAP;
	}

	void setSwap(boolean b) {
		grbit = (short) (b ? (grbit | SWAP) : (grbit & ~SWAP));
	}

	public int getIcvFore()
	{
		return icvFore;
	}

	public int getIcvBack()
	{
		return icvBack;
	}
}
