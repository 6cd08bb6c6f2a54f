/*
 * Builds the property lists that a web report designer shows for a selected report component, and
 * supplies related lookups for formats, formulas, chart label positions and container structure.
 * Property keys for each kind of component are read from resource files into static templates held
 * by nested loader classes, each loaded the first time its class is used.
 * getComponentProperties(rptset, compName) picks a loader by the component's class, resolves each
 * template key against the component, an ancestor or a direct child, and has makeProperty fill in
 * a typed value and a choice list. Shared collections built once at class load hold the properties
 * of all renderers, the font names and the font sizes offered as choices. Format lists come from
 * the component's own list or from the data resource behind it, reached through its data set and
 * the universe catalog.
 */
package com.mirevo.web.modules.component.service.util;

import chart.ChartDefinition;
import chart.data.ChartDataSetInfo;

import com.mirevo.web.FontSizes;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ChangeByOtherInfo;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.beans.Property;
import com.mirevo.web.beans.PropertyImpl;
import com.mirevo.web.beans.ReportInfo;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.Tools;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.connect.DbChar;
import jet.controls.JetEnumeration;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetUnitNumber;
import jet.css.JCSSException;
import jet.report.JRObjectTemplate;
import jet.report.JRUnSupportedSpecialTypeException;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptFilterControl;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptObject;
import jet.report.JetRptParamForm;
import jet.report.JetRptParameterField;
import jet.report.JetRptPicture;
import jet.report.JetRptRefParameterField;
import jet.report.JetRptReportBody;
import jet.report.JetRptSystemField;
import jet.report.OnScreenFilter;
import jet.report.Renderable;
import jet.report.chart.JetRptChartLegend;
import jet.report.chart.JetRptChartPaper;
import jet.report.chart.JetRptChartPlatform;
import jet.report.mode.common.RptRenderer;
import jet.report.mode.renderer.JetRptBarCodeRender;
import jet.report.mode.renderer.JetRptButtonRender;
import jet.report.mode.renderer.JetRptChkBoxRender;
import jet.report.mode.renderer.JetRptDDListRender;
import jet.report.mode.renderer.JetRptHiddenRenderer;
import jet.report.mode.renderer.JetRptImageBtnRender;
import jet.report.mode.renderer.JetRptImageRender;
import jet.report.mode.renderer.JetRptListRender;
import jet.report.mode.renderer.JetRptRadioBtnRender;
import jet.report.mode.renderer.JetRptRankRender;
import jet.report.mode.renderer.JetRptResetBtnRender;
import jet.report.mode.renderer.JetRptSubmitBtnRender;
import jet.report.mode.renderer.JetRptTextAreaRender;
import jet.report.mode.renderer.JetRptTextFieldRender;
import jet.report.mode.renderer.JetRptTextRender;
import jet.report.navigation.JetRptNavigation;
import jet.report.navigation.JetRptNavigationItem;
import jet.report.ole.JetRptOLEObject;
import jet.report.ole.JetRptOLEParam;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.builder.ApplyCSSStyleActionBuilder;
import jet.reportLogic.objectInfo.MultiCompPropsParamInfo;
import jet.reportLogic.objectLogic.DataContainerLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.FontSets;
import jet.util.ReportFormat;

public final class ComponentKit
{
  /**
   * Union of the properties of every renderer type, filled once in the static block.
   * FieldPropertiesLoader clones it on each call, so the shared set is not changed after class
   * load. Duplicates collapse according to Property equality.
   */
  private final static HashSet<Property> renderProperties = new HashSet<Property>();

  /**
   * Choice list for font-name properties: "Default" first, then every font from FontSets, in that
   * order.
   */
  private final static Collection<String> serviceFonts = new ArrayList<String>();
  
  /**
   * Choice list for font-size properties, holding the sizes from FontSizes as strings.
   */
  private static final Collection<String> fontSize = new ArrayList<String>();
    
  static { // static initializer
    // Runs once when the class loads and fills all three shared collections before any static
    // method can read them.
    synchronized( ComponentKit.class ) {
      int size = RptRenderer.RENDER_DISPNAME.length;
      // Each index into RENDER_DISPNAME is treated as a render type code. A code with no case in
      // getRenderProperties(int) adds nothing.
      for (int i = 0; i < size; i++) {
        renderProperties.addAll(getRenderProperties(i));
      }

      String fonts[] = FontSets.getAllFonts();
      size = fonts.length;
      serviceFonts.add("Default");
      for (int i = 0; i < size; i++) {
        serviceFonts.add(fonts[i]);
      }
      
      List<Integer> sizeList = FontSizes.getSignificativeFontSizes();
      int length = sizeList.size();
      for (int i = 0; i < length; i++) {
        fontSize.add(sizeList.get(i).toString());
      }
    }
  }
  
