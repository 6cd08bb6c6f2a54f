package jet.rptservice.design;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import jet.controls.JetBLColumnable;
import jet.controls.JetColumnable;
import jet.controls.JetContainable;
import jet.controls.JetProperty;
import jet.dataengine.groupengine.GroupConstant;
import jet.naming.PropertyNameConstant;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupHeader;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.SimpleComponentLogic;
import jet.reportLogic.service.ActionManagerForService;
import jet.reportLogic.service.EditObjectPropertyService;
import jet.reportLogic.service.EditObjectService;
import jet.reportLogic.service.RemoveObjectService;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.util.Tools;
import jet.universe.JetUResourceEntity;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;

/**
 * Base for executors that apply one editing action to a report. Request parameters come from
 * props, names are resolved to objects in view, and changes go through the shared edit services
 * against report.
 */
public abstract class AbstractActionExecutor {

    protected ActionManagerForService am = null;
    protected IReportViewCenter rptViewCenter = null;
    protected Hashtable props = null;
    protected JetRptReport report = null;
    protected JetRptReport view = null;

    /**
     * Shared by all executors. Must be assigned before any action runs, because every action calls
     * through these services.
     */
    protected static EditObjectService editService;
    private static RemoveObjectService removeService;
    protected static EditObjectPropertyService editPropService;

    /**
     * Returns the first direct child that is a footer panel or a table footer, or null when there
     * is none. Every child must be a JetRptObject, or the cast fails.
     */
    private JetRptObject getFooter(JetContainable parent) {
        Vector children = parent.getChildren();
        for (int i = 0; i < children.size(); i++) {
            JetRptObject obj = (JetRptObject) children.elementAt(i);
            if (obj instanceof JetRptFooterPanel
                    || obj instanceof JetRptTableFooter) {
                return obj;
            }
        }
        return null;
    }

    private Vector removeCrosstabMeasure() throws JRScheduleException {
        String compName = (String) props.get("comp_name");
        String[] measureName = (String[]) props.get("measure_name");
        int[] positions = new int[measureName.length];
        JetRptCTCrossTab comp = (JetRptCTCrossTab) view
                .nameToObject(compName);
        // Positions are the aggregation fields' indexes, in the same order as measure_name.
        for (int i = 0; i < measureName.length; i++) {
            JetRptCTAggField agg = (JetRptCTAggField) view
                    .nameToObject(measureName[i]);
            positions[i] = agg.index.get();
        }
        return editService.removeCTAggregations(am, report, comp, positions, rptViewCenter);

    }

    private Vector removeDimensionOnCrosstab() throws JRScheduleException {
        String compName = (String) props.get("comp_name");
        String[] dimensionNames = (String[]) props.get("dimension_names");
        String direction = (String) props.get("if_row");

        JetRptCTCrossTab comp = (JetRptCTCrossTab) view
                .nameToObject(compName);
        int[] positions = new int[dimensionNames.length];
        // Positions are header depths, in the order the names were given.
        for (int i = 0; i < dimensionNames.length; i++) {
            JetRptCTHdDBField hd = (JetRptCTHdDBField) view
                    .nameToObject(dimensionNames[i]);
            positions[i] = hd.depth.get();
        }
        Vector vComp = null;
        // if_row must be "row" or "column". Any other value returns null with nothing removed, and
        // a null value throws NullPointerException.
        if (direction.equals("row")) {
            vComp = editService.removeCTRows(am, report, comp, positions, rptViewCenter);
        } else if (direction.equals("column")) {
            vComp = editService.removeCTColumns(am, report, comp, positions, rptViewCenter);
        }
        return vComp;
    }

    private Vector removeGroupOnTable() {
        String compName = (String) props.get("comp_name");
        String headerName = (String) props.get("header_name");
        String sIndent = (String) props.get("indent_group_name");
        String sIndentSize = (String) props.get("indent_size");
        boolean bIndent = Tools.parseBoolean(sIndent, false);
        // indent_size is parsed before indent_group_name is checked, so it must be numeric even
        // when indenting is off. With indenting off, the parsed value is replaced by 6000.
        int indentSize = Integer.parseInt(sIndentSize);
        if (!bIndent) {
            indentSize = 6000;
        }
        JetRptNewTable comp = (JetRptNewTable) view
                .nameToObject(compName);
        JetRptObject header = (JetRptObject) view
                .nameToObject(headerName);

        Vector vComp = null;
        // Only a table group header is acted on; its parent is the group removed. Any other object
        // yields null.
        if (header instanceof JetRptTableGroupHeader) {
            JetRptTableGroup group = (JetRptTableGroup) header.getParent();
            vComp = editService.removeTableGroup(am, report, comp, group, indentSize, rptViewCenter);
        }
        return vComp;
    }

