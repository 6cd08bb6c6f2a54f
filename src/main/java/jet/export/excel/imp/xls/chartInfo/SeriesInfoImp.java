/*
 * Keeps a chart series' name, values and per-point formatting and turns them into BIFF chart
 * records. Setters keyed by point index fill a table of PropertyStore entries, with -1 standing
 * for the whole series. getPatternRecords sorts those entries by point and emits one DataFormat
 * block per entry, collecting data-label records on the side for getLabelRecords to return.
 * Subclasses supply X, Y and Y1 values and references. updateChartTypeInfo should run before
 * getPatternRecords, since the label Text record depends on the chart type and subtype stored
 * there.
 */
package jet.export.excel.imp.xls.chartInfo;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.export.excel.api.FillInfo;
import jet.export.excel.api.LineStyle;
import jet.export.excel.api.chart.DataLabelInfo;
import jet.export.excel.api.chart.SeriesInfo;
import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.BorderInfo;
import jet.export.excel.imp.xls.ChartFont;
import jet.export.excel.imp.xls.FillInfoImp;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.Ai;
import jet.export.excel.imp.xls.chart.AreaFormat;
import jet.export.excel.imp.xls.chart.AttachedLabel;
import jet.export.excel.imp.xls.chart.Begin;
import jet.export.excel.imp.xls.chart.DataFormat1;
import jet.export.excel.imp.xls.chart.End;
import jet.export.excel.imp.xls.chart.Fontx;
import jet.export.excel.imp.xls.chart.LineFormat;
import jet.export.excel.imp.xls.chart.MarkerFormat;
import jet.export.excel.imp.xls.chart.ObjectLink;
import jet.export.excel.imp.xls.chart.PieFormat;
import jet.export.excel.imp.xls.chart.Pos;
import jet.export.excel.imp.xls.chart.SerFormat;
import jet.export.excel.imp.xls.chart.SeriesText;
import jet.export.excel.imp.xls.chart.Text;
import jet.export.excel.imp.xls.chart.Unknown1;

public abstract class SeriesInfoImp implements SeriesInfo {
    private String name;
    private String nameRef;

    protected double[] v1;
    private boolean[] isNullValues;
    protected short v1N;
    protected String v1Ref;

    protected int seriesTotal; //series total number for the chart

    /**
     * Highest point index passed to changePoint; -1 until the first call.
     */
    private int maxPoint = -1;

    /**
     * Per-point formatting keyed by point index; key -1 holds the settings for the whole series.
     */
    protected Hashtable<Integer, PropertyStore> properties = new Hashtable<Integer, PropertyStore>();

    protected GlobalWorksheet gws;

    /**
     * Label records gathered by getPatternRecords; null until some entry needs text, and each call
     * appends more.
     */
    private List<Biff> textInfo;

    private byte type;
    private byte subType;

    SeriesInfoImp(String seriesName, GlobalWorksheet gws){
        name = seriesName;
        this.gws = gws;
    }

    public String getSeriesName(){
        return name;
    }

    public void setSeriesName(String name){
        this.name = name;
        if (name != null)
            nameRef = null;
    }

    public String getSeriesNameRef(){
        return nameRef;
    }

    public double[] getValue(){
        return v1;
    }

    /**
     * Builds the series formatting records. With no stored properties, a single default block for
     * point -1 is written; otherwise each entry yields its own block, in ascending point order.
     */
    public List<Biff> getPatternRecords(int seriesIdx){
        List<Biff> ret = new ArrayList<Biff>();
        int size = properties.size();
        if (size > 0){
            Vector<PropertyStore> ps = new Vector<PropertyStore>();
            int idx;
            PropertyStore p, pn;
            Enumeration<PropertyStore> vs = properties.elements();

            // Insertion sort by point: each entry goes before the first one with a larger point,
            // so the series-wide entry (-1) ends up first.
            while (vs.hasMoreElements()){
                idx = 0;
                pn = vs.nextElement();
                for ( ; idx < ps.size(); idx ++){
                    p = ps.get(idx);
                    if (pn.point < p.point)
                        break;
                }
                ps.insertElementAt(pn, idx);
            }

            // A series-wide explode percent is copied to points that never set their own: with -1
            // at 25 and point 2 unset, point 2 gets a PieFormat of 25.
            if (ps.size() > 1){
                p = ps.get(0);
                if (p.pieExpPer > 0 && p.point == -1){
                    for (int k = 1; k < ps.size(); k ++){
                        PropertyStore pp = ps.get(k);
                        if (pp.isNotSetPieExp)
                            pp.setPieExplodedPercent(p.pieExpPer);
                    }
                }
            }

            for (int k = 0; k < ps.size(); k ++ ){
                p = ps.get(k);
                List<Biff> temp = getRecords(p, (short)seriesIdx);
                List<Biff> temp1 = produceTextInfo(p, (short)seriesIdx);

                // Label text goes to textInfo rather than the returned list, so callers fetch it
                // separately through getLabelRecords.
                addTextInfo(temp1); // add label text info
                for (int kk = 0; kk < temp.size(); kk ++)
                    ret.add(temp.get(kk));
            }
        }else{
            ret.add(new DataFormat1((short)-1, (short)seriesIdx, (short)seriesIdx, (short)0));
            ret.add(new Begin());
            ret.add(getUnknown1());
            ret.add(new End());
        }

        return ret;
    }

