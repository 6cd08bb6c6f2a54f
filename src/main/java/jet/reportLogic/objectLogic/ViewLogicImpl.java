package jet.reportLogic.objectLogic;

import com.mirevo.dom.css.JCSSStyleSheet;
import com.mirevo.util.JRLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.Env;
import jet.controls.JetBLColumnable;
import jet.controls.JetColor;
import jet.controls.JetColumnable;
import jet.controls.JetContainable;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.controls.JetVector;
import jet.css.CSSLibraryTool;
import jet.css.CSSStyleManager;
import jet.css.CssStyleSheetManager;
import jet.css.JCSSException;
import jet.export.style.StyleLoader;
import jet.ireport.IReport;
import jet.naming.ClassType;
import jet.naming.PropertyNameConstant;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggSpecialField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdLabelField;
import jet.report.JetRptCTHdTextField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptRectangle;
import jet.report.JetRptSectionObject;
import jet.report.JetRptView;
import jet.report.JetRptViewComponent;
import jet.report.chart.JetRptChartPlatform;
import jet.report.mode.common.RptMode;
import jet.report.mode.common.RptRenderer;
import jet.report.ole.JetRptOLEObject;
import jet.report.table.JetRptNewTable;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUStyleGroup;
import jet.util.JStringToolKit;
import jet.util.TreeIterater;
import jet.util.nls.NLSApplyParam;

import org.w3c.dom.css.CSSStyleSheet;

class ViewLogicImpl extends ContainerLogicImpl implements ViewLogic {
    public JetProperty setProperty(JetRptObject object, JetProperty prop) {
        return setProperty(object, prop, false, true);
    }
    
    public JetProperty setProperty(JetRptObject object, JetProperty prop, boolean genViewComp) {
        return setProperty(object, prop, false, true);
    }
    
    /**
     * @param object
     * @param prop
     * @param genViewComp true:当更改的属性在以前不存在对应的页面映射属性时，创建对应
     * 的页面映射属性；false:不创建此页面映射属性
     * @param clrExistComp true:删除已存在的页面映射属性（页面映射为空时将其删除）；false:将其值设置为更改
     * 后的值
     * @return
     */
    private JetProperty setProperty(JetRptObject object, JetProperty prop, boolean genViewComp, boolean clrExistComp) {
        IReport report = basicComponentLogic.getIReportOf(object);

        boolean canContinue = setPropertyCommon(report, object, prop);
        if (canContinue) {
            JetRptObject struObj = object;
            JetRptView view = ((JetRptReport) report).getCurrentViewObject();        
            JetRptViewComponent viewComp = checkViewComp(view, struObj);
            if (viewComp == null) {
                if (genViewComp) {
                    JetRptViewComponent newObj = new JetRptViewComponent(struObj);
                    newObj.setEditable();
                    newObj.addPropertyMappingValue(prop.getName(), prop.toUnitString());
                    basicComponentLogic.add(view, newObj);
                }    
            } else {
                if (clrExistComp) {
                    boolean deleted = viewComp.deletePropertyMapping(prop.getName());
                    if (deleted) {
                        if (viewComp.isPropertyMappingEmpty()) {
                            basicComponentLogic.remove(viewComp);
                        }
                    } else {
                        viewComp.setPropertyMappingValue(prop.getName(), prop.toUnitString(), 0);
                    }    
                } else {
                    viewComp.setPropertyMappingValue(prop.getName(), prop.toUnitString(), 0);
                }
            }
        }
        return prop;
    }
    
    private boolean setPropertyCommon(IReport report, JetRptObject object, JetProperty prop) {
        if (report == null || !(report instanceof JetRptReport)) {
            return false;
        }
        JetRptObject struObj = object;
        if (object instanceof JRObjectTemplate) {     //是否属于模式属性
            RptMode mode = (RptMode) ((JRObjectTemplate) struObj).refMode.getObject();
            if (mode != null) {
                if (prop.getName().equals("renderType")) {
                    ModeRendererLogic ml = ObjectLogicFactory.getModeRendererLogic();
                    ml.changeRenderer(struObj, (Integer) prop.getValue());
                    return false;                   
                }
                RptRenderer render = mode.getCurrentRender();
                if (render != null) {
                    if (render.getRenderPropertyByName(prop.getName()) != null) {
                        render.setRenderValueByProperty(prop.getName(), prop.getValue(), prop.isChangeByOther(), 0);
                        return false;
                    }
                }
            }
        }
        
        if (isDataRelative(prop)) {
            JetProperty tempP = (JetProperty) struObj.getProperties().get(prop.getName());
            tempP.setObject(prop.getValue());
            return false;
        }
        JetRptView view = ((JetRptReport) report).getCurrentViewObject();
        //针对pageMode的特殊处理
        if (prop.getName().equals(((JetRptReport) report).pageMode.getName())) {
            view.setPageMode(((JetEnumeration) prop).getCurKey());
            return false;
        }
        return true;
    }
    
    public boolean isDataRelative(JetProperty prop) {
        if (prop instanceof JetColumnable || prop instanceof JetBLColumnable || 
        	prop.isChangeByOther() || prop instanceof JetReference ||
            
            // 如果是Data/DSName、Data/QueryName、Data/DataResourceType和Page/PageWidthValue、Page/PageHeightValue
            // 这些属性，直接修改报表对象属性而不相应的修改视图变量
            prop.getName().equals(PropertyNameConstant.getNameByID(1901)) || prop.getName().equals(PropertyNameConstant.getNameByID(1902))
            || prop.getName().equals("dsName") || prop.getName().equals("queryName") || prop.getName().equals("DataResourceType")
            || prop.getName().equals(PropertyNameConstant.getNameByID(1565))
            || prop.getName().equals(PropertyNameConstant.getNameByID(901))
            || prop.getName().equals(PropertyNameConstant.getNameByID(1876))
        	
        	// 以下9个直接修改报表对象
            || prop.getName().equals(PropertyNameConstant.getNameByID(1474)) || prop.getName().equals(PropertyNameConstant.getNameByID(1475))
            || prop.getName().equals(PropertyNameConstant.getNameByID(1473)) || prop.getName().equals(PropertyNameConstant.getNameByID(1476))
            || prop.getName().equals(PropertyNameConstant.getNameByID(1477)) || prop.getName().equals(PropertyNameConstant.getNameByID(630))
            || prop.getName().equals(PropertyNameConstant.getNameByID(629)) || prop.getName().equals(PropertyNameConstant.getNameByID(899))
            || prop.getName().equals(PropertyNameConstant.getNameByID(894))
            
        	// 是否是交叉表数据、空数据字段相关属性
        	|| isCrosstabStructureRelated(prop)) {
        	
            return true;
        }
        return false;
    }
    
    /**
     * 是否是交叉表数据、空数据字段相关属性
     * 
     * @param prop
     * @return
     */
    private boolean isCrosstabStructureRelated(JetProperty prop) {
    	Object parent = prop.getParent();
    	String name = prop.getName();
    	
    	if (parent instanceof JetRptCTAggField) {
    		// 交叉表对象数据域以下属性直接对对象属性进行修改而不对视图的对应属性进行修改
    		if (name.equals(PropertyNameConstant.getNameByID(1827))
    				|| name.equals(PropertyNameConstant.getNameByID(1850))
    				|| name.equals(PropertyNameConstant.getNameByID(1078))) {
    			
    			return true;
    		}
    	}
    	if (parent instanceof JetRptCTHdDBField || parent instanceof JetRptCTHdTextField || parent instanceof JetRptCTHdLabelField) {
			// 空数据字段对象以下属性直接对对象属性进行修改而不对视图的对应属性进行修改
    		if (name.equals(PropertyNameConstant.getNameByID(628)) 
    				|| name.equals(PropertyNameConstant.getNameByID(1098))
    				|| name.equals(PropertyNameConstant.getNameByID(1565))) {
    			
    			return true;
    		}
    	}
    	if (parent instanceof JetRptCTAggSpecialField) {
			// 合计特殊的数据字段对象以下属性直接对对象属性进行修改而不对视图的对应属性进行修改
    		if (name.equals(PropertyNameConstant.getNameByID(814))
    				|| name.equals(PropertyNameConstant.getNameByID(542))
    				|| (name.equals(PropertyNameConstant.getNameByID(1439)))
    				|| (name.equals(PropertyNameConstant.getNameByID(1440)))) {
    			
    			return true;
    		}
    	}
    	
    	return false;
    }
    
