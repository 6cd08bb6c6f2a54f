package chart.chart2d;

import chart.ChartEnv;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;

public class PieLabelModification {

	private ArrayList arcs;

	private ArrayList labelsWidth;

	private int gap;

	Rectangle paperRange;

	private int arcsNum;

	private Arc2D ArcBound;

	private int LabelHeight = 0;

	private float radius;

	private Point2D.Double Piecenter;

	private Point2D.Double points[];

	private ArrayList leftpoints;

	private ArrayList rightpoints;

	private int maxLabelNum = 0; // maximum proper number of labels

	private boolean isSortedLabel = false;

	// / <summary>
	// / Whether the pie chart is in the first column of pie charts
	// / </summary>
	private boolean firstColumn;

	// / <summary>
	// / Whether the pie chart is in the last column of pie charts
	// / </summary>
	private boolean lastColumn;

	public PieLabelModification(ArrayList l, int gap, Rectangle range, float r,
			Point2D.Double center, int pieId, int rownum, int colnum) {
		arcs = new ArrayList();
		arcs.addAll(l);
		this.gap = gap;
		this.paperRange = range;
		arcsNum = l.size();
		// This must follow the assignments of arcs, gap and arcsNum, since it reads all three.
		setLabelHeight();
		radius = r;
		Piecenter = center;
		setArcBound();

		// Pies are numbered by row from 0. For example, with colnum 3, pieId 3 is first, 5 is last
		// and 4 is neither.
		if (colnum == 1)// if there is only one column
		{
			firstColumn = true;
			lastColumn = true;
		} else if (pieId % colnum == 0)// if first and multi-columns
		{
			firstColumn = true;
			lastColumn = false;
		} else if (pieId % colnum == colnum - 1) // if the last column
		{
			lastColumn = true;
			firstColumn = false;
		} else {
			firstColumn = false;
			lastColumn = false;
		}

	}

	public boolean islabelovrlap() {
		divideLabels();
		sortLabels();
		// The flag makes adjustLabelLocation and setLabelsLocation reuse these sorted lists
		// instead of dividing and sorting again.
		isSortedLabel = true;
		Point2D.Double d0 = null;
		Point2D.Double d1 = null;
		if (leftpoints == null && rightpoints == null) {
			return false;
		}
		if (leftpoints != null) {
			for (int i = 0; i < leftpoints.size(); i++) {
				// With this extra step each pass advances two entries, so d1 is always a position
				// and d0 is the position just above it in sorted order.
				i++;
				d1 = (Point2D.Double) leftpoints.get(i);

				if (d0 != null && d1 != null) {
					int h = LabelHeight;
					// The gap is truncated to int before the test: a gap of 19.6 with LabelHeight
					// 20 becomes 19 and counts as an overlap.
					int px = (int) (d1.y - d0.y);
					if (px < h) {
						return true;
					}

				}
				d0 = d1;
			}

		}
		d1 = null;
		d0 = null;
		if (rightpoints != null) {
			for (int j = 0; j < rightpoints.size(); j++) {
				j++;
				d1 = (Point2D.Double) rightpoints.get(j);
				if (d0 != null && d1 != null) {
					int h = LabelHeight;
					int px = (int) (d1.y - d0.y);
					if (px < h) {
						return true;
					}

				}
				d0 = d1;
			}
		}
		return false;
	}

	public void setLabelsWidth() {
		labelsWidth = new ArrayList();
		for (int i = 0; i < arcsNum; i++) {
			if (arcs.get(i) != null
					&& ((Graph2DPieArc) arcs.get(i)).getValueLabel() != null) {
				int w = ((Graph2DPieArc) arcs.get(i)).getValueLabel()
						.getLabelBaseDimension().width + 1;
				// One entry per arc, addressed by arc index. The extra 1 turns a width of 40 into
				// 41, and arcs without a label get 0.
				labelsWidth.add(new Integer(w));
			} else {
				labelsWidth.add(new Integer(0));
			}
		}
	}