    private void addTextInfo(List<Biff> textRec){
        if (textRec == null)
            return;
        if (textInfo == null)
            textInfo = new ArrayList<Biff>();
        textInfo.addAll(textRec);
    }

    List<Biff> getLabelRecords(){
        return textInfo;
    }

    /**
     * Stores the chart type and subtype that are passed to LabelInfoImp.getText when label records
     * are built; both stay 0 until this is called.
     */
    void updateChartTypeInfo(byte chartType, byte subType){
        this.type = chartType;
        this.subType = subType;
    }

    private byte getChartType(){
        return type;
    }

    private byte getChartSubType(){
        return subType;
    }

    /**
     * Returns null when the entry shows no label part; otherwise returns a Text record followed by
     * a Begin/End block that ends with an ObjectLink tying it to this series and point.
     */
    private List<Biff> produceTextInfo(PropertyStore p, short seriesIdx){
        List<Biff> ret = null;

        if (p.needText()){
            ret = new ArrayList<Biff>();
            LabelInfoImp label = p.labeInfo;
            // A point without its own label settings gets a fresh LabelInfoImp for default text
            // styling.
            if (label == null)
                label = new LabelInfoImp(gws);
            Text text = label.getText(getChartType(), getChartSubType());
            text.setShowKey(p.showLegendKey);
            text.setShowValue(p.showVal);
            SeriesText seriesText = null;

            // Auto text is turned off only when a fixed label value was stored.
            if (p.labelValue != null){
                text.setAutoText(false);
            }else{
                text.setAutoText(true);
            }

            text.setGenerated(false);
            text.setShowBubSize(p.showBubbleSize);
            text.setShowLabel(p.showCat);
            text.setShowPct(p.showPercent);

            ret.add(text);
            ret.add(new Begin());
            short t1 = 0x02;
            short t2 = 0x02;
            Pos pos = new Pos(t1, t1, t2, t2, t2, t2);
            ret.add(pos);

            ChartFont font = label.getFont();
            font.readyWrite();
            ret.add(new Fontx((short)gws.getFontIndex(font)));  //chart font
            short op = 0, fIdx = 0;

            // A number format switches the Ai record to a custom format (op 1) using the
            // worksheet's format index; without one, op and the index both stay 0.
            if (p.format != null){
                fIdx = gws.getFormatIndex(p.format);
                op = 1;
            }
            try {
                ret.add(new Ai((byte)0, (byte)1, op, fIdx, null));
            } catch (IOException e) {
            }

            if (seriesText != null)
                ret.add(seriesText);

            // Area and border records are added only if the label carries one of them.
            if (label.getAreaInfo() != null || label.getBorder() != null)
                ret.addAll(label.getRectInfo());

            short t = 0x04;
            ret.add(new ObjectLink(t, seriesIdx, p.point));
            ret.add(new End());

            return ret;
        }
        return ret;
    }

    protected Unknown1 getUnknown1(){
        return new Unknown1((short)0);
    }

