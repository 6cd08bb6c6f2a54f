/*
 * Static helpers that answer catalog queries about business-logic nodes. They collect the nodes
 * under a container and filter them by element type and by the SQL type of the column each node
 * maps to; the ByUser variants also filter by a user's visible permission. Results are returned as
 * qualified-name handles. Every lookup turns a handle into an object through CatalogAPI.getObj,
 * and getBlSqlType and getRefObj climb from a DataElement to its enclosing JetUDatabase to reach
 * the mapped resource. Other methods fetch sample column values through a DataCollection, build
 * formulas from measures and expose the fixed operator tables; failures they catch are passed to
 * CatalogAPI.setError.
 */
package jet.api;

import com.mirevo.dataservice.expression.ExpressionFactoryImpl;
import com.mirevo.security.api.AuthorizeManager;
import com.mirevo.security.api.Permissions;
import com.mirevo.security.api.SecurityService;
import com.mirevo.security.api.exception.InvalidResource;

import java.rmi.RemoteException;
import java.security.acl.Permission;
import java.sql.Connection;
import java.util.Properties;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.rptservice.util.ReportTools;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.universe.DataCollection;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUFileQueryField;
import jet.universe.JetUFmlQueryField;
import jet.universe.JetUFormula;
import jet.universe.JetUJdbcSupportInfo;
import jet.universe.JetUParameter;
import jet.universe.JetUProcField;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.JetUUDSField;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLContainer;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.DimensionInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.impl.DataElement;
import jet.universe.businesslogic.impl.Measure;

import toolkit.db.gui.ConnectionsBroker;
import toolkit.db.gui.JdbcDatabase;

/**
 * The APITools define some constant operators of business logic layer and
 * implement some additional API methods. The APITools used as CatalogAPI's a
 * part.
 *
 */
public class APITools {

	/**
	 * Text forms of the filter operators, indexed by the int codes below, so ops[BETWEEN] is
	 * ops[10], "between".
	 */
	public static String[] ops = { ">", ">=", "=", "!=", "<=", "<", "like", "not like", "in", "not in", "between", "not between", "is null", "is not null" };

	/**
	 * Operator codes 0 to 13, each the index of its text in ops; intops copies these values when
	 * the class is initialised, so reassigning one later is not reflected there.
	 */
	public static int GREAT = 0;

	public static int GREATEQUAL = 1;

	public static int EQUAL = 2;

	public static int NOTEQUAL = 3;

	public static int LESSEQUAL = 4;

	public static int LESS = 5;

	public static int LIKE = 6;

	public static int NOTLIKE = 7;

	public static int IN = 8;

	public static int NOTIN = 9;

	public static int BETWEEN = 10;

	public static int NOTBETWEEN = 11;

	public static int ISNULL = 12;

	public static int NOTNULL = 13;

	/**
	 * Listed in ops order, so intops[i] equals i and pairs with ops[i].
	 */
	public static int[] intops = { GREAT, GREATEQUAL, EQUAL, NOTEQUAL, LESSEQUAL, LESS, LIKE, NOTLIKE, IN, NOTIN, BETWEEN, NOTBETWEEN, ISNULL, NOTNULL };

	/**
	 * Key under which getValues expects a ConnectionInfoProvider object in the conInfo Properties;
	 * it is read with get rather than getProperty because the value is not a String.
	 */
	public static final String PROVIDER = "CONNECTIONINFOPROVIDER";

	/**
	 * Flattens the tree: returns obj's direct children first, in order, then the result of the
	 * same call on each child that is itself a BLContainer, appended in child order. Example:
	 * children [A, B] where A holds [a1, a2] and a1 holds [x] gives [A, B, a1, a2, x].
	 */
	public static BLNode[] getAll(BLContainer obj) {

		BLNode[] tmp = obj.getBLChildren();
		BLNode[] ret = new BLNode[tmp.length];

		// With no children the freshly allocated zero-length ret is returned; otherwise the copy
		// of the children is the starting result that descendants are appended to.
		if ((tmp != null) && (tmp.length > 0)) {
			BLNode[] tmp1 = new BLNode[tmp.length];
			System.arraycopy(tmp, 0, tmp1, 0, tmp.length);
			ret = tmp1;
			for (int i = 0; i < tmp.length; i++) {
				if (tmp[i] instanceof BLContainer) {
					BLNode[] tmp2 = getAll((BLContainer) tmp[i]);
					tmp1 = new BLNode[ret.length + tmp2.length];
					System.arraycopy(ret, 0, tmp1, 0, ret.length);
					System.arraycopy(tmp2, 0, tmp1, ret.length, tmp2.length);
					ret = tmp1;
				}
			}
		}

		return ret;
	}

