package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.variable.IFormula;
import jet.dataengine.api.expression.variable.IReference;
import jet.ireport.IReport;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdDBTitleField;
import jet.report.JetRptCTHdLabelField;
import jet.report.JetRptCTHdTextField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.conditionalFormatting.ConditionalFormatable;
import jet.report.conditionalFormatting.JetRptConditionalFormat;
import jet.reportLogic.objectInfo.AggFieldKey;
import jet.reportLogic.objectInfo.CTHdFldInfo;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.reportset.DataSet;
import jet.util.StringToolKit;

/**
 * Crosstab-specific logic: renaming references in conditional-format expressions, hiding header
 * labels, laying out and sizing aggregate cells, and finding the data set a crosstab uses.
 */
public class CrosstabLogicImpl extends DataContainerLogicImpl
        implements CrosstabLogic {

    /**
     * Horizontal layout collapses the height of label fields and non-x-header title fields when
     * neither sum nor row has a display name. Vertical layout does the same with width, x-header
     * title fields and the column flag. Otherwise a fixed size is restored.
     */
    private void processHideLabel(JetRptCTCrossTab crosstab,
                                  boolean isHorizontal,
                                  boolean rowHasDisplayNmae,
                                  boolean columnHasDisplayName,
                                  boolean sumHasDisplayName) {
        Vector newChildren = crosstab.getChildren();
        for (int i = 0; i < newChildren.size(); i++) {
            JetRptObject obj = (JetRptObject) newChildren.get(i);
            if (obj instanceof JetRptCTHdTextField) {
                JetRptCTHdTextField label = (JetRptCTHdTextField) obj;
                if (isHorizontal) {
                    // hide height
                    if (sumHasDisplayName == false && rowHasDisplayNmae == false) {
                        if (label instanceof JetRptCTHdDBTitleField &&
                            label.isXheader.get() == false) {
                            label.height.setUnitValue(0);
                        } else if (label instanceof JetRptCTHdLabelField) {
                            label.height.setUnitValue(0);
                        }
                    }
                    // show height
                    else {
                        // Only a zero height is restored, so a height already set to something
                        // else is kept.
                        if (label.height.getUnit() == 0) {
                            if (label instanceof JetRptCTHdDBTitleField &&
                                label.isXheader.get() == false) {
                                label.height.setUnitValue(1037);
                            } else if (label instanceof JetRptCTHdLabelField) {
                                label.height.setUnitValue(1037);
                            }
                        }
                    }
                } else {
                    // hide width
                    if (sumHasDisplayName == false && columnHasDisplayName == false) {
                        if (label instanceof JetRptCTHdDBTitleField &&
                            label.isXheader.get() == true) {
                            label.width.setUnitValue(0);
                        } else if (label instanceof JetRptCTHdLabelField) {
                            label.width.setUnitValue(0);
                        }
                    }
                    // show width
                    else {
                        // Only a zero width is restored, so a width already set to something else
                        // is kept.
                        if (label.width.getUnit() == 0) {
                            if (label instanceof JetRptCTHdDBTitleField &&
                                label.isXheader.get() == true) {
                                label.width.setUnitValue(4800);
                            } else if (label instanceof JetRptCTHdLabelField) {
                                label.width.setUnitValue(4800);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * For every child with conditional formats, rewrites each format's expression so its names
     * match those available now. A ConditionException removes the field's whole conditional-format
     * list, not just the failing format.
     */
    private void processConditionalFormatting(JetRptCTCrossTab crosstab) {
        ConditionalFormattingLogic cfLogic = ObjectLogicFactory.
                                             getConditionalFormattingLogic();
        DataContainerLogic dcLogic = ObjectLogicFactory.getDataContainerLogic();
        boolean fromBl = false;
        // fromBl is true only when the container type is 2; it selects which available names are
        // listed.
        if (dcLogic.getDataContainerType(crosstab) == 2) {
            fromBl = true;
        }
        Vector children = crosstab.getChildren();
        for (int i = 0; i < children.size(); i++) {
            JetObject obj = (JetObject) children.get(i);
            if (obj instanceof ConditionalFormatable) {
                ConditionalFormatable cf = (ConditionalFormatable) obj;
                if (cf.hasConditionalFormat()) {
                    List availableList = getAvailableRscListForConditionFM( (
                            JetRptField) cf, fromBl);
                    int j = availableList.size() / 2;
                    for (int k = 0; k < j; k++) {
                        availableList.remove(k);
                    }
                    Vector cfList = cf.getConditionalFormatList().getChildren();
                    for (int tmp = 0; tmp < cfList.size(); tmp++) {
                        JetRptConditionalFormat f = (JetRptConditionalFormat)
                                                    cfList.get(tmp);
                        try {
                            IExpression oldExp = f.getIExpression(true);
                            IExpression newExp = processIExpression(oldExp,
                                    availableList);
                            // A null result means nothing was renamed, so the format and the
                            // compiled state are left as they are.
                            if (newExp != null) {
                                f.setIExpression(newExp);
                                JRLog.trace(6,
                                            "[ConditionalFormatting]Corsstab after action: (" +
                                            oldExp.toExpString() +
                                            ") be converted to (" +
                                            newExp.toExpString() + ")");
                                // Recompilation is forced so the renamed expression takes effect.
                                IReport rpt = basicComponentLogic.getIReportOf( (
                                        JetObject) cf);
                                rpt.getConditionalFormattingManager().
                                        forceRecompile(true);
                            }
                        } catch (ConditionException e) {
                            cfLogic.removeConditionalFormatList(cf);
                            JRLog.error(2, e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Works on a clone so oldExp stays unchanged for the log message. Returns null when nothing
     * was renamed, and also after logging any Exception.
     */
    private IExpression processIExpression(IExpression oldExp, List availableList) {
        try {
            IExpression newExp = ExpressionToolKit.cloneExpression(oldExp);
            boolean hasChanged = false;
            Vector formulas = ExpressionToolKit.getFormulaChildren(newExp);
            Vector refs = ExpressionToolKit.getRefChildren(newExp);
            // Plain references come first, then formulas; both are matched by name the same way.
            Vector references = new Vector();
            if (refs != null) {
                references.addAll(refs);
            }
            if (formulas != null) {
                references.addAll(formulas);
            }
            for (int i = 0; i < references.size(); i++) {
                Object obj = references.get(i);
                if (obj instanceof IReference) {
                    IReference ref = (IReference) references.get(i);
                    String refName = ref.getName().trim();
                    for (int j = 0; j < availableList.size(); j++) {
                        String availableName = (String) availableList.get(j);
                        // Names match case-insensitively, ignoring surrounding whitespace.
                        if (availableName.trim().equalsIgnoreCase(refName)) {
                            break;
                        } else {
                            hasChanged = true;
                            String replaceName = getReplaceName(refName,
                                    availableList);
                            ExpressionToolKit.rename(ref, replaceName);
                        }
                    }
                } else if (obj instanceof IFormula) {
                    IFormula ref = (IFormula) references.get(i);
                    String refName = ref.getName().trim();
                    for (int j = 0; j < availableList.size(); j++) {
                        String availableName = (String) availableList.get(j);
                        if (availableName.trim().equalsIgnoreCase(refName)) {
                            break;
                        } else {
                            hasChanged = true;
                            String replaceName = getReplaceName(refName,
                                    availableList);
                            ExpressionToolKit.rename(ref, replaceName);
                        }
                    }
                }
            }
            if (hasChanged == false) {
                return null;
            }
            return newExp;
        } catch (Exception e) {
            JRLog.error(2, e);
        }
        return null;
    }

    /**
     * @param name
     * @return return a string array having three parts: two dimension and one agg field info
     */
    public static String[] splitCrosstabCFQualifyName(String name) {
        // The non-greedy group captures each bracket pair separately: "[a.b][c][Sum(x)]" gives
        // {"a.b", "c", "Sum(x)"}.
        String regex = "\\[(.*?)\\]";
        Pattern pat = Pattern.compile(regex);
        Matcher mat = pat.matcher(name);
        String row = "";
        String column = "";
        String aggInfoStr = "";
        // Only the first three bracket pairs count; later ones are ignored. Missing parts stay "",
        // so a name without brackets yields three empty strings.
        int iTmp = 0;
        while (mat.find()) {
            if (iTmp == 0) {
                row = mat.group(1);
            } else if (iTmp == 1) {
                column = mat.group(1);
            } else if (iTmp == 2) {
                aggInfoStr = mat.group(1);
            }
            iTmp++;
        }
        row = row.trim();
        column = column.trim();
        aggInfoStr = aggInfoStr.trim();
        return new String[] {
                row, column, aggInfoStr};
    }

    /**
     * An aggregate reference (non-empty third part) maps to the first candidate that has an
     * aggregate part, whatever its name. A dimension reference compares only the last dot segment
     * of its row part (or of its column part when the row part is empty), skipping aggregate
     * candidates. For example, "[Orders.Region][]" matches "[Sales.Region][]". With no match,
     * throwError decides between throwing and returning null.
     */
    private String getReplaceName(String refName, List availableList, boolean throwError) {
        String[] rca = splitCrosstabCFQualifyName(refName);
        String row = rca[0];
        String column = rca[1];
        String aggInfoStr = rca[2];
        if (aggInfoStr.length() > 0) {
            for (int i = 0; i < availableList.size(); i++) {
                String candidate = (String) availableList.get(i);
                String[] tmp = splitCrosstabCFQualifyName(candidate);
                if (tmp[2].length() > 0) {
                    return candidate;
                }
            }
        } else {
            String name = row;
            if (name.length() == 0) {
                name = column;
            }
            // Keeps the text after the last dot: "a.b.c" becomes "c".
            String[] tmp = StringToolKit.splitString(name, ".");
            name = tmp[tmp.length - 1];
            for (int i = 0; i < availableList.size(); i++) {
                String candidate = (String) availableList.get(i);
                String[] tmp2 = splitCrosstabCFQualifyName(candidate);
                if (tmp2[2].length() > 0) {
                    continue;
                }
                String s = tmp2[0];
                if (s.length() == 0) {
                    s = tmp2[1];
                }
                String[] tmp3 = StringToolKit.splitString(s, ".");
                s = tmp3[tmp3.length - 1];
                if (name.trim().equalsIgnoreCase(s.trim())) {
                    return candidate;
                }
            }
        }
        if (throwError) {
            StringBuffer sb = new StringBuffer(
                    "[ConditionalFormatting] Can't find available qualifyname in ");
            sb.append(availableList);
            sb.append(" which can replace the original qualifyname which is: ");
            sb.append(refName);
            JRLog.error(2, sb.toString());
            // An Error is not an Exception, so catch (Exception) blocks do not catch it.
            throw new Error(sb.toString());
        } else {
            return null;
        }
    }

    /**
     * Only a non-empty vector is passed on; an empty one leaves the field's saved info as it was.
     */
    private void copyConditionalFormat(CTSumFldInfo info,
                                       JetRptCTAggField field, AggFieldKey akey) {
        Vector v = info.getConditionalFormatInfoVector(akey);
        if (v.size() > 0) {
            ConditionalFormatable c = field;
            c.tempSaveConditionalFormatInfoVectorForCrosstab(v);
        }
    }

    private void copyConditionalFormat(CTHdFldInfo info, JetRptCTHdDBField field) {
        Vector v = info.getConditionalFormatInfoVector();
        if (v.size() > 0) {
            ConditionalFormatable c = field;
            c.tempSaveConditionalFormatInfoVectorForCrosstab(v);
        }
    }

    /**
     * A new vector is built on each call, so callers may change it freely.
     */
    private Vector getCatalogDefinedPropertyKeys() {
        Vector keys = new Vector();
        keys.add("SQLType");
        keys.add("padding-right");
        keys.add("RightLine");
        keys.add("HorizontalAlignment");
        keys.add("PatternStyle");
        keys.add("Format");
        keys.add("Precision");
        keys.add("Bold");
        keys.add("AutoFit");
        keys.add("GUIField");
        keys.add("padding-bottom");
        keys.add("Array");
        keys.add("Name");
        keys.add("ShadowColor");
        keys.add("BottomLine");
        keys.add("padding-top");
        keys.add("Description");
        keys.add("BorderWidth");
        keys.add("Background");
        keys.add("Scale");
        keys.add("DisplayWidth");
        keys.add("VerticalAlignment");
        keys.add("PatternColor");
        keys.add("TopLine");
        keys.add("FontSize");
        keys.add("Underline");
        keys.add("LeftLine");
        keys.add("Nullable");
        keys.add("FontFace");
        keys.add("Alignment");
        keys.add("padding-left");
        keys.add("WordWrap");
        keys.add("Italic");
        keys.add("StrikeOut");
        keys.add("BorderColor");
        keys.add("Currency");
        keys.add("Foreground");
        keys.add("Shadow");
        return keys;
    }

    /**
     * Applies only String values that are non-blank after trimming. Absent keys, null or
     * non-String values and properties the field lacks are skipped, and the field keeps its
     * current values for them.
     */
    private void copyCatalogDefinedPropertiesToField(JetRptCTHdDBField field,
            Hashtable properties) {
        Vector keys = getCatalogDefinedPropertyKeys();
        for (int i = 0; i < keys.size(); i++) {
            String key = (String) keys.get(i);
            if (properties.containsKey(key)) {
                JetProperty dest = field.nameToProperty(key);
                Object prop = properties.get(key);
                if (dest != null && prop != null && prop instanceof String) {
                    String value = (String) prop;
                    if (value.trim().length() > 0) {
                        dest.setUnitValue(value);
                    }
                }
            }
        }
    }

    /**
     * Grid of aggregate fields, indexed by column slot, then row slot. A depth of d lands at count
     * - d, so depth 0 takes the last slot. Each dimension has count + 1 depth slots, and cells
     * with no field stay null. Callers must keep xdepth within 0..columnCount, ydepth within
     * 0..rowCount and index within 0..aggCount-1; otherwise the store throws
     * ArrayIndexOutOfBoundsException.
     */
    private JetRptCTAggField[][] getAggFieldMatrix(JetRptCTCrossTab crosstab,
            int columnCount, int rowCount, int aggCount) {
        // A 0x0 array lets callers see length 0 and skip sizing.
        if (aggCount == 0) {
            return new JetRptCTAggField[0][0];
        }
        boolean repeatAgg = crosstab.repeatAgg.get();
        boolean isVertical = crosstab.verticalLayout.get();
        int boundaryValue = crosstab.boundaryValue.get();
        Vector children = crosstab.getChildren();
        JetRptCTAggField[][] aggFieldMatrix = null;
        int firstD = 0;
        int secondD = 0;
        // Aggregates wrap into groups of boundaryValue, and increaceRatio is the rounded-up group
        // count. For aggCount 5 and boundaryValue 2 the ratio is 3. In vertical layout, index 3
        // then goes to first = 3 * (columnCount - xDepth) + 1 and second = 2 * (rowCount - yDepth)
        // + 1.
        if (boundaryValue > 0 && boundaryValue < aggCount && !repeatAgg) {
            int increaceRatio = aggCount / boundaryValue;
            if (aggCount % boundaryValue != 0) {
                increaceRatio++;
            }
            if (isVertical) {
                firstD = increaceRatio * (columnCount + 1);
                secondD = (rowCount + 1) * boundaryValue;
                aggFieldMatrix = new JetRptCTAggField[firstD][secondD];
                for (int i = 0; i < children.size(); i++) {
                    Object o = children.get(i);
                    if (!(o instanceof JetRptCTAggField)) {
                        continue;
                    }
                    JetRptCTAggField aggField = (JetRptCTAggField) o;
                    int index = aggField.index.get();
                    int xDepth = aggField.xdepth.get();
                    int yDepth = aggField.ydepth.get();
                    int first = increaceRatio * (columnCount - xDepth) +
                                index / boundaryValue;
                    int second = boundaryValue * (rowCount - yDepth) +
                                 index % boundaryValue;
                    aggFieldMatrix[first][second] = aggField;
                }
            } else {
                firstD = (columnCount + 1) * boundaryValue;
                secondD = increaceRatio * (rowCount + 1);
                aggFieldMatrix = new JetRptCTAggField[firstD][secondD];
                for (int i = 0; i < children.size(); i++) {
                    Object o = children.get(i);
                    if (!(o instanceof JetRptCTAggField)) {
                        continue;
                    }
                    JetRptCTAggField aggField = (JetRptCTAggField) o;
                    int index = aggField.index.get();
                    int xDepth = aggField.xdepth.get();
                    int yDepth = aggField.ydepth.get();
                    int first = boundaryValue * (columnCount - xDepth) +
                                index % boundaryValue;
                    int second = increaceRatio * (rowCount - yDepth) +
                                 index / boundaryValue;
                    aggFieldMatrix[first][second] = aggField;
                }
            }
        } else if (isVertical) {
            firstD = columnCount + 1;
            secondD = (rowCount + 1) * aggCount;
            aggFieldMatrix = new JetRptCTAggField[firstD][secondD];
            for (int i = 0; i < children.size(); i++) {
                Object o = children.get(i);
                if (!(o instanceof JetRptCTAggField)) {
                    continue;
                }
                JetRptCTAggField aggField = (JetRptCTAggField) o;
                int index = aggField.index.get();
                int xDepth = aggField.xdepth.get();
                int yDepth = aggField.ydepth.get();
                int first = columnCount - xDepth;
                int second = aggCount * (rowCount - yDepth) + index;
                // With repeatAgg, slots are grouped by aggregate index first. For rowCount 2,
                // index 1 and yDepth 0, second = 3 * 1 + 2 = 5. Without repeatAgg, aggCount 3
                // gives 3 * 2 + 1 = 7.
                if (repeatAgg) {
                    second = (rowCount + 1) * index + rowCount - yDepth;
                }
                aggFieldMatrix[first][second] = aggField;
            }
        } else {
            firstD = (columnCount + 1) * aggCount;
            secondD = rowCount + 1;
            aggFieldMatrix = new JetRptCTAggField[firstD][secondD];
            for (int i = 0; i < children.size(); i++) {
                Object o = children.get(i);
                if (!(o instanceof JetRptCTAggField)) {
                    continue;
                }
                JetRptCTAggField aggField = (JetRptCTAggField) o;
                int index = aggField.index.get();
                int xDepth = aggField.xdepth.get();
                int yDepth = aggField.ydepth.get();
                int first = aggCount * (columnCount - xDepth) + index;
                if (repeatAgg) {
                    // With repeatAgg, slots are grouped by aggregate index first. For columnCount
                    // 2, index 1 and xDepth 0, first = 3 * 1 + 2 = 5.
                    first = (columnCount + 1) * index + columnCount - xDepth;
                }
                int second = rowCount - yDepth;
                aggFieldMatrix[first][second] = aggField;
            }
        }
        return aggFieldMatrix;
    }

    /**
     * Gives every field in the same first-index slot the widest width among them, and every field
     * in the same second-index slot the tallest height. Label fields are then equalized: widths in
     * vertical layout, heights otherwise.
     */
    private void adjustFiledSizeofCrosstab(JetRptCTCrossTab crosstab,
                                           int columnCount, int rowCount,
                                           int aggCount) {
        JetRptCTAggField[][] aggFieldMatrix = getAggFieldMatrix(crosstab,
                columnCount, rowCount,
                aggCount);
        int firstDimentionLength = aggFieldMatrix.length;
        if (firstDimentionLength > 0) {
            // The matrix is allocated rectangular, so row 0's length holds for every row.
            int secondDimentionLength = aggFieldMatrix[0].length;
            for (int i = 0; i < firstDimentionLength; i++) {
                int maxWidth = 0;
                for (int j = 0; j < secondDimentionLength; j++) {
                    if (aggFieldMatrix[i][j] != null) {
                        maxWidth = Math.max(maxWidth,
                                            aggFieldMatrix[i][j].width.get());
                    }
                }
                for (int j = 0; j < secondDimentionLength; j++) {
                    if (aggFieldMatrix[i][j] != null) {
                        aggFieldMatrix[i][j].width.set(maxWidth);
                    }
                }
            }
            for (int j = 0; j < secondDimentionLength; j++) {
                int maxHeight = 0;
                for (int i = 0; i < firstDimentionLength; i++) {
                    if (aggFieldMatrix[i][j] != null) {
                        maxHeight = Math.max(maxHeight,
                                             aggFieldMatrix[i][j].height.get());
                    }
                }
                for (int i = 0; i < firstDimentionLength; i++) {
                    if (aggFieldMatrix[i][j] != null) {
                        aggFieldMatrix[i][j].height.set(maxHeight);
                    }
                }
            }
        }
        //reset labels
        Vector children = crosstab.getChildren();
        int maxHeight = 0;
        int maxWidth = 0;
        for (int i = 0; i < children.size(); i++) {
            Object o = children.get(i);
            if (!(o instanceof JetRptCTHdLabelField)) {
                continue;
            }
            JetRptCTHdLabelField label = (JetRptCTHdLabelField) o;
            if (crosstab.verticalLayout.get()) {
                maxWidth = Math.max(maxWidth, label.width.get());
            } else {
                maxHeight = Math.max(maxHeight, label.height.get());
            }
        }
        for (int i = 0; i < children.size(); i++) {
            Object o = children.get(i);
            if (!(o instanceof JetRptCTHdLabelField)) {
                continue;
            }
            JetRptCTHdLabelField label = (JetRptCTHdLabelField) o;
            if (crosstab.verticalLayout.get()) {
                label.width.set(maxWidth);
            } else {
                label.height.set(maxHeight);
            }
        }

        crosstab.hGap.get();
        crosstab.vGap.get();
    }

    @Override
    public DataSet getUsedDataSet(JetRptDataContainer dataContainer) {
        DataSet result = null;
        JetRptDataContainer resultDataContainer = dataContainer;
        while (resultDataContainer != null) {
            boolean isDatasetInherit = isInheritDataSet(resultDataContainer);
            if (isDatasetInherit == false) {
                result = (DataSet) resultDataContainer.dataSet.getObject();
                break;
            } else {
                resultDataContainer = getDataContainer(resultDataContainer, true);
            }
        }
        return result;
    }
}
