/*
 * Describes one cell of a crosstab grid (column header, row header or data cell) with its grid
 * coordinates, spans, background rectangle, optional fill color and the fields placed in it. read
 * restores it from a versioned binary stream and registers each child field with the parent
 * crosstab. write emits the short-based layout that read takes for newer or zero versions, and
 * length sizes that output. The header queries isExpanded, canExpanded and isDbHeader inspect the
 * first child field, and the child setters point each field's parent at this grid.
 */
package jet.datastream;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.controls.JetBoolean;
import jet.util.VersionControlable;

public class CTGridInfo {
	public static final int TYPE_COL_HEADER = 1;
	public static final int TYPE_ROW_HEADER = 2;
	public static final int TYPE_CELL = 3;

	public int type;

	public int xCoord;

	public int yCoord;
	public Color fillColor;
	public Rectangle bgRect;

	/**
	 * Holds DSCTField objects; for header cells the first element decides the expand and
	 * database-header answers.
	 */
	private Vector childList = new Vector();

	private int colSpan = 1;

	private int rowSpan = 1;

	private boolean expanded = true;

	private boolean isDbHeader;

	/**
	 * Target count for resetChild; -1 means the next call starts a fresh list.
	 */
	private int childSize = -1;

	private boolean forDhtml;
	private boolean emptyAggGrid = false;

	private DSCrossTab parentCrosstab;

	/**
	 * Copies type, coordinates, spans, fill color and the empty flag, but not bgRect,
	 * parentCrosstab or the DHTML flag. The children are the same DSCTField objects, and setChild
	 * repoints each one's parent at the copy.
	 */
	public CTGridInfo duplicate(){
		CTGridInfo gridInfo = new CTGridInfo();
		gridInfo.fillColor = fillColor;
		gridInfo.type = type;
		gridInfo.xCoord = xCoord;
		gridInfo.yCoord = yCoord;
		gridInfo.colSpan = colSpan;
		gridInfo.rowSpan = rowSpan;
		gridInfo.emptyAggGrid = emptyAggGrid;
		
		Vector newChild = new Vector();
		Vector listBak = childList;
		gridInfo.setChildList(newChild);
		int size = listBak.size();
		for(int i = 0;i<size;i++){
			gridInfo.setChild(i, (DSCTField)listBak.get(i));
		}
		
		return gridInfo;
	}
	/**
	 * The stream must implement VersionControlable. Version 0 follows the newest layout in every
	 * branch.
	 */
	protected void read(DataInput in, DSDataStreamable ds)
			throws IOException, JRStopEngineException {
		int ver = ((VersionControlable) in).getVersion();

		// colSpan, rowSpan and child size
		int size = 0;
		// Older nonzero versions store spans and child count as ints, and the lowest of them store
		// none, leaving size 0; newer and zero versions use shorts.
		if (ver < 262176 && ver != 0) {
			if (ver >= 262145 || ver == 0) {
				colSpan = in.readInt();
				rowSpan = in.readInt();
				size = in.readInt();
			}
		} else {
			colSpan = (int) in.readShort();
			rowSpan = (int) in.readShort();
			size = (int) in.readShort();
		}

		// child DSCTField
		if (ver >= 262145 || ver == 0) {
			if (size > 0) {
				childList = new Vector(size);
				for (int i = 0; i < size; i++) {
					DSCTField field = new DSCTField();
					// Each child is preceded by a value that is read and discarded: a short in the
					// oldest streams, an int otherwise.
					if (ver < 131097 && ver != 0) {
						in.readShort();
					} else {
						in.readInt();
					}
					field.read(in, ds);
					field.setParentGridInfo(this);
					// Unless reading for DHTML, parentCrosstab must already be set, since every
					// field read is added to it.
					if(!forDhtml)
						parentCrosstab.add(field);
					childList.addElement(field);
				}
			} else
				childList = new Vector();
		}

		// type, xCoord and yCoord
		if (ver < 262176 && ver != 0) {
			if (ver >= 9 || ver == 0)
				type = in.readInt();
		} else
			type = in.readShort();
		if (ver >= 9 || ver == 0) {
			xCoord = in.readInt();
			yCoord = in.readInt();
		}

		// bgRect
		if (ver < 131087 && ver != 0)
			bgRect = new Rectangle(
					(int) Math.round(in.readInt() * 5760.0 / 65535.0),
					(int) Math.round(in.readInt() * 5760.0 / 65535.0),
					(int) Math.round(in.readInt() * 5760.0 / 65535.0),
					(int) Math.round(in.readInt() * 5760.0 / 65535.0));
		else
			bgRect = new Rectangle(in.readInt(), in.readInt(), in.readInt(),
					in.readInt());

		// fill color
		boolean bIsTrue = in.readBoolean();
		if (bIsTrue)
			fillColor = new Color(in.readInt());
	}

