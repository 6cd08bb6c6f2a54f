/*
 * Describes chart text through owner properties: font, size, style, rotation, shearing, underline,
 * strikethrough, two special effects and word wrap. A nested pen draws the glyph outline and a
 * nested fill pattern gives the font color. getChartTextStyle converts degrees and percentages
 * into the radians and fractions the chart text style uses, and setChartTextStyle converts them
 * back.
 */
package jet.report.chart;

import chart.graphics.ChartTextStyle;

import jet.controls.JetBoolean;
import jet.controls.JetEnumeration;
import jet.controls.JetFont;
import jet.controls.JetFontStyle;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetUnitNumber;
import jet.datastream.JetChartPropertyValues;
import jet.report.JRObjectTemplate;

public class JetChartTextStyle extends JetChartElement{
    final static String groupName = "Text";
    public JetFont fontName;
    public JetUnitNumber fontSize;
    public JetFontStyle fontStyle;
    public JetChartPenStyle pen;
    public JetChartFillPattern pattern;
    public JetNumber rotation;
    public JetNumber shearing;
    public JetEnumeration underline;
    public JetEnumeration strikethrough;
    public JetEnumeration specialEffect1;
    public JetEnumeration specialEffect2;
    public JetBoolean wordWrap;

    public JetChartTextStyle(JetObject owner, String prefix) {
        super(owner, prefix +  "Text");
        // The parameter now holds the base prefix, built from the argument plus "Text". The nested
        // pen and pattern receive it, so their names continue from it, as in "...TextPen...".
        prefix = this.prefix;
        fontName = new JetFont(owner, prefix + "FontName", "SansSerif");
        fontSize = new JetUnitNumber(owner, prefix + "FontSize", JRObjectTemplate.convertSize(12));
        fontStyle = new JetFontStyle(owner, prefix + "FontStyle");
        pen = new JetChartPenStyle(owner, prefix);
        pattern = new JetChartFillPattern(owner, prefix, false);
        rotation = new JetNumber(owner, prefix + "Rotation");
        shearing = new JetNumber(owner, prefix + "Shearing");
        underline = new JetEnumeration(owner, prefix + "Underline", 29);
        strikethrough = new JetEnumeration(owner, prefix + "Strikethrough", 25);
        specialEffect1 = new JetEnumeration(owner, prefix + "SpecialEffect1", 22);
        specialEffect2 = new JetEnumeration(owner, prefix + "SpecialEffect2", 23);
        wordWrap = new JetBoolean(owner, prefix + "WordWrap", false);
        
        underline.set("None");
        strikethrough.set("None");
        specialEffect1.set("None");
        specialEffect2.set("None");
    }
    
    public String getGroupName(){
        return groupName;
    }

    public void addToGroup(String groupName){
        owner.addPropertyToGroup(fontName.getName(), groupName);
        owner.addPropertyToGroup(fontSize.getName(), groupName);
        owner.addPropertyToGroup(fontStyle.getName(), groupName);
        owner.addPropertyToGroup(rotation.getName(), groupName);
        owner.addPropertyToGroup(shearing.getName(), groupName);
        owner.addPropertyToGroup(underline.getName(), groupName);
        owner.addPropertyToGroup(strikethrough.getName(), groupName);
        owner.addPropertyToGroup(specialEffect1.getName(), groupName);
        owner.addPropertyToGroup(specialEffect2.getName(), groupName);
        owner.addPropertyToGroup(wordWrap.getName(), groupName);
        pen.addToGroup(groupName);
        // The fill pattern joins the group without its image entries.
        pattern.addToGroupExceptImage(groupName);
    }

    public ChartTextStyle getChartTextStyle(){
        ChartTextStyle textStyle = new ChartTextStyle();
        textStyle.setFontName(fontName.get());
        // Font size is passed as an integer in the property's units.
        textStyle.setFontSize(fontSize.intValue());
        textStyle.setFontStyle(fontStyle.intValue());
        textStyle.setUnderline(underline.intValue());
        textStyle.setStrikethrough(strikethrough.intValue());
        // Shearing is stored as a percentage, so 25 becomes 0.25f. The float divisor keeps the
        // fraction.
        textStyle.setShearing(shearing.intValue()/100f);
        // Rotation is stored in degrees and sent in radians, so 90 becomes PI/2.
        textStyle.setRotation(rotation.doubleValue()*java.lang.Math.PI/180.0);
        textStyle.setFontPen(pen.getChartPenStyle());
        // The font color comes from the fill pattern as a whole, not from a single color property.
        textStyle.setFontColor(pattern.getChartFillPattern());
        // The special effects are applied through helper methods rather than direct setters on the
        // text style.
        JetChartPropertyValues.setFontSpecialEffect1(textStyle, specialEffect1.intValue());
        JetChartPropertyValues.setFontSpecialEffect2(textStyle, specialEffect2.intValue());
        textStyle.setWordWrapper(wordWrap.booleanValue());
        return textStyle;
    }

    public void setChartTextStyle(ChartTextStyle textStyle){
        fontName.set(textStyle.getFontName());
        fontSize.set(textStyle.getFontSize());
        // Style, underline and strikethrough codes are mapped back to enumeration names through
        // lookup tables keyed by the boxed integer.
        fontStyle.set((String)JetChartPropertyValues.TEXT_STYLE_INTEGERS.get(new Integer(textStyle.getFontStyle())));
        underline.set((String)JetChartPropertyValues.TEXT_UNDERLINE_INTEGERS.get(new Integer(textStyle.getUnderline())));
        strikethrough.set((String)JetChartPropertyValues.TEXT_STRIKETHROUGH_INTEGERS.get(new Integer(textStyle.getStrikethrough())));
        // This reverses the export: a shearing of 0.25 gives 25, and a rotation of PI/2 gives 90
        // degrees.
        shearing.set(textStyle.getShearing()*100f);
        rotation.set(textStyle.getRotation()/Math.PI*180.0);
        pen.setChartPenStyle(textStyle.getFontPen());
        pattern.setChartFillPattern(textStyle.getFontColor());
        specialEffect1.set(JetChartPropertyValues.getFontSpecialEffect1String(textStyle));
        specialEffect2.set(JetChartPropertyValues.getFontSpecialEffect2String(textStyle));
        wordWrap.set(textStyle.getWordWrapper());
    }
    
}
