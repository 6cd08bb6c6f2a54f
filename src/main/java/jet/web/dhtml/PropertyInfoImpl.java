/*
 * Turns one named property of a report object into an HTML fragment for a browser-side property
 * editor. The constructors call init, which finds the property, reads its value as a string,
 * builds the list of choices, and works out whether a formula drives the value and which entry is
 * selected. build() then runs checkDisabled and, based on the property type, hands off to
 * buildSelect, buildText or buildColorCombo. When the property can be driven by a formula, those
 * methods switch to their combo versions, which add a formula select and an fx/x toggle button.
 * init fills the fields that every builder reads, so it must finish before build; the setters
 * change what a later build renders.
 */
package jet.web.dhtml;

import chart.ChartDefinition;
import chart.data.ChartDataSetInfo;
import chart.data.ChartTypeInfo;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.util.List;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetEnumeration;
import jet.controls.JetFont;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.controls.JetStringList;
import jet.controls.JetUnitNumber;
import jet.report.JetLink;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSectionObject;
import jet.report.JetRptTextBox;
import jet.report.SubReportLinks;
import jet.report.chart.JetRptChartPaper;
import jet.report.chart.JetRptChartPlatform;
import jet.report.mode.common.RptRenderer;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.table.JetRptNewTable;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.DisplayName;
import jet.rptservice.design.DisplayNameInformation;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.server.util.nls.PropertyMessageResourcesFactoryUtils;
import jet.util.FontSets;

public class PropertyInfoImpl implements PropertyInfo{
    /**
     * Choices for type-1 properties. Index 0 is "false" and index 1 is "true". These match the
     * strings Boolean.toString gives in getValueFromObj, so the select's equality test finds the
     * current entry.
     */
    private final static String [] BOOLIST = {"false","true"};
    /**
     * Number of decimal places passed to getInspValue when Margin and Applet sizes are formatted.
     */
    private final static int FRACTION = 2;
    
    /**
     * The session, report-set and report ids are package-private. They are used to look up the
     * report sheet, the skin image path, the UI language and the display names. They stay null
     * when the two shorter constructors are used.
     */
    String        sessionId    = null;
    String        rptSetId     = null;
    String        rptName      = null;
    private JetProperty       prop          = null;
    /**
     * Stays 6 when no property is resolved. In that case build returns "" and getValueList returns
     * an empty array, so the default never reaches a builder.
     */
    private int               propType      = 6;
    /**
     * The property's own value before any formula replaces it. getValueFromObj sets it. It is
     * written into each fx button cell's defaultValue attribute and paints the color swatch while
     * a formula drives the color.
     */
    private String              defaultValue  = "";
    private String            name          = null;
    /**
     * Pairs with displayValueList by index: entry i is the submitted value and displayValueList[i]
     * is its label. Only the non-position enumeration branch of getValueList fills
     * displayValueList.
     */
    private String[]             valueList     = null;
    private String[]             displayValueList = null;
    /**
     * Formula names offered in the fx select. While a formula drives the value for an advanced
     * user, valueIndex points into this array; otherwise it points into valueList.
     */
    private String[]             formulas      = null;
    /**
     * True when another object currently drives the value. In that case curValue holds that
     * object's string, not the property's own value.
     */
    private boolean           isBy          = false;
    private boolean           isAdvanceUser = false;
    private int               valueIndex    = 0 ;
    private String               curValue      = null;
    private boolean           isDisabled    = false;
    private JetObject         jetObj        = null;
    /**
     * Whether a formula can drive this property at all. It decides whether buildSelect and
     * buildText switch to a combo that carries a formula select.
     */
    private boolean           canChangeBy   = false;
    /**
     * Passed as the sub-report key when display names are looked up for database fields. Only the
     * first constructor sets it.
     */
    private String            engineKey     = null;

