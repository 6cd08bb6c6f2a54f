/*
 * Rewrites names inside formula, condition and parameter expressions when a mapped name or
 * parameter is renamed, and collects nodes of one exact class from a database's business-logic
 * tree. The array methods walk formulas or where portions and pass each expression to replaceName,
 * which normalizes quoting and then calls replaceString to do the case-insensitive substitution.
 * replaceParamName follows the same steps for the colon-prefixed parameter form. getChildren
 * descends from the database's children into the business logic of each query, file query,
 * procedure or user data source, and then through nested containers. supportUserConnection decides
 * from the queryable's type and its connection whether user connections apply.
 */
package jet.universe;

import java.util.Vector;

import jet.controls.JetObject;
import jet.datasource.oracle.OracleProcedureUDS;
import jet.log.JRLogger;
import jet.universe.businesslogic.BLContainer;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.JBusinessLogic;

/**
 * The tool to deal with the logical parts of a job. <BR>
 * UniverseUtil.java<br>
 *
 */
public class UniverseUtil {

	private static JRLogger logger = JRLogger.getLogger(UniverseUtil.class.getName());

	/**
	 * 替换公式中的映射名.
	 * 
	 * @param formulas
	 *            公式数组
	 * @param oldName
	 *            被替换的名字
	 * @param newName
	 *            替换后的名字
	 * @return 是否被替换
	 */
	public static boolean replaceMappedName(JetUFormula[] formulas,
			String oldName, String newName) {
		// The result is true if any element changed. Every element is processed even after a hit,
		// so each occurrence across the whole array is renamed.
		boolean bReplaced = false;
		int size = formulas.length;

		for (int i = 0; i < size; i++) {
			JetUFormula formula = formulas[i];

			// Summaries hold the field and group-by names as whole values, so these are replaced
			// only on a case-insensitive exact match, never as substrings. Both names may change
			// in one pass.
			if (formula instanceof JetUSummary) {
				JetUSummary summary = (JetUSummary) formula;
				String fieldName = summary.getFieldName();
				String grpName = summary.getGroupByFld();

				if (fieldName.equalsIgnoreCase(oldName)) {
					summary.setFieldName(newName);
					bReplaced = true;
				}

				if (grpName.equalsIgnoreCase(oldName)) {
					summary.setGroupByFld(newName);
					bReplaced = true;
				}
			} else {
				// replaceName returns null when the name does not occur, and in that case the
				// expression is left untouched.
				String expression = formula.getExpression();
				String newExp = replaceName(expression, oldName, newName);

				if (newExp != null) {
					bReplaced = true;
					formula.setExpression(newExp);
				}
			}
		}

		return bReplaced;
	}

	/**
	 * 替换条件中的映射名.
	 * 
	 * @param wherePortions
	 *            条件数组
	 * @param oldName
	 *            被替换的名字
	 * @param newName
	 *            替换后的名字
	 * @return 是否被替换
	 */
	public static boolean replaceMappingName(
			JetUWherePortion[] wherePortions, String oldName, String newName) {
		boolean bReplaced = false;
		int size = wherePortions.length;

		for (int i = 0; i < size; i++) {
			JetUWherePortion wherePortion = wherePortions[i];
			String expression = wherePortion.getWherePortion();
			// A null from replaceName means no occurrence, so only portions that actually contain
			// the name are rewritten.
			String newExp = replaceName(expression, oldName, newName);

			if (newExp != null) {
				bReplaced = true;
				wherePortion.setWherePortion(newExp);
			}
		}

		return bReplaced;
	}