	/**
	 * Same flattening, but only the direct children are checked for P_VISIBLE for user uID; a
	 * visible container's descendants come from the unchecked overload, so they are included
	 * without their own check. A denied child is dropped together with its whole subtree.
	 */
	public static BLNode[] getAll(CatalogAPI cat, String uID, BLContainer obj) {

		int length = 0;
		BLNode[] children = obj.getBLChildren();
		BLNode[] tmp0 = new BLNode[children.length];

		// Compacts the visible children into the front of tmp0; length counts how many were kept
		// and sizes the trimmed copy.
		for (int i = 0; i < children.length; i++) {
			if (!hasPermission(cat, uID, children[i].getBLQualifyName(), Permissions.P_VISIBLE)) {
				continue;
			}

			tmp0[length] = children[i];
			length++;
		}

		BLNode[] tmp = new BLNode[length];
		System.arraycopy(tmp0, 0, tmp, 0, length);
		BLNode[] ret = new BLNode[tmp.length];

		if ((tmp != null) && (tmp.length > 0)) {
			BLNode[] tmp1 = new BLNode[tmp.length];
			System.arraycopy(tmp, 0, tmp1, 0, tmp.length);
			ret = tmp1;
			for (int i = 0; i < tmp.length; i++) {
				if (tmp[i] instanceof BLContainer) {
					BLNode[] tmp2 = getAll((BLContainer) tmp[i]);
					tmp1 = new BLNode[ret.length + tmp2.length];
					System.arraycopy(ret, 0, tmp1, 0, ret.length);
					System.arraycopy(tmp2, 0, tmp1, ret.length, tmp2.length);
					ret = tmp1;
				}
			}
		}

		return ret;
	}

	/**
	 * Returns qualified names of nodes anywhere under the category or dimension at handle that
	 * have element type 5 and whose mapped column has the same SQL type as the DataElement at
	 * blNodeHandle. An empty array results when either handle does not resolve to the required
	 * kind.
	 */
	public static String[] getBLMeasureHandles(CatalogAPI cat, String handle, String blNodeHandle) {

		JetObject obj = cat.getObj(handle);
		if ((obj != null) && ((obj instanceof CategoryInfo) || (obj instanceof DimensionInfo))) {
			BLNode[] tmp = getAll((BLContainer) obj);
			// Sized for every candidate node, then trimmed to size before returning.
			String[] retTmp = new String[tmp.length];
			int size = 0;

			JetObject node = cat.getObj(blNodeHandle);
			if ((node != null) && (node instanceof DataElement)) {
				// Candidates are compared by this SQL type; if neither the reference nor a
				// candidate resolves to a resource, both report -1 and still match.
				int sqlType = getBlSqlType((DataElement) node);
				for (int i = 0; i < tmp.length; i++) {
					if (tmp[i].getElementType() == 5) {
						// The cast requires every element-type-5 node to be a DataElement; any
						// other class throws ClassCastException here.
						if (getBlSqlType((DataElement) tmp[i]) == sqlType) {
							retTmp[size] = ((JetObject) tmp[i]).getQualifyName();
							size++;
						}
					}
				}

				String[] ret = new String[size];
				System.arraycopy(retTmp, 0, ret, 0, size);

				return ret;
			}

		}

		return new String[0];
	}

	/**
	 * Same as getBLMeasureHandles, but the node list comes from the permission-filtered getAll, so
	 * direct children not visible to uID, and everything below them, are left out.
	 */
	public static String[] getBLMeasureHandlesByUser(CatalogAPI cat, String handle, String blNodeHandle, String uID) {

		JetObject obj = cat.getObj(handle);
		if ((obj != null) && ((obj instanceof CategoryInfo) || (obj instanceof DimensionInfo))) {
			BLNode[] tmp = getAll(cat, uID, (BLContainer) obj);
			String[] retTmp = new String[tmp.length];
			int size = 0;

			JetObject node = cat.getObj(blNodeHandle);
			if ((node != null) && (node instanceof DataElement)) {
				int sqlType = getBlSqlType((DataElement) node);
				for (int i = 0; i < tmp.length; i++) {
					if (tmp[i].getElementType() == 5) {
						if (getBlSqlType((DataElement) tmp[i]) == sqlType) {
							retTmp[size] = ((JetObject) tmp[i]).getQualifyName();
							size++;
						}
					}
				}

				String[] ret = new String[size];
				System.arraycopy(retTmp, 0, ret, 0, size);

				return ret;
			}

		}

		return new String[0];
	}