    /**
     * Full form: it also stores the engine key, which getDisplayNameForDBField needs when a
     * DisplayName or customize_name value is read.
     */
    public PropertyInfoImpl(String engine_key,String sessionId , String rptSetId , String rptName , JetObject obj , String propName,String[] formulaList, boolean isAdvanceUser){
        this.sessionId     = sessionId;
        this.rptSetId      = rptSetId;
        this.rptName       = rptName;
        this.engineKey     = engine_key;
        init( obj , propName ,formulaList, isAdvanceUser );
    }
    /**
     * Same as the first constructor, but engineKey stays null.
     */
    public PropertyInfoImpl(String sessionId , String rptSetId , String rptName , JetObject obj , String propName,String[] formulaList, boolean isAdvanceUser){
        this.sessionId     = sessionId;
        this.rptSetId      = rptSetId;
        this.rptName       = rptName;
        init( obj , propName ,formulaList, isAdvanceUser );
    }
    /**
     * No session ids are stored, so lookups that need them (position disabling, transparent swatch
     * images, translated labels) receive null ids.
     */
    public PropertyInfoImpl(JetObject obj , String propName,String[] formulaList, boolean isAdvanceUser){
        init( obj , propName ,formulaList, isAdvanceUser );
    }
    /**
     * obj may be rebound to a field's renderer below, while jetObj keeps the object passed in. The
     * value and the formula flag are then read from the renderer, but the disabling rules and
     * label lookups still test jetObj.
     */
    private void init( JetObject obj , String propName,String[] formulaList, boolean isAdvance){
        jetObj = obj;
        prop = obj.nameToProperty( propName );
        // A field that lacks the property is retried on its current renderer, so renderer
        // properties such as padding can be edited through the field.
        if( prop == null && obj instanceof JetRptField){
            obj = (JetObject)((JetRptField)obj).getJetRptMode().getCurrentRender();
            prop = obj.nameToProperty( propName );
        }
        if( prop != null ){
            propType = prop.getPropType();
            canChangeBy = prop.canChangeByOthers();
        }
        name     = propName;
        formulas = formulaList;
        // This runs before the chart override below, so the choices are built from the property's
        // own type. The forced type 3 only changes which builder build() picks.
        valueList = getValueList( name );
        // Asks the possibly-rebound obj, not prop. A property missing there counts as not
        // formula-driven.
        isBy     = (obj.nameToProperty( name ) == null)?false:obj.nameToProperty( name ).isChangeByOther();
        // The group panel's SelectN never gets a formula combo.
        if (obj instanceof JetRptGroupPanel && name.equals("SelectN")){
            canChangeBy = false;
        }
        // Forces the chart value-label position into a plain select: type 3 routes build() to
        // buildSelect, and canChangeBy false keeps it off the combo path.
        if (obj instanceof JetRptChartPaper && name.equals("ValueLabelPositionList") ){
        	propType = 3;
        	canChangeBy = false;
        }
        // getValueFromObj also sets defaultValue as a side effect. A null result becomes "" so
        // later equals and toUpperCase calls are safe.
        curValue = getValueFromObj( obj , name );
        if( curValue == null ){
            curValue = "";
        }
        // For a formula-driven value, curValue is the formula's string, matched upper-cased
        // against formulas. For example, "total" with formulas {"A","TOTAL"} gives valueIndex 1. A
        // negative result falls back to 0.
        if( isBy ){
            valueIndex = DHTMLUtil.indexOf( formulas ,  curValue.toUpperCase()  );
            if( valueIndex < 0 ){
                valueIndex = 0;
            }
           // An empty choice list gets a single entry. Either branch leaves that entry equal to
           // curValue, because curValue is "" when empty.
           if (valueList.length == 0){
                valueList = new String[1];
                if (!curValue.equals("")){
                    valueList[0] = curValue ;
                }else{
                    valueList[0]  = "";
                }
            }
        }else{
            // Properties with no choice list, such as plain text, end up with a one-entry list
            // holding the current value, so valueIndex becomes 0.
            if (valueList.length == 0){
                valueList = new String[1];
                valueList[0] = curValue ;
            }
            valueIndex = DHTMLUtil.indexOf( valueList ,  curValue );
        }
        isAdvanceUser = isAdvance ;
        // Users who are not advanced get no formula controls, so the driving formula is appended
        // as a "(fx)" choice and selected. For example, {"false","true"} with formula F1 becomes
        // {"false","true","(fx)F1"} and valueIndex 2. The labels are extended by cloning
        // valueList, so the new last label matches its value and the earlier translated labels are
        // copied back over the clone.
        if( isAdvanceUser == false && isBy == true ){
            String[] values = new String[valueList.length+1];
            System.arraycopy(valueList,0,values,0,valueList.length);
            values[ values.length - 1 ] = "(fx)" + curValue;
            valueList = values;
            if( displayValueList != null ){
                String[] labels = valueList.clone();
                System.arraycopy(displayValueList,0,labels,0,displayValueList.length);
                displayValueList = labels;
            }
            valueIndex = valueList.length - 1;
        }

    }
    /**
     * Called by build before each render. In most cases it only turns isDisabled on. The position
     * and bar-depth rules can also set it back to false, so a value from setDisabled survives
     * unless one of these rules applies.
     */
    private void checkDisabled( JetObject obj , String propName ){
        // position is editable only for children of a report body, text box, tabular cell or
        // paragraph replace element. Section objects in old-format reports stay locked. This needs
        // the session's report sheet, so the stored ids must identify one.
        if( propName.equals( "position" )){
        	DHTMLService service = DHTMLService.getInstance();
        	DHTMLRptSheet rptSheet = service.getDHTMLRptSheet(sessionId ,rptSetId ,rptName );
        	boolean isOldReport = rptSheet.isOldReport();
            // Both branches of the conditional yield getParent(), so parent is null only when the
            // object has no parent, and it then falls into the disabled branch.
            JetContainable parent = (obj.getParent() == null)?null : obj.getParent();
            if( parent instanceof JetRptReportBody || parent instanceof JetRptTextBox || parent instanceof JetRptTabularCell || parent instanceof JetRptParaReplaceElement){
                isDisabled = false;
                if( obj instanceof JetRptSectionObject && isOldReport == true){
                    isDisabled = true;
                }
            }else {
                isDisabled = true;
            }
        }
        // Page headers and footers cannot be set to cross pages.
        if( propName.equals( "CanCrossPage" ) && (jetObj instanceof JetRptPageHeaderPanel || jetObj instanceof JetRptPageFooterPanel)){
            isDisabled = true;
        }
        // For fields, AutoFit and WordWrap can only be edited while the current renderer's type is
        // 0. AutoFit is also locked inside a cross tab.
        if( jetObj instanceof JetRptField){
            if( name.equals("AutoFit") || name.equals( "WordWrap" )){
                 RptRenderer curRenderObj = ((JetRptField)jetObj).getJetRptMode().getCurrentRender();
                 if (curRenderObj.getRenderType() != 0){
                      isDisabled = true;
                 }else if (name.equals("AutoFit")){
                      JetContainable parent = jetObj.getParent();
                      if (parent instanceof JetRptCTCrossTab){
                          isDisabled = true;
                      }
                 }
            }
            // Cross-tab cells take their size from the cross tab, so their Width and Height are
            // locked.
            if( jetObj.getParent() instanceof JetRptCTCrossTab ){
                if(name.equals("Width") || name.equals("Height")){
                    isDisabled = true;
                }
            }
            // The padding properties follow the same renderer-type rule as AutoFit and WordWrap.
            if( name.equals("padding-top") || name.equals("padding-bottom") || name.equals("padding-left") || name.equals("padding-right")){
                 RptRenderer curRenderObj = ((JetRptField)jetObj).getJetRptMode().getCurrentRender();
                 if (curRenderObj.getRenderType() != 0){
                      isDisabled = true;
                 }
            }
        }
        // Tables and tabulars have fixed Width and Height in this editor.
        if( name.equals("Width") || name.equals("Height")){
            if( jetObj instanceof JetRptNewTable ){
                isDisabled = true;
            }
            if( jetObj instanceof JetRptTabular ){
                isDisabled = true;
            }
        }
        // The chart paper's parent is cast to JetRptChartPlatform to reach the chart definition.
        // Value-label positions are locked for 3D charts.
        if( name.equals("ValueLabelPositionList") && obj instanceof JetRptChartPaper ){
            ChartDefinition chartDef = ((JetRptChartPlatform)obj.getParent()).getChartDefinition();
            if( chartDef.is3DEffect()){
                isDisabled = true;
            }
        }
        // Locked for 3D charts. For 2D charts, it is locked when the first dataset's primitive
        // type is outside 0 to 5. With no datasets, the flag is left as it was.
        if( (name.equals("ValueLabelType") || name.equals("ShowPieName")) && obj instanceof JetRptChartPaper ){
            ChartDefinition chartDef = ((JetRptChartPlatform)obj.getParent()).getChartDefinition();
            if( chartDef.is3DEffect()){
                isDisabled = true;
            }else {
                ChartDataSetInfo[] datasetInfos = chartDef.getChartDataSetInfos();
                if(datasetInfos != null && datasetInfos.length > 0){
                    int chartType = datasetInfos[0].getChartType();
                    int primType = ChartTypeInfo.getPrimType(chartType);
                    if(!(primType == 4 || primType == 0 || primType == 1 || primType == 3 || primType == 2 || primType == 5)){
                        isDisabled = true;
                   }
                }
            }
        }
         // Depth settings are locked for 3D charts. For 2D charts they start unlocked, and the
         // first dataset of primitive type 4, or of type 1 while there is more than one dataset,
         // locks them. For example, types {0,1} lock them, while a single type-1 dataset does not.
         if( (name.equals("UseDepth") || name.equals("BarDepth") || name.equals("BarDepthDirection"))&& obj instanceof JetRptChartPaper ){
            ChartDefinition chartDef = ((JetRptChartPlatform)obj.getParent()).getChartDefinition();
            if( !chartDef.is3DEffect()){
                 ChartDataSetInfo[] datasetInfos = chartDef.getChartDataSetInfos();
                 isDisabled = false;
                 for(int i=0;i<datasetInfos.length;i++){
                     int chartType = datasetInfos[i].getChartType();
                     int primType = ChartTypeInfo.getPrimType(chartType);
                     if( primType == 4){
                         isDisabled = true;
                         break;
                     }else if( primType == 1 && datasetInfos.length > 1){
                         isDisabled = true;
                         break;
                     }
                 }
            }else {
                 isDisabled = true;
            }
        }
    }
    /**
     * Package-private preset. build() may override it through checkDisabled, as described there.
     */
    void setDisabled( boolean disabled ){
        this.isDisabled = disabled;
    }
    public String getName(){
        return name;
    }
    /**
     * Replaces only the first choice. curValue, and so getValue and the selected-option test, are
     * unchanged.
     */
    public void setValue(String value){
        valueList[0] = value ;
    }
    /**
     * An index of -1 appends curValue as a new last choice and selects it. For example, a 2-entry
     * list grows to 3 and valueIndex becomes 2. Any other index is stored unchecked.
     */
    public void setValueIndex( int index ){
        if( index == -1 ){
            String[] tmp = new String[ valueList.length ];
            System.arraycopy( valueList , 0 , tmp , 0 , valueList.length );
            valueList = new String[ tmp.length + 1 ];
            System.arraycopy( tmp , 0 , valueList , 0 , tmp.length );
            valueList[ valueList.length -1 ] = curValue;
            valueIndex = valueList.length -1 ;
        }else{
            valueIndex = index;
        }
    }
    /**
     * init never leaves curValue null, so callers get "" rather than null after construction.
     */
    public String getValue(){
         if (curValue == null) return null;
         return curValue ;
    }
    public int getValueIndex(){
        return valueIndex;
    }
    public void setIsBy( boolean isby){
        this.isBy = isby;
    }
    public boolean isBy(){
        return isBy;
    }
    /**
     * The builders iterate this array and read displayValueList at the same index, so a
     * replacement list should match the label count when labels exist.
     */
    public void setValueList(String[] valueList){
        this.valueList = valueList;
    }
    public String[] getValueList(){
        return valueList;
    }
    /**
     * Dispatch by property type: 0, 1 and 3 go to a select; 2 goes to the color control; 4 and 5
     * go to a text box. For 6, fonts and string lists get a select because they have choice lists,
     * and everything else gets a text box. Any other type gets a text box. Each builder switches
     * to its combo form when canChangeBy is set. Returns "" when no property was resolved.
     */
    public String build(){
        if( prop != null ){
            checkDisabled( jetObj , name );
            String returnStr = "";
            switch (propType)
            {
                case 0:
                case 1:
                case 3:
                    returnStr = buildSelect();
                    break;
                case 2:
                    returnStr = buildColorCombo();
                    break;
                case 4:
	        	case 5:
                    returnStr = buildText();
                    break;
                case 6:
                    if(!(prop instanceof JetFont) && !(prop instanceof JetStringList)) returnStr = buildText();
                    else returnStr = buildSelect();
                    break;
                default:
                    returnStr = buildText();
                    break;
            }
            return returnStr;
        }
        return "";
    }

