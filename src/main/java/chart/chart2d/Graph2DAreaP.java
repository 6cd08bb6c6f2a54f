/*
 * Lays out an area chart in which each value is divided by its category's total from
 * getAbsoluteValueSumOfCategory, then scaled by unitY and mapped through the layer. init fills the
 * per-category divisors. locate then walks the series in order, building for each one the area
 * outline, small marker shapes and dropline heights, plus top and end faces when the layer has
 * depth. Coordinates go from point/dPoint through layer.transform into tpoint/tDPoint. Off a
 * custom axis, tlastpoint and tlastpoint2 carry the previous series' outline from one setPath call
 * to the next, so series must be processed from index 0 upward.
 */
package chart.chart2d;

import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;

import java.awt.geom.GeneralPath;

public class Graph2DAreaP extends Graph2DArea{
	/**
	 * One divisor per category (col entries), indexed by the full category position rather than
	 * the visible one.
	 */
	float[] absSumOfCols;//每一组图所有柱的绝对值和
	Graph2DAreaP(ChartDataSet dataset,Chart2DPaper chart,Chart2DLayer layer){
		super(dataset,chart,layer);
	}
	Graph2DAreaP(ChartDataSet dataset,Chart2DPaper chart,Chart2DLayer layer,int xLegth){
		super(dataset,chart,layer,xLegth);
	}
	@Override
	public void init(){
		super.init();
		absSumOfCols=new float[col];
	    for(int j=0;j<col;j++){
	    	absSumOfCols[j]=(float)((Chart1DDataSet)dataset)
	    		.getAbsoluteValueSumOfCategory(j);
			// A zero total becomes 1 so later divisions never divide by zero; a total of 4 turns a
			// value of 3 into 0.75, while a total of 0 leaves a value unchanged.
			absSumOfCols[j]=absSumOfCols[j]==0?1:absSumOfCols[j];
		}
	}
	
	/**
	 * Series go in ascending order because, off a custom axis, setPath uses the points the
	 * previous series left in tlastpoint as its lower edge. In depth mode the area is shifted by
	 * depthW/depthH while the top and end faces use offsetW/offsetH.
	 */
	@Override
	public void locate(){
		super.locate();
		for(int i=0;i<row;i++){
			// topPath and rightPath are reused for every series, so they are reset first.
			// setRightFacePath reads tlastpoint2, so it has to run after setPath, which stores the
			// previous series' last point there.
			if(layer.isDepth() ) {
				topPath.reset();
				rightPath.reset();
			    setDepthPath(i,offsetW,offsetH);
			    setPath(i,depthW,depthH);
			    setRightFacePath(i,offsetW,offsetH);
			}else
			   setPath(i,0,0);
			
		}
		// Runs after every series is placed, so droplinePoints holds all series' y values by then.
		super.construtDroplines();
	}
	

