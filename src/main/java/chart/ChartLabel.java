package chart;

import chart.graphics.ChartIcon;
import chart.graphics.ChartTextStyle;
import chart.properties.ChartLabelProperties;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Label component drawing a text with an optional icon.
 */
public class ChartLabel extends ChartComponent {
    
	/* Text Properties */
	private ChartLabelBase graphLabel; 
    
	/* Text Alignment, 9 alignment styles are provided */
	public final static int
		LEFT_TOP = 0,
		LEFT_CENTER = 1,
		LEFT_BOTTOM = 2,
		CENTER_TOP = 3,
		CENTER_CENTER = 4,
		CENTER_BOTTOM = 5,
		RIGHT_TOP = 6,
		RIGHT_CENTER = 7,
		RIGHT_BOTTOM = 8;

    /** Legend position index, -1 ~ none legend */
    private int legendIndex = -1;
    private boolean applyAll = true;
    /** X coordinate of upper-left point, needed by paint algorithm */
    private float px;
    /** Y coordinate of upper-left point, needed by paint algorithm */
    private float py;
    
    public static final int /* title type */
    	CUSTOMIZED_TITLE = 0,// Customized Text
    	CHART_TITLE = 1,
    	AXIS_X_TITLE = 2,
    	AXIS_Y_TITLE = 3,
    	AXIS_Y2_TITLE = 4;
    
    private int titleType = CUSTOMIZED_TITLE;
    
    /**
     * -1 means no id has been assigned.
     */
    private int id = -1;
    
    /**
     * Every property is left at its default, and titleType stays CUSTOMIZED_TITLE.
     */
    public ChartLabel(){
    	this.graphLabel = new ChartLabelBase(new ChartLabelProperties());
    }
    
    public ChartLabel(ChartLabelProperties properties){
    	// titleType is copied once here. setProperties later does not update it.
    	this.titleType = properties.getTitleType();
    	this.graphLabel = new ChartLabelBase(properties);
    }
    
    /**
     * Constructor
     * @param title Label Text
     */
    public ChartLabel(String title){
    	// Only the text is set; every other property keeps its default.
    	ChartLabelProperties p = new ChartLabelProperties();
    	p.setText(title);
    	this.graphLabel = new ChartLabelBase(p);
    }
	
    public void doLayout(){
    }

	/**
	 * dummy method for initial. 
	 */
	public void init(){
	}

