package jet.css;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.css.CSSStyleDeclaration;
import org.w3c.dom.css.CSSStyleRule;
import org.w3c.dom.css.CSSStyleSheet;

import com.mirevo.dom.css.JCSSStyleSheet;

import jet.Env;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.naming.ClassType;
import jet.universe.JetUStyleGroup;

/**
 * Reads the CSS style sheets of reports and applies them to report objects.
 */
public class CssStyleSheetManager {
	/**
	 * The full path of the style sheet of the style named name ("Blue&lt;CSS&gt;" or "Blue*": the
	 * style folder's Blue.css), null when there is none.
	 */
	public static String getSuportStyleFullPath(String name) {
		if (name.endsWith("<CSS>"))
			name = name.substring(0, name.length() - "<CSS>".length());
		else if (name.endsWith("*"))
			name = name.substring(0, name.length() - 1);
		File sheet = new File(Env.stylePath, name + ".css");
		return sheet.isFile() ? sheet.getPath() : null;
	}

	/** The names of the styles that can be applied: a name&lt;CSS&gt; for each style sheet of the style folder. */
	public static List getSupportStyleNameList() {
		List names = new Vector();
		String[] files = Env.stylePath == null ? null : new File(Env.stylePath).list();
		for (int i = 0; files != null && i < files.length; i++)
			if (files[i].endsWith(".css"))
				names.add(files[i].substring(0, files[i].length() - ".css".length()) + "<CSS>");
		return names;
	}

	public boolean canUseThisStyle(JetUStyleGroup group) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean canUseThisStyle(File styleSheet) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The style sheet read from reader, or null when it can't be applied. */
	public CSSStyleSheet getCanUsedStyleSheet(Reader reader) throws JCSSException {
		return read(reader, null);
	}

	public CSSStyleSheet getCanUsedStyleSheet(File file) throws JCSSException {
		try {
			Reader reader = new FileReader(file);
			try {
				return read(reader, file.getPath());
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new JCSSException(210503, new String[] { file.getPath() }, e);
		}
	}

	/** The rules of the CSS text of reader (comments left out), in order; text it can't read raises 210503. */
	private JCSSStyleSheet read(Reader reader, String href) throws JCSSException {
		StringBuffer text = new StringBuffer();
		char[] buf = new char[4096];
		try {
			for (int n; (n = reader.read(buf)) > 0;)
				text.append(buf, 0, n);
		} catch (IOException e) {
			throw new JCSSException(210503, new String[] { href }, e);
		}
		JCSSStyleSheet sheet = new JCSSStyleSheet(href);
		String[] rules = text.toString().replaceAll("(?s)/\\*.*?\\*/", "").split("}");
		for (int i = 0; i < rules.length; i++) {
			if (rules[i].trim().length() == 0)
				continue;
			try {
				sheet.insertRule(rules[i] + "}", sheet.getLength());
			} catch (DOMException e) {
				throw new JCSSException(210503, new String[] { href }, e);
			}
		}
		return sheet;
	}

	/**
	 * The properties of obj that sheet changes, each with its value: the declarations of the rules
	 * whose selector (one of a list) selects obj, a later rule over an earlier one. A selector
	 * names the object's tag (its class name without JetRpt, as ClassType gives it) or *, and
	 * may add .class and #id, which match the object's class and id properties; those with a
	 * class or id apply only where needRefIdClass.
	 */
	public Hashtable getModifiedProperties(JCSSStyleSheet sheet, JetObject obj, boolean needRefIdClass) {
		Hashtable ret = new Hashtable();
		String tag = ClassType.getClassTagByClassName(obj.getClass().getName());
		for (int i = 0; i < sheet.getLength(); i++) {
			CSSStyleRule rule = (CSSStyleRule) sheet.item(i);
			String[] selectors = rule.getSelectorText().split(",");
			boolean selected = false;
			for (int j = 0; j < selectors.length && !selected; j++)
				selected = selects(selectors[j].trim(), obj, tag, needRefIdClass);
			if (!selected)
				continue;
			CSSStyleDeclaration style = rule.getStyle();
			for (int j = 0; j < style.getLength(); j++) {
				JetProperty prop = obj.nameToProperty(style.item(j));
				if (prop != null)
					ret.put(prop, style.getPropertyValue(style.item(j)));
			}
		}
		return ret;
	}

	/** Whether the simple selector (tag, *, with .class and #id) selects obj of the tag. */
	private static boolean selects(String selector, JetObject obj, String tag, boolean needRefIdClass) {
		int mark = selector.length();
		for (int i = 0; i < selector.length(); i++)
			if (selector.charAt(i) == '.' || selector.charAt(i) == '#') {
				mark = i;
				break;
			}
		String name = selector.substring(0, mark);
		if (name.length() > 0 && !name.equals("*") && !name.equalsIgnoreCase(tag))
			return false;
		if (mark == selector.length())
			return name.length() > 0;
		if (!needRefIdClass)
			return false;
		String[] parts = selector.substring(mark).split("(?=[.#])");
		for (int i = 0; i < parts.length; i++) {
			JetProperty p = obj.nameToProperty(parts[i].charAt(0) == '.' ? "class" : "id");
			if (p == null || !parts[i].substring(1).equals(p.toString()))
				return false;
		}
		return true;
	}

	/** Gives template the id and class conditions of sheet. */
	public void fillIdClassCondition(JCSSStyleSheet sheet, Object template) {
		throw new UnsupportedOperationException("not written yet");
	}
}
