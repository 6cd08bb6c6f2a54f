package jet.report.conditionalFormatting;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.util.HashMap;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetFont;
import jet.controls.JetImgProperty;
import jet.controls.JetObject;
import jet.controls.JetUnitNumber;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.report.JetRptBorderStyle;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptContainer;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.convert.CvIExpression;
import jet.report.filter.convert.CvJetExpression;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.universe.JetUUniverse;

/**
 * This class represents the conditional format component in the Jet report
 * component tree. This conditional format set some format when the condition
 * match.
 * 
 */
public class JetRptConditionalFormat extends JetRptContainer {
    public String getInstancePrefix() {
        return "ConditionalFormat";
    }

    // The constructors:
    public JetRptConditionalFormat(IExpression iExpression, int imageWidth,
            int imageHeight, int shadowWidth, int shadowHeight, String imageUrl,
            String shadowImageUrl, boolean imgCP, int topBorder,
            int bottomBoder, int leftBorder, int rightBorder, String fontFace,
            int fontSize, boolean bold, boolean italic, boolean underline,
            Color fontColor, Color bgColor, JetUUniverse catalog, String dataSourceName, String queryName)
            throws ConditionException {
        // this() runs first so the image, shadow, size and proportion properties exist before the
        // setters below use them.
        this();

        this.catalog = catalog;
        this.dsName = dataSourceName;
        this.qName = queryName;

        // The expression is set before the format properties. A ConditionException here aborts
        // construction, but catalog, data source and query are already assigned.
        setIExpression(iExpression);

        imgW.setUnitValue(imageWidth);
        imgH.setUnitValue(imageHeight);
        shdW.setUnitValue(shadowWidth);
        shdH.setUnitValue(shadowHeight);

        image.setUnitValue(imageUrl);
        shadow.setUnitValue(shadowImageUrl);

        setImageConstrainProportion(imgCP);

        setTopBorder(topBorder);
        setBottomBorder(bottomBoder);
        setLeftBorder(leftBorder);
        setRightBorder(rightBorder);

        setFontFace(fontFace);
        setFontSize(fontSize);
        setBold(bold);
        setItalic(italic);
        setUnderline(underline);
        setFontColor(fontColor);
        setBgColor(bgColor);
    }

    public JetRptConditionalFormat() {
	// Field initializers have already created the four border objects by this point, so each can
	// be set to its default of 0.
	topBorder.set(new Integer(0));
	bottomBorder.set(new Integer(0));
	leftBorder.set(new Integer(0));
	rightBorder.set(new Integer(0));
	// Image, shadow and size properties are created here rather than at declaration. Any
	// constructor must reach this() before touching them.
	image = new JetImgProperty(this,IMAGE);
	shadow = new JetImgProperty(this,SHADOW);

        // Default sizes are in internal units, the same units as setUnitValue and getUnit.
        imgW = new JetUnitNumber(this,IMG_WIDTH, 720);
        imgH = new JetUnitNumber(this,IMG_HEIGHT, 1200);
        shdW = new JetUnitNumber(this,SDW_WIDTH, 1320);
        shdH  = new JetUnitNumber(this,SDW_HEIGHT, 1200);
	imgCP = new JetBoolean(this,IMG_PROPORTION, true);


    }

   
    
    public boolean canBeBrowse() {
        return false;
    }

    /**
     *
     * Get a collection of object's indecial map.
     * The index start with the super class's map.
     *
     * @return Map The indecial map.
     */
    private static volatile HashMap<String, Integer> nameIdx = null;

    /**
     * The map is built once per class and shared by all instances. Indices continue after the
     * superclass entries: with 10 inherited entries, UNDERLINE gets 10 and SHADOW gets 26.
     * Reordering the puts changes every index that follows.
     */
    @Override
    public HashMap<String, Integer> getIndecialMap() {
        if (nameIdx == null) {
            synchronized (getClass()) {
                if (nameIdx == null) {
                    HashMap<String, Integer> tempIdx = new HashMap<String, Integer>();
                    HashMap<String, Integer> supers = super.getIndecialMap();
                    tempIdx.putAll(supers);
                    int index = supers.size();
                    tempIdx.put(UNDERLINE, new Integer(index++));
                    tempIdx.put(RIGHT_LINE, new Integer(index++));
                    tempIdx.put(BOTTOM_LINE, new Integer(index++));
                    tempIdx.put(ITALIC, new Integer(index++));
                    tempIdx.put(BACK_COLOR, new Integer(index++));
                    tempIdx.put(BOLD, new Integer(index++));
                    tempIdx.put(LEFT_LINE, new Integer(index++));
                    tempIdx.put(FONT_COLOR, new Integer(index++));
                    tempIdx.put(TOP_LINE, new Integer(index++));
                    tempIdx.put(FONT_FACE, new Integer(index++));
                    tempIdx.put(FONT_SIZE, new Integer(index++));

                    // Image support.

                    tempIdx.put(IMG_WIDTH, new Integer(index++));
                    tempIdx.put(IMG_HEIGHT, new Integer(index++));
                    tempIdx.put(SDW_WIDTH, new Integer(index++));
                    tempIdx.put(SDW_HEIGHT, new Integer(index++));
                    tempIdx.put(IMAGE, new Integer(index++));
                    tempIdx.put(SHADOW, new Integer(index++));

                    // The map is published only after it is completely filled, so a thread that
                    // passes the outer null check never sees a partial map.
                    nameIdx = tempIdx;
                }
            }
        }
        return nameIdx;
    }

