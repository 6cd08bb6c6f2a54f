/*
 * Describes how one chart value is shown and colored. It combines a ChartShowValueInfo key naming
 * the value, a fill type, lists of expression-based and range-based fill rules, a table of
 * expression indexes, and formatting data such as SQL type, precision, scale and an "other" color
 * and label. writeDS serializes the key, then each rule list as a count followed by its items,
 * then the index table, then the scalar tail. readDS rebuilds them in the same order, and
 * propLength must sum the same bytes. dup builds a fresh key and clones each rule, and
 * getAppletProperties flattens everything, rules included, into nested maps.
 */
package jet.datastream;

import chart.ChartShowValueInfo;
import chart.graphics.ChartColorPattern;
import chart.util.ChartRenderTools;

import java.awt.Color;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jet.JRStopEngineException;

public class DSChartShowValueInfo{
    public ChartShowValueInfo showValueKey;
    public int fillType = 0;
    /**
     * Starts as an empty list, while fillByRanges starts null. Both setters create their list on
     * first use, so callers adding rules need not check.
     */
    public List<DSChartShowValueFillColorByExpression> fillByExpressions = new ArrayList<DSChartShowValueFillColorByExpression>();
    public List<DSChartShowValueFillColorByRange> fillByRanges = null;
    /**
     * Rows of Integer indexes. writeDS takes the column count from row 0, so every row must have
     * at least that many entries, and extra entries in later rows are not streamed.
     */
    List<List<Integer>> expressionIndexList = null;//Point to the DS expression index.
    String controlObjKey = "";
    public String otherColor = "";
    public int sqlType;
    public int precision;
    public int scale;
    public boolean usePercent;
    public boolean isCustomizedLabel = false;
    public String otherLabel = "";
    public boolean isCustomLabel;
    
    public void setFillType(int fillType){
        this.fillType = fillType;
    }
    public int getFillType(){
        return fillType;
    }
    public void setShowValueInfo(ChartShowValueInfo showValueKey){
        this.showValueKey = showValueKey;
    }
    public ChartShowValueInfo getShowValueInfo(){
        return showValueKey;
    }
    /**
     * Despite the set prefix, each call appends another rule rather than replacing the list.
     */
    public void setShowValueFillColorByExpression(DSChartShowValueFillColorByExpression conditionalInfo){
        if(fillByExpressions != null){
            fillByExpressions.add(conditionalInfo);
        }
        else{
            fillByExpressions = new ArrayList<DSChartShowValueFillColorByExpression>();
            fillByExpressions.add(conditionalInfo);
        }
    }
    public void setShowValueFillColorByRange(DSChartShowValueFillColorByRange conditionalInfo){
        if(fillByRanges != null)
            fillByRanges.add(conditionalInfo);
        else{
            fillByRanges = new ArrayList<DSChartShowValueFillColorByRange>();
            fillByRanges.add(conditionalInfo);
        }
    }
    /**
     * Returns the table itself rather than a copy, so edits made through it change this object.
     */
    public List getExpressionIndexList(){
        return expressionIndexList;
    }
    public List<DSChartShowValueFillColorByExpression> getShowValueFillColorByExpressions(){
        return fillByExpressions;
    }
    public List<DSChartShowValueFillColorByRange> getShowValueFillColorByRange(){
        return fillByRanges;
    }
    public void setControlObjKey(String key){
        controlObjKey = key;
    }
    public String getControlObjKey(){
        return controlObjKey;
    }
    public void setOtherColor(String color){
        otherColor = color;
    }
    public String getOtherColor(){
        return otherColor;
    }
    /**
     * Looks up row expressionIndex, column index in the table. For example, row 1 column 0 returns
     * the first entry of the second row. -1 is returned only when no table exists, and
     * out-of-range positions throw from List.get.
     */
    public int getExpressionIndex(int expressionIndex, int index){
        if(expressionIndexList != null)
            return expressionIndexList.get(expressionIndex).get(index);
        else return -1;
    }
    /**
     * Takes effect only when no table exists yet, making the row the first one. Once a table is
     * present, the call leaves it untouched.
     */
    public void setexpressionIndexListOneRow(List indexOfOneRow){
        if(expressionIndexList == null){
            expressionIndexList = new ArrayList();
            expressionIndexList.add(indexOfOneRow);
        }
    }
    public void setexpressionIndexList(List indexs){
        this.expressionIndexList = indexs;
    }
    /**
     * Scans the expression rules in order and returns true as soon as one rule's expressionIndex
     * equals the argument.
     */
    public boolean isExistDSExpression(int expressionIndex){
        for(int i=0; i<fillByExpressions.size(); i++){
            if(expressionIndex == fillByExpressions.get(i).getExpressionIndex())
                return true;                
        }
        return false;                
    }
    
