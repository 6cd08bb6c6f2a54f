/*
 * Holds render settings for one chart: coordinate-kind constants, an x range, 3D and legend flags,
 * and per-layer info for a primary and an optional secondary layer. Layer objects stay null until
 * createPrimaryLayer or createSecondLayer is called.
 */
package chart;

import java.util.List;

public class ChartRenderInfo {

	public static final int COORDINATE_PIE = 0;
	public static final int COORDINATE_BAR = 1;
	public static final int COORDINATE_BENCH = 2;
	public static final int COORDINATE_SCATTER = 3;
	public static final int COORDINATE_RADAR = 4;
	public static final int COORDINATE_GAUGE = 5;
	public static final int COORDINATE_BULLET = 6;
	public static final int COORDINATE_LED = 8; // LED chart
	
	public ChartLayerRenderInfo primLayer;
	public ChartLayerRenderInfo secLayer;
	/**
	 * Leaves both layers null.
	 */
	public ChartRenderInfo(){
		
	}
	
	public void createPrimaryLayer(){
		primLayer = new ChartLayerRenderInfo();
	}
	
	public void createSecondLayer(){
		secLayer = new ChartLayerRenderInfo();
	}
		
	
	//inner class
	public class ChartLayerRenderInfo{
		
		private int coordinateType = 0;
		private boolean hasWall = false;
		public boolean depthEnable = false;
		public boolean allLineArea = false;
		public boolean hasBubble = false;
		public boolean hasPercent = false;
		public boolean allIsIntegerData = false;
		public double yMin,yMax;
				
		private ChartLayerRenderInfo(){
			
		}
		
		
		public int getCoordinateType() {
			return coordinateType;
		}	

		/**
		 * Package-private, so only code in this package can change the coordinate kind.
		 */
		void setCoordinateType(int coordiType){
			coordinateType = coordiType;
		}
			
		public boolean isHasWall() {
			return hasWall;
		}

		void setHasWall(boolean hasWall) {
			this.hasWall = hasWall;
		}

	}
	
	public double xMin,xMax;
	public boolean xAxisLineUnit;
	public boolean is3DEffect;
	public boolean hasLegend;
	public List legendIconStyleList;
	
	public void setHasLegend(boolean b){
		hasLegend = b;
	}
	
	public boolean isHasLegend(){
		return hasLegend;
	}
	
	public void setLegendIconStyleList(List list){
		legendIconStyleList = list;
	}
	
	public List getLegendIconStyleList(){
		return legendIconStyleList;
	}
}
