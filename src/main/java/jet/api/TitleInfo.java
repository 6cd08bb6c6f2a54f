/*
 * Holds a title's kind, text and font, and converts between the kind codes 0 to 6 and their text
 * labels. getType and getTypeByName use matching labels, so a name produced by getType maps back
 * to the same code.
 */
package jet.api;

import java.awt.Font;

/**
 * 标题对象。用于设置：<br>
 * 1. 报表的标题；<br>
 * 2. 报表标题下的子标题；<br>
 * 3. 报表脚注；<br>
 * 等标题信息。<br>
 */
public class TitleInfo {
	/**
	 * 标题
	 */
	static final int TITLE = 0;

	/**
	 * 子标题
	 */
	static final int SUBTITLE = 1;

	/**
	 * 分组标题
	 */
	static final int GROUPTITLE = 2;

	/**
	 * 脚注
	 */
	static final int FOOTNOTE = 3;

	/**
	 * 数据图表标题
	 */
	static final int DATATITLE = 4;

	/**
	 * 第二个数据图表标题
	 */
	static final int DATA2TITLE = 5;

	/**
	 * 系列标题
	 */
	static final int SERIESTITLE = 6;

	/**
	 * 类型
	 */
	int type;

	/**
	 * 标题内容
	 */
	String txt;

	/**
	 * 字体
	 */
	Font font;

	/**
	 * 初始化一个标题对象
	 * 
	 * @param type
	 *            标题的类型。如果为 TITLE 则表示该标题为总的标题
	 * @param txt
	 *            标题的文本内容
	 * @param font
	 *            标题的字体样式
	 */
	public TitleInfo(int type, String txt, Font font) {
		this.type = type;
		this.txt = txt;
		this.font = font;
	}

	@Override
	public String toString() {
		// Uses getType, so an unknown code prints as Unknow.
		return getType(type) + ":" + txt + " Font:" + font;
	}

	/**
	 * Any code outside 0 to 6 falls to the default branch and yields "Unknow".
	 */
	public static String getType(int iType) {
		String type = null;
		switch (iType) {
		case TITLE:
			type = "Title";
			break;
		case SUBTITLE:
			type = "SubTitle";
			break;
		case GROUPTITLE:
			type = "GroupTitle";
			break;
		case FOOTNOTE:
			type = "FootNote";
			break;
		case DATATITLE:
			type = "DataTitle";
			break;
		case DATA2TITLE:
			type = "Data2Title";
			break;
		case SERIESTITLE:
			type = "SeriesTitle";
			break;
		default:
			type = "Unknow";
		}
		return type;
	}

	/**
	 * Tests the prefixes in a fixed order, so "Title2" gives TITLE, and any name that matches none
	 * of them, including "Unknow", falls back to TITLE; a null name throws NullPointerException.
	 */
	public static int getTypeByName(String instName) {
		if (instName.startsWith("Title"))
			return TITLE;
		if (instName.startsWith("SubTitle"))
			return SUBTITLE;
		if (instName.startsWith("GroupTitle"))
			return GROUPTITLE;
		if (instName.startsWith("FootNote"))
			return FOOTNOTE;
		if (instName.startsWith("DataTitle"))
			return DATATITLE;
		if (instName.startsWith("Data2Title"))
			return DATA2TITLE;
		if (instName.startsWith("SeriesTitle"))
			return SERIESTITLE;
		return TITLE;
	}

}
