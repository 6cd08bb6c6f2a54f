package chart.graphics;

import com.mirevo.util.JRLog;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

import jet.util.JRInterruptedException;

/**
 * Fills a region with a cropped copy of an image, tiled, centered or scaled. Alpha is
 * transparency: the image is drawn with opacity 1 - Alpha, so Alpha must stay within 0..1 or
 * AlphaComposite rejects it.
 */
public class ChartCustomizedPattern implements ChartFillPattern
{

	/**
	 * Tiled layout type.
	 */
	final public static int TILED= 0;

	/**
	 * Centered layout type.
	 */
	final public static int CENTERED= 1;

	/**
	 * Scaled layout type.
	 */
	final public static int SCALED= 2;

	/**
	 * User specified image name and path.
	 */
	private String imagename= null;

	private Rectangle2D.Float anchor;
	private int layout;
	private float Alpha;
	/**
	 * cached is the part of copy selected by anchor. It is built on first use, and setters that
	 * affect it clear it.
	 */
	private BufferedImage cached;
	private BufferedImage copy;
	private Image img = null;

	/**
	 * Create a ChartCustomizedPattern object.
	 * 
	 * @param imagename path of an image, either in absolute 
	 * pathname or relative form.
	 */
	public ChartCustomizedPattern( String imagename )
	{
		this( imagename, new Rectangle2D.Float( 0, 0, 1, 1 ), CENTERED, 0 );
	}

	/**
	 * Create a ChartCustomizedPattern object.
	 * 
	 * @param imagename path of an image, either in absolute 
	 * pathname or relative form.
	 * @param anchor normalized defining rectangle.
	 * @param layout image layout mode.
	 */
	public ChartCustomizedPattern( String imagename, Rectangle2D.Float anchor,
		int layout )
	{
		this( imagename, anchor, layout, 0 );
	}

	/**
	 * Create a ChartCustomizedPattern object.
	 * 
	 * @param imagename path of an image, either in absolute 
	 * pathname or relative form.
	 * @param anchor normalized defining rectangle.
	 * @param layout image layout mode.
	 * @param Alpha alpha value to be used
	 */
	public ChartCustomizedPattern( String imagename, Rectangle2D.Float anchor,
		int layout, float Alpha )
	{
		// If the image cannot be copied, the other fields keep their defaults (null anchor, TILED,
		// Alpha 0) and hasImage() returns false.
		copy = ChartGraphicsUtil.copyImage(imagename, new Container());
		if(copy == null)
			return;
		this.imagename = imagename;
		this.anchor= anchor;
		this.layout= layout;
		this.Alpha = Alpha;
	}

	
	/**
	 * Create a ChartCustomizedPattern object.
	 * 
	 * @param img Image object.
	 * @param anchor normalized defining rectangle.
	 * @param layout image layout mode.
	 * @param Alpha alpha value to be used
	 */
	public ChartCustomizedPattern(Image img, Rectangle2D.Float anchor,
			int layout, float Alpha )
	{
		this(img, anchor, layout, Alpha, "");
	}
	
	/**
	 * Create a ChartCustomizedPattern object.
	 * 
	 * @param img Image object.
	 * @param anchor normalized defining rectangle.
	 * @param layout image layout mode.
	 * @param Alpha alpha value to be used
	 * @param imagename name of the image.
	 */
	public ChartCustomizedPattern(Image img, Rectangle2D.Float anchor,
			int layout, float Alpha, String imagename)
	{
		copy = ChartGraphicsUtil.copyImage(img);
		if(copy == null)
			return;
		this.imagename = imagename;
		this.img = img;
		this.anchor= anchor;
		this.layout= layout;
		this.Alpha = Alpha;
	}

	/**
	 * Set the anchor rectangle.
	 * 
	 * @param anchor normalized defining rectangle.
	 */
	public void setAnchor( Rectangle2D.Float anchor )
	{
		this.anchor= anchor;
		cached= null;
	}

	/**
	 * Get the anchor rectangle.
	 * 
	 * @return the anchor.
	 */
	public Rectangle2D.Float getAnchor( )
	{
		return this.anchor;
	}

	/**
	 * Get the image layout mode.
	 * 
	 * @return the layout mode.
	 */
	public int getLayout( )
	{
		return layout;
	}

	/**
	 * Set the layout mode.
	 * 
	 * @param layout the layout mode.
	 */
	public void setLayout( int layout )
	{
		this.layout= layout;
		cached= null;
	}

	/**
	 * Get the image path and name.
	 * 
	 * @return path and name of the image.
	 */
	public String getImageName( )
	{
		return imagename;
	}
	
	public BufferedImage getImageCopy()
	{
		return this.copy;
	}
	
	/**
	 * Set the alpha value to be used.
	 * 
	 * @param alpha the given alpha value.
	 */
	@Override
	public void setAlpha( float alpha )
	{
		Alpha= alpha;
	}

	/**
	 * Get the current alpha value.
	 * 
	 * @return the alpha value.
	 */
	@Override
	public float getAlpha( )
	{
		return Alpha;
	}

	public boolean hasImage( )
	{
		if( cached == null )
			cached= loadImage( );
		return cached != null;
	}