    public void setSqlType(int sqlType){
        this.sqlType = sqlType;
    }
    public void setPrecision(int precision){
        this.precision = precision;
    }
    public void setScale(int scale){
        this.scale = scale;
    }
    
    public int getSqlType(){
        return sqlType;
    }
    public int getPrecision(){
        return precision;
    }
    public int getScale(){
        return scale;
    }
    
    //for java side data stream code-----------------------------------------------------------------------
    protected void writeDS(DataOutput out) throws IOException
    {
        // Requires showValueKey to be set, since every getter call here dereferences it.
        out.writeUTF(showValueKey.getValueOrignName());
        out.writeUTF(showValueKey.getValueDisplayName());
        out.writeInt(showValueKey.getChartType());
        out.writeInt(showValueKey.getAixsType());
        out.writeInt(showValueKey.getValueType());
        out.writeInt(fillType);
        // Each list is written with a count prefix. An empty or null list is written as a single
        // 0, which readDS treats as no rules.
        if(fillByExpressions != null && fillByExpressions.size() > 0){
            int size = fillByExpressions.size();
            out.writeInt(size);
            for(int i=0; i<size; i++){
                fillByExpressions.get(i).writeDS(out);
            }
        }else{
            out.writeInt(0);
        }
        
        if(fillByRanges != null && fillByRanges.size() > 0){
            int size = fillByRanges.size();
            out.writeInt(size);
            for(int i=0; i<size; i++){
                fillByRanges.get(i).writeDS(out);
            }
        }else{
            out.writeInt(0);
        }
        
        // Unlike the rule lists, the table writes rowSize and colSize before the rows*cols ints.
        // When the table is empty, only a 0 row count is written, and readDS mirrors this by
        // reading colSize only after a positive row count.
        if(expressionIndexList != null && expressionIndexList.size() > 0){
            int rowSize = expressionIndexList.size();
            int colSize = expressionIndexList.get(0).size();
            out.writeInt(rowSize);
            out.writeInt(colSize);
            for(int i=0; i<rowSize; i++){
                for(int j=0; j<colSize; j++){
                    out.writeInt(expressionIndexList.get(i).get(j).intValue());
                }
            }
        }else{
            out.writeInt(0);
        }
        out.writeUTF(controlObjKey);
        out.writeUTF(otherColor);
        out.writeInt(sqlType);
        out.writeInt(precision);
        out.writeInt(scale);
        out.writeBoolean(usePercent);
        out.writeUTF(otherLabel);
        out.writeBoolean(isCustomLabel);
    }

