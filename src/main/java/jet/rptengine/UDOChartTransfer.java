/*
 * Fills a chart's group names, colors and values from the report's current group by walking its
 * child groups in buffer order. transportData takes the three vectors from the chart and passes
 * control to getGroupData. That method builds one series per first-level group, or a single series
 * when there is no second group-by column, using newGroup and the add helpers, which always append
 * to the last series. Each series starts its names and colors with a header entry, so its values
 * sit one position behind its names.
 */
package jet.rptengine;

import com.mirevo.util.JRLog;

import java.util.Vector;

import jet.connect.DbNumber;
import jet.connect.DbValue;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.dataengine.groupengine.GroupEnd;
import jet.formula.ParamDesc;
import jet.udo.ChartInterface;
import jet.util.JRInterruptedException;

class UDOChartTransfer {
  public boolean isOneGroup = true;
  private Vector names;
  private Vector colors;
  private Vector values;
  private ChartInterface chart;

  public void transportData(JReportEngine ds, ChartInterface chart) {
    this.chart = chart;
    names = chart.getGroupNames();
    colors = chart.getGroupColors();
    values = chart.getGroupValues();
    getGroupData(ds);
  }

  private void getGroupData(JReportEngine ds) {
    Group g = ds.getCurrentGroup();

    String groupby1 = chart.getFirstGroupName();
    String groupby2 = chart.getSecondGroupName();
    ParamDesc p;
    // A group-by name that matches a report parameter is replaced by that parameter's value in
    // upper case, so the grouping column can come from a parameter.
    p = ds.getParameter(groupby1);
    if (p != null)
      groupby1 = p.getValue().toString().toUpperCase();
    if (groupby2 != null) {
      p = ds.getParameter(groupby2);
      if (p != null)
        groupby2 = p.getValue().toString().toUpperCase();
    }
    // After upper-casing, a parameter value printing as null becomes NULL, which equalsIgnoreCase
    // still treats as no second group.
    isOneGroup = groupby2 == null || groupby2.equals("") || groupby2.equalsIgnoreCase("null");
    secondGroupBy = groupby2;

    JRecordModel rmodel = g.getDbBuffer().getRecordModel();
    SynRecord synRecord = new SynRecord(g.getDbBuffer(), (JReportEngine) null);
    JRecord record = null;
    // If record creation fails with anything other than an interrupt, the error is only logged and
    // record stays null, so the later peekFirstAvailRecord calls receive null.
    try {
      record = g.getDbBuffer().createRecord();
    } catch (JRInterruptedException e) {
      if (JRLog.isError(2))
        JRLog.error(2, "get JRInterruptedException ", e);
      throw e;
    } catch (Exception e) {
      if (JRLog.isError(2))
        JRLog.error(2, e);
    }

    int index1 = rmodel.indexOfCell(groupby1);
    synRecord.waitForBreak(g, false);
    int index = 0;
    Object o;
    if(isOneGroup)
    {
      boolean grpadded = false;
      while (true) {
        // peekOut walks the group's output by position. Entries that are neither Group nor
        // GroupEnd are skipped but still advance index, and index doubles as the color, so
        // children at positions 0 and 2 get colors 0 and 2.
        o = g.peekOut(index);
        if (!grpadded) {
          grpadded = true;
          newGroup();
          addColors(0);
          addNames(groupby1);
        }
        if (o instanceof Group) {
          Group curGroup = (Group) o;
          String gpName = curGroup.getGroupByName();
          curGroup.peekFirstAvailRecord(record);
  
          record.refresh(false);
          if (rmodel.indexOfCell(gpName) == index1) {
            DbValue v = null;
            v = curGroup.getGroupName();
            addValues(record);
            addColors(index);
            addNames(v.toString());
          }
        } else if (o instanceof GroupEnd) {
          return;
        }
        index++;
      }
    }
    else{
      while (true) {
        o = g.peekOut(index);
        if (o instanceof Group) {
          synRecord.waitForBreak((Group) o, false);
          Group curGroup = (Group) o;
          String gpName = curGroup.getGroupByName();
          // Each matching first-level group opens its own series, with its name as the header and
          // its position as the header color; the inner walk then appends its members.
          if (rmodel.indexOfCell(gpName) == index1) {
            newGroup();
            curGroup.peekFirstAvailRecord(record);
            record.refresh(true);
            String n = curGroup.getGroupName().toString();
            addNames(n);
            addColors(index);
            getInnerGroupData(curGroup, synRecord);
          }
        } else if (o instanceof GroupEnd) {
          // The full set of second-level names is known only once every series is built, so
          // alignment runs once, here.
          repairGroupData();
          break;
        }
        index++;
      }
    }
  }

