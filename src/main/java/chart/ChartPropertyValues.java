/*
 * Keeps chart attribute values as static Hashtables in two directions: display name strings to
 * Integer codes, and the reverse, from codes back to names. It also holds plain int constants and
 * a default color palette. The static initializer fills every name-to-code table first. Only then
 * does it build each reverse table with changeKeyAndValue, so a reverse table holds exactly the
 * entries its source had at that moment. Chart type codes are read from
 * ChartTypeInfo.BUILTINTYPES, so loading this class also initializes that class. Helpers convert
 * chart types between name and code, convert a rotation matrix between a Vector of strings and a
 * 12-float array, and append type/format pairs to a ChartDataFilter's list.
 */
package chart;

import chart.data.ChartDataFilter;
import chart.data.ChartTypeInfo;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * This class defines the constant values of the chart attributes
 * 
 */


public class ChartPropertyValues {
	
	/** Enumerations mapping attribute names to integer values */
	
	//pen style attribute
	public final static Hashtable PEN_STYLE_ENUMERATIONS = new Hashtable(); 
	
	//pen endcap attribute
	public final static Hashtable PEN_ENDCAPS_ENUMERATIONS = new Hashtable(); 
	
	//pen linejoin attribute
	public final static Hashtable PEN_LINEJOINT_ENUMERATIONS = new Hashtable();
	
	//text style attribute
	public final static Hashtable TEXT_STYLE_ENUMERATIONS = new Hashtable(); 
	
	//text underline attribute
	public final static Hashtable TEXT_UNDERLINE_ENUMERATIONS = new Hashtable();
	
	//text strikethrough attribute
	public final static Hashtable TEXT_STRIKETHROUGH_ENUMERATIONS = new Hashtable();
	
	//text special effect 1 attribute
	public final static Hashtable TEXT_SPECIALEFFECT1_ENUMERATIONS = new Hashtable(); 
	
	//text special effect 2 attribute
	public final static Hashtable TEXT_SPECIALEFFECT2_ENUMERATIONS = new Hashtable();
	
	//background pattern type attribute
	public final static Hashtable PATTERN_TYPE_ENUMERATIONS = new Hashtable(); 
	
	//background pattern texture style attribute
	public final static Hashtable PATTERN_TEXTURESTYLE_ENUMERATIONS = new Hashtable();
	
	//background pattern gradient style attribute
	public final static Hashtable PATTERN_GRADIENTSTYLE_ENUMERATIONS = new Hashtable();
	
	//background pattern image layout attribute
	public final static Hashtable PATTERN_IMAGELAYOUT_ENUMERATIONS = new Hashtable();
	
	//background border style attribute
	public final static Hashtable BACKGROUND_BORDERSTYLE_ENUMERATIONS = new Hashtable(); 
	
	//axis tickmark type attribute
	public final static Hashtable AXIS_TICKMARKTYPE_ENUMERATIONS = new Hashtable(); 
	
	//axis placement attribute
	public final static Hashtable AXIS_PLACEMENT_ENUMERATIONS = new Hashtable();
	
	//graph position definition
	public final static Hashtable GRAPH_POSITION_ENUMERATIONS = new Hashtable(); 
	
	//gauge dial line style 
	public final static Hashtable GAUGE_DIAL_LINESTYLE_ENUMERATIONS = new Hashtable();
	
	//gauge dial curve style
	public final static Hashtable GAUGE_DIAL_CURVESTYLE_ENUMERATIONS = new Hashtable();
	
	//indicator threshold line style
	public final static Hashtable THRESHOLDLINE_STYLE_ENUMERATIONS = new Hashtable();
	
	//meanline type
	public final static Hashtable MEANLINE_TYPE_ENUMERATIONS = new Hashtable();
	
	//arrow style attribute
	public final static Hashtable ARROW_STYLE_ENUMERATIONS = new Hashtable(); 
	
	//alignment position definition with 9 positions
	public final static Hashtable ALIGNMENT_9_POSITION_ENUMERATIONS = new Hashtable();
	
	//alignment position definition with 8 positions
	public final static Hashtable ALIGNMENT_8_POSITION_ENUMERATIONS = new Hashtable();
	
	//legend placement attribute
	public final static Hashtable LEGEND_PLACEMENT_ENUMERATIONS = new Hashtable();
	
	//legend's filter source attribute
	public final static Hashtable LEGEND_FILTERSOURCE_ENUMERATIONS = new Hashtable();
	
	//sort type attribute
	public final static Hashtable SORT_TYPE_ENUMERATIONS = new Hashtable();
	
	//value label placement attribute
	public final static Hashtable VALUELABEL_POSITION_ENUMERATIONS = new Hashtable();
	
	//value label type attribute
	public final static Hashtable VALUELABEL_TYPE_ENUMERATIONS = new Hashtable();
	
	//Chart Type attribute
	public final static Hashtable CHART_TYPE_ENUMERATIONS = new Hashtable();
	
	//Chart Icon Style
	public final static Hashtable ICON_STYLE_ENUMERATIONS;
	
	//line node style
	public final static Hashtable LINENODE_STYLE_ENUMERATIONS;
	
	//Chart Pie Position
	public final static Hashtable PIE_CATEGORYNAMEPOSITION_ENUMERATIONS = new Hashtable();
	
	//Chart SubPlacement
	public final static Hashtable LEGEND_SUBPLACEMENT_ENUMERATIONS = new Hashtable();
	
	//Chart Label Type
	public final static Hashtable LABEL_TYPE_ENUMERATIONS = new Hashtable();
	
	//Chart Gauge Bar Layout
	public final static Hashtable GAUGE_BAR_LAYOUT_ENUMERATIONS = new Hashtable();
	
	/** Reverse mappings from integer values to attribute names */
	
	//pen style attribute
	public final static Hashtable PEN_STYLE_INTEGERS = new Hashtable(); 
	
	//pen endcap attribute
	public final static Hashtable PEN_ENDCAPS_INTEGERS = new Hashtable(); 
	
	//pen linejoin attribute
	public final static Hashtable PEN_LINEJOINT_INTEGERS = new Hashtable();
	
	//text style attribute
	public final static Hashtable TEXT_STYLE_INTEGERS = new Hashtable(); 
	
	//text underline attribute
	public final static Hashtable TEXT_UNDERLINE_INTEGERS = new Hashtable();
	
	//text strikethrough attribute
	public final static Hashtable TEXT_STRIKETHROUGH_INTEGERS = new Hashtable();
	
	//text special effect 1 attribute
	public final static Hashtable TEXT_SPECIALEFFECT1_INTEGERS = new Hashtable(); 
	
	//text special effect 2 attribute
	public final static Hashtable TEXT_SPECIALEFFECT2_INTEGERS = new Hashtable();
	
	//background pattern type attribute
	public final static Hashtable PATTERN_TYPE_INTEGERS = new Hashtable(); 
	
	//background pattern texture style attribute
	public final static Hashtable PATTERN_TEXTURESTYLE_INTEGERS = new Hashtable();
	
	//background pattern gradient style attribute
	public final static Hashtable PATTERN_GRADIENTSTYLE_INTEGERS = new Hashtable();
	
	//background pattern image layout attribute
	public final static Hashtable PATTERN_IMAGELAYOUT_INTEGERS = new Hashtable();
	