  /**
   * Returns the formula resources whose SQL type suits the named property. They are found in the
   * resource tree of the data set bound to the component, or to its parent, depending on the
   * control type that DataContainerLogic reports.
   */
  public static ArrayList<JNode> getUsableFormulas(ReportInfo rptInfo , JetRptReportSet rptSet , String instName , String propName ) {
    ArrayList<JNode> rst = new ArrayList<JNode>();
    JetObject comp = rptSet.nameToObject(instName);
    DataContainerLogic dcLogic = ObjectLogicFactory.getDataContainerLogic();
    int type = dcLogic.getDataControlType((JetRptObject)comp , propName);
    JetRptDataContainer dc = null;
    // 0: controlled by the parent, 1: controlled by the component itself
    switch( type ) {
    case 0 : {
      dc = dcLogic.getBindDataContainer((JetObject)comp.getParent());
      break;
    }
    case 1 : {
      dc = dcLogic.getBindDataContainer(comp);
      break;
    }
    }
    // A control type other than 0 or 1 leaves dc null. That case, like a container without a data
    // set, gives an empty list.
    if( dc == null ) {
      return rst;
    }
    JetProperty prop = dc.nameToProperty(propName);
    DataSet dataSet = dcLogic.getUsedDataSet(dc);
    if( dataSet == null ) {
      return rst;
    }
    String dsName = dataSet.getDataSourceName();
    String qName = dataSet.getQueryName();
    String bvName = dataSet.getBlName();
    JNode node = rptInfo.getAvailableResource();
    // The walk goes from the data source node, to the business view node matching data source,
    // query and business name, to a dynamic node, then to its formula set.
    for( JNode subNode : node.getChildren() ) {
      if( subNode.getInstName().equals(dsName) ) {
        for( JNode bvNode : subNode.getChildren() ) {
          if( bvNode.getDataSourceName().equals(dsName) && 
              bvNode.getQueryName().equals(qName) &&
              bvNode.getBusinessName().equals(bvName) ) {
            for( JNode fnNode : bvNode.getChildren() ) {
              if( fnNode.getType() == ResourceTypes.DYNAMIC.intType() ) {
                for( JNode collectNode : fnNode.getChildren() ) {
                  if( collectNode.getType() == ResourceTypes.FORMULASET.intType() ) {
                    for( JNode formulaNode : collectNode.getChildren() ) {
                      // binarySearch needs getMatchingSqlType() sorted ascending. A non-negative
                      // index means the formula's SQL type is one the property accepts.
                      if( formulaNode.getType() == ResourceTypes.FORMULA.intType() &&
                          Arrays.binarySearch(prop.getMatchingSqlType(), formulaNode.getSqlType()) > -1 ) {
                        rst.add(formulaNode);
                      }
                    }
                    // Returns as soon as the first formula set under a matching dynamic node has
                    // been scanned, even if it held no match.
                    return rst;
                  }
                }
              }
            }
          }
        }
      }
    }
    return rst;
  }
   
  
  /**
   * Asks the platform to recompute its paper bounds for the new legend visibility. The result is
   * stored as X, Y, Width and Height in a new parameter entry for the paper. The entry is put
   * under the paper's instance name and replaces any entry already there, so callers see only
   * these four bounds for the paper.
   */
  public static void reloadPaperBoundsByShowLegend(JetRptChartPlatform platform , Map<String , MultiCompPropsParamInfo> mParams , boolean showLegend) {
    JetRptChartPaper paper = platform.getPaper();
    String paperInst = paper.getInstName();
    MultiCompPropsParamInfo paperParam = new MultiCompPropsParamInfo();
    paperParam.setCompName(paperInst);
    mParams.put(paperInst , paperParam);
    Rectangle paperRect = new Rectangle();
    paperRect = platform.reloadPaperBoundsByShowLegend(showLegend);
    // The platform returns a rectangle in pixels; each edge is converted to report units before it
    // is written as text.
    paperParam.putProperty("X" , String.valueOf(Unit.convertPixelToUnit(paperRect.x)));
    paperParam.putProperty("Y" , String.valueOf(Unit.convertPixelToUnit(paperRect.y)));
    paperParam.putProperty("Width" , String.valueOf(Unit.convertPixelToUnit(paperRect.width)));
    paperParam.putProperty("Height" , String.valueOf(Unit.convertPixelToUnit(paperRect.height)));
  }
  
  
  /**
   * Same as reloadPaperBoundsByShowLegend, except that the platform recomputes the paper bounds
   * for a new legend placement code.
   */
  public static void reloadPaperBoundsByLegendPlacement(JetRptChartPlatform platform , Map<String , MultiCompPropsParamInfo> mParams , int newPlacement) {
    JetRptChartPaper paper = platform.getPaper();
    String paperInst = paper.getInstName();
    MultiCompPropsParamInfo paperParam = new MultiCompPropsParamInfo();
    paperParam.setCompName(paperInst);
    mParams.put(paperInst , paperParam);
    Rectangle paperRect = new Rectangle();
    paperRect = platform.reloadPaperBoundsByLegendPlacement(newPlacement);
    paperParam.putProperty("X" , String.valueOf(Unit.convertPixelToUnit(paperRect.x)));
    paperParam.putProperty("Y" , String.valueOf(Unit.convertPixelToUnit(paperRect.y)));
    paperParam.putProperty("Width" , String.valueOf(Unit.convertPixelToUnit(paperRect.width)));
    paperParam.putProperty("Height" , String.valueOf(Unit.convertPixelToUnit(paperRect.height)));
  }
  
  
  /**
   * Maps a component to one of the container type codes declared below by its exact simple class
   * name. A subclass gets 0 unless its own name is listed. Both the crosstab and its header field
   * give CROSSTAB. The map class name is compared ignoring case. Anything else gives 0.
   */
  public static int getContainerType(JetRptObject o) {
    int type = 0;
    String clsName = o.getClass().getSimpleName();
    if( clsName.equals("JetRptCTCrossTab") ) {
      type = CROSSTAB;
    } else if( clsName.equals("JetRptChartPlatform") ) {
      type = CHART;
    } else if( clsName.equals("JetRptGroupPanel") ) {
      type = GROUP;
    } else if( clsName.equals("JetRptNewTable") ) {
      type = TABLE;
    } else if( clsName.equals("JetRptCTHdDBField") ) {
      type = CROSSTAB;
    } else if ( clsName.equalsIgnoreCase("JetRptGMap") ) {
      type = GOOGLEMAP;
    }
    return type;
  }
  
  
  /**
   * Builds only the requested properties of a named component, each a copy of the given Property
   * filled from the component's property of the same name. With no props at all, the full list for
   * the component is returned instead.
   */
  public static Collection<Property> getComponentProperties(JetRptReportSet rptset, String compName, Property ... props) {
    if (props == null || props.length == 0) {
      return getComponentProperties(rptset, compName);
    }
    
    ArrayList<Property> list = new ArrayList<Property>();
    JetRptObject o = (JetRptObject)rptset.nameToObject(compName);
    int len = props.length;
    for (int i = 0; i < len; i++ ) {
      Property p = props[i];
      if (p == null) {
        continue;
      }
      
      String propName = p.getName();
      JetProperty jp = null;
      // Render and OLE control properties are not read from the component itself, so they are
      // skipped even when requested. Null entries and names the component lacks are dropped too,
      // so the result can be shorter than props.
      if (p.isRenderProperty() || p.isOLEControlProperty()) {
        continue;
      }
      jp = o.nameToProperty(propName);
      if (jp == null) {
        continue;
      }
      
      PropertyImpl prop = PropertyImpl.newInstance(p);
      makeProperty(jp, prop, o);
      list.add(prop);
    }
    
    return list;
  }
  
  /**
   * Returns one property of the named component, filled by makeProperty, or null when the
   * component has no property of that name.
   */
  public static Property getComponentProperty(JetRptReportSet rptset, String compName, String propName) {
    JetRptObject o = (JetRptObject)rptset.nameToObject(compName);
    JetProperty jp = null;
    PropertyImpl prop=null;
    jp = o.nameToProperty(propName);
    if(jp!=null){
    	prop=new PropertyImpl(propName);
    	makeProperty(jp, prop, o);
    }
    return prop;
  }
  
  /**
   * Picks the loader for a component. Exact class matches are tried first, then instanceof checks
   * in the order written, so the first matching type wins. Exact matches ignore subclasses, which
   * fall through to the instanceof checks. If nothing matches, list is still null and null is
   * returned.
   */
  public static Collection<Property> getComponentProperties(JetRptReportSet rptset, String compName) {
    ArrayList<Property> list = null;
    JetObject o = rptset.nameToObject(compName);
    @SuppressWarnings( "unchecked" )
    Class clazz = (Class)o.getClass();
    if( clazz.equals(JetRptCTCrossTab.class) ) {
      return CrosstabPropertiesLoader.getComponentProperties((JetRptCTCrossTab)o);
    }
    if( clazz.equals(JetRptChartPlatform.class) ) {
      return PlatformPropertiesLoader.getComponentProperties((JetRptChartPlatform)o);
    }
    if( clazz.equals(JetRptChartPaper.class) ) {
      return PaperPropertiesLoader.getComponentProperties((JetRptChartPaper)o);
    }
    if( clazz.equals(JetRptChartLegend.class) ) {
      return LegendPropertiesLoader.getComponentProperties((JetRptChartLegend)o);
    }
    if( clazz.equals(JetRptNewTable.class) ||
        clazz.equals(JetRptTableHeader.class) ||
        clazz.equals(JetRptTableFooter.class) ||
        clazz.equals(JetRptTableDetail.class) ) {
      return TablePropertiesLoader.getComponentProperties((JetRptObject)o);
    }
    if( clazz.equals(JetRptPicture.class) ) {
      return PicturePropertiesLoader.getComponentProperties((JetRptPicture)o);
    }
    if( clazz.equals(JetRptTabular.class) || 
        clazz.equals(JetRptTabularCell.class) ) {
      return TabularPropertiesLoader.getComponentProperties((JetRptObject)o);
    }
    if( clazz.equals(JetRptOLEObject.class) ) {
      return OLEPropertiesLoader.getComponentProperties((JetRptOLEObject)o);
    }
    if( clazz.equals(JetRptGroupHeaderPanel.class) ||
        clazz.equals(JetRptGroupFooterPanel.class) ||
        clazz.equals(JetRptTableGroupHeader.class) ||
        clazz.equals(JetRptTableGroupFooter.class)) {
      return GroupHFPropertiesLoader.getComponentProperties((JetRptObject)o);
    }
    if( clazz.equals(JetRptTableCell.class) ) {
      return TableCellPropertiesLoader.getComponentProperties((JetRptObject)o);
    }
    // A table group is shown through its group name field: the first descendant system field of
    // type 9 supplies the properties. If none exists, control falls through to the checks below.
    if( clazz.equals(JetRptTableGroup.class) ) {
      List<JetRptSystemField> children = new ArrayList<JetRptSystemField>();
      ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(o , JetRptSystemField.class , children);
      int cSize = children.size();
      for( int j = 0 ; j < cSize ; j++ ) {
        Object child = children.get(j);
        // field type 9 is the group name field
        if( child instanceof JetRptSystemField && ((JetRptSystemField)child).getFieldType() == 9 ) {
          return GroupPropertiesLoader.getComponentProperties((JetRptSystemField)child);
        }
      }
    }
    if (o instanceof JetRptRefParameterField) {
      return ParamControlPropertiesLoader.getComponentProperties((JetRptRefParameterField)o);
    }
    if (o instanceof JetRptParamForm) {
    	return ParamFormControlPropertiesLoader.getComponentProperties((JetRptParamForm)o);
    }
    if (o instanceof JetRptNavigation) {
      return NavigatorPropertiesLoader.getComponentProperties((JetRptObject)o);
    }
    if (o instanceof JetRptNavigationItem) {
      return NavigationItemPropertiesLoader.getComponentProperties((JetRptObject)o);
    }
    if (o instanceof JetRptFilterControl) {
      return FilterControlPropertiesLoader.getComponentProperties((JetRptObject)o);
    }
    if (o instanceof JetRptReportBody) {
      return ReportBodyPropertiesLoader.getComponentProperties((JetRptObject)o);
    }
    if (o instanceof JetRptField) {
      return FieldPropertiesLoader.getComponentProperties((JetRptField)o);
    }
    return list;
  }
  
