package jet.reportLogic.objectLogic;

import com.mirevo.datatypes.DataTypeUtils;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.controls.JetColumnName;
import jet.controls.JetContainable;
import jet.controls.JetEnumeration;
import jet.formula.FormulaInfo;
import jet.ireport.IReport;
import jet.naming.EnumerationConstant;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUDBField;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.util.IntVector;
import jet.util.TreeIterater;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic
{
    /**
     * Copies only the four title style keys the field actually has set. Unset keys are left out,
     * so the returned table never holds a null value.
     */
    private Hashtable<String, String> getTitleProps(DisplayFieldInfo field){
        Hashtable titleProps = new Hashtable();
        if(field.getProperty("FontFace") != null)
            titleProps.put("FontFace", field.getProperty("FontFace"));
        
        if(field.getProperty("FontSize") != null)
            titleProps.put("FontSize", field.getProperty("FontSize"));

        if(field.getProperty("HorizontalAlignment") != null)
            titleProps.put("HorizontalAlignment", field.getProperty("HorizontalAlignment"));

        if(field.getProperty("VerticalAlignment") != null)
            titleProps.put("VerticalAlignment", field.getProperty("VerticalAlignment"));
        
        return titleProps;
    }

    /**
     * Same four keys as the DisplayFieldInfo variant, with each value converted through
     * toUnitString.
     */
    private Hashtable<String, String> getTitleProps(JetRptField field){
        Hashtable titleProps = new Hashtable();
        if(field.getProperty("FontFace") != null)
            titleProps.put("FontFace", field.getProperty("FontFace").toUnitString());
        
        if(field.getProperty("FontSize") != null)
            titleProps.put("FontSize", field.getProperty("FontSize").toUnitString());

        if(field.getProperty("HorizontalAlignment") != null)
            titleProps.put("HorizontalAlignment", field.getProperty("HorizontalAlignment").toUnitString());

        if(field.getProperty("VerticalAlignment") != null)
            titleProps.put("VerticalAlignment", field.getProperty("VerticalAlignment").toUnitString());
        
        return titleProps;
    }

    /**
     * Flattens the section tree depth first. A detail is added as itself; a group adds its
     * headers, then its footers, then its children's sections. Any child that is not a DetailInfo
     * is cast to GroupInfo, so only those two kinds may appear.
     */
    private void checkChildren(Vector sections, Vector children){
        Object child;
        for(int i=0;i<children.size(); i++){
            child = children.get(i);
            if(child instanceof DetailInfo)
                sections.add(child);
            else{
                copyVector(sections, ((GroupInfo)child).getHeaderInfos());
                copyVector(sections, ((GroupInfo)child).getFooterInfos());
                checkChildren(sections, ((GroupInfo)child).getChildren());
            }
        }
    }
    
    /**
     * Appends in source order. A null or empty source leaves dest unchanged.
     */
    private void copyVector(Vector dest, Vector src){
        if(src == null || src.size() == 0) 
            return;
        for(int i=0; i< src.size(); i++)
            dest.add(src.get(i));
    }
    
    /**
     * Lays out group fields recursively, offsetting each nesting level from its parent along the
     * table's flow direction. Children that are not GroupInfo, such as details, are skipped.
     */
    private void formatGroups(TableInfo info, Vector children, int tableWidth, int startX, int startY){
        JetRptDataSet dataset = info.getDataSet();
        Object child;
        int width = 0, height = 0;
        for(int i=0; i<children.size(); i++){
            child = children.get(i);
            if(child instanceof GroupInfo){
                DisplayFieldInfo groupField = ((GroupInfo)child).getGroupFieldInfo();
                // Copies a universe resource property only where the group field has none, so
                // values already set on the field win.
                if(dataset != null){//fill in properties the group field does not set yet
                    // When the group field has no field name, the resource is looked up by the
                    // mapping name of its business logic name.
                    Object dbField = dataset.getCurrentUniverse()
                            .getResourceByName(groupField.getFieldName()== null ? dataset.getRefMappingName(groupField.getBLName()) 
                                                                                : groupField.getFieldName());
                    if(dbField instanceof JetUResourceEntity){
                        for(Enumeration e=((JetUResourceEntity)dbField).getProperties().keys();
                            e.hasMoreElements(); ){
                            String propName = (String)e.nextElement();
                            String value = ((JetUResourceEntity)dbField).nameToProperty(propName).toUnitString();
                            if(groupField.getProperty(propName) == null)
                                groupField.setProperty(propName, value);
                        }
                    }
                }    
                width = groupField.getWidth();
                height = groupField.getHeight();
                
                // Pulls the field back so it ends at the table edge. For example, a field 300 high
                // starting at 900 in a table 1000 high moves to 700. A field larger than the table
                // starts at 0. In horizontal layout an unset table height (0 or less) skips the
                // check; in vertical layout tableWidth is always checked.
                if(info.isHorizontal()){
                    if((info.getHeight()>0) && ((startY+height) > info.getHeight())){
                        startY = info.getHeight() - height;
                        if(startY < 0)
                            startY = 0;
                    }
                }else{
                    if((startX+width) > tableWidth){
                        startX = tableWidth - width;
                        if(startX < 0)
                            startX = 0;
                    }
                }
                
                setFieldRectangle(groupField, startX, startY, width, height);
                
                // IndentX records the offset after clamping along the flow axis, so in horizontal
                // layout it holds a Y value.
                if(info.isHorizontal()){
                    ((GroupInfo)child).setProperty("IndentX", String.valueOf(startY));
                }else
                    ((GroupInfo)child).setProperty("IndentX", String.valueOf(startX));
                groupField.setProperty("Bold", "true");
                groupField.setProperty("HorizontalAlignment", EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[0]);
                // Header fields start right after the group field: below it when horizontal, to
                // its right when vertical.
                if(info.isHorizontal())
                    processGroupHF(info, (GroupInfo)child, startX, startY+height);
                else
                    processGroupHF(info, (GroupInfo)child, startX+width, startY);
                
                // When the group name is indented, children are offset by the indent size instead
                // of the group field's extent.
                if(info.isHorizontal()){
                    if(((GroupInfo)child).isIndentGroupName())
                        height = ((GroupInfo)child).getIndentSize();
                    formatGroups(info, ((GroupInfo)child).getChildren(), tableWidth, startX, startY+height);
                }else{//vertical
                    if(((GroupInfo)child).isIndentGroupName())
                        width = ((GroupInfo)child).getIndentSize();
                    formatGroups(info, ((GroupInfo)child).getChildren(), tableWidth, startX+width, startY);
                }
            }
        }
    }
    
    private void processGroupHF(TableInfo tInfo, GroupInfo info, int startX, int startY){
        Vector sections = new Vector();
        copyVector(sections, info.getHeaderInfos());
        copyVector(sections, info.getFooterInfos());
        Object child;
        for(int i=0; i<sections.size(); i++){
            child = sections.get(i);
            if((child instanceof HeaderInfo) 
                && (info.getGroupNameContainer() != null)
                && (info.getGroupNameContainer() == child)){
                if(tInfo.isHorizontal()){
                    Vector fields = getRecalculateFieldsInDetail(((HeaderInfo)child).getDisplayInfos());
                    processGHGFFields(tInfo, info, startX, startY, fields);
                }else{
                    Vector fields = getRecalculateFieldsInDetail(((HeaderInfo)child).getDisplayInfos());
                    processGHGFFields(tInfo, info, startX, startY, fields);
                }
            }else if(child instanceof FooterInfo){
                
            }
        }
    }
    
        
    /**
     * In horizontal layout, header field heights are scaled to fit the table. Example: table
     * height 1000, startY 400, fields total 800, giving a factor of 0.75, so a field 200 high
     * becomes 150. In vertical layout the factor is not applied; each field only moves down by the
     * group field's height.
     */
    private void processGHGFFields(TableInfo tInfo, GroupInfo info, int startX, int startY, Vector fields){
        float compressPercentage = 1.0f;
        // A null or empty field list leaves every field untouched.
        if(fields == null || fields.size() == 0)
            return;
                    
        if(tInfo.isHorizontal()){
            int fieldsHeight = getFieldsHeitht(fields, info.getGroupFieldInfo());
            // Compression applies only when a table height is set.
            if((tInfo.getHeight()>0) && ((startY + fieldsHeight) > tInfo.getHeight()))
                compressPercentage = (float)(tInfo.getHeight()-startY)/(float)fieldsHeight;
        }else{
            int fieldsWidth = getFieldsWidth(fields, info.getGroupFieldInfo());
            if((tInfo.getWidth()>0) && ((startX + fieldsWidth) > tInfo.getWidth()))
                compressPercentage = (float)(tInfo.getWidth()-startX)/(float)fieldsWidth;
        }
                    
        int x, y, w, h;
        if(tInfo.isHorizontal()){
            y = startY;
            for(int j =0;j<fields.size();j++){
                DisplayFieldInfo field = (DisplayFieldInfo)fields.get(j);
                w = field.getWidth();
                h = field.getHeight();
                x = field.getX();
                // Stored Y values are relative, so startY is added to place each field.
                y = field.getY() + startY;

                // The cast truncates, so 0.75 of 1037 gives 777.
                if(compressPercentage != 1.0f)
                    h = (int)(field.getHeight()*compressPercentage);
                        
                setFieldRectangle(field, x, y, w, h);
            }
        }else{//vertical
            for(int j=0; j<fields.size(); j++){ 
                DisplayFieldInfo field = (DisplayFieldInfo)fields.get(j);
                field.setY(field.getY() + info.getGroupFieldInfo().getHeight());
            }
        }
    }
    
    /**
     * Sums the widths of all fields except exceptF. A field with no positive width counts as 6000.
     * With a null exceptF nothing is counted and the result is 0.
     */
    private int getFieldsWidth(Vector fields, DisplayFieldInfo exceptF){
        int fieldW = 0;
        for(int i=0;i<fields.size(); i++){
            DisplayFieldInfo field = (DisplayFieldInfo)fields.get(i);
            if((exceptF != null) && (field != exceptF))
                fieldW += (field.getWidth() > 0) ? field.getWidth() : 6000;
        }
        
        return fieldW;
    }
    
    /**
     * Same rule as getFieldsWidth, except a field with no positive height counts as 1037.
     */
    private int getFieldsHeitht(Vector fields, DisplayFieldInfo exceptF){
        int fieldH = 0;
        for(int i=0;i<fields.size(); i++){
            DisplayFieldInfo field = (DisplayFieldInfo)fields.get(i);
            
            if((exceptF != null) && (field != exceptF))
                fieldH += (field.getHeight() > 0) ? field.getHeight() : 1037;
        }
        
        return fieldH;
    }
    
    private void setFieldRectangle(DisplayFieldInfo field, int x, int y, int w, int h){
        field.setX(x);
        field.setY(y);
        field.setWidth(w);
        field.setHeight(h);
    }

    
    
    /**
     * @see jet.reportLogic.objectLogic.TableLogic#getBlankClmIndex
     */
    public IntVector getBlankClmIndex (JetRptNewTable table) {
       IntVector index = new IntVector () ;
      
       for (int i = 0 ; i < table.getColumNum () ; i ++) {
          Vector cells = getTableCells (table.getTableColumn (i)) ;
          int j = 0 ;
          
          while (j < cells.size ()) {
             if (((JetRptTableCell)cells.get (j)).getChildren ().size () > 0)
                break ;
             j ++ ;
          }
         
          if (j == cells.size ())
            index.addElement (i) ;
       }
      
       return index ;
    }

    /**
     * @see jet.reportLogic.objectLogic.TableLogic#getBlankRowIndex
     */
    public IntVector getBlankRowIndex (JetRptNewTable table) {
       IntVector index = new IntVector () ;
      
       for (int i = 0 ; i < table.getRowNum () ; i ++) {
          Vector cells = getTableCells (getTableRow (table, i)) ;
          int j = 0 ;
          
          while (j < cells.size ()) {
             if (((JetRptTableCell)cells.get (j)).getChildren ().size () > 0)
                break ;
             j ++ ;
          }
         
          if (j == cells.size ())
            index.addElement (i) ;
       }
      
       return index ;
    }

    /**
     * @see jet.reportLogic.objectLogic.TableLogic#getAvailableRscListForConditionFM
     */    
    public List getAvailableRscListForConditionFM (JetRptField field, boolean fromBl) {
       JetRptDataContainer dc = getBindDataContainer (field) ;
       if (!(dc instanceof JetRptNewTable))
          return null ;
      
       List result = new Vector () ;
       
       DataSet dataset = getUsedDataSet (dc) ;
       IReport report = ObjectLogicFactory.getBasicComponentLogic().getIReportOf (field) ;
       
       JetRptTableRowObject panel = getPanelBelongsto (field) ;
       String gpFld = null ;
       JetRptTableGroup gpPanel = getGroupPanelBelongsto (field) ;
       if (gpPanel != null) {
          gpFld = gpPanel.groupBy.get () ;
          // A blank groupBy falls back to the mapping name of the group's business logic column.
          if (gpFld == null || gpFld.trim ().length () == 0) {//from automatic's blColumn name
             gpFld = dataset.getRefMappingName (gpPanel.blColumnName.get ()) ;
          }
       }
       
       Vector rscs = dataset.getCurrentUniverse ().getAvailableResourceEntitys (
                                                      dataset.getDataSourceName (), 
                                                      dataset.getQueryName ()) ;
       if (!fromBl) {
	       for (int i = 0 ; i < rscs.size () ; i ++) {
	          JetUResourceEntity en = (JetUResourceEntity)rscs.get (i) ;
	          if (isValid (dataset, en, panel, gpFld))
	             result.add (en.getResourceNameInUpperCase ()) ;
	       }
       }
       else {
          //report dc's dataset must has bl node
          JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic ().getBusinessLogic (dataset) ;
         
          TreeIterater iterater = new TreeIterater (bl, false) ;
          Object o ;
          while ((o = iterater.next ()) != null) {
             if (!(o instanceof BLNode))
                continue ;
             BLNode obj = (BLNode)o ;
             // Only element types 4 and 7 are taken, and each is cast to DataElementInfo.
             if (obj.getElementType () == 4 || obj.getElementType () == 7) {
                String blColName = ((DataElementInfo)obj).getBLQualifyName () ;
                String refMappingName = ((DataElementInfo)obj).getRefMappingName () ;
                
                JetUResourceEntity en = (JetUResourceEntity)dataset.getResourceByName (refMappingName) ;
                
	             // Besides passing isValid, the entity must be among those available to the
	             // dataset's query.
	             if (	en != null && rscs.contains (en) && 
	                    isValid (dataset, en, panel, gpFld)) 
	                result.add (blColName) ;
             }
          }
          
          Scope scope = new Scope (report, dataset) ;
          OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic () ;
          
          Vector flyFmls = logic.getJetRptFlyFormulaList (scope) ;
          for (int i = 0 ; i < flyFmls.size () ; i ++) {
             JetRptFlyFormula fml = (JetRptFlyFormula)flyFmls.elementAt (i) ;
             JetUResourceEntity en =ObjectLogicFactory.getDataSetLogic ().getResourceEntity (dataset.getCurrentUniverse (), report, dataset.getDataSourceName() , dataset.getQueryName(),
             dataset.getBlName (), dataset.getDataResourceType(),fml) ;
             if (!isValid (dataset, en, panel, gpFld))
                continue ;
             result.add (fml.getBLQualifyName ()) ;
          }
          // Measures are added without the isValid check that formulas get.
          Vector flyMeas = logic.getJetRptFlyMeasureList (scope) ;
          for (int i = 0 ; i < flyMeas.size () ; i ++) {
             JetRptFlyMeasure mea = (JetRptFlyMeasure)flyMeas.elementAt (i) ;
             result.add (mea.getBLQualifyName ()) ;
          }
       }
      
       return result ;
    }
   
    /**
     * Only comparable SQL types qualify. DB fields always pass and parameters never do. Summaries
     * and formulas follow their own overloads, and any other entity kind is rejected.
     */
    private boolean isValid (DataSet dataset, JetUResourceEntity en, JetRptTableRowObject panel, String gpFld) {
       int sqltype = en.getColDesc ().getSqlType () ;
       
       if (!DataTypeUtils.isCompareAble (sqltype))
          return false ;
             
       if (en instanceof JetUDBField)
          return true ;
       else if (en instanceof JetUParameter)
          return false ;
       else if (en instanceof JetUSummary) {
             if (isValid ((JetUSummary)en, panel, gpFld))
                return true ;
          }
          else if (en instanceof JetUFormula) {
             if (isValid (dataset, (JetUFormula)en, panel, gpFld))
                return true ;
          }
       
       return false ;
    }
   
    /**
     * Summaries are never offered in a detail panel. For a dynamic summary, groupByFld holds an
     * integer level. Level 0 is always valid. A negative level -n is valid only when the panel's
     * direct parent is a group whose level plus one is at least n; for example, -2 with
     * getGroupLevel 1 gives 2 >= 2, which is valid. Positive levels are rejected, and non-numeric
     * text makes parseInt throw.
     */
    private boolean isValid (JetUSummary sum, JetRptTableRowObject panel, String gpFld) {
       if (panel instanceof JetRptTableDetail) {
          return false ;
       }
      
       String bkFld = sum.getGroupByFld () ;
       if (isDynamicSummary (sum)) {
          int gplevel = Integer.parseInt (bkFld) ;
          if (gplevel == 0)
             return true ;
          else if (gplevel < 0) {
             gplevel = - gplevel ;
             JetRptObject p = (JetRptObject)panel.getParent () ;
             if (p instanceof JetRptTableGroup) {
                int grouplevel = ((JetRptTableGroup)p).getGroupLevel () + 1 ;
                if (grouplevel >= gplevel)
                   return true ;
                return false ;
             }
          }
       }
       else if ((gpFld != null) && (bkFld != null && bkFld.equalsIgnoreCase (gpFld)))
          return true ;
       else if (gpFld == null && (bkFld == null || bkFld.trim ().length () == 0))
          return true ;
      
       return false ;
    }
   
    /**
     * A formula qualifies only if it parsed and every formula it references is a DB field, a
     * summary valid in this panel, or a formula of type 100. An unresolved or other reference
     * rejects it. A formula with no references is valid.
     */
    private boolean isValid (DataSet dataset, JetUFormula fml, JetRptTableRowObject panel, String gpFld) {
       FormulaInfo formulainfo = fml.getFormulaInfo () ;
       if (formulainfo.parseOK) {
          Vector refFmls = formulainfo.refFormula ;
          for (int i = 0 ; refFmls != null && i < refFmls.size () ; i ++) {
             String key = (String)refFmls.elementAt (i) ;
             JetUResourceEntity en = (JetUResourceEntity)dataset.getResourceByName (key) ;
             if (en instanceof JetUDBField)
                continue ;
             else if (en instanceof JetUSummary) {
                if (isValid ((JetUSummary)en, panel, gpFld))
                   continue ;
             }
             else if (en instanceof JetUFormula) {
                int fmlType = ReportTools.getFormulaType (dataset.getCurrentUniverse (), dataset.getDataSourceName (), (JetUFormula)en) ;
                if (fmlType != 100)
                   return false ;
                else
                   continue ;
             }
             
             return false ;
          }
          
          return true ;
       }
       
       return false ;
    }
   
    /**
     * The search starts at obj's parent, so obj itself is never returned. Returns null when no row
     * object is found above.
     */
    private JetRptTableRowObject getPanelBelongsto (JetRptObject obj) {
       if (obj == null)
          return null ;

       JetRptObject parent = (JetRptObject)obj.getParent () ;
       if (parent instanceof JetRptTableRowObject)
          return (JetRptTableRowObject)parent ;
      
       return getPanelBelongsto (parent) ;
    }

    /**
     * @see jet.reportLogic.objectLogic.TableLogic#getGroupPanelBelongsto
     */
    public JetRptTableGroup getGroupPanelBelongsto (JetRptObject obj) {
       if (obj instanceof JetRptSystemField)
          return getGroupPanelBelongstoForGroupName ((JetRptSystemField)obj) ;
      
       return getGroupPanelBelongstoForOtherChild (obj) ;
    }
   
    private JetRptTableGroup getGroupPanelBelongstoForOtherChild (JetRptObject obj) {
       if (obj == null)
          return null ;
      
       JetRptObject parent = (JetRptObject)obj.getParent () ;
       if (parent instanceof JetRptTableGroup)
          return (JetRptTableGroup)parent ;
      
       return getGroupPanelBelongstoForOtherChild (parent) ;
    }
   
    /**
     * Only field type 9 takes the group-column path; other system fields search up their parents
     * like any other child. Returns null off a new table.
     */
    private JetRptTableGroup getGroupPanelBelongstoForGroupName (JetRptSystemField obj) {
       if (((Integer)obj.fieldType.get ()).intValue () != 9)
          return getGroupPanelBelongstoForOtherChild (obj) ;
      
       JetRptNewTable table = getTable (obj) ;
       if (table == null)//is not on new dymanic table
          return null ;
      
       JetRptTableCell cell = getParentCell (obj) ;
      
       // With DataEvaluationSetting 0, the group comes from the column holding the cell, and a
       // column that is not a group column gives null.
       if (((JetEnumeration)obj.nameToProperty ("DataEvaluationSetting")).intValue () == 0) {
          //main difference is group column
          JetRptTableColumn clm = table.getTableColumn (cell.getXIndex ()) ;
          if (clm instanceof JetRptTableGroupColumn)
             return table.getTableGroup (((JetRptTableGroupColumn)clm).getBindGroupLevel ()) ;
          else
             return null ;
       }
       else
          return getGroupPanelBelongstoForOtherChild (obj) ;
    }

    /**
     * @see jet.reportLogic.objectLogic.TableLogic#getTableBorderWidth
     */
    public int getTableBorderWidth (JetRptNewTable table, int direction) {
       int enumIntValue = 0 ;
       int borderWidth = 0 ;
       switch (direction) {
          case 0 :
             enumIntValue = table.top.intValue () ;
             borderWidth = table.topBorderWidth.getUnit () ;
             break ;
          case 1 : 
             enumIntValue = table.bottom.intValue () ;
             borderWidth = table.bottomBorderWidth.getUnit () ;
             break ;
          case 2 : 
             enumIntValue = table.left.intValue () ;
             borderWidth = table.leftBorderWidth.getUnit () ;
             break ;
          case 3 : 
             enumIntValue = table.right.intValue () ;
             borderWidth = table.rightBorderWidth.getUnit () ;
             break ;
          default :
          break ;
       }
      
       if (enumIntValue == 0)
          return 0 ;
      
       return borderWidth ;
    }

    /**
     * @see jet.reportLogic.objectLogic.TableLogic#processGroups
     */
    public void processGroups (JetRptNewTable table) {
       Vector groups = table.getGroupPanels () ;
       
       int addingGCNum = 0 ;
       for (int i = 0 ; i < groups.size () ; i ++) {
          JetRptTableGroup group = (JetRptTableGroup)groups.elementAt (i) ;
          int num = upgradeTableGroup (table, group, addingGCNum) ;
          addingGCNum += num ;
       }
    }
   
    /**
     * Returns the number of columns added: 1 for a group without inline headers, otherwise 0.
     */
    private int upgradeTableGroup (JetRptNewTable table, JetRptTableGroup group, int addintGCNum) {
       Vector inlineHeaders = group.getInLineHeaders () ;
       if (inlineHeaders.size () == 0) {
          addGroupColumnForGroup (table, group) ;
          return 1 ;
       }
      
       Vector cols = table.getTableColumns () ;
       for (int i = 0 ; i < inlineHeaders.size () ; i ++) {
          JetRptTableGroupHeader h = (JetRptTableGroupHeader)inlineHeaders.elementAt (i) ;
          JetRptTableColumn col = table.getTableColumn (h.getRefXIndex () + addintGCNum) ;
          replaceInlineColumn (table, col, (JetRptTableGroup)h.getParent (), h, cols) ;
       }
      
       return 0 ;
    }
   
    private void addGroupColumnForGroup (JetRptNewTable table, JetRptTableGroup group) {
       JetContainable p = table.getTableGrid ().getTableColGroup () ;
       JetRptTableGroupColumn newCol = new JetRptTableGroupColumn(group);
       setInvisibleProperty (newCol, "true", false) ;
       newCol.colWidth.setUnitValue (table.getDefaultColumnWidth ()) ;
       //add the logical column before inserting the grid column
       int index = table.getTableGroupColumns ().size () ;
       ObjectLogicFactory.getBasicComponentLogic ().add (p, newCol, index) ;
       table.getTabular ().insertGridColumn (index, true) ;
       // Cells of the new column are read only after this step.
       processTableCell (table, null) ;
      
       Vector cells = table.getTableCells (newCol) ;
      
       JetRptTableRowObject th = table.getTableHeader () ;
       // A title field is created only when the table has a header row. Its text is the display
       // name of the group-by column.
       if (th != null) {
          JetRptTableCell cell = getTableCell (table, table.getRowIndex (th), index) ;
          //group column can contains system field group name
       	   SimpleComponentLogic simpleComponentLogic = this.simpleComponentLogic ;
	       SimpleComponentLogic simpleComponentLogicCopy = this.simpleComponentLogic ;
		JetRptField f = simpleComponentLogic.createSimpleField ("", "", 9, 0) ;
          String titleName = getDisplayName (getUsedDataSet (table), ((JetColumnName)group.groupBy).getDispName (), group.blColumnName.get ()) ;
		 ((JetRptTextField)f).text.set (titleName);
          addField (cell, f) ;
          cells.add (f) ;
       }
      
       // Style and table width are applied after the title field is in the cell list, so the title
       // is styled too.
       applyStyle (table, cells) ;
       setTableWidth (table, true) ;
    }   
   
}
