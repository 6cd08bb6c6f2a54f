package chart.axis;

import chart.ChartEnv;
import chart.ChartLabelBase;
import chart.data.ChartDataFilter;
import chart.graphics.ChartTextStyle;
import chart.properties.ChartNumericAxisProperties;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * This class implements the numeric RadarAxis in the specified chart types.
 */
public class ChartNumericRadarAxis extends ChartNumericAxis {

	/**
	 * When set, init() builds each category name from filter(value, index) instead of toString().
	 */
	private ChartDataFilter categoryFilter;
	
	/**
	 * the labels on the tick marks, not include value label
	 */
	private List categoryLabels;

	/**
	 * the text style of the root name
	 */
	private ChartTextStyle categoryTextStyle;
	
	/**
	 * the painting labels of the radar plots
	 */
	private ChartLabelBase[] categoryPaintingLabels;

	/**
	 * the center point of the category Label,
	 * use this to locate the categoryPaintingLabels
	 */
	private float[][] categoryLabelsPoint;

	/**
	 * the top-left coordinates of the category name(float)
	 */
	private float[][] labelsLocation;
	
	/**
	 * the radar physical value axis length
	 */
	private Line2D.Float[] radarAxisPath;
	
	/**
	 * decide whether to display the Root Column Name or not
	 */
	private boolean showRadarColumnName;

	/**
	 * the second point on axis
	 */
	private float[][] radarAxisPoint;

	/**
	 * constructor
	 */
	public ChartNumericRadarAxis(ChartNumericAxisProperties properties,
			double min,double max , List labels, ChartTextStyle textStyle) {
		super(properties,min,max);
		categoryLabels = labels;
		categoryTextStyle = textStyle;
		// The style object passed in is itself set to rotation 0, so category names are drawn
		// horizontally and any caller sharing this style sees the change.
		categoryTextStyle.setRotation(0);
	}

	/**
	 * compute needed informaiton.
	 */
	public void init() {
		// initialize the tick mark label
		super.init();
		
		// Names stay hidden when there are no labels. Otherwise the flag keeps what
		// setIsShowRadarColumnName set, so that call must come before init().
		showRadarColumnName = categoryLabels == null || categoryLabels.size() ==0?false:showRadarColumnName;
		if (showRadarColumnName) {
			labelsLocation = new float[categoryLabels.size()][2];
			categoryPaintingLabels = new ChartLabelBase[categoryLabels.size()];
			String label;
			for (int i = 0; i < categoryLabels.size(); i++) {
				// A null category gets an empty label, so the painting labels stay aligned with
				// categoryLabels by index.
				if (categoryLabels.get(i)==null) {
					label = "";
				} else {
					if (categoryFilter != null) {
						label = categoryFilter.filter(categoryLabels.get(i), i);
					} else {
						label = categoryLabels.get(i).toString();
					}
				}
				categoryPaintingLabels[i] = new ChartLabelBase(label);
				categoryPaintingLabels[i].setChartTextStyle(categoryTextStyle);
			}

		}
	}

	/**
	 * compute the sizes of this graphic composer
	 */
	public void locate() {
		// Needs categoryLabelsPoint set through setRadarColumnNamePosition(float[][]) first, with
		// one point per category label.
		super.locate();
		if (showRadarColumnName) {
			categoryLabelsLocate();
		}
	}

	/**
	 * paints the graphic on given Graphics2D object.
	 * 
	 * @param g2
	 *            a Graphics2D to be used for rendering
	 */
	public void paint(Graphics2D g2) {
		// compute needed informaiton
		locate();
		
		// Row 0 stays at radarAxisPoint[0] while row 1 steps through the other points, so every
		// spoke starts at that first point. With fewer than two points the loop never runs, and no
		// labels or tick marks are drawn either.
		float[][] p = new float[2][2];
		p[0][0] = radarAxisPoint[0][0];
		p[0][1] = radarAxisPoint[0][1];
		
		for (int i = 0; i < radarAxisPoint.length-1; i++) {
			
			// Value labels, category names and tick marks are drawn once, before the first spoke.
			if (i == 0) {
				if (properties.isShowTickMarkLabels()) {
					super.drawLabels(g2);
				}
			
				if (showRadarColumnName) {
					paintCategoryLabels(g2);
				}
				
				if (properties.getTickMarkType() != 0) {
					numOfTicks = labelPoint.length;
					super.drawTickMark(g2, properties.getTickMarkPen(),
							labelPoint, properties.getTickMarkLength(),
							properties.getTickMarkType(), numOfTicks);
				}
			}

			p[1][0] = radarAxisPoint[i+1][0];
			p[1][1] = radarAxisPoint[i+1][1];
			super.drawAxis(g2, p);
		}
	}

