/*
 * Builds HTML image-map area descriptions for a rendered chart, one HashMap per hot spot, holding
 * a shape kind, a coordinate string, an optional hover title and either raw names or a filled-in
 * hyperlink. The constructor caches the platform's data model, coordinate paper and legend. Each
 * export call runs paperToHtml, which fills the legend and data-item entries into valueMap and the
 * axis labels into separate X, Y, Y2 and Z lists. getResultMap then joins these lists in a fixed
 * order. The per-type helpers read the row and col fields, which objectToHtml sets for each
 * dataset, so those helpers depend on being driven from objectToHtml. getCompInfoForDHTML
 * separately lists the bounding rectangles of the platform and its components.
 */
package chart.util;

import chart.ChartComponent;
import chart.ChartCoordinatePaper;
import chart.ChartLabel;
import chart.ChartLegend;
import chart.ChartPlatform;
import chart.chart2d.Chart2DPaper;
import chart.chart3d.Chart3DPaper;
import chart.data.Chart1DDataSet;
import chart.data.Chart2DDataSet;
import chart.data.Chart3DDataSet;
import chart.data.Chart4DDataSet;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.data.ChartTypeInfo;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 既可以导出html imagemap,也可以导出dhtml imagemap.
 * 
 */

public class ChartHtmlMapExport {

	/**
	 * Source of the model, paper, legend, component list and scroll window bounds used throughout.
	 */
	private ChartPlatform platform;

	private ChartDataSetModel model;

	private ChartCoordinatePaper paper;

	/**
	 * Item shapes of the dataset currently being exported, indexed [series][category];
	 * objectToHtml reassigns it for each dataset before dispatching.
	 */
	private Shape[][] itemShapes;

	/**
	 * Shapes for X-axis labels, parallel to the paper's X label array and refreshed on each
	 * axisToHtml call.
	 */
	private Shape[] axisXShapes;

	private Shape[] axisZShapes;

	/**
	 * Number of series rows to walk for the current dataset; objectToHtml sets it per dataset, and
	 * guageObjectToHtml may overwrite it with 3.
	 */
	private int row;

	/**
	 * Number of category columns to walk: the dataset's category count, or the scroll window width
	 * when the paper scrolls.
	 */
	private int col;

	/**
	 * None of the result lists is ever cleared, so a second export on the same instance appends a
	 * second set of entries.
	 */
	private List axisXMap = new ArrayList();

	private List axisZMap = new ArrayList();

	/**
	 * Holds legend entries followed by data-item entries, in the order paperToHtml produces them.
	 */
	private List valueMap = new ArrayList();

	/**
	 * Key names for the per-area maps; consumers of getResultMap and getCompInfoForDHTML read
	 * entries by these keys.
	 */
	public static final String TITLE = "title";

	public static final String SHAPE = "shape";

	public static final String COORDS = "coords";

	public static final String XVALUE = "xValue";

	public static final String ZVALUE = "zValue";

	public static final String XLINK = "xHyperLink";

	public static final String ZLINK = "zHyperLink";

	public static final String LINK = "hyperLink";

	public static final String YVALUE = "yValue";
	public static final String Y2VALUE = "y2Value";

	// for html
	public static final String INSTANCENAME = "instanceName";

	/**
	 * OBJECTTYPE maps to one of PAPER, LEGEND, LABEL or PLATFORM in getCompInfoForDHTML, so a
	 * client can tell components apart.
	 */
	public static final String OBJECTTYPE = "objectType";

	public static final String PAPER = "paper";

	public static final String LEGEND = "legend";

	public static final String LABEL = "label";

	public static final String PLATFORM = "platform";

	private ChartLegend legend;

	/**
	 * Parallel to the paper's Y labels: index i of the labels is used to index these shapes, so
	 * the array must be at least as long.
	 */
	private Shape[] axisYShapes;

	private Shape[] axisY2Shapes;

	/**
	 * Filled by axisYToHtml only; appended after the X entries in getResultMap.
	 */
	private List axisYMap = new ArrayList();

	private List axisY2Map = new ArrayList();

	/**
	 * constructor.
	 * 
	 * @param platform
	 *            platform
	 */
	public ChartHtmlMapExport(ChartPlatform platform) {
		// Model, paper and legend are read once here, so components the platform replaces after
		// construction are not seen by the export.
		this.platform = platform;
		model = platform.getDataSetModel();
		paper = platform.getChartCoordinatePaper();
		legend = platform.getChartLegend();
	}

	// dhtml和html导出的内容一致，
	// 服务器端不需要做区分

	/**
	 * 
	 * 导出dhtml .
	 * 
	 */
	public void exportDHTML(String hyperLink, String xHyperLink,
			String zHyperLink) {
		// Same work as exportHTML; both leave their output in the list fields, to be read through
		// getResultMap.
		paperToHtml(hyperLink, xHyperLink, zHyperLink);
	}

	/**
	 * 
	 * 导出html .
	 * 
	 */
	public void exportHTML(String hyperLink, String xHyperLink,
			String zHyperLink) {
		paperToHtml(hyperLink, xHyperLink, zHyperLink);
	}

	/**
	 * 
	 * 把各个组件的值放在hashmap中保存.
	 * 
	 * @param hyperLink 
	 * @param xHyperLink 
	 * @param zHyperLink 
	 */
	private void paperToHtml(String hyperLink, String xHyperLink, String zHyperLink) {

		// 同一个paper中的组件，偏移量一样。
		Point xyOffset = paper.getLocation();

		// Order matters: the legend entries go into valueMap before the data items, and
		// getResultMap keeps that order. legendToHtml reassigns only its own parameter, so the
		// later calls still receive the paper offset.
		legendToHtml(xyOffset);
		objectToHtml(xyOffset, hyperLink);
		axisToHtml(xyOffset, xHyperLink, zHyperLink);
		axisYToHtml(xyOffset);

	}

