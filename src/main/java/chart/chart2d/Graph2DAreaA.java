/*
 * Builds and paints a 2D area chart, with an optional pseudo-3D depth look. After the superclass
 * layout, locate() fills the per-series geometry for each series: seriesShapes for the front face,
 * seriesTopFaceShapes and seriesRightFaceShapes for the depth faces, itemShapes for the per-point
 * boxes, and droplinePoints. It maps chart coordinates to screen coordinates through
 * layer.transform, and paint() fills the shapes it built. Series are staggered back along the
 * depth by calculate, one slot of offsetW/row and offsetH/row per series index. Points are placed
 * either at category positions from a custom X axis or evenly spaced by unitX from startX, and
 * conditional fills clip each face against horizontal value bands from getUsedShape.
 */
package chart.chart2d;

import chart.ChartShowValueCondition;
import chart.ChartShowValueSubCondition;
import chart.data.ChartDataSet;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartShading;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.util.Vector;

public class Graph2DAreaA extends Graph2DArea {
	/**
	 * Reassigned to the fresh array calculate returns on each call, so its initial contents are
	 * never read by the path builders.
	 */
	float[] temp = new float[2];

	float[] temp1 = new float[2];

	Graph2DAreaA(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer) {
		super(dataset, paper, layer);
	}

	Graph2DAreaA(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer,
			int id) {
		super(dataset, paper, layer, id);
	}

	@Override
	public void init() {
		super.init();
	}

	@Override
	public void locate() {
		super.locate();
		for (int i = 0; i < row; i++) {
			// Depth mode builds the top and right faces with offsetW/offsetH but the front face
			// with depthW/depthH. topPath and rightPath are shared scratch paths appended into
			// per-series shapes, so they are reset before each series.
			if (layer.isDepth()) {
				topPath.reset();
				rightPath.reset();
				setDepthPath(i, offsetW, offsetH);
				setPath(i, depthW, depthH);
				setRightFacePath(i, offsetW, offsetH);
			} else
				setPath(i, 0, 0);
		}
		// Runs once after every series is located, since it reads the droplinePoints and baseline
		// filled by setPath.
		super.construtDroplines();
	}

	/**
	 * Builds the right-hand end cap of series i's depth slab, a quadrilateral joining the last
	 * shown value point to the baseline below it. It reads index showCol - 1, so it relies on at
	 * least one shown column.
	 */
	void setRightFacePath(int i, float offsetW, float offsetH) {
		int showCol = getShowColumn();
		if (paper.getAxisX1() != null
				&& paper.getAxisX1().custommerConstant()) {
			float[][] bottom = new float[2][2];
			float[][] tbottom = new float[2][2];
			// The scroll start offsets category lookups so column j maps to category j + begin.
			int begin = paper.platform.showScrollLabelStart();
			for (int j = 0; j < showCol; j++) {
				Object c = getChartDataSet()
						.getChartDataSetModel().getCategoryName(j + begin);
				lastpoint[j][0] = startX
						+ layer.getAxisX().getLineX(c, unitX);
				// bottom collects the baseline (value 0) under the first and last columns, and
				// only bottom[1] is used here.
				lastpoint[j][1] = layer.availableValue(value[i][j]) * unitY;
				if (j == 0) {
					bottom[0][0] = lastpoint[j][0];
					bottom[0][1] = layer.availableValue(0f) * unitY;
				}
				if (j == showCol - 1) {
					bottom[1][0] = lastpoint[j][0];
					bottom[1][1] = layer.availableValue(0f) * unitY;
				}
			}
			layer.transform(lastpoint, tlastpoint);
			layer.transform(bottom, tbottom);
			// Both corners are pulled back by the start offsets and then staggered by calculate to
			// this series' depth slot.
			temp = calculate(i, tlastpoint[showCol - 1][0] - startOffsetW,
					tlastpoint[showCol - 1][1] + startOffsetH, offsetW, offsetH);
			temp1 = calculate(i, tbottom[1][0] - startOffsetW,
					tbottom[1][1] + startOffsetH, offsetW, offsetH);
			rightPath.moveTo(temp[0], temp[1]);
			rightPath.lineTo(temp1[0], temp1[1]);
			// The far edge sits one further slot back (offsetW/row left, offsetH/row down), which
			// gives the face the thickness of one series slot.
			rightPath.lineTo(temp1[0] - offsetW / row, temp1[1] + offsetH / row);
			rightPath.lineTo(temp[0] - offsetW / row, temp[1] + offsetH / row);
			((GeneralPath) seriesRightFaceShapes[i]).append(rightPath, false);
		} else {
			// With even spacing, tlastpoint holds the baseline and tpoint the values, so the cap
			// runs from the last value down to the last baseline point.
			for (int j = 0; j < showCol; j++) {
				lastpoint[j][0] = startX + j * unitX;
				lastpoint[j][1] = layer.availableValue(0f) * unitY;
			}
			layer.transform(lastpoint, tlastpoint);

			for (int j = 0; j < showCol; j++) {
				point[j][0] = startX + j * unitX;
				point[j][1] = unitY * layer.availableValue(value[i][j]);
			}
			layer.transform(point, tpoint);
			temp = calculate(i, tpoint[showCol - 1][0] - startOffsetW,
					tpoint[showCol - 1][1] + startOffsetH, offsetW, offsetH);
			temp1 = calculate(i, tlastpoint[showCol - 1][0] - startOffsetW,
					tlastpoint[showCol - 1][1] + startOffsetH, offsetW, offsetH);
			rightPath.moveTo(temp[0], temp[1]);
			rightPath.lineTo(temp1[0], temp1[1]);
			rightPath.lineTo(temp1[0] - offsetW / row, temp1[1] + offsetH / row);
			rightPath.lineTo(temp[0] - offsetW / row, temp[1] + offsetH / row);
			((GeneralPath) seriesRightFaceShapes[i]).append(rightPath, false);
		}
	}

