package chart.chart2d;

import chart.graphics.ChartColorPattern;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartShading;
import chart.graphics.ChartTextStyle;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

/**
 * The motion controller (play button, slider, choices and speed bar) of a chart.
 */
public class Chart2DMotionControl extends Chart2DObject {

	/**
	 * Static text const.
	 */
	public static final String MOTION_SLOW_TEXT = "Slow";
	/**
	 * Static text const.
	 */
	public static final String MOTION_FAST_TEXT = "Fast";
	
	/**
	 * the height of the play botton
	 */
	public static final int MOTION_PLAYBUTTON_HEIGHT = 37;
	/**
	 * the width of the play botton
	 */
	public static final int MOTION_PLAYBUTTON_WIDTH = 37;
	/**
	 * the height of the motion
	 */
	public static final int MOTION_HEIGHT = 57;
	
	/**
	 * The basic gap of the motion.
	 */
	public static final int MOTION_TEXT_GAP			 = 5;

	public static final int MOTION_COMPONENT_GAP     = 10;
	
	/**
	 * the with of the speed bar area.
	 */
	public static final int MOTION_SPEED_WIDTH = 42;
	/**
	 * the height of the speed bar area.
	 */
	public static final int MOTION_SPEED_HEIGHT = 15;
	
	/**
	 * the default color of the playbotton's background
	 */
	public static final ChartColorPattern MOTION_PLAYBUTTON_BG = 
				new ChartColorPattern(
						new Color(232,232,232));
	/**
	 * the default color of the positive triangle
	 */
	public static final ChartColorPattern MOTION_PLAYBUTTON_FG = 
		new ChartColorPattern(
				new Color(76,76,76));
	
	/**
	 * the motion gb line color
	 */
	public static final ChartColorPattern MOTION_SHAPE_BORDER = 
		new ChartColorPattern(
				new Color(127,127,127));
	
	private boolean showChoice 	= false;
	private boolean checkBubble	= false;
	private boolean checkLines	= false;
	/**
	 * The default of 50 is above the handle's range; drawSpeedBar clamps it to 2..35, so 50 puts
	 * the handle at the far end.
	 */
	private int speed 			= 50;

	Rectangle motionBounds		= null;
	Chart2DPaper paper;
	
	/**
	 * Drawn above the slider. Null skips the text, while the default empty string still goes
	 * through drawText.
	 */
	String sliderText = "";
	
	/**
	 * Create the motion controller.
	 */
	public Chart2DMotionControl(Chart2DPaper paper) {
		super(null, paper, null);
	}

	/**
	 * Set the whole motion controller's bounds. if it is null, it means not show
	 * @param bounds ;
	 */
	public void setBounds(Rectangle bounds)
	{
		motionBounds = bounds;
	}
	
	/**
	 * @see chart.chart2d.Chart2DObject#getBounds()
	 */
	public Rectangle getBounds() {
		return motionBounds;
	}

	/**
	 * @see chart.chart2d.Chart2DObject#getItemShapes()
	 */
	Shape[][] getItemShapes() {
		return null;
	}

	/**
	 * @see chart.chart2d.Chart2DObject#getStaticHintLocation()
	 */
	float[][] getStaticHintLocation() {
		return null;
	}

	@Override
	public Shape getShapeBySeries(int seriesIndex) {
		return null;
	}

	@Override
	public Shape getShapeByItem(int seriesIndex, int categoryIndex) {
		return null;
	}

	@Override
	public String[] search(int x, int y) {
		return null;
	}

	@Override
	public int searchSeries(int x, int y) {
		return 0;
	}

	/**
	 * set a new bounds using currently paper to computer
	 */
	public void locate() {
	}

	/**
	 * draw the motion control graphic
	 * @param g2 graphic
	 */
	public void paint(Graphics2D g2) {
		// Null bounds hide the controller. Every component is placed from (0, 0), and only the
		// width and height of the bounds are read.
		if(motionBounds == null)
			return;
		
		drawPlayBotton(g2);
		drawSlider(g2);
		if(showChoice)
			drawChoice(g2);
		drawSpeedBar(g2);

	}
	