	/**
	 * 
	 * 把Y轴的labels转换为hashmap.
	 * 
	 */
	private void axisYToHtml(Point xyOffset) {
		
		// 以下图形类型不导出坐标轴标签
		ChartDataSetInfo[] datasetInfos = model.getDatasetInfos();
		// A single dataset whose prim type is in this set is enough to suppress the Y and Y2
		// labels for the whole chart, even when other datasets are combined with it.
		for(int i=0;i<datasetInfos.length;i++){
    		int chartType = datasetInfos[i].getChartType();
    		int primType = ChartTypeInfo.getPrimType(chartType);	
    		if(primType == 9   ||
		    	   primType == 6   ||
		    	   primType == 5   ||
		    	   primType == 8   ||
		    	   primType == 10  ||
		    	   primType == 4   ||
		    	   primType == 13)return ;	    	   
    	}

		// Either label array may be null on its own; each side is handled only when its labels
		// exist.
		String[] labelYs = paper.getYLabels();
		String[] labelY2s = paper.getY2Labels();
		axisYShapes = paper.getAxisYShapes();
		axisY2Shapes = paper.getAxisY2Shapes();
		
		// if no y2 or y, just return
		if ((labelYs == null) && (labelY2s == null))
			return;
		// With label tips on, TITLE also holds the label so a hover hint appears; with tips off
		// only YVALUE is stored.
		if (labelYs != null) { // 判断是否要显示hint
			if (paper.getProperties().getAxisYProperties().IsShowLabelTips()) { // 显示hint
				for (int i = 0; i < labelYs.length; i++) {
					HashMap map = new HashMap();
					String yValue = labelYs[i];
					map.put(YVALUE, yValue);
					map.put(TITLE, yValue);
					axisYMap.add(map);
					// When the paper supplies no shapes, the entry is still added, but without
					// SHAPE or COORDS.
					if (axisYShapes != null){
						getPolyAreaString(axisYShapes[i], xyOffset, map);
					}
				}
			} else { // 不显示hint
				for (int i = 0; i < labelYs.length; i++) {
					HashMap map = new HashMap();
					String yValue = labelYs[i];
					map.put(YVALUE, yValue);
					axisYMap.add(map);
					if (axisYShapes != null)
						getPolyAreaString(axisYShapes[i], xyOffset, map);     

				}
			}
		}
		// The Y2 axis follows the same scheme as Y, but takes its tip flag from the Y2 axis
		// properties and stores Y2VALUE.
		if (labelY2s != null) {// 判断是否要显示hint
			if (paper.getProperties().getAxisY2Properties().IsShowLabelTips()) {// 显示hint
				for (int i = 0; i < labelY2s.length; i++) {
					HashMap map = new HashMap();
					String y2Value = labelY2s[i];
					map.put(Y2VALUE, y2Value);
					map.put(TITLE, y2Value);
					axisY2Map.add(map);
					if (axisY2Shapes != null)
						getPolyAreaString(axisY2Shapes[i], xyOffset, map);
				}
			} else { // 不显示hint
				for (int i = 0; i < labelY2s.length; i++) {
					HashMap map = new HashMap();
					String y2Value = labelY2s[i];
					map.put(Y2VALUE, y2Value);
					axisY2Map.add(map);
					if (axisY2Shapes != null)
						getPolyAreaString(axisY2Shapes[i], xyOffset, map);
				}
			}
		}

	}

	/**
	 * 
	 * 把legend的值放在hashmap中保存.
	 * 
	 */
	private void legendToHtml(Point xyOffset) {
		
		// 指示图不导出图例
		ChartDataSetInfo[] datasetInfos = model.getDatasetInfos();
		// Any dataset with prim type 13 suppresses every legend entry.
		for(int i=0;i<datasetInfos.length;i++){
    		int chartType = datasetInfos[i].getChartType();
    		int primType = ChartTypeInfo.getPrimType(chartType);	
    		if(primType == 13 )return ;
    	}
		
		// Legend entries exist only to carry tips, so none are produced when tips are off.
		if (!legend.getProperties().isShowTips()) {
			return;
		}
		// The count comes from the original labels, and each index is also used on the shapes
		// array, so both arrays must have the same length.
		int size = legend.getOriLabels().length; // 获取legend中label个数

		Shape[] legendShapes = legend.getLabelsShapes(); // 获取Shape对象

		 // Legend shapes are relative to the legend itself, so its own location replaces the paper
		 // offset here.
		 xyOffset = legend.getLocation(); // 以legend的左上角为坐标原点
		for (int i = 0; i < size; i++) {
			HashMap map = new HashMap();
			map.put(TITLE, legend.getOriLabels()[i].getText());
			// Legend areas are exported as bounding rectangles, whatever the shape of the label.
			getRectAreaString(legendShapes[i], xyOffset,map);
			valueMap.add(map);
		}
	}

	/**
	 * 
	 * 把绘图区域转换为hashmap表示.
	 * 
	 */
	public void objectToHtml(Point xyOffset, String hyperLink) {
		// The two branches below differ only in the order in which datasets are visited. In an
		// HTML image map the first matching area wins where areas overlap, so this order decides
		// which dataset's regions take precedence.
		boolean isReversePaintingOrder = false;
		List datasets = model.getChartDataSets();
		int datasetSize = datasets.size();
		boolean scrollChart = false; // 绘图区域是否是可滚动
		if (paper instanceof Chart2DPaper) {
			isReversePaintingOrder = ((Chart2DPaper) paper).getProperties()
					.isReversePaintingOrder(); // 如果显示顺序相反
			scrollChart = ((Chart2DPaper) paper).isScrollChart();
		}

		// With reversed painting order, datasets are visited from index 0 upward; otherwise from
		// the last index down.
		if (isReversePaintingOrder) {
			for (int k = 0; k < datasetSize; k++) {
				ChartDataSet dataset = (ChartDataSet) datasets.get(k);
				// row and col are written to fields, not passed as arguments; every helper called
				// below reads them.
				row = dataset.getSeriesSize(); // 获得行值

				if (!scrollChart) {
					col = dataset.getCategorySize();

				} else { // 如果是可滚动绘图区域
					// For example, a scroll window starting at 5 and ending at 15 gives col 10, so
					// the helpers visit column indices 0 to 9.
					col = platform.showScrollLabelEnd()
							- platform.showScrollLabelStart();
				}

				// Both the prim type and the effect are derived from the same chart type code, and
				// together they pick the helper.
				int primType = ChartTypeInfo.getPrimType(dataset
						.getChartDataSetInfo().getChartType());
				int effect = ChartTypeInfo.getEffect(dataset
						.getChartDataSetInfo().getChartType());
				itemShapes = paper.getItemShapes(k);

				// A dataset with no shapes contributes no areas at all.
				if (itemShapes == null)
					continue;

				// Effect 0 dispatches on prim type; effect 4096 always goes to
				// effect3DObjectToHtml, whatever the prim type; any other effect produces nothing.
				// The casts assume each prim type comes with the matching dataset class, and a
				// mismatch throws ClassCastException.
				switch (effect) {
				case 0:
					switch (primType) {
					case 10:
						stockObjectToHtml(xyOffset, hyperLink, dataset,
								itemShapes);
						break;
					case 13:
						indicatorObjectToHtml(xyOffset,hyperLink,(Chart1DDataSet)dataset,itemShapes);
						break;
					case 4:
						pieObjectToHtml(xyOffset, hyperLink,
								(Chart1DDataSet) dataset, itemShapes);
						break;
					case 6:
							guageObjectToHtml(xyOffset,hyperLink,(Chart1DDataSet)dataset,itemShapes);
						break;
					case 8:
						scatterObjectToHtml(xyOffset, hyperLink,
								(Chart2DDataSet) dataset, itemShapes);
						break;
					case 9:
						bubbleObjectToHtml(xyOffset, hyperLink,
								(Chart3DDataSet) dataset, itemShapes);
						break;

					default:
						normalObjectToHtml(xyOffset, hyperLink,
								(Chart1DDataSet) dataset, itemShapes);
						break;
					}
					break;
				case 4096:
					effect3DObjectToHtml(xyOffset, hyperLink,
							(Chart1DDataSet) dataset, itemShapes);
					break;
				default:
					break;
				}
			}
		} else {
			// Descending order: the highest dataset index contributes its areas first.
			for (int k = datasetSize - 1; k >= 0; k--) {
				ChartDataSet dataset = (ChartDataSet) datasets.get(k);
				row = dataset.getSeriesSize(); // 获得行值

				if (!scrollChart) {
					col = dataset.getCategorySize();

				} else { // 如果是可滚动绘图区域
					col = platform.showScrollLabelEnd()
							- platform.showScrollLabelStart();
				}

				int primType = ChartTypeInfo.getPrimType(dataset
						.getChartDataSetInfo().getChartType());
				int effect = ChartTypeInfo.getEffect(dataset
						.getChartDataSetInfo().getChartType());
				itemShapes = paper.getItemShapes(k);

				if (itemShapes == null)
					continue;

				switch (effect) {
				case 0:
					switch (primType) {
					
					case 10:
						stockObjectToHtml(xyOffset, hyperLink, dataset,
								itemShapes);
						break;
					case 13:
						indicatorObjectToHtml(xyOffset,hyperLink,(Chart1DDataSet)dataset,itemShapes);
						break;
					case 4:
						pieObjectToHtml(xyOffset, hyperLink,
								(Chart1DDataSet) dataset, itemShapes);
						break;
					case 6:
							guageObjectToHtml(xyOffset,hyperLink,(Chart1DDataSet)dataset,itemShapes);
						break;
					case 8:
						scatterObjectToHtml(xyOffset, hyperLink,
								(Chart2DDataSet) dataset, itemShapes);
						break;
					case 9:

						bubbleObjectToHtml(xyOffset, hyperLink,
								(Chart3DDataSet) dataset, itemShapes);
						break;

					default:
						normalObjectToHtml(xyOffset, hyperLink,
								(Chart1DDataSet) dataset, itemShapes);
						break;
					}
					break;
				case 4096:
					effect3DObjectToHtml(xyOffset, hyperLink,
							(Chart1DDataSet) dataset, itemShapes);
					break;
				default:
					break;
				}
			}
		}
	}