	/**
	 * Collects element-type-7 nodes under a category (a dimension is not accepted here, unlike the
	 * measure lookup) with a matching SQL type. Nodes mapped to a formula are kept only when
	 * ReportTools reports formula type 104 or 100; nodes mapped to any other resource are kept
	 * once the type matches.
	 */
	public static String[] getBLDetailHandles(CatalogAPI cat, String handle, String blNodeHandle) {

		JetObject obj = cat.getObj(handle);
		if ((obj != null) && (obj instanceof CategoryInfo)) {
			BLNode[] tmp = getAll((BLContainer) obj);
			String[] retTmp = new String[tmp.length];
			int size = 0;

			JetObject node = cat.getObj(blNodeHandle);
			if ((node != null) && (node instanceof DataElement)) {
				int sqlType = getBlSqlType((DataElement) node);
				for (int i = 0; i < tmp.length; i++) {
					if (tmp[i].getElementType() == 7) {
						if (getBlSqlType((DataElement) tmp[i]) == sqlType) {
							JetUResourceEntity re = getRefObj((DataElement) tmp[i]);
							if (re instanceof JetUFormula) {
								int ftype = ReportTools.getFormulaType(null, null, (JetUFormula) re);
								if ((ftype == 104) || (ftype == 100)) {
									retTmp[size] = ((JetObject) tmp[i]).getQualifyName();
									size++;
								}
							} else {
								retTmp[size] = ((JetObject) tmp[i]).getQualifyName();
								size++;
							}
						}
					}
				}

				String[] ret = new String[size];
				System.arraycopy(retTmp, 0, ret, 0, size);

				return ret;
			}

		}

		return new String[0];
	}

	/**
	 * Permission-filtered form of the three-argument getBLDetailHandles: the same SQL type and
	 * formula-type rules, applied to the nodes left by getAll with uID.
	 */
	public static String[] getBLDetailHandlesByUser(CatalogAPI cat, String handle, String blNodeHandle, String uID) {

		JetObject obj = cat.getObj(handle);
		if ((obj != null) && (obj instanceof CategoryInfo)) {
			BLNode[] tmp = getAll(cat, uID, (BLContainer) obj);
			String[] retTmp = new String[tmp.length];
			int size = 0;

			JetObject node = cat.getObj(blNodeHandle);
			if ((node != null) && (node instanceof DataElement)) {
				int sqlType = getBlSqlType((DataElement) node);
				for (int i = 0; i < tmp.length; i++) {
					if (tmp[i].getElementType() == 7) {
						if (getBlSqlType((DataElement) tmp[i]) == sqlType) {
							JetUResourceEntity re = getRefObj((DataElement) tmp[i]);
							if (re instanceof JetUFormula) {
								int ftype = ReportTools.getFormulaType(null, null, (JetUFormula) re);
								if ((ftype == 104) || (ftype == 100)) {
									retTmp[size] = ((JetObject) tmp[i]).getQualifyName();
									size++;
								}
							} else {
								retTmp[size] = ((JetObject) tmp[i]).getQualifyName();
								size++;
							}
						}
					}
				}

				String[] ret = new String[size];
				System.arraycopy(retTmp, 0, ret, 0, size);

				return ret;
			}

		}

		return new String[0];
	}

	/**
	 * Unlike the three-argument form, this looks only at direct children with no descent, accepts
	 * a dimension as well as a category, and applies no SQL type match. The element-type-7 and
	 * formula-type rules are the same.
	 */
	public static String[] getBLDetailHandles(CatalogAPI cat, String handle) {

		JetObject obj = cat.getObj(handle);
		if ((obj != null) && ((obj instanceof CategoryInfo) || (obj instanceof DimensionInfo))) {
			BLNode[] tmp = ((BLContainer) obj).getBLChildren();
			String[] retTmp = new String[tmp.length];
			int size = 0;

			for (int i = 0; i < tmp.length; i++) {
				if (tmp[i].getElementType() == 7) {
					// A null result from getRefObj fails the instanceof test, so a child whose
					// mapping name resolves to nothing still lands in the else branch and is
					// returned.
					JetUResourceEntity re = getRefObj((DataElement) tmp[i]);
					if (re instanceof JetUFormula) {
						int ftype = ReportTools.getFormulaType(null, null, (JetUFormula) re);
						if ((ftype == 104) || (ftype == 100)) {
							retTmp[size] = ((JetObject) tmp[i]).getQualifyName();
							size++;
						}
					} else {
						retTmp[size] = ((JetObject) tmp[i]).getQualifyName();
						size++;
					}
				}
			}

			String[] ret = new String[size];
			System.arraycopy(retTmp, 0, ret, 0, size);

			return ret;
		}

		return new String[0];
	}

