/*
 * Maps report object property names to an action type and an action op, either of which can be
 * overridden for a specific owner class tag. The first constructed instance parses the static
 * objProperties table once into the shared propActionType hashtable. That table is keyed by
 * property name, and each value is a PropertyActionType holding a default type plus per-owner type
 * and op tables. Query methods look a property up by name and then by owner tag, where the tag is
 * given directly or derived from a JetObject's runtime class. They fall back to fixed numbers when
 * either lookup misses, and level conversions pass straight through to ActionType.
 */
package jet.reportLogic.service;

import java.util.Hashtable;

import jet.controls.JetBLColumnable;
import jet.controls.JetColumnable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.naming.ClassType;
import jet.util.JStringToolKit;

/**
 * Every instance shares one parsed table, and only the constructor fills it, so any query made on
 * an existing instance finds the table ready.
 */
public class ActionTypeForObjectProperty extends ActionType {
	
	/**
	 * Stays null until the first constructor call; after that it holds one PropertyActionType per
	 * distinct property name and is never replaced, because the parser returns early once it is
	 * set.
	 */
	private static Hashtable propActionType = null;
	
	/**
	 *当前基于的对象结构为:(Property_Name,Default_Action_type,[class_tag,action_type[,action_op] ]+ )
	*/	
	private static String objProperties[] = {
		"Name;"+STR_LAYOUT_ACTION+";"+"TableComp,layoutaction;TableCell,layoutaction",			
		"X;layoutaction",
		"Y;layoutaction",
		"Width;layoutaction",
		"Height;layoutaction",
		"Background;styleaction",
		"position;layoutaction",
		"inline;"+STR_LAYOUT_ACTION+";"+"TableGroupHeader,,"+110,
		"BorderColor;styleaction",
		"BorderWidth;layoutaction",
		"TopLine;layoutaction",
		"BottomLine;layoutaction",
		"LeftLine;layoutaction",
		"RightLine;layoutaction",
		"TOCAnchor;layoutaction",
		"SuppressedIfNoRecords;layoutaction",
		"ExportToXLS;styleaction",
		"ExportToCSV;styleaction",	
		"Horizontal;layoutaction",
		"HasBorder;layoutaction",
		"HorizontalGap;layoutaction",
		"VerticalGap;layoutaction",
		"VerticalLayout;layoutaction",
		"BoundaryValue;layoutaction",
		"RowTotalOnTop;layoutaction",
		"ColumnTotalOnLeft;layoutaction",
		"RepeatRowHeader;layoutaction",
		"AvoidOrphanHeader;layoutaction",
		"BolockGap;layoutaction",
		"SuppressRowHeader;layoutaction",		
		"SuppressColumnHeader;layoutaction",
		"IsTableStyle;layoutaction",
		"RepeatAgg;layoutaction",
		"CanExpandData;layoutaction",
		"IsoutSideAggTitle;layoutaction",
		"BLOrderBy;"+STR_WHOLE_DATA_ACTION,
		"Orderby;"+STR_WHOLE_DATA_ACTION,
		"SuppressedIfNull;layoutaction",
		"CurrentRowBlockIndex;layoutaction",
		"CurrentColBlockIndex;layoutaction",
		"ItemsPerRowBlock;layoutaction",
		"ItemsPerColBlock;layoutaction",
		"AutoSizeBand;layoutaction",
		"SuppressedBlankSection;layoutaction",
		"ShowBottomLine;layoutaction",
		"IsExpandData;layoutaction",
		"ShrinkFooter;layoutaction",
		"Sort;layoutaction",
		"Special Funtion;layoutaction",
		"KeepGroupTogether;layoutaction",
		"RepeatWhileGF;layoutaction",
		"VerticalAutoSize;layoutaction",
		"HorizontalAutoSize;layoutaction",
		"RepeatContent;layoutaction",
		"HorizontalAlignment;"+STR_LAYOUT_ACTION+";"+"TableCell,,"+108,
		"VerticalAlignment;"+STR_LAYOUT_ACTION+";"+"TableCell,,"+109,		
		"FontFace;styleaction",
		"FontSize;styleaction",
		"Bold;styleaction",
		"Italic;styleaction",
		"Foreground;styleaction",
		"CanCrossPage;styleaction",
		"FillType;styleaction",
		"PlatformBackgroundFillPatternColor;styleaction",
		"PlatformBackgroundFillPatternTransparency;styleaction",
		"SortCategory;styleaction",
		"SortSeries;styleaction",
		"ReverseCategory;styleaction",
		"ReverseSeries;styleaction",
		"CategoryStartOffset;styleaction",
		"CategoryEndOffset;styleaction",
		"SeriesStartOffset;styleaction",
		"SeriesEndOffset;styleaction",
		"GroupValueFormat;styleaction",
		"SeriesValueEncoding;styleaction",
		"SwapGroup;styleaction",
		"BorderType;styleaction",
		"BorderStyle;styleaction",
		"BorderColor;styleaction",
		"BorderTransparency;styleaction",
		"BorderThickness;layoutaction",
		"FillTransparency;styleaction",
		"ScaleX;styleaction",
		"ScaleY;styleaction",
		"ScaleZ;styleaction",
		"AngleX;styleaction",
		"AngleY;styleaction",
		"AngleZ;styleaction",
		"Perspective;styleaction",
		"Interactive;styleaction",
		"BarWidth;styleaction",
		"LineThickness;styleaction",
		"ShowWall;styleaction",
		"ShowFloor;styleaction",
		"UseDepth;styleaction",
		"BarDepth;styleaction",
		"BarDepthDirection;styleaction",
		"ValueLabelPositionList;styleaction",
		"ValueLabelType;styleaction",
		"ShowPieName;styleaction",
		"ShowThresholdLine1;styleaction",
		"ThresholdValue1;styleaction",
		"ThresholdLineColor1;styleaction",
		"ShowThresholdLine2;styleaction",
		"ThresholdValue2;styleaction",
		"ThresholdLineColor2;styleaction",
		"FillTRansparent;styleaction",
		"ShowAxis;styleaction",
		"Placement;styleaction",
		"MaxValue;styleaction",
		"MinValue;styleaction",
		"Increment;styleaction",
		"UseStartValue;styleaction",
		"StartValue;styleaction",
		"ShowAxis;styleaction",
		"Placement;styleaction",
		"MaxValue;styleaction",
		"MinValue;styleaction",
		"Increment;styleaction",
		"UseStartValue;styleaction",
		"StartValue;styleaction",
		"ShowAxis;styleaction",
		"Placement;styleaction",
		"SubPlacement;styleaction",
		"LabelVSpacing;styleaction",
		"LabelHSpacing;styleaction",
		"ReverseLabels;styleaction",
		"FontStyle;styleaction",
		"FontRotation;styleaction",
		"FontUnderline;styleaction",
		"FontStrikeout;styleaction",
		"FontEffect;styleaction",
		"WordWrap;styleaction",
		"FillType;styleaction",
		"FontColor;styleaction",
		"LabelTextShearing;styleaction",
		"FontTransparency;styleaction",
		"Text;styleaction",
		"TextAlignment;styleaction",
		"LabelBackgroundFillPatternType;styleaction",
		"LabelBackgroundFillPatternColor;styleaction",
		"LabelBackgroundFillPatternTransparency;styleaction",
		"Underline;layoutaction",
		"Strikeout;layoutaction",
		"WordWrap;layoutaction",
		"Alignment;layoutaction",
		"AutoFit;layoutaction",
		"TransWhileToHtml;styleaction",
		"Shadow;layoutaction",
		"ShadowColor;styleaction",
		"FieldType",
		"Format;"+STR_LAYOUT_ACTION+";"+"CTAggField,,"+111,

		"Padding-top;layoutaction",
		"Padding-left;layoutaction",
		"Padding-bottom;layoutaction",
		"Padding-right;layoutaction",
		
		/*for action type of JetImageReportItem*/
		"PictureName;layoutaction",
		"ScalingMode;layoutaction",
		"Rotation;layoutaction",
		"Alt;layoutaction",
		"Title;layoutaction",
				
		/* for action type of report*/
		"RecordsPerPage",
		"PageBackground",
		"MaxPageNumber",
		"MaxRecords",
		"ResultBufferSize",
		"ParaListAuto",
		"CompressIfNoRecord",
		"EmbeddedFonts",
		"nationalLanguageSuppor",
		"ZipResult",
		"ExcelBufferSize",
		"FastPass",
		"RowsPerSheet",
		"AppletWidth",
		"AppletHeight",
		
		"PageType;layoutaction",
		"Orientation;layoutaction",
		"TopMargin;layoutaction",
		"LeftMargin;layoutaction",
		"BottomMargin;layoutaction",
		"RightMargin;layoutaction",
			
		/*for action type of jetbarcode*/
		"DefaultImagePath",
		"DefaultName",
		"Symbology",
		"ScaleMode",
		"QuietZone",
		"NarrowWidth",
		"Supplement",
		"BarHeight;layoutaction",
		"Message",
		"Ratio",
		"UseDefaultMessage",
		"CheckEnable",
		"Orientation",
		"HRDisplay",
		/*for action type of pdf417*/
		"Src",
		"Name",
		"ScalingMode;layoutaction",
		"Rotation",
		"Alt",

		/*for action type of image*/
		"MaxScalingRatio",
		"Image_Display_Height;layoutaction",
		"Image_Display_Height;layoutaction",
		"Original_Size",
				
		/*for action type of JetWebTextField*/
		"WebValue",
		"TextFieldType",
		"WebValue;layoutaction",
		"rTitle",
		"CharactorWidth",
		"Maxlength",
		"ReadOnly",
		"Disabled",
		"Autowarp",
		"Check_Condition",

		/*for action type of JetWebSelectField*/
		"ValueFromDB",
		"SelectType;"+STR_BROWSE_DATA_ACTION,
		"SelectN;"+STR_BROWSE_DATA_ACTION,
		"SelectStartPosition;"+STR_BROWSE_DATA_ACTION,
		"GroupType;"+STR_BROWSE_DATA_ACTION,
		
		/*for JetWebTitleItem*/
    "DisplayName;"+STR_STYLE_ACTION
	};
	/**分隔符*/
	private String itemDelim = ";";
	/**构成对象propert action type的每项必须满足最少为field的条件*/
	private String valueDelim = ",";

