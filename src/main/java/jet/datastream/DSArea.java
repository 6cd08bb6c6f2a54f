package jet.datastream;

import java.awt.Color;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Hashtable;

import jet.JRStopEngineException;
import jet.connect.Record;

/**
 * An area of a map: a rectangle (shape type 1), circle (2), polygon (3) or group of polygons (4)
 * with its colours, its name, its alternate text and the labels and fields laid on it.
 * Polygon points are relative to the top left corner of the area, in units.
 */
public class DSArea extends DSContainer {

	int shapeType;

	int[][] polygon = new int[0][2];

	/** For a group of polygons: the index in polygon where each part starts. */
	int[] coordParts;

	String name;

	String alt;

	String anchor;

	int fillColor = -1;

	boolean fillColorTrans = true;

	int boundaryColor = -1;

	boolean boundaryColorTrans = true;

	int boundaryStyle;

	int boundaryWidth;

	/** The group path of the group the area stands for. */
	int[][] groupPath;

	public int getShapeType() {
		return shapeType;
	}

	public void setShapeType(int shapeType) {
		this.shapeType = shapeType;
	}

	public int[][] getPolygon() {
		return polygon;
	}

	public void setPolygon(int[][] polygon) {
		this.polygon = polygon;
	}

	public int[] getCoordParts() {
		return coordParts;
	}

	public void setCoordParts(int[] coordParts) {
		this.coordParts = coordParts;
	}

