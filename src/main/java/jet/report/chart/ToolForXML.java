/*
 * Answers questions about chart enumeration properties for XML handling by looking them up on four
 * shared template objects chosen by object type. It reports whether a property is an enumeration,
 * the value for an enumeration key and the key for a value. The templates are created once as
 * static fields and are only read.
 */
package jet.report.chart;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import jet.controls.JetEnumeration;
import jet.controls.JetObject;

public class ToolForXML {
    private static JetRptChartPlatform platform = new JetRptChartPlatform();

    private static JetRptChartPaper paper = new JetRptChartPaper();

    private static JetRptChartLegend legend = new JetRptChartLegend();

    private static JetRptChartLabel label = new JetRptChartLabel();

    public static boolean isChartEnumerationProperty(int objectType, String propertyName) {
        return (getObejct(objectType).getProperties().get(propertyName) instanceof JetEnumeration);
    }

    public static Integer getChartEnumerationValue(int objectType, String propertyName, String currentKey) {
        // The cast throws ClassCastException when the property is not an enumeration, so
        // isChartEnumerationProperty should be checked first.
        return (Integer) ((JetEnumeration) getObejct(objectType).getProperties().get(propertyName)).getEnumerationSet()
                .get(currentKey);
    }

    public static String getChartEnumerationKey(int objectType, String propertyName, Integer value){
        Hashtable keyValue = ((JetEnumeration) getObejct(objectType).getProperties().get(propertyName))
        .getEnumerationSet();
        // Builds a reversed map on each call; if two keys share one value, which key is returned
        // depends on iteration order.
        Hashtable valueKey = new Hashtable();
        changeKeyAndValue(keyValue, valueKey);
        return (String)valueKey.get(value);
    }

    // maps a chart object type to its shared template object
    private static JetObject getObejct(int objectType){
        JetObject obj=null;
        // Object types other than 69 to 72 give null, and the public methods then fail with
        // NullPointerException.
        switch (objectType) {
        case 69:
            obj=label;
            break;
        case 70:
            obj=legend;
            break;
        case 71:
            obj=platform;
            break;
        case 72:
            obj = paper;
            break;
        }
        return obj;
    }

    /**
     * Stores each value of source as a key in target that maps back to its original key.
     */
    private static void changeKeyAndValue(Hashtable source, Hashtable target){
        Set keys = source.keySet();
        Iterator i = keys.iterator();
        Object key = null;
        while (i.hasNext()) {
            key = i.next();
            target.put(source.get(key), key);
        }
    }
}
