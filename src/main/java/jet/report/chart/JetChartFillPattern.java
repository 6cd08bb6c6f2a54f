/*
 * Keeps a chart fill setting as owner properties named from a prefix, and converts it to and from
 * the chart library's ChartFillPattern objects. The constructor flags decide which property sets
 * exist (gradient, texture, image), and the type enumeration offers only the choices that exist.
 * getChartFillPattern switches on the type's integer value to build a color, texture, gradient or
 * image pattern, and setChartFillPattern works the other way, picking the type from the pattern's
 * class. Percent properties (0–100) become fractions (0–1), with Y flipped on the way in and
 * flipped back on the way out. addToGroup and addToGroupExceptImage register the property names in
 * one of the owner's property groups.
 */
package jet.report.chart;

import chart.graphics.ChartColorPattern;
import chart.graphics.ChartCustomizedPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartTexturePattern;

import java.awt.Color;
import java.awt.Image;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jet.controls.JetColor;
import jet.controls.JetEnumeration;
import jet.controls.JetImgProperty;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.datastream.JetChartPropertyValues;
import jet.ireport.IReport;
import jet.naming.EnumerationConstant;
import jet.report.JetRptObject;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;

public class JetChartFillPattern extends JetChartElement
{
    /**
     * Appended to the caller's prefix by the public constructors, so property names come out as
     * prefix + "Pattern" + "Color" and so on.
     */
    static final String groupName = "Pattern";

    public JetEnumeration type;
    public JetNumber transparency;

    public JetColor color;

    public JetEnumeration textureStyle;
    public JetColor textureForeColor;
    public JetColor textureBackColor;

    public JetEnumeration gradientStyle;
    public JetColor gradientStartColor;
    public JetColor gradientEndColor;
    public JetNumber gradientStartX;
    public JetNumber gradientStartY;
    public JetNumber gradientEndX;
    public JetNumber gradientEndY;

    public JetImgProperty imageFile;
    public JetEnumeration imageLayout;
    public JetNumber imageX;
    public JetNumber imageY;
    public JetNumber imageWidth;
    public JetNumber imageHeight;

    /**
     * These flags are fixed at construction; when one is false its property fields stay null, so
     * every method checks the flag before touching them.
     */
    private boolean hasImage;
    private boolean hasTexture;
    private boolean hasGradient;


    public JetChartFillPattern(JetObject owner, String prefix) {
    	this(owner, prefix + groupName, true, true, true);
    }

    /**
     * Package-private variant that takes the prefix exactly as given, with no groupName appended.
     */
    JetChartFillPattern(JetObject owner, String prefix, boolean hasGradient, boolean hasTexture, boolean hasImage) {
    	super(owner, prefix);
    	// Reads the prefix back from the superclass so property names use the value it stored.
    	prefix = this.prefix;
    	
    	this.hasImage = hasImage;
    	this.hasTexture = hasTexture;
    	this.hasGradient = hasGradient;

        transparency = new JetNumber(owner,     prefix + "Transparency");
        color        = new JetColor(owner,      prefix + "Color", null, true);

    	// The default gradient runs from (0,0) to (100,100) percent; after the Y flip in
    	// getChartFillPattern that becomes start (0,1) and end (1,0).
    	if(this.hasGradient) {
	        gradientStyle      = new JetEnumeration(owner, prefix + "GradientStyle", 43);
	        gradientStartColor = new JetColor(owner,      prefix + "GradientStartColor", Color.blue, true);
	        gradientEndColor   = new JetColor(owner,      prefix + "GradientEndColor", Color.red, true);
	        gradientStartX     = new JetNumber(owner,      prefix + "GradientStartX", 0);
	        gradientStartY     = new JetNumber(owner,      prefix + "GradientStartY", 0);
	        gradientEndX       = new JetNumber(owner,      prefix + "GradientEndX", 100);
	        gradientEndY       = new JetNumber(owner,      prefix + "GradientEndY", 100);
	        gradientStyle.set("Linear");
    	}
    	if(this.hasTexture) {
	        textureStyle      = new JetEnumeration(owner, prefix + "TextureStyle", 96);
	        textureForeColor  = new JetColor(owner,      prefix + "TextureForeColor", Color.black, true);
	        textureBackColor  = new JetColor(owner,      prefix + "TextureBackColor", Color.white, true);
	        textureStyle.set("Small Dot");
    	}

        if(this.hasImage) {
            imageFile    = new JetImgProperty(owner,   prefix + "ImageFile");
            // The image file is excluded from all three setCanChangeBy... mechanisms.
            imageFile.setCanChangeByBL(false);
            imageFile.setCanChangeByFmtt(false);
            imageFile.setCanChangeByOthers(false);
            imageLayout  = new JetEnumeration(owner,   prefix + "ImageLayout", 49);
            imageX       = new JetNumber(owner,        prefix + "ImageX", 0);
            imageY       = new JetNumber(owner,        prefix + "ImageY", 100);
            imageWidth   = new JetNumber(owner,        prefix + "ImageWidth", 100);
            imageHeight  = new JetNumber(owner,        prefix + "ImageHeight", 100);
            imageLayout.set("Tile");
        }
        
        // Only with all three kinds present does type use the preset enumeration set; otherwise a
        // reduced list is built whose integer values are the cases getChartFillPattern switches
        // on: 0 and 1 always, 3 with gradient, 2 with texture, and 4 (image) never.
        if(this.hasGradient && this.hasTexture && this.hasImage){
        	type         = new JetEnumeration(owner,       prefix + "Type", 77);
        	type.setEnumerationSet(JetChartPropertyValues.PATTERN_TYPE_ENUMERATIONS);
        }else{
        	type         = new JetEnumeration(owner,       prefix + "Type");
        	type.add(EnumerationConstant.PATTERN_FILLAXISX_STR_NAMES[0], new Integer(0));
        	type.add(EnumerationConstant.PATTERN_FILLAXISX_STR_NAMES[1], new Integer(1));
        	if(this.hasGradient)
        		type.add(EnumerationConstant.PATTERN_FILLAXISX_STR_NAMES[3], new Integer(3));
        	if(this.hasTexture)
        		type.add(EnumerationConstant.PATTERN_FILLAXISX_STR_NAMES[2], new Integer(2));
        }
        // Every variant starts at "None"; a type that matches no case in getChartFillPattern
        // yields a null pattern.
        type.set("None");
    }
    
