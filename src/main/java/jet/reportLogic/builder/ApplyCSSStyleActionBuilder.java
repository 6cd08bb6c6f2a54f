/*
 * Collects the property changes that apply a CSS style, or the chain of styles inherited from a
 * parent, to report objects, then turns them into PropertyAction steps. Each constructor walks the
 * given objects and merges their changes into one properties table keyed by JetProperty. A later
 * object's value for the same property overwrites an earlier one. setInitialParameter works out,
 * per object, reset values, CSS-derived values and the StyleList, StyleFile, StyleName or view
 * CSSFileName entries for the objects the style reaches. build then normalises string values and
 * emits one edit per entry.
 */
package jet.reportLogic.builder;

import com.mirevo.util.JRLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetColor;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetVector;
import jet.css.JCSSException;
import jet.ireport.IReport;
import jet.naming.PropertyNameConstant;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.JetRptView;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.PropertyAction;
import jet.reportLogic.objectInfo.StyleInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.util.JStringToolKit;

import org.w3c.dom.css.CSSStyleSheet;

public class ApplyCSSStyleActionBuilder extends EditingPropertyActionBuilder
{
    private IReport report;
    /**
     * Maps each JetProperty to its new value. The constructors fill it, and build only reads it.
     */
    private Hashtable       properties;

    /**
     * Applies the named style with inheritance and replacement both off. Null entries are traced
     * and skipped.
     */
    public ApplyCSSStyleActionBuilder(Object report, Vector objects, String cssName, boolean isURL) throws JCSSException
    {
        this.report = (report == null) ? null : (IReport) report;
        properties = new Hashtable();
        int l = objects.size();

        for (int i = 0; i < l; i++)
        {
            JetRptObject o = (JetRptObject) objects.get(i);

			if (o == null) {
				JRLog.trace(6, "ApplyCSSStyleActionBuilder:passed object is null.");
			} else {
				setInitialParameter(report, o, cssName, isURL, false, false);
			}
        }
    }

    /**
     * Like the constructor above, but the caller chooses whether to inherit the parent's styles
     * and whether to reset the current style first.
     */
    public ApplyCSSStyleActionBuilder(Object report, Vector objects, String cssName, boolean isURL, 
    		boolean inheritStyle, boolean replaceCurrentStyle) throws JCSSException {
        this.report = (report == null) ? null : (IReport) report;
        properties = new Hashtable();
		for (int i = 0; i < objects.size(); i++) {
			JetRptObject o = (JetRptObject) objects.get(i);
			if (o == null) {
				JRLog.trace(6, "ApplyCSSStyleActionBuilder:passed object is null.");
			} else {
				setInitialParameter(report, o, cssName, isURL, inheritStyle, replaceCurrentStyle);
			}
		}
    }
    
    /**
     * Packs the loose arguments into a StyleInfo and delegates to the StyleInfo overload.
     */
    private void setInitialParameter(Object report, JetRptObject object, String cssName, boolean isURL, boolean inheritStyle, boolean replaceCurrentStyle) throws JCSSException{
		JRLog.trace(6, "setInitialParameter: cssName " + cssName +  " inheritStyle: " + inheritStyle + " replace:" + replaceCurrentStyle);
	    
    	StyleInfo styleInfo = new StyleInfo(cssName, isURL);
    	styleInfo.setInheritStyle(inheritStyle);
    	styleInfo.setReplaceCurrentStyle(replaceCurrentStyle);
    	setInitialParameter(report, object, styleInfo);
    }
    
