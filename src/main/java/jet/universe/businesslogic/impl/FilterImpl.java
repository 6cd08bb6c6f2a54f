/*
 * Holds a filter node with a title property and at most one child, a UFilterExpression, kept in
 * children. setFilter converts an IExpression into that child through IExpression2Jet. getFilter
 * checks the child's references against the database and the business logic, then converts it back
 * through Jet2IExpression. The database and its universe are found lazily by walking up the
 * container parents and cached in udb and unv, and each method needing them calls initUDB first
 * while udb is null.
 */
package jet.universe.businesslogic.impl;

import java.util.HashMap;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.universe.JetUDatabase;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.FilterInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.filter.UFilterExpression;
import jet.universe.businesslogic.filter.convert.IExpression2Jet;
import jet.universe.businesslogic.filter.convert.Jet2IExpression;

public class FilterImpl extends BLNodeImpl implements FilterInfo, JetContainable {

	private JetString title = new JetString(this, "title");
	private IExpression2Jet ie2jet;
	private Jet2IExpression jet2ie;
	protected FilterImpl() {
		addProperty(title);
		ie2jet = new IExpression2Jet();
		jet2ie = new Jet2IExpression();
	}
	/**
	 * Walks getParent upward from the business logic's container and returns the first
	 * JetUDatabase ancestor, or null when the chain ends; the cast requires getBusinessLogic to
	 * return a BusinessLogic.
	 */
	private JetUDatabase getUDB() {
		JBusinessLogic bc = getBusinessLogic();
		JetContainable o = ((BusinessLogic)bc).getParent();
		JetObject node = null;
		while (o != null) {
			node = (JetObject)o;
			if (node instanceof JetUDatabase) {
				return (JetUDatabase)node;
			}
			o = node.getParent();
		}
		return null;
	}
	private Vector children = new Vector();
	private JetUUniverse unv;
	private JetUDatabase udb;
	/**
	 * Requires the filter to sit below a JetUDatabase: when getUDB finds none, udb is null and the
	 * getUniverse call fails.
	 */
	private void initUDB() {
		udb = getUDB();
		unv = udb.getUniverse();
	}

	private String buildErrorMSG(String name) {
		return "'" + name + "' in Filter '" + getTitle() + "' can't be found";
	}
	/**
	 * Builds one message per unresolved reference, joined by newlines. Mapping names are looked up
	 * in the database, qualified names through the business logic. Returns an empty string when
	 * all of them resolve, which getFilter treats as success.
	 */
	private String validateiReferences(UFilterExpression ue) {
		Vector errors = new Vector();
		String err = "";

		if (udb == null) initUDB();
		String[] mappingNames = ue.getReferencedMappingNames();
		for (int i = 0; i < mappingNames.length; i++) {
			String name = mappingNames[i];
			// Upper-casing means 'sales' and 'SALES' find the same resource.
			Object o = udb.getResourceByName(null, name.toUpperCase());
			if (o == null) {
				if (err.length() > 0) err += "\n";
				err += buildErrorMSG(name);
			}
		}
		String[] qualifNames = ue.getReferencedQualifyNames();
		for (int i = 0; i < qualifNames.length; i++) {
			String name = qualifNames[i];
			BLNode node = getBusinessLogic().get(name);
			if (node == null) {
				if (err.length() > 0) err += "\n";
				err += buildErrorMSG(name);
				errors.add(err);
			}
		}
		return err;
	}
	
	/**
	 * Returns null when no expression is set. Otherwise any non-empty validation text aborts with
	 * a ConditionException before conversion runs.
	 */
	public IExpression getFilter() throws ConditionException {
		if (children.size() == 0) return null;
		if (udb == null) initUDB();
		UFilterExpression fe = (UFilterExpression)children.elementAt(0);
		String err = validateiReferences(fe);
		if (err.length() > 0) throw new ConditionException(8495, new String[] {err});
		IExpression ie = jet2ie.convert(fe, unv, udb.getResourceName(), getBusinessLogic());
		return ie;
	}
	/**
	 * A null expression clears the filter; otherwise add replaces any existing child, so only the
	 * newest expression is kept.
	 */
	public void setFilter(IExpression ie) throws ConditionException {
		if (ie == null) {
			children.removeAllElements();
		} else {
			UFilterExpression fe = ie2jet.convert(ie);
			add(fe);
		}
	}
	public void setTitle(String title) {
		this.title.set(title);
	}
	public String getTitle() {
		return title.get();
	}
	
	/**
	 * Accepts only UFilterExpression children and discards any earlier child first, so children
	 * never holds more than one element.
	 */
	public JetObject add(JetObject o) {
		if (!(o instanceof UFilterExpression)) {
			throw new RuntimeException("unspported object type: " + o.getClass().getName());
		}
		if (children.size() > 0) {
			children.removeAllElements();
		}
		o.setParent(this);
		children.add(o);
		return o;
	}
	public JetObject remove(JetObject child) {
		throw new RuntimeException("unspported method!");
	}
	public void broadcast(JetObject obj, int op) {
		throw new RuntimeException("unspported method!");
	}
	public Vector getChildren() {
		return children;
	}
	
	/**
	 * Returns only the mapping-name references that resolve in the database, skipping unknown
	 * names; the result is empty when no expression is set.
	 */
	public Vector getReferredResourceEntities() {
		Vector ret = new Vector();
		if (children.size() == 0) return ret;
		if (udb == null) initUDB();
		UFilterExpression fe = (UFilterExpression)children.elementAt(0);
		String[] names = fe.getReferencedMappingNames();
		for (int i = 0; i < names.length; i++) {
			String name = names[i];
			Object o = udb.getResourceByName(null, name.toUpperCase());
			if (o != null) ret.add(o);
		}
		return ret;		
	}
	/**
	 * Keeps only qualified names that resolve to a DataElement node, so other node kinds and
	 * unknown names are left out.
	 */
	public Vector getReferredDataElements() {
		Vector ret = new Vector();
		if (children.size() == 0) return ret;
		if (udb == null) initUDB();
		UFilterExpression fe = (UFilterExpression)children.elementAt(0);
		String[] names = fe.getReferencedQualifyNames();
		for (int i = 0; i < names.length; i++) {
			String name = names[i];
			BLNode node = getBusinessLogic().get(name);
			if (node != null && node instanceof DataElement) {
				ret.add(node);
			}
		}
		return ret;		
	}
	/**
	 * Does nothing when no expression is set; otherwise the rename is handed to the expression.
	 */
	public void updateReferenceName(String oldName, String newName) {
		if (children.size() == 0) return;
		UFilterExpression fe = (UFilterExpression)children.elementAt(0);
		fe.updateReferenceName(oldName, newName);	
	}
	
	/**
	 * Fixed property-name to index map, filled once at class load and shared by all instances
	 * through getIndecialMap.
	 */
	private static final HashMap nameIdx = new HashMap(4);	  

	static {
		nameIdx.put("name", new Integer(0));		
		nameIdx.put("title", new Integer(1));	
		nameIdx.put("BLElementType", new Integer(2));	
		nameIdx.put("Description", new Integer(3));
	}
	public HashMap getIndecialMap() {
		return nameIdx;
	}
	
}
