package jet.web.dhtml;

import com.mirevo.util.JDLog;
import java.util.Locale;
import java.util.Vector;
import jet.connect.DbValue;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.JRObjectResult;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptPicture;
import jet.report.JetRptSystemField;
import jet.report.table.JetRptTableGroup;
import jet.rptservice.api.design.BrowseInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.util.DbValueFormat;
import jet.util.Propertiable;
import jet.webreport.service.DSResultKit;

public class DHTMLConfigImpl implements DHTMLConfig {

    private DHTMLService service = null;
    /**
     * All bits are set, so every menu below is on by default. Bits: 0x08 drill to, 0x10 drill to
     * by value, 0x20 drill up, 0x80 goto group, 0x100 go to, 0x200 go down, 0x400 go up, 0x800 go
     * to detail.
     */
    private int shortcutMenuEnable = 0xffffffff;
    private String strErrorPageURI = "errorpage.jsp";

    /**
     * Returns the number of top-level items added, 0 or 1. A failure while fetching drill-up
     * columns is logged and yields no menu.
     */
    private int getDrillUpMenu(String dRptSetId, String dRptName, JetRptObject target, JetRptObject component, ShortCutMenu menu, boolean needConvert)
    {
      int len = 0;
      ShortCutMenu subMenu = null;
      //add the drill up menu
      if((shortcutMenuEnable&0x20) != 0){
        Vector drillUpCol = new Vector();
        try
        {
          service.getDrillUpColumns(drillUpCol, dRptSetId, dRptName, target);
        }
        catch(Exception e)
        {
          if(JDLog.isError(2))
          {
            JDLog.error(2, e);
          }
          return len;
        }
        if(drillUpCol.size() > 0)
        {
          String[] col = null;
          subMenu = menu.addMenuItem("drillup", menu.getMessageFactory().getMessage("31012318"), "", "", 0);
          for(int i = 0; i < drillUpCol.size(); i++)
          {
            // Each entry holds at least an id at [0] and a display text at [1].
            col = (String[])drillUpCol.get(i);
            subMenu.addMenuItem(col[0], col[1], "drillUp(45,this,"+needConvert+");", "", 1);
          }
          len++;
        }
      }
      return len;
    }

    /**
     * Returns 0 to 2, one for each of "drillto" and "drilltobyvalue" added. Columns are fetched
     * before the bits are tested, so the service is called even when both menus are off.
     */
    private int getDrillToMenu(String sessionId, String dRptSetId, String dRptName, String subRptKey, JetRptObject target, JetRptObject component, ShortCutMenu menu, boolean needConvert)
    {
      int len = 0;
      ShortCutMenu subMenu = null;
      boolean disabled = false;
      Vector blName = new Vector();
      Vector mappingName = new Vector();
      try
      {
        service.getDrilltoColumns(blName, mappingName, dRptSetId, dRptName, subRptKey, target);
      }
      catch(JRScheduleException e)
      {
        if(JDLog.isError(2))
        {
          JDLog.error(2, e);
        }
        return len;
      }
      PropertyMessageResourcesFactory msgFactory = menu.getMessageFactory();
      //add drill to report
      if((shortcutMenuEnable&0x08)!=0 && (blName.size()>0 || mappingName.size() > 0))
      {
        subMenu = menu.addMenuItem("drillto", msgFactory.getMessage("31012315"),
                            "", "", 0, disabled);

        len++;

        for(int i = 0 ; i <blName.size(); i++)
        {
          subMenu.addMenuItem(
              ( (String[])blName.get(i))[0], ( (String[])blName.get(i))[1],
              "drillTo(13,this," + needConvert + ");", msgFactory.getMessage("31012315") +
              ( (String[])blName.get(i))[1], 1, false, null, getDHTMLSkinImagePath(sessionId, dRptSetId) + "dimension.gif");
        }
        for(int i = 0 ; i <mappingName.size(); i++)
        {
          // Mapping-name entries always pass false to drillTo, whatever needConvert is.
          subMenu.addMenuItem(
              ( (String[])mappingName.get(i))[0], ( (String[])mappingName.get(i))[1],
              "drillTo(13,this,false);", msgFactory.getMessage("31012315") +
              ( (String[])mappingName.get(i))[1], 1, false, null, getDHTMLSkinImagePath(sessionId, dRptSetId) + "field.gif");
        }
      }
      //add the drill to report by value
      if( (shortcutMenuEnable & 0x10) != 0 && ( blName.size() > 0 || mappingName.size() > 0 ))
      {
        // Drilling by value is offered only on database and system fields.
        if(target instanceof JetRptDBField || target instanceof JetRptSystemField)
        {
          subMenu = menu.addMenuItem("drilltobyvalue", msgFactory.getMessage("31012316"),
                              "", "", 0, disabled);

          len++;

          for(int i = 0; i < blName.size(); i++)
          {
            subMenu.addMenuItem(
                ((String[])blName.get(i))[0], ((String[])blName.get(i))[1],
                "drillTo(39,this," + needConvert + ");",
                msgFactory.getMessage("31012315") + ((String[])blName.get(i))[1], 1, false, null, getDHTMLSkinImagePath(sessionId, dRptSetId) + "dimension.gif");
          }

          for(int i = 0; i < mappingName.size(); i++)
          {
            subMenu.addMenuItem(
                ((String[])mappingName.get(i))[0], ((String[])mappingName.get(i))[1],
                "drillTo(39,this,false);",
                msgFactory.getMessage("31012315") + ((String[])mappingName.get(i))[1], 1, false, null, getDHTMLSkinImagePath(sessionId, dRptSetId) + "field.gif");
          }
        }
      }
      return len;
    }

