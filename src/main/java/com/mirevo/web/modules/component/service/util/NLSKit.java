/*
 * Localizes web report objects and parameter prompts from an NLSApplyParam. setNLSApplyParam
 * builds that param from the owner's enableNLS setting and report locale and stores it on the
 * WebReport; the apply methods take such a param as input. For each report object,
 * collectNLSProperties picks the localizable properties and their type codes. The text, format and
 * font lookups then consult the linked-report bundle info, the report's resource bundle, a font
 * map and the global dictionary, falling back to the original value. Replacements go into the web
 * object's property map and the JetObject is left unchanged.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ParameterInfo;
import com.mirevo.web.beans.ReportParameterImpl;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptFilterControl;
import jet.report.JetRptPicture;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.chart.JetRptChartLabel;
import jet.server.jrc.resource.nls.NLSUtil;
import jet.util.NLSBundleInfo;
import jet.util.NLSResourceBundle;
import jet.util.NLSResourceBundleManager;
import jet.util.nls.NLSApplyParam;
import jet.util.nls.NLSBundle;
import jet.util.nls.NLSDictionary;
import jet.util.nls.NLSFontMap;
import jet.util.nls.NLSFontValue;
import jet.util.nls.NLSToolKit;
import jet.util.nls.NLSValue;

/**
 * Handle the NLS result
 */
public class NLSKit {
    public static void setNLSApplyParam(WebReport wrpt){
    	UserInfo user = wrpt.getReportInfo().getOwner();

    	// A missing property defaults to "false", and Boolean.parseBoolean accepts only a
    	// case-insensitive "true", so any other value leaves NLS disabled.
    	String sb = (String) user.getProperty("enableNLS", "false");

        Boolean enableNLS = Boolean.parseBoolean(sb);

        NLSApplyParam nls = null;
        if (!enableNLS) {
            nls = new NLSApplyParam();
            // With model 2, isEmptyNLS reports the param as empty, so the apply methods return at
            // once while still receiving a non-null param.
            nls.setNLSModel(2);
        } else {
            Locale lc = user.getRptLocale();
            String lang = lc.getLanguage();
            String country = lc.getCountry();
            // The bundle is looked up beside the report's resource file, for the language and
            // country of the report locale.
            String rptRealPath = wrpt.getReportInfo().getReportsResourceDef().getRealPath();
            nls = getNLSApplyParam(rptRealPath, lang, country);
        }
    	wrpt.setNLS(nls);
    }
    
    /**
     * Properties are read from jo as constants, and each replacement is stored in wo's property
     * map as {"v": value}, replacing any entry of the same name.
     */
    public static void applyWebRptNLS(JetObject jo, WebRptObject wo, NLSApplyParam NLS) {
    	if(isEmptyNLS(NLS)){
    		return;
    	}
    	
    	List<String> props = new ArrayList<String>();
        List<Integer> nlsTypes = new ArrayList<Integer>();
        // props and nlsTypes are filled in step, so index i of one list describes the same
        // property as index i of the other.
        collectNLSProperties(jo, props, nlsTypes);
        if (props.size() == 0) {
            return;
        }

    	int size = props.size();
    	
    	for(int i=0; i<size; i++){
    		String prop = props.get(i);
    		JetProperty jp = jo.nameToProperty(prop);
    		
    		//check whether it's changed by any other property
            boolean changeBy = jp.isSetRuntimeChgBy() || jp.isChagneByFmtt()
                    || jp.isChangeByBL() || jp.isChangeByOther();
    		
            String oldV = null;
            
            //properties changed at runtime are left as they are; otherwise use the const value
            if (changeBy == false) {
            	// The unit string of the constant value serves both as the lookup key and as the
            	// fallback when no translation exists.
            	oldV = jp.toUnitString();
            	
            	int type = nlsTypes.get(i).intValue();
	            
		        if(prop.equalsIgnoreCase("Format")){//format
		        	// A format is looked up using its own pattern string as the key.
		        	String nlsKey = oldV;
			        String newV = getFormatFrom(nlsKey, oldV, NLS);
			        if(newV != null && !newV.equals(oldV)){
			        	 wo.getPropertyByName(prop);
			             //if the original value exists, modify the existing one
			             addProperty(prop, newV, wo.getProperties());
			        }
			        
		        }else if(prop.equalsIgnoreCase("FontFace")){//font
		        	String fontFace = oldV;
		        	// FontSize is stored in internal units and converted to inches because the
		        	// font lookups take inches; parseInt throws if the stored size is not an
		        	// integer.
		        	String fontSize = jo.nameToProperty("FontSize").toUnitString();
		        	
		        	double inch = Unit.convertUnitToInch(Integer.parseInt(fontSize));
		        	String[] newVs = getFontFrom(fontFace, inch, NLS);
		        	
		        	if(newVs != null){
		        		String newFF = newVs[0];
		        		
		        		// The returned size is an inch string; converting it back to units gives
		        		// the value written to FontSize.
		        		int newFS_unit = Unit.convertInchToUnit(Double.valueOf(newVs[1]));
		        		
		        		// Name and size are written independently: an empty name, or a size of
		        		// zero units or less, leaves that property untouched.
		        		if(newFF != null && newFF.length() > 0){
		        			//if the original value exists, modify the existing one
		        			addProperty(prop, newFF, wo.getProperties());
		        		}
		        		
		        		if(newFS_unit > 0){
		        			//if the original value exists, modify the existing one
		        			addProperty("FontSize", Integer.toString(newFS_unit), wo.getProperties());
		        		}
		        	}
		        	
		        }else{
		        	// For the Text of a chart label, the instance name is used as the key instead
		        	// of the text, while the text remains the fallback.
		        	String nlsKey = oldV;
		        	   
		            //special handle for ChartLabel
		            if(jo instanceof JetRptChartLabel && prop.equalsIgnoreCase("Text"))
		                nlsKey = jo.getInstName();
		            
		            String newV = getTextFrom(type, nlsKey, oldV, NLS);
			        if (newV != null && !newV.equals(oldV)) {
			            //if the original value exists, modify the existing one
			            addProperty(prop, newV, wo.getProperties());
			        }
		        }
            }
    	}
    }
    