	/**
	 * Builds series i's top face as one parallelogram per pair of adjacent columns, following the
	 * value line and extruded one depth slot back.
	 */
	void setDepthPath(int i, float offsetW, float offsetH) {
		int showCol = getShowColumn();
		if (paper.getAxisX1() != null
				&& paper.getAxisX1().custommerConstant()) {

			int begin = paper.platform.showScrollLabelStart();
			for (int j = 0; j < showCol; j++) {
				Object c = getChartDataSet()
						.getChartDataSetModel().getCategoryName(j + begin);
				// dPoint is a flat array shared by all series, so series i occupies indices
				// showCol*i to showCol*i + showCol - 1.
				dPoint[showCol * i + j][0] = startX
						+ layer.getAxisX().getLineX(c, unitX);
				dPoint[showCol * i + j][1] = (unitY * layer
						.availableValue(value[i][j]));
			}

			layer.transform(dPoint, tDPoint);

			// With fewer than two shown columns this loop adds no segments, and the top face stays
			// empty.
			for (int j = 0; j < showCol - 1; j++) {
				temp = calculate(i, tDPoint[showCol * i + j][0] - startOffsetW,
						tDPoint[showCol * i + j][1] + startOffsetH, offsetW,
						offsetH);
				temp1 = calculate(i,
						tDPoint[showCol * i + j + 1][0] - startOffsetW,
						tDPoint[showCol * i + j + 1][1] + startOffsetH,
						offsetW, offsetH);
				topPath.moveTo(temp[0], temp[1]);
				topPath.lineTo(temp1[0], temp1[1]);
				topPath.lineTo(temp1[0] - offsetW / row, temp1[1] + offsetH
						/ row);
				topPath.lineTo(temp[0] - offsetW / row, temp[1] + offsetH / row);
				((GeneralPath) seriesTopFaceShapes[i]).append(topPath, false);
			}
		} else {
			for (int j = 0; j < showCol; j++) {
				dPoint[showCol * i + j][0] = startX + j * unitX;
				dPoint[showCol * i + j][1] = unitY
						* layer.availableValue(value[i][j]);
			}

			layer.transform(dPoint, tDPoint);

			for (int j = 0; j < showCol - 1; j++) {
				temp = calculate(i, tDPoint[showCol * i + j][0] - startOffsetW,
						tDPoint[showCol * i + j][1] + startOffsetH, offsetW,
						offsetH);
				temp1 = calculate(i,
						tDPoint[showCol * i + j + 1][0] - startOffsetW,
						tDPoint[showCol * i + j + 1][1] + startOffsetH,
						offsetW, offsetH);
				topPath.moveTo(temp[0], temp[1]);
				topPath.lineTo(temp1[0], temp1[1]);
				topPath.lineTo(temp1[0] - offsetW / row, temp1[1] + offsetH
						/ row);
				topPath.lineTo(temp[0] - offsetW / row, temp[1] + offsetH / row);
				((GeneralPath) seriesTopFaceShapes[i]).append(topPath, false);
			}
		}

	}