	/**
	 * draw the speed bar.
	 */
	private void drawSpeedBar(Graphics2D g2) {
		float x ;
		// With choices shown, the speed bar moves 115 px (100 + 15) further left to clear them.
		// "Slow" then starts at width - 207 instead of width - 92.
		if(showChoice)
			x = getBounds().width-100 -15 - MOTION_SPEED_WIDTH-50;
		else
			x = getBounds().width-MOTION_SPEED_WIDTH-50;
		float y = getBounds().height/2;
		
		ChartTextStyle textSty = new ChartTextStyle("SansSerif",9,Font.PLAIN);
		textSty.setFontColor(new ChartColorPattern(new Color(0,0,0)));
		ChartColorPattern penC = new ChartColorPattern(new Color(182,182,182));
		ChartPenStyle pen = new ChartPenStyle(penC);
		pen.setPenWidth(1);
		
		// The drawn "Slow" and the measured MOTION_SLOW_TEXT must stay the same text, or the bar
		// will not start right after it.
		textSty.drawText(g2, "Slow", x, y+MOTION_TEXT_GAP);
		x += textSty.getDimension(MOTION_SLOW_TEXT).getWidth(); 
		// A right triangle along the bar's bottom edge, rising 10 px at its right end.
		GeneralPath speedBar = new GeneralPath();
		speedBar.moveTo(x+MOTION_TEXT_GAP,y+MOTION_TEXT_GAP);
		speedBar.lineTo(x+MOTION_TEXT_GAP+MOTION_SPEED_WIDTH,y+MOTION_TEXT_GAP);
		speedBar.lineTo(x+MOTION_TEXT_GAP+MOTION_SPEED_WIDTH,y+MOTION_TEXT_GAP-10);
		speedBar.closePath();
		ChartColorPattern c = new ChartColorPattern(new Color(231,231,231));
		c.fill(g2, speedBar);
		pen.draw(g2, speedBar);
		
		
		// Integer arithmetic. Speed 50 clamps to 35 and moves the handle 35*36/35 = 36 px, so its
		// right edge lands on the bar's 42 px end. Speed 2 moves it 72/35 = 2 px.
		float spd = speed < 2 ? 2: speed>35?35:speed;
		float locX = x+MOTION_TEXT_GAP;
		// keep the 6px wide handle inside the bar
		locX += ((int)spd)*(MOTION_SPEED_WIDTH-6)/35;
		// From here on, speed names the handle shape, not the field.
		RoundRectangle2D.Float speed = new RoundRectangle2D.Float(locX, y+MOTION_TEXT_GAP-9, 6,12,4,4);
		ChartColorPattern c1 = new ChartColorPattern(new Color(242,242,242));

		ChartGradientPattern grpc = 
			new ChartGradientPattern(1, false,
					(ChartColorPattern)ChartShading.HighLightPattern(c1, 10), new Point2D.Float(0.5f,0.3f),
					(ChartColorPattern)ChartShading.HighLightPattern(c1, -30), new Point2D.Float(0.5f,0.8f));
		grpc.fill(g2, speed);
		pen.draw(g2, speed);
		
		// 42 + 5 equals MOTION_SPEED_WIDTH + MOTION_TEXT_GAP, which is the bar's right end. "Fast"
		// starts one more gap past it, in 10 pt against 9 pt for "Slow".
		x += 42+5;
		textSty = new ChartTextStyle("SansSerif",10,Font.PLAIN);
		textSty.setFontColor(new ChartColorPattern(new Color(0,0,0)));
		textSty.drawText(g2, "Fast", x+MOTION_TEXT_GAP, y+MOTION_TEXT_GAP);
	}

