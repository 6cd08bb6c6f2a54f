package jet.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the file names that match a wildcard pattern: "*" stands for any run of characters,
 * "?" for one; letter case counts when caseSensitive.
 */
public class WildcardMatcher implements FilenameFilter {
	private String pattern;
	private boolean caseSensitive;
	private int mode;

	public WildcardMatcher(String pattern, boolean caseSensitive) {
		this(pattern, caseSensitive, 0);
	}

	/** mode is kept for the callers; the matching is the same for each. */
	public WildcardMatcher(String pattern, boolean caseSensitive, int mode) {
		this.pattern = pattern;
		this.caseSensitive = caseSensitive;
		this.mode = mode;
	}

	public boolean accept(File dir, String name) {
		return matches(name);
	}

	public boolean matches(String name) {
		if (name == null || pattern == null)
			return false;
		String p = caseSensitive ? pattern : pattern.toLowerCase();
		String s = caseSensitive ? name : name.toLowerCase();
		return match(p, 0, s, 0);
	}

	private static boolean match(String p, int pi, String s, int si) {
		while (pi < p.length()) {
			char c = p.charAt(pi);
			if (c == '*') {
				for (int k = si; k <= s.length(); k++)
					if (match(p, pi + 1, s, k))
						return true;
				return false;
			}
			if (si >= s.length() || (c != '?' && c != s.charAt(si)))
				return false;
			pi++;
			si++;
		}
		return si == s.length();
	}
}
