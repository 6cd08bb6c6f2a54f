package jet.css;

import java.io.File;
import java.io.Reader;
import java.util.Hashtable;
import java.util.List;

import org.w3c.dom.css.CSSStyleSheet;

import com.mirevo.dom.css.JCSSStyleSheet;

import jet.controls.JetObject;
import jet.universe.JetUStyleGroup;

/**
 * Reads the CSS style sheets of reports and applies them to report objects.
 */
public class CssStyleSheetManager {
	/** The full path of the style sheet of the style named name. */
	public static String getSuportStyleFullPath(String name) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The names of the styles that can be applied. */
	public static List getSupportStyleNameList() {
		throw new UnsupportedOperationException("not written yet");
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