    protected void readDS(DataInput in,DSDataStreamable ds) throws IOException,JRStopEngineException
    {
        // Always builds a new key, replacing any existing one, and fills it in the order writeDS
        // wrote its fields.
        showValueKey = new ChartShowValueInfo();
        showValueKey.setValueOrignName(in.readUTF());
        showValueKey.setValueDisplayName(in.readUTF());
        showValueKey.setChartType(in.readInt());
        showValueKey.setAxisType(in.readInt());
        showValueKey.setValueType(in.readInt());
        fillType = in.readInt();

        //read show values.
        int expressionsSize = in.readInt();
        // A count of 0 leaves fillByExpressions as it was, which is an empty list on a fresh
        // object. A zero range count below likewise leaves fillByRanges null on a fresh object.
        if(expressionsSize > 0){
            fillByExpressions = new ArrayList<DSChartShowValueFillColorByExpression>();
            DSChartShowValueFillColorByExpression dsExpression = null;
            for(int i=0; i<expressionsSize; i++){
                dsExpression = new DSChartShowValueFillColorByExpression();
                dsExpression.readDS(in, ds);
                fillByExpressions.add(dsExpression);
            }
        }
        
        int rangeSize = in.readInt();
        if(rangeSize > 0){
            fillByRanges = new ArrayList<DSChartShowValueFillColorByRange>();
            DSChartShowValueFillColorByRange dsRange = null;
            for(int i=0; i<rangeSize; i++){
                dsRange = new DSChartShowValueFillColorByRange();
                dsRange.readDS(in, ds);
                fillByRanges.add(dsRange);
            }
        }
        
        // For example, rows 2 and cols 3 consume six ints, filling two rows of three entries each.
        int indexRowSize = in.readInt();
        if(indexRowSize > 0){
            expressionIndexList = new ArrayList();
            int indexColSize = in.readInt();
            for(int i=0; i<indexRowSize; i++){
                List rowList = new ArrayList();
                for(int j=0; j<indexColSize; j++){
                    rowList.add(Integer.valueOf(in.readInt()));
                }
                expressionIndexList.add(rowList);
            }
        }
        controlObjKey = in.readUTF();
        otherColor = in.readUTF();
        sqlType = in.readInt();
        precision = in.readInt();
        scale = in.readInt();
        usePercent = in.readBoolean();
        otherLabel = in.readUTF();
        isCustomLabel = in.readBoolean();
    }

    protected int propLength()
    {
        int len=0;
        len = len+2+ JRObjectResult.UTFLength(showValueKey.getValueOrignName());
        len = len+2+ JRObjectResult.UTFLength(showValueKey.getValueDisplayName());
        len += 4;//chart type
        len += 4;//aixs type
        len += 4;//value type
        len += 4;//filltype

        // These 4-byte counts are always present, even for empty lists, matching the unconditional
        // count or 0 that writeDS writes.
        len += 4;//has fill by expression list or not
        if(fillByExpressions != null && fillByExpressions.size() > 0){
            int eSize = fillByExpressions.size();
            for(int i=0; i<eSize; i++){
               len += fillByExpressions.get(i).propLength();
            }
        }
        len += 4;//has fill by range or not
        if(fillByRanges != null && fillByRanges.size() > 0){
            int eSize = fillByRanges.size();
            for(int i=0; i<eSize; i++){
               len += fillByRanges.get(i).propLength();
            }
        }
        len += 4;//has expressionIndexList or not
        // The table costs 4 for the row count counted above, 4 more for the column count and 4 per
        // cell. A 2 by 3 table adds 4+4+24 = 32 bytes.
        if(expressionIndexList != null && expressionIndexList.size() > 0){
            int rowSize = expressionIndexList.size();
            int colSize = expressionIndexList.get(0).size();
            len += 4;
            len += 4*rowSize*colSize;
        }
        len = len+2+ JRObjectResult.UTFLength(controlObjKey);
        len = len+2+ JRObjectResult.UTFLength(otherColor);
        len += 12;//sqlType+precision+scale
        len += 1;//usePercent
        len = len+2+ JRObjectResult.UTFLength(otherLabel);
        len += 1;//isCustomLabel
        return len;
    }

    public Object clone()
    {
        return dup(new DSChartShowValueInfo());
    }

    public DSChartShowValueInfo dup(DSChartShowValueInfo obj)
    {
        // The key is rebuilt field by field, so the copy never shares showValueKey with the
        // source.
        ChartShowValueInfo newKey = null;
        newKey = new ChartShowValueInfo();
        newKey.setValueOrignName(showValueKey.getValueOrignName());
        newKey.setValueDisplayName(showValueKey.getValueDisplayName());
        newKey.setChartType(showValueKey.getChartType());
        newKey.setAxisType(showValueKey.getAixsType());
        newKey.setValueType(showValueKey.getValueType());
        obj.showValueKey = newKey;

        obj.fillType = fillType;
        // Each rule is cloned and appended through the setters, which create the copy's list when
        // it is null. Rules already in obj stay ahead of the copied ones.
        if(fillByExpressions != null && fillByExpressions.size() > 0){
            for(int i=0; i<fillByExpressions.size(); i++){
                obj.setShowValueFillColorByExpression((DSChartShowValueFillColorByExpression)(fillByExpressions.get(i)).clone());
            }
        }
        if(fillByRanges != null && fillByRanges.size() > 0){
            for(int i=0; i<fillByRanges.size(); i++){
                obj.setShowValueFillColorByRange((DSChartShowValueFillColorByRange)fillByRanges.get(i).clone());
            }
        }
        if(expressionIndexList != null && expressionIndexList.size() > 0){
            // Only the outer list is new. The row lists are the same objects as in the source, so
            // changing a row's entries shows in both copies.
            List indexList = new ArrayList();
            indexList.addAll(expressionIndexList);
            obj.setexpressionIndexList(indexList);
        }
        obj.controlObjKey = controlObjKey;
        obj.otherColor = otherColor;
        obj.sqlType = sqlType;
        obj.precision = precision;
        obj.scale = scale;
        obj.usePercent = usePercent;
        obj.otherLabel = otherLabel;
        obj.isCustomizedLabel = isCustomLabel;
        obj.isCustomLabel = isCustomLabel;
        return obj;
    }
    
