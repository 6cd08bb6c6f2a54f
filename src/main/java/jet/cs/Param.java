package jet.cs;

import guitools.toolkit.JDebug;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import jet.formula.ClientParamDesc;
import jet.formula.ParamDesc;

/** 
 * Use as a class to record Report Document's parameter information.
 * The Param and ParamDesc can be transfer to ech other.
 * <p> </p>
 */
public class Param {

	/** integer number of string formatted Parameter of Report Document */
	private final int STRING = 0;

	/** String array of formatted Parameter types of Report Document */
	private static final String[] TYPE_NAME = { "String", "Number", "Currency", "Boolean", "Date", "Time", "DateTime", "Parameters" };

	/** Parameter name */
	private String name = null;

	/** Parameter prompt */
	private String prompt = null;

	/** Parameter type */
	private int type = STRING;

	/** default value */
	private String defaultValue = null;

	/** Parameter value */
	private String value = null;

	/** column type */
	private boolean isColumn = false;

	/** Vector for Parameter options */
	private Vector options = null;

	/** Current column BeColumn information. */
	private int beColumn;

	/** Current column FieldBinding information. */
	private String binding = null;

	/** whether the expression is distinct. */
	private boolean isDistinct = false;

	/** whether the parameter is required. */
	private boolean isRequired = false;

	/** whether the parameter is referred by other parameters. */
	private boolean isReferedBy = false;

	/** Vector for Parameter limit values*/
	private Vector vDbLimit = null;

	/** Vector for Parameter values */
	private Vector vDbValue = null;

	/** Parameter user-defined format */
	private String userFormat = null;

	/** Parameter operation */
	private int operation = -1;

	/** Parameter default index */
	private int index = -1;

	/** Parameter String format */
	private String stringFormat = null;

	/** wether the parameter allow a user to enter more than one value*/
	private boolean isMultipleValue = false;

	/** whether the parameter allows all values. */
	private boolean isAllowAll = false;

	/** values when isMultipleValue is true. */
	private String[] multiStrValue = null;

	/** whether select all the values or clear all the selected values. */
	private boolean isAllSelected = false;

	/** whether the parameter is cascading. */
	private boolean isCascading = false;

	/** previous parameter's name */
	private String previousLevel = null;

	/** next parameter's name */
	private String nextLevel = null;

	/** whether the parameter is set as parameter. */
	private boolean isSetAsParameter = false;

	/** whether the user can type-in the parameter value. */
	private boolean isAllowTypeIn = false;

	/** when user type the paramter value or one of the values out of range. */
	private int whenOutOfRange = 0;

	/** the parameter name that is refer the current parameter. */
	private Vector referedBy = null;

	/** constructor which initializes the object with basic (compatible with the previous version) params */
	private Param(String name, String prompt, int type, String defVal, boolean isColumn, Vector options) {

		// Short-record form; the current value starts equal to the default.
		this.name = name;
		this.prompt = prompt;
		this.type = type;
		this.defaultValue = defVal;
		this.isColumn = isColumn;
		this.options = options;
		this.value = defVal;
		// Empty limit and value vectors and an empty format keep those getters from returning
		// null; operation and index stay -1.
		vDbLimit = new Vector(2);
		vDbValue = new Vector(6);
		userFormat = "";

	}

	/** constructor which initializes the object with all the necessary information */
	private Param(String name, String prompt, int type, String defVal, boolean isColumn, Vector options, Vector vDbLimit, Vector vDbValue,
			String userFormat, int operation, int index, int beColumn, boolean isDistinct, boolean isRequired, boolean isReferedBy,
			String strFmt, boolean isMultipleValue, boolean isAllowAll, String[] multiStrValue, boolean isAllSelected,
			boolean isCascading, String previousLevel, String nextLevel, boolean isSetAsParameter, boolean isAllowTypeIn, int whenOutOfRange,
			Vector referedBy) {

		// Vectors and the array are kept by reference, so later changes by the caller show through
		// this Param.
		this.name = name;
		this.prompt = prompt;
		this.type = type;
		this.defaultValue = defVal;
		this.isColumn = isColumn;
		this.options = options;
		value = defVal;
		this.vDbLimit = vDbLimit;
		this.vDbValue = vDbValue;
		this.userFormat = userFormat;
		this.operation = operation;
		this.index = index;
		this.beColumn = beColumn;
		this.isDistinct = isDistinct;
		this.isRequired = isRequired;
		this.isReferedBy = isReferedBy;
		this.stringFormat = strFmt;
		this.isMultipleValue = isMultipleValue;
		this.isAllowAll = isAllowAll;
		this.multiStrValue = multiStrValue;
		this.isAllSelected = isAllSelected;

		this.isCascading = isCascading;
		this.previousLevel = previousLevel;
		this.nextLevel = nextLevel;
		this.isSetAsParameter = isSetAsParameter;
		this.isAllowTypeIn = isAllowTypeIn;
		this.whenOutOfRange = whenOutOfRange;
		this.referedBy = referedBy;
	}

