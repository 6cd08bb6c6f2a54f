/*
 * Builds JetRptChartPlatform report chart objects from a data source and column names, then
 * optionally attaches a legend, a coordinate paper and text labels sized as fractions of the
 * platform. Each create overload fills in defaults and passes on to the eleven-argument create.
 * That create sets the data source, chart types, grouping flag and values, and adds a legend, a
 * paper and three fixed labels when their info objects are given. addChartLegend and addChartLabel
 * work on an already built platform: the first picks paper bounds from the legend layout, the
 * second places up to seven titles by type from their measured text size.
 */
package jet.api;

import chart.data.ChartTypeInfo;
import chart.util.ChartRenderTools;

import guitools.toolkit.Unit;

import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Vector;

import jet.report.JetRptChart2DCoordinatepaper;
import jet.report.JetRptChartCoordinatepaper;
import jet.report.JetRptChartLabel;
import jet.report.JetRptChartLegend;
import jet.report.JetRptChartPlatform;
import jet.report.JetRptDataSource;

public class ChartHandler {
	
	/**
	 * Pixel padding added on each side of a title's measured text bounds, so width and height each
	 * grow by 2 * GAP = 6 pixels before doubling and unit conversion in addChartLabel.
	 */
	private final int GAP = 3;

	/**
	 * 创建一个图表对象
	 * @param isGroup		是否是分组
	 */
	JetRptChartPlatform create(JetRptDataSource ds
						,String paperName
						,int type
						,String group1
						,String group2
						,String value
						,ChartLegendInfo legendInfo
						,ChartLabelInfo labelInfo
						,boolean isGroup) {
		// Wraps the single value column in a one-element array so the String[] overload handles
		// it, which then adds group1 exactly once.
		String[] values = new String[1] ;
		values[0] = value ;
		return create(ds,paperName,type,group1,group2,values,legendInfo,labelInfo,isGroup);
	}

	JetRptChartPlatform create(JetRptDataSource ds
			,int type
			,String group1
			,String group2
			,String value) {
		String[] values = new String[1] ;
		values[0] = value ;
		return create(ds,type,group1,group2,values);
	}

	JetRptChartPlatform create(JetRptDataSource ds
			,int type
			,String group1
			,String group2
			,String[] value) {
		return create(ds,type,group1,group2,value,true);
	}
	
	JetRptChartPlatform create(JetRptDataSource ds
						,int type
						,String group1
						,String group2
						,String[] value
						,boolean isGroup) {
		// No paper name, legend or labels, so the resulting platform carries only the data source,
		// type and columns.
		return create(ds,null,type,group1,group2,value,null,null,isGroup);
	}
	
	/**
	 * 创建一个图表对象
	 * @param isGroup		是否是分组
	 */
	JetRptChartPlatform create(JetRptDataSource ds
			,String paperName
			,int type
			,String group1
			,String group2
			,String[] value
			,ChartLegendInfo chartLegendInfo
			,ChartLabelInfo chartLabelInfo
			,boolean isGroup) {
		// A non-combo chart with -1 as the second type; the main create only reads the second type
		// when isCombo is true.
		return create(ds
				,paperName
				,false
				,type
				,-1
				,group1
				,group2
				,value
				,chartLegendInfo
				,chartLabelInfo
				,isGroup);
	}