    /**
     * Returns the number of top-level goto items added. Nothing is offered when isBC is true.
     */
    private int getGotoShortcutMenu(String sessionId, String dRptSetId, String dRptName, JetRptObject target, JRObjectResult jrObj, boolean isBC, boolean canConvertToRC, ShortCutMenu menu)
    {
      int len = 0;

      if(isBC)
      {
        return len;
      }
      DSSection sectionObj = null;
      Object rsObj = null;
      if(jrObj instanceof DSSubReport)
      {
        // A subreport's section is its first child. Vector.firstElement throws on an empty child
        // list, so a subreport must have at least one child.
        rsObj = ((DSSubReport)jrObj).getChildren().firstElement();
        if(rsObj instanceof DSSection)
        {
          sectionObj = (DSSection)rsObj;
        }
      }
      else
      {
        sectionObj = jrObj.getSection();
      }
      JetRptObject obj = null;
      obj = RptToolkit.getCrosstabLevelComponentBySubObject((JetRptObject)jrObj.getTemplate(), new String[]{"GroupPanel", "SectionObject"});
      // A table group is not treated as a crosstab level, so the lookup falls back to the target's
      // own section.
      if(obj instanceof JetRptTableGroup)
      {
        obj = null;
      }
      if(obj != null) // in crosstab
      {
        obj = RptToolkit.getCrosstabLevelComponentBySubObject(obj, new String[]{"SectionObject"});
      }
      else
      {
        obj = RptToolkit.getCrosstabLevelComponentBySubObject(target, new String[]{"SectionObject"});
      }
      // The menu needs a section, a section template, the 0x80 bit and the session's
      // "feature_goto" feature. Without any of them nothing is added.
      if(
        sectionObj == null ||
        obj == null ||
        (shortcutMenuEnable & 0x80) == 0L ||
        !isFeatureEnabled(sessionId, dRptSetId, "feature_goto"))
      {
        return len;
      }

      try
      {
        DHTMLRptSheet rptSheet = service.getDHTMLRptSheet(sessionId, dRptSetId, dRptName);
        boolean isHDS = RptToolkit.isHDS((JetRptObject)sectionObj.getTemplate());
        if (!isHDS)
        {
          if(DSResultKit.hasGroup(sectionObj))
          {
            String subReportKey = DToolkit.getSubReportKey(rptSheet, sectionObj);

            JetRptObject section = RptToolkit.getCrosstabLevelComponentBySubObject((JetRptObject)sectionObj.getTemplate(), new String[]{"SectionObject"});
            int gTreeIdx = sectionObj.getGroupTreeIDX();

            // Clearing before init makes the browse tree reflect this section's current group
            // tree, not one left from an earlier request.
            rptSheet.clearBrowseInfos(section.getInstName(), gTreeIdx);

            rptSheet.initBrowseInfos(subReportKey, sectionObj, gTreeIdx);

            String[][] canGo = DisplayNames.getCanGotoMappingNamesAndDisplayNames(sessionId, dRptSetId, dRptName, subReportKey, obj.getInstName());
            canGo = DHTMLUtil.buildDisplayNameListArray(canGo);

            //gota menu
            len += getGoToMenu(rptSheet, subReportKey, obj, sectionObj, menu, canGo);
            len += getGoUpMenu(rptSheet, subReportKey, obj, sectionObj, menu, canGo);
            len += getGoDownMenu(rptSheet, subReportKey, obj, sectionObj, menu, canGo);
          }
          //goto detail menu
          len += getGoToDetailMenu(rptSheet, target, obj, sectionObj, menu);
        }
      }
      catch(JRScheduleException e)
      {
        if(JDLog.isError(2))
        {
          JDLog.error(2, null, e);
        }
        return len;
      }
      return len;
    }

