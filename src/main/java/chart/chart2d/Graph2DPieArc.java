/*
 * Draws one slice of a pie or donut chart and places its value label. locate copies the slice
 * geometry from vertex rows 0, 8 and 9 into arc. For face 0 it also builds the slice shape and
 * computes the label text, the rim point p, the elbow p1 and the label corner pointValue. draw is
 * called per face: 0 paints the top, values of 1 or more paint copies shifted up by that many
 * pixels, and -1 paints the leader line and label. setAcrProperties must run before locate, and
 * locate(0) before draw(-1). Between those calls, callers may move the label or mark it
 * overlapped.
 */
package chart.chart2d;

import chart.ChartEnv;
import chart.ChartLabelBase;
import chart.ChartShowValueCondition;
import chart.ChartShowValueSubCondition;
import chart.chart3d.ChartBlock;
import chart.data.ChartDataFilter;
import chart.data.ChartDataSetModel;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;
import chart.graphics.ChartTexturePattern;
import chart.util.ChartRenderTools;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class Graph2DPieArc extends ChartBlock {
	private ChartFillPattern pattern;

	private ChartColorPattern shadowPattern;

	private ChartDataSetModel model;

	/**
	 * Slice geometry filled by locate: [0] left x of the ellipse box, [1] centre y, [2] full
	 * width, [3] half height, [4] start angle in degrees, [5] angular extent in degrees.
	 */
	private double[] arc = new double[6];

	private Arc2D.Double pieArc;

	private boolean isShadow;

	/**
	 * Label layout code. 0 shows no label, 49 uses a horizontal leader to a column beside the pie,
	 * 50 tilts the label along the slice's radius, and 51 puts it inside the slice when it fits.
	 * Any other non-zero value uses the default branch of setLabelPosition.
	 */
	private int labelPosition = 0;

	/**
	 * Label text choice: 0 hint text, 1 legend name (through the model's hint filter), 2
	 * percentage, 3 show text followed by the percentage in parentheses. Other values produce no
	 * label.
	 */
	private int labelValue = 0;

	private Number number;

	private String legendName;

	private int shadowGap = 6;

	private double paperAngleY;

	private Arc2D.Double itemShape;

	private double pieRange;

	private ChartLabelBase valueLabel;

	private boolean isContour;

	private ChartPenStyle contourPen;

	private String hintText;

	private ChartTextStyle hintTextStyle;

	private boolean suppressZeroLabel;

	/**
	 * Top-left corner where the label is painted. When it is null, no label is painted and the
	 * bounds getters return null.
	 */
	private Point2D.Double pointValue = null;

	/**
	 * Point on the rim at the slice's middle angle; leader lines start here.
	 */
	private Point2D.Double p = null;

	/**
	 * Elbow point one eighth of the radius beyond the rim along the middle angle. Label placement
	 * may shift its y.
	 */
	private Point2D.Double p1 = null;

	private String showText;

	/**
	 * Set by setOverlaped. For position 49 it routes the leader to the label's vertical middle
	 * instead of along p1's height.
	 */
	private boolean isOverlaped = false;

	protected boolean isLabelInSlice = false;

	private boolean isDonut = false;

	/**
	 * Fraction of the outer box removed for the hole: the hole's box is the outer box scaled by 1
	 * - donutWidth, so the default 0.25 gives a hole 75% of the outer width.
	 */
	private float donutWidth = 0.25f;

	ChartShowValueSubCondition subCondition;

	boolean useConditionFill = false;

	ChartShowValueCondition condition;

	/**
	 * Width and height of the label with rotation 0, measured before position 50 swaps in a
	 * rotated style.
	 */
	double Lw, Lh;

	/**
	 * Of the vertex rows, this class reads 0 (box left x, centre y, depth in z), 3 (base y for
	 * side layers), 8 (width, height) and 9 (start angle, extent).
	 */
	public Graph2DPieArc() {
		super();

		vertex = new float[10][3];

		tVertex = new float[10][2];

		pattern = new ChartColorPattern("Red");

		shadowPattern = new ChartColorPattern("Grey");
	}

	/**
	 * Copies vertex into arc for every face value, but builds the slice shape only for face 0.
	 * itemShape must be set before labelLocate, because position 51 tests label rectangles against
	 * it.
	 */
	public void locate(int shownFace) {
		int j = 0;
		arc[0] = vertex[j][0];
		arc[1] = vertex[j][1];
		j += 8;
		arc[2] = vertex[j][0];
		// Halving makes arc[3] the vertical radius. The box top is then arc[1] - arc[3], so arc[1]
		// acts as the ellipse's centre y.
		arc[3] = vertex[j][1] / 2;
		j += 1;
		arc[4] = vertex[j][0];
		arc[5] = vertex[j][1];

		if (shownFace == 0) {
			pieArc = new Arc2D.Double(arc[0], arc[1] - arc[3], arc[2],
									  arc[3] * 2, arc[4], arc[5], Arc2D.PIE);
			itemShape = pieArc;

			labelLocate();
		}

		if (shownFace == 0)
			labelLocate();
	}

	/**
	 * Chooses the label text from labelValue, then builds the label and positions it. When no text
	 * results, it returns early and valueLabel, pointValue, p and p1 keep whatever an earlier call
	 * left.
	 */
	private void labelLocate() {
		String label = null;

		switch (labelValue) {
		case 0:
			label = hintText;
			break;

		case 1:
			ChartDataFilter categoryFilter = model.getHintFilter();
			if (categoryFilter != null) {
				label = categoryFilter.filter(legendName);
			}
			else {
				label = legendName;
			}
			break;

		case 2:
			ChartDataFilter filter = model.getHintPercentFilter();
			// When the model has no percent filter, a default one is built from ChartRenderTools
			// for this call only.
			if (filter == null) {
				filter = ChartRenderTools.constructPercentFilter(filter, true);
			}
			label = filter.filter(number);
			break;

		case 3:
			ChartDataFilter filter1 = model.getHintPercentFilter();
			if (filter1 == null) {
				filter1 = ChartRenderTools.constructPercentFilter(filter1, true);
			}
			label = showText + "(" + filter1.filter(number) + ")";
			break;

		default:
			break;
		}

		if (label == null) {
			return;
		}

		valueLabel = setLabels(label);
		valueLabel.locate();
		// The size is captured while the style still has rotation 0; setLabelPosition may replace
		// the style with a rotated one.
		Lw = valueLabel.getLabelBaseDimension().getWidth();
		Lh = valueLabel.getLabelBaseDimension().getHeight();

		setLabelPosition(valueLabel, labelPosition, 0);
		// Locates the label again because position 50 replaced its text style with a rotated one.
		if (pointValue != null) {
			valueLabel.locate();
		}

	}

	/**
	 * Paints one layer of the slice. Face 0 is the top at the ellipse's own box. Face -1 draws
	 * only labels. Face 1 or more fills a copy whose box sits that many pixels higher than the
	 * vertex[3][1] base. Other negative faces build shapes but paint nothing.
	 */
	public void draw(Graphics2D g2, int shownFace) {

		ChartFillPattern tempFill = pattern;

		// The sub-condition's fill takes precedence over the condition's other colour; both apply
		// only when conditional fill is switched on.
		if ( useConditionFill && (subCondition != null)) {
			tempFill = subCondition.getFillColor();
		}
		else if ( useConditionFill && (condition != null)) {
			tempFill = condition.getOtherColor();
		}

		Ellipse2D pieClip = null;

		Arc2D pieClip2 = null;

		pieArc = null;
		if ( (tempFill != null) || (isContour)) {
			if (shownFace == 0) {
				pieArc = new Arc2D.Double(arc[0], arc[1] - arc[3], arc[2],
										  arc[3] * 2, arc[4], arc[5], Arc2D.PIE);

				itemShape = pieArc;

				if (isDonut) {
					// The hole is concentric with the outer ellipse. Example: width 200, half
					// height 50, donutWidth 0.25 gives a hole box 25 px in from the left, 12.5 px
					// down, 150 by 75.
					pieClip2 = new Arc2D.Double(arc[0] + arc[2] * donutWidth / 2,
												arc[1] - arc[3] + arc[3] * donutWidth, arc[2] * (1 - donutWidth),
												arc[3] * 2 * (1 - donutWidth), arc[4], arc[5], Arc2D.PIE);

					pieClip = new Ellipse2D.Double(arc[0] + arc[2] * donutWidth / 2,
													   arc[1] - arc[3] + arc[3] * donutWidth, arc[2] * (1 - donutWidth),
													   arc[3] * 2 * (1 - donutWidth));
				}
			}

			else {
				// Example: vertex[3][1] = 220, arc[3] = 40, face 5 puts the box top at 220 - 5 -
				// 40 = 175. Higher faces stack upward.
				pieArc = new Arc2D.Double(arc[0],
										  vertex[3][1] - shownFace - arc[3], arc[2],
										  arc[3] * 2, arc[4], arc[5], Arc2D.PIE);
				if (isDonut) {
					pieClip = new Ellipse2D.Double(arc[0] + arc[2] * donutWidth / 2,
													   vertex[3][1] - shownFace - arc[3] + arc[3] * donutWidth,
													   arc[2] * (1 - donutWidth), arc[3] * 2 * (1 - donutWidth));
				}
			}

		}

		// Labels are drawn only for a non-null value. With suppressZeroLabel set, a value of
		// exactly 0 also draws none.
		if (shownFace == -1) {
			if (number != null) {
				if (!suppressZeroLabel) {
					drawLabels(g2);
				}
				else {
					if (number.doubleValue() != 0) {
						drawLabels(g2);
					}

				}
			}
		}
		else if ( (tempFill != null) || (isContour)) {

			// For donuts the hole ellipse is subtracted, so the fill covers only the ring segment.
			Area myArea = new Area(pieArc);
			if (isDonut) {
				myArea.subtract(new Area(pieClip));
			}

			if (shownFace == 0) {
				if (tempFill != null) {
					if (tempFill instanceof ChartColorPattern) {
						// Plain colours on the top face get a highlight amount of 10; other fill
						// patterns are filled as they are.
						tempFill.highLightFill(g2, myArea, 10);
					}
					else {
						tempFill.fill(g2, myArea);
					}
				}

				if (isContour) {
					if ( (isDonut) && (pieClip != null)) {
						// The outer and inner arcs are switched to OPEN so that neither strokes
						// radii to the centre. The two straight edges between the rims are then
						// drawn separately.
						pieArc.setArcType(Arc2D.OPEN);
						if (pieClip2 != null) {
							pieClip2.setArcType(Arc2D.OPEN);
							contourPen.draw(g2, pieClip2);
						}
						contourPen.draw(g2, pieArc);

						Line2D.Double l = new Line2D.Double(new Point2D.Double(
								Math.sin( (arc[4] + 90) * Math.PI / 180) *
								(pieArc.getWidth() / 2) + pieArc.getX() +
								pieArc.getWidth() / 2,
								Math.cos( (arc[4] + 90) * Math.PI / 180) *
								(pieArc.getHeight() / 2) +
								pieArc.getY() +
								pieArc.getHeight() / 2),
                                new Point2D.Double(0,0));
						// Rim point at angle a: x = cx + cos(a)·w/2, y = cy − sin(a)·h/2, written
						// with sin(a+90) and cos(a+90). Example: a = 0 gives the right end of each
						// ellipse. This segment joins the outer and inner rims at the start angle.
						l = new Line2D.Double(new Point2D.Double(
								Math.sin( (arc[4] + 90) * Math.PI / 180) *
								(pieArc.getWidth() / 2) + pieArc.getX() +
								pieArc.getWidth() / 2,
								Math.cos( (arc[4] + 90) * Math.PI / 180) *
								(pieArc.getHeight() / 2) +
								pieArc.getY() +
								pieArc.getHeight() / 2),
											  new Point2D.Double(
												Math.sin( (arc[4] + 90) * Math.PI / 180) *
												(pieClip.getWidth() / 2) + pieClip.getX() +
												pieClip.getWidth() / 2,
												Math.cos( (arc[4] + 90) * Math.PI / 180) *
												(pieClip.getHeight() / 2) +
												pieClip.getY() + pieClip.getHeight() / 2));
						contourPen.draw(g2, l);

						// Same construction at start + extent, closing the segment's other side.
						l = new Line2D.Double(new Point2D.Double(
								Math.sin( (arc[4] + arc[5] + 90) * Math.PI / 180) *
								(pieArc.getWidth() / 2) + pieArc.getX() +
								pieArc.getWidth() / 2,
								Math.cos( (arc[4] + arc[5] + 90) * Math.PI / 180) *
								(pieArc.getHeight() / 2) +
								pieArc.getY() +
								pieArc.getHeight() / 2),
                          new Point2D.Double(
								Math.sin( (arc[4] + arc[5] + 90) * Math.PI / 180) *
								(pieClip.getWidth() / 2) +
								pieClip.getX() +
								pieClip.getWidth() / 2,
								Math.cos( (arc[4] + arc[5] + 90) * Math.PI / 180) *
								(pieClip.getHeight() / 2) +
								pieClip.getY() +
								pieClip.getHeight() / 2) );
						contourPen.draw(g2, l);
					}
					else {
						// Without a hole, the outline of the filled area is stroked whole,
						// including both radii.
						contourPen.draw(g2, myArea);
					}
				}
			}

			else if (shownFace >= 1 ) {

				// Side layers pass negative highlight amounts: -50 for plain colours, -30 for
				// gradients. Other patterns are filled as they are.
				if (tempFill != null) {

					if (tempFill instanceof ChartColorPattern) {
						tempFill.highLightFill(g2, myArea, -50);

					}
					else if (tempFill instanceof ChartGradientPattern) {
						tempFill.highLightFill(g2, myArea, -30);
					}
					else {
						tempFill.fill(g2, myArea);
					}
				}
			}
		}


	}

	/**
	 * Position 0 means no label. Otherwise the leader is drawn first and the label is painted over
	 * it at pointValue.
	 */
	private void drawLabels(Graphics2D g2) {

		if (labelPosition == 0) {
			return;
		}

		if (labelPosition != 0) {
			drawLabelLine(g2, labelPosition);
		}

		if (pointValue != null) {

            valueLabel.paint(g2, (float) pointValue.x, (float) pointValue.y);

		}
	}

	/**
	 * The leader takes its colour from the hint font colour: the colour itself, a gradient's start
	 * colour, a texture's foreground, or a default pattern. With no font colour, no leader is
	 * drawn, though drawLabels still paints the label.
	 */
	private void drawLabelLine(Graphics2D g2, int position) {

		ChartColorPattern penColor = null;
		ChartFillPattern tempPattern = hintTextStyle.getFontColor();

		if (tempPattern == null) {
			return;
		}

		if (tempPattern instanceof ChartColorPattern) {
			penColor = (ChartColorPattern) tempPattern;
		}
		else if (tempPattern instanceof ChartGradientPattern) {
			penColor = ( (ChartGradientPattern) tempPattern).getStartColor();
		}
		else if (tempPattern instanceof ChartTexturePattern) {
			penColor = ( (ChartTexturePattern) tempPattern).getForeground();
		}
		else {
			penColor = new ChartColorPattern();
		}

		g2.setColor(penColor.getColor());

		// Compares the label corner with the rim point. Labels not yet placed count as left.
		boolean isLeft = pointValue == null ? true : pointValue.x < p.x;

		switch (position) {
			case 49: {

				int gap = ChartEnv.STATIC_HINT_GAP;

				if (pointValue != null) {
					if (!isOverlaped) {

						double wLabel = valueLabel
									.getLabelBaseDimension().width;
						Point2D.Double p2 = null;

						// For a left label, p2 is the label's right edge plus the gap, at the
						// elbow's height. If that lies left of the elbow, the leader bends at p1;
						// otherwise it runs straight from the rim.
						p2 = new Point2D.Double(pointValue.x + wLabel + gap, p1.y);

						if (isLeft) {
							if (p2.x < p1.x) {
								g2.drawLine( (int) p.x, (int) p.y, (int) p1.x,
											(int) p1.y);

								g2.drawLine( (int) p1.x, (int) p1.y,
											(int) p2.x, (int) p2.y);

							}
							else {
								g2.drawLine( (int) p.x, (int) p.y,
											(int) p2.x, (int) p2.y);
							}
						}
						else {
							// For a right label, the attach point is the label's left edge. The
							// leader bends at p1 only when that edge lies at or beyond the elbow.
							p2 = new Point2D.Double(pointValue.x, p1.y);
							if (p2.x >= p1.x) {
								g2.drawLine( (int) p.x, (int) p.y, (int) p1.x,
											(int) p1.y);

								g2.drawLine( (int) p1.x, (int) p1.y,
											(int) p2.x, (int) p1.y);

							}
							else {
								g2.drawLine( (int) p.x, (int) p.y,
											(int) p2.x, (int) p2.y);
							}
						}
					}

					if (isOverlaped) {

						Point2D.Double p2 = null;
						Point2D.Double p3 = null;

						double hLabel = valueLabel
										.getLabelBaseDimension().height;
						double wLabel = valueLabel
										.getLabelBaseDimension().width;

						if (isLeft) {
								// When overlapped, the leader attaches at the label's vertical
								// middle on its near edge. p2 is the point straight above or below
								// the rim point at that height.
								p3 = new Point2D.Double(pointValue.x + wLabel + gap, pointValue.y + hLabel / 2);
								p2 = new Point2D.Double(p.x, p3.y);

								// True when the label lies toward the centre line from the rim
								// point: below p when p is in the upper half, or above p when p is
								// in the lower half.
								if ((p.y < vertex[0][1] && p3.y > p.y) ||
									(p.y > vertex[0][1] && p3.y < p.y)) {
									// When the label sits beyond the pie box's left edge, the
									// leader first runs horizontally to that edge, then slants to
									// the label.
									if (p3.x < vertex[0][0]) {
										g2.drawLine( (int) p.x, (int) p.y,
													(int) vertex[0][0], (int) p.y);
										g2.drawLine( (int) vertex[0][0], (int) p.y,
													(int) p3.x, (int) p3.y);

									}
									else if (p3.x < p2.x) {
										g2.drawLine( (int) p.x, (int) p.y, (int) p2.x,
													(int) p2.y);
										g2.drawLine( (int) p2.x, (int) p2.y, (int) p3.x,
													(int) p3.y);
									}
									else {
										g2.drawLine( (int) p.x, (int) p.y, (int) p3.x,
													(int) p3.y);

									}
								}
								else {

									if (p3.x < p2.x) {
										g2.drawLine( (int) p.x, (int) p.y, (int) p2.x,
													(int) p2.y);
										g2.drawLine( (int) p2.x, (int) p2.y, (int) p3.x,
													(int) p3.y);
									}
									else {
										g2.drawLine( (int) p.x, (int) p.y, (int) p3.x,
													(int) p3.y);

									}

								}
						}
						else {
								p3 = new Point2D.Double(pointValue.x,
												pointValue.y + hLabel / 2);
								p2 = new Point2D.Double(p.x, p3.y);
								if (
										(p.y < vertex[0][1] && p3.y > p.y) ||
										(p.y > vertex[0][1] && p3.y < p.y)) {

									// Mirror of the left case, using the box's right edge
									// vertex[0][0] + vertex[8][0].
									if (p3.x > vertex[0][0] + vertex[8][0]) {
										g2.drawLine( (int) p.x, (int) p.y, (int) (vertex[0][0] + vertex[8][0]),
													(int) p.y);
										g2.drawLine( (int) (vertex[0][0] + vertex[8][0]), (int) p.y,
													(int) p3.x, (int) p3.y);
									}
									else if (p3.x > p2.x) {
										g2.drawLine( (int) p.x, (int) p.y, (int) p2.x,
													(int) p2.y);
										g2.drawLine( (int) p2.x, (int) p2.y, (int) p3.x,
													(int) p3.y);
									}
									else {
										g2.drawLine( (int) p.x, (int) p.y, (int) p3.x,
													(int) p3.y);
									}

								}
								else {
									if (p3.x > p2.x) {
										g2.drawLine( (int) p.x, (int) p.y, (int) p2.x,
													(int) p2.y);
										g2.drawLine( (int) p2.x, (int) p2.y, (int) p3.x,
													(int) p3.y);
									}
									else {
										g2.drawLine( (int) p.x, (int) p.y, (int) p3.x,
													(int) p3.y);
									}
								}
						}
					}
				}
				break;
			}
			case 50:

				// A tilted label gets a straight leader from the rim point to the elbow.
				if (pointValue == null || valueLabel == null) {
					break;
				}

				g2.drawLine( (int) p.x, (int) p.y, (int) p1.x, (int) p1.y);
				break;
		}
	}

	/**
	 * Computes p, p1 and the label's top-left corner pointValue for the given layout. Example:
	 * middle angle 0, width 160, half height 40 gives p = (cx + 80, cy) and p1 = (cx + 90, cy).
	 */
	private void setLabelPosition(ChartLabelBase t, int position,
								  int labelOffset) {

		float gap = ( (float) ChartEnv.WORDWRAPPER_GAP);
		Rectangle2D.Float bounds1 = (Rectangle2D.Float)
										t.getChartTextStyle().getDimension(t.
				getLabelText());

		Point2D.Double bToPoint = new Point2D.Double();

		// angle1 is the slice's middle angle in radians. angle4 adds 90° so that sin(angle4) =
		// cos(mid) and cos(angle4) = −sin(mid).
		double angle1 = (arc[4] + arc[5] / 2) * (Math.PI / 180);
		double angle4 = (arc[4] + arc[5] / 2 + 90) * Math.PI / 180;

		p = new Point2D.Double();
		p.x = Math.sin(angle4) * (arc[2] / 2 + labelOffset) +
			  arc[0] + arc[2] / 2;
		p.y = Math.cos(angle4) * arc[3] +
			  arc[1];

		double h = bounds1.height;

		double l = arc[2];

		// Both radii are scaled by 9/8. The vertical term is rescaled by arc[3]·2/l so the elbow
		// follows the ellipse's flattening.
		p1 = new Point2D.Double(Math.sin(angle4) *
								(l / 2 + labelOffset +
								 l / 16) +
								arc[0] + l * 0.5,
								Math.cos(angle4) *
								(l / 2 +
								 l / 16) *
								arc[3] * 2 / l + arc[1]);

		boolean isLeft = p1.x < p.x;
		double xmax = arc[0] + arc[2] / 2 + pieRange / 2;
		double xmin = xmax - pieRange;

		// scale the depth by how flattened the ellipse is
		double tempH = vertex[0][2];
		// Example: depth 20, width 200, height 100 gives 20·100/200 = 10. A circle (height equals
		// width) gives 0.
		tempH = tempH * (arc[2] - arc[3] * 2) / arc[2];

		Point2D.Double p2;
        double originAngle = 0;
		double angle = 0;
		Rectangle2D.Float bound = null;
		switch (position) {
			case 49:
				// For slices in the lower half, the rim point and elbow move down by tempH.
				if (!(arc[1] >= p1.y)) {
					p1.y = p1.y + tempH;
					p.y += tempH;
				}

				// Labels align to a column one seventh of the width outside the box. Example:
				// arc[0] = 100, arc[2] = 140 gives x = 80 on the left (label's right edge) and 260
				// on the right (label's left edge). The label is centred vertically on p1.
				p2 = new Point2D.Double(arc[0] - arc[2] / 7, p1.y);
				if (isLeft) {
					bToPoint.x = p2.x - bounds1.width;

				}
				else {
					p2 = new Point2D.Double(arc[0] + 8 * arc[2] / 7, p1.y);
					bToPoint.x = p2.x;
				}

				bToPoint.y = p1.y - bounds1.height / 2;

				break;
			case 50: {
				if (!(arc[1] >= p1.y)) {
					p1.y = p1.y + tempH;
					p.y += tempH;
				}
				originAngle = angle1;
				// Rotates a clone of the hint style, so hintTextStyle itself keeps its rotation.
				// Both the original and rotated text sizes are passed on.
				angle = formatPieBestFitAngle(originAngle);
				ChartTextStyle textStyle = (ChartTextStyle)hintTextStyle.clone();
				textStyle.setRotation(angle);
				t.setChartTextStyle(textStyle);
				bound = (Rectangle2D.Float) t.getChartTextStyle().
											getDimension(t.getLabelText());
				p2 = new Point2D.Double(Math.sin(angle4) *
											(l / 2 + labelOffset + l / 4) +
											arc[0] + l * 0.5,
											Math.cos(angle4) *
											(l / 2 + l / 4) *
											arc[3] * 2 / l + arc[1]);
				bToPoint = setBestFitLabelPosition(p1, originAngle, angle, bounds1, bound, gap, isLeft);
				break;
			}
			case 51 :{
			    double wLabel = bounds1.width;
			    double hLabel = bounds1.height;
			    // First tries to fit the label inside the slice. On success, isLabelInSlice is set
			    // and the rectangle's corner is used.
			    double[] d = setOnSlicesLabelPosition(p1, wLabel, hLabel);
			    if (d != null) {
			        bToPoint.setLocation(d[0], d[1]);
			        isLabelInSlice = true;
			    }
			    else {
			        if ((p == null) || (p1 == null)) {
			            break;
			        }
			        else {
			            // Fallback: left-side labels end at the elbow and right-side labels start
			            // there. In all four branches the label is centred vertically on p1.
			            if ((p1.x <= p.x) && (p1.y <= p.y)) {
			                bToPoint = new Point2D.Double(p1.x - wLabel, p1.y - hLabel / 2);
			            }
			            else if ((p1.x <= p.x) && (p1.y > p.y)) {
			                bToPoint = new Point2D.Double(p1.x - wLabel, p1.y - hLabel / 2);
			            }
			            else if ((p1.x > p.x) && (p1.y <= p.y)) {
			                bToPoint = new Point2D.Double(p1.x, p1.y - hLabel / 2);
			            }
			            else if ((p1.x > p.x) && (p1.y > p.y) ){
			                bToPoint = new Point2D.Double(p1.x, p1.y - hLabel / 2);
			            }
			            else {
			                bToPoint = p1;
			            }

			        }

			    }
			    break;
			}
			default: {
				// Default layout: in the upper half the elbow moves up by the text height, and in
				// the lower half down by tempH. The label's top-left corner is then placed at the
				// elbow.
				if (arc[1] >= p1.y) {
					p1.y = p1.y - h;
				}
				else {
					p1.y = p1.y + tempH;
				}

				if (isLeft) {
					bToPoint.x = p1.x - bounds1.width;
				}
				else {
					bToPoint.x = p1.x;
				}

				bToPoint.y = p1.y;
			}
		}
        if (bToPoint != null) {
            // A corner of exactly (0,0) is treated as no position, for example when position 51
            // falls through without placing anything.
            if ((bToPoint.x == 0) && (bToPoint.y == 0)) {
                bToPoint = null;
            }
        }
		pointValue = bToPoint;
	}

	/**
	 * Walks inward along the line from the arc centre toward p1, 3 px at a time, from one half
	 * label height inside the rim down to a third of the radius. It returns the top-left corner of
	 * the first label rectangle wholly inside itemShape, or null. Example: r = 80, label height 12
	 * tries delta = 74, 71, … 29. A label taller than 4r/3 is never tried.
	 */
	private double[] setOnSlicesLabelPosition(Point2D.Double p1, double wLabel, double hLabel) {
        double[] f = null;
        Point2D.Double pArcCenter = getArcCenter();

        double r = getArcRadius();
        Rectangle rect;
        // move inward from the rim until the label fits inside the slice
        for (double delta = r - hLabel / 2; delta >= r / 3.0; delta -= 3.0) {
            // Scales the centre-to-p1 vector by delta/r. Because p1 lies 9/8 out, delta = r lands
            // on p1 itself.
            Point2D.Double p = getPointBetween(pArcCenter, p1, delta, r);
            rect = getLabelRectangle(p, wLabel, hLabel);
            if (this.itemShape.contains(rect)) {
                f = new double[2];
                f[0] = p.x - wLabel / 2;
                f[1] = p.y - hLabel / 2;
                return f;
            }
        }
        return f;
    }

    private Rectangle getLabelRectangle(Point2D.Double p, double wLabel, double hLabel) {
        // Coordinates and sizes are truncated to ints, so the containment test can be off by under
        // a pixel.
        return new Rectangle((int)(p.x - wLabel / 2), (int)(p.y - hLabel / 2), (int)wLabel, (int)hLabel);
    }

    private Point2D.Double getPointBetween(Point2D.Double p11, Point2D.Double p12, double delta, double r) {
        return new Point2D.Double(p11.x + (p12.x - p11.x) * delta / r,
                                            p11.y + (p12.y - p11.y) * delta / r );
    }

    /**
     * Folds the middle angle into a text rotation between -π/2 and π/2, so slices on opposite
     * sides get the same tilt. Examples: 30° gives -30°, 120° gives 60°, 200° gives -20°, 300°
     * gives 60°. Exactly 90° is returned unchanged.
     */
    private double formatPieBestFitAngle(double originAngle){
      double angle = originAngle;
      if(Math.abs(angle / 2) > Math.PI){
        angle = angle - 2 * Math.PI;
      }
      if(angle < 0){
        angle = -angle;
        angle = 2 * Math.PI - angle;
      }
      if(angle % 2 * Math.PI != 0 && angle != Math.PI / 2){
        if(angle < Math.PI / 2){
          angle = -angle;
        }
        else if(angle < Math.PI){
          angle = Math.PI - angle;

        }
        else{
          if(angle == Math.PI){
            angle = 0;

          }
          else{
            if(angle <= 1.5 * Math.PI){
              angle = Math.PI - angle;
            }
            else{
              angle = 2 * Math.PI - angle;
            }
          }
        }
      }
      return angle;
    }

    /**
     * Places a rotated label so that it starts just beyond p along its tilt, offset by half the
     * unrotated height. Left-side labels double the gap and end at p instead. Example on the right
     * side with angle 0: p = (300, 100), gap 4, height 14 gives (304, 93).
     */
    private Point2D.Double setBestFitLabelPosition(Point2D.Double p,
         double originAngle, double angle,
         Rectangle2D.Float originBound, Rectangle2D.Float bound, float gap,
         boolean isLeft){
      Point2D.Double bToPoint = new Point2D.Double();
      if(isLeft){
        gap = 2 * gap;
        if(angle > 0){
          bToPoint.x = p.x - bound.width - gap * Math.cos(angle) +
            originBound.height / 2 * Math.sin(angle);
          bToPoint.y = p.y - bound.height - gap * Math.sin(angle) +
            originBound.height / 2 * Math.cos(angle);
        }
        else{
          bToPoint.x = p.x - bound.width -
            originBound.height * Math.sin(angle) / 2 -
            gap * Math.cos(angle);
          bToPoint.y = p.y - originBound.height * Math.cos(angle) / 2 -
            gap * Math.sin(angle);
        }

      }
      else{
        if(angle == 0){
          bToPoint.x = p.x + gap;
          bToPoint.y = p.y - bound.height / 2;
        }
        else{
          if(angle > 0){
            bToPoint.x = p.x + gap * Math.cos(angle) -
              originBound.height / 2 * Math.sin(angle);
            bToPoint.y = p.y + gap * Math.sin(angle) -
              originBound.height / 2 * Math.cos(angle);
          }
          else{
            bToPoint.x = p.x + gap * Math.cos(angle) +
              originBound.height / 2 * Math.sin(angle);
            bToPoint.y = p.y - bound.height +
              gap * Math.sin(angle) +
              originBound.height / 2 * Math.cos(angle);
          }
        }
        }
      return bToPoint;
    }

	/**
	 * Rim point at the start angle: x = cx + cos(a)·w/2, y = cy − sin(a)·h/2. Example: a = 90
	 * gives the top of the ellipse.
	 */
	public Point2D.Double getStartPoint() {
		double x = Math.sin( (vertex[9][0] + 90) * Math.PI / 180) *
				   vertex[8][0] / 2.0 +
				   vertex[0][0] + vertex[8][0] / 2;
		double y = Math.cos( (vertex[9][0] + 90) * Math.PI / 180) *
				   vertex[8][1] / 2.0 +
				   vertex[0][1];

		Point2D.Double start = new Point2D.Double(x, y);

		return start;
	}

	/**
	 * Rim point at start + extent, using the same formula.
	 */
	public Point2D.Double getEndPoint() {
		double x = Math.sin( (vertex[9][0] + vertex[9][1] + 90) * Math.PI / 180) *
				   vertex[8][0] / 2.0 +
				   vertex[0][0] + vertex[8][0] / 2;
		double y = Math.cos( (vertex[9][0] + vertex[9][1] + 90) * Math.PI / 180) *
				   vertex[8][1] / 2.0 +
				   vertex[0][1];

		Point2D.Double end = new Point2D.Double(x, y);

		return end;
	}

	public Point2D.Double getArcCenter() {
		return new Point2D.Double(vertex[0][0] + vertex[8][0] / 2,
								  vertex[0][1]);
	}

	/**
	 * Half the width, which is the horizontal radius. setOnSlicesLabelPosition uses it as its
	 * distance scale.
	 */
	public double getArcRadius() {
		return vertex[8][0] / 2;
	}

	public double getArcExtendAngle() {
		return vertex[9][1];
	}

	private double getArcMiddlePointAngle() {
		return vertex[9][0] + vertex[9][1] / 2;
	}

	/**
	 * Offsets vertices 5 to 7 from vertices 1 to 3 by the same x distance that separates vertex 4
	 * from vertex 0; vertex 4 itself stays where it is.
	 */
	public synchronized void updateXUnit() {
		float unit;

		if (tVertex.length > 4) {
			unit = tVertex[4][0] - tVertex[0][0];
			for (int i = 0; i < 4; i++) {
				tVertex[i + 4][0] = tVertex[i][0] + unit;
			}
		}
	}

	public void setPattern(ChartFillPattern pattern) {
		this.pattern = pattern;
	}

	/**
	 * Returns null for null text. Otherwise each label gets its own clone of the hint style with
	 * rotation reset to 0, so later rotation does not touch hintTextStyle.
	 */
	public ChartLabelBase setLabels(String text) {
		ChartLabelBase lab;

		if (text != null) {
			lab = new ChartLabelBase(text);

			ChartTextStyle style = (ChartTextStyle) hintTextStyle.clone();
			style.setRotation(0.0);
			lab.setChartTextStyle(style);
		}
		else {
			lab = null;
		}

		return lab;
	}

	public boolean getIsShadow() {
		return isShadow;
	}

	public double getPaperAngleY() {
		return paperAngleY;
	}

	public Arc2D.Double getItemShape() {
		return itemShape;
	}

	/**
	 * Must be called before locate and draw: labelLocate reads model and hintTextStyle, and draw
	 * reads contourPen when contours are on. The style is cloned, so later changes to the caller's
	 * object are not seen here.
	 */
	public void setAcrProperties(ChartDataSetModel model, ChartPenStyle contourPen,
								 Number number, String legendName, int valueLabelPosition,
								 int valueLabelType, boolean isShadow, float angleY, float range,
								 boolean isContour, String hintText, String showText,
								 ChartTextStyle hintTextStyle, boolean suppressZeroLabel) {
		this.model = model;

		this.contourPen = contourPen;

		this.number = number;

		this.legendName = legendName;

		this.labelPosition = valueLabelPosition;

		this.labelValue = valueLabelType;

		this.isShadow = isShadow;

		this.paperAngleY = angleY;

		this.pieRange = range;

		this.isContour = isContour;

		this.showText = showText;

		this.hintText = hintText;

		this.hintTextStyle = (ChartTextStyle) hintTextStyle.clone();

		this.suppressZeroLabel = suppressZeroLabel;
	}

	/**
	 * Returns the four edges of a label-sized rectangle (Lw along the radius, Lh across it)
	 * extending outward from the elbow. Example: middle angle 0 gives a box to the right of p1,
	 * centred on its y. Returns null while no label is placed.
	 */
	public Line2D.Double[] getBefLabelBounds() {
		if(valueLabel == null || pointValue == null)
			return null;
		Line2D.Double[] Lines = new Line2D.Double[4];
		double w,h,e1,e2;
		w = Lw;
		h = Lh;
		e1 = arc[4] + arc[5] / 2;
		e2 = 90 - e1;
		Point2D.Double p2 = new Point2D.Double(p1.x + h * Math.cos(e2 * Math.PI / 180) / 2,
											   p1.y + h * Math.sin(e2 * Math.PI / 180) / 2);
		Point2D.Double p5 = new Point2D.Double(p1.x - h * Math.cos(e2 * Math.PI / 180) / 2,
											   p1.y - h * Math.sin(e2 * Math.PI / 180) / 2);
		Point2D.Double p3 = new Point2D.Double(p2.x + Math.sin( (arc[4] + arc[5] / 2 + 90) * Math.PI /
											   180) * w,
											   p2.y + Math.cos( (arc[4] + arc[5] / 2 + 90) * Math.PI /
															   180) * w);
		Point2D.Double p4 = new Point2D.Double(p5.x + Math.sin( (arc[4] + arc[5] / 2 + 90) * Math.PI /
				180) * w,
				p5.y + Math.cos( (arc[4] + arc[5] / 2 + 90) * Math.PI /
								180) * w);
		Lines[0] = new Line2D.Double(p2, p5);
		Lines[1] = new Line2D.Double(p2, p3);
		Lines[2] = new Line2D.Double(p5, p4);
		Lines[3] = new Line2D.Double(p3, p4);
		return Lines;

	}

    /**
     * Same rectangle as the other overload, but anchored at the rim point p and sized by the
     * caller.
     */
    public Line2D.Double[] getBefLabelBounds(double nWidth, double nHeight) {
        if(valueLabel == null || pointValue == null)
                return null;
        Line2D.Double[] Lines = new Line2D.Double[4];
        double w,h,e1,e2;
        w = nWidth;
        h = nHeight;
        e1 = arc[4] + arc[5] / 2;
        e2 = 90 - e1;
        Point2D.Double p2 = new Point2D.Double(p.x + h * Math.cos(e2 * Math.PI / 180) / 2,
                        p.y + h * Math.sin(e2 * Math.PI / 180) / 2);
        Point2D.Double p5 = new Point2D.Double(p.x - h * Math.cos(e2 * Math.PI / 180) / 2,
                        p.y - h * Math.sin(e2 * Math.PI / 180) / 2);
        Point2D.Double p3 = new Point2D.Double(p2.x + Math.sin( (arc[4] + arc[5] / 2 + 90) * Math.PI /
                                                                            180) * w,
                                                                            p2.y + Math.cos( (arc[4] + arc[5] / 2 + 90) * Math.PI /
                                                                            180) * w);
        Point2D.Double p4 = new Point2D.Double(p5.x + Math.sin( (arc[4] + arc[5] / 2 + 90) * Math.PI /
                        180) * w,
                        p5.y + Math.cos( (arc[4] + arc[5] / 2 + 90) * Math.PI /
                                                        180) * w);
        Lines[0] = new Line2D.Double(p2, p5);
        Lines[1] = new Line2D.Double(p2, p3);
        Lines[2] = new Line2D.Double(p5, p4);
        Lines[3] = new Line2D.Double(p3, p4);
        return Lines;
    }
	/**
	 * Whole ellipse of the slice, for callers that need the pie's full outline.
	 */
	public Arc2D getFullArc(){
		return new Arc2D.Double(arc[0], arc[1] - arc[3], arc[2],
										  arc[3] * 2, 0, 360, Arc2D.CHORD);
	}
	public Point2D.Double getArcMiddlePoint() {
		return p;
	}
	public  Point2D.Double getArcStrPoint(){
		return p1;
	}
    /**
     * Replaces the elbow. This changes the leaders drawn and the bounds and base lines computed
     * afterwards.
     */
    public void setArcStrPoint(Point2D.Double p){
    	p1 = p;
    }

	public ChartLabelBase getValueLabel() {
		return valueLabel;
	}

	public Number getNumber(){
		return number;
	}

    public void setLabelPosition(Point2D.Double d) {
        pointValue = d;
    }

    /**
     * Shifts an already placed label; an unplaced one stays unplaced.
     */
    public void setLabelPosition(double dx, double dy) {
        if (pointValue == null) {
            return;
        }
        else {
            pointValue = new Point2D.Double(pointValue.x + dx, pointValue.y + dy);
        }
    }

	/**
	 * Width and height measured before any rotation.
	 */
	public double[] getLabelBaseSize(){
		double[] ds ={Lw,Lh};
		return ds;
	}

	public void setOverlaped(){
		isOverlaped = true;
	}

	public Point2D.Double getLabelPosition() {
        return pointValue;
    }
	/**
	 * Segment of length Lw from the elbow, outward along the middle angle.
	 */
	public Line2D.Double getLabelBaseLine(){
	    if (pointValue == null) {
	        return null;
	    }
		Point2D.Double p2 = new Point2D.Double(p1.x + Math.sin( (arc[4] + arc[5] / 2 + 90) * Math.PI /
											   180) * Lw,
											   p1.y + Math.cos( (arc[4] + arc[5] / 2 + 90) * Math.PI /
															   180) * Lw);
		return new Line2D.Double(p1,p2);
	}
	public  Point2D.Double[] getLabelBaseP(){
	    if (p1 == null) return null;
		double e;
		e = arc[4] + arc[5] / 2;
		Point2D.Double p2 = new Point2D.Double(p1.x + Math.sin( (arc[4] + arc[5] / 2 + 90) * Math.PI /
											   180) * Lw,
											   p1.y + Math.cos( (arc[4] + arc[5] / 2 + 90) * Math.PI /
															   180) * Lw);
		Point2D.Double[] ps = new Point2D.Double[2];
		ps[0]=p1;
		ps[1]=p2;
		return ps;

	}

	public void setIsDonut(boolean is) {
		isDonut = is;
	}
	/**
	 * The argument is the hole's size as a fraction of the outer size. Example: 0.6 stores 0.4,
	 * giving a hole 60% of the outer width.
	 */
	public void setDonutWidth(float width) {
		donutWidth = 1 - width;
	}
	/**
	 * True when the elbow lies left of the rim point, i.e. the label sits on the left; false
	 * before positions exist.
	 */
	public boolean LabelSide(){
        if (p == null || p1 == null)
            return false;
		return (p1.x < p.x);

	}
	public boolean isLabelInSlice(){
	    return isLabelInSlice;
	}

    public boolean getIsUseConditionalFill() {
        return this.useConditionFill;
    }

    /**
     * Only with this flag on do the sub-condition or condition colours replace the slice pattern
     * in draw.
     */
    public void setIsUseConditionalFill(boolean b) {
        this.useConditionFill = b;
    }

    public ChartShowValueSubCondition getSubCondition() {
        return subCondition;
    }

    public void setSubCondition(ChartShowValueSubCondition sub) {
        this.subCondition = sub;
    }

    public ChartShowValueCondition getCondition() {
        return condition;
    }

    public void setCondition(ChartShowValueCondition cond) {
        this.condition = cond;
    }
}