	/**
	 * 替换参数名.
	 * 
	 * @param expression
	 *            传入的表达式
	 * @param oldName
	 *            被替换的名字
	 * @param newName
	 *            替换后的名字
	 * @return 新的公式或是条件
	 */
	public static String replaceParamName(String expression, String oldName,
			String newName) {
		// Each name goes through qutoedWhenNeed, its first character is overwritten with a colon,
		// and the result is upper-cased. This gives the parameter spelling that is searched for.
		StringBuffer buffer=new StringBuffer(JetUResourceEntity
				.qutoedWhenNeed(oldName));
		buffer.setCharAt(0, ':');
		oldName=buffer.toString().toUpperCase();
		
		buffer=new StringBuffer(JetUResourceEntity
				.qutoedWhenNeed(newName));
		buffer.setCharAt(0, ':');
		newName=buffer.toString().toUpperCase();
		
		// Matching is done on an upper-cased copy, which is why both names were upper-cased above.
		String upperExpresison = expression.toUpperCase();

		int iIndex = upperExpresison.indexOf(oldName);

		if (iIndex >= 0) {
			String ret = replaceString(expression, oldName, newName);

			// When the character after the colon is not a quote, the quoted spelling :"NAME" may
			// also appear, so a second pass replaces that too. The first result is kept when the
			// quoted form is absent.
			if (oldName.charAt(1) != '"') {
				String searchStr2 = ":\"" + oldName.substring(1) + "\"";
				String newRet = replaceName(ret, searchStr2, newName);
				if (newRet != null) {
					return newRet;
				}

				return ret;
			}

			return ret;
		}
		// With no bare occurrence, only the quoted spelling is tried. That returns null if it is
		// absent too, and null means nothing was replaced.
		if (oldName.charAt(1) != '"') {
			String searchStr2 = ":\"" + oldName.substring(1) + "\"";
			String ret = replaceString(expression, searchStr2, newName);
			return ret;
		}
		return null;
	}

	/**
	 * 替换映射名.
	 * 
	 * @param expression
	 *            传入的表达式
	 * @param oldName
	 *            被替换的名字
	 * @param newName
	 *            替换后的名字
	 * @return 新的公式或是条件
	 */
	public static String replaceName(String expression, String oldName,
			String newName) {
		// Both names are upper-cased, passed through transferQuote and then through
		// qutoedWhenNeed, so the search string has the same quoting form as the names in the
		// expression.
		oldName = JetUResourceEntity.transferQuote(oldName.toUpperCase());
		oldName = JetUResourceEntity.qutoedWhenNeed(oldName);
		newName = JetUResourceEntity.transferQuote(newName.toUpperCase());
		newName = JetUResourceEntity.qutoedWhenNeed(newName);

		String upperExpresison = expression.toUpperCase();

		int iIndex = upperExpresison.indexOf(oldName);

		if (iIndex >= 0) {
			String ret = replaceString(expression, oldName, newName);

			// If the normalized old name has no quote as its second character, a recursive call
			// also replaces a variant with a quote inserted after the first character and another
			// appended at the end.
			if (oldName.charAt(1) != '"') {
				String searchStr2 = oldName.substring(0, 1) + "\""
						+ oldName.substring(1) + "\"";
				String newRet = replaceName(ret, searchStr2, newName);

				if (newRet != null) {
					return newRet;
				}

				return ret;
			}

			return ret;
		}

		if (oldName.charAt(1) != '"') {
			String searchStr2 = oldName.substring(0, 1) + "\""
					+ oldName.substring(1) + "\"";

			return replaceString(expression, searchStr2, newName);
		}

		return null;
	}

	/**
	 * 替换字符串.
	 * 
	 * @param expression
	 *            传入的表达式
	 * @param oldName
	 *            被替换的名字
	 * @param newName
	 *            替换后的名字
	 * @return 新的公式或是条件
	 */
	public static String replaceString(String expression, String oldName,
			String newName) {
		// Occurrences are found in the upper-cased copy while text is copied from the original,
		// using the same indexes for both, so oldName must already be upper case to match.
		// Example: "a+@X*@x" with "@X" to "@Y" gives "a+@Y*@Y", scanning left to right without
		// overlap. A null return means no occurrence.
		String upperExpresison = expression.toUpperCase();
		int iIndex = upperExpresison.indexOf(oldName);
		int nameLen = oldName.length();

		if (iIndex >= 0) {
			String ret = new String(expression.substring(0, iIndex));
			ret = ret + newName;

			String subString = expression.substring(iIndex + nameLen);
			String upperString = upperExpresison.substring(iIndex + nameLen);
			iIndex = upperString.indexOf(oldName);

			while (iIndex >= 0) {
				ret = ret + subString.substring(0, iIndex);
				ret = ret + newName;

				subString = subString.substring(iIndex + nameLen);
				upperString = upperString.substring(iIndex + nameLen);

				iIndex = upperString.indexOf(oldName);
			}

			if (subString != null) {
				ret = ret + subString;
			}

			return ret;
		} else {
			return null;
		}
	}