    /**
     * Returns true when applying NLS can change nothing. That holds for a null param, for model 2
     * or 3, and for bundle info that reports an empty bundle. Without bundle info, it holds when
     * the bundle, the font map and the dictionary for the locale are each null or empty.
     */
    private static boolean isEmptyNLS(NLSApplyParam NLS){
    	boolean isEmpty = false;
    	if(NLS == null){
    		isEmpty = true;
    		return isEmpty;
    	}
    	
    	isEmpty = (NLS.getNLSModel() == 2)
					|| (NLS.getNLSModel() == 3);

    	if(!isEmpty){
	    	NLSBundleInfo info = NLS.getBundInfo();
	    	
	    	if(info == null){
		    	NLSBundle bundle = NLS.getNLSBundle();
		    	NLSFontMap fontmap = NLS.getFontmap();
		    	NLSDictionary dict = NLS.getDictionary();
		    	Locale locale = NLS.getLocale();
		    	
		    	isEmpty = (bundle==null ||bundle.isEmpty()) && (fontmap==null||fontmap.isEmpty()) &&
		    			(dict==null||dict.isEmpty(locale));
	    	}else{
	    		isEmpty = info.getIsEmptyBundle();
	    	}
    	}
    	
    	return isEmpty;
    }
    
    
    /**
     * Get nls text
     * @param type int
     * @param nlsKey text key for bundle
     * @param orgText original text
     * @param NLS NLSApplyParam
     * @return String
     */    
    private static String getTextFrom(int type, String nlsKey, String orgText, NLSApplyParam NLS) {
    	// Sources are tried in order: linked bundle info, then the resource bundle corrected by
    	// the dictionary, then the dictionary alone; an empty value or no source returns orgText.
    	NLSBundleInfo info = NLS.getBundInfo();
    	NLSBundle bundle = NLS.getNLSBundle();
    	NLSDictionary dict = NLS.getDictionary();
    	Locale locale = NLS.getLocale();
    	
    	if(info != null){//for linked wRpts
    		// Bundle info is used only when bit 0x100 of its usage is set; otherwise the original
    		// text is kept.
    		if((info.getBundleUsage()&0x100) != 256){
    			return orgText;
    		}
    		
    		// Each supported type code maps to its own replace category in the bundle info; any
    		// other type, such as 2 or 4, keeps the original text.
    		switch(type){
    		case 0:
    			return info.getTextReplace(257, nlsKey);
    		case 1:
    			return info.getTextReplace(261, nlsKey);
    		case 5:
    			return info.getTextReplace(259, nlsKey);
    		case 6:
    			return info.getTextReplace(258, nlsKey);
    		default:
    			return orgText;
    		}
    		
    	}else if(bundle != null){
    		NLSValue locVal = bundle.getText(type, nlsKey);
    		
    		if(dict != null){
    			NLSValue dictVal = dict.getText(locale, type, nlsKey);
    			
    			// When both values are non-empty, the priority rule in correctNLSValue decides
    			// which one is used.
    			NLSValue used = correctNLSValue(locVal, dictVal, locale);
    			
    			if(locVal != used){
    				locVal = used;
    			}
    		}
    		
    		return locVal.isEmptyValue() ? orgText : locVal.getStringValue();
    		
    	}else if(dict != null){
    		NLSValue nlsVal = dict.getText(locale, type, nlsKey);
    		return nlsVal.isEmptyValue() ? orgText : nlsVal.getStringValue();
    		
    	}else
    		return orgText;
    }

    
    /**
     * Unlike text, a format consults only bundle info or the resource bundle; the dictionary is
     * not used here.
     */
    private static String getFormatFrom(String nlsKey, String orgFormat, NLSApplyParam NLS) {
    	NLSBundleInfo info = NLS.getBundInfo();
    	NLSBundle bundle = NLS.getNLSBundle();
    
    	if(info != null){//for linked wRpts
    		if((info.getBundleUsage()&0x100) != 256){
    			return orgFormat;
    		}
    		
    		return info.getTextReplace(260, nlsKey);
    		
    	}else if(bundle != null){
    		NLSValue nlsVal = bundle.getFormat(nlsKey);
    		return nlsVal.isEmptyValue() ? orgFormat : nlsVal.getStringValue();
    	}else{
    		return orgFormat;
    	}
    }
    
    
    /**
     * 
     * @param fontName String
     * @param oldFs_inch double
     * @param NLS NLSApplyParam
     * @return  String[], 
     * 			[0]: new font name
     * 			[1]: new font size in inch unit
     */
    private static String[] getFontFrom(String fontName, double oldFs_inch, NLSApplyParam NLS) {
    	NLSBundleInfo info = NLS.getBundInfo();
    	NLSBundle bundle = NLS.getNLSBundle();
    	NLSFontMap fontMap = NLS.getFontmap();
    	NLSDictionary dict = NLS.getDictionary();
    	Locale locale = NLS.getLocale();
    	
    	if(info != null){//for linked wRpts
    		if((info.getBundleUsage()&0x100) != 256){
    			return new String[]{fontName, String.valueOf(oldFs_inch)};
    		}

    		//[0]: new font name
    		//[1]: new font size in inch unit
    		return info.getFontStyleReplace(fontName, oldFs_inch);
    	}else{
    		
    		// Bundle, font map and dictionary take sizes in points at 72 per inch, so 0.125 inch
    		// becomes 9 pt; the chosen size is divided by 72 again on return.
    		double fs_pt = oldFs_inch*72.0;
    		NLSValue usedVal = null;

    		if(bundle != null){
    			usedVal = bundle.getFont(fontName, fs_pt);
    				
    			NLSValue fontVal = usedVal;
    			NLSValue dictVal = usedVal;
    				
    			if(fontMap != null){
    				NLSValue tmp = fontMap.getFont(fontName, fs_pt);
    				
    				fontVal = correctNLSValue(usedVal, tmp, locale);
    			}
    				
    			if(dict != null){
    				NLSValue tmp = dict.getFont(locale, fontName, fs_pt);
    				
    				dictVal = correctNLSValue(fontVal, tmp, locale);
    			}
        				
    			// Every branch leaves usedVal equal to dictVal, so the result is the bundle font
    			// corrected first by the font map and then by the dictionary.
    			if(dictVal != fontVal){
    				usedVal = dictVal;
    			}else if(dictVal != usedVal){
    				usedVal = dictVal;
    			}
    			
    		}else if(fontMap != null){
    			usedVal = fontMap.getFont(fontName, fs_pt);
    			if(dict != null){
    				NLSValue nVal = dict.getFont(locale, fontName, fs_pt);
    				
    				NLSValue useValue = correctNLSValue(usedVal, nVal, locale);
    				
    				if(useValue != usedVal){
    					usedVal = useValue;
    				}
    			}
    			
    		}else if(dict != null){
    			usedVal = dict.getFont(locale, fontName, fs_pt);
    		}

    			String tName;
    			String tSize_inch;
    					
    			// A null value, which occurs when no bundle, font map or dictionary exists, or an
    			// empty value returns the original name and size unchanged.
    			if(usedVal == null || usedVal.isEmptyValue()){
    				tName = fontName;
    				tSize_inch = String.valueOf(oldFs_inch);
    			}else{
    				tName = ((NLSFontValue)usedVal).getFontName();
    				tSize_inch = String.valueOf(((NLSFontValue)usedVal).getFontSize()/72.0);
    			}
    				
    			return new String[]{tName, tSize_inch};
    		}
    	}

   
    