    private Vector removeGroupOnSectionObject() {
        String headerName = (String) props.get("header_name");
        String rmChildren = (String) props.get("if_remove_children");
        String sIndent = (String) props.get("indent_group_name");
        String sIndentSize = (String) props.get("indent_size");
        boolean bIndent = Tools.parseBoolean(sIndent, false);
        // Same rule as removeGroupOnTable: indent_size must parse even when indenting is off.
        int indentSize = Integer.parseInt(sIndentSize);
        if (!bIndent) {
            indentSize = 6000;
        }
        boolean rm = false;
        // Unlike indent_group_name, if_remove_children has no default: it is compared
        // case-insensitively with "true", and a null value throws NullPointerException.
        if (rmChildren.equalsIgnoreCase("true")) {
            rm = true;
        }
        JetRptObject header = (JetRptObject) view
                .nameToObject(headerName);
        Vector vComp = null;
        if (header instanceof JetRptGroupHeaderPanel) {
            JetRptGroupPanel group = (JetRptGroupPanel) header.getParent();
            vComp = removeService.removeGroupPanel(am, report, group, rm, indentSize, rptViewCenter);
        }
        return vComp;
    }

    /**
     * comp_name, field_name and sort_type are parallel arrays indexed by header field. field_name
     * and sort_type must be at least as long as comp_name. is_bl_column_name is optional: when
     * absent every entry is false, and it must not be longer than comp_name.
     */
    private Vector sortOnCrosstab() throws JRScheduleException {
        String[] compNames = (String[]) this.props.get("comp_name");
        String[] fields = (String[]) this.props.get("field_name");
        String[] sortTypes = (String[]) this.props.get("sort_type");
        String[] blColName = (String[]) this.props.get("is_bl_column_name");
        boolean[] isBlColName = new boolean[compNames.length];
        if (blColName != null) {
            for (int i = 0; i < blColName.length; i++) {
                isBlColName[i] = Tools.parseBoolean(blColName[i], false);
            }
        }
        Hashtable obj_props = new Hashtable();
        Hashtable obj_marks = new Hashtable();
        JetRptCTHdDBField comp = null;
        for (int i = 0; i < compNames.length; i++) {
            comp = (JetRptCTHdDBField) view
                    .nameToObject(compNames[i]);
            // This local shadows the request props field; from here on, props is the per-component
            // property table.
            Hashtable props = new Hashtable();
            Hashtable marks = new Hashtable();
            
            if (isBlColName[i]) {
                props.put(comp.blOrderBy.getName(), fields[i]);
                marks.put(comp.blOrderBy.getName(), Boolean.FALSE);
            } else {
                props.put(comp.orderby.getName(), fields[i]);
                marks.put(comp.orderby.getName(), Boolean.FALSE);
            }
            props.put(comp.sortOrder.getName(), Integer
                    .valueOf(GroupConstant.getOrderForString(sortTypes[i])));
            marks.put(comp.sortOrder.getName(), Boolean.FALSE);

            // Keyed by component, so a name repeated in comp_name keeps only its last field and
            // sort type.
            obj_props.put(comp, props);
            obj_marks.put(comp, marks);
        }
        return editPropService.editObjectsProperties(am, report, obj_props, obj_marks, rptViewCenter);
    }

