package chart;

import chart.data.ChartDataSet;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartIcon;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;
import chart.properties.ChartComponentProperties;
import chart.properties.ChartLabelProperties;
import chart.properties.ChartLegendProperties;
import chart.properties.ChartNodeProperties;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

/**
 * Constructs and represents a legend for a chart.<br><br>
 * 
 * A legend is comprised of a list of items, each representing one series of data. An item contains a 
 * color/shape indicator associated with its category in these charts, and an item label.<br><br>
 * 
 * In general, legends are automatically generated based on the series information data in the chart
 * graph. Therefore, a typical user will not need to call the ChartLegend class, or any of its methods.
 * The ChartLegendProperties class contains the attributes which are used in the legend.
 *
 * @see ChartPlatform
 * @see ChartLegendProperties
 */
public class ChartLegend extends ChartComponent {

  /** Legend placement. */
  public static final int NONE = 0;
  public static final int NORTH = 1;
  public static final int EAST = 2;
  public static final int SOUTH = 3;
  public static final int WEST = 4;    

  public static final int L_T = 0;
  public static final int CENTER = 1;
  public static final int R_B = 2;

  private ChartPlatform platform;
  private ChartLegendProperties properties; 
  private ChartLegendLM legendLM;
  private ChartLegendTableModel legendModel;

  private List legendSeriesLabels;
  private ChartLabel[] grp1Labels;
  private ChartLabel[] oriLabels;
  private int[] iconStyleList;

  private boolean dragged;  

  public String hintText[];
  private ChartLabel totalValueLabel;

  //if scrollbar
  ChartScrollBar scrollBar;
  int labelNum = 1;
  int paintLabelNum;

  /**
   * Creates its own default properties; the second constructor keeps the caller's object, so later
   * changes, including the placement set in init, are shared.
   */
  public ChartLegend(ChartPlatform platform) {
    this.platform = platform;
    properties = new ChartLegendProperties();
    legendModel = new ChartLegendTableModel(this);
    legendLM = new ChartLegendLM(this);
  }

  /**
   * The given properties object is stored as is, not copied.
   */
  public ChartLegend(ChartPlatform platform, ChartLegendProperties properties) {
    this.platform = platform;
    this.properties=properties;
    legendModel = new ChartLegendTableModel(this);
    legendLM = new ChartLegendLM(this);
  } 

  public void init() {    
    setBackground(properties.getBackground());
    // The model needs the label limit before it creates the labels.
    int maxLabelsNums = legendLM.getMaxNumsOfLabels();

    legendModel.setMaxNumsOfLabel(maxLabelsNums);

    legendModel.createChildrenLabels();
    legendSeriesLabels = legendModel.getSeriesLabels();
    grp1Labels = legendModel.getLabels();
    totalValueLabel = legendModel.getTotalValueLabel();

    // Copies of the label texts, taken before styling replaces each label's properties; tooltips
    // read from these.
    oriLabels = new ChartLabel[grp1Labels.length];
    for(int i=0; i<grp1Labels.length; i++) {
      oriLabels[i] = new ChartLabel(grp1Labels[i].getText());
    }

    // An auto-sized legend never keeps placement NONE.
    if(properties.isAutoSize() && properties.getPlacement() == ChartLegend.NONE) {
      properties.setPlacement(ChartLegend.R_B);
    }    

    setLabelStyle();   
    setIconStyle();

  }

  public void createChildren(ChartComponentProperties prop) {
  }

  /**
   * Inheritance also applies when lines are shown for line charts. j counts only line and
   * node-mark labels, so node styles cycle over those labels alone. If such a label exists, an
   * empty node list throws ArithmeticException from the modulo.
   */
  public void setIconStyle() {
    boolean inheritShapeFromNode = properties.getInheritShapeFromNode();
    inheritShapeFromNode = inheritShapeFromNode ? inheritShapeFromNode : properties.isShowLineForLineChart();

    List nodes = platform.getChartCoordinatePaper().getProperties().getGraphProperties().getLineNodeList();
    iconStyleList = properties.getIconStyleList();

    int j = 0;
    //only line and node mark icons inherit the icon shape from the node
    for(int i=0; i<grp1Labels.length; i++) {
      //test is mark
      if(inheritShapeFromNode && (grp1Labels[i].getIcon().getIsLineIcon()||grp1Labels[i].getIcon().getIsNodeMark())){
        ChartNodeProperties nodeP = (ChartNodeProperties)nodes.get(j%nodes.size()); 
        grp1Labels[i].setIconStyle(nodeP.getShapeStyle());
        j++;
      }
      //otherwise use the custom icon styles, if any
      else {
        // Custom styles cycle by label index, e.g. 5 labels and 2 styles give 0,1,0,1,0. With no
        // custom styles, every label gets style 0.
        if(iconStyleList != null && iconStyleList.length != 0)
          grp1Labels[i].setIconStyle(iconStyleList[i%iconStyleList.length]);
        else
          grp1Labels[i].setIconStyle(0);
      }
    }

    createIconStyleRenderInfo();
  }

