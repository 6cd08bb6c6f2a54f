package jet.export.util;

import java.awt.Image;

/**
 * An image to export and where it lies: position and size in report units, and its type
 * (0 JPEG, 3 PNG, 4 GIF).
 */
public class ImageInfo {

	private Image image;
	private int x;
	private int y;
	private int width;
	private int height;
	private int type;

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