    public HashMap getAppletProperties(){
        HashMap simple = new HashMap();
        simple.put("ValueOrignName", this.showValueKey.getValueOrignName());
        simple.put("ValueDisplayName", this.showValueKey.getValueDisplayName());
        simple.put("ChartType", this.showValueKey.getChartType());
        simple.put("AxisType", this.showValueKey.getAixsType());
        simple.put("ValueType", this.showValueKey.getValueType());
        simple.put("FillType", this.fillType);

        // Each rule list becomes a list of per-rule maps stored under a ChartRenderTools key. A
        // key is absent when its list is null or empty.
        if(fillByExpressions != null && fillByExpressions.size() > 0){
            ArrayList expression = new ArrayList();
            for(int i=0; i<fillByExpressions.size(); i++){
                expression.add(fillByExpressions.get(i).getAppletProperties());
            }
            simple.put(ChartRenderTools.conditionalFillByExpressionKey, expression);
        }
        if(fillByRanges != null && fillByRanges.size() > 0){
            ArrayList ranges = new ArrayList();
            for(int i=0; i<fillByRanges.size(); i++){
                ranges.add(fillByRanges.get(i).getAppletProperties());
            }
            simple.put(ChartRenderTools.conditionalFillByRangeKey, ranges);
        }
        if(expressionIndexList != null && expressionIndexList.size() > 0){
            simple.put(ChartRenderTools.conditionalExpressionIndexListKey, getExpressionIndexList());
        }
        simple.put("ControlObjKey", this.controlObjKey);
        // A null or empty otherColor falls back to the pattern string ChartRenderTools makes for a
        // black ChartColorPattern, so the map always has an OtherColor entry.
        if(otherColor != null && !otherColor.equals(""))
            simple.put("OtherColor", this.otherColor);
        else simple.put("OtherColor", ChartRenderTools.mapPatternString(new ChartColorPattern(new Color(0,0,0))));
        simple.put("SqlType", this.sqlType);
        simple.put("Precision", this.precision);
        simple.put("Scale", this.scale);
        simple.put("UsePercent", this.usePercent);
        simple.put("OtherLabel", this.otherLabel);
        return simple;
    }
    
    /**
     * Any nonzero fillType counts as conditional; 0 is the only value that does not.
     */
    public boolean isConditional(){
        if(fillType == 0)
            return false;
        return true;
    }
    
    public boolean getIsUsePercent(){
        return this.usePercent;
    }
    public void setIsUsePercent(boolean usePercent){
        this.usePercent = usePercent;
    }
    
    /**
     * This flag is kept apart from isCustomLabel: it is set here and read by
     * getIsCustomizeOtherLabel. dup overwrites it on the copy with isCustomLabel.
     */
    public void setIsCustomizedOtherLabel(boolean isCustomizedLabel){
        this.isCustomizedLabel = isCustomizedLabel;
    }
    
    public boolean getIsCustomizeOtherLabel(){
        return this.isCustomizedLabel;
    }
    
    public void setCustomizedOtherLabel(String otherLabel){
        this.otherLabel = otherLabel;
    }
    
    public String getCustomizedOtherLabel(){
        return otherLabel;
    }
    
    public void setIsCustomLabel(boolean label){
        isCustomLabel = label;
    }
    
    public boolean getIsCustomLabel(){
        return isCustomLabel;
    }
}