    public JetProperty setProperty(JetRptObject object, JetProperty prop,
            String oldUnitValue) {
        return setProperty(object, prop, oldUnitValue, false, true);
    }
    
    private JetProperty setProperty(JetRptObject object, JetProperty prop,
            String oldUnitValue, boolean genViewComp, boolean clrExistComp) {
        IReport report = basicComponentLogic.getIReportOf(object);

        boolean canContinue = setPropertyCommon(report, object, prop);
        if (canContinue) {
            JetRptObject struObj = object;
            JetRptView view = ((JetRptReport) report).getCurrentViewObject();       
            JetRptViewComponent viewComp = checkViewComp(view, struObj);
            if (viewComp == null) {
                if (genViewComp) {
                    JetRptViewComponent newObj = new JetRptViewComponent(struObj);
                    newObj.setEditable();
                    newObj.addPropertyMappingValue(prop.getName(), prop.toUnitString());
                    newObj.addPropertyMappingValue(prop.getName(), oldUnitValue);
                    basicComponentLogic.add(view, newObj);
                }    
            } else {
                if (clrExistComp) {           
                    boolean deleted = viewComp.deletePropertyMapping(prop.getName());
                    if (deleted) {
                        if (viewComp.isPropertyMappingEmpty()) {
                            basicComponentLogic.remove(viewComp);
                        }        
                    } else {
                        viewComp.setPropertyMappingValue(prop.getName(), prop.toUnitString(), 0);
                        viewComp.setPropertyMappingValue(prop.getName(), oldUnitValue, 1);
                    }    
                } else {
                    viewComp.setPropertyMappingValue(prop.getName(), prop.toUnitString(), 0);
                    viewComp.setPropertyMappingValue(prop.getName(), oldUnitValue, 1);
                }    
            }
        }
        return prop;
    }
    
    private JetRptViewComponent checkViewComp(JetRptView view, JetRptObject struObj) {
        JetRptViewComponent viewComp = null;
        Vector<JetObject> vComps = (Vector<JetObject>) view.getChildren();
        int index = vComps.size() - 1;
        for (int i = index; i >= 0; i--) {
            JetRptViewComponent vComp = (JetRptViewComponent) vComps.elementAt(i);
            Object obj = vComp.getReferToObject();
            if (obj != null && obj == struObj) {
                viewComp = vComp;
                break;
            } else if (obj == null || ((JetRptObject) obj).getParent() == null) {
                basicComponentLogic.remove(vComp);
            }
        }
        return viewComp;
    }
    
    public JetProperty setPropToDefaultValue(JetRptView view,
            JetRptObject object, JetProperty prop) {
        return setPropToDefaultValue(view, object, prop, false, true);
    }
    
    private JetProperty setPropToDefaultValue(JetRptView view, JetRptObject object, JetProperty prop, boolean genViewComp, boolean clrExistComp) {
        JetRptObject struObj;
        String propName = prop.getName();
        String viewCompName = object.getViewComponentName();
        
        IReport report = basicComponentLogic.getIReportOf(view);
        struObj = (JetRptObject) ((JetObject) report).nameToObject(object.getInstName());
        
        Object newValue = struObj.getProperties().get(propName);
        if (newValue == null) {
            return null;
        }
        String newValStr = ((JetProperty) newValue).toUnitString();
        if (viewCompName != null && !viewCompName.trim().equals("")) {
            JetRptViewComponent struView = (JetRptViewComponent)view.nameToObject(viewCompName);
            if (clrExistComp) {
                boolean deleted = struView.deletePropertyMapping(prop.getName());
                if (deleted) {
                    if (struView.isPropertyMappingEmpty()) {
                        basicComponentLogic.remove(struView);
                    }                
                } else {
                    struView.setPropertyMappingValue(prop.getName(), newValStr, 0);
                }    
            } else {
                struView.setPropertyMappingValue(prop.getName(), newValStr, 0);
            }    
        } else {
            if (genViewComp) {
                JetRptViewComponent newObj = new JetRptViewComponent(struObj);
                newObj.setEditable();
                newObj.addPropertyMappingValue(propName, newValStr);
                basicComponentLogic.add(view, newObj);            
            }    
        }
        
        return prop;
    }
    
    public JetRptView changeStyle(JetRptView view, String CSSFileName) {
        view.setCSS(CSSFileName);
        return view;
    }

    public JetRptObject getApplyStyleObject(JetObject object) {
        JetObject parent = object;
        while (parent instanceof JetRptObject) {
            if (isApplyStyleObject(parent)) {
                return (JetRptObject) parent;
            }
            parent = (JetObject) parent.getParent();
            if (parent == null) {
                break;
            }    
        }
        return null;
    }
    
    public Vector<JetRptObject> getApplyStyleObject(JetRptObject object, boolean includeChildren) {
        Vector<JetRptObject> objects = new Vector<JetRptObject>();
        if (includeChildren) {
            TreeIterater iterater = new TreeIterater(object, false);
            Object o = null;
            while ((o = iterater.next()) != null) {
                if (o instanceof JetRptObject) {
                    if (isApplyStyleObject((JetRptObject) o)) {
                        objects.add((JetRptObject) o);
                    }
                }
            }
        } else {
            if (isApplyStyleObject(object)) {
                objects.add(object);
            }    
        }
        return objects;
    }
    
    public boolean isApplyStyleObject(JetObject object) {
        return (object instanceof JetRptReport || object instanceof JetRptCTCrossTab 
                 || object instanceof JetRptNewTable || object instanceof JetRptSectionObject || object instanceof JetRptChartPlatform);
    }
    
    public JetRptObject getOriginalObject(JetRptView view, JetRptObject object) {
        JetRptObject origObj = (JetRptObject) view.nameToObject(object.getInstName());
        return origObj;
    }
    
    public void refreshObject(JetRptObject struObj, JetRptObject refreshObj) {
        String compName = struObj.getInstName();
        if (!compName.equals(refreshObj.getInstName())) {
            return;
        }
        refreshProperty(struObj, refreshObj); 
        
        Vector<?> children = (Vector<?>) struObj.getChildren();
        Vector<?> viewObjs = refreshObj.getChildren();
        for (int i = 0; i < children.size(); i++) {
            JetRptObject obj = (JetRptObject) children.elementAt(i);            
            JetRptObject replaceObj = (JetRptObject) obj.deepDupWithName();
            JetRptObject viewObj = (JetRptObject) refreshObj.nameToObject(obj.getInstName());     
            if (viewObj == null) {               
                basicComponentLogic.add((JetContainable) refreshObj, replaceObj);
            } else {
                int index = viewObjs.indexOf(viewObj);
                basicComponentLogic.add((JetContainable) refreshObj, replaceObj, index);
                basicComponentLogic.remove(viewObj);
            }
        }
    }