    /**
     * Builds one DataFormat block for a single entry. A missing border, fill or marker is replaced
     * by a default, so every block has line, area, pie and marker format records.
     */
    private List<Biff> getRecords(PropertyStore p, short seriesIdx){
        List<Biff> ret = new ArrayList<Biff>();
        ret.add(new DataFormat1(p.point, seriesIdx, seriesIdx, (short)0));
        ret.add(new Begin());
        ret.add(getUnknown1());

        BorderInfo bd = p.border;

        if (bd != null){
            ret.add(bd.getFormat());
        }
        else{
            ret.add(new LineFormat(0, (short)0, (short)0, (short)1, (short)0x4f));
        }

        FillInfoImp fill = p.fill;

        if (fill != null){
            List<Biff> res = fill.getAreaRecords(false);
            for (int i = 0; i < res.size(); i ++)
                ret.add(res.get(i));
        }else{
            AreaFormat ar = new AreaFormat(Color.white, Color.black, (short)1, gws);
            ar.setAutoFormat(true);
            ret.add(ar);
        }

        ret.add(new PieFormat(p.pieExpPer));

        // SerFormat is written only when isNeed reports that one of its flags is set.
        SerFormat serFormat = new SerFormat();
        serFormat.setBubble3D(p.isBubble3D);
        serFormat.setShadow(p.isShadow);
        serFormat.setSmoothedLine(p.isSmoothLine);

        if (serFormat.isNeed()){
            ret.add(serFormat);
        }

        Mark mark = p.mark;

        if (mark == null){
            ret.add(new MarkerFormat(0, 0, (short)0x02, (short)0x01, (short)0x4d, (short)0x4d, 60));
        }
        else{
            ret.add(mark.getMarkFormat());
        }

        // Label flags follow a precedence: percent clears value, value clears category, any of
        // percent, value or category clears bubble size, and any of those four clears series name.
        // For example, showPercent, showVal and showCat all true give percent and category, which
        // also sets the combined label-percent flag.
        AttachedLabel atLabel = new AttachedLabel();
        atLabel.setShowPercent(p.showPercent);
        
        if( atLabel.isShowPercent() == true ){
           atLabel.setShowValue(false);
        }
        else{
           atLabel.setShowValue(p.showVal);
        }
        
        if( atLabel.isShowValue() == true ){
           atLabel.setShowLabel(false);
        }
        else{
           atLabel.setShowLabel(p.showCat);
        }
        
        if( atLabel.isShowPercent() == true && atLabel.isShowLabel() == true){
           atLabel.setShowLabPer(true);
        }

        if( atLabel.isShowValue() == true || atLabel.isShowLabel() == true || atLabel.isShowPercent() == true ){
           atLabel.setShowBubbleSize(false);
        }
        else{
           atLabel.setShowBubbleSize(p.showBubbleSize);
        }
        
        if( atLabel.isShowValue() == true || atLabel.isShowLabel() == true || 
            atLabel.isShowPercent() == true || atLabel.isShowBubbleSize() == true ){
           atLabel.setShowSeriesName(false);
        }
        else{
           atLabel.setShowSeriesName(p.showSerName);
        }

        // The AttachedLabel record is left out when none of its flags is set.
        if(atLabel.isNeed()) ret.add(atLabel);

        ret.add(new End());
        return ret;
    }

    public void updateSeriesNum(int number) {
        seriesTotal = number;
    }

    /**
     * Only raises maxPoint; a smaller point leaves it unchanged.
     */
    protected void changePoint(int point)
    {
            if ( maxPoint < point)
                    maxPoint = point;
    }

    protected int getMaxPoint()
    {
        return maxPoint;
    }

    /**
     * Folds every negative index into -1, so all series-wide settings share one table entry.
     */
    protected int modifyIndex(int index) {
        if ( index < 0 ) return -1;
        return index;
    }

    /**
     * Each per-point setter gets or creates the entry for the index and stores it back. Here fill
     * must be a FillInfoImp, or the cast throws ClassCastException.
     */
    public void setAreaInfo(int index, FillInfo fill) {
        index = modifyIndex(index);
        Integer key = new Integer(index);
        PropertyStore p = properties.get(key);

        if (p == null)
            p = new PropertyStore(index);

        p.fill = (FillInfoImp)fill;
        properties.put(key, p);
    }

    /**
     * line must be a BorderInfo for the cast to succeed.
     */
    public void setBorderInfo(int index, LineStyle line){
        index = modifyIndex(index);
        Integer key = new Integer(index);
        PropertyStore p = properties.get(key);

        if (p == null)
            p = new PropertyStore(index);

        p.border = (BorderInfo)line;
        properties.put(key, p);
    }

    /**
     * labelInfo must be a LabelInfoImp; it supplies the font, area and border of the label text
     * block.
     */
    public void setDataLabelInfo(int index, DataLabelInfo labelInfo){
        index = modifyIndex(index);
        Integer key = new Integer(index);
        PropertyStore p = properties.get(key);

        if (p == null)
            p = new PropertyStore(index);

        p.labeInfo = (LabelInfoImp)labelInfo;
        properties.put(key, p);
    }

    public void setIsShadow(int index, boolean isShadow){
        index = modifyIndex(index);
        Integer key = new Integer(index);
        PropertyStore p = properties.get(key);

        if (p == null)
            p = new PropertyStore(index);

        p.isShadow = isShadow;
        properties.put(key, p);
    }

    public void setIsShowCat(int index, boolean show){
        index = modifyIndex(index);
        Integer key = new Integer(index);
        PropertyStore p = properties.get(key);

        if (p == null)
            p = new PropertyStore(index);

        p.showCat = show;
        properties.put(key, p);
    }

    public void setIsShowSeriesName(int index, boolean show){
        index = modifyIndex(index);
        Integer key = new Integer(index);
        PropertyStore p = properties.get(key);

        if (p == null)
            p = new PropertyStore(index);

        p.showSerName = show;
        properties.put(key, p);
    }

