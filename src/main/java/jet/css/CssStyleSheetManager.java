package jet.css;

import java.io.File;
import java.io.Reader;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.css.CSSStyleSheet;

import com.mirevo.dom.css.JCSSStyleSheet;

import jet.Env;
import jet.controls.JetObject;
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
		throw new UnsupportedOperationException("not written yet");
	}

	public CSSStyleSheet getCanUsedStyleSheet(File file) throws JCSSException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Property name to value of the properties of obj that sheet changes. */
	public Hashtable getModifiedProperties(JCSSStyleSheet sheet, JetObject obj, boolean needRefIdClass) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Gives template the id and class conditions of sheet. */
	public void fillIdClassCondition(JCSSStyleSheet sheet, Object template) {
		throw new UnsupportedOperationException("not written yet");
	}
}
