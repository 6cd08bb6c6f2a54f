/*
 * Splits a system field across pages by handing each cut to a JDSFieldSplitter and keeping one
 * resulting DSField per page. Each split call asks the splitter for the part starting at the
 * previous end Y and records it at index pageNum - startPage. Unless the call is a prep call, it
 * also moves endYOfLastPage to that part's bottom.
 */
package jet.rptengine;

import java.util.Vector;

import jet.connect.DbValue;
import jet.datastream.DSField;
import jet.datastream.DSSystemField;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;

class JDSSystemField extends DSSystemField implements SplittableDSField {
	JDSSystemField() {
		super();
	}

	JDSSystemField(DbValue value) {
		super(value);
	}

	JDSFieldSplitter splitter;

	/**
	 * 设置对象的拆分器
	 * @param jdfs 拆分器对象
	 */
	public void setSplitter(JDSFieldSplitter jdfs) {
		this.splitter = jdfs;
	}
	
	
	private int startPage = -1; //用于记录该字段由哪页开始显示
	private int endYOfLastPage = -1; //上一次被拆分part结束的位置绝对高度值
	private Vector splittedParts = null; //DSField[], 每页拆分出的部分
	/**
	 * 获得上一次被拆分part结束的位置
	 * @return 上一次拆分结束的绝对Y值，从未拆分时返回-1
	 */
	public int getEndYOfLastPage() {
		return endYOfLastPage;
	}
	
	/**
	 * 获得某个页面上的Visiable
	 * @param pageNum 要获得对象所在的页数
	 * @return 该页面上的对象
	 */
	public JRVisiableResult getSplittedComponentInPage(int pageNum) {
		// If the field was never split, or the page lies past the last stored part, the whole
		// field is returned.
		if (startPage == -1 || pageNum - startPage >= splittedParts.size()) {
			return this;
		}
		return (DSField) splittedParts.elementAt(pageNum - startPage);
	}
	
	
	/**
	 * 根据所在页面的Y坐标及最大显示高度对整体进行拆分，进行脱离上一页未显示完成的
	 * @param pageNum 对象所在页的页面编号
	 * @param maxHeight 可用的最大高度
	 * @param bPrep 是否为预读
	 * @return 本次拆分结束的Y值（绝对值）
	 */
	public int split(int pageNum, int maxHeight, boolean bPrep) throws UserException {
		DSField splitParts = null;
		// When no splitter was set, one is obtained for this field on first use and kept for later
		// pages.
		if (splitter == null) {
			splitter = JDSFieldSplitter.getSplitter(this);
		}
		
		int curEndY = endYOfLastPage;
		if (curEndY == -1) { //从未进行拆分情况
			curEndY = startPage = pageNum;
			curEndY = 0;
			splittedParts = new Vector();
			splitParts = splitter.split(curEndY , maxHeight, bPrep);
		} else {
			splitParts = splitter.split(curEndY, maxHeight, bPrep);
		}
		
		curEndY += splitParts.getHeight();
		if (!bPrep) {
			endYOfLastPage = curEndY;
		}
		// Re-splitting a page already stored, for example a real call after a prep call,
		// overwrites its part rather than adding one.
		if (splittedParts.size() == pageNum - startPage + 1) {
			splittedParts.setElementAt(splitParts, pageNum - startPage);
		} else {
			splittedParts.addElement(splitParts);
		}
		return curEndY;
	}
	
	public Object clone() {
		JDSSystemField obj = new JDSSystemField();
		obj = dup(obj);
		return obj;
	}
	
	public JDSSystemField dup(JDSSystemField obj){
		super.dup(obj);
		// The copy shares the splitter, and the parts list is a shallow Vector copy, so the stored
		// parts are shared too.
		obj.splitter = this.splitter;
		obj.startPage = this.startPage;
		obj.endYOfLastPage = this.endYOfLastPage;
		obj.splittedParts = (this.splittedParts == null) ? null : (Vector)this.splittedParts.clone();
		return obj;		
	}

}
