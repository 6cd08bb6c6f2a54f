/*
 * Bundles an image with its width, height and hyperlink, plus a location and a cell style that
 * stay null until their setters are called.
 */
package jet.export.excel.v7x.xlsAffix;

import java.awt.Image;

import jet.export.excel.api.CellStyle;
import jet.export.excel.api.HyperLink;
import jet.export.excel.api.LocInfo;

/**
 * 图片类
 *
 */
public class ImageLink {
	public Image img;
	public int width;
	public int height;
	private HyperLink link;
	private LocInfo loc;
	private CellStyle st;

	public ImageLink(Image img, int width, int height, HyperLink link) {
		super();
		this.img = img;
		this.width = width;
		this.height = height;
		this.link = link;
	}

	/**
	 * The link given to the constructor can be replaced here, including with null.
	 */
	public void setLink(HyperLink link){
		this.link = link;
	}

	public HyperLink getLink(){
		return link;
	}

	public void setLoc(LocInfo picLoc){
		loc = picLoc;
	}

	public void setStyle(CellStyle style){
		st = style;
	}

	public CellStyle getStyle(){
		return st;
	}

	public LocInfo getLoc(){
		return loc;
	}
}