  /**
   * Lists every property of a renderer, each flagged as a render property and filled by
   * makeProperty. The renderer is cast to JetRptObject, so it must be one.
   */
  public static Collection<Property> getRenderProperties(RptRenderer rander) {
    ArrayList<Property> list = new ArrayList<Property>();
    JetRptObject o = (JetRptObject)rander;
    Iterator it = o.getProperties().keySet().iterator();
    while (it.hasNext()) {
      String key = (String)it.next();
      JetProperty jp = o.nameToProperty(key);
      if (jp == null) {
        continue;
      }
      PropertyImpl p = new PropertyImpl(key);
      p.setIsRenderProperty(true);
      makeProperty(jp, p, o);
      list.add(p);
    }
    
    return list;
  }
  
  /**
   * Creates a fresh renderer for a render type code and lists its properties, which therefore
   * carry a new renderer's values. For example, 9 gives the drop-down list renderer and 14 the
   * hidden one. A code with no case gives an empty list.
   */
  public static Collection<Property> getRenderProperties(int renderType) {
    ArrayList<Property> list = new ArrayList<Property>();
    RptRenderer o = null;
    
    switch(renderType) {
      case 2:
        o = new JetRptBarCodeRender();
      break;
      case 11:
        o = new JetRptButtonRender();
      break;
      case 6:
        o = new JetRptChkBoxRender();
      break;
      case 9:
        o = new JetRptDDListRender();
      break;
      case 14:
        o = new JetRptHiddenRenderer();
      break;
      case 3:
        o = new JetRptImageRender();
      break;
      case 10:
        o = new JetRptImageBtnRender();
      break;
      case 8:
        o = new JetRptListRender();
      break;
      case 1:
        o = new JetRptRankRender();
      break;
      case 13:
        o = new JetRptResetBtnRender();
      break;
      case 12:
        o = new JetRptSubmitBtnRender();
      break;
      case 7:
        o = new JetRptRadioBtnRender();
      break;
      case 0:
        o = new JetRptTextRender();
      break;
      case 5:
        o = new JetRptTextAreaRender();
      break;
      case 4:
        o = new JetRptTextFieldRender();
      break;
    }
    return o != null ? getRenderProperties(o) : list;
  }
  
  /**
   * Fills p from the component property v. It sets the owning component's instance name and simple
   * class name, the type, and whether others may change the property or already do. It then sets a
   * value converted by type and finally the choices offered in the editor.
   */
  private static void makeProperty(JetProperty v, PropertyImpl p, JetRptObject jro) {
    p.setComponentName(jro.getInstName());
    p.setComponentType(jro.getClass().getSimpleName());
    int type = v.getPropType();
    p.setType(type);
    p.setCanChangedByOther(v.canChangeByOthers());
    
    // The three sources are checked in this order, and only the first that applies is recorded. A
    // business-logic change also records other type 2 and the business-logic name.
    if( v.isChangeByOther() ) {
      p.setIsChangedByOther(true);
    } else if( v.isChangeByBL() ) {
      p.setIsChangedByOther(true);
      p.setOtherType(2);
      ChangeByOtherInfo info = new ChangeByOtherInfo();
      info.value = v.getChangeByBLName();
      p.setCurrentChangeByOtherInfo( info );
    } else if( v.isChagneByFmtt() ) {
      p.setIsChangedByOther(true);
      p.setValue(v.getChangeByFmttName());
    }
    
    Object value = v.getValue();
    
    String key = p.getName();
    @SuppressWarnings( "unchecked" )
    Vector vs = v.getPropertyChoice();
    
    // Value conversion by property type code: 1 Boolean, 2 Color, 3 the enumeration's current key,
    // 4 unit number, 5 Number, 6 and 7 String, 11 Double parsed from the value's text. Any other
    // type uses the text of the property object itself, not of its value.
    switch( type ) {
      case 1:
        p.setValue( ( (Boolean)value ).booleanValue() );
      break;
      case 3:
        p.setValue( ( (JetEnumeration)v ).getCurKey() );
      break;
      case 2:
        if (value instanceof Color) {
          p.setValue( (Color)value );
        }
        else {
          // A value that is not a Color becomes fully transparent black, with alpha 0.
          p.setValue(new Color(0, true));
        }
      break;
      case 5:
        p.setValue( (Number)value );
        if ("LabelTextRotation".equals(key)) {
          // Rotation is reported as an int, truncating any fraction; for example, 45.7 becomes 45.
          p.setValue( ((Number)value).intValue() );
        }
      break;
      case 4:
        // Any key containing "FontSize" holds an Integer in units and is converted to points
        // through TemplateKit. Other unit numbers use the inspector text with two decimals.
        if (key.indexOf("FontSize") != -1) {
          p.setValue(TemplateKit.Unit2Point((Integer) value));
        }	 
        else {
          String strV = ( (JetUnitNumber)v ).getInspValue( 0, 2 );
          try {
            // The text is parsed with the default locale's number format. A parse failure is
            // logged as WRException 2, and p keeps whatever value it already had.
            Number d = DecimalFormat.getInstance().parse(strV);
            p.setValue(d.doubleValue());
          }
          catch (ParseException e) {
            Logger.logE(new WRException(2, e));
          }
        }
      break;
      case 6:
        p.setValue( (String)value );
        if (key.equals("DisplayName")) {
          String theName = (String)value;
          // A null or empty display name falls back to the component's instance name.
          if (theName == null || theName.equals("")) {
            p.setValue(jro.getInstName());
          }
        }
      break;
      case 7 :
        p.setValue( (String)value );
      break;
      case 11 :
        p.setValue( new Double(value.toString()) );
      break;
      default:
        p.setValue( v.toString() );
    }

    //format set , displayed in the editor as a combo
    if ("Format".equals(key)) {
      try {
        // Uses the component's own format list or one derived from its data. When that yields
        // nothing, the current value is offered as the only choice. jro must be a JRObjectTemplate
        // for this cast.
        List<String> fmtlist = getFormatList((JRObjectTemplate)jro , null);
        if (fmtlist.size() == 0) { // the list is empty, then add current value
          fmtlist = new ArrayList<String>();
          fmtlist.add((String)value);
        }
        p.setEnumerationSet(fmtlist);
      } catch (JRUnSupportedSpecialTypeException e) {
        Logger.logE(new WRException(327694, e));
      }
    }
    //font set , displayed in the editor as a combo
    else if ("FontFace".equals(key) || key.endsWith("TextFontName")) {
      // Matches FontFace and any key ending in TextFontName; the shared serviceFonts collection is
      // passed in.
      p.setEnumerationSet(serviceFonts);
    }
    //fontsize set , displayed in the editor as a combo
    else if ("fontsize".equals(key.toLowerCase())) {
      // The key is compared lower-cased, so FontSize and fontSize both match, but only as the
      // whole key.
      p.setEnumerationSet(fontSize);
    }
    //Platform data label position list 
    else if (jro instanceof JetRptChartPaper && "ValueLabelPositionList".equals(key)) {
      // For a chart paper, the choices depend on the chart type of the parent platform; see
      // getChartDataLabelPositionList.
      p.setEnumerationSet(getChartDataLabelPositionList((JetRptChartPaper) jro));
    }
    //common enum property set , displayed in the editor as a combo
    else if (vs != null) {
      // Any other property that has its own choice vector offers those choices. The branches above
      // take precedence over it.
      p.setEnumerationSet(vs);
    }
  }
  
