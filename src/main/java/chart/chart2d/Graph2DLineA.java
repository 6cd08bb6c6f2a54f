/*
 * Builds the shapes of an area chart on top of the line chart it extends. init fills lines with
 * per-point model coordinates. locate passes them through layer.transform into tLines and turns
 * them into segment shapes, area outlines and per-point hit markers, so init must run first.
 * Columns start at the scroll offset from showScrollLabelStart, and X comes either from a category
 * axis or from a fixed unitX step. With depth on, each series is shifted back by its index through
 * calculate.
 */
package chart.chart2d;

import chart.axis.ChartCategoryAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;

import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

/*
 *	二维图中一种特殊的数据图：面积图。
 */

public class Graph2DLineA extends Graph2DLine {

	Graph2DLineA(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer) {
		super(dataset, paper, layer);
	}

	Graph2DLineA(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer, int slice) {
		super(dataset, paper, layer, slice);
	}

	/**
	 * Fills lines in series-major order, so series i owns slots showColumn*i onward; for
	 * showColumn 4, series 1 column 2 lands at index 6. Y is the value passed through
	 * layer.availableValue and scaled by unitY.
	 */
	public void init() {
		super.init();
		int showColumn = getShowColumn();
		// A category axis places each point at the X of the category name for column j plus the
		// scroll start, instead of at an even spacing.
		if (layer.getAxisX().custommerConstant()) {
			int beginIdx = paper.platform.showScrollLabelStart();
			for (int i = 0; i < row; i++) {
				for (int j = 0; j < showColumn; j++) {
					Object c = this.getChartDataSet().getChartDataSetModel().getCategoryName(j + beginIdx);
					this.lines[showColumn * i + j][0] = this.startX + ((ChartCategoryAxis) layer.getAxisX()).getLineX(c, unitX);
					this.lines[showColumn * i + j][1] = this.unitY * layer.availableValue(value[i][j]);
				}
			}
		} else {
			for (int i = 0; i < row; i++) {
				for (int j = 0; j < showColumn; j++) {
					// Even spacing: column j sits j*unitX to the right of startX.
					this.lines[showColumn * i + j][0] = this.startX + j * unitX;
					this.lines[showColumn * i + j][1] = this.unitY * layer.availableValue(value[i][j]);
				}
			}
		}
	}

