/*
 * Builds recolored copies of fill patterns for light and shade, without changing the pattern
 * passed in. Each pattern method branches on the concrete type: a solid color; a texture, whose
 * foreground and background are both recolored; or a gradient, whose start and end colors are
 * recolored while its points are copied. Every result gets the source pattern's alpha, and null or
 * any other subtype gives null. Colors change either through highlight, which blends toward white
 * or black by a percent, or through shadingColor, which scales the channels. calculateAngle
 * supplies a factor that the float-taking methods can use.
 */
package chart.graphics;

import java.awt.Color;

/**
 * 颜色光影效果类(ChartShading.java)<br>
 * 该类可实现填充图案颜色的高亮/变暗(HighLightPattern)及背光(shadingPattern)效果，
 * 并可由calculateAngle计算光照强度。<br>
 *
 */

public class ChartShading {
	
	/**
	 * Light direction (1,1,1) used by calculateAngle; its length is the square root of 3 that
	 * appears in the denominator there.
	 */
	public static final float xLightS = 1;
	public static final float yLightS = 1;
	public static final float zLightS = 1;
	
	/**
	 * Default percent of the one-argument HighLightPattern; being negative, it darkens each color
	 * 60% toward black.
	 */
	public static final int percentH = -60;
	
	public static final float alpha = 0;
	
	public static ChartFillPattern HighLightPattern(ChartFillPattern pattern){
		if (pattern == null) 
			return null;
		if (pattern instanceof ChartColorPattern) {
			ChartColorPattern c = (ChartColorPattern) pattern;
			ChartFillPattern fillPattern = new ChartColorPattern(highlight(c.getColor(), percentH));
			((ChartColorPattern) fillPattern).setAlpha(c.getAlpha());
			return fillPattern;
		}
		else if (pattern instanceof ChartTexturePattern) {
			ChartTexturePattern t = (ChartTexturePattern) pattern;
			ChartFillPattern fillPattern = new ChartTexturePattern(
					t.getPattern(), new ChartColorPattern(
							highlight(t.getForeground().getColor(),percentH)),
					new ChartColorPattern(highlight(t.getBackground().getColor(),percentH)));
			((ChartTexturePattern) fillPattern).setAlpha(t.getAlpha());
			return fillPattern;
		}
		else if (pattern instanceof ChartGradientPattern) {
			ChartGradientPattern g = (ChartGradientPattern) pattern;
			ChartFillPattern fillPattern = new ChartGradientPattern(
					g.getPattern());
			((ChartGradientPattern) fillPattern).setStartColor(new ChartColorPattern(highlight(g.getStartColor().getColor(),percentH)));
			((ChartGradientPattern) fillPattern).setEndColor(new ChartColorPattern(highlight(g.getEndColor().getColor(),percentH)));
			((ChartGradientPattern) fillPattern).setStartPoint(g.getStartPoint());
			((ChartGradientPattern) fillPattern).setEndPoint(g.getEndPoint());
			((ChartGradientPattern) fillPattern).setAlpha(g.getAlpha());
			return fillPattern;
		}
		return null;
	}
	