	/**
	 * Builds series i's front face polygon in seriesShapes[i], then its per-point boxes in
	 * itemShapes and its droplinePoints. Every vertex is staggered by calculate and shifted one
	 * more slot by offsetW/row and offsetH/row.
	 */
	void setPath(int i, float offsetW, float offsetH) {
		int showCol = getShowColumn();
		if (paper.getAxisX1() != null
				&& paper.getAxisX1().custommerConstant()) {
			float[][] bottom = new float[2][2];
			float[][] tbottom = new float[2][2];
			int begin = paper.platform.showScrollLabelStart();
			for (int j = 0; j < showCol; j++) {
				Object c = getChartDataSet()
						.getChartDataSetModel().getCategoryName(j + begin);
				lastpoint[j][0] = startX
						+ layer.getAxisX().getLineX(c, unitX);
				lastpoint[j][1] = layer.availableValue(value[i][j]) * unitY;
				if (j == 0) {
					bottom[0][0] = lastpoint[j][0];
					bottom[0][1] = layer.availableValue(0f) * unitY;
				}
				if (j == showCol - 1) {
					bottom[1][0] = lastpoint[j][0];
					bottom[1][1] = layer.availableValue(0f) * unitY;
				}
			}
			layer.transform(lastpoint, tlastpoint);
			layer.transform(bottom, tbottom);
			// The outline runs along the value points from left to right, then drops to the
			// baseline under the last column, returns to the baseline under the first column and
			// closes.
			for (int k = 0; k < showCol; k++) {
				int j = k;
				temp = calculate(i, tlastpoint[j][0], tlastpoint[j][1],
						offsetW, offsetH);
				if (k == 0)
					((GeneralPath) seriesShapes[i])
							.moveTo(temp[0] - offsetW / row, temp[1] + offsetH
									/ row);
				else
					((GeneralPath) seriesShapes[i])
							.lineTo(temp[0] - offsetW / row, temp[1] + offsetH
									/ row);
			}

			temp = calculate(i, tbottom[1][0], tbottom[1][1], offsetW, offsetH);
			((GeneralPath) seriesShapes[i]).lineTo(temp[0] - offsetW / row,
					temp[1] + offsetH / row);
			temp = calculate(i, tbottom[0][0], tbottom[0][1], offsetW, offsetH);
			((GeneralPath) seriesShapes[i]).lineTo(temp[0] - offsetW / row,
					temp[1] + offsetH / row);
			((GeneralPath) seriesShapes[i]).closePath();

			// Point positions are rebuilt into tpoint because the box and dropline loop at the end
			// reads tpoint, not tlastpoint.
			for (int j = 0; j < showCol; j++) {
				Object c = getChartDataSet()
						.getChartDataSetModel().getCategoryName(j + begin);
				point[j][0] = startX
						+ layer.getAxisX().getLineX(c, unitX);
				point[j][1] = unitY * layer.availableValue(value[i][j]);
			}
			layer.transform(point, tpoint);
		} else {
			// In the evenly spaced layout the baseline is the same for every series, so it is
			// computed only for series 0. Later series reuse tlastpoint, which setRightFacePath
			// refills with the same baseline. This step also seeds bottomDroplinePoints.
			if (i == 0) {
				for (int j = 0; j < showCol; j++) {
					lastpoint[j][0] = startX + j * unitX;
					lastpoint[j][1] = layer.availableValue(0f) * unitY;
				}
				layer.transform(lastpoint, tlastpoint);
				layer.transform(lastpoint, this.bottomDroplinePoints);
			}

			// The outline starts at the baseline under the last column and walks the baseline from
			// right to left.
			for (int j = showCol - 1; j >= 0; j--) {
				temp = calculate(i, tlastpoint[j][0], tlastpoint[j][1],
						offsetW, offsetH);
				if (j == showCol - 1)
					((GeneralPath) seriesShapes[i])
							.moveTo(temp[0] - offsetW / row, temp[1] + offsetH
									/ row);

				else
					((GeneralPath) seriesShapes[i])
							.lineTo(temp[0] - offsetW / row, temp[1] + offsetH
									/ row);
			}

			for (int j = 0; j < showCol; j++) {
				point[j][0] = startX + j * unitX;
				point[j][1] = unitY * layer.availableValue(value[i][j]);
			}
			layer.transform(point, tpoint);

			// It then climbs through the value points from left to right, and the final segment
			// drops back to the baseline under the last column, so the shape encloses the area
			// between the line and zero.
			for (int j = 0; j < showCol; j++) {

				temp = calculate(i, tpoint[j][0], tpoint[j][1], offsetW,
						offsetH);
				((GeneralPath) seriesShapes[i])
						.lineTo(temp[0] - offsetW / row, temp[1] + offsetH
								/ row);
			}

			if (showCol > 0) {
				temp = calculate(i, tlastpoint[showCol - 1][0],
						tlastpoint[showCol - 1][1], offsetW, offsetH);
				((GeneralPath) seriesShapes[i])
						.lineTo(temp[0] - offsetW / row, temp[1] + offsetH
								/ row);
			}
		}
		// Each box is a square of half-side gap around the unshifted value point. In depth mode it
		// is stretched back by startOffsetW + offsetW and startOffsetH + offsetH so that it spans
		// the slab.
		float x = 0f, y = 0f;
		for (int j = 0; j < showCol; j++) {
			x = tpoint[j][0];
			y = tpoint[j][1];
			if (layer.isDepth()) {
				((GeneralPath) itemShapes[i][j]).moveTo(x - gap, y + gap);
				((GeneralPath) itemShapes[i][j]).lineTo(x - gap - startOffsetW
						- offsetW, y + gap + startOffsetH + offsetH);
				((GeneralPath) itemShapes[i][j]).lineTo(x + gap - startOffsetW
						- offsetW, y + gap + startOffsetH + offsetH);

				((GeneralPath) itemShapes[i][j]).lineTo(x + gap, y + gap);
				((GeneralPath) itemShapes[i][j]).lineTo(x + gap, y - gap);

				((GeneralPath) itemShapes[i][j]).lineTo(x + gap - startOffsetW
						- offsetW, y - gap + startOffsetH + offsetH);
				((GeneralPath) itemShapes[i][j]).lineTo(x - gap - startOffsetW
						- offsetW, y - gap + startOffsetH + offsetH);
				((GeneralPath) itemShapes[i][j]).lineTo(x - gap, y - gap);
				((GeneralPath) itemShapes[i][j]).lineTo(x - gap, y + gap);
			} else {
				((GeneralPath) itemShapes[i][j]).moveTo(x - gap, y + gap);
				((GeneralPath) itemShapes[i][j]).lineTo(x + gap, y + gap);
				((GeneralPath) itemShapes[i][j]).lineTo(x + gap, y - gap);
				((GeneralPath) itemShapes[i][j]).lineTo(x - gap, y - gap);
				((GeneralPath) itemShapes[i][j]).lineTo(x - gap, y + gap);
			}
			// Only the screen y of each value point is kept for the droplines.
			droplinePoints[i][j] = tpoint[j][1];
		}
	}

