/*
 * Holds the scale settings of a category or date axis as nine 16-bit values: minimum, maximum,
 * major and minor steps with their units, base unit, crossing point, and flag bits that mark which
 * of these are automatic. Each value setter stores its number and clears the matching auto bit, so
 * the given value is used instead of the automatic one. setCrossDate changes only crossPoint.
 * output and input move the nine shorts in the same order, which makes the 18-byte body.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * Excel文件的图表记录类
 * 完整的Chart由一系列的Biff记录和约束组成
 */

public class Axcext extends Biff {
	/**
	 * 自动最小值
	 */
	public final static short AUTOMIN = 0x0001;
	/**
	 * 自动最大值
	 */
	public final static short AUTOMAX = 0x0002;
	public final static short AUTOMAJOR = 0x0004;
	/**
	 * 自动的间隔单位
	 */
	public final static short AUTOMINOR = 0x0008;
	/**
	 * 日期轴类型
	 */
	public final static short DATEAXIS = 0x0010;
	/**
	 * 自动基本时间单位
	 */
	public final static short AUTOBASE = 0x0020;
	/**
	 * 自动交叉点的分类轴
	 */
	public final static short AUTOCROSS = 0x0040;
	/**
	 * 自动时间单位
	 * 默认为TRUE
	 */
	public final static short AUTODATE = 0x0080;

	/**
	 * 最小值
	 */
	private short catMin = 0;
	/**
	 * 分类(周)的最大值
	 */
	private short catMax = 0;
	/**
	 * 主要间隔单元
	 */
	private short catMajor = 0;
	/**
	 * 主要间隔单元的数据单元
	 */
	private short duMajor = 0;
	/**
	 * 次间隔单元的分类值
	 */
	private short catMinor = 0;
	/**
	 * 次间隔单元的数据单元
	 */
	private short duMinor = 0;
	/**
	 * 基本的数据单元
	 */
	private short duBase = 0;
	/**
	 * 交叉点的日期/时间值
	 */
	private short crossPoint = 0;
	/**
	 * The default 0xEF sets every auto bit except DATEAXIS (0x10). Min, max, major, minor, base,
	 * cross and date all start automatic, and the axis starts as not a date axis.
	 */
	private short grbit = 0xEF;

	public Axcext() {
		length = 18;
	}

	public final int opcode() {
		return 0x1062;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, catMin);
		writeShort(stream, catMax);
		writeShort(stream, catMajor);
		writeShort(stream, duMajor);
		writeShort(stream, catMinor);
		writeShort(stream, duMinor);
		writeShort(stream, duBase);
		writeShort(stream, crossPoint);
		writeShort(stream, grbit);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		catMin = readShort(stream);
		catMax = readShort(stream);
		catMajor = readShort(stream);
		duMajor = readShort(stream);
		catMinor = readShort(stream);
		duMinor = readShort(stream);
		duBase = readShort(stream);
		crossPoint = readShort(stream);
		grbit = readShort(stream);
	}

	/**
	 * 最小值
	 */
	public boolean isAutoMin() {
		return (grbit & AUTOMIN) == AUTOMIN;
	}

	public void setAutoMin(boolean b) {
		grbit = (short) (b ? (grbit | AUTOMIN) : (grbit & ~AUTOMIN));
	}

	/**
	 * 最大值
	 */
	public boolean isAutoMax() {
		return (grbit & AUTOMAX) == AUTOMAX;
	}

	public void setAutoMax(boolean b) {
		grbit = (short) (b ? (grbit | AUTOMAX) : (grbit & ~AUTOMAX));
	}

	/**
	 * 间隔值
	 */
	public boolean isAutoMajor() {
		return (grbit & AUTOMAJOR) == AUTOMAJOR;
	}

	public void setAutoMajor(boolean b) {
		grbit = (short) (b ? (grbit | AUTOMAJOR) : (grbit & ~AUTOMAJOR));
	}

	/**
	 * 次间隔单位
	 */
	public boolean isAutoMinor() {
		return (grbit & AUTOMINOR) == AUTOMINOR;
	}

	public void setAutoMinor(boolean b) {
		grbit = (short) (b ? (grbit | AUTOMINOR) : (grbit & ~AUTOMINOR));
	}

	/**
	 * 日期轴类型
	 */
	public boolean isDateAxis() {
		return (grbit & DATEAXIS) == DATEAXIS;
	}

	public void setDateAxis(boolean b) {
		if (b) {
			// Becoming a date axis also clears AUTODATE. From the default 0xEF this gives 0xFF,
			// then 0x7F. Clearing the date axis leaves AUTODATE as it is.
			grbit |= DATEAXIS;
			setAutoDate(false);
		}
		else
			grbit &= ~DATEAXIS;
	}

	/**
	 * 基本时间单位
	 */
	public boolean isAutoBase() {
		return (grbit & AUTOBASE) == AUTOBASE;
	}

	public void setAutoBase(boolean b) {
		grbit = (short) (b ? (grbit | AUTOBASE) : (grbit & ~AUTOBASE));
	}

	/**
	 * 自动交叉点的分类轴
	 */
	public boolean isAutoCross() {
		return (grbit & AUTOCROSS) == AUTOCROSS;
	}

	public void setAutocross(boolean b) {
		grbit = (short) (b ? (grbit | AUTOCROSS) : (grbit & ~AUTOCROSS));
	}

	/**
	 * 自动时间单位
	 */
	public boolean isAutoDate() {
		return (grbit & AUTODATE) == AUTODATE;
	}

	/**
	 * 设置是否自动时间单位
	 * @param b boolean
	 */
	public void setAutoDate(boolean b) {
		grbit = (short) (b ? (grbit | AUTODATE) : (grbit & ~AUTODATE));
	}

	/**
	 * 基准单位设置
	 */
	public void setBaseUnit(byte unit) {
		// The byte unit is widened to short, for example 3 becomes 0x0003. AUTOBASE (0x20) is then
		// cleared, so 0xEF becomes 0xCF.
		duBase = unit;
		//设置按单位刻度
		setAutoBase(false);
	}

	/**
	 * 主要刻度设置
	 * @param major short
	 * @param unit byte
	 */
	public void setMajor(short major, byte unit) {
		catMajor = major;
		duMajor = unit;
		// Example on the default grbit: setMajor(5, unit) stores 5 and its unit, then clears
		// AUTOMAJOR (0x04), so 0xEF becomes 0xEB.
		setAutoMajor(false);
	}

	/**
	 * 最大刻度设置
	 * @param value short
	 */
	public void setMax(short value) {
		catMax = value;
		setAutoMax(false);
	}

	/**
	 * 最小刻度设置
	 * @param min short
	 */
	public void setMin(short min) {
		catMin = min;
		setAutoMin(false);
	}

	/**
	 * 次要刻度设置
	 * @param minor short
	 * @param unit byte
	 */
	public void setMinjor(short minor, byte unit) {
		// Same pattern as setMajor, for the minor step. AUTOMINOR (0x08) is cleared, so 0xEF
		// becomes 0xE7.
		catMinor = minor;
		duMinor = unit;
		setAutoMinor(false);
	}

	/**
	 * 设置交叉点（交叉日期）
	 * @param crossPos short
	 */
	public void setCrossDate(short crossPos) {
		// Only the value changes. AUTOCROSS is left as it is.
		crossPoint = crossPos;
	}

}
