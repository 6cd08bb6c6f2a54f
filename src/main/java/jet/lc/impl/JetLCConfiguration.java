/*
 * Models a panel container with per-side border, margin and padding properties, a background, CSS
 * class, height, a default-show flag and one dataset reference, each a named property object owned
 * by this instance. Its defaults differ from the body control: light border colors, thin right,
 * bottom and left borders, padding on every side and the class "config-panel". Array setters
 * spread shorter inputs over the top, right, bottom, left order by cycling. The static
 * getAllElements and isEmpty work as a pair: the first flattens a child collection into a list of
 * elements, the second tests whether that list holds only the three controls it accepts. Two
 * static caches hold the property groups and the name-to-index map.
 */
package jet.lc.impl;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetContextList;
import jet.controls.JetQualifyReference;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.lc.LCConfiguration;
import jet.report.JRObjectTemplate;
import jet.report.JetRptBorderStyle;
import jet.report.JetRptLineWidth;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptTextField;
import jet.report.mode.renderer.JetRptButtonRender;
import jet.report.mode.renderer.JetRptChkBoxRender;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;
import jet.reportset.DataSet;
import jet.util.HashVector;

public class JetLCConfiguration extends JetLCAbsContainer implements LCConfiguration {

    /**
     * The per-side arrays below share the index order top, right, bottom, left used by every
     * getter and setter.
     */
    private JetRptBorderStyle[] bdStyles = new JetRptBorderStyle[4];

    private JetColor[] bdColors = new JetColor[4];

    private JetRptLineWidth[] bdwidths = new JetRptLineWidth[4];

    private JetUnitNumber[] margins = new JetUnitNumber[4];

    private JetUnitNumber[] paddings = new JetUnitNumber[4];

    private JetColor backColor;

    private JetString eleClass;
    
    /**
     * Flag read by isDefaultShowed and written by setDefaultShowed.
     */
    private JetBoolean isDefShow;
    private JetUnitNumber height;

    private JetQualifyReference dataset;

    public JetLCConfiguration() {
        // Border周围的线
        bdStyles[0] = new JetRptBorderStyle(this, "TopLine");
        // Border周围的线
        bdStyles[1] = new JetRptBorderStyle(this, "RightLine");
        // Border周围的线
        bdStyles[2] = new JetRptBorderStyle(this, "BottomLine");
        // Border周围的线
        bdStyles[3] = new JetRptBorderStyle(this, "LeftLine");

        // Border周围的线
        bdColors[0] = new JetColor(this, "border-top-color", new Color(0xEEEEEE));

        // Border周围的线
        bdColors[1] = new JetColor(this, "border-right-color", new Color(0xEEEEEE));

        // Border周围的线
        bdColors[2] = new JetColor(this, "border-bottom-color", new Color(0xEEEEEE));

        // Border周围的线
        bdColors[3] = new JetColor(this, "border-left-color", new Color(0xEEEEEE));

        // Border周围的线
        bdwidths[0] = new JetRptLineWidth(this, "border-top-width", 0);

        // Border周围的线
        bdwidths[1] = new JetRptLineWidth(this, "border-right-width", Unit.convertInchToUnit(0.01));

        // Border周围的线
        bdwidths[2] = new JetRptLineWidth(this, "border-bottom-width", Unit.convertInchToUnit(0.01));

        // Border周围的线
        bdwidths[3] = new JetRptLineWidth(this, "border-left-width", Unit.convertInchToUnit(0.01));

        // Border style 1 on all four sides; no enableAllChangeBys(false) call is made on the
        // styles, unlike the widths and colors.
        bdStyles[0].set(new Integer(1));
        bdStyles[1].set(new Integer(1));
        bdStyles[2].set(new Integer(1));
        bdStyles[3].set(new Integer(1));

        margins[0] = new JetUnitNumber(this, "margin-top");

        margins[1] = new JetUnitNumber(this, "margin-right");

        margins[2] = new JetUnitNumber(this, "margin-bottom");

        margins[3] = new JetUnitNumber(this, "margin-left");

        // Default padding of 0.1 inch per side, converted to internal units by
        // Unit.convertInchToUnit; margins get no explicit default.
        paddings[0] = new JetUnitNumber(this, "padding-top", Unit.convertInchToUnit(0.1));

        paddings[1] = new JetUnitNumber(this, "padding-right", Unit.convertInchToUnit(0.1));

        paddings[2] = new JetUnitNumber(this, "padding-bottom", Unit.convertInchToUnit(0.1));

        paddings[3] = new JetUnitNumber(this, "padding-left", Unit.convertInchToUnit(0.1));

        // Turns off change-by tracking for colors, widths, margins and paddings on every side;
        // styles are left out of this loop.
        for (int i = 0; i < 4; i++) {
            bdColors[i].enableAllChangeBys(false);
            bdwidths[i].enableAllChangeBys(false);
            margins[i].enableAllChangeBys(false);
            paddings[i].enableAllChangeBys(false);

        }

        // Background defaults to the same light color as the borders.
        backColor = new JetColor(this, "Background", new Color(0xEEEEEE), true);
        backColor.enableAllChangeBys(false);

        eleClass = new JetContextList(this, "class");
        eleClass.set("config-panel");
        eleClass.enableAllChangeBys(false);
        
        // DefaultShow starts false and Height at 1.65 inch in units; both are listed in the groups
        // built by getPropGrpsDesc.
        isDefShow = new JetBoolean(this, "DefaultShow", false);
        isDefShow.enableAllChangeBys(false);
        
        height = new JetUnitNumber(this, "Height", Unit.convertInchToUnit(1.65));
        height.enableAllChangeBys(false);

        // The dataset reference is named "DataSet" here, unlike "dataSet" in the body control;
        // getIndecialMap uses this exact spelling.
        dataset = new JetQualifyReference(this, "DataSet");
    }

