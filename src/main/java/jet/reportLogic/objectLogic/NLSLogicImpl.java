/*
 * Pulls translatable texts, formats and fonts out of reports into an NLS bundle, and writes
 * localized replacements back into the report object tree. Both directions walk the same tree. For
 * a report set they visit its reports; for an LC object they visit its configuration and body
 * children. From there they go to each JetRptObject and, recursively, to the children of any
 * JetContainable. Extraction mostly stores a value under itself as key, with a type code for the
 * kind of text. Applying looks up the same key and type in a bundle info, a bundle, a font map or
 * a dictionary, taken in that precedence. An object changes only when the lookup returns something
 * different. Parameter prompts use a separate do/undo pair that shares a table of original
 * prompts.
 */
package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.formula.ParamDesc;
import jet.ireport.IReport;
import jet.lc.LCBody;
import jet.lc.LCConfiguration;
import jet.lc.LCObject;
import jet.report.JRObjectTemplate;
import jet.report.JetRptAreaDBText;
import jet.report.JetRptColAttr;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptMapDBComp;
import jet.report.JetRptMapTextComp;
import jet.report.JetRptObject;
import jet.report.JetRptParameterField;
import jet.report.JetRptPicture;
import jet.report.JetRptSystemField;
import jet.report.JetRptTOC;
import jet.report.JetRptTextField;
import jet.report.chart.JetRptChartLabel;
import jet.report.lc.JetRptTitleBar;
import jet.report.mode.common.RptMode;
import jet.report.mode.common.RptRenderer;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.udos.JHyperLinkTmpl;
import jet.util.NLSBundleInfo;
import jet.util.NLSResourceBundleManager;
import jet.util.ValueToUnit;
import jet.util.nls.NLSApplyParam;
import jet.util.nls.NLSBundle;
import jet.util.nls.NLSDictionary;
import jet.util.nls.NLSFontMap;
import jet.util.nls.NLSFontValue;
import jet.util.nls.NLSToolKit;
import jet.util.nls.NLSValue;

/**
 * Holds no lookup state between calls; every source needed for applying travels as arguments taken
 * from the NLSApplyParam.
 */
class NLSLogicImpl implements NLSLogic{
	/**
	 * Report logic from the factory, used only to list the data sets a report uses so they are
	 * walked along with the report.
	 */
	private ReportLogic rLogic = ObjectLogicFactory.getReportLogic();
	
	@Override
	public NLSBundle abstractNLSBundle(JetRptReportSet rptSet,Locale locale){
		NLSBundle retBundle = NLSResourceBundleManager.newNLSBundleInstance(locale);
		
		Hashtable table = ObjectLogicFactory.getReportSetLogic().getUsedParameters(rptSet);
		
		Iterator it = table.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			retBundle.setText(5,(String)entry.getKey(),((ParamDesc)entry.getValue()).promptText);
		}

