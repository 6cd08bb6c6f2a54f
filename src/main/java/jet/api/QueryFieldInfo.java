/*
 * Records which tables, table columns and formula names a query uses, each without duplicates. A
 * table is kept either whole, in tables, or as a field list in fields. Whichever form is
 * registered first for a table wins, and later calls for the other form are ignored.
 */
package jet.api;

import java.util.Hashtable;
import java.util.Vector;

public class QueryFieldInfo {
  Hashtable fields;
  Vector tables, formulae;

  public QueryFieldInfo() {
  }

  public QueryFieldInfo(String tablename, String fieldname) {
    addField(tablename, fieldname);
  }

  public QueryFieldInfo(String tablename) {
    addTable(tablename);
  }

  /**
   * The flag only selects this signature; fieldname is stored as a formula name.
   */
  private QueryFieldInfo(String fieldname, boolean isformula) {
    addFormula(fieldname);
  }

  public void add(String tablename) {
    addTable(tablename);
  }

  public void add(String tablename, String fieldname) {
    addField(tablename, fieldname);
  }

  public void addFormula(String fmlname) {
    if (formulae == null) {
      formulae = new Vector();
    }
    if (formulae.indexOf(fmlname) == -1) {
      formulae.addElement(fmlname);
    }
  }

  void addTable(String table) {
    if (fields == null || fields.get(table) == null) {
      if (tables == null) {
        tables = new Vector();
      }
      if (tables.indexOf(table) == -1) {
        tables.addElement(table);
      }
    }
  }

  /**
   * A null field means the whole table and goes through addTable, unless the table already has a
   * field list.
   */
  void addField(String table, String field) {
    Vector v;
    if (field == null) {
      if (fields != null && fields.get(table) != null) {
        return;
      }
      addTable(table);
    }
    else {
      if (tables != null && tables.indexOf(table) != -1) {
        return;
      }
      if (fields == null) {
        fields = new Hashtable();
      }
      if ( (v = (Vector) fields.get(table)) == null) {
        fields.put(table, v = new Vector());
      }
      if (v.indexOf(field) == -1) {
        v.addElement(field);
      }
    }
  }

}