    private void refreshProperty(JetRptObject struObj, JetRptObject refreshObj) {
        JetRptReportSet rptset = (JetRptReportSet) JetObject.getRoot(struObj);
        JetRptReport report = rptset.getCurReport();
        JetRptView view = report.getCurrentViewObject();    
        Vector<JetObject> viewComp = (Vector<JetObject>) view.getChildren();
        Hashtable<String, Map.Entry<String, List<String>>> changedProps
            = new Hashtable<String, Map.Entry<String, List<String>>>();
        for (int i = 0; i < viewComp.size(); i++) {
            JetRptViewComponent viewObj = (JetRptViewComponent) viewComp.elementAt(i);
            JetRptObject refObj = (JetRptObject) viewObj.getReferToObject();
            if (refObj != null && refObj.equals(struObj)) {
                Hashtable<?, ?> oldProps = refObj.getProperties();
                Map<String, List<String>> newProps = viewObj.getPropertyMappingHash();
                Iterator<Map.Entry<String, List<String>>> it = newProps.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, List<String>> entry = it.next();
                    String key = entry.getKey();
                    if (key.equals("id") || key.equals("class")) {
                        if (oldProps.containsKey(key)) {
                            ((JetProperty) oldProps.get(key)).setUnitValue(entry.getValue().get(0));
                        }    
                    } else {
                        changedProps.put(key, entry);
                    }
                }    
                break;
            }    
        }    
        