	/**
	 * set labels' height, all label have the same height
	 */
	public void setLabelHeight() {
		Dimension dim = null;
		LabelHeight = 0;
		if (arcs != null) {
			for (int i = 0; i < arcsNum; i++) {
				if (arcs.get(i) != null
						&& ((Graph2DPieArc) arcs.get(i)).getValueLabel() != null) {
					dim = ((Graph2DPieArc) arcs.get(i)).getValueLabel()
							.getLabelBaseDimension();
					// The tallest label plus gap wins. The height stays 0 when no arc has a label
					// dimension.
					if (dim != null && dim.height + gap > LabelHeight) {
						LabelHeight = dim.height + gap;
					}
				}
			}
		}
	}

	public int getMaxLayLabelNum() {
		int num = 0;
		int lheight = 1;
		// With no label height the divisor stays 1, so the count becomes the paper height. For
		// example, height 300 and LabelHeight 16 give 18.
		if (LabelHeight > 0) {
			lheight = LabelHeight;
		}
		int height = paperRange.height;
		num = height / lheight;
		return num;

	}

	/**
	 * Divide the labels outside their slices into a left sequence and a right
	 * sequence by their locations in the pie. Each sequence stores the arc
	 * index followed by the label position.
	 */
	public void divideLabels() {
		leftpoints = new ArrayList();
		rightpoints = new ArrayList();
		double x1 = 0;
		double x2 = 0;
		for (int i = 0; i < arcs.size(); i++) {
			if (((Graph2DPieArc) arcs.get(i)).isLabelInSlice())// if label
			// is in
			// slice
			{
				// Labels inside their slices are never put on either side and so are never
				// adjusted.
				continue;
			}
			Object pointv = (Object) ((Graph2DPieArc) arcs.get(i))
					.getLabelPosition();
			if (arcs.get(i) == null || pointv == null) {
				continue;
			}
			x1 = ((Graph2DPieArc) arcs.get(i)).getArcStrPoint().x;
			x2 = ((Graph2DPieArc) arcs.get(i)).getArcMiddlePoint().x;
			// Lists alternate arc index and label position: [index, point, index, point, ...].
			if (x1 < x2) {
				leftpoints.add(new Integer(i));
				Point2D p = ((Graph2DPieArc) arcs.get(i)).getLabelPosition();
				leftpoints.add(p);

			} else {
				rightpoints.add(new Integer(i)); // index of the arc of
				// this label
				Point2D p = ((Graph2DPieArc) arcs.get(i)).getLabelPosition();
				rightpoints.add(p); // the position for this label
			}
		}
	}

	// /<summary>
	// /get list index of the entry whose arc middle point has min Y value
	// /</summary>
	// /<param name="l">sequence of arc indexes and label positions</param>
	// /<returns>list index of the entry whose arc middle point has min Y
	// value</returns>
	public int getTopIndex(ArrayList l) {
		int k = 0;
		double y = Double.MAX_VALUE;
		double tempy = y;
		int index = 0;
		// Steps two entries at a time over the [arc index, position] pairs and returns the even
		// slot of the arc index. Ties keep the first pair, and an empty list returns 0.
		for (int i = 0; i < l.size(); i = i + 2) {
			k = ((Integer) l.get(i)).intValue();
			tempy = ((Graph2DPieArc) arcs.get(k)).getArcMiddlePoint().y;
			if (tempy < y) {
				y = tempy;
				index = i;
			}
		}
		return index;
	}

	public void sortLabels() {
		int index = 0;
		ArrayList l = new ArrayList();
		ArrayList r = new ArrayList();
		Integer in = null;
		Point2D.Double p = null;
		if (leftpoints != null) {

			// Selection sort by arc middle Y, topmost first: each pass moves the top pair to the
			// new list until the side is empty.
			while (leftpoints.size() > 0) {
				index = getTopIndex(leftpoints);
				int temp = index;
				in = (Integer) leftpoints.get(temp);
				temp++;
				p = (Point2D.Double) leftpoints.get(temp);
				l.add(in);
				l.add(p);
				// The second remove at the same index takes the position, because removing the arc
				// index shifted it down one slot.
				leftpoints.remove(index);
				leftpoints.remove(index);

			}
			leftpoints.clear();
			leftpoints.addAll(l);
			l.clear();
		}
		if (rightpoints != null) {

			while (rightpoints.size() > 0) {
				index = getTopIndex(rightpoints);
				int temp = index;
				in = (Integer) rightpoints.get(temp);
				temp++;
				p = (Point2D.Double) rightpoints.get(temp);
				r.add(in);
				r.add(p);
				rightpoints.remove(index);
				rightpoints.remove(index);
			}
			rightpoints.clear();
			rightpoints.addAll(r);
			r.clear();

		}
	}