    /**
     * Gradient and texture are always on here; only the image set is optional.
     */
    public JetChartFillPattern(JetObject owner, String prefix, boolean hasImage) {
    	this(owner, prefix + groupName, true, true, hasImage);
    }

    public String getGroupName()
    {
        return groupName;
    }

    public boolean hasImage()
    {
    	return hasImage;
    }

    /**
     * Adds the image properties after everything else, and only when they exist.
     */
    public void addToGroup(String group)
    {
        addToGroupExceptImage(group);

        if(hasImage) {
            owner.addPropertyToGroup(imageFile.getName(),   group);
            owner.addPropertyToGroup(imageLayout.getName(), group);
            owner.addPropertyToGroup(imageX.getName(),      group);
            owner.addPropertyToGroup(imageY.getName(),      group);
            owner.addPropertyToGroup(imageWidth.getName(),  group);
            owner.addPropertyToGroup(imageHeight.getName(), group);
       	}
    }
    

    /**
     * For callers that want the fill settings grouped without the image properties.
     */
    public void addToGroupExceptImage(String group)
    {
        owner.addPropertyToGroup(type.getName(), group);
        owner.addPropertyToGroup(transparency.getName(), group);

        owner.addPropertyToGroup(color.getName(), group);

       	if(hasTexture) {
            owner.addPropertyToGroup(textureStyle.getName(), group);
            owner.addPropertyToGroup(textureForeColor.getName(), group);
            owner.addPropertyToGroup(textureBackColor.getName(), group);
        }

       	if(hasGradient) {
            owner.addPropertyToGroup(gradientStyle.getName(), group);
            owner.addPropertyToGroup(gradientStartColor.getName(), group);
            owner.addPropertyToGroup(gradientEndColor.getName(), group);
            owner.addPropertyToGroup(gradientStartX.getName(), group);
            owner.addPropertyToGroup(gradientStartY.getName(), group);
            owner.addPropertyToGroup(gradientEndX.getName(), group);
            owner.addPropertyToGroup(gradientEndY.getName(), group);
        }

    }