    private void setInitialParameter(Object report, JetRptObject object, StyleInfo styleInfo) throws JCSSException{
    	   	    	
    	JRLog.trace(6, "setInitialParameter:  object, " + object.getClass() + "style, " + styleInfo.toString());
    	String  cssName = styleInfo.getStyleName();
    	boolean isURL = styleInfo.isURL();
		boolean inheritStyle = styleInfo.isInheritStyle();
		boolean replaceCurrentStyle = styleInfo.isReplaceCurrentStyle();
		JetProperty prop = null;
    	
        // A name containing the nullStyle*.css marker means there is nothing to apply, so the
        // object is left untouched.
        if(cssName != null && cssName.indexOf("nullStyle*.css") != -1) {
        	return ;
        }
     
        // Without inheritance there must be a non-blank name or a style sheet object. Otherwise
        // nothing is recorded for this object.
        if (!inheritStyle && ((cssName == null) || (cssName.trim().length() == 0)) && (styleInfo.getStyleSheet() == null))
        {
			if (JRLog.isTrace(6)) {
				JRLog.trace(6,"Invalid parameters.");
			}
		    return;
        }

        String	relativeCssname = null;
        
        // URL names are kept as given, and file names are converted by getRelativeStyleName.
        if(isURL) {
        	relativeCssname = cssName;
        } else {
        	relativeCssname = ObjectLogicFactory.getViewLogic().getRelativeStyleName(cssName);
        }
        
        Hashtable  props = new Hashtable();
		Hashtable  initProps  = new Hashtable();
		Vector styleList = null;
		
		// In inherit mode, properties come from every style on the parent's style list. They are
		// merged in list order, so a later style overwrites an earlier one on a shared property.
		if(inheritStyle) {
			if(replaceCurrentStyle) {
				initProps = ObjectLogicFactory.getViewLogic().getInitialProps(object);
			}
			
			styleList = ObjectLogicFactory.getViewLogic().getStyleNameList((JetObject) object.getParent());
			for (int i = 0; i < styleList.size(); i++) {
				Hashtable tpropes = new Hashtable();
				try {
					boolean tIsURL = false;
					String tstlName = (String) styleList.get(i);
					// A name containing // is treated as a URL. Any other name is first resolved
					// to a full file name.
					if(tstlName.indexOf("//") != -1) {
						tIsURL = true;
					}
					
					String fullFileName = tIsURL ? tstlName : ObjectLogicFactory.getViewLogic().getFullFileName(tstlName);
					tpropes = ObjectLogicFactory.getViewLogic().getModifingProperty(object, fullFileName, tIsURL, true);
				} catch (JCSSException ee) {
					//Ignore cssFile error
					continue;
				}
				
				Enumeration e = tpropes.keys();
				while (e.hasMoreElements())
				{
					JetProperty p = (JetProperty) e.nextElement();
					props.put(p, tpropes.get(p));
				}
			}
			
		} else {
			
			// <Custom>.css yields no CSS properties but still reaches the style-list handling
			// below.
			if (cssName.indexOf("<Custom>.css") != -1) {
		        props = new Hashtable(0);
			} else {
				// The customize marker, the null-style marker, or a null relative name stops
				// processing with nothing recorded.
				if((relativeCssname != null) && ((relativeCssname.equals("<Customize*>.css")) || (relativeCssname.equals("nullStyle*.css"))) ||
					(relativeCssname == null)
				) {
					return;
				}
				
				// Choosing None*.css, or asking to replace, resets the object's properties to
				// their initial values.
				if((relativeCssname != null && relativeCssname.equals("None*.css")) ||
				(replaceCurrentStyle)) {
					initProps = ObjectLogicFactory.getViewLogic().getInitialProps(object);
				}
				
		        // An explicit style sheet object takes precedence over the style name.
		        if (styleInfo.getStyleSheet() != null)
		        {
		            props = ObjectLogicFactory.getViewLogic().getModifingProperty(object, styleInfo.getStyleSheet(), true);
		        } else {
		            props = ObjectLogicFactory.getViewLogic().getModifingProperty(object, isURL ? cssName : ObjectLogicFactory.getViewLogic().getFullFileName(cssName), isURL, true);
		        }
			}
        }

        Enumeration e = initProps.keys();
        
        while (e.hasMoreElements())
        {
            JetProperty p = (JetProperty) e.nextElement();
            properties.put(p, initProps.get(p));
        }
        
        // Initial values are copied first and CSS values second, so on a shared key the CSS value
        // wins and a reset value survives only where no style sets it.
        e = props.keys();
        while (e.hasMoreElements())
        {
            JetProperty p = (JetProperty) e.nextElement();
            properties.put(p, props.get(p));
        }
        
		
		
		// When the target is the report, a non-blank relative name is also stored as the current
		// view's CSSFileName.
		if (object instanceof IReport && (relativeCssname != null)) {
			if(relativeCssname.trim().length() != 0) {
				 JetRptView v = (JetRptView)getCurrentViewObj(object);
				if(v != null){
					prop = v.nameToProperty("CSSFileName");
					if(prop != null) {
						properties.put(prop, relativeCssname);
					}
				}
					
			}
		}
          
       Vector objs = ObjectLogicFactory.getViewLogic().getApplyStyleObject(object,true);
       for(int j=0;j<objs.size();j++){
       	   JetRptObject o = (JetRptObject)objs.get(j);
	   	   // An object is updated if it is the target itself, if it inherits style, or, when the
	   	   // target is the report, regardless of its inherit flag.
	   	   if(o == object || (o != null && o != object &&( ObjectLogicFactory.getViewLogic().isStyleInherit(o) || ((object instanceof IReport) && !ObjectLogicFactory.getViewLogic().isStyleInherit(o)))))
	   	   {
	   	   	  if(!(o instanceof IReport))
	   	   	  {
	   	   	  	// Only the target itself gets StyleInherit, as the string true or false matching
	   	   	  	// inheritStyle.
	   	   	  	if(o.equals(object)){
			   	   	  	String vv = "false";
				   	   	if(inheritStyle){
				   	   		vv = "true";
				   	   		}
				   	   	properties.put(o.nameToProperty("StyleInherit"),vv);
	   	   	  	}
	   	   	  }

	   	   	  
		   	   
			  // Non-inherit mode adds the style to the object's StyleList and records it as the
			  // current style.
			  if(!inheritStyle){
				  prop = null;
				  if(o instanceof IReport){
					JetRptView v = (JetRptView)getCurrentViewObj(o);
					if(v != null){
						prop = v.nameToProperty("StyleList");
					}
				  } else 
				  {
					 prop = o.nameToProperty("StyleList");
				  }
				 if(prop != null) {
				  	// The list is cloned so the live property value stays unchanged until the
				  	// action runs.
				  	Vector newStyle = (Vector) ((Vector)prop.getValue()).clone();

				  	// Replace, a blank name or None*.css starts the list empty. Otherwise the
				  	// style goes on top of the existing entries.
				  	if(replaceCurrentStyle || (cssName == null) || (cssName.trim().length() == 0) || cssName.equals("None*.css")) {
				  		newStyle.clear();
				  	}
				  	if((cssName != null) && !cssName.equals("None*.css")){
						// The style is not appended again when the list already ends with it. For
						// example, [a.css] with a.css applied stays [a.css].
						if((newStyle.size() == 0) || !newStyle.get(newStyle.size()-1).equals(relativeCssname)){
							newStyle.add(isURL ? cssName : relativeCssname);
						}
				  	}
				  	properties.put(prop, getNewStyleListStr(newStyle));
					}

				 		// A blank name falls back to None*.css for the single-style properties.
				 		String stlName = isURL ? cssName : relativeCssname;
			   	   	  	if(stlName == null || stlName.trim().length() == 0){
			   	   	  		stlName = "None*.css";
			   	   	  	}
				   	  	// Sections, cross tabs and tables keep the current style in StyleFile,
				   	  	// charts keep it in StyleName, and the report keeps it in its view's
				   	  	// CSSFileName.
				   	  	if((o instanceof JetRptSectionObject) ||
				   	   	   (o instanceof JetRptCTCrossTab) ||
				   	   	   (o instanceof JetRptNewTable))
				   	   {
					   	   properties.put(o.nameToProperty("StyleFile"), stlName);
				   	   }
				   	   if(o instanceof JetRptChartPlatform){
				   	  	 	properties.put(o.nameToProperty("StyleName"),stlName);	
				   	   }
				   	if(o instanceof IReport){
						JetRptView v = (JetRptView)getCurrentViewObj(o);
						if(v != null) {
							prop = v.nameToProperty("CSSFileName");
							if(prop != null) {
								properties.put(prop, stlName);
							}
						}
			   	 		}
			   	}
			   	else if(!(o instanceof IReport)){
			   			String lastStyle = null;
			   			if(styleList != null){
					   		prop = o.nameToProperty("StyleList");
					   		properties.put(prop, getNewStyleListStr(styleList));
					   		if(styleList.size() > 0){
					   			lastStyle = (String)styleList.get(styleList.size() - 1);
					   		}
					   	}
					   	
				   	   prop = o.nameToProperty("StyleFile");
					   if(o instanceof JetRptChartPlatform){
			   	  	 		prop = o.nameToProperty("StyleName");	
			   	   		}
					   if(lastStyle == null){
			   	   	  	  properties.put(prop, "");	   		
				   	   }  else {
				   	   	  properties.put(prop, lastStyle);
				   	   }
			   	   }
			  }
	   	   	  
		}
    }
    