	//background border style attribute
	public final static Hashtable BACKGROUND_BORDERSTYLE_INTEGERS = new Hashtable(); 
	
	//axis tickmark type attribute
	public final static Hashtable AXIS_TICKMARKTYPE_INTEGERS = new Hashtable(); 
	
	//axis placement attribute
	public final static Hashtable AXIS_PLACEMENT_INTEGERS = new Hashtable();
	
	//graph position definition
	public final static Hashtable GRAPH_POSITION_INTEGERS = new Hashtable(); 
	
	//gauge dial line style 
	public final static Hashtable GAUGE_DIAL_LINESTYLE_INTEGERS = new Hashtable();
	
	//gauge dial curve style
	public final static Hashtable GAUGE_DIAL_CURVESTYLE_INTEGERS = new Hashtable();
	
	//indicator threshold line style
	public final static Hashtable THRESHOLDLINE_STYLE_INTEGERS = new Hashtable();
	
	//meanline type
	public final static Hashtable MEANLINE_TYPE_INTEGERS = new Hashtable();
	
	//arrow style attribute
	public final static Hashtable ARROW_STYLE_INTEGERS = new Hashtable(); 
	
	//alignment position definition with 9 positions
	public final static Hashtable ALIGNMENT_9_POSITION_INTEGERS = new Hashtable();
	
	//alignment position definition with 8 positions
	public final static Hashtable ALIGNMENT_8_POSITION_INTEGERS = new Hashtable();
	
	//legend placement attribute
	public final static Hashtable LEGEND_PLACEMENT_INTEGERS = new Hashtable();
	
	//legend's filter source attribute
	public final static Hashtable LEGEND_FILTERSOURCE_INTEGERS = new Hashtable();
	
	//sort type attribute
	public final static Hashtable SORT_TYPE_INTEGERS = new Hashtable();
	
	//value label placement attribute
	public final static Hashtable VALUELABEL_POSITION_INTEGERS = new Hashtable();
	
	//value label type attribute
	public final static Hashtable VALUELABEL_TYPE_INTEGERS = new Hashtable();
	
	//Chart Type attribute
	public final static Hashtable CHART_TYPE_INTEGERS = new Hashtable();
	
	//Chart Icon Style
	public final static Hashtable ICON_STYLE_INTEGERS;
	
	//line node style
	public final static Hashtable LINENODE_STYLE_INTEGERS;
	
	//Chart Pie Position
	public final static Hashtable PIE_CATEGORYNAMEPOSITION_INTEGERS = new Hashtable();
	
	//Chart SubPlacement
	public final static Hashtable LEGEND_SUBPLACEMENT_INTEGERS = new Hashtable();
	
	//Chart Label Type
	public final static Hashtable LABEL_TYPE_INTEGERS = new Hashtable();
	
	//Chart Gauge Bar Layout
	public final static Hashtable GAUGE_BAR_LAYOUT_INTEGERS = new Hashtable();
	
	/** axis custom property */
	public final static int AXIS_CUSTOM_UNKNOW = 0;
	/**
	 * Together with AXIS_CUSTOM_UNKNOW at 0, these four constants form one group with codes 0
	 * through 4.
	 */
	public final static int AXIS_CUSTOM_DATE = 1;
	public final static int AXIS_CUSTOM_TIME = 2;
	public final static int AXIS_CUSTOM_DATETIME = 3;
	public final static int AXIS_CUSTOM_NUMBER = 4;
	/**
	 * A second group starts here and reuses the codes 0 through 7, so YEAR equals UNKNOW (0),
	 * QUATER equals DATE (1), and so on. A bare int cannot tell the two groups apart, so the
	 * caller must know from context which group a value belongs to.
	 */
	public final static int AXIS_CUSTOM_YEAR = 0;
	public final static int AXIS_CUSTOM_QUATER = 1;
	public final static int AXIS_CUSTOM_MONTH = 2;
	public final static int AXIS_CUSTOM_WEEK = 3;
	public final static int AXIS_CUSTOM_DAY = 4;
	public final static int AXIS_CUSTOM_HOUR = 5;
	public final static int AXIS_CUSTOM_MINUTE = 6;
	public final static int AXIS_CUSTOM_SECOND = 7;
	
	/** default colors */
	public final static int DEFAULTCOLORS[] = {
		5355007, 3165551, 14704164, 7913578, 16304996, 10716271, 7185856, 16383372, 6509209,
		12824831, 10895422, 6408122, 16675696, 15616743, 9304457
	};
	/**
	 * Derived from the array rather than written as a literal, so it stays correct if colors are
	 * added or removed. With the 15 values listed above it is 15, so valid palette indexes run
	 * from 0 to 14.
	 */
	public final static int COLORLENGTH = DEFAULTCOLORS.length;

	/** default auto label rotation */
	public final static int autoLabelRotationAngle = -30;
	
	/**condition fill type*/
	public final static int CONDITION_FILL_TYPE_NORMAL = 0;
	/**
	 * The fill type codes are 0, 1, 2, 4 and 5. No constant has the value 3, so a stored 3 matches
	 * none of these names.
	 */
	public final static int CONDITION_FILL_TYPE_SINGLE_COLOR = 1;
	public final static int CONDITION_FILL_TYPE_MULTIPLE_COLOR = 2;
	public final static int CONDITION_FILL_TYPE_EXPRESSION = 4;
	/**
	 * EXPRESSION_ON_QUERY is 5, one above EXPRESSION, and continues the sequence after the gap at
	 * 3.
	 */
	public final static int CONDITION_FILL_TYPE_EXPRESSION_ON_QUERY = 5;
	
	/**
	 * Selects between the primary and secondary value axis. Any value other than 0 or 1 matches
	 * neither name.
	 */
	public static final int AXIS_TYPE_Y = 0;
	public static final int AXIS_TYPE_Y2 = 1;
	
	/**
	 * NORMAL, MIN and MAX take 0, 1 and 2. These codes overlap with the other small groups in this
	 * class, so they only make sense next to a field known to hold a value type.
	 */
	public static final int VALUE_TYPE_NORMAL = 0;
	public static final int VALUE_TYPE_MIN = 1;
	public static final int VALUE_TYPE_MAX = 2;
	
	/**
	 * The single-color condition can key on the value, the category or the series. Its codes 0 to
	 * 2 coincide with the CONDITION_COLOR_TYPE codes below, so the two groups cannot be told apart
	 * from the number alone.
	 */
	public static final int CONDITION_SINGLE_COLOR_VALUE = 0;
	public static final int CONDITION_SINGLE_COLOR_CATEGORY = 1;
	public static final int CONDITION_SINGLE_COLOR_SERIES = 2;
	
	/**
	 * BV is used as it stands. The three codes run 0 to 2, in the same range as the group above.
	 */
	public static final int CONDITION_COLOR_TYPE_VALUE = 0;
	public static final int CONDITION_COLOR_TYPE_BV = 1;
	public static final int CONDITION_COLOR_TYPE_QUERY = 2;
	
	/** LED attribute */
	public final static int LED_VALUESQLTYPE_NUMBER 	= 0;
	/**
	 * Follows NUMBER at 0, so the three SQL value types of the LED take 0, 1 and 2 in order.
	 */
	public final static int LED_VALUESQLTYPE_BOOLEAN 	= 1;
	public final static int LED_VALUESQLTYPE_STRING 	= 2;
	