    // The Conditional format.
    private IExpression iExpression = null;
    private boolean conditionChanged = false;
    /**
     * Builds the formula text for this condition. The parent must be a JetRptConditionalFormatList
     * with at least one referenced object. The first referenced object supplies the data set, and
     * "object" supplies the report. Returns "" when conversion fails.
     */
    public String getConditionExpression(ConditionalFormatable object){
	JetRptConditionalFormatList list = (JetRptConditionalFormatList)getParent();
	Vector v = list.getRefObjects();
	ConditionalFormatable obj = (ConditionalFormatable)v.get(0);

        /**The formula must get the data source and query in order to make the formula 
         * have a right prefix.
         */
        if(catalog == null){
            // Catalog, data source and query are filled from the data set only while catalog is
            // null. Values passed to the full constructor are kept as given.
            catalog = obj.getDataSet().getCurrentUniverse();
            dsName = obj.getDataSet().getDataSourceName();
            qName = obj.getDataSet().getQueryName();
        }

	try {
	    IExpression iexp = getIExpression();

	    /**
	     * Don't use the reference field of multi-para field as the
	     * expresion, it should be para object. binding the single
	     * branch of the paramters.
	     */
	    int blNodeType = 0;
	    String blName = null;
            // Data resource type 2 is a branch view.
            if (!(obj instanceof JetRptCTAggField) && !(obj instanceof JetRptCTHdDBField) 
                    && obj.getDataSet().getDataResourceType() == 2)
	    {
		iexp = ExpressionToolKit.newExpWithQualifyNameExp(catalog, object.getRptReport(), dsName, qName, 1, obj.getDataSet().getBlName(),
			iexp, false);
		blNodeType = 2;
		blName = obj.getDataSet().getBlName();
	    }

	    String exp = IExpressionToFormulaTool.Expression2String(iexp,catalog,dsName,qName,object,blNodeType,blName);
            /**First, print out the condition expression for function compute.*/
            JRLog.trace(6,"[ConditionalFormatting] IExpression : " + iexp);
            JRLog.trace(6,"[ConditionalFormatting] IExpression To Formula Expression : " + exp);
            return exp;
        } catch (ConditionException e) {
            // The failure is logged only when error level 2 is enabled. Either way the caller gets
            // an empty string, not an exception.
            if(JRLog.isError(2)){
                JRLog.error(2,e);
            }
        }
        return "";
    }

    /**
     * Set the conditional expression
     * 
     * @param iExpression
     *            The conditional expression for a given conditional format.
     * @throws ConditionException
     *             if the expression can't be converted
     */
    public synchronized void setIExpression(IExpression iExpression)
            throws ConditionException {
        // First set the jet expression.
        CvIExpression cv = new CvIExpression();
        // Conversion runs first, so a ConditionException leaves the previous child and cached
        // expression untouched.
        JetFilterExpression jetExpression = cv.cvIExpresstion(iExpression);

        // Just set the child and abandun the old.
        if (getChildren().size() > 0) {
            // The filter expression is kept as the single child at index 0. Only that first child
            // is replaced.
            ObjectLogicFactory.getBasicComponentLogic().remove(
                            (JetObject)getChildren().get(0));
        }
        ObjectLogicFactory.getBasicComponentLogic().add(this,jetExpression);
        this.iExpression = iExpression;
        // Both the child and the cached IExpression change here, so they stay in step.
        setConditionChanged(true);
    }

    /**
     * Get the conditional expression stored as per conditinal format.
     * 
     * @return IExpression
     */
    public synchronized IExpression getIExpression(boolean forceConvertFromJetExpression)
            throws ConditionException {
        // A forced conversion rebuilds from the child at index 0 each time and does not update the
        // cached iExpression. Both branches require that child to be a JetFilterExpression.
        if (forceConvertFromJetExpression) {
            JetFilterExpression jetExpression = (JetFilterExpression) getChildren()
                    .get(0);
            CvJetExpression cv = new CvJetExpression();
            return cv.cvExpression(jetExpression);
        }
        else {
            // The cached expression is filled from the child only once and reused afterwards.
            if (iExpression == null) {
                JetFilterExpression jetExpression = (JetFilterExpression) getChildren()
                        .get(0);
                CvJetExpression cv = new CvJetExpression();
                iExpression = cv.cvExpression(jetExpression);
            }
            return iExpression;
        }
    }
    