	// Shifts a point back along the depth direction by the share of series i.
	float[] calculate(int i, float x, float y, float offsetW, float offsetH) {
		// For example, row = 4, offsetW = 20, offsetH = 8 and i = 2 give x - 10 and y + 4, so
		// series 0 stays in place and each later series moves back one quarter of the depth.
		float[] temp = new float[2];
		temp[0] = x - offsetW / row * i;
		temp[1] = y + offsetH / row * i;
		return temp;
	}

	@Override
	public void paint(Graphics2D g1) {
		Graphics2D g2 = g1;
		// A custom X axis can put shapes outside the graph area, so drawing goes to a copy clipped
		// to that area. The copy is disposed at the end only when it differs from g1.
		if (paper.getAxisX1() != null
				&& paper.getAxisX1().custommerConstant()) {
			g2 = (Graphics2D) g1.create();
			Rectangle b = paper.getGraphArea();
			g2.clipRect(b.x, b.y, b.width, b.height);
		}

		boolean isScrollChart = paper.isScrollChart();
		int showCol = getShowColumn();
		for (int i = 0; i < row; i++) {

			// A series without a pattern gets no fill but can still get a contour and value
			// labels. Conditional fills apply only when the condition on the series' first column
			// has type 2.
			if (seriesPattern[i] != null) {
				if (layer.isDepth()) {

					drawDepthArea(g2, i);
				} else if (dataset.getCondition(i, 0) != null
						&& dataset.getCondition(i, 0).getConditionType() == 2)
					drawConditionalArea(g2, i, 0,
							dataset.getCondition(i, 0), seriesShapes[i]);
				else
					seriesPattern[i].fill(g2, seriesShapes[i]);
			}
			if (objectProperties.isContour())
				objectProperties.getContourPen()
						.draw(g2, seriesShapes[i]);

			// Labels are painted on the unclipped g1 for just this series (rows i to i + 1). A
			// scroll chart limits them to the shown column count.
			if (valueLabelPosition != 0) {
				Graph2DStaticHint staticHint = new Graph2DStaticHint(
						paper.model, g1, dataset, paper, layer, tHint, i,
						i + 1, valueLabelPosition, SumOfRows);
				if(paper.getAxisX1() != null && paper.getAxisX1().custommerConstant()){
					staticHint.setFilteredPaintColumn(paper.getFilterConstant());
				}
				if (!isScrollChart)
					staticHint.paint();
				else {
					staticHint.setColumnNumber(getShowColumn());
					staticHint.paint();
				}
			}

		}
		// Droplines are drawn with the contour pen, and only for flat charts that enable them.
		if (!layer.isDepth() && useDropline) {
			for (int j = 0; j < showCol; j++)
				objectProperties.getContourPen()
						.draw(g2, droplines[j]);
		}
		if (g2 != g1)
			g2.dispose();

	}