  /**
   * Splits the label icon styles into one array per dataset, taking labels in order. For example,
   * datasets with 3 and 2 series and 4 labels give [s0,s1,s2] and [s3,0]. Entries past the last
   * label stay 0.
   */
  private void createIconStyleRenderInfo() {
    List datasets = platform.getDataSetModel().getChartDataSets();
    List iconStyle = new ArrayList();
    int size = datasets.size();
    int labelSize = 0;
    for(int i=0; i<size; i++) {
      ChartDataSet dataset = (ChartDataSet)datasets.get(i);
      int tempSize = dataset.getLegendSeriesLabels().size()>grp1Labels.length ? grp1Labels.length : dataset.getLegendSeriesLabels().size();
      int[] iconStyleNum = new int[tempSize];    
      for(int j=0; j<tempSize; j++) {
        if((j+labelSize) < grp1Labels.length) {
          iconStyleNum[j] = grp1Labels[j+labelSize].getIconStyle();
        }
        else break;
      }
      iconStyle.add(iconStyleNum);
      labelSize += tempSize;
    }
    platform.getChartRenderInfo().setLegendIconStyleList(iconStyle);
  }

  /**
   * Returns an array of the custom icon styles.
   * @see #setIconStyle
   */
  public int[] getIconStyleList() {
    // Rebuilds from the label icons when there is no list or it is shorter than the label list,
    // and the rebuilt list replaces the custom one.
    if(iconStyleList == null || iconStyleList.length < grp1Labels.length) {
      iconStyleList = new int[grp1Labels.length];
      for(int i=0; i<grp1Labels.length; i++) {
        iconStyleList[i] = grp1Labels[i].getIcon().getIconStyle();
      }
    }
    return iconStyleList;
  }

  public void setLabelStyle() {
    boolean inheritNodePattern = properties.getInheritShapeFromNode();
    inheritNodePattern = inheritNodePattern ? inheritNodePattern : properties.isShowLineForLineChart();

    List nodeList = platform.getChartCoordinatePaper().getProperties().getGraphProperties().getLineNodeList();

    //inherit the node fill color from chartgraph
    int j = 0;
    for(int i=0; i<grp1Labels.length; i++) {
      // Cloned per label so one label's changes never reach the shared label style.
      ChartLabelProperties labelP = (ChartLabelProperties)properties.getLabelStyle().clone();

      if(inheritNodePattern && (grp1Labels[i].getIcon().getIsLineIcon()||grp1Labels[i].getIcon().getIsNodeMark())){
        ChartNodeProperties nodeProp = (ChartNodeProperties)nodeList.get(j%nodeList.size());

        ChartColorPattern colorP = new ChartColorPattern(nodeProp.getNFillClr());
        // Transparency is a percentage, so 50 gives alpha 0.5.
        colorP.setAlpha(nodeProp.getNFillClrTrans()/100f);

        // Conditional colours keep the label's own colour instead of the node fill.
        if(!grp1Labels[i].getIcon().getUseCondition()) {
          labelP.getIcon().setColor(colorP);
        }
        else {
          labelP.getIcon().setUseCondition(true);
          labelP.getIcon().setColor(grp1Labels[i].getIcon().getColor());
        }

        ChartPenStyle nodeBorderPen = new ChartPenStyle();
        nodeBorderPen.setDashPattern(nodeProp.getBorderStyle());
        nodeBorderPen.setPenWidth(nodeProp.getBorderThickness());
        nodeBorderPen.setPenColor(new ChartColorPattern(nodeProp.getBorderClr()));
        nodeBorderPen.setTransparency(nodeProp.getBorderClrTrans());

        labelP.getIcon().setPen(nodeBorderPen);

        j++;
      }
      else {
        labelP.getIcon().setColor(grp1Labels[i].getIcon().getColor());
        labelP.getIcon().setPen(grp1Labels[i].getIcon().getPen());
      }

      labelP.getIcon().setIsLineIcon(grp1Labels[i].getIcon().getIsLineIcon());
      labelP.getIcon().setIsNodeMark(grp1Labels[i].getIcon().getIsNodeMark());
      labelP.getIcon().setLineStylePen(grp1Labels[i].getIcon().getLineStylePen());

      //set eleament must in that order
      //1.set text and background
      labelP.setText(grp1Labels[i].getText());
      labelP.setBackground(null);

      labelP.setTextAlignment(1);
      grp1Labels[i].setProperties(labelP);
      // Line colours cycle by label index i, not by the node counter j.
      grp1Labels[i].getIcon().setLineColor(platform.getFillPatternsForLegend()[i%platform.getFillPatternsForLegend().length]);
      grp1Labels[i].background = null;
    }
    
    if(totalValueLabel != null) {
      ChartLabelProperties labelP = (ChartLabelProperties)properties.getLabelStyle().clone();
      labelP.setText(totalValueLabel.getText());
      labelP.setBackground(null);
      labelP.setTextAlignment(4);
      totalValueLabel.setProperties(labelP);
      totalValueLabel.background = null;
    }

  }

