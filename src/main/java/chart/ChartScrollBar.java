/*
 * A 16-pixel-wide vertical scroll bar drawn at the right edge of an owning component. locate
 * derives its bounds from that component, setStatus stores the start and percent values, and paint
 * draws the button with them.
 */
package chart;

import chart.util.ChartRenderTools;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public class ChartScrollBar extends ChartComponent{

	Rectangle bounds;
	ChartComponent component;
	int pos;
	float start = 0;
	float percent = 0;
	/**
	 * Constructor for ChartScrollBar.
	 */
	public ChartScrollBar(ChartComponent comp,int position) {
		component = comp;
		pos = position;
	}

	/* (non-Javadoc)
	 * @see chart.ChartComponent#init()
	 */
	public void init() {
		
	}

	/* (non-Javadoc)
	 * @see chart.ChartComponent#locate()
	 */
	public void locate() {
		if(component == null)return;
		Rectangle r = component.getBounds();

		// Bounds stay null until locate runs. Until then paint draws nothing and getBounds returns
		// an empty rectangle.
		if(bounds == null)bounds = new Rectangle();
		bounds.setLocation(r.width-16,1);
		// The position depends only on the component's width and height. For a 200x100 component
		// the bar sits at (184,1) with height 98. When height minus 2 is negative, height 1 is
		// used.
		bounds.setSize(16,(r.height-2)<0 ? 1 :(r.height-2));

	}

	/* (non-Javadoc)
	 * @see chart.ChartComponent#paint(java.awt.Graphics2D)
	 */
	public void paint(Graphics2D g2) {
		if(bounds == null)return;
		ChartRenderTools.drawLegendScrButton(g2,new Rectangle(bounds.x,bounds.y,16,bounds.height),start,percent);
	}

	/* (non-Javadoc)
	 * @see chart.ChartComponent#getChartObject(int, int)
	 */
	public ChartObject getChartObject(int x, int y) {
		// Hit testing uses getBounds, so nothing matches before locate.
		if(getBounds().contains(x,y))
			return this;
		return null;
	}

	/* (non-Javadoc)
	 * @see chart.ChartComponent#getBounds()
	 */
	public Rectangle getBounds() {
		if(bounds == null)return new Rectangle(0,0,0,0);
		return bounds;
	}
	
	public void setStatus(float str,float per){
		start = str;
		percent = per;
	}
	
}
