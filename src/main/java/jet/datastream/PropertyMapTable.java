/*
 * Maps numeric property codes to property names and back, using two static Hashtables that the
 * static initializer fills once when the class loads. addPropertyToTable writes each pair into
 * both tables. getPropertyName reads the table keyed by code, and getPropertyIndex reads the table
 * keyed by name. The two tables are not mirror images: a name registered under two codes keeps
 * both codes in the code-keyed table but only the later code in the name-keyed table. All state is
 * static and shared by every caller.
 */
package jet.datastream;

import java.util.Hashtable;

public class PropertyMapTable {
    
    /**
     * Keyed by Short code, valued by name. Lookups must box the key as a Short, because a key
     * boxed as an Integer never equals a stored Short. Both tables are declared above the static
     * block, so their initializers run first in textual order and the tables exist before the
     * block adds entries.
     */
    static Hashtable propertyTable = new Hashtable();
    
    /**
     * Keyed by name and valued by an Integer code, so each name maps to at most one code and a
     * repeated name overwrites its earlier code.
     */
    static Hashtable keyTable = new Hashtable();

    
    /**
     * Hashtable rejects null keys and values, so a null name throws NullPointerException. Calling
     * this again with an existing code or name replaces the entry in the matching table but leaves
     * the old entry in the other table.
     */
    public static void addPropertyToTable(short propertyIndex, String propertyName) {
        propertyTable.put(new Short(propertyIndex), propertyName);
        keyTable.put(propertyName, new Integer(propertyIndex));
    }

    /**
     * Narrows the stored Integer back to short. For a name never registered the lookup gives null,
     * and shortValue then throws NullPointerException. "LineWidth" is added under 33 and later
     * under 85, so this returns 85 for it.
     */
    public static short getPropertyIndex(String propertyName) {
        return ((Integer) keyTable.get(propertyName)).shortValue();
    }
    
    /**
     * Returns null for an unregistered code, such as 99 or any code above 117. Both codes of a
     * repeated name still resolve: 33 and 85 both give "LineWidth", and 40 and 91 both give
     * "LineStyle".
     */
    public static String getPropertyName(short index) {
        return (String) (propertyTable.get(new Short(index)));
    }