	/**
	 * Builds the end face at the last visible column: a quad from the series point down to the
	 * previous series' point (the zero baseline for series 0 and on a custom axis), shifted back
	 * by offsetW/offsetH. It indexes showCol-1, so it assumes at least one visible column.
	 */
	void setRightFacePath(int i,float offsetW,float offsetH){
		 int showCol=getShowColumn();
		 // With a custom x axis each x comes from the axis position of the category name, so
		 // categories need not be evenly spaced; otherwise x is startX plus j whole steps of
		 // unitX.
		 if(paper.getAxisX1() != null && paper.getAxisX1().custommerConstant()){
			    int startId=paper.platform.showScrollLabelStart();
			    //滚动图的处理
				if (!paper.isScrollChart()) {
					for (int j = 0; j < showCol; j++) {
						Object c = getChartDataSet().getChartDataSetModel().getCategoryName(j+startId);
						point[j][0] = startX+layer.getAxisX().getX(c, unitX);
						point[j][1] = unitY * layer.availableValue(value[i][j]/absSumOfCols[j]);
					}
				} else {
					for (int j = 0; j < showCol; j++) {
						Object c = getChartDataSet().getChartDataSetModel().getCategoryName(j+startId);
						point[j][0] = startX+layer.getAxisX().getX(c, unitX);
						// absSumOfCols covers every category while value is read at the visible
						// index j, so a scrolled chart shifts the divisor by the scroll start:
						// with startId 5, j 0 divides by the sixth category's total.
						point[j][1] = unitY * layer.availableValue(value[i][j]/absSumOfCols[j+startId]);
					}
				}
		    	this.layer.transform(point,tpoint);
		    	float[][] bottom = new float[2][2];
		    	float[][] tbottom = new float[2][2];
		    	bottom[0][0] = bottom[1][0] = point[showCol-1][0];
		    	bottom[1][1] = point[showCol-1][1];
		    	bottom[0][1] = unitY * layer.availableValue(0);
		    	this.layer.transform(bottom,tbottom);
				// Each vertex moves left by startOffsetW and down by startOffsetH, and the last
				// two are pushed a further offsetW/offsetH, giving the face that depth.
				rightPath.moveTo(tbottom[0][0]-startOffsetW,tbottom[0][1]+startOffsetH);
				rightPath.lineTo(tbottom[1][0]-startOffsetW,tbottom[1][1]+startOffsetH);
				rightPath.lineTo(tbottom[1][0]-startOffsetW-offsetW,tbottom[1][1]+startOffsetH+offsetH);
				rightPath.lineTo(tbottom[0][0]-startOffsetW-offsetW,tbottom[0][1]+startOffsetH+offsetH);
				((GeneralPath)seriesRightFaceShapes[i]).append(rightPath,false);
		 }else{
				//滚动图的处理
				  int startId=0;
				  if (!paper.isScrollChart()) {
					for (int j = 0; j < showCol; j++) {
						point[j][0] = startX+j * unitX;
						point[j][1] = unitY * layer.availableValue(value[i][j]/absSumOfCols[j]);
					}
				  } else {
					startId=paper.platform.showScrollLabelStart();//获取滚动条的位置
					for (int j = 0; j < showCol; j++) {
						point[j][0] = startX+j * unitX;
						point[j][1] = unitY * layer.availableValue(value[i][j]/absSumOfCols[j+startId]);
					}
				}
			 this.layer.transform(point,tpoint);
			 // tpoint is recomputed here from the same values setPath used, so the face's front
			 // edge lines up with the right end of the area outline.
			 rightPath.moveTo(tpoint[showCol-1][0]-startOffsetW,tpoint[showCol-1][1]+startOffsetH);
			 rightPath.lineTo(tlastpoint2[showCol-1][0]-startOffsetW,tlastpoint2[showCol-1][1]+startOffsetH);
			 rightPath.lineTo(tlastpoint2[showCol-1][0]-startOffsetW-offsetW,tlastpoint2[showCol-1][1]+startOffsetH+offsetH);
			 rightPath.lineTo(tpoint[showCol-1][0]-startOffsetW-offsetW,tpoint[showCol-1][1]+startOffsetH+offsetH);
			 ((GeneralPath)seriesRightFaceShapes[i]).append(rightPath,false);
		 }
	}
	/**
	 * Fills series i's slots in dPoint, laid out as showCol entries per series with series i
	 * starting at showCol*i, and transforms them into tDPoint. Only the last series gets top-face
	 * quads appended to seriesTopFaceShapes, one per adjacent pair of visible columns; with
	 * showCol 4 that is 3 quads.
	 */
	void setDepthPath(int i,float offsetW,float offsetH){
		int showCol=getShowColumn();
		if(paper.getAxisX1() != null && paper.getAxisX1().custommerConstant()){
			// On a custom axis only the last series is stored at all; earlier series return before
			// touching dPoint.
			if(i!=row-1)
				return;
			 int startId=paper.platform.showScrollLabelStart();
			//滚动图的处理
			if (!paper.isScrollChart()) {
				for (int j = 0; j < showCol; j++) {
					Object c = getChartDataSet().getChartDataSetModel().getCategoryName(j+startId);
					dPoint[showCol * i + j][0] = startX+layer.getAxisX().getX(c, unitX);
					dPoint[showCol * i + j][1] = unitY * layer.availableValue(value[i][j]/absSumOfCols[j]);
				}
			} else {
				for (int j = 0; j < showCol; j++) {
					
					Object c = getChartDataSet().getChartDataSetModel().getCategoryName(j+startId);
					dPoint[showCol * i + j][0] = startX+layer.getAxisX().getX(c, unitX);
					dPoint[showCol * i + j][1] = unitY * layer.availableValue(value[i][j]/absSumOfCols[j+startId]);
				}
			}
			this.layer.transform(dPoint,tDPoint);
			// Each quad joins column j to j+1 at the front, then runs back along the same edge
			// shifted by offsetW/offsetH.
			for(int j=0;j<showCol-1;j++){
				topPath.moveTo(tDPoint[showCol * i + j][0]-startOffsetW,tDPoint[showCol * i + j][1]+startOffsetH);
				topPath.lineTo(tDPoint[showCol * i + j+1][0]-startOffsetW,tDPoint[showCol * i + j+1][1]+startOffsetH);
				topPath.lineTo(tDPoint[showCol * i + j+1][0]-startOffsetW-offsetW,tDPoint[showCol * i + j+1][1]+startOffsetH+offsetH);
				topPath.lineTo(tDPoint[showCol * i + j][0]-startOffsetW-offsetW,tDPoint[showCol * i + j][1]+startOffsetH+offsetH);
				((GeneralPath)seriesTopFaceShapes[i]).append(topPath,false);			
			}
			
		}else{
			//滚动图的处理
			if (!paper.isScrollChart()) {
				for (int j = 0; j < showCol; j++) {
					dPoint[showCol * i + j][0] = startX+j * unitX;
					dPoint[showCol * i + j][1] = unitY * layer.availableValue(value[i][j]/absSumOfCols[j]);
				}
			} else {
				int startId=paper.platform.showScrollLabelStart();//获取滚动条的位置
				for (int j = 0; j < showCol; j++) {
					dPoint[showCol * i + j][0] = startX+j * unitX;
					dPoint[showCol * i + j][1] = unitY * layer.availableValue(value[i][j]/absSumOfCols[j+startId]);
				}
			}
			this.layer.transform(dPoint,tDPoint);
			// Points are stored for every series here, but only the last one gets a top face.
			if(i==row-1){
				for(int j=0;j<showCol-1;j++){
					topPath.moveTo(tDPoint[showCol * i + j][0]-startOffsetW,tDPoint[showCol * i + j][1]+startOffsetH);
					topPath.lineTo(tDPoint[showCol * i + j+1][0]-startOffsetW,tDPoint[showCol * i + j+1][1]+startOffsetH);
					topPath.lineTo(tDPoint[showCol * i + j+1][0]-startOffsetW-offsetW,tDPoint[showCol * i + j+1][1]+startOffsetH+offsetH);
					topPath.lineTo(tDPoint[showCol * i + j][0]-startOffsetW-offsetW,tDPoint[showCol * i + j][1]+startOffsetH+offsetH);
					((GeneralPath)seriesTopFaceShapes[i]).append(topPath,false);			
				}
			}
		}		
	}
	/**
	 * Builds seriesShapes[i], the filled area of series i shifted by offsetW/offsetH, then a
	 * marker shape and dropline height for each visible point. Both branches leave this series'
	 * transformed points in tpoint, which the marker loop below relies on.
	 */
	void setPath(int i,float offsetW,float offsetH){
	     int showCol=getShowColumn();
		 if(paper.getAxisX1() != null && paper.getAxisX1().custommerConstant()){
				    int startId=paper.platform.showScrollLabelStart();
					//滚动图的处理
			 if (!paper.isScrollChart()) {
					for (int j = 0; j < showCol; j++) {
						Object c = getChartDataSet().getChartDataSetModel().getCategoryName(j+startId);
						point[j][0] = startX+layer.getAxisX().getX(c, unitX);
						point[j][1] = unitY * layer.availableValue(value[i][j]/absSumOfCols[j]);
					}
			} else {
					for (int j = 0; j < showCol; j++) {
						
						Object c = getChartDataSet().getChartDataSetModel().getCategoryName(j+startId);
						point[j][0] = startX+layer.getAxisX().getX(c, unitX);
						point[j][1] = unitY * layer.availableValue(value[i][j]/absSumOfCols[j+startId]);
					}
			}
					this.layer.transform(point,tpoint);
					float[][] bottom = new float[2][2];
					float[][] tbottom = new float[2][2];
					// On a custom axis each series is closed down to the zero baseline on its own:
					// from the baseline under the first column, through every point, to the
					// baseline under the last column.
					bottom[0][0] = point[0][0];
					bottom[1][0] = point[showCol-1][0];
					bottom[0][1] = bottom[1][1] = unitY*layer.availableValue(0);
					this.layer.transform(bottom,tbottom);
					((GeneralPath)seriesShapes[i]).moveTo(tbottom[0][0]-offsetW,tbottom[0][1]+offsetH);
					for(int j=0;j<showCol;j++){
						((GeneralPath)seriesShapes[i]).lineTo(tpoint[j][0]-offsetW,tpoint[j][1]+offsetH);
					}
					((GeneralPath)seriesShapes[i]).lineTo(tbottom[1][0]-offsetW,tbottom[1][1]+offsetH);
					((GeneralPath)seriesShapes[i]).closePath();
		 }else{
			   // For the first series the lower edge is the zero baseline, which is also copied
			   // into bottomDroplinePoints as the foot of the droplines.
			   if(i==0){
					for(int j=0;j<showCol;j++){
						lastpoint[j][0]=startX+j*unitX;
						lastpoint[j][1]=layer.availableValue(0)*unitY;//只映射，不平移
					}
			   	   layer.transform(lastpoint,tlastpoint);
			   	   layer.transform(lastpoint,bottomDroplinePoints);
			   }
			   // The outline starts at the right end of the lower edge and walks left along it,
			   // then comes back right along this series' points.
			   for(int j=showCol-1;j>=0;j--){
				   if(j==showCol-1)
					   ((GeneralPath)seriesShapes[i]).moveTo(tlastpoint[j][0]-offsetW,tlastpoint[j][1]+offsetH);
				   else
				       ((GeneralPath)seriesShapes[i]).lineTo(tlastpoint[j][0]-offsetW,tlastpoint[j][1]+offsetH);
			   }
				 int startId=0;
				//滚动图的处理
				  if (!paper.isScrollChart()) {
					for (int j = 0; j < showCol; j++) {
						point[j][0] = startX+j * unitX;
						point[j][1] = unitY * layer.availableValue(value[i][j]/absSumOfCols[j]);
					}
				  } else {
					startId=paper.platform.showScrollLabelStart();//获取滚动条的位置
					for (int j = 0; j < showCol; j++) {
						point[j][0] = startX+j * unitX;
						point[j][1] = unitY * layer.availableValue(value[i][j]/absSumOfCols[j+startId]);
					}
				}
				 this.layer.transform(point,tpoint);
				 // tlastpoint's last column is copied into tlastpoint2 before tlastpoint is
				 // overwritten with this series' points; for series 0 that saved point is the
				 // baseline.
				 for(int j=0;j<showCol;j++){
					 if(j==showCol-1){
						 tlastpoint2[j][0]=tlastpoint[j][0];
						 tlastpoint2[j][1]=tlastpoint[j][1];
					 }
					 tlastpoint[j][0]=tpoint[j][0];
					 tlastpoint[j][1]=tpoint[j][1];
				 }
				 for(int j=0;j<showCol;j++){
						((GeneralPath)seriesShapes[i]).lineTo(tpoint[j][0]-offsetW,tpoint[j][1]+offsetH);
					}
				 // Joins the right end of the upper edge back to where the outline started;
				 // skipped when no column is visible, since showCol-1 would be -1.
				 if(showCol>0)
						((GeneralPath)seriesShapes[i]).lineTo(tlastpoint2[showCol-1][0]-offsetW,tlastpoint2[showCol-1][1]+offsetH);
		 }
		 // Markers sit on the unshifted transformed points as squares of half-size gap; in depth
		 // mode each is stretched back by startOffsetW+offsetW and startOffsetH+offsetH.
		 for(int j=0;j<showCol;j++){
			    float x,y;
			    x=tpoint[j][0];
			    y=tpoint[j][1];
			    if(layer.isDepth() ) {
					((GeneralPath)itemShapes[i][j]).moveTo(x-gap,y+gap);
					((GeneralPath)itemShapes[i][j]).lineTo(x-gap-startOffsetW-offsetW,y+gap+startOffsetH+offsetH);
					((GeneralPath)itemShapes[i][j]).lineTo(x+gap-startOffsetW-offsetW,y+gap+startOffsetH+offsetH);
					((GeneralPath)itemShapes[i][j]).lineTo(x+gap,y+gap);
					((GeneralPath)itemShapes[i][j]).lineTo(x+gap,y-gap);
					((GeneralPath)itemShapes[i][j]).lineTo(x+gap-startOffsetW-offsetW,y-gap+startOffsetH+offsetH);
					((GeneralPath)itemShapes[i][j]).lineTo(x-gap-startOffsetW-offsetW,y-gap+startOffsetH+offsetH);
					((GeneralPath)itemShapes[i][j]).lineTo(x-gap,y-gap);
					((GeneralPath)itemShapes[i][j]).lineTo(x-gap,y+gap);
				        
				}else{
					((GeneralPath)itemShapes[i][j]).moveTo(x-gap,y+gap);
					((GeneralPath)itemShapes[i][j]).lineTo(x+gap,y+gap);
					((GeneralPath)itemShapes[i][j]).lineTo(x+gap,y-gap);
					((GeneralPath)itemShapes[i][j]).lineTo(x-gap,y-gap);
					((GeneralPath)itemShapes[i][j]).lineTo(x-gap,y+gap);
				}
				// Only the transformed y is kept; construtDroplines in locate reads these once all
				// series are placed.
				droplinePoints[i][j]=tpoint[j][1];
			}
	}
}