	/**
	 * 描述 属性的action type和 op，其中action type继承或者由非继承构成，
	 * 但其层次至多在class与ctClasstype之间，换言之，该属性的ctclassType不能是继承关系,也
	 * 即通过继承传递是没有意义
	 */	
	private class PropertyActionType{
		/**
		 * Returned when no owner is given or the owner has no override. It is fixed when the entry
		 * is first created, so for a property listed twice the first entry's default wins:
		 * Orientation keeps layoutaction from its first entry, and the later bare Orientation
		 * entry adds nothing.
		 */
		private int defautActionType;
		/**
		 * Maps owner tag to an Integer type; it is filled only from owner items whose type field
		 * is present and non-blank.
		 */
		private Hashtable actionType = new Hashtable();
		/**
		 * Maps owner tag to an Integer op; it is filled for every owner item that has a key,
		 * storing 11 when no numeric op was given.
		 */
		private Hashtable actionOp = new Hashtable();
		private PropertyActionType(String propertyName,int defaultActionType){
				this.defautActionType = defaultActionType;
		}
		/**
		 * A later put for the same owner replaces the earlier value, so for duplicated owner items
		 * the last one parsed wins.
		 */
		private void putActionType(String ownerPrefix,int actiontype){
			this.actionType.put(ownerPrefix,new Integer(actiontype));
		}
		/**
		 * The null owner is handled before the lookup because Hashtable.get throws
		 * NullPointerException on a null key.
		 */
		private int getActionType(String ownerPrefix){
			if(ownerPrefix==null)
				return defautActionType;
			Integer type = (Integer)actionType.get(ownerPrefix);
			if(type!=null)
				return type.intValue();
			else
				return defautActionType;
		}
		private void putActionOp(String ownerPrefix,int actionOp){
			this.actionOp.put(ownerPrefix,new Integer(actionOp));
		}
		/**
		 * Returns 11 for a null or unlisted owner, the same value the parser stores when an item
		 * gives no op, so "no op" and "unlisted" behave alike.
		 */
		private int getActionOp(String ownerPrefix){
			if(ownerPrefix==null)
				return 11;
			Integer op = (Integer)actionOp.get(ownerPrefix);
			if(op!=null)
				return op.intValue();
			else
				return 11;
		}
	}
	