    /**
     * A non-null format makes the label's Ai record use a custom number format.
     */
    public void setFormat(int index, String format){
        index = modifyIndex(index);
        Integer key = new Integer(index);
        PropertyStore p = properties.get(key);

        if (p == null)
            p = new PropertyStore(index);

        p.format = format;
        properties.put(key, p);
    }

    public void setIsShowValue(int index, boolean show){
        index = modifyIndex(index);
        Integer key = new Integer(index);
        PropertyStore p = properties.get(key);

        if (p == null)
            p = new PropertyStore(index);

        p.showVal = show;
        properties.put(key, p);
    }

    /**
     * A name reference and a literal name exclude each other: a non-null reference clears the
     * name, just as setSeriesName clears the reference.
     */
    public void setSeriesNameRef(String refer) {
        nameRef = refer;
        if (nameRef != null)
            name = null;
    }

    /**
     * A non-null reference drops any literal values; valNm is the value count and is narrowed to
     * short.
     */
    public void setValue(String refer, int valNm){
        v1N = (short)valNm;
        v1Ref = refer;
        if (v1Ref != null)
            v1 = null;
    }

    public void setValue(double[] value)
    {
        setValue(value, null);
    }

    /**
     * Literal values replace a reference only when they are non-null, and v1N takes the array
     * length. Passing null for isNull means no value is treated as missing.
     */
    public void setValue(double[] value, boolean[] isNull){
        v1 = value;
        if (value != null){
            v1N = (short)value.length;
            v1Ref = null;
        }

        isNullValues = isNull;
    }

    public abstract short getXValueSize();
    public abstract double[] getXValues();
    public abstract String getXValueRef();
    public abstract short getYValueSize();
    public abstract double[] getYValues();
    public abstract String getYValueRef();
    public abstract short getY1ValueSize();
    public abstract String getY1ValueRef();
    public abstract double[] getY1Values();
    public abstract boolean isNumberCategory();

    /**
     * True when any of the name, X, Y or Y1 data comes from a reference rather than literal data.
     */
    public boolean hasRef(){
        return getSeriesNameRef() != null || getXValueRef() != null ||
            getYValueRef() != null || getY1ValueRef() != null;
    }

    /**
     * Formatting for one point, or for the whole series when point is -1.
     */
    class PropertyStore {
        public String format;
        public boolean showPercent;
        boolean showBubbleSize;
        boolean showVal;
        boolean showSerName;
        boolean showCat;
        boolean isShadow;
        boolean showLegendKey;
        LabelInfoImp labeInfo;
        BorderInfo border;
        FillInfoImp fill;
        private short pieExpPer = 0;
        private boolean isNotSetPieExp = true;
        boolean isSmoothLine = false;
        boolean isBubble3D = false;
        short point;
        String labelValue;
        Mark mark;

        PropertyStore(int index){
            point = (short)index;
        }

        void setPieExplodedPercent(short percent){
            pieExpPer = percent;
            isNotSetPieExp = false;
        }

        /**
         * A label block is needed when any show flag is set or a fixed label value exists.
         */
        public boolean needText(){
            return showPercent || showBubbleSize || showVal ||
                showSerName || showCat || showLegendKey || labelValue != null;
        }
    }

    /**
     * Returns 1 when any single point, as opposed to the series-wide entry, has its own fill;
     * otherwise returns 0.
     */
    public short getColorFormat()
    {
        Enumeration<Integer> keys = properties.keys();

        while (keys.hasMoreElements())
        {
            Integer key = keys.nextElement();
            PropertyStore v = properties.get(key);
            if (v.fill != null && v.point > -1)
                return 1;
        }
        return 0;
    }

    /**
     * Drops trailing entries marked null, and isNull must be at least as long as values. For
     * values {1,2,3} and isNull {false,true,true}, the loop stops at l=0 and gives {1}. If every
     * entry is null the result is {0}, so the array is never empty.
     */
    protected double[] removeLastNull(double[] values, boolean[] isNull){
        if (isNull == null || values == null)
            return values;

        int l = values.length-1;

        for (; l >= 0; l --){
            if (!isNull[l])
                break;
        }

        if (l+1 == values.length)
            return values;

        double[] newV;

        if (l == -1)
            newV = new double[]{0};
        else
            newV = new double[l+1];

        for (int m = 0; m < l + 1; m ++){
            newV[m] = values[m];
        }

        return newV;
    }

    /**
     * Trims trailing nulls from v1. setValue(double[]) then clears isNullValues, so a second call
     * changes nothing.
     */
    void removeNullValue(){
        setValue(removeLastNull(v1, isNullValues));
    }
}
