package chart;

import chart.graphics.ChartColorPattern;
import chart.graphics.ChartPenStyle;

import java.awt.Font;
import java.awt.RenderingHints;

import jet.util.FontSets;

/**
 * Global chart variables.
 */
public class ChartEnv {
	
	public static final int NONE = 9;
	
	public ChartEnv(int resolutions){
		this.resolutions = resolutions;
	}
  
    /**
     * These public statics are shared by every chart in the JVM. Changing one affects all charts.
     */
    public static int MARGINE =10;
    public static int OLD_PAPER_MARGINE = 3;
    public static int GAP_BETWEEN_COMPNENT = 3;
    /**
     * The index into this array is an icon alignment value, so the order must stay fixed.
     */
    public static String[] ICON_ALIGNMENT = {
        "Left-Top", "Left-Center", "Left-Bottom", "Right-Top",
        "Right-Center", "Right-Bottom", "Center-Top", "Center-Bottom"
    };
    /**
     * The order matches the ChartLabel alignment constants: LEFT_TOP = 0 through RIGHT_BOTTOM = 8.
     */
    public static String[] TEXT_ALIGNMENT = {
        "LeftTop", "LeftCenter", "LeftBottom", "CenterTop", "CenterCenter",
        "CenterBottom", "RightTop", "RightCenter", "RightBottom"
    };
    // constants for icon style
    public final static String[] ICON_STYLE = {"No Icon", "Rectangle", "Diamond", "TriangleUp", "TriangleDown", "TriangleLeft", "TriangleRight", "Circle","Cross1","Cross2"};
    public final static String[] Line_NODE_STYLE = {"Rectangle", "Diamond", "Triangle Up", "Triangle Down", "Triangle Left", "Triangle Right", "Circle", "Cross1", "Cross2", "None","Star1", "Star2"};
    public static int PLATFORM_PAPER_MARGINE = 10;
    public static int PLATFORM_LEGEND_MARGINE = 3;
    public static int WORDWRAPPER_GAP = 2;
    public static int TWO_OBJECT_GRAPH_GAP = 0;
    public final static int SEARCH_GAP = 5;
    public static int STATIC_HINT_GAP = 4;
    
	/**
	 * The array reference is final, but any caller can still change its elements.
	 */
	public final static int[] DEFAULTCOLORS = {
		5355007, 3165551, 14704164, 7913578, 16304996, 
		10716271, 7185856, 16383372, 6509209, 12824831, 
		10895422, 6408122, 16675696, 15616743, 9304457 
	};
    
    /**
     * This is a single shared pen instance. Changing it changes the highlight for every user.
     */
    public final static ChartPenStyle HighlightPen = new ChartPenStyle(1, new ChartColorPattern("Green"));
    public final static String ellipsis = "...";
    
    public static  int minFontSize = 9;
    public static int deafautFontSize = 11;
	public static int PIESELECTEDICONWIDTH = 4;
    
	public int resolutions;
	
	public RenderingHints renderingHints;
		
	public int getResolutions() {
		return resolutions;
	}

	public void setResolutions(int resolutions) {
		this.resolutions = resolutions;
	}

	public RenderingHints getRenderingHints() {
		return renderingHints;
	}

	public void setRenderingHints(RenderingHints renderingHints) {
		this.renderingHints = renderingHints;
	}

    // common font set
    public static String[] BUILTINFONTS = FontSets.getAllFonts();

    /**
     * This instance accessor reads a static field.
     */
    public String[] getBUILTINFONTS() {
		return BUILTINFONTS;
	}

	/**
	 * Setting it through any instance replaces the font list for all instances and for every
	 * static user.
	 */
	public void setBUILTINFONTS(String[] builtinfonts) {
		BUILTINFONTS = builtinfonts;
	}
    
    public static Font getRealFont(String fontName, int fontStyle, int fontSize)
    {
    	// The call is delegated to FontSets.getFont unchanged.
    	return FontSets.getFont( fontName, fontStyle, fontSize);
    } 
}
