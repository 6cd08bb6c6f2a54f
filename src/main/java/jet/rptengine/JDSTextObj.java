/*
 * Lays a text object out across pages, cutting it only between lines of fields and around embedded
 * pictures. add keeps pictures in a separate pending list. split is called once per page with the
 * height left there, builds a JDSTextObj part holding the lines and picture slices that fit, and
 * stores it at index pageNum - startPage. currentLine, lastCurrentLine and endYOfLastPage carry
 * the progress from page to page, while prep calls add no fields and leave endYOfLastPage
 * unchanged.
 */
package jet.rptengine;

import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Vector;

import jet.datastream.DSField;
import jet.datastream.DSPicture;
import jet.datastream.DSTextObj;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.report.JRObjectTemplate;

public class JDSTextObj extends DSTextObj implements SplittableDSComponent {
	
	Vector pictures = null; //DSPicture[]
	
	
	/**
	 * Pictures are recorded twice: as children through super.add, and in pictures, which split
	 * drains as they are placed.
	 */
	public void add(JRObjectResult child) {
		super.add(child);
		if (child instanceof JDSPicture) {
			if (pictures == null) {
				pictures = new Vector();
			}
			pictures.addElement(child);
		}
	}
	

	private int startPage = -1; //用于记录该TextObj由哪页开始显示
	private int endYOfLastPage = -1; //上一次被拆分part结束的位置绝对高度值
	private int currentLine = 0; //根据当前DSTextObj已有的childern计算，当前已实现到第几行，表示需要从哪一行开始实现
	private int lastCurrentLine = 0; //上一次记录的currentLine值，用于区分普通行与被拆分字段所占的特殊行
	private Vector splittedParts = null; //DSTextObj[] short, 拆分前的原TextObj相同的数据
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
		return (DSTextObj) splittedParts.elementAt(pageNum - startPage);
	}

	/**
	 * 根据所在页面的Y坐标及最大显示高度对整体进行拆分，进行脱离上一页未显示完成的
	 * @param pageNum 对象所在页的页面编号
	 * @param maxHeight 可用的最大高度
	 * @param bPrep 是否为预读
	 * @return 本次拆分结束的Y值（绝对值）
	 */	
	public int split(int pageNum, int maxHeight, boolean bPrep) throws UserException {
		JDSTextObj splitParts = null;
		splitParts = new JDSTextObj();
		splitParts.setTemplate(getTemplate());
		splitParts.setTemplateIndex(((JRObjectTemplate) getTemplate()).getTemplateIndex());
		splitParts.setStartLine(lastCurrentLine);
		
		int curEndY = endYOfLastPage;
		if (curEndY == -1) { //从未进行拆分情况
			// Only the first part is given this object's Y position.
			splitParts.setY(this.getY());
			curEndY = startPage = pageNum;
			curEndY = 0;
			splittedParts = new Vector();
		}
		
		splitParts.setStartYPos(curEndY);
		
		Vector lines = getLines();
		
		if (this.getHeight() - curEndY > maxHeight) { //剩余高度大于可用高度，需要拆分
			//返回的字段可能是Field 或DSPicture，请注意区分判断！
			int maxYPos = curEndY + maxHeight;
			// A line fits only when every field's bottom stays strictly below maxYPos. With
			// curEndY 0 and maxHeight 300, a line whose lowest field ends at 300 is left for the
			// next page.
			while (currentLine < lines.size()) {
				Vector lineObjects = (Vector) lines.elementAt(currentLine);
				int i = 0;
				boolean bPass = true;
				int minY = -1;
				int maxY = 0;
				for (; i < lineObjects.size(); i++) {
					DSField field = (DSField) lineObjects.elementAt(i);
					Rectangle bound = field.getUnitBounds();
					minY = (minY == -1) ? bound.y : Math.min(minY, bound.y);
					maxY = Math.max(maxY, bound.y + bound.height);
					//计算在当前行中是否对象均小于可用高度，若有对象高度超出，
					//表示该字段被拆分不能在当前页面中显示完全，包括Picture
					bPass &= maxY < maxYPos;
				}
				if (!bPass) { //当前行不能显示完全并且该行还未打印任何对象，应该将这一行的整体剩余
					// Pulling maxYPos up to the top of the first failing line makes the cut fall
					// just above that line.
					maxYPos = Math.min(minY, maxYPos);	//该行的上边线为TextObj的高度值
					break;
				} else {
					curEndY = maxY;
					if (!bPrep) {
						for (i = 0; i < lineObjects.size(); i++) {
							splitParts.add((DSField) lineObjects.elementAt(i));
						}
					}
					currentLine++;
				}
			}

			if (pictures != null && pictures.size() > 0) {
				// The loop walks a copy because placed pictures are removed from pictures while it
				// runs.
				Vector vTemp = (Vector) pictures.clone();
				for (int i = 0; i < vTemp.size(); i++) {
					JDSPicture picture = (JDSPicture) vTemp.elementAt(i);
					
					boolean isSplited = picture.getEndYOfLastPage() != -1;
					
					Rectangle bound = picture.getUnitBounds();
					if (bound.y + bound.height < maxYPos) { //picture在textobj的可用高度以内
						if (!bPrep) {
							pictures.removeElement(picture);
							if (isSplited) {
								picture.split(pageNum, maxYPos - (isSplited ? curEndY : bound.y), bPrep);
							}
							splitParts.add((DSPicture) picture.getSplittedComponentInPage(pageNum));
						}
					} else if (bound.y == splitParts.getStartYPos() || isSplited) {
						//picture在textobj的实际高度以内，但超出上一页的可用高度，该picture需要进行被切割！
						if (!bPrep) {
							picture.split(pageNum, maxYPos - (isSplited ? curEndY : bound.y), bPrep);
							splitParts.add((DSPicture) picture.getSplittedComponentInPage(pageNum));
						}
					} else { //picture超出上一页的可用高度，textobj整体进行移动到下一页
						// With maxYPos 200 and a part starting at 0, a picture at y 150 that is
						// 100 tall moves the cut to 150.
						maxYPos = bound.y;
					}
				}
			}
			// The part ends at the cut rather than at the last line's bottom, so any gap down to
			// maxYPos stays in this part.
			curEndY = maxYPos;
			splitParts.setFinish(false);
			splitParts.setHeight(curEndY - splitParts.getStartYPos());
		} else {
			if (!bPrep) {
				while (currentLine < lines.size()) {
					Vector lineObjects = (Vector) lines.elementAt(currentLine);
	
					for (int i = 0; i < lineObjects.size(); i++) {
						splitParts.add((DSField) lineObjects.elementAt(i));
					}
	
					currentLine++;
				}
				// All remaining lines and every still-pending picture go into this final part,
				// which runs to the object's full height.
				if (pictures != null && pictures.size() > 0) {
					for (int i = 0; i < pictures.size(); i++) {
						splitParts.add((DSPicture) pictures.elementAt(i));
					}
				}
			}
			splitParts.setFinish(true);
			splitParts.setHeight(getHeight() - curEndY);
			curEndY = getHeight();
		}
		
		if (!bPrep) {
			if (splitParts.getLines().size() == 0) { //拆分部分没有任何行时，补入上次记录之后已实现的行
				// A prep call advances currentLine without adding fields, so a later real call for
				// the same page finds no lines left to walk; the skipped lines are copied in here,
				// starting from lastCurrentLine.
				while (lastCurrentLine < currentLine) {
					Vector lineObjects = (Vector) lines.elementAt(lastCurrentLine);					
					for (int i = 0; i < lineObjects.size(); i++) {
						splitParts.add((DSField) lineObjects.elementAt(i));
					}
					lastCurrentLine++;
				}
			} else {
				// Otherwise the next part starts from the first line not yet placed.
				lastCurrentLine = currentLine;
			}
		}
		
		// A zero-height part is refused with error 300011, which reports the line index and the
		// page where the split stopped.
		if (splitParts.getHeight() == 0) {
			throw new UserException(
					300011,
					new Object[]{new Integer(currentLine), new Integer(pageNum)}, null);
		}
		
		if (splittedParts.size() == pageNum - startPage + 1) {
			splittedParts.setElementAt(splitParts, pageNum - startPage);
		} else {
			splittedParts.addElement(splitParts);
		}
		if (!bPrep) {
			endYOfLastPage = curEndY;
		}
		// Lines are added before pictures, so the part's children are reordered to match this
		// object's child order before the paragraph format info is copied over.
		sortChildren(getChildren(), splitParts.getChildren());
		splitParts.CopyDocParaFormatInfo(this);
		return curEndY;
	}
	
	/**
	 * 按所有对象的原有顺序对分割后的children进行排序
	 * @param allChildrenInRightOrder 所有的对象排序
	 * @param inWrongOrder 需要被排序的对象
	 */
	private void sortChildren(Vector allChildrenInRightOrder, Vector inWrongOrder) {
		// Keeps only the children also present in inWrongOrder, in the order of
		// allChildrenInRightOrder, and rewrites inWrongOrder in place. Each check is a linear
		// contains, so the cost grows with the product of both sizes.
		Vector result = new Vector();
		Iterator iter = allChildrenInRightOrder.iterator();
		while( iter.hasNext() ) {
			JRObjectResult child = (JRObjectResult) iter.next() ;
			
            if (inWrongOrder.contains(child)) {
                result.add(child);
			}
		}
		inWrongOrder.clear();
		inWrongOrder.addAll(result);
	}

	public Object clone() {
		JDSTextObj obj = new JDSTextObj();
		obj = dup(obj);
		return obj;
	}
	
	public JDSTextObj dup(JDSTextObj obj){
		super.dup(obj);
		// The pending pictures and stored parts are shallow Vector copies, so both objects share
		// the same picture and part instances.
		obj.pictures = (this.pictures == null) ? null : (Vector)this.pictures.clone();
		obj.startPage = this.startPage;
		obj.endYOfLastPage = this.endYOfLastPage;
		obj.currentLine = this.currentLine;
		obj.lastCurrentLine = this.lastCurrentLine;
		obj.splittedParts = (this.splittedParts == null) ? null : (Vector)this.splittedParts.clone();
		return obj;		
	}
	
}