  /**
   * Resolves each template key for one component and returns the filled properties. Each key is
   * cloned first because the lookups write the real parent or child instance name into the
   * property, while the templates are static and shared by all calls. Keys that the component, its
   * ancestors and its direct children all lack are dropped.
   */
  private static Collection<Property> getComponentProperties(List<PropertyImpl> pkeys, JetRptObject jro) {
    ArrayList<Property> list = new ArrayList<Property>();
    Iterator<PropertyImpl> it = pkeys.iterator();
    JetObject parent = (JetObject)jro.getParent();
    while (it.hasNext()) {
      PropertyImpl o = it.next();
      PropertyImpl p = cloneProperty(o);
      String key = o.getName();
      JetProperty jp = null;
      // Parent keys search up the ancestor chain and child keys search the direct children. OLE
      // control keys get no JetProperty here and are dropped; OLEPropertiesLoader adds them.
      if (o.isParentProperty()) {
        jp = findJetPropertyFromParent(jro, key, p);
      }
      else if (o.isChildProperty()) {
        jp = findJetPropertyFromChildren(jro, key, p);
      }
      else if (o.isOLEControlProperty()) {
        jp = null; // should not be handled in this method
      }
      else {
        jp = jro.nameToProperty(key);
      }
      
      if (jp == null) {
        continue;
      }
      makeProperty(jp, p, jro);
      list.add(p);
    }
    // Renderable components also get a synthetic renderType property, which is 0 when no renderer
    // is in use.
    if( jro instanceof Renderable ) {
      RptRenderer render = ( (Renderable)jro ).getCurrentUsedRenderer();
      int renderType = render == null ? 0 : render.getRenderType();
      PropertyImpl p = new PropertyImpl( "renderType" );
      p.setValue(renderType);
      list.add( p );
    }
    return list;
  }
  
  /**
   * Walks up from the direct parent and returns the nearest ancestor's property of that name,
   * recording that ancestor's instance name on p. The walk stops at the first parent that is not a
   * JetRptObject, null included, and then returns null.
   */
  private static JetProperty findJetPropertyFromParent(JetRptObject jro, String key, PropertyImpl p) {
    JetRptObject parent = (JetRptObject)jro.getParent(); 
    while (parent instanceof JetRptObject) {
      if (parent.getProperties().containsKey(key)) {
        p.setParent(parent.getInstName());
        return parent.nameToProperty(key);
      }
      
      parent = (JetRptObject)parent.getParent();
    }
    
    return null;
  }
  
  /**
   * Checks the direct children in order and takes the first one that has the key, recording its
   * instance name on p. Grandchildren are not searched.
   */
  private static JetProperty findJetPropertyFromChildren(JetRptObject jro, String key, PropertyImpl p) {
    JetRptObject o = null;
    Vector v = jro.getChildren();
    int size = v.size();
    for (int i = 0; i < size; i++) {
      o = (JetRptObject)v.get(i);
      if (o.getProperties().containsKey(key)) {
        p.setChild(o.getInstName());
        return o.nameToProperty(key);
      }
    }
    
    return null;
  }
  
  /**
   * Copies only the name, the parent and child markers, and the render and OLE flags of a template
   * key. Value and type are set later by makeProperty.
   */
  private static PropertyImpl cloneProperty(PropertyImpl o) {
    PropertyImpl p = new PropertyImpl(o.getName());
    p.setParent(o.getParent());
    p.setChild(o.getChild());
    p.setIsRenderProperty(o.isRenderProperty());
    p.setIsOLEControlProperty(o.isOLEControlProperty());
    return p;
  }
  
  /**
   * Reads a property key file from the resources, one key per line, skipping blank lines and lines
   * starting with *. The first character of each kept line is a marker and is removed from the
   * name: ^ means an ancestor's property, @ a direct child's, & an OLE control property, and any
   * other character the component's own property. A leading ! marks the key as disabled and comes
   * before the marker.
   */
  private static List<PropertyImpl> loadPropertyKeys(String file) {
    ArrayList<PropertyImpl> pkeys = new ArrayList<PropertyImpl>();
    
    InputStream ins = null;
    BufferedReader rd = null;
    String item = null;
    try {
      ins = Tools.getResourceAsStream(file);
      rd = new BufferedReader(new InputStreamReader(ins));
      while ((item = rd.readLine()) != null) {
        if (item.startsWith("*") || (item.trim().length() == 0)) {
          continue;
        }
        
        boolean disabled = item.startsWith("!");
        String key = item;
        if (disabled) {
          key = item.substring(1);
          // Example: "!Width" has no marker after the !, so it becomes "-Width" and the name below
          // is "Width". "!^Color" keeps its ^ and gives the parent key "Color".
          if ( ! (key.startsWith("~") || key.startsWith("^") 
                || key.startsWith("@") || key.startsWith("&"))) {
            key = "-" + key; // no special char at front, insert "-"
          }
        }
        
        PropertyImpl prop = new PropertyImpl(key.substring(1));
        prop.setDisabled(disabled);
        
        if (key.startsWith("^")) { // parent's
          // The placeholder "-" only flags where the property comes from. The per-call clone gets
          // the real instance name when the lookup succeeds.
          prop.setParent("-");
        }
        else if (key.startsWith("@")) { // child's
          prop.setChild("-");
        }
        else if (key.startsWith("&")) { // OLEObject Control property
          prop.setIsOLEControlProperty(true);
        }
        
        pkeys.add(prop);
      }
    }
    catch(IOException e) {
      // On a read error the keys read so far are still returned.
      e.printStackTrace();
    }
    finally {
      // Closes the stream before the reader; errors during closing are ignored.
      if (ins != null) {
        try {
          ins.close();
          if (rd != null) {
            rd.close();
          }
        }
        catch(IOException e) {}
      }
    }
    
    return pkeys;
  }
  
  /**
   * Chart Platform Pannel
   */
  static class PlatformPropertiesLoader {
    /**
     * Each loader's key template is read once, when its nested class is first used, not when
     * ComponentKit itself loads.
     */
    private static List<PropertyImpl> pkeys = loadPropertyKeys("dialog-chart-platform.inf");
    