    /**
     * Lays out the label text inside the core area and computes the
     * paint position according to the text alignment and margins.
     */
    public void locate() {
    	// The properties object is changed in place (the wrap width), then handed back. A text
    	// style must be present, because this method does not check it for null.
    	ChartLabelProperties properties =this.graphLabel.getLabelBaseProperties();
        // With a visible icon, the wrap width is the core width minus the icon width and the gap.
        // For example, core 200, icon 16 and gap 4 give 180.
        if(properties.getTextStyle().getWordWrapper()){
            if(properties.getIcon() != null)
                if(properties.getIcon().isNoIcon())
                    properties.getTextStyle().setWordWrap((float)this.getCoreArea().
                            getBounds().getWidth());
                else
                    properties.getTextStyle().setWordWrap((float)(this.getCoreArea().
                            getBounds().getWidth() - properties.getIcon().getIconWidth()
                            - properties.getIconTextGap()));
            else
                properties.getTextStyle().setWordWrap((float)this.getCoreArea().
                        getBounds().getWidth());
        }
        // The properties are set back before graphLabel.locate(), so the label dimension below
        // reflects the new wrap width.
        this.graphLabel.setLabelBaseProperties(properties);
        this.graphLabel.locate();
        
        
        // Get the label base dimensions
        Rectangle r = this.getCoreArea();
        Dimension dim = this.graphLabel.getLabelBaseDimension();
        float graphWidth = (float)dim.width;
        float graphHeight = (float)dim.height;
        // dx and dy are the free space around the text. For example, a core 100 wide with text 60
        // wide gives dx = 40, and centering gives px = r.x + 20.
        float dx = (float)r.width - graphWidth;
        float dy = (float)r.height - graphHeight;
        this.px = 0;
        this.py = 0;
        // Free space is clamped to 0, so text larger than the core starts at the core origin
        // instead of a negative offset.
        dx = dx < 0 ? 0 : dx;
        dy = dy < 0 ? 0 : dy;

        float marginL = properties.getLeftMargin();
        float marginT = properties.getTopMargin();
        float marginB = properties.getBottomMargin();
        float marginR = properties.getRightMargin();

        float descent = 0;
        float leading = 0;
        // Left and top alignments add the margins. Center alignments ignore the margins. Right
        // alignments subtract the right margin plus 2 more pixels. Bottom alignments subtract the
        // bottom margin and the rounded-up descent: height 50, text 20, marginB 2 and descent 3.2
        // give py = r.y + 30 - 2 - 4 = r.y + 24.
        switch (properties.getTextAlignment()) {
            case LEFT_TOP:
                px = r.x + marginL;
                py = r.y + marginT;
                break;
            case LEFT_CENTER:
                px = r.x + marginL;
                py = r.y + dy / 2;
                break;
			case LEFT_BOTTOM:
				descent = this.graphLabel.getLabelBaseProperties().getTextStyle().getTextDescend();
                px = r.x + marginL;
                py = r.y + dy - marginB - (float)Math.ceil(descent);
                break;
            case CENTER_TOP:
                px = r.x + dx / 2;
                py = r.y + marginT;
                break;
            case CENTER_CENTER:
                px = r.x + dx / 2;
                py = r.y + dy / 2;
                break;
			case CENTER_BOTTOM:
				descent = this.graphLabel.getLabelBaseProperties().getTextStyle().getTextDescend();
                px = r.x + dx / 2;
                py = r.y + dy - marginB - (float)Math.ceil(descent);
                break;
            case RIGHT_TOP:
                px = r.x + dx - marginR - 2;
                py = r.y + marginT;
                break;
            case RIGHT_CENTER:
                px = r.x + dx - marginR - 2;
                py = r.y + dy / 2;
                break;
			case RIGHT_BOTTOM:
				descent = this.graphLabel.getLabelBaseProperties().getTextStyle().getTextDescend();
                px = r.x + dx - marginR - 2;
                py = r.y + dy - marginB - (float)Math.ceil(descent);

               break;

            // An unknown alignment leaves the paint position at 0,0.
            default:;
        }
    }
    
    public void paint(Graphics2D g){
    	// The background is read from the properties on every paint, because setProperties can
    	// replace them at any time.
    	this.background = this.getProperties().getBackground();
        // super.paint relocates when flagged, then paints the background, children and border. The
        // text is drawn over that, and the border is painted again so it stays on top of the text.
        super.paint(g);
        this.graphLabel.paint(g,px,py);
        super.paintBorder(g);
    }
	/**
	 * Icon attributes
	 * @return the gap between icon and text
	 */
	public float getIconTextGap(){
		return this.graphLabel.getLabelBaseProperties().getIconTextGap();
	}
	/**
	 * Icon attributes
	 * @param gap
	 */
	public void setIconTextGap(int gap){
		this.graphLabel.getLabelBaseProperties().setIconTextGap(gap);
	}
	/**
	 * Icon attributes
	 * @return the iconWidth
	 */
	public int getIconWidth(){
		// The icon getters and setters require a non-null icon; only locate checks for null.
		return this.graphLabel.getLabelBaseProperties().getIcon().getIconWidth();
	}
	
	/**
	 * Icon attributes
	 * @return the iconHeight
	 */
	public int getIconHeight(){
		return this.graphLabel.getLabelBaseProperties().getIcon().getIconHeight();
	}
	
	/**
	 * Icon attributes
	 * @return the icon style
	 */
	public int getIconStyle(){
		return this.graphLabel.getLabelBaseProperties().getIcon().getIconStyle();
	}
	
	/**
	 * Icon attributes
	 * 
	 * @param s Icon style
	 */
	public void setIconStyle(int s){
		 this.graphLabel.getLabelBaseProperties().getIcon().setIconStyle(s);
	}
	