	/**
	 * Write data of current object to stream.
	 * 
	 * @param out
	 *            stream to write to
	 */
	protected void write(DataOutput out) throws IOException {
		// colSpan, rowSpan and child size
		out.writeShort(colSpan);
		out.writeShort(rowSpan);
		int size = childList.size();
		// If the first child is null, no children are written and the count written is 0.
		if (size > 0)
			if (childList.get(0) == null)
				size = 0;
		out.writeShort(size);

		// child DSCTField
		for (int i = 0; i < size; i++) {
			DSCTField field = (DSCTField) childList.get(i);
			if (field != null)
				field.write(out);
		}

		// type, xCoord and yCoord
		out.writeShort(type);
		out.writeInt(xCoord);
		out.writeInt(yCoord);
		// bgRect
		out.writeInt(bgRect.x);
		out.writeInt(bgRect.y);
		out.writeInt(bgRect.width);
		out.writeInt(bgRect.height);

		// fill color
		if (fillColor != null) {
			out.writeBoolean(true);
			// Packs the RGB components into one int with alpha forced to 0xFF, so any transparency
			// in fillColor is not written.
			out.writeInt(0xFF000000 | fillColor.getRed() << 16
					| fillColor.getGreen() << 8 | fillColor.getBlue());
		} else
			out.writeBoolean(false);
	}

	int length() {
		// The fixed part matches write: three shorts (6), the type short (2), two coordinates (8),
		// four rectangle ints (16) and the color flag (1) give 33, hence 25 + 8. A fill color adds
		// 4.
		int length = 25;
		length += 8;

		if (fillColor != null)
			length += 4; // fill color
		int size = childList.size();
		for (int i = 0; i < size; i++) {
			if (childList.get(i) != null)
				length += ((DSCTField) childList.get(i)).length();
		}

		return length;
	}

	public Vector getChildren() {
		return childList;
	}

	public int getColSpan() {
		return colSpan;
	}

	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	public boolean isExpanded() {
		// For header cells whose first child is a DB field, that field's "isExpandData" template
		// property overrides the stored flag when present.
		if ((type == TYPE_COL_HEADER || type == TYPE_ROW_HEADER)
				&& (childList.size() != 0)) {
			DSCTField tempField = (DSCTField) (childList.get(0));
			if (tempField.isDBField()) {
				JetBoolean pro = (JetBoolean) tempField.getTemplate()
						.getPropertyByName("isExpandData");
				if (pro != null)
					return pro.get();
			}
		}
		return expanded;
	}

	public boolean canExpanded() {
		// Same lookup as isExpanded but on "ExpandData", and false when no such property applies.
		if ((type == TYPE_COL_HEADER || type == TYPE_ROW_HEADER)
				&& (childList.size() != 0)) {
			DSCTField tempField = (DSCTField) (childList.get(0));
			if (tempField.isDBField()) {
				JetBoolean pro = (JetBoolean) tempField.getTemplate()
						.getPropertyByName("ExpandData");
				if (pro != null)
					return pro.get();
			}
		}
		return false;
	}

	public void setChildList(Vector childList) {
		this.childList = childList;
	}

	/**
	 * Computed from the first child rather than from the isDbHeader field.
	 */
	public boolean isDbHeader() {
		if ((type == TYPE_COL_HEADER || type == TYPE_ROW_HEADER)
				&& (childList.size() != 0)) {
			DSCTField tempField = (DSCTField) (childList.get(0));
			if (tempField.isDBField()) {
				return true;
			}
		}
		return false;
	}

	public void add(DSCTField field){
		childList.addElement(field);
		field.setParentGridInfo(this);
	}

	public void setChild(int num, DSCTField field) {
		int size = childList.size();
		// An index past the end appends instead of padding: with two children, setChild(5, f) puts
		// f at index 2.
		if (size == 0 || size < num+1) {
				childList.add(field);
		}else
			childList.set(num, field);
		field.setParentGridInfo(this);
	}

	/**
	 * Rebuilds the list to its earlier length one field per call. With three children and
	 * childSize -1, the call clears and adds f and sets childSize to 3. The next two calls append,
	 * and when the size before the call is 2, childSize returns to -1, so the following call
	 * clears again.
	 */
	public void resetChild(DSCTField field) {
		int size = childList.size();
		if (childSize == -1) {
			childList.clear();
			childList.addElement(field);
		} else if (size < childSize) {
			childList.addElement(field);
		}

		if (size == 0 || size < childSize) {
		} else {
			childSize = size;
		}
		if (size == childSize - 1)
			childSize = -1;
		field.setParentGridInfo(this);
	}

	public DSCrossTab getParentCrosstab() {
		return parentCrosstab;
	}

	public void setParentCrosstab(DSCrossTab parentCrosstab) {
		this.parentCrosstab = parentCrosstab;
	}

	/**
	 * Only read consults this flag: when true, child fields are not added to parentCrosstab.
	 */
	public void setForDhtml(boolean forDhtml) {
		this.forDhtml = forDhtml;
	}

	public boolean isEmptyAggGrid() {
		return emptyAggGrid;
	}

	public void setEmptyAggGrid(boolean emptyAggCell) {
		this.emptyAggGrid = emptyAggCell;
	}
}