	@Override
	public Paint getPaint( Graphics2D g2, Rectangle2D area )
	{
		// An image pattern has no single Paint, so callers must draw it through fill.
		return null;
	}

	@Override
	public void fill( Graphics2D g2, Shape region )
	{
		if( !hasImage( ) )
			return;
		Composite comp= null;
		comp= AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 1 - Alpha );

		// The composite and paint are saved here and restored after the switch.
		Composite oldComposite= g2.getComposite( );
		Paint oldPaint= g2.getPaint( );

		g2.setComposite( comp );
		int w= cached.getWidth( );
		int h= cached.getHeight( );
		if(w <= 0 || h <= 0)
			return;
		Rectangle r= region.getBounds( );
		AffineTransformOp op= null;
		switch ( layout )
		{
			case TILED :
			{
				// Tiles start at the top-left of the region bounds, so the pattern lines up with
				// the region.
				int x= r.x;
				int y= r.y;
				TexturePaint tp= new TexturePaint( cached, new Rectangle2D.Float(
					x, y, w, h ) );
				g2.setPaint( tp );
				g2.fill( region );
				break;
			}

			case CENTERED :
			{
				// Example: bounds of 100x50 at (10,10) and a 40x20 image put the image at (40,25).
				// A larger image gets negative offsets and is clipped to the bounds.
				int x= ( r.width - w ) / 2 + r.x;
				int y= ( r.height - h ) / 2 + r.y;
				op= new AffineTransformOp( new AffineTransform( ),
					AffineTransformOp.TYPE_BILINEAR );
				if( r.height < h || r.width < w )
				{
					Shape oldClip= g2.getClip( );
					g2.setClip( r );
					g2.drawImage( cached, op, x, y );
					g2.setClip( oldClip );
				}
				else
					g2.drawImage( cached, op, x, y );
				break;
			}

			case SCALED :
			{
				fillScaledImage( g2, region, cached );
				break;
			}
		}// end switch layout
		g2.setPaint( oldPaint );
		g2.setComposite( oldComposite );
	}
	
	/**
	 * Fills the given region with the scaled image 
	 * @param g2 Graphics2D object.
	 * @param region the filled area.
	 * @param img the image to draw.
	 */
	public void fillScaledImage( Graphics2D g2, Shape region, BufferedImage img)
	{
		if( img == null )
			return;
		Composite comp= null;
		comp= AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 1 - Alpha );
		// The composite is not restored here, so callers must save and restore it, as fill does.
		g2.setComposite( comp );

		int w= img.getWidth( );
		int h= img.getHeight( );
		if(w <= 0 || h <= 0)
			return;
		Rectangle r= region.getBounds( );
		AffineTransformOp op= null;
		try
		{
			// Each axis is stretched independently, so the aspect ratio is not kept. Example: a
			// 200x100 image in 100x100 bounds scales by 0.5 and 1.0.
			AffineTransform tf= AffineTransform.getScaleInstance( (double) r.width
				/ w,
				(double) r.height / h );
			op= new AffineTransformOp( tf, AffineTransformOp.TYPE_BILINEAR );
			g2.drawImage( img, op, r.x, r.y );
		}
		catch ( JRInterruptedException jrinterrupt )
		{
			// Interruption is rethrown so cancelled rendering stops instead of being logged.
			throw jrinterrupt;
		}
		catch ( Exception e )
		{
			// Other failures are only logged and nothing is drawn. For example, empty bounds give
			// a zero, non-invertible scale that AffineTransformOp rejects.
			JRLog.trace( 2, e );
		}
	}

	@Override
	public Object clone( )
	{
		if( img != null )
			return new ChartCustomizedPattern( img, anchor, layout, Alpha, imagename );
		return new ChartCustomizedPattern( imagename, anchor, layout, Alpha );
	}

	private BufferedImage loadImage( )
	{
		if(copy  == null)
			return null;
		int w= copy.getWidth( );
		int h= copy.getHeight( );
		// anchor holds fractions of the image size. Example: a 200x100 image with anchor (0.25, 0,
		// 0.5, 1) gives the 100x100 subimage starting at (50, 0).
		int x= (int) ( w * anchor.x );
		int y= (int) ( h * anchor.y );
		w= (int) ( w * anchor.width );
		h= (int) ( h * anchor.height );
		try
		{
			BufferedImage bi= copy.getSubimage( x, y, w, h );
			return bi;
		}
		catch ( JRInterruptedException jrinterrupt )
		{
			throw jrinterrupt;
		}
		catch ( Exception e )
		{
			// If the anchor falls outside the image or has zero size, getSubimage throws and the
			// pattern then has no image.
			return null;
		}
	}

	@Override
	public void highLightFill( Graphics2D g2, Shape region, int level )
	{
		return;
	}
	
	public int[] getImageWidthAndHeight()
	{
		// Returns {0, 0} when there is no image; otherwise the size of the cropped image, not the
		// source.
		int[] wh = new int[2];
		if(this.hasImage())
		{
			wh[0] = cached.getWidth();
			wh[1] = cached.getHeight();
		}
		return wh;
	}
}