	/** Returns type of this param as string*/
	public String getTypeName() {
		// Type must lie in 0..7; every constructor call here passes a result of getType(String),
		// which stays in that range.
		return TYPE_NAME[type];
	}

	/** Returns the name of this param */
	public String getName() {
		return name;
	}

	/** Returns the current value of this param */
	public String getValue() {
		return value;
	}

	/** Returns the prompt text for this param */
	public String getPrompt() {
		return prompt;
	}

	/** Returns the default value of this param */
	public String getDefaultValue() {
		return defaultValue;
	}

	/** Returns the type of this param */
	public int getType() {
		return type;
	}

	/** Returns the list of valid options of this param */
	public Vector getValueOptions() {
		return options;
	}

	/** Returns true if this is a column type param */
	public boolean isColumn() {
		return isColumn;
	}

	/** Sets the current value of this param */
	public void setValue(String value) {
		this.value = value;
	}

	/** Returns the index of the last type name contained in the given string, or 0. */
	static public int getType(String sType) {
		if (null == sType) {
			return 0;
		}
		// Scans from the end so longer names win: "DateTime" gives 6, not 4 for "Date" or 5 for
		// "Time". A string naming no type gives 0.
		for (int i = TYPE_NAME.length - 1; i >= 0; i--) {
			if (sType.indexOf(TYPE_NAME[i]) >= 0) {
				return i;
			}
		}
		return 0;
	}

	/** Returns the multipleValue property of this param */
	public boolean isMultipleValue() {
		return isMultipleValue;
	}

	/** Returns the allowAll property of this param. */
	public boolean isAllowAll() {
		return isAllowAll;
	}

	/** Returns the isCascading property of this param. */
	public boolean isCascading() {
		return isCascading;
	}

	/** Returns the PreviousLevel of this param. */
	public String getPreviousLevel() {
		return previousLevel;
	}

	/** Returns the NextLevel of this param. */
	public String getNextLevel() {
		return nextLevel;
	}

	/** Returns the IsSetAsParameter of this param. */
	public boolean isSetAsParameter() {
		return isSetAsParameter;
	}

	/** Returns the isAllowTypeIn of this param */
	public boolean isAllowTypeIn() {
		return isAllowTypeIn;
	}

	/** Returns the WhenOutOfRange of this param. */
	public int getWhenOutOfRange() {
		return whenOutOfRange;
	}

	/** Returns the multiStrValue of this param */
	public String[] getMultiStrValue() {
		return multiStrValue;
	}

	/** Returns the isAllSelected of this param */
	public boolean isAllSelected() {
		return isAllSelected;
	}