  /**
   * Distinct second-level names across all series, in first-seen order; repairGroupData uses this
   * order as the shared column order.
   */
  private Vector grp2names = new Vector();
  private String secondGroupBy;

  private void getInnerGroupData(Group g, SynRecord synRecord) {
    Object o = null;
    int index = 0;
    JRecordModel rmodel = g.getDbBuffer().getRecordModel();
    JRecord record = null;
    try {
      record = g.getDbBuffer().createRecord();
    } catch (JRInterruptedException e) {
      if (JRLog.isError(2))
        JRLog.error(2, "get JRInterruptedException ", e);
      throw e;
    } catch (Exception e) {
      if (JRLog.isError(2))
        JRLog.error(2, e);
    }
    int index2 = rmodel.indexOfCell(secondGroupBy);
    while (true) {
      o = g.peekOut(index);
      if (o instanceof Group) {
        Group curGroup = (Group) o;
        synRecord.waitForBreak(curGroup, false);
        String gpName = curGroup.getGroupByName();
        if (rmodel.indexOfCell(gpName) == index2) {
          curGroup.peekFirstAvailRecord(record);
          record.refresh(false);
          String n = curGroup.getGroupName().toString();
          if (!grp2names.contains(n))
            grp2names.addElement(n);
          addNames(n);
          addColors(index);
          addValues(record);
        }
      } else if (o instanceof GroupEnd)
        break;
      index++;
    }
  }
  // Aligns every first-level group to the full list of second-level names, filling gaps with NaN.
  private void repairGroupData() {
    // Example: grp2names [A, B, C] and a series named [X, A, C] with values [1.0, 3.0] give values
    // [1.0, NaN, 3.0], colors [header, 0, 1, 2] and names [X, A, B, C].
    int grp = names.size();
    int num = grp2names.size();
    for (int i = 0; i < grp; i++) {
      Vector v = (Vector) values.elementAt(i);
      Vector n = (Vector) names.elementAt(i);
      Vector newval = new Vector(num);
      Float defval = new Float(Float.NaN);
      for (int j = 0; j < num; j++) {
        newval.addElement(defval);
      }
      // The loop starts at 1 to skip the header name. Value j-1 belongs to name j, and a name seen
      // twice in one series keeps its last value.
      for (int j = 1; j < n.size(); j++) {
        String n1 = (String) n.elementAt(j);
        for (int k = 0; k < num; k++) {
          if (n1.equals((String) grp2names.elementAt(k))) {
            newval.setElementAt(v.elementAt(j - 1), k);
          }
        }
      }
      values.setElementAt(newval, i);
    }
    // Colors are renumbered by column position, so a given second-level name gets the same color
    // in every series.
    for(int i=0; i<grp; i++) {
      Vector v = (Vector) colors.elementAt(i);
      Integer grp1color = (Integer) v.firstElement();
      v.removeAllElements();
      v.addElement(grp1color);
      for(int j=0; j<num; j++) {
        v.addElement(new Integer(j));
      }
      colors.setElementAt(v, i);
    }
     
    for(int i=0; i<grp; i++) {
      Vector v = (Vector) names.elementAt(i);
      String grp1name = (String) v.firstElement();
      v.removeAllElements();
      v.addElement(grp1name);
      for(int j=0; j<num; j++) {
        v.addElement(grp2names.elementAt(j));
      }
      names.setElementAt(v, i);
    }
  }

  private void newGroup() {
    values.addElement(new Vector());
    names.addElement(new Vector());
    colors.addElement(new Vector());
  }

  private void addNames(String groupname) {
    Vector grp = (Vector) names.lastElement();
    grp.addElement(groupname);
  }

  private void addColors(int idx)
  {
    Vector grp = (Vector) colors.lastElement();
    grp.addElement(new Integer(idx));
  }

  private void addValues(JRecord record) {
    Vector grp = (Vector) values.lastElement();
    String colname = chart.getValueName();
    // The chart names the value column, and its cell must hold a DbNumber or the cast fails.
    DbNumber number = (DbNumber) record.getCell(colname);
    grp.addElement(new Float(number.floatValue()));
  }

  private void addValues(int val) {
    Vector grp = (Vector) values.lastElement();
    grp.addElement(new Float(val));
  }

  void splitContainer(int pageNum, int maxHeight) {

  }
}
