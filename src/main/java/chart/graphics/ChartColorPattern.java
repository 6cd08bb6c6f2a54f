/*
 * Represents a solid fill colour that may be tied to an entry in a fixed palette, held as two
 * parallel tables of RGB values and names. Constructors derive the colour and the palette index
 * from each other, but setColor and setAlpha change only the colour, so the index can stop
 * matching it. Filling does nothing when the colour is null or noFill is set. Alpha is reported as
 * transparency, with zero meaning opaque.
 */
package chart.graphics;

import com.mirevo.util.JRLog;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.ParseException;

public class ChartColorPattern implements ChartFillPattern
{

	/**
	 * RGB values without an alpha byte; entry i pairs with BUILTINNAMES[i], so both arrays must
	 * keep the same length and order.
	 */
	public final static int[] BUILTINCOLORS= { 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00,
		0xEE82EE, 0xFFA500, 0x990099, 0xA52A2A, 0xFF6347, 0xF0E68C, 0x00FFFF, 0xFFE4B5,
		0xD8BFD8, 0xA0522D, 0xD3D3D3, 0xDEB887, 0xFFC0CB, 0x7FFF00, 0x000080, 0xFFD700,
		0xA020F0, 0xFA8072, 0x708090, 0xD2691E, 0xB22222, 0x9ACD32, 0x40E0D0, 0xFFF8DC,
		0xDDA0DD, 0xF0FFF0, 0xBEBEBE, 0xD2B48C, 0xD02090, 0x00FF7F, 0x7FFFD4, 0xEEDD82,
		0xB03060, 0xFF7F50, 0xFFDEAD, 0x8B4513, 0xFF4500, 0x2E8B57, 0x4682B4, 0xFFEFD5,
		0xDA70D6, 0xFFE4C4, 0xFFFFFF, 0xF4A460, 0xDB7093, 0x228B22, 0x6A5ACD, 0xFFFFE0,
		0xFF00FF, 0xFF8C00, 0xFAF0E6, 0xBC8F8F, 0xFFE4E1, 0x6B8E23, 0x87CEEB, 0xB8860B,
		0xFFF0F5, 0xFFDAB9, 0xF5DEB3, 0xF5F5DC, 0xCD5C5C, 0x7CFC00, 0x8A2BE2, 0xFFFACD,
		0x9400D3, 0xF08080, 0x000000, 0xCD853F };

	public final static String[] BUILTINNAMES= { "Red", "Green", "Blue", "Yellow",
		"Violet", "Orange", "Pain", "Brown", "Tomato", "Khaki", "Cyan", "Moccasin",
		"Thistle", "Sienna", "LightGray", "Burlywood", "Pink", "Chartreuse", "Navy",
		"Gold", "Purple", "Salmon", "SlateGray", "Chocolate", "Firebrick",
		"YellowGreen", "Turquoise", "Cornsilk", "Plum", "Honeydew", "Grey", "Tan",
		"VioletRed", "SpringGreen", "Aquamarine", "LightGoldenrod", "Maroon", "Coral",
		"NavajoWhite", "SaddleBrown", "OrangeRed", "SeaGreen", "SteelBlue",
		"PapayaWhip", "Orchid", "Bisque", "White", "SandyBrown", "PaleVioletRed",
		"ForestGreen", "SlateBlue", "LightYellow", "Magenta", "DarkOrange", "Linen",
		"RosyBrown", "MistyRose", "OliveDrab", "SkyBlue", "DarkGoldenrod",
		"LavenderBlush", "PeachPuff", "Wheat", "Beige", "IndianRed", "LawnGreen",
		"BlueViolet", "LemonChiffon", "DarkViolet", "LightCoral", "Black", "Peru" };

	static public final ChartColorPattern DEFAULT_COLORPATTERN= new ChartColorPattern(
		BUILTINCOLORS[70] );

	/**
	 * One past the last palette index; lookups return it when nothing matches, and the int
	 * constructor treats it as a request for no colour.
	 */
	static public final int NOCOLOR= BUILTINCOLORS.length;
	private Color color;
	private int index;
	static public final String TRANSPARENT= "c0xffffff100";
	/**
	 * When true, fill and highLightFill draw nothing even though a colour is set; clone copies it.
	 */
	private boolean noFill= false;

	public ChartColorPattern( )
	{
		color= new Color( BUILTINCOLORS[70] );
		index= 70;
	}

	/**
	 * Any other index outside 0..NOCOLOR-1 throws ArrayIndexOutOfBoundsException from the table
	 * lookup.
	 */
	public ChartColorPattern( int idx )
	{
		index= idx;
		if( index == NOCOLOR )
			color= null;
		else
			color= new Color( BUILTINCOLORS[idx] );
	}

	public ChartColorPattern( Color color )
	{
		this.color= color;
		index= getBuiltinIndex( color );
	}

	public ChartColorPattern( String name )
	{
		index= getBuiltinIndex( name );
		color= getBuiltinColor( index );
	}

