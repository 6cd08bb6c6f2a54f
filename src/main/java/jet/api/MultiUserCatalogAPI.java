/*
 * Lets several users, each named by a uID string, edit one catalog at the same time by locking
 * objects one at a time. Locking copies the committed object from cat into the working universe
 * editCat and records a UserData (owner plus working object) in lockList under the object's
 * handle, with the handle also listed under the owner in userList; the two maps must stay in step.
 * Edits and the owner's reads go to that working object, while other users' reads fall back to cat
 * or editCat, depending on the method. update and the save methods copy working objects back into
 * cat with dup and replace and register them in handles; unlock instead drops or refreshes the
 * working copy. Many methods first switch the static current universe with
 * JetUUniverse.setUniverse, so the lookups that follow depend on that call.
 */
package jet.api;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.controls.JetObject;
import jet.exception.ParseFormulaFailedException;
import jet.formula.SumaryFuncs;
import jet.jetc.ReadFailureException;
import jet.jetc.WriteFailureException;
import jet.universe.JetUCompColQueryField;
import jet.universe.JetUConnection;
import jet.universe.JetUDBTreeNode;
import jet.universe.JetUDatabase;
import jet.universe.JetUField;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUParameter;
import jet.universe.JetUProcedure;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUResourceContainer;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.JetUTable;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.JetUView;
import jet.universe.JetUWherePortion;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.FMLFileException;
import jet.universe.exception.FormulaHasGrammarError;
import jet.universe.exception.UniverseFileException;
import jet.universe.psql.BadFileQueryException;
import jet.universe.psql.FileQuery;
import jet.universe.psql.RptPsqlQuery;
import jet.util.IntKeyHashtable;
import jet.util.UnionVerifier;

import toolkit.db.PsqlColumn;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;

public class MultiUserCatalogAPI extends CatalogAPI {
  /**
   * Working universe: locked copies and newly inserted objects live here, so a fallback read from
   * it can see any user's uncommitted edits, while cat keeps the committed versions.
   */
  JetUUniverse   editCat;
  /**
   * Handle (qualify name) to the UserData of the one user holding that object; there is at most
   * one entry per handle, so a second user's lock attempt finds the entry and is refused.
   */
  Hashtable      lockList = new Hashtable();
  /**
   * uID to a Vector of the handles that user holds, kept free of duplicates by lock; unlock and
   * deleteQuery drop a vector once it empties, and update1 and updateObject remove it before
   * committing.
   */
  Hashtable      userList = new Hashtable();

  /**
   * Wraps universes that are already loaded; nothing is read from disk and the current universe is
   * left unchanged.
   */
  MultiUserCatalogAPI(JetUUniverse cat, JetUUniverse editCat, String path,
      String name) {
    super(cat, path, name);
    this.editCat = editCat;
  }

  MultiUserCatalogAPI(JetUUniverse cat, JetUUniverse editCat, String path,
      String name, String subfix) {
    // Same as the previous constructor, with subfix handed to the base class only.
    super(cat, path, name, subfix);
    this.editCat = editCat;
  }

  /**
   * Builds cat through the base constructor, then loads editCat with LoadNoCache from the same
   * path and name.
   */
  MultiUserCatalogAPI(String path, String name)
      throws ReadFailureException, UniverseFileException {
    super(path, name);
    // The static current universe is cleared for the duration of the load and then pointed at cat,
    // so calls that follow construction resolve against the committed catalog.
    JetUUniverse.setUniverse((JetUUniverse)null);
    editCat = JetUUniverse.LoadNoCache(path, name);
    // Records on editCat the same path and name it was loaded from.
    editCat.setFullFileName(new File(path, name));
    JetUUniverse.setUniverse(cat);
  }

  MultiUserCatalogAPI(String path, String name, String subfix)
      throws ReadFailureException, UniverseFileException {
    super(path, name, subfix);
    JetUUniverse.setUniverse((JetUUniverse)null);
    // Only the base constructor receives subfix; editCat is loaded from path and name alone.
    editCat = JetUUniverse.LoadNoCache(path, name);
    editCat.setFullFileName(new File(path, name));
    JetUUniverse.setUniverse(cat);
  }

  /**
   * Commits every object the user holds into the default data source and then writes the catalog;
   * nothing is saved when the user holds no locks.
   */
  public boolean save(String uID) throws WriteFailureException, FMLFileException {
    return save1(uID, "");
  }
  /**
   * Returns false without saving when update1 finds no handle list for the user; otherwise save
   * runs even if some copy-backs returned null.
   */
  boolean save1(String uID, String dataSourceName)
      throws WriteFailureException, FMLFileException {
    if (update1(uID, dataSourceName))
      return save();
    return false;
  }

  /**
   * Commits all of the user's locks into the named data source through updateObject before saving;
   * false and no save when the user holds nothing.
   */
  public boolean saveCatalog(String uID,
      String dataSource) throws WriteFailureException, FMLFileException {
    if (updateObject(dataSource, uID))
      return save();
    return false;
  }

  /**
   * Commits the single handle, which must be locked by uID, into the default data source, releases
   * the lock and then saves; false and no save if the user does not hold it.
   */
  public boolean save(String handle,
      String uID) throws WriteFailureException, FMLFileException {
    if (update(handle, uID)) {
      return save();
    }
    return false;
  }

  /**
   * Single-handle commit into the named data source, followed by save only when the commit
   * succeeded.
   */
  public boolean save(String dataSource, String handle,
                      String uID) throws WriteFailureException, FMLFileException {
    if (updateObject(dataSource, handle, uID))
      return save();
    return false;
  }

  /**
   * True when the user appears in userList, that is, holds at least one lock; a null uID gives
   * false.
   */
  public boolean hasLock(String uID) {
    if (uID != null)
      return userList.get(uID) != null;
    return false;
  }

  /**
   * True while any user holds any lock.
   */
  public boolean isLock() {
    return !lockList.isEmpty();
  }

  /**
   * True when anyone holds the handle, whoever it is.
   */
  public boolean isLock(String handle) {
    return lockList.get(handle) != null;
  }

  /**
   * True only when the handle is locked and its owner's uID equals the given one; a null handle
   * gives false. The edit paths below use this as their ownership test.
   */
  public boolean isLock(String handle, String uID) {
    if (handle != null) {
      UserData ud = (UserData) lockList.get(handle);
      return (ud != null) && (ud.uID.equals(uID));
    }
    return false;
  }

  /**
   * Locks a committed object for a user. The first locker gets a fresh working copy made by copy,
   * which also replaces the same-named object in editCat; a repeat call by the owner returns true
   * and keeps the existing copy with its edits; another user gets false, and a handle getObj
   * cannot resolve gives false.
   */
  public boolean lock(String handle, String uID) {
    JetObject obj = getObj(handle);
    if (obj != null) {
      UserData ud = (UserData) lockList.get(handle);
      if (ud == null) {
        lock(handle, uID, copy((JetUDBTreeNode) obj));
        return true;
      }
      else
        return ud.uID.equals(uID);
    }
    return false;
  }

  /**
   * Records the lock without copying: obj itself becomes the working object, which is how insert
   * and insertSql lock objects created directly in editCat. An existing lockList entry for the
   * handle is overwritten, and the handle is added to the user's vector only once.
   */
  void lock(String handle, String uID, JetUDBTreeNode obj) {
    lockList.put(handle, new UserData(uID, obj));
    Vector v = (Vector)userList.get(uID);
    if (v == null) {
      v = new Vector();
      userList.put(uID, v);
    }
    if (!v.contains(handle))
      v.addElement(handle);
  }

  /**
   * Releases one handle, treating it as belonging to the default data source.
   */
  public boolean unlock(String handle, String uID) {
    return unlock("", handle, uID);
  }
  /**
   * Only the owner can release. The handle leaves the user's vector, and the vector leaves
   * userList once empty, before the lock entry is removed and the working copy is discarded or
   * refreshed.
   */
  public boolean unlock(String dataSourceName, String handle, String uID) {
    if (isLock(handle, uID)) {
      Vector v = (Vector)userList.get(uID);
      v.removeElement(handle);
      if (v.isEmpty())
        userList.remove(uID);
      unlock(dataSourceName, handle, (UserData) lockList.remove(handle));
      return true;
    }
    return false;
  }

  /**
   * Releases every lock the user holds, in the default data source.
   */
  public boolean unlock(String uID) {
    return unlocked("", uID);
  }
  /**
   * Removes the user's vector first, then releases each of its handles from the last to the first;
   * returns false when the user held nothing.
   */
  public boolean unlocked(String dataSourceName, String uID) {
    Vector v = (Vector)userList.remove(uID);
    if (v != null) {
      for (int i = v.size(); --i >= 0; ) {
        String handle = (String) v.elementAt(i);
        unlock(dataSourceName, handle, (UserData) lockList.remove(handle));
      }
      return true;
    }
    return false;
  }

  /**
   * A handle absent from handles is treated as a new object and its working copy is removed from
   * editCat's database; otherwise copy overwrites the working copy in editCat with a fresh
   * duplicate of the node in handles, discarding uncommitted edits. Example: a query inserted and
   * then unlocked without update disappears from editCat.
   */
  void unlock(String dataSourceName, String handle, UserData ud) {
    JetUDBTreeNode node = (JetUDBTreeNode)handles.get(handle);
    if (node == null) {
      editCat.getDatabase(dataSourceName).remove(ud.obj); //new obj we created;
    }
    else { // existing object: refresh the edit copy from the cat universe;
      copy(node);
    }
  }

  /**
   * Commits one locked object: copyback duplicates the working copy into cat's default data
   * source, the result is stored in handles under the same handle, and only then unlock runs. That
   * order matters, because with the handle now in handles unlock refreshes editCat from the
   * committed node instead of removing the object as if it were new.
   */
  public boolean update(String handle, String uID) {
    if (isLock(handle, uID)) {
      UserData ud = (UserData) lockList.get(handle);
      handles.put(handle, copyback(ud));
      unlock(handle, uID);
      return true;
    }
    return false;
  }
  /**
   * Commits every lock the user holds into the default data source.
   */
  public boolean update(String uID) {
    return update1(uID, "");
  }

