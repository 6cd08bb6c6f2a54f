/*
 * Fetches a field's group values or group names from its record's model, passing the record's
 * first cell as an integer and a depth chosen by the parent container's type; either lookup
 * returns null when the record or its model is absent.
 */
package jet.datastream;

import jet.connect.DbInteger;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JRecord;

/**
 * helper methods to get the group values and names of a field
 * from its section or table.
 */

public class DSObjectTool {

  public static DbValue[] getGroupValuesFromSectionOrTable(DSDBField f) throws DSException {
    JRecord r = f.getRecord();
    if (r == null || r.getRecordModel() == null)
      return null;
    return r.getRecordModel().getGroupable().peekGroupValues(
        ((DbInteger) r.getCell(0)).value,
        getGroupDepthFromSectionOrTable(f));
  }

  public static String[] getGroupNamesFromSectionOrTable(DSDBField f) throws DSException {
    JRecord r = f.getRecord();
    if (r == null || r.getRecordModel() == null)
      return null;
    return r.getRecordModel().getGroupable().peekGroupNames(
        ((DbInteger) r.getCell(0)).value,
        getGroupDepthFromSectionOrTable(f));
  }

  private static int getGroupDepthFromSectionOrTable(DSDBField f) {
    DSContainer parent = (DSContainer) f.getParent();

    // The first ten types use the section's group level unchanged; 519 uses one level less.
    switch (parent.getObjectType()) {
      case 513:
      case 514:
      case 515:
      case 516:
      case 517:
      case 518:
      case 2561:
      case 2562:
      case 2563:
      case 2564:
        return ( (DSSection) parent).groupLevel;

      case 519:
        return ( (DSSection) parent).groupLevel - 1;
      // The depth comes from the grandparent table row, reduced by one when that row's type is
      // 16777217.
      case 262180:
        int groupLevel = ( (DSTableRow) parent.getParent()).getGroupLevel();
        if ( ( (DSTableRow) parent.getParent()).getObjectType() ==
            16777217) {
          return groupLevel - 1;
        }
        else
          return groupLevel;
    }
    // Any other parent type gives -1.
    return -1;
  }

}