    private int getGoToMenu(DHTMLRptSheet rptSheet, String subReportKey, JetRptObject sectionTpl, DSSection sectionObj, ShortCutMenu menu, String[][] canGo) throws JRScheduleException
    {
      if((shortcutMenuEnable & 0x100 ) != 0)
      {
        String sectionName = sectionTpl.getInstName();
        BrowseInfoNode[] roots = rptSheet.getRoots(sectionName, sectionObj.getGroupTreeIDX());
        // The null test on roots[0] must come before size() to avoid a NullPointerException. Even
        // when disabled, the "goto" item is still added, greyed out.
        boolean disableGoto = roots.length <= 0 ||
            (roots.length == 1 && roots[0] == null) ||
            (roots.length == 1 && roots[0].size() == 0);
        ShortCutMenu gotoMenu = menu.addMenuItem("goto", menu.getMessageFactory().getMessage("31012331"),
                                                 "", "", 0, disableGoto);

        //开始迭代, 输出结构 roots[0] [root]-brach[0]-members()
        //                   roots[1] [root]-brach[1]-members()
        //                   roots[i] [root]-brach[2]-members()
        //                   roots[x] [root]-bracn[y]-membergs()
        //只有一个root，如上所示，
        //[root]-brach[n] structure的情况

        if(!disableGoto)
        {
          int branchIdx;
          for(int i = 0; i < roots.length; i++)
          {
            if(roots[i].size() == 0)
            {
              continue;
            }
            branchIdx = roots[i].getValue().getBranchIndex();
            int[][] gNodeIdx = roots[i].getValue().getGroupNodeIndex();
            String menuTag = buildMenuTag(rptSheet, sectionName, gNodeIdx, sectionObj.getGroupTreeIDX());

            ShortCutMenu childMenu = gotoMenu;
            // 二级联接
            if(roots.length > 1)
            {
              String text = "Branch(" + roots[i].getGroupBy(branchIdx) + ")";
              childMenu = gotoMenu.addMenuItem(text+i, text, "", "", 0);
            }
            childMenu.addMenuItem(menuTag, "ROOT", "goTo(105,this);", "", 1);
            if(roots[i].size() > 0)
            {
              childMenu.addSplitLine();
              buildGoToMenu(childMenu, rptSheet, subReportKey, sectionName, roots[i], gNodeIdx, sectionObj.getGroupTreeIDX());
            }
          }
        }
        return 1;
      }
      return 0;
    }

