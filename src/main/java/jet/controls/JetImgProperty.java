package jet.controls;

import java.awt.Image;

import jet.util.ImagePropertiable;

/**
 * An image property: the path (or URL or resource) of an image, or an image embedded in the
 * report.
 */
public class JetImgProperty extends JetProperty implements ImagePropertiable {
	private static final long serialVersionUID = 1L;

	private transient Image embedImage;
	private int embedImageType = -1;
	private String url;
	private String resourceID;

	public JetImgProperty() {
	}

	public JetImgProperty(JetObject owner, String name) {
		super(owner, name);
	}

	public int getPropType() {
		return 7;
	}

	/** The path of the image. */
	public String get() {
		return value == null ? null : value.toString();
	}

	public String getPath() {
		return get();
	}

	public void setPath(String path) {
		setObject(path);
	}

	/** The embedded image when there is one, else the path. */
	public Object getObject() {
		if (isChangeByOther())
			return super.getObject();
		return embedImage != null ? embedImage : value;
	}

	public boolean isImageEmbed() {
		return embedImage != null;
	}

	public void setEmbedImage(Image image) {
		embedImage = image;
	}

	/** The format of the embedded image (as ImageEncoder gives it), -1 when unknown. */
	public int getImageType() {
		return embedImageType;
	}

	public void setEmbedImageType(int type) {
		embedImageType = type;
	}

	public String getURL() {
		return url;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public String getResourceID() {
		return resourceID;
	}

	public void setResourceID(String id) {
		resourceID = id;
	}

	protected Object convert(Object value) {
		if (value instanceof Image) {
			embedImage = (Image) value;
			return this.value;
		}
		return value == null ? null : value.toString();
	}
}