	/**
	 * 获取属性属性级的数据
	 */
	private synchronized void parsePropertyActionLevel(){
		// Locks on the class as well as the instance because the table is static and instances may
		// be built on different threads; the null check inside the lock makes parsing happen
		// exactly once.
		synchronized(ActionTypeForObjectProperty.class){
		if(propActionType!=null)//如果已经初始化过
			return;//直接返回
		propActionType = new Hashtable();
		for(int i=0;i<objProperties.length;i++){
			// Each entry splits into the property name, an optional default action string, then
			// zero or more owner items starting at index 2.
			String[] paras = JStringToolKit.splitString(objProperties[i],itemDelim);
			int len = paras.length;
			if(paras.length>0){
				/*获取property 的action type*/
				PropertyActionType type = (PropertyActionType)propActionType.get(paras[0]);
				// A repeated property name reuses the existing entry, so its default is not read
				// again, but its owner items are still merged into the same tables.
				if(type==null){
					// An entry with only a name takes its default from getActionType(null).
					type = new PropertyActionType(paras[0],getActionType(paras.length>1?paras[1]:null));
					propActionType.put(paras[0],type);
				}
				/*获取Property context item的action type 和 op*/
				for(int k=2;k<len;k++){
					// Each owner item splits on commas into tag, type and op. For example,
					// TableComp,layoutaction from the Name entry gives key TableComp and type
					// getActionType("layoutaction"), has no op, and so stores op 11.
					String[] v = JStringToolKit.splitString(paras[k],valueDelim);
					String key = v.length>0?v[0]:null;
					String value = v.length>1?v[1]:null;
					String op = v.length>2?v[2]:null;
					if(key!=null){
						// A missing or blank type stores no override, so that owner keeps the
						// property default for its type while its op is still recorded below.
						if(value!=null&&value.trim().length()!=0)
							type.putActionType(key,getActionType(value));
						int iop = 11;
						if(op!=null){
							try{
								// A non-numeric op leaves iop at 11 instead of aborting the whole
								// parse.
								iop = Integer.parseInt(op);
							}catch(NumberFormatException e){
							}
						}
						type.putActionOp(key,iop);
					}
				}
			}
		}		
		}
	}
	