    static {
        // Codes 0 to 117 are registered here, except 99. The order of these calls only matters for
        // a repeated name, where the later call sets the code that getPropertyIndex returns.
        // Changing a code here changes the number mapped to that name for every caller.
        addPropertyToTable((short) 0, "PictureName");
        addPropertyToTable((short) 1, "TopAttach");
        addPropertyToTable((short) 2, "Foreground");
        addPropertyToTable((short) 3, "FillColor");
        addPropertyToTable((short) 4, "Underline");
        addPropertyToTable((short) 5, "Italic");
        addPropertyToTable((short) 6, "WordWrap");
        addPropertyToTable((short) 7, "ZAxisColor");
        addPropertyToTable((short) 8, "BorderWidth");
        addPropertyToTable((short) 9, "FillWholePage");
        addPropertyToTable((short) 10, "Hasborder");
        addPropertyToTable((short) 11, "BarGroup");
        addPropertyToTable((short) 12, "Height");
        addPropertyToTable((short) 13, "BorderStyle");
        addPropertyToTable((short) 14, "Transparent");
        addPropertyToTable((short) 15, "Depth");
        addPropertyToTable((short) 16, "Alignment");
        addPropertyToTable((short) 17, "BottomAttach");
        addPropertyToTable((short) 18, "Text");
        addPropertyToTable((short) 19, "ArcAngle");
        addPropertyToTable((short) 20, "StartAngle");
        addPropertyToTable((short) 21, "TopAttachPosY");
        addPropertyToTable((short) 22, "TopAttachPosX");
        addPropertyToTable((short) 23, "StrikeOut");
        addPropertyToTable((short) 24, "Edge");
        addPropertyToTable((short) 25, "Invisible");
        addPropertyToTable((short) 26, "SortOrder");
        addPropertyToTable((short) 27, "BarSize");
        addPropertyToTable((short) 28, "VerticalGap");
        addPropertyToTable((short) 29, "Surface");
        addPropertyToTable((short) 30, "TitleZ");
        addPropertyToTable((short) 31, "Font");
        addPropertyToTable((short) 32, "DwellSurface");
        addPropertyToTable((short) 33, "LineWidth");
        addPropertyToTable((short) 34, "Background");
        addPropertyToTable((short) 35, "Center");
        addPropertyToTable((short) 36, "Plain");
        addPropertyToTable((short) 37, "RTFID");
        addPropertyToTable((short) 38, "ColumnName");
        addPropertyToTable((short) 39, "IsXHeader");
        addPropertyToTable((short) 40, "LineStyle");
        addPropertyToTable((short) 41, "DwellFontStyle");
        addPropertyToTable((short) 42, "Label");
        addPropertyToTable((short) 43, "DisplayNull");
        addPropertyToTable((short) 44, "Shadow");
        addPropertyToTable((short) 45, "ShadowColor");
        addPropertyToTable((short) 46, "Y");
        addPropertyToTable((short) 47, "AutoFit");
        addPropertyToTable((short) 48, "X");
        addPropertyToTable((short) 49, "LineColor");
        addPropertyToTable((short) 50, "FontStyle");
        addPropertyToTable((short) 51, "PieStyle");
        addPropertyToTable((short) 52, "PatternStyle");
        addPropertyToTable((short) 53, "FontFace");
        addPropertyToTable((short) 54, "AngleZ");
        addPropertyToTable((short) 55, "Format");
        addPropertyToTable((short) 56, "OnNewPage");
        addPropertyToTable((short) 57, "RTFFile");
        addPropertyToTable((short) 58, "Index");
        addPropertyToTable((short) 59, "Right");
        addPropertyToTable((short) 60, "DwellFontSize");
        addPropertyToTable((short) 61, "DwellEdge");
        addPropertyToTable((short) 62, "CornerFactor");
        addPropertyToTable((short) 63, "TitleX");
        addPropertyToTable((short) 64, "Left");
        addPropertyToTable((short) 65, "SuppressBlankSection");
        addPropertyToTable((short) 66, "Bottom");
        addPropertyToTable((short) 67, "DwellFont");
        addPropertyToTable((short) 68, "XDepth");
        addPropertyToTable((short) 69, "Axis");
        addPropertyToTable((short) 70, "ObjectName");
        addPropertyToTable((short) 71, "FieldType");
        addPropertyToTable((short) 72, "RTFProperty");
        addPropertyToTable((short) 73, "Shape");
        addPropertyToTable((short) 74, "BorderColor");
        addPropertyToTable((short) 75, "CanCrossPage");
        addPropertyToTable((short) 76, "DataSource");
        addPropertyToTable((short) 77, "BottomAttachPosX");
        addPropertyToTable((short) 78, "BottomAttachPosY");
        addPropertyToTable((short) 79, "ChildStyle");
        addPropertyToTable((short) 80, "Parameter");
        addPropertyToTable((short) 81, "Bold");
        addPropertyToTable((short) 82, "AngleX");
        addPropertyToTable((short) 83, "Layout");
        addPropertyToTable((short) 84, "Report");
        addPropertyToTable((short) 85, "LineWidth");
        addPropertyToTable((short) 86, "TitleY");
        addPropertyToTable((short) 87, "PieLabel");
        addPropertyToTable((short) 88, "RightLine");
        addPropertyToTable((short) 89, "Type");
        addPropertyToTable((short) 90, "DwellBackground");
        addPropertyToTable((short) 91, "LineStyle");
        addPropertyToTable((short) 92, "TopLine");
        addPropertyToTable((short) 93, "SecondGroup");
        addPropertyToTable((short) 94, "YDepth");
        addPropertyToTable((short) 95, "FirstGroup");
        addPropertyToTable((short) 96, "YAxisColor");
        addPropertyToTable((short) 97, "DwellShape");
        addPropertyToTable((short) 98, "Underlay");
        addPropertyToTable((short) 100, "BottomLine");
        addPropertyToTable((short) 101, "Top");
        addPropertyToTable((short) 102, "DwellFontColor");
        addPropertyToTable((short) 103, "Value");
        addPropertyToTable((short) 104, "Width");
        addPropertyToTable((short) 105, "XAxisColor");
        addPropertyToTable((short) 106, "Pointshape");
        addPropertyToTable((short) 107, "HorizontalGap");
        addPropertyToTable((short) 108, "Style");
        addPropertyToTable((short) 109, "FontSize");
        addPropertyToTable((short) 110, "AutoSize");
        addPropertyToTable((short) 111, "AngleY");
        addPropertyToTable((short) 112, "LeftLine");
        addPropertyToTable((short) 113, "FontColor");
        addPropertyToTable((short) 114, "PatternColor");
        addPropertyToTable((short) 115, "VerticalLayout");
        addPropertyToTable((short) 116, "BoundaryValue");
        addPropertyToTable((short) 117, "RuntimeColumnName");        
    }
}