	/**
	 * Icon attributes
	 * @param width
	 */
	public void setIconWidth(int width){
		this.graphLabel.getLabelBaseProperties().getIcon().setIconWidth(width);
	}
	
	/**
	 * Icon attributes
	 * @param height
	 */
	public void setIconHeight(int height){
		this.graphLabel.getLabelBaseProperties().getIcon().setIconHeight(height);
	}

	/**
	 * Icon attributes
	 * @return the icon object
	 */
	public ChartIcon getIcon(){
		return this.graphLabel.getLabelBaseProperties().getIcon();
	}
	
	/**
	 * 
	 * @param icon the icon object
	 */
	public void setIcon(ChartIcon icon){
		this.graphLabel.getLabelBaseProperties().setIcon(icon);
	}
	
	/**
	 * @return the text alignment
	 */
	public int getTextAlignment() {
		 return this.graphLabel.getLabelBaseProperties().getTextAlignment();
	}

	/**
	 * @param textAlignment text alignment
	 */
	public void setTextAlignment(int textAlignment) {
		this.graphLabel.getLabelBaseProperties().setTextAlignment(textAlignment);
	}

	/**
	 * @return the icon alignment
	 */
	public int getIconAlignment() {
		 return this.graphLabel.getLabelBaseProperties().getIconAlignment();
	}

	/**
	 * @param iconAlignment icon alignment
	 */
	public void setIconAlignment(int iconAlignment) {
		this.graphLabel.getLabelBaseProperties().setIconAlignment(iconAlignment);
	}
    
    /**
     * @param textStyle the text style
     */
    public void setChartTextStyle(ChartTextStyle textStyle) {
        this.graphLabel.getLabelBaseProperties().setTextStyle(textStyle);
    }    
   
    public ChartTextStyle getChartTextStyle() {
    	return this.graphLabel.getLabelBaseProperties().getTextStyle();
    }    
	/**
	 * Set Text Label String
	 * @param string
	 */
	public void setText(String string){
		this.graphLabel.setLabelText(string);
	}
    
    public String getText(){
    	return this.graphLabel.getLabelText();
    }
    
    public void setFont(Font font){
    	// Without a text style, the font is silently not set.
    	if(this.graphLabel.getLabelBaseProperties().getTextStyle()!=null)
    		this.graphLabel.getLabelBaseProperties().getTextStyle().setFont(font);
    }
    
    public void setForeground(Color c){
    	if(this.graphLabel.getLabelBaseProperties().getTextStyle()!=null)
    		this.graphLabel.getLabelBaseProperties().getTextStyle().setForeground(c);
    }
    
    public int getLegendIndex() {
		return legendIndex;
	}

	public void setLegendIndex(int i) {
		legendIndex = i;
	}

	public boolean getApplyAll(){
    	return this.applyAll;
    }
    
    public void setApplyAll(boolean all){
    	this.applyAll = all;
    }
    
    public ChartLabelProperties getProperties(){
    	return this.graphLabel.getLabelBaseProperties();
    }

    public void setProperties(ChartLabelProperties properties) {
        this.graphLabel.setLabelBaseProperties(properties);
    }
    
    public ChartObject getChartObject(int x, int y) {
        // The whole label is one hit target, whatever the point.
        return this;
    }
    
	public boolean contains(int mouseX, int mouseY) {
		// The bounds are in parent coordinates, so the mouse position must be too.
		return this.getBounds().contains(mouseX, mouseY);
	}
	
	public int getTitleType() {
		return titleType;
	}

	public void setTitleType(int titleType) {
		this.titleType = titleType;
	}
	
	
	
	public void setID(int id) {
		this.id = id;
	}
	
	public int getID() {
		return id;
	}
	
	public boolean isTitle(){
		if (this.graphLabel != null)
			return this.graphLabel.isTitle();
		return false;
	}
	
	public void setTitle(boolean b){
		if (this.graphLabel != null)
			this.graphLabel.setTitle(b);
	}
}
