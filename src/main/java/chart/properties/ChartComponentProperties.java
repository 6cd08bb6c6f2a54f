package chart.properties;

import chart.graphics.ChartBackground;

/**
 * Properties shared by the rectangular chart parts: the background, the four margins and the
 * instance name of the report object that the part comes from.
 */
public class ChartComponentProperties implements ChartPropertiesable {

	/** background of the part; null paints none */
	protected ChartBackground background;

	protected float topMargin;
	protected float bottomMargin;
	protected float leftMargin;
	protected float rightMargin;

	/** instance name of the report object */
	protected String instanceName;

	public ChartBackground getBackground() {
		return background;
	}

	public void setBackground(ChartBackground background) {
		this.background = background;
	}

	public float getTopMargin() {
		return topMargin;
	}

	public void setTopMargin(float topMargin) {
		this.topMargin = topMargin;
	}

	public float getBottomMargin() {
		return bottomMargin;
	}

	public void setBottomMargin(float bottomMargin) {
		this.bottomMargin = bottomMargin;
	}

	public float getLeftMargin() {
		return leftMargin;
	}

	public void setLeftMargin(float leftMargin) {
		this.leftMargin = leftMargin;
	}

	public float getRightMargin() {
		return rightMargin;
	}

	public void setRightMargin(float rightMargin) {
		this.rightMargin = rightMargin;
	}

	public String getInstanceName() {
		return instanceName;
	}

	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}
}