  /**
   * Only the pen comes from the clone. The line style pen is replaced only for line icons;
   * otherwise the previous one stays.
   */
  public void setLabelStyle(ChartIcon icon, ChartTextStyle style, int iconAlignment, int textAlignment,int iconTextGap) {
    for(int i=0; i<grp1Labels.length; i++) {
      grp1Labels[i].setIconAlignment(iconAlignment);
      grp1Labels[i].setTextAlignment(textAlignment);
      grp1Labels[i].setIconTextGap(iconTextGap);

      ChartIcon ic = (ChartIcon)icon.clone();
      grp1Labels[i].getIcon().setPen(ic.getPen());
      grp1Labels[i].getIcon().setIconWidth(icon.getIconWidth());
      grp1Labels[i].getIcon().setIconHeight(icon.getIconHeight());

      grp1Labels[i].setChartTextStyle(style);
      grp1Labels[i].getIcon().setColor(icon.getColor());
      grp1Labels[i].getIcon().setIsLineIcon(icon.getIsLineIcon());
      if(icon.getIsLineIcon())
        grp1Labels[i].getIcon().setLineStylePen(icon.getLineStylePen());
    }
  }

  public void locate() {
    setLabelStyle();   
    setIconStyle();
    // Styles are applied before layout, and the scroll bar status is read after it, so it uses the
    // counts current at this point.
    legendLM.doLayout();
    calculateScrollBarStatus();

    if(scrollBar!=null) {
      scrollBar.locate();
    }
  }

  public void doLayout() {

  }

  /**
   * labelNum is at least 1, so the divisions are safe. A ratio outside 0..1 becomes 0 rather than
   * being clamped. For example, start 3, 4 painted and 10 labels give 0.3 and 0.4.
   */
  void calculateScrollBarStatus() {
    if(scrollBar != null) {
      float start = getChartPlatform().getLegendLabelStart();
      start /= (float)labelNum;
      start = (!(start > 1) && !(start < 0)) ? start : 0;

      float percent = (float)paintLabelNum;
      percent /= (float)labelNum;
      percent = (!(percent > 1) && !(percent < 0)) ? percent : 0;

      scrollBar.setStatus(start, percent);
    }
  }

  public void paint(Graphics2D g2) {
    if(platform.getProperties().isShowLegend()) {
      // The background is refreshed from the properties on every paint. Nothing is drawn when the
      // platform hides the legend.
      background = properties.getBackground();
      super.paint(g2);
      super.paintBorder(g2);    		
      if(scrollBar!=null) {
        scrollBar.paint(g2);
      }      
    }
  }

  /**
   * Positive fractions round up: 2.3 and 2.7 both give 3. A whole number still goes up by one, so
   * 2.0 gives 3.
   */
  public static int ceil(double d) {
    if (Math.round(d)!=(int)d) {
      return ((int)Math.round(d));
    } else {
      return ((int)d)+1;
    }
  }
  
  public List getLegendSeriesLabels() {
    return legendSeriesLabels;
  }

