package chart;

import chart.graphics.ChartTextStyle;
import chart.properties.ChartLabelProperties;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * ChartLabelBase is the base class of  Chart labeling component of ChartComponent subclasses. ChartLabelBase
 * represents only a text or only an icon or a text and an icon. For example, the AxisLabel, LegendLabel classes are
 * derived from ChartLabelBase class. <br>
 * The ChartLabelBase properties contains:<br>
 * 1.Label text and text properties. <br>
 * 2.Label icon image and icon properties. <br>
 * 3.Labels text and icon gap. <br>
 * 4.Label text and icon alignment. <br>
 * The ChartLabelBase property is essentially a  ChartLabelProperties object. If there is no property object in
 * constructor , be created automatically the default properties by the LabelProperties Class.
 * <p>
 * @see ChartLabelProperties
 */
public class ChartLabelBase {
    // icon and text layout constraints.
    public static final int LEFT_TOP = 0;
    /**
     * Alignment values for the icon relative to the text. locate() handles only 0 to 7, and these
     * are compared against getIconAlignment().
     */
    public static final int LEFT_CENTER = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_TOP = 3;
    public static final int RIGHT_CENTER = 4;
    public static final int RIGHT_BOTTOM = 5;
    public static final int CENTER_TOP = 6;
    public static final int CENTER_BOTTOM = 7;
    // label base properties. label properties include text, textstyle, and icon.
    private ChartLabelProperties property;
    // total label dimension.
    private Dimension dim;
    // text offset x, y
    private float textX = 0;
    private float textY = 0;
    // icon offset x, y
    private float iconX = 0;
    private float iconY = 0;
    // label base layout flag
    private boolean located;
    // label base underline char flag
    private boolean underline;
    // label base underline char add line width.
    private float underlineHeight = 0;
    // is title??
    private boolean isTitle = false;

    /**
     * Create a LabelBase with the given LabelProperties. A null text in the properties is
     * replaced by an empty string.
     * @param property LabelProperties.
     */
    public ChartLabelBase(ChartLabelProperties property) {

        // The properties must be non-null, because protectProperty() reads them at once.
        this.property = property;
        // all property, do protected.
        protectProperty();
        this.located = false;
    }

    /**
     * Create a LabelBase with text. It will create the default label properties. So, the
     * text will be the only part in the Label.
     * @param text Label text.
     */
    public ChartLabelBase(String text) {

        // Unlike the properties-only constructor, a null text is kept here and passed to the text
        // style during layout.
        this.property = new ChartLabelProperties();
        this.property.setText(text);
        this.located = false;
    }

    /**
     * Create a LabelBase with text and properties. The properties include text style and icon.
     * @param text Label text.
     * @param properties LabelProperties.
     */
    public ChartLabelBase(String text, ChartLabelProperties properties) {

        this.property = properties;
        this.property.setText(text);
        this.located = false;
    }

