package jet.webreport.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Small helpers of the web report service: ids, properties resources, callers and sets.
 */
public final class Tools {
	private Tools() {
	}

	/** A new id unique in time and space, of hex digits only, so it may be part of a file name. */
	public static String getUniqueID() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** The id made from parts: the same parts always give the same id. */
	public static ID getUniqueID(String[] parts) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0)
				buf.append('\u0000');
			buf.append(parts[i]);
		}
		return new ID(UUID.nameUUIDFromBytes(buf.toString().getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
	}

	/**
	 * Loads the properties resource name, found beside this class or at the root of the class
	 * path; an empty Properties when there is none or it can't be read.
	 */
	public static Properties getProperties(String name) {
		Properties props = new Properties();
		InputStream ins = Tools.class.getResourceAsStream(name);
		if (ins == null) {
			ClassLoader cl = Tools.class.getClassLoader();
			ins = cl != null ? cl.getResourceAsStream(name) : ClassLoader.getSystemResourceAsStream(name);
		}
		if (ins != null) {
			try {
				props.load(ins);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					ins.close();
				} catch (IOException e) {
				}
			}
		}
		return props;
	}

	/**
	 * The class depth frames above this method: 1 is the class of the method calling this one, 2
	 * its caller; null when the stack is not that deep.
	 */
	public static Class getCallerClass(int depth) {
		List<Class<?>> classes = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
			.walk(s -> s.limit(depth + 1).map(StackWalker.StackFrame::getDeclaringClass).collect(Collectors.toList()));
		return depth >= 0 && depth < classes.size() ? classes.get(depth) : null;
	}

	/** The set of the strings of the array. */
	public static Set stringArrayToSet(String[] array) {
		Set set = new HashSet();
		for (int i = 0; array != null && i < array.length; i++)
			set.add(array[i]);
		return set;
	}
}