    /**
     * Picks the formula-capable form: a text input for true, a select for false.
     */
    public  String buildCombo( boolean isText ){
        if( isText ){
            return buildTextCombo( );
        }else {
            return buildSelectCombo();
        }
    }
    /**
     * Builds the choice list from the property type. It returns an empty array when no property
     * was resolved or the type has no list, and init then substitutes the current value.
     */
    private String[] getValueList( String propName ){
        String[] values = new String[0];
        if( prop != null ){
            switch( propType ){
                case 1 :
                    values = BOOLIST;
                    break;
                case 3 :{
                	// The position choices depend on the object's display property. "block", or no
                	// display property, gives the block set; anything else gives the inline set.
                	if( propName.equals( "position" )){
                	    JetProperty display = jetObj.nameToProperty( "display" );
                	    String displayValue = (display == null) ? "block" : ((JetEnumeration)display).getCurKey();
                	    boolean isBlock = displayValue.equals( "block" );
                	    if( isBlock ){
                	        values = PropertyConstant.POSITION_BLOCK;
                        }else {
                            values = PropertyConstant.POSITION_INLINE;
                        }
                    }else {
                        // Keys are collected, then "none" or "no sort" goes first and the rest is
                        // sorted. Page panels keep their keys in property order. The translated
                        // labels are built from the final key order, so they pair by index.
                        List list =((JetEnumeration)prop).getPropertyChoice();
                        // The only place labels are allocated. The position branch and the other
                        // types leave displayValueList null, so the builders fall back to the raw
                        // values.
                        values =  new String[list.size()];
                        displayValueList =  new String[list.size()];
                        for( int i = 0 ; i < list.size() ; i++){
                            values[i] = (String)list.get(i);
                        }
                        // Passed to sortValues as the entries to move to the front.
                        String[] firstvalues ={"none", "no sort"};
                        if( !(jetObj instanceof JetRptPagePanel) ){
                        	values = sortValues( values , 0 ,firstvalues );
                        }
                        for( int i = 0 ; i < values.length ; i++){
                            displayValueList[i] = getNLSPropertyValue( values[i] );
                        }
                    }
                }
                    break;
                // Type 6: fonts come from FontSets, and string lists copy their entries (a null
                // list leaves the array empty). The chart's value-label position list uses a table
                // picked by the first dataset's primitive type in 2D, or the default table in 3D
                // or when there are no datasets.
                case 6 :
                   if( prop instanceof JetFont ){
                    values =FontSets.getAllFonts();
                   }else if( prop instanceof JetStringList ){
                    java.util.Vector formatList = ((JetStringList) prop).getList();
                    if( formatList == null )break;
                    values = new String[ formatList.size() ];
                    for( int i = 0;i<formatList.size();i++){
                        values[i] = (String)formatList.get(i);
                    }
                  }else if( jetObj instanceof JetRptChartPaper && name.equals("ValueLabelPositionList") ){
                      ChartDefinition chartDef = ((JetRptChartPlatform)jetObj.getParent()).getChartDefinition();
                      boolean is3D = chartDef.is3DEffect();
                      String[][] temp = PropertyConstant.CHART_OTHER_VALUELABELPOSITIONLIST;
                      if( !is3D ){
                          ChartDataSetInfo[] datasetInfos = chartDef.getChartDataSetInfos();
                          if(datasetInfos != null && datasetInfos.length > 0){
                              int chartType = datasetInfos[0].getChartType();
                              int primType = ChartTypeInfo.getPrimType(chartType);
                               if( primType == 4){
                                  temp = PropertyConstant.CHART_PIE_VALUELABELPOSITIONLIST;
                              }else if( primType == 0 || primType == 1){
                                  temp = PropertyConstant.CHART_BAR2D_VALUELABELPOSITIONLIST;
                              }else if( primType == 2 ){
                                  temp = PropertyConstant.CHART_LINE2D_VALUELABELPOSITIONLIST;
                              }else if( primType == 3 ){
                                  temp = PropertyConstant.CHART_AREA2D_VALUELABELPOSITIONLIST;
                              }else if( primType == 5 ){
                                  temp = PropertyConstant.CHART_RADAR_ALUELABELPOSITIONLIST;
                              }
                           }
                      }
                       // Column 1 of each table row becomes the submitted value.
                       values = new String[temp.length ];
                       for( int i = 0 ; i < temp.length ; i++){
                           values [i] = temp[i][1];
                       }
                  }

                  break;
            }
        }
        return values;
    }

