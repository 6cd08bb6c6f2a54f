/*
 * Builds the legend's child labels from the chart's data sets. createChildrenLabels clears the
 * legend and calls createLegendLabels, which gathers ChartLegendLabel entries from each data set
 * (or from the platform's surface or LED lists), numbers them for palette use, and filters their
 * text through formatLegendLabels. It then caps the list at maxNum, gives each label its own icon
 * and colour, and adds the labels to the legend in order. createLegendLabels sets the shared flags
 * isGuageBall and canUseShowLabelPercent, which createChildrenLabels reads afterwards, so it must
 * run first. When percent display is allowed, addLegendLabelSurfix appends summed values or
 * percents and adds a total label.
 */
package chart;

import chart.data.Chart1DDataSet;
import chart.data.Chart3DDataSet;
import chart.data.ChartDataFilter;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetModel;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGraphicsUtil;
import chart.graphics.ChartIcon;
import chart.properties.ChartLegendProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ChartLegendTableModel {

  private ChartLegend legend;               //the parent of labels
  private ChartLegendProperties legendP;
  private ChartDataSetModel model;
  private ChartPlatform platform;

  //all labels model repsented in legend
  private List legendSeriesLabels; 

  //children labels be rendered
  private ChartLabel[] grp1Labels;
  private ChartLabel totalValueLabel;
  /**
   * Upper bound on the labels created. It starts at 0, so unless setMaxNumsOfLabel is called
   * first, createChildrenLabels makes no labels.
   */
  private int maxNum;
  /**
   * Set by createLegendLabels. It is true only for exactly one one-dimensional data set that is
   * not surface or LED and has no custom-fill label.
   */
  boolean canUseShowLabelPercent;
  boolean isGuage;	
  /**
   * Overwritten for every data set in createLegendLabels, so it reflects the last data set:
   * primary type 6 with subtype 512.
   */
  boolean isGuageBall;
  

  public ChartLegendTableModel(ChartLegend legend) {
    this.legend = legend;
    this.platform = legend.getChartPlatform();
  }

  public List getSeriesLabels(){
    return legendSeriesLabels;
  }

  public ChartLabel[] getLabels(){
    return grp1Labels;
  }
  
  public ChartLabel getTotalValueLabel(){
	  return totalValueLabel;
  }

  public void setMaxNumsOfLabel(int max){
    maxNum = max;
  }

  /**
   * automaticly creat legend labels.
   */
  public void createChildrenLabels(){

    // Refreshed on every call because createLegendLabels and formatLegendLabels read this field.
    model = legend.getChartPlatform().getDataSetModel();
    //reset the any Children;
    for(int i=legend.getComponentCount()-1;i>=0;i--) legend.remove(i);

    List l =  createLegendLabels();
    // Labels past maxNum are dropped. For example, 12 labels with maxNum 8 give 8 labels.
    int legendNum = l.size() > maxNum ? maxNum : l.size();
    grp1Labels = new ChartLabel[legendNum];
    
    //set chartLabel and icon attribute for each label.
    for(int i=0;i<legendNum;i++){
      // Each label gets a clone of the style icon, so setting its colour and flags does not change
      // the shared style icon.
      ChartIcon icon = (ChartIcon)legend.getProperties().getLabelStyle().getIcon().clone();
      icon.setIsLineIcon(false);
      icon.setIsNodeMark(false);
      grp1Labels[i] = new ChartLabel(((ChartLegendLabel)l.get(i)).getLabelText());
      ChartFillPattern[] pattern = platform.getProperties().getPatterns();
      //when guage is ball(512),no legend icon be displayed(all labels are same color)
      if(isGuageBall){
        icon.setColor(null);
      }else{
        // The colour is chosen in order. A custom fill is used and flagged as a condition colour.
        // If there is no fill, the platform pattern at the label index modulo the pattern count is
        // used; index 7 with 5 patterns gives pattern 2. Otherwise the label's own fill is used.
        if(((ChartLegendLabel)l.get(i)).isCustomFill()){
          icon.setColor(((ChartLegendLabel)l.get(i)).getFillPattern());
          icon.setUseCondition(true);
        }else if(((ChartLegendLabel)l.get(i)).getFillPattern() == null){
          icon.setColor(pattern[((ChartLegendLabel)l.get(i)).getIndex() % pattern.length]);
        }else{
          icon.setColor(((ChartLegendLabel)l.get(i)).getFillPattern());
        }
        if(((ChartLegendLabel)l.get(i)).getIsLineLegend()){
          icon.setIsLineSeriesIcon(true);
        }
      }
      grp1Labels[i].setIcon(icon);
    }
    boolean showLineIcon = legend.getProperties().isShowLineForLineChart();
    boolean useNodeAsMark = legend.getProperties().getInheritShapeFromNode();
    Vector lineSizeInfo = platform.getChartCoordinatePaper().getLineChartSizeInfo();
    // Only icons flagged as line-series get line or node-mark drawing, and only when the
    // coordinate paper reports line-chart size info.
    if(lineSizeInfo != null && (showLineIcon||useNodeAsMark)){
      legend.getChartPlatform().getChartCoordinatePaper().getProperties().getGraphProperties().getLineStyles();
      legend.getChartPlatform().getProperties().getBindedLineStyles();
      int index = 0;
      int[][] infos = new int[lineSizeInfo.size()][2];
      for(int j=0;j<infos.length;j++)infos[j] = (int[])lineSizeInfo.get(j);

      for(int i=0;i<grp1Labels.length;i++){
        if(grp1Labels[i].getIcon() == null || !grp1Labels[i].getIcon().getIsLineSeriesIcon()) continue;
	if(showLineIcon){	    
	   grp1Labels[i].getIcon().setIsLineIcon(true);
	}
	if(useNodeAsMark){
	   grp1Labels[i].getIcon().setIsNodeMark(true);
	}
 
      }
    }

    // The legend index equals the array position. The total label later takes the next index,
    // grp1Labels.length.
    for(int i=0;i<grp1Labels.length;i++){
      grp1Labels[i].setLegendIndex(i);
      legend.add(grp1Labels[i]);
    }

    // The cast holds because canUseShowLabelPercent is true only for a single one-dimensional data
    // set.
    if(canUseShowLabelPercent)
    	addLegendLabelSurfix((Chart1DDataSet)model.getChartDataSet(0));
  }

  //get surface legend labels
  List createSurfaceLegendLabels(){
    List legendLbs = new ArrayList();
    List l = platform.getSurfaceLegendLabels();
    for(int i=0;i<l.size();i++){
      legendLbs.add(new ChartLegendLabel(l.get(i),false));
    }
    return legendLbs;
  }

  //get LED legend Labels
  List createLEDLegendLabels(){
    // The LED fill array must have at least as many entries as there are labels, or p[i] is out of
    // range.
    List legendLbs = new ArrayList();
    List l = platform.getLEDLegendLabels();
    ChartFillPattern[] p = platform.getLEDLegendFills();
    for(int i=0;i<l.size();i++){
      ChartLegendLabel ledL = new ChartLegendLabel(l.get(i),true); 
      ledL.setFillPattern(p[i]);
      legendLbs.add(ledL);
    }
    return legendLbs;
  }

  /**
   * Collects labels from every data set in order and returns the full list, or its scrolled tail.
   * It sets canUseShowLabelPercent and isGuageBall as side effects.
   */
  List createLegendLabels(){
    List legendLbs = new ArrayList();
    List datasets = model.getChartDataSets();

    boolean canUsePercent = (datasets.size() == 1) ? true : false;
    boolean isSurface = false;
    boolean isPie = false;
    // The palette index runs across all data sets, so colours continue between them. A data set
    // with 3 non-custom labels uses 0 to 2, and the next data set starts at 3.
    int index = 0;

    for(int i=0;i<datasets.size();i++){
      ChartDataSet data = (ChartDataSet)datasets.get(i);
      int primType = ChartTypeInfo.getPrimType(data.getChartDataSetInfo().getChartType());
  	  int subType = ChartTypeInfo.getSubType(data.getChartDataSetInfo().getChartType());
      // These flags are reassigned per data set, so after the loop they describe the last one.
      isSurface = (primType == 7) ? true : false;
      isGuageBall = (primType == 6 && subType == 512) ? true : false;
      isGuage = (primType == 6) ? true : false;
      isPie = (primType == 4) ? true : false;
      
      List tempList;
      if(isSurface){
        tempList = createSurfaceLegendLabels();  
        canUsePercent = false;
      }else if(primType == 13){
        tempList = createLEDLegendLabels();
        canUsePercent = false;
      }else{
    	  
        tempList = data.getLegnedLabels();
      }
      //datasets that are not one-dimensional: no percent, index only non-custom labels
      if(!(data instanceof Chart1DDataSet)){
        canUsePercent = false;
   	  // The 3D bubble fill applies only to a Chart3DDataSet of primary type 9 with 3D effect on.
   	  // Each non-custom label gets the 3D version of the pattern at its index modulo the pattern
   	  // count.
   	  boolean bubble3DEffect = (data instanceof Chart3DDataSet) && (primType == 9);
      bubble3DEffect = bubble3DEffect && platform.getChartCoordinatePaper().getProperties().getGraphProperties().isUse3DEffect();
        for(int j=0;j<tempList.size();j++){
          ChartLegendLabel label = (ChartLegendLabel)tempList.get(j);
          if(!label.isCustomFill()){
            label.setIndex(index);
			if(bubble3DEffect){
				ChartFillPattern[] pattern = platform.getProperties().getPatterns();
				label.setFillPattern(ChartGraphicsUtil.get3DEffectFill(pattern[index % pattern.length]));	
			}
            index++;
          }
          legendLbs.add(label);
        }
      }
      else{
        ChartLegendLabel prelabel = null;
        for(int j=0;j<tempList.size();j++){
    	  ChartLegendLabel label = (ChartLegendLabel)tempList.get(j);
    	  if(prelabel != null && prelabel.isCustomFill() && !label.isCustomFill())
    	  	canUsePercent = false;
          if(!label.isCustomFill()){
        	  label.setIndex(index);      		
        	  index++;
          }else{
        	  canUsePercent = false;
          }
          // Labels of primary type 2 are flagged as line legends, which createChildrenLabels uses
          // to pick line-series icons.
          if(primType == 2){
       	  	label.setIsLineLegend(true);
          }	
          legendLbs.add(label);
          prelabel = label;
        }
      }
    }
    canUseShowLabelPercent = canUsePercent;
    formatLegendLabels(legendLbs,isGuageBall,isPie);

 
    
    // The legend is told the full count before any scroll trimming.
    legend.setLegendLabelNum(legendLbs.size());
    // When scrolling from a start above 0, the tail from that start is returned. For example, 10
    // labels with start 3 give labels 3 to 9. A start of size or more gives an empty list.
    if(legend.getProperties().getIsScroll() && (legend.getChartPlatform().getLegendLabelStart() > 0)){
    	if(legend.getChartPlatform().getLegendLabelStart() < legendLbs.size()){
    		List v = new Vector();
    		for(int i=legend.getChartPlatform().getLegendLabelStart();i<legendLbs.size();i++)
    			v.add(legendLbs.get(i));
    		return v;
    	}else{
    		legendLbs = new Vector();
    	}
    }
    
    return legendLbs;
  }

  /**
   * The isGuage parameter receives isGuageBall. For non-gauge-ball, non-pie charts whose label
   * filter source is 0, the model's series filter is used, falling back to its category filter.
   * Otherwise the legend's own filter is used. Each filter gets the label and its index, and its
   * result replaces the label.
   */
  void formatLegendLabels(List l,boolean isGuage,boolean isPie){
    boolean isAxisFilter = false;
	if(!isGuage&&!isPie){
		isAxisFilter = (legend.getProperties().getLabelFilterSource() == 0);
	}
	if(isAxisFilter){
	    ChartDataFilter filter = model.getSeriesFilter();
	    if(filter == null) filter = model.getCategoryFilter();
	    if(filter != null){
	      for(int i=0;i<l.size();i++){
	        Object o = filter.filter(((ChartLegendLabel)l.get(i)).getLabel(),((ChartLegendLabel)l.get(i)).getIndex());
	        ((ChartLegendLabel)l.get(i)).setLabel(o);
	      }
	    }
	}else{
		ChartDataFilter filter = legend.getProperties().getLegendFilter();
		if(filter != null){
			for(int i=0;i<l.size();i++){
			    Object o = filter.filter(((ChartLegendLabel)l.get(i)).getLabel(),((ChartLegendLabel)l.get(i)).getIndex());
			    ((ChartLegendLabel)l.get(i)).setLabel(o);
			}
		}
	}  
  }
  
// add percent and values to each legend label.      
void addLegendLabelSurfix(Chart1DDataSet data){
	if(data == null || grp1Labels == null)return;
    Number[][] num = data.getOriginValues();
	if((num == null) || (num.length < 1)) return;
	if(num[0].length < 1) return;	
	boolean showVal = legend.getProperties().isShowValues();
	boolean showPer = legend.getProperties().isShowPercent();
	if(!showVal && !showPer)return; 
	
	Number[][] value = num;
	ChartDataFilter valfilter = legend.getProperties().getValueFormat();
    ChartDataFilter perfilter = legend.getProperties().getPercentFormat();
	float sumAll = 0;
	float[] seriesSum = null;	
	// Sums are taken in one of three ways. With one group for bar, each column of row 0 is one
	// sum. For pie, each column is summed over all rows: {{1,2},{3,4}} gives {4,6} and a total of
	// 10. Otherwise each row is one sum.
	if(data.getModle().isOneGroupForBar()){
		seriesSum = new float[value[0].length];
		for(int i=0;i<seriesSum.length;i++){
			seriesSum[i] = (value[0][i] == null) ? 0 : value[0][i].floatValue();
			sumAll += (value[0][i] == null) ? 0 : value[0][i].floatValue();
		}
	}else if(ChartTypeInfo.getPrimType(data.getChartDataSetInfo().getChartType()) == 4){
		seriesSum = new float[value[0].length];
		for(int i=0;i<seriesSum.length;i++){
			seriesSum[i] = 0;
			for(int j=0;j<value.length;j++){
				seriesSum[i] += (value[j][i] == null) ? 0 : value[j][i].floatValue();
				sumAll += (value[j][i] == null) ? 0 : value[j][i].floatValue();
			}
		}
	}else{
		
		seriesSum = new float[value.length];
		// In row mode, nothing is appended unless the row count equals the label count.
		if(seriesSum.length != grp1Labels.length)return; 
		for(int i=0;i<seriesSum.length;i++){
			seriesSum[i] = 0;
			for(int j=0;j<value[i].length;j++){
				seriesSum[i] += (value[i][j] == null) ? 0 :  value[i][j].floatValue();
				sumAll += (value[i][j] == null) ? 0 :  value[i][j].floatValue();
			}
		}
	}
	//set labels/ filter
	int offset = (legend.getProperties().getIsScroll() && legend.getChartPlatform().getLegendLabelStart() > 0) ? legend.getChartPlatform().getLegendLabelStart() : 0;
	for(int i=offset;i<seriesSum.length && i-offset<grp1Labels.length;i++){
		String s = ":";
		if(showVal){
			if(valfilter != null){
				Float v = new Float(seriesSum[i]);
				s = s + "  " + valfilter.filter(v);
			}else{
				// Whole numbers print without a fraction, so 4.0 shows as 4.
				if(seriesSum[i] == (int)seriesSum[i])
					s = s + "  " + (int)seriesSum[i];
				else
					s = s + "  " + seriesSum[i];
			}	
		}
		if(showPer){
			if(perfilter != null){
				s = s + "  " + perfilter.filter(new Float(seriesSum[i]/sumAll));
			}else{
				// For example, 4 of 10 gives 40.0%. A zero total gives NaN or Infinity because
				// float division does not throw.
				s = s + "  " + (seriesSum[i]/sumAll*100)+"%";
			}
		}
		grp1Labels[i-offset].setText(grp1Labels[i-offset].getText()+s);
	}
	
	//add total value label
	String total = "TotalValue: ";
	if(showVal){
		if(valfilter == null)
			total = total + "  " + sumAll;
		else
			total = total + "  " + valfilter.filter(new Float(sumAll));
	}
	if(showPer){
		if(perfilter == null)
			total = total + "  "+ 100 + "%";
		else 
			total = total + "  "+ perfilter.filter(new Float(1));
	}
	
	totalValueLabel = new ChartLabel(total); 
	totalValueLabel.setLegendIndex(grp1Labels.length);
	legend.add(totalValueLabel);	
}

}