    private IExpression getIExpression()
            throws ConditionException {
        return getIExpression(false);
    }

    // Format properties:
    private static final String TOP_LINE = "TopLine";

    private JetRptBorderStyle topBorder = new JetRptBorderStyle(this,TOP_LINE);

    private static final String BOTTOM_LINE = "BottomLine";

    private JetRptBorderStyle bottomBorder = new JetRptBorderStyle(this,BOTTOM_LINE);

    private static final String LEFT_LINE = "LeftLine";

    private JetRptBorderStyle leftBorder = new JetRptBorderStyle(this,LEFT_LINE);

    private static final String RIGHT_LINE = "RightLine";

    private JetRptBorderStyle rightBorder = new JetRptBorderStyle(this,RIGHT_LINE);

    private static final String FONT_FACE = "FontFace";

    private JetFont fontFace = new JetFont(this,FONT_FACE);

    private static final String FONT_SIZE = "FontSize";

    /**
     * The font size default is one eighth of an inch, converted to internal units.
     */
    private JetUnitNumber fontSize = new JetUnitNumber(this,FONT_SIZE, Unit.convertInchToUnit(0.125));

    private static final String BOLD = "Bold";

    private JetBoolean bold = new JetBoolean(this,BOLD);

    private static final String ITALIC = "Italic";

    private JetBoolean italic = new JetBoolean(this,ITALIC);

    private static final String UNDERLINE = "Underline";

    private JetBoolean underline = new JetBoolean(this,UNDERLINE);

    private static final String FONT_COLOR = "Foreground";

    private JetColor fontColor = new JetColor(this,FONT_COLOR);

    private static final String BACK_COLOR = "Background";

    /**
     * A null background color is allowed.
     */
    private JetColor bgColor = new JetColor(this,BACK_COLOR, null, true);

    /**
     * Set the font's face.
     * @param fontFace The new face of the font.
     */
    public void setFontFace(String fontFace) {
        setConditionChanged(true);
        this.fontFace.set(fontFace);
    }

    /**
     * Show the font's face.
     * @return The current face of the font.
     */
    public String getFontFace() {
        return fontFace.get();
    }

    public void setFontSize(double fontSize) {
        setConditionChanged(true);
        // The fractional part is dropped: 10.7 is stored as 10.
        this.fontSize.setUnitValue((int) fontSize);
    }

    public int getFontSize() {
        return fontSize.getUnit();
    }

    public void setBold(boolean bold) {
        setConditionChanged(true);
        this.bold.set(bold);
    }

    public boolean isBold() {
        return bold.get();
    }

    public void setItalic(boolean italic) {
        setConditionChanged(true);
        this.italic.set(italic);
    }

    public boolean isItalic() {
        return italic.get();
    }

    public void setUnderline(boolean underline) {
        setConditionChanged(true);
        this.underline.set(underline);
    }

    public boolean isUnderline() {
        return underline.get();
    }

    /**
     * Set the font color used only the condition is match.
     * @param fontColor
     *            The font color
     */
    public void setFontColor(Color fontColor) {
        setConditionChanged(true);
        this.fontColor.set(fontColor);
    }

    /**
     * Get the current font color's value
     * If the font color is null then means
     * I don't need to change this font color!
     * 
     * @return Color The color of the font.
     */
    public Color getFontColor() {
        return fontColor.get();
    }

    /**
     * Set the back ground color.
     * @param bgColor The background color of the object.
     */
    public void setBgColor(Color bgColor) {
        setConditionChanged(true);
        this.bgColor.set(bgColor);
    }

    /**
     * Get the back ground color of the object.Set in the design.
     * 
     * @return The background color of the object.
     */
    public Color getBgColor() {
        return bgColor.get();
    }

    public void setTopBorder(int topBorder) {
        setConditionChanged(true);
        // Borders are stored boxed, and the getters cast back to Integer. Any other value type in
        // a border property fails in the getter.
        this.topBorder.setValue(new Integer(topBorder));
    }

    public int getTopBorder() {
        return ((Integer) topBorder.get()).intValue();
    }

    public void setBottomBorder(int bottomBorder) {
        setConditionChanged(true);
        this.bottomBorder.setValue(new Integer(bottomBorder));
    }

    public int getBottomBorder() {
        return ((Integer) bottomBorder.get()).intValue();
    }

    public void setLeftBorder(int leftBorder) {
        setConditionChanged(true);
        this.leftBorder.setValue(new Integer(leftBorder));
    }