	/**
	 * For a group of polygons, the number of points of each part: from its start to the start of
	 * the next part (or to the last point).
	 */
	public int[] getGroupPoints() {
		if (coordParts == null)
			return null;
		int[] ret = new int[coordParts.length];
		for (int i = 0; i < coordParts.length; i++) {
			int end = (i + 1 < coordParts.length) ? coordParts[i + 1] : polygon.length;
			ret[i] = end - coordParts[i];
		}
		return ret;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlt() {
		return alt;
	}

	public void setAlt(String alt) {
		this.alt = alt;
	}

	public String getAnchor() {
		return anchor;
	}

	public void setAnchor(String anchor) {
		this.anchor = anchor;
	}

	/** The URL the area links to, or null: the communicator's linked info that linkedCondition indexes. */
	public String getLink() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The one-based page the area goes to, or 0 where it goes to none. */
	public int getPageNum() {
		return linkedPageIdx + 1;
	}

	public void setFillColor(int rgb) {
		this.fillColor = rgb;
	}

	public void setFillColorTrans(boolean trans) {
		this.fillColorTrans = trans;
	}

	/** The fill colour, or null when the area is not filled. */
	public Color getFillColorValue() {
		return fillColorTrans ? null : new Color(fillColor);
	}

	public void setBoundaryColor(int rgb) {
		this.boundaryColor = rgb;
	}

	public void setBoundaryColorTrans(boolean trans) {
		this.boundaryColorTrans = trans;
	}

	/** The outline colour, or null when the area has no outline colour. */
	public Color getBoundaryColorValue() {
		return boundaryColorTrans ? null : new Color(boundaryColor);
	}

	public int getBoundaryStyle() {
		return boundaryStyle;
	}

	public void setBoundaryStyle(int boundaryStyle) {
		this.boundaryStyle = boundaryStyle;
	}

	public int getBoundaryWidth() {
		return boundaryWidth;
	}

	public void setBoundaryWidth(int boundaryWidth) {
		this.boundaryWidth = boundaryWidth;
	}

	public void setGrouppathindex(int[][] groupPath) {
		this.groupPath = groupPath;
	}

	public int[][] getGroupPath() {
		return groupPath;
	}

	/**
	 * The record the fields on the area are resolved against: one made of its component level
	 * values, or the one of its section when it holds none.
	 */
	public Record getSynRecord() {
		Hashtable v = componentLevelValues;
		if (v != null && v.size() != 0)
			return new RecordWithFakeCursor(v);
		return super.getSynRecord();
	}

	protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException,
			JRStopEngineException {
		super.readProperties(in, ds);
		shapeType = in.readInt();
		int n = in.readInt();
		polygon = new int[n][2];
		for (int i = 0; i < n; i++) {
			polygon[i][0] = in.readInt();
			polygon[i][1] = in.readInt();
		}
		n = in.readInt();
		coordParts = n < 0 ? null : new int[n];
		for (int i = 0; i < n; i++)
			coordParts[i] = in.readInt();
		name = readString(in);
		alt = readString(in);
		anchor = readString(in);
		fillColor = in.readInt();
		fillColorTrans = in.readBoolean();
		boundaryColor = in.readInt();
		boundaryColorTrans = in.readBoolean();
		boundaryStyle = in.readInt();
		boundaryWidth = in.readInt();
		n = in.readInt();
		groupPath = n < 0 ? null : new int[n][];
		for (int i = 0; i < n; i++) {
			groupPath[i] = new int[in.readInt()];
			for (int j = 0; j < groupPath[i].length; j++)
				groupPath[i][j] = in.readInt();
		}
	}

	protected void writeProperties(DataOutput out) throws IOException {
		super.writeProperties(out);
		out.writeInt(shapeType);
		out.writeInt(polygon.length);
		for (int i = 0; i < polygon.length; i++) {
			out.writeInt(polygon[i][0]);
			out.writeInt(polygon[i][1]);
		}
		out.writeInt(coordParts == null ? -1 : coordParts.length);
		if (coordParts != null)
			for (int i = 0; i < coordParts.length; i++)
				out.writeInt(coordParts[i]);
		writeString(out, name);
		writeString(out, alt);
		writeString(out, anchor);
		out.writeInt(fillColor);
		out.writeBoolean(fillColorTrans);
		out.writeInt(boundaryColor);
		out.writeBoolean(boundaryColorTrans);
		out.writeInt(boundaryStyle);
		out.writeInt(boundaryWidth);
		out.writeInt(groupPath == null ? -1 : groupPath.length);
		if (groupPath != null)
			for (int i = 0; i < groupPath.length; i++) {
				out.writeInt(groupPath[i].length);
				for (int j = 0; j < groupPath[i].length; j++)
					out.writeInt(groupPath[i][j]);
			}
	}

	protected int propLength() {
		int len = super.propLength();
		len += 4 + 4 + polygon.length * 8;
		len += 4 + (coordParts == null ? 0 : coordParts.length * 4);
		len += stringLength(name) + stringLength(alt) + stringLength(anchor);
		len += 4 + 1 + 4 + 1 + 4 + 4;
		len += 4;
		if (groupPath != null)
			for (int i = 0; i < groupPath.length; i++)
				len += 4 + groupPath[i].length * 4;
		return len;
	}

	/** A presence byte, then the string when present. */
	private static String readString(DataInput in) throws IOException {
		return in.readBoolean() ? in.readUTF() : null;
	}

	private static void writeString(DataOutput out, String s) throws IOException {
		out.writeBoolean(s != null);
		if (s != null)
			out.writeUTF(s);
	}

	private static int stringLength(String s) {
		return s == null ? 1 : 1 + 2 + UTFLength(s);
	}

	public Object clone() {
		return dup(new DSArea());
	}

	public DSArea dup(DSArea obj) {
		super.dup(obj);
		obj.shapeType = shapeType;
		obj.polygon = polygon;
		obj.coordParts = coordParts;
		obj.name = name;
		obj.alt = alt;
		obj.anchor = anchor;
		obj.fillColor = fillColor;
		obj.fillColorTrans = fillColorTrans;
		obj.boundaryColor = boundaryColor;
		obj.boundaryColorTrans = boundaryColorTrans;
		obj.boundaryStyle = boundaryStyle;
		obj.boundaryWidth = boundaryWidth;
		obj.groupPath = groupPath;
		return obj;
	}
}
