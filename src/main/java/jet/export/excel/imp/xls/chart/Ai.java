/*
 * Holds one chart link record: the linked item (id), the reference type (rt), flag bits, a
 * number-format index and an optional formula stored as bytes. The formula constructor turns the
 * text into rgce through ChartRefParse and sizes the record from it. output writes the fields in a
 * fixed order and input reads them back in that same order, so the two must change together. The
 * setters are package-private.
 */
package jet.export.excel.imp.xls.chart;

import com.mirevo.util.JRLog;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.ChartRefParse;

import util.RandomAccessStream;

/**
 * Excel文件的图表记录类
 * 完整的Chart由一系列的Biff记录和约束组成
 */

public class Ai extends Biff {
	/**
	 * 轴或数据点引用文字或值
	 */
	public final static byte LINKTEXT = 0;
	/**
	 * 轴或数据点引用值
	 */
	public final static byte LINKVALUE = 1;
	/**
	 * 轴或数据点引用序列标号
	 */
	public final static byte LINKCAT = 2;

	/**
	 * 分类轴或值轴标签
	 * 或数据点无格式
	 */
	public final static byte DEFAULTCAT = 0;
	/**
	 * 文字和值轴
	 */
	public final static byte TEXTVALUE = 1;
	/**
	 * 工作表图表
	 */
	public final static byte WORKSHEET = 2;
	public final static byte NOUSED = 3;
	/**
	 * 没有公式返回一个"#N/A"错误代码
	 */
	public final static byte ERRORREPORT = 4;

	/**
	 * 自定义公式
	 */
	public final static short CUSTOMFORMAT=0X0001;

	/**
	 * 一个轴或数据点的链接
	 */
	byte id;
	/**
	 * 类型
	 */
	byte rt;
	short grbit;
	/**
	 * 当rt为1时的自定义格式
	 */
	short ifmt;
	/**
	 * 公式长度
	 */
	short cce;
	/**
	 * Compiled formula bytes, whose length is cce. Null when no formula was given or parsing
	 * threw, and cce is then 0.
	 */
	byte[] rgce;

	public Ai() {
		length = 8;
	}

	public Ai(byte id, byte rt, short grbit, short ifmt, String formula) throws
		IOException {
		this.id = id;
		this.rt = rt;
		this.grbit = grbit;
		this.ifmt = ifmt;
		// 解读formula，赋予rgce
		if (formula != null && formula.length() > 0) {
			ChartRefParse parse = new ChartRefParse();
			try {
				rgce = parse.parse(formula);
			}
			catch (Exception e) {
				JRLog.error(2, e);
			}
		}
		// The body is 8 fixed bytes (id, rt, grbit, ifmt, cce) plus the formula. For example, a
		// formula that parses to 11 bytes gives cce 11 and length 19.
		cce = rgce == null ? 0 : (short) rgce.length;
		length = 8 + cce;
	}

	public final int opcode() {
		return 4177;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		stream.writeByte(id);
		stream.writeByte(rt);
		writeShort(stream, grbit);
		writeShort(stream, ifmt);
		writeShort(stream, cce);
		stream.writeByteArray(rgce);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		id = stream.readByte();
		rt = stream.readByte();
		grbit = readShort(stream);
		ifmt = readShort(stream);
		cce = readShort(stream);
		// Reads exactly cce formula bytes, so cce has to be read before them.
		rgce = stream.readByteArray(cce);
	}

	void setLink(byte id) {
		this.id = id;
	}

	void setRefType(byte rt) {
		this.rt = rt;
	}

	/**
	 *
	 * @return false 为使用自动的格式
	 */
	public boolean isCustom() {
		return (grbit & CUSTOMFORMAT) == CUSTOMFORMAT;
	}

	/**
	 * 设置是否使用自动的格式，false为自动，true为自定义
	 * @param b boolean
	 */
	void setCustom(boolean b) {
		// Sets or clears only bit 0x0001. For example, grbit 0x0003 with false becomes 0x0002.
		grbit = (short) (b ? (grbit | CUSTOMFORMAT) : (grbit & ~CUSTOMFORMAT));
	}
}