	/**
	 * paint the label for every radar axis.
	 * 
	 * @param g2
	 *            Graphics2D object to be used for rendering the text.
	 */
	private void paintCategoryLabels(Graphics2D g2) {
		for (int i = 0; i < categoryPaintingLabels.length; i++) {
				// locate label
				categoryPaintingLabels[i].locate();
				categoryPaintingLabels[i].paint(g2, labelsLocation[i][0],
						labelsLocation[i][1]);
		}
	}

	/**
	 * compute the location of the root name.
	 */
	private void categoryLabelsLocate() {
		for (int i = 0; i < categoryPaintingLabels.length; i++) {
			// get dimension of label
			categoryPaintingLabels[i].locate();
			Rectangle2D.Float bounds = (Rectangle2D.Float) categoryTextStyle
					.getDimension(categoryPaintingLabels[i].getLabelText());
			// compute the text position of the title
			labelsLocation[i] = setRadarColumnNamePosition(categoryLabelsPoint[i],
					bounds.width, bounds.height,i);
		}
	}

	/**
	 * set the position of the Radar Column Name according to the Axis position and type
	 * @param p  chart point of the Column Name
	 * @param textWidth  width of the Column Name
	 * @param textHeight height of the Column Name
	 * @param i index of the Column Name
	 * @return float[]   the Column Name point coordinate
	 */
	private float[] setRadarColumnNamePosition(float[] p, float textWidth, float textHeight, int i) {

		double PI = 3.14159265358979323846;
		float[] f = new float[2];
		int radarColumnNameGap = ChartEnv.WORDWRAPPER_GAP ;
		
		float length = categoryPaintingLabels.length;
		// Category i sits at 2π·i/n radians. With 4 categories, i = 0..3 gives 0, π/2, π and 1.5π.
		// At 0 and π the text is centred on the point horizontally; at 0 its bottom edge sits on
		// the point's y, at π its top edge does. At π/2 the text ends at the point and at 1.5π it
		// starts there, both centred vertically.
		double angle = PI*2/length*i;
			
		//set x
		if(angle%PI == 0){  //axis
			f[0] = p[0] - textWidth/2;
			f[1] = p[1];
		}else if (angle < PI){  //left
			f[0] = p[0] - textWidth;
			f[1] = p[1];
		}else if(angle == (1.5*PI)){  //right
			f[0] = p[0];
			f[1] = p[1];
		}else{  //right
			f[0] = p[0];
			f[1] = p[1]-textHeight;
		}

		//set y
		if(angle == PI/2 || angle == (1.5*PI)){ 
			f[1] = f[1] - textHeight/2;
		}else if( angle <  PI/2){  //left
			f[1] = f[1] - textHeight ;
		}else if(angle > PI && angle < (1.5*PI)){  //right
			// For angles between π and 1.5π this cancels the textHeight taken off above, leaving
			// the top edge at the point's y.
			f[1] = f[1] + textHeight ;
		}

		return f;
	}

