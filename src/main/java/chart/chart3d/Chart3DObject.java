/*
 * Abstract base for 3D chart objects that hold a data set, the 3D paper and that paper's
 * coordinate properties. Subclasses supply transform and per-item shapes, and getLineSquence gives
 * the order of points by x position.
 */
package chart.chart3d;

import chart.ChartDataObject;
import chart.data.ChartDataSet;
import chart.properties.ChartCoordinatePaperProperties;

import java.awt.Shape;

public abstract class Chart3DObject extends ChartDataObject{
	protected ChartDataSet dataset;
	protected Chart3DPaper paper;
	protected ChartCoordinatePaperProperties properties;
	public int selectedSeriesIndex;

	Chart3DObject(ChartDataSet dataset, Chart3DPaper paper) {
		this.dataset = dataset;
		this.paper = paper;
		// properties is read from the paper here, so paper must not be null.
		properties = paper.getProperties();
	}

	abstract void transform( ChartMatrix m);

	abstract Shape[][] getItemShapes(int selectedI);

	@Override
	public ChartDataSet getChartDataSet() {
		return dataset;
	}

	/**
	 * xloc에 적합한 순서를 반환. 
	 * void, null, single point에 대해서도 적절한 처리.
	 */
	protected int[] getLineSquence(float[] xloc) {
		// Selection sort on indices: each round takes the smallest still-unused x, and because of
		// >= ties go to the later index. For example, {3,1,2} gives {1,2,0} and {5,5} gives {1,0}.
		// Null input returns null and an empty array returns an empty array.
		int[] q=null;
		if( xloc == null) return q;
		q = new int[xloc.length];
		boolean[] fg = new boolean[xloc.length];
		for(int i=0;i<fg.length;i++) fg[i] = true;
		float temp=0f;
		for (int i = 0; i < xloc.length; i++) {	// i번의 minimum를 계산.
			q[i]=0;
			if (i!=0){
				for(int j = 0; j<xloc.length; j++){
					if(fg[j] != true) continue;
					q[i]=j;
					temp = xloc[j];
					break;
				}
			}
			else {
				q[i]=0;
				temp = xloc[i];
			}
			
			for(int j = 0; j<xloc.length; j++){
				if(fg[j] != true) continue;
				if(temp >=xloc[j] ){
					temp = xloc[j];
					q[i] = j;	 	// minimum j 값.
				}
			}
			fg[q[i]]=false;
			temp = xloc[q[i]];
		}
		return q;		
	}
}
