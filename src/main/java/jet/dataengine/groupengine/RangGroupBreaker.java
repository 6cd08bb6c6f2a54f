package jet.dataengine.groupengine;

import jet.connect.DbValue;

/**
 * The breaker of specified groups: a record goes into the first named group whose condition its
 * group-by value meets (an operator and its operands, as the designer API's SpecifieldDes codes
 * them: BETWEEN 0, GREATER 2, LESS 3, EQUAL 4, the sign bit NOT negating), a record of none into
 * the last group, the others', when it has a name.
 */
public class RangGroupBreaker extends GroupBreaker {

	private static final int NOT = 0x80000000;
	/** The presentation names of the operators by their codes; "not " before one negates it. */
	private static final String[] NAMES = { "between", null, "greater than", "less than", "equal to" };

	private final GroupModel groupModel;
	private int[] operators = new int[0];
	/** The groups' names, the others' last ("" where the others are left out). */
	private String[] names = { "" };
	private String[][] operands = new String[0][];

	public RangGroupBreaker(GroupModel groupModel) {
		this.groupModel = groupModel;
	}

	/** The code of the operator's presentation name (case ignored), -1 for an unknown name. */
	public static int getOperatorByName(String s) {
		if (s == null)
			return -1;
		String t = s.trim().toLowerCase();
		int not = t.startsWith("not ") ? NOT : 0;
		t = not == 0 ? t : t.substring(4).trim();
		for (int i = 0; i < NAMES.length; i++)
			if (t.equals(NAMES[i]))
				return not | i;
		return -1;
	}

	/** The presentation name of the operator's code, null for an unknown code. */
	public static String getPresentationName(int i) {
		int op = i & ~NOT;
		if (op < 0 || op >= NAMES.length || NAMES[op] == null)
			return null;
		return (i & NOT) != 0 ? "not " + NAMES[op] : NAMES[op];
	}

	/** The operators of the groups, their names with the others' last, and the operands of each group. */
	public void setProperties(int[] i, String[] s, String[][] s2) {
		operators = i;
		names = s;
		operands = s2;
	}

	/** The number of groups, the others' included. */
	public int size() {
		return names.length;
	}

	/** The name of the group i (the others' at size() - 1). */
	public String getName(int i) {
		return names[i];
	}

	/**
	 * The group of a group-by value: the first whose condition it meets, else the others' when they
	 * have a name; -1 where the record is left out. A NULL value meets no condition, nor any value an
	 * operator of an unknown name (-1).
	 */
	public int indexOf(DbValue v) {
		for (int g = 0; g < operators.length; g++)
			if (!v.isNull() && operators[g] != -1 && meets(v, operators[g] & ~NOT, operands[g]) != ((operators[g] & NOT) != 0))
				return g;
		String others = names[names.length - 1];
		return others != null && others.length() > 0 ? names.length - 1 : -1;
	}

	private static boolean meets(DbValue v, int op, String[] opnds) {
		switch (op) {
		case 0:
			return v.compareTo(value(v, opnds[0])) >= 0 && v.compareTo(value(v, opnds[1])) <= 0;
		case 2:
			return v.compareTo(value(v, opnds[0])) > 0;
		case 3:
			return v.compareTo(value(v, opnds[0])) < 0;
		case 4:
			for (int i = 0; i < opnds.length; i++)
				if (v.compareTo(value(v, opnds[i])) == 0)
					return true;
		}
		return false;
	}

	/** The operand as a value of the group-by column's type. */
	private static DbValue value(DbValue like, String operand) {
		DbValue v = (DbValue) like.clone();
		v.setValue(operand);
		return v;
	}
}