	/**
	 * Remove num labels with the smallest arc values from the sequence
	 */
	public ArrayList cutLabels(ArrayList l, int num) {

		if (l == null) {
			return l;
		}
		// l.size()/2 is the label count. The list is changed in place and returned as the same
		// object.
		if (l.size() / 2 < num) {
			return l; // fewer labels in the list than the number to cut
		}

		// A null arc or a null number counts as 0, so such labels are cut first.
		arcsNum = arcs.size();
		double arcsValues[] = new double[arcsNum];
		double minvalue = 0;
		double temp = 0;
		int tempindex = -1;
		int index = -1;
		for (int i = 0; i < arcsNum; i++) {
			if ((Graph2DPieArc) arcs.get(i) != null
					&& ((Graph2DPieArc) arcs.get(i)).getNumber() != null) {
				arcsValues[i] = Math
						.abs(((Graph2DPieArc) arcs.get(i)).getNumber()
								.doubleValue()); // arcs value must be positive
													// data
			} else {
				arcsValues[i] = 0;
			}

		}
		while (num > 0) {
			for (int j = 0; j < l.size(); j = j + 2) {
				tempindex = ((Integer) l.get(j)).intValue();
				temp = arcsValues[tempindex];
				// j == 0 restarts the minimum each round. Ties keep the earliest pair.
				if (j == 0 || temp < minvalue) {
					minvalue = temp;
					index = j;
				}
			}
			if (index >= 0) {
				l.remove(index);
				l.remove(index);
			}
			num--;
		}

		return l;
	}

	public void calculatemaxLabelNum() {
		maxLabelNum = getMaxLayLabelNum();
	}

	// /<summary>
	// /Adjust each label's location: a label overlapping its reference label
	// is moved beside it horizontally, hidden if that is not possible, or
	// moved down if it is the last label of its side.
	// </summary>
	// /<returns>labels' adjusted position list</returns>
	public ArrayList adjustLabelLocation() {
		ArrayList al = new ArrayList(); // new List of label's location

		setLabelsWidth();
		if (!isSortedLabel) {
			divideLabels();
			sortLabels();
		}

		// initially set null array by arcsNum elements
		for (int i = 0; i < arcsNum; i++) {
			// One slot per arc. Null means hidden, inside its slice or unlabeled.
			al.add(null);
		}
		if (leftpoints.size() == 2 && leftpoints != null) // only one label,
		// no overlap
		{
			al.set(((Integer) leftpoints.get(0)).intValue(),
					(Point2D.Double) leftpoints.get(1));

		}
		// Begin if labels count>2
		if (leftpoints != null && leftpoints.size() > 2) {

			al.set(((Integer) leftpoints.get(0)).intValue(),
					(Point2D.Double) leftpoints.get(1));

			int RD; // Datum label which be used as a reference of the other
			// label
			Point2D.Double RP; // Position of datum label

			RP = (Point2D.Double) leftpoints.get(1);
			RD = ((Integer) leftpoints.get(0)).intValue();
			Point2D.Double point;
			int id = 0;
			boolean adjusted = false;
			// RD/RP hold the label that later ones are tested against. After one horizontal shift,
			// the next overlapping label is hidden rather than shifted again, until a label that
			// does not overlap resets the flag.
			for (int i = 2; i < leftpoints.size(); i = i + 2) {
				point = (Point2D.Double) leftpoints.get(i + 1);
				id = ((Integer) leftpoints.get(i)).intValue();
				if (IsTwoLabelOverlap(RD, id, RP, point)) {
					// The last label of a side is never hidden. It is pushed down by the overlap,
					// for example RP.y 100, y 110, LabelHeight 16 gives a move of 6 to 116.
					if (i == leftpoints.size() - 2) // last label of the side
					{ // move it down just enough to avoid the overlap
						double hd = getMinGap(RP,
								(Point2D.Double) leftpoints.get(i + 1));
						point.y = point.y + hd;
						al.set(id, point);
					} else {
						if (adjusted) {
							point = null;
						} else {
							adjustLabelbyHorizon(true, RP, point, RD, id);
							// A label shifted left past the paper's left edge is hidden.
							if (point.x < paperRange.x) {
								// hide the label out of the area
								point = null;
							} else {
								adjusted = true;
								RD = id;
								RP = point;
							}
						}
						al.set(id, point);
					}
				} else {
					adjusted = false;
					RP = (Point2D.Double) leftpoints.get(i + 1);
					RD = ((Integer) leftpoints.get(i)).intValue();
					al.set(id, point);
				}

			}
		}
		// end the processing of left sequence labels

		// Begin the processing of right sequence labels
		if (rightpoints.size() == 2 && rightpoints != null) {
			al.set(((Integer) rightpoints.get(0)).intValue(),
					(Point2D.Double) rightpoints.get(1));
		}
		if (rightpoints != null && rightpoints.size() > 2) {

			al.set(((Integer) rightpoints.get(0)).intValue(),
					(Point2D.Double) rightpoints.get(1));

			int RD; // Datum label which be used as a reference of the other
			// label
			Point2D.Double RP; // Position of datum label

			RP = (Point2D.Double) rightpoints.get(1);
			RD = ((Integer) rightpoints.get(0)).intValue();
			Point2D.Double point;
			int id = 0;
			boolean adjusted = false;
			for (int i = 2; i < rightpoints.size(); i = i + 2) {
				point = (Point2D.Double) rightpoints.get(i + 1);
				id = ((Integer) rightpoints.get(i)).intValue();
				if (IsTwoLabelOverlap(RD, id, RP, point)) {
					if (i == rightpoints.size() - 2) {
						double hd = getMinGap(RP,
								(Point2D.Double) rightpoints.get(i + 1));
						point.y = point.y + hd;
						al.set(id, point);
					} else {
						if (adjusted) {
							point = null;
						} else {
							adjustLabelbyHorizon(false, RP,
									(Point2D.Double) rightpoints.get(i + 1),
									RD, ((Integer) rightpoints.get(i))
											.intValue()); // reset location for
							// overlap label
							if ((point.x + ((Integer) labelsWidth.get(id))
									.intValue()) > paperRange.x
									+ paperRange.width) {
								point = null;
							} else {
								adjusted = true;
								RD = id;
								RP = point;
							}
						}
						al.set(id, point);
					}

				} else {
					RD = id; // reset the datum label and location
					RP = point;
					al.set(id, point);
					adjusted = false;
				}

			}
		}
		// end the processing of right sequence labels

		return al;
	}

