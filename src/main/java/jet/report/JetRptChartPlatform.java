/*
 * Models a whole chart as one object: its primary and second types and combo flag, a data source
 * reference, the column vectors that feed it, filter vectors, sorting, row and column indexes,
 * format strings, hyperlinks and its own background, border and image settings. The parts drawn
 * with it are held as children rather than fields, and the three accessors at the end find them by
 * class through the inherited firstChild and childrenOf: the 2D coordinate paper, the first
 * coordinate paper that is not 2D, and the legend.
 */
package jet.report;

import java.util.Vector;
import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetColumnVector;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetReference;
import jet.controls.JetString;
import jet.controls.JetVector;

public class JetRptChartPlatform extends JRObjectTemplate {

	public JetNumber primaryType = new JetNumber(this, "PrimaryType", 0);

	public JetBoolean isCombo = new JetBoolean(this, "IsCombo");

	/**
	 * Declared as JetVector but built as JetColumnVector, as group1, group2 and value are; the
	 * filter vectors further down are plain JetVector.
	 */
	public JetVector catGroup = new JetColumnVector(this, "CatGroup");

	public JetReference dataSource = new JetReference(this, "DataSource");

	/**
	 * Built without the 0 that primaryType is passed, so it starts from whatever the two-argument
	 * constructor leaves.
	 */
	public JetNumber secondType = new JetNumber(this, "SecondType");

	/**
	 * group1, group2 and value are what JetRptDataSource.addMappingNames reads from a chart of
	 * this class, adding each of their strings as a mapping name; catGroup is not read there.
	 */
	public JetVector group1 = new JetColumnVector(this, "Group1");

	public JetVector group2 = new JetColumnVector(this, "Group2");

	public JetVector value = new JetColumnVector(this, "Value");

	public JetBoolean antiAliasing = new JetBoolean(this, "AntiAliasing");

	public JetBoolean autoLayout = new JetBoolean(this, "AutoLayout");

	public JetColor bgColor = new JetColor(this, "BgColor");

	public JetNumber bgTrans = new JetNumber(this, "BgTrans", 0);

	public JetEnumeration borderStyle = new JetEnumeration(this, "BorderStyle");

	public JetNumber borderTrans = new JetNumber(this, "BorderTrans", 0);

	public JetVector catFilter = new JetVector(this, "CatFilter");

	public JetNumber columnIndex = new JetNumber(this, "ColumnIndex", 0);

	public JetNumber columnNum = new JetNumber(this, "ColumnNum", 0);

	public JetNumber end1st = new JetNumber(this, "End1st", 0);

	public JetNumber end2nd = new JetNumber(this, "End2nd", 0);

	public JetEnumeration endCaps = new JetEnumeration(this, "EndCaps");

	public JetColor endColor = new JetColor(this, "EndColor");

	public JetEnumeration fillPattern = new JetEnumeration(this, "FillPattern");

	public JetNumber format = new JetNumber(this, "Format", 0);

	public JetNumber gradX1 = new JetNumber(this, "GradX1", 0);

	public JetNumber gradX2 = new JetNumber(this, "GradX2", 0);

	public JetNumber gradY1 = new JetNumber(this, "GradY1", 0);

	public JetNumber gradY2 = new JetNumber(this, "GradY2", 0);

	public JetEnumeration gradientStyle = new JetEnumeration(this, "GradientStyle");

	public JetString grp3Patternlist = new JetString(this, "Grp3Patternlist");

	public JetString grpValueFormat = new JetString(this, "GrpValueFormat");

	public JetString hyperlink = new JetString(this, "Hyperlink");

	public JetString image = new JetString(this, "Image");

	public JetNumber imgHeight = new JetNumber(this, "ImgHeight", 0);

	public JetNumber imgWidth = new JetNumber(this, "ImgWidth", 0);

	public JetNumber imgX = new JetNumber(this, "ImgX", 0);

	public JetNumber imgY = new JetNumber(this, "ImgY", 0);

	public JetEnumeration layout = new JetEnumeration(this, "Layout");

	public JetNumber level = new JetNumber(this, "Level", 0);

	public JetEnumeration lineJoint = new JetEnumeration(this, "LineJoint");

	public JetBoolean outlined = new JetBoolean(this, "Outlined");

	public JetColor penColor = new JetColor(this, "PenColor");

	public JetEnumeration penStyle = new JetEnumeration(this, "PenStyle");

	public JetNumber penThickness = new JetNumber(this, "PenThickness", 0);

	public JetVector priFilter = new JetVector(this, "PriFilter");

	public JetBoolean reverseInColumn = new JetBoolean(this, "ReverseInColumn");

	public JetBoolean reverseInRow = new JetBoolean(this, "ReverseInRow");

	public JetNumber rowIndex = new JetNumber(this, "RowIndex", 0);

	public JetNumber rowNum = new JetNumber(this, "RowNum", 0);

	public JetVector secFilter = new JetVector(this, "SecFilter");

	public JetVector serFilter = new JetVector(this, "SerFilter");

	public JetNumber sizeOfPart1 = new JetNumber(this, "SizeOfPart1", 0);

	public JetEnumeration sortX = new JetEnumeration(this, "SortX");

	public JetEnumeration sortZ = new JetEnumeration(this, "SortZ");

	public JetNumber start1st = new JetNumber(this, "Start1st", 0);

	public JetNumber start2nd = new JetNumber(this, "Start2nd", 0);

	public JetColor startColor = new JetColor(this, "StartColor");

	public JetColor tBackColor = new JetColor(this, "TBackColor");

	public JetColor tForeColor = new JetColor(this, "TForeColor");

	public JetEnumeration textureStyle = new JetEnumeration(this, "TextureStyle");

	public JetNumber variabledDash = new JetNumber(this, "VariabledDash", 0);

	public JetString xhyperlink = new JetString(this, "Xhyperlink");

	public JetString zhyperlink = new JetString(this, "Zhyperlink");

	/** The 2D coordinate paper of the chart, or null. */
	public JetRptChart2DCoordinatepaper get2DPaper() {
		// With no 2D paper among the children the result is null; with several, the first in child
		// order is returned.
		return (JetRptChart2DCoordinatepaper) firstChild(JetRptChart2DCoordinatepaper.class);
	}

	/** The 3D coordinate paper of the chart (a paper that is not a 2D one), or null for a 2D chart. */
	public JetRptChartCoordinatepaper get3DPaper() {
		// Gathers every coordinate paper child in order, 2D ones included when they are coordinate
		// papers too, so the loop has to skip them; for papers [2D, P] it passes index 0 and
		// returns P.
		Vector v = childrenOf(JetRptChartCoordinatepaper.class);
		for (int i = 0; i < v.size(); i++)
			if (!(v.elementAt(i) instanceof JetRptChart2DCoordinatepaper))
				return (JetRptChartCoordinatepaper) v.elementAt(i);
		// Reached when every paper found is 2D or there is none at all.
		return null;
	}

	/** The legend of the chart, or null. */
	public JetRptChartLegend getLegend() {
		// Null when the chart has no legend child; with several, the first one is returned.
		return (JetRptChartLegend) firstChild(JetRptChartLegend.class);
	}
}