    public static Collection<Property> getComponentProperties(JetRptChartPlatform jro) {
      return ComponentKit.getComponentProperties(pkeys, jro);
    }
  }
  
  /**
   * Chart Paper Pannel
   */
  static class PaperPropertiesLoader {
    private static List<PropertyImpl> pkeys = loadPropertyKeys("dialog-chart-paper.inf");
    
    public static Collection<Property> getComponentProperties(JetRptChartPaper jro) {
      return ComponentKit.getComponentProperties(pkeys, jro);
    }
  }
  
  /**
   * Chart Legend Pannel
   */
  static class LegendPropertiesLoader {
    private static List<PropertyImpl> pkeys = loadPropertyKeys("dialog-chart-legend.inf");
    
    public static Collection<Property> getComponentProperties(JetRptChartLegend jro) {
      return ComponentKit.getComponentProperties(pkeys, jro);
    }
  }
  
  /**
   * Crosstab Pannel
   */
  static class CrosstabPropertiesLoader {
    private static List<PropertyImpl> pkeys = loadPropertyKeys("dialog-crosstab.inf");
    
    static Collection<Property> getComponentProperties(JetRptCTCrossTab jro) {
      return ComponentKit.getComponentProperties(pkeys, jro);
    }
  }
  
  /**
   * Table Pannel
   */
  static class TablePropertiesLoader {
    /**
     * Shared by the table and by its header, footer and detail sections.
     */
    private static List<PropertyImpl> pkeys = loadPropertyKeys("dialog-table.inf");
    
    static Collection<Property> getComponentProperties(JetRptObject jro) {
      return ComponentKit.getComponentProperties(pkeys, jro);
    }
  }
  
  static class GroupHFPropertiesLoader {
    /**
     * Used for the group headers and footers of both report groups and table groups.
     */
    private static List<PropertyImpl> pkeys = loadPropertyKeys("dialog-grouphf.inf");
    
    static Collection<Property> getComponentProperties(JetRptObject jro) {
      return ComponentKit.getComponentProperties(pkeys, jro);
    }
  }
  
  static class GroupPropertiesLoader {
    /**
     * Applied to the group name system field of a table group, not to the group object itself.
     */
    private static List<PropertyImpl> pkeys = loadPropertyKeys("dialog-group.inf");
    
    static Collection<Property> getComponentProperties(JetRptObject jro) {
      return ComponentKit.getComponentProperties(pkeys, jro);
    }
  }
  
  /**
   * Table Cell Pannel
   */
  static class TableCellPropertiesLoader {
    private static List<PropertyImpl> pkeys = loadPropertyKeys("dialog-tablecell.inf");
    
    static Collection<Property> getComponentProperties(JetRptObject jro) {
      return ComponentKit.getComponentProperties(pkeys, jro);
    }
  }
  
  /**
   * Picture Pannel
   */
  static class PicturePropertiesLoader {
    private static List<PropertyImpl> pkeys = loadPropertyKeys("dialog-picture.inf");
    
    /**
     * Adds a synthetic boolean OriginalSize after the loaded properties. It is true when
     * ScalingMode is "ActualSize", and it is added only when ScalingMode was found among them.
     */
    static Collection<Property> getComponentProperties(JetRptPicture jro) {
      Collection<Property> list = ComponentKit.getComponentProperties(pkeys, jro);
      PropertyImpl orisize = null;
      Iterator<Property> it = list.iterator();
      while (it.hasNext()) {
        Property p = it.next();
        if (!"ScalingMode".equals(p.getName())) {
          continue;
        }
        
        orisize = new PropertyImpl("OriginalSize");
        orisize.setType(1);
        if (p.getValue().equals("ActualSize") ) {
          // ScalingMode is "ActualSize" , then the OriginalSize is "true"
          orisize.setValue(Boolean.TRUE);
        }
        else {
          orisize.setValue(Boolean.FALSE);
        }
        break;
      }
      
      if (orisize != null) {
        list.add(orisize);
      }
      
      return list;
    }
  }
  
  
  /**
   * Field Pannel
   */
  static class FieldPropertiesLoader {
    private static List<PropertyImpl> pkeys = loadPropertyKeys("dialog-field.inf");
    
    static Collection<Property> getComponentProperties(JetRptField jro) {
      Collection<Property> list = ComponentKit.getComponentProperties(pkeys, jro);
      
      // The shared set of all renderers' properties is cloned, so adding the current renderer's
      // properties to it leaves the static set unchanged. The merged set is then appended to the
      // field's loaded list.
      HashSet<Property> tmp = (HashSet<Property>)renderProperties.clone(); 
      RptRenderer curRender = jro.getJetRptMode().getCurrentRender();
      tmp.addAll(ComponentKit.getRenderProperties(curRender));
      list.addAll(tmp);
      
      return list;
    }
  }
  
  static class TableGroupLoader {
    private static List<PropertyImpl> pkeys = loadPropertyKeys("dialog-field.inf");
    
    static Collection<Property> getComponentProperties(JetRptObject jro) {
      return ComponentKit.getComponentProperties(pkeys, jro);
    }
  }
  
  /**
   * Tabular Pannel
   */
  static class TabularPropertiesLoader {
    private static List<PropertyImpl> pkeys = loadPropertyKeys("dialog-tabular.inf");
    
    static Collection<Property> getComponentProperties(JetRptObject jro) {
      return ComponentKit.getComponentProperties(pkeys, jro);
    }
  }
  
  /**
   * OLE Pannel
   */
  static class OLEPropertiesLoader {
    private static List<PropertyImpl> pkeys = loadPropertyKeys("dialog-ole.inf");
    
    static Collection<Property> getComponentProperties(JetRptOLEObject jro) {
      // Appends the template's OLE control keys, valued from the object's extra parameters by
      // name. When the object has no extra parameter vector, these keys are left out entirely.
      Collection<Property> list = ComponentKit.getComponentProperties(pkeys, jro);
      Map<String , Object> map = new HashMap<String , Object>();
      Vector v = jro.getExtraParams();
      if( v == null ) {
        return list;
      }
      int size = v.size();
      for ( int i = 0 ; i < size ; i++ ) {
        JetRptOLEParam param = (JetRptOLEParam)v.get(i);
        map.put(param.getParamName(), param.getParamValue());
      }
      Iterator<PropertyImpl> it = pkeys.iterator();
      while (it.hasNext()) {
        PropertyImpl o = it.next();
        if (!o.isOLEControlProperty()) {
          continue;
        }
        String name = o.getName();
        Object value = map.get(name);
        PropertyImpl p = cloneProperty(o);
        // Loop and play counts are numbers that default to 3, and Quality is a string choice that
        // defaults to Medium. Every other control key is a boolean that defaults to false and is
        // true only for the text "true" in any case.
        if ("NumLoop".equals(name) || "PlayCount".equals(name)) {
          p.setType(5);
          p.setValue((value == null) ? new Integer(3) : new Integer(value.toString()));
        }
        else if ("Quality".equals(name)) {
          p.setType(6);
          p.setValue(value == null ? "Medium" : value);
          p.setEnumerationSet(Arrays.asList("Low" , "AutoLow" , "AutoHigh" , "Medium" , "High" , "Best"));
        }
        else {
          p.setType(1);
          p.setValue(value == null ? Boolean.FALSE : new Boolean(value.toString()));
        }
        list.add(p);
      }
      return list;
    }
  }

