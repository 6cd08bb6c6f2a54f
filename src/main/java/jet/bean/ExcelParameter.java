/*
 * Holds Excel export settings: word-wrap mode, shape export, the layout and BIFF8 flags, print
 * header, footer and gridlines, and xls versus xlsx format. The new-layout and BIFF8 flags exclude
 * each other, and copy duplicates every setting into a fresh object.
 */
package jet.bean;

import java.io.Serializable;

public class ExcelParameter implements Serializable {

	public static final int KEEPORIGIN = 0;
	public static final int NOWORDWRAP = 1;
	public static final int WORDWRAPALL = 2;

	/**
	 * EXPORTSHAPE is tested as a bit by setParam.
	 */
	public static final int EXPORTSHAPE = 1;
	public static final int NOEXPORTSHAPE = 0;

	public static final String EXP = ".xls";
	public static final String XLSXEXP = ".xlsx";

	public static final int XLSFORMAT = 0;
	public static final int XLSXFORMAT = 1;
	// Default EXCEL参数
	private int _wordWrapType = KEEPORIGIN;

	private boolean _isNewExcelLayout;
	private boolean _exportShape;
	private boolean _isBiff8;

	private  String footer;
	private  String header;
	private boolean isPrintGridlines;
	/**
	 * Stays xls until setFileFormat(XLSXFORMAT) is called.
	 */
	private boolean isXls = true;
	public void setPrintPageHeaderAndFooter(String header,String footer){
		this.header = header;
		this.footer = footer;
	}
	public String getPrintPageHeader(){
		return header;
	}
	public String getPrintPageFooter(){
		return footer;
	}
	public void setPrintGridlinesAble(boolean isPrint){
		isPrintGridlines=isPrint;
	}
	public boolean isPrintGridlines(){
		return isPrintGridlines;
	}
	/**
	 * 设置Word Wrap Type（单元格自动换行）控制方式
	 * 
	 * @param wordWrapType
	 *            可以取ExcelParameter的以下常量值：<br>
	 *            ExcelParameter.KEEPORIGIN 保持Designer中的原设置， <br>
	 *            ExcelParameter.NOWORDWRAP 全部取消自动换行， <br>
	 *            ExcelParameter.WORDWRAPALL 全部自动换行。 <br>
	 *            默认值：ExcelParameter.KEEPORIGIN
	 */
	public void setWordWrapType(int wordWrapType) {
		_wordWrapType = wordWrapType;
	}


	/**
	 * 是否输出Shape
	 * 
	 * @param param
	 *            ExcelParameter.NOEXPORTSHAPE 不输出Shape，<br>
	 *            ExcelParameter.EXPORTSHAPE 输出Shape.<br>
	 *            默认值：ExcelParameter.NOEXPORTSHAPE
	 */
	public void setParam(int param) {
		// Only the EXPORTSHAPE bit matters, so setParam(3) enables shape export and setParam(2)
		// disables it.
		_exportShape = ((param & EXPORTSHAPE) == EXPORTSHAPE);
	}


	public void setShareLable(boolean shareLabel) {
	}

	public void setNewExcelLayout(boolean isNewExcelLayout) {
		_isNewExcelLayout = isNewExcelLayout;
		// Turning the new layout on forces BIFF8 off; turning it off leaves BIFF8 as it was.
		if (isNewExcelLayout()) {
			_isBiff8 = false;
		}

	}

	/**
	 * 自动换行的控制方式 ExcelParameter.KEEPORIGIN、 <br>
	 * ExcelParameter.NOWORDWRAP或 <br>
	 * ExcelParameter.WORDWRAPALL <br>
	 * 
	 * @return
	 */
	public int getWordWrapType() {
		return _wordWrapType;
	}


	public boolean isExportShape() {
		return _exportShape;
	}


	public boolean isShareLabel() {
		return true;
	}

	public boolean isNewExcelLayout() {
		return _isNewExcelLayout;
	}


	public boolean isBiff8() {
		return _isBiff8;
	}

	/**
	 * Mirrors setNewExcelLayout, so whichever of the two flags was last set true wins.
	 */
	public void setBiff8(boolean biff8) {
		_isBiff8 = biff8;
		// 如果isBiff8=true，那么isNewExcelLayout必需为false
		if (isBiff8()) {
			_isNewExcelLayout = false;
		}
	}
	public void setFileFormat(int format){
		// Any value other than XLSXFORMAT, including unknown ones, selects xls.
		if(format==XLSXFORMAT){
			isXls=false;
		}else{
			isXls=true;
		}
	}
	public boolean isXlsFormat(){
		return isXls;
	}
	public ExcelParameter copy()
	{
		// Every field is copied, so later changes to the copy leave this object unchanged; the
		// header and footer strings are shared, which is harmless for immutable strings.
		ExcelParameter ret=new ExcelParameter();
		ret._wordWrapType=_wordWrapType;
		ret._isNewExcelLayout=_isNewExcelLayout;
		ret._exportShape=_exportShape;
		ret._isBiff8=_isBiff8;
		ret.footer=footer;
		ret.header=header;
		ret.isPrintGridlines=isPrintGridlines;
		ret.isXls = isXls;
		return ret;
	}
	
}