	JetRptChartPlatform create(JetRptDataSource ds
			,String paperName
			,boolean isCombo
			,int type1
			,int type2
			,String group1
			,String group2
			,String[] value
			,ChartLegendInfo chartLegendInfo
			,ChartLabelInfo chartLabelInfo
			,boolean isGroup) {
		JetRptChartPlatform obj = new JetRptChartPlatform() ;
		obj.setEditable() ;
		obj.dataSource.setObject(ds) ;
		if (isCombo) {
			obj.isCombo.set(true) ;
			obj.primaryType.set(new Integer(type1)) ;
			obj.secondType.set(new Integer(type2)) ;
		} else {
			obj.isCombo.set(false) ;
			obj.primaryType.set(new Integer(type1)) ;
		}
		// The grouping flag is stored in catGroup as the string "1" or "0", not as a boolean.
		if (isGroup) {
			obj.catGroup.add("1") ;
		} else {
			obj.catGroup.add("0") ;
		}
		// group1 is added once per value column, so three value columns give three identical
		// group1 entries, one for each value.
		for (int i = 0 ; i < value.length ; i++) {
			obj.group1.add(group1);	
		}
		// group2 is optional; null or empty leaves the platform's group2 as it was.
		if (group2!= null && group2.length() > 0)
			obj.group2.set(group2) ;
		Vector v = new Vector() ;
		for (int i = 0 ; i < value.length ; i++) {
			v.add(value[i]) ;	
		}
		obj.value.set(v) ;
		
		// The legend and the coordinate paper are only added when legend info is given; with null
		// info the chart gets neither.
		if(chartLegendInfo != null) {
			JetRptChartLegend legend = new JetRptChartLegend();
			legend.setEditable() ;
			obj.add(legend);
			
			if(chartLegendInfo != null) {
				legend.showlegend.set(chartLegendInfo.show);
				legend.layout.set(getLayoutString(chartLegendInfo.layout));
				legend.iNX = -1;
				legend.iNY = -1;
				legend.iNHeight = -1;
				legend.iNWidth = -1;
				
				if(chartLegendInfo.name != null && chartLegendInfo.name.length() != 0) {
					legend.setInstName(chartLegendInfo.name);
				}
			}
			
			JetRptChartCoordinatepaper paper3D = null;
			JetRptChart2DCoordinatepaper paper2D = null;
			
			// ChartTypeInfo.getEffect of the primary type selects the paper: 0x1000 gives a
			// JetRptChartCoordinatepaper with x, y and z scale plus perspective, and any other
			// value gives a JetRptChart2DCoordinatepaper with x and y scale only.
			if(ChartTypeInfo.getEffect(type1) == 0x1000) {
				paper3D = new JetRptChartCoordinatepaper();
				paper3D.setEditable() ;
				obj.add(paper3D);
				
				// Bounds are only set when a paper name is given; with an 800 x 400 platform the
				// paper gets x 100, y 50, width 600 and height 300, a centred box three quarters
				// of each side.
				if(paperName != null && paperName.length() != 0) {
					paper3D.setInstName(paperName);
					paper3D.x.set(obj.width.get() / 8);
					paper3D.y.set(obj.height.get() / 8);
					paper3D.width.set(obj.width.get() * 3 / 4);
					paper3D.height.set(obj.height.get() * 3 / 4);
					paper3D.xscale.set(100);
					paper3D.yscale.set(100);
					paper3D.zscale.set(100);
					paper3D.perspective.set(10000);
				}
			} else {
				paper2D = new JetRptChart2DCoordinatepaper();
				paper2D.setEditable();
				obj.add(paper2D);
				
				if(paperName != null && paperName.length() != 0) {
					paper2D.setInstName(paperName);
					paper2D.x.set(obj.width.get() / 8);
					paper2D.y.set(obj.height.get() / 8);
					paper2D.width.set(obj.width.get() * 3 / 4);
					paper2D.height.set(obj.height.get() * 3 / 4);
					paper2D.xscale.set(100);
					paper2D.yscale.set(100);
				}
			}
		}
		
		// The HeadNote, LeftNote and FootNote labels are always added together when label info is
		// given; each one's bounds are set only if its text is non-null, and its instance name
		// only if the name is non-empty.
		if(chartLabelInfo != null) {
			JetRptChartLabel chartlabel = new JetRptChartLabel();
			chartlabel.setEditable();
			chartlabel.location.set("HeadNote");
			obj.add(chartlabel);
			if(chartLabelInfo != null) {
				if(chartLabelInfo.titleText != null) {
					chartlabel.text.set(chartLabelInfo.titleText);
					chartlabel.iNX = 0;
					chartlabel.iNY = 0;
					// The head label spans the full width at the top with 1/16 of the height; for
					// iNHeight 1600 it covers 0..100.
					chartlabel.iNWidth = obj.iNWidth;
					chartlabel.iNHeight =  obj.iNHeight / 16;
				}
				if(chartLabelInfo.titleName != null && chartLabelInfo.titleName.length() != 0) {
					chartlabel.setInstName(chartLabelInfo.titleName);
				}
			}
			
			chartlabel = new JetRptChartLabel();
			chartlabel.setEditable();
			chartlabel.location.set("LeftNote");
			obj.add(chartlabel);
			if(chartLabelInfo != null) {
				if(chartLabelInfo.leftText != null) {
					chartlabel.text.set(chartLabelInfo.leftText);
					chartlabel.iNX = 0;
					// The left label starts below the head label and fills the 7/8 of the height
					// before the foot label, which starts at 15/16: for iNHeight 1600 it covers
					// 100..1500, with width 1/16 of iNWidth.
					chartlabel.iNY = obj.iNHeight / 16;
					chartlabel.iNWidth = obj.iNWidth / 16;
					chartlabel.iNHeight =  obj.iNHeight * 7 / 8;
				}
				if(chartLabelInfo.leftName != null && chartLabelInfo.leftName.length() != 0) {
					chartlabel.setInstName(chartLabelInfo.leftName);
				}
			}

			chartlabel = new JetRptChartLabel();
			chartlabel.setEditable();
			chartlabel.location.set("FootNote");
			obj.add(chartlabel);
			if(chartLabelInfo != null) {
				if(chartLabelInfo.btmText != null) {
					chartlabel.text.set(chartLabelInfo.btmText);
					chartlabel.iNX = 0;
					chartlabel.iNY = obj.iNHeight * 15 / 16;
					chartlabel.iNWidth = obj.iNWidth;
					chartlabel.iNHeight =  obj.iNHeight / 16;
				}
				if(chartLabelInfo.btmName != null && chartLabelInfo.btmName.length() != 0) {
					chartlabel.setInstName(chartLabelInfo.btmName);
				}
			}
		}
		
		return obj ;
	}
	