    /**
     * Recursive. The root adds no item of its own, so its branches hang directly on the given
     * menu. Nodes with children get menu type 4 (submenu), leaves type 1. Any exception is logged
     * and swallowed, leaving the items added so far in place.
     */
    private void buildGoToMenu(ShortCutMenu menu, DHTMLRptSheet rptSheet, String subReportKey, String sectionName, BrowseInfoNode node, int[][] gNodeIdx, int gTreeIdx) throws JRScheduleException
    {
      try
      {
        if(node == null)
        {
          return;
        }

        ShortCutMenu nodeMenu = menu;
        if(!node.isRoot())
        {
          String menuTag = buildMenuTag(rptSheet, sectionName, gNodeIdx, gTreeIdx);
          //have the group children
          int menuType = node.size() > 0 ? 4 : 1;
          String value = getFormatedValue(rptSheet, subReportKey, sectionName, node.getValue());
          nodeMenu = menu.addMenuItem(menuTag, value, "goTo(101,this);", "", menuType);
        }

        Integer[] keys = node.getBranchKeys();
        for(int i = 0; i < keys.length; i++)
        {
          BrowseInfoNode[] browseInfos = node.getBranchNodes(keys[i]);
          ShortCutMenu parentMenu = nodeMenu;
          //add branch tagtxt
          if(keys.length > 1)
          {
            String text = "Branch(" + node.getGroupBy(keys[i].intValue()) + ")";
            parentMenu = nodeMenu.addMenuItem(text+i, text, "", "", 0);
          }

          for(int j = 0; j < browseInfos.length; j++)
          {
            // Null nodes and nodes without a value are skipped, since their group index cannot be
            // read.
            if(browseInfos[j] == null || browseInfos[j].getValue() == null)
            {
              continue;
            }
            int[][] theNodeIdx = browseInfos[j].getValue().getGroupNodeIndex();
            buildGoToMenu(parentMenu, rptSheet, subReportKey, sectionName, browseInfos[j], theNodeIdx, gTreeIdx);
          }
        }
      }
      catch(Exception e)
      {
        if(JDLog.isError(2))
        {
          JDLog.error(2, e);
        }
      }
    }

    private int getGoUpMenu(DHTMLRptSheet rptSheet, String subReportKey, JetRptObject sectionTpl, DSSection sectionObj, ShortCutMenu menu, String[][] canGo) throws JRScheduleException
    {
      if((shortcutMenuEnable & 0x400) != 0)
      {
        String sectionName = sectionTpl.getInstName();
        int gTreeIdx = sectionObj.getGroupTreeIDX();
        int[][] gNodeIdx = DSResultKit.getGroupPath(sectionObj);
        if(gNodeIdx == null)
        {
          return 0;
        }
        boolean canGoUp = service.ds.canGoUp(rptSheet.getRptSetId(), rptSheet.getRptId(), subReportKey, sectionName, gTreeIdx, gNodeIdx);
        if(canGoUp)
        {
          BrowseInfo[] upValues = service.ds.getGoUpValues(rptSheet.getRptSetId(), rptSheet.getRptId(), subReportKey, sectionName, gTreeIdx, gNodeIdx);
          ShortCutMenu subMenu = menu.addMenuItem("goup", menu.getMessageFactory().getMessage("31012332"),
                                                  "", "", 0, upValues.length <= 0);
          if(upValues.length > 0)
          {
            String[] values = getFormatedValues(rptSheet, subReportKey, sectionName, upValues);

            for (int i = 0; i < upValues.length; i++)
            {
              int[][] childGroupIndex = upValues[i].getGroupNodeIndex();
              String menuTag = buildMenuTag(rptSheet, sectionName, childGroupIndex, gTreeIdx);
              subMenu.addMenuItem(menuTag, values[i], "goUp(102,this);", "", 1);
            }
          }
        }
        // This counts 1 whenever the bit is set and a group path exists, even when canGoUp is
        // false and no item was added.
        return 1;
      }
      return 0;
    }