	// /<summary>
	// /Adjust a label's position horizontally when two labels overlap
	// /leftside=true: put the adjusted label at the left of p1
	// /leftside=false: put the adjusted label at the right of p1
	// /</summary>
	// /<param name="p1">reference label position</param>
	// /<param name="p2">adjusted label position</param>
	// /<param name="d1">reference label index</param>
	// /<param name="d2">adjusted label index</param>
	private void adjustLabelbyHorizon(boolean leftside, Point2D.Double p1,
			Point2D.Double p2, int d1, int d2) {
		if (p1 == null || p2 == null) {
			return;
		}
		if (leftside) {
			// using the label width
			p2.x = p1.x - ChartEnv.STATIC_HINT_GAP
					- ((Integer) labelsWidth.get(d2)).intValue();
		} else {
			p2.x = p1.x + ChartEnv.STATIC_HINT_GAP
					+ ((Integer) labelsWidth.get(d1)).intValue();
		}
	}

	// /<summary>
	// /whether the label at p2 lies less than the height of the reference
	// /label below the reference label at p1
	// /</summary>
	// /<param name="d1">reference index</param>
	private boolean IsTwoLabelOverlap(int d1, int d2, Point2D.Double p1,
			Point2D.Double p2) {
		if (p1 == null || p2 == null) {
			return false;
		}
		// This uses the reference label's height without gap, unlike LabelHeight. Arc d1 must have
		// a value label, or this throws NullPointerException.
		int h = ((Graph2DPieArc) arcs.get(d1)).getValueLabel()
				.getLabelBaseDimension().height;
		boolean b = p2.y - p1.y < h;
		return b;
	}

	private void setArcBound() {
		boolean f = false;
		for (int i = 0; !f && i < arcs.size(); i++) {
			if (arcs.get(i) != null) {
				ArcBound = ((Graph2DPieArc) arcs.get(i)).getFullArc();
				f = true;
			}
		}

	}