	/** Parses a parameter description stream into params, group/sort columns and parameter order. */
	static public Vector[] parseParamDescStream(BufferedReader inStream, Hashtable oldParams) throws IOException {

		// The stream is read as a state machine in which ifld is the label expected next, and
		// lines lacking it are skipped. A label may sit anywhere in its line and its value is the
		// rest, e.g. "Name:" is 5 characters, so substring(ndx + 5).
		String inputLine = null;
		int ifld = -1;

		String nm = null, pr = null, ty = null;
		boolean isColumn = false;
		String va = null, oldVal = null;

		// These holders are not reset between records. Only Options and Values may be missing, and
		// both become null then, so every other field is overwritten before a full record builds
		// its Param.
		String op = null, limit = null, vals = null, fmt = null, strFmt = null, oprt = null, index = null, beCol = null;
		boolean isDistinct = false;
		boolean isRequired = false;
		boolean isReferedBy = false;
		Vector params = new Vector();
		Param p = null;
		int ndx = 0;
		// Both markers are looked for only before the first parameter record, and each is taken at
		// most once.
		String mark = "JRS-GRP-COLS:"; // mark for JRS's group/sort columns.
		String mark2 = "JRS-PARAMS-ORDER:"; // mark for JRS's sort of parameter.
		String sCols = null;
		String paramIndex = null;

		boolean isMultipleValue = false;
		boolean isAllowAll = false;
		String[] multiStrValue = null;
		boolean isAllSelected = false;
		boolean isCascading = false;
		String previousLevel = null;
		String nextLevel = null;
		boolean isSetAsParameter = false;
		boolean isAllowTypeIn = false;
		int whenOutOfRange = 0;
		Vector referedBy = null;

		// 0 Name:
		// 1 PromptText:
		// 2 Type:
		// 3 IsColumn:
		// 4 Options:
		// 5 Value:
		// 6 Limit:
		// 7 Values:
		// 8 Format:
		// 9 Operation:
		// 10 Index:
		// 11 BeColumn:
		// 12 IsDistinct:
		// 13 IsRequired:
		// 14 StringFormat:
		// 15 IsMultipleValue:
		// 16 IsAllowAll:
		// 17 MultipleValues:
		// 18 IsAllSelected:
		// 19 IsCascading:
		// 20 PreviousLevel:
		// 21 NextLevel:
		// 22 IsSetAsParameter:
		// 23 IsAllowTypeIn:
		// 24 WhenOutOfRange:
		// 25 TheReferedBy:
		// 26 IsReferedBy:

		// the last flag has been read, not need to read a new string.
		boolean notRead = false;

		// notRead makes the next pass reuse the current line under the new ifld instead of reading
		// another. At end of stream a record not yet complete is dropped.
		while (true) {
			if (!notRead) {
				inputLine = inStream.readLine();
			} else {
				notRead = false;
			}
			if (inputLine == null) {
				break;
			}

			switch (ifld) {
			case -1: // column sort parameter order information.
				// JRS's group and sort columns information.
				if (sCols == null) {
					ndx = inputLine.indexOf(mark);
					if (ndx >= 0) {
						sCols = inputLine.substring(ndx + mark.length());
						// The group/sort line may be followed by the order line, so ifld stays -1.
						continue; // don't change ifld value.
					}
				}

				if (paramIndex == null) {
					ndx = inputLine.indexOf(mark2);
					if (ndx >= 0) {
						paramIndex = inputLine.substring(ndx + mark2.length());
						ifld = 0;
						continue;
					}
				}
				// Neither marker matched, so this line is tried again as the first Name line.
				notRead = true;
				ifld = 0;
				break; // after break, ifld will equal "0".

			case 0: // Parameter's information.
				ndx = inputLine.indexOf("Name:");
				if (ndx >= 0) {
					nm = inputLine.substring(ndx + 5);
					ifld = 1;
				}
				break;
			case 1:
				ndx = inputLine.indexOf("PromptText:");
				if (ndx >= 0) {
					pr = inputLine.substring(ndx + 11);
					ifld = 2;
				}
				break;
			case 2:
				ndx = inputLine.indexOf("Type:");
				if (ndx >= 0) {
					ty = inputLine.substring(ndx + 5);
					ifld = 3;
				}
				break;
			case 3:
				ndx = inputLine.indexOf("IsColumn:");
				if (ndx >= 0) {
					isColumn = CSUtil.getBoolean(inputLine.substring(ndx + 9), false);
					ifld = 4;
				}
				break;
			// Options is optional; without it the same line is tried as the Value line.
			case 4:
				ndx = inputLine.indexOf("Options:");
				if (ndx >= 0) {
					op = inputLine.substring(ndx + 8);
				} else {
					op = null;
					notRead = true;
				}
				ifld = 5;
				break;
			case 5:
				// "Value:" does not match "Values:" or "MultipleValues:", since those have an 's'
				// before the colon.
				ndx = inputLine.indexOf("Value:");
				if (ndx >= 0) {
					va = inputLine.substring(ndx + 6);
					ifld = 6;
				}
				break;
			// No Limit line means a short record: the Param is built from the first six fields,
			// and the current line is reread as the next Name.
			case 6:
				ndx = inputLine.indexOf("Limit:");
				if (ndx >= 0) {
					limit = inputLine.substring(ndx + 6);
					ifld = 7;
				} else {
					p = new Param(nm, pr, getType(ty), va, isColumn, CSUtil.parseURLEncodedStringToVector(op));
					// A value saved under the same name replaces the current value, while the
					// default stays as read; the saved value must be a String.
					if (oldParams != null) {
						oldVal = (String) oldParams.get(nm);
						if (oldVal != null) {
							p.setValue(oldVal);
						}
					}
					params.addElement(p);
					notRead = true;
					ifld = 0;
				}

				break;
			// A missing Values label gives null and the same line is tried as the Format line.
			case 7:
				ndx = inputLine.indexOf("Values:");
				if (ndx >= 0) {
					vals = inputLine.substring(ndx + 7);
				} else {
					vals = null;
					notRead = true;
				}
				ifld = 8;
				break;
			case 8:
				ndx = inputLine.indexOf("Format:");
				if (ndx >= 0) {
					fmt = inputLine.substring(ndx + 7);
					ifld = 9;
				}
				break;
			case 9:
				ndx = inputLine.indexOf("Operation:");
				if (ndx >= 0) {
					oprt = inputLine.substring(ndx + 10);
					ifld = 10;
				}
				break;
			case 10:
				ndx = inputLine.indexOf("Index:");
				if (ndx >= 0) {
					index = inputLine.substring(ndx + 6);
					ifld = 11;
				}
				break;
			case 11:
				ndx = inputLine.indexOf("BeColumn:");
				if (ndx >= 0) {
					beCol = inputLine.substring(ndx + 9);
					ifld = 12;
				}
				break;
			case 12:
				ndx = inputLine.indexOf("IsDistinct:");
				if (ndx >= 0) {
					isDistinct = CSUtil.getBoolean(inputLine.substring(ndx + 11), false);
					ifld = 13;
				}
				break;

			case 13:
				ndx = inputLine.indexOf("IsRequired:");
				if (ndx >= 0) {
					isRequired = CSUtil.getBoolean(inputLine.substring(ndx + 11), false);
					ifld = 14;
				}
				break;

			case 14:
				ndx = inputLine.indexOf("StringFormat:");
				if (ndx >= 0) {
					strFmt = inputLine.substring(ndx + 13);
					ifld = 15;
				}
				break;

			case 15:
				ndx = inputLine.indexOf("IsMultipleValue:");
				if (ndx >= 0) {
					isMultipleValue = CSUtil.getBoolean(inputLine.substring(ndx + 16), false);
					ifld = 16;
				}
				break;
			case 16:
				ndx = inputLine.indexOf("IsAllowAll:");
				if (ndx >= 0) {
					isAllowAll = CSUtil.getBoolean(inputLine.substring(ndx + 11), false);
					ifld = 17;
				}
				break;
			case 17:
				ndx = inputLine.indexOf("MultipleValues:");
				if (ndx >= 0) {
					Vector multipleValuesVector = CSUtil.parseURLEncodedStringToVector(inputLine.substring(ndx + 15));
					// The decoded values keep the order in which parseURLEncodedStringToVector
					// returns them.
					multiStrValue = (String[]) multipleValuesVector.toArray(new String[0]);
					ifld = 18;
				}
				break;
			case 18:
				ndx = inputLine.indexOf("IsAllSelected:");
				if (ndx >= 0) {
					isAllSelected = CSUtil.getBoolean(inputLine.substring(ndx + 14), false);
					ifld = 19;
				}
				break;
			case 19:
				ndx = inputLine.indexOf("IsCascading:");
				if (ndx >= 0) {
					isCascading = CSUtil.getBoolean(inputLine.substring(ndx + 12), false);
					ifld = 20;
				}
				break;
			case 20:
				ndx = inputLine.indexOf("PreviousLevel:");
				if (ndx >= 0) {
					previousLevel = inputLine.substring(ndx + 14);
					ifld = 21;
				}
				break;
			case 21:
				ndx = inputLine.indexOf("NextLevel:");
				if (ndx >= 0) {
					nextLevel = inputLine.substring(ndx + 10);
					ifld = 22;
				}
				break;
			case 22:
				ndx = inputLine.indexOf("IsSetAsParameter:");
				if (ndx >= 0) {
					isSetAsParameter = CSUtil.getBoolean(inputLine.substring(ndx + 17), false);
					ifld = 23;
				}
				break;
			case 23:
				ndx = inputLine.indexOf("IsAllowTypeIn:");
				if (ndx >= 0) {
					isAllowTypeIn = CSUtil.getBoolean(inputLine.substring(ndx + 14), false);
					ifld = 24;
				}
				break;
			case 24:
				ndx = inputLine.indexOf("WhenOutOfRange:");
				if (ndx >= 0) {
					// A WhenOutOfRange that does not parse falls back to 0.
					whenOutOfRange = CSUtil.parseInt(inputLine.substring(ndx + 15), 0);
					ifld = 25;
				}
				break;
			case 25:
				ndx = inputLine.indexOf("TheReferedBy:");
				if (ndx >= 0) {
					referedBy = CSUtil.parseURLEncodedStringToVector(inputLine.substring(ndx + 13));
					ifld = 26;
				}
				break;
			// IsReferedBy closes a full record: the Param is built and ifld returns to 0 for the
			// next Name.
			case 26:
				ndx = inputLine.indexOf("IsReferedBy:");
				if (ndx >= 0) {
					ifld = 0;
					isReferedBy = CSUtil.getBoolean(inputLine.substring(ndx + 12), false);
					// Operation falls back to -1 when it does not parse.
					p = new Param(nm, pr, getType(ty), va, isColumn, CSUtil.parseURLEncodedStringToVector(op),
							CSUtil.parseURLEncodedStringToVector(limit), CSUtil.parseURLEncodedStringToVector(vals), fmt, CSUtil
									.parseInt(oprt, -1), CSUtil.parseInt(index), CSUtil.parseInt(beCol), isDistinct, isRequired,
							isReferedBy, strFmt, isMultipleValue, isAllowAll, multiStrValue, isAllSelected, isCascading,
							previousLevel, nextLevel, isSetAsParameter, isAllowTypeIn, whenOutOfRange, referedBy);

					if (oldParams != null) {
						oldVal = (String) oldParams.get(nm);
						if (oldVal != null) {
							p.setValue(oldVal);
						}
					}
					params.addElement(p);
				}
				break;
			}
		}

		// [0] holds the params in stream order, [1] the group/sort columns and [2] the parameter
		// order, each null when its marker never appeared.
		Vector[] ret = new Vector[3];
		ret[0] = params;
		ret[1] = (sCols == null) ? null : CSUtil.parseStringToVector(sCols);
		ret[2] = (paramIndex == null) ? null : CSUtil.parseStringToVector(paramIndex);
		return ret;
	}

