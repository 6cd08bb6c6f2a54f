/*
 * Keeps a chain of group levels, each with at most one child, and uses it to decide which Excel
 * charts can be exported as dynamic charts bound to report fields. Set-up adds groups with add,
 * field templates with addFiled and pending charts with the five-argument addChart. checkDy then
 * matches each chart's category, series and summary names against this level and the levels below,
 * and records chart templates per field. During output, addField gathers field cells per chart,
 * addChart plus refreshChartToReady bind the current group's charts, and getReadyWriteChart and
 * getNotDyChart collect results from every level.
 */
package jet.export.excel.chart;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import jet.datastream.Communicator;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSTemplatible;
import jet.export.excel.ExcelChartInfo;
import jet.export.excel.api.LocInfo;
import jet.export.excel.api.chart.ChartInfo;
import jet.util.Propertiable;

final class ExcelGroup
{
	private String gn;
	private String specialFun;
	private ExcelGroup child;
	/**
	 * Upper-cased group name, followed by a space and the upper-cased special function when one is
	 * set; it stays null when the group name is null. Group "region" with function "year" gives
	 * "REGION YEAR", the form matchCurGroup and checkDy compare against.
	 */
	private String spKey;
	/**
	 * Charts queued by the two-argument addChart for the group being written; created on first use
	 * and dropped again by refreshChartToReady.
	 */
	private List needBindCharts;
	/**
	 * Pending charts registered on this level, examined and consumed by checkDy.
	 */
	private List needDyCharts;
	
	private ArrayList readWriteCharts = new ArrayList();//已准备好写出的chart
	private List fieldList;//有效的字段，主要用于校验is Dynamic的chart是否满足条件
	private ArrayList notDy;//维护的 不是 Dynamic Chart的key，checkDy后生效
	private Hashtable fieldRefToChart = new Hashtable();//维护的是key：DSTemplatible（field）;value：List（chart template）
	/**
	 * 缓存字段的summary信息，避免重复查询。
	 */
	private Hashtable readySumTable = new Hashtable();//维护的key：DSTemplatible;value：String[]（0:sumon,1:fun,2:sp）
	private Hashtable sumRefTable = new Hashtable();//维护的key：List（String）;value：List（DSTemplatible）
	private Hashtable fieldRefSubIndex = new Hashtable();//维护的key：DSTemplatible;value：Index
	private Communicator commu;
	/**
	 * The error level is checked once, when the class loads.
	 */
	private static int LogError = 2;
	private static boolean isError = JRLog.isError(LogError);
	
	public ExcelGroup(String groupName,String spf,Communicator comm)
	{
		commu = comm;
		gn = groupName;
		specialFun = spf;
		fieldList = new ArrayList();
		if(gn != null)
		{
			spKey = gn.toUpperCase();
			if(specialFun != null && specialFun.length() != 0)
			{
				spKey += " "+specialFun.toUpperCase();
			}
		}
	}
	