	/**
	 * Reads lines, so it must follow init. It calls setPath for series 0 first, which seeds the
	 * baseline that later series reuse.
	 */
	public void locate() {
		super.locate();
		layer.transform(this.lines, this.tLines);
		int beginIdx = paper.platform.showScrollLabelStart();
		int showColumn = getShowColumn();
		for (int i = 0; i < row; i++) {
			// depthPath is cleared once per series and collects every depth strip of that series,
			// while noDepthPath is cleared for each segment below.
			depthPath.reset();
			if (!layer.getAxisX().custommerConstant()) {
				for (int j = 0; j < showColumn - 1; j++) {
					noDepthPath.reset();
					//从null到有数据的曲线不绘制。
					if ((((Chart1DDataSet) dataset).getValue(i, j) == null) || (((Chart1DDataSet) dataset).getValue(i, j + 1) == null))
						continue;
					if (layer.isDepth()) {
						// Both ends are pushed back by the series depth from calculate, then a
						// strip offsetW/row wide and offsetH/row high is closed behind them; with
						// offsetW 30 and row 3 the strip is 10 wide.
						float temp[] = calculate(i, this.tLines[showColumn * i + j][0] - this.startOffsetW, this.tLines[showColumn * i + j][1] + this.startOffsetH, offsetW, offsetH);
						float temp1[] = calculate(i, this.tLines[showColumn * i + j + 1][0] - this.startOffsetW, this.tLines[showColumn * i + j + 1][1] + this.startOffsetH, offsetW, offsetH);
						depthPath.moveTo(temp[0], temp[1]);
						depthPath.lineTo(temp1[0], temp1[1]);
						depthPath.lineTo(temp1[0] - offsetW / row, temp1[1] + offsetH / row);
						depthPath.lineTo(temp[0] - offsetW / row, temp[1] + offsetH / row);
						((GeneralPath) this.seriesShapes[i]).append(depthPath, false);
					} else {
						noDepthPath.moveTo(this.tLines[showColumn * i + j][0], this.tLines[showColumn * i + j][1]);
						noDepthPath.lineTo(this.tLines[showColumn * i + j + 1][0], this.tLines[showColumn * i + j + 1][1]);
						((GeneralPath) this.seriesShapes[i]).append(noDepthPath, false);
					}
				}
			} else {
				for (int j = 0; j < showColumn - 1; j++) {
					noDepthPath.reset();
					//从null到有数据的曲线不绘制。
					if ((((Chart1DDataSet) dataset).getValue(i, j) == null) || (((Chart1DDataSet) dataset).getValue(i, j + 1) == null))
						continue;
					if (layer.isDepth()) {
						float temp[] = calculate(i, this.tLines[showColumn * i + j][0] - this.startOffsetW, this.tLines[showColumn * i + j][1] + this.startOffsetH, offsetW, offsetH);
						float temp1[] = calculate(i, this.tLines[showColumn * i + j + 1][0] - this.startOffsetW, this.tLines[showColumn * i + j + 1][1] + this.startOffsetH, offsetW, offsetH);
						depthPath.moveTo(temp[0], temp[1]);
						depthPath.lineTo(temp1[0], temp1[1]);
						depthPath.lineTo(temp1[0] - offsetW / row, temp1[1] + offsetH / row);
						depthPath.lineTo(temp[0] - offsetW / row, temp[1] + offsetH / row);
						((GeneralPath) this.seriesShapes[i]).append(depthPath, false);
					} else {
						noDepthPath.moveTo(this.tLines[showColumn * i + j][0], this.tLines[showColumn * i + j][1]);
						noDepthPath.lineTo(this.tLines[showColumn * i + j + 1][0], this.tLines[showColumn * i + j + 1][1]);
						((GeneralPath) this.seriesShapes[i]).append(noDepthPath, false);
					}
				}
			}
			//添加面积图路径。
			if (layer.getAxisX().custommerConstant())
				setPath(i);
			else
				setPath(i);
		}

		// When c[0] is zero or more, only columns whose absolute index j+beginIdx lies in
		// c[0]..c[1] get a marker; with c {2,4} and beginIdx 1, j from 1 to 3 is kept. Null values
		// get none.
		int c[] = paper.getFilterConstant();
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < showColumn; j++) {
				if ((c[0] >= 0) && ((j + beginIdx < c[0]) || (j + beginIdx > c[1])))
					continue;
				if ((((Chart1DDataSet) dataset).getValue(i, j) == null))
					continue;
				float x = this.tLines[showColumn * i + j][0];
				float y = this.tLines[showColumn * i + j][1];
				// With depth, the marker joins a square of half-size gap around the point to a
				// copy shifted by minus startOffsetW+offsetW in X and plus startOffsetH+offsetH in
				// Y. A short depth line is also stored for the point.
				if (layer.isDepth()) {
					((GeneralPath) this.itemShapes[i][j]).moveTo(x - gap, y + gap);
					((GeneralPath) this.itemShapes[i][j]).lineTo(x - gap - startOffsetW - offsetW, y + gap + startOffsetH + offsetH);
					((GeneralPath) this.itemShapes[i][j]).lineTo(x + gap - startOffsetW - offsetW, y + gap + startOffsetH + offsetH);
					((GeneralPath) this.itemShapes[i][j]).lineTo(x + gap, y + gap);
					((GeneralPath) this.itemShapes[i][j]).lineTo(x + gap, y - gap);
					((GeneralPath) this.itemShapes[i][j]).lineTo(x + gap - startOffsetW - offsetW, y - gap + startOffsetH + offsetH);
					((GeneralPath) this.itemShapes[i][j]).lineTo(x - gap - startOffsetW - offsetW, y - gap + startOffsetH + offsetH);
					((GeneralPath) this.itemShapes[i][j]).lineTo(x - gap, y - gap);
					((GeneralPath) this.itemShapes[i][j]).lineTo(x - gap, y + gap);
					this.depthlines[i][j] = new Line2D.Float();
					float temp[] = calculate(i, x - this.startOffsetW, y + this.startOffsetH, offsetW, offsetH);
					this.depthlines[i][j].setLine(temp[0], temp[1], temp[0] - offsetW / row, temp[1] + offsetH / row);
				} else {
					((GeneralPath) this.itemShapes[i][j]).moveTo(x - gap, y + gap);
					((GeneralPath) this.itemShapes[i][j]).lineTo(x + gap, y + gap);
					((GeneralPath) this.itemShapes[i][j]).lineTo(x + gap, y - gap);
					((GeneralPath) this.itemShapes[i][j]).lineTo(x - gap, y - gap);
					((GeneralPath) this.itemShapes[i][j]).lineTo(x - gap, y + gap);
				}
			}
		}
	}

	/**
	 * Shifts a point by series index: X drops and Y rises by offsetW/row and offsetH/row per
	 * index, so with offsetW 30, row 3 and i 2, X falls by 20.
	 */
	float[] calculate(int i, float x, float y, float offsetW, float offsetH) {
		float temp[] = new float[2];
		temp[0] = x - offsetW / row * i;
		temp[1] = y + offsetH / row * i;
		return temp;
	}

	/**
	 * Appends to seriesAreaShapes[i] an outline between a zero baseline and the series points.
	 */
	void setPath(int i) {
		// The baseline, value 0 at every column, is computed and transformed only for series 0 and
		// kept in tlastpoint, so series 0 must be handled before any other.
		if (i == 0) {
			int showColumn = getShowColumn();
			if (!layer.getAxisX().custommerConstant()) {
				for (int j = 0; j < showColumn; j++) {
					this.lastpoint[j][0] = this.startX + j * unitX;
					this.lastpoint[j][1] = layer.availableValue(0f) * this.unitY;
				}
			} else {
				int beginIdx = paper.platform.showScrollLabelStart();
				for (int j = 0; j < this.getShowColumn(); j++) {
					Object c = this.getChartDataSet().getChartDataSetModel().getCategoryName(j + beginIdx);
					this.lastpoint[j][0] = this.startX + ((ChartCategoryAxis) layer.getAxisX()).getLineX(c, unitX);
					this.lastpoint[j][1] = layer.availableValue(0f) * this.unitY;
				}
			}
			layer.transform(this.lastpoint, this.tlastpoint);
		}
		// Walks the baseline from the last column back to the first; with three columns the path
		// goes base2, base1, base0.
		for (int j = getShowColumn() - 1; j >= 0; j--) {
			if (j == getShowColumn() - 1)
				((GeneralPath) this.seriesAreaShapes[i]).moveTo(this.tlastpoint[j][0], this.tlastpoint[j][1]);
			else
				((GeneralPath) this.seriesAreaShapes[i]).lineTo(this.tlastpoint[j][0], this.tlastpoint[j][1]);
		}
		// Then runs along the series points from left to right, placed as in init but stored in
		// point and tpoint.
		if (!layer.getAxisX().custommerConstant()) {
			for (int j = 0; j < getShowColumn(); j++) {
				this.point[j][0] = this.startX + j * unitX;
				this.point[j][1] = this.unitY * layer.availableValue(value[i][j]);
			}
		} else {
			int beginIdx = paper.platform.showScrollLabelStart();
			for (int j = 0; j < this.getShowColumn(); j++) {
				Object c = this.getChartDataSet().getChartDataSetModel().getCategoryName(j + beginIdx);
				this.point[j][0] = this.startX + ((ChartCategoryAxis) layer.getAxisX()).getLineX(c, unitX);
				this.point[j][1] = layer.availableValue(value[i][j]) * this.unitY;
			}
		}
		layer.transform(this.point, this.tpoint);
		for (int j = 0; j < getShowColumn(); j++) {
			((GeneralPath) this.seriesAreaShapes[i]).lineTo(this.tpoint[j][0], this.tpoint[j][1]);
		}
		// Returning to the last baseline point closes the outline, for example p2 then base2; with
		// zero columns the loops draw nothing and this step is skipped.
		if (getShowColumn() > 0)
			((GeneralPath) this.seriesAreaShapes[i]).lineTo(this.tlastpoint[getShowColumn() - 1][0], this.tlastpoint[getShowColumn() - 1][1]);
	}
}
