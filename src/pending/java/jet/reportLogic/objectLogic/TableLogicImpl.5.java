package jet.reportLogic.objectLogic;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetProperty;
import jet.dataengine.groupengine.GroupConstant;
import jet.dataengine.groupengine.RangGroupBreaker;
import jet.ireport.IReport;
import jet.report.JetRptField;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.AdvanceOption;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FilterInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.reportLogic.objectInfo.SpecifieldDesc;
import jet.reportLogic.objectInfo.SpecifieldOption;
import jet.reportset.DataSet;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {
 
    private class TableRelatedData {
	  private IReport report;
      private DataSet oUsedDataSet;
      private DataSet nUsedDataSet;
      private JetRptNewTable table;
      private boolean isStudio = false;
    }

   
    private class TableContents {
      Vector gpInfos;
      Vector detailInfos;
      Vector fldInfos;
      Vector hInfos;
      Vector fInfos;
      Vector gNameTitle;
      int dcNum;
      int ccNum;
      int tableType;
      boolean hideDetail;
      boolean showGC;
      
      {
        gpInfos = new Vector();
        detailInfos = new Vector();
        fldInfos = new Vector();
        hInfos = new Vector();
        fInfos = new Vector();
        gNameTitle = new Vector();
        dcNum = 0;
        ccNum = 0;
        tableType = 0;
        hideDetail = false;
        showGC = false;
      }
    }

 
    private JetRptTableGroup setGroupInfo(JetRptTableGroup gp, GroupInfo gpInfo) {
    	setProperties(gp, gpInfo.getProperties(), null, null, false);

      //设置组名和分组条件
      gp.groupBy.set(gpInfo.getGroupFieldName());
      gp.blColumnName.set(gpInfo.getBLName());

      if (gpInfo.getGroupType() == 1) {
        Vector v = gpInfo.getSortInfos();
        gp.sortBy.clear();
        gp.sortOrder.clear();
        int len = v.size();
        if (len > 0) {
          for(int i=0; i<v.size(); i++) {
            SortInfo sortInfo = (SortInfo)(v.get(i));
            gp.sortBy.add(sortInfo.getFieldName());
            int sortType = sortInfo.getSortType();
            String sSortType = GroupConstant.getStringForOrder(sortType);
            gp.sortOrder.add(sSortType);
          }
          // Type 1 is set here only when sort entries exist.
          gp.groupType.set(1);
        }

        clearSpecifieldOption(gp);
        setAdvanceOption(gp, gpInfo.getAdvOption());
      } else if (gpInfo.getGroupType() == 2) {
        clearAdvanceOption(gp);
        setSpecifieldOption(gp, gpInfo.getSpecOption());
      } else { // Normal
        int groupBySortType = gpInfo.getSortType();
        String sGroupBySortType = GroupConstant.getStringForOrder(groupBySortType);
        gp.groupOrder.set(sGroupBySortType);
        gp.groupType.set(0);
        clearSpecifieldOption(gp);
        setAdvanceOption(gp, gpInfo.getAdvOption());
      }
      
      gp.setSpecialFunction(gpInfo.getSpecialFunction());
  //处理分组过滤
      Vector v = gpInfo.getGroupFilterInfos();
      int len = v.size();
      for(int i=0;i<len;i++){
        FilterInfo filterInfo = (FilterInfo)(v.get(i));
        JetRptGroupFilter filter = createGroupFilter(filterInfo);
        basicComponentLogic.add(gp, filter);
      }

      resetGroupName(gp, gpInfo);

      // The title row is rewritten only for action status 2.
      if (gpInfo.getActionStatus() == 2) {
        resetGCTitle(gp, gpInfo);
      }
      
      // Whatever the branches above set, groupType always ends equal to the info's type. The
      // earlier sets only happen when sort or specifield entries exist, and this line overrides
      // them either way.
      gp.groupType.set(gpInfo.getGroupType());
      
      // These properties are pushed to the view logic only after every set above. That way the
      // view receives the final values, not intermediate ones left by a branch.
      Vector changedProps = new Vector();
      changedProps.add(gp.othersName);
      changedProps.add(gp.keepOthers);
      changedProps.add(gp.selectType);
      changedProps.add(gp.selectN);
      changedProps.add(gp.selectStartPosition);
      
      changedProps.add(gp.specFunc);
      changedProps.add(gp.specNames);
      changedProps.add(gp.specOperators);
      changedProps.add(gp.specOpNum);
      changedProps.add(gp.specOprands);
      
      changedProps.add(gp.groupType);
      changedProps.add(gp.groupOrder);
      changedProps.add(gp.sortBy);
      changedProps.add(gp.sortOrder);

      setPropertyValueToUserLevel(changedProps);

      setGroupHFInfo(gp, gpInfo);

      return gp;
    }
    
    private void resetGCTitle(JetRptTableGroup gp, GroupInfo info) { // 修改分组标题行。
      JetRptNewTable table = getTable(gp);
      Vector gcs = table.getTableGroupColumns(gp);
      // Only the first group column's title changes. With no group columns, nothing changes.
      if (gcs.size() > 0) {
        resetTitle(table, table.getColumnIndex((JetRptObject)(gcs.elementAt(0))), info.getGroupFieldInfo());
      }
    }
    
    private void resetTitle(JetRptNewTable table, int colIndex, DisplayFieldInfo fldInfo) {
      JetRptTableHeader header = table.getTableHeader();

      if (header == null) return;

      JetRptTableCell cell = getTableCell(table, getRowObjs(table).indexOf(header), colIndex);

      Vector objs = null;
      if (cell != null) {
        objs = getObjectTemplate(cell);
      }

      // Only the first text field in the header cell is renamed, and other objects are skipped. A
      // blank display name falls back to the field name.
      int ii = 0;
      while (objs != null && ii < objs.size()) {
        Object o = objs.get(ii);
        if (!(o instanceof JetRptTextField)) { ii++; continue; }
        String s = fldInfo.getDisplayName();
        if (s == null || (s.trim().length() == 0)) {
          s = fldInfo.getFieldName();
        }
        setProperty(((JetRptTextField)o).displayName, s, true);
        setProperty(((JetRptTextField)o).text, s, true);
        break;
      }
    }

    private void setGroupHFInfo(JetRptTableGroup group, GroupInfo gpInfo) {
      JetRptNewTable table = getTable(group);
      Vector  headers = group.getHeaders();
      Vector ghs = gpInfo.getHeaderInfos();
      // Header rows and HeaderInfos are paired by position, and surplus on either side is ignored.
      // With three header rows and two infos, the third row keeps its format.
      for(int i = 0; i < headers.size(); i++) {
        if (i < ghs.size()) {
          formatHeader(table, (JetRptTableRowObject)(headers.get(i)),(HeaderInfo)(ghs.get(i)));
        }
      }

      Vector footers = group.getFooters();
      Vector gfs = gpInfo.getFooterInfos();
      for(int i = 0; i < footers.size(); i++) {
        if (i < gfs.size()) {
          formatFooter(table, (JetRptTableRowObject)(footers.get(i)), (FooterInfo)(gfs.get(i)));
        }
      }
    }

    private void resetGroupName(JetRptTableGroup group, GroupInfo info) {
      JetRptSystemField groupName = getGroupName(group);
      if (groupName == null) return;
      // displayName is set first. Then each property name the system field knows is copied as a
      // unit string and pushed to the view logic, and unknown names are skipped. A null value for
      // a known name throws at toString.
      groupName.displayName.set(info.getGroupFieldInfo().getDisplayName());
      
      if (groupName != null && (info.getGroupFieldInfo().getProperties() != null)) {
      	  Enumeration keys = info.getGroupFieldInfo().getProperties().keys();
          while (keys.hasMoreElements()) {
              String name = (String)(keys.nextElement());
              JetProperty p = groupName.nameToProperty(name);
              if (p != null) {
                  Object value = info.getGroupFieldInfo().getProperty(name);
                  if (value instanceof JetProperty) {
                      value = ((JetProperty)value).toUnitString();
                  } else {
                      value = value.toString();
                  }
                  p.setUnitValue((String)value);
                  ObjectLogicFactory.getViewLogic().setProperty(groupName, p);
              }
          }
      }
    }
    
    private void setAdvanceOption(JetRptNewTable table, AdvanceOption advanceOption) {
      if (advanceOption == null) return;

      String param = advanceOption.getParameterNameForSelectN();
      // A parameter name binds selectN to that parameter. Otherwise the binding is cleared before
      // the fixed count is set, so a binding from an earlier call does not stay in force.
      if (param != null) {
        table.selectN.setChangeByObject(param);
      } else {
        int selectN = advanceOption.getSelectN();
        table.selectN.setChangeByObject(null);
        table.selectN.set(selectN);
      }
      table.selectType.set(advanceOption.getSelectType());
      table.selectStartPosition.set(advanceOption.getSelectStartPosition());

      Vector changedProps = new Vector();
      changedProps.add(table.selectN);
      changedProps.add(table.selectStartPosition);
      changedProps.add(table.selectType);

      setPropertyValueToUserLevel(changedProps);
    }
    
    /**
     * Every property's parent must be a JetRptObject, as it is cast here.
     */
    private void setPropertyValueToUserLevel(Vector<JetProperty> props) {
      for(int i = 0; i < props.size(); i++) {
        JetProperty p = props.elementAt(i);
        ObjectLogicFactory.getViewLogic().setProperty((JetRptObject)(p.getParent()), p);
      }
    }

    private void setAdvanceOption(JetRptGroupPanel groupPanel, AdvanceOption advanceOption) {
      if (advanceOption == null) return;

      groupPanel.keepOthers.set(advanceOption.isKeepOthers());
      groupPanel.othersName.set(advanceOption.getOtherName());
      String param = advanceOption.getParameterNameForSelectN();
      groupPanel.selectType.set(advanceOption.getSelectType());
      if (param != null) {
        groupPanel.selectN.setChangeByObject(param);
      } else {
        int selectN = advanceOption.getSelectN();
        groupPanel.selectN.setChangeByObject(null);
        groupPanel.selectN.set(selectN);
      }
      groupPanel.selectStartPosition.set(advanceOption.getSelectStartPosition());
    }

    /**
     * Resets selection to its unset state: -1 for count and start position, 0 for type. keepOthers
     * is left as it is.
     */
    private void clearAdvanceOption(JetRptGroupPanel groupPanel) {
      groupPanel.othersName.set("");
      groupPanel.selectType.set(new Integer(0));
      if (groupPanel.selectN.isChangeByOther()) {
        groupPanel.selectN.setChangeByObject(null);
      }
      groupPanel.selectN.set(-1);
      groupPanel.selectStartPosition.set(-1);
    }
    
    private void setSpecifieldOption(JetRptGroupPanel groupPanel, SpecifieldOption specifieldOption) {
      if (specifieldOption == null) return;
      String other = specifieldOption.getOtherName();

      groupPanel.keepOthers.set(specifieldOption.isKeepOthers());
      groupPanel.othersName.set(other);

      Vector v = specifieldOption.getSpecifieldDescs();
      if (v != null && v.size() > 0) {
        groupPanel.groupOrder.set("");
        // Group order is emptied and type 2 is set only when there is at least one desc.
        groupPanel.groupType.set(2);
      }
      groupPanel.specNames.clear();
      groupPanel.specOperators.clear();
      groupPanel.specOpNum.clear();
      groupPanel.specOprands.clear();

      // The four spec lists are rebuilt together and read as parallel lists. There is one name per
      // desc, an operator only when it has a presentation name, a count only when there are
      // operands, and all operands flattened. For descs with operands [a, b] and [c], specOpNum is
      // "2", "1" and specOprands is a, b, c.
      int len = v == null ? 0: v.size();
      for(int i=0; i<len; i++){
        SpecifieldDesc desc = (SpecifieldDesc)(v.get(i));
        groupPanel.specNames.add(desc.getGroupName());
        int operator = desc.getOperator();
        String sOperator = RangGroupBreaker.getPresentationName(operator);
        if (sOperator != null)
          groupPanel.specOperators.add(sOperator);
        Vector operands = desc.getOperands();
        int operandsNum = operands.size();
        if (operandsNum > 0) {
          groupPanel.specOpNum.add("" + operandsNum);
          for(int k=0; k<operandsNum; k++) {
              groupPanel.specOprands.add(operands.get(k).toString());
          }
        }
      }
    }

    private void clearSpecifieldOption(JetRptGroupPanel groupPanel) {
      groupPanel.specNames.clear();
      groupPanel.specOperators.clear();
      groupPanel.specOpNum.clear();
      groupPanel.specOprands.clear();
    }
    
    private JetRptGroupFilter createGroupFilter(FilterInfo filterInfo) {
      boolean not = filterInfo.isNot();
      String fieldname1 = filterInfo.getFieldName1();
      String fieldname2 =  filterInfo.getFieldName2();
      String func = filterInfo.getFunction();
      String more = filterInfo.getMore();
      String operator = filterInfo.getOperator();
      String value = filterInfo.getValue();
      JetRptGroupFilter filter = new JetRptGroupFilter();
      filter.setEditable();
      filter.not.set(not);
      filter.dbField.set(fieldname1);
      // The second field name goes to exp1 and the filter value goes to exp2.
      filter.exp1.set(fieldname2);
      filter.oper.set(operator);
      filter.exp2.set(value);
      filter.func.set(func);
      filter.more.set(more);

      return filter;
    }
    
    // 递归生成 table。
    private void processChildrenInfo(TableRelatedData data, JetRptNewTable table, JetRptObject parent, Vector infos, TableContents contents) {
      // Details are added before any group. Each group then gets its header rows, its children
      // recursively, and then its footer rows, so nested groups sit between their parent's headers
      // and footers.
      Vector details = new Vector(); // Vector of DetailInfo
      Vector groups = new Vector(); // Vector of GroupInfo
      Vector gHeaders = new Vector(); // Vector of Vectors of HeaderInfo.
      Vector gFooters = new Vector(); // Vector of Vectors of FooterInfo.

      classfyInfos(infos, details, groups, gHeaders, gFooters);

      for(int i = 0; i < details.size(); i++) {
        addDetailInfo(data, parent, (DetailInfo)(details.elementAt(i)), contents);
      }
      
      JetRptTableRowObject row = null;
      for(int i = 0; i < groups.size(); i++) {
        GroupInfo gpInfo = (GroupInfo)(groups.elementAt(i));
        JetRptTableGroup gp = setGroupInfo(createTableGroup(), gpInfo);
        addTableGroup(parent, gp);

        Vector itemGHeaders = (Vector)(gHeaders.elementAt(i));
        Vector itemGFooters = (Vector)(gFooters.elementAt(i));

        for(int j = 0; j < itemGHeaders.size(); j++) {
          HeaderInfo hinfo = (HeaderInfo)(itemGHeaders.elementAt(j));

          // The last argument is true when the group does not create its own group column.
          row = addHeaderInfo(data, gp, hinfo, contents, !gpInfo.isCreateGroupColumn());
          // Header rows marked vertical-to-detail are made inline.
          if (hinfo.isVerticalToDetail()) {
        	  row.setInline(true);
          }
        } // for > hinfo

        processChildrenInfo(data, table, gp, gpInfo.getChildren(), contents);

        for(int j = 0; j < itemGFooters.size(); j++) {
          addFooterInfo(data, gp, (FooterInfo)(itemGFooters.elementAt(j)), contents, !gpInfo.isCreateGroupColumn());
        }
      } // for > groups
    }

    /**
     * Does nothing and returns null unless creatGroupName is set. The group name goes in the given
     * row, else the group's first header, else a new row of type 3.
     */
    private JetRptSystemField processSpecialField(TableRelatedData data, JetRptTableGroup gp,
    		boolean creatGroupName, DisplayFieldInfo gpFieldInfo, JetRptTableRowObject gpNameRow) {
      JetRptNewTable table = data.table;
      JetRptSystemField field = null;

      if (creatGroupName) {
        JetRptTableRowObject row = null;
        if (gpNameRow != null) {
          row = gpNameRow;
        } else {
          Vector subGHeaders = getGroupHeaders(gp);
          if (subGHeaders.size() == 0) {
        	  String label = getLabel(gp, 3);
            row = addRow(gp, 3, label, table.getDefaultRowHeight());
          } else {
            row = (JetRptTableRowObject)(subGHeaders.elementAt(0));
          }
        }

        // A table with no columns gets one, so the group name has a cell.
        if ((table != null) && (table.getColumNum() == 0)) {
          insertColumn(table, -1, false, 3, null, false);
        }

        // The group name goes in the first group column, or in column 0 when the group has none.
        int gcindex = 0;
        if (table.getTableGroupColumns(gp).size() > 0) {
          gcindex = table.getColumnIndex((JetRptObject)(table.getTableGroupColumns(gp).elementAt(0)));
        }
        JetRptTableCell cell = getTableCell(table, table.getRowIndex(row), gcindex);
        field = createGroupName();
        if (gpFieldInfo != null) {
          setSystemFieldStyle(data, gp, field, gpFieldInfo.getProperties(),
        		  							gpFieldInfo.getMarks(),
        		  							gpFieldInfo.getFlags());
        } else {
          setSystemFieldStyle(data, gp, field, null, null, null);
        }
        field.nameToProperty("LogicColumn").setUnitValue("2");

        addField(cell, field);

        JetRptTableHeader h = table.getTableHeader();
        JetRptTableCell titleCell = getTableCell(table, table.getRowIndex(h), gcindex);
        // The title cell gets the display name, or the field name when that is blank. It is styled
        // from the group name field's title properties.
        if (titleCell != null && gpFieldInfo != null) {
        	JetRptField f = simpleComponentLogic.createSimpleField("","", 9, 0);
          String dispName = gpFieldInfo.getDisplayName();
          if (dispName == null || dispName.trim().length() == 0) {
            dispName = gpFieldInfo.getFieldName();
          }
          ((JetRptTextField)f).text.set(dispName);
          Hashtable props = getTitleProps(field);
          setProperties(f, props, new Hashtable<String, Boolean>(), null, false);
          addField(titleCell, f);
        }

        // The indent follows the field's offset along the table's direction: y when horizontal, x
        // otherwise.
        if (table.horizontal.get()) {
          gp.setIndentX(field.y.getUnit());
        } else {
          gp.setIndentX(field.x.getUnit());
        }
      }

      return field;
    }
    
    private void addTableGroup(JetRptObject parent, JetRptTableGroup group) {
      if (parent instanceof JetRptNewTable) {
        // Groups directly under the table are inserted at the grid's child index. Under any other
        // parent they are appended.
        basicComponentLogic.add((JetContainable)parent, group, childIndex(getTable(parent).getTableGrid()));
      } else {
        basicComponentLogic.add((JetContainable)parent, group);
      }
    }

    /**
     * Splits mixed infos into details and groups, and drops anything else. gHeaders and gFooters
     * gain exactly one entry per group, with an empty vector in place of null, so index i in all
     * three refers to the same group.
     */
    private void classfyInfos(Vector infos, Vector<DetailInfo> details, Vector<GroupInfo> groups, Vector<Vector> gHeaders, Vector<Vector> gFooters) {
      for (int i = 0; i < infos.size(); i++) {
        Object item = infos.elementAt(i);
        if (item instanceof DetailInfo) {
          details.add((DetailInfo)item);
        } else if (item instanceof GroupInfo) {
          groups.add((GroupInfo)item);
          gHeaders.add(((GroupInfo)item).getHeaderInfos() == null ? new Vector():
              			((GroupInfo)item).getHeaderInfos());
          gFooters.add(((GroupInfo)item).getFooterInfos() == null ? new Vector():
          	            ((GroupInfo)item).getFooterInfos());
        }
      }
    }

    /**
     * Only direct children are searched, and the result is null when no detail is among them.
     */
    private JetRptTableDetail getFirstDetail(JetRptObject parent) {
      Vector children = parent.getChildren();
      for (int i = 0; i < children.size(); i++) {
        JetRptObject temp  = (JetRptObject)(children.elementAt(i));
        if (temp instanceof JetRptTableDetail) {
          return (JetRptTableDetail)temp;
        }
      }

      return null;
    }

    @Override
    public JetRptNewTable createTable(int columnNum) {
      return this.createTable(columnNum, false);
    }

    private JetRptNewTable createTable(int columnNum, boolean horizontal) {
      // A negative count gives null, and zero gives a table without columns.
      if (columnNum < 0) return null;
      JetRptNewTable table = createTable(horizontal);
      for(int i = 0; i < columnNum; i++) {
        insertColumn(table, -1, true, table.getDefaultColumnWidth(), 3, null, true, false);
      }

      // Width and scope are set after the columns exist, so both cover them.
      setTableWidth(table, false);
      setPropertyScope(table);
    
      return table;
    }

    @Override
    public JetRptNewTable removeTable(JetRptNewTable table) {
        return (JetRptNewTable)(this.basicComponentLogic.remove(table));
    }

    @Override
    public JetRptNewTable setHorizontal(JetRptNewTable table, boolean horizontal) {
      rotate(table);
      // Scope is re-applied after rotating, so it matches the new layout.
      setPropertyScope(table);

      return table;
    }
}