	/**
	 * A level whose group name is null matches only a group info with a null name. Otherwise the
	 * info's name, plus a space and its special function when present, must equal spKey ignoring
	 * case, so name "Region" with function "Year" matches a level built from ("region","year").
	 */
	private boolean matchCurGroup(NmChart.GroupInfo curGroup)
	{
		String name = curGroup.getName();
		String sp = curGroup.getSp();
		if(gn == null)
		{
			if(name == null)
			{
				//都表明groupname为null了
				return true;
			}
			else
			{
				return false;
			}
		}
		if(sp != null)
		{
			name = name + " "+sp;
		}
		if(this.spKey.equalsIgnoreCase(name))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Queues the chart on the first level, from this one down, whose group matches; returns false
	 * when no level matches, and the chart is then not queued anywhere.
	 */
	public boolean addChart(DyChart.XlsChartInfo chartInfo,NmChart.GroupInfo curGroup)
	{
		if(matchCurGroup(curGroup))
		{
			addNeedBindChart(chartInfo);
		}
		else if(child != null)
		{
			return child.addChart(chartInfo,curGroup);
		}
		else
		{//matchCurGroup(curGroup) == false && child == null 的情况
			return false;
		}
		return true;
	}
	
	private void addNeedBindChart(DyChart.XlsChartInfo chartInfo)
	{
		if(needBindCharts == null)
		{
			needBindCharts = new ArrayList();
		}
		needBindCharts.add(chartInfo);
	}
	
	/**
	 * Binds each queued chart to the cells addField gathered under its chart template. A template
	 * with no gathered data still yields a chart, written without data and logged. Keys are
	 * removed only after the loop, so two queued charts sharing a template both see the same data,
	 * and the next occurrence of the group starts again from fresh copies.
	 */
	private void refreshChartToReady()
	{
		if(needBindCharts != null)
		{
			List tempStoreChartKey = new ArrayList();//在后面会删除关联关系
			for(int i=0;i<needBindCharts.size();i++)
			{
				DyChart.XlsChartInfo chartInfo = (DyChart.XlsChartInfo)needBindCharts.get(i);
				Object chartKey = chartInfo.getChartTemp();
				tempStoreChartKey.add(chartKey);
				// Stored values come from dyChartTable, where the detail variant is passed as a
				// SumChartInfo, so both kinds pass this cast.
				SumChartInfo fldInfo = (SumChartInfo)chartRefFields.get(chartKey);
				LocInfo loc = chartInfo.getLocInfo();
				if(fldInfo == null)
				{
					chartInfo.setChartData(null);//不绑定数据
					
					readWriteCharts.add(chartInfo);
					if(isError)
					{
						JRLog.error(LogError,2402327);
					}
				}
				else
				{
					//设置chart的位置
					fldInfo.setChartLoc(chartInfo.getSheetName(),loc.getLeft(),loc.getTop(),loc.getRight(),loc.getBottom());
					
					readWriteCharts.add(bind(fldInfo,chartInfo));
				}
			}
			for(int i=0;i<tempStoreChartKey.size();i++)
			{
				Object chartKey = tempStoreChartKey.get(i);
				chartRefFields.remove(chartKey);
			}
			needBindCharts.clear();
			needBindCharts = null;
		}
	}
	
	private ExcelChartInfo bind(BindFieldInfo bindFieldInfo,BindChartInfo bindChartInfo)
	{
		BindFieldToChart bind = new BindFieldToChart();
		return bind.getChartInfo(bindFieldInfo,bindChartInfo);
	}
	
	/**
	 * Drains ready charts from this level and every level below, child charts first. Each level
	 * clears its own list, so a second call with nothing newly bound returns null; null, not an
	 * empty list, also means nothing is ready.
	 */
	public List getReadyWriteChart()
	{
		List ret = null;
		if(child != null)
		{
			List temp = child.getReadyWriteChart();
			if(temp != null)
			{
				ret = new ArrayList();
				ret.addAll(temp);
			}
		}
		if(readWriteCharts.size() != 0)
		{
			if(ret == null)
			{
				ret = new ArrayList(readWriteCharts.size());
			}
			ret.addAll(readWriteCharts);
		}
		readWriteCharts.clear();
		return ret;
	}
	
	/**
	 * Only the level matching the group binds its queue; the other levels keep theirs.
	 */
	public void refreshChartToReady(NmChart.GroupInfo curGroup)
	{
		if(matchCurGroup(curGroup))
		{
			refreshChartToReady();
		}
		else if(child != null)
		{
			child.refreshChartToReady(curGroup);
		}
	}
	
	/**
	 * Per-output copies of ChartFieldInfo filled by addField; an entry is removed once
	 * refreshChartToReady binds its chart.
	 */
	private Hashtable chartRefFields = new Hashtable();//维护的key：Object（chart template）;value：ChartFieldInfo
	/**
	 * Adds the field's cell to each chart this level's checkDy linked to the field's template,
	 * then passes the field down until the level matching the given group has handled it. subIndex
	 * is only passed on.
	 */
	public void addField(DSDBField field,String sheetName,int row,int col,NmChart.GroupInfo group,int subIndex)
	{
		if(fieldRefToChart.containsKey(field.getTemplate()))
		{
			//读取对应的field的chart
			List charts = (List)fieldRefToChart.get(field.getTemplate());
			// A chart can appear more than once in the list, for instance when one field is both
			// category and value, so repeats are skipped and the cell is recorded once per chart.
			List added = new ArrayList();
			for(int i=0;i<charts.size();i++)
			{
				Object chartKey = charts.get(i);
				boolean used = false;
				for(int k=0;k<added.size();k++)
				{
					Object add = added.get(k);
					if(chartKey.equals(add))
					{
						used = true;
						break;
					}
				}
				if(!used)
				{
					ChartFieldInfo chartfield;
					if(chartRefFields.containsKey(chartKey))
					{
						chartfield = (ChartFieldInfo)chartRefFields.get(chartKey);
					}
					else
					{
						// The first cell for a chart starts from a copy of the info built in
						// checkDy, which stays untouched for later occurrences. A key found
						// through fieldRefToChart always has a dyChartTable entry, since both are
						// filled in the same methods.
						chartfield = ((ChartFieldInfo)dyChartTable.get(chartKey)).copy();
					}
					chartfield.addField(field,sheetName,row,col);
					chartRefFields.put(chartKey,chartfield);
					added.add(chartKey);
				}
			}
		}
		
		if(matchCurGroup(group))
		{
			return;
		}
		else if(child != null)
		{
			child.addField(field,sheetName,row,col,group,subIndex);
		}
		return;
	}
	
	// 得到所有非动态chart
	public List getNotDyChart()
	{
		List ret = null;
		if(child != null)
		{
			List temp = child.getNotDyChart();
			if(temp != null)
			{
				ret = new ArrayList(temp.size());
				ret.addAll(temp);
			}
		}
		if(notDy != null)
		{
			if(ret == null)
			{
				ret = new ArrayList(notDy.size());
			}
			ret.addAll(notDy);
		}
		return ret;
	}
	
	/**
	 * Releases the summary caches, field list and rejection lists on this level and on every level
	 * below.
	 */
	public void clear()
	{
		if(readySumTable != null)
		{
			readySumTable.clear();
			readySumTable = null;
		}
		if(sumRefTable != null)
		{
			sumRefTable.clear();
			sumRefTable = null;
		}
		if(fieldList != null)
		{
			fieldList.clear();
			fieldList = null;
		}
		
		if(notDy != null)
		{
			notDy.clear();
			notDy = null;
		}
		if(child != null)
		{
			child.clear();
		}
		if(needDyCharts != null)
		{
			needDyCharts = null;
		}
		notDyTable = null;
		return;
	}
	
	/**
	 * Chart templates accepted by checkDy, mapped to the category, series and value fields they
	 * draw from.
	 */
	private Hashtable dyChartTable = new Hashtable();//key：chart template（DSTemplatible）;value：ChartFieldInfo
	private List notDyTable = new ArrayList();//这里不是Table，而是只记录是否有重复的信息
	/**
	 * Results of the last successful hasDetail call, read right after it by checkDy and
	 * overwritten by the next successful call.
	 */
	private DSTemplatible[] y1Temp;
	private DSTemplatible[] y2Temp;
	private DSTemplatible catTemp;
	
	/**
	 * Compares ignoring case only; the special-function flag never changes the result, and
	 * groupKey carries spKey's "NAME FUNCTION" form.
	 */
	private boolean compare(String groupKey,String chartGroup,boolean hasSpFun)
	{
		return groupKey.equalsIgnoreCase(chartGroup);
	}
	
	//检查各chart是否满足动态chart的条件，不满足的放入notDy
	public void checkDy()
	{
		// A template already accepted is skipped, and one already rejected on this level only adds
		// its key to notDy. Without series, the category must be the child's key; with series,
		// category and series must be the child's and grandchild's keys in either order, and the
		// values must match summaries on the deepest of those levels. The child then runs the same
		// check on its own pending charts.
		if(needDyCharts != null)
		{
			for(int i=0;i<needDyCharts.size();i++)
			{
				NeedDynamicChart need = (NeedDynamicChart)needDyCharts.get(i);
				//判断dyinfo中的field是不是sumon、step
				NmChart.DynamicChartInfo dyInfo = need.dyInfo;
				DSTemplatible chartTemp = dyInfo.chartTemplatible;
				if(!dyChartTable.containsKey(chartTemp))
				{
					String chartKey = need.chartKey;
					if(notDyTable.contains(chartTemp))
					{
						//该chart是不动态chart
						putToNotDy(chartKey,chartTemp);
						continue;
					}
					String series = dyInfo.seriesCols;
					String cat = dyInfo.catCols;
					boolean hasCatSpFun = dyInfo.hasCatSpFun();
					boolean hasSerSpFun = dyInfo.hasSerSpFun();
					if(series == null || series.length() == 0)
					{
						//没有series指标，判断是否detail
						boolean isDetail = dyInfo.isDetail;
						if(isDetail)//是否type标志为detail
						{
							if(hasDetail(cat,dyInfo.y1,dyInfo.y2))
							{
								addFieldRefToDetailChart(catTemp,y1Temp,y2Temp,chartTemp);
							}
							else
							{
								putToNotDy(chartKey,chartTemp);
								if(isError)
								{
									JRLog.error(LogError,2402331);
								}
							}
						}
						else if(child != null && compare(child.spKey,cat,hasCatSpFun))
						{
							//这里只考虑sum场合
							if(child.hasSumm(dyInfo.y1Sum,dyInfo.y2Sum))
							{
								//判断xlsfield（sumon的bindfield）能否匹配到field
								List ref1 = child.getSumBindField(dyInfo.y1Sum);
								List ref2 = child.getSumBindField(dyInfo.y2Sum);
								// Values are bound to summary fields found on the child; this
								// no-series case passes category index 0 and series index -1.
								addFieldRefToChart(ref1,ref2,chartTemp,(short)0,(short)-1);
							}
							else
							{
								putToNotDy(chartKey,chartTemp);
								if(isError)
								{
									JRLog.error(LogError,2402332,child.spKey);
								}
							}
						}
						else
						{//非detail且cat不匹配，不是dynamic chart
							putToNotDy(chartKey,chartTemp);
							if(isError)
							{
								if(child == null)
								{
									JRLog.error(LogError,2402344,cat);
								}
								else
								{
									JRLog.error(LogError,2402333,new Object[]{cat,child.spKey},null);
								}
							}
						}
					}
					else
					{
						//有series指标，判断sumon、step能否匹配
						if(child != null && child.child != null)
						{
							// A chart whose category and series are the same name, both with
							// special functions, is rejected before any level matching.
							if(hasCatSpFun && hasSerSpFun && cat.equalsIgnoreCase(series))
							{
								putToNotDy(chartKey,chartTemp);
								if(isError)
								{
									JRLog.error(LogError,2402334);
								}
							}
							else if(compare(child.spKey,cat,hasCatSpFun) && compare(child.child.spKey,series,hasSerSpFun))
							{
								if(child.child.hasSumm(dyInfo.y1Sum,dyInfo.y2Sum))
								{
									//判断xlsfield（sumon的bindfield）能否匹配到field
									List ref1 = child.child.getSumBindField(dyInfo.y1Sum);
									List ref2 = child.child.getSumBindField(dyInfo.y2Sum);
									addFieldRefToChart(ref1,ref2,chartTemp,(short)1,(short)0);
								}
								else
								{
									putToNotDy(chartKey,chartTemp);
									if(isError)
									{
										JRLog.error(LogError,2402329,child.child.spKey);
									}
								}
							}
							else if(compare(child.spKey,series,hasSerSpFun) && compare(child.child.spKey,cat,hasCatSpFun))
							{
								if(child.child.hasSumm(dyInfo.y1Sum,dyInfo.y2Sum))
								{
									//判断xlsfield（sumon的bindfield）能否匹配到field
									List ref1 = child.child.getSumBindField(dyInfo.y1Sum);
									List ref2 = child.child.getSumBindField(dyInfo.y2Sum);
									addFieldRefToChart(ref1,ref2,chartTemp,(short)0,(short)1);
								}
								else
								{
									putToNotDy(chartKey,chartTemp);
									if(isError)
									{
										JRLog.error(LogError,2402329,child.child.spKey);
									}
								}
							}
							else
							{
								putToNotDy(chartKey,chartTemp);
								if(isError)
								{
									JRLog.error(LogError,2402330,new Object[]{child.spKey,child.child.spKey},null);//cat和series
								}
							}
						}
						else
						{
							putToNotDy(chartKey,chartTemp);
							if(isError)
							{
								JRLog.error(LogError,2402328);
							}
						}
					}
				}
			}
		}
		if(child != null)
		{
			child.checkDy();
		}
	}
	
	/**
	 * Links the category and every y1 and y2 field to the chart template, so addField later
	 * collects their cells, and stores the detail info as that template's entry in dyChartTable.
	 */
	private void addFieldRefToDetailChart(DSTemplatible catTemp,DSTemplatible[] y1,DSTemplatible[] y2,DSTemplatible chartTemp)
	{
		DetailChartInfo detailChartInfo = new DetailChartInfo();
		detailChartInfo.setCat(catTemp);
		addChartToFieldRef(catTemp,chartTemp);
		List y1Ref = null;
		if(y1!= null)
		{
			y1Ref = new ArrayList(y1.length);
			for(int i=0;i<y1.length;i++)
			{
				y1Ref.add(y1[i]);
			}
		}
		addFieldRefToChart(y1Ref,detailChartInfo,true,chartTemp);
		List y2Ref = null;
		if(y2!= null)
		{
			y2Ref = new ArrayList();
			for(int i=0;i<y2.length;i++)
			{
				y2Ref.add(y2[i]);
			}
		}
		addFieldRefToChart(y2Ref,detailChartInfo,false,chartTemp);
		dyChartTable.put(chartTemp,detailChartInfo);
	}

	/**
	 * Builds the summary-chart info from the matched summary fields, links each field to the chart
	 * and stores the info under the chart template.
	 */
	private void addFieldRefToChart(List y1Ref,List y2Ref,DSTemplatible chartTemp,short catIndex,short serIndex)
	{
		SumChartInfo sumChartInfo = new SumChartInfo();
		sumChartInfo.setCatSerIndex(catIndex,serIndex);
		addFieldRefToChart(y1Ref,sumChartInfo,true,chartTemp);
		addFieldRefToChart(y2Ref,sumChartInfo,false,chartTemp);
		dyChartTable.put(chartTemp,sumChartInfo);
	}
	
	/**
	 * A null list adds nothing, which covers a chart with no y1 or no y2 summaries.
	 */
	private void addFieldRefToChart(List ref,SumChartInfo sumChartInfo,boolean isY1,DSTemplatible chartTemp)
	{
		if(ref != null)
		{
			for(int k=0;k<ref.size();k++)
			{
				DSTemplatible field = (DSTemplatible)ref.get(k);
				if(isY1)
				{
					sumChartInfo.addToY1(field);
				}
				else
				{
					sumChartInfo.addToY2(field);
				}
				addChartToFieldRef(field,chartTemp);
			}
		}
	}
	
	/**
	 * 维护field到chart的引用表
	 * @param field
	 * @param chart
	 */
	private void addChartToFieldRef(DSTemplatible field,DSTemplatible chart)
	{
		List chartList;
		if(fieldRefToChart.containsKey(field))
		{
			chartList = (List)fieldRefToChart.get(field);
		}
		else
		{
			chartList = new ArrayList();
		}
		// The same chart may be added twice for one field; addField skips the repeats.
		chartList.add(chart);
		fieldRefToChart.put(field,chartList);
	}
	
	/**
	 * The first name that fails to match returns false and leaves catTemp, y1Temp and y2Temp
	 * unchanged. Null y1 or y2 arrays are allowed and stay null.
	 */
	private boolean hasDetail(String cat,String[] y1,String[] y2)
	{//chart里的detail指标必须都能对应到field
		DSTemplatible catTemp = canMatch(cat);
		if(catTemp == null)
		{
			return false;
		}
		DSTemplatible[] y1Temp = null;
		if(y1 != null)
		{
			int len = y1.length;
			y1Temp = new DSTemplatible[len];
			for(int i=0;i<y1.length;i++)
			{//系列
				y1Temp[i] = canMatch(y1[i]);
				if(y1Temp[i] == null)
				{
					return false;
				}
			}
		}
		
		DSTemplatible[] y2Temp = null;
		if(y2 != null)
		{
			y2Temp = new DSTemplatible[y2.length];
			for(int i=0;i<y2.length;i++)
			{//系列
				y2Temp[i] = canMatch(y2[i]);
				if(y2Temp[i] == null)
				{
					return false;
				}
			}
		}
		this.catTemp = catTemp;
		this.y1Temp = y1Temp;
		this.y2Temp = y2Temp;
		return true;
	}
	
	/**
	 * Returns the first field, in registration order, whose ColumnName property equals the value
	 * ignoring case; fields without that property never match.
	 */
	private DSTemplatible canMatch(String value)
	{
		for(int k=0;k<fieldList.size();k++)
		{
			DSTemplatible temp = (DSTemplatible)fieldList.get(k);
			String name = getMappingName(temp);
			if(value.equalsIgnoreCase(name))
			{
				return temp;
			}
		}
		return null;
	}
	
	private String getMappingName(DSTemplatible temp)
	{
		Propertiable pro = temp.getPropertyByName("ColumnName");
		if(pro != null)
		{
			return pro.getObject().toString();
		}
		return null;
	}

	/**
	 * Empty or null lists count as matched, so with neither list given the result is true. The y1
	 * match is stored only after y2 also matched, so a failure leaves no y1 entry; entries are
	 * keyed by the list itself, which getSumBindField looks up later with the same lists.
	 */
	private boolean hasSumm(List y1Sum,List y2Sum)
	{
		boolean ret = true;
		List y1list = null;
		if(y1Sum != null && y1Sum.size()!=0)
		{
			y1list = searchSum(y1Sum);
			if(y1list != null)
			{
				ret = true;
			}
			else
			{
				ret = false;
			}
		}
		if(ret && y2Sum != null && y2Sum.size()!=0)
		{
			List list = searchSum(y2Sum);
			if(list != null)
			{
				sumRefTable.put(y2Sum,list);
			}
			else
			{
				ret = false;
			}
		}
		if(ret && y1list != null)
		{
			sumRefTable.put(y1Sum,y1list);
		}
		return ret;
	}

	/**
	 * Keys 0 to 3 address the same four entries both in the chart's summary entries and in the
	 * tables returned by getFldSummaryInfo.
	 */
	private Integer SumOnKey = new Integer(0);
	private Integer FunKey = new Integer(1);
	private Integer GroupByKey = new Integer(2);
	private Integer SpKey = new Integer(3);
	
	/**
	 * Each summary entry needs a field on this level with the same summed-on value and function,
	 * ignoring case, and a special function that is equal or, counting an empty string as none,
	 * absent on both sides. One unmatched entry makes the result null; otherwise the list holds
	 * the first matching field per entry, in entry order. The group-by value is read but not
	 * compared.
	 */
	private List searchSum(List y1Sum)
	{
		List ret = new ArrayList();
		for(int i=0;i<y1Sum.size();i++)
		{
			Hashtable sum = (Hashtable)y1Sum.get(i);
			String sumon = (String)sum.get(SumOnKey);
			String fun = (String)sum.get(FunKey);
			String groupBy = (String)sum.get(GroupByKey);
			String specialFun = (String)sum.get(SpKey);
			if(specialFun != null && specialFun.length() == 0)
			{
				specialFun = null;
			}
			int k;
			for(k = 0; k<fieldList.size();k++)
			{
				DSTemplatible temp = (DSTemplatible)fieldList.get(k);
				Index index = (Index)fieldRefSubIndex.get(temp);
				String sumon1 = null;
				String fun1 = null;
				String spFun = null;
				// Summary info is fetched at most once per field and cached, all-null arrays
				// included. The lookup needs a fieldRefSubIndex entry for every field in
				// fieldList, which addField keeps by adding both together.
				if(readySumTable.containsKey(temp))
				{
					String[] v = (String[])readySumTable.get(temp);
					sumon1 = v[0];
					fun1 = v[1];
					spFun = v[2];
				}
				else
				{
					Hashtable sums = commu.getFldSummaryInfo(index.subIndex,index.tempIndex);
					if(sums != null)
					{
						sumon1 = (String)sums.get(SumOnKey);
						fun1 = (String)sums.get(FunKey);
						spFun = (String)sums.get(SpKey);
						if(spFun != null && spFun.length() == 0)
						{
							spFun = null;
						}
					}
					readySumTable.put(temp,new String[]{sumon1,fun1,spFun});
				}
				if(sumon1 != null && sumon.equalsIgnoreCase(sumon1) && fun.equalsIgnoreCase(fun1))
				{
					if(specialFun != null && spFun != null)
					{
						if(specialFun.equalsIgnoreCase(spFun))
						{
							ret.add(temp);
							break;
						}
					}
					else if(specialFun == null && spFun == null)
					{
						ret.add(temp);
						break;
					}
				}
			}
			if(k == fieldList.size())
			{//没有全部匹配到，不是有意义的summary
				return null;
			}
		}
		return ret;
	}
		
	private List getSumBindField(List sum)
	{
		if(sum != null)
		{
			return (List)sumRefTable.get(sum);
		}
		return null;
	}
	
	/**
	 * Keeps the key for getNotDyChart and the template, so later pending charts sharing it are
	 * rejected without rechecking.
	 */
	private void putToNotDy(String key,DSTemplatible chartTemp)
	{
		if(notDy == null)
		{
			notDy = new ArrayList();
		}
		notDy.add(key);
		notDyTable.add(chartTemp);
	}

	/**
	 * Appends a group at the end of the chain, unless it repeats a level it passes, in which case
	 * it is dropped. With a special function that must also match ignoring case, so
	 * ("Region","Year") is appended below a plain "Region" level, while a plain "Region" is
	 * dropped there.
	 */
	public void add(ExcelGroup child)
	{
		if(child.specialFun == null)
		{//没有spfun
			if(!child.gn.equals(gn))
			{
				if(this.child == null)
				{
					this.child = child;
				}
				else
				{
					this.child.add(child);
				}
			}
		}
		else
		{//有spfun
			if(!(child.gn.equals(gn) && child.specialFun.equalsIgnoreCase(specialFun)))	
			{
				if(this.child == null)
				{
					this.child = child;
				}
				else
				{
					this.child.add(child);
				}
			}
		}
	}

	/**
	 * Only database fields are registered; any other field is ignored.
	 */
	public void addFiled(DSField field,NmChart.GroupInfo group,int subIndex)
	{
		if(field instanceof DSDBField)
		{
			addField(field.getTemplate(),group,subIndex,field.getTemplateIndex());
		}
	}

	/**
	 * Templates already passed through this level, so a repeated template does not walk the chain
	 * again.
	 */
	private List addedFields = new ArrayList();
	
	/**
	 * The summary lookup decides placement: summary fields are kept only by the level matching the
	 * group, plain fields by every level from here down to and including it.
	 */
	private void addField(DSTemplatible tem,NmChart.GroupInfo group,int subIndex,short tempIndex)
	{
		if(addedFields.contains(tem))
		{
			return;
		}
		addedFields.add(tem);
		boolean isSum = commu.getFldSummaryInfo(subIndex,tempIndex) != null;
		addField(tem,group,subIndex,tempIndex,isSum);
	}

	/**
	 * A template already in this level's list is ignored here and below; a summary field matching
	 * no level is kept nowhere.
	 */
	private void addField(DSTemplatible tem,NmChart.GroupInfo group,int subIndex,short tempIndex,boolean isSum)
	{
		if(fieldList.contains(tem))
		{
			return;
		}
		if(isSum)
		{
			//summary字段只加到匹配的group中
			if(matchCurGroup(group))
			{
				fieldList.add(tem);
				fieldRefSubIndex.put(tem,new Index(subIndex,tempIndex));
			}
			else if(child != null)
			{
				child.addField(tem,group,subIndex,tempIndex,isSum);
			}
		}
		else
		{
			fieldList.add(tem);
			fieldRefSubIndex.put(tem,new Index(subIndex,tempIndex));
			if(matchCurGroup(group))
			{
				return;
			}
			if(child != null)
			{
				child.addField(tem,group,subIndex,tempIndex,isSum);
			}
		}
	}

	/**
	 * Queues the chart on the level matching the group for checkDy; a chart matching no level is
	 * dropped.
	 */
	public void addChart(String key,ChartInfo chartInfo,NmChart.DynamicChartInfo dyInfo,NmChart.GroupInfo group,ChartDataInfo chartDataInfo)
	{
		NeedDynamicChart need = new NeedDynamicChart(key,chartInfo,dyInfo,chartDataInfo);
		addChart(need,group);
	}
	
	private void addChart(NeedDynamicChart need,NmChart.GroupInfo group)
	{
		if(matchCurGroup(group))
		{
			if(needDyCharts == null)
			{
				needDyCharts = new ArrayList();
			}
			needDyCharts.add(need);
		}
		else if(child != null)
		{
			child.addChart(need,group);
		}
	}
	
	/**
	 * Pending chart as registered; checkDy reads only its key and dynamic info.
	 */
	class NeedDynamicChart
	{
		String chartKey;
		private ChartInfo chartInfo;
		NmChart.DynamicChartInfo dyInfo;
		private ChartDataInfo chartDataInfo;
	
		NeedDynamicChart(String key,ChartInfo chartInfo,NmChart.DynamicChartInfo dyInfo,ChartDataInfo chartDataInfo)
		{
			this.chartKey = key;
			this.chartInfo = chartInfo;
			this.dyInfo = dyInfo;
			this.chartDataInfo = chartDataInfo;
		}
	}
}