    /**
     * Sorts by data name rather than by header name. Each entry of field_name is matched against
     * every header field in the crosstab, so one entry can sort several headers: field_name {"A"}
     * with two headers bound to A gives two property edits with the same sort type. field_name and
     * sort_type are parallel arrays.
     */
    private Vector sortCrosstab() throws JRScheduleException {
        String compName = (String) this.props.get("comp_name");
        String[] fields = (String[]) this.props.get("field_name");
        String[] sortTypes = (String[]) this.props.get("sort_type");

        JetRptCTCrossTab crosstab = null;
        try {
            crosstab = (JetRptCTCrossTab) view.nameToObject(compName);
        } catch (Exception e) {
            throw new JRSInvalidParameterException(e);
        }
        Vector<String> newHdFieldName = new Vector<String>();
        Vector<String> newSortDataName = new Vector<String>();
        Vector<String> newSortType = new Vector<String>();
        Vector<JetRptCTHdDBField> hdfields = new Vector<JetRptCTHdDBField>();
        ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(crosstab,
                JetRptCTHdDBField.class, hdfields);
        DataSet dataset = ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(crosstab);
        for (int i = 0; i < fields.length; i++) {
            String data = fields[i];
            String dataSortType = sortTypes[i];
            Vector hdFieldNames = getCTHDFieldNames(dataset, data, hdfields);
            for (int j = 0; j < hdFieldNames.size(); j++) {
                newHdFieldName.add((String) hdFieldNames.elementAt(j));
                newSortDataName.add(data);
                newSortType.add(dataSortType);
            }
        }
        boolean isBlColumname = true;
        // Data resource type 0 means the plain orderby and column names are used; any other type
        // uses the BL variants. getCTHDFieldNames applies the same rule, so matching and editing
        // stay consistent.
        if (dataset.getDataResourceType() == 0) {
            isBlColumname = false;
        }

        Hashtable obj_props = new Hashtable();
        Hashtable obj_marks = new Hashtable();
        JetRptCTHdDBField comp = null;
        for (int i = 0; i < newHdFieldName.size(); i++) {
            comp = (JetRptCTHdDBField) view.nameToObject(newHdFieldName.get(i));
            Hashtable props = new Hashtable();
            Hashtable marks = new Hashtable();

            if (isBlColumname) {
                props.put(comp.blOrderBy.getName(), newSortDataName.get(i));
                marks.put(comp.blOrderBy.getName(), Boolean.FALSE);
            } else {
                props.put(comp.orderby.getName(), newSortDataName.get(i));
                marks.put(comp.orderby.getName(), Boolean.FALSE);
            }
            props.put(comp.sortOrder.getName(), Integer
                    .valueOf(GroupConstant.getOrderForString(newSortType.get(i))));
            marks.put(comp.sortOrder.getName(), Boolean.FALSE);

            obj_props.put(comp, props);
            obj_marks.put(comp, marks);
        }
        return editPropService.editObjectsProperties(am, report, obj_props, obj_marks, rptViewCenter);
    }

    /**
     * Returns instance names of the header fields whose column name (or BL column name, by the
     * same type-0 rule) equals dataName, in the order of allCTHDFields. The result is empty when
     * nothing matches. A field with a null column name throws NullPointerException.
     */
    private Vector<String> getCTHDFieldNames(DataSet dataset, String dataName,
            Vector<JetRptCTHdDBField> allCTHDFields) {
        Vector<String> ret = new Vector<String>();
        boolean isBlName = true;
        if (dataset.getDataResourceType() == 0) {
            isBlName = false;
        }
        for (int i = 0; i < allCTHDFields.size(); i++) {
            JetRptCTHdDBField field = (JetRptCTHdDBField) allCTHDFields.elementAt(i);
            String fieldData = null;
            if (isBlName) {
                fieldData = field.blColumnName.get();
            } else {
                fieldData = field.columnName.get();
            }
            if (fieldData.equals(dataName)) {
                ret.add(field.getInstName());
            }
        }
        return ret;
    }