	/*
	 * layout labels in the proper location.
	 */
	public ArrayList setLabelsLocation() {
		ArrayList al = new ArrayList();
		setLabelsWidth();
		if (!isSortedLabel) {
			divideLabels();
			sortLabels();
		}
		calculatemaxLabelNum();
		for (int i = 0; i < arcsNum; i++) {
			al.add(null);
		}
		// Each side keeps at most maxLabelNum labels, dropping those with the smallest values.
		if (leftpoints != null && leftpoints.size() / 2 > maxLabelNum) {
			int cutNum = leftpoints.size() / 2 - maxLabelNum;
			cutLabels(leftpoints, cutNum);
		}
		if (rightpoints != null && rightpoints.size() / 2 > maxLabelNum) {
			int cutNum = rightpoints.size() / 2 - maxLabelNum;
			cutLabels(rightpoints, cutNum);
		}

		if (leftpoints.size() == 2 && leftpoints != null) {
			int index = ((Integer) leftpoints.get(0)).intValue();
			al.set(index, ((Graph2DPieArc) arcs.get(index)).getLabelPosition());
		}
		if (leftpoints.size() > 2 && leftpoints != null) {
			getAdjustDis(leftpoints);
			for (int i = 0; i < leftpoints.size(); i = i + 2) {
				int index = ((Integer) leftpoints.get(i)).intValue();
				// Only y carries the layout result; x is set to 0.
				al.set(index, new Point2D.Double(0, ((Point2D.Double) leftpoints
						.get(i + 1)).y));
			}

		}

		if (rightpoints.size() == 2 && rightpoints != null) {
			int index = ((Integer) rightpoints.get(0)).intValue();
			al.set(index, ((Graph2DPieArc) arcs.get(index)).getLabelPosition());
		}
		if (rightpoints.size() > 2 && rightpoints != null) {
			getAdjustDis(rightpoints);
			for (int i = 0; i < rightpoints.size(); i = i + 2) {
				int index = ((Integer) rightpoints.get(i)).intValue();
				al.set(index, new Point2D.Double(0, ((Point2D.Double) rightpoints
						.get(i + 1)).y));
			}

		}
		return al;

	}

	private double[] getAdjustDis(ArrayList l) {
		double f[] = new double[2];
		f[0] = 0.0;
		f[1] = 0.0;
		double hd = 0.0d;
		double maxTop = Math.abs(((Point2D.Double) l.get(1)).y - paperRange.y);
		double maxBot = Math.abs(paperRange.y + paperRange.height
				- (((Point2D.Double) l.get(l.size() - 1)).y + LabelHeight));
		double temp0 = 0.0d;
		double temp1 = 0d;
		double totalGap = 0.0d;
		double gap[] = new double[l.size() / 2];
		boolean onCenter = true; // whether the current label is still above
		// the center of the pie
		int j = 0;
		if (l != null && l.size() > 2) {
			for (int i = 3; i < l.size(); i = i + 2) {
				j = (i - 3) / 2;

				temp0 = ((Point2D.Double) l.get(i - 2)).y;
				temp1 = ((Point2D.Double) l.get(i)).y;
				// Overlap above the pie center is collected into f[0] (to move up) and overlap
				// below it into f[1] (to move down).
				if (onCenter && temp1 + LabelHeight / 2 > Piecenter.y) {
					onCenter = false;
				}
				hd = 0.0;

				// For example, temp0 100, temp1 110 and LabelHeight 16 give hd 6 and tempGap 0.
				if (temp1 - temp0 < LabelHeight) {
					hd = LabelHeight - (temp1 - temp0);
				}
				double tempGap = 0.0;
				if (temp1 - temp0 > LabelHeight) {
					tempGap = temp1 - temp0 - LabelHeight;
				}
				if (tempGap > 0) {
					totalGap += tempGap;
					gap[j] = tempGap;
				} else {
					gap[j] = tempGap;
				}
				if (onCenter) {
					f[0] += hd;
				} else {
					f[1] += hd;
				}

			}
		} else {
			return f;
		}
		// A total of 1 avoids dividing by zero when no label has free space.
		totalGap = totalGap == 0 ? 1 : totalGap;
		if (f[0] > maxTop && f[1] > maxBot) // no enough space to adjust,
		// reset the gap of each label to zero
		{
			for (int j1 = 0; j1 < gap.length; j1++) {
				gap[j1] = 0.0;
			}
		}
		// Overflow on one side is pushed onto the other, then both are clamped to the room
		// available.
		if (f[0] > maxTop) {
			f[1] += f[0] - maxTop;
		}
		if (f[1] > maxBot) {
			f[0] += f[1] - maxBot;
		}
		f[0] = f[0] > maxTop ? maxTop : f[0];
		f[1] = f[1] > maxBot ? maxBot : f[1];
		((Point2D.Double) l.get(1)).y -= f[0]; // move up by f[0]
		((Point2D.Double) l.get(l.size() - 1)).y += f[1]; // move down by f[1]

		double sumH = ((Point2D.Double) l.get(l.size() - 1)).y
				- (((Point2D.Double) l.get(1)).y + LabelHeight);
		sumH = sumH > 0 ? sumH : 1; // height between the first and last labels

		// Free space between the first label's bottom and the last label's top after the inner
		// labels are stacked. For example, first y 100, last y 220, LabelHeight 16 and 5 labels
		// give 104 - 3*16 = 56.
		double sumGap = sumH - (l.size() / 2 - 2) * LabelHeight;
		sumGap = sumGap < 0 ? 0.0 : sumGap; // ensure sumGap >= 0

		// Only inner labels are re-placed. Each sits LabelHeight below the previous one, plus a
		// share of sumGap proportional to its original gap.
		for (int i = 3, j1 = 0; i < l.size() - 2; i = i + 2, j1++) {
			((Point2D.Double) l.get(i)).y = ((Point2D.Double) l.get(i - 2)).y
					+ LabelHeight;
			if (sumGap > 0) {
				((Point2D.Double) l.get(i)).y += sumGap * gap[j1] / totalGap;
			}

		}

		return f;
	}