	/** Returns the vDbLimit of this param */
	public Vector getLimit() {
		return vDbLimit;
	}

	/** Returns the vDbValue of this param */
	public Vector getValues() {
		return vDbValue;
	}

	/** Returns the userFormat of this param */
	public String getFormat() {
		return userFormat;
	}

	/** Returns the operation of this param */
	public int getOperation() {
		return operation;
	}

	/** Returns the index of this param */
	public int getDefaultIndex() {
		return index;
	}

	/** Returns the binding expression of this param */
	public String getBinding() {
		return binding;
	}

	/** Returns the beColumn of this param */
	public int getBeColumn() {
		return beColumn;
	}

	/** Returns the isDistinct of this param */
	public boolean isDistinct() {
		return isDistinct;
	}

	/** Returns the isRequired of this param */
	public boolean isRequired() {
		return isRequired;
	}

	/** Returns the isReferedBy of this param */
	public boolean isReferedBy() {
		return isReferedBy;
	}

	/** Returns the referedBy of this param */
	public Vector getReferedBy() {
		return referedBy;
	}

	/** Converts a Param into a ParamDesc. */
	public static ParamDesc toParamDesc(Param param, Locale loc) {
		ClientParamDesc desc = new ClientParamDesc(param.getName(),
				param.getTypeName(), param.getPrompt(), param.getLimit(), param.getValues(), param.getFormat(), param.getOperation(),
				param.getDefaultIndex(), param.getBeColumn(), null, null, param.getValueOptions(), param.getBinding(),
				param.isDistinct(), param.isRequired(), param.isMultipleValue(), param.isReferedBy());

		// stringFormat has no getter here, so it is copied by field.
		desc.stringFormat = param.stringFormat;

		desc.setAllowAll(param.isAllowAll());
		desc.setAllSelected(param.isAllSelected());
		desc.setIsCascading(param.isCascading());
		desc.setCascadingInfo(null, param.getPreviousLevel(), param.getNextLevel(), param.isSetAsParameter());
		desc.setAllowTypeIn(param.isAllowTypeIn());
		desc.setWhenOutOfRange(param.getWhenOutOfRange());

		try {
			// A single value is sent only when it is set and differs from the default; otherwise
			// desc keeps the value it was built with. A multi-value param always passes its array,
			// even when null.
			if (!param.isMultipleValue() && param.getValue() != null && !param.getValue().equals(param.getDefaultValue())) {
				// A null locale falls back to the JVM default.
				desc.setValue(param.getValue(), (loc == null) ? Locale.getDefault() : loc);
			} else if (param.isMultipleValue()) {
				desc.setAllSelected(param.isAllSelected());
				String[] values = param.getMultiStrValue();
				desc.setValue(values, (loc == null) ? Locale.getDefault() : loc);
			}
		} catch (Throwable e) {
			// Any failure while setting the value is logged, and the desc is still returned
			// without that value.
			JDebug.WARNING(e);
		}
		return desc;
	}