	/**
	 * get the maximum dimension of the category Painting Labels.
	 * 
	 * @return The maximum dimension of the category Painting Labels;
	 * 
	 *          System decides the distance between the ticks that would best
	 *         fit this max dimension.
	 */
	public Dimension getMaxDimensionOfLabels() {
		Dimension dim = new Dimension();
		Rectangle2D.Float bounds;
		float height = 0;
		float width = 0;
		// Returns 0×0 until init() has built labels with names shown.
		if (categoryPaintingLabels == null) {
			return dim;
		}
		// Width and height are separate maxima over all labels, truncated to whole pixels.
		for (int i = 0; i < categoryPaintingLabels.length; i++) {
			bounds = (Rectangle2D.Float) categoryTextStyle
					.getDimension(categoryPaintingLabels[i].getLabelText());
			width = bounds.width > width ? bounds.width : width;
			height = bounds.height > height ? bounds.height : height;
		}
		dim.width = (int) width;
		dim.height = (int) height;
		return dim;
	}
	
	/**
	 * get the radar axis physical value position line
	 * @return Line2D[]   line .
	 */
	public Line2D[] getRadarAxisAreaPath()
	{
		return radarAxisPath;
	}
	
	public void setRadarAxisAreaPath(Line2D.Float[] line)
	{
		radarAxisPath = line;
	}
	
	/**
	 * whether this RadarAxis area selected or not
	 * @param x 
	 * 			the x coordinate of mouse
	 * @param y 
	 * 			the y coordinate of mouse
	 * @return boolean
	 * 			this RadarAxis area contains the mouse or not
	 */
	public boolean searchSelectedAxis(int x, int y){
		if (radarAxisPath != null){
			for (int i = 0; i < radarAxisPath.length; i++){
				// A 10×10 box centred on the mouse, so a point within 5 px of any spoke line
				// counts as a hit.
				if (radarAxisPath[i].intersects(x - 5, y - 5, 10, 10))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * set whether to show the Radar Column Name
	 * @param show
	 */
	public void setIsShowRadarColumnName(boolean show) {
		showRadarColumnName = show;
	}
	
	/**
	 * @return whether the column names will be shown.
	 */
	public boolean getIsShowRadarColumnName()
	{
		return showRadarColumnName;
	}
	
	/**
	 * @param point The rotated points of the category name
	 */
	public void setRadarColumnNamePosition(float[][] point)
	{
		categoryLabelsPoint = point;
	}
	
	public void setAxisPoint(float[][] p){
		radarAxisPoint = p;
	}
	
	public float[][] getAxisPoint(){
		return radarAxisPoint;
	}
	
	/**
	 * get the maximum dimension of the categoryPaintingLabels
	 * used to control the label together 
	 */
	public Dimension getMaxDimensionOfCategoryLabels()
	{
		Dimension dim = new Dimension();
		dim.width =0;
		dim.height = 0;
		Rectangle2D.Float rect = null;
		float w,h;
		int size = 0;
		ChartTextStyle style = null;
		if(categoryPaintingLabels!=null)
		size = categoryPaintingLabels.length;
		if(size ==0)
			return dim;
		// Every label is measured with label 0's text style.
		style = categoryPaintingLabels[0].getChartTextStyle();
		// A single label reports half its width but its full height.
		if(size == 1)
		{
			if((categoryPaintingLabels[0]!=null))
			{
				rect = (Rectangle2D.Float)style.getDimension(categoryPaintingLabels[0].getLabelText());
				dim.width = (int)(rect.width/2);
				dim.height = (int)rect.height;
			}
			return dim;
		}
		for(int i=0;i<size;i++)
		{

			if((categoryPaintingLabels[i]!=null))
			{
				rect = (Rectangle2D.Float)style.getDimension(categoryPaintingLabels[i].getLabelText());
				if(rect!=null)
				{
					w =  rect.width > dim.width?rect.width:dim.width;
					h = rect.height>dim.height?rect.height:dim.height;
					dim.width = (int)w;
					dim.height = (int)h;
				}
			}
		}

		return dim;
	}

	/**
	 * @return the categoryFilter
	 */
	public ChartDataFilter getCategoryFilter() {
		return categoryFilter;
	}

	/**
	 * @param categoryFilter the categoryFilter to set
	 */
	public void setCategoryFilter(ChartDataFilter categoryFilter) {
		this.categoryFilter = categoryFilter;
	}
}