	/**
	 * Judge the list is auto layout
	 */
	private boolean IsautoLayout(ArrayList l) {
		if (l == null) {
			return false;
		}
		if (l.size() <= 2) {
			return false;
		}
		double topY = ((Point2D.Double) l.get(1)).y;
		// True when the span from the top label to the paper bottom fits all labels stacked
		// without gaps.
		if (paperRange.y + paperRange.height - topY >= (l.size() / 2)
				* LabelHeight) {
			return true;
		}
		return false;
	}

	/**
	 * judge the list is best layout
	 */
	private boolean IsbestLayout(ArrayList l) {
		if (l == null) {
			return false;
		}
		if (l.size() <= 2) {
			return false;
		}
		double topY = ((Point2D.Double) l.get(1)).y;
		double dsum = getOneSideLabelSumSpan(l);
		if (paperRange.y + paperRange.height - topY >= (l.size() / 2)
				* LabelHeight + dsum) {
			return true;
		}
		return false;
	}

	/**
	 * get the sum of the vertical gaps between adjacent labels
	 */
	private double getOneSideLabelSumSpan(ArrayList l) {
		if (l == null) {
			return 1d;
		}
		if (l.size() <= 2) {
			return 1d;
		}
		double sum = 0.0d;
		for (int i = 3; i < l.size(); i = i + 2) {
			double y1 = ((Point2D.Double) l.get(i - 2)).y;
			double y2 = ((Point2D.Double) l.get(i)).y;
			if (y2 - y1 > LabelHeight) {
				sum += y2 - y1 - LabelHeight; // previous label and next label
				// sum span
			}
		}
		// Returns 1 rather than 0 when there is no free space, as for short lists.
		if (sum > 0) {
			return sum;
		}
		return 1d;

	}

	private double getOneSideLabelSumSpace(ArrayList l) {
		if (l == null) {
			return 1d;
		}

		double dm = getOneSideTopDis(l) - (l.size() / 2) * LabelHeight;
		// Never negative: less room than the stacked labels gives 0.
		if (dm <= 0) {
			return 0d;
		}
		return dm;
	}

	private double getOneSideTopDis(ArrayList l) {
		if (l == null) {
			return 0d;
		}
		double d = ((Point2D.Double) l.get(1)).y;
		return paperRange.y + paperRange.height - d;
	}