    /**
     * Lays out the label. Its bound's dimension includes text and icon, and the
     * text and icon offset x, y are calculated here. The icon height and width are taken from the icon object;
     * for titles, icons with style 9 are not measured.
     * The text dimension is taken from the text style.
     */
    public void locate() {
        // set property that must reset before layout.
        setProperties();

        // icon dimension, iconWidth, iconHeight is icon's dimension.
        float iconWidth = 0;
        float iconHeight = 0;

        // The offsets are reset because the steps below add to them with +=. Without the reset,
        // each call to locate() would shift the text and icon further.
        textX = 0;
        textY = 0;
        iconX = 0;
        iconY = 0;
        underline = false;
        underlineHeight = 0;

        // style.
        ChartTextStyle style = property.getTextStyle();

        // text string.
        String text = property.getText();

        // get Text bound.
        Rectangle2D.Float bound;
        // The cast needs getDimension to return a Rectangle2D.Float. Any other Rectangle2D
        // subclass throws ClassCastException.
        bound = (Rectangle2D.Float) style.getDimension(text);

        // get text dimension, textWidth, textHeight is text's dimension.
        float textWidth = (bound.width);

        float textHeight = (bound.height);

        //
        // get icon dimension.
        //
        if (property.getIcon() != null) {

            // For titles, an icon with style 9 has zero size in layout. paint() still draws it
            // whenever the icon is non-null.
            if (!isTitle) {

                iconWidth = property.getIcon().getIconWidth();
                iconHeight = property.getIcon().getIconHeight();

            } else {

                // titles skip the size of icons with style 9.
                if (property.getIcon().getIconStyle() != 9) {

                    iconWidth = property.getIcon().getIconWidth();
                    iconHeight = property.getIcon().getIconHeight();
                }

            }
        }

        // is or not underline.
        if ((style.getUnderline() != 0) && (style.getRotation() == 0)) {
            // underline char add a underline line on it bottom.
            underline = true;
            // Underlining applies only to unrotated text. The underline height is added to the
            // text height so the total size includes it. paint() subtracts it again so the text
            // sits above the line.
            underlineHeight = style.getUnderlineHeight();
            textHeight += underlineHeight;
        }

        //
        // calculate text offset relative to base x, y offset orientation of print.
        //
        if (style.getRotation() == 0) {

            // if wordwrap, and not rotation. textY is the wordwrap line height.
            if (style.getWordWrapper()) {
                // wordwrap, textY is the height of the first line.
                this.textY = (int) Math.ceil(style.getWordWrapFristLineHeight());
            } else {
                // textY is the text height
                this.textY = textHeight;
            }
        } else {
            // The style's rotation is set to 0 while the first character is measured. Afterwards
            // it is set to the normalized angle, so layout changes the shared text style.
            double pi = Math.PI;
            //
            double angle = style.getRotation();
            // limit angle at 0 - 2 * PI.
            if (angle < 0) {
                // Java's % keeps the sign of the dividend. For example, -PI/2 % 2PI = -PI/2, and
                // adding 2PI gives 3PI/2. An exact negative multiple of 2PI gives 2PI, which falls
                // in the last branch below.
                angle = 2 * pi + angle % (2 * pi);
            } else {
                // For example, 7.0 rad becomes about 0.717 rad.
                angle = angle % (2 * pi);
            }
            // first char.
            String fchar = "";
            // reset rotation angle 0.
            style.setRotation(0.0);
            // A null or empty text measures "". Only the first character's unrotated height h is
            // used for the offset.
            if (text != null && text.length() >= 1) {
                //first char.
                fchar = text.substring(0, 1);
            }
            //get first char image dimension.
            double h = style.getDimension(fchar).getHeight();

            // Radians to degrees. Each quadrant below shifts the start point by the projected
            // height h of the first character.
            double dl = (angle / Math.PI) * 180;
            // calculate text offset
            if (dl == 0) {

                //no offset without rotation
            } else if (dl <= 90) {
                // Here cos >= 0. With h = 12 and 60 degrees, the text moves down ceil(6.0) = 6.
                textY = textY + (float) (Math.ceil(h * Math.cos(angle)));
            } else if (dl > 90 && dl <= 180) {
                // From 90 to 270 degrees the text runs leftward, so it starts at the right edge of
                // the text width.
                textX = textX + textWidth;
                textY = textY + (float) (Math.ceil(-h * Math.cos(angle)));
            } else if (dl > 180 && dl <= 270) {
                textX = textX + textWidth;
                textY = textY + textHeight - (float) (Math.ceil(-h * Math.cos(angle)));
            } else if (dl > 270) {
                // Above 270 degrees sin < 0, so -h*sin is a positive shift to the right.
                textX = textX + (float) (Math.ceil(-h * Math.sin(angle)));
                textY = textY + textHeight;
            }
            // after the calculation, restore the normalized rotation.
            style.setRotation(angle);
        }

        // The gap is truncated to whole pixels.
        int iconTextGap = (int) property.getIconTextGap();
        //
        // calculate icon offset by alignment, and total dimension
        //
        // no icon. total dimension = text dimension.
        float tw = textWidth;
        // Without an icon, or when the icon reports isNoIcon, the size is the text size alone.
        float tah = textHeight;
        // two dimension
        if (property.getIcon() != null && !property.getIcon().isNoIcon()) {
            // text, icon and icon-text gap.
            tw = (textWidth + iconWidth + iconTextGap);
            // The default is that widths and heights are summed. The centered cases replace one of
            // them with the larger of the two values.
            tah = (iconHeight + textHeight);
            // icon and text alignment.
            switch (property.getIconAlignment()) {
                // An alignment outside 0 to 7 matches no case. The summed size is kept and both
                // the icon and the text stay at offset 0. Example for LEFT_TOP with a 16x16 icon,
                // 40x12 text and a gap of 4: text at (20,16), size 60x28.
                case LEFT_TOP: // icon on left, top.
                    // text offset
                    textX += (iconWidth + iconTextGap);
                    textY += iconHeight;
                    break;
                case LEFT_CENTER: //icon on left, center
                    textX += (iconWidth + iconTextGap);
                    tah = iconHeight < textHeight ? iconHeight : textHeight;
                    // The shorter part is centered against the taller one, and the height is the
                    // taller one. With icon 16 and text 12, the text moves down 2 and the height
                    // is 16.
                    if (textHeight > iconHeight) {
                        iconY += (textHeight - iconHeight) / 2;
                        tah = textHeight;

                    } else {
                        textY += (iconHeight - textHeight) / 2;
                        tah = iconHeight;
                    }
                    break;
                case LEFT_BOTTOM: // icon on left, bottom.
                    iconY += textHeight;
                    textX += (iconWidth + iconTextGap);
                    break;
                case RIGHT_TOP: // icon on right, top.
                    // The icon starts after the text plus the gap. The text offset is unchanged.
                    iconX = textWidth + iconTextGap;
                    textY += iconHeight;
                    break;
                case RIGHT_CENTER: // icon on right, center.
                    iconX = textWidth + iconTextGap;
                    if (iconHeight > textHeight) {
                        textY += (iconHeight - textHeight) / 2;
                        tah = iconHeight;
                    } else {
                        iconY += (textHeight - iconHeight) / 2;
                        tah = textHeight;
                    }
                    break;
                case RIGHT_BOTTOM: // icon on right, bottom.
                    iconX = textWidth + iconTextGap;
                    iconY += textHeight;
                    break;
                case CENTER_TOP: // icon on center, top.
                    textY += (iconHeight + iconTextGap);
                    // The parts are stacked vertically, so the gap adds to the height instead of
                    // the width.
                    tah += iconTextGap;
                    // The narrower part is centered. With icon 16 and text 40, the icon moves to x
                    // = 12 and the width is 40.
                    if (iconWidth > textWidth) {
                        textX += (iconWidth - textWidth) / 2;
                        tw = iconWidth;
                    } else {
                        iconX += (textWidth - iconWidth) / 2;
                        tw = textWidth;
                    }
                    break;
                case CENTER_BOTTOM: // icon on center, bottom.
                    iconY += textHeight + iconTextGap;
                    tah += iconTextGap;
                    if (iconWidth > textWidth) {
                        textX += (iconWidth - textWidth) / 2;
                        tw = iconWidth;
                    } else {
                        iconX = (textWidth - iconWidth) / 2;
                        tw = textWidth;
                    }
                    break;
            }
        }
        // -----
        this.dim.width = (int) tw;
        // Sizes are truncated to int. dim is a new object from setProperties(), so a Dimension
        // returned earlier is not changed.
        this.dim.height = (int) tah;

        // layout done.
        this.located = true;
    }

