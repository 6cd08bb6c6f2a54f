package jet.export.util;

import java.awt.Component;
import java.awt.Graphics;

import guitools.toolkit.Unit;

import jet.datastream.JRObjectResult;
import jet.datastream.render.Render;

/**
 * Makes the images of report result objects (pictures, charts, image renders) at a resolution.
 */
public class ImageEngine {

	private int resolution = Unit.getResolution();

	public void setResolusion(int resolution) {
		this.resolution = resolution;
	}

	public int getResolusion() {
		return resolution;
	}

	/**
	 * The image of the object.
	 * @param transparent whether the background stays transparent
	 * @param ignoreLayoutSize whether the image keeps its own size instead of the layout's
	 */
	public ImageInfo getImage(boolean transparent, boolean ignoreLayoutSize, JRObjectResult obj) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The image of the render.
	 * @param transparent whether the background stays transparent
	 * @param ignoreLayoutSize whether the image keeps its own size instead of the layout's
	 */
	public ImageInfo getImage(boolean transparent, boolean ignoreLayoutSize, Render render) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Draws the image of the object on the component. */
	public void drawImage(Graphics g, Component comp, JRObjectResult obj) {
		throw new UnsupportedOperationException("not written yet");
	}
}