	/**
	 * Direct-children form with the visible-permission check for uID applied before the
	 * element-type-7 and formula-type filter.
	 */
	public static String[] getBLDetailHandlesByUser(CatalogAPI cat, String handle, String uID) {
		JetObject obj = cat.getObj(handle);
		if ((obj != null) && ((obj instanceof CategoryInfo) || (obj instanceof DimensionInfo))) {

			int length = 0;
			BLNode[] children = ((BLContainer) obj).getBLChildren();
			BLNode[] tmp0 = new BLNode[children.length];

			for (int i = 0; i < children.length; i++) {
				if (!hasPermission(cat, uID, children[i].getBLQualifyName(), Permissions.P_VISIBLE)) {
					continue;
				}

				tmp0[length] = children[i];
				length++;
			}

			BLNode[] tmp = new BLNode[length];
			System.arraycopy(tmp0, 0, tmp, 0, length);

			String[] retTmp = new String[tmp.length];
			int size = 0;

			for (int i = 0; i < tmp.length; i++) {
				if (tmp[i].getElementType() == 7) {
					JetUResourceEntity re = getRefObj((DataElement) tmp[i]);
					if (re instanceof JetUFormula) {
						int ftype = ReportTools.getFormulaType(null, null, (JetUFormula) re);
						if ((ftype == 104) || (ftype == 100)) {
							retTmp[size] = ((JetObject) tmp[i]).getQualifyName();
							size++;
						}
					} else {
						retTmp[size] = ((JetObject) tmp[i]).getQualifyName();
						size++;
					}
				}
			}

			String[] ret = new String[size];
			System.arraycopy(retTmp, 0, ret, 0, size);

			return ret;
		}

		return new String[0];
	}

	/**
	 * Dimension counterpart of getBLDetailHandles: element type 4 instead of 7, with the same SQL
	 * type match and formula-type 104 or 100 rule, and category containers only.
	 */
	public static String[] getBLDimensionHandles(CatalogAPI cat, String handle, String blNodeHandle) {

		JetObject obj = cat.getObj(handle);
		if ((obj != null) && (obj instanceof CategoryInfo)) {
			BLNode[] tmp = getAll((BLContainer) obj);
			String[] retTmp = new String[tmp.length];
			int size = 0;

			JetObject node = cat.getObj(blNodeHandle);
			if ((node != null) && (node instanceof DataElement)) {
				int sqlType = getBlSqlType((DataElement) node);
				for (int i = 0; i < tmp.length; i++) {
					if (tmp[i].getElementType() == 4) {
						if (getBlSqlType((DataElement) tmp[i]) == sqlType) {
							JetUResourceEntity re = getRefObj((DataElement) tmp[i]);
							if (re instanceof JetUFormula) {
								int ftype = ReportTools.getFormulaType(null, null, (JetUFormula) re);
								if ((ftype == 104) || (ftype == 100)) {
									retTmp[size] = ((JetObject) tmp[i]).getQualifyName();
									size++;
								}
							} else {
								retTmp[size] = ((JetObject) tmp[i]).getQualifyName();
								size++;
							}
						}
					}
				}

				String[] ret = new String[size];
				System.arraycopy(retTmp, 0, ret, 0, size);

				return ret;
			}

		}

		return new String[0];
	}

	/**
	 * Permission-filtered form of getBLDimensionHandles, using getAll with uID so hidden direct
	 * children and their subtrees are skipped.
	 */
	public static String[] getBLDimensionHandlesByUser(CatalogAPI cat, String handle, String blNodeHandle, String uID) {

		JetObject obj = cat.getObj(handle);
		if ((obj != null) && (obj instanceof CategoryInfo)) {
			BLNode[] tmp = getAll(cat, uID, (BLContainer) obj);
			String[] retTmp = new String[tmp.length];
			int size = 0;

			JetObject node = cat.getObj(blNodeHandle);
			if ((node != null) && (node instanceof DataElement)) {
				int sqlType = getBlSqlType((DataElement) node);
				for (int i = 0; i < tmp.length; i++) {
					if (tmp[i].getElementType() == 4) {
						if (getBlSqlType((DataElement) tmp[i]) == sqlType) {
							JetUResourceEntity re = getRefObj((DataElement) tmp[i]);
							if (re instanceof JetUFormula) {
								int ftype = ReportTools.getFormulaType(null, null, (JetUFormula) re);
								if ((ftype == 104) || (ftype == 100)) {
									retTmp[size] = ((JetObject) tmp[i]).getQualifyName();
									size++;
								}
							} else {
								retTmp[size] = ((JetObject) tmp[i]).getQualifyName();
								size++;
							}
						}
					}
				}

				String[] ret = new String[size];
				System.arraycopy(retTmp, 0, ret, 0, size);

				return ret;
			}

		}

		return new String[0];
	}

