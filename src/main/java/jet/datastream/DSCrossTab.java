/*
 * Serializes, measures, copies and paints a crosstab container whose layout is held as rows of
 * CTGridInfo grids, with each row starting at a grid whose xCoord is 0. readProperties rebuilds
 * those rows from a flat grid count. Streams of old versions are first read flat and then
 * regrouped by loadOldRst, which also hands each field to its grid. writeProperties and propLength
 * must stay byte-for-byte in step. Both, like readProperties, empty children, and getChildren
 * later refills it from the grids' own fields.
 */
package jet.datastream;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.util.VersionControlable;

public class DSCrossTab extends DSContainer {
	/**
	 * Written and read as plain ints and exposed through getHGap and getVGap.
	 */
	protected int xGap, yGap;
	/**
	 * Transient and absent from the stream, so it is only carried over in memory by dup.
	 */
	private transient int blockGap;
	private int rowDepth; // 行维度个数

	// DHml 列头属性
	private Vector colHeaderVector = null;
	/**
	 * After a read of a new stream, this is a Vector of row Vectors. For an old stream it is flat
	 * until loadOldRst replaces it.
	 */
	private Vector gridInfos = null;
	// DHml Group的分区头的value值(DbValue)
	private ArrayList groupList;

	public void setGridInfos(Vector info) {
		gridInfos = info;
	}

	public Vector getGridInfos() {
		return gridInfos;
	}

	/**
	 * These block totals are only stored and streamed; nothing here derives them.
	 */
	private int totalRowBlockNum;
	private int totalColBlockNum;

	protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException,
			JRStopEngineException {
		// The input must implement VersionControlable, or this cast throws ClassCastException.
		int ver = ((jet.util.VersionControlable) in).getVersion();

		super.readProperties(in, ds);

		// Version 0 is read with the newest layout, the same as any version at or above the
		// threshold.
		if (ver >= 0x40001 || ver == 0) {

			xGap = in.readInt();
			yGap = in.readInt();
			totalRowBlockNum = in.readInt();
			totalColBlockNum = in.readInt();

			rowDepth = in.readInt();
			
		}

		// The count is the total number of grids across all rows, not the number of rows, matching
		// what writeProperties writes.
		int size = in.readInt();
		CTGridInfo gridInfo;
		Vector tempVector = new Vector();
		if (size > 0) {
			gridInfos = new Vector();
			for (int i = 0; i < size; i++) {
				gridInfo = new CTGridInfo();
				gridInfo.setParentCrosstab(this);
				gridInfo.read(in, ds);
				// Old streams keep grids flat here, because loadOldRst groups them after the
				// fields are known.
				if (ver < 0x40001 && ver != 0) {
					gridInfos.addElement(gridInfo);
				} else {
					// xCoord为0的grid开始新的一行
					if (gridInfo.xCoord == 0) {
						// For example, xCoords 0,1,2,0,1 give two rows of three and two grids.
						tempVector = new Vector();
						gridInfos.addElement(tempVector);
						tempVector.addElement(gridInfo);
					} else {
						tempVector.addElement(gridInfo);
					}
				}
			}
		} else {
			gridInfos = new Vector();
		}

		if (ver >= 0x40001 || ver == 0) {
			size = in.readInt();
			if (size > 0) {
				tempVector = new Vector();
				colHeaderVector = new Vector();
				for (int i = 0; i < size; i++) {
					gridInfo = new CTGridInfo();
					gridInfo.setParentCrosstab(this);
					// Grids read here are flagged for DHTML and kept apart from gridInfos in
					// colHeaderVector.
					gridInfo.setForDhtml(true);
					gridInfo.read(in, ds);
					// xCoord为0的grid开始新的一行
					if (gridInfo.xCoord == 0) {
						tempVector = new Vector();
						colHeaderVector.addElement(tempVector);
						tempVector.addElement(gridInfo);
					} else {
						tempVector.addElement(gridInfo);
					}

				}
			}

			// With a count of 0, groupList stays as it was instead of being made empty.
			size = in.readInt();
			if (size > 0) {
				groupList = new java.util.ArrayList(size);
				for (int i = 0; i < size; i++) {
					DbValue groupValue = DSOtherField.readDbValue(in);
					groupList.add(groupValue);
				}
			}
		}

		if (ver < 0x40001 && ver != 0) { //老版本
			// Passes the flat grid list and the fields read by the superclass, and replaces
			// gridInfos with grouped rows.
			loadOldRst(gridInfos, children, ver);
		}
	}