    public JetLCConfiguration deepDup() {
        return (JetLCConfiguration) super.deepDup();
    }

    public JetLCConfiguration deepDupWithName() {
        return (JetLCConfiguration) super.deepDupWithName();
    }

    public int[] getBorderStyles() {
        return new int[] { bdStyles[0].intValue(), bdStyles[1].intValue(), bdStyles[2].intValue(), bdStyles[3].intValue() };
    }

    /**
     * Values cycle over the sides by i % len: {1, 3} gives top 1, right 3, bottom 1, left 3. Empty
     * input throws IllegalAccessError, null throws NullPointerException, and elements past the
     * fourth are ignored; the other array setters follow the same rule.
     */
    public void setBorderStyles(int[] styles) {
        int len = styles.length;
        if (len == 0)
            throw new IllegalAccessError();
        for (int i = 0; i < 4; i++)
            bdStyles[i].set(Integer.valueOf(styles[i % len]));
    }

    public int[] getBorderWidthsInUnit() {
        return new int[] { bdwidths[0].getUnit(), bdwidths[1].getUnit(), bdwidths[2].getUnit(), bdwidths[3].getUnit() };
    }

    /**
     * {2} sets all four widths to 2 units, replacing the constructor's 0 top width as well.
     */
    public void setBorderWidthInUnit(int[] widths) {
        int len = widths.length;
        if (len == 0)
            throw new IllegalAccessError();
        for (int i = 0; i < 4; i++)
            bdwidths[i].setUnitValue(widths[i % len]);
    }

    public Color[] getBorderColors() {
        return new Color[] { bdColors[0].get(), bdColors[1].get(), bdColors[2].get(), bdColors[3].get() };
    }

    public void setBorderColors(Color[] colors) {
        int len = colors.length;
        if (len == 0)
            throw new IllegalAccessError();
        for (int i = 0; i < 4; i++)
            bdColors[i].set(colors[i % len]);
    }

    public int[] getMarginsInUnit() {
        return new int[] { margins[0].getUnit(), margins[1].getUnit(), margins[2].getUnit(), margins[3].getUnit() };
    }

    /**
     * The parameter shadows the field, so this.margins is needed to reach the property array.
     */
    public void setMarginsInUnit(int[] margins) {
        int len = margins.length;
        if (len == 0)
            throw new IllegalAccessError();
        for (int i = 0; i < 4; i++)
            this.margins[i].setUnitValue(margins[i % len]);
    }

    public int[] getPaddingsInUnit() {
        return new int[] { paddings[0].getUnit(), paddings[1].getUnit(), paddings[2].getUnit(), paddings[3].getUnit() };
    }

    /**
     * The parameter shadows the field, so this.paddings is needed to reach the property array.
     */
    public void setPaddingsInUnit(int[] paddings) {
        int len = paddings.length;
        if (len == 0)
            throw new IllegalAccessError();
        for (int i = 0; i < 4; i++)
            this.paddings[i].setUnitValue(paddings[i % len]);
    }