	/**
	 * 替换映射字符串.<br>
	 * 被替换的字符串必须以 sch 开始，以空格或操作符结束.
	 * 
	 * @param expression
	 *            传入的表达式
	 * @param oldName
	 *            被替换的名字
	 * @param newName
	 *            替换后的名字
	 * @param sch
	 *            开始的引用号
	 * @return 新的公式或是条件
	 */
	public static String replaceMappingName(String expression, String oldName,
			String newName, char sch) {

		// A name after sch ends at the first of these characters or at the end of the expression.
		// A quote right after sch instead makes the name run to the next quote.
		StringBuffer buf = new StringBuffer();
		String operators = " */-%+<>=|&!)}";
		int index = 0, last = 0;
		int length = expression.length();

		int idx;
		boolean space = newName.indexOf(' ') != -1;

		// Each pass copies the text up to and including sch and then parses the name after it. If
		// sch is the last character, nothing is parsed and the loop ends.
		while ((index = expression.indexOf(sch, last)) != -1) {
			buf.append(expression.substring(last, ++index));
			last = index;
			StringBuffer oName;

			if (index < length) {
				char ch;

				oName = new StringBuffer();
				ch = expression.charAt(index);

				if (ch != '"') {
					idx = index;

					while (operators.indexOf(ch) == -1) {
						oName.append(ch);

						// At the end of the string, idx is pushed past the last character so that
						// last covers the whole name and the final append adds nothing more.
						if (idx >= expression.length() - 1) {
							idx++;

							break;
						}

						ch = expression.charAt(++idx);
					}
				} else {
					// For a quoted name, the opening quote is copied and idx stops at the closing
					// quote. The next copy, which starts from last, then writes that quote out
					// unchanged.
					index++;

					idx = expression.indexOf('"', index);
					buf.append(ch);
					oName.append(expression.substring(index, idx));
				}

				if (oName.toString().equalsIgnoreCase(oldName)) {
					// A replacement containing a space is wrapped in quotes only when the original
					// was unquoted. Example: "@a+@b" with old "b", new "c d" and sch '@' gives
					// "@a+@\"c d\"".
					if (space && ch != '"') {
						buf.append('"').append(newName).append('"');
					} else {
						buf.append(newName);
					}
				} else {
					buf.append(oName);
				}

				last = idx;
			}
		}

		buf.append(expression.substring(last));

		return (buf.toString());
	}

	/**
	 * Get the children by class name from a JetUDatabase.
	 * 
	 * @param theDb
	 *            theJetUDatabase.
	 * @param theClassName
	 *            the class name of the children to get.
	 * @return the Vector of the children.
	 */
	public static Vector getChildren(JetUDatabase theDb, String theClassName) {
		// Class names are compared exactly through getClass().getName(), so subclasses do not
		// match. Only direct-child matches are checked with contains; matches from nested business
		// logic are appended by the helpers without that check.
		JetObject child = null;
		Vector tmp = theDb.getChildren();
		Vector ret = new Vector();

		for (int i = 0; i < tmp.size(); i++) {
			child = (JetObject) tmp.elementAt(i);

			if (child != null) {
				if (child instanceof JetUResourceContainer) {
					getChildren((JetUResourceContainer) child, theClassName,
							ret);
				}

				if (child.getClass().getName().equals(theClassName)
						&& !ret.contains(child)) {
					ret.add(child);
				}
			}
		}

		return ret;
	}