	private double getOneSideSumLabelHeight(ArrayList l) {
		if (l == null) {
			return 0d;
		}
		int n = l.size() / 2;
		return n * LabelHeight;
	}

	private double getTwoLabelVerticalSpan(Point2D.Double p1, Point2D.Double p2) {
		if (p2.y - p1.y <= LabelHeight) {
			return 0.0;
		}
		return p2.y - p1.y - LabelHeight;
	}

	private double getMinGap(Point2D.Double p1, Point2D.Double p2) {
		return p2.y - p1.y >= LabelHeight ? 0.0 : LabelHeight - (p2.y - p1.y);
	}

	/*
	 * if point p is out of the drawing area, this method will be used to move it to
	 * the proper position if is at the left side, move it to right, otherwise move
	 * it to left
	 * 
	 * @param area
	 * @param arc
	 * @param p
	 * @param labelWidth
	 * @param atLeft
	 */
	public void moveSlimLegLabel(Rectangle area, Graph2DPieArc arc,
			Point2D.Double p, int labelWidth, boolean atLeft) {
		if (area == null || p == null || arc == null) {
			return;
		}
		if (atLeft) {
			if (p.x >= area.x) {
				return;
			}
			// Moves right until the label is WORDWRAPPER_GAP inside the area, capped so its right
			// edge stays that gap short of the arc middle x.
			double movL = area.x - p.x + ChartEnv.WORDWRAPPER_GAP;// move distance

			// max distance is to the left line
			double maxL = arc.getArcMiddlePoint().x
					- (p.x + labelWidth)
					- ChartEnv.WORDWRAPPER_GAP; // forbid overlap with line
			movL = movL <= maxL ? movL : maxL;
			if (movL <= 0) {
				return;
			}
			p.x += movL;
		} else {
			if (p.x + labelWidth <= area.x + area.width) {
				return;
			}
			double movL = p.x + labelWidth
					- (area.x + area.width)
					+ ChartEnv.WORDWRAPPER_GAP;
			// On the right the cap is the distance from the label to the arc middle x.
			double maxL = p.x - arc.getArcMiddlePoint().x;
			movL = movL <= maxL ? movL : maxL;
			if (movL <= 0) {
				return;
			}
			p.x -= movL;
		}
	}

	/*
	 * if point p is out of the drawing area, this method will be used to move it to
	 * the proper position
	 * 
	 * @param area
	 * @param arc
	 * @param p
	 * @param labelWidth
	 * @param atLeft :at left side of pie chart
	 * @param overlap
	 */
	public void moveSlimLegLabel(Rectangle area, Graph2DPieArc arc,
			Point2D.Double p, int labelWidth, boolean atLeft, boolean overlap) {
		if (area == null || p == null || arc == null) {
			return;
		}
		// test point p is out of the delta of vertex 0 and vertex8...
		boolean f = p.y + LabelHeight / 2 < arc.vertex[0][1] - arc.vertex[8][1]
				/ 2.0f;
		f = f
				|| (p.y + LabelHeight / 2 > arc.vertex[0][1]
						+ arc.vertex[8][1] / 2.0f);

		if (f) // p is out of side arcs, move it to be boundary of area
		{
			moveSlimLegLabel(area, arc, p, labelWidth, atLeft);
			return;
		}

		if (atLeft) {
			if (p.x >= area.x) {
				return;
			}
			double movL = area.x - p.x + ChartEnv.WORDWRAPPER_GAP;// move
																	// distance

			// max distance is to the left line
			double maxL = arc.vertex[0][0] - (p.x + labelWidth)
					- 1.5 * ChartEnv.STATIC_HINT_GAP; // forbid overlap with
														// line
			movL = movL <= maxL ? movL : maxL;
			if (movL <= 0) {
				return;
			}
			p.x += movL;
		} else {
			if (p.x + labelWidth <= area.x + area.width) {
				return;
			}

			double movL = p.x + labelWidth
					- (area.x + area.width)
					+ ChartEnv.WORDWRAPPER_GAP;
			double maxL = p.x - (arc.vertex[0][0] + arc.vertex[8][0]) - 1.5
					* ChartEnv.STATIC_HINT_GAP;
			movL = movL <= maxL ? movL : maxL;
			if (movL <= 0) {
				return;
			}
			p.x -= movL;
		}
	}

}