	/**
	 * draw the button
	 */
	private void drawChoice(Graphics2D g2) {
		// The choices occupy the rightmost 100 px of the bounds.
		float x = getBounds().width-100;
		float y = getBounds().height/2;
		
		ChartTextStyle textSty = new ChartTextStyle("SansSerif",10,Font.PLAIN);
		textSty.setFontColor(new ChartColorPattern(new Color(0,0,0)));
		ChartColorPattern penC = new ChartColorPattern(new Color(124,124,124));
		ChartPenStyle pen = new ChartPenStyle(penC);
		pen.setPenWidth(1);
		
		Rectangle2D.Float box1 = new Rectangle2D.Float(x, y-5,10,10);
		pen.draw(g2, box1);
		
		textSty.drawText(g2, "Bubble", box1.x+MOTION_TEXT_GAP+box1.width, 
				box1.y+box1.height );
		
		//check the box
		if(this.checkBubble)
		{
			ChartColorPattern tempP =  new ChartColorPattern(new Color(55,198,55));
			ChartPenStyle tempPen = new ChartPenStyle(tempP);
			tempPen.setPenWidth(1.5f);
			
			GeneralPath p = new GeneralPath();
			p.moveTo(box1.x+2,box1.y+4);
			p.lineTo(box1.x+5,box1.y+8);
			p.lineTo(box1.x+9,box1.y+2);
			tempPen.draw(g2, p);
		}
		
		Rectangle2D text1Bound = textSty.getDimension("Bubble");
		// The second box follows the measured width of "Bubble", so changing that text or its font
		// moves "Lines" too.
		Rectangle2D.Float box2 = new Rectangle2D.Float(
				box1.x+box1.width+MOTION_TEXT_GAP+
				(float)text1Bound.getWidth()+MOTION_TEXT_GAP,y-5,10,10);
		pen.draw(g2, box2);
		
		
		//check the box
		if(this.checkLines)
		{
			ChartColorPattern tempP =  new ChartColorPattern(new Color(55,198,55));
			ChartPenStyle tempPen = new ChartPenStyle(tempP);
			tempPen.setPenWidth(1.5f);
			
			GeneralPath p = new GeneralPath();
			p.moveTo(box2.x+2,box2.y+4);
			p.lineTo(box2.x+5,box1.y+8);
			p.lineTo(box2.x+9,box2.y+2);
			tempPen.draw(g2, p);
		}
		
		textSty = new ChartTextStyle("SansSerif",10,Font.PLAIN);
		textSty.setFontColor(new ChartColorPattern(new Color(0,0,0)));
		textSty.drawText(g2, "Lines", box2.x+MOTION_TEXT_GAP+box2.width, 
				box2.y+box2.height );
		
	}

	/**
	 * draw the slider
	 */
	private void drawSlider(Graphics2D g2) {
		
		
		// The slider starts after the 37 px play button plus the 10 px component gap, at x = 47,
		// with a fixed y of 28.
		float x = MOTION_PLAYBUTTON_WIDTH+MOTION_COMPONENT_GAP;
		float y = 28;
		float w = getBounds().width;
		
		// The deducted widths match drawSpeedBar. Without choices the slider ends at 47 + (width -
		// 144) = width - 97, which is 5 px before "Slow" at width - 92. With choices it ends at
		// width - 212, 5 px before width - 207.
		w = this.getSliderLength(showChoice,w);
		
		// A non-positive length, from bounds that are too narrow, falls back to 10 px.
		w = w>0 ? w : 10;
		Rectangle2D.Float sliderRec = new Rectangle2D.Float(x,y,w,3);
		ChartColorPattern c2 = new ChartColorPattern(new Color(230,230,230));
		ChartColorPattern c1 = new ChartColorPattern(new Color(167,167,167));
		c2.fill(g2, sliderRec);
		c1.fill(g2, new Rectangle2D.Float(x,y,w,1));
		
		
		// The handle is always drawn at the slider's start, whatever the slider text says.
		GeneralPath sliderBut = new GeneralPath();
		sliderBut.moveTo(x,y-5);
		sliderBut.lineTo(x+6,y-5);
		sliderBut.lineTo(x+6,y+5);
		sliderBut.lineTo(x+3,y+5+3);
		sliderBut.lineTo(x,y+5);
		sliderBut.closePath();
		
		ChartColorPattern c = new ChartColorPattern(new Color(242,242,242));
		
		
		ChartGradientPattern grpc = 
			new ChartGradientPattern(1, false,
					(ChartColorPattern)ChartShading.HighLightPattern(c, 10), new Point2D.Float(0.5f,0.3f),
					(ChartColorPattern)ChartShading.HighLightPattern(c, -30), new Point2D.Float(0.5f,0.8f));
		grpc.fill(g2, sliderBut);
		
		ChartColorPattern penC = new ChartColorPattern(new Color(182,182,182));
		ChartPenStyle pen = new ChartPenStyle(penC);
		pen.setPenWidth(1);
		pen.draw(g2, sliderBut);
		
		if(sliderText != null)
		{
			ChartTextStyle textSty = new ChartTextStyle("SansSerif",10, Font.PLAIN);
			textSty.setFontColor(new ChartColorPattern(new Color(0,0,0)));
			textSty.drawText(g2, sliderText, x, y-10);
		}
		
	}