	/**
	 * The percent is percentH times angle, truncated toward zero: angle 0.5 gives -30, a 30%
	 * darkening, and angle 0.99 gives -59. A float argument selects this overload, an int argument
	 * the next one.
	 */
	public static ChartFillPattern HighLightPattern(ChartFillPattern pattern, float angle){
		if (pattern == null) 
			return null;
		if (pattern instanceof ChartColorPattern) {
			ChartColorPattern c = (ChartColorPattern) pattern;
			ChartFillPattern fillPattern = new ChartColorPattern(
						highlight(c.getColor(), (int)(percentH * angle)));
			((ChartColorPattern) fillPattern).setAlpha(c.getAlpha());
			return fillPattern;
		}
		else if (pattern instanceof ChartTexturePattern) {
			ChartTexturePattern t = (ChartTexturePattern) pattern;
			ChartFillPattern fillPattern = new ChartTexturePattern(
					t.getPattern(), new ChartColorPattern(
							highlight(t.getForeground().getColor(),(int)(percentH * angle))),
					new ChartColorPattern(highlight(t.getBackground().getColor(),(int)(percentH * angle))));
			((ChartTexturePattern) fillPattern).setAlpha(t.getAlpha());
			return fillPattern;
		}
		else if (pattern instanceof ChartGradientPattern) {
			ChartGradientPattern g = (ChartGradientPattern) pattern;
			ChartFillPattern fillPattern = new ChartGradientPattern(
					g.getPattern());
			((ChartGradientPattern) fillPattern).setStartColor(new ChartColorPattern(highlight(g.getStartColor().getColor(),(int)(percentH * angle))));
			((ChartGradientPattern) fillPattern).setEndColor(new ChartColorPattern(highlight(g.getEndColor().getColor(),(int)(percentH * angle))));
			((ChartGradientPattern) fillPattern).setStartPoint(g.getStartPoint());
			((ChartGradientPattern) fillPattern).setEndPoint(g.getEndPoint());
			((ChartGradientPattern) fillPattern).setAlpha(g.getAlpha());
			return fillPattern;
		}
		return null;
	}
	
	/**
	 * Same recoloring with a percent chosen by the caller, passed unchanged to highlight for every
	 * color of the pattern.
	 */
	public static ChartFillPattern HighLightPattern(ChartFillPattern pattern, int percent)
	{
		if (pattern == null) 
			return null;
		if (pattern instanceof ChartColorPattern)
		{
			ChartColorPattern c = (ChartColorPattern) pattern;
			ChartFillPattern fillPattern = new ChartColorPattern(highlight(c.getColor(), percent));
			((ChartColorPattern) fillPattern).setAlpha(c.getAlpha());
			return fillPattern;
		}
		else if (pattern instanceof ChartTexturePattern) 
		{
			ChartTexturePattern t = (ChartTexturePattern) pattern;
			ChartFillPattern fillPattern = new ChartTexturePattern(
					t.getPattern(), new ChartColorPattern(highlight(t.getForeground().getColor(),percent)),
					new ChartColorPattern(highlight(t.getBackground().getColor(),percent)));
			((ChartTexturePattern) fillPattern).setAlpha(t.getAlpha());
			return fillPattern;
		}
		else if (pattern instanceof ChartGradientPattern)
		{
			ChartGradientPattern g = (ChartGradientPattern) pattern;
			ChartFillPattern fillPattern = new ChartGradientPattern(g.getPattern());
			((ChartGradientPattern) fillPattern).setStartColor(new ChartColorPattern(highlight(g.getStartColor().getColor(),percent)));
			((ChartGradientPattern) fillPattern).setEndColor(new ChartColorPattern(highlight(g.getEndColor().getColor(),percent)));
			((ChartGradientPattern) fillPattern).setStartPoint(g.getStartPoint());
			((ChartGradientPattern) fillPattern).setEndPoint(g.getEndPoint());
			((ChartGradientPattern) fillPattern).setAlpha(g.getAlpha());
			return fillPattern;
		}
		return null;
	}
	
	/**
	 * Mixes each channel with white when percent is zero or positive and with black when it is
	 * negative, keeping the color's alpha. Percent should stay within -100 to 100, since otherwise
	 * channels leave 0..255 and the Color constructor throws IllegalArgumentException. A null
	 * color gives null.
	 */
	public static Color highlight(Color c, int percent)
	{
		if(c!=null)
		{
			int rgb = c.getRGB();
		    int a = c.getAlpha();
		    int r = (rgb >> 16) & 0xFF;
		    int g = (rgb >> 8) & 0xFF;
		    int b = (rgb >> 0) & 0xFF;
		    
		    int i=percent>=0?1:0;    //判断正负
		    percent=Math.abs(percent);

		    // Integer arithmetic truncates: red 200 at -60 becomes 200*40/100 = 80, and red 100 at
		    // 50 becomes (100*50+255*50)/100 = 177.
		    r=(r*(100-percent)+i*255*percent)/100;     //按百分比与白色(percent>=0)或黑色(percent<0)混合
		    g=(g*(100-percent)+i*255*percent)/100;     //若percent < 0, i=0，颜色向黑色过渡，即变暗
		    b=(b*(100-percent)+i*255*percent)/100;
		    return new Color(r,g,b,a);
		}
		return null;
	}
	