	/**
	 * 描述： 初始化 将属性相关的action type 解析到内存
	 */
	public ActionTypeForObjectProperty() {
		super();
		// Fills the shared table before any query method can run on this instance.
		this.parsePropertyActionLevel();
	}
	
	/**
	 * 获取属性 property 在 父层次名字为ownerPrefix的类型,其中ownerPrefix为该property类所在的class或ctclassType 
	 * @param propertyName property的名字
	 * @param ownerPrefix property 所在的父模块名
	 * @return  返回 action type
	 */
	public int getPropertyActionType(String propertyName, String ownerPrefix){
		// Returns 31 for a property name missing from the table; for a listed property, a null or
		// unlisted ownerPrefix yields that property's default.
		int type = 31;
		PropertyActionType t = (PropertyActionType)propActionType.get(propertyName);
		if(t==null)
			return type;
		return t.getActionType(ownerPrefix);
	}
	
	/**
	 * Unlike the string overload, this derives the owner tag from the object's runtime class name
	 * via ClassType and uses different fallbacks for unlisted names. o must be non-null, because
	 * both the listed and unlisted paths dereference it.
	 */
	public int getPropertyActionType(String propertyName, JetObject o){
		int type = 3;
		PropertyActionType t = (PropertyActionType)propActionType.get(propertyName);
		if(t==null){			
			// For an unlisted property, the object is asked for its JetProperty of that name, so
			// the answer depends on what kind of property the object reports.
			JetProperty p = o.nameToProperty(propertyName);
			// Column-bound properties (JetColumnable or JetBLColumnable) give 31; any other
			// result, including a null property, fails instanceof and gives 3.
			if(p instanceof JetColumnable||p instanceof JetBLColumnable){
				return 31;
			}else
				return type;
		}
		// A listed property whose class tag has no override falls back to the default stored from
		// its first table entry.
		return t.getActionType(ClassType.getClassTagByClassName(o.getClass().getName()));
	}
	
	/**
	 * 获取属性property name 在以ownerPrefix为父层次下的数量操作数
	 * @param propertyName
	 * @param ownerPrefix
	 * @return
	 * @see PropertyActionType
	 */
	public int getPropertyActionOp(String propertyName,String ownerPrefix){
		// Returns 11 for an unlisted property, the same fallback PropertyActionType uses for an
		// unlisted or null owner.
		int type = 11;
		PropertyActionType t = (PropertyActionType)propActionType.get(propertyName);
		if(t==null)
			return type;
		return t.getActionOp(ownerPrefix);
	}
	
	/**
	 * 获得PprpertyActiontype的级别，
	 * @param actionType
	 * @return
	 */
	public int getPropertyActionLevel(int actionType){
		// Passes the type straight to ActionType's level mapping, with no property-specific
		// handling.
		return super.getActionLevel(actionType);
	}
	/**
	 * 获得特定类型的PropertyActionType
	 * @param actionLevel
	 * @return
	 */
	public int getPropertyActionType(int actionLevel){
		// Passes the level straight to ActionType's type mapping, with no property-specific
		// handling.
		return super.getActionType(actionLevel);
	}
	
	
}
