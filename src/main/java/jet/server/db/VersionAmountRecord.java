/*
 * Holds one row of version-amount settings as an array of typed DbValue columns, cloned from a
 * template and addressed by the index constants. setRecord fills every named column, storing SQL
 * NULL where a string or date argument is null, and the getters cast each slot back to its DbValue
 * type.
 */
package jet.server.db;

import java.sql.SQLException;
import java.util.Date;

import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbInteger;
import jet.connect.DbTimestamp;
import jet.connect.DbValue;

public class VersionAmountRecord
{
  public static final int VERSION_AMOUNT_ID_COL = 1;
  public static final int CATFILE_COL = 2;
  public static final int RPTFILE_COL = 3;
  public static final int MAXAMOUNT_COL = 4;
  public static final int SUBMITUSER_COL = 5;
  public static final int SUBMITDATE_COL = 6;
  public static final int AVAILABLE_COL = 7;
  /**
   * Index 0 has no constant, and the getters and setRecord use literal indices 1 to 7 that match
   * the constants, so the array needs at least 8 slots.
   */
  DbValue[] columns = null;

  public VersionAmountRecord(DbValue[] vals) {
    // Each template value is cloned, so a null element throws NullPointerException.
    this.columns = new DbValue[vals.length];
    for (int i = 0; i < vals.length; i++)
      this.columns[i] = ((DbValue)vals[i].clone());
  }

  /**
   * Returns the live array, so edits made through it change this record.
   */
  public DbValue[] getValues()
    throws SQLException
  {
    return this.columns;
  }

  public int getVersionAmountId()
    throws SQLException
  {
    return ((DbInteger)this.columns[1]).get();
  }

  public String getCatFile() throws SQLException {
    return ((DbChar)this.columns[2]).get();
  }

  public String getReportFile() throws SQLException {
    return ((DbChar)this.columns[3]).get();
  }

  public int getMaxAmount() throws SQLException {
    return ((DbInteger)this.columns[4]).get();
  }

  public Date getSubmitTime() throws SQLException {
    return ((DbTimestamp)this.columns[6]).toUtilDate();
  }

  public String getSubmitUser() throws SQLException {
    return ((DbChar)this.columns[5]).get();
  }
  
  public boolean getAvailable() throws SQLException {
    return ((DbBit)this.columns[7]).get();
  }

  /**
   * Synchronized while the getters are not, so a concurrent reader can see a partly updated row.
   */
  public synchronized void setRecord(int versionAmountId, String catFile, String reportFile, int maxAmount, String submitUser, Date submitDate, boolean bAvailable)
    throws SQLException
  {
    ((DbInteger)this.columns[1]).set(versionAmountId);
    if (catFile != null)
      ((DbChar)this.columns[2]).set(catFile);
    else {
      ((DbChar)this.columns[2]).setNull();
    }
    if (reportFile != null)
      ((DbChar)this.columns[3]).set(reportFile);
    else {
      ((DbChar)this.columns[3]).setNull();
    }
    ((DbInteger)this.columns[4]).set(maxAmount);
    if (submitUser != null)
      ((DbChar)this.columns[5]).set(submitUser);
    else {
      ((DbChar)this.columns[5]).setNull();
    }
    if (submitDate != null)
      ((DbTimestamp)this.columns[6]).set(submitDate.getTime());
    else {
      ((DbTimestamp)this.columns[6]).setNull();
    }
    ((DbBit)this.columns[7]).set(bAvailable);
  }

  public String toString() {
    // If reading the id throws SQLException, the placeholder stays in the result; an id of 42
    // gives "VersionAmount[42]".
    String vmid = "unknow";
    try {
      vmid = String.valueOf(getVersionAmountId());
    } catch (SQLException e) {
      return "VersionAmount[" + vmid + "]";
    }
    return "VersionAmount[" + vmid + "]";
  }
}