  /**
   * The user's vector is removed before the loop, so the user no longer appears in userList
   * afterwards. Each lock is copied into cat and its UserData.obj is replaced by the committed
   * node, which is stored in handles under its qualify name; the lock entry is removed only when
   * copyback returned a node, and editCat is not refreshed here. Returns true whenever the user
   * had a vector.
   */
  boolean update1(String uID, String dataSourceName) {
    Vector v = (Vector)userList.remove(uID);
    if (v != null) {
      for (int i = v.size(); --i >= 0; ) {
        String handle = (String) v.elementAt(i);
        UserData ud = (UserData) lockList.get(handle);
        if (ud != null) {
          ud.obj = copyback(ud, dataSourceName);
          if (ud.obj != null) {
            handles.put(ud.obj.getQualifyName(), ud.obj);
            lockList.remove(handle);
          }
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Like update, with copyback writing into the named data source; the lock is then released
   * through unlock(handle, uID).
   */
  public boolean updateObject(String dataSource, String handle, String uID) {
    if (isLock(handle, uID)) {
      UserData ud = (UserData) lockList.get(handle);
      handles.put(handle, copyback(ud, dataSource));
      unlock(handle, uID);
      return true;
    }
    return false;
  }

  /**
   * Same steps as update1 with the data source given first; returns true whenever the user held
   * any handle.
   */
  public boolean updateObject(String dataSource, String uID) {
    Vector v = (Vector)userList.remove(uID);
    if (v != null) {
      for (int i = v.size(); --i >= 0; ) {
        String handle = (String) v.elementAt(i);
        UserData ud = (UserData) lockList.get(handle);
        if (ud != null) {
          ud.obj = copyback(ud, dataSource);
          if (ud.obj != null) {
            handles.put(ud.obj.getQualifyName(), ud.obj);
            lockList.remove(handle);
          }
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Forgets every lock and every user's handle list at once; editCat keeps whatever working copies
   * it holds.
   */
  void clearList() {
    lockList.clear();
    userList.clear();
  }

  /**
   * Proposes the lowest free QueryN name in the default data source.
   */
  public String getNewQueryName(String uID) {
    return lookForCurrentQueryIndex("", uID);
  }
  public String getNewQueryName(String dataSourceName, String uID) {
    return lookForCurrentQueryIndex(dataSourceName, uID);
  }

  /**
   * Raises paramidx to the highest numeric suffix among ParameterN names visible to the user, then
   * returns the next number. Example: with Parameter3 and Parameter10 present and paramidx at 0,
   * the result is Parameter11; this method only ever raises paramidx, so a number freed by
   * deletion is not handed out again here.
   */
  public String getNewParameterName(String uID) {
    lookForCurrentParameterIndex("", uID);
    return "Parameter" + String.valueOf(++paramidx);
  }
  public String getNewParameterName(String dataSourceName, String uID) {
    lookForCurrentParameterIndex(dataSourceName, uID);
    return "Parameter" + String.valueOf(++paramidx);
  }

  /**
   * Same scheme with summaryidx and the Summary prefix; the index is incremented on each call even
   * if the name is never used.
   */
  public String getNewSummaryName(String uID) {
    lookForCurrentSummaryIndex("", uID);
    return "Summary" + String.valueOf(++summaryidx);
  }
  public String getNewSummaryName(String dataSourceName, String uID) {
    lookForCurrentSummaryIndex(dataSourceName, uID);
    return "Summary" + String.valueOf(++summaryidx);
  }

  /**
   * Same scheme with formulaidx and the Formula prefix.
   */
  public String getNewFormulaName(String uID) {
    lookForCurrentFormulaIndex("", uID);
    return "Formula" + String.valueOf(++formulaidx);
  }
  public String getNewFormulaName(String dataSourceName, String uID) {
    lookForCurrentFormulaIndex(dataSourceName, uID);
    return "Formula" + String.valueOf(++formulaidx);
  }

  /**
   * Returns the user's working copy when getHandle yields a handle this uID holds and the locked
   * object is a query; otherwise the committed query of that name from cat, which may be null. A
   * query locked by another user therefore reads as its committed version.
   */
  protected JetUQuery getQuery(String dataSourceName, String qryName,
                               String uID) {
    String handle = getHandle(dataSourceName, qryName, 5, uID);
    if (handle != null) {
      UserData ud = (UserData) lockList.get(handle);
      if (ud != null && ud.obj instanceof JetUQuery && ud.uID.equals(uID))
        return (JetUQuery) ud.obj;
    }
    return cat.getDatabase(dataSourceName).GetQueryByResourceName(qryName);
  }

  /**
   * Searches the user's locked objects, most recently locked first, for class types 6, 7 and 8
   * with an exactly equal resource name; when none matches, falls back to cat's queriable of that
   * name.
   */
  protected JetUQueriable getQueriable(String dataSourceName, String name,
                                       String uID) {
    Vector v = (Vector)userList.get(uID);
    if (v != null) {
      for (int i = v.size(); --i >= 0; ) {
        String handle = (String) v.elementAt(i);
        UserData ud = (UserData) lockList.get(handle);
        switch (getClassType(ud.obj)) {
          case 6:
          case 7:
          case 8:
            if (((JetUQueriable) ud.obj).getResourceName().equals(name))
              return (JetUQueriable) ud.obj;
        }
      }
    }
    return cat.getDatabase(dataSourceName).
            getQueriableByResourceName(name);
  }

  /**
   * Creates an object in the default data source of editCat.
   */
  public String insert(String name, int type, String uID) {
    return insert("", name, type, uID);
  }

  /**
   * The name must not clash with any name already in editCat. insertObject builds the object
   * directly in editCat and the object itself is locked for uID without a copy; because its handle
   * is not in handles, releasing it without update deletes it. Returns the new handle, or null on
   * a clash or when insertObject returns null.
   */
  public String insert(String dataSourceName, String name, int type,
                       String uID) {
    clearMsg();
    String handle = null;
    if (isNameExist(dataSourceName, name, editCat)) {
      setError("insert(\"" + name + "\",\"" + type + "\",\"" + uID + "\")" +
               name + " already exists.");
      return null;
    }
    JetUDBTreeNode obj = insertObject(name, type, editCat.getDatabase(dataSourceName));
    if (obj != null) {
      handle = obj.getQualifyName();
      lock(handle, uID, obj);
    }
    return handle;
  }

  /**
   * Query creation in the default data source.
   */
  public String insert(String qryName, QueryFieldInfo queryFieldInfo,
                       QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo,
                       QueryAndInfo queryAndInfo, String uID) {
    return insert("", qryName, queryFieldInfo, queryJoinInfo, queryQBEInfo, queryAndInfo, uID);
  }
  public String insert(String dataSourceName, String qryName,
                       QueryFieldInfo queryFieldInfo,
                       QueryJoinInfo queryJoinInfo, QueryQBEInfo queryQBEInfo,
                       QueryAndInfo queryAndInfo, String uID) {
    // Builds the query with editCat as current universe. It is rejected with null when the name is
    // already a queriable in editCat, when editCat has no connection, or when queryFieldInfo is
    // null.
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    if (editCat.getDatabase(dataSourceName).getQueriableByResourceName(qryName) != null) {
      setError("insert(" + qryName +
               "\" queryFieldInfo, queryJoinInfo, queryQBEInfo, queryAndInfo \"):query \"" +
               qryName + "\"has exist in the catalog");
      return null;
    }
    JetUJDBCConnection con = (JetUJDBCConnection) editCat.getDatabase(dataSourceName).getConnection();
    if (con == null) {
      setError("insert(" + qryName +
               "\" queryFieldInfo, queryJoinInfo, queryQBEInfo, queryAndInfo \"):there is not a connection in current universe. Please insert a connection first.");
      return null;
    }
    if (queryFieldInfo == null) {
      setError(
          "insert(" + qryName +
          "\" queryFieldInfo, queryJoinInfo, queryQBEInfo, queryAndInfo \"):user must specify tables and fields in queryFieldInfo ");
      return null;
    }
    // The created query is added to editCat and locked as-is for uID, so it stays out of cat until
    // committed; its qualify name, not qryName, is returned as the handle.
    JetUQuery qry = createQuery(dataSourceName, qryName, queryFieldInfo, queryJoinInfo,
                                queryQBEInfo, queryAndInfo, null);
    if (qry != null) {
      editCat.getDatabase(dataSourceName).addQuery(qry);
      qryName = qry.getQualifyName();
      lock(qryName, uID, qry);
      return qryName;
    }
    return null;
  }

  /**
   * Deletes a query from the default data source.
   */
  public boolean deleteQuery(String qryName, String uID) {
    return deleteQuery("", qryName, uID);
  }
  /**
   * Removes the query from editCat and drops its lock entry and the handle in the owner's
   * userList vector. Fails when another user holds the query's lock.
   */
  public boolean deleteQuery(String dataSourceName, String qryName,
                             String uID) {
    // The query is removed from editCat only; cat and handles are left as they are. A query nobody
    // holds, or that this user holds, can be removed, and this user's lock bookkeeping is cleared
    // first; when the lookup finds no handle the bookkeeping is skipped and removal is still
    // attempted.
    JetUUniverse.setUniverse(editCat);
    JetUDatabase jd = editCat.getDatabase(dataSourceName);
    String handle = getHandle(dataSourceName, qryName, 5, uID);
    if (handle != null && isLock(handle) && !isLock(handle, uID))
      return false;
    if (isLock(handle, uID)) {
      Vector v = (Vector)userList.get(uID);
      v.removeElement(handle);
      if (v.isEmpty())
        userList.remove(uID);
      lockList.remove(handle);
    }
    return jd.removeQuery(qryName);
  }

  /**
   * Removes a table from a locked query in the default data source.
   */
  public boolean deleteTable(String qryName, String tablename, String uID) {
    return deleteTable("", qryName, tablename, uID);
  }
  public boolean deleteTable(String dataSourceName, String qryName, String tablename,
                             String uID) {
    // Removes a table from the user's locked query; false unless uID holds it. When no handle is
    // found, the empty string is used as the lockList key instead.
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    String handle = getHandle(dataSourceName, qryName, 5, uID);
    UserData ud = (UserData) lockList.get(handle != null ? handle : "");
    if (ud != null && ud.uID.equals(uID))
      return delete(editCat, ud.obj, tablename);
    return false;
  }

  public boolean deleteColumn(String qryName, String tablename,
                              String columnname, String uID) {
    return deleteColumn("", qryName, tablename, columnname, uID);
  }
  public boolean deleteColumn(String dataSourceName, String qryName, String tablename,
                              String columnname, String uID) {
    // Column removal happens only on the user's locked working copy; anything else returns false.
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    String handle = getHandle(dataSourceName, qryName, 5, uID);
    if (handle != null) {
      UserData ud = (UserData) lockList.get(handle);
      if (ud != null && ud.uID.equals(uID))
        return delete(ud.obj, tablename, columnname);
    }
    return false;
  }

  public boolean deleteJoin(String qryName, int index, String uID) {
    return deleteJoin("", qryName, index, uID);
  }
  /**
   * Removes the join at index from the user's locked query; false when uID does not hold it.
   */
  public boolean deleteJoin(String dataSourceName, String qryName, int index, String uID) {
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    String handle = getHandle(dataSourceName, qryName, 5, uID);
    if (handle != null) {
      UserData ud = (UserData) lockList.get(handle);
      if (ud != null && ud.uID.equals(uID))
        return delete(ud.obj, index);
    }
    return false;
  }

  public boolean delete(String qryName, UnionInfo info, String uID) {
    return delete("", qryName, info, uID);
  }
  /**
   * Unlike the other edit methods this reads the query with cat as current universe, then refuses
   * unless the user holds the lock; the UnionInfo supplies the union query's name and status
   * passed to delete.
   */
  public boolean delete(String dataSourceName, String qryName, UnionInfo info, String uID) {
    clearMsg();
    JetUUniverse.setUniverse(cat);
    JetUQuery qry = getQuery(dataSourceName, qryName, uID);
    if (!isLock(getHandle(dataSourceName, qryName, 5, uID), uID))
      return false;
    return delete(qry, info.getQueryName(), info.getUnionStatus());
  }

  public boolean delete(String qryName, String tableFrom, String columnFrom,
                        String operator, String tableTo, String columnTo,
                        String uID) {
    return delete("", qryName, tableFrom, columnFrom, operator, tableTo, columnTo, uID);
  }
  /**
   * Deletes the join matching both endpoints and the operator from the user's locked query.
   */
  public boolean delete(String dataSourceName, String qryName, String tableFrom, String columnFrom,
                        String operator, String tableTo, String columnTo,
                        String uID) {
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    String handle = getHandle(dataSourceName, qryName, 5, uID);
    if (handle != null) {
      UserData ud = (UserData) lockList.get(handle);
      if (ud != null && ud.uID.equals(uID))
        return delete(ud.obj, tableFrom, columnFrom, operator, tableTo, columnTo);
    }
    return false;
  }

  public boolean deleteQBE(String qryName, String tablename, String columnname,
                           String expression, String uID) {
    return deleteQBE("", qryName, tablename, columnname, expression, uID);
  }
  /**
   * Removes a QBE criterion matched by table, column and expression from the locked query.
   */
  public boolean deleteQBE(String dataSourceName, String qryName, String tablename,
                           String columnname, String expression,
                           String uID) {
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    String handle = getHandle(dataSourceName, qryName, 5, uID);
    if (handle != null) {
      UserData ud = (UserData) lockList.get(handle);
      if (ud != null && ud.uID.equals(uID))
        return delete(ud.obj, tablename, columnname, expression);
    }
    return false;
  }

  public boolean deleteAND(String qryName, String sExpression1,
                           String sOperator, String sExpression2, String sLogic,
                           String uID) {
    return deleteAND("", qryName, sExpression1, sOperator, sExpression2, sLogic, uID);
  }
  /**
   * Removes an AND condition matched by both expressions, operator and logic from the locked
   * query.
   */
  public boolean deleteAND(String dataSourceName, String qryName, String sExpression1,
                           String sOperator, String sExpression2, String sLogic,
                           String uID) {
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    String handle = getHandle(dataSourceName, qryName, 5, uID);
    if (handle != null) {
      UserData ud = (UserData) lockList.get(handle);
      if (ud != null && ud.uID.equals(uID))
        return delete(ud.obj, sExpression1, sOperator,
                      sExpression2, sLogic);
    }
    return false;
  }

  /**
   * Adds a table to a locked query in the default data source.
   */
  public boolean set(String qryName, String tablename, boolean selectAllFields,
                     String uID) {
    return setNewTable("", qryName, tablename, selectAllFields, uID);
  }
  /**
   * Passes dataSourceName through to the table-adding helper together with the locked working
   * copy.
   */
  public boolean setNewTable(String dataSourceName, String qryName, String tablename, boolean selectAllFields,
                             String uID) {
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    String handle = getHandle(dataSourceName, qryName, 5, uID);
    if (handle != null) {
      UserData ud = (UserData) lockList.get(handle);
      if (ud != null && ud.uID.equals(uID))
        return set(dataSourceName, ud.obj, tablename, selectAllFields);
    }
    return false;
  }

  public boolean set(String qryName, String tablename, String columnname,
                     boolean isFormula, String uID) {
    return set("", qryName, tablename, columnname, isFormula, uID);
  }
  /**
   * Adds a column or formula to the locked working copy; the helper is handed the default data
   * source.
   */
  public boolean set(String dataSourceName, String qryName, String tablename, String columnname,
                     boolean isFormula, String uID) {
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    String handle = getHandle(dataSourceName, qryName, 5, uID);
    if (handle != null) {
      UserData ud = (UserData) lockList.get(handle);
      if (ud != null && ud.uID.equals(uID))
        return set("", ud.obj, tablename, columnname, isFormula);
    }
    return false;
  }

  public boolean set(String qryName, String tableFrom, String columnFrom,
                     String operator, String tableTo, String columnTo,
                     int index, String uID) {
    return set("", qryName, tableFrom, columnFrom, operator, tableTo, columnTo, index, uID);
  }
  /**
   * Replaces or appends the join at index through the private set, always as SQL-92 syntax with
   * outer type 0.
   */
  public boolean set(String dataSourceName, String qryName, String tableFrom, String columnFrom,
                     String operator, String tableTo, String columnTo,
                     int index, String uID) {
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    String handle = getHandle(dataSourceName, qryName, 5, uID);
    if (handle != null) {
      UserData ud = (UserData) lockList.get(handle);
      if (ud != null && ud.uID.equals(uID))
        return set((JetUQuery)ud.obj, tableFrom, columnFrom, operator,
                   tableTo, columnTo, true, 0, index);
    }
    return false;
  }

  public boolean set(String qryName, String tableFrom, String columnFrom,
                    String operator, String tableTo, String columnTo,
                    boolean isSql92, int outerType, int index, String uID) {
    return set("", qryName, tableFrom, columnFrom, operator, tableTo, columnTo,
               isSql92, outerType, index, uID);
  }
  /**
   * Same as the previous method, with the SQL-92 flag and outer type chosen by the caller.
   */
  public boolean set(String dataSourceName, String qryName, String tableFrom, String columnFrom,
                    String operator, String tableTo, String columnTo,
                    boolean isSql92, int outerType, int index, String uID) {
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    String handle = getHandle(dataSourceName, qryName, 5, uID);
    if (handle != null) {
      UserData ud = (UserData)lockList.get(handle);
      if (ud != null && ud.uID.equals(uID))
        return set((JetUQuery)ud.obj, tableFrom, columnFrom, operator,
                   tableTo, columnTo, isSql92, outerType, index);
    }
    return false;
  }

  /**
   * Installs a join on a query. All five names must be non-null, and endpoint columns missing from
   * the select list are added first so both exist before the join is built. An index inside the
   * join list replaces that join, one at or past its end appends, and a negative index is
   * rejected. Example: with two joins, index 1 replaces the second and index 5 adds a third.
   * Success marks the query unresolved and resolves it again against its database's universe.
   */
  private boolean set(JetUQuery obj, String tableFrom, String columnFrom,
                     String operator, String tableTo, String columnTo,
                     boolean isSql92, int outerType, int index) {
    PsqlJoin join;
    PsqlColumn cf;
    PsqlColumn ct;
    boolean bRet = false;
    if (obj != null) {
      if (tableFrom != null && columnFrom != null && tableTo != null &&
          columnTo != null && operator != null) {
        RptPsqlQuery sqlqry = obj.getPsqlQuery();
        sqlqry.getPsqlJoinsVector();
        Vector columns = sqlqry.getSelColsVector();
        Vector psqljoins = sqlqry.getPsqlJoinsVector();
        try {
          // Columns are looked up as table.column, so table ORDERS and column ID give ORDERS.ID.
          cf = PsqlSelColumn.getSelColByName(columns, tableFrom + '.' + columnFrom, false);
          ct = PsqlSelColumn.getSelColByName(columns, tableTo + '.' + columnTo, false);
          if (cf == null)
            addColumn(null, sqlqry, tableFrom, columnFrom);
          if (ct == null)
            addColumn(null, sqlqry, tableTo, columnTo);
          // Tables and columns are looked up again here, after any addColumn calls, instead of
          // reusing cf and ct.
          join = new PsqlJoin(sqlqry.getPsqlTablesVector(),
                              PsqlTable.getTableByWitchName(sqlqry.getPsqlTablesVector(),
                                  tableFrom, false),
                              PsqlTable.getTableByWitchName(sqlqry.getPsqlTablesVector(),
                                  tableTo, false),
                              PsqlSelColumn.getSelColByName(columns,
              tableFrom + '.' + columnFrom, false),
                              PsqlSelColumn.getSelColByName(columns,
              tableTo + '.' + columnTo, false),
                              operator);
          join.setSql92(isSql92);
          join.setOuterJoin(outerType);
          if (index >= 0) {
            if (index < psqljoins.size())
              psqljoins.set(index, join);
            else
              psqljoins.add(join);
            sqlqry.setPsqlJoinsVector(psqljoins);
            // Clearing the resolved flag before resolveAll forces the query's references to be
            // resolved again with the new join in place.
            sqlqry.setResolved(false);
            sqlqry.resolveAll(obj.getDatabase().getUniverse());
            bRet = true;
          }
          else
            setError("set(\"" + tableFrom + "\",\"" + columnFrom + "\",\"" +
                     operator + "\",\"" + tableTo + "\",\"" + columnTo + "\",\"" +
                     index + "\"):void index.");
        }
        catch (Exception e) {
          // Any exception while looking up or building the join is reported as invalid join info
          // and leaves bRet false.
          setError("set(\"" + tableFrom + "\",\"" + columnFrom + "\",\"" +
                   operator + "\",\"" + tableTo + "\",\"" + columnTo + "\",\"" +
                   index + "\"):void join info.");
        }
      }
      else
        setError("set(\"" + tableFrom + "\",\"" + columnFrom + "\",\"" +
                 operator + "\",\"" + tableTo + "\",\"" + columnTo + "\",\"" +
                 index + "\"):void join info.");
    }
    else
      setError("set(\"" + tableFrom + "\",\"" + columnFrom + "\",\"" +
               operator + "\",\"" + tableTo + "\",\"" + columnTo + "\",\"" +
               index + "\"):void qryName.");
    return bRet;
  }

  public boolean set(String qryName, String tableFrom, String columnFrom,
                     String operator, String tableTo, String columnTo,
                     String uID) {
    return set("", qryName, tableFrom, columnFrom, operator, tableTo, columnTo, uID);
  }
  /**
   * Adds a join without an index through the eight-argument set, as SQL-92 with outer type 0.
   */
  public boolean set(String dataSourceName, String qryName, String tableFrom, String columnFrom,
                     String operator, String tableTo, String columnTo,
                     String uID) {
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    String handle = getHandle(dataSourceName, qryName, 5, uID);
    if (handle != null) {
      UserData ud = (UserData)lockList.get(handle);
      if (ud != null && ud.uID.equals(uID))
        return set((JetUQuery)ud.obj, tableFrom, columnFrom, operator,
                   tableTo, columnTo, true, 0);
    }
    return false;
  }

  public boolean setQBE(String qryName, String tablename,
                        String columnname, String expression, String uID) {
    return setQBE("", qryName, tablename, columnname, expression, uID);
  }
  /**
   * Sets a QBE criterion on the user's locked query; false when uID does not hold it.
   */
  public boolean setQBE(String dataSourceName, String qryName, String tablename,
                        String columnname, String expression, String uID) {
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    String handle = getHandle(dataSourceName, qryName, 5, uID);
    if (handle != null) {
      UserData ud = (UserData)lockList.get(handle);
      if (ud != null && ud.uID.equals(uID))
        return set((JetUQuery)ud.obj, tablename, columnname, expression);
    }
    return false;
  }
  public boolean set(String qryName, String tablename,
                        String columnname, String expression,
                        int index, String uID) {
    return setQBE("", qryName, tablename, columnname, expression, index, uID);
  }
  /**
   * Sets the QBE criterion at index on the user's locked query.
   */
  public boolean setQBE(String dataSourceName, String qryName, String tablename,
                        String columnname,
                        String expression, int index, String uID) {
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    String handle = getHandle(dataSourceName, qryName, 5, uID);
    if (handle != null) {
      UserData ud = (UserData)lockList.get(handle);
      if (ud != null && ud.uID.equals(uID))
        return set((JetUQuery)ud.obj, tablename, columnname, expression, index);
    }
    return false;
  }

  public boolean setAND(String qryName, String sExpression1, String sOperator,
                        String sExpression2, String sLogic, String uID) {
    return setAND("", qryName, sExpression1, sOperator, sExpression2, sLogic, uID);
  }
  /**
   * Adds an AND condition to the user's locked query.
   */
  public boolean setAND(String dataSourceName, String qryName,
                        String sExpression1, String sOperator,
                        String sExpression2, String sLogic, String uID) {
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    String handle = getHandle(dataSourceName, qryName, 5, uID);
    if (handle != null) {
      UserData ud = (UserData)lockList.get(handle);
      if (ud != null && ud.uID.equals(uID))
        return set((JetUQuery)ud.obj, sExpression1, sOperator, sExpression2, sLogic);
    }
    return false;
  }

  public boolean set(String qryName, String sExpression1,
                     String sOperator,
                     String sExpression2, String sLogic, int index, String uID) {
    return setCondition("", qryName, sExpression1, sOperator, sExpression2, sLogic,
                        index, uID);
  }
  /**
   * Unlike its siblings, this switches the current universe to editCat only after the ownership
   * check succeeds.
   */
  public boolean setCondition(String dataSourceName, String qryName, String sExpression1, String sOperator,
                       String sExpression2, String sLogic, int index,
                       String uID) {
    clearMsg();
    String handle = getHandle(dataSourceName, qryName, 5, uID);
    if (handle != null) {
      UserData ud = (UserData)lockList.get(handle);
      if (ud != null && ud.uID.equals(uID)) {
        JetUUniverse.setUniverse(editCat);
        return set((JetUQuery)ud.obj, sExpression1, sOperator, sExpression2, sLogic, index);
      }
    }
    return false;
  }
  /**
   * Only the first condition group is edited (or the rows themselves when they are not grouped, as
   * set without an index leaves them); an empty or missing group list gets one empty group
   * first. Each condition is stored as {expression1, operator, expression2, logic}. An index at or
   * past the end appends, and a negative index is rejected.
   */
  boolean set(JetUQuery obj, String sExpression1, String sOperator,
              String sExpression2, String sLogic, int index) {
    boolean bRet = false;
    if (obj != null) {
      RptPsqlQuery sqlqry = obj.getPsqlQuery();
      if (sqlqry.vSCGrps == null) {
        sqlqry.vSCGrps = new Vector();
        sqlqry.vSCGrps.addElement(new Vector());
      }
      else if (sqlqry.vSCGrps.size() == 0)
        sqlqry.vSCGrps.addElement(new Vector());
      Vector vExpressions;
      if (sqlqry.vSCGrps.size() > 0)
        vExpressions = sqlqry.vSCGrps.elementAt(0) instanceof Vector ?
            (Vector) sqlqry.vSCGrps.elementAt(0) : sqlqry.vSCGrps;
      else {
        vExpressions = new Vector();
        sqlqry.vSCGrps.addElement(vExpressions);
      }
      if (index >= 0) {
        if (index < vExpressions.size())
          vExpressions.setElementAt(new String[] {
                                    sExpression1, sOperator, sExpression2, sLogic},
                                    index);
        else
          vExpressions.addElement(new String[] {
                                  sExpression1, sOperator, sExpression2, sLogic});
        sqlqry.setResolved(false);
        // Resolution runs against editCat, whereas the join setter resolves against the query's
        // own database universe.
        sqlqry.resolveAll(editCat);
        bRet = true;
      }
      else
        setError("set(\"" + sLogic + "\",\"" + sExpression1 + "\",\"" +
                 sOperator + "\",\"" + sExpression2 + "\"):void qryName.");
    }
    else {
      setError("set(\"" + sLogic + "\",\"" + sExpression1 + "\",\"" +
               sOperator + "\",\"" + sExpression2 + "\"):void qryName.");
    }
    return bRet;
  }

  /**
   * Applies parameter settings only to a working copy held by uID; anyone else gets an error
   * message and false.
   */
  public boolean set(String handle, ParameterInfo info, String uID) {
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    if (isLock(handle, uID)) {
      return set(((UserData)lockList.get(handle)).obj, info);
    }
    setError("set(" + handle + ", \"ParameterInfo\", " + uID +
             ")error: this object should be locked by user \"" + uID +
             "\" before it can be edited");
    return false;
  }

  /**
   * The owner reads its working copy; everyone else reads the committed object from getObj.
   */
  public ParameterInfo getParameterInfo(String handle, String uID) {
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    if (isLock(handle, uID))
      return getParameterInfo((((UserData)lockList.get(handle)).obj));
    return getParameterInfo(getObj(handle));
  }

  /**
   * Same split as getParameterInfo, but editCat becomes current only on the owner's path.
   */
  public SummaryInfo getSummaryInfo(String handle, String uID) {
    clearMsg();
    if (isLock(handle, uID)) {
      JetUUniverse.setUniverse(editCat);
      return getSummaryInfo((((UserData)lockList.get(handle)).obj));
    }
    return getSummaryInfo(getObj(handle));
  }

  public FormulaInfo getFormulaInfo(String handle, String uID) {
    clearMsg();
    if (isLock(handle, uID)) {
      JetUUniverse.setUniverse(editCat);
      return getFormulaInfo((((UserData)lockList.get(handle)).obj));
    }
    return getFormulaInfo(getObj(handle));
  }

  /**
   * Summary settings go to the working copy and are applied with editCat; the current universe is
   * not switched first here.
   */
  public boolean set(String handle, SummaryInfo info, String uID) {
    clearMsg();
    if (isLock(handle, uID)) {
      return (set(((UserData)lockList.get(handle)).obj, info, editCat));
    }
    setError("set(" + handle + ", \"SummaryInfo\"" + ", " + uID +
             ")this object should be locked by user \"" + uID +
             "\" before it can be edited");
    return false;
  }

  /**
   * apply formula info to an object locked by the given user
   * @param handle String
   * @param info FormulaInfo
   * @param uID String
   * @return boolean true if set success
   */
  public boolean set(String handle, FormulaInfo info, String uID) {
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    boolean ret = false;
    if (isLock(handle, uID)) {
      UserData ud = (UserData) lockList.get(handle);
      ret = set(ud.obj, info, editCat);
    }
    else {
      setError("set(" + handle + ", \"FormulaInfo\"" + ", " + uID +
               ")this object should be locked by user \"" + uID +
               "\" before it can be edited.");
    }
    return ret;
  }

  public String parseFormula(FormulaInfo info, String uID) {
    return parseFormula("", info, uID);
  }
  /**
   * Checks a formula against the user's view of the catalog, working on tmpCat, a copy made with
   * cat.copy(). tmpCat receives duplicates of every object the user holds except a locked formula
   * named like info, since info's version takes its place; any formula of that name is removed,
   * info's is added and every formula in the data source is parsed. Returns null on success or the
   * parse failure text; a null info just parses what is there.
   */
  public String parseFormula(String dataSourceName, FormulaInfo info, String uID) {
    String sRet = null;
    JetUUniverse tmpCat = cat.copy();
    JetUDatabase db = tmpCat.getDatabase(dataSourceName);
    Vector v = (Vector)userList.get(uID);
    if (v != null) {
      for (int i = v.size(); --i >= 0;) {
        UserData ud = (UserData)lockList.get((String)v.elementAt(i));
        if(!(ud.obj instanceof JetUFormula && info != null &&
            ((JetUDBTreeNode)ud.obj).getResourceName().equals(info.getName())))
          replace(dup((JetUDBTreeNode)ud.obj), tmpCat);
      }
    }
    try {
      if (info != null) {
        if (db.getFormulaByResourceName(
            info.getName()) != null)
          db.removeFormula(db.getFormulaByResourceName(info.getName()));
      JetUFormula ufml = new JetUFormula(info.getName(),
                                          info.getDescription(),
                                          info.getExpression());
        db.addFormula(ufml);
      }
      db.parseFormulas(true, true);
    }
    catch (ParseFormulaFailedException e) {
      sRet = e.toString();
    }
    // Leaves editCat as the current universe whatever the copying and parsing switched it to.
    JetUUniverse.setUniverse(editCat);
    return sRet;
  }

  /**
   * Variant for a universe the caller has prepared; info's formula is added without removing an
   * existing one of the same name, and the result is null or the parse failure text.
   */
  String parseFormula(String dataSourceName, FormulaInfo info, JetUUniverse tmpCat) {
    String sRet = null;
    JetUDatabase db = tmpCat.getDatabase(dataSourceName);
    try {
      if (info != null) {
        JetUFormula ufml = new JetUFormula(info.getName(),
                                            info.getDescription(),
                                            info.getExpression());
        db.addFormula(ufml);
      }
      db.parseFormulas(true, true);
    }
    catch (ParseFormulaFailedException e) {
      sRet = e.toString();
    }
    return sRet;
  }

  public boolean set(String qryName, UnionInfo unionInfo, String uID) {
    return set("", qryName, unionInfo, uID);
  }
  /**
   * getQuery yields the user's working copy or, failing that, the committed query, and the union
   * settings are applied to whichever comes back; a name found nowhere gives an error and false.
   */
  public boolean set(String dataSourceName, String qryName, UnionInfo unionInfo, String uID) {
    clearMsg();
    JetUQuery qry = getQuery(dataSourceName, qryName, uID);
    if (qry != null)
      return set(qry, unionInfo.getQueryName(), unionInfo.getUnionStatus());
    else
      setError("set(\"" + qryName + "\",\"" + unionInfo + "\"):void query name.");
    return false;
  }

  public boolean set(String qryName, SubQueryInfo subqueryInfo, String uID) {
    return set("", qryName, subqueryInfo, uID);
  }
  /**
   * Stores the subquery through the five-argument condition setter, with the subquery name in the
   * second-expression position.
   */
  public boolean set(String dataSourceName, String qryName, SubQueryInfo subqueryInfo, String uID) {
    clearMsg();
    JetUQuery qry = getQuery(dataSourceName, qryName, uID);
    if (qry != null)
      return set(qry, subqueryInfo.getExpression1(),
                 subqueryInfo.getOperator(),
                 subqueryInfo.getQueryname(),
                 subqueryInfo.getLogic());
    else
      setError("set(\"" + qryName + "\",\"" + subqueryInfo +
               "\"):void query name.");
    return false;
  }

  /**
   * Checks editCat only; the result does not depend on uID.
   */
  public boolean isNameExist(String name, String uID) {
    clearMsg();
    return isNameExist("", name, editCat);
  }
  public boolean isNameExist(String dataSourceName, String name, String uID) {
    clearMsg();
    return isNameExist(dataSourceName, name, editCat);
  }

  /**
   * Deletes the user's working object from editCat; false when uID does not hold the handle.
   */
  public boolean deleteObject(String handle, String uID) {
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    if (isLock(handle, uID))
      return delete((JetUDBTreeNode) ((UserData)lockList.get(handle)).obj, editCat, false);
    return false;
  }

  public String[] getDBFields(String qryName, String uID) {
    return getDBFields("", qryName, uID);
  }
  /**
   * Database fields of the user's locked query; an empty array when uID does not hold it.
   */
  public String[] getDBFields(String dataSourceName, String qryName, String uID) {
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    String handle = getHandle(dataSourceName, qryName, 5, uID);
    if (handle != null) {
      UserData ud = (UserData)lockList.get(handle);
      if (ud != null && ud.uID.equals(uID))
        return getDBFields(ud.obj);
    }
    return new String[0];
  }

  public String[] getFormulae(String uID) {
    return getFormulae("", uID);
  }
  /**
   * Merges formula names the user can see. Names of the user's locked formulas, summaries
   * excluded, are gathered first; then cat's formulas fill the front of the result in cat order,
   * and locked names cat does not have are appended. Example: cat has F1 and F2 and the user holds
   * F2 and Formula3, so the four-slot array becomes F1, F2, Formula3 and is trimmed to three.
   */
  public String[] getFormulae(String dataSourceName, String uID) {
    clearMsg();
    int len = 0;
    // Sized for the worst case of every lock belonging to this user; len counts the slots used.
    String[] flms = new String[lockList.size()];
    Enumeration e = lockList.elements();
    while (e.hasMoreElements()) {
      UserData ud = (UserData) e.nextElement();
      if (ud.uID.equals(uID) && ud.obj instanceof JetUFormula &&
          !(ud.obj instanceof JetUSummary))
        flms[len++] = ((JetUFormula) ud.obj).getResourceName();
    }
    JetUUniverse.setUniverse(cat);
    Vector formulae = cat.getFormulasInDatabase(dataSourceName);
    int len1 = formulae.size();
    String ret[] = new String[len1 + len];
    Hashtable hash = new Hashtable();
    for (int i = len1; --i >= 0; ) {
      String name = ( (JetUFormula) formulae.elementAt(i)).getResourceName();
      ret[i] = name;
      // The hash value is only a marker; presence of the name is what counts.
      hash.put(name, flms);
    }
    for(int k = 0; k < len; k++) {
      String name = flms[k];
      if(hash.get(name) == null)
        ret[len1++] = name;
    }
    // Trims the tail left empty by locked names that cat already has.
    if (len1 < ret.length) {
      flms = new String[len1];
      System.arraycopy(ret, 0, flms, 0, len1);
      ret = flms;
    }
    return ret;
  }

  /**
   * Returns formula and summary objects rather than names: the user's locked ones first, then
   * cat's, skipping any cat entry whose name a locked one already uses, so the working version
   * wins.
   */
  Vector getFormulaeAndSummaries(String dataSourceName, String uID) {
    clearMsg();
    Vector formulae1 = new Vector();
    // flms only serves as a non-null marker value in hash.
    String[] flms = new String[lockList.size()];
    Enumeration e = lockList.elements();
    while (e.hasMoreElements()) {
      UserData ud = (UserData) e.nextElement();
      if (ud.uID.equals(uID) && ud.obj instanceof JetUFormula)
        formulae1.addElement(ud.obj);
    }
    JetUUniverse.setUniverse(cat);
    Vector formulae = cat.getDatabase(dataSourceName).getFormulasAndSummaries();
    Hashtable hash = new Hashtable();
    for (int i = formulae1.size(); --i >= 0; ) {
      String name = ( (JetUFormula) formulae1.elementAt(i)).getResourceName();
      hash.put(name, flms);
    }
    for(int k = 0; k < formulae.size(); k++) {
      String name = ((JetUFormula) formulae.elementAt(k)).getResourceName();
      if(hash.get(name) == null)
        formulae1.addElement(formulae.elementAt(k));
    }
    return formulae1;
  }

  public String[] getSummaries(String uID) {
    return getSummaries("", uID);
  }
  /**
   * Summary names merged like formulas: cat's first, then the user's locked summaries not already
   * in cat, trimmed to length.
   */
  public String[] getSummaries(String dataSourceName, String uID) {
    clearMsg();
    int len = 0;
    String[] sums = new String[lockList.size()];
    Enumeration e = lockList.elements();
    while (e.hasMoreElements()) {
      UserData ud = (UserData) e.nextElement();
      if (ud.uID.equals(uID) && ud.obj instanceof JetUSummary)
        sums[len++] = ( (JetUSummary) ud.obj).getResourceName();
    }
    JetUUniverse.setUniverse(cat);
    Vector summaries = cat.getDatabase(dataSourceName).getSummaries();
    int len1 = summaries.size();
    String ret[] = new String[len1 + len];
    Hashtable hash = new Hashtable();
    for (int i = len1; --i >= 0; ) {
      String name = ( (JetUSummary) summaries.elementAt(i)).getResourceName();
      ret[i] = name;
      hash.put(name, sums);
    }
    for(int k = 0; k < len; k++) {
      String name = sums[k];
      if(hash.get(name) == null)
        ret[len1++] = name;
    }
    if (len1 < ret.length) {
      sums = new String[len1];
      System.arraycopy(ret, 0, sums, 0, len1);
      ret = sums;
    }
    return ret;
  }

  public String[] getSQLs(String uID) {
    return getSQLs("", uID);
  }
  /**
   * Names of the file queries on editCat's connection; an empty array when there is no connection.
   */
  public String[] getSQLs(String dataSourceName, String uID) {
    JetUUniverse.setUniverse(editCat);
    String ret[];
    JetUConnection con = editCat.getDatabase(dataSourceName).getConnection();
    if (con != null) {
      Vector sqls = con.getFileQueries();
      ret = new String[sqls.size()];
      for (int i = ret.length; --i >= 0; )
        ret[i] = ( (JetUFileQuery) sqls.elementAt(i)).getResourceName();
    }
    else
      ret = new String[0];
    return ret;
  }

  public String[] getUDSs(String uID) {
    return getUDSs("", uID);
  }
  /**
   * Names of editCat's user data sources; the result does not depend on uID.
   */
  public String[] getUDSs(String dataSourceName, String uID) {
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    Vector uds = editCat.getDatabase(dataSourceName).getDataSources();
    String ret[] = new String[uds.size()];
    for (int i = ret.length; --i >= 0; )
      ret[i] = ( (JetUUserDataSource) uds.elementAt(i)).getResourceName();
    return ret;
  }

  public String[] getParameter(String uID) {
    return getParameter("", uID);
  }
  /**
   * Parameter names merged as in getFormulae: cat's parameters first, then the user's locked ones
   * cat does not have.
   */
  public String[] getParameter(String dataSourceName,
      String uID) {
    clearMsg();
    int len = 0;
    String[] params = new String[lockList.size()];
    Enumeration e = lockList.elements();
    while (e.hasMoreElements()) {
      UserData ud = (UserData) e.nextElement();
      if (ud.uID.equals(uID) && ud.obj instanceof JetUParameter)
        params[len++] = ( (JetUParameter) ud.obj).getResourceName();
    }
    JetUUniverse.setUniverse(cat);
    Vector parameters = cat.getParameters(dataSourceName);
    int len1 = parameters.size();
    String ret[] = new String[len1 + len];
    Hashtable hash = new Hashtable();
    for (int i = len1; --i >= 0; ) {
      String name = ( (JetUParameter) parameters.elementAt(i)).getResourceName();
      ret[i] = name;
      hash.put(name, params);
    }
    for(int k = 0; k < len; k++) {
      String name = params[k];
      if(hash.get(name) == null)
        ret[len1++] = name;
    }
    if (len1 < ret.length) {
      params = new String[len1];
      System.arraycopy(ret, 0, params, 0, len1);
      ret = params;
    }
    return ret;
  }

  public String[] getQueries(String uID) {
    return getQueries("", uID);
  }
  /**
   * Query names the user can see. The user's locked entries count if they are any queriable, but
   * from cat only JetUQuery objects are kept, so len2 tracks filled slots separately from len1,
   * and cat's names are taken last to first. Example: cat holds Q1, a procedure P and Q2, and the
   * user holds a new Query3; the result is Q2, Q1, Query3.
   */
  public String[] getQueries(String dataSourceName, String uID) {
    clearMsg();
    int len = 0;
    String[] qries = new String[lockList.size()];
    Enumeration e = lockList.elements();
    while (e.hasMoreElements()) {
      UserData ud = (UserData) e.nextElement();
      if (ud.obj instanceof JetUQueriable && ud.uID.equals(uID))
        qries[len++] = ( (JetUQueriable) ud.obj).getResourceName();
    }
    JetUUniverse.setUniverse(cat);
    Vector queries = cat.getQueriables(dataSourceName);
    int len1 = queries.size();
    int len2 = 0;
    String ret[] = new String[len1 + len];
    Hashtable hash = new Hashtable();
    for (int i = len1; --i >= 0; ) {
      JetObject obj = (JetObject)queries.elementAt(i);
      if (obj instanceof JetUQuery) {
        String name = ((JetUQuery) obj).getResourceName();
        ret[len2++] = name;
        hash.put(name, qries);
      }
    }
    for (int k = 0; k < len; k++) {
      String name = qries[k];
      if (hash.get(name) == null)
        ret[len2++] = name;
    }
    if (len2 < ret.length) {
      qries = new String[len2];
      System.arraycopy(ret, 0, qries, 0, len2);
      ret = qries;
    }
    return ret;

  }

  public String[] getTables(String uID) {
    return getTables("", uID);
  }
  /**
   * Names of the tables and views on editCat's connection.
   */
  public String[] getTables(String dataSourceName, String uID) {
    JetUUniverse.setUniverse(editCat);
    Vector vTab = new Vector();
    vTab = getTablesInCurrentConnection(dataSourceName, uID);
    String[] ret = new String[vTab.size()];
    for (int i = ret.length; --i >= 0; )
      ret[i] = ( (JetUTableView)vTab.elementAt(i)).getResourceName();
    return ret;
  }

  /**
   * Gives an empty vector when editCat has no connection; the result does not depend on uID.
   */
  Vector getTablesInCurrentConnection(String dataSourceName, String uID) {
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    Vector vTables = new Vector();
    JetUConnection ucon = editCat.getDatabase(dataSourceName).
        getConnection();
    if (ucon != null)
      vTables = ucon.getTableViews();
    return vTables;
  }

  public QueryTableInfo getColumns(String queryName, boolean allColumns, String uID) {
    return getColumns("", queryName, allColumns, uID);
  }
  /**
   * Columns of the user's working copy when uID holds the query; otherwise the base lookup by data
   * source and name.
   */
  public QueryTableInfo getColumns(String dataSourceName, String queryName, boolean allColumns, String uID) {
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    String handle = getHandle(dataSourceName, queryName, 5, uID);
    UserData ud = (handle == null) ? null : (UserData)lockList.get(handle);
    if (ud != null && ud.uID.equals(uID)) {
      return getColumns((JetUQuery)ud.obj, allColumns);
    }
    return super.getColumns(dataSourceName, queryName, allColumns);
  }

  public QueryTableInfo getMapColumns(String queryName, boolean allColumns, String uID) {
    return getMapColumns("", queryName, allColumns, uID);
  }
  /**
   * Same owner-or-base split as getColumns, without switching the current universe.
   */
  public QueryTableInfo getMapColumns(String dataSourceName, String queryName, boolean allColumns, String uID) {
    clearMsg();
    String handle = getHandle(dataSourceName, queryName, 5, uID);
    if (handle != null) {
      UserData ud = (UserData)lockList.get(handle);
      if (ud != null && ud.uID.equals(uID)) {
        return getMapColumns((JetUQuery)ud.obj);
      }
    }
    return super.getMapColumns(dataSourceName, queryName);
  }

  public String[] getCompColumns(String queryName, String uID) {
    return getCompColumns("", queryName, uID);
  }
  /**
   * An empty array when no handle exists for the name at all; a query locked by someone else, or
   * not locked, gets the base lookup.
   */
  public String[] getCompColumns(String dataSourceName, String queryName, String uID) {
    clearMsg();
    String handle = getHandle(dataSourceName, queryName, 5, uID);
    if (handle != null) {
      UserData ud = (UserData)lockList.get(handle);
      if (ud != null && ud.uID.equals(uID))
        return getCompColumns((JetUQuery)ud.obj);
      else
        return super.getCompColumns(dataSourceName, queryName);
    }
    return new String[0];
  }

  public String[][] getJoins(String queryName, String uID) {
    return getJoins("", queryName, uID);
  }
  /**
   * When the user holds the query its working copy answers; otherwise the joins come from cat's
   * committed query of that name.
   */
  public String[][] getJoins(String dataSourceName, String queryName, String uID) {
    clearMsg();
    String handle = getHandle(dataSourceName, queryName, 5, uID);
    if (isLock(handle, uID)) {
      UserData ud = (UserData) lockList.get(handle);
      if (ud.uID.equals(uID))
        return getJoins((JetUQuery) ud.obj);
      else
        return new String[0][0];
    }
    return super.getJoins(cat.getDatabase(dataSourceName).
                    GetQueryByResourceName(queryName));
  }

  public String[][] getQBEInfo(String queryName, String uID) {
    return getQBEInfo("", queryName, uID);
  }
  /**
   * Same owner-or-base split for QBE rows, with editCat as current universe.
   */
  public String[][] getQBEInfo(String dataSourceName, String queryName, String uID) {
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    String handle = getHandle(dataSourceName, queryName, 5, uID);
    if (isLock(handle, uID)) {
      UserData ud = (UserData) lockList.get(handle);
      if (ud.uID.equals(uID))
        return getQBEInfo((JetUQuery)ud.obj);
      else
        return new String[0][0];
    }
    return super.getQBEInfo(dataSourceName, queryName);
  }

  public String[][] getAndConditions(String queryName, String uID) {
    return getAndConditions("", queryName, uID);
  }
  /**
   * AND conditions of the owner's working copy, else the base lookup.
   */
  public String[][] getAndConditions(String dataSourceName, String queryName, String uID) {
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    String handle = getHandle(dataSourceName, queryName, 5, uID);
    if (isLock(handle, uID)) {
      UserData ud = (UserData) lockList.get(handle);
      return getAndConditions((JetUQuery)ud.obj);
    }
    return super.getAndConditions(dataSourceName, queryName);
  }

  public String[] getColumnMappingnames(String queryName, String uID) {
    return getColumnMappingnames("", queryName, uID);
  }
  /**
   * Mapping names from the owner's working copy, else the base lookup.
   */
  public String[] getColumnMappingnames(String dataSourceName, String queryName,
                                        String uID) {
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    String handle = getHandle(dataSourceName, queryName, 5, uID);
    if (isLock(handle, uID)) {
      UserData ud = (UserData) lockList.get(handle);
      return getColumnMappingnames((JetUQuery)ud.obj);
    }

    return super.getColumnMappingnames(dataSourceName, queryName);
  }

  public QueryTableInfo getColumnsCanBeGroupedBy(String queryName, String uID) {
    return getColumnsCanBeGroupedBy("", queryName, uID);
  }
  /**
   * Group-by columns from the owner's working copy, else the base lookup by name.
   */
  public QueryTableInfo getColumnsCanBeGroupedBy(String dataSourceName, String queryName, String uID) {
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    String handle = getHandle(dataSourceName, queryName, 5, uID);
    if (handle != null) {
      UserData ud = (UserData)lockList.get(handle);
      if (ud != null && ud.uID.equals(uID))
        return getColumnsCanBeGroupedBy((JetUQueriable)ud.obj);
    }
    return super.getColumnsCanBeGroupedBy(dataSourceName, queryName);
  }

  public String[] getFormulaeForQuery(String queryName, String uID) {
    return getFormulaeForQuery("", queryName, uID);
  }
  /**
   * The owner's working copy answers; otherwise the queriable is taken from editCat, not cat, so
   * it is whatever version editCat holds, including a copy another user has locked. Formulas are
   * checked against editCat in both cases.
   */
  public String[] getFormulaeForQuery(String dataSourceName, String queryName, String uID) {
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    String handle = getHandle(dataSourceName, queryName, 5, uID);
    if (handle != null) {
      UserData ud = (UserData)lockList.get(handle);
      if (ud != null && ud.uID.equals(uID))
        return getFormulaeForQuery((JetUQueriable)ud.obj, editCat, editCat.getDatabase(dataSourceName));
    }
    JetUQueriable query = editCat.getDatabase(dataSourceName).
        getQueriableByResourceName(queryName);
    return getFormulaeForQuery(query, editCat, editCat.getDatabase(dataSourceName));
  }

  public String[] getSummariesForQuery(String queryName, String uID) {
    return getSummariesForQuery("", queryName, uID);
  }
  /**
   * Same choice as getFormulaeForQuery, for summaries.
   */
  public String[] getSummariesForQuery(String dataSourceName, String queryName, String uID) {
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    String handle = getHandle(dataSourceName, queryName, 5, uID);
    if (handle != null) {
      UserData ud = (UserData)lockList.get(handle);
      if (ud != null && ud.uID.equals(uID))
        return getSummariesForQuery((JetUQueriable)ud.obj, editCat, editCat.getDatabase(dataSourceName));
    }
    JetUQueriable query = editCat.getDatabase(dataSourceName).
        getQueriableByResourceName(queryName);
    return getSummariesForQuery(query, editCat, editCat.getDatabase(dataSourceName));
  }

  public String[] getFmlCanBeGroupedBy(String queryName, String uID) {
    return getFmlCanBeGroupedBy("", queryName, uID);
  }
  /**
   * Formulas usable for grouping, with the same owner-or-editCat choice of queriable.
   */
  public String[] getFmlCanBeGroupedBy(String dataSourceName, String queryName, String uID) {
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    String handle = getHandle(dataSourceName, queryName, 5, uID);
    if (handle != null) {
      UserData ud = (UserData)lockList.get(handle);
      if (ud != null && ud.uID.equals(uID)) {
        JetObject obj = ud.obj;
        return getFormulaeCanBeGroupedBy((JetUQueriable)obj, editCat, editCat.getDatabase(dataSourceName));
      }
    }
    JetUQueriable query = editCat.getDatabase(dataSourceName).
        getQueriableByResourceName(queryName);
    return getFormulaeCanBeGroupedBy(query, editCat, editCat.getDatabase(dataSourceName));
  }

  public String[] getFormulaeCanBeGroupedBy(String queryName, String groupBy, String uID) {
    return getFormulaeCanBeGroupedBy("", queryName, groupBy, uID);
  }
  /**
   * With a group name: the owner's working copy goes to the helper together with the group, and
   * anyone else gets the base lookup.
   */
  public String[] getFormulaeCanBeGroupedBy(String dataSourceName, String queryName,
                                            String groupBy, String uID) {
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    String handle = getHandle(dataSourceName, queryName, 5, uID);
    if (handle != null) {
      UserData ud = (UserData)lockList.get(handle);
      if (ud != null && ud.uID.equals(uID)) {
        JetObject obj = ud.obj ;
        return getFormulaeCanBeGroupedBy((JetUQueriable)obj, groupBy, editCat.getDatabase(dataSourceName));
      }
    }
    return super.getFormulaeCanBeGroupedBy(dataSourceName, queryName, groupBy);
  }

  public String[] getChartFunctions(String queryName, String groupBy, String uID) {
    return getChartFunctions("", queryName, groupBy, uID);
  }
  /**
   * Chart function names for the query and group; the fallback reads the queriable from editCat.
   */
  public String[] getChartFunctions(String dataSourceName, String queryName, String groupBy, String uID) {
    JetUUniverse.setUniverse(editCat);
    String handle = getHandle(dataSourceName, queryName, 5, uID);
    if (handle != null) {
      UserData ud = (UserData)lockList.get(handle);
      if (ud != null && ud.uID.equals(uID)) {
        JetObject obj = ud.obj;
        return getChartFunctions((JetUQueriable)obj, groupBy, uID);
      }
    }
    JetUQueriable query = editCat.getDatabase(dataSourceName).
        getQueriableByResourceName(queryName);
    return getChartFunctions(query, groupBy, uID);
  }

  /**
   * A null query, meaning the name was found nowhere, gives an empty array.
   */
  String[] getChartFunctions(JetUQueriable query, String groupBy, String uID) {
    if (query == null)
      return new String[0];
    Vector f;
    f = getGroupFormula(query, groupBy, uID);
    String[] names = new String[f.size()];
    for (int j = 0; j < f.size(); j++) {
      names[j] = (String) f.elementAt(j);
    }
    return names;
  }

  /**
   * Keeps names of formulas grouped by groupName whose column type is numeric and that are not
   * global. Example: an INTEGER formula qualifies, while a VARCHAR formula or a global DOUBLE
   * formula does not.
   */
  Vector getGroupFormula(JetUQueriable query, String groupName, String uID) {
    Vector v = new Vector(10);
    Vector f = getGroupByFormula(query.getDatabase().getResourceName(),
                                 groupName, query, uID);
    int iSize = f.size();
    JetUFormula uformula = null;
    for (int i = 0; i < iSize; i++) {
      uformula = ( (JetUFormula) f.elementAt(i));
      DbColDesc desc = uformula.getColDesc();
      // only numeric formulae can be charted
      switch (desc.getSqlType()) {
        case java.sql.Types.TINYINT:
        case java.sql.Types.BIGINT:
        case java.sql.Types.NUMERIC:
        case java.sql.Types.DECIMAL:
        case java.sql.Types.INTEGER:
        case java.sql.Types.SMALLINT:
        case java.sql.Types.FLOAT:
        case java.sql.Types.REAL:
        case java.sql.Types.DOUBLE:
          if (!uformula.formulainfo.isGlobal)
            v.addElement( ( (JetUFormula) f.elementAt(i)).getResourceName());
          break;
        default:
          break;
      }
    }
    return v;
  }

  /**
   * Candidates come from getFormulaeAndSummaries, so the user's working versions shadow committed
   * ones of the same name. A formula is kept when it is grouped by the given name and the query
   * accepts it as a field, checked against editCat.
   */
  Vector getGroupByFormula(String dataSourceName, String strGroupName,
                           JetUQueriable query, String uID) {
    Vector vecRet = new Vector();
    Vector formulas = getFormulaeAndSummaries(dataSourceName, uID);
    JetUFormula uformula;
    int iSize = formulas.size();
    // A formula that throws during the check is skipped and the scan goes on.
    for (int i = 0; i < iSize; i++) {
      uformula = (JetUFormula) formulas.elementAt(i);
      try {
        if (uformula.isGroupBy(strGroupName) &&
            query.isFieldValidToQuery(editCat, uformula.getResourceName(),
            dataSourceName)) {
          vecRet.addElement(uformula);
        }
      }
      catch (FormulaHasGrammarError e1) {
      }
      catch (CannotFindFrmlRefFld e2) {
      }
      catch (CannotFindEntity e3) {
      }
    }
    return vecRet;
  }

  public String[] getParameterCanBeGroupedBy(String uID) {
    return getParameterCanBeGroupedBy("", uID);
  }
  /**
   * Names of editCat's parameters whose SQL type is VARCHAR, taken from the data source's children
   * and trimmed to the matches; the result does not depend on uID.
   */
  public String[] getParameterCanBeGroupedBy(String dataSourceName, String uID) {
    JetUUniverse.setUniverse(editCat);
    int i = 0;
    JetObject[] fields;
    Vector fields1 = editCat.getDatabase(dataSourceName).getChildren();
    fields = new JetObject[fields1.size()];
    fields1.copyInto(fields);
    String[] names = new String[fields.length];
    for (int j = 0; j < fields.length; j++) {
      JetObject field = fields[j];
      if (field instanceof JetUParameter &&
          ( (JetUParameter) field).getColDesc().getSqlType() ==
          java.sql.Types.VARCHAR) {
        names[i++] = ( (JetUParameter) field).getResourceName();
      }
    }
    String[] temp = new String[i];
    System.arraycopy(names, 0, temp, 0, i);
    names = temp;
    return names;
  }

  public String[] getSummaryCanBeSortedBy(String queryName, String groupBy,
                                          String uID) {
    return getSummaryCanBeSortedBy("", queryName, groupBy, uID);
  }
  /**
   * When uID holds the query, its working copy answers against editCat. Otherwise summaries locked
   * by any user, not just uID, are collected when valid for cat's committed query and grouped by
   * groupBy, skipping any whose check throws. They are appended after the base result, minus names
   * it already has. Example: base S1, S2 and locked S2, S3 give S1, S2, S3.
   */
  public String[] getSummaryCanBeSortedBy(String dataSourceName, String queryName,
                                          String groupBy, String uID) {

    clearMsg();
    JetUUniverse.setUniverse(editCat);
    String handle = getHandle(dataSourceName, queryName, 5, uID);
    UserData ud = (handle == null) ? null : (UserData)lockList.get(handle);
    if (ud != null && ud.uID.equals(uID)) {
      JetObject obj = ud.obj;
      return getSummaryCanBeSortedBy((JetUQueriable)obj, groupBy, editCat);
    }
    int length = 0;
    Enumeration e = lockList.elements();
    Vector sums = new Vector();
    JetUQueriable query = cat.getDatabase(dataSourceName).
                           getQueriableByResourceName(
        queryName);
    while (e.hasMoreElements()) {
      JetObject obj = ( (UserData) e.nextElement()).obj;
      try {
        if (obj instanceof JetUSummary &&
            query.isFieldValidToQuery(cat, (JetUResourceEntity) obj, dataSourceName) &&
            ( (JetUSummary) obj).isGroupBy(groupBy))
          sums.addElement( ( (JetUSummary) obj).getResourceName());
      }
      catch (CannotFindFrmlRefFld cf) {
      }
      catch (FormulaHasGrammarError ge) {
      }
      catch (CannotFindEntity ce) {
      }
    }
    String[] temp = super.getSummaryCanBeSortedBy(dataSourceName, queryName, groupBy);
    String[] ret = null;
    // Locked names already in the base result are removed from sums so each name appears once.
    if (sums.size() > 0) {
      for (int i = 0; i < temp.length; i++) {
        if (sums.contains(temp[i])) {
          sums.remove(temp[i]);
        }
      }
      ret = new String[temp.length + sums.size()];
      System.arraycopy(temp, 0, ret, 0, temp.length);
      for (int i = 0; i < sums.size(); i++) {
        ret[temp.length + i] = (String) sums.elementAt(i);
      }
      return ret;
    }
    return temp;
  }

  JetUJDBCConnection getConnection(String dataSourceName, String uID) {
    /*uid no use*/
    JetUUniverse.setUniverse(editCat);
    return (JetUJDBCConnection)editCat.getDatabase(dataSourceName).getConnection();
  }

  /**
   * Every user works in the same editCat; uID does not select a universe.
   */
  protected JetUUniverse getCatalog(String uID) {
    return editCat;
  }

  /**
   * Counts up from 1 until QueryN is neither a queriable in cat nor the name of any locked
   * queriable, compared ignoring case and across all users. Example: cat has Query1 and Query2 and
   * someone holds a new query3, so Query4 is returned.
   */
  private String lookForCurrentQueryIndex(String dataSourceName, String uID) {
    JetUUniverse.setUniverse(cat);
    int index = 1;
    while (cat.getQueriableByResourceName(dataSourceName, "Query" + index) != null
           || isNewQueriable("Query" + index)) {
      index++;
    }
    return "Query" + index;
  }

  /**
   * True when any lock, by any user, holds a queriable whose resource name equals the given one
   * ignoring case.
   */
  private boolean isNewQueriable(String resourceName) {
    Enumeration e = lockList.elements();
    while (e.hasMoreElements()) {
      UserData ud = (UserData) e.nextElement();
      if (ud.obj instanceof JetUQueriable &&
          ( (JetUQueriable) ud.obj).getResourceName().equalsIgnoreCase(
          resourceName))
        return true;
    }
    return false;
  }

  /**
   * Only names longer than nine characters that start with Parameter in any case are parsed; a
   * non-numeric tail such as ParameterX is skipped. The names come from getParameter, so cat's and
   * the user's locked parameters both count.
   */
  private void lookForCurrentParameterIndex(String dataSourceName, String uID) {
    JetUUniverse.setUniverse(cat);
    String[] parameters = getParameter(dataSourceName, uID);
    int i = parameters.length, temp;
    while (--i >= 0) {
      if (parameters[i].length() > 9 &&
    		  parameters[i].substring(0, 9).equalsIgnoreCase("Parameter")) {
        try {
          temp = Integer.parseInt(parameters[i].
              substring(9, parameters[i].length()));
        }
        catch (NumberFormatException e) {
          continue;
        }
        paramidx = Math.max(temp, paramidx);
      }
    }
  }

  /**
   * Same scan over summary names, with the seven-character Summary prefix.
   */
  private void lookForCurrentSummaryIndex(String dataSourceName, String uID) {
    JetUUniverse.setUniverse(cat);
    String[] summaries = getSummaries(dataSourceName, uID);
    int i = summaries.length, temp;
    while (--i >= 0) {
      if (summaries[i].length() > 7 &&
    		  summaries[i].substring(0, 7).equalsIgnoreCase("Summary")) {
        try {
          temp = Integer.parseInt(summaries[i].
              substring(7, summaries[i].length()));
        }
        catch (NumberFormatException e) {
          continue;
        }
        summaryidx = Math.max(temp, summaryidx);
      }
    }
  }

  /**
   * Same scan over formula names with the Formula prefix; getFormulae already leaves summaries
   * out.
   */
  private void lookForCurrentFormulaIndex(String dataSourceName, String uID) {
    JetUUniverse.setUniverse(cat);
    String[] formulae = getFormulae(dataSourceName, uID);
    int i = formulae.length, temp;
    while (--i >= 0) {
      if (formulae[i].length() > 7 &&
    		  formulae[i].substring(0, 7).equalsIgnoreCase("Formula")) {
        try {
          temp = Integer.parseInt(formulae[i].
              substring(7, formulae[i].length()));
        }
        catch (NumberFormatException e) {
          continue;
        }
        formulaidx = Math.max(temp, formulaidx);
      }
    }
  }

  /**
   * Accepts file names ending in .cls in any letter case; the directory is ignored.
   */
  class ReportFilter implements FilenameFilter {
    private final String CLS = ".cls";

    public boolean accept(File dir, String filename) {
      if (filename.toLowerCase().endsWith(CLS))
        return true;
      return false;
    }

  }

  /**
   * Reports the modified flag of cat, the committed catalog.
   */
  public boolean isModified() {
    JetUUniverse.setUniverse(cat);
    return cat.IsModified();
  }
  /**
   * A user counts as having modifications whenever it holds any lock, edited or not.
   */
  public boolean isModified(String uID) {
    return userList.get(uID) != null;
  }

  /**
   * Sets the modified flag on cat with cat as current universe.
   */
  public void setModified(boolean isModified) {
    JetUUniverse.setUniverse(cat);
    cat.setModified(isModified);
  }
  public void setModified(boolean isModified, String uID) {
    /*uid no use*/
    JetUUniverse.setUniverse(editCat);
    editCat.setModified(isModified);
  }

  /**
   * Collects tables with exactly the given name whose qualifier and owner equal sQlf and sOwner,
   * treating null and blank values on either side as empty. Example: a null sQlf matches a table
   * with a blank qualifier, but not one whose qualifier is dbo.
   */
  private Vector getTablesVectorByName(Vector vPsqlTables, String sQlf,
                                       String sOwner, String sName) {
    JetUUniverse.setUniverse(cat);
    PsqlTable tbl;
    String qlf;
    String owner;
    Vector vct = new Vector();
    if (sQlf == null)
      sQlf = "";
    if (sOwner == null)
      sOwner = "";
    int sz = vPsqlTables.size();
    for (int i = 0; i < sz; i++) {
      tbl = (PsqlTable) vPsqlTables.elementAt(i);
      if (tbl.getName().equals(sName)) {
        qlf = tbl.getQualifier();
        if (qlf == null)
          qlf = "";
        if (qlf.trim().length() == 0)
          qlf = "";
        if (qlf.equals(sQlf)) {
          owner = tbl.getOwner();
          if (owner == null)
            owner = "";
          if (owner.trim().length() == 0)
            owner = "";
          if (owner.equals(sOwner))
            vct.addElement(tbl);
        }
      }
    }
    return vct;
  }

  /**
   * Equal types are required; for types isVarCharTypes accepts, lengths must match too. Example:
   * two such columns of lengths 20 and 30 differ, while two INTEGER columns match.
   */
  private boolean isSameTypeOfColumns(PsqlColumn fCol, PsqlColumn sCol) {
    JetUUniverse.setUniverse(cat);
    boolean bRet = false;
    if (fCol.getType() != sCol.getType())
      bRet = false;
    else {
      if (isVarCharTypes(fCol.getType())) {
        if (fCol.length != sCol.length)
          bRet = false;
        else
          bRet = true;
      }
      else
        bRet = true;
    }
    return bRet;
  }

  /**
   * A join exists when an entry has the same from and to table names, the same column names and
   * the same operator; SQL-92 and outer-join settings are not compared.
   */
  private boolean isJoinExist(Vector vPsqlJoins, PsqlJoin join) {
    JetUUniverse.setUniverse(cat);
    PsqlJoin tempjoin;
    boolean bRet = false;
    int i = vPsqlJoins.size();
    while (--i >= 0) {
      tempjoin = (PsqlJoin) vPsqlJoins.elementAt(i);
      if (tempjoin.getTableFrom().getName().equals(join.getTableFrom().getName()) &&
          tempjoin.getColumnFrom().getName().equals(join.getColumnFrom().getName()) &&
          tempjoin.getTableTo().getName().equals(join.getTableTo().getName()) &&
          tempjoin.getColumnTo().getName().equals(join.getColumnTo().getName()) &&
          tempjoin.getOperator().equals(join.getOperator())) {
        bRet = true;
        break;
      }
    }
    return bRet;
  }

  /**
   * Copies a working object back into cat's default data source.
   */
  JetUDBTreeNode copyback(UserData ud) {
    return copyback1(ud, "");
  }
  /**
   * The field list is read from the working copy before replace, since the duplicate is a
   * different object. For a table or view each field is duplicated into the new view, its instance
   * name restored after addField, and handles pointed at the copy. Returns the node now in cat, or
   * null when ud is null or the node cannot be duplicated or placed.
   */
  JetUDBTreeNode copyback1(UserData ud, String dataSourceName) {
    if (ud != null) {
      JetUDBTreeNode node = (JetUDBTreeNode) ud.obj;
      Vector children = (node instanceof JetUTableView) ?
          ( (JetUTableView) node).getFields() : null;
      node = replace(dup(node), cat, dataSourceName);
      if (node instanceof JetUTableView) {
        JetUTableView tv = (JetUTableView) node;
        for (int i = 0; i < children.size(); i++) {
          JetUField field = (JetUField) children.elementAt(i);
          String name = field.getInstName();
          // The handle is taken from the working field before dup, so handles keeps its existing
          // key.
          String handle = field.getQualifyName();
          field = (JetUField) dup(field);
          tv.addField(field);
          field.setInstName(name);
          handles.put(handle, field);
        }
      }
      return node;
    }
    return null;
  }

  /**
   * Same steps as copyback1; the data source chooses where in cat the node lands.
   */
  JetUDBTreeNode copyback(UserData ud, String dataSource) {
    if (ud != null) {
      JetUDBTreeNode node = (JetUDBTreeNode) ud.obj;
      Vector children = (node instanceof JetUTableView) ?
          ( (JetUTableView) node).getFields() : null;
      node = replace(dup(node), cat, dataSource);
      if (node instanceof JetUTableView) {
        JetUTableView tv = (JetUTableView) node;
        for (int i = 0; i < children.size(); i++) {
          JetUField field = (JetUField) children.elementAt(i);
          String name = field.getInstName();
          String handle = field.getQualifyName();
          field = (JetUField) dup(field);
          tv.addField(field);
          field.setInstName(name);
          handles.put(handle, field);
        }
      }
      return node;
    }
    return null;
  }

  /**
   * Makes a working copy: duplicates a node into editCat's default data source, replacing the
   * same-named object there, and duplicates a view's fields the same way. The handles entries for
   * those fields end up pointing at the editCat copies.
   */
  JetUDBTreeNode copy(JetUDBTreeNode node) {
    Vector children = (node instanceof JetUTableView) ?
        ( (JetUTableView) node).getFields() : null;
    node = replace(dup(node), editCat);
    if (node instanceof JetUTableView) {
      JetUTableView tv = (JetUTableView) node;
      for (int i = 0; i < children.size(); i++) {
        JetUField field = (JetUField) children.elementAt(i);
        String name = field.getInstName();
        String handle = field.getQualifyName();
        field = (JetUField) dup(field);
        tv.addField(field);
        field.setInstName(name);
        handles.put(handle, field);
      }
    }
    return node;
  }

  /**
   * create a duplicate object
   * @param node JetUDBTreeNode
   * @return JetUDBTreeNode
   */
  JetUDBTreeNode dup(JetUDBTreeNode node) {
    // Each supported type is copied with its own method; a query becomes a new JetUQuery of the
    // same name over a copy of its parsed query. JetUSummary is tested before JetUFormula, so
    // summaries never take the formula branch. Unsupported types give null, which replace passes
    // on as null.
    String name = node.getResourceName();
    if (node instanceof JetUQuery)
      return new JetUQuery(name,
          ( (JetUQuery) node).getPsqlQuery().getCopy());
    else if (node instanceof JetUParameter)
      return ( (JetUParameter) node).createNew();
    else if (node instanceof JetUSummary)
      return ( (JetUSummary) ( (JetUSummary) node).createNew());
    else if (node instanceof JetUFormula) {
      /* createNew parses the formula and may fail; no copy is made then */
      try {
        return ( (JetUFormula) node).createNew();
      }
      catch (Exception e) {
        return null;
      }
    }
    else if (node instanceof JetUTableView)
      return ( (JetUTableView) node).createNew();
    else if (node instanceof JetUField)
      return ( (JetUField) node).createNew();
    else if (node instanceof JetUProcedure)
      return ( (JetUProcedure) node).cloneEntity();
    else if (node instanceof JetUFileQuery)
      return ( (JetUFileQuery) node).getCopy();
    else if (node instanceof JetUUserDataSource)
      return ( (JetUUserDataSource) node).cloneEntity();
    else if (node instanceof JetUCompColQueryField)
      return ( (JetUCompColQueryField) node).copy();
    else
      return null;
  }

  /**
   * replace the node of the same name in the given universe with this node;
   * @param node JetUDBTreeNode
   */
  JetUDBTreeNode replace(JetUDBTreeNode node, JetUUniverse des) {
    // Replaces into the default data source of des.
    return replace(node, des, "");
  }
  JetUDBTreeNode replace(JetUDBTreeNode node, JetUUniverse des,
                         String dataSourceName) {
    // Makes des current, then for each supported kind finds the same-named object in des's
    // database or connection, keeps its instance name, removes it and adds node. A summary is
    // parsed after adding, with a failure recorded through setError, and a formula marks the
    // database's formulas modified. Unsupported kinds give null.
    if (node != null) {
      String name = node.getResourceName();
      String instName = null;
      JetUQuery query;
      JetUUniverse.setUniverse(des);
      JetUDatabase db = des.getDatabase(dataSourceName);
      JetUConnection cnt = db.getConnection();
      if (node instanceof JetUQuery) {
        query = db.GetQueryByResourceName(name);
        RptPsqlQuery sql = ( (JetUQuery) node).getPsqlQuery();
        // The copied query is rebound to des before it is added.
        sql.setUniverse(des);
        if (query != null) {
          instName = query.getInstName();
          db.removeQuery(name);
        }
        // An exception while adding the query is ignored and node is still returned.
        try {
          db.addQuery( (JetUQuery) node);
        }
        catch (Exception e) {
        }
      }
      else if (node instanceof JetUParameter) {
        JetUParameter para = db.getParameterByResourceName(name);
        if (para != null) {
          instName = para.getInstName();
          db.removeParameter(para);
        }
        db.addParameter((JetUParameter) node);
      }
      else if (node instanceof JetUSummary) {
        JetUSummary sum = db.getSummaryByResourceName(name);
        if (sum != null) {
          instName = sum.getInstName();
          db.removeSummary(sum);
        }
        db.addSummary( (JetUSummary) node);
        db.setFormulaModified(true);
        try {
          db.parseSummary( (JetUSummary) node);
        }
        catch (ParseFormulaFailedException e) {
          setError(e);
        }
      }
      else if (node instanceof JetUFormula) {
        JetUFormula fml = db.getFormulaByResourceName(name);
        if (fml != null) {
          instName = fml.getInstName();
          db.removeFormula(fml);
        }
        db.addFormula( (JetUFormula) node);
        db.FormulaModified();
      }
      else if (node instanceof JetUField) {
        // A field goes into the table or view of des's connection that has the same name as the
        // field's current parent.
        JetUTableView tv = (JetUTableView) node.getParent();
        tv = cnt.GetTableOrViewByResourceName(tv.getResourceName());
        JetUField fld = tv.getFieldByResourceName(name);
        if (fld != null) {
          instName = fld.getInstName();
          tv.removeField(fld);
        }
        tv.addField( (JetUField) node);
      }
      else if (node instanceof JetUTableView) {
        JetUTableView tv = cnt.GetTableOrViewByResourceName(name);
        if (tv != null) {
          instName = tv.getInstName();
          cnt.removeTableView(name);
        }
        cnt.addTableView( (JetUTableView) node);
      }
      else if (node instanceof JetUProcedure) {
        JetUProcedure prd = cnt.getProcedureByResourceName(name);
        if (prd != null) {
          instName = prd.getInstName();
          cnt.removeProcedure(prd);
        }
        cnt.addProcedure((JetUProcedure) node);
      }
      else if (node instanceof JetUUserDataSource) {
        JetUUserDataSource uds = db.getDataSourceByResourceName(name);
        if (uds != null) {
          instName = uds.getInstName();
          db.removeDataSource(uds);
        }
        db.addDataSource((JetUUserDataSource) node);
      }
      else if (node instanceof JetUFileQuery) {
        JetUFileQuery fq = cnt.GetFileQueryByResourceName(name);
        if (fq != null) {
          instName = fq.getInstName();
          cnt.removeFileQuery(fq);
        }
        // After the old file query is removed, node is added only when the connection reports no
        // query under that name.
        if (!cnt.isQueryNameExist(name)) {
          cnt.add( (JetUFileQuery)node);
        }
      }
      else
        node = null;
      // The replacement takes the instance name of the object it displaced, and its resource name
      // is set again as well.
      if (node != null) {
        node.setResourceName(name);
        if (instName != null)
          node.setInstName(instName);
      }
    }
    return node;
  }

  /**
   * Resolves a resource name to its qualify name in tmpCat by type code: 1 connection, 2 table, 3
   * view, 5 query, 6 procedure, 7 file query, 8 user data source, 9 formula, 10 summary, 11
   * parameter, 12 where portion. Any other code, 4 included, tries a resource entity, then a
   * queriable, then a table or view. Null when nothing matches or the queriable found is of
   * another kind.
   */
  private String getHandle(String dataSourceName, String resourceName, int type, JetUUniverse tmpCat) {
    JetUUniverse.setUniverse(tmpCat);
    JetUResourceEntity entity;
    JetUResourceContainer container;
    JetUConnection jc;
    JetUQueriable jq;
    switch (type) {
      case 1:
        jc = tmpCat.getConnectionByResourceName(dataSourceName, resourceName);
        return (jc != null) ? jc.getQualifyName() : null;
      case 2:
        JetUTable tab = (JetUTable) tmpCat.getDatabase(dataSourceName).getConnection().
            getTableViewsByResourceName(resourceName, 2);
        return (tab != null) ? tab.getQualifyName() : null;
      case 3:
        JetUView view = (JetUView) tmpCat.getDatabase(dataSourceName).getConnection().
            getTableViewsByResourceName(resourceName, 2);
        return (view != null) ? view.getQualifyName() : null;
      case 5:
        JetUQuery qry = tmpCat.GetQueryByResourceName(dataSourceName, resourceName);
        return (qry != null) ? qry.getQualifyName() : null;
      case 6:
        jq = tmpCat.getQueriableByResourceName(dataSourceName, resourceName);
        return (jq == null || !(jq instanceof JetUProcedure)) ? null : ( (JetUProcedure) jq).
            getQualifyName();
      case 7:
        jq = tmpCat.getQueriableByResourceName(dataSourceName, resourceName);
        return (jq == null || !(jq instanceof JetUFileQuery)) ? null : ( (JetUFileQuery) jq).
            getQualifyName();
      case 8:
        jq = tmpCat.getQueriableByResourceName(dataSourceName, resourceName);
        return (jq == null || !(jq instanceof JetUUserDataSource)) ? null : ( (JetUUserDataSource) jq).
            getQualifyName();
      case 9:
        JetUFormula fml = tmpCat.getDatabase(dataSourceName).getFormulaByResourceName(resourceName);
        return (fml != null) ? fml.getQualifyName() : null;
      case 10:
        JetUSummary sum = tmpCat.getDatabase(dataSourceName).getSummaryByResourceName(resourceName);
        return (sum != null) ? sum.getQualifyName() : null;
      case 11:
        JetUParameter param = tmpCat.getDatabase(dataSourceName).getParameterByResourceName(resourceName);
        return (param != null) ? param.getQualifyName() : null;
      case 12:
        JetUWherePortion uWherePortion = tmpCat.getDatabase(dataSourceName).getWherePortionByResourceName(resourceName);
        return uWherePortion != null ? uWherePortion.getQualifyName() : null;
      default:
        entity = tmpCat.getDatabase(dataSourceName).getResourceByName(resourceName);
        if (entity != null)
          return entity.getQualifyName();
        container = (JetUResourceContainer) tmpCat.getDatabase(dataSourceName).
            getQueriableByResourceName(resourceName);
        if (container != null)
          return container.getQualifyName();
        container = tmpCat.getDatabase(dataSourceName).getConnection().
            GetTableOrViewByResourceName(resourceName);
        return container != null ? container.getQualifyName() : null;
    }
  }

  /**
   * Handle lookup in the default data source.
   */
  public String getHandle(String resourceName, String uID) {
    return getHandle("", resourceName, uID);
  }
  /**
   * Looks for a catalog resource first: cat's entry wins, and an entry only in editCat counts only
   * when uID holds it. Failing that, the name is matched against query fields ignoring case: the
   * user's locked queries first, then cat's queries, skipping those whose name a locked query
   * already covered. Returns the first match's qualify name or null.
   */
  public String getHandle(String dataSourceName, String resourceName, String uID) {
    String ret = null;
    JetUResourceEntity node = cat.getDatabase(dataSourceName).getResourceByName(resourceName);
    if (node == null) {
      node = editCat.getDatabase(dataSourceName).getResourceByName(resourceName);
      if (node != null && isLock(node.getQualifyName(), uID))
        ret = node.getQualifyName();
    }
    else
      ret = node.getQualifyName();
    if (ret != null)
      return ret;
    // ht records the user's locked query names so cat's committed versions of them are not
    // searched again.
    Hashtable ht = new Hashtable();
    Vector v = (Vector) userList.get(uID);
    if (v != null) {
      for (int i = v.size(); --i >= 0;) {
        UserData ud = (UserData) lockList.get( (String) v.elementAt(i));
        if (ud.obj instanceof JetUQuery) {
          JetUQuery qry = (JetUQuery) ud.obj;
          ht.put(qry.getResourceName(), qry);
          if (null != (ret = getHandle(qry, resourceName))) {
            ht.clear();
            return ret;
          }
        }
      }
    }
    v = cat.getDatabase(dataSourceName).getQueries();
    for (int j = v.size(); --j >= 0;) {
      JetUQuery qry = (JetUQuery) v.elementAt(j);
      if (ht.get(qry.getResourceName()) == null) {
        if (null != (ret = getHandle(qry, resourceName))) {
          ht.clear();
          return ret;
        }
      }
    }
    return null;
  }

  /**
   * look for a field of the query by its resource name;
   * @param qry JetUQuery
   * @param mapping String
   * @return String
   */
  String getHandle(JetUQuery qry, String mapping) {
    // Fields are scanned from last to first, so among names equal ignoring case the later field
    // wins.
    Vector v1 = qry.getFields();
    for (int j = v1.size(); --j >= 0;) {
      JetUDBTreeNode node = (JetUDBTreeNode) v1.elementAt(j);
      if (node.getResourceName().equalsIgnoreCase(mapping))
        return node.getQualifyName();
    }
    return null;
  }

  public String getHandle(String resourceName, int type, String uID) {
    return getHandle("", resourceName, type, uID);
  }
  /**
   * With a uID, a handle found in editCat is returned only if that user holds it; everyone else,
   * and a null uID, gets the handle from cat.
   */
  public String getHandle(String dataSourceName, String resourceName, int type, String uID) {
    if (uID != null) {
      String handle = getHandle(dataSourceName, resourceName, type, editCat);
      if (handle != null) {
        UserData ud = (UserData) lockList.get(handle);
        if (ud != null && ud.uID.equals(uID))
          return handle;
      }
    }

    //call getHandle in cat;
    return getHandle(dataSourceName, resourceName, type, cat);
  }

  /**
   * Committed lookup in cat with no lock check.
   */
  public String getHandle(String resourceName, int type) {
    return getHandle("", resourceName, type, cat);
  }
  public String getHandle(String dataSourceName, String resourceName, int type) {
    return getHandle(dataSourceName, resourceName, type, cat);
  }

  public String[] getFunctions(String resourceName) {
    return getFunctionsBySourceName("", resourceName);
  }
  /**
   * Summary functions allowed for the SQL type of a resource in cat; null when the name is not a
   * resource entity there.
   */
  public String[] getFunctionsBySourceName(String dataSourceName, String resourceName) {
    JetUUniverse.setUniverse(cat);
    JetObject obj = cat.getDatabase(dataSourceName).getResourceByName(resourceName);
    if (obj != null && obj instanceof JetUResourceEntity) {
      int iType = ( (JetUResourceEntity) obj).getColDesc().getSqlType();
      return getFunctions(iType);
    }
    return null;
  }

  public String[] getFunctions(String resourceName, String uID) {
    return getFunctions("", resourceName, uID);
  }
  /**
   * Same as the cat version, but the resource is looked up in editCat.
   */
  public String[] getFunctions(String dataSourceName, String resourceName, String uID) {
    JetUUniverse.setUniverse(editCat);
    JetObject obj = editCat.getDatabase(dataSourceName).getResourceByName(resourceName);
    if (obj != null && obj instanceof JetUResourceEntity) {
      int iType = ( (JetUResourceEntity) obj).getColDesc().getSqlType();
      return getFunctions(iType);
    }
    return null;
  }

  /**
   * Builds the list in a fixed order by asking SumaryFuncs.justify about each function key; COUNT,
   * when allowed, contributes both Count and DistinctCount. A type no function accepts gives an
   * empty array.
   */
  public String[] getFunctions(int iType) {
    Vector v = new Vector();
    if (SumaryFuncs.justify("COUNT", iType)) {
      v.add("Count");
      v.add("DistinctCount");
    }
    if (SumaryFuncs.justify("SUM", iType)) {
      v.add("Sum");
    }
    if (SumaryFuncs.justify("AVERAGE", iType)) {
      v.add("Average");
    }
    if (SumaryFuncs.justify("MAXIMUM", iType)) {
      v.add("Maximum");
    }
    if (SumaryFuncs.justify("MINIMUM", iType)) {
      v.add("Minimum");
    }
    if (SumaryFuncs.justify("POPULATIONSTDDEV", iType)) {
      v.add("PopulationStdDev");
    }
    if (SumaryFuncs.justify("POPULATIONVARIANCE", iType)) {
      v.add("PopulationVariance");
    }
    if (SumaryFuncs.justify("STDDEV", iType)) {
      v.add("StdDev");
    }
    if (SumaryFuncs.justify("VARIANCE", iType)) {
      v.add("Variance");
    }
    String[] sRet = new String[v.size()];
    v.copyInto(sRet);
    return sRet;
  }

  /**
   * The owner's working object, else the committed object from getObj.
   */
  JetObject getObj(String handle, String uID) {
    UserData ud = (UserData)lockList.get(handle);
    return (ud != null && ud.uID.equals(uID))? ud.obj : getObj(handle);
  }

  /**
   * Collects distinct mapping names used in a query's AND conditions and QBE rows that exist in
   * editCat. In a condition string the scan finds an @ marker, or a colon when there is no @, asks
   * getMappingName for the name and cuts the string past the marker and that many characters, so
   * the next pass sees the rest. Strings without either marker are checked whole.
   */
  String[] getConditionMappingnames(JetUQuery qry, String uID) {
    String cond[][] = getAndConditions(qry);
    String dataSourceName = qry.getDatabase().getResourceName();
    Hashtable names = new Hashtable();
    for (int i = cond.length; --i >= 0; ) {
      String[] row = cond[i];
      for(int j = 0; j < row.length; j++) {
        String temp = row[j];
        int index = (temp.indexOf('@') == -1)?temp.indexOf(':'):temp.indexOf('@');
        if (index != -1) {
          for (;index != -1;
          index = (temp.indexOf('@') == -1)?temp.indexOf(':'):temp.indexOf('@')) {
            String name = getMappingName(temp);
            temp = temp.substring(index + name.length() + 1);
            // The three-string isNameExist overload checks editCat.
            if (name != null && isNameExist(dataSourceName, name, uID))
              names.put(name, name);
          }
        }
        else {
          String name = getMappingName(row[j]);
          if (name != null && isNameExist(dataSourceName, name, uID))
            names.put(name, name);
        }
      }
    }
    cond = getQBEInfo(qry);
    for (int k = cond.length; --k >= 0; ) {
      String[] row = cond[k];
      // Only QBE columns from index 2 onward are scanned; the first two are skipped.
      for (int j = row.length; --j >= 2; ) {
        String name;
        if (row[j] != null && (name = getMappingName(row[j])) != null &&
            isNameExist(dataSourceName, name, uID))
          names.put(name, name);
      }
    }
    // The result follows Hashtable key order, not the order names appeared in.
    String ret[] = new String[names.size()];
    int len = 0;
    Enumeration e = names.keys();
    while (e.hasMoreElements()) {
      ret[len++] = (String) e.nextElement();
    }
    return ret;
  }

  public int getSQLType(String query, String colName) {
    return getSQLType("", query, colName, "");
  }

  /**
   * The locked copy is consulted only if the user holds it and it is a formula. Type 4 falls to the generic
   * lookup in getHandle; 9 is a formula.
   */
  public int getSQLType(String dataSourceName, String query, String colName,
                     String uID) {
    UserData ud;
    JetUFormula tmp;
    // The locked-copy path is tried only when uID holds at least one lock; otherwise the base
    // lookup answers directly.
    Vector v = (Vector) userList.get(uID);
    if (v != null) {
      String handle = getHandle(dataSourceName, colName, 4, uID);
      if (handle == null)
        handle = getHandle(dataSourceName, colName, 9, uID);
      ud = (handle == null) ? null : (UserData) lockList.get(handle);
      if (ud != null && ud.uID.equals(uID) && ud.obj instanceof JetUFormula) {
        tmp = (JetUFormula) ud.obj ;
        return tmp.sqlType.get();
      }
    }
    return super.getSQLType(dataSourceName, query, colName);
  }

  public String[] getUnionableQueries(String queryname, String uID) {
    return getUnionableQueries("", queryname, uID);
  }
  /**
   * Union candidates for a query, with the user's working copy or else the committed query as
   * reference. Cat's queries are dropped when a user-locked query has the same name ignoring case
   * or UnionVerifier rejects them; the user's locked queries that pass are appended, so a working
   * copy stands in for its committed version. An unknown name gives an error and an empty array.
   */
  public String[] getUnionableQueries(String dataSourceName, String queryname, String uID) {
    clearMsg();
    JetUQuery qry = getQuery(dataSourceName, queryname, uID);
    if (qry != null) {
      RptPsqlQuery psqlQuery = qry.getPsqlQuery();
      // primary is computed once from the reference query and reused for every candidate check.
      IntKeyHashtable primary = UnionVerifier.getQueryInfo(
          psqlQuery);
      Enumeration e = lockList.elements();
      Vector userQueries = new Vector();
      Vector queries = cat.getDatabase(dataSourceName).getQueries();
      int qrysz = queries.size();
      while (e.hasMoreElements()) {
        UserData ud = (UserData) e.nextElement();
        if (ud.obj instanceof JetUQuery && ud.uID.equals(uID)) {
          userQueries.add(ud.obj);
        }
      }
      // Removal runs from the end so indices not yet visited stay valid.
      for (int i = qrysz; --i >= 0; ) {
        JetUQuery temp = (JetUQuery) queries.elementAt(i);
        if (isQueryExist(userQueries, temp) ||
            !UnionVerifier.verify(primary, queryname,temp)) {
          queries.removeElementAt(i);
        }
      }
      for (int k = userQueries.size(); --k >= 0;) {
        JetUQuery temp = (JetUQuery)userQueries.elementAt(k);
        if (UnionVerifier.verify(primary, queryname, temp)) {
          queries.addElement(temp);
        }
      }
      String[] names = new String[queries.size()];
      for (int m = 0; m < queries.size(); m++) {
        names[m] = ( (JetUQuery) queries.elementAt(m)).getResourceName();
      }
      return names;
    }
    setError("getUnionableQueries(\"" + queryname + ", " + uID + "\"):void query name.");
    return new String[0];
  }

  /**
   * Name match ignoring case.
   */
  private boolean isQueryExist(Vector v, JetUQuery qry) {
    boolean ret = false ;
    for(int i = 0; i < v.size(); i++) {
      if(((JetUQuery)v.elementAt(i)).getResourceName().
              equalsIgnoreCase(qry.getResourceName())) {
        ret = true;
        break;
      }
    }
    return ret;
  }

  public UnionInfos getUnionInfos(String queryName, String uID) {
    return getUnionInfos("", queryName, uID);
  }
  /**
   * With an unknown name the error is recorded and the helper still receives null.
   */
  public UnionInfos getUnionInfos(String dataSourceName, String queryName, String uID) {
    clearMsg();
    JetUQuery qry = getQuery(dataSourceName, queryName, uID);
    if (qry == null)
      setError("getUnionInfos(" + queryName + "): invalid query name");
    return getUnionInfos(qry);
  }

  public String[] getUnionQueries(String queryName, String uID) {
    return getUnionQueries("", queryName, uID);
  }
  /**
   * Same pattern: the error is set but the helper is called with whatever getQuery returned.
   */
  public String[] getUnionQueries(String dataSourceName, String queryName, String uID) {
    clearMsg();
    JetUQuery qry = getQuery(dataSourceName, queryName, uID);
    if (qry == null)
      setError("getUnionQueries(" + queryName + "," + uID +
               "): invalid query name");
    return getUnionQueries(qry);
  }

  public String[] getUnionQueries(String queryName, boolean isUnionAll,
                                  String uID) {
    return getUnionQueries("", queryName, isUnionAll, uID);
  }
  public String[] getUnionQueries(String dataSourceName, String queryName, boolean isUnionAll,
                                  String uID) {
    clearMsg();
    JetUQuery qry = getQuery(dataSourceName, queryName, uID);
    if (qry == null)
      setError("getUnionQueries(" + queryName + "," + isUnionAll + "," + uID +
               "): invalid query name");
    return getUnionQueries(qry, isUnionAll);
  }

  public String[] getSubQueries(String queryName, String uID) {
    return getSubQueries("", queryName, uID);
  }
  /**
   * Reads with cat as current universe; for an unknown name the error is set and the helper
   * handles null.
   */
  public String[] getSubQueries(String dataSourceName, String queryName, String uID) {
    JetUUniverse.setUniverse(cat);
    JetUQuery qry = getQuery(dataSourceName, queryName, uID);
    if (qry == null)
      setError("getSubQueries(" + queryName + "," + uID + "): invalid query name");
    return getSubQueries(qry, uID);
  }

  /**
   * Reads the query's AND expression vector as consecutive groups of four, handing elements 1 and
   * 3 of each group to parseSubquery together with the user's visible query names from the default
   * data source. Example: eight elements give two groups and look at positions 1, 3, 5 and 7. Each
   * collected entry loses its first character in the result.
   */
  String[] getSubQueries(JetUQuery query, String uID) {
    Vector subs = new Vector();
    if (query != null) {
      String[] names = getQueries(uID);
      RptPsqlQuery sqlqry = query.getPsqlQuery();
      Vector vExpressions = null;

      if (vExpressions == null || vExpressions.size() == 0) {
        vExpressions = sqlqry.getAndExpressionVector();
        if (vExpressions != null && vExpressions.size() != 0) {
          // Integer division ignores a trailing partial group.
          int length = vExpressions.size() / 4;
          for (int i = 0, item = 0; i < length; i++) {
            item++;
            String name1 = (String) vExpressions.elementAt(item++);
            item++;
            String name2 = (String) vExpressions.elementAt(item++);
            parseSubquery(subs, names, name1);
            parseSubquery(subs, names, name2);
          }
        }
      }
      else {
        Vector grp = (Vector) vExpressions.elementAt(0); //group;
        String[] rec = null;
        for (int j = 0; j < grp.size(); j++) {
          rec = (String[]) grp.elementAt(j);
          parseSubquery(subs, names, rec[0]);
          parseSubquery(subs, names, rec[2]);
        }
      }
      String sRet[] = new String[subs.size()];
      String s;
      for(int i = 0; i < subs.size(); i++) {
        s = (String)subs.elementAt(i);
        sRet[i] = s.substring(1);
      }
      return sRet;
    }
    setError("getSubQueries( ): void qryName");
    return new String[0];
  }

  public String rename(String resourceName, String newName, int type,
                       String uID) {
    return rename("", resourceName, newName, type, uID);
  }
  /**
   * Only type 5, queries, is handled; any other type reports an unknown resource. The new name
   * must be unused in editCat, and the object getQuery returns, the user's working copy or else
   * cat's committed query, is renamed in place.
   */
  public String rename(String dataSourceName, String resourceName, String newName, int type,
                       String uID) {
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    JetUDBTreeNode node = null;
    String handle = null;
    if (!isNameExist(dataSourceName, newName, editCat)) {
      switch (type) {
        case 5:
          node = getQuery(dataSourceName, resourceName, uID);
          break;
      }
      if (node != null) {
        node.setResourceName(newName);
        return newName;
      }
      setError("rename(\"" + resourceName + "\",\"" + newName +
               "\",\"" + type + "\"): void resource name " +
               "[" + resourceName + "]");
    }
    else
      setError("rename(\"" + resourceName + "\",\"" + newName +
               "\",\"" + type + "\"):  resource name is existed");
    return null;
  }

  public String getSQLString(String queryName, String uID) {
    return getSQLString("", queryName, uID);
  }

  /**
   * Resolution order: the user's working copy, then cat's committed query, then any queriable of
   * that name in editCat such as a file query; null with an error when all three fail.
   */
  public String getSQLString(String dataSourceName, String queryName, String uID) {
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    JetUQueriable qry = getQuery(dataSourceName, queryName, uID);
    if (qry == null)
      qry = editCat.getQueriableByResourceName(dataSourceName, queryName);
    if (qry == null) {
      setError("getSQLString(" + queryName + "," + uID + "):void resource name");
      return null;
    }
    return getSQLString(qry);
  }

  /**
   * add a computed column for a given query in current cat
   * @param qryName String
   * @param columnName String
   * @param sExpression String
   * @param uID String
   * @return String handle of the new column
   */
  public String insertCompCol(String qryName, String columnName,
                              String sExpression,
                              String uID) {
    return insertCompCol("", qryName, columnName, sExpression, uID);
  }
  /**
   * Adds a computed column to the query getQuery returns. Rejected when the column name exists or
   * another user holds the query. On success the new field and the query are both put in handles
   * and locked for uID, and the field's handle is returned; null if the field cannot be found
   * afterwards.
   */
  public String insertCompCol(String dataSourceName, String qryName, String columnName,
                              String sExpression, String uID) {
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    JetUQuery qry = getQuery(dataSourceName, qryName, uID);
    if (qry == null)
      setError("insert(" + qryName + "," + columnName + "," + sExpression +
               "," + uID + "):invalid query name.");
    else {
      String[] cos = getCompColumns(qry);
      if (exist(cos, columnName)) {
        setError("insertCompCol(" + qryName + "," + columnName + "," +
                 sExpression + "," + uID + "):" + columnName + " is existed.");
      }
      else if (isLock(qry.getQualifyName()) && !isLock(qry.getQualifyName(), uID)) {
        setError("insertCompCol(" + qryName + "," + columnName + "," +
                 sExpression + "," + uID + "):" + qryName + " is locked by another user.");
      }
      else {
        insertCompCol(qry, columnName, sExpression);
        JetUResourceEntity fld = qry.getFieldByResourceName(columnName);
        // Because both are now in handles, a later unlock refreshes them with copy rather than
        // removing them as new objects.
        if (fld != null) {
          handles.put(fld.getQualifyName(), fld);
          lock(fld.getQualifyName(), uID, (JetUDBTreeNode) fld);
          handles.put(qry.getQualifyName(), qry);
          lock(qry.getQualifyName(), uID, (JetUDBTreeNode) qry);
          return fld.getQualifyName();
        }
      }
    }
    return null;
  }

  /**
   * delete a computed column for a given query in current cat
   * @param qryName String
   * @param columnName String
   * @return boolean
   */
  public boolean deleteCompCol(String qryName, String columnName, String uID) {
    return deleteCompCol("", qryName, columnName, uID);
  }

  /**
   * Requires the query locked by uID and an existing column; the field's handle is dropped from
   * handles after deleteCompCol removes it.
   */
  public boolean deleteCompCol(String dataSourceName, String qryName,
                               String columnName, String uID) {
    clearMsg();
    String handle;
    JetUUniverse.setUniverse(editCat);
    JetUQuery qry = getQuery(dataSourceName, qryName, uID);
    if (qry == null) {
      setError("deleteCompCol(" + qryName + "," + columnName + "," + uID +
               "):invalid query name.");
      return false;
    }
    else if (!isLock(qry.getQualifyName(), uID)) {
      setError("deleteCompCol(" + qryName + "," + columnName + "," + uID +
               "):" + qryName + " is not locked by " + uID + ".");
      return false;
    }
    else {
      JetUResourceEntity fld = qry.getFieldByResourceName(columnName);
      if (fld != null) {
        handle = fld.getQualifyName();
        deleteCompCol(qry, columnName);
        handles.remove(handle);
        return true;
      }
      setError("deleteCompCol(" + qryName + "," + columnName + "," + uID +
               "):invalid column name.");
      return false;
    }
  }

  /**
   * set a computed column for a given query in current cat
   * @param qryName String
   * @param columnName String
   * @param sExpression String
   * @param uID String
   * @return boolean
   */
  public boolean setCompCol(String qryName, String columnName,
                            String sExpression,
                            String uID) {
    return setCompCol("", qryName, columnName, sExpression, uID);
  }

  /**
   * Runs with cat as current universe, unlike insertCompCol and deleteCompCol; requires the query
   * locked by uID and an existing column before the expression is applied.
   */
  public boolean setCompCol(String dataSourceName, String qryName,
                            String columnName,
                            String sExpression, String uID) {
    clearMsg();
    JetUUniverse.setUniverse(cat);
    JetUQuery qry = getQuery(dataSourceName, qryName, uID);
    if (qry == null) {
      setError("setCompCol(" + qryName + "," + columnName + ", " + sExpression + "," +
               uID + "):invalid query name.");
      return false;
    }
    else if (!isLock(qry.getQualifyName(), uID)) {
      setError("setCompCol(" + qryName + "," + columnName + ", " + sExpression + "," +
               uID + "):" + qryName + " is not locked by " + uID + ".");
      return false;
    }
    else {
      JetUResourceEntity fld = qry.getFieldByResourceName(columnName);
      if (fld != null)
        return setCompCol(qry, columnName, sExpression);
      setError("setCompCol(" + qryName + "," + columnName + ", " + sExpression + "," +
               uID + "):invalid column name.");
      return false;
    }
  }

  /**
   * Registers a SQL file as a file query on editCat's connection and locks it for uID; because its
   * handle is not in handles, releasing it without update removes it. Returns the handle, or null
   * with an error message.
   */
  public String insertSql(String dataSourceName, String SQLName, String filename,
                       String uID) {
    clearMsg();
    JetUUniverse.setUniverse(editCat);
    FileReader in;
    // Opening and closing the file only proves it can be opened; FileNotFoundException is caught
    // before IOException because it is a subclass of it.
    try {
      in = new FileReader(filename);
      in.close();

    }
    catch (FileNotFoundException fn) {
      setError("insert(\"" + SQLName + "\",\"" + filename + "\"):File " + filename + " cannot be found. Please verify the path and name");
      return null;
    }
    catch (IOException io) {
      setError("insert(\"" + SQLName + "\",\"" + filename + "\"):File " + filename + " cannot be load.");
      return null;
    }

    FileQuery sql;
    try {
      // The file is parsed into a FileQuery before the connection is checked, so a bad file is
      // reported even when editCat has no connection.
      sql = FileQuery.createFileQuery(filename, editCat, dataSourceName);
      JetUJDBCConnection con = (JetUJDBCConnection) editCat.getDatabase(dataSourceName).getConnection();
      if (con == null) {
        setError("insert(\"" + SQLName + "\",\"" + filename +
                 "\"):there is not connection in current universe. Please insert a connection first.");
        return null;
      }
      JetUFileQuery jfq = con.addFileQuery(SQLName, sql);
      if (jfq == null) {
        setError("insert(\"" + SQLName + "\",\"" + filename +
                 "\"):can not insert this SQL file into connection.");
        return null;
      }
      String handle = jfq.getQualifyName();
      lock(handle, uID, jfq);
      return handle;
    }
    catch (BadFileQueryException e) {
      String err = "insert(\"" + SQLName + "\",\"" + filename + "\"):" +
                   filename +
                   " is not a valid  SQL file.\n";
      err += e.getMessage();
      setError(err);
      return null;
    }
  }

}