	/**
	 * Get the children by class name from a JetUResourceContainer.
	 * 
	 * @param theResourceContainer
	 *            theJetUResourceContainer.
	 * @param theClassName
	 *            the class name of the children to get.
	 * @param theRet
	 *            the Vector of the children.
	 */
	private static void getChildren(JetUResourceContainer theResourceContainer,
			String theClassName, Vector theRet) {
		JBusinessLogic bl = null;

		// Only these four container types yield a business logic here; any other container
		// contributes nothing.
		if (theResourceContainer instanceof JetUQuery) {
			JetUQuery jetUQuery = (JetUQuery) theResourceContainer;
			bl = jetUQuery.getBL();
		} else if (theResourceContainer instanceof JetUFileQuery) {
			JetUFileQuery jetUFileQuery = (JetUFileQuery) theResourceContainer;
			bl = jetUFileQuery.getBL();
		} else if (theResourceContainer instanceof JetUProcedure) {
			JetUProcedure jetUProcedure = (JetUProcedure) theResourceContainer;
			bl = jetUProcedure.getBL();
		} else if (theResourceContainer instanceof JetUUserDataSource) {
			JetUUserDataSource jetUUserDataSource = (JetUUserDataSource) theResourceContainer;
			bl = jetUUserDataSource.getBL();
		}

		if (bl != null) {
			BLNode[] bns = bl.getBLChildren();

			for (int i = 0; i < bns.length; i++) {
				BLNode bn = bns[i];

				// Every container child is descended into, and its descendants' matches are
				// appended before the child itself.
				if (bn instanceof BLContainer) {
					BLContainer blContainer = (BLContainer) bn;
					getChildren(blContainer, theClassName, theRet);
				}

				if (bn.getClass().getName().equals(theClassName)) {
					theRet.add(bn);
				}
			}

			// The business logic itself is tested after all its nodes, so it comes last among the
			// matches this container adds.
			if (bl.getClass().getName().equals(theClassName)) {
				theRet.add(bl);
			}
		}
	}

	/**
	 * Get the children by class name from a BLContainer.
	 * 
	 * @param theBLContainer
	 *            the BLContainer.
	 * @param theClassName
	 *            the class name of the children to get.
	 * @param theRet
	 *            the Vector of the children.
	 */
	private static void getChildren(BLContainer theBLContainer,
			String theClassName, Vector theRet) {
		BLNode[] bns = theBLContainer.getBLChildren();

		for (int i = 0; i < bns.length; i++) {
			BLNode bn = bns[i];

			// Below the top level, only category and business-logic containers are descended into.
			// Other containers are still matched themselves, but their children are skipped.
			if (bn instanceof BLContainer) {
				if ((bn instanceof CategoryInfo)
						|| (bn instanceof JBusinessLogic)) {
					BLContainer blContainer = (BLContainer) bn;
					getChildren(blContainer, theClassName, theRet);
				}
			}

			if (bn.getClass().getName().equals(theClassName)) {
				theRet.add(bn);
			}
		}
	}

	/**
	 * whether a JetUQueriable support user database.
	 * 
	 * @param theQueriable
	 *            JetUQueriable.
	 * @return whether a JetUQueriable support user database or not.
	 */
	public static boolean supportUserConnection(JetUQueriable theQueriable) {
		// A query supports user connections unless its connection is a JDBC one using the object
		// driver, or an XML connection. Any other connection type, including null, falls through
		// to true.
		if (theQueriable instanceof JetUQuery) {
			JetUConnection jetUConnection = theQueriable.getDatabase()
					.getConnection();

			// object driver and XML connections are not supported
			if (jetUConnection instanceof JetUJDBCConnection) {
				JetUJDBCConnection jetUJDBCConnection = (JetUJDBCConnection) jetUConnection;

				if ("com.mirevo.jdbc.obj.ObjectDriver"
						.equals(jetUJDBCConnection.getJdbcDriver())) {
					return false;
				}
			} else if (jetUConnection instanceof JetUXMLConnection) {
				return false;
			}

			return true;
		} else if (theQueriable instanceof JetUProcedure) {
			return true;
		} else if (theQueriable instanceof JetUFileQuery) {
			return true;
		} else if (theQueriable instanceof JetUUserDataSource) {
			// A user data source qualifies only when its class name is exactly that of
			// OracleProcedureUDS.
			JetUUserDataSource uds = (JetUUserDataSource) theQueriable;
			String clazzName = uds.getUDSClassName();

			if (OracleProcedureUDS.class.getName().equals(clazzName)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
}