	/**
	 * Always writes the newest layout, whatever version was read, so a stream read with the old
	 * layout is written back in the new one.
	 */
	protected void writeProperties(DataOutput out) throws IOException {
		// Empties children before the superclass writes, since fields travel inside each
		// gridInfo.write. The empty list then makes getChildren rebuild.
		children.clear();
		super.writeProperties(out);

		out.writeInt(xGap);
		out.writeInt(yGap);
		out.writeInt(totalRowBlockNum);
		out.writeInt(totalColBlockNum);
		out.writeInt(rowDepth);

		int size = 0;
		Vector tempVector = null;
		if (gridInfos != null) {
			int tempSize = gridInfos.size();
			for (int i = 0; i < tempSize; i++) {
				tempVector = (Vector) gridInfos.get(i);
				size = size + tempVector.size();
			}
		}

		out.writeInt(size);

		if (gridInfos != null) {
			size = gridInfos.size();
		}

		// size is reused here: it now holds the row count, or stays at the total of 0 when
		// gridInfos is null.
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				tempVector = (Vector) gridInfos.elementAt(i);
				int tempsize = tempVector.size();
				for (int j = 0; j < tempsize; j++) {
					CTGridInfo gridInfo = (CTGridInfo) tempVector.elementAt(j);

					// 每行第一个grid的xCoord设为0
					if (j == 0) {
						// Rewriting xCoord makes readProperties split rows at the same places. A
						// row with xCoords 0,0,3 is written as 0,1,3. This changes the grids in
						// memory too.
						gridInfo.xCoord = 0;
					} else if (gridInfo.xCoord == 0) {
						gridInfo.xCoord = 1;
					}

					gridInfo.write(out);
				}
			}
		}

		size = 0;
		if (colHeaderVector != null) {
			int tempSize = colHeaderVector.size();
			for (int i = 0; i < tempSize; i++) {
				tempVector = (Vector) colHeaderVector.get(i);
				size = size + tempVector.size();
			}
		}

		out.writeInt(size);

		if (colHeaderVector != null) {
			size = colHeaderVector.size();
		}
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				tempVector = (Vector) colHeaderVector.elementAt(i);
				int tempsize = tempVector.size();
				for (int j = 0; j < tempsize; j++) {
					CTGridInfo gridInfo = (CTGridInfo) tempVector.elementAt(j);
					// 每行第一个grid的xCoord设为0
					if (j == 0) {
						gridInfo.xCoord = 0;
					} else if (gridInfo.xCoord == 0) {
						gridInfo.xCoord = 1;
					}
					gridInfo.write(out);
				}
			}
		}

		// A null groupList is written as a count of 0.
		size = 0;
		if (groupList != null) {
			size = groupList.size();
		}
		out.writeInt(size);

		for (int i = 0; i < size; i++) {
			DbValue groupValue = (DbValue) groupList.get(i);
			DSOtherField.writeDbValue(out, groupValue);
		}
	}

	// 记录第一个空聚合区的长度(不含fillColor部分)
	private int emptyGridLength = -1;

	/**
	 * Must return the exact byte count writeProperties produces. The empty-grid length is cached
	 * in a field that is never reset here, so later calls reuse the first measured value.
	 */
	protected int propLength() {
		children.clear();
		int length = super.propLength();
		int size = (gridInfos != null) ? gridInfos.size() : 0;

		// 增加后面gridInfo的数目
		length += 4;

		if (size > 0) {
			for (int i = 0; i < size; i++) {
				Vector tempVector = (Vector) gridInfos.elementAt(i);
				int tempsize = tempVector.size();
				for (int j = 0; j < tempsize; j++) {
					CTGridInfo gridInfo = (CTGridInfo) tempVector.elementAt(j);
					// 空聚合区复用第一个空聚合区的长度
					if (gridInfo.isEmptyAggGrid()) {
						// The first empty aggregate grid is measured in full. If it has a
						// fillColor, 4 is removed, so the cache holds the colourless size. If the
						// first is 30 bytes with a fill, the cache is 26, a later filled one adds
						// 30, and a plain one adds 26.
						if (emptyGridLength == -1) {
							emptyGridLength = gridInfo.length();
							length += emptyGridLength;

							if (gridInfo.fillColor != null) {
								emptyGridLength -= 4;
							}

						} else {
							if (gridInfo.fillColor != null) { // 有可能会变色 
								length += (emptyGridLength + 4 /* int length */);
							} else {
								length += emptyGridLength;
							}
						}
					} else {
						length += gridInfo.length();
					}
				}
			}
		}

		// 列头矢量
		size = (colHeaderVector != null) ? colHeaderVector.size() : 0;
		// 增加后面gridInfo的数目
		length += 4;

		if (size > 0) {
			for (int i = 0; i < size; i++) {
				Vector tempVector = (Vector) colHeaderVector.elementAt(i);
				int tempsize = tempVector.size();
				for (int j = 0; j < tempsize; j++) {
					CTGridInfo gridInfo = (CTGridInfo) tempVector.elementAt(j);
					length += gridInfo.length();
				}
			}
		}

		// 分组信息集合
		size = (groupList != null) ? groupList.size() : 0;
		// 增加后面ArrayList的数目
		length += 4;

		// Each group value adds whatever DSOtherField.valueLength reports, matching writeDbValue.
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				DbValue groupValue = (DbValue) groupList.get(i);
				length += DSOtherField.valueLength(groupValue);
			}
		}

		length += 20; // int: xGap, yGap, totalRowBlockNum, totalColBlockNum, rowDepth
		return length;
	}

	public Object clone() {
		// Builds a fresh instance and lets dup fill it.
		return dup(new DSCrossTab());
	}

	public DSCrossTab dup(DSCrossTab obj) {
		// Vector and ArrayList clone are shallow, so the copy shares row Vectors, grids and group
		// values with the original. emptyGridLength and childReady are not copied.
		super.dup(obj);
		obj.gridInfos = (gridInfos == null) ? null : (Vector) gridInfos.clone();
		obj.xGap = xGap;
		obj.yGap = yGap;
		obj.blockGap = blockGap;
		obj.totalRowBlockNum = totalRowBlockNum;
		obj.totalColBlockNum = totalColBlockNum;
		obj.rowDepth = rowDepth;
		obj.colHeaderVector = (colHeaderVector == null) ? null : (Vector) colHeaderVector.clone();
		obj.groupList = (groupList == null) ? null : (ArrayList) groupList.clone();
		return obj;
	}

	/**
	 * Fills the whole area, then fills and outlines every grid's bgRect after converting units to
	 * pixels at the current resolution.
	 */
	private void paintBackground(Graphics g) {
		Color backColor = getTemplate().getBackground(this);
		Color borderColor = getTemplate().getBorderColor(this);
		boolean hasborder = (borderColor != null) && getTemplate().getHasBorder(this);
		int width = getBounds().width;
		int height = getBounds().height;
		if (backColor != null) {
			g.setColor(backColor);
			g.fillRect(0, 0, width - 1, height - 1);
		}
		if (gridInfos != null) {
			Vector allGrids = new Vector();
			for (int i = 0; i < gridInfos.size(); i++) {
				allGrids.addAll((Vector) gridInfos.elementAt(i));
			}
			int size = allGrids.size();
			int res = getResolution();
			// Grid rectangles are absolute, so the converted start position is subtracted from
			// each y.
			int startY = Unit.convertUnitToPixel(getStartYPos(), res);
			for (int i = 0; i < size; i++) {
				CTGridInfo gridInfo = (CTGridInfo) allGrids.elementAt(i);
				Rectangle r = new Rectangle();
				r.x = Unit.convertUnitToPixel(gridInfo.bgRect.x, res);
				r.y = Unit.convertUnitToPixel(gridInfo.bgRect.y, res);
				// Width and height come from converting both edges and subtracting. This way
				// neighbouring grids that share an edge in units land on the same pixel.
				r.width = Unit.convertUnitToPixel(gridInfo.bgRect.x + gridInfo.bgRect.width,
						res)
						- r.x;
				r.height = Unit.convertUnitToPixel(gridInfo.bgRect.y + gridInfo.bgRect.height,
						res)
						- r.y;
				r.y -= startY;
				if (gridInfo.fillColor != null) {
					g.setColor(gridInfo.fillColor);
					g.fillRect(r.x, r.y, r.width, r.height);
				}
				if (hasborder) {
					g.setColor(borderColor);
					// The outline is clamped so it never runs past the component's width or
					// height.
					g.drawRect(r.x, r.y, Math.min(r.width, width - r.x - 1), Math.min(r.height,
							height - r.y - 1));
				}
			}
		}
	}

	public void paint(Graphics g) {
		// Background goes first so the children painted by the superclass draw on top.
		paintBackground(g);
		super.paint(g);
	}

	public int getHGap() {
		return xGap;
	}

	public int getVGap() {
		return yGap;
	}

	public void setXGap(int gap) {
		xGap = gap;
	}

	public void setYGap(int gap) {
		yGap = gap;
	}

	/**
	 * DHtml 属性
	 * @return Returns the colHeaderVector.
	 */
	public Vector getColHeaderVector() {
		return colHeaderVector;
	}

	/**
	 * @param colHeaderVector The colHeaderVector to set.
	 */
	public void setColHeaderVector(Vector colHeaderVector) {
		this.colHeaderVector = colHeaderVector;
	}

	/**
	 * @return Returns the rowDepth.
	 */
	public int getRowDepth() {
		return rowDepth;
	}

	/**
	 * @param rowDepth The rowDepth to set.
	 */
	public void setRowDepth(int rowDepth) {
		this.rowDepth = rowDepth;
	}

	/**
	 * @return Returns the groupList.
	 */
	public ArrayList getGroupList() {
		return groupList;
	}

	/**
	 * @param groupList The groupList to set.
	 */
	public void setGroupList(ArrayList groupList) {
		this.groupList = groupList;
	}

	/**
	 * @return the totalColBlockNum
	 */
	public int getTotalColBlockNum() {
		return totalColBlockNum;
	}

	/**
	 * @param totalColBlockNum the totalColBlockNum to set
	 */
	public void setTotalColBlockNum(int totalColBlockNum) {
		this.totalColBlockNum = totalColBlockNum;
	}

	/**
	 * @return the totalRowBlockNum
	 */
	public int getTotalRowBlockNum() {
		return totalRowBlockNum;
	}

	/**
	 * @param totalRowBlockNum the totalRowBlockNum to set
	 */
	public void setTotalRowBlockNum(int totalRowBlockNum) {
		this.totalRowBlockNum = totalRowBlockNum;
	}

	// 把老版本的平铺grid列表按行分组，并把字段分配到各grid
	private void loadOldRst(Vector grids, Vector children, int ver) {
		// Version 0 uses the new layout, so it is skipped here.
		if (ver != 0) {
			int aggCount = getAggLength();
			Vector tempGrids = null;
			gridInfos = new Vector();
			boolean suppressRowHeader = true; // 先假设不显示行头，遇到行头grid时置为false

			int size = grids.size();
			for (int i = 0; i < size; i++) {
				CTGridInfo gridInfo = (CTGridInfo) grids.get(i);
				// Once a type 2 grid is seen, type 3 grids at xCoord 0 no longer start rows.
				if (gridInfo.type == 2) {
					suppressRowHeader = false;
				}

				// A row starts at an xCoord 0 grid of type 1 or 2, or of type 3 while no type 2
				// has appeared. Any other grid joins the current row, so the first grid must start
				// a row because tempGrids is null until then.
				if ((gridInfo.xCoord == 0 && ((gridInfo.type == 1)
						|| (gridInfo.type == 2) || (suppressRowHeader && gridInfo.type == 3)))) {
					tempGrids = new Vector();
					tempGrids.addElement(gridInfo);
					gridInfos.addElement(tempGrids);
				} else {
					tempGrids.addElement(gridInfo);
				}
			}
			// 去掉每行中重复的行头grid
			int size1 = gridInfos.size();
			for (int i = 0; i < size1; i++) {
				Vector v = (Vector) gridInfos.get(i);
				// Drops repeated type 2 grids within each row.
				leachRedundantGrids(v);
			}

			// Working copies keep removals from touching the caller's lists. Grids are visited in
			// their flat read order.
			Vector newGrids = new Vector();
			newGrids.addAll(grids);
			Vector newFields = new Vector();
			newFields.addAll(children);
			int tempInt = 0;
			int gridsSize = newGrids.size();
			for (int i = 0; i < gridsSize; i++) {
				CTGridInfo tempGrid = (CTGridInfo) newGrids.get(i);
				int tempGridX = tempGrid.xCoord;
				int tempGridY = tempGrid.yCoord;
				tempInt = 0;
				int fieldsSize = newFields.size();
				for (int j = 0; j < fieldsSize; j++) {
					DSCTField tempField = (DSCTField) newFields.get(j);
					int tempFieldX = tempField.xCoord;
					int tempFieldY = tempField.yCoord;
					// A field goes to the grid with equal coordinates. Removing it, and stepping j
					// back, makes sure no field lands in two grids.
					if (tempFieldX == tempGridX && tempFieldY == tempGridY) {
						tempGrid.add(tempField);
						newFields.remove(j);
						fieldsSize--; //每删除一条，当前列表长度就少一个。
						j--;

						// 头grid只取一个字段，聚合区取满aggCount个字段
						if (tempGrid.type == 1
								|| tempGrid.type == 2
								|| (++tempInt == aggCount) || aggCount == 0) {
							break;
						}
					}
				}
			}

			int emptyGridColSpan = 0;
			int emptyGridRowSpan = 0;
			CTGridInfo emptyGrid = new CTGridInfo();
			Vector firstVector = null;

			//构建空白格
			if (!suppressRowHeader) {
				int gridX = 0;
				int gridY = 0;
				int gridWidth = 0;
				int gridHeight = 0;
				int size2 = gridInfos.size();
				// Rows led by a type 1 grid grow the height and one span. The first row led by
				// type 2 sets x, adds its run of type 2 widths (plus one following xCoord 0 grid),
				// and ends the scan.
				for (int i = 0; i < size2; i++) {
					Vector tempV = (Vector) gridInfos.get(i);
					if (i == 0) {
						firstVector = tempV;
					}
					if (tempV.size() > 0) {
						CTGridInfo tempGrid = (CTGridInfo) tempV.get(0);
						if (tempGrid.type == 1) {
							emptyGridRowSpan++;
							if (i == 0) {
								gridY = tempGrid.bgRect.y;
							}
							gridHeight = gridHeight + tempGrid.bgRect.height;
						} else if (tempGrid.type == 2) {
							emptyGridColSpan++;
							gridX = tempGrid.bgRect.x;
							gridWidth = gridWidth + tempGrid.bgRect.width;

							int size21 = tempV.size();
							for (int j = 1; j < size21; j++) {
								tempGrid = (CTGridInfo) tempV.get(j);
								if (tempGrid.type == 2) {
									emptyGridColSpan++;
									gridWidth = gridWidth + tempGrid.bgRect.width;
								} else if (tempGrid.xCoord == 0) {
									if (size21 > j + 1) {
										tempGrid = (CTGridInfo) tempV.get(j + 1);
										if (tempGrid.xCoord == 0) {
											emptyGridColSpan++;
											gridWidth = gridWidth + tempGrid.bgRect.width;
										}
									}
									break;
								}
							}
							break;
						}
					}
				}
				emptyGrid.bgRect = new Rectangle(gridX, gridY, gridWidth, gridHeight);
			}

			if (firstVector != null) {
				emptyGrid.setRowSpan(emptyGridColSpan);
				emptyGrid.setColSpan(emptyGridRowSpan);

				// The blank grid becomes the first cell of the first row.
				firstVector.add(0, emptyGrid);
			}
		}
	}

	/**
	 * Walks type 2 grids in a row. When one has the same bgRect as the previous type 2 grid, the
	 * element just before it is removed and the index steps back. Adjacent equal grids A,B leave
	 * only B.
	 */
	private void leachRedundantGrids(Vector v) {
		Rectangle rec = null;
		int size = v.size();
		for (int i = 0; i < size; i++) {
			CTGridInfo info = (CTGridInfo) v.get(i);
			if (info.type == 2) {
				if (rec != null) {
					if (rec.equals(info.bgRect)) {
						v.remove(i - 1);
						size--;
						i--;
					}
				}
				rec = info.bgRect;
			}
		}
	}

	/**
	 * 统计聚合字段的个数
	 * @return the number of aggregate fields
	 */
	public int getAggLength() {
		// Counts fields at coordinate (0,0) that are not header database fields. It reads children
		// directly rather than through getChildren.
		int count = 0;
		int size = children.size();
		for (int i = 0; i < size; i++) {
			DSCTField child = (DSCTField) children.elementAt(i);
			int xCoord = child.xCoord;
			int yCoord = child.yCoord;
			if (xCoord == 0 && yCoord == 0 && !child.isHdDbField()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * @return Returns the blockGap.
	 */
	public int getBlockGap() {
		return blockGap;
	}

	/**
	 * @param blockGap The blockGap to set.
	 */
	public void setBlockGap(int blockGap) {
		this.blockGap = blockGap;
	}

	/**
	 * Set once children mirror the grids. An empty children list forces a rebuild regardless.
	 */
	private boolean childReady = false;

	/**
	 * Rebuilds children by adding every field of every grid, row by row. It then returns the
	 * cached list until children becomes empty again, for instance after readProperties,
	 * writeProperties or propLength.
	 */
	public Vector getChildren() {
		if (0 == children.size()) {
			childReady = false;
		}
		if (!childReady) {
			children.clear();
			Vector gridInfos = getGridInfos();
			if (gridInfos != null) {
				int size = gridInfos.size();
				for (int i = 0; i < size; i++) {
					Vector lineInfo = (Vector) gridInfos.get(i);
					int size2 = lineInfo.size();
					for (int k = 0; k < size2; k++) {
						CTGridInfo info = (CTGridInfo) lineInfo.get(k);
						Vector fields = info.getChildren();
						int size1 = fields.size();
						for (int j = 0; j < size1; j++) {
							DSCTField dsCtField = (DSCTField) fields.get(j);
							add(dsCtField);
						}
					}
				}
			}
			childReady = true;
			return children;
		} else {
			return children;
		}
	}
}