	/**
	 * Paints each sub-condition band's overlap with the series shape in that band's colour. Where
	 * bands overlap, the later band paints over the earlier one. The part outside every band,
	 * including bands without a fill colour, gets the condition's other colour if one is set.
	 */
	void drawConditionalArea(Graphics2D g2, int i, int j,
			ChartShowValueCondition condition, Shape item) {
		Vector v = new Vector();
		float[] vMaxMin = getMaxMinValues();
		for (int k = 0; k < condition.getSubConditons().size(); k++) {
			ChartShowValueSubCondition sub = condition
					.getSubConditons().get(k);
			Shape s1 = getUsedShape(vMaxMin[0], vMaxMin[1],
					sub.getStartValue(), sub.getEndValue());
			v.add(s1);

			if (sub.getFillColor() != null) {
				Area suba = new Area(item);
				suba.intersect(new Area(s1));
				sub.getFillColor().fill(g2, suba);
			}
		}
		// Every band is subtracted here, so a band with no fill colour leaves its part of the
		// shape unpainted.
		Area a = new Area(item);
		for (int k = 0; k < v.size(); k++) {
			a.subtract(new Area((Shape) v.get(k)));
		}
		if (condition.getOtherColor() != null) {
			condition.getOtherColor().fill(g2, a);
		}

	}

	@Override
	public void drawDepthArea(Graphics2D g2, int i) {
		if (seriesPattern[i] != null) {
			if (dataset.getCondition(i, 0) != null
					&& dataset.getCondition(i, 0).getConditionType() == 2)
				drawConditionalDepthArea(g2, i, 0, dataset
						.getCondition(i, 0), seriesShapes[i]);
			else {
				// Paint order is the top face, then the front, then the right face, with both side
				// faces using the pattern shaded by -20. The right face is drawn last, so it
				// covers the front where they meet.
				ChartFillPattern tempPattern = ChartShading
						.HighLightPattern(seriesPattern[i], -20);
				(tempPattern).fill(g2, seriesTopFaceShapes[i]);
				seriesPattern[i].fill(g2, seriesShapes[i]);
				(tempPattern).fill(g2, seriesRightFaceShapes[i]);
			}
		}
	}