	/**
	 * Joins the entries with character code 7 between them and none at the end. For example,
	 * [a.css, b.css] gives a.css, code 7, b.css, and an empty list gives an empty string.
	 */
	private String getNewStyleListStr(Vector styleList){
		Vector v = styleList;
		String s = "";
		int size = v.size();
		for(int i = 0;i < size;i ++){
			s = s + v.elementAt(i);
			if(i != size - 1){
				s = s + (char)7;
			}
		}
		return s;
	}

    /**
     * Applies a parsed style sheet to every object and merges the resulting properties. No
     * style-list or style-file entries are written.
     */
    public ApplyCSSStyleActionBuilder(Object report, Vector objects, CSSStyleSheet cssObject) throws JCSSException
    {
        this.report = (report == null) ? null : (IReport) report;
        properties = new Hashtable();
        int l = objects.size();

        for (int i = 0; i < l; i++)
        {
            Hashtable  props = ObjectLogicFactory.getViewLogic().getModifingProperty((JetRptObject) objects.get(i), cssObject, true);
            Enumeration e = props.keys();

            while (e.hasMoreElements())
            {
                JetProperty p = (JetProperty) e.nextElement();
                properties.put(p, props.get(p));
            }
        }
    }
    
    /**
     * Applies one prepared StyleInfo to each non-null object.
     */
    public ApplyCSSStyleActionBuilder(Object report, Vector objects, StyleInfo styleInfo) throws JCSSException
    {
        this.report = (report == null) ? null : (IReport) report;
        properties = new Hashtable();

        for (int i = 0; i < objects.size(); i++)
        {
        	JetRptObject o = (JetRptObject) objects.get(i);
			if (o == null) {
				JRLog.trace(6, "ApplyCSSStyleActionBuilder:passed object is null.");
			} else {
				setInitialParameter(report, o, styleInfo);
			}
        }
    }

