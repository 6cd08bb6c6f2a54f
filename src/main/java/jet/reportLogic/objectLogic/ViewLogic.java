/*
 * Declares, without implementing, the operations for styling and viewing report objects: setting
 * and resetting properties, applying CSS styles from names, readers, text or parsed style sheets,
 * adding and removing view components, and building national-language or dynamic-style views of a
 * report. Implementations decide the behavior; the interface fixes only the argument and result
 * types of each operation.
 */
package jet.reportLogic.objectLogic;

import java.io.Reader;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.css.JCSSException;
import jet.report.JRObjectTemplate;
import jet.report.JetRptObject;
import jet.report.JetRptView;
import jet.report.JetRptViewComponent;
import jet.reportset.JetRptReport;
import jet.util.nls.NLSApplyParam;

import org.w3c.dom.css.CSSStyleSheet;

public interface ViewLogic {
    public JetProperty setProperty(JetRptObject obj, JetProperty property);

    public JetProperty setProperty(JetRptObject obj, JetProperty property, boolean isPropertyApplyed);

    public JetProperty setPropToDefaultValue(JetRptView rptView, JetRptObject obj, JetProperty property);

    public JetRptView changeStyle(JetRptView rptView, String style);

    public JetRptObject getOriginalObject(JetRptView rptView, JetRptObject obj);

    public void refreshObject(JetRptObject originalObj, JetRptObject refObj);

    /**
     * Three overloads compute modified properties from a CSS source: style text with an override
     * flag, a Reader, or a parsed CSSStyleSheet. Only the first two may throw JCSSException, so a
     * caller holding a parsed sheet needs no handler.
     */
    public Hashtable getModifingProperty(JetRptObject originalObj, String styleText, boolean override, boolean apply) throws JCSSException;

    public Hashtable getModifingProperty(JetRptObject originalObj, Reader cssReader, boolean apply) throws JCSSException;

    public Hashtable getModifingProperty(JetRptObject originalObj, CSSStyleSheet cssStyleSheet, boolean apply);

    public void applyStyle(Reader cssFile, JetRptObject obj, boolean apply);

    public String getCSSFileName(JetObject obj);

    public Vector getStyleNameList(JetObject obj);

    public Vector<JetRptViewComponent> removeViewComponent(JetRptReport viewReport, JetRptObject originalObj, boolean bRemoved);

    public Vector<JetRptViewComponent> addViewComponent(JetRptReport viewReport, JetRptObject viewObj);

    public boolean isNationalLanguageSupport(JetRptReport report);

    public boolean isCanApplyDynamicStyle(JetRptReport viewReport, String styleName);

    public void mergeRenderProperty(JetObject obj);

    /**
     * The result maps each report object to a table keyed by string, whose values pair a string
     * with a list of strings. applyViewCompProps takes exactly this type, so the output of one can
     * be passed straight to the other.
     */
    public Hashtable<JetRptObject, Hashtable<String, Map.Entry<String, List<String>>>>
            getViewCompProps(JetRptReport viewReport, String styleName);

    public void applyViewCompProps(Hashtable<JetRptObject, Hashtable<String, Map.Entry<String, List<String>>>> objProps);

    public void removeViewProperty(JetRptObject obj, JetProperty prop);

    public JetRptObject getApplyStyleObject(JetObject obj);

    /**
     * Unlike applyStyle(Reader, JetRptObject, boolean), which returns nothing, this form and the
     * Vector form below return a boolean and accept the target as a plain Object.
     */
    public boolean applyStyle(Object originalObj, String styleName, boolean noSource, boolean apply);

    public boolean applyStyle(Object originalObj, Vector styles, boolean apply);

    public JetRptReport applyDynamicStyle(JetRptReport report, String styleName, boolean applyResource);

    public boolean isStyleInherit(JetObject obj);

    public boolean applyNoStyle(JetRptObject obj);

    public JetProperty setProperty(JetRptObject obj, JetProperty jp, String reportFile);

    public Hashtable<JetProperty, String> getInitialProps(JetRptObject obj);

    /**
     * Overload of getApplyStyleObject(JetObject) that returns a Vector instead of a single object
     * and takes a flag asking for recursive collection.
     */
    public Vector<JetRptObject> getApplyStyleObject(JetRptObject obj, boolean recursively);

    public boolean isApplyStyleObject(JetObject obj);

    public void setCSSFileName(JetRptObject obj, String cssFileName);

    public void setStyleList(JetRptObject obj, Vector styles);

    public String getFullFileName(String cssFileName);

    public String getRelativeStyleName(String styleName);

    public void setProperties(Object property, Hashtable cssFileNameProperty, boolean apply);

    public JetRptReport getReportViewForNLSOrDynamicStyle(JetRptReport viewReport, String styleName,
                                                          NLSApplyParam nlsApplyParam, boolean applyResource);

    public JetRptReport applyNLSNeedCheck(JetRptReport viewReport, NLSApplyParam nlsApplyParam);

    public JetRptReport applyNLS(JetRptReport viewReport, NLSApplyParam nlsApplyParam, boolean applyResource);

    public boolean canApplyNLS(JetRptReport viewReport, NLSApplyParam nlsApplyParam);

    public void fillCssIdClassConditionList(JRObjectTemplate jot);

    public boolean isDataRelative(JetProperty property);
}