	/** copies every entry of the source table into the target table with key and value swapped */
	private static void changeKeyAndValue(Hashtable keyAndValueAsStr,Hashtable keyAndValueAsInt){
		
		// Iterates the key set of the source. Hashtable gives no fixed iteration order, so if two
		// names in one source share a code, the name visited last is the one left in the target,
		// and which one that is is not fixed.
		Set vatStr = keyAndValueAsStr.keySet();
		Iterator i = vatStr.iterator();
		Object key = null;
		// Entries already in the target under other keys are kept, and an entry under the same key
		// is replaced. Calling this twice with the same pair of tables therefore gives the same
		// result as calling it once.
		while (i.hasNext()){
			key = i.next();
			// Hashtable cannot hold null keys or values, so every value read from the source is
			// non-null and safe to use as a key here. For example, "Dotted" mapped to 1 becomes 1
			// mapped to "Dotted".
			keyAndValueAsInt.put(keyAndValueAsStr.get(key), key);
		}
	}
	
	public static int mapTypeFromStrToInt(String type){
		return ((Integer)ChartPropertyValues.CHART_TYPE_ENUMERATIONS.get(type)).intValue();		
	}
	
	/**
	 * The int is boxed so it can be looked up by value; Integer equality and hashing go by the
	 * numeric value, so a new instance finds the stored key. An unknown code returns null rather
	 * than throwing.
	 */
	public static String mapTypeFromIntToStr(int type){
		return (String)ChartPropertyValues.CHART_TYPE_INTEGERS.get(new Integer(type));	
	}
	
	/**
	 * Always returns a 12-element array. A null vector gives all zeros, and a shorter vector
	 * leaves the trailing slots at zero. A vector with more than 12 elements throws
	 * ArrayIndexOutOfBoundsException at index 12.
	 */
	public static float[] mapRotationMatrix(Vector v){
		// The length is fixed at 12 whatever the input size, so callers can always index 0 through
		// 11. For example, the input ["1", "2.5"] yields {1.0, 2.5, 0, 0, ...}.
		float[] rm = new float[12];
		if (v != null){
			for (int i=0; i<v.size(); i++){
				// Each element must be a String, or the cast throws ClassCastException. It must
				// also parse as a float, or parseFloat throws NumberFormatException; for example,
				// "abc" fails. Surrounding whitespace is accepted by parseFloat.
				String tmp = (String)v.get(i);
				rm[i] = Float.parseFloat(tmp);
			}
		}
		return rm;
	}
	
	/**
	 * The inverse of mapRotationMatrix. It writes one string per float in array order, so the
	 * Vector's size equals rm.length, and a null array throws NullPointerException. For example,
	 * 1.5f becomes "1.5".
	 */
	public static Vector mapRotationMatrixList(float[] rm){
		Vector v = new Vector();
		for (int i=0; i<rm.length; i++){
			// String.valueOf(float) produces text that parseFloat reads back as the same float. An
			// array of up to 12 values therefore survives a round trip through mapRotationMatrix
			// unchanged.
			v.add(String.valueOf(rm[i]));
		}
		return v;
	}
	
	/**
	 * Adds a filter entry of the given type and format to the filter's list.
	 */
	public static void addFilter(ChartDataFilter filter, int type, String format){
		// The entry is added to whatever list getFilters returns, so it reaches the filter only if
		// that is the filter's own list. The list must be non-null and must support add.
		List formats = filter.getFilters();
		// Each filter entry is a two-slot Object array. Slot 0 holds the type as an Integer and
		// slot 1 holds the format string, which may be null. Code that reads the list must cast
		// back using the same layout.
		Object[] f = new Object[2];
		f[0] = new Integer ( type );
		f[1] = format;
		formats.add(f);
	}
	
