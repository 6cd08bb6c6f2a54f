/*
 * Static helpers used across the report service: merges that keep order and skip duplicates,
 * membership and equality tests that tolerate null, boolean parsing with a default, file name
 * extraction, recursive array printing and guarded trace logging. Membership tests go through
 * equals. main prints sample output of toString.
 */
package jet.rptservice.util;

import com.mirevo.util.JRLog;

import java.io.File;
import java.lang.reflect.Array;
import java.util.List;
import java.util.Vector;

public final class Tools{

	/**
	 * Keeps dest's order and appends unseen source elements in source order; a null on either side
	 * does nothing.
	 */
	public static void merge(Vector dest, Vector source){
		if (source == null || dest == null){
			return;
		}
		for (int j = 0; j < source.size(); j++){
			Object element = source.elementAt(j);
			if (!dest.contains(element)){
				dest.addElement(element);
			}
		}
	}

	public static boolean parseBoolean(String value, boolean defaultValue){
		if (value == null){
			return defaultValue;
		}
		// With default false, only a case-insensitive "true" gives true. With default true,
		// anything but "false" does. So "yes" gives false under the first default and true under
		// the second.
		if (defaultValue == false){
			return Boolean.valueOf(value).booleanValue();
		}

		String sValue = value.toLowerCase();
		return !(sValue.equals("false"));
	}

	public static boolean isValidBooleanStr(String value){
		return value != null && (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false"));
	}

	public static Vector toVector(Object[] array){
		if (array == null){
			return null;
		}
		Vector ret = new Vector();
		for (int i = 0; i < array.length; i++){
			ret.addElement(array[i]);
		}
		return ret;
	}

	/**
	 * A null sub counts as contained even in a null master. A null master holds no non-null sub,
	 * and an empty sub is contained in any non-null master.
	 */
	public static boolean contains(Vector master, Vector sub){
		if (master == null && sub == null){
			return true;
		}
		if (master != null && sub == null){
			return true;
		}
		if (master == null && sub != null){
			return false;
		}
		for (int i = 0; i < sub.size(); i++){
			if (!master.contains(sub.elementAt(i))){
				return false;
			}
		}
		return true;
	}

	public static final boolean contains(Object[] array, Object item){
		if (array == null || array.length == 0){
			return false;
		}
		// A null item is matched against null slots by identity, since equals cannot be called on
		// it.
		if (item == null){
			for (int i = 0; i < array.length; i++){
				if (array[i] == null){
					return true;
				}
			}
		} else{
			for (int i = 0; i < array.length; i++){
				if (item.equals(array[i])){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * get filename without path. eg. if file is "c:/reports/abc.rpt" it will return "abc.rpt"
	 */
	public static String getFileNameWithoutPath(String fileName){
		if (fileName == null){
			return null;
		}
		File file = new File(fileName);
		if (file == null){
			return null;
		}
		String name = file.getName();
		return name;

	}

	public static boolean equals(Object o1, Object o2){
		return (o1 != null) ? o1.equals(o2) : o2 == null;
	}

	/**
	 * Uses the null-safe equals above, so a null item finds the first null slot. The result is -1
	 * for no match or for a null or empty array.
	 */
	public static int getIndex(Object item, Object[] array){
		if (array == null || array.length == 0){
			return -1;
		}
		for (int i = 0; i < array.length; i++){
			if (equals(item, array[i])){
				return i;
			}
		}
		return -1;
	}

	//append source to dest which is distinct
	public static final boolean addDistinct(List dest, Object[] source){
		if (source == null){
			return false;
		}
		// The starting size is kept so the result tells whether anything was added. Duplicates
		// inside source are added only once, and dest must not be null.
		int size = dest.size();
		for (int i = 0; i < source.length; i++){
			if (!dest.contains(source[i])){
				dest.add(source[i]);
			}
		}
		return size != dest.size();
	}

	public static final String toString(Object obj){
		if (obj == null){
			return String.valueOf(obj);
		}
		if (!obj.getClass().isArray()){
			return obj.toString();
		}
		//obj is array
		int len = Array.getLength(obj);
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < len; i++){
			Object component = Array.get(obj, i);
			sb.append(toString(component));
			if (i < len - 1){
				sb.append(",");
			}
		}
		sb.append("]");
		return sb.toString();
	}

	public static void main(String[] argv){

		//non array test
		System.out.println(toString(new Object()));

		//one demension array test
		String[] strs = new String[] {"ab", null, "A4dj"};
		System.out.println(toString(strs));

		//two demension Array test
		String[][] strss = new String[][] { {null, "RR"}, {"iii", "&&&", null, "End"}, null};
		System.out.println(toString(strss));

		//three demension Array test
		String[][][] strsss = new String[][][] { {{null, "RR"}, {"iii", "&&&", null, "End"}, null}, null,
			{{null, "RR"}, {"iii", "&&&", null, "End"}, null}};
		System.out.println(toString(strsss));

		//one demension primitive type array test
		int[] ints = new int[] {2, 4, 6};
		System.out.println(toString(ints));

		//two demension primitive type array test
		int[][] intss = new int[][] { {2, 4, 6}, {1, 3, 5}};
		System.out.println(toString(intss));

		//three demension primitive type array test
		int[][][] intsss = new int[][][] { {{2, 4, 6}, {1, 3, 5}}, {{2, 4, 6}, {1, 3, 5}}};
		System.out.println(toString(intsss));

		//vector type test
		Vector v = new Vector();
		v.add("aaa");
		v.add(null);
		v.add(new int[] {2, 4, 6});
		System.out.println(toString(v));
	}

	public static final void logTrace(int level, Object msg){
		// The level check skips the trace call when that level is off.
		if (JRLog.isTrace(level)){
			JRLog.trace(level, msg);
		}
	}
}
