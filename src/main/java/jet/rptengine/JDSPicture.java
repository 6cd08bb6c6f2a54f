/*
 * Cuts a picture result into per-page slices when it is taller than the space left on a page. Each
 * split call builds a new JDSPicture slice that starts where the previous one ended and is at most
 * maxHeight tall, and getSplittedComponentInPage later returns the slice stored for a page.
 * startPage, endYOfLastPage and splittedParts carry the progress between calls, and only non-prep
 * calls advance endYOfLastPage.
 */
package jet.rptengine;

import java.util.Vector;

import jet.datastream.DSPicture;
import jet.datastream.DSTemplatible;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.report.JRObjectTemplate;

class JDSPicture extends DSPicture implements SplittableDSComponent {

	public void setTemplate(DSTemplatible tmpl) {
			super.setTemplate(tmpl);
			// The template's iNHeight becomes the stretch height, so each slice built in split
			// through setTemplate gets the same value.
			setStretchHeight(((JRObjectTemplate) tmpl).iNHeight);
	}
	
	private int startPage = -1; //用于记录该picture由哪页开始显示
	private int endYOfLastPage = -1; //上一次被拆分part结束的位置绝对高度值
	private Vector splittedParts = null; //DSPicture[] short, 拆分前的原picture相同的数据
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
		if (startPage == -1) {
			return this;
		}
		return (DSPicture) splittedParts.elementAt(pageNum - startPage);
	}

	/**
	 * 根据所在页面的Y坐标及最大显示高度对整体进行拆分，进行脱离上一页未显示完成的
	 * @param pageNum 对象所在页的页面编号
	 * @param maxHeight 可用的最大高度
	 * @param bPrep 是否为预读
	 * @return 本次拆分结束的Y值（绝对值）
	 */
	public int split(int pageNum, int maxHeight, boolean bPrep) throws UserException {
		JDSPicture splitParts = null;
		splitParts = new JDSPicture();
		splitParts.setTextObjParaFmtNO(getTextObjParaFmtNO());
		splitParts.setTemplate(getTemplate());
		splitParts.setTemplateIndex(((JRObjectTemplate) getTemplate()).getTemplateIndex());
		
		int curEndY = endYOfLastPage;
		if (curEndY == -1) { //从未进行拆分情况
			// The first split pins startPage to this page, so a slice's index is pageNum -
			// startPage, and cutting starts at y 0.
			curEndY = startPage = pageNum;
			curEndY = 0;
			splittedParts = new Vector();
		}
		
		splitParts.setStartYPos(curEndY);
		splitParts.setStretchHeight(getStretchHeight());
		//高度取剩余高度与可用高度中的较小值
		splitParts.setHeight(Math.min(getHeight() - curEndY, maxHeight));

		// For a height of 500 and maxHeight 200, successive pages end at 200, 400 and then
		// min(100, 200) added to 400, giving 500.
		curEndY += splitParts.getHeight();
		if (!bPrep) {
			endYOfLastPage = curEndY;
		}
		// A second call for the same page, such as a real call after a prep call, replaces that
		// page's slice instead of appending one.
		if (splittedParts.size() == pageNum - startPage + 1) {
			splittedParts.setElementAt(splitParts, pageNum - startPage);
		} else {
			splittedParts.addElement(splitParts);
		}
		return curEndY;
	}	
	
	
	public Object clone() {
		JDSPicture obj = new JDSPicture();
		obj = dup(obj);
		return obj;
	}
	
	public JDSPicture dup(JDSPicture obj){
		super.dup(obj);
		obj.startPage = this.startPage;
		obj.endYOfLastPage = this.endYOfLastPage;
		obj.splittedParts = (this.splittedParts == null) ? null : (Vector)this.splittedParts.clone();
		return obj;		
	}

}
