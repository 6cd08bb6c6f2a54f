package chart.graphics;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class ChartGradientPattern implements ChartFillPattern
{

	/**
	 * Mode values double as indices into BUILTINPATTERNS, so getBuiltinGradient's result can be
	 * passed straight to the int constructor.
	 */
	private static final int LINEAR= 0;
	private static final int CYCLIC= 1;
	private static final int SQUARE= 2;
	private static final int ROUND= 3;
	private static final String[] BUILTINPATTERNS= { "Linear", "Cyclic Linear",
		"Square Radial", "Round Radial" };

	private int Pattern;
	private boolean cyclic;
	private ChartColorPattern c1;
	/**
	 * p1 and p2 are fractions of the filled bounds, not device coordinates.
	 */
	private Point2D.Float p1;
	private ChartColorPattern c2;
	private Point2D.Float p2;

	/*
	 * Create a ChartGradientPattern object. @param Pattern pattern mode. @param
	 * cyclic gradient fill is cyclic or not. @param c1 the start color. @param
	 * p1 the location of the start color. @param c2 the end color. @param p2 the
	 * location of the end color.
	 */
	public ChartGradientPattern( int Pattern, boolean cyclic,
		ChartColorPattern c1, Point2D.Float p1, ChartColorPattern c2, Point2D.Float p2 )
	{
		this.Pattern= Pattern;
		this.cyclic= cyclic;
		this.c1= c1;
		this.p1= p1;
		this.c2= c2;
		this.p2= p2;
	}

	/**
	 * Create a ChartGradientPattern object.
	 * 
	 * @param Pattern gradient pattern to generate.
	 */
	public ChartGradientPattern( int Pattern )
	{
		this.Pattern= Pattern;
		switch ( Pattern )
		{
			case LINEAR :
			{
				c1= new ChartColorPattern( "Navy" );
				c2= new ChartColorPattern( "LightCoral" );
				p1= new Point2D.Float( 0.5f, 0.28f );
				p2= new Point2D.Float( 0.5f, 0.93f );
				cyclic= false;
				break;
			}
			case CYCLIC :
			{
				c1= new ChartColorPattern( "Blue" );
				c2= new ChartColorPattern( "White" );
				p1= new Point2D.Float( 0.4f, 0.6f );
				p2= new Point2D.Float( 0.6f, 0.4f );
				cyclic= true;
				break;
			}
			case SQUARE :
			{
				c1= new ChartColorPattern( "White" );
				c2= new ChartColorPattern( "Navy" );
				p1= new Point2D.Float( 0.35f, 0.37f );
				p2= new Point2D.Float( 0.7f, 0.84f );
				cyclic= false;
				break;
			}
			case ROUND :
			{
				c1= new ChartColorPattern( "White" );
				c2= new ChartColorPattern( "Black" );
				p1= new Point2D.Float( 0.28f, 0.19f );
				p2= new Point2D.Float( 0.98f, 0.75f );
				cyclic= false;
				break;
			}
			// An unknown mode, including the -1 from an unmatched name, only prints a stack trace;
			// the colors and points stay null.
			default :
			{
				Thread.dumpStack( );
				break;
			}
		}
	}

	/**
	 * Create a ChartGradientPattern object.
	 * 
	 * @param PatternName PatternName gradient pattern to generate.
	 */
	public ChartGradientPattern( String PatternName )
	{
		this( getBuiltinGradient( PatternName ) );
	}

	/**
	 * Get the current gradient pattern mode.
	 * 
	 * @return the pattern mode.
	 */
	public int getPattern( )
	{
		return Pattern;
	}

	/**
	 * Get the color defined at the start point.
	 * 
	 * @return the start point color.
	 */
	public ChartColorPattern getStartColor( )
	{
		return c1;
	}

	/**
	 * Get the color defined at the end point.
	 * 
	 * @return the end point color.
	 */
	public ChartColorPattern getEndColor( )
	{
		return c2;
	}

	/**
	 * Get the start point of the gradient color.
	 * 
	 * @return start point.
	 */
	public Point2D.Float getStartPoint( )
	{
		return p1;
	}

	/**
	 * Get the end point of the gradient color.
	 * 
	 * @return end point.
	 */
	public Point2D.Float getEndPoint( )
	{
		return p2;
	}

	/**
	 * Get the alpha channel value.
	 * 
	 * @return the alpha channel value.
	 */
	@Override
	public float getAlpha( )
	{
		// Reports c2's transparency when c1 has no color.
		return c1.isNoColor( ) ? c2.getAlpha( ) : c1.getAlpha( );
	}

	/**
	 * Set the alpha channel value.
	 * 
	 * @param alpha
	 */
	@Override
	public void setAlpha( float alpha )
	{
		// Changes the color objects in place, including those returned by getStartColor and
		// getEndColor.
		c1.setAlpha( alpha );
		c2.setAlpha( alpha );
	}

	/**
	 * Whether the gradient repeats cyclically.
	 */
	public boolean isCyclic( )
	{
		return cyclic;
	}

	@Override
	public Paint getPaint( Graphics2D g2, Rectangle2D area )
	{
		Color C1= c1.getColor( );
		Color C2= c2.getColor( );
		// If one color is missing, the other supplies a brighter start or a darker end. If both
		// are missing, nothing is painted.
		if( C1 == null )
		{
			if( C2 == null )
				return null;
			C1= C2.brighter( );
		}
		if( C2 == null )
		{
			if( C1 == null )
				return null;
			C2= C1.darker( );
		}
		float x= (float) area.getX( );
		float y= (float) area.getY( );
		float w= (float) area.getWidth( );
		float h= (float) area.getHeight( );
		// Example: LINEAR's points (0.5,0.28) and (0.5,0.93) on a 100x200 area at the origin give
		// a vertical gradient from (50,56) to (50,186).
		Point2D.Float P1= new Point2D.Float( x + w * p1.x, y + h * p1.y );
		Point2D.Float P2= new Point2D.Float( x + w * p2.x, y + h * p2.y );

		if( Pattern == LINEAR || Pattern == CYCLIC )
		{
			Paint p= new GradientPaint( P1, C1, P2, C2, cyclic );
			return p;
		}

		// SQUARE and ROUND have no single Paint here; only fill draws them.
		return null;
	}

	/**
	 * Fill the region with the gradient color.
	 * 
	 * @param g2 Graphics2D object.
	 * @param region the filled area.
	 */
	@Override
	public void fill( Graphics2D g2, Shape region )
	{
		Color C1= c1.getColor( );
		Color C2= c2.getColor( );

		if( C1 == null )
		{
			if( C2 == null )
				return;
			C1= C2.brighter( );
		}
		if( C2 == null )
		{
			if( C1 == null )
				return;
			C2= C1.darker( );
		}
		Rectangle2D r= region.getBounds2D( );
		float x= (float) r.getX( );
		float y= (float) r.getY( );
		float w= (float) r.getWidth( );
		float h= (float) r.getHeight( );
		Point2D.Float P1= new Point2D.Float( x + w * p1.x, y + h * p1.y );
		Point2D.Float P2= new Point2D.Float( x + w * p2.x, y + h * p2.y );

		Paint p;
		switch ( Pattern )
		{
			case LINEAR :
			case CYCLIC :
			{
				p= new GradientPaint( P1, C1, P2, C2, cyclic );
				g2.setPaint( p );
				g2.fill( region );
				break;
			}
			case SQUARE :
			{
				// Splits the bounds into four quadrants around P1. Each quadrant gets a non-cyclic
				// linear gradient from P1 toward its own corner, offset by w1 and h1. Example: a
				// 100x100 area gives P1=(35,37), w1=35 and h1=47, so the top-left quadrant runs
				// from (35,37) to (0,-10).
				float w1= Math.abs( P2.x - P1.x );
				float h1= Math.abs( P2.y - P1.y );

				P2.x= P1.x - w1;
				P2.y= P1.y - h1;
				p= new GradientPaint( P1, C1, P2, C2, false );
				g2.setPaint( p );
				Rectangle2D.Double rect= new Rectangle2D.Double( x, y, P1.x - x, P1.y
					- y );
				// clip() intersects with the existing clip, so the previous clip is restored after
				// every quadrant.
				Shape old= g2.getClip( );
				g2.clip( getComplement( rect, region ) );
				g2.fill( region );
				g2.setClip( old );

				P2.x= P1.x + w1;
				p= new GradientPaint( P1, C1, P2, C2, false );
				g2.setPaint( p );
				// Top-right quadrant: it starts at P1.x and takes the remaining width.
				rect.x= P1.x;
				rect.width= w - rect.width;
				rect.height= rect.height;
				old= g2.getClip( );
				g2.clip( getComplement( rect, region ) );
				g2.fill( region );
				g2.setClip( old );

				P2.x= P1.x - w1;
				P2.y= P1.y + h1;
				p= new GradientPaint( P1, C1, P2, C2, false );
				g2.setPaint( p );
				// Bottom-left quadrant: its height becomes what lies below P1.
				rect.x= x;
				rect.y= P1.y;
				rect.width= P1.x - x;
				rect.height= h - rect.height;
				old= g2.getClip( );
				g2.clip( getComplement( rect, region ) );
				g2.fill( region );
				g2.setClip( old );

				P2.x= P1.x + w1;
				P2.y= P1.y + h1;
				p= new GradientPaint( P1, C1, P2, C2, false );
				g2.setPaint( p );
				// Bottom-right quadrant: it keeps the bottom height and takes the width right of
				// P1.
				rect.x= P1.x;
				rect.y= P1.y;
				rect.height= rect.height;
				rect.width= w - rect.width;
				old= g2.getClip( );
				g2.clip( getComplement( rect, region ) );
				g2.fill( region );
				g2.setClip( old );
				break;
			}
			case ROUND :
			{
				// Example: a 100x100 area gives P1=(28,19) and P2=(98,75), so the radius is
				// sqrt(70² + 56²), about 89.6. A zero radius is raised to 1, so it is never zero.
				double radius= Point2D.distance( P1.x, P1.y, P2.x, P2.y );
				if( radius <= 0.0 )
					radius= 1.0;
				Point2D rP= new Point2D.Double( 0.0, radius );
				RoundGradientPaint paint= new RoundGradientPaint( P1, C1, rP, C2 );
				g2.setPaint( paint );
				g2.fill( region );
				break;
			}
		}
	}

	/**
	 * Returns total ∩ sub, computed as total minus (total minus sub).
	 */
	private static Shape getComplement( Shape sub, Shape total )
	{
		Area at= new Area( total );
		Area as= new Area( sub );
		Area tmp= (Area) at.clone( );
		tmp.subtract( as );
		at.subtract( tmp );
		return at;
	}

	/**
	 * Set the gradient pattern mode.
	 * 
	 * @param Pattern the given pattern mode.
	 */
	public void setPattern( int Pattern )
	{
		this.Pattern= Pattern;
	}

	/**
	 * Set the start color.
	 * 
	 * @param c1 the start color.
	 */
	public void setStartColor( ChartColorPattern c1 )
	{
		this.c1= c1;
	}

	/**
	 * Set the end color.
	 * 
	 * @param c2 the end color.
	 */
	public void setEndColor( ChartColorPattern c2 )
	{
		this.c2= c2;
	}

	/**
	 * Set the start point of the gradient color.
	 * 
	 * @param p1 the start point.
	 */
	public void setStartPoint( Point2D.Float p1 )
	{
		this.p1= p1;
	}

	/**
	 * Set the end point of the gradient color.
	 * 
	 * @param p2 the end point.
	 */
	public void setEndPoint( Point2D.Float p2 )
	{
		this.p2= p2;
	}

	/**
	 * Set the gradient color to be cyclic or not.
	 * 
	 * @param cyclic
	 */
	public void setCyclic( boolean cyclic )
	{
		this.cyclic= cyclic;
	}

	@Override
	public Object clone( )
	{
		if( this == null )
			return null;
		// The colors are cloned but p1 and p2 are shared, so changing a point in place affects
		// both copies.
		return new ChartGradientPattern( Pattern, cyclic,
			(ChartColorPattern) c1.clone( ), p1, (ChartColorPattern) c2.clone( ), p2 );
	}

	public static String[] getBuiltinGradientNames( )
	{
		return BUILTINPATTERNS;
	}

	public static int getBuiltinGradient( String name )
	{
		for ( int i= 0; i < BUILTINPATTERNS.length; i++ )
		{
			if( name.equals( BUILTINPATTERNS[i] ) )
				return i;
		}

		return -1;
	}

	@Override
	public void highLightFill( Graphics2D g2, Shape region, int level )
	{
		if( c1 == null || c2 == null )
			return;
		// Works on clones so the highlight does not alter this pattern's colors.
		ChartColorPattern cp1= (ChartColorPattern) c1.clone( );
		ChartColorPattern cp2= (ChartColorPattern) c2.clone( );
		cp1.setColor( ChartGraphicsUtil.highlight( cp1.getColor( ), level ) );
		cp2.setColor( ChartGraphicsUtil.highlight( cp2.getColor( ), level ) );
		ChartGradientPattern gc= new ChartGradientPattern( Pattern, cyclic,
			cp1,
			p1,
			cp2,
			p2 );
		gc.fill( g2, region );
	}

}