  public ChartLabel[] getLabels() {
    return grp1Labels;
  }

  /**
   * Returns the currently applied legend placement method.
   * @see #getPreferredPlacement
   */
  public int getPrePlacement() {
    return properties.getPlacement();
  }

  /**
   * Returns the currently applied legend placement method.
   * @see #getPrePlacement
   */
  public int getPreferredPlacement() {
    return properties.getPlacement();
  }

  /**
   * Returns the platform used by this legend.
   * @see ChartPlatform
   */
  public ChartPlatform getChartPlatform() {
    return platform;
  }

  /**
   * Returns the legend properties currently in use.
   * @see ChartLegendProperties
   * @see #setProperties
   */
  public ChartLegendProperties getProperties() {
    return properties;
  }

  /**
   * Sets the legend properties to be used.
   * @see ChartLegendProperties
   * @see #getProperties
   */
  public void setProperties(ChartLegendProperties prop) {
    properties = prop;
  }

  /**
   * Hit test against the bounds, unlike contains, which always returns false.
   */
  public ChartObject getChartObject(int x, int y) {
    if((getBounds()).contains(x,y)) {
      return this;
    }
    return null;
  }

  /**
   * Always returns <code>false</code>.
   *
   * @param mouseX the x-coordinate of the mouse position.
   * @param mouseY the y-coordinate of the mouse position. 
   * @return <code>false</code>
   */
  public boolean contains(int mouseX, int mouseY) {
    return false;
  }

  /**
   * Returns the hint value as a function of the x and y coordinates
   * of the mouse. If there are no hint values, null is returned.
   * @param mouseX the x-coordinate of the mouse position
   * @param mouseY the y-coordinate of the mouse position
   */
  public String[] getHintValue(int mouseX, int mouseY) {
    if (!properties.isShowTips()) {
    	return null;
    }
    hintText = new String[ 1 ];
    ChartLabel[] label1 = getLabels();
    ChartLabel[] label = getOriLabels();
    int size = label.length;
    int x = mouseX - getBounds().x;
    int y = mouseY - getBounds().y;
    for(int i=0; i<size; i++) {
      // Assumes the styled and original arrays have the same length, as init builds them. The hit
      // test uses the styled label, but the text comes from the original.
      if(label1[i].contains(mouseX,mouseY)) {
        hintText[0] = label[i].getText();
        break;
      }
    }
    // The total value label wins when both it and a series label are hit.
    if(totalValueLabel != null && totalValueLabel.contains(mouseX,mouseY)) {
      hintText[0] = totalValueLabel.getText();
    }
    // Returns null when nothing is hit. The array is kept in hintText and replaced on every call.
    if(hintText[0]==null) hintText=null;
    return hintText;
  }

  public ChartLabel[] getOriLabels() {
    return oriLabels;
  }

  public ChartLabel getTotalValueLabel() {
	return totalValueLabel;
  }
  
  /**
   * Returns one closed rectangle per label, in the same order as getLabels.
   */
  public Shape[] getLabelsShapes() {
    int length = grp1Labels.length;
    GeneralPath[] labelPath = new GeneralPath[ length ];
    for (int i=0; i<length; i++) {
      labelPath[i] = new GeneralPath();
      labelPath[i].reset();
      float x = grp1Labels[i].x;
      float y = grp1Labels[i].y;
      float width = grp1Labels[i].getWidth();
      float height = grp1Labels[i].getHeight();
      labelPath[i].moveTo(x, y);
      labelPath[i].lineTo(x + width, y);
      labelPath[i].lineTo(x + width, y + height);
      labelPath[i].lineTo(x, y + height);
      labelPath[i].lineTo(x, y);
      labelPath[i].closePath();
    }

    return labelPath;
  }

  public void setScrollBar(ChartScrollBar bar) {
    scrollBar = bar;
  }

  public void setLegendLabelNum(int num) {
    // Values of 1 or less are ignored, keeping labelNum at least 1 for the scroll bar division.
    if(num > 1) {
      labelNum = num;
    }
  }

  /**
   * Sets the number of labels to display. e.gs. setPaintLabelNum(5);
   */
  public void setPaintLabelNum(int num) {    
    // There is no range check here; a ratio outside 0..1 is reset to 0 when the scroll bar status
    // is computed.
    paintLabelNum = num;
  }

}