    /**
     * Returns null for type 0, for any unmatched value, and when the chosen kind was not enabled.
     * Transparency is a percent turned into alpha, e.g. 50 gives 0.5.
     */
    public ChartFillPattern getChartFillPattern()
    {
    	ChartFillPattern p = null;
        switch(type.intValue()) {
        case 1:
            p = new ChartColorPattern((Color)color.getValue());
            ((ChartColorPattern)p).setAlpha(transparency.intValue()/100f);
            break;
        case 2:
        	if(hasTexture) {
	            p = new ChartTexturePattern(textureStyle.intValue(),
	                                        new ChartColorPattern((Color)textureForeColor.getValue()),
	                                        new ChartColorPattern((Color)textureBackColor.getValue()));
	            ((ChartTexturePattern)p).setAlpha(transparency.intValue()/100f);
        	}
            break;
        case 3:
        	if(hasGradient) {
            	p = new ChartGradientPattern(gradientStyle.intValue());
            	((ChartGradientPattern)p).setStartColor(new ChartColorPattern(gradientStartColor.get()));
            	((ChartGradientPattern)p).setEndColor(new ChartColorPattern(gradientEndColor.get()));
            	((ChartGradientPattern)p).setStartPoint(new Point2D.Float(gradientStartX.intValue()/100F, 1 - gradientStartY.intValue()/100F));
            	((ChartGradientPattern)p).setEndPoint(new Point2D.Float(gradientEndX.intValue()/100F, 1 - gradientEndY.intValue()/100F));
            	((ChartGradientPattern)p).setAlpha(transparency.intValue()/100F);
        	}
            break;
        case 4:
            if(hasImage) {
                // Builds the anchor in unit space and clips width and height so the box ends at 1.
                // Example: imageX 30 and imageWidth 100 give x 0.3, w 1.0; 0.3 + 1.0 > 1, so w
                // becomes 0.7. The default imageY of 100 gives y 0.
                float x = imageX.intValue()/100f;
                float y = 1 - imageY.intValue()/100f;
                float w = imageWidth.intValue()/100f;
                float h = imageHeight.intValue()/100f;
                w = x + w > 1 ? 1f - x : w;
                h = y + h > 1 ? 1f - y : h;
                Rectangle2D.Float anchor = new Rectangle2D.Float(x, y, w, h);
                int l = imageLayout.intValue();
                float alpha = transparency.intValue()/100f;

                Image img = (Image)imageFile.getObject();
                String imgName = imageFile.get();
                // With no loaded image object, the pattern carries the name instead; owner must be
                // a JetRptObject for the cast to succeed.
                if(img == null) {
                    IReport iRpt = ObjectLogicFactory.getBasicComponentLogic().getIReportOf((JetRptObject)owner);
                    // Outside a JetRptReport the bare name is used unchanged.
                    if(!(iRpt instanceof JetRptReport)) {
                        p = new ChartCustomizedPattern(imgName, anchor, l, alpha);
                        break;
                    }
                    // resolve the image name against the report's resource path
                    String path = ((JetRptReport)iRpt).getResourcePath();
                    // Plain string concatenation; no separator is inserted between path and name.
                    String fullName = path + imgName;
                    p = new ChartCustomizedPattern(fullName, anchor, l, alpha);
                    break;
                }
                // A loaded image is used directly, with its name passed along as well.
                p = new ChartCustomizedPattern(img, anchor, l, alpha, imgName);
            }
            break;
        default:
            break;
        }
        return p;
    }


    /**
     * Sets type by display name and maps style integers back to names through lookup tables; alpha
     * 0.4 is stored as transparency 40. A null or unknown pattern matches no instanceof test and
     * resets type to "None".
     */
    public void setChartFillPattern(ChartFillPattern pattern)
    {
        if(pattern instanceof ChartColorPattern) {
            ChartColorPattern p = (ChartColorPattern)pattern;
            type.set("Color");
            color.set(p.getColor());
            transparency.set(p.getAlpha()*100f);
        }
        else if(pattern instanceof ChartTexturePattern) {
            type.set("Texture");
            ChartTexturePattern p = (ChartTexturePattern)pattern;
            textureStyle.set((String)JetChartPropertyValues.PATTERN_TEXTURESTYLE_INTEGERS.get(new Integer(p.getPattern())));
            textureForeColor.set(p.getForeground().getColor());
            textureBackColor.set(p.getBackground().getColor());
            transparency.set(p.getAlpha()*100f);
        }
        else if(pattern instanceof ChartGradientPattern) {
            type.set("Gradient");
            ChartGradientPattern p = (ChartGradientPattern)pattern;
            gradientStyle.set((String)JetChartPropertyValues.PATTERN_GRADIENTSTYLE_INTEGERS.get(new Integer(p.getPattern())));
            gradientStartColor.set(p.getStartColor().getColor());
            gradientEndColor.set(p.getEndColor().getColor());
            // Inverse of the flip in getChartFillPattern: a point y of 0.75 is stored as 25.
            gradientStartX.set(p.getStartPoint().x * 100f);
            gradientStartY.set((1 - p.getStartPoint().y) * 100f);
            gradientEndX.set(p.getEndPoint().x * 100f);
            gradientEndY.set((1 - p.getEndPoint().y) * 100f);
            transparency.set(p.getAlpha()*100f);
        }
        else if(pattern instanceof ChartCustomizedPattern) {
        	// Without image properties an image pattern is ignored and type stays as it was; an
        	// empty or null image name has the same effect.
        	if(!hasImage)
        		return;
            ChartCustomizedPattern p = (ChartCustomizedPattern)pattern;
            String imgName = p.getImageName();
            if(imgName != null && imgName.length() > 0) {
                type.set("Image");
                imageFile.set(imgName);
                // Anchor values are rounded to whole percent, e.g. 0.333 becomes 33.
                imageX.set(Math.round(p.getAnchor().x * 100f));
                imageY.set(Math.round((1 - p.getAnchor().y) * 100f));
                imageWidth.set(Math.round(p.getAnchor().width * 100f));
                imageHeight.set(Math.round(p.getAnchor().height * 100f));
                imageLayout.set((String)JetChartPropertyValues.PATTERN_IMAGELAYOUT_INTEGERS.get(new Integer(p.getLayout())));
                transparency.set(p.getAlpha()*100f);
            }
        }
        else {
            type.set("None");
        }
    }

}