  /**
   * Returns the field's own format list when one is set; otherwise formats are derived from the
   * data resource behind the field. System fields get formats from their column description, while
   * group name fields use the group's SQL type with character precision. Field kinds other than
   * DB, parameter and system fields get an empty Vector.
   */
  public static List<String> getFieldFormatList( JetRptField field, JetUUniverse catalog ) throws JRUnSupportedSpecialTypeException {
    if ( field.format.getList() != null ) {
      return field.format.getList();
    }
    
    JetRptReport report = JetRptReport.getReport(field);
    //has universe will be gotten from report in the local mode
    if ( catalog == null ) {
      catalog = report.getUniverse();
    }
    
    Vector formats = new Vector();
    if ((field instanceof JetRptDBField) || (field instanceof JetRptParameterField)) {
      DataSet dataSet = ReportTools.getDataSet(field);
      // Business type 2 is passed on to the business-logic lookups below.
      int dataAuth = 2;
      String colName = null;//it is a db field(contain those dbfield from calculate fiel and crosstab),
      String blColName = null;//it is a measure or dimension
      String funcStr = null;
      String refMappingName = "";
      
      boolean isCube = ObjectLogicFactory.getDataSetLogic().isFromBl(field);
      //if the report is based on db and the field is from cube field, parameters need be handled
      if (field instanceof JetRptCTAggField) {
        if (!isCube) {
          colName = ((JetRptCTAggField)field).getAggInfo().field.get();
          funcStr = ((JetRptCTAggField)field).getAggInfo().sNFunction;
        }
        else {
          blColName = ((JetRptCTAggField)field).getAggInfo().blColumnName.get();
        }
      }
      else if (field instanceof JetRptDBField) {
        if (!isCube) {
          colName = ((JetRptDBField)field).columnName.get();
        }
        else {
          blColName = ((JetRptDBField)field).blColumnName.get();
        }
      }
      else {
        colName = ((JetRptParameterField)field).getDspFldName();
      }
      
      BLNode node = null;
      JetUResourceEntity en = null;
      // Database data: the column name is the mapping name in the data source's database. Business
      // data: the node's mapping name and, for a measure, its aggregate function are read, and the
      // entity is found through getResourceEntity, which follows on-the-fly measures to their base
      // field.
      if (!isCube) {
        refMappingName = colName;
        en = catalog.getDatabase(dataSet.getDataSourceName()).getResourceByName( refMappingName );
      } else {
        node = getRefDataElement(report, dataSet, catalog, blColName, dataAuth);
        if (node != null && node instanceof DataElementInfo) {
          refMappingName = ((DataElementInfo)node).getRefMappingName();
          if (node instanceof MeasureInfo) {
            funcStr = ((MeasureInfo)node).getAggFunction();
          }
        }
        en = getResourceEntity(report, dataSet, catalog, (DataElementInfo)node, dataAuth);
      }
      
      // funcStr is null except for aggregated crosstab columns and measures, so only those get
      // formats that reflect an aggregate.
      formats = ObjectLogicFactory.getDataSetLogic().getDataFormat(en, funcStr);
    } else if ( field instanceof JetRptSystemField ){
      JetRptSystemField systemField = (JetRptSystemField)field;
      int formatType = systemField.fieldType.intValue();
      // field type 9 is the group name field
      if ( formatType == 9 ) {
        
        int sqlType = ObjectLogicFactory.getDataSetLogic().getDataSqlTypeForGroupName(catalog, report, systemField);
        formats = ReportFormat.getMoreFormat( sqlType , DbChar.CHAR_DESC.getPrecision());
      } else {
        formats = ReportFormat.getMoreFormat( JetRptSystemField.getColDescForType(formatType));
      }
    }
    
    return formats;
  }

  /**
   * Finds the business-logic node for a qualified business name, in a scope built from the data
   * set's data source, query and business names. A null data set gives null.
   */
  private static BLNode getRefDataElement( JetRptReport rpt, DataSet dataset, JetUUniverse unv, String qualifyName, int businessType ) {
    if( dataset == null )
      return null;
    String dataSourceName = dataset.getDataSourceName();
    String queryName = dataset.getQueryName();
    String blName = dataset.getBlName();
    Scope scope = new Scope( rpt, unv, dataSourceName, queryName, blName, businessType );
    return ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic().getBLNodeByBLQualifyName( scope, qualifyName );
  }
  
  /**
   * Turns a business element into a catalog resource. An on-the-fly formula gives its formula, an
   * on-the-fly measure is followed to the element it is based on and resolved again, and anything
   * else is looked up by mapping name in the data source's database. The recursion ends once the
   * base element is null or not an on-the-fly measure.
   */
  private static JetUResourceEntity getResourceEntity( JetRptReport rpt, DataSet dataset, JetUUniverse unv,
      DataElementInfo element, int businessType ) {
    if( element == null )
      return null;
    JetUResourceEntity en = null;
    if( element instanceof JetRptFlyFormula ) {
      en = ( (JetRptFlyFormula)element ).getJetUFormula();
    } else if( element instanceof JetRptFlyMeasure ) {
      String qulifiedDispName = ( (JetRptFlyMeasure)element ).getBasedFieldName();
      BLNode basedNode = getRefDataElementByQulifiedDispName( rpt, dataset, unv, qulifiedDispName, businessType );
      en = getResourceEntity( rpt, dataset, unv, (DataElementInfo)basedNode, businessType );
    } else {
      en = unv.getDatabase( dataset.getDataSourceName() ).getResourceByName( element.getRefMappingName() );
    }
    return en;
  }
  
  /**
   * Like getRefDataElement, but it matches a qualified display name rather than a qualified
   * business name.
   */
  private static BLNode getRefDataElementByQulifiedDispName( JetRptReport rpt, DataSet dataset, JetUUniverse unv,
      String qualifiedDispName, int businessType ) {
    if( dataset == null )
      return null;
    String dataSourceName = dataset.getDataSourceName();
    String queryName = dataset.getQueryName();
    String blName = dataset.getBlName();
    Scope scope = new Scope( rpt, unv, dataSourceName, queryName, blName,
        businessType );
    return scope.getBLNodeByQualifiedDisplayName( qualifiedDispName );
  }
  
  /**
   * Applies a named CSS style to the given objects in the report; a null name does nothing. A CSS
   * failure is wrapped as WRException 327685 and any other failure as WRException 1. The
   * JCSSException catch must stay first, because the Exception catch would also take it.
   */
  public static void applyCSSStyle( JetRptReport rpt, Vector objects, String cssStyleName ) throws WRException {
    if( cssStyleName != null ) {
      ApplyCSSStyleActionBuilder applyCSSBuilder;
      try {
        applyCSSBuilder = new ApplyCSSStyleActionBuilder(rpt, objects, cssStyleName, false );
        applyCSSBuilder.build().doAction();
      } catch( JCSSException e ) {
        throw new WRException( 327685, e );
      } catch( Exception e ) {
        throw new WRException( 1, e );
      }
    }
  }

  /**
   * True only when the field's business column resolves to a measure in the container's business
   * scope. Dimensions, other nodes and unresolved names give false.
   */
  public static boolean isSummaryField( JetRptDBField field, JetRptDataContainer dc ) {
    String blName = field.blColumnName.get();
    Scope scope = DataKit.buildBusinessScope(dc);
    BLNode blNode = scope.getBLNodeByBLQualifyName( blName );
    if( blNode instanceof MeasureInfo ) {
      return true;
    } else {      
      return false;
    }
  }
  
  /**
   * Climbs from obj through its parents to the nearest data container, which may be obj itself,
   * and returns the data set that container uses.
   */
  public static DataSet getDataSet(JetRptObject obj) {
    DataSet ds = null;
    while( !(obj instanceof JetRptDataContainer) ){
      obj = (JetRptObject) obj.getParent();
    }
    if( obj instanceof JetRptDataContainer ) {
      ds = ObjectLogicFactory.getDataContainerLogic().getUsedDataSet( (JetRptDataContainer)obj );
    }
    return ds;
  }
  