    public int getLeftBorder() {
        return ((Integer) leftBorder.get()).intValue();
    }

    public void setRightBorder(int rightBorder) {
        setConditionChanged(true);
        this.rightBorder.setValue(new Integer(rightBorder));
    }

    public int getRightBorder() {
        return ((Integer) rightBorder.get()).intValue();
    }

    /**
     * Mark whether the conditional format has changed.
     * 
     * @param conditionChanged
     *            Whether the conditional format has changed.
     */
    private void setConditionChanged(boolean conditionChanged) {
        // In this class the flag is only ever set to true and is never cleared. Every format
        // setter except the proportion setter marks it.
        this.conditionChanged = conditionChanged;
    }

    /**
     * @return boolean Whether the conditional format has changed.
     */
    public boolean isConditionChanged() {
        return conditionChanged;
    }

    /*
     * Image support fields.
     */
    /*---The item's image width.
     */
    public static final String IMG_WIDTH = "ImageWidth";

   private JetUnitNumber imgW;

    /*---The item's image height.
     */
    public static final String IMG_HEIGHT = "ImageHeight";

   private JetUnitNumber imgH;

    /*
     * The item's shadow width.
     */
    public static final String SDW_WIDTH = "ShadowWidth";

   private JetUnitNumber shdW;

    /*---The item's shadow height.
     */
    public static final String SDW_HEIGHT = "ShadowHeight";

   private JetUnitNumber shdH;

    /*
     * The item's image path.
     */
    public static final String IMAGE = "Image";

   private JetImgProperty image;

    /*
     * The item's shadow path.
     */
    public static final String SHADOW = "Shadow";

    private JetImgProperty shadow;

    /*
     * The item's image constrain proportion propertype.
     */
    public static final String IMG_PROPORTION = " ImageProportion";

    private JetBoolean imgCP;

    /**
     * Set the image display width.
     * 
     * @param imgW
     *            The image display width;
     */
    public void setImageWidth(int imgW) {        
        setConditionChanged(true);        
        this.imgW.setUnitValue(imgW);
    }

    /**
     * Get the image display width.
     * 
     * @return The image display width.
     */
    public int getImageWidth() {
        return imgW.getUnit();
    }

    /**
     * Set the image display height.
     * 
     * @param imgH
     *            The image display height;
     */
    public void setImageHeight(int imgH) {
        setConditionChanged(true);
        this.imgH.setUnitValue(imgH);
    }

    /**
     * Get the image display height.
     * 
     * @return The image display height.
     */
    public int getImageHeight() {
        return imgH.getUnit();
    }

    /**
     * Set the shadow display width.
     * 
     * @param shdW
     *            The shadow display width;
     */
    public void setShadowWidth(int shdW) {
        setConditionChanged(true);
        this.shdW.setUnitValue(shdW);
    }

    /**
     * Get the shadow display width.
     * 
     * @return The shadow display width.
     */
    public int getShadowWidth() {
        return shdW.getUnit();
    }

    /**
     * Set the shadow display height.
     * 
     * @param shdH
     *            The shadow display height;
     */
    public void setShadowHeight(int shdH) {
        setConditionChanged(true);
        this.shdH.setUnitValue(shdH);
    }

    /**
     * Get the shadow display height.
     * 
     * @return The shadow display height.
     */
    public int getShadowHeight() {
        return shdH.getUnit();
    }

    /**
     * Set the image's path.
     * 
     * @param image
     *            The image's path
     */
    public void setImageUrl(String image) {
        setConditionChanged(true);
        this.image.setUnitValue(image);
    }

    /**
     * Get the image's path.
     * 
     * @return The image's path.
     */
    public String getImageUrl() {
        return image.get();
    }

    /**
     * Set the shadow image's path.
     * 
     * @param shadow
     *            The shadow image's path
     */
    public void setShadowImageUrl(String shadow) {
        setConditionChanged(true);
        this.shadow.setUnitValue(shadow);
    }

    /**
     * Get the shadow image's path.
     * 
     * @return The shadow image's path.
     */
    public String getShadowImageUrl() {
        return shadow.get();
    }

    /**
     * Get the value that whether the image is constrained proportion.
     * 
     * @return boolean Whether the image is constrained proportion.
     */
    public boolean isImageConstrainProportion() {
        return imgCP.booleanValue();
    }

    /**
     * Set the value that whether the image the constrained proportion.
     * @param isCp Whether the image constraiin proportion.
     */
    public void setImageConstrainProportion(boolean isCp) {
        this.imgCP.set(isCp);
    }

    /*
     * Catalog, data source and query used to qualify the condition formula.
     */

    private JetUUniverse catalog;
    /**
     * Catalog, data source and query are set by the full constructor, or lazily by
     * getConditionExpression.
     */
    private String dsName;
    private String qName;
}