    public Action build()
    {
        // If no properties were collected, the action is returned as it is.
        if (properties == null)
        {
            return getAction();
        }

        Enumeration e = properties.keys();

        while (e.hasMoreElements())
        {
            boolean mark = false;
            JetProperty prop = (JetProperty) e.nextElement();
            String name = prop.getName();
            Object value = properties.get(prop);

            if (value instanceof String)
            {
                String sValue = (String) value;

                // For vector properties, the text up to and including the second single quote is
                // dropped, and each remaining quote becomes a code 7 separator. With no second
                // quote, start is -1 and the whole string is kept.
                if ((prop instanceof JetVector) && (sValue.length() > 1))
                {
                    int start = sValue.indexOf('\'', 1);
                    sValue = sValue.substring(start + 1);
                    sValue = JStringToolKit.replaceAll(sValue, "'", String.valueOf((char) 0x07));
                }

                // A CSS hex colour such as #FF0000 becomes 0xFF0000.
                if (prop instanceof JetColor && sValue.startsWith("#")) //$NON-NLS-1$
                {
                    sValue = "0x" + sValue.substring(1); //$NON-NLS-1$
                }

                // A value wrapped in @ signs, such as @x@, is unwrapped to x and flagged through
                // mark. The length check leaves a bare @@ unchanged.
                if ((sValue.length() > 2) && sValue.startsWith("@") && sValue.endsWith("@")) //$NON-NLS-1$ //$NON-NLS-2$
                {
                    sValue = sValue.substring(1, sValue.length() - 1);
                    mark = true;
                }

                value = sValue;
            }

            // The two special property names get the full-form edit with the property's edit flag
            // unless the value is a string. Every other entry goes to specailCase first and
            // becomes a plain edit only when specailCase returns false.
            if(!isSpecialProperty(name) || (value instanceof String))
            {
            	if(!specailCase(report, (JetRptObject)prop.getParent(), prop, value, mark, false))
            	{
            		PropertyAction pAction = new PropertyAction();
            		// The plain edit is issued against the report's current view object.
            		pAction.prepareToEditProperty(getCurrentViewObj(report), prop.getParent(), name, value, mark);
            		this.getAction().addAtomicAction(pAction);
            	}
            }else
            {
            	PropertyAction pAction = new PropertyAction();
        		pAction.prepareToEditProperty(report, prop.getParent(), name, value, false, 0, prop.getEditFlag(), PropertyAction.PROPERTY_LEVEL_DEFAULT);
            	this.getAction().addAtomicAction(pAction);
            }
        }

        return getAction();
    }

    /**
     * Compares the name with two names that PropertyNameConstant looks up by numeric ID.
     */
    private boolean isSpecialProperty(String name)
    {
    	return (name.equals(PropertyNameConstant.getNameByID(1923))
    	|| name.equals(PropertyNameConstant.getNameByID(1888)));
    }
}