	/**
	 * draw the play botton
	 */
	private void drawPlayBotton(Graphics2D g2) {

		float x = 0; 
		// The 37 px button sits 10 px from the top. With MOTION_HEIGHT of 57 that leaves 10 px
		// below it as well.
		float y = MOTION_TEXT_GAP*2;
		RoundRectangle2D.Float playShape =
			new RoundRectangle2D.Float(x, y, 
					MOTION_PLAYBUTTON_WIDTH,MOTION_PLAYBUTTON_HEIGHT,4,4);

		ChartColorPattern c = MOTION_PLAYBUTTON_BG;
		ChartGradientPattern chartGrp =
			new ChartGradientPattern(1,true,
				(ChartColorPattern)ChartShading.HighLightPattern(c, 40), new Point2D.Float(0.5f,0.52f),
				(ChartColorPattern)ChartShading.HighLightPattern(c, 0), new Point2D.Float(0.5f,0.04f));
		chartGrp.fill(g2, playShape);
		
		ChartColorPattern penC = new ChartColorPattern(new Color(182,182,182));
		ChartPenStyle pen = new ChartPenStyle(penC);
		pen.setPenWidth(1);
		pen.draw(g2, playShape);

		GeneralPath tragle = new GeneralPath();
		tragle.moveTo(x+11,y+11);
		tragle.lineTo(x+11,y+MOTION_PLAYBUTTON_HEIGHT-9);
		// MOTION_PLAYBUTTON_HEIGHT / 2 is integer division, 18, so the tip is at y + 18.
		tragle.lineTo(x+MOTION_PLAYBUTTON_WIDTH-9,y+MOTION_PLAYBUTTON_HEIGHT/2);
		tragle.lineTo(x+11,y+9);
		tragle.closePath();

		MOTION_PLAYBUTTON_FG.fill(g2, tragle);
	}
	
	/**
	 * get the slider's length
	 * @param hasChoice whether the choice area is shown;
	 * @param motionLen the whole width of the motion controller;
	 * @return the width left for the slider after the other components ;
	 */
	private float getSliderLength(boolean hasChoice,  float motionLen)
	{
		// space taken by the play button, the speed bar and (optionally) the choices
		if(hasChoice)
			return motionLen - 259;
		else
			return motionLen - 144;
	}

	/**
	 * set the motion controller contains the choice or not
	 * @param b ;
	 */
	public void setIsShowChoice(boolean b)
	{
		showChoice = b;
	}
	
	/**
	 * set whether check the bubble av choice or not
	 * @param b ;
	 */
	public void setIsShowBubbleChoice(boolean b)
	{
		checkBubble = b;
	}
	
	/**
	 * set whether check the distrubution choice or not
	 * @param b ;
	 */
	public void setIsShowLineChoice(boolean b)
	{
		checkLines = b;
	}
	
	/**
	 * set the current speed
	 * @param spd ;
	 */
	public void setMotionSpeed(int spd)
	{
		this.speed = spd;
	}
	
	/**
	 * set the slider text
	 * @param text ;
	 */
	public void setSliderText(String text)
	{
		sliderText = text;
	}
}