    private int getGoDownMenu(DHTMLRptSheet rptSheet, String subReportKey, JetRptObject sectionTpl, DSSection sectionObj, ShortCutMenu menu, String[][] canGo) throws JRScheduleException
    {
      if((shortcutMenuEnable & 0x200) != 0)
      {
        String sectionName = sectionTpl.getInstName();
        int gTreeIdx = sectionObj.getGroupTreeIDX();
        int[][] gNodeIdx = DSResultKit.getGroupPath(sectionObj);
        if(gNodeIdx == null)
        {
          return 0;
        }
        boolean disabled = !service.ds.canGoDown(rptSheet.getRptSetId(), rptSheet.getRptId(), subReportKey, sectionName, gTreeIdx, gNodeIdx);
        ShortCutMenu subMenu = menu.addMenuItem("godown", menu.getMessageFactory().getMessage("31012333"),
                                                "", "", 0, disabled);
        if(!disabled)
        {
          int branchIdx = -1;
          String dispName = null;
          BrowseInfo[] branchs = service.ds.getGoDownBranches(rptSheet.getRptSetId(), rptSheet.getRptId(), subReportKey, sectionName, gTreeIdx, gNodeIdx);

          for (int i = 0; i < branchs.length; i++)
          {
            branchIdx = branchs[i].getBranchIndex();
            //an empty display name list means show all
            if(branchs[i].getGroupName() != null && canGo != null && canGo.length == 0)
            {
              canGo = null;
            }
            if( (dispName = canGoAction(branchs[i].getGroupName(), canGo)) != null)
            {
              ShortCutMenu brancheMenu = subMenu;
              //添加 branch Menu
              if (branchs.length > 1)
              {
                brancheMenu = subMenu.addMenuItem("godown"+i, dispName, "", "", 0);
              }

              BrowseInfo[] downValues = service.ds.getGoDownValues(rptSheet.getRptSetId(), rptSheet.getRptId(),
                                                                   subReportKey, sectionTpl.getInstName(), gTreeIdx, gNodeIdx, branchIdx);
              if(downValues.length > 0)
              {
                String[] values = getFormatedValues(rptSheet, subReportKey, sectionName, downValues);
                String menuTag;
                int[][] nodeIndexs;
                for(int j = 0; j < downValues.length; j++)
                {
                  // Each row of the current group path is copied and extended by one column: row 0
                  // gets the child's group index and every other row its group number. For
                  // example, {{0,2},{1,3}} with group index 5 and group number 7 gives
                  // {{0,2,5},{1,3,7}}. Every row must be as long as row 0, since all rows are
                  // sized from gNodeIdx[0].
                  nodeIndexs = new int[gNodeIdx.length][gNodeIdx[0].length + 1];
                  for(int k = 0; k < gNodeIdx.length; k++)
                  {
                    for(int m = 0; m < gNodeIdx[k].length; m++)
                    {
                      nodeIndexs[k][m] = gNodeIdx[k][m];
                      if(m == gNodeIdx[k].length - 1)
                      {
                        if(k == 0)
                        {
                          nodeIndexs[k][m + 1] = downValues[j].getGroupIndex();
                        }
                        else
                        {
                          nodeIndexs[k][m + 1] = downValues[j].getGroupNo();
                        }
                      }
                    }
                  }
                  menuTag = buildMenuTag(rptSheet, sectionName, nodeIndexs, sectionObj.getGroupTreeIDX());
                  brancheMenu.addMenuItem(menuTag, values[j], "goDown(103,this);", "", 1);
                }
              }
            }
          }
        }
        return 1;
      }
      return 0;
    }

    /**
     * A null list passes the mapping name through unchanged. Otherwise the name is matched against
     * column 0 and column 1 is returned as the display name. With no match it returns null and the
     * caller skips that branch. A null mapping name with a non-null list throws.
     */
    private String canGoAction(String mappingName, String[][] canDoList)
    {
      if(canDoList == null)
      {
        return mappingName;
      }
      for (int i = 0; i < canDoList.length; i++)
      {
        if (mappingName.equals(canDoList[i][0]))
        {
          return canDoList[i][1];
        }
      }
      return null;
    }

    private String[] getFormatedValues(DHTMLRptSheet rptSheet, String subReportKey, String sectionName, BrowseInfo[] browseInfos) throws JRScheduleException
    {
      // The pattern and format come from the first entry only and are applied to every entry, so
      // the array must not be empty. Both callers check its length first.
      String pattern = getDisplayPattern(rptSheet, subReportKey, sectionName, browseInfos[0]);
      DbValueFormat format = getDbValueFormat(
        rptSheet.getDHTMLSession().getBrowserLocale(), pattern, browseInfos[0].getValue());

      String[] values = new String[browseInfos.length];
      for (int i = 0; i < browseInfos.length; i++)
      {
        values[i] = getFormatedValue(rptSheet, format, browseInfos[i]);
      }
      return values;
    }

    private String getFormatedValue(DHTMLRptSheet rptSheet, String subReportKey, String sectionName, BrowseInfo browseInfo) throws JRScheduleException
    {
      String pattern = getDisplayPattern(rptSheet, subReportKey, sectionName, browseInfo);
      return getFormatedValue(rptSheet, pattern, browseInfo);
    }

    private String getFormatedValue(DHTMLRptSheet rptSheet, String pattern, BrowseInfo browseInfo)
    {
      DbValueFormat format = getDbValueFormat(
        rptSheet.getDHTMLSession().getBrowserLocale(), pattern, browseInfo.getValue());
      return getFormatedValue(rptSheet, format, browseInfo);
    }