	/**
	 * Works like drawConditionalArea across the three faces. Inside a band the top face gets
	 * highLightFill 20, the front the plain colour and the right face highLightFill -20. Outside
	 * every band all three faces use the other colour, with the top and right faces shaded by -20.
	 */
	void drawConditionalDepthArea(Graphics2D g2, int i, int j,
			ChartShowValueCondition condition, Shape item) {
		Vector v = new Vector();
		float[] vMaxMin = getMaxMinValues();
		for (int k = 0; k < condition.getSubConditons().size(); k++) {
			ChartShowValueSubCondition sub = condition
					.getSubConditons().get(k);
			Shape s1 = getUsedShape(vMaxMin[0], vMaxMin[1],
					sub.getStartValue(), sub.getEndValue());
			v.add(s1);
			if (sub.getFillColor() != null) {

				Area tempArea = new Area(s1);
				Area subtop = new Area(seriesTopFaceShapes[i]);
				subtop.intersect(tempArea);
				(sub.getFillColor()).highLightFill(g2, subtop, 20);
				Area suba = new Area(item);
				suba.intersect(tempArea);
				sub.getFillColor().fill(g2, suba);
				Area subright = new Area(seriesRightFaceShapes[i]);
				subright.intersect(tempArea);
				(sub.getFillColor()).highLightFill(g2, subright, -20);
			}
		}
		// The faces are copied into Areas so that the band subtraction does not change the stored
		// series shapes.
		Area a = new Area(item);
		Area top = new Area(seriesTopFaceShapes[i]);
		Area right = new Area(seriesRightFaceShapes[i]);
		for (int k = 0; k < v.size(); k++) {
			a.subtract(new Area((Shape) v.get(k)));
			top.subtract(new Area((Shape) v.get(k)));
			right.subtract(new Area((Shape) v.get(k)));
		}
		if (condition.getOtherColor() != null) {
			condition.getOtherColor().fill(g2, a);
			ChartFillPattern tempPattern = ChartShading
					.HighLightPattern(condition.getOtherColor(), -20);
			(tempPattern).fill(g2, top);
			(tempPattern).fill(g2, right);
		}

	}


	/**
	 * Returns a horizontal band between values startV and endV, spanning the graph area. baseV1
	 * and baseV2 come from getMaxMinValues, and their order sets which way the band grows.
	 */
	protected Shape getUsedShape(float baseV1, float baseV2, float startV,
			float endV) {
		float absMax = Math.abs(baseV2 - baseV1);
		// A zero range is replaced by 0.01 so the divisions below stay finite.
		absMax = (absMax == 0 ? 0.01f : absMax);

		boolean minus = (baseV1 > baseV2);
		// Values become fractions of the range, measured from zero and not from baseV1.
		float p1 = startV / absMax;
		float p2 = endV / absMax;
		Rectangle graphRec2 = new Rectangle(paper.getGraphArea());

		if (layer.useDepth()) {
		}
		// The band runs two unitX past the graph's right edge, so it is wider than the graph.
		float w1 = graphRec2.width + unitX * 2f;
		float h1 = graphRec2.height;

		// Worked example: graph y = 50, height 200, range 100 and startV 25 give p1 = 0.25, so the
		// edge lies at 50 + 200 - 50 = 200, measured up from the bottom. When minus is true the
		// fraction is measured down from the top instead.
		if (!minus) {
			p1 = graphRec2.y + h1 - h1 * p1;
			p2 = graphRec2.y + h1 - h1 * p2;

		} else {
			p1 = graphRec2.y + h1 * p1;
			p2 = graphRec2.y + h1 * p2;

		}
		GeneralPath s = new GeneralPath();
		if (!layer.useDepth()) {
			s.moveTo(graphRec2.x, p1);
			s.lineTo(graphRec2.x, p2);
			s.lineTo(graphRec2.x + w1, p2);
			s.lineTo(graphRec2.x + w1, p1);
		} else {
			s.moveTo(graphRec2.x - depthW, p1 + depthH);
			s.lineTo(graphRec2.x - depthW, p2 + depthH);
			s.lineTo(graphRec2.x, p2);
			s.lineTo(graphRec2.x + w1, p2);
			s.lineTo(graphRec2.x + w1 - depthW, p1 + depthH);
		}
		s.closePath();
		return s;
	}
}