    /**
     * Paint ChartLabelBase on the position(x, y). if no layout, call locate() to do it.
     * @param g2 Graphics2D.
     * @param x Paint at Position x.
     * @param y Paint at Position y.
     */
    public void paint(Graphics2D g2, float x, float y) {
        // Setters clear located, so the next paint lays the label out again.
        if (!located) {
            locate();
        }
        // icon
        if (property.getIcon() != null) {
            property.getIcon().paintIcon(g2, (int) (x + iconX), (int) (y + iconY));
        }
        // text
        if (underline == true) {
            // textY includes underlineHeight, so subtracting it puts the text above the underline
            // strip.
            property.getTextStyle().drawText(g2, property.getText(), x + textX, y + textY - underlineHeight);
        } else {
            property.getTextStyle().drawText(g2, property.getText(), x + textX, y + textY);
        }
    }

    /**
     * paint Text on the position(x, y),  NoRotation.
     * @param g2 Graphics2D.
     * @param x Paint at Position x.
     * @param y Paint at Position y.
     */
    public void paintTextNoRotation(Graphics2D g2, float x, float y) {

        // The computed offsets are ignored here. The text is drawn exactly at (x, y).
        if (!located) {
            locate();
        }
        // text
        property.getTextStyle().drawText(g2, property.getText(), x, y);
    }

    /**
     * Resets the layout flag and creates a new dimension before layout.
     */
    private void setProperties() {
        this.located = false;
        // A new instance, so callers holding the previous Dimension keep the old values.
        this.dim = new Dimension();
    }

    /**
     * Replaces a null text with an empty string.
     */
    private void protectProperty() {

        // The property must be non-null.
        if (property.getText() == null) {
            property.setText("");
        }
    }

    /**
     * get LabelBase Dimension. Must always check!! the return value is null before locate() or after
     * clearLabelBaseDimension().
     */
    public Dimension getLabelBaseDimension() {
        return this.dim;
    }

    /**
     * get icon is or not.
     */
    public boolean isNoIcon() {
        return (property.getIcon() == null || property.getIcon().isNoIcon()) ? true : false;
    }

    /**
     * get charttextstyle.
     */
    public ChartTextStyle getChartTextStyle() {
        return property.getTextStyle();
    }

    /**
     * set charttextstyle for LabelBase. must reupdate all property.
     */
    public void setChartTextStyle(ChartTextStyle style) {
        // Only the flag is cleared. getLabelBaseDimension() keeps the old size until the next
        // locate().
        this.located = false;
        property.setTextStyle(style);
    }


    /**
     * get LabelBase item text.
     */
    public String getLabelText() {
        return property.getText();
    }

    /**
     * set Text property. must reupdate all property.
     */
    public void setLabelText(String text) {
        this.located = false;
        property.setText(text);
    }

    /**
     * get labelbase property.
     */
    public ChartLabelProperties getLabelBaseProperties() {
        return this.property;
    }

    /**
     * set labelbase property, must reupdate all property.
     */
    public void setLabelBaseProperties(ChartLabelProperties property) {
        this.property = property;
        this.located = false;
        protectProperty();
    }

    /**
     * release dim.
     */
    public void clearLabelBaseDimension() {
        // The located flag is not cleared, so paint() will not lay out again and this stays null
        // until locate() is called directly.
        this.dim = null;
    }

    /**
     * is title??
     */
    public boolean isTitle() {
        return isTitle;
    }

    /**
     * set title.
     */
    public void setTitle(boolean isTitle) {
        // Takes effect at the next locate(). The located flag is left as is.
        this.isTitle = isTitle;
    }
}