    private String getFormatedValue(DHTMLRptSheet rptSheet, DbValueFormat format, BrowseInfo browseInfo)
    {
      String value = (format == null)?DataTools.parseValueToString(
         browseInfo.getValue(), rptSheet.encoding) : format.format(browseInfo.getValue());

      return value;
    }

    private String getDisplayPattern(DHTMLRptSheet rptSheet, String subReportKey, String sectionName, BrowseInfo browseInfo) throws JRScheduleException
    {
      return service.getDHTMLDataInfo().getDisplayPattern(
              rptSheet.getSessionId(), rptSheet.getRptSetId(), rptSheet.getRptId(), subReportKey, sectionName,
              browseInfo.getValue().getColDesc().getColName(), false, null);
    }

    /**
     * A null or empty pattern yields a null format, which makes getFormatedValue fall back to
     * DataTools.parseValueToString with the sheet's encoding.
     */
    private DbValueFormat getDbValueFormat(Locale locale, String pattern, DbValue value)
    {
      DbValueFormat format = null;
      if(pattern != null && !pattern.equals(""))
      {
        format = DataTools.makeDbValueFormat(value.getSqlType(), pattern, locale);
      }
      return format;
    }

    /**
     * Joins the rebuilt index with "," inside a row and "~" between rows, e.g. {{1,2},{3,4}} gives
     * "1,2~3,4". The root group index is 0 when the section has no roots.
     */
    private static String buildMenuTag(DHTMLRptSheet rptSheet, String sectionName, int[][] gNodeIdx, int gTreeIdx)
    {
      int rootGroupIndex = 0;
      BrowseInfoNode[] roots = rptSheet.getRoots(sectionName, gTreeIdx);
      if(roots.length > 0)
      {
        rootGroupIndex = roots[0].getValue().getGroupIndex();
      }
      int[][] tempGroupNodeIndex = DHTMLRptSheet.rebuildGroupNodeIndex(gNodeIdx, rootGroupIndex);
      StringBuffer buf = new StringBuffer();
      for(int i = 0; i < tempGroupNodeIndex.length; i++)
      {
        for(int j = 0; j < tempGroupNodeIndex[i].length; j++)
        {
          buf.append(tempGroupNodeIndex[i][j]);
          if(j < tempGroupNodeIndex[i].length - 1)
          {
            buf.append(",");
          }
        }
        if(i < tempGroupNodeIndex.length - 1)
        {
          buf.append("~");
        }
      }
      return buf.toString();
    }

    private int getGoToDetailMenu(DHTMLRptSheet rptSheet, JetRptObject target, JetRptObject sectionTpl, DSSection sectionObj, ShortCutMenu menu)
    {
      if((shortcutMenuEnable & 0x800) != 0)
      {
        // Going to detail needs a group that is not the root group.
        boolean canToDetail = DSResultKit.hasGroup(sectionObj) && !DSResultKit.isRootGroup(sectionObj);
        if(canToDetail)
        {
          Propertiable toDetail = null;
          if(target instanceof JetRptField)
          {
            toDetail = ((JetRptField)target).getPropertyByName("GotoDetail");
          }
          else if(target instanceof JetRptPicture)
          {
            toDetail = ((JetRptPicture)target).getPropertyByName("GotoDetail");
          }
          // An explicit "GotoDetail" property decides, and its value must be a Boolean. Without
          // it, only summary DB fields qualify.
          if(toDetail != null)
          {
            canToDetail = ((Boolean)toDetail.getObject()).booleanValue();
          }
          else
          {
            if(target instanceof JetRptDBField)
            {
              canToDetail = ((JetRptDBField)target).beSummary();
            }
            else
            {
              canToDetail = false;
            }
          }
          if(canToDetail)
          {
            boolean isFeatureGoto = isFeatureEnabled(rptSheet.getSessionId(),rptSheet.getRptSetId(), "feature_goto");
            // The exporter must also report a positive to-detail operation before the item is
            // added.
            if(DHTMLExporter.getToDetailOP(target,isFeatureGoto) > 0)
            {
              menu.addMenuItem("gotodetail", menu.getMessageFactory().getMessage("31012334"), "goDetail(104,this);", "", 1);
              return 1;
            }
          }
        }
      }
      return 0;
    }

    @Override
    public String getErrorPage()
    {
      return strErrorPageURI;
    }

}