	/**
	 * Direct children only, with no SQL type match; only a CategoryInfo at handle is accepted, so
	 * a dimension handle yields an empty array here, unlike getBLDetailHandles(cat, handle).
	 */
	public static String[] getBLDimensionHandles(CatalogAPI cat, String handle) {

		JetObject obj = cat.getObj(handle);
		if ((obj != null) && (obj instanceof CategoryInfo)) {
			BLNode[] tmp = ((BLContainer) obj).getBLChildren();
			String[] retTmp = new String[tmp.length];
			int size = 0;

			for (int i = 0; i < tmp.length; i++) {
				if (tmp[i].getElementType() == 4) {
					JetUResourceEntity re = getRefObj((DataElement) tmp[i]);
					if (re instanceof JetUFormula) {
						int ftype = ReportTools.getFormulaType(null, null, (JetUFormula) re);
						if ((ftype == 104) || (ftype == 100)) {
							retTmp[size] = ((JetObject) tmp[i]).getQualifyName();
							size++;
						}
					} else {
						retTmp[size] = ((JetObject) tmp[i]).getQualifyName();
						size++;
					}
				}
			}

			String[] ret = new String[size];
			System.arraycopy(retTmp, 0, ret, 0, size);

			return ret;
		}

		return new String[0];
	}

	/**
	 * Applies the visible-permission filter to the direct children, then the element-type-4 and
	 * formula-type rules of the two-argument form.
	 */
	public static String[] getBLDimensionHandlesByUser(CatalogAPI cat, String handle, String uID) {

		JetObject obj = cat.getObj(handle);
		if ((obj != null) && (obj instanceof CategoryInfo)) {
			int length = 0;
			BLNode[] children = ((BLContainer) obj).getBLChildren();
			BLNode[] tmp0 = new BLNode[children.length];

			for (int i = 0; i < children.length; i++) {
				if (!hasPermission(cat, uID, children[i].getBLQualifyName(), Permissions.P_VISIBLE)) {
					continue;
				}

				tmp0[length] = children[i];
				length++;
			}

			BLNode[] tmp = new BLNode[length];
			System.arraycopy(tmp0, 0, tmp, 0, length);
			String[] retTmp = new String[tmp.length];
			int size = 0;

			for (int i = 0; i < tmp.length; i++) {
				if (tmp[i].getElementType() == 4) {
					JetUResourceEntity re = getRefObj((DataElement) tmp[i]);
					if (re instanceof JetUFormula) {
						int ftype = ReportTools.getFormulaType(null, null, (JetUFormula) re);
						if ((ftype == 104) || (ftype == 100)) {
							retTmp[size] = ((JetObject) tmp[i]).getQualifyName();
							size++;
						}
					} else {
						retTmp[size] = ((JetObject) tmp[i]).getQualifyName();
						size++;
					}
				}
			}

			String[] ret = new String[size];
			System.arraycopy(retTmp, 0, ret, 0, size);

			return ret;
		}

		return new String[0];
	}

	/**
	 * Returns qualified names of the parameters of data source dsName whose column SQL type equals
	 * that of the node at blNodeHandle. An unknown data source, or a handle that is not a
	 * DataElement, gives an empty array.
	 */
	public static String[] getParameterHandles(CatalogAPI cat, String dsName, String blNodeHandle) {
		JetUDatabase db = cat.getCatalog().getDatabase(dsName);
		if (db != null) {

			Vector params = db.getParameters();
			String[] retTmp = new String[params.size()];
			int size = 0;

			JetObject node = cat.getObj(blNodeHandle);
			if ((node != null) && (node instanceof DataElement)) {
				int sqlType = getBlSqlType((DataElement) node);

				JetUParameter para = null;
				for (int i = 0; i < params.size(); i++) {
					para = (JetUParameter) params.elementAt(i);
					if (para.getColDesc().getSqlType() == sqlType) {
						retTmp[size] = para.getQualifyName();
						size++;
					}
				}

				String[] ret = new String[size];
				System.arraycopy(retTmp, 0, ret, 0, size);

				return ret;

			}

		}

		return new String[0];
	}

	/**
	 * Arguments are ignored. Callers receive the shared static array itself, so writing into it
	 * changes what every later caller sees.
	 */
	public static String[] getOperators(CatalogAPI cat, String dsName, String blNodeHandle) {
		return ops;
	}

	/**
	 * Int-code counterpart of getOperators, returning the shared intops array, where intops[i]
	 * pairs with ops[i].
	 */
	public static int[] getIntOperators(CatalogAPI cat, String dsName, String blNodeHandle) {
		return intops;
	}