  /**
   * Joins the display names of the chart's value fields with commas, in index order. A name that
   * fails to resolve is logged and skipped, and appended keeps a separator from leading. For
   * example, values A, B and C with B failing give "A,C".
   */
  public static String getChartDisplayValueNames( JetRptChartPlatform platform ) {
    StringBuilder strB = new StringBuilder();
    ChartDefinition def = platform.getChartDefinition();
    String[] valueNames = def.getIndexedValueNames();
    if( valueNames != null ) {
      Scope scope = DataKit.buildBusinessScope( platform );
      int len = valueNames.length;
      boolean appended = false;
      for( int i = 0 ; i < len ; i++ ) {
        String qualifiedName = valueNames[i];
        try {
          String dispName = DataKit.getBLNode(scope, qualifiedName).getDisplayName();
          if( appended ) {
            strB.append( "," );
          }
          strB.append( dispName );
          appended = true;
        } catch( WRException e ) {
          Logger.logE( e );
        }
      }
    }
    return strB.toString();
  }
  
  /**
   * Returns the category display name, then a comma and the series display name. The comma is
   * written whenever the series resolves, so a chart with only a series named Region gives
   * ",Region". Failures are logged and leave their part out.
   */
  public static String getChartDisplayGroupNames( JetRptChartPlatform platform ) {
    StringBuilder strB = new StringBuilder();
    ChartDefinition def = platform.getChartDefinition();
    String category = def.getCategory();
    String series = def.getSeries();
    Scope scope = DataKit.buildBusinessScope( platform );
    if( category != null ) {
      try {
        String dispName = DataKit.getBLNode(scope, category).getDisplayName();
        strB.append( dispName );
      } catch( WRException e ) {
        Logger.logE( e );
      }
    }
    if( series != null ) {
      try {
        String dispName = DataKit.getBLNode(scope, series).getDisplayName();
        strB.append( "," );
        strB.append( dispName );
      } catch( WRException e ) {
        Logger.logE( e );
      }
    }
    return strB.toString();      
  }
  
  
  /**
   * Lists the data label positions offered for a chart paper, based on the first data set of the
   * parent platform's chart definition. With no data sets, the five underscore forms are returned.
   * Otherwise chart types 0 and 1, types 2 and 3, and type 4 each get their own list, and any
   * other type gets an empty list.
   */
  public static List<String> getChartDataLabelPositionList(JetRptChartPaper paper) {
    List<String> ret = new ArrayList<String>();
    
    JetRptChartPlatform platform = (JetRptChartPlatform)paper.getParent();
    ChartDefinition def = platform.getChartDefinition();
    ChartDataSetInfo[] infos = def.getChartDataSetInfos();
    
    if (infos.length == 0) {
        ret.add("AutoFit");
        ret.add("OutSide_Top");
        ret.add("InSide_Top");
        ret.add("InSide_Center");
        ret.add("InSide_Bottom");
    }
    else {
      ChartDataSetInfo info = infos[0];
      int chartType = info.getChartType();
      switch (chartType)
      {
        case 0: 
        case 1: 
        {
          ret.add("AutoFit");
          ret.add("OutSide Top");
          ret.add("InSide Top");
          ret.add("InSide Center");
          ret.add("InSide Bottom");
          break;
        }
        case 2: 
        case 3: 
        {
          ret.add("AutoFit");
          ret.add("Top Center");
          ret.add("Top Left");
          ret.add("Top Right");
          ret.add("Bottom Center");
          ret.add("Bottom Left");
          ret.add("Bottom Right");
          break;
        }
        case 4: {
          ret.add("AutoFit");
          ret.add("Sticker");
          ret.add("SlimLeg");
          ret.add("BestFit");
          ret.add("OnSlices");
          break;
        }
      }
    }
    return ret;
  }
  
  /**
   * Describes the grouping of a data container as a list whose first element is the container type
   * code. A crosstab gives [CROSSTAB, column names, row names] and a chart [CHART, category,
   * series], each only when at least one name exists. A table gives [TABLE, group column names]
   * even when it has no groups, and anything else gives an empty list.
   */
  public static List<Object> getComponentStructure( JetRptDataContainer dc ) {
    List<Object> retList = new ArrayList<Object>();
    if( dc instanceof JetRptCTCrossTab ) {
      Vector<JetRptObject> children = ((JetRptCTCrossTab)dc).getChildren();
      List<String> cols = new ArrayList<String>();
      List<String> rows = new ArrayList<String>();
      for( Object child : children ) {
        if( child instanceof JetRptCTHdDBField ) {
          JetRptCTHdDBField field = (JetRptCTHdDBField)child;
          // Header fields flagged as X headers are columns and all other header fields are rows;
          // both are recorded by business column name.
          if( field.bNIsXHeader ) {
            cols.add( field.blColumnName.get() );
          } else {
            rows.add( field.blColumnName.get() );
          }
        }
      }
      if( cols.size() > 0 || rows.size() > 0 ) {
        retList.add( CROSSTAB );
        retList.add( cols );
        retList.add( rows );
      }
    } else if( dc instanceof JetRptChartPlatform ) {
      ChartDefinition chartInfo = ((JetRptChartPlatform)dc).getChartDefinition();
      String catStr = chartInfo.getCategory();
      String serStr = chartInfo.getSeries();
      List<String> cateVector = new ArrayList<String>();
      List<String> seriVector = new ArrayList<String>();
      if( catStr != null ) {
        cateVector.add( catStr );
      }
      if( serStr != null ) {
        seriVector.add( serStr );
      }
      if( cateVector.size() > 0 || seriVector.size() > 0 ) {
        retList.add( CHART );
        retList.add( cateVector );
        retList.add( seriVector );
      }
    } else if( dc instanceof JetRptNewTable ) {
      Vector<JetRptObject> grps = ((JetRptNewTable)dc).getGroupPanels();
      List<String> groups = new ArrayList<String>();
      for( Object group : grps ) {
        // Each group panel is cast to JetRptTableGroup, so getGroupPanels must hold only those.
        groups.add( ((JetRptTableGroup)group).blColumnName.get() );
      }
      retList.add( TABLE );
      retList.add( groups );
    }
    return retList;
  }
  
  static class NavigatorPropertiesLoader {
    private static List<PropertyImpl> pkeys = loadPropertyKeys("dialog-navigator.inf");

    static Collection<Property> getComponentProperties(JetRptObject jro) {
      return ComponentKit.getComponentProperties(pkeys, jro);
    }
  }
  
  static class NavigationItemPropertiesLoader {
    private static List<PropertyImpl> pkeys = loadPropertyKeys("dialog-button.inf");

    static Collection<Property> getComponentProperties(JetRptObject jro) {
      return ComponentKit.getComponentProperties(pkeys, jro);
    }
  }
  
  static class FilterControlPropertiesLoader {
    private static List<PropertyImpl> pkeys = loadPropertyKeys("dialog-filtercontrol.inf");

    static Collection<Property> getComponentProperties(JetRptObject jro) {
      return ComponentKit.getComponentProperties(pkeys, jro);
    }
  }

  static class ParamControlPropertiesLoader {
    private static List<PropertyImpl> pkeys = loadPropertyKeys("dialog-paramcontrol.inf");

    static Collection<Property> getComponentProperties(JetRptObject jro) {
      return ComponentKit.getComponentProperties(pkeys, jro);
    }
  }
  
  static class ParamFormControlPropertiesLoader {
    private static List<PropertyImpl> pkeys = loadPropertyKeys("dialog-paramformcontrol.inf");