	static {		
		/** Static initialise the enumerations hashtables */
		
		//pen style enumeration
		ChartPropertyValues.PEN_STYLE_ENUMERATIONS.put("Solid Line", new Integer(0));
		// Keys are exact display strings, and lookups are case- and space-sensitive. For example,
		// "2Dots,3Dashes" has no space after the comma. The codes run 0 through 9 without gaps.
		ChartPropertyValues.PEN_STYLE_ENUMERATIONS.put("Dotted", new Integer(1));		
		ChartPropertyValues.PEN_STYLE_ENUMERATIONS.put("Dashed", new Integer(2));								
		ChartPropertyValues.PEN_STYLE_ENUMERATIONS.put("Long Dashed", new Integer(3));
		ChartPropertyValues.PEN_STYLE_ENUMERATIONS.put("Dash-Dotted", new Integer(4));
		ChartPropertyValues.PEN_STYLE_ENUMERATIONS.put("2Dots,3Dashes", new Integer(5));
		ChartPropertyValues.PEN_STYLE_ENUMERATIONS.put("Fine Dotted", new Integer(6));
		ChartPropertyValues.PEN_STYLE_ENUMERATIONS.put("Line Dots", new Integer(7));
		ChartPropertyValues.PEN_STYLE_ENUMERATIONS.put("2Dots,2Dashes", new Integer(8));
		ChartPropertyValues.PEN_STYLE_ENUMERATIONS.put("Invisible", new Integer(9));
		
		//endcap enumerations
		ChartPropertyValues.PEN_ENDCAPS_ENUMERATIONS.put("Butt", new Integer(0));
		// "Round" is also a key in the line join table below and maps to 1 there too. The tables
		// are independent, so a name only has meaning together with the table it is looked up in.
		ChartPropertyValues.PEN_ENDCAPS_ENUMERATIONS.put("Round", new Integer(1));
		ChartPropertyValues.PEN_ENDCAPS_ENUMERATIONS.put("Square", new Integer(2));		

		//line joint enumerations
		ChartPropertyValues.PEN_LINEJOINT_ENUMERATIONS.put("Miter", new Integer(0));
		// The join codes run 0 to 3. "RoundBox" is a separate key from "Round".
		ChartPropertyValues.PEN_LINEJOINT_ENUMERATIONS.put("Round", new Integer(1));
		ChartPropertyValues.PEN_LINEJOINT_ENUMERATIONS.put("Bevel", new Integer(2));
		ChartPropertyValues.PEN_LINEJOINT_ENUMERATIONS.put("RoundBox", new Integer(3));
		
		//Textstyle enumerations
		ChartPropertyValues.TEXT_STYLE_ENUMERATIONS.put("Plain", new Integer(0));
		// The codes work like bit flags: Bold is 1, Italic is 2, and Bold Italic is 3, which
		// equals 1 | 2.
		ChartPropertyValues.TEXT_STYLE_ENUMERATIONS.put("Bold", new Integer(1));
		ChartPropertyValues.TEXT_STYLE_ENUMERATIONS.put("Italic", new Integer(2));
		ChartPropertyValues.TEXT_STYLE_ENUMERATIONS.put("Bold Italic", new Integer(3));
		
		// Text's underline enumerations 
		//NoUnderline=0, SingleLine=1, SingleLower=2, BoldLine=3,
		//BoldLower=4, DoubleLines=5, BoldDouble=6, PatternedLine=7,
		//BoldPatterned=8
		ChartPropertyValues.TEXT_UNDERLINE_ENUMERATIONS.put("None", new Integer(0));
		// The keys are the display names, which differ from the identifiers in the comment above.
		// "None" is the key, not NoUnderline, and a lookup must use the key spelling.
		ChartPropertyValues.TEXT_UNDERLINE_ENUMERATIONS.put("Single", new Integer(1));
		ChartPropertyValues.TEXT_UNDERLINE_ENUMERATIONS.put("Single Lower", new Integer(2));
		ChartPropertyValues.TEXT_UNDERLINE_ENUMERATIONS.put("Bold Line", new Integer(3));
		ChartPropertyValues.TEXT_UNDERLINE_ENUMERATIONS.put("Bold Lower", new Integer(4));
		ChartPropertyValues.TEXT_UNDERLINE_ENUMERATIONS.put("Double Lines", new Integer(5));
		ChartPropertyValues.TEXT_UNDERLINE_ENUMERATIONS.put("Bold Double", new Integer(6));
		ChartPropertyValues.TEXT_UNDERLINE_ENUMERATIONS.put("Patterned Line", new Integer(7));
		ChartPropertyValues.TEXT_UNDERLINE_ENUMERATIONS.put("Bold Patterned", new Integer(8));
		
		// Text's strikethrough enumerations 
		//NO_STRIKETHROUGH STRIKETHROUGH BOLD_STRIKETHROUGH DOUBLE_STRIKETHROUGH
		ChartPropertyValues.TEXT_STRIKETHROUGH_ENUMERATIONS.put("None", new Integer(0));
		// Four strikethrough codes, 0 to 3. "Bold Line" and "Double Lines" also appear as keys in
		// the underline table, with different codes there.
		ChartPropertyValues.TEXT_STRIKETHROUGH_ENUMERATIONS.put("Thin Line", new Integer(1));
		ChartPropertyValues.TEXT_STRIKETHROUGH_ENUMERATIONS.put("Bold Line", new Integer(2));
		ChartPropertyValues.TEXT_STRIKETHROUGH_ENUMERATIONS.put("Double Lines", new Integer(3));
		
		// Text's special effect enumerations
		//NORMAL=0, EMBOSSED=1, ENGRAVED=2, SHADOWED=3, 
		//OUTLINED=4, SHADOWED_AND_OUTLINED=5
		ChartPropertyValues.TEXT_SPECIALEFFECT1_ENUMERATIONS.put("None", new Integer(0));
		// The effect codes run 0 to 5. The key for the combined effect contains an ampersand:
		// "Shadowed & Outlined".
		ChartPropertyValues.TEXT_SPECIALEFFECT1_ENUMERATIONS.put("Embossed", new Integer(1));
		ChartPropertyValues.TEXT_SPECIALEFFECT1_ENUMERATIONS.put("Engraved", new Integer(2));
		ChartPropertyValues.TEXT_SPECIALEFFECT1_ENUMERATIONS.put("Shadowed", new Integer(3));
		ChartPropertyValues.TEXT_SPECIALEFFECT1_ENUMERATIONS.put("Outlined", new Integer(4));
		ChartPropertyValues.TEXT_SPECIALEFFECT1_ENUMERATIONS.put("Shadowed & Outlined", new Integer(5));
		
		// Text's special effect 2 enumerations
		//NO_SPECIALEFFECT=0,SUPERSCRIPT=1,SUBSCRIPT=2
		ChartPropertyValues.TEXT_SPECIALEFFECT2_ENUMERATIONS.put("None", new Integer(0));
		// This second effect group is independent of the first, so a text can carry one code from
		// each table.
		ChartPropertyValues.TEXT_SPECIALEFFECT2_ENUMERATIONS.put("Superscript", new Integer(1));
		ChartPropertyValues.TEXT_SPECIALEFFECT2_ENUMERATIONS.put("Subscript", new Integer(2));	
		
		// Pattern type enumerations
		ChartPropertyValues.PATTERN_TYPE_ENUMERATIONS.put("None", new Integer(0));
		// Like most tables here, "None" takes 0 and the fill kinds follow in order up to Image at
		// 4.
		ChartPropertyValues.PATTERN_TYPE_ENUMERATIONS.put("Color", new Integer(1));
		ChartPropertyValues.PATTERN_TYPE_ENUMERATIONS.put("Texture", new Integer(2));
		ChartPropertyValues.PATTERN_TYPE_ENUMERATIONS.put("Gradient", new Integer(3));
		ChartPropertyValues.PATTERN_TYPE_ENUMERATIONS.put("Image", new Integer(4));			
		
		// Pattern texture style enumerations
		ChartPropertyValues.PATTERN_TEXTURESTYLE_ENUMERATIONS.put("Small Dot", new Integer(0));
		// Unlike most tables in this class, "None" is not 0 here. It is the last entry, at 11,
		// after the ten texture styles that take 0 through 10.
		ChartPropertyValues.PATTERN_TEXTURESTYLE_ENUMERATIONS.put("Big Dot", new Integer(1));
		ChartPropertyValues.PATTERN_TEXTURESTYLE_ENUMERATIONS.put("Horizontal Line", new Integer(2));
		ChartPropertyValues.PATTERN_TEXTURESTYLE_ENUMERATIONS.put("Vertical Line", new Integer(3));
		ChartPropertyValues.PATTERN_TEXTURESTYLE_ENUMERATIONS.put("Grid", new Integer(4));
		ChartPropertyValues.PATTERN_TEXTURESTYLE_ENUMERATIONS.put("Diagonal Up", new Integer(5));
		ChartPropertyValues.PATTERN_TEXTURESTYLE_ENUMERATIONS.put("Diagonal Down", new Integer(6));
		ChartPropertyValues.PATTERN_TEXTURESTYLE_ENUMERATIONS.put("Diamond Grid", new Integer(7));
		ChartPropertyValues.PATTERN_TEXTURESTYLE_ENUMERATIONS.put("Triangle", new Integer(8));
		ChartPropertyValues.PATTERN_TEXTURESTYLE_ENUMERATIONS.put("Raised Rectangle", new Integer(9));
		ChartPropertyValues.PATTERN_TEXTURESTYLE_ENUMERATIONS.put("Blurred Diamond", new Integer(10));
		ChartPropertyValues.PATTERN_TEXTURESTYLE_ENUMERATIONS.put("None", new Integer(11));
		
		// Pattern gradient style enumerations
		ChartPropertyValues.PATTERN_GRADIENTSTYLE_ENUMERATIONS.put("Linear", new Integer(0));
		// The codes run 0 to 3 without gaps, with linear forms first and radial forms after.
		ChartPropertyValues.PATTERN_GRADIENTSTYLE_ENUMERATIONS.put("Cyclic Linear", new Integer(1));
		ChartPropertyValues.PATTERN_GRADIENTSTYLE_ENUMERATIONS.put("Square Radial", new Integer(2));
		ChartPropertyValues.PATTERN_GRADIENTSTYLE_ENUMERATIONS.put("Round Radial", new Integer(3));
		
		// Pattern image layout enumerations
		ChartPropertyValues.PATTERN_IMAGELAYOUT_ENUMERATIONS.put("Tile", new Integer(0));
		// Three image layouts, 0 to 2.
		ChartPropertyValues.PATTERN_IMAGELAYOUT_ENUMERATIONS.put("Center", new Integer(1));
		ChartPropertyValues.PATTERN_IMAGELAYOUT_ENUMERATIONS.put("Scaled", new Integer(2));				
		
		//NONE=0,RAISED=1,RECESSED=2,SHADOW=3,SOLID=4
		ChartPropertyValues.BACKGROUND_BORDERSTYLE_ENUMERATIONS.put("None", new Integer(0));
		// The key is spelled "Recess", not RECESSED as in the comment above, so a lookup must use
		// "Recess".
		ChartPropertyValues.BACKGROUND_BORDERSTYLE_ENUMERATIONS.put("Raised", new Integer(1));
		ChartPropertyValues.BACKGROUND_BORDERSTYLE_ENUMERATIONS.put("Recess", new Integer(2));
		ChartPropertyValues.BACKGROUND_BORDERSTYLE_ENUMERATIONS.put("Shadow", new Integer(3));
		ChartPropertyValues.BACKGROUND_BORDERSTYLE_ENUMERATIONS.put("Solid", new Integer(4));
		
		// Axis tickmark type enumerations 
		//NO_TICKMARKS = 0, OUTSIDE_TICKMARKS = 1, 
		//INSIDE_TICKMARKS = 2, CROSS_TICKMARKS = 3
		ChartPropertyValues.AXIS_TICKMARKTYPE_ENUMERATIONS.put("None", new Integer(0));
		// "None" at 0 means no tick marks. The three placements follow at 1 to 3.
		ChartPropertyValues.AXIS_TICKMARKTYPE_ENUMERATIONS.put("Outside", new Integer(1));
		ChartPropertyValues.AXIS_TICKMARKTYPE_ENUMERATIONS.put("Inside", new Integer(2));
		ChartPropertyValues.AXIS_TICKMARKTYPE_ENUMERATIONS.put("Cross", new Integer(3));
		
		// Axis placement type enumerations 
		//ORIGIN/BOTTOM
		ChartPropertyValues.AXIS_PLACEMENT_ENUMERATIONS.put("Origin", new Integer(0));
		// Only two placements exist, so the reverse table has keys 0 and 1 only.
		ChartPropertyValues.AXIS_PLACEMENT_ENUMERATIONS.put("Bottom", new Integer(1));

		// graph position mode
		//FITSIZE  CENTER
		ChartPropertyValues.GRAPH_POSITION_ENUMERATIONS.put("FitSize", new Integer(0));
		// Two graph position modes, 0 and 1.
		ChartPropertyValues.GRAPH_POSITION_ENUMERATIONS.put("Center", new Integer(1));
		
		//gauge dial line style
		ChartPropertyValues.GAUGE_DIAL_LINESTYLE_ENUMERATIONS.put("Triangle", new Integer(0));
		// Three needle shapes for the dial, 0 to 2.
		ChartPropertyValues.GAUGE_DIAL_LINESTYLE_ENUMERATIONS.put("Diamond", new Integer(1));
		ChartPropertyValues.GAUGE_DIAL_LINESTYLE_ENUMERATIONS.put("Arrow", new Integer(2));
		
		//gauge dial curve style
		ChartPropertyValues.GAUGE_DIAL_CURVESTYLE_ENUMERATIONS.put("OutIn", new Integer(0));
		// The codes are 0, 1 and 3, with none at 2. The reverse table has no key 2, so looking up
		// 2 there gives null.
		ChartPropertyValues.GAUGE_DIAL_CURVESTYLE_ENUMERATIONS.put("Middle", new Integer(1));
		ChartPropertyValues.GAUGE_DIAL_CURVESTYLE_ENUMERATIONS.put("None", new Integer(3));
		
		//indicator threshold line style
		ChartPropertyValues.THRESHOLDLINE_STYLE_ENUMERATIONS.put("Style1", new Integer(0));
		// Two threshold line styles, 0 and 1.
		ChartPropertyValues.THRESHOLDLINE_STYLE_ENUMERATIONS.put("Style2", new Integer(1));
		
		//meanline type
		ChartPropertyValues.MEANLINE_TYPE_ENUMERATIONS.put("None", new Integer(0));
		// "None" at 0 means no mean line. Line, Curve2 and Curve3 follow at 1 to 3.
		ChartPropertyValues.MEANLINE_TYPE_ENUMERATIONS.put("Line", new Integer(1));
		ChartPropertyValues.MEANLINE_TYPE_ENUMERATIONS.put("Curve2", new Integer(2));
		ChartPropertyValues.MEANLINE_TYPE_ENUMERATIONS.put("Curve3", new Integer(3));
		
		// Arrow style enumerations 
		//NO_ARROWS = 0, ARROW1 = 1, ARROW2 = 2, ARROW3 = 3 
		ChartPropertyValues.ARROW_STYLE_ENUMERATIONS.put("None", new Integer(0));
		// "None" is 0 and the three arrow styles follow at 1 to 3.
		ChartPropertyValues.ARROW_STYLE_ENUMERATIONS.put("Arrow1", new Integer(1));
		ChartPropertyValues.ARROW_STYLE_ENUMERATIONS.put("Arrow2", new Integer(2));
		ChartPropertyValues.ARROW_STYLE_ENUMERATIONS.put("Arrow3", new Integer(3));
		
		// Alignment type enumerations 
		ChartPropertyValues.ALIGNMENT_9_POSITION_ENUMERATIONS.put("LeftTop", new Integer(0));
		// The codes follow the formula 3 * column + row, with Left, Center and Right as columns 0
		// to 2 and Top, Center and Bottom as rows 0 to 2. For example, RightCenter is 3 * 2 + 1 =
		// 7.
		ChartPropertyValues.ALIGNMENT_9_POSITION_ENUMERATIONS.put("LeftCenter", new Integer(1));
		ChartPropertyValues.ALIGNMENT_9_POSITION_ENUMERATIONS.put("LeftBottom", new Integer(2));
		ChartPropertyValues.ALIGNMENT_9_POSITION_ENUMERATIONS.put("CenterTop", new Integer(3));
		ChartPropertyValues.ALIGNMENT_9_POSITION_ENUMERATIONS.put("CenterCenter", new Integer(4));
		ChartPropertyValues.ALIGNMENT_9_POSITION_ENUMERATIONS.put("CenterBottom", new Integer(5));
		ChartPropertyValues.ALIGNMENT_9_POSITION_ENUMERATIONS.put("RightTop", new Integer(6));
		ChartPropertyValues.ALIGNMENT_9_POSITION_ENUMERATIONS.put("RightCenter", new Integer(7));
		ChartPropertyValues.ALIGNMENT_9_POSITION_ENUMERATIONS.put("RightBottom", new Integer(8));
		
		// This table uses hyphenated names and has no center-center cell. Left takes 0 to 2 and
		// Right takes 3 to 5, following 3 * side + row with Left as 0 and Right as 1; Right-Center
		// is 3 * 1 + 1 = 4. The two center cells come last, at 6 and 7.
		ChartPropertyValues.ALIGNMENT_8_POSITION_ENUMERATIONS.put("Left-Top", new Integer(0));
		ChartPropertyValues.ALIGNMENT_8_POSITION_ENUMERATIONS.put("Left-Center", new Integer(1));
		ChartPropertyValues.ALIGNMENT_8_POSITION_ENUMERATIONS.put("Left-Bottom", new Integer(2));
		ChartPropertyValues.ALIGNMENT_8_POSITION_ENUMERATIONS.put("Right-Top", new Integer(3));
		ChartPropertyValues.ALIGNMENT_8_POSITION_ENUMERATIONS.put("Right-Center", new Integer(4));
		ChartPropertyValues.ALIGNMENT_8_POSITION_ENUMERATIONS.put("Right-Bottom", new Integer(5));
		ChartPropertyValues.ALIGNMENT_8_POSITION_ENUMERATIONS.put("Center-Top", new Integer(6));
		ChartPropertyValues.ALIGNMENT_8_POSITION_ENUMERATIONS.put("Center-Bottom", new Integer(7));
		
		// Legend placement enumeration 
		ChartPropertyValues.LEGEND_PLACEMENT_ENUMERATIONS.put("Auto", new Integer(0));
		// Auto is 0, and the sides follow clockwise from the top: Top 1, Right 2, Bottom 3, Left
		// 4.
		ChartPropertyValues.LEGEND_PLACEMENT_ENUMERATIONS.put("Top", new Integer(1));
		ChartPropertyValues.LEGEND_PLACEMENT_ENUMERATIONS.put("Right", new Integer(2));
		ChartPropertyValues.LEGEND_PLACEMENT_ENUMERATIONS.put("Bottom", new Integer(3));
		ChartPropertyValues.LEGEND_PLACEMENT_ENUMERATIONS.put("Left", new Integer(4));
		
		// Sortmode enumeration 
		ChartPropertyValues.SORT_TYPE_ENUMERATIONS.put("None", new Integer(0));
		// Ascent and Descent are used as they stand. Sorting is off at 0.
		ChartPropertyValues.SORT_TYPE_ENUMERATIONS.put("Ascent", new Integer(1));
		ChartPropertyValues.SORT_TYPE_ENUMERATIONS.put("Descent", new Integer(2));
		
		// Legend's filter source enumeration 
		ChartPropertyValues.LEGEND_FILTERSOURCE_ENUMERATIONS.put("AxisDataFilter", new Integer(0));
		// The legend filter can come from the axis filter (0) or its own filter (1).
		ChartPropertyValues.LEGEND_FILTERSOURCE_ENUMERATIONS.put("LegendDataFilter", new Integer(1));
		
		//valuelabel position type
		ChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS.put("None", new Integer(0));
		// All_AutoFit is the only negative code. The other positions are grouped in blocks of 16,
		// so the quotient by 16 separates them. For example, 34 / 16 = 2 falls in the line block,
		// and 50 / 16 = 3 in the pie block.
		ChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS.put("All_AutoFit", new Integer(-1));
		// The bar positions take 16 to 19, the first four slots of the block that starts at 16.
		ChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS.put("Bar_OutSideTop", new Integer(16));
		ChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS.put("Bar_InSideTop", new Integer(17));
		ChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS.put("Bar_InSideCenter", new Integer(18));
		ChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS.put("Bar_InSideBottom", new Integer(19));
		// The line positions take 32 to 37, six slots of the block that starts at 32.
		ChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS.put("Line_TopCenter", new Integer(32));
		ChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS.put("Line_TopLeft", new Integer(33));
		ChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS.put("Line_TopRight", new Integer(34));
		ChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS.put("Line_BottomLeft", new Integer(35));
		ChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS.put("Line_BottomCenter", new Integer(36));
		ChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS.put("Line_BottomRight", new Integer(37));
		// The pie positions take 48 to 51. Pie_OnSlices at 51 is also the code for the on-slices
		// entry in the pie category name table further down.
		ChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS.put("Pie_Sticker", new Integer(48));
		ChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS.put("Pie_SlimLeg", new Integer(49));
		ChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS.put("Pie_BestFit", new Integer(50));
		ChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS.put("Pie_OnSlices", new Integer(51));
		
		// Value label type displayed enumeration
		//VALUE=0, CATEGORYNAME=1, PERCENT=2, VALUE_PERCENT=3
		ChartPropertyValues.VALUELABEL_TYPE_ENUMERATIONS.put("Value", new Integer(0));
		// The code selects what a value label shows, from 0 to 3.
		ChartPropertyValues.VALUELABEL_TYPE_ENUMERATIONS.put("CategoryName", new Integer(1));
		ChartPropertyValues.VALUELABEL_TYPE_ENUMERATIONS.put("Percent", new Integer(2));
		ChartPropertyValues.VALUELABEL_TYPE_ENUMERATIONS.put("ValuePercent", new Integer(3));	
		
		// Chart Type enumeration, values taken from ChartTypeInfo.BUILTINTYPES
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("Clustered Bar 2-D", new Integer(ChartTypeInfo.BUILTINTYPES[0][0]));				//0
		// This row reads column 1 of row 0; the trailing number gives the column. The codes are
		// read from ChartTypeInfo.BUILTINTYPES during class loading. If an index is out of range,
		// the static initializer throws, and this class fails with ExceptionInInitializerError.
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("Stacked Bar 2-D", new Integer(ChartTypeInfo.BUILTINTYPES[0][1]));				//1
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("100% Stacked Bar 2-D", new Integer(ChartTypeInfo.BUILTINTYPES[0][2]));			//2
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("Clustered Bar 3-D", new Integer(ChartTypeInfo.BUILTINTYPES[0][3]));				//3
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("Stacked Bar 3-D", new Integer(ChartTypeInfo.BUILTINTYPES[0][4]));				//4
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("100% Stacked Bar 3-D", new Integer(ChartTypeInfo.BUILTINTYPES[0][5]));			//5
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("Bar 3-D", new Integer(ChartTypeInfo.BUILTINTYPES[0][6]));						//6
		
		// The bench types read row 1 of BUILTINTYPES, columns 0 to 6, in the same order as the bar
		// row above.
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("Clustered Bench 2-D", new Integer(ChartTypeInfo.BUILTINTYPES[1][0]));			//0
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("Stacked Bench 2-D", new Integer(ChartTypeInfo.BUILTINTYPES[1][1]));			//1
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("100% Stacked Bench 2-D", new Integer(ChartTypeInfo.BUILTINTYPES[1][2]));		//2
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("Clustered Bench 3-D", new Integer(ChartTypeInfo.BUILTINTYPES[1][3]));			//3
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("Stacked Bench 3-D", new Integer(ChartTypeInfo.BUILTINTYPES[1][4]));			//4
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("100% Stacked Bench 3-D", new Integer(ChartTypeInfo.BUILTINTYPES[1][5]));		//5
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("Bench 3-D", new Integer(ChartTypeInfo.BUILTINTYPES[1][6]));					//6
		
		// Row 2 supplies only four line types, columns 0 to 3.
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("Line 2-D", new Integer(ChartTypeInfo.BUILTINTYPES[2][0]));						//0
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("Stacked Line 2-D", new Integer(ChartTypeInfo.BUILTINTYPES[2][1]));				//1
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("100% Stacked Line 2-D", new Integer(ChartTypeInfo.BUILTINTYPES[2][2]));			//2
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("Line 3-D", new Integer(ChartTypeInfo.BUILTINTYPES[2][3]));						//3
		
		// Row 3 supplies six area types, columns 0 to 5.
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("Area 2-D", new Integer(ChartTypeInfo.BUILTINTYPES[3][0]));						//0
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("Stacked Area 2-D", new Integer(ChartTypeInfo.BUILTINTYPES[3][1]));				//1
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("100% Stacked Area 2-D", new Integer(ChartTypeInfo.BUILTINTYPES[3][2]));			//2
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("Area 3-D", new Integer(ChartTypeInfo.BUILTINTYPES[3][3]));						//3
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("Stacked Area 3-D", new Integer(ChartTypeInfo.BUILTINTYPES[3][4]));				//4
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("100% Stacked Area 3-D", new Integer(ChartTypeInfo.BUILTINTYPES[3][5]));			//5
		
		// Row 4 is read at columns 0 and 2 only. Whatever code column 1 may hold gets no name here
		// unless it equals another mapped code.
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("Clustered Pie", new Integer(ChartTypeInfo.BUILTINTYPES[4][0]));					//0
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("Clustered Donut", new Integer(ChartTypeInfo.BUILTINTYPES[4][2]));					//2
		
		// Row 5 gives a single radar type.
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("Radar 2-D", new Integer(ChartTypeInfo.BUILTINTYPES[5][0]));						//0
		
		// Row 6 gives the three gauge types, columns 0 to 2.
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("Gauge Dial 2-D", new Integer(ChartTypeInfo.BUILTINTYPES[6][0]));
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("Gauge Bar 2-D", new Integer(ChartTypeInfo.BUILTINTYPES[6][1]));
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("Gauge Bubble 2-D", new Integer(ChartTypeInfo.BUILTINTYPES[6][2]));
		
		// Rows 7 through 11 each give one or a few types in the lines below.
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("Surface 3-D", new Integer(ChartTypeInfo.BUILTINTYPES[7][0]));					//0

		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("Scatter 2-D", new Integer(ChartTypeInfo.BUILTINTYPES[8][0]));					//0
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("Scatter Straight Line 2-D", new Integer(ChartTypeInfo.BUILTINTYPES[8][1]));	//1
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("Scatter Curved Line 2-D", new Integer(ChartTypeInfo.BUILTINTYPES[8][2])); 	//2
		
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("Bubble 2-D", new Integer(ChartTypeInfo.BUILTINTYPES[9][0]));				//0

		// Row 10 gives three price chart types, columns 0 to 2.
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("High-Low 2-D", new Integer(ChartTypeInfo.BUILTINTYPES[10][0]));					//0
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("High-Low-Close 2-D", new Integer(ChartTypeInfo.BUILTINTYPES[10][1]));			//1
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("Open-High-Low-Close 2-D", new Integer(ChartTypeInfo.BUILTINTYPES[10][2]));		//2
		
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("Bullet 2-D", new Integer(ChartTypeInfo.BUILTINTYPES[11][0]));					//0

		// This reads row 13; no entry reads row 12. If two BUILTINTYPES cells hold the same code,
		// only one of their names survives in CHART_TYPE_INTEGERS.
		ChartPropertyValues.CHART_TYPE_ENUMERATIONS.put("Indicator 2-D", new Integer(ChartTypeInfo.BUILTINTYPES[13][0]));					//0

		//Chart Icon Style
		ICON_STYLE_ENUMERATIONS = new Hashtable();
		// ICON_STYLE_ENUMERATIONS is a final field declared without an initializer, so it is
		// assigned exactly once, just above, and must be assigned before any put on it.
		ICON_STYLE_ENUMERATIONS.put("No Icon", new Integer(0));
		ICON_STYLE_ENUMERATIONS.put("Rectangle", new Integer(1));
		ICON_STYLE_ENUMERATIONS.put("Diamond", new Integer(2));
		ICON_STYLE_ENUMERATIONS.put("TriangleUp", new Integer(3));
		ICON_STYLE_ENUMERATIONS.put("TriangleDown", new Integer(4));
		ICON_STYLE_ENUMERATIONS.put("TriangleLeft", new Integer(5));
		ICON_STYLE_ENUMERATIONS.put("TriangleRight", new Integer(6));
		ICON_STYLE_ENUMERATIONS.put("Circle", new Integer(7));
		ICON_STYLE_ENUMERATIONS.put("Cross1", new Integer(8));
		ICON_STYLE_ENUMERATIONS.put("Cross2", new Integer(9));
		
		LINENODE_STYLE_ENUMERATIONS = new Hashtable();
		// For line nodes "None" is 9, and every shape is one lower than in the icon table:
		// Rectangle is 0 here but 1 there. The same name therefore maps to different codes in the
		// two tables. Star1 and Star2 extend this table to 11.
		LINENODE_STYLE_ENUMERATIONS.put("None", new Integer(9));
		LINENODE_STYLE_ENUMERATIONS.put("Rectangle", new Integer(0));
		LINENODE_STYLE_ENUMERATIONS.put("Diamond", new Integer(1));
		LINENODE_STYLE_ENUMERATIONS.put("TriangleUp", new Integer(2));
		LINENODE_STYLE_ENUMERATIONS.put("TriangleDown", new Integer(3));
		LINENODE_STYLE_ENUMERATIONS.put("TriangleLeft", new Integer(4));
		LINENODE_STYLE_ENUMERATIONS.put("TriangleRight", new Integer(5));
		LINENODE_STYLE_ENUMERATIONS.put("Circle", new Integer(6));
		LINENODE_STYLE_ENUMERATIONS.put("Cross1", new Integer(7));
		LINENODE_STYLE_ENUMERATIONS.put("Cross2", new Integer(8));
		LINENODE_STYLE_ENUMERATIONS.put("Star1", new Integer(10));
		LINENODE_STYLE_ENUMERATIONS.put("Star2", new Integer(11));
		
		//category name position in pie: none=0, on slices=51, outside slices=64
		ChartPropertyValues.PIE_CATEGORYNAMEPOSITION_ENUMERATIONS.put("Pie_CategoryName_None", new Integer(0));
		// The keys are spelled "Categoru" and a lookup must match that spelling exactly. OnSlices
		// at 51 shares its code with Pie_OnSlices in the value label table.
		ChartPropertyValues.PIE_CATEGORYNAMEPOSITION_ENUMERATIONS.put("Pie_CategoruName_OnSlices", new Integer(51));
		ChartPropertyValues.PIE_CATEGORYNAMEPOSITION_ENUMERATIONS.put("Pie_CategoruName_OutsideSlices", new Integer(64));

		//legend sub placement: left/top=0, center=1, right/bottom=2
		ChartPropertyValues.LEGEND_SUBPLACEMENT_ENUMERATIONS.put("Left_Top", new Integer(0));
		// Within a legend side, 0 means left or top, 1 center, and 2 right or bottom.
		ChartPropertyValues.LEGEND_SUBPLACEMENT_ENUMERATIONS.put("Center", new Integer(1));
		ChartPropertyValues.LEGEND_SUBPLACEMENT_ENUMERATIONS.put("Right_Bottom", new Integer(2));
		
		//no {0}
		//ChartTitle {1}
		//XAxisTitle {2}
		//Y1AxisTitle {3}
		//Y2AxisTitle {4}
		ChartPropertyValues.LABEL_TYPE_ENUMERATIONS.put("Default", new Integer(0));
		// "Default" is 0, and the chart title and the three axis titles take 1 to 4, in the order
		// listed in the comment above.
		ChartPropertyValues.LABEL_TYPE_ENUMERATIONS.put("ChartTitle", new Integer(1));
		ChartPropertyValues.LABEL_TYPE_ENUMERATIONS.put("AxisXTitle", new Integer(2));
		ChartPropertyValues.LABEL_TYPE_ENUMERATIONS.put("AxisYTitle", new Integer(3));
		ChartPropertyValues.LABEL_TYPE_ENUMERATIONS.put("AxisY2Title", new Integer(4));
		
		//gauge bar layout: horizontal=0, vertical=1
		ChartPropertyValues.GAUGE_BAR_LAYOUT_ENUMERATIONS.put("Horizontal", new Integer(0));
		// Two gauge bar layouts, 0 and 1.
		ChartPropertyValues.GAUGE_BAR_LAYOUT_ENUMERATIONS.put("Vertical", new Integer(1));
		
		//fill the reverse integer tables from the enumerations
		ChartPropertyValues.changeKeyAndValue(PEN_STYLE_ENUMERATIONS, PEN_STYLE_INTEGERS);
		ChartPropertyValues.changeKeyAndValue(PEN_ENDCAPS_ENUMERATIONS, PEN_ENDCAPS_INTEGERS);
		ChartPropertyValues.changeKeyAndValue(PEN_LINEJOINT_ENUMERATIONS, PEN_LINEJOINT_INTEGERS);
		ChartPropertyValues.changeKeyAndValue(TEXT_STYLE_ENUMERATIONS, TEXT_STYLE_INTEGERS);
		ChartPropertyValues.changeKeyAndValue(TEXT_UNDERLINE_ENUMERATIONS, TEXT_UNDERLINE_INTEGERS);
		ChartPropertyValues.changeKeyAndValue(TEXT_STRIKETHROUGH_ENUMERATIONS, TEXT_STRIKETHROUGH_INTEGERS);
		ChartPropertyValues.changeKeyAndValue(TEXT_SPECIALEFFECT1_ENUMERATIONS, TEXT_SPECIALEFFECT1_INTEGERS);
		ChartPropertyValues.changeKeyAndValue(TEXT_SPECIALEFFECT2_ENUMERATIONS, TEXT_SPECIALEFFECT2_INTEGERS);
		ChartPropertyValues.changeKeyAndValue(PATTERN_TYPE_ENUMERATIONS, PATTERN_TYPE_INTEGERS);
		ChartPropertyValues.changeKeyAndValue(PATTERN_TEXTURESTYLE_ENUMERATIONS, PATTERN_TEXTURESTYLE_INTEGERS);
		ChartPropertyValues.changeKeyAndValue(PATTERN_GRADIENTSTYLE_ENUMERATIONS, PATTERN_GRADIENTSTYLE_INTEGERS);
		ChartPropertyValues.changeKeyAndValue(PATTERN_IMAGELAYOUT_ENUMERATIONS, PATTERN_IMAGELAYOUT_INTEGERS);
		ChartPropertyValues.changeKeyAndValue(BACKGROUND_BORDERSTYLE_ENUMERATIONS, BACKGROUND_BORDERSTYLE_INTEGERS);
		ChartPropertyValues.changeKeyAndValue(AXIS_TICKMARKTYPE_ENUMERATIONS, AXIS_TICKMARKTYPE_INTEGERS);
		ChartPropertyValues.changeKeyAndValue(AXIS_PLACEMENT_ENUMERATIONS, AXIS_PLACEMENT_INTEGERS);
		ChartPropertyValues.changeKeyAndValue(GRAPH_POSITION_ENUMERATIONS, GRAPH_POSITION_INTEGERS);
		ChartPropertyValues.changeKeyAndValue(GAUGE_DIAL_LINESTYLE_ENUMERATIONS, GAUGE_DIAL_LINESTYLE_INTEGERS);
		ChartPropertyValues.changeKeyAndValue(GAUGE_DIAL_CURVESTYLE_ENUMERATIONS, GAUGE_DIAL_CURVESTYLE_INTEGERS);
		ChartPropertyValues.changeKeyAndValue(THRESHOLDLINE_STYLE_ENUMERATIONS, THRESHOLDLINE_STYLE_INTEGERS);
		ChartPropertyValues.changeKeyAndValue(MEANLINE_TYPE_ENUMERATIONS, MEANLINE_TYPE_INTEGERS);
		ChartPropertyValues.changeKeyAndValue(ARROW_STYLE_ENUMERATIONS, ARROW_STYLE_INTEGERS);
		ChartPropertyValues.changeKeyAndValue(ALIGNMENT_9_POSITION_ENUMERATIONS, ALIGNMENT_9_POSITION_INTEGERS);
		ChartPropertyValues.changeKeyAndValue(ALIGNMENT_8_POSITION_ENUMERATIONS, ALIGNMENT_8_POSITION_INTEGERS);
		ChartPropertyValues.changeKeyAndValue(LEGEND_PLACEMENT_ENUMERATIONS, LEGEND_PLACEMENT_INTEGERS);
		ChartPropertyValues.changeKeyAndValue(LEGEND_FILTERSOURCE_ENUMERATIONS, LEGEND_FILTERSOURCE_INTEGERS);
		ChartPropertyValues.changeKeyAndValue(SORT_TYPE_ENUMERATIONS, SORT_TYPE_INTEGERS);
		ChartPropertyValues.changeKeyAndValue(VALUELABEL_POSITION_ENUMERATIONS, VALUELABEL_POSITION_INTEGERS);
		ChartPropertyValues.changeKeyAndValue(VALUELABEL_TYPE_ENUMERATIONS, VALUELABEL_TYPE_INTEGERS);
		// The chart type reverse table depends on the values read from BUILTINTYPES. Duplicate
		// codes there keep only one name, as described for changeKeyAndValue.
		ChartPropertyValues.changeKeyAndValue(CHART_TYPE_ENUMERATIONS, CHART_TYPE_INTEGERS);
		// This final field is also assigned here, and it must be filled before the next statement
		// copies it.
		ICON_STYLE_INTEGERS = new Hashtable();
		ChartPropertyValues.changeKeyAndValue(ICON_STYLE_ENUMERATIONS, ICON_STYLE_INTEGERS);
		// The table is seeded with a copy of the icon reverse entries (codes 0 to 9), which the
		// next line then overwrites. The line node codes cover 0 through 11, so every seeded key
		// is replaced: key 0 starts as "No Icon" and becomes "Rectangle", and key 9 changes from
		// "Cross2" to "None". The end result equals a plain reversal of the line node table.
		LINENODE_STYLE_INTEGERS = new Hashtable(ICON_STYLE_INTEGERS);
		ChartPropertyValues.changeKeyAndValue(LINENODE_STYLE_ENUMERATIONS, LINENODE_STYLE_INTEGERS);
		// The pie table gives the reverse keys 0, 51 and 64.
		ChartPropertyValues.changeKeyAndValue(PIE_CATEGORYNAMEPOSITION_ENUMERATIONS, PIE_CATEGORYNAMEPOSITION_INTEGERS);
		ChartPropertyValues.changeKeyAndValue(LEGEND_SUBPLACEMENT_ENUMERATIONS, LEGEND_SUBPLACEMENT_INTEGERS);
		ChartPropertyValues.changeKeyAndValue(LABEL_TYPE_ENUMERATIONS, LABEL_TYPE_INTEGERS);
		// The gauge bar layout table is the last to be reversed. After this the static state is
		// complete, and every table is shared and mutable by any caller.
		ChartPropertyValues.changeKeyAndValue(GAUGE_BAR_LAYOUT_ENUMERATIONS, GAUGE_BAR_LAYOUT_INTEGERS);
	
	}
	
	
}
