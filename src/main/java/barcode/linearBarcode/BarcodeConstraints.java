package barcode.linearBarcode;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

/**
 * A linear barcode: its symbology, message and look, which it measures and paints.
 */
public class BarcodeConstraints {
	private int orientation;
	private Font hrFont;
	private int bar128Type;
	private boolean checkEnable;
	private short narrowWidth;
	private String message;
	private short quietZone;
	private float ratio;
	private int scaleMode;
	private String supplement;
	private int symbology;
	private short barHeight;
	private boolean hrDisplay;
	private boolean transparent;
	private Color background;
	private Color foreground = Color.black;
	private float unit;
	private boolean exportToPDF;

	public BarcodeConstraints() {
	}

	public void setBarOrientation(int orientation) {
		this.orientation = orientation;
	}

	/** The font of the human readable text. */
	public void setBarHRFont(Font font) {
		hrFont = font;
	}

	public void setBar128Type(int type) {
		bar128Type = type;
	}

	public void setBarCheckEnable(boolean enable) {
		checkEnable = enable;
	}

	public void setBarNarrowWidth(short width) {
		narrowWidth = width;
	}

	/** The text to encode. */
	public void setBarMessage(String message) {
		this.message = message;
	}

	public void setBarQuietZone(short zone) {
		quietZone = zone;
	}

	/** The ratio of wide to narrow bars. */
	public void setBarRatio(float ratio) {
		this.ratio = ratio;
	}

	public void setBarScaleMode(int mode) {
		scaleMode = mode;
	}

	public void setBarSupplement(String supplement) {
		this.supplement = supplement;
	}

	public void setBarSymbology(int symbology) {
		this.symbology = symbology;
	}

	public void setBarHeight(short height) {
		barHeight = height;
	}

	/** Whether the human readable text is shown. */
	public void setBarHRDisplay(boolean display) {
		hrDisplay = display;
	}

	public void setBarTransparent(boolean transparent) {
		this.transparent = transparent;
	}

	public void setBackground(Color color) {
		background = color;
	}

	public void setForeground(Color color) {
		foreground = color;
	}

	/** The scale of the bar widths to pixels. */
	public void setUnit(float unit) {
		this.unit = unit;
	}

	public void setIsExportToPDF(boolean pdf) {
		exportToPDF = pdf;
	}

	/** Works out the widths of the bars of the message, with the metrics of g. */
	public void calculateWidth(Graphics g) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The size of the barcode, once calculateWidth has run. */
	public Dimension getPreferredSize() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void paint(Graphics g) {
		throw new UnsupportedOperationException("not written yet");
	}
}
