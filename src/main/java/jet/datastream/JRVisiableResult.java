package jet.datastream;

import guitools.toolkit.Unit;

import java.awt.Rectangle;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;

/**
 * A result object that takes room on the page. Its position and size are kept in units; the
 * bounds in pixels are worked out at the resolution of its report. A position or size of -1 is
 * not set on the result: it is the template's.
 */
public class JRVisiableResult extends JRObjectResult {

	protected int x = -1;

	protected int y = -1;

	protected int width = -1;

	protected int height = -1;

	/** Where this object starts inside the part it was split from, in units. */
	protected int startXPos;

	protected int startYPos;

	/** Whether the position still needs adjusting to the container it is shown in. */
	protected boolean needAd = false;

	public int getX() {
		return x != -1 ? x : templateLength("X");
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y != -1 ? y : templateLength("Y");
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width != -1 ? width : templateLength("Width");
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height != -1 ? height : templateLength("Height");
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getStartXPos() {
		return startXPos;
	}

	public void setStartXPos(int startXPos) {
		this.startXPos = startXPos;
	}

	public int getStartYPos() {
		return startYPos;
	}

	public void setStartYPos(int startYPos) {
		this.startYPos = startYPos;
	}

	public boolean isNeedAd() {
		return needAd;
	}

	public void setAd(boolean needAd) {
		this.needAd = needAd;
	}

	/**
	 * Position and size in units.
	 */
	public Rectangle getUnitBounds() {
		return new Rectangle(getX(), getY(), getWidth(), getHeight());
	}

	public void setUnitBounds(Rectangle r) {
		x = r.x;
		y = r.y;
		width = r.width;
		height = r.height;
	}

	/**
	 * Position and size in pixels, at the resolution of the report.
	 */
	public Rectangle getBounds() {
		int res = getResolution();
		return new Rectangle(Unit.convertUnitToPixel(getX(), res), Unit.convertUnitToPixel(getY(), res),
				Unit.convertUnitToPixel(getWidth(), res), Unit.convertUnitToPixel(getHeight(), res));
	}

	protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException,
			JRStopEngineException {
		super.readProperties(in, ds);
		x = in.readInt();
		y = in.readInt();
		width = in.readInt();
		height = in.readInt();
		startXPos = in.readInt();
		startYPos = in.readInt();
	}

	protected void writeProperties(DataOutput out) throws IOException {
		super.writeProperties(out);
		out.writeInt(x);
		out.writeInt(y);
		out.writeInt(width);
		out.writeInt(height);
		out.writeInt(startXPos);
		out.writeInt(startYPos);
	}

	protected int propLength() {
		return super.propLength() + 24;
	}

	public Object clone() {
		return dup(new JRVisiableResult());
	}

	public JRVisiableResult dup(JRVisiableResult obj) {
		super.dup(obj);
		obj.x = x;
		obj.y = y;
		obj.width = width;
		obj.height = height;
		obj.startXPos = startXPos;
		obj.startYPos = startYPos;
		obj.needAd = needAd;
		return obj;
	}

	/** The position and size set on the result itself, in units; -1 where the template's stand. */
	public Rectangle getInnerBounds() {
		return new Rectangle(x, y, width, height);
	}

	/** The width set on the result itself, in units; -1 when it is the template's. */
	public int getInnerWidth() {
		return width;
	}

	/** The height set on the result itself, in units; -1 when it is the template's. */
	public int getInnerHeight() {
		return height;
	}

	/** The template's length property (X, Y, Width, Height), in units; -1 without a template. */
	private int templateLength(String name) {
		jet.util.Propertiable p = template == null ? null : template.getPropertyByName(name);
		return p != null && p.getObject() instanceof Number ? ((Number) p.getObject()).intValue() : -1;
	}

	/**
	 * The nearest DSBody above obj, or null when obj lies in none.
	 */
	protected jet.util.Containable findBody(JRObjectResult obj) {
		jet.util.Containable p = obj.getParent();
		while (p != null && !(p instanceof DSBody)) {
			if (!(p instanceof JRObjectResult)) {
				return null;
			}
			p = ((JRObjectResult) p).getParent();
		}
		return p;
	}
}