     /**
      * Returns the value shown in the editor and records the property's own value in defaultValue.
      * DisplayName and customize_name are special: they use the object's display name, then a
      * database field's configured display name, then the instance name.
      */
     String getValueFromObj( JetObject obj, String propName ){
    	if( propName.equals("DisplayName") || propName.equals("customize_name")){
            

			String theName = ((JetRptObject) obj).getRptObjectDisplayName();

			if (theName == null || theName.equals("")){
				if (obj instanceof JetRptDBField){
					theName = getDisplayNameForDBField(this.rptSetId,
							this.rptName, (JetRptDBField) obj, null);
					if (theName == null || theName.equals("")) {
						theName = obj.getInstName();
					}
				} else {
					theName = obj.getInstName();
				}
			}
			this.defaultValue = theName;
			return theName;
        }

        // The switch reads the property's own type, not propType, so the forced type 3 for chart
        // positions does not change how the value is read.
        String strValue = null;
         if( prop != null ){
            Object value = prop.getValue();
            int type = prop.getPropType();
            switch( type ){
                 case 0 :
                      // Type 0 yields text only for EmbeddedFonts. Other names leave strValue
                      // null, and init turns that into "".
                      if(propName.equals("EmbeddedFonts")){
                          String tempvalue = prop.toString();
                          strValue= tempvalue;
                       }

                      break;
                 case 1 :
                         // Type 1 values are Boolean, so the result is "true" or "false", matching
                         // BOOLIST.
                         strValue =((Boolean)value).toString();
                      break;
                 case 2 :
                         // A null color means transparent. Other colors become "#" followed by six
                         // hex digits from getColor.
                         strValue = ( value == null )?"Transparent": "#" + getColor( (Color) value );
                      break;
                 case 4 :
                               // The unit string is parsed as a double and truncated to an int.
                               // For example, "12.7" gives 12 before any conversion.
                               value = new Integer(new Double( ((JetUnitNumber)prop).toUnitString() ).intValue());
			      if( this.name.indexOf("FontSize")!= -1 )
                            	  {
					if( value != null ) {
                                    	// Font sizes are shown in points: the unit value is
                                    	// converted to inches and then to points.
                                    	double doubleValue = Unit.convertUnitToInch((Integer)value);
                                    	strValue = String.valueOf( DHTMLUtil.convertInchToPt(doubleValue) );
					}
				}
				else{
                                    // Margins use the property's own formatting with FRACTION
                                    // decimals.
                                    if( propName.indexOf("Margin") != -1 ){
                                        strValue = ((JetUnitNumber)prop).getInspValue(0,FRACTION);
                                    }

                                    else {
                                     // An applet size of "0" falls back to the enclosing report
                                     // panel's applet width or height, in inches rounded to two
                                     // places. For example, 3.14159 becomes round(314.159) = 314,
                                     // which gives 3.14.
                                     if( propName.indexOf("Applet") != -1 ){
                                        strValue = ((JetUnitNumber)prop).getInspValue(0,FRACTION);
                                         if( strValue.equals("0")){
                                          // fall back to the size of the enclosing report panel
                                          JetObject report = obj;
                                            // Walks up the parents until it reaches a report panel
                                            // or runs out. With no report panel found, strValue
                                            // stays "0".
                                            while(report != null && !(report instanceof JetRptReportPanel)){
                                                report = (JetRptReportPanel)report.getParent();
                                            }
                                            if( report != null){
                                                if( name.indexOf("Width") != -1 ){
                                                 strValue = String.valueOf( Math.round( Unit.convertUnitToInch( ((JetRptReportPanel)report).iNAppletWidth )*100) / 100d );
                                                }else {
                                                 strValue =  String.valueOf( Math.round( Unit.convertUnitToInch( ((JetRptReportPanel)report).iNAppletHeight )*100) / 100d);
                                                }
                                            }
                                        }
                                     }else {

					// Other unit values are shown in inches with at most two decimals. For
					// example, 1.23456 gives round(123.456) = 123, then 1.23.
					if( value == null ){
                            			strValue = "";
					}else {
                            			double doubleValue = Unit.convertUnitToInch((Integer)value);
                            			// make sure just display 2 digits after dot.
                            			strValue = String.valueOf(((new Float(Math.round( doubleValue*100))).floatValue()) / 100f);
                            }
                          }
			  }
				}


                      break;
                 case 5 :
                 case 11 :
                         // Types 5 and 11 use the number's own unit string.
                         strValue = ((JetNumber)prop).toUnitString();
                      break;
                 case 3 :
                         // Enumerations show the key of the current choice, which the select
                         // matches against valueList.
                         strValue = ((JetEnumeration)prop).getCurKey();
                      break;
                 case 6 :
                         // A string property with no stored value falls back to JetString.get().
                         if( value == null && prop instanceof JetString ){
                                value = ((JetString)prop).get();
                         }
                         strValue = (value == null)?"":(String)value;
                      break;
                 case 7 :
                         strValue = (value == null)?"":(String)value;
                      break;
                 case 8 :
                 case 13 :
                         // Types 8 and 13 render sub-report links through JetLink.getString. Any
                         // other value type gives "".
                         strValue = (value == null)?"":(value instanceof SubReportLinks)? JetLink.getString( ((SubReportLinks)value).rptName ,  ((SubReportLinks)value).links  ):"";
                      break;
                 case 9 :
                          // Type 9 holds a Vector. An empty one shows "", and a non-empty one
                          // shows the property's toString.
                          strValue =( ((Vector)value).size() > 0 )?prop.toString() : "";
                      break;
                default :
                      break;
            }

            // defaultValue keeps the value from before the formula. When another object drives the
            // property, strValue becomes that object's string, which init then looks up in
            // formulas.
            defaultValue = strValue;
            boolean isby = prop.isChangeByOther();
            if( isby ){
                strValue = prop.getChangeByObject().toString();
            }

        }
         // For property names in SPECIAL_VALUES, -1 or -1.0 are shown as an empty field.
         String[] specialValues = PropertyConstant.SPECIAL_VALUES;
         for( int i = 0; i < specialValues.length ; i++){
             if(propName.equals(specialValues[i]) && ( strValue.equals("-1") || strValue.equals("-1.0") )){
                  strValue = "";
                  break;
              }
         }
        return strValue;
    }
    /**
     * toHexString of an opaque ARGB int has eight digits, and substring(2) drops the alpha pair.
     * For example, opaque red 0xFFFF0000 gives "ffff0000", which becomes "ff0000".
     */
    private String getColor( Color c ){
        return Integer.toHexString( c.getRGB()).substring(2);
    }
    /**
     * When a formula cannot drive the property, this returns the plain text box. buildText calls
     * back here only under the opposite condition, so the two never loop. valueType tells the
     * client how to check input: float for type 11, int for the listed count and size names, and
     * String otherwise.
     */
    public  String buildTextCombo(  ){
          if( prop != null && canChangeBy == false ){
                  return buildText();
          }

          String type = "String";
          if(propType == 11)
        	  type = "float";
          else if( this.name.equals( "FontSize" ) || name.equals("RecordsPerPage") || name.equals("MaxPageNumber") || name.equals("ResultBufferSize") || name.equals("ExcelBufferSize") || name.equals("RowsPerSheet") || name.equals("RowsPerSheet") ){
               
               type = "int";
          }

         // The row carries two alternatives. A text input (propertyType x) is shown unless an
         // advanced user has a formula-driven value, and in that case the formula select (fx) is
         // shown instead. The toggle button reads "x" when a formula drives the value and "fx"
         // otherwise, and only advanced users see it.
         StringBuffer buffer = new StringBuffer();
         buffer.append( "\n<table class=\"td\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" height=\"22px\">")
               .append(    "\n\t<tr name=\"isProperty\" propName=\"").append(name)
               .append(     "\" propValue=\"").append(DHTMLUtil.toHtmlString((getValue())))
               .append(     "\" isBy=\"").append(isBy && isAdvanceUser)
               .append(     "\" hasChanged=\"false\" valueType=\"").append(type).append("\">" )
               .append(         "\n\t\t<td class=\"combotext\" align=\"left\">\n")
               .append(          "<input id=\"").append(name)
               .append(                "\" name=\"").append(name)
               .append(                "\" class=\"combotext\" type=\"text\" value=\"").append(DHTMLUtil.toHtmlString(getValue()))
               .append(                "\" style=\"display : ").append((isBy && isAdvanceUser)?"none":"block")
               .append(                "\" propertyType=\"x\" onchange=\"changePropertyValue(this);\"")
               .append(                isDisabled? " disabled" : "").append(">");
               buffer.append(          "\n\t\t\t<select id=\"").append(name)
               .append(                 "\" name=\"").append(name)
               .append("\" class=\"comboselect\" onchange=\"changePropertyValue(this);\" ")
               .append(                 (isBy && isAdvanceUser)? "style=\"display : block\" selectedIndex=" + valueIndex : "style=\"display : none\" ")
               .append(                  " propertyType=\"fx\"").append(isDisabled? " disabled" : "").append(">");
           // Option values are written without HTML escaping, and only the formula at valueIndex
           // is pre-selected, and only when the select is the visible one.
           for( int i=0;i<formulas.length;i++){
               buffer.append( "\n\t<option value=\"" ).append(formulas[i]).append("\"");
               if( isBy && isAdvanceUser && i == valueIndex){
                buffer.append( " selected ");
               }
               buffer.append(">").append(formulas[i]).append("</option>");
           }
           // The button cell's defaultValue attribute holds the escaped own value, for the client
           // to use when the formula is switched off.
           buffer.append( "\n</select>\n")
                  .append("</td><td nowrap valign=top ").append("defaultValue=\"").append(DHTMLUtil.toHtmlString(defaultValue)).append("\">\n<input id=\"").append(name).append("\" name=\"").append(name)
                  .append( "\" type=\"button\" class=\"fxbutton\" style=\"display : ").append(isAdvanceUser?"block":"none").append("\" value=").append(isBy?"\"x\"":"\"fx\"")
                  .append( " onclick=\"changePropertyType(this)\"").append( isDisabled? " disabled" : "")
                  .append(        ">\n")
                  .append( "</td>\n</tr>\n</table>\n");
             return buffer.toString();

    }
    /**
     * The box is checked when the trimmed value equals "true", ignoring case. Its value attribute
     * holds the trimmed value, and clicks go to changePropertyValueByCheckBox.
     */
    private String buildCheckBoxForBool()
    {
    	String val = getValue();
		final StringBuffer buffer = new StringBuffer();
		buffer.append("\n<input id=\"").append(name)
				.append("\" name=\"").append(name)
				.append("\" type=\"checkbox\" ")
				.append(" class='fxcheckbox' ");

		if (val != null && val.trim().equalsIgnoreCase("true")) {
			buffer.append(" checked "); //to make the ischecked property true.
		}
		buffer.append(" onclick='changePropertyValueByCheckBox(this);' ")
				.append("value=\"")
				.append(DHTMLUtil.toHtmlString(val.trim()))
				.append("\"")
				.append(isDisabled ? " disabled" : "").append(" >")
				.append("\n");

		return buffer.toString();
    }
    /**
     * Falls back to buildSelect when a formula cannot drive the property. Booleans for users who
     * are not advanced become a bare checkbox with no formula controls. Otherwise the row has a
     * value select (x) and a formula select (fx), with exactly one shown, plus the toggle button.
     */
    public  String buildSelectCombo(  ){
             if( prop != null && canChangeBy == false ){
                 return buildSelect();
             }
             StringBuffer buffer = new StringBuffer();
             if( isAdvanceUser == false && propType == 1 ){
            	 
                buffer.append("<table class=\"td\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" height=\"22px\" width=\"3px\"> ")
                      .append("<tr name=\"isProperty\" propName=\"").append(name)
                      .append(      "\" isBy=\"").append( isBy && isAdvanceUser )
                      .append(      "\" hasChanged=\"false\"")
                      .append(      " propValue=\"").append("")
                      .append(       "\" valueType=\"bool\">")
                      .append("<td class=\"fxcheckbox\" align=\"left\">\n")
                      .append(        buildCheckBoxForBool()).append( "</td>\n</tr>\n</table>\n");
             }else {
                buffer.append("<table class=\"td\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" height=\"22px\">")
                      .append("<tr name=\"isProperty\" propName=\"").append(name)
                      .append(         "\" isBy=\"").append( isBy && isAdvanceUser )
                      .append(         "\" hasChanged=\"false\">")
                      .append("<td class=\"comboselect\" align=\"left\">\n")
                      .append(          "<select id=\"").append(name)
                      .append(            "\" name=\"").append(name)
                      .append(            "\" class=\"comboselect\" onchange=\"changePropertyValue(this);\" ")
                      .append(            ((isBy && isAdvanceUser)? "style=\"display : none\" " : "style=\"display : block\" "))
                      .append(                    " propertyType=\"x\"").append( isDisabled? " disabled" : "" ).append(">");
              int i = 0 ;
               for( i=0;i<valueList.length;i++){
                  buffer.append( "\n\t<option value=\"" ).append(DHTMLUtil.toHtmlString(valueList[i]) ).append("\"");
                  // A value is marked selected only while the value select is the visible one, so
                  // a hidden list does not override the formula choice.
                  if( (isBy && isAdvanceUser) == false && valueList[i].equals( curValue )){
                    buffer.append( " selected ");
                  }
                  // Labels are read at the same index as values, so displayValueList must be at
                  // least as long as valueList.
                  buffer.append(">").append( ( displayValueList != null ) ? displayValueList[i] : valueList[i] ).append("</option>");
               }
               buffer.append( "\n</select>")
                      .append(         "\n<select id=\"").append(name)
                      .append(           "\" name=\"").append(name)
                      .append("\" class=\"comboselect\" onchange=\"changePropertyValue(this);\" ")
                      .append(                   (  isBy && isAdvanceUser)? "style=\"display : block\"" : "style=\"display : none\" ")
                      .append(                   " propertyType=\"fx\"").append(isDisabled ? " disabled" : "").append(">");
               for( i=0;i<formulas.length;i++){
                  // The formula select mirrors buildTextCombo: unescaped values, and the entry at
                  // valueIndex is selected only for an advanced user with a formula-driven value.
                  buffer.append("\n\t<option value=\"" + formulas[i] + "\"");
                  if( isBy && isAdvanceUser && i == valueIndex ){
                     buffer.append( " selected ");
                  }
                  buffer.append(">").append(formulas[i]).append("</option>");
               }
               buffer.append( "\n</select></td><td nowrap valign=top ").append("defaultValue=\"").append(DHTMLUtil.toHtmlString(defaultValue)).append("\">\n<input id=\"").append(name).append("\" name=\"").append(name)

                      .append( "\" type=\"button\" class=\"fxbutton\" style=\"display : ").append(isAdvanceUser?"block":"none").append("\" value=").append(isBy?"\"x\"":"\"fx\"")
                      .append( " onclick=\"changePropertyType(this)\"")
                      .append(isDisabled ? " disabled" : "")
                      .append( ">")
                      .append( "</td></tr></table>\n");
             }
             return buffer.toString();
    }
    /**
     * Unlike the other builders, this one always emits the formula select, hidden unless an
     * advanced user has a formula-driven value. The swatch shows the skin's transparent image when
     * the value is Transparent. For a formula-driven value it is painted from defaultValue, and
     * otherwise from the current value.
     */
    public  String buildColorCombo(  ){
         boolean istrans = getValue().equalsIgnoreCase("Transparent");
         StringBuffer buffer = new StringBuffer();
         buffer.append( "<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" height=\"22px\">")
               .append(     "<tr id=\"colorDispBoxTr\" name=\"isProperty\" propName=\"").append(name).
                            append("\" propValue=\"").append(DHTMLUtil.toHtmlString((getValue()))).
                            append("\" isBy=\"").append(isBy && isAdvanceUser)
               .append(           "\" hasChanged=\"false\" isColor=\"true\" valueType=\"color\">")
               .append(        "<td>")
               .append(       "<table class=\"td\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"")
               .append(              (isBy && isAdvanceUser)?"style=\"display : none\"":"style=\"display : block\"").append(">")
               .append(        "<tr><td>")
               .append(        "<table  class=\"colorbutton\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"")
               .append(                " style=\"border-top:1px solid #000000; border-left:1px solid #000000; border-bottom:1px solid #FFFFFF; border-right:1px solid #FFFFFF;\">")
               .append(         "<tr><td  isColorTd=\"true\" onclick=\"showcolorpick(this)\"")
               .append(            " style=\"border-top:1px solid #B8B8B8; width:100%; border-left:1px solid #B8B8B8; border-bottom:1px solid #DEDEDD; border-right:1px solid #DEDEDD;");
         // While a formula drives the color, getValue holds formula text, so the swatch uses the
         // property's own color from defaultValue, or the transparent image when that is
         // Transparent.
         if(  istrans == false  ){
			 if (isBy){
				if (defaultValue.equalsIgnoreCase("Transparent")){
				     DHTMLService service = DHTMLService.getInstance();
					 DHTMLConfig dhtmlConfig = service.getDHTMLConfig();
					 buffer.append(" background-image:url('");
					 buffer.append(dhtmlConfig.getDHTMLSkinImagePath(this.sessionId, this.rptSetId));
					 buffer.append("transparent.gif');\"");
				}else{
					 buffer.append("\" bgColor=\"");
					 buffer.append(defaultValue);
					 buffer.append("\"");
				}
			 }else{
			 	buffer.append("\" bgColor=\"");
				buffer.append(DHTMLUtil.toHtmlString(getValue()));
				buffer.append("\"");
		     }
         }else {
             DHTMLService service = DHTMLService.getInstance();
			    DHTMLConfig dhtmlConfig = service.getDHTMLConfig();
			    buffer.append(" background-image:url('");
			    buffer.append(dhtmlConfig.getDHTMLSkinImagePath(this.sessionId, this.rptSetId));
			    buffer.append("transparent.gif');\"");
         }
         // Closes the swatch cell. Each branch above has already closed the style attribute with
         // its quote.
         buffer.append(              "></td></tr>");
         buffer.append(        "</table></td><td>")
               .append(       "<input id=\"").append(name).append("\" name=\"").append(name)

               .append("\" class=combocolortext name=\"textfield\" type=\"text\" value=\"")
               .append(     DHTMLUtil.toHtmlString(getValue()))
               .append(     "\" propertytype=\"fx\" onblur=\"colorOnBlur(this);\" onchange=\"changePropertyValue(this);\"></td></tr></table>")
               .append(      "<select id=\"").append(name).append("\" name=\"").append(name)
               .append( "\" class=combocolorselect ")
               .append(      ( isBy && isAdvanceUser)?"style=\"display : block\"":"style=\"display : none\" ").append(" propertytype=\"fx\" onchange=\"changePropertyValue(this);\">");
         // Formula options follow the same selection rule as in the combo builders.
         for( int i=0;i<formulas.length;i++){
            buffer.append("\n\t\t<option value=\"").append(formulas[i]).append("\"");
            if( isBy && isAdvanceUser && i == valueIndex ){
              buffer.append(" selected ");
            }
            buffer.append(">").append(formulas[i]).append("</option>");
         }
         buffer.append("</select></td><td class=\"td\" nowrap valign=top ").append("defaultValue=\"").append(DHTMLUtil.toHtmlString(defaultValue)).append("\"><input id=\"").append(name).append("\" name=\"").append(name)
               .append( "\" type=\"button\" class=\"fxbutton\" style=\"display : ").append(isAdvanceUser?"block":"none").append("\" value=").append(isBy?"\"x\"":"\"fx\"")
               .append( " onclick=\"changePropertyType(this)\">");
         buffer.append("</td></tr></table>");
         return buffer.toString();
    }
    /**
     * Switches to buildSelectCombo when a formula can drive the property. Booleans for users who
     * are not advanced become a checkbox. Otherwise a single select is built, with every option
     * equal to curValue marked selected and labels taken from displayValueList when present.
     */
    public  String buildSelect(){
        if( prop != null && canChangeBy == true ){
             return buildCombo( false );
        }
        StringBuffer buffer = new StringBuffer();
        if( isAdvanceUser == false && propType == 1 ){
            buffer.append("<table class=\"td\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" height=\"22px\" width=\"3px\"> ")
                      .append("<tr name=\"isProperty\" propName=\"").append(name)
                      .append(      "\" isBy=\"").append( isBy && isAdvanceUser )
                      .append(      "\" hasChanged=\"false\"")
                      .append(      " propValue=\"").append("")
                      .append(       "\"  valueType=\"bool\">")
                      .append("<td class=\"fxcheckbox\" align=\"left\">\n")
                      .append(        buildCheckBoxForBool()).append( "</td>\n</tr>\n</table>\n");
        }else {
            buffer.append("<table class=\"td\" border=0 cellpadding=0 cellspacing=0>")
                  .append("<tr name=\"isProperty\" propName=\"").append(name)
                  .append(     "\" isBy=\"").append(isBy)
                  .append(     "\" hasChanged=\"false\">")
                  .append(  "<td><select id=\"").append(name)
                  .append("\" name=\"").append(name)
                  .append("\" class=")
                  .append((isAdvanceUser==true)?"selectfield":"comboselect")
                  .append(        " onchange=\"changePropertyValue(this);\"").append( isDisabled? " disabled" : "").append(">");
           for( int i=0;i<valueList.length;i++){
              buffer.append("<option value=\"").append(DHTMLUtil.toHtmlString(valueList[i])).append("\"");
              if( valueList[i].equals( curValue ) ){
                 buffer.append( " selected ");
              }
              buffer.append(">").append( ( displayValueList != null ) ? displayValueList[i] : valueList[i] ).append("</option>");
           }
           buffer.append("</select></td></tr></table>");
        }
        return buffer.toString();
    }
    /**
     * Switches to buildTextCombo when a formula can drive the property. The position, size,
     * border, applet and margin names are checked as float, and any name containing FontSize as
     * int; the int check runs second, so it wins. customize_name is rendered read-only.
     */
    public  String buildText(){
        if( prop != null && canChangeBy == true ){
             return buildCombo( true );
        }
        String type = "String";
         if( this.name.equals( "Width" ) || this.name.equals( "Height" ) || this.name.equals( "X" ) || this.name.equals( "Y" ) || this.name.equals( "BorderWidth" ) || name.equals("AppletWidth") || name.equals("AppletHeight") || name.endsWith("Margin")){
              type = "float";
         }
         if(this.name.indexOf("FontSize")!=-1){
             type = "int";
         }
        StringBuffer buffer = new StringBuffer();
        buffer.append( "<table class=\"td\" border=0 cellpadding=0 cellspacing=0>")
              .append(     "<tr name=\"isProperty\" propName=\"").append(name)
              .append(          "\" propValue=\"").append(DHTMLUtil.toHtmlString(( getValue())))
              .append(          "\" isBy=\"").append(isBy)
              .append(          "\" hasChanged=\"false\" valueType=\"").append(type).append("\">")
              .append(    "<td><input id=\"").append(name )

              .append("\" name=\"").append( name )
              .append("\" type=text class=" )
              .append(   (isAdvanceUser?"selectfield":"comboselect") )
              .append(        (this.name.equals("customize_name")?" readonly":""))
              .append(        " value=\"").append(DHTMLUtil.toHtmlString((getValue()))).append("\" onchange=\"changePropertyValue(this);\"")
              .append(        isDisabled? " disabled" : "").append("></td></tr></table>");
              return buffer.toString();
    }

     
		
                /**
                 * Finds the enclosing component of one of the listed kinds and asks the service
                 * for that component's display names, passing engineKey as the sub-report key. The
                 * first entry whose column matches the field's blColumnName returns its display
                 * name when it is non-empty, otherwise its mapping name. It returns null when no
                 * component is found, the lookup throws, or nothing matches.
                 */
                private String getDisplayNameForDBField(String rptsetId,
						String rptname, JetRptDBField field, String[] compTypes) {

			String blname = field.blColumnName.get();
			// Aggregate cross-tab fields match on the column of their aggregate info instead.
			if (field instanceof JetRptCTAggField) {
				blname = ((JetRptCTAggField) field).getAggInfo().blColumnName
						.get();
			}

			// A null compTypes means the default set of four component kinds.
			if (compTypes == null) {
				compTypes = new String[4];
				compTypes[0] = "NewTable";
				compTypes[1] = "SectionObject";
				compTypes[2] = "CrossTab";
				compTypes[3] = "GroupPanel";
			}

			JetRptObject comp = RptToolkit.getCrosstabLevelComponentBySubObject(
					field, compTypes);
			if (comp == null) {
				return null;
			}

                       
			DHTMLService service = DHTMLService.getInstance();
			String subReportKey   =  this.engineKey;

			DisplayNameInformation dInfo;
			try {
				dInfo = service.ds.getDisplayNameInfomationInComponent(rptsetId,
						rptname, comp.getInstName(), subReportKey);
			} catch (JRScheduleException e) {
				return null;
			}

			Vector items = dInfo.getDisplayNames();
			for (int j=0;j<items.size();j++){
				DisplayName item = (DisplayName) items.get(j);
				String blName = item.getBlColumnName();
				if (blName != null && blName.equals(blname)) {
					String blDisdame = item.getBlDisplayName();
					if (blDisdame != null && !blDisdame.equals("")) {
						return blDisdame;
					}
					String col = item.getMappingName();
					return col;
				}
			}
			return null;
		}
	
    /**
     * Returns the larger of the truncated value and the value plus 0.5, which rounds half up for
     * non-negative sizes. For example, 0.175 inch gives 12.6, truncated to 12, and 13.1, truncated
     * to 13, so the result is 13.
     */
    private int convertInchToPt(double size){    
    	int realValue = new Double(size * 72).intValue();
    	int tempValue = new Double(size*72+0.5).intValue();
    	if(realValue < tempValue)
    		 realValue = tempValue;
    	return realValue;
 	}
    /**
     * Looks up the label in the session's UI language. The keys tried in order are
     * "type.property.value" (spaces in the value become underscores), then "type.property", then
     * the value alone. A null result, or one starting with "?", counts as missing. When nothing is
     * found, the value with underscores is returned; for example, "no sort" gives "no_sort".
     */
    private String getNLSPropertyValue( String valueName ){
        DHTMLClientService services = null;
        try {
            services = DHTMLServiceFactory.getDHTMLClientService();

        }catch( Exception ex ){
            ex.printStackTrace();
        }

        DHTMLConfig config = services.getDHTMLConfig();

        PropertyMessageResourcesFactory msgFactory =
                PropertyMessageResourcesFactoryUtils.getDhtmlResourceFactory(config.getUILanguage( sessionId, rptSetId));
        String objname = jetObj.getClass().getName();
        // getObjTypeValue returns "" for an unknown class, so the keys then begin with a dot, such
        // as ".SortOrder.asc".
        String objtype = getObjTypeValue( PropertyConstant.JDVALUES, objname.trim() );
        String propName = this.name;
        String value = null;
        String oldValue = valueName.trim();
        if ((objtype != null) && (propName != null) && (valueName != null))
        {
            if( oldValue.indexOf(' ') != -1 ){
                oldValue = oldValue.replace( ' ', '_');
            }
        	String propKey = new StringBuffer(objtype)
	                            .append(".")
	                            .append(propName)
	                            .append(".")
	                            .append(oldValue)
	                            .toString();

            value = msgFactory.getMessage( propKey );
        	if( value == null || value.startsWith("?") ){
                propKey = new StringBuffer(objtype)
                                .append(".")
                                .append(propName)
                                .toString();

                value = msgFactory.getMessage( propKey );
                if( value == null || value.startsWith("?") ){
                	propKey = oldValue;
                    value = msgFactory.getMessage( propKey );
        	    }
            }
        }
        return ( value == null || value.startsWith("?"))? oldValue : value;
    }
    /**
     * When a value equals either containsValue entry, ignoring case, the first such value goes to
     * index 0. Every entry matching any containsValue is dropped from the rest, which is sorted
     * with sortOrder and placed after it. For example, {"desc","none","asc"} becomes "none"
     * followed by the sorted {"desc","asc"}. Without a match, the whole array is sorted. A null
     * input returns null.
     */
    private String[] sortValues( String[] values, int sortOrder , String[] containsValue){
        String[] array = null;
        String[] tmp = null;
        if( values != null ){
            array = new String[ values.length ];
            for( int i = 0 ; i < values.length ; i++ ){
                if( values[i].equalsIgnoreCase(containsValue[0]) || values[i].equalsIgnoreCase(containsValue[1])){
                    array[0] = values[i];
                    break;
                }
            }
            if( array[0] != null ) {
              // The remainder has one slot fewer than the input, sized for exactly one matching
              // entry being removed.
              tmp = new String[ values.length - 1 ];
               int k = 0;
               for( int j = 0 ; j < values.length ; j++ ) {
                   boolean bfind = false;
                   for( int idx = 0 ; idx < containsValue.length ; idx++ ){
                       if( values[j].equalsIgnoreCase( containsValue[idx]) ){
                           bfind = true;
                           break;
                       }
                   }
                   if( bfind == false ){
                       tmp[ k++] = values[j];
                   }
               }
               tmp = DHTMLUtil.sortArray( tmp, sortOrder );
               for( int l = 0 ; l < tmp.length ; l++ ){
                   array[ l + 1 ]= tmp[l];
               }
               
               return array;
           }
            tmp = DHTMLUtil.sortArray( values, sortOrder );
        }

        return ( array != null && array[0] != null ) ? array : tmp;
    }
    /**
     * Matches the class name case-insensitively against column 0 and returns column 1 of the first
     * hit, or "" when none matches.
     */
    private String getObjTypeValue(String[][] JDValue, String objName)
    {
          for (int i = 0; i < JDValue.length; i++)
          {
            if (JDValue[i][0].equalsIgnoreCase(objName))
            {
              return JDValue[i][1];
            }
          }
          return "";
    }

    /**
     * A text input plus a "..." button that calls changePropertyType. It has no formula select and
     * shows both controls to every user, submitting the value as a String.
     */
    String buildColorPL()
    {
    	String type = "String";
         String value = DHTMLUtil.toHtmlString ( getValue() );
        StringBuffer buffer = new StringBuffer();
        buffer.append( "\n<table class=\"td\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" height=\"22px\">")
              .append(     "\n\t<tr name=\"isProperty\" propName=\"").append(name).append("\" propValue=\"").append(value)
              .append(          "\" isBy=\"flase\"")
              .append(          " hasChanged=\"false\" valueType=\"").append(type).append("\">" )
              .append(         "\n\t\t<td class=\"combotext\" align=\"left\">\n<input id=\"").append(name).append("\" name=\"").append(name)
              .append(         "\" class=\"combotext\" type=\"text\" value=\"").append( value )
              .append(         "\" style=\"display : ").append( "block" )
              .append(        "\" propertyType=\"x\" onchange=\"changePropertyValue(this);\"").append( isDisabled? " disabled" : "").append(">");
        buffer.append(      "</td><td nowrap valign=top ")
              .append(                "defaultValue=\"").append( DHTMLUtil.toHtmlString(defaultValue) )
              .append(                "\">\n<input id=\"").append(name)
              .append(                "\" name=\"").append(name)
              .append( "\" type=\"button\" class=\"fxbutton\" style=\"display : block\"")
              .append(                 " value=\"...\"").append(" onclick=\"changePropertyType(this)\"").append( isDisabled? " disabled" : "")
              .append(                 ">\n")
              .append( "</td>\n</tr>\n</table>\n");
        return buffer.toString();
    }
}