	/**
	 * Multiplies each channel by angle and truncates, so red 200 at angle 0.5 becomes 100. An
	 * angle outside 0..1 can push a channel out of 0..255, which makes the Color constructor
	 * throw, and c must not be null. The result is opaque; shadingPattern reapplies the pattern
	 * alpha afterwards.
	 */
	public static Color shadingColor(float angle, Color c) 
	{
		int red = c.getRed();
		int green = c.getGreen();
		int blue = c.getBlue();
	
		red = (int) (red * angle);
	    green = (int) (green * angle);
	    blue = (int) (blue * angle);
	    return new Color(red, green, blue);
	}
	
	/**
	 * Same type dispatch as HighLightPattern, but every color goes through shadingColor, so angle
	 * 1 keeps the colors and angle 0 turns them black.
	 */
	public static ChartFillPattern shadingPattern(float angle, ChartFillPattern pattern) 
	{
		if (pattern == null) 
		{
			return null;
	    }
		else if (pattern instanceof ChartColorPattern) 
		{
			ChartColorPattern c = (ChartColorPattern) pattern;
			ChartFillPattern fillPattern = new ChartColorPattern(
					shadingColor(angle, c.getColor()));
			((ChartColorPattern) fillPattern).setAlpha(c.getAlpha());
			return fillPattern;
		}
		else if (pattern instanceof ChartTexturePattern) 
		{
			ChartTexturePattern t = (ChartTexturePattern) pattern;
			ChartFillPattern fillPattern = new ChartTexturePattern(
					t.getPattern(), new ChartColorPattern(
							shadingColor(angle, t.getForeground().getColor())),
					new ChartColorPattern(shadingColor(angle, t.getBackground()
							.getColor())));
			((ChartTexturePattern) fillPattern).setAlpha(t.getAlpha());
			return fillPattern;
		}
		else if (pattern instanceof ChartGradientPattern) 
		{
			ChartGradientPattern g = (ChartGradientPattern) pattern;
			ChartFillPattern fillPattern = new ChartGradientPattern(g
					.getPattern());
			((ChartGradientPattern) fillPattern).setStartColor(new ChartColorPattern(shadingColor(
					angle, g.getStartColor().getColor())));
	        ((ChartGradientPattern) fillPattern).setEndColor(new ChartColorPattern(shadingColor(angle, g
				.getEndColor().getColor())));
	        ((ChartGradientPattern) fillPattern).setStartPoint(g.getStartPoint());
	        ((ChartGradientPattern) fillPattern).setEndPoint(g.getEndPoint());
	        ((ChartGradientPattern) fillPattern).setAlpha(g.getAlpha());
			return fillPattern;
		}
		return null;
	}
	
	/**
	 * Returns the cosine of the angle between the light direction and the midpoint of the two
	 * given vectors, so the result lies in -1..1. For (1,0,0) and (0,1,0) the midpoint is
	 * (0.5,0.5,0), the dot product is 1 and the denominator is about 0.707*1.732 = 1.225, giving
	 * about 0.816. A zero midpoint gives 0/0, which is NaN.
	 */
	public static float calculateAngle(float x1, float y1, float z1, float x2,float y2, float z2)
	{
		float x = (x1 + x2) / 2;
		float y = (y1 + y2) / 2;
		float z = (z1 + z2) / 2;
		
		float angleT = x * xLightS + y * yLightS + z * zLightS;
		float angleB = (float) Math.sqrt(x * x + y * y + z * z) * (float) Math.sqrt(3);
		float angleCos = angleT / angleB;
		return angleCos;
	}
}
