/*
 * Wraps either a DSPicture or an Image, depending on the constructor used, and the other stays
 * null. getPicture or getImage returns null accordingly, and the link and location are null until
 * set.
 */
package jet.export.excel.v7x.xlsAffix;

import java.awt.Image;

import jet.datastream.DSPicture;
import jet.export.excel.api.HyperLink;
import jet.export.excel.api.LocInfo;

public class PictureInfo{
	private DSPicture picture;
	private HyperLink link;
	private LocInfo loc;
	private Image image;
	public PictureInfo(DSPicture picture){
		this.picture = picture;
	}
	
	public PictureInfo(Image image){
		this.image = image;
	}
	public void setLink(HyperLink link){
		this.link = link;
	}

	public DSPicture getPicture(){
		return picture;
	}

	public HyperLink getLink(){
		return link;
	}

	public void setLoc(LocInfo locInfo){
		loc = locInfo;
	}

	public LocInfo getLoc(){
		return loc;
	}
	
	public Image getImage(){
		return image;
	}
}