	private void indicatorObjectToHtml(Point xyOffset, String hyperLink ,Chart1DDataSet dataset,Shape[][] itemShapes2) {
		// Walks every row and column and skips cells that have no value or no shape. It reads the
		// itemShapes field for both the check and the coordinates.
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				String value ;
				// Value SQL type 0 takes the numeric path with formatted hints; any other type
				// uses the cell's string value directly as the title.
				if(model.getValueSqlType() == 0){
					if (dataset.getValue(i, j) == null) 
						continue;
	                if (itemShapes[i][j] == null)
	                	continue;
					
					if (paper.properties.isShowCategoryAndSeries()){
						value = ChartHintLabel.hintLbaelForNormalObjectToHtml(dataset, model, i, j);
					}else{
						value = dataset.getFormatedHintValue(i, j);
					}
				}else{
					
					if(dataset.getStringValues(i,j)==null)
						continue;
					
					if (itemShapes[i][j] == null)
	                	continue;
					value = dataset.getStringValues(i,j);
				}
				// The series index wraps modulo the series count, so a row count above the series
				// count reuses names; for example, with 3 series, row 4 gets series 1.
				String seriesName = model.getSeriesName(i
						% model.getSeriesCount()) == null ? null
						: model.mapRowName(model
								.getSeriesName(i % model.getSeriesCount()).toString().trim());
						
					String categoryName = model.getCategoryName(j) == null ? null
							: model.getCategoryName(j).toString().trim();
					HashMap map = new HashMap();
					
					//对超链接的处理
					if (hyperLink != null && !hyperLink.trim().equals("")) {
						map.put(LINK, parseHyperLink(hyperLink, seriesName, categoryName));
					}else{
						map.put(XVALUE, categoryName); // 分类值。
						map.put(ZVALUE, seriesName); // 系列值。	
					}
					// 设置坐标对
					getPolyAreaString(itemShapes[i][j], xyOffset, map);
					map.put(TITLE, value); 
					valueMap.add(map);

			}
		}
		
	}
	
	/**
	 * 
	 * 本系统中常见的chart对象转换为hashmap.
	 * 
	 * @param hyperLink 
	 */
	public void normalObjectToHtml(Point xyOffset, String hyperLink,
			Chart1DDataSet dataset, Shape[][] itemShapes) {
		String seriesName = null, categoryName = null;
		String value;
		boolean scrollChart = false;

		if (paper instanceof Chart2DPaper) {
			scrollChart = ((Chart2DPaper) paper).isScrollChart();
		}
		
		
		// Repeats the scroll window width so that the column bound is correct even if col was set
		// differently.
		int showCol = col;
        if (scrollChart) { //如果是可滚动绘图区域
          showCol = platform.showScrollLabelEnd() - platform.showScrollLabelStart();
        }
        
        // Steps thin out the areas when there are more items than pixels along the longer side.
        // For example, a 200-pixel graph area with 800 columns gives colStep 4, so only every
        // fourth column is exported.
        int colStep = getUnitStep(paper.getGraphArea(), showCol);
        int rowStep = getUnitStep(paper.getGraphArea(), row);
		
		for (int i = 0; i < row; i+=rowStep) { // 第i行。
			// Columns go from last to first. For example, showCol 10 with step 4 visits 9, 5 and
			// 1, so the higher categories appear earlier in valueMap.
			for (int j = showCol - 1; j >= 0; j-=colStep) { // 第j列。
				// There is no null-shape check here, so every cell with a value must have a shape
				// at itemShapes[i][j].
				if (dataset.getValue(i, j) == null)
					continue;

				seriesName = model.getSeriesName(i
						% model.getSeriesCount()) == null ? null
						: model.mapRowName(model
								.getSeriesName(i % model.getSeriesCount()).toString().trim());
				categoryName = model.getCategoryName(j) == null ? null
						: model.getCategoryName(j).toString().trim();

				HashMap map = new HashMap();

				// After an X/Z swap, the series and category names trade places, so the link
				// placeholders and the X/Z values follow the displayed axes.
				if (model.isTurnedXZ()) { // 如果旋转了xz轴
					String name = seriesName;
					seriesName = categoryName;
					categoryName = name;
				}
				
				// 添加超链点。
				if (hyperLink != null && !hyperLink.trim().equals("")) {
					map.put(LINK, parseHyperLink(hyperLink, seriesName, categoryName));
				}else{
					map.put(XVALUE, categoryName); // 分类值。
					map.put(ZVALUE, seriesName); // 系列值。	
				}
				
				// Detailed category and series hints are offered only on a 2D paper; other papers
				// always get the plain formatted value.
				if (paper instanceof Chart2DPaper) { // 通过绘图区域判断是否显示详细值
					if (paper.properties.isShowCategoryAndSeries()) { // 在hint中显示详细的标签。
						value = ChartHintLabel
								.hintLbaelForNormalObjectToHtml(dataset, model,
										i, j);
					} else {
						value = dataset.getFormatedHintValue(i, j);
					}
				} else {
					value = dataset.getFormatedHintValue(i, j);
				}

				map.put(TITLE, value); // hints内容。
				// Uses the variant that enlarges sub-pixel bars to at least 1 pixel, so thin bars
				// still get a clickable area.
				getIntRectAreaString(itemShapes[i][j], xyOffset, map);
				valueMap.add(map);
			}
		}
	}

	/**
	 * Exports pie slices over the full row and column range, using the same naming and hint rules
	 * as the normal items, with each slice outline written as a polygon.
	 */
	public void pieObjectToHtml(Point xyOffset, String hyperLink,
			Chart1DDataSet dataset, Shape[][] itemShapes) {
		String seriesName = null, categoryName = null;
		String value;

		for (int i = 0; i < row; i++) { // 第i行。
			for (int j = 0; j < col; j++) { // 第j列。
				if (dataset.getValue(i, j) == null)
					continue;

				// Wraps the series index modulo the series count, as in the other helpers.
				int seriesCnt = model.getSeriesCount();
				seriesName = model.getSeriesName(i % seriesCnt) == null ? null
						: model.mapRowName(model
								.getSeriesName(i % seriesCnt).toString().trim());
				categoryName = model.getCategoryName(j) == null ? null : model
						.getCategoryName(j).toString().trim();

				HashMap map = new HashMap();
				// 添加超链点。
				
				if (hyperLink != null && !hyperLink.trim().equals("")) {
					map.put(LINK, parseHyperLink(hyperLink, seriesName, categoryName));
				}else{
					map.put(XVALUE, categoryName); // 分类值。
					map.put(ZVALUE, seriesName); // 系列值。	
				}

				if (paper instanceof Chart2DPaper) { // 通过绘图区域判断是否显示详细值
					if (paper.properties.isShowCategoryAndSeries()) { // 在hint中显示详细的标签。
						value = ChartHintLabel
								.hintLbaelForNormalObjectToHtml(dataset, model,
										i, j);
					} else {
						value = dataset.getFormatedHintValue(i, j);
					}
				} else {
					value = dataset.getFormatedHintValue(i, j);
				}

				map.put(TITLE, value); // hints内容。
				getArcAreaString(itemShapes[i][j],xyOffset,map);
				valueMap.add(map);
			}
		}
	}

	/**
	 * Titles show the point's X and Y values. The hyperlink argument is not read, so scatter areas
	 * carry only the shape, the coordinates and the title.
	 */
	public void scatterObjectToHtml(Point xyOffset, String hyperlink,
			Chart2DDataSet dataset, Shape[][] itemShapes) {

		String value;

		for (int i = 0; i < row; i++) { // 第i行。
			for (int j = 0; j < col; j++) { // 第j列。
				// A point needs both coordinates; a cell missing either one gets no area.
				if (dataset.getX(i, j) == null || dataset.getY(i, j) == null)
					continue;
				// 获取当前点的数值
				HashMap map = new HashMap();

				 value = "X: " + model.getFormatedHintValue(dataset.getX(i,j)) + "\n"
					+ "Y:" + model.getFormatedHintValue(dataset.getY(i,j));
				
				if (paper instanceof Chart2DPaper) { // 通过绘图区域判断是否显示详细值
					if ( paper.properties.isShowCategoryAndSeries() ) { // 在hint中显示详细的标签。
						// The detailed label is prefixed on its own line above the X/Y text.
						value = ChartHintLabel
								.hintLabelForScatter(dataset, model, i,j) +"\n" +value;
					} 
				}

				// Scatter markers are exported as their bounding rectangles.
				getRectAreaString(itemShapes[i][j] ,xyOffset,map);
				map.put(TITLE,value); // hints内容。
				valueMap.add(map);

			}
		}
	}

	public void bubbleObjectToHtml(Point xyOffset, String hyperlink,
			Chart3DDataSet dataset, Shape[][] itemShapes) {

		// One buffer is reused for every bubble's title and emptied with setLength(0) after each
		// entry is stored.
		StringBuffer buff = new StringBuffer();

		String[] valsName = dataset.getValueNames();
		// Rows and columns run from last to first, so the bubbles with higher indices come first
		// in valueMap.
		for (int i = row - 1; i >= 0; i--) {
			for (int j = col - 1; j >= 0; j--) {
				// Skips the cell when any of the three values is missing or the dataset has no
				// value names.
				if (dataset.getX(i, j) == null || dataset.getY(i, j) == null
						|| dataset.getZ(i, j) == null || valsName == null){
					continue;
				}
				
				if (valsName.length < 2) {
				}

				// 获取当前点的数值    
				ArrayList hints = new ArrayList();
				
				// All title text is built only on a 2D paper; on other papers the title is the
				// empty buffer.
				if (paper instanceof Chart2DPaper) { // 通过绘图区域判断是否显示详细值
					if (paper.properties.isShowCategoryAndSeries()) { // 在hint中显示详细的标签。
						if(dataset.getChartDataSetModel().getSeriesN() != null 
								&& !dataset.getChartDataSetModel().getSeriesN().equals("")){	
							buff.append(dataset.getChartDataSetModel().getSeriesN());
							buff.append(" : ");
							// The series name is picked modulo the size of the name list, so rows
							// beyond the list wrap around.
							Object  o =dataset.getChartDataSetModel().getSeriesNames().get(i %dataset.getChartDataSetModel().getSeriesNames().size());
							if(o != null){			
								buff.append(o.toString());
							}
							buff.append(" ");
							buff.append("\n");
						}
						
						if(dataset.getChartDataSetModel().getCategoryNmae() != null 
								&& !dataset.getChartDataSetModel().getCategoryNmae().equals("")){
							buff.append(dataset.getChartDataSetModel().getCategoryNmae());
							
							Object  o =dataset.getChartDataSetModel().getCategoryNames().get(j);
							buff.append(" : ");
							if(o != null){
						    	buff.append(o.toString());
							}
							buff.append(" ");
							buff.append("\n");
						}
					}
					
					// An even number of value names means there is no separate X name: the first
					// line uses the dataset's category name label, with the category name or the X
					// value. An odd count uses valsName[0] for X.
					if(valsName.length %2 == 0){
						buff.append(dataset.getCategoryName());
						buff.append(" : "); 
						if(dataset.isUseCategoryAsX()){
							 Object  o = dataset.getChartDataSetModel().getCategoryName(j);
							 if(o != null){
							   buff.append(o.toString());
							 }
						}else{
						 buff.append(dataset.getFormatedHintValue(dataset.getX(i,j)));
						}
					}else{
						buff.append(valsName[0]);
						buff.append(" : ");
						buff.append(dataset.getFormatedHintValue(dataset.getX(i,j)));
					}
						buff.append(" ");
						buff.append("\n");
					
					// Each block of seriesCount rows uses the next pair of value names. For
					// example, with 2 series and 5 names, row 3 gives index2 1 and valueId 3, so Y
					// uses valsName[3] and Z uses valsName[4]. With 4 names the same row gives
					// valueId 2.
					int index2 = i / (dataset.getChartDataSetModel().getSeriesCount());
					int valueId = 0;
					
					//如果没有X轴的值
					if(valsName.length %2 != 0){
						valueId += (index2*2+1);
					}else{
						valueId += (index2 *2);
					}
					
					// Clamped to the last name. For example, with 4 names and index2 2, valueId 4
					// becomes 3, so Y and Z both show valsName[3].
					valueId = valueId >= valsName.length ? valsName.length -1 : valueId;
					buff.append(valsName[valueId]);
					buff.append(" : ");
					buff.append(dataset.getFormatedHintValue(dataset.getY(i,j)));
					buff.append(" ");
					buff.append("\n");
					
					valueId ++;
					valueId = valueId >= valsName.length ? valsName.length -1 : valueId;
					buff.append(valsName[valueId]);
					buff.append(" : ");
					buff.append(dataset.getFormatedHintValue(dataset.getZ(i,j)));
				}

				HashMap map = new HashMap();
				String[] tip = new String[hints.size()];
				for(int k=0;k<tip.length;k++){
					tip[k] = hints.get(k).toString();
				}
				// The map is added before its coordinates are set; it is the same object, so the
				// shape and coordinates put later still appear in the list entry.
				map.put(TITLE,buff.toString());
				valueMap.add(map);
				buff.setLength(0);
				
				// Bubbles become circle areas centred on their bounds.
				getCircleAreaString(itemShapes[i][j],xyOffset,map);

			}
		}
	}
	
	
	
	/**
	 * A simpler bubble export with fixed X, Y and R labels; no method in this class calls it.
	 */
	public void bubbleObjectToHtmlV10(Point xyOffset, String hyperlink,
			Chart3DDataSet dataset, Shape[][] itemShapes) {

		String value;

		for (int i = 0; i < row; i++) { // 第i行。
			for (int j = 0; j < col; j++) { // 第j列。
				if (dataset.getX(i, j) == null || dataset.getY(i, j) == null
						|| dataset.getZ(i, j) == null)
					continue;

				 value = "X: " + model.getFormatedHintValue(dataset.getX(i,j)) + "\n"
					+ "Y:" + model.getFormatedHintValue(dataset.getY(i,j)) + "\n"
					+ "R:" + model.getFormatedHintValue(dataset.getZ(i,j));
					
				if (paper instanceof Chart2DPaper) { // 通过绘图区域判断是否显示详细值
					if (paper.properties.isShowCategoryAndSeries()) { // 在hint中显示详细的标签。
						value = ChartHintLabel
								.hintLabelForbubble(dataset, model, i, j) +"\n" +value;
					} 
				}
				
				HashMap map = new HashMap();

				map.put(TITLE,value); // hints内容。
				valueMap.add(map);
				
				getCircleAreaString(itemShapes[i][j],xyOffset,map);
			}
		}
	}

	public void stockObjectToHtml(Point xyOffset, String hyperlink,
			ChartDataSet dataset, Shape[][] itemShapes) {
			
		// get seriestype first;
		int seriesV = ChartTypeInfo.getSeriesType(dataset.getChartDataSetInfo()
				.getChartType());
		String value;

		switch (seriesV) {
		case 65536:
			for (int i = 0; i < row; i++) { // 第i行。
				for (int j = 0; j < col; j++) { // 第j列。
					if (((Chart2DDataSet) dataset).getX(i, j) == null
							|| ((Chart2DDataSet) dataset).getY(i, j) == null)
						continue;
					HashMap map = new HashMap();
					 value = "H: " + model.getFormatedHintValue(((Chart2DDataSet) dataset).getX(i,j)) + "\n"
						+ "L:" + model.getFormatedHintValue(((Chart2DDataSet) dataset).getY(i,j));
					
					if (paper instanceof Chart2DPaper) { // 通过绘图区域判断是否显示详细值
						if (paper.properties.isShowCategoryAndSeries() && model.getCategoryNmae() != null) { // 在hint中显示详细的标签。						
							// The category prefix needs the category label to be non-null; it is
							// placed in front of the value lines.
							value = " " + model.getCategoryNmae() + ": " +  dataset.getFormatedHintCategoryValue(model.getCategoryName(j),j)  +value;			
						} 
					}

					
					getRectAreaString(itemShapes[i][j], xyOffset, map);

					map.put(TITLE, value);
					valueMap.add(map);

				}
			}
			break;
		case 131072:
			for (int i = 0; i < row; i++) { // 第i行。
				for (int j = 0; j < col; j++) { // 第j列。
					if (((Chart3DDataSet) dataset).getX(i, j) == null
							|| ((Chart3DDataSet) dataset).getY(i, j) == null
							|| ((Chart3DDataSet) dataset).getZ(i, j) == null)
						continue;
					HashMap map = new HashMap();
					
					 // This branch uses the raw toString of each value, while the 65536 branch
					 // formats values through the model.
					 value = "H: " + ((Chart3DDataSet) dataset).getX(i, j).toString() + "\n"
					+ "L:" + ((Chart3DDataSet) dataset).getY(i, j).toString() + "\n" +
					"C:" + ((Chart3DDataSet) dataset).getZ(i, j);
					if (paper instanceof Chart2DPaper) { // 通过绘图区域判断是否显示详细值
						if (paper.properties.isShowCategoryAndSeries() && model.getCategoryNmae() != null) { // 在hint中显示详细的标签。	
							value = " " + model.getCategoryNmae() + ": " +  dataset.getFormatedHintCategoryValue(model.getCategoryName(j),j)  +value;							
						} 
					}
					
					getRectAreaString(itemShapes[i][j], xyOffset, map);

					map.put(TITLE, value);
					valueMap.add(map);

				}
			}
			break;
		case 196608:
			for (int i = 0; i < row; i++) { // 第i行。
				for (int j = 0; j < col; j++) { // 第j列。
					if (((Chart4DDataSet) dataset).getV1(i, j) == null
							|| ((Chart4DDataSet) dataset).getV2(i, j) == null
							|| ((Chart4DDataSet) dataset).getV3(i, j) == null
							|| ((Chart4DDataSet) dataset).getV4(i, j) == null)
						continue;
					
					HashMap map = new HashMap();
					 value = "O: " + ((Chart4DDataSet) dataset).getV1(i, j).toString() + "\n"
					 +"H: " + ((Chart4DDataSet) dataset).getV2(i, j).toString() + "\n"
					+ "L:" + ((Chart4DDataSet) dataset).getV3(i, j).toString() + "\n" +
					"C:" + ((Chart4DDataSet) dataset).getV4(i, j);
					if (paper instanceof Chart2DPaper) { // 通过绘图区域判断是否显示详细值
						if (paper.properties.isShowCategoryAndSeries() && model.getCategoryNmae() != null) { // 在hint中显示详细的标签。	
							value = " " + model.getCategoryNmae() + ": " +  dataset.getFormatedHintCategoryValue(model.getCategoryName(j),j)  +value;
						} 
					}

					map.put(TITLE, value);

					getRectAreaString(itemShapes[i][j], xyOffset, map);
					valueMap.add(map);

				}
			}
			break;
		}

	}

	public void guageObjectToHtml(Point xyOffset, String hyperLink,
			Chart1DDataSet dataset, Shape[][] itemShapes) {
		String seriesName = null, categoryName = null;
		String value;
		int rowIndex ;
		boolean isOneGroup = false;
		
		// For sub type 512 in one-group mode, row becomes 3 and every row reads the values of row
		// 0, so three areas with the same data are built from shapes 0 to 2. objectToHtml resets
		// row before the next dataset.
		if(ChartTypeInfo.getSubType(dataset.getChartDataSetInfo().getChartType()) == 512 ){
			isOneGroup = dataset.getChartDataSetModel().isOneGroup();
			row = isOneGroup ? 3 : dataset.getSeriesSize();
		}	
		
		for (int i = 0; i < row; i++) { // 第i行。
			for (int j = 0; j < col; j++) { // 第j列。
				rowIndex = i;
				if(isOneGroup)rowIndex = 0;
				if (dataset.getValue(rowIndex, j) == null)
					continue;

				
				seriesName = model.getSeriesName(rowIndex
						% model.getSeriesCount()) == null ? null
						: model.mapRowName(model
								.getSeriesName(rowIndex % model.getSeriesCount()).toString().trim());
				categoryName = model.getCategoryName(j) == null ? null
						: model.getCategoryName(j).toString().trim();

				HashMap map = new HashMap();
				// 添加超链点。
				if (hyperLink != null && !hyperLink.trim().equals("")) {
					map.put(LINK, parseHyperLink(hyperLink, seriesName, categoryName));
				}else{
					map.put(XVALUE, categoryName); // 分类值。
					map.put(ZVALUE, seriesName); // 系列值。	
				}
				
				if (paper instanceof Chart2DPaper) { // 通过绘图区域判断是否显示详细值
					if (paper.properties.isShowCategoryAndSeries()) { // 在hint中显示详细的标签。
						value = ChartHintLabel
								.hintLbaelForNormalObjectToHtml(dataset, model,
										rowIndex, j);
					} else {
						value = dataset.getFormatedHintValue(rowIndex, j);
					}
				} else {
					value = dataset.getFormatedHintValue(rowIndex, j);
				}
                // 设置坐标对
                if(ChartTypeInfo.getSubType(dataset.getChartDataSetInfo().getChartType()) == 512 ){
                	getCircleAreaString(itemShapes[i][j], xyOffset, map);
                }else{
                	getPolyAreaString(itemShapes[i][j], xyOffset, map);
                }
				map.put(TITLE, value); // hints内容。
				valueMap.add(map);

			}
		}
	}

	public void effect3DObjectToHtml(Point xyOffset, String hyperLink,
			Chart1DDataSet dataset, Shape[][] itemShapes) {

		String seriesName = null, categoryName = null;
		String value;

		for (int i = 0; i < row; i++) { // 第i行。
			for (int j = 0; j < col; j++) { // 第j列。
				// Unlike normalObjectToHtml, cells without a shape are skipped as well.
				if (dataset.getValue(i, j) == null || itemShapes[i][j] == null)
					continue;

				seriesName = model.getSeriesName(i
						% model.getSeriesCount()) == null ? null
						: model.mapRowName(model
								.getSeriesName(i % model.getSeriesCount()).toString().trim());
				categoryName = model.getCategoryName(j) == null ? null
						: model.getCategoryName(j).toString().trim();

				HashMap map = new HashMap();

				if (model.isTurnedXZ()) { // 如果旋转了xz轴
					String name = seriesName;
					seriesName = categoryName;
					categoryName = name;
				}

				
				// 添加超链点。
				if (hyperLink != null && !hyperLink.trim().equals("")) {
					map.put(LINK, parseHyperLink(hyperLink, seriesName, categoryName));
				}else{
					map.put(XVALUE, categoryName); // 分类值。
					map.put(ZVALUE, seriesName); // 系列值。	
				}
				
				// Detailed hints here depend on a 3D paper rather than a 2D one.
				if (paper instanceof Chart3DPaper) { // 通过绘图区域判断是否显示详细值
					if (paper.properties.isShowCategoryAndSeries()) { // 在hint中显示详细的标签。
						value = ChartHintLabel
								.hintLbaelForNormalObjectToHtml(dataset, model,
										i, j);
					} else {
						value = dataset.getFormatedHintValue(i, j);
					}
				} else {
					value = dataset.getFormatedHintValue(i, j);
				}

				// 设置坐标对
				getPolyAreaString(itemShapes[i][j], xyOffset, map);
				map.put(TITLE, value); // hints内容。
				valueMap.add(map);

			}
		}
	}

	public void axisToHtml(Point xyOffset, String xHyperLink, String zHyperLink) {
		
		// 以下图形类型不导出坐标轴标签
		ChartDataSetInfo[] datasetInfos = model.getDatasetInfos();
		// Uses the same prim-type set as axisYToHtml; one matching dataset suppresses the X and Z
		// labels.
		for(int i=0;i<datasetInfos.length;i++){
    		int chartType = datasetInfos[i].getChartType();
    		int primType = ChartTypeInfo.getPrimType(chartType);	
    		if(primType == 9   ||
		    	   primType == 6   ||
		    	   primType == 5   ||
		    	   primType == 8   ||
		    	   primType == 10  ||
		    	   primType == 4   ||
		    	   primType == 13)return ;
    	}

		String[] labelXs = paper.getXLabels();
		String[] labelZs = paper.getZLabels();
		axisXShapes = paper.getAxisXShapes();
		axisZShapes = paper.getAxisZShapes();

		// When there are no X labels, the Z labels are skipped as well.
		if (labelXs == null)return ;
		
		
		if (xHyperLink != null && !xHyperLink.trim().equals("")) {
		
			// The X step comes from the paper's own label step, so only the labels it reports as
			// shown get areas.
			int colStep = paper.getAxisXLabelStep();
			
			if (paper.getProperties().getAxisXProperties().IsShowLabelTips()) { // 显示hint
				for (int i = 0; i < labelXs.length; i += colStep) {// i 为第几列
					HashMap map = new HashMap();
					// Replaces the @XDIM placeholder with the label text; the title, when present,
					// holds the unmodified label.
					String xValue = parseXHyperLink(xHyperLink, labelXs[i]);
					map.put(XLINK, xValue);
					map.put(TITLE, labelXs[i]);
					axisXMap.add(map);
					if (axisXShapes != null)
						getPolyAreaString(axisXShapes[i], xyOffset, map);
				}
			} else {
				for (int i = 0; i < labelXs.length; i += colStep) {
					HashMap map = new HashMap();
					String xValue = parseXHyperLink(xHyperLink, labelXs[i]);
					map.put(XLINK, xValue);
					axisXMap.add(map);
					if (axisXShapes != null)
						getPolyAreaString(axisXShapes[i], xyOffset, map);
				}

			}
		} else {

			int colStep = paper.getAxisXLabelStep();
			if (paper.getProperties().getAxisXProperties().IsShowLabelTips()) { // 显示hint
				for (int i = 0; i < labelXs.length; i += colStep) { // i 为第几列
					HashMap map = new HashMap();
					String xValue = labelXs[i];
					map.put(XVALUE, xValue);
					map.put(TITLE, xValue);
					axisXMap.add(map);
					if (axisXShapes != null)
					  getPolyAreaString(axisXShapes[i], xyOffset, map);
					}
			} else {
				for (int i = 0; i < labelXs.length; i += colStep) {
					HashMap map = new HashMap();
					String xValue = labelXs[i];
					map.put(XVALUE, xValue);
					axisXMap.add(map);
					if (axisXShapes != null)
						getPolyAreaString(axisXShapes[i], xyOffset, map);
				}

			}
		}
		if (labelZs == null)
			return;
		
		if(zHyperLink != null && !zHyperLink.trim().equals("")){
			// The Z step is derived from the graph area size, the same way as the item steps in
			// normalObjectToHtml.
			int colStep = getUnitStep(paper.getGraphArea(), labelZs.length);
			if (paper.getProperties().getAxisZProperties().IsShowLabelTips()) { // 显示hint
				for (int i = 0; i < labelZs.length; i +=colStep) {// i 为第几列
					HashMap map = new HashMap();
					String zValue = parseZHyperLink(zHyperLink, labelZs[i]);
					map.put(ZLINK,zValue);
					map.put(TITLE, labelZs[i]);
					if (axisZShapes != null)
						getPolyAreaString(axisZShapes[i], xyOffset, map);
					axisZMap.add(map);
				}
			} else {
				for (int i = 0; i <labelZs.length; i += colStep) {
					HashMap map = new HashMap();
					String zValue = parseZHyperLink(zHyperLink, labelZs[i]);
					map.put(ZLINK,zValue);
					axisZMap.add(map);
					if (axisZShapes != null)
						getPolyAreaString(axisZShapes[i], xyOffset, map);
				}

			}
		}else{
			
			int colStep = getUnitStep(paper.getGraphArea(), labelZs.length);
			if (paper.getProperties().getAxisZProperties().IsShowLabelTips()) { // 显示hint
				for (int i = 0; i < labelZs.length; i += colStep) {// i 为第几列
					HashMap map = new HashMap();
					map.put(ZVALUE, labelZs[i]);
					map.put(TITLE, labelZs[i]);
					if (axisZShapes != null)
						getPolyAreaString(axisZShapes[i], xyOffset, map);
					axisZMap.add(map);
				}
			} else {
				for (int i = 0; i < labelZs.length; i += colStep) {
					HashMap map = new HashMap();
					String zValue = labelZs[i];
					map.put(ZVALUE, zValue);
					axisZMap.add(map);
					if (axisZShapes != null)
						getPolyAreaString(axisZShapes[i], xyOffset, map);
				}

			}
		}
	}

	/**
	 * Replaces each of the characters \ / : * ? " < > | with '-'; for example, "a/b:c" becomes
	 * "a-b-c". A null name throws NullPointerException at length().
	 */
	public static String escapeFileName(String filename) {
		int len = filename.length();
		String fn = filename;

		char ch = '-';
		for (int i = 0; i < len; i++) {
			ch = filename.charAt(i);
			if (ch == '\\' || ch == '/' || ch == ':' || ch == '*' || ch == '?'
					|| ch == '"' || ch == '<' || ch == '>' || ch == '|') {
				fn = fn.replace(ch, '-');

			}
		}
		return fn;
	}
	
	public static String parseXHyperLink(String pat, String xDim) {
		int idx = -1;
		StringBuffer ret = new StringBuffer(pat);
		idx = ret.toString().indexOf("@XDIM");
		if (idx != -1)
			ret.replace(idx, idx + 5, xDim);
		return ret.toString();
	}

	public static String parseZHyperLink(String pat, String zDim) {
		int idx = -1;
		StringBuffer ret = new StringBuffer(pat);
		idx = ret.toString().indexOf("@ZDIM");
		if (idx != -1)
			ret.replace(idx, idx + 5, zDim);
		return ret.toString();
	}

	public static String parseHyperLink(String pat, String outer,
			String inner) {

		int idx = 0;
		StringBuffer ret = new StringBuffer(pat);
		// Each search resumes one character after the last match, in the buffer as it stands after
		// the replacement.
		for (idx = ret.toString().indexOf("@OUTER"); idx != -1; idx = ret
				.toString().indexOf("@OUTER", idx + 1)) {
			if (outer != null)
				ret.replace(idx, idx + 6, outer);
			else
				ret.replace(idx, idx + 6, inner);
		}

		if (outer == null && idx != -1)
			return ret.toString();
		for (idx = ret.toString().indexOf("@INNER"); idx != -1; idx = ret
				.toString().indexOf("@INNER", idx + 1))
			ret.replace(idx, idx + 6, inner);

		return ret.toString();
	}

	/**
	 * Writes the bounding box, shifted by the offset, as float text "x1,y1,x2,y2". For example,
	 * offset (10,20) and bounds x5 y6 w30 h40 give "15.0,26.0,45.0,66.0".
	 */
	public void getRectAreaString(Shape s, Point xyOffset, HashMap map) {
		Rectangle2D rect = s.getBounds2D();
		float[][] point = new float[2][2];
		float x = (float) rect.getX();
		float y = (float) rect.getY();
		float width = (float) rect.getWidth();
		float height = (float) rect.getHeight();
		
		point[0][0] = xyOffset.x + x;
		point[0][1] = xyOffset.y + y;
		point[1][0] = xyOffset.x + x + width;
		point[1][1] = xyOffset.y + y + height;
		
		
		String temp = point[0][0] + "," + point[0][1] + "," + point[1][0] + ","
				+ point[1][1]; // 调用采用Point 左上角，右下角原点。

		map.put(SHAPE, "rect");
		map.put(COORDS, temp);

	}
	
	void getIntRectAreaString(Shape s,Point xyOffset,HashMap map){
		Rectangle2D rect = s.getBounds2D();
		float[][] point = new float[2][2];
		float x = (float) rect.getX();
		float y = (float) rect.getY();
		float width = (float) rect.getWidth();
		float height = (float) rect.getHeight();
		
		// A width or height above 0 but below 1 becomes 1; an exact 0 stays 0. For example, a bar
		// 0.4 wide gets a 1-wide area.
		width = width == 0 ? 0 : width < 1 ? 1 : width;
		height = height == 0 ? 0 : height < 1 ? 1 : height;
		
		point[0][0] = xyOffset.x + x;
		point[0][1] = xyOffset.y + y;
		point[1][0] = xyOffset.x + x + width;
		point[1][1] = xyOffset.y + y + height;

		String temp = point[0][0] + "," + point[0][1] + "," + point[1][0] + ","
				+ point[1][1]; // 调用采用Point 左上角，右下角原点。

		map.put(SHAPE, "rect");
		map.put(COORDS, temp);

	}

	/**
	 * 
	 * @param s
	 * @param map
	 */
	public void getPolyAreaString(Shape s, Point xyOffset, HashMap map) {

		boolean flag = false;

		float[] coords = new float[6];
		// With the identity transform, the iterator returns the shape's own coordinates, which are
		// then shifted by the offset.
		PathIterator points = s.getPathIterator(new AffineTransform());
		String temp = "";

		while (!points.isDone()) {
			flag = true;
			// Only the first point of each segment is read, so a curved segment contributes the
			// first point the iterator reports for it.
			points.currentSegment(coords);
			float x = coords[0] + xyOffset.x;
			float y = coords[1] + xyOffset.y;
			temp = temp + x + "," + y + ",";
			points.next();
		}

		// Drops the trailing comma when at least one point was written; an empty path leaves
		// COORDS as "".
		int len = temp.length();
		if (flag)
			temp = temp.substring(0, len - 1);

		map.put(SHAPE, "poly");
		map.put(COORDS, temp);

	}

	/**
	 * get circle areastring
	 * 
	 * @param s
	 * @param map
	 */
	public void getCircleAreaString(Shape s, Point xyOffset, HashMap map) {

		// The centre comes from the bounds, and the radius is half the width; the height is
		// ignored. For example, bounds (10,10,20,20) at zero offset give "20.0,20.0,10.0".
		Rectangle2D rect = s.getBounds2D();
		float centerX = (float) rect.getCenterX() + xyOffset.x;
		float centerY = (float) rect.getCenterY() + xyOffset.y;
		float radius = (float) rect.getWidth() /2f;

		String temp = centerX + "," + centerY + "," + radius;
		map.put(SHAPE, "circle");
		map.put(COORDS, temp);
	}

	public void getArcAreaString(Shape s, Point xyOffset, HashMap map) {

		// Arcs are exported as their polygon outline.
		getPolyAreaString(s,xyOffset,map);

	}

	public String[] getResult() {
		return null;
	}

	/**
	 * Builds a new list in the order X, Y, Y2, Z, then values; the maps themselves are shared with
	 * the fields, not copied. Since the first matching area wins, the axis labels take precedence
	 * over overlapping items.
	 */
	public List getResultMap() {
		List ret = new ArrayList();
		
		int xSize = axisXMap.size();
		for (int i = 0; i < xSize; i++) {
			ret.add(axisXMap.get(i));
		}
		
		int ySize = axisYMap.size();
		for (int i = 0; i < ySize; i++) {
			ret.add(axisYMap.get(i));
		}
		int y2Size = axisY2Map.size();
		for (int i = 0; i < y2Size; i++) {
			ret.add(axisY2Map.get(i));
		}
		int zSize = axisZMap.size();
		for (int i = 0; i < zSize; i++) {
			ret.add(axisZMap.get(i));
		}
		int vSize = valueMap.size();
		for (int i = 0; i < vSize; i++) {
			ret.add(valueMap.get(i));
		}

		return ret;
	}

	/**
	 * 
	 * 得到各个组件(paper,label,legend,chart)的矩形区域.
	 * 
	 */
	public List getCompInfoForDHTML() {
		// The platform entry comes first, then the components in index order. A component of none
		// of the three known types gets only SHAPE and COORDS.
		List ret = new ArrayList();
		
		// 获得platform的坐标对
		HashMap map = new HashMap();
		map.put(INSTANCENAME, platform.getProperties().getInstanceName());
		map.put(OBJECTTYPE, PLATFORM);
		addMapInfo(platform, map);
		ret.add(map);

		int size = platform.getComponentCount();
		// 获得所有组件的坐标
		for (int i = 0; i < size; i++) {
			ChartComponent comp = platform.getComponent(i);
			map = new HashMap();
			// 为了方便让client知道组件的类型,in DHTML
			addMapInfo(comp, map);
			ret.add(map);
			
			
			if (comp instanceof ChartCoordinatePaper) {
				map.put(INSTANCENAME, ((ChartCoordinatePaper) comp)
						.getProperties().getInstanceName());
				map.put(OBJECTTYPE, PAPER);
			}
			if (comp instanceof ChartLabel) {
				map.put(INSTANCENAME, ((ChartLabel) comp).getProperties()
						.getInstanceName());
				map.put(OBJECTTYPE, LABEL);
			}
			if (comp instanceof ChartLegend) {
				map.put(INSTANCENAME, ((ChartLegend) comp).getProperties()
						.getInstanceName());
				map.put(OBJECTTYPE, LEGEND);
			}
		}

		return ret;
	}

	// add for DHTML

	private void addMapInfo(ChartComponent comp, HashMap map) {
		// Uses integer bounds; for example, x 5, y 5, width 100 and height 50 give "5,5,105, 55",
		// with a space before the last number.
		Rectangle rect = comp.getBounds();
		String coords = rect.x + "," + rect.y + ","
				+ (rect.width + rect.x) + ", "
				+ (rect.y + rect.height);
		map.put(SHAPE, "rect");
		map.put(COORDS, coords);
	}
	
	/**
	 * Returns 1 for a null area or when the longer side has at least as many pixels as items.
	 * Otherwise it returns the integer part of size/len; for example, 300 items over 120 pixels
	 * give 2.
	 */
	int getUnitStep(Rectangle rect,int size){
		int i=1;
		
		if(rect == null)return i;
		
		float len = rect.width > rect.height ?  rect.width : rect.height;
		i = len/size >= 1 ? 1 : (int) (1/(len/size));
		
		return i;
	}
}
