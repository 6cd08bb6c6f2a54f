/*
 * Abstract base for 2D chart graph objects that binds a dataset to its paper and layer and stores
 * per-series fill patterns, line-area patterns, value-label position and a scroll label count.
 * Subclasses supply item shapes and static hint locations. init must run before anything reads
 * objectProperties, since it pulls the graph properties from the paper. isConditionFill decides,
 * per data point, whether conditional filling applies, combining the dataset's condition with the
 * chart's primary type and the concrete subclass.
 */
package chart.chart2d;

import chart.ChartDataObject;
import chart.ChartShowValueCondition;
import chart.data.ChartDataSet;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartFillPattern;
import chart.properties.ChartGraphProperties;

import java.awt.Shape;

public abstract class Chart2DObject extends ChartDataObject {

    protected ChartDataSet dataset;
    protected Chart2DPaper paper;
    protected Chart2DLayer layer;
    protected ChartGraphProperties objectProperties;
    
    protected ChartFillPattern[] seriesPattern;
    protected ChartFillPattern[] lineAreaPattern;
    protected int valueLabelPosition;
    protected int scrollLabelCount ;
    
    /**
     * Package-private, so only classes in chart.chart2d can construct subclasses; the three
     * references are stored as given, without checks.
     */
    Chart2DObject(ChartDataSet dataset, Chart2DPaper paper,Chart2DLayer layer) {

        this.dataset = dataset;
        this.paper = paper;
        this.layer = layer;
    }
    
    
    public void init(){
    	// Until init is called objectProperties stays null; the paper and its properties must
    	// already be set up here.
    	objectProperties=paper.getProperties().getGraphProperties();
    }
    
    public void setChartFillPatters(ChartFillPattern[] seriesPattern) {
        this.seriesPattern = seriesPattern;
    }
    
    
    /**
     * 返回静态提示位置
     * @return
     */
    abstract float[][] getStaticHintLocation();
    
    
    /**
     * 作图元索引
     * @return
     */
    abstract Shape[][] getItemShapes();
    
    
    /**
     * 返回值标签位置
     * @return
     */
	public int getValueLabelPosition() {
		return valueLabelPosition;
	}
	
	/**
	 * 设置值标签位置
	 * @param valueLabelPosition
	 */
	public void setValueLabelPosition(int valueLabelPosition) {
		this.valueLabelPosition = valueLabelPosition;
	}



	public ChartFillPattern[] getSeriesPattern() {
        return seriesPattern;
    }
    
    public ChartDataSet getChartDataSet() {
        return dataset;
    }

	public ChartFillPattern[] getLineAreaPattern() {
		return lineAreaPattern;
	}

	public void setLineAreaPattern(ChartFillPattern[] lineAreaPattern) {
		this.lineAreaPattern = lineAreaPattern;
	}

	public int getScrollLabelCount() {
		return scrollLabelCount;
	}

	public void setScrollLabelCount(int count) {
		scrollLabelCount = count;
	}
	
	// 是否条件填充
	public boolean isConditionFill(int seriesIndex, int itemIndex) {
		// Starts false, so a null dataset, a missing condition or a condition type of 0 all yield
		// false.
		boolean useCond = false;

		if (dataset != null) {
			ChartShowValueCondition condition;
			condition = dataset.getCondition(seriesIndex, itemIndex);
			if (condition != null
					&& condition.getConditionType() != 0)
				useCond = true;
			if (useCond) {
				// Only reached when a nonzero condition exists; the primary chart type then
				// narrows the answer.
				int prim = ChartTypeInfo.getPrimType(dataset.getChartDataSetInfo().getChartType());
				switch (prim) {
				// Primary types 0 and 1 allow conditional fill only for Graph2DBarSi instances.
				case 0:
				case 1:
					useCond = false;
					if (this instanceof Graph2DBarSi)
						useCond = true;
					break;
				// Primary type 2 depends solely on the condition reporting singleFillType.
				case 2:
					useCond = false;
					if (condition.singleFillType())
						useCond = true;
					break;
				// Primary type 3 needs both condition type 2 and a Graph2DLineA instance; for
				// example condition type 1 on a Graph2DLineA gives false.
				case 3:
					useCond = false;
					if (condition.getConditionType() == 2) {
						if (this instanceof Graph2DLineA)
							useCond = true;
					}
					break;
				// Any other primary type keeps the earlier true.
				default:
					break;
				}
			}
		}
		return useCond;
	}

}