	/**
	 * Builds a Param whose default and current value are both the display form of the desc value
	 * in the given locale.
	 */
	public static Param parseFromParamDescToParam(ParamDesc desc, Locale locale) {

		// BeColumn 4 takes the shown values, otherwise the display values are used.
		Vector options = ((desc.getBeColumn() == 4) ? desc.getShowValues() : desc
				.getDisplayValues((locale == null) ? Locale.getDefault() : locale));

		Param p = new Param(desc.name, desc.promptText, getType(desc.type), desc.getDisplayValue(desc.getValue(),
				locale), desc.isColumn(), options, desc.getLimit(), desc.getValues(), desc.getFormat(), desc.getOperation(), desc
				.getDefaultIndex(), desc.getBeColumn(), desc.isDistinct(), desc.isRequired(), desc.isReferedBy(),
				desc.stringFormat, desc.isMultipleValue(), desc.isAllowAll(), desc.getMultiStrValue(), desc.isAllSelected(),
				desc.isCascading(), desc.getPreviousLevel(), desc.getNextLevel(), desc.isSetAsParameter(), desc.isAllowTypeIn(), desc
						.getWhenOutOfRange(), desc.getReferedBy());
		return p;
	}

	/**
	 * Keys by name: a later desc with the same name replaces an earlier one, and null entries are
	 * skipped. Every element must be a ParamDesc.
	 */
	public static Hashtable changedVectorToHash(Vector v) {
		Hashtable ht = new Hashtable();
		if (v != null) {
			for (int i = 0; i < v.size(); i++) {
				ParamDesc para = (ParamDesc) v.get(i);
				if (para != null) {
					ht.put(para.getName(), para);
				}
			}
		}
		return ht;
	}

	/**
	 * The result follows Hashtable enumeration order, not the order in which the entries were put.
	 */
	public static Vector changedHashToVector(Hashtable hash) {
		Vector result = new Vector();

		if (hash != null) {
			Enumeration e = hash.keys();
			while (e.hasMoreElements()) {
				ParamDesc param = (ParamDesc) hash.get(e.nextElement());
				if (param != null) {
					result.add(param);
				}
			}
		}
		return result;
	}
}