    static Collection<Property> getComponentProperties(JetRptObject jro) {
      return ComponentKit.getComponentProperties(pkeys, jro);
    }
  }
  
  static class ReportBodyPropertiesLoader {
    private static List<PropertyImpl> pkeys = loadPropertyKeys("dialog-reportbody.inf");

    static Collection<Property> getComponentProperties(JetRptObject jro) {
      return ComponentKit.getComponentProperties(pkeys, jro);
    }
  }
  
  
  /**
   * Container type codes shared by getContainerType and the first element of
   * getComponentStructure; 0 means none of them.
   */
  public final static int TABLE = 1;
  public final static int GROUP = 2;
  public final static int CROSSTAB = 3;
  public final static int CHART = 4;
  public final static int GOOGLEMAP = 5;
  
  /**
   * Returns the format choices for a field or filter control and never returns null. The object's
   * own format list is used when it is set. Otherwise formats are derived from the data resource
   * behind it, as in getFieldFormatList, with reference parameter fields and filter controls
   * handled as well. Other template kinds get an empty Vector.
   */
  public static List<String> getFormatList(JRObjectTemplate jrobj , JetUUniverse catalog) throws JRUnSupportedSpecialTypeException {
    Vector<String> formats = null;
    if (jrobj instanceof JetRptFilterControl) {
      formats = ((JetRptFilterControl)jrobj).getFormatProperty().getList();
    }else if (jrobj instanceof JetRptField) {
      formats = ((JetRptField)jrobj).format.getList();
    }
    if (formats == null &&
        ((jrobj instanceof JetRptFilterControl) || jrobj instanceof JetRptField)){
      /*
       * convert to the system format
       */
      boolean isCube = ObjectLogicFactory.getDataSetLogic().isFromBl(jrobj);
      // Business type 2 applies unless a filter control supplies its own.
      int type = 2;
      
      String colName = null ;//it is a db field
      String blColName = null;//it is a measure or dimension, this blcolumnName maybe is the property of measure
      String funcStr = null; //if it is measure, then funcStr is the function part of the measure
      String refMappingName = "";
      String dataSourceName = null, queryName = null, blName = null;
      JetUResourceEntity en = null;
      
      JetRptReport report = JetRptReport.getReport( jrobj );
      //has universe will be gotten from report in the local mode
      if ( catalog == null ) {
        catalog = report.getUniverse();
      }
      
      //if the report is based on db and the field is from cube field, parameters need be handled
      if (jrobj instanceof JetRptCTAggField) {
        if (!isCube) {
          colName = ((JetRptCTAggField)jrobj).getAggInfo().field.get();
          funcStr = ((JetRptCTAggField)jrobj).getAggInfo().sNFunction;
        }
        else {
          blColName = ((JetRptCTAggField)jrobj).getAggInfo().blColumnName.get();
        }
      }
      else if (jrobj instanceof JetRptDBField) {
        if (!isCube) {
          colName = ((JetRptDBField)jrobj).columnName.get();
        }else {
          blColName = ((JetRptDBField)jrobj).blColumnName.get();
        }
      }
      else if( jrobj instanceof JetRptParameterField ) {
        colName = ((JetRptParameterField)jrobj).getDspFldName();
      }
      else if (jrobj instanceof JetRptRefParameterField) {
        // A reference parameter supplies its data source and uses its parameter value directly as
        // the mapping name.
        JetRptRefParameterField field = (JetRptRefParameterField)jrobj;
        dataSourceName = field.getDataSourceName();
        refMappingName = field.param.get();
      }
      else if (jrobj instanceof JetRptFilterControl) {
        JetRptFilterControl field = (JetRptFilterControl)jrobj;
        // Only the first filter entry is used. Its data resource type decides the mode, with 0
        // choosing the database path and any other value business logic, overriding isFromBl.
        List<OnScreenFilter.OSFEntry> entries = field.getFilterEntries();//there must be a entry
        OnScreenFilter.OSFEntry entry = entries.get( 0 );
        dataSourceName = entry.getDataSourceName();
        queryName = entry.getQueryName();
        type = entry.getDataResourceType();
        isCube = type != 0;
        if ( !isCube ) {
          colName = entry.getColumnName();
        } else {
          blColName = entry.getBLColumnName();
        }
      }
      else if ( jrobj instanceof JetRptSystemField ){
        // System fields set formats here and leave dataSourceName null, so the resource lookup
        // below is skipped.
        JetRptSystemField systemField = (JetRptSystemField)jrobj;
        int formatType = systemField.fieldType.intValue();
        // field type 9 is the group name field
        if ( formatType == 9 ) {
          
          int sqlType = ObjectLogicFactory.getDataSetLogic().getDataSqlTypeForGroupName(catalog, report, systemField);
          formats = ReportFormat.getMoreFormat( sqlType , DbChar.CHAR_DESC.getPrecision());
        } else {
          formats = ReportFormat.getMoreFormat( JetRptSystemField.getColDescForType(formatType));
        }
      }
      
      // DB and parameter fields take their data source, query and business names from their data
      // set; the other kinds set them above.
      if (jrobj instanceof JetRptDBField || jrobj instanceof JetRptParameterField) {
        DataSet dataSet = ReportTools.getDataSet(jrobj);
        dataSourceName= dataSet.getDataSourceName();
        queryName = dataSet.getQueryName();
        blName = dataSet.getBlName();
      }
      
      // Without a data source, no resource is looked up and formats stays as already set, which
      // may be null.
      if (dataSourceName != null) {
        if (isCube) {
          Scope scope = new Scope( report, catalog, dataSourceName, queryName, blName, type );
          BLNode node = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic().getBLNodeByBLQualifyName( scope, blColName );
          if (node != null && node instanceof DataElementInfo) {
            refMappingName = ((DataElementInfo)node).getRefMappingName();
            if (node instanceof MeasureInfo) {
              funcStr = ((MeasureInfo)node).getAggFunction();
            }
          }
          en = getResourceEntity( report, dataSourceName, queryName, blName, catalog, (DataElementInfo)node, type);
        }
        else {
          en = catalog.getDatabase( dataSourceName ).getResourceByName( refMappingName );
        }
      }
      if (en != null) {
        formats = ObjectLogicFactory.getDataSetLogic().getDataFormat(en, funcStr);
      }
    }
    
    // A null result becomes an empty Vector, which makeProperty then replaces with the current
    // value.
    return formats == null ? new Vector<String>() : formats;
  }

  
    /**
     * Resolves a business element the same way as the data-set-based getResourceEntity, but takes
     * the data source, query and business names directly. This lets getFormatList use names it
     * gathered from filter entries and reference parameters.
     */
    private static JetUResourceEntity getResourceEntity( JetRptReport report, String dataSourceName, String queryName, String blName, 
        JetUUniverse catalog, DataElementInfo node, int datasourceType) {
      JetUResourceEntity en = null;
      
      if( node == null ) {
        en = null;
      } else if( node instanceof JetRptFlyFormula ) {
        en = ( (JetRptFlyFormula)node ).getJetUFormula();
      } else if( node instanceof JetRptFlyMeasure ) {
        String qulifiedDispName = ( (JetRptFlyMeasure)node ).getBasedFieldName();
        Scope scope = new Scope( report, catalog, dataSourceName, queryName, blName, datasourceType );
        BLNode basedNode = scope.getBLNodeByQualifiedDisplayName( qulifiedDispName );
        en = getResourceEntity(report, dataSourceName, queryName, blName, catalog,
            (DataElementInfo)basedNode, datasourceType);
      } else {
        en = catalog.getDatabase( dataSourceName ).getResourceByName(
            ( node ).getRefMappingName() );
      }
      return en;
    }  
}
