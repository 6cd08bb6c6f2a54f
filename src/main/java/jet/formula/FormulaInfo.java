package jet.formula;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetObject;
import jet.controls.JetProperty;

/**
 * The parse result of a formula, kept as a property of the formula: its type, whether it is
 * global or a group-by formula, and the fields, parameters, formulas, aggregations and system
 * variables it refers to.
 */
public class FormulaInfo extends JetProperty implements Cloneable {

	/** State bits. */
	public static final byte USE_SYS_VAR = 1;
	public static final byte USE_PAGE_VAR = 2;
	public static final byte NEXT_PREV = 4;
	public static final byte NO_RECORD_CALLED = 8;

	public SymbolInfo formulatype;
	public boolean parseOK;
	public boolean isGlobal;
	public boolean isGroupby;
	public Vector GroupbyNames = new Vector();
	public Vector refFormula = new Vector();
	public Vector refDBfield = new Vector();
	public Vector refParameter = new Vector();
	public Vector refAggregation = new Vector();
	public Vector refMeasure = new Vector();
	public int callee;
	public SqlwNode root;
	public AggDesc aggdesc;
	public Vector refEnFormula = new Vector();
	public Vector refEnDbField = new Vector();
	public Vector refEnParameter = new Vector();
	public Vector refUDFClass = new Vector();
	public Vector refSysVars = new Vector();
	public Hashtable globalVars = new Hashtable();
	public Vector refBuildInFunctions = new Vector();
	public Vector importInfo = new Vector();
	public Vector UDFPrototypes = new Vector();
	public Vector refFormulaByUDF = new Vector();
	private byte state;

	public FormulaInfo() {
	}

	public FormulaInfo(JetObject owner, String name) {
		super(owner, name);
	}

	public int getPropType() {
		return 0;
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	private void setBit(byte bit, boolean on) {
		state = (byte) (on ? state | bit : state & ~bit);
	}

	public boolean isSysVar() {
		return (state & USE_SYS_VAR) != 0;
	}

	public void setUseSysVar(boolean b) {
		setBit(USE_SYS_VAR, b);
	}

	public boolean isUsePageVar() {
		return (state & USE_PAGE_VAR) != 0;
	}

	public void setUsePageVar(boolean b) {
		setBit(USE_PAGE_VAR, b);
	}

	public boolean isNextPrev() {
		return (state & NEXT_PREV) != 0;
	}

	public void setNextPrev(boolean b) {
		setBit(NEXT_PREV, b);
	}

	public boolean isNoRecordCalled() {
		return (state & NO_RECORD_CALLED) != 0;
	}

	public void setIsNoRecordCalled(boolean b) {
		setBit(NO_RECORD_CALLED, b);
	}

	/** The system variables the formula refers to (upper-case names). */
	public Vector getRefSysVars() {
		return refSysVars;
	}

	/** True when the formula refers to the named system variable (ignoring case). */
	public boolean isSysVarReferred(String name) {
		for (int i = 0; i < refSysVars.size(); i++)
			if (refSysVars.elementAt(i).toString().equalsIgnoreCase(name))
				return true;
		return false;
	}

	/** The formulas referred to by the user defined functions the formula calls. */
	public Vector getRefFormulaByUDF() {
		return refFormulaByUDF;
	}

	/**
	 * The parse result in the byte form it is saved in: its type, state, flags, the names and the
	 * aggregations it refers to (serialized).
	 */
	public byte[] toByteArray() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(new Object[] { formulatype, Boolean.valueOf(parseOK), Boolean.valueOf(isGlobal),
					Boolean.valueOf(isGroupby), GroupbyNames, refFormula, refDBfield, refParameter, refSysVars,
					Byte.valueOf(state), refAggregation, aggdesc });
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Takes the parse result from its saved byte form. */
	public void setByteArray(byte[] bytes) {
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
			in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.**;jet.**;!*"));
			Object[] o = (Object[]) in.readObject();
			in.close();
			formulatype = (SymbolInfo) o[0];
			parseOK = ((Boolean) o[1]).booleanValue();
			isGlobal = ((Boolean) o[2]).booleanValue();
			isGroupby = ((Boolean) o[3]).booleanValue();
			GroupbyNames = (Vector) o[4];
			refFormula = (Vector) o[5];
			refDBfield = (Vector) o[6];
			refParameter = (Vector) o[7];
			refSysVars = (Vector) o[8];
			state = ((Byte) o[9]).byteValue();
			refAggregation = (Vector) o[10];
			aggdesc = (AggDesc) o[11];
		} catch (IOException e) {
			throw new IllegalStateException(e);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The value saved: the byte form. */
	public Object getNormalObject() {
		return toByteArray();
	}

	/** Takes a saved byte form. */
	public void setObject(Object value) {
		if (value instanceof byte[])
			setByteArray((byte[]) value);
		else
			super.setObject(value);
	}

	/**
	 * A copy whose collections are copies (their elements are shared), but for the aggregations:
	 * each copy gets its own, with its own descriptor, since the report that holds the copy numbers
	 * them (calIndex) for its own groups.
	 */
	public Object clone() {
		FormulaInfo f = new FormulaInfo();
		f.formulatype = formulatype;
		f.parseOK = parseOK;
		f.isGlobal = isGlobal;
		f.isGroupby = isGroupby;
		f.GroupbyNames = (Vector) GroupbyNames.clone();
		f.refFormula = (Vector) refFormula.clone();
		f.refDBfield = (Vector) refDBfield.clone();
		f.refParameter = (Vector) refParameter.clone();
		f.refAggregation = new Vector();
		for (Object o : refAggregation) {
			Aggregation a = (Aggregation) ((Aggregation) o).clone();
			a.aggDesc = (AggDesc) a.aggDesc.clone();
			f.refAggregation.add(a);
		}
		f.refMeasure = (Vector) refMeasure.clone();
		f.callee = callee;
		f.root = root;
		f.aggdesc = aggdesc;
		f.refEnFormula = (Vector) refEnFormula.clone();
		f.refEnDbField = (Vector) refEnDbField.clone();
		f.refEnParameter = (Vector) refEnParameter.clone();
		f.refUDFClass = (Vector) refUDFClass.clone();
		f.refSysVars = (Vector) refSysVars.clone();
		f.globalVars = (Hashtable) globalVars.clone();
		f.refBuildInFunctions = (Vector) refBuildInFunctions.clone();
		f.importInfo = (Vector) importInfo.clone();
		f.UDFPrototypes = (Vector) UDFPrototypes.clone();
		f.refFormulaByUDF = (Vector) refFormulaByUDF.clone();
		f.state = state;
		return f;
	}
}