    private Vector navigator() {
        String compName = (String) this.props.get("comp_name");
        String value = (String) this.props.get("value");
        String colvalue = (String) this.props.get("col_value");
        Hashtable props = new Hashtable();
        Hashtable marks = new Hashtable();
        JetRptObject comp = (JetRptObject) view.nameToObject(compName);
        if (comp instanceof JetRptTableDetail) {
            JetRptTableDetail tComp = (JetRptTableDetail) comp;
            props.put(tComp.currentBlockIndex.getName(), value);
            marks.put(tComp.currentBlockIndex.getName(), Boolean.FALSE);
        } else if (comp instanceof JetRptDetailPanel) {
            JetRptDetailPanel tComp = (JetRptDetailPanel) comp;
            props.put(tComp.currentBlockIndex.getName(), value);
            marks.put(tComp.currentBlockIndex.getName(), Boolean.FALSE);
        } else if (comp instanceof JetRptGroupPanel) {
            JetRptGroupPanel tComp = (JetRptGroupPanel) comp;
            props.put(tComp.currentBlockIndex.getName(), value);
            marks.put(tComp.currentBlockIndex.getName(), Boolean.FALSE);
        } else if (comp instanceof JetRptCTCrossTab) {
            JetRptCTCrossTab tComp = (JetRptCTCrossTab) comp;
            props.put(tComp.currentRowBlockIndex.getName(), value);
            marks.put(tComp.currentRowBlockIndex.getName(), Boolean.FALSE);
            props.put(tComp.currentColBlockIndex.getName(), colvalue);
            marks.put(tComp.currentColBlockIndex.getName(), Boolean.FALSE);
        }
        // Unlike the other actions, this edit is applied against view, not report. The value
        // strings are passed through unparsed. Any other component type still reaches the service,
        // with empty tables.
        return editPropService.editObjectProperties(am, view, comp, props, marks, rptViewCenter);
    }

    private Vector insertTableColumn() throws JRScheduleException {
        String compName = (String) props.get("comp_name");
        String colIndex = (String) props.get("column_index");
        String dir = (String) props.get("is_before");
        String[] fieldNames = (String[]) props.get("field_names");
        DisplayFieldInfo[] fieldinfo = (DisplayFieldInfo[]) props.get("field_ifno");
        String sClmType = (String) props.get("column_type");
        // column_type defaults to 3 when absent. A non-numeric value is rethrown as
        // JRSInvalidParameterException.
        int iClmType = 3;
        if (sClmType != null) {
            try {
                iClmType = Integer.parseInt(sClmType);
            } catch (Exception e) {
                throw new JRSInvalidParameterException(e);
            }
        }

        JetRptObject comp = (JetRptObject) view.nameToObject(compName);

        DataSetInfo datasetinfo = processDataSourceInfo(comp, false);
        DataSet oDataset = datasetinfo.odataset;
        DataSet ndataset = datasetinfo.ndataset;
        boolean fromBL = datasetinfo.nIsBL;

        String sIncreaseTable = (String) props.get("is_increase_table");
        // A missing is_increase_table counts as true.
        boolean incTable = Tools.parseBoolean(sIncreaseTable, true);
        
        DataElementInfo refData = null;
        String funcstr = null;
        JetUResourceEntity en = null;
        // field_ifno takes precedence over field_names. Field info is built from the names only
        // when no field info was supplied. When neither is present, no fields or labels are built,
        // but the insert still runs with empty vectors.
        if (fieldinfo == null && fieldNames != null) {
            fieldinfo = new DisplayFieldInfo[fieldNames.length];
            String fieldname = null, blname = null, displayName = null;
            for (int i = 0; i < fieldNames.length; i++) {
                if (fromBL) {
                    blname = fieldNames[i];
                    refData = (DataElementInfo) getRefDataElement(oDataset, fieldNames[i]);
                    if (refData != null) {
                        displayName = refData.getDisplayName();
                        if (refData instanceof JetRptFlyMeasure) {
                            funcstr = ((JetRptFlyMeasure) refData).getAggFunction();
                        } else if (refData instanceof MeasureInfo) {
                            funcstr = ((MeasureInfo) refData).getAggFunction();
                        }
                        en = getResourceEntity(oDataset, refData);
                    }
                } else {
                    fieldname = fieldNames[i];
                    displayName = fieldname;
                    en = oDataset.getCurrentUniverse()
                        .getDatabase(oDataset.getDataSourceName())
                        .getResourceByName(fieldname);
                }
                fieldinfo[i] = new DisplayFieldInfo(blname, fieldname, displayName, null);
                fieldinfo[i].setFieldType(10);
                fillFieldInfo(fieldinfo[i], en, funcstr);
            }
        } else if (fieldinfo != null) {
            for (int i = 0; i < fieldinfo.length; i++) {
                if (fromBL) {
                    refData = (DataElementInfo) getRefDataElement(oDataset, fieldinfo[i].getBLName());
                    if (refData != null) {
                        if (refData instanceof JetRptFlyMeasure) {
                            funcstr = ((JetRptFlyMeasure) refData).getAggFunction();
                        } else if (refData instanceof MeasureInfo) {
                            funcstr = ((MeasureInfo) refData).getAggFunction();
                        }
                        en = getResourceEntity(oDataset, refData);
                        fieldinfo[i].setDisplayName(refData.getDisplayName());
                    }
                } else {
                    en = oDataset.getCurrentUniverse()
                        .getDatabase(oDataset.getDataSourceName())
                        .getResourceByName(fieldinfo[i].getFieldName());
                }
                fillFieldInfo(fieldinfo[i], en, funcstr);
            }
        }

        int iColIndex = Integer.parseInt(colIndex);
        int iDir = -1;
        if (Tools.parseBoolean(dir, false)) {
            iDir = 99;
        } else {
            iDir = 98;
        }

        Vector fields = new Vector();
        Vector labels = new Vector();
        SimpleComponentLogic simpleComponentLogic = ObjectLogicFactory.getSimpleComponentLogic();
        JetRptField field = null;
        // Each data field is paired with a text-field label at the same index, titled with the
        // field's display name and given that field info's position and title style.
        for (int i = 0; fieldinfo != null && i < fieldinfo.length; i++) {
            field = createField(ndataset, fieldinfo[i]);
            fields.add(field);

            String title = fieldinfo[i].getDisplayName();
            field = simpleComponentLogic.createTextField(title);
            field.width.setUnitValue(6000);
            field.height.setUnitValue(1037);

            String positionv = (String) fieldinfo[i].getProperty("position");
            field.position.set(positionv);
            setTitleStyle(field, fieldinfo[i]);

            labels.add(field);
        }

        // bindNewData runs on the parent's container before the insert, and its result is handed
        // to bindData after the insert. There the container is found again by looking the
        // component up by instance name in view.
        boolean binddata = bindNewData(getBindDataContainer((JetRptObject) comp.getParent()), ndataset, oDataset);
        IncreasingContainerInfo incinfo = getIncreasingContainerInfo();
        Vector vComp = editService.insertTableColumnsWithData(am, report, comp, iColIndex, iDir, fields,
                labels, iClmType, incTable, incinfo.isIncContainer,
                incinfo.autoResetPage, rptViewCenter);
        JetRptDataContainer bcontainer = getBindDataContainer((JetRptObject) view.nameToObject(comp
                .getInstName()));
        // If is_before parses as true the direction code passed on is 99, otherwise 98, and a
        // missing or unparsable is_before counts as false. column_index must hold an integer, or
        // Integer.parseInt throws NumberFormatException.
        bindData(bcontainer, ndataset, binddata);
        return vComp;
    }
    