	/**
	 * Adds a legend to an existing platform and returns that same platform; when legend info is
	 * given it also adds a coordinate paper. Unlike create, the paper type comes from the
	 * platform's primaryType, and the bounds are always set and depend on the legend layout.
	 */
	JetRptChartPlatform addChartLegend(JetRptChartPlatform obj, ChartLegendInfo chartLegendInfo, String paperName) {
		JetRptChartLegend legend = new JetRptChartLegend();
		legend.setEditable() ;
		obj.add(legend);
		
		if(chartLegendInfo != null) {
			legend.showlegend.set(chartLegendInfo.show);
			legend.layout.set(getLayoutString(chartLegendInfo.layout));
			legend.iNX = -1;
			legend.iNY = -1;
			legend.iNHeight = -1;
			legend.iNWidth = -1;
			
			if(chartLegendInfo.name != null && chartLegendInfo.name.length() != 0) {
				legend.setInstName(chartLegendInfo.name);
			}
			
			JetRptChartCoordinatepaper paper3D = null;
			JetRptChart2DCoordinatepaper paper2D = null;
			
			int type = obj.primaryType.intValue();
			if(ChartTypeInfo.getEffect(type) == 0x1000) {
				paper3D = new JetRptChartCoordinatepaper();
				paper3D.setEditable() ;
				obj.add(paper3D);
				
				if(paperName != null && paperName.length() != 0) {
					paper3D.setInstName(paperName);				}
				
				// The cases use the numbers getLayoutString maps to Top (1), Bottom (3) and Left
				// (4). Top and Bottom shrink the height to 5/8, with Top also moving y down to
				// 3/8; Left and every other value shrink the width to 5/8. For 800 x 400 with case
				// 1 this gives x 100, y 150, width 600 and height 250.
				switch(legend.layout.intValue()) {
				case 1:
					paper3D.x.set(obj.width.get() / 8);
					paper3D.y.set(obj.height.get() * 3 / 8);
					paper3D.width.set(obj.width.get() * 3 / 4);
					paper3D.height.set(obj.height.get() * 5 / 8);
					break;
				case 3:
					paper3D.x.set(obj.width.get() / 8);
					paper3D.y.set(obj.height.get() / 8);
					paper3D.width.set(obj.width.get() * 3 / 4);
					paper3D.height.set(obj.height.get() * 5 / 8);
					break;
				case 4:
					paper3D.x.set(obj.width.get() / 8);
					paper3D.y.set(obj.height.get() / 8);
					paper3D.width.set(obj.width.get() * 5 / 8);
					paper3D.height.set(obj.height.get() * 3 / 4);
					break;
				default:
					paper3D.x.set(obj.width.get() / 8);
					paper3D.y.set(obj.height.get() / 8);
					paper3D.width.set(obj.width.get() * 5 / 8);
					paper3D.height.set(obj.height.get() * 3 / 4);
					break;
				}
					
				paper3D.xscale.set(100);
				paper3D.yscale.set(100);
				paper3D.zscale.set(100);
				paper3D.perspective.set(10000);
			} else {
				paper2D = new JetRptChart2DCoordinatepaper();
				paper2D.setEditable();
				obj.add(paper2D);
				
				if(paperName != null && paperName.length() != 0) {
					paper2D.setInstName(paperName);
				}
				switch(legend.layout.intValue()) {
				case 1:
					paper2D.x.set(obj.width.get() / 8);
					paper2D.y.set(obj.height.get() * 3 / 8);
					paper2D.width.set(obj.width.get() * 3 / 4);
					paper2D.height.set(obj.height.get() * 5 / 8);
					break;
				case 3:
					paper2D.x.set(obj.width.get() / 8);
					paper2D.y.set(obj.height.get() / 8);
					paper2D.width.set(obj.width.get() * 3 / 4);
					paper2D.height.set(obj.height.get() * 5 / 8);
					break;
				case 4:
					paper2D.x.set(obj.width.get() / 8);
					paper2D.y.set(obj.height.get() / 8);
					paper2D.width.set(obj.width.get() * 5 / 8);
					paper2D.height.set(obj.height.get() * 3 / 4);
					break;
				default:
					paper2D.x.set(obj.width.get() / 8);
					paper2D.y.set(obj.height.get() / 8);
					paper2D.width.set(obj.width.get() * 5 / 8);
					paper2D.height.set(obj.height.get() * 3 / 4);
					break;
				}
					
				paper2D.xscale.set(100);
				paper2D.yscale.set(100);
			}
		} else {
			// Without legend info the legend is still added but hidden, and no paper is created.
			legend.showlegend.set(false);
		}
		return obj;
	}
	