    /**
     * Chooses between two NLS values, neither of which may be null, and an empty value loses to
     * the other. Otherwise val2 wins only when val1's priority differs from the priority parsed
     * from the locale and is greater. For example, priorities 3 and 1 with a locale priority of 2
     * return val2, while a val1 priority of 2 returns val1.
     */
    private static NLSValue correctNLSValue(NLSValue val1, NLSValue val2, Locale local){
		if(val1.isEmptyValue()){
			return val2;
		}else if(val2.isEmptyValue()){
			return val1;
		}
		
		if(val1.getValuePrority() != NLSToolKit.parsePrority(local)
				&& val1.getValuePrority() > val2.getValuePrority()){
			return val2;
		}else{
			return val1;
		}
	}
    
    /**
     * Map.put replaces any existing entry, which is how an existing property value gets
     * overridden.
     */
    private static void addProperty(String name, String value, Map<String, Object> props){
        JSONObject jpo = new JSONObject();
        jpo.put("v", value);
        props.put(name, jpo);
    }
    
    
    /**
     * The prompt text is both the key and the fallback, looked up as text type 5, and a blank
     * result keeps the original prompt. pInfo must be a ReportParameterImpl, because the setter is
     * reached through a cast.
     */
    public static void applyParamPromptNLS(ParameterInfo pInfo, NLSApplyParam NLS){
    	if(isEmptyNLS(NLS)){
    		return;
    	}
    	
        String oldV = pInfo.getPromptText();
        String newV = getTextFrom(5, oldV, oldV, NLS);
        
        if(newV != null && newV.trim().length() != 0){
        	((ReportParameterImpl)pInfo).setPromptText(newV);
        }
    }