		List children = rptSet.getReports().getChildren();
		Object obj;
		for(int i=0;i<children.size();i++){
			obj = children.get(i);
			// Report-set children that are not JetRptReport are skipped rather than rejected.
			if(!(obj instanceof JetRptReport))
				continue;
			abstractNLSBundle(retBundle,(JetRptReport)obj);
		}
		return retBundle;
	}
	
	@Override
	public NLSBundle abstractNLSBundle(IReport report,Locale locale){
		NLSBundle retBundle = NLSResourceBundleManager.newNLSBundleInstance(locale);
		if(report instanceof JetRptReport){
			abstractNLSBundle(retBundle,(JetRptReport)report);
		}else if(report instanceof LCObject){
			abstractNLSBundle(retBundle,(LCObject)report);
		}else{
			throw new IllegalAccessError("Not Support the Object does NOT report.");
		}
		return retBundle;
	}
	
	/**
	 * LC objects store their title as type 7 and description as type 8, each keyed by its own
	 * text. Then configuration children are visited before body children, in the same order
	 * doProcessNLS uses.
	 */
	private void abstractNLSBundle(NLSBundle bundle,LCObject lcObj){
		String text = lcObj.getTitle();
		bundle.setText(7, text, text);
		
		text = lcObj.getDescription();
		bundle.setText(8, text, text);
		
		Vector children;
		JetObject obj;
		LCConfiguration lcConfig = lcObj.getConfigration();
		children = lcConfig.getChildren();
		for (int i = 0; i<children.size(); i++){
			obj = (JetObject) children.elementAt(i);
			if (obj instanceof JetRptObject) 
    			this.abstractNLSBundle( bundle,(JetRptObject)obj);
		}
    	LCBody lcBody = lcObj.getContent().getBody();
    	children = lcBody.getChildren();
		for (int i = 0; i<children.size(); i++){
			obj = (JetObject) children.elementAt(i);
			if (obj instanceof JetRptObject) 
    			this.abstractNLSBundle( bundle,(JetRptObject)obj);
		}
	}
	
	
	@Override
	public boolean doProcessNLS(IReport iReport,NLSApplyParam param){
		if(isReportNLSEmpty(iReport,param))
			return false;
		if(iReport instanceof JetRptReport){
			return doProcessNLS((JetRptReport)iReport,param);
		}
		if(iReport instanceof LCObject){
			return doProcessNLS((LCObject)iReport,param);
		}
		throw new IllegalAccessError("Not Support the Object does NOT report.");
	}
	
	private boolean doProcessNLS(JetRptReport report,NLSApplyParam param){
		NLSBundleInfo info = param.getBundInfo();
		NLSBundle bundle = param.getNLSBundle();
		NLSFontMap fontmap = param.getFontmap();
		NLSDictionary dict = param.getDictionary();
		Locale locale = param.getLocale();
		// A null dictionary, or one with no entries for the locale, is replaced by null below, so
		// the lookups skip the dictionary branch entirely.
		if(dict == null || dict.isEmpty(locale)){
			if(info == null)
				JRLog.trace(6, 6205028, new String[]{String.valueOf(locale)});
			else
				JRLog.trace(6, 6205029);
			
			// The report is passed as a JetRptObject, so this resolves to the recursive tree walk,
			// not back to this method.
			return doProcessNLS(report,info,bundle,fontmap,null,locale);
		}

		if(info != null){
			JRLog.trace(6, 6205029);
		}
		return doProcessNLS(report,info,bundle,fontmap,dict,locale);
	}
	
	/**
	 * With a bundle info present, getTextFrom returns title and description unchanged, since type
	 * 7 maps to the original text and type 8 has no case. This method returns true whatever was
	 * replaced.
	 */
	private boolean doProcessNLS(LCObject lcObj,NLSApplyParam param){
		boolean retTag=false;
		NLSBundleInfo info = param.getBundInfo();
		NLSBundle bundle = param.getNLSBundle();
		NLSFontMap fontmap = param.getFontmap();
		NLSDictionary dict = param.getDictionary();
		Locale locale = param.getLocale();
		String oldText = lcObj.getTitle();
		String newText = null;
		newText = getTextFrom(info,bundle,fontmap,dict,locale,7,oldText,oldText);
		
		if(newText != null && !newText.equals(oldText)){
			lcObj.setTitle(newText);
		}
		
		oldText = lcObj.getDescription();
		newText = null;
		newText = getTextFrom(info,bundle,fontmap,dict,locale,8,oldText,oldText);
		
		if(newText != null && !newText.equals(oldText)){
			lcObj.setDescription(newText);
		}
		
		
		Vector children;
		JetObject obj;
		LCConfiguration lcConfig = lcObj.getConfigration();
		children = lcConfig.getChildren();
		for (int i = 0; i<children.size(); i++){
			obj = (JetObject) children.elementAt(i);
			if (obj instanceof JetRptObject) 
				this.doProcessNLS((JetRptObject)obj,info,bundle,fontmap,dict,locale);
		}
    	LCBody lcBody = lcObj.getContent().getBody();
    	children = lcBody.getChildren();
		for (int i = 0; i<children.size(); i++){
			obj = (JetObject) children.elementAt(i);
			if (obj instanceof JetRptObject) 
				this.doProcessNLS((JetRptObject)obj,info,bundle,fontmap,dict,locale);
		}
		return true;
	}
	
	/**
	 * Judge the report's nls setting is empty
	 */
	@Override
	public boolean isReportNLSEmpty(IReport iReport,NLSApplyParam param){
		boolean isEmpty = false;
		if(iReport instanceof JetRptReport){
			// NLS model 2 always counts as empty. Model 3 counts as empty only for a plain report
			// whose nationalLanguageSupport flag is off; LC objects ignore that flag.
			isEmpty =   param.getNLSModel() == 2
				  || (param.getNLSModel() == 3
				    &&  !((JetRptReport)iReport).nationalLanguageSupport.booleanValue());
		}else{
			isEmpty = param.getNLSModel() == 2;
		}
		
		if(!isEmpty){
			NLSBundleInfo info = param.getBundInfo();
			// Without a bundle info, the setting is empty only when bundle, font map and
			// dictionary are each null or empty for the locale. With one, its own empty flag
			// decides.
			if(info == null){
				NLSBundle bundle = param.getNLSBundle();
				NLSFontMap fontmap = param.getFontmap();
				NLSDictionary dict = param.getDictionary();
				Locale locale = param.getLocale();
				isEmpty = (bundle == null || bundle.isEmpty())
					   && (fontmap == null || fontmap.isEmpty())
					   && (dict == null || dict.isEmpty(locale));
			}else{
				isEmpty = info.getIsEmptyBundle();
			}
		}
		
		return isEmpty;
	}
	
	
	//recursive to process the Text and Format
	private boolean doProcessNLS(JetRptObject rptObj,NLSBundleInfo info,NLSBundle bundle
			,NLSFontMap fontMap,NLSDictionary dict,Locale locale){
		// Becomes true when this object or any descendant had something replaced; data-set and
		// child results are ORed in below.
		boolean retTag = false;
		boolean changeby;

		String text,newtext;
		
		// An anchor display value not overridden elsewhere is translated as type 6, the same type
		// abstractNLSBundle records for it.
		if(rptObj instanceof JRObjectTemplate){
			changeby =  ((JRObjectTemplate)rptObj).anchorDispValue.isChangeByOther();
			if(!changeby){
				text = ((JRObjectTemplate)rptObj).anchorDispValue.get();
				newtext = getTextFrom(info,bundle,fontMap,dict,locale,6,text,text);
				if(newtext != null && !newtext.equals(text)){
					((JRObjectTemplate)rptObj).anchorDispValue.set(newtext);
					retTag = true;
				}
			}
		}

		// Fields take their own path for text, format and font; every other kind below has at most
		// one translatable string.
		if(rptObj instanceof JetRptField){
			retTag = doProcessNLSOnField((JetRptField) rptObj,info,bundle,fontMap,dict,locale);
		}else{
			String instanceName ;
			// The cached sNalt is both the lookup key and the value compared against. The live alt
			// property is set only when it exists, and sNalt is updated either way so the two stay
			// in step.
			if(rptObj instanceof JetRptPicture){
				changeby = ((JetRptPicture)rptObj).bFalt;
				if(!changeby){
					String alt = ((JetRptPicture)rptObj).sNalt;
					String newalt = getTextFrom(info,bundle,fontMap,dict,locale,0,alt,alt);
					if(newalt != null && !newalt.equals(alt)){
						if (((JetRptPicture)rptObj).alt != null)
							((JetRptPicture)rptObj).alt.set(newalt);
						((JetRptPicture)rptObj).sNalt = newalt;
						retTag = true;
						if(JRLog.isTrace(6)){
							JRLog.trace(6, 6205027, new String[]{"Picture.Alt", alt, newalt});
						}
					}
				}
			}else if(rptObj instanceof JHyperLinkTmpl){
			
				String alt ;
				boolean isModifyAlt = false;
				// A hyperlink with a non-empty display image translates its image alt; otherwise
				// it translates its display value. Both use type 0, and isModifyAlt remembers
				// which target to write.
				if(!((JHyperLinkTmpl)rptObj).displayImage.get().equalsIgnoreCase("")){
					changeby = ((JHyperLinkTmpl)rptObj).bFalt;
					alt = ((JHyperLinkTmpl)rptObj).sNalt;
					isModifyAlt = true;
				}else{
					changeby =  ((JHyperLinkTmpl)rptObj).displayValue.isChangeByOther();
					alt = ((JHyperLinkTmpl)rptObj).displayValue.get();
					isModifyAlt = false;
				}

	
				if(!changeby){
					String newalt = getTextFrom(info,bundle,fontMap,dict,locale,0,alt,alt);
					if(newalt != null && !newalt.equals(alt)){
						if(isModifyAlt){
							if(((JHyperLinkTmpl)rptObj).alt != null)
								((JHyperLinkTmpl)rptObj).alt.set(newalt);
							((JHyperLinkTmpl)rptObj).sNalt = newalt;
							if(JRLog.isTrace(6)){
								JRLog.trace(6, 6205027, new String[]{"HyperLink.Alt", alt, newalt});
							}
						}else{
							((JHyperLinkTmpl)rptObj).displayValue.set(newalt);
							if(JRLog.isTrace(6)){
								JRLog.trace(6, 6205027, new String[]{"HyperLink.DisplayValue", alt, newalt});
							}
						}
						retTag = true;
					}
				}
			
		
				
			}else if(rptObj instanceof JetRptChartLabel){
				
					changeby =  ((JetRptChartLabel)rptObj).text.isChangeByOther();
	
					if(!changeby){
						text = ((JetRptChartLabel)rptObj).text.get();
						instanceName = ((JetRptChartLabel)rptObj).getInstNameDirectly();
						// The chart label is looked up by its instance name, not its text,
						// matching the key used at extraction. So two labels with equal text can
						// get different translations; the trace prints "*" for the old text.
						newtext = getTextFrom(info,bundle,fontMap,dict,locale,0,instanceName,text);
						
						if(newtext != null && !newtext.equals(text)){
							retTag = true;
							((JetRptChartLabel)rptObj).text.set(newtext);
							if(JRLog.isTrace(6)){
								JRLog.trace(6, 6205027, new String[]{"ChartLabel.Text", "*", newtext});		
							}
						}
					}
				
			}else if(rptObj instanceof JetRptTOC){
				// The TOC root label is translated as type 6 with no override check.
				text = ((JetRptTOC)rptObj).rootLabel.get();
				newtext = getTextFrom(info,bundle,fontMap,dict,locale,6,text,text);
				if(newtext != null && !newtext.equals(text)){
					retTag = true;
					((JetRptTOC)rptObj).rootLabel.set(newtext);
					if(JRLog.isTrace(6)){
						JRLog.trace(6, 6205027, new String[]{"TOC.RootLabel", text, newtext});
					}
				}
			}else if(rptObj instanceof JetRptColAttr){
				// Column display names use type 1, and only when the name is not overridden
				// elsewhere.
				if(!((JetRptColAttr)rptObj).displayName.isChangeByOther()){
					String name = ((JetRptColAttr)rptObj).displayName.get();
					String newName = getTextFrom(info,bundle,fontMap,dict,locale,1,name,name);
					if(newName != null && !newName.equals(name)){
						retTag = true;
						((JetRptColAttr)rptObj).displayName.set(newName);
						if(JRLog.isTrace(6)){
							JRLog.trace(6, 6205027, new String[]{"ColAttr.DisplayName", name, newName});
						}
					}
				}
			}else if(rptObj instanceof JetRptReport){
				// The data sets a report uses are processed before its root label. Any of them
				// reporting a change makes the whole result true.
				List dataSetList = rLogic.getUsedDataSet((JetRptReport)rptObj);
				int size = dataSetList.size();
				for(int i=0;i<size;i++){
					boolean retTag2 = doProcessNLS((JetRptObject)dataSetList.get(i),info,bundle,fontMap,dict,locale);
					retTag = retTag || retTag2;
				}
				// sNRootLabel supplies both key and comparison value; the live rootLabel property
				// is updated only when present.
				text = ((JetRptReport)rptObj).sNRootLabel;
				newtext = getTextFrom(info,bundle,fontMap,dict,locale,0,text,text);
				if(newtext != null
						&& !newtext.equals(text)){
					retTag = true;
					if(((JetRptReport)rptObj).rootLabel != null)
						((JetRptReport)rptObj).rootLabel.set(newtext);
					((JetRptReport)rptObj).sNRootLabel = newtext;
					if(JRLog.isTrace(6)){
						JRLog.trace(6, 6205027, new String[]{"Report.RootLabel", text, newtext});
					}
				}
			}else if(rptObj instanceof JetRptTitleBar){//Process the Title
				// Title bars use type 7 like LC titles, so with a bundle info their title text
				// comes back unchanged.
				String title = ((JetRptTitleBar) rptObj).getTitleText();
				String newText = getTextFrom(info,bundle,fontMap,dict,locale,7,title,title);
				if(newText != null && !newText.equals(title)){
					((JetRptTitleBar)rptObj).setTitleText(newText);
				}
			}
		}
		
		// Children are visited after the object itself, so a container's own text is replaced
		// before its contents. Non-JetRptObject children contribute false.
		if(rptObj instanceof JetContainable){
			Vector children = ((JetContainable)rptObj).getChildren();
			for(int i=0;i<children.size();i++){
				JetObject obj = (JetObject) children.elementAt(i);
				boolean retTag2 = false;
				if(obj instanceof JetRptObject){
					retTag2 = this.doProcessNLS((JetRptObject)obj,info,bundle,fontMap,dict,locale);
				}
				retTag = retTag || retTag2;
			}
		}
		return retTag;
	}
	
	private boolean doProcessNLSOnField(JetRptField field,NLSBundleInfo info,NLSBundle bundle
			,NLSFontMap fontMap,NLSDictionary dict,Locale locale){
		// Map and area text components are never localized and report no change.
		if(isSkipNLS(field))
			return false;
		
		boolean txtReplace = false;
		boolean fmtReplace = false;
		boolean ffReplace = false;
		boolean fsReplace = false;
		
		// Defaults only matter for trace output; each branch reloads the old value it actually
		// compares against.
		String oldFmt = "",oldText = "",oldFF = "";
		int oldFS_unit = 0;
		
		if(field instanceof JetRptTextField){
			// A set bFText flag leaves the text alone, just as the other bF flags below do for
			// format and font.
			boolean txtChangeBy = ((JetRptTextField)field).bFText;
			if(!txtChangeBy){
				oldText = ((JetRptTextField)field).sNText;
				String newText = getTextFrom(info,bundle,fontMap,dict,locale,0,oldText,oldText);
				if(newText != null && !newText.equals(oldText)){
					if(((JetRptTextField)field).text != null)
						((JetRptTextField)field).text.set(newText);
					((JetRptTextField)field).sNText = newText;
					txtReplace = true;
					if(JRLog.isTrace(6)){
						JRLog.trace(6, 6205027, new String[]{"TextField.Text", oldText, newText});
					}
				}
			}
		}else if(field instanceof JetRptDBField){	
			//	format
			boolean fmtChangeBy = ((JetRptDBField) field).bFFormat;
			if(!fmtChangeBy){
				oldFmt = ((JetRptDBField)field).sNFormat;
				String newFmt = getFormatFrom(info,bundle,fontMap,dict,locale,oldFmt,oldFmt);
				if(newFmt != null && !newFmt.equals(oldFmt)){
					if(((JetRptDBField)field).format != null)
						((JetRptDBField)field).format.set(newFmt);
					((JetRptDBField)field).sNFormat = newFmt;
					fmtReplace = true;
					if(JRLog.isTrace(6)){
						JRLog.trace(6, 6205027, new String[]{"DBField.Format", oldFmt, newFmt});
					}
				}
				
			}
			
			//	text 
			RptMode mode = ((JetRptDBField) field).getJetRptMode();
			RptRenderer render;
			// The renderer's "Alt" property is translated only when the current renderer's type is
			// 3. It is written through setRenderValueByProperty rather than set directly on the
			// property.
			if(mode != null && (render = mode.getCurrentRender()) != null 
					&& render.getRenderType() == 3){
				JetString altProp = (JetString)render.getRenderPropertyByName("Alt");
				boolean renderChangeBy = altProp.isChangeByOther();
				if(!renderChangeBy){
					oldText = altProp.get();
					String newText = getTextFrom(info,bundle,fontMap,dict,locale,0,oldText,oldText);
					if(newText != null && !newText.equals(oldText)){
						render.setRenderValueByProperty("Alt",newText, false,0);
						txtReplace = true;
						if(JRLog.isTrace(6)){
							JRLog.trace(6, 6205027, new String[]{"ImageRender.Alt", oldText, newText});
						}
					}
				}
			}
		}else if (field instanceof JetRptParameterField) {
			// Parameter and system fields, like DB fields, only have their format localized here;
			// their text is never looked up.
			boolean fmtChangeBy = ((JetRptParameterField) field).bFFormat;
			if(!fmtChangeBy){
				oldFmt = ((JetRptParameterField)field).sNFormat;
				String newFmt = getFormatFrom(info,bundle,fontMap,dict,locale,oldFmt,oldFmt);
				if(newFmt != null && !newFmt.equals(oldFmt)){
					if(((JetRptParameterField)field).format != null)
						((JetRptParameterField)field).format.set(newFmt);
					((JetRptParameterField)field).sNFormat = newFmt;
					fmtReplace = true;
					if(JRLog.isTrace(6)){
						JRLog.trace(6, 6205027, new String[]{"Parameter.Format", oldFmt, newFmt});
					}
				}
			}
		}else if(field instanceof JetRptSystemField){
			boolean fmtChangeBy = ((JetRptSystemField) field).bFFormat;
			if(!fmtChangeBy){
				oldFmt = ((JetRptSystemField)field).sNFormat;
				String newFmt = getFormatFrom(info,bundle,fontMap,dict,locale,oldFmt,oldFmt);
				if(newFmt != null && !newFmt.equals(oldFmt)){
					if(((JetRptSystemField)field).format != null)
						((JetRptSystemField)field).format.set(newFmt);
					((JetRptSystemField)field).sNFormat = newFmt;
					fmtReplace = true;
					if(JRLog.isTrace(6)){
						JRLog.trace(6, 6205027, new String[]{"SystemField.Format", oldFmt, newFmt});
					}
				}
			}
		}
		
		//font&fontsize
		boolean fontChangeBy = field.bFFontFace;
		// Font face and size are looked up together under one lookup and are skipped together when
		// bFFontFace is set.
		if(!fontChangeBy){
			oldFF = field.sNFontFace;
			oldFS_unit = field.iNFontSize;
			
			// The stored size is in internal units and is converted to inches for the lookup. The
			// returned inch string is parsed and converted back to units.
			String[] repValue = getFontFrom(info,bundle,fontMap,dict,locale,oldFF,ValueToUnit.convertUnitToInch(oldFS_unit));
			if(repValue != null){
				String newFF = repValue[0];
				int newFS_unit = ValueToUnit.convertInchToUnit(Double.valueOf(repValue[1]));
				// The face is replaced only by a non-empty name that differs from the old one, so
				// an empty lookup result keeps the current font.
				if(newFF != null && newFF.length() > 0 && !repValue[0].equals(oldFF)){
					if(field.fontName != null)
						field.fontName.set(newFF);
					
					field.sNFontFace = newFF;
					ffReplace = true;
					if(JRLog.isTrace(6)){
						JRLog.trace(6, 6205027, new String[]{"Field.FontFace", oldFF, repValue[0]});
					}
				}
				
				// The size is written only when positive and different, so a zero or negative
				// result leaves the field's size untouched.
				if(newFS_unit > 0 && newFS_unit != oldFS_unit){
					field.fontSize.setUnitValue(newFS_unit);
					fsReplace = true;
					if(JRLog.isTrace(6)){
						JRLog.trace(6, 6205027, 
								new String[]{"Field.FontSize", String.valueOf(oldFS_unit), String.valueOf(newFS_unit)});
					}
				}
			}
		}
		
		// Reports a change if any of text, format, face or size was replaced.
		return txtReplace || fmtReplace || ffReplace || fsReplace;
	}
	
	/**
	 * Gets a replacement text for one key and type code. A bundle info takes precedence, then a
	 * bundle, with the dictionary allowed to override its entry, then the dictionary alone. When
	 * nothing matches, orgText is returned so callers see no change.
	 */
	private String getTextFrom(NLSBundleInfo info,NLSBundle bundle,NLSFontMap fontMap,NLSDictionary dict,Locale locale,int type,String nlsKey,String orgText){
		if(info != null){
			// When the bundle info's usage lacks bit 0x100, no text replacement happens at all.
			if((info.getBundleUsage() & 0x100) != 256)
				return orgText;
			// Each type code is translated to the bundle info's own code. Type 7 keeps the
			// original, and types without a case, such as 8, fall through to the final return
			// orgText.
			switch(type){
			case 0:
				return info.getTextReplace(257, nlsKey);
			case 5:
				return info.getTextReplace(259, nlsKey);
			case 1:
				return info.getTextReplace(261, nlsKey);
			case 6:
				return info.getTextReplace(258, nlsKey);
			case 7:
				return orgText;
			}
		}else if(bundle != null){
			NLSValue value = null;
			NLSValue locVal = null;
			NLSValue dictVal = null;
			
			locVal = bundle.getText(type,nlsKey);
			
			if(dict != null){
				dictVal = dict.getText(locale,type,nlsKey);
				// correctNLSValue returns one of its two arguments, so the identity check below
				// tells whether the dictionary entry won over the bundle entry.
				NLSValue usedVal = correctNLSValue(locVal,dictVal,locale);
				if(locVal != usedVal){
					JRLog.trace(6, 6205030, new String[]{nlsKey});
					locVal = usedVal;
				}
			}
			
			value = locVal;
			// An empty value falls back to orgText, so keys missing from every source leave the
			// object unchanged.
			return value.isEmptyValue() ? orgText :  value.getStringValue(); 
		}else if(dict!= null){
			NLSValue value = dict.getText(locale,type,nlsKey);
			JRLog.trace(6, 6205030, new String[]{nlsKey});
			return value.isEmptyValue() ? orgText :  value.getStringValue(); 
		}
		
		
		// Reached when no source is given, or when a bundle info is given but the type has no case
		// in the switch.
		return orgText;
	}
	
	/**
	 * Formats come only from a bundle info or a bundle; font map and dictionary are accepted but
	 * not consulted.
	 */
	private String getFormatFrom(NLSBundleInfo info,NLSBundle bundle,NLSFontMap fontMap,NLSDictionary dict,Locale locale,String nlsKey,String orgFormat){
		if(info != null){
			if((info.getBundleUsage() & 0x100) != 256)
				return orgFormat;
			return info.getTextReplace(260, nlsKey);
		}
		if(bundle != null){
			NLSValue value = null;
			value = bundle.getFormat(nlsKey);
			return value.isEmptyValue() ? orgFormat :  value.getStringValue();			
		}
		
		return orgFormat;
	}
	
	/**
	 * Returns a two-element array of font name and size in inches. The bundle is the base source,
	 * then the font map, then the dictionary, each able to override via correctNLSValue. The
	 * original name and size are returned when nothing usable is found.
	 */
	private String[] getFontFrom(NLSBundleInfo info,NLSBundle bundle,NLSFontMap fontMap,NLSDictionary dict,Locale locale,String fontName,double oldFs_inch){
		if(info != null){
			if((info.getBundleUsage() & 0x100) != 256)
				return new String[]{fontName,String.valueOf(oldFs_inch)};
			return info.getFontStyleReplace(fontName,oldFs_inch);
		}
		// Sources are keyed by point size: a 0.25 inch font becomes 18pt.
		double fs_pt = oldFs_inch * 72;
		NLSValue usedVal = null;
		if(bundle != null ){
			NLSValue locVal = bundle.getFont(fontName,fs_pt);
		
			NLSValue fmapVal = locVal;
			
			if(fontMap != null){
				fmapVal = correctNLSValue(locVal,fontMap.getFont(fontName,fs_pt),locale);
			}
			
			NLSValue dictVal = fmapVal;
			if(dict != null){
				dictVal = dict.getFont(locale,fontName,fs_pt);
				dictVal = correctNLSValue(fmapVal,dictVal,locale);
			}
				
			// Identity comparisons show which source won. 6205030 is traced when the dictionary
			// overrode, 6205031 when the font map overrode the bundle, and no trace is written
			// when the bundle entry stands.
			if(dictVal != fmapVal){
				JRLog.trace(6, 6205030, new String[]{fontName + "," + fs_pt +"pt"});
				usedVal = dictVal;
			}else if(dictVal != locVal){
				JRLog.trace(6, 6205031, new String[]{fontName + "," + fs_pt +"pt"});
				usedVal = dictVal;
			}else{
				usedVal = locVal;
			}
		}else if(fontMap != null){
			NLSValue fmapVal = fontMap.getFont(fontName,fs_pt);
			if(dict != null){
				NLSValue dictVal = dict.getFont(locale,fontName,fs_pt);
				dictVal = correctNLSValue(fmapVal,dictVal,locale);
				
				if(dictVal != fmapVal){
					JRLog.trace(6, 6205030, new String[]{fontName + "," + fs_pt +"pt"});
					usedVal = dictVal;
				}else{
					usedVal = fmapVal;
				}
			}else{
				// With a font map and no dictionary, the font map value is used directly and
				// traced as a font-map result.
				JRLog.trace(6, 6205031, new String[]{fontName + "," + fs_pt +"pt"});
				usedVal = fmapVal;
			}
		}else if(dict != null){
			usedVal = dict.getFont(locale,fontName,fs_pt);
			JRLog.trace(6, 6205030, new String[]{fontName + "," + fs_pt +"pt"});
		}else{
			usedVal = null;
		}
	
		
		String tName;
		String tSize_inch;
		// A null or empty result keeps the original font name and inch size.
		if(usedVal == null || usedVal.isEmptyValue()){
			tName = fontName;
			tSize_inch = String.valueOf(oldFs_inch);
		}else{
			tName = ((NLSFontValue)usedVal).getFontName();
			// Points are divided by 72.0 to give inches, so an 18pt result yields "0.25".
			tSize_inch = String.valueOf(((NLSFontValue)usedVal).getFontSize()/72.0);
		}
		
		return new String[]{tName,tSize_inch};
	}
	
	/**
	 * 根据优先级获得正确的NLS_VALUE，签定规则为数字越小优先级越高
	 * @param val1
	 * @param val2
	 * @param local
	 * @return val1和val2中有一个为非可用值时，则返回另一个
	 */
	private NLSValue correctNLSValue(NLSValue val1 ,NLSValue val2,Locale local){
		// val1 is kept whenever its priority equals the one parsed from the locale, even if val2's
		// number is smaller. For example, with locale priority 1, val1 at 3 and val2 at 2, val2 is
		// returned; with val1 at 1, val1 is returned.
		if(val1.isEmptyValue()){
			return val2;
		}else if(val2.isEmptyValue()){
			return val1;
		}
		
		if(val1.getValuePrority() !=  NLSToolKit.parsePrority(local) 
				&& val1.getValuePrority() > val2.getValuePrority()){
			return val2;
		}
		
		return val1;
	}
	
	@Override
	public void doParameterPromptNLS(NLSApplyParam param,Map<String, ParamDesc> nametoDesc,Hashtable<ParamDesc, String> htObjects){
		if(JRLog.isTrace(6))
			JRLog.trace(6, 6205010);
		NLSBundleInfo info = param.getBundInfo();
		NLSBundle bundle = param.getNLSBundle();
		NLSDictionary dict = param.getDictionary();
		Locale locale = param.getLocale();
		Iterator it = nametoDesc.entrySet().iterator();
		String newDesc,orgDesc;
		ParamDesc desc;
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			desc = (ParamDesc)entry.getValue();
			orgDesc = desc.getPrompt();
			newDesc = getTextFrom(info, bundle, null, dict, locale, 5, (String)entry.getKey(), orgDesc);
			// Prompts are only replaced and recorded when the lookup yields a different non-null
			// text.
			if(newDesc != null && !newDesc.equals(orgDesc)){
				desc.setPrompt(newDesc);
				if(htObjects != null)
					htObjects.put(desc,orgDesc);
			}
		}

		if(JRLog.isTrace(6))
			JRLog.trace(6, 6205011);
	}
	
	@Override
	public void undoParameterPromptNLS(Hashtable<ParamDesc, String> htObject){
		if(JRLog.isTrace(6))
			JRLog.trace(6, 6205012);
		ParamDesc desc;
		Iterator it = htObject.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			desc = (ParamDesc)entry.getKey();
			desc.setPrompt((String)entry.getValue());
		}
		
		if(JRLog.isTrace(6))
			JRLog.trace(6, 6205013);
	}
	
	@Override
	public void abstractNLSBundle(NLSBundle bundle,JetRptObject rptObj){
		boolean changeby = false;
		String text = "";
		String instanceName;
		
		if(rptObj instanceof JRObjectTemplate){
			changeby =  ((JRObjectTemplate)rptObj).anchorDispValue.isChangeByOther();
			text = changeby?"":((JRObjectTemplate)rptObj).anchorDispValue.get();
			bundle.setText(6,text, text);
		}

		if(rptObj instanceof JetRptField){
			// Skipped map and area components return before the JetContainable step, so their
			// children are not visited either.
			if(isSkipNLS(rptObj))
				return;
			//	format
			boolean fmtChangeBy = ((JetRptField)rptObj).bFFormat;
			String format = fmtChangeBy ? "":((JetRptField)rptObj).sNFormat;
			//	fontface
			boolean fontChangeBy = ((JetRptField)rptObj).bFFontFace;
			String fontFace = fontChangeBy?"":((JetRptField)rptObj).sNFontFace;
			// With the font overridden elsewhere, the font is recorded as an empty face with size
			// 0.
			int fontSize = fontChangeBy?0:((JetRptField)rptObj).iNFontSize;
			
			//	text
			if(rptObj instanceof JetRptTextField){
				boolean txtChangeBy = ((JetRptTextField)rptObj).bFText;
				text = txtChangeBy?"":((JetRptTextField)rptObj).sNText;
				bundle.setText(0,text, text);
			}else if(rptObj instanceof JetRptDBField){
				RptMode mode = ((JetRptDBField)rptObj).getJetRptMode();
				RptRenderer render;
				JetString altProp;
				if(mode != null && (render = mode.getCurrentRender()) != null 
						&& render.getRenderType() == 3){
					altProp = (JetString)render.getRenderPropertyByName("Alt");
					// The image renderer's alt text is recorded only under the same
					// renderer-type-3 condition used when applying.
					bundle.setText(0,altProp.get(),altProp.get());
				}
				bundle.setFormat(format,format);
			}else if(rptObj instanceof JetRptParameterField){
				bundle.setFormat(format,format);
			}else if(rptObj instanceof JetRptSystemField){
				bundle.setFormat(format,format);
			}
			
			// The size goes in as points, key and value alike: an internal size equal to 0.25 inch
			// is recorded as 18pt.
			bundle.setFont(fontFace,ValueToUnit.convertUnitToInch(fontSize)*72, fontFace, ValueToUnit.convertUnitToInch(fontSize)*72);
			 
		}else if(rptObj instanceof JetRptPicture){
			changeby = ((JetRptPicture)rptObj).bFalt;
			text = changeby?"":((JetRptPicture)rptObj).sNalt;
			bundle.setText(0,text, text);
		}else if(rptObj instanceof JHyperLinkTmpl){
			if(!((JHyperLinkTmpl)rptObj).displayImage.get().equalsIgnoreCase("")){
				changeby = ((JHyperLinkTmpl)rptObj).bFalt;
				text = changeby?"":((JHyperLinkTmpl)rptObj).sNalt;
			}else{
				changeby =  ((JHyperLinkTmpl)rptObj).displayValue.isChangeByOther();
				text = changeby?"":((JHyperLinkTmpl)rptObj).displayValue.get();
			}
			bundle.setText(0,text, text);
		}else if(rptObj instanceof JetRptChartLabel){
			changeby =  ((JetRptChartLabel)rptObj).text.isChangeByOther();

			if(!changeby){
				text = ((JetRptChartLabel)rptObj).text.get();
				instanceName = ((JetRptChartLabel)rptObj).getInstNameDirectly();
				// The chart label text is keyed by instance name, as getTextFrom expects when
				// applying.
				bundle.setText(0,instanceName,text);
			}
		}else if(rptObj instanceof JetRptTOC){
			text = ((JetRptTOC)rptObj).rootLabel.get();
			bundle.setText(6,text,text);
		}else if(rptObj instanceof JetRptColAttr){
			if(!((JetRptColAttr)rptObj).displayName.isChangeByOther()){
				String name = ((JetRptColAttr)rptObj).displayName.get();
				bundle.setText(1,name,name);
			}
		}else if(rptObj instanceof JetRptReport){
			// Data sets the report uses are extracted before the report's own root label, matching
			// the order used when applying.
			List dataSetList = rLogic.getUsedDataSet((JetRptReport)rptObj);
			int size = dataSetList.size();
			for(int i=0;i<size;i++){
				abstractNLSBundle(bundle,(JetRptObject)dataSetList.get(i));
			}
			text = ((JetRptReport)rptObj).sNRootLabel;
			bundle.setText(0,text,text);
		}
		
		if(rptObj instanceof JetContainable){
			Vector children = ((JetContainable)rptObj).getChildren();
			for(int i=0;i<children.size();i++){
				JetObject obj = (JetObject) children.elementAt(i);
				if(obj instanceof JetRptObject)
					this.abstractNLSBundle(bundle,(JetRptObject)obj);
			}
		}
	}
	
	/**
	 * Component kinds listed here are never extracted or localized.
	 */
	private boolean isSkipNLS(JetRptObject rptObj){
		return rptObj instanceof JetRptMapTextComp
			|| rptObj instanceof JetRptAreaDBText
			|| rptObj instanceof JetRptMapDBComp
			|| rptObj instanceof JetRptAreaDBText;
	}
	
}