	/**
	 * Only CryChartLabelInfo is handled; any other info or null returns null. One label is added
	 * to the platform per title, even when its text is null. Titles with text are sized, placed by
	 * type and stored at that index of the seven-slot array, so the type must lie in 0..6. Slots
	 * without such a title stay null.
	 */
	JetRptChartLabel[] addChartLabel(JetRptChartPlatform obj, ChartLabelInfo chartLabelInfo) {

		if( chartLabelInfo instanceof CryChartLabelInfo ) {
			CryChartLabelInfo cryLabel =( CryChartLabelInfo) chartLabelInfo;
			
			cryLabel.getHtTable().size();
			
			JetRptChartLabel rptLabels[] = new JetRptChartLabel[7];
			
			boolean isHorizontal = ((CryChartLabelInfo)chartLabelInfo).isHorizontal();

			if(chartLabelInfo != null) {
	
				CryChartLabelInfo cryLabelInfo = (CryChartLabelInfo) chartLabelInfo; 
	
				Enumeration enum1 = cryLabelInfo.getAllTitles();
	
				while(enum1.hasMoreElements()) {
	
					TitleInfo titleInfo =(TitleInfo)enum1.nextElement();
					String text = titleInfo.txt;					
	
					JetRptChartLabel chartlabel = new JetRptChartLabel();
					chartlabel.setEditable();
					obj.add(chartlabel);
					
					if(text != null) {
						
						Rectangle2D bounds = ChartRenderTools.getStringBounds( text, titleInfo.font); 
						// Measured bounds plus GAP on each side: a 50 x 12 pixel string gives 56 x
						// 18 before doubling and conversion to units.
						int textWidth = (int)bounds.getWidth() + GAP * 2;
						int textHeight = (int)bounds.getHeight() + GAP * 2;
						int unitWidth = Unit.convertPixelToUnit(textWidth * 2);	// 相当于2个Char
						int unitHeight = Unit.convertPixelToUnit(textHeight * 2);
						
						chartlabel.text.set(titleInfo.txt);
						rptLabels[titleInfo.type] = chartlabel;
						
						// Placement by type: 0 top centre, 1 centred one eighth down, 3 bottom
						// right, 5 rotated near the left at 1/16 width, 6 bottom at a quarter of
						// the free width. Types 2 and 4 swap between a rotated left label and a
						// bottom-centred one depending on isHorizontal.
						switch(titleInfo.type) {
						case 0:
							chartlabel.iNX = (obj.iNWidth - unitWidth) /2;
							chartlabel.iNY = 0;
							chartlabel.iNWidth = unitWidth;
							chartlabel.iNHeight = unitHeight;
							break;
						case 1:
							chartlabel.iNX = (obj.iNWidth - unitWidth) /2;
							chartlabel.iNY = obj.iNHeight / 8;
							chartlabel.iNWidth = unitWidth;
							chartlabel.iNHeight = unitHeight;
							break;
						case 2:
							if(isHorizontal) {
								chartlabel.iNX = 3;
								chartlabel.iNY = (obj.iNHeight - unitWidth) /2;
								// Rotated by 270, the label's box swaps width and height and is
								// centred vertically using the text's unit width as its height.
								chartlabel.iNWidth = unitHeight;
								chartlabel.iNHeight = unitWidth;
								chartlabel.fontRotation.set(270);
							}else {
								chartlabel.iNX = (obj.iNWidth - unitWidth) /2;
								chartlabel.iNY =obj.iNHeight - unitHeight;
								chartlabel.iNWidth = unitWidth;
								chartlabel.iNHeight =unitHeight;								}
							break;
						case 3: 
							chartlabel.iNX = obj.iNWidth - unitWidth;
							chartlabel.iNY = obj.iNHeight - unitHeight;
							chartlabel.iNWidth = unitWidth;
							chartlabel.iNHeight = unitHeight;
								   
							break;
						case 4 :
							if(isHorizontal) {
								chartlabel.iNX = (obj.iNWidth - unitWidth) /2;
								chartlabel.iNY =obj.iNHeight - unitHeight;
								chartlabel.iNWidth = unitWidth;
								chartlabel.iNHeight =unitHeight;	
							}else {
								chartlabel.iNX = 3;
						        chartlabel.iNY = (obj.iNHeight - unitWidth) /2;
						        chartlabel.iNWidth = unitHeight;
								chartlabel.iNHeight = unitWidth;
		                        chartlabel.fontRotation.set(270);
							}
													
							break;
						case 5 :
							chartlabel.iNX = obj.iNWidth/16;
					        chartlabel.iNY = (obj.iNHeight - unitWidth) /2;
					        chartlabel.iNWidth = unitHeight;
							chartlabel.iNHeight = unitWidth;
		                    chartlabel.fontRotation.set(270);
							
							break;
						case 6: 
							chartlabel.iNX = (obj.iNWidth - unitWidth) /4;
							chartlabel.iNY = obj.iNHeight - unitHeight;
							chartlabel.iNWidth = unitWidth;
							chartlabel.iNHeight = unitHeight;
							
						default:
							break;
						}

						// Font face and size are copied from the title, and the instance name
						// comes from TitleInfo.getType for the title's type.
						chartlabel.set("FontFace",titleInfo.font.getName());
						chartlabel.set("FontSize",titleInfo.font.getSize());
						chartlabel.setInstName(TitleInfo.getType(titleInfo.type));
					}
				}
				return rptLabels ;
			}
		}
		return null ;
	}
	
	/**
	 * Maps layout indices 0..4 to Auto, Top, Right, Bottom and Left; any other value yields null.
	 */
	private static String getLayoutString(int i) {
		String s = null ;
		switch (i) {
		case 0 :
			s = "Auto" ;
			break;
		case 1 :
			s = "Top" ;
			break;
		case 2 :
			s = "Right" ;
			break;
		case 3 :
			s = "Bottom" ;
			break;
		case 4 :
			s = "Left" ;
			break;
		}
		return s ;
	}
}
