package jet.api;

import java.awt.Color;

/**
  An information class for cross tabulation.
 */
public class CTRowColFieldInfo {
    /**
     *the sort type ASCENDING;
     */
    public final static int ASCENDING = 0;
    /**
     *the sort type DESCENDING;
     */
    public final static int DESCENDING = 1;
    /**
     *the sort type NOSORT
     */
    public final static int NOSORT = 3;

    /**
     * Has three entries while the constants are 0, 1 and 3, so NOSORT cannot index it directly.
     */
    final static String[] sortName = {
        "ASCENDING",
        "DESCENDING",
        "NOSORT"
    };

    String total;
    /**
     * null means no fill color. toString prints null as "null" and any other color as ARGB hex,
     * for example "0xffff0000" for opaque red.
     */
    Color fillColor;
    int sort;
    String blName;
    String name;
    String mapping;
    /**
     * Stays -1 unless the six-argument constructor is used.
     */
    int index = -1;

    /**
     *creata a new CTRowColFieldInfo object.
     *@param name String the name of the cross tabulation row field.
     *@param mapping String the mapping name of the cross tabulation row field.
     *@param sort int the sort type.
     *@param total String specifies whether want to show the total field's name.
     */
    public CTRowColFieldInfo( String name, String mapping, int sort, String total ) {
        // The constructors store sort as given; only setSort checks the range.
        this.name = name;
        this.mapping = mapping;
        this.sort = sort;
        this.total = total;
    }

    /**
     *creata a new CTRowColFieldInfo object.
     *@param name String the name of the cross tabulation row field.
     *@param mapping String the mapping name of the cross tabulation row field.
     *@param sort int the sort type.
     *@param total String specifies whether want to show the total field's name.
     *@param fillColor Color the fill color.
     */
    public CTRowColFieldInfo( String name, String mapping, int sort, String total, Color fillColor ) {
        this.name = name;
        this.mapping = mapping;
        this.sort = sort;
        this.total = total;
        this.fillColor = fillColor;
    }

    /**
     *creata a new CTRowColFieldInfo object.
     *@param name String the name of the cross tabulation row field.
     *@param mapping String the mapping name of the cross tabulation row field.
     *@param sort int the sort type.
     *@param total String specifies whether want to show the total field's name.
     *@param fillColor Color the fill color.
     *@param index int the index of the reference with other objects.
     */
    public CTRowColFieldInfo( String name, String mapping, int sort, String total, Color fillColor, int index ) {
        this.name = name;
        this.mapping = mapping;
        this.sort = sort;
        this.total = total;
        this.fillColor = fillColor;
        this.index = index;
    }

    void setSort( int sort ) {
        // Values outside 0..3 become ASCENDING. For example, setSort(7) stores 0.
        this.sort = ( sort < 0 || sort > 3 ) ? 0 : sort;
    }

    /**
     *set the fill color.
     *@param fillColor Color.
     */
    public void setFillColor( Color fillColor ) {
        this.fillColor = fillColor;
    }

    /**
     *get the fill color.
     *@return Color.
     */
    public Color getFillColor() {
        return fillColor;
    }

    /**
     *set the bl name.
     *@param blName String
     */
    public void setBlName( String blName ) {
        this.blName = blName;
    }

    /**
     *get the bl name.
     *@return String.
     */
    public String getBlName() {
        return blName;
    }

    /**
     *the String description for this CTRowColFieldInfo.
     *@return String.
     */
    public String toString() {
        // NOSORT is 3 but its name is the third entry of sortName
        return "CTRowColFieldInfo{" + name + ',' + mapping + ',' + sortName[ sort == NOSORT ? 2 : sort ] + ',' + total + ',' + ( fillColor == null ? "null" : "0x" + Integer.toHexString( fillColor.getRGB() ) ) + ',' + index + '}';
    }
}
