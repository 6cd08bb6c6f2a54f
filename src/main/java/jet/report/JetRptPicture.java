package jet.report;

import jet.controls.JetImgProperty;
import java.awt.Image;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;

public class JetRptPicture extends JRObjectTemplate {

	/** Of the kind of object an image is (the creators and results tell it by 128). */
	public JetRptPicture() {
		setObjectType(128);
	}

	/** The link of the object: to another report or to a URL. */
	public JetLink link = new JetLink(this, "Link");

	public JetImgProperty pictureName = new JetImgProperty(this, "PictureName");

	public String sNPictureName;

	public String sNalt;

	public boolean bFPictureName;

	public boolean bFalt;

	public JetString alt = new JetString(this, "Alt");

	public byte[] getGif() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setEmbedImage(byte[] imageBytes) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setImg(String name, Image image) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetString scalingMode = new JetString(this, "ScalingMode");
}