	/**
	 * Offers the single special field "username" when the node's mapped column is a character
	 * type. Any other type, or a handle that is not a DataElement, gives an empty array.
	 */
	public static String[] getSpecialFields(CatalogAPI cat, String dsName, String blNodeHandle) {
		JetObject node = cat.getObj(blNodeHandle);
		if ((node != null) && (node instanceof DataElement)) {
			int sqlType = getBlSqlType((DataElement) node);
			switch (sqlType) {
				// character SQL types (CHAR, VARCHAR)
				case 1:
				case 12:
					return new String[] { "username" };
				default:
					break;
			}
		}
		return new String[0];
	}

	/**
	 * Walks up from the node's parent to the nearest enclosing JetUDatabase and looks up the
	 * resource named by the node's reference mapping. Returns that resource's column SQL type, or
	 * -1 when no resource has that name. The node must sit below a JetUDatabase, because the
	 * lookup runs on whatever object the walk stops at.
	 */
	private static int getBlSqlType(DataElement node) {
		JetContainable o = node.getParent();
		int iType = -1;

		while ((o != null) && !(o instanceof JetUDatabase)) {
			o = ((JetObject) o).getParent();
		}

		JetUResourceEntity obj = ((JetUDatabase) o).getResourceByName(node.getRefMappingName());
		if (obj != null) {
			iType = obj.getColDesc().getSqlType();
		}

		return iType;
	}

	/**
	 * Same upward walk as getBlSqlType, but returns the mapped resource itself, or null when the
	 * database has none by that name.
	 */
	private static JetUResourceEntity getRefObj(DataElement node) {
		JetContainable o = node.getParent();
		int iType = -1;

		while ((o != null) && !(o instanceof JetUDatabase)) {
			o = ((JetObject) o).getParent();
		}

		JetUResourceEntity obj = ((JetUDatabase) o).getResourceByName(node.getRefMappingName());

		return obj;
	}

	/**
	 * Gets the expression factory according to the special data source
	 * and business logic query
	 *
	 * @param dsName
	 *            String The data source name
	 * @param blHandle
	 *            String The business logic query handle
	 * @return IExpressionFactory The expression factory, or null
	 */
	public static IExpressionFactory getIExpressionFactory(CatalogAPI cat, String dsName, String blHandle) {
		// Null is returned unless dsName names a database in the catalog and blHandle resolves to
		// a JBusinessLogic; the factory is built over the whole catalog universe.
		JetUDatabase db = cat.getCatalog().getDatabase(dsName);
		if (db != null) {
			JetObject node = cat.getObj(blHandle);
			if ((node != null) && (node instanceof JBusinessLogic)) {
				return new ExpressionFactoryImpl(cat.getCatalog(), dsName, (JBusinessLogic) node);
			}
		}

		return null;
	}

	/**
	 * Convenience form that passes a null user format.
	 */
	public static Vector[] getValues(CatalogAPI cat, String handle, String blNodeHandle, Properties conInfo) {
		return getValues(cat, handle, blNodeHandle, null, conInfo);
	}