    /**
     * Collect the NLS supported properties of different JetObjects
     * @param rptObj JetObject
     * @param props receives the property names
     * @param nlsTypes receives the NLS type of each property
     */
    public static void collectNLSProperties(JetObject rptObj, List<String> props, List<Integer> nlsTypes){
        // A class matching several checks contributes several properties; for example, a text
        // field that is also a JetRptField yields Text and then FontFace. Texts use type 0, fonts
        // type 4 and formats type 2.
        if(rptObj instanceof JetRptTextField){
        	props.add("Text");
            nlsTypes.add(Integer.valueOf(0));
        }
        if(rptObj instanceof JetRptPicture){
        	props.add("Alt");
            nlsTypes.add(Integer.valueOf(0));
        }
        if(rptObj instanceof JetRptChartLabel){
        	props.add("Text");
            nlsTypes.add(Integer.valueOf(0));
        }
        if(rptObj instanceof JetRptFilterControl){
        	props.add("TitleText");
            nlsTypes.add(Integer.valueOf(0));
        }
        
        if(rptObj instanceof JetRptField){
        	props.add("FontFace");
            nlsTypes.add(Integer.valueOf(4));
        }
        if(rptObj instanceof JetRptDBField || rptObj instanceof JetRptSystemField){
        	props.add("Format");
            nlsTypes.add(Integer.valueOf(2));
        }
    }
    
    /**
     * Get the NLSApplyParam based on current language, country settings and uriFile resource.
     * @param rptRealPath String, the real path of the report file
     * @param lang String, language
     * @param country String, country
     * @return NLSApplyParam
     */
     private static NLSApplyParam getNLSApplyParam(String rptRealPath, String lang, String country){
    	 // Locale.getLanguage never returns null, so when this is called from setNLSApplyParam a
    	 // locale is always set and the report bundle is always loaded.
    	 NLSApplyParam applyParam = new NLSApplyParam();
    	 int	nls_model = -1;
    	 Locale locale = null;
    	 if(lang != null){
    		 locale = new Locale(lang, (country==null?"":country));
    		 applyParam.setLocale(locale);
    	 }
    	 
    	 //Load Bundle
    	 nls_model = 1;
    	 if(locale != null){
			   NLSResourceBundle bundle = getNLSResourceBundle(lang, country, rptRealPath);
	    	   applyParam.setNLSBundle(bundle);
    	 }
    	 
		   //Load Global Dictionary
    	  NLSDictionary globalDic = getGlobalNLSDictionary();
		   applyParam.setDictionary(globalDic);
    	 
    	 applyParam.setNLSModel(nls_model);
    	 return applyParam;
     }
     
     /**
      * Get the NLSResourceBundle based on local information
      * @param lang String, language
      * @param country String, country
      * @param rptPath String
      * @return NLSResourceBundle
      */
    private static synchronized NLSResourceBundle getNLSResourceBundle(String lang, String country, String rptPath){
    	// Synchronized on the class, so bundle loads from different threads run one at a time; an
    	// IOException is rethrown as a WRException.
    	NLSResourceBundle bundle = null;
    	try{
    		Locale locale = new Locale(lang, country);
    		bundle = NLSResourceBundleManager.loadReportNLSBundle(rptPath, locale, null);
    	} catch (IOException e) {
            throw new WRException(65537, e);
        }
    	
    	return bundle;
    }
     
    /**
     * Get the globalNLSDictionary
     * @return NLSDictionary
     */
    private static NLSDictionary getGlobalNLSDictionary(){
    	return NLSUtil.getGlobalNLSDictionary();
    }
}