        Hashtable<?, ?> oldProps = refreshObj.getProperties();
        Enumeration<String> keys = changedProps.keys();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            JetProperty oldProp = (JetProperty) oldProps.get(key);
            Map.Entry<String, List<String>> entry = changedProps.get(key);
            if (oldProp != null) {
                oldProp.setUnitValue(entry.getValue().get(0));
            }
        }
    }
    
    CssStyleSheetManager styleMananger = CSSStyleManager.getCSSStyleManager().getCSSStyleSheetManager();
    
    public Hashtable getModifingProperty(JetRptObject comp, String cssFileName, boolean isURL, boolean includingSons)
            throws JCSSException {
        if (cssFileName == null || cssFileName.trim().length() == 0 || cssFileName.endsWith("None*.css")) {
            return new Hashtable();
        }
        
        if (isURL) {
            URL url = null;
            Reader reader;
            try {
                url = new URL(cssFileName);
                reader = null;
            } catch (MalformedURLException e) {
                throw new JCSSException(210504, new String[]{cssFileName}, null);
            }
            try {
            	reader = new InputStreamReader(url.openStream());
            } catch (IOException e) {
                throw new JCSSException(210503, new String[]{cssFileName}, null);
            }
            try {
                Hashtable modifiedProps = new Hashtable();
                fillModifiedProperties(modifiedProps, reader, comp, includingSons
                    , comp instanceof JetRptReport, isApplyStyleObject(comp));
                
                return modifiedProps;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                        reader = null;
                    } catch (IOException e) {
                    	reader = null;
                    }
                }
            }
        }
        
        if(cssFileName == null)
            throw new JCSSException(210501,new String[]{cssFileName},null);
        File file = new File(cssFileName);
        CSSStyleSheet stylesheet = styleMananger.getCanUsedStyleSheet(file);
        Hashtable modifiedProps = new Hashtable();
        fillModifiedProperties(modifiedProps, stylesheet, comp, includingSons,comp instanceof JetRptReport,isApplyStyleObject(comp));        
        return modifiedProps;
    }

    private void fillModifiedProperties(Hashtable result, Object styleResource, JetRptObject obj, boolean includeSons,
                                      boolean includeNotStyleInherit, boolean needRefIdClazz)throws JCSSException {
    	Hashtable modifiedProps = new Hashtable();
    	if( styleResource instanceof Reader ){
    		styleResource = styleMananger.getCanUsedStyleSheet(( Reader)styleResource); 
    		modifiedProps = styleMananger.getModifiedProperties((JCSSStyleSheet)styleResource, obj, needRefIdClazz);
    	}else if( styleResource instanceof JCSSStyleSheet){    
    		modifiedProps= styleMananger.getModifiedProperties((JCSSStyleSheet)styleResource, obj, needRefIdClazz);
    	}
        Enumeration keys = modifiedProps.keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            result.put(key, modifiedProps.get(key));
        }
        if (includeSons && obj instanceof JetContainable) {
            Vector children = ((JetContainable) obj).getChildren();
            for (int i = 0; i < children.size(); i++) {
                JetObject jetObj = (JetObject) children.get(i);
                if (jetObj instanceof JetRptObject) {
                    if (isApplyStyleObject((JetRptObject) jetObj) && !(jetObj instanceof JetRptReport)) {
                        if (isStyleInherit(jetObj)) {
                            needRefIdClazz = true;
                        } else {
                        	if (includeNotStyleInherit) {
                        		needRefIdClazz = true;
                        	} else {
                        		continue;
                        	}
                        }
                    }
                    fillModifiedProperties(result, styleResource, (JetRptObject) jetObj, true, includeNotStyleInherit, needRefIdClazz);
                }
            }
        }
    }	

    public Hashtable getModifingProperty(JetRptObject comp, Reader reader, boolean includingSons) 
    	throws JCSSException {
        Hashtable modifiedProps = new Hashtable();
        fillModifiedProperties(modifiedProps, reader, comp, includingSons,comp instanceof JetRptReport, isApplyStyleObject(comp));
        return modifiedProps;
    }
    
    public Hashtable getModifingProperty(JetRptObject comp, CSSStyleSheet styleSheet, boolean includingSons) {
        Hashtable modifiedProps = new Hashtable(0);
        if (styleSheet == null) {
            return modifiedProps;
        }
        
        try {
            fillModifiedProperties(modifiedProps, styleSheet, comp, includingSons, comp instanceof JetRptReport, isApplyStyleObject(comp));
        } catch (JCSSException e) {
            modifiedProps.clear();
        }
        return modifiedProps;
    }
    
    public void fillCssIdClassConditionList(JRObjectTemplate template) {
        String cssName = getCSSFileName(template);
        if (cssName == null) {
            return;
        }    
        JCSSStyleSheet sheet = null;
        if (cssName.indexOf("://") >= 0) {
            URL url = null;
            try {
                url = new URL(cssName);
            } catch (MalformedURLException e) {
                return;
            }    
            Reader reader = null;
            try {
                reader = new InputStreamReader(url.openStream());
                sheet = (JCSSStyleSheet) styleMananger.getCanUsedStyleSheet(reader);
            } catch (IOException e) {
                
            } catch (JCSSException e) {
                
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        
                    }        
                }
            }
        } else {
            String cssFull = getFullFileName(cssName);
            if (cssFull != null) {
                File cssPath = new File(cssFull);
                try {
                    sheet = (JCSSStyleSheet) styleMananger.getCanUsedStyleSheet(cssPath);
                } catch (JCSSException e) {
                    
                }
            }
        }
        if(sheet != null) {
            styleMananger.fillIdClassCondition(sheet,template);         
        }        
    }    

    public void applyStyle(Reader reader, JetRptObject rptObj, boolean applySons){
    	JRLog.trace(6, "applyStyle, reader:" + reader + " rptObje:" + rptObj);
    	if(reader == null || rptObj == null)
    		return;
    	Hashtable props;
    	try {
			props = getModifingProperty(rptObj, reader, applySons);
		} catch (JCSSException e) {
			return;
		}
		setProperties(rptObj, props, false);
    }
    
    public String getCSSFileName(JetObject obj) {
        if (obj == null) {
            return null;
        }
        JetRptObject object = getApplyStyleObject(obj);
        if (object instanceof JetRptReport) {
            return ((JetRptReport) object).getCurrentViewObject().getCSSFileName();
        }
        else if (object instanceof JetRptCTCrossTab) {
            if (((JetRptCTCrossTab) object).styleInherit.get()) {
                return getCSSFileName((JetObject) object.getParent());
            }
            return ((JetRptCTCrossTab) object).styleFile.get();
        }
        else if (object instanceof JetRptNewTable) {
            if (((JetRptNewTable) object).styleInherit.get()) {
                return getCSSFileName((JetObject) object.getParent());
            }
            return ((JetRptNewTable) object).styleFile.get();
        }
        else if (object instanceof JetRptSectionObject) {
            if (((JetRptSectionObject) object).styleInherit.get()) {
                return getCSSFileName((JetObject) object.getParent());
            }
            return ((JetRptSectionObject) object).styleFile.get();
        }
        else if (object instanceof JetRptChartPlatform) {
            if (((JetRptChartPlatform) object).styleInherit.get()) {
                return getCSSFileName((JetObject) object.getParent());
            }
            return ((JetRptChartPlatform) object).styleName.get();
        }
        
        return null;
    }

    public Vector getStyleNameList(JetObject obj) {
        JetRptObject object = getApplyStyleObject(obj);
        if (object == null) {
            return new Vector();
        }    
        if (object instanceof JetRptReport) {
            return ((JetRptReport) object).getCurrentViewObject().styleList.get();
        }
        else if (object instanceof JetRptCTCrossTab) {
            if (((JetRptCTCrossTab) object).styleInherit.get()) {
                return getStyleNameList((JetRptObject) object.getParent());
            }
            return ((JetRptCTCrossTab) object).styleList.get();
        }
        else if (object instanceof JetRptNewTable) {
            if (((JetRptNewTable) object).styleInherit.get()) {
                return getStyleNameList((JetRptObject) object.getParent());
            }
            return ((JetRptNewTable) object).styleList.get();
        }
        else if (object instanceof JetRptSectionObject) {
            if (((JetRptSectionObject) object).styleInherit.get()) {
                return getStyleNameList((JetRptObject) object.getParent());
            }
            return ((JetRptSectionObject) object).styleList.get();
        }
        else if (object instanceof JetRptChartPlatform) {
            if (((JetRptChartPlatform) object).styleInherit.get()) {
                return getStyleNameList((JetRptObject) object.getParent());
            }
            return ((JetRptChartPlatform) object).styleList.get();
        }
        
        return getStyleNameList((JetRptObject) object.getParent());
    }
    
    public void setCSSFileName(JetRptObject obj, String CSSFileName) {
        if (obj instanceof JetRptReport) {
            ((JetRptReport) obj).getCurrentViewObject().setCSS(CSSFileName);
        }
        else if (obj instanceof JetRptCTCrossTab) {
            ((JetRptCTCrossTab) obj).styleFile.set(CSSFileName);
        }
        else if (obj instanceof JetRptNewTable) {
            ((JetRptNewTable) obj).styleFile.set(CSSFileName);
        }
        else if (obj instanceof JetRptSectionObject) {
            ((JetRptSectionObject) obj).styleFile.set(CSSFileName);
        }
        else if (obj instanceof JetRptChartPlatform) {
            ((JetRptChartPlatform) obj).styleName.set(CSSFileName);
        }
    }
    
    private void addCSSFileList(JetRptObject obj, String CSSFileName) {
        if (obj instanceof JetRptReport) {
            ((JetRptReport) obj).getCurrentViewObject().styleList.add(CSSFileName);
        }
        else if (obj instanceof JetRptCTCrossTab) {
            ((JetRptCTCrossTab) obj).styleList.add(CSSFileName);
        }
        else if (obj instanceof JetRptNewTable) {
            ((JetRptNewTable) obj).styleList.add(CSSFileName);
        }
        else if (obj instanceof JetRptSectionObject) {
            ((JetRptSectionObject) obj).styleList.add(CSSFileName);
        }
        else if (obj instanceof JetRptChartPlatform) {
            ((JetRptChartPlatform) obj).styleList.add(CSSFileName);
        }
    }
    
    public void setStyleList(JetRptObject obj, Vector styleList) {
        if (obj == null || styleList == null) {
            return;
        }
        if (obj instanceof JetRptReport) {
            ((JetRptReport) obj).getCurrentViewObject().styleList.set(styleList);
        }
        else if (obj instanceof JetRptCTCrossTab) {
            ((JetRptCTCrossTab) obj).styleList.set(styleList);
        }
        else if (obj instanceof JetRptNewTable) {
            ((JetRptNewTable) obj).styleList.set(styleList);
        }
        else if (obj instanceof JetRptSectionObject) {
            ((JetRptSectionObject) obj).styleList.set(styleList);
        }
        else if (obj instanceof JetRptChartPlatform) {
            ((JetRptChartPlatform) obj).styleList.set(styleList);
        }
    }
    
    /**
     * 由于不是所有的对象都有属性："isStyleInherit"
     * 所以在检测的时候必须首先判断对象的种类
     * 如果没有则认为父亲对象所记录的样式应当在其整个子树上有效
     * 如果为true必须向父对象查询。
     * 
     * @param o
     * @return
     */
    public boolean isStyleInherit(JetObject o) {
    	if (o instanceof JetRptReport)
    		return false;
    	if (o instanceof JetRptCTCrossTab) {
            return ((JetRptCTCrossTab) o).styleInherit.get();
        }
        else if (o instanceof JetRptNewTable) {
            return ((JetRptNewTable) o).styleInherit.get();
        }
        else if (o instanceof JetRptSectionObject) {
            return ((JetRptSectionObject) o).styleInherit.get();
        }
        else if (o instanceof JetRptChartPlatform) {
            return ((JetRptChartPlatform) o).styleInherit.get();
        }   	
        return true;
    }
    
    /**
     * 是否是国际化支持
     * 
     * @param report
     * @return
     */
    public boolean isNationalLanguageSupport(JetRptReport report) {
    	return report.nationalLanguageSupport.get();
    }
    
    public JetRptReport getReportViewForNLSOrDynamicStyle(JetRptReport iReport, String styleName, 
    		NLSApplyParam nlsParameter, boolean duplicate) {
    	
    	if (JRLog.isTrace(6)) {
    		JRLog.trace(6, "getReportViewForNLSOrDynamicStyle... report" + iReport 
    			+ " styleName: " + styleName + " nlsParameter:" + nlsParameter + " duplicate:" + duplicate);
    	}
    	if(!(iReport instanceof JetRptReport)) {    		
        	if (JRLog.isTrace(6)) {
        		JRLog.trace(6, "getReportViewForNLSOrDynamicStyle... Not RptReport, returned.");
        	}
        	return iReport;
    	}
    	JetRptReport report = iReport;
    	if (JRLog.isTrace(6)) {
    		JRLog.trace(6, "getReportViewForNLSOrDynamicStyle... begin");
    	} 
    	JetRptReportSet rptset = report.getReportset();
    	
    	boolean appliedNLS = false;
    	boolean appliedStyleGroup = false;
    	JetRptReport rpt = null;
		NLSLogic nlsLogic = ObjectLogicFactory.getNLSLogic();
		
		if( nlsParameter.getBundInfo() != null) {
	    	rpt = (duplicate ? cloneReport(rptset, report) : report);
	    	
	    	appliedStyleGroup = applyDynamicStyle(rpt, styleName);
	    	appliedNLS = nlsLogic.doProcessNLS(rpt, nlsParameter);
		} else {
	    	boolean canApplyNLS = !nlsLogic.isReportNLSEmpty(report, nlsParameter);
	    	boolean canApplyDynamicStyle = canApplyDynamicStyle(report, styleName);
	    	if (!canApplyNLS && !canApplyDynamicStyle) { 		
	    		mergeRenderProperty(report);
	    		if (JRLog.isTrace(6)) {
	    			JRLog.trace(6, "Don't clone report.");
	    		}
	    		return report;
	    	}
	    	
	    	rpt = (duplicate ? cloneReport(rptset, report) : report);
	    	
	    	appliedStyleGroup = applyDynamicStyle(rpt, styleName);
	    	
	    	if (canApplyNLS) {
	    		appliedNLS = nlsLogic.doProcessNLS(rpt, nlsParameter);
		    }
		}    

    	if (duplicate && (!appliedStyleGroup && !appliedNLS)) {
    		if (JRLog.isTrace(6)) {
    			JRLog.trace(6, "Don't clone report.");
    		}
    		rpt.clearReport();
    		rpt = report;
    	} else {
    		if (JRLog.isTrace(6)) {
    			JRLog.trace(6, "Use clone report." + "Style name: " + styleName + ";  ");
    		}
    		
    	} 
    	mergeRenderProperty(rpt);

    	if (JRLog.isTrace(6)) {
    		JRLog.trace(6, "getReportViewForNLSOrDynamicStyle... end.");
    	}

    	return rpt;
    }
    
    private JetRptReport cloneReport(JetRptReportSet rptset, JetRptReport report) {
    	JetRptReport rpt = (JetRptReport) report.deepDupWithName();
    	rpt.createNamingSystem();
		executeAfterInit(rpt);
    	mergeRenderProperty(rpt);
    	return rpt;
    }
    
    public JetRptReport applyDynamicStyle(JetRptReport report, String cssFileName, boolean duplicate) {
    	if (cssFileName == null || cssFileName.trim().length() == 0 || cssFileName.equals("None") 
    			|| !(report instanceof JetRptReport)) {
    		return report;
    	}
    	JetRptReport rpt = report;
    	if (JRLog.isTrace(6)) {
    		JRLog.trace(6, "applyDynamicStyle... duplicate(clone report) = " + duplicate);
    	} 
        if (duplicate) {
    		rpt = cloneReport(report.getReportset(), rpt);
        }
        applyDynamicStyle(rpt, cssFileName);
        return rpt;
    }
    
    private void setStyleName(JetRptObject object, String styleName) {
        TreeIterater iterater = new TreeIterater(object, false);
        Object o = null;   
        while ((o = iterater.next()) != null) {
            if (! (o instanceof JetRptObject)) {
                continue;
            }    
            JetRptObject obj = (JetRptObject) o;
            if (isApplyStyleObject(obj) && (!isStyleInherit(obj))) {
            	setCSSFileName(obj, styleName);
                addCSSFileList(obj, styleName);	
            }    
        }    
    }
    
    public JetRptReport applyNLSNeedCheck(JetRptReport report, NLSApplyParam nlsParameter) {
    	if (JRLog.isTrace(6)) {
    		JRLog.trace(6, "applyNLSNeedCheck... report" + report + " nlsParameter: " + nlsParameter);
    	} 
    	if(!(report instanceof JetRptReport)) {
        	if (JRLog.isTrace(6)) {
        		JRLog.trace(6, "applyNLSNeedCheck... Not RptReport, return");
        	} 
        	return report;
    	}
    	if (JRLog.isTrace(6)) {
    		JRLog.trace(6, "applyNLSNeedCheck... begin");
    	} 
    	
    	boolean canApplyNLS = false;
    	
    	switch (nlsParameter.getNLSModel()) {
    		case 2: { 
    			canApplyNLS = false;
    		}
    		case 1: {
    			canApplyNLS = true;
    		}
    	}
    	
		canApplyNLS = canApplyNLS(report, nlsParameter);
		
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "applyNLSNeedCheck... canApplyNLS(clone report) = " + canApplyNLS);
		}
	    	
		JetRptReport rpt = applyNLS(report, nlsParameter, canApplyNLS);
		
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "applyNLSNeedCheck... end.");
		}

    	return rpt;
    }
    
    public JetRptReport applyNLS(JetRptReport report, NLSApplyParam nlsParameter, boolean duplicate) {
    	if(!(report instanceof JetRptReport)) {    		
        	
        	return report;
    	}
    	JetRptReport rpt = report;
    
    	if (JRLog.isTrace(6)) {
    		JRLog.trace(6, "applyNLS... duplicate(clone report) = " + duplicate);
    	} 
    	
		if (duplicate) {
        	rpt = cloneReport(rpt.getReportset(), rpt);
		}
		
		ObjectLogicFactory.getNLSLogic().doProcessNLS(rpt, nlsParameter);
		mergeRenderProperty(rpt);
        
        return rpt;
    }
    
    private boolean applyDynamicStyle(JetRptReport report, String cssFileName) {    	
        Hashtable<JetRptObject, Hashtable<String, Map.Entry<String, List<String>>>> viewCompProps = 
        		getViewCompProps(report, report.getCurViewName());	
        
        applyViewCompProps(viewCompProps);
        
        return applyStyle(report, cssFileName, false, true);
    }
    
    public Hashtable<JetRptObject, Hashtable<String, Map.Entry<String, List<String>>>> getViewCompProps(JetRptReport iReport, String viewName) {
    	if (!(iReport instanceof JetRptReport)) {
    		return null;
    	}
    	JetRptReport report = iReport;
        JetRptView view = report.getViewObject(viewName);       
        if (view == null) {
        	return null;
        }
        Vector<JetObject> viewComp = (Vector<JetObject>) view.getChildren();
        Hashtable<JetRptObject, Hashtable<String, Map.Entry<String, List<String>>>> viewCompProps 
        	= new Hashtable<JetRptObject, Hashtable<String, Map.Entry<String,List<String>>>>();
        Hashtable<String, Map.Entry<String, List<String>>> changedProps = null;
        for (int i = 0; i < viewComp.size(); i++) {
            JetRptViewComponent viewObj = (JetRptViewComponent) viewComp.elementAt(i);
            JetRptObject refObj = (JetRptObject) viewObj.getReferToObject();
            if (refObj != null) {
            	refObj.setViewComponentName(viewObj.getInstName());
                Map<String, List<String>> newProps = viewObj.getPropertyMappingHash();
                Hashtable<?, ?> oldProps = refObj.getProperties();
                Iterator<Map.Entry<String, List<String>>> it = newProps.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, List<String>> entry = it.next();
                    String key = entry.getKey();
                    if (key.equals("id") || key.equals("class")) {
                        if (oldProps.containsKey(key)) {
                            ((JetProperty) oldProps.get(key)).setUnitValue(entry.getValue().get(0));
                        }    
                    } else {
                    	if ((changedProps = viewCompProps.get(refObj)) == null) {
                    		changedProps = new Hashtable<String, Map.Entry<String, List<String>>>();
                    		viewCompProps.put(refObj, changedProps);
                    	}
                        changedProps.put(key, entry);
                    }
                }        
            }
        }
        return viewCompProps;
    }

    public void applyViewCompProps(Hashtable<JetRptObject, Hashtable<String, Map.Entry<String, List<String>>>> viewCompProps) {
        Enumeration<JetRptObject> e = viewCompProps.keys();
        JetObject root = null;
        while (e.hasMoreElements()) {
        	JetRptObject obj = e.nextElement();
        	if (root == null) {
        		root = JetRptObject.getRoot(obj);
        	}
        	Hashtable<?, ?> oldProps = obj.getProperties();    	
        	Hashtable<String, Map.Entry<String, List<String>>> newProps = viewCompProps.get(obj);
        	Enumeration<?> keys = newProps.keys();
        	while (keys.hasMoreElements()) {
        		String key = (String) keys.nextElement();
        		JetProperty oldProp = (JetProperty) oldProps.get(key);
        		if (oldProp != null && !isDataRelative(oldProp)) {
        			Map.Entry<String, List<String>> entry = newProps.get(key);
        			String value = entry.getValue().get(0);
        			if (oldProp instanceof JetReference) { //[=]表达式的解析
        				if (root != null && root.nameToObject(value) != null) {
        					oldProp.setUnitValue(value);
        					((JetReference) oldProp).getObject();
        				}
        				continue;
        			} else {
        				oldProp.setUnitValue(value);
        			}
        		}    
        	}     	
        }    	
    }
    
    public boolean canApplyNLS(JetRptReport report, NLSApplyParam nlsParameter) {
		return (report instanceof JetRptReport) 
				   && !ObjectLogicFactory.getNLSLogic().isReportNLSEmpty(report, nlsParameter);
    }
    
    public boolean isCanApplyDynamicStyle(JetRptReport report, String styleName) {
    	if (!(report instanceof JetRptReport)) {
    		return false;
    	}
    	return canApplyDynamicStyle(report, styleName);
    }
    
    private boolean canApplyDynamicStyle(JetRptReport report, String styleName) {
    	boolean canApply = isApplyStyleGroup(report, styleName);
    	if (canApply) {
    		String lowerName = styleName.toLowerCase();
    		if (lowerName.endsWith("<CSS>".toLowerCase()) || lowerName.endsWith("*".toLowerCase())) {
    			String stylePath = null;
    			JetUStyleGroup stlGroup = null;
    			if (lowerName.endsWith("<CSS>".toLowerCase()))
    				stylePath = CssStyleSheetManager.getSuportStyleFullPath(styleName);
    			else {
    				// 先普通样式，后CSS样式
    				stlGroup = getStyleGroup(report, styleName.substring(0, styleName.length() - "*".length()), false);
    				if (stlGroup != null) {
    					return styleMananger.canUseThisStyle(stlGroup);
    				}
    				stylePath = CssStyleSheetManager.getSuportStyleFullPath(styleName);
    			}
    			if (stylePath != null) {
    				return styleMananger.canUseThisStyle(new File(stylePath));
    			}
    			return false;
    		} else {
		    	JetUStyleGroup stlGroup = getStyleGroup(report, styleName, true);
		    	if (stlGroup != null) {
		    		return styleMananger.canUseThisStyle(stlGroup);
		    	}
		    	return false;
    		}
    	}
    	return false;
    }
    
    public String getFullFileName(String styleName) {
    	if (styleName == null || styleName.trim().length() == 0 || styleName.equals("None")) {
    		return null;
    	}
    	String fullStyleName = styleName;
    	String lowerName = styleName.toLowerCase();
		if (lowerName.endsWith("<CSS>".toLowerCase()) || lowerName.endsWith("*".toLowerCase())) {
    		fullStyleName = CssStyleSheetManager.getSuportStyleFullPath(styleName);
    	} else {
	    	//处理相对路径问题
	    	File tFile = new File(styleName);
	    	if (!tFile.isAbsolute()) {
	    		fullStyleName = Env.stylePath + tFile.getName(); 
	    	}
    	}
    	//如果找不到样式文件
    	if (fullStyleName == null) {
    		return null;
    	}
    	if (fullStyleName.endsWith("*.css")) {
    		return null;
    	}
    	if (!(fullStyleName.endsWith(".css") || fullStyleName.endsWith("_stl.xsd"))) {    		
    		fullStyleName = fullStyleName.concat("_stl.xsd");  			
    	}    	
    	JRLog.trace(6, "Get full style name: " + fullStyleName);
    	return fullStyleName;
    }
    
    private boolean isApplyStyleGroup(JetRptReport report, String styleName) {
    	if (styleName == null || styleName.trim().length() == 0 || styleName.equals("None")) {
    		return false;
    	}
    	return true;
    }
    
    private JetUStyleGroup getStyleGroup(JetRptReport report, String grpName, boolean tryLoadIfFailed) {
    	JetUStyleGroup stlGroup = report.getUniverse().root;
    	
		if (stlGroup != null) {
			stlGroup = stlGroup.getGroupByName(grpName);
		}
		if (stlGroup == null && tryLoadIfFailed) {
			stlGroup = StyleLoader.getStyleGroupByName(grpName);
		}		
		return stlGroup;
    }
	/**
	 * 递归执行afterInit()方法
	 */
	private void executeAfterInit(JetObject obj) {
		obj.afterInit();
		
		Vector children = obj.getChildren();
		if( children == null )
			return;
		for(int i = 0; i < children.size(); ++i) {
			JetObject temp = (JetObject)children.elementAt(i);
			executeAfterInit( temp );
		}
	}
	/*
	 * 将renderer中的property合并到rptObject中
	 */
	public void mergeRenderProperty(JetObject obj) {
		if (obj instanceof JRObjectTemplate) {
		    RptMode mode = (RptMode) ((JRObjectTemplate) obj).refMode.getObject();
            if (mode != null) {
            	RptRenderer render = mode.getCurrentRender();
                if (render != null) {
                	JetNumber renderType = new JetNumber(null, "renderType", render.getRenderType());
                	obj.addProperty(renderType);
                	Hashtable renderProps = render.getRenderProperties();	
	                Enumeration e = renderProps.keys();
	                while (e.hasMoreElements()) {
	                	obj.addProperty((JetProperty) renderProps.get(e.nextElement()));
	                }	
	            }    
		    }    
		}
		
		if (obj instanceof JetRptOLEObject) {
			Hashtable props = ObjectLogicFactory.getOleObjectLogic().getOLEObjectParameters((JetRptOLEObject) obj);
			Enumeration e = props.keys();
			while (e.hasMoreElements()) {
				obj.addProperty((JetProperty) props.get(e.nextElement()));
			}
		}
		
        Vector children = obj.getChildren();
		if (children == null) {
			return;
		}
		for(int i = 0; i < children.size(); ++i) {
			this.mergeRenderProperty((JetObject)children.elementAt(i));
		}
	}
    
	/*
	 * 将某个对象及其子对象所引用的所有页面映射从视图中清除
	 */    
	public Vector<JetRptViewComponent> removeViewComponent(JetRptReport iReport, JetRptObject obj, boolean includeChildren) {
		Vector<JetRptViewComponent> vComps = new Vector<JetRptViewComponent>();
		if (obj == null || !(iReport instanceof JetRptReport)) {
			return vComps;
		}
		TreeIterater it = null;
		if (includeChildren) {
			it = new TreeIterater(obj, true);
		} else {
			it = new TreeIterater(obj, false);
		}
		Object o = it.next();
		while (true) {
			if(o instanceof JetRptViewComponent) {
				break;
			}
			Vector<?> refComps = ((JetRptObject) o).getRefObjects();
			if (refComps != null) {
				for (int i = 0; i < refComps.size();) {
					Object refComp = refComps.elementAt(i);
					if (refComp instanceof JetRptViewComponent
							&& ((JetRptViewComponent) refComp).refObject.getObject().equals(o)) {					
						// 记录页面映射所在视图的名字，以便之后加回
						JetObject pView = (JetObject) ((JetRptViewComponent) refComp)
								.getParent();
						if (pView != null) {
							((JetRptViewComponent) refComp).viewName = pView.getInstName();
						}					
						((JetRptViewComponent) refComp).refObject.set((String) null);
						vComps.add((JetRptViewComponent) basicComponentLogic
								.remove((JetRptViewComponent) refComp));					
					} else {
						i++;
					}
				}
			}
			if (!includeChildren || (o = it.next()) == null) {
				break;
			}
		}
		return vComps;
	}
	
	public void removeViewProperty(JetRptObject object, JetProperty prop) {
		IReport iReport = basicComponentLogic.getIReportOf(object);
		if (!(iReport instanceof JetRptReport)) {
			return;
		}
		JetRptReport report = (JetRptReport) iReport;
		
        JetRptView view = report.getCurrentViewObject();
        JetRptObject struObj = object;
        JetRptViewComponent viewComp = checkViewComp(view, struObj);
        if (viewComp == null) {
        	return;
        }
        viewComp.deletePropertyMapping(prop.getName());
        if (viewComp.isPropertyMappingEmpty()) {
            basicComponentLogic.remove(viewComp);
        }
	}
	
	/*
	 * 将obj引用的所有页面映射加回到其原来的视图中去
	 */
	public Vector<JetRptViewComponent> addViewComponent(JetRptReport iReport, JetRptObject obj) {
		if (!(iReport instanceof JetRptReport)) {
			return null;
		}
		JetRptReport report = iReport;
		Vector<JetRptViewComponent> vComps = new Vector<JetRptViewComponent>();
		if (obj instanceof JetRptViewComponent) {
			return vComps;
		}
		Vector<?> refComps = obj.getRefObjects();
		if (refComps == null) {
			return vComps;
		}
		
		Vector<String> allInstNamesInObj = getAllCompInstName(obj);		
		
		for (int i =0; i < refComps.size(); i++) {
			Object refComp = refComps.elementAt(i);
			if (refComp instanceof JetRptViewComponent) {
				if (((JetRptViewComponent) refComp).viewName == null) {
					continue;
				}
				JetRptView view = 
					(JetRptView) report.nameToObject(((JetRptViewComponent) refComp).viewName);					
				if (allInstNamesInObj.contains(((JetRptViewComponent) refComp).refObject.getRefName())) {
					vComps.add((JetRptViewComponent) basicComponentLogic.add(view, (JetRptViewComponent) refComp));
				}
			}
		}
		return vComps;
	}
	
	private Vector<String> getAllCompInstName(JetRptObject obj) {
		Vector<String> names = new Vector<String>();
		TreeIterater it = new TreeIterater(obj, false);
		Object o = null;
		while((o = it.next()) != null) {
			if (o instanceof JetRptObject) {
				names.add(((JetRptObject) o).getInstNameDirectly());
			}
		}
		return names;
	}
	
    public boolean applyStyle(Object object, String styleName, boolean isURL, boolean isUserLevel) {
    	JRLog.trace(6, "Apply style name: " + styleName);
    	if (styleName == null || styleName.trim().length() == 0) {
    		return false;
    	}else{
    		String fullStyleName = isURL ? styleName : getFullFileName(styleName);
        	if (fullStyleName == null) {
        		return false;
        	}
        	Hashtable props;
    		try {
    			props = getModifingProperty((JetRptObject) object, fullStyleName, isURL, true);
    		} catch (JCSSException e) {
    			return false;
    		}
    		setProperties(object, props, isUserLevel);
    		String relativeStyleName = isURL ? styleName : getRelativeStyleName(styleName);
        	JRLog.trace(6, "Apply relative style name: " + relativeStyleName);
            
        	if (object instanceof JetRptObject) {
                setStyleName((JetRptObject) object, relativeStyleName);
            }	
            if (props.size() > 0) {
            	return true;
            }
            else {
            	return false;
            }
    	}
    }
    
    public String getRelativeStyleName(String styleName) {
    	if (styleName == null) {
    		return null;
    	}
    	if (styleName.startsWith(Env.stylePath)) {
    		return styleName.substring(Env.stylePath.length());
    	}
    	return new File(styleName).getName();
    }
    
    private void setProp(JetProperty prop, String value, String oldvalue,
            boolean isUserLevel) {
        if (prop == null || value == null) {
            return;
        }
        Object object = prop.getParent();
        if (!(prop instanceof JetColumnable) && !(prop instanceof JetBLColumnable)
                && !prop.isChangeByOther() && !(prop instanceof JetReference)
                && (!(object instanceof JetRptDataContainer) || 
                		(!prop.getName().equals(((JetRptDataContainer)object).dataInherit.getName()) 
                		&& !prop.getName().equals(((JetRptDataContainer)object).dataSet.getName())))) {
            prop.setChangeByObject(null);
            prop.setUnitValue(value);
            if (isUserLevel && prop != null && value != null) { 
                setProperty((JetRptObject) prop.getParent(), prop, oldvalue);
            }
        }
    }

    public boolean applyStyle(Object object, Vector styleNameList, boolean isUserLevel) {
    	JRLog.trace(6, "Apply style name: " + styleNameList);
    	if (styleNameList == null || styleNameList.size() == 0) {
    		return false;
    	}else{
    		Hashtable props = new Hashtable();
    		for(int i=0;i<styleNameList.size();i++){
	    		Hashtable tpropes = new Hashtable();
	    		try {
	    			boolean tIsURL = false;
	    			String tstlName = (String)styleNameList.get(i);
	    			if(tstlName.indexOf("//") != -1)
	    				tIsURL = true;
	    			String fullFileName = tIsURL 
	    				?tstlName:ObjectLogicFactory.getViewLogic().getFullFileName(tstlName);
					tpropes = getModifingProperty((JetRptObject) object, fullFileName, tIsURL, true);
				} catch (JCSSException e) {
					continue;
				}
				Enumeration e = tpropes.keys();
				while(e.hasMoreElements()){
					JetProperty p = (JetProperty)e.nextElement();
					props.put(p, tpropes.get(p));
				}
    		}
    		setProperties(object, props, isUserLevel);
    		JRLog.trace(6, "Apply relative style name: " + styleNameList);
    	
            if (props.size() > 0) {
            	return true;
            }
            else {
            	return false;
            }
    	}
    }
    
    public void setProperties(Object object, Hashtable props, boolean isUserLevel) {
        Enumeration<JetProperty> e = props.keys();
        String oldvalue = null;
        while (e.hasMoreElements()) {
            JetProperty prop = e.nextElement();
            String name = prop.getName();
            if (isSpecialProperty(name) && !(props.get(prop) instanceof String)) {
                setSpecialProps(prop, props.get(prop));
                continue;
            }
            String value = (String) props.get(prop);
            if (prop instanceof JetVector && value.length() > 1) {
            	int start = value.indexOf('\'', 1); 
            	value = value.substring(start + 1);
                value = JStringToolKit.replaceAll(value, "'", String.valueOf('\u0007'));
            }
            if (prop instanceof JetColor && value.startsWith("#")) {
            	value = "0x" + value.substring(1);
            }
            if (value.length() > 2 && value.startsWith("@") && value.endsWith("@")) {
                value = value.substring(1, value.length() - 1);
                prop = prop.getParent().nameToProperty(name);
                prop.setChangeByObject(value);
                continue;
            }
            if (prop.getParent() instanceof JetRptRectangle) {
                if (name.equals(PropertyNameConstant.getNameByID(525))) {
                	JetRptObject obj = (JetRptObject) prop.getParent();
                	prop = obj.nameToProperty(name);
                	oldvalue = (prop == null || (prop instanceof JetReference)) ? null : prop.toUnitString();
                	setProp(prop, value, oldvalue, isUserLevel);
                    prop = obj.nameToProperty(PropertyNameConstant.getNameByID(1885));
                    oldvalue = (prop == null || (prop instanceof JetReference)) ? null : prop.toUnitString();
                    setProp(prop, value, oldvalue, isUserLevel);
                    prop = obj.nameToProperty(PropertyNameConstant.getNameByID(1878));
                    oldvalue = (prop == null || (prop instanceof JetReference)) ? null : prop.toUnitString();
                    setProp(prop, value, oldvalue, isUserLevel);
                    prop = obj.nameToProperty(PropertyNameConstant.getNameByID(1881));
                    oldvalue = (prop == null || (prop instanceof JetReference)) ? null : prop.toUnitString();
                    setProp(prop, value, oldvalue, isUserLevel);
                    prop = obj.nameToProperty(PropertyNameConstant.getNameByID(1883));
                    oldvalue = (prop == null || (prop instanceof JetReference)) ? null : prop.toUnitString();
                    setProp(prop, value, oldvalue, isUserLevel);
                    continue;
                }
                if (name.equals(PropertyNameConstant.getNameByID(522))) {
                	JetRptObject obj = (JetRptObject) prop.getParent();
                	prop = obj.nameToProperty(name);
                	oldvalue = (prop == null || (prop instanceof JetReference)) ? null : prop.toUnitString();
                	setProp(prop, value, oldvalue, isUserLevel);
                    prop = obj.nameToProperty(PropertyNameConstant.getNameByID(1884));
                    oldvalue = (prop == null || (prop instanceof JetReference)) ? null : prop.toUnitString();
                    setProp(prop, value, oldvalue, isUserLevel);
                    prop = obj.nameToProperty(PropertyNameConstant.getNameByID(1877));
                    oldvalue = (prop == null || (prop instanceof JetReference)) ? null : prop.toUnitString();
                    setProp(prop, value, oldvalue, isUserLevel);
                    prop = obj.nameToProperty(PropertyNameConstant.getNameByID(1880));
                    oldvalue = (prop == null || (prop instanceof JetReference)) ? null : prop.toUnitString();
                    setProp(prop, value, oldvalue, isUserLevel);
                    prop = obj.nameToProperty(PropertyNameConstant.getNameByID(1882));
                    oldvalue = (prop == null || (prop instanceof JetReference)) ? null : prop.toUnitString();
                    setProp(prop, value, oldvalue, isUserLevel);
                    continue;
                }                
                oldvalue = prop.getParent().nameToProperty(name).toUnitString();
                setProp(prop.getParent().nameToProperty(name), value, oldvalue, isUserLevel);
                continue;
            }
            JetProperty p = prop.getParent().nameToProperty(name);
        	oldvalue = (p == null || (p instanceof JetReference)) ? null : p.toUnitString();
            setProp(prop.getParent().nameToProperty(name), value, oldvalue, isUserLevel);
        }
    }
    
    private boolean isSpecialProperty(String name) {
    	return (name.equals(PropertyNameConstant.getNameByID(1923)) 
    			|| name.equals(PropertyNameConstant.getNameByID(1888)));
    }
    
    private void setSpecialProps(JetProperty prop, Object value) {
    	prop.setObject(value);
    }
    
    //应用无样式功能：将对象的属性设置为初始值
	public boolean applyNoStyle(JetRptObject object) {
		IReport iReport = basicComponentLogic.getIReportOf(object);
		if (iReport instanceof JetRptReport) {
			JetRptReport report = (JetRptReport) iReport;
			String viewName = report.getCurViewName();
			Hashtable<JetRptObject, Hashtable<String, Map.Entry<String, List<String>>>> viewComps = 
					getViewCompProps(report, viewName);
			applyInitialProps(object, viewComps);			
			return true;
		}
		return false;		
	}
	private void applyInitialProps(JetRptObject object,
			Hashtable<JetRptObject, Hashtable<String, Map.Entry<String, List<String>>>> viewCompProps) {
		Vector<JetRptObject> objects = new Vector<JetRptObject>();
		TreeIterater iterater = new TreeIterater(object, false);
		Object o = null;	
		while ((o = iterater.next()) != null) {
			if (o instanceof JetRptObject) {
				if (o != object && !(isStyleInherit((JetRptObject) o))) {
					iterater.skipBranch();
				}    					
				objects.add((JetRptObject) o);				
			}    
		} 
		
        JetObject root = null;		
        
        for (int i = 0; i < objects.size(); i++) {
            JetRptObject obj = objects.get(i);        	
        	if (root == null) {
        		root = JetRptObject.getRoot(obj);
        	}
        	Hashtable<?, ?> oldProps = obj.getProperties();
        	
        	Hashtable<String, Map.Entry<String, List<String>>> newProps = viewCompProps.get(obj);
        	if (newProps != null) {
	        	Enumeration<String> keys = newProps.keys();
	        	while (keys.hasMoreElements()) {
	        		String key = keys.nextElement();
	        		JetProperty oldProp = (JetProperty) oldProps.get(key);
	        		Map.Entry<String, List<String>> entry = newProps.get(key);
	        		if (oldProp != null && entry.getValue().size() > 1) {
	        			String value = entry.getValue().get(1);
	        			if (value == null) {
	        				continue;
	        			}
	        			if (oldProp instanceof JetReference) { //[=]表达式的解析
	        				if (root != null && root.nameToObject(value) != null) {
	        					oldProp.setUnitValue(value);
	        					((JetReference) oldProp).getObject();
	        				}
	        				continue;
	        			} else {
	        				oldProp.setUnitValue(value);
	        			}
	        		}    
	        	}    
        	}
        }  
	}
	//获取对象所有属性的初始值
	public Hashtable<JetProperty, String> getInitialProps(JetRptObject object) {
		IReport iReport = basicComponentLogic.getIReportOf(object);
		if (!(iReport instanceof JetRptReport)) {
			return new Hashtable<JetProperty, String>();
		}
		JetRptReport report = (JetRptReport) iReport;
		String viewName = report.getCurViewName();
		Hashtable<JetRptObject, Hashtable<String, Map.Entry<String, List<String>>>> viewComps = 
			getViewCompProps(report, viewName);
		if (object instanceof JetRptReport) {
			return getInitialProps(object, viewComps, true);
		} else {
			return getInitialProps(object, viewComps, false);
		}
	}
	private Hashtable<JetProperty, String> getInitialProps(JetRptObject object,
			Hashtable<JetRptObject, Hashtable<String, Map.Entry<String, List<String>>>> viewCompProps, boolean includeNotInheritStyle) {
		
		Hashtable<JetProperty, String> ret = new Hashtable<JetProperty, String>();
		Vector<JetRptObject> objects = new Vector<JetRptObject>();
		objects.add(object);
		Vector<?> children = (Vector<?>) object.getChildren();
		for (int i = 0; children != null && i < children.size(); i++) {
			TreeIterater iterater = new TreeIterater(children.get(i), false);
			Object o = null;	
			while ((o = iterater.next()) != null) {
				if (o instanceof JetRptObject) {
					if ((!(isStyleInherit((JetRptObject) o))) && !includeNotInheritStyle) {
						iterater.skipBranch();
					}
					objects.add((JetRptObject) o);
				}    
			} 
		}
        
		JetObject root = null;	
        for (int i = 0; i < objects.size(); i++) {
            JetRptObject obj = objects.get(i);        	
        	if (root == null) {
        		root = JetRptObject.getRoot(obj);
        	}
        	Hashtable<?, ?> oldProps = obj.getProperties();
        	
        	Hashtable<String, Map.Entry<String, List<String>>> newProps = viewCompProps.get(obj);
        	if (newProps != null) {
	        	Enumeration<String> keys = newProps.keys();
	        	while (keys.hasMoreElements()) {
	        		String key = keys.nextElement();
	        		if (CSSLibraryTool.isCSSControl(ClassType.getClassTagByClassName(obj.getClass().getName()), key)) { 
	        			//控制属性changeCss等只能设置一次	
	        			continue;
	        		}
	        		JetProperty oldProp = (JetProperty) oldProps.get(key);
	        		Map.Entry<String, List<String>> entry = newProps.get(key);
	        		if (oldProp != null && entry.getValue().size() > 1) {
	        			String value = entry.getValue().get(1);
	        			if (value != null) {
	        				ret.put(oldProp, value);
	        			}    
	        		}    
	        	}    
        	}
        }  
        return ret;
	}
}