	/**
	 * Fetches sample values of the column behind the DataElement at blNodeHandle through a
	 * DataCollection capped at 500 records. Returns an empty array when handle is not a category
	 * or the node is not a DataElement, and null for formula and other computed or query-field
	 * resources. Otherwise it returns what getResultSet produced, which stays null if fetching
	 * failed or was skipped.
	 */
	public static Vector[] getValues(CatalogAPI cat, String handle, String blNodeHandle, String userFormat, Properties conInfo) {
		JetObject obj = cat.getObj(handle);
		if ((obj != null) && (obj instanceof CategoryInfo)) {
			JetObject node = cat.getObj(blNodeHandle);
			if ((node != null) && (node instanceof DataElement)) {

				JetContainable o = node.getParent();

				// The data source name and the mapped resource come from the database that
				// encloses the node, not from any argument.
				while ((o != null) && !(o instanceof JetUDatabase)) {
					o = ((JetObject) o).getParent();
				}

				JetUUniverse unv = cat.getCatalog();
				String mapping = ((DataElement) node).getRefMappingName();
				String ds = ((JetUDatabase) o).getResourceName();
				Vector vs[] = null;
				JetUResourceEntity re = ((JetUDatabase) o).getResourceByName(mapping);
				// These resource kinds get no value list, and the caller sees null rather than an
				// empty array.
				if ((re instanceof JetUFormula) || (re instanceof JetUUDSField) || (re instanceof JetUProcField) || (re instanceof JetUFileQueryField) || (re instanceof JetUFmlQueryField)) {
					return null;
				}

				try {
					DataCollection dc = new DataCollection();
					dc.setRecordsToDisplay(500);
					// With connection properties, values are read through a connection the
					// provider describes; without them the default getResultSet in the else branch
					// uses the catalog's own settings.
					if (conInfo != null) {
						Connection uConn = null;
						JetUConnection con = unv.getDatabase(ds).getConnection();
						// The provider is an object stored under PROVIDER. If it or the database
						// connection is missing, nothing is fetched and vs stays null.
						ConnectionInfoProvider provider = (ConnectionInfoProvider) conInfo.get(PROVIDER);
						Properties info = null;
						if (con != null && provider != null) {
							try {
								// A remote failure is recorded on cat and leaves info null, which
								// leads to the default fetch just below.
								info = provider.getConnectionInfo(con.getResourceName());
							} catch (RemoteException e) {
								cat.setError(e);
							}
							// Null info leads to the default fetch. Otherwise
							// jrs.catalog_connection_type, compared ignoring case, picks JDBC
							// (URL, user, password, driver) or JNDI (data source name, user,
							// password); any other type leaves uConn null and vs null.
							if (info == null) {
								vs = dc.getResultSet(unv, ds, mapping, (Vector) null, true, userFormat);
							} else if (info.getProperty("jrs.catalog_connection_type").equalsIgnoreCase("JDBC")) {
								try {
									uConn = ConnectionsBroker.getConnection((String) info.get("jrs.jdbc_url"), (String) info.get("jrs.ds_user"), (String) info.get("jrs.ds_pswd"), (String) info.get("jrs.jdbc_driver"));
								} catch (Exception e) {
									cat.setError(e);
								}
							} else if (info.getProperty("jrs.catalog_connection_type").equalsIgnoreCase("JNDI")) {
								try {
									uConn = ConnectionsBroker.getJNDIConnection((String) info.get("jrs.jndi_datasource"), (String) info.get("jrs.ds_user"), (String) info.get("jrs.ds_pswd"));
								} catch (Exception e) {
									cat.setError(e);
								}
							}

							// Values are read through a JdbcDatabase wrapper, using the name
							// characters, keywords and quote character fetched from the live
							// connection's metadata. The connection is closed in finally even if
							// fetching throws, and either failure reaches the outer catch.
							if (uConn != null) {
								try {
									JdbcDatabase data = new JdbcDatabase(uConn);
									JetUJdbcSupportInfo suppInfo = new JetUJdbcSupportInfo();
									suppInfo.fetchJDBCSupportInfo(uConn);
									vs = dc.getResultSet(data, suppInfo.getExtraNameChar(), suppInfo.getExtraKeywords(), suppInfo.getQuoteChar(), con.getQualifiedNamePattern(), unv, ds, mapping, null, true,
											userFormat, false, null, null);
								} finally {
									uConn.close();
								}
							}
						}
					} else {
						vs = dc.getResultSet(unv, ds, mapping, (Vector) null, true, userFormat);
					}
				} catch (ClassCastException e) {
					// Both catch branches record the error on cat and fall through to return vs,
					// which may still be null.
					cat.setError(e);
				} catch (Exception e) {
					cat.setError(e);
				}
				return vs;
			}
		}
		return new Vector[0];
	}

	/**
	 * Resolves blNodeName inside the business logic at blQueryHandle and returns that node's
	 * qualified name; null comes back when the handle is not a JBusinessLogic.
	 */
	public static String getBLNodeHandle(CatalogAPI cat, String dataSource, String blQueryHandle, String blNodeName) {
		String ret = null;
		JetObject obj = cat.getObj(blQueryHandle);
		if ((obj != null) && (obj instanceof JBusinessLogic)) {
			BLNode bn = ((JBusinessLogic) obj).get(blNodeName);
			return ((JetObject) bn).getQualifyName();
		}

		return null;
	}

	/**
	 * Asks the authorize manager for this catalog, keyed by its full file name, whether userName
	 * holds the permission on resourceName. An InvalidResource failure is recorded on cat and
	 * counts as denied.
	 */
	private static boolean hasPermission(CatalogAPI cat, String userName, String resourceName, Permission permission) {
		SecurityService ss = SecurityService.getInstance();
		AuthorizeManager am = ss.getCubeAuthorizeManager(cat.getCatalog().getFullFileName());
		boolean ret = false;
		try {
			ret = am.checkPermission(userName, resourceName, permission);
		} catch (InvalidResource e) {
			cat.setError(e);
		}

		return ret;
	}

