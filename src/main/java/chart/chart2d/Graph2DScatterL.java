/*
 * Scatter series that, after the parent's layout, joins each pair of neighbouring points in a row
 * with a separate straight segment in that row's shape.
 */
package chart.chart2d;

import chart.data.Chart2DDataSet;
import chart.data.ChartDataSet;

import java.awt.geom.GeneralPath;

public class Graph2DScatterL extends Graph2DScatter {
	private GeneralPath tempPath; // path joining two neighbouring points
	
	Graph2DScatterL(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer){
		super(dataset, paper, layer);
	}
	
	/**
	 * locate relies on the tempPath created here.
	 */
	public void init() {
		super.init();
		scatterType=0;
		tempPath = new GeneralPath();
	}
	
	public void locate() {
		super.locate();
		
		for(int i=0; i<row; i++){
			for(int j=0; j<col -1; j++){
				tempPath.reset();
				if (((Chart2DDataSet)dataset).getX(i,j) == null || ((Chart2DDataSet)dataset).getY(i,j) == null || ((Chart2DDataSet)dataset).getX(i,j+1) == null || ((Chart2DDataSet)dataset).getY(i,j+1) == null) {
					continue ;
				}
				// Points are stored row-major at i*col+j, so with col = 5, row 2's points 3 and 4
				// are entries 13 and 14.
				tempPath.moveTo(tScatters[i*(col)+j][0],tScatters[(col)*i+j][1]);
				tempPath.lineTo(tScatters[i*(col)+j+1][0],tScatters[(col)*i+j+1][1]);
				((GeneralPath)seriesShapes[i]).append(tempPath, false);
			}
		}
		
	}
	
	
}