	public ChartColorPattern( Color color, int idx )
	{
		this.color= color;
		index= idx;
	}

	public void setColor( Color color )
	{
		this.color= color;
	}

	public Color getColor( )
	{
		return color;
	}

	public int getIndex( )
	{
		return index;
	}

	public boolean isNoColor( )
	{
		return color == null;
	}

	@Override
	public float getAlpha( )
	{
		// Turns the colour's 0–255 alpha into transparency: alpha 255 gives 0, and alpha 128 gives
		// 1 - 128/255 ≈ 0.498, which the format and parse round trip rounds to 0.5. A null colour
		// reports 0.
		float alpha= 0f;
		if( color != null )
			alpha= 1f - (float) ( color.getAlpha( ) ) / 255f;
		// round alpha to two decimal places
		try
		{
			DecimalFormat format= new DecimalFormat( "#.##" );
			String text= format.parse( format.format( alpha ) ).toString( );
			alpha= Float.parseFloat( text );
		}
		catch ( ParseException ex )
		{
			JRLog.error( 2, ex );
		}
		return alpha;
	}

	@Override
	public void setAlpha( float alpha )
	{
		color= transparent( color, alpha );
	}

	/**
	 * Keeps this index although the colour changes, whereas darkerColor and brighterColor look the
	 * index up again and get NOCOLOR unless the new colour is in the palette.
	 */
	public ChartColorPattern createAlphaColor( float alpha )
	{
		ChartColorPattern alphaColor= new ChartColorPattern( transparent( color,
			alpha ), index );
		return alphaColor;
	}

	public ChartColorPattern darkerColor( )
	{
		ChartColorPattern darker= new ChartColorPattern( color.darker( ) );
		return darker;
	}

	public ChartColorPattern brighterColor( )
	{
		ChartColorPattern brighter= new ChartColorPattern( color.brighter( ) );
		return brighter;
	}

	@Override
	public Paint getPaint( Graphics2D g2, Rectangle2D area )
	{
		return getColor( );
	}

	@Override
	public void fill( Graphics2D g2, Shape region )
	{
		if( getColor( ) == null || noFill )
			return;
		g2.setColor( color );
		g2.fill( region );
	}

	@Override
	public void highLightFill( Graphics2D g2, Shape region, int level )
	{
		if( getColor( ) == null || noFill )
			return;
		Color dark= color;
		Color light= ChartGraphicsUtil.highlight( dark, level );
		g2.setColor( light );
		g2.fill( region );
	}

	@Override
	public Object clone( )
	{
		if( this == null )
			return null;
		// The colour reference is shared because Color is immutable; noFill is set separately
		// because this constructor does not take it.
		ChartColorPattern copy= new ChartColorPattern( color, index );
		copy.setNoFill( noFill );
		return copy;
	}

	static public String[] getBuiltinColorNames( )
	{
		return BUILTINNAMES;
	}

	static public int[] getBuiltinColors( )
	{
		return BUILTINCOLORS;
	}

	/**
	 * Indices at or past NOCOLOR give null, so looking up an unknown name yields no colour instead
	 * of an exception.
	 */
	static public Color getBuiltinColor( int idx )
	{
		if( idx >= NOCOLOR )
			return null;
		return new Color( BUILTINCOLORS[idx] );
	}

	static public int getBuiltinIndex( String name )
	{
		int i= 0;
		for ( i= 0; i < NOCOLOR; i++ )
		{
			if( name.equals( BUILTINNAMES[i] ) )
				return i;
		}
		// After a full miss i equals NOCOLOR, so an unknown name maps to the no-colour index.
		return i;
	}

	static public int getBuiltinIndex( Color color )
	{
		for ( int i= 0; i < BUILTINCOLORS.length; i++ )
		{
			// Palette colours are opaque and Color.equals compares alpha too, so any translucent
			// colour falls through to NOCOLOR.
			if( getBuiltinColor( i ).equals( color ) )
				return i;
		}
		return BUILTINCOLORS.length;
	}

	static public Color getBuiltinColor( String name )
	{
		return getBuiltinColor( getBuiltinIndex( name ) );
	}

	/**
	 * Creates a transparent color. It can be used to generate colors with alpha
	 * value.
	 * 
	 * @param c color to be generated.
	 * @param Alpha alpha value of the color.
	 * @return the created color.
	 */
	static public Color transparent( Color c, float Alpha )
	{
		if( c == null )
			return null;
		// Clamps the transparency to 0..1 and stores its complement as the alpha; for example 0.25
		// becomes alpha 0.75, which is 191 of 255.
		Alpha= ( Alpha > 1 ) ? 1 : Alpha;
		Alpha= ( Alpha < 0 ) ? 0 : Alpha;
		float[] rgb= c.getRGBColorComponents( null );
		return new Color( rgb[0], rgb[1], rgb[2], 1 - Alpha );
	}
	
	public void setNoFill( boolean nofill )
	{
		this.noFill = nofill;
	}
	
	public boolean getNoFill()
	{
		return this.noFill;	
	}
}