    public String getEleClass() {
        return eleClass.get();
    }

    public void setEleClass(String eleClass) {
        this.eleClass.set(eleClass);
    }

    public Color getBackground() {
        return backColor.get();
    }

    public void setBackground(Color clr) {
        backColor.set(clr);
    }

    /**
     * Height is stored in units; getHeightInUnit reads the same property back.
     */
    public void setHeightInUnit(int hUnit) {
        height.setUnitValue(hUnit);
    }

    public int getHeightInUnit() {
        return height.getUnit();
    }

    public boolean isDefaultShowed() {
        return isDefShow.booleanValue();
    }

    public void setDefaultShowed(boolean bShow) {
        isDefShow.set(bShow);
    }

    /**
     * Applies the static rule to this panel's flattened elements from getAllElements.
     */
    public boolean isEmpty() {
        return isEmpty(getAllElements());
    }

    /** The rule of isEmpty on the elements of a panel (also of a report's JetRptConfig). */
    public static boolean isEmpty(List<JRObjectTemplate> allComps) {
        // More than three elements is never empty and none is empty. Otherwise each element must
        // be a JetRptTextField whose current renderer is a button with specialId 1, a button with
        // specialId 2, or a check box with specialId 1, each at most once; any other element,
        // renderer type or id, or a repeat, returns false at once. The result is true only when
        // all three were seen, so one or two elements always give false and exactly those three
        // controls in any order give true.
        int size = allComps.size();
        if (size > 3)
            return false;
        if (size == 0)
            return true;
        boolean ok = false;
        boolean cancel = false;
        boolean chkbox = false;
        for (int i = 0; i < size; i++) {
            JRObjectTemplate comp = allComps.get(i);
            if (!(comp instanceof JetRptTextField))
                return false;
            // The renderer is kept here for the casts below, which treat type 11 as a
            // JetRptButtonRender and type 6 as a JetRptChkBoxRender.
            Object render = ((JetRptTextField) comp).getCurrentUsedRenderer();
            int rt = ((JetRptTextField) comp).getCurrentUsedRenderer().getRenderType();
            // 11: button renderer
            if (rt == 11) {
                // A second button with specialId 1 fails the test even if the count is still three
                // or less.
                if (((JetRptButtonRender) render).specialId.intValue() == 1) {
                    if (ok)
                        return false;
                    ok = true;
                } else if (((JetRptButtonRender) render).specialId.intValue() == 2) {
                    if (cancel)
                        return false;
                    cancel = true;
                } else {
                    return false;
                }
            // 6: check box renderer
            } else if (rt == 6) {
                if (((JetRptChkBoxRender) render).specialId.intValue() == 1) {
                    if (chkbox)
                        return false;
                    chkbox = true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        return (ok && cancel && chkbox);
    }

    /**
     * Uses only this container's direct children.
     */
    public List<JRObjectTemplate> getAllElements() {
        return getAllElements(getChildren());
    }

    /**
     * Walks the given collection one level deep: a JetRptParagraph contributes the objects wrapped
     * by its replace elements, a JetRptMultiValueContainer is added itself, and any other child is
     * dropped. Order follows the children's iteration order, with a paragraph's objects placed
     * where the paragraph stands. Empty input gives an empty list.
     */
    public static List<JRObjectTemplate> getAllElements(java.util.Collection<?> children) {
        Iterator<?> it = children.iterator();
        List<JRObjectTemplate> retList = new Vector<JRObjectTemplate>();
        while (it.hasNext()) {
            Object obj = it.next();
            if (obj instanceof JetRptParagraph) {
                retList.addAll(getAllObjectsInParagraph((JetRptParagraph) obj));
            } else if (obj instanceof JetRptMultiValueContainer ) {
                retList.add((JetRptMultiValueContainer) obj);
            }
        }
        return retList;
    }

    /**
     * Keeps only JetRptParaReplaceElement children and adds the object each wraps, cast to
     * JRObjectTemplate; every other child of the paragraph is skipped, and nested paragraphs are
     * not descended into.
     */
    private static List<JRObjectTemplate> getAllObjectsInParagraph(JetRptParagraph paragraph) {
        Iterator<?> it = paragraph.getChildren().iterator();
        List<JRObjectTemplate> retList = new Vector<JRObjectTemplate>();
        while (it.hasNext()) {
            Object obj = it.next();
            if (obj instanceof JetRptParaReplaceElement) {
                retList.add((JRObjectTemplate) ((JetRptParaReplaceElement) obj).getObject());
            } 
        }
        return retList;
    }

    /**
     * Returns only this panel's own reference; unlike the body control it does not collect
     * datasets from children.
     */
    public DataSet getUsedDataSet() {
        return (DataSet)this.dataset.getObject();
    }

    /**
     * A null dataset clears the reference through set((String) null), where the cast selects the
     * String overload; any other dataset is stored with setObject.
     */
    public void setUsedDataSet(DataSet dataset) {
        if (dataset == null)
            this.dataset.set((String) null);
        else
            this.dataset.setObject(dataset);
    }

    /**
     * Shared property-group description, built lazily by the first editable instance that asks.
     */
    private static volatile HashVector<String, List<String>> grpDesc = null;

    /**
     * Non-editable instances get null. The map is filled in a local before being stored, so a
     * reader of the static field sees null or a finished map, though concurrent first calls may
     * each build one. Only Height, class and DefaultShow are grouped; border, margin, padding,
     * background and dataset properties appear in no group.
     */
    public HashVector<String, List<String>> getPropGrpsDesc() {
        if (bEditable) {
            if (grpDesc != null)
                return grpDesc;

            HashVector<String, List<String>> tempGrp = new HashVector<String, List<String>>();
            String grpName = "Geometry";
            List<String> items = new Vector<String>(1);

            items.add("Height");

            tempGrp.put(grpName, items);

            grpName = "CSS";
            items = new Vector<String>(1);
            items.add("class");
            tempGrp.put(grpName, items);
            
            grpName = "Others";
            items = new Vector<String>(1);
            items.add("DefaultShow");
            tempGrp.put(grpName, items);
            
            grpDesc = tempGrp;
            return tempGrp;
        }
        return null;
    }

    public String getInstancePrefix() {
        return "LCConfiguration";
    }

    /**
     * Volatile so the unlocked check in getIndecialMap sees the map only after it is fully built.
     */
    private static volatile HashMap<String, Integer> nameIdx = null;

    /**
     * Built once under the class lock with a double check. Indexes follow on from the superclass
     * map: with 10 inherited names, border-top-width gets 10, Height 32, DataSet 33 and
     * DefaultShow 34, the 25th and last name added. The put order, not the constructor's, fixes
     * the numbers, so inserting a line shifts every later index; keys must match the constructor's
     * property names exactly, including the "DataSet" spelling.
     */
    public HashMap<String, Integer> getIndecialMap() {
        if (nameIdx == null) {
            synchronized (getClass()) {
                if (nameIdx == null) {
                    HashMap<String, Integer> tempIdx = new HashMap<String, Integer>();
                    HashMap<String, Integer> supers = super.getIndecialMap();
                    tempIdx.putAll(supers);
                    int index = supers.size();
                    tempIdx.put("border-top-width", new Integer(index++));
                    tempIdx.put("border-left-width", new Integer(index++));
                    tempIdx.put("border-right-width", new Integer(index++));
                    tempIdx.put("border-bottom-width", new Integer(index++));
                    tempIdx.put("border-left-color", new Integer(index++));
                    tempIdx.put("border-right-color", new Integer(index++));
                    tempIdx.put("border-top-color", new Integer(index++));
                    tempIdx.put("border-bottom-color", new Integer(index++));

                    tempIdx.put("TopLine", new Integer(index++));
                    tempIdx.put("LeftLine", new Integer(index++));
                    tempIdx.put("RightLine", new Integer(index++));
                    tempIdx.put("BottomLine", new Integer(index++));

                    tempIdx.put("margin-top", new Integer(index++));
                    tempIdx.put("margin-right", new Integer(index++));
                    tempIdx.put("margin-bottom", new Integer(index++));
                    tempIdx.put("margin-left", new Integer(index++));

                    tempIdx.put("padding-top", new Integer(index++));
                    tempIdx.put("padding-right", new Integer(index++));
                    tempIdx.put("padding-bottom", new Integer(index++));
                    tempIdx.put("padding-left", new Integer(index++));

                    tempIdx.put("class", new Integer(index++));
                    tempIdx.put("Background", new Integer(index++));
                    tempIdx.put("Height", new Integer(index++));

                    tempIdx.put("DataSet", new Integer(index++));
                    tempIdx.put("DefaultShow", new Integer(index++));

                    nameIdx = tempIdx;
                }
            }
        }
        return nameIdx;
    }

}