    /**
     * Copies each entity property that is neither JetColumnable nor JetBLColumnable into fldinfo.
     * A key already set on fldinfo keeps its value, and properties whose unit string is null are
     * skipped. en must not be null.
     */
    private void fillFieldInfo(DisplayFieldInfo fldinfo, JetUResourceEntity en, String funcstr) {
        Hashtable newProps = en.getProperties();
            Enumeration keys = newProps.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                JetProperty newProp = (JetProperty) newProps.get(key);
                if (!(newProp instanceof JetColumnable) && !(newProp instanceof JetBLColumnable)) {
                    if (fldinfo.getProperty(key) == null) {
                        String v = newProp.toUnitString();
                        if (v != null) {
                            fldinfo.setProperty(key, v);
                        }
                    }
                }
            }
            // A format that is null or whitespace only is filled with the entity's default format
            // for funcstr.
            if (isNullString((String) fldinfo.getProperty(PropertyNameConstant
                    .getNameByID(800)))) {
                fldinfo.setProperty(PropertyNameConstant.getNameByID(800),
                        ObjectLogicFactory.getDataSetLogic().getDefaultFormat(en, funcstr));
            } else if (!isNullString((String) fldinfo.getProperty(PropertyNameConstant
                    .getNameByID(1760)))) {
                fldinfo.setProperty(PropertyNameConstant.getNameByID(1760),
                        ObjectLogicFactory.getDataSetLogic().getDefaultVAlignment(en, funcstr));
            } else if (!isNullString((String) fldinfo.getProperty(PropertyNameConstant
                    .getNameByID(979)))) {
                fldinfo.setProperty(PropertyNameConstant.getNameByID(979),
                        ObjectLogicFactory.getDataSetLogic().getDefaultHAlignment(en, funcstr));
            }
    }

    /**
     * Map counterpart of the DisplayFieldInfo overload, with the same copying and default rules.
     */
    private void fillFieldInfo(Map<String, String> fldinfo, JetUResourceEntity en, String funcstr) {
        Hashtable newProps = en.getProperties();
        Enumeration keys = newProps.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            JetProperty newProp = (JetProperty) newProps.get(key);
            if (!(newProp instanceof JetColumnable) && !(newProp instanceof JetBLColumnable)) {
                if (fldinfo.get(key) == null) {
                    String v = newProp.toUnitString();
                    if (v != null) {
                        fldinfo.put(key, v);
                    }
                }
            }
        }
        if (isNullString((String) fldinfo.get(PropertyNameConstant
                .getNameByID(800)))) {
            fldinfo.put(PropertyNameConstant.getNameByID(800),
                    ObjectLogicFactory.getDataSetLogic().getDefaultFormat(en, funcstr));
        } else if (!isNullString((String) fldinfo.get(PropertyNameConstant
                .getNameByID(1760)))) {
            fldinfo.put(PropertyNameConstant.getNameByID(1760),
                    ObjectLogicFactory.getDataSetLogic().getDefaultVAlignment(en, funcstr));
        } else if (!isNullString((String) fldinfo.get(PropertyNameConstant
                .getNameByID(979)))) {
            fldinfo.put(PropertyNameConstant.getNameByID(979),
                    ObjectLogicFactory.getDataSetLogic().getDefaultHAlignment(en, funcstr));
        }
    }

    /**
     * Whitespace-only strings count as blank, as well as null.
     */
    private boolean isNullString(String str) {
        return (str == null || str.trim().length() == 0);
    }

    /**
     * The four style properties that a column title label takes over.
     */
    private Vector getTitleChangePropNames(JetRptField field) {
        Vector propNames = new Vector();
        propNames.add(field.fontSize.getName());
        propNames.add(field.fontName.getName());
        propNames.add(field.VAlignment.getName());
        propNames.add(field.HAlignment.getName());

        return propNames;
    }
    
    private void setTitleStyle(JetUResourceEntity en, String funcStr, JetRptField field) {
        Vector propNames = getTitleChangePropNames(field);
        Hashtable props = ObjectLogicFactory.getDataSetLogic().getFieldStyleProps(en, propNames, false);
        ObjectLogicFactory.getDataSetLogic().setFieldStyleProps(field, props);
        field.HAlignment.set(ObjectLogicFactory.getDataSetLogic().getDefaultHAlignment(en, funcStr));
        field.VAlignment.set(ObjectLogicFactory.getDataSetLogic().getDefaultVAlignment(en, funcStr));
    }

    /**
     * Applies only values stored as Strings, as unit values. Absent or non-String entries leave
     * the label's property unchanged.
     */
    private void setTitleStyle(JetRptField field, DisplayFieldInfo refFldInfo) {
        Vector propNames = getTitleChangePropNames(field);
        for (int i = 0; i < propNames.size(); i++) {
            String p = (String) propNames.elementAt(i);
            Object v = refFldInfo.getProperty(p);
            if (v != null && v instanceof String) {
                field.nameToProperty(p).setUnitValue((String) v);
            }
        }
    }
    
    /**
     * Result of processDataSourceInfo. insertTableColumn resolves field references against
     * odataset and creates the new fields on ndataset. nIsBL selects the BL branch for field
     * lookup.
     */
    private class DataSetInfo {

        DataSet odataset;
        DataSet ndataset;
        boolean nIsBL;
    }

    /**
     * Defaults passed to insertTableColumnsWithData: isIncContainer true, autoResetPage false.
     */
    private class IncreasingContainerInfo {

        boolean isIncContainer = true;
        boolean autoResetPage = false;
    }
}