	/**
	 * Creates a formula from the measure's summary function and field.
	 *
	 * @param measureHandle
	 *            String The measure's handle
	 * @return String The name of the formula just created, or null.
	 */
	public static String createFmlBySum(CatalogAPI cat, String dataSource, String measureHandle) {
		String ret = null;

		if (measureHandle != null) {
			JetObject obj = cat.getObj(measureHandle);
			if (obj != null && obj instanceof Measure) {
				// A summary resource found for the measure's mapping name in this data source
				// supplies the function and field. Otherwise the measure's own aggregate function
				// and mapping name are used.
				String handle = cat.getHandle(dataSource, ((Measure) obj).getRefMappingName(), 10);
				if (handle != null) {
					obj = cat.getObj(handle);
					JetUSummary sum = (JetUSummary) obj;
					// The name is the function followed by the field; for example, function Sum
					// and field Amount give SumAmount.
					String name = sum.function.get() + sum.fldName.get();
					String field = sum.fldName.get();
					// Field names containing a space are wrapped in double quotes so the @
					// reference stays one token: Unit Price becomes "Unit Price".
					if (field.indexOf(" ") != -1) {
						field = '"' + field + '"';
					}
					// Builds a string formula joining the quoted function name, a space and the
					// field value; for Sum and Amount the text is "Sum"+" "+@Amount.
					String exp = "\"" + sum.function.get() + "\"" + "+" + "\" \"" + "+" + "@" + field;
					String name1 = name;
					int i = 0;
					// Appends a counter starting at 0 until the name is free: if SumAmount and
					// SumAmount0 exist, SumAmount1 is used. The counter is always added to the
					// base name, not to the previous candidate.
					while (cat.isNameExist(dataSource, name1)) {
						name1 = name + (i++);
					}
					// The formula is inserted with an empty third argument. Only a non-null result
					// from insert sets the return value; otherwise null is returned.
					if (cat.insert(dataSource, name1, "", exp) != null) {
						ret = name1;
					}
				} else {
					// Repeats the naming, quoting and uniqueness steps of the summary branch,
					// using the measure's aggregate function and mapping name.
					String name = ((Measure) obj).getAggFunction() + ((Measure) obj).getRefMappingName();
					String field = ((Measure) obj).getRefMappingName();
					if (field.indexOf(" ") != -1) {
						field = '"' + field + '"';
					}
					String exp = "\"" + ((Measure) obj).getAggFunction() + "\"" + "+" + "\" \"" + "+" + "@" + field;
					String name1 = name;
					int i = 0;
					while (cat.isNameExist(dataSource, name1)) {
						name1 = name + (i++);
					}
					if (cat.insert(dataSource, name1, "", exp) != null) {
						ret = name1;
					}
				}
			}
		}

		return ret;
	}

	/**
	* Gets measure's summary function.
	*
	* @param measureHandle
	*            String The measure's handle
	* @return String Measure function.
	*/
	public static String getMeasureFunction(CatalogAPI cat, String dataSource, String measureHandle) {
		if (measureHandle != null) {
			JetObject obj = cat.getObj(measureHandle);
			if (obj != null && obj instanceof Measure) {
				// A summary resource takes precedence over the measure's own aggregate function,
				// the same choice createFmlBySum makes; a null or non-measure handle gives null.
				String handle = cat.getHandle(dataSource, ((Measure) obj).getRefMappingName(), 10);
				if (handle != null) {
					obj = cat.getObj(handle);
					return ((JetUSummary) obj).function.get();
				} else {
					return ((Measure) obj).getAggFunction();
				}
			}
		}

		return null;
	}

	/**
	* Gets measure field.
	*
	* @param measureHandle
	*            String The measure's handle
	* @return String Measure field.
	*/
	public static String getMeasureField(CatalogAPI cat, String dataSource, String measureHandle) {
		if (measureHandle != null) {
			JetObject obj = cat.getObj(measureHandle);
			if (obj != null && obj instanceof Measure) {
				// Returns the summary's field name when a summary is found, else the measure's
				// mapping name, mirroring getMeasureFunction.
				String handle = cat.getHandle(dataSource, ((Measure) obj).getRefMappingName(), 10);
				if (handle != null) {
					obj = cat.getObj(handle);
					return ((JetUSummary) obj).fldName.get();
				} else {
					return ((Measure) obj).getRefMappingName();
				}
			}
		}

		return null;
	}

	/**
	 * Return the name of the business logic
	 * 
	 * @param handle
	 *            String
	 * @param isDisplayName
	 *            boolean if true the display name is returned. 
	 * @return String
	 */
	public static String getBLViewName(CatalogAPI cat, String handle, boolean isDisplayName) {
		// Only category nodes have a view name here; any other object, or an unknown handle, gives
		// null.
		JetObject obj = cat.getObj(handle);
		if ((obj != null) && (obj instanceof CategoryInfo)) {
			if (isDisplayName) {
				return ((CategoryInfo) obj).getDisplayName();
			}
			return ((CategoryInfo) obj).getName();
		}

		return null;
	}
}
