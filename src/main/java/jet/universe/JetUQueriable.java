package jet.universe;

import java.util.HashMap;
import java.util.Vector;

import jet.controls.JetNumber;
import jet.universe.businesslogic.BLDupleNameException;
import jet.universe.businesslogic.BLIlegalNameException;
import jet.universe.businesslogic.impl.BusinessLogic;
import jet.universe.businesslogic.impl.BusinessView;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.FormulaHasGrammarError;

import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;
import jet.universe.psql.RptPsqlQuery;

/**
 * A catalog entity that reports can query: a query, file query, stored procedure, user data
 * source or hierarchical data source. Its fields are its child entities.
 */
public abstract class JetUQueriable extends JetUResourceContainer {

	public JetNumber maxRows = new JetNumber(this, "MaxRows");
	public JetNumber maxDuration = new JetNumber(this, "MaxDuration");

	public JetUQueriable() {
		super();
	}

	public JetUQueriable(String strName, String strDesc) {
		super(strName, strDesc);
	}

	/** The fields (column entities) of this queriable, in order. */
	public Vector getFields() {
		Vector ret = new Vector();
		Vector children = getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object o = children.elementAt(i);
			if (o instanceof JetUResourceField)
				ret.addElement(o);
		}
		return ret;
	}

	/** The fields that come from the database (not formulas). */
	public Vector getDBFields() {
		Vector ret = new Vector();
		Vector fields = getFields();
		for (int i = 0; i < fields.size(); i++) {
			Object o = fields.elementAt(i);
			if (o instanceof JetUDBField)
				ret.addElement(o);
		}
		return ret;
	}

	/** The field of the given resource name, ignoring case; null if there is none. */
	public JetUResourceEntity getFieldByResourceName(String strName) {
		Vector fields = getFields();
		for (int i = 0; i < fields.size(); i++) {
			JetUResourceEntity e = (JetUResourceEntity) fields.elementAt(i);
			if (e.getResourceName() != null && e.getResourceName().equalsIgnoreCase(strName))
				return e;
		}
		return null;
	}

	/** The SQL query of this queriable; null for one that is not an SQL query. */
	public RptPsqlQuery getPsqlQuery() {
		return null;
	}

	/** The business logic of this queriable, null if it has none. */
	public JBusinessLogic getBL() {
		Vector children = getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object o = children.elementAt(i);
			if (o instanceof JBusinessLogic && !(o instanceof JBusinessView))
				return (JBusinessLogic) o;
		}
		return null;
	}

	/** The business view of this queriable, null if it has none. */
	public JBusinessView getBV() {
		Vector children = getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object o = children.elementAt(i);
			if (o instanceof JBusinessView)
				return (JBusinessView) o;
		}
		return null;
	}

	/** The most rows the query gives, 0 for no limit. */
	public int getMaxRows() {
		return maxRows.get();
	}

	/** The longest time, in seconds, the query may run, 0 for no limit. */
	public int getMaxDuration() {
		return maxDuration.get();
	}

	/** The SQL statement of the queriable, null for one without SQL. */
	public String getSQLString() {
		return null;
	}

	/**
	 * True when the entity can be computed from the fields of this queriable: a field of it, a
	 * parameter, or a formula (or summary) all of whose database fields are fields of it.
	 */
	public boolean isFieldValidToQuery(JetUUniverse unvs, JetUResourceEntity entity, String dataSourceName)
			throws CannotFindEntity, CannotFindFrmlRefFld, FormulaHasGrammarError {
		if (entity == null)
			throw new CannotFindEntity(null);
		JetUResourceEntity own = getFieldByResourceName(entity.getResourceName());
		if (own != null)
			return true;
		if (entity instanceof JetUParameter)
			return true;
		if (entity instanceof JetUFormula) {
			JetUFormula f = (JetUFormula) entity;
			if (!f.isParsedOK())
				throw new FormulaHasGrammarError(f.getResourceName());
			Vector refs = f.getRefAllDbFld();
			for (int i = 0; i < refs.size(); i++) {
				String ref = String.valueOf(refs.elementAt(i));
				if (getFieldByResourceName(ref) == null)
					return false;
			}
			return true;
		}
		return false;
	}

	/** True when the entity of the given mapping name can be computed from the fields of this queriable. */
	public boolean isFieldValidToQuery(JetUUniverse unvs, String mappingName, String dataSourceName)
			throws CannotFindEntity, CannotFindFrmlRefFld, FormulaHasGrammarError {
		JetUDatabase db = dataSourceName == null ? unvs.getDatabase() : unvs.getDatabase(dataSourceName);
		JetUResourceEntity entity = db == null ? null : db.getResourceByName(getResourceName(), mappingName.toUpperCase());
		if (entity == null)
			throw new CannotFindEntity(mappingName);
		return isFieldValidToQuery(unvs, entity, dataSourceName);
	}

	/**
	 * As isFieldValidToQuery(unvs, mappingName, dataSourceName); a valid name is put in
	 * refFldOfFml, so that names found valid before are not checked again.
	 */
	public boolean isFieldValidToQuery(JetUUniverse unvs, String mappingName, String dataSourceName,
			HashMap refFldOfFml) throws CannotFindEntity, CannotFindFrmlRefFld, FormulaHasGrammarError {
		if (refFldOfFml.containsKey(mappingName))
			return true;
		boolean ret = isFieldValidToQuery(unvs, mappingName, dataSourceName);
		if (ret)
			refFldOfFml.put(mappingName, Boolean.TRUE);
		return ret;
	}

	/** True when the formula can be computed from the fields of this queriable. */
	public boolean isFieldValidToQuery(JetUUniverse unvs, JetUFormula formula, String dataSourceName)
			throws CannotFindEntity, CannotFindFrmlRefFld, FormulaHasGrammarError {
		return isFieldValidToQuery(unvs, (JetUResourceEntity) formula, dataSourceName);
	}

	/**
	 * Adds a new business logic of the given name; a name a business logic or view of this queriable has is refused,
	 * so is a second business logic (a data set takes its queriable's one, getBL).
	 */
	public JBusinessLogic newBL(String strName) throws BLDupleNameException, BLIlegalNameException {
		checkBLName(strName);
		if (getBL() != null)
			throw new BLDupleNameException(getBL().getName());
		BusinessLogic bl = new BusinessLogic();
		bl.setName(strName);
		bl.setQuery(this);
		add(bl);
		return bl;
	}

	/**
	 * Adds a new business view of the given name; a name a business logic or view of this queriable has is refused,
	 * so is a second business view (a data set takes its queriable's one, getBV).
	 */
	public JBusinessView newBV(String strName) throws BLDupleNameException, BLIlegalNameException {
		checkBLName(strName);
		if (getBV() != null)
			throw new BLDupleNameException(getBV().getName());
		BusinessView bv = new BusinessView();
		bv.setName(strName);
		bv.setQuery(this);
		add(bv);
		return bv;
	}

	/** Refuses (BLDupleNameException) a name that a business logic or view of this queriable has, ignoring case. */
	private void checkBLName(String strName) throws BLDupleNameException {
		for (Object o : getChildren())
			if (o instanceof BusinessLogic && ((BusinessLogic) o).getName().equalsIgnoreCase(strName))
				throw new BLDupleNameException(strName);
	}
}
