/*
 * Builds the eight-corner box that frames a 3D chart and paints its two walls, its floor and
 * banded pattern fills between Y ticks. locate fills the ChartBlock with corners sized by the
 * paper's lengths, and transform projects them. paint then runs drawWalls, which picks one face
 * per axis pair and stores its corners in wallPoints; boundFillWalls, which tests band corners
 * against those stored walls; and drawSidesOfWalls, which reuses them. init must run before
 * painting because it creates the three ChartWall objects.
 */
package chart.chart3d;

import chart.ChartWall;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class Chart3DWalls{
	/**
	 * Face index 3 is the y=0 side (vertices 0 to 3). drawWalls skips the middle pair, leaving
	 * wallPoints[1] null, whenever this face's bit in shownface is set.
	 */
	protected static int floor=3;
	/**
	 * Index 0 is the YZ wall, 1 the floor and 2 the XY wall, as the accessors show. Entries stay
	 * null until init; 0 and 2 take the wall properties and 1 the floor properties.
	 */
	protected ChartWall[] wall = new ChartWall[3] ;  
	protected Chart3DPaper paper;
	protected ChartCompass compass;
	protected ChartBlock walls; 
	protected float[] len;
	protected ChartFillPattern[] pattern;
	protected ChartFillPattern pattern2;
	protected ChartPenStyle[] wallBorder;
	boolean boundFill = true;
	/**
	 * One four-corner face per axis pair from the last drawWalls, null for a skipped pair.
	 * drawSidesOfWalls and the edge tests in boundFillWalls read it.
	 */
	Point2D.Float[][] wallPoints;
	
	public Chart3DWalls(Chart3DPaper paper) {
		this.paper = paper;
		walls = new ChartBlock();
	}
	
	public void paint(Graphics2D g2) {
		// drawWalls must come first, since it rebuilds wallPoints that the two later calls read.
		drawWalls(g2, walls.tVertex);
		boundFillWalls(g2);				// 경계선 무늬 채움.
		drawSidesOfWalls(g2, walls.tVertex);
	}
	
	public void drawWalls(Graphics2D g2, float[][] tVert) {
		compass = paper.getCompass();
		
		int faceIdx = 0; 		
		int shownface = 0;
		
		// Bit n of shownface flags face n. With no compass it stays 0, so faces 1, 3 and 5 are
		// used.
		if(compass != null)
			shownface = compass.shownFace(tVert,0);				// 보여지는 두면을 동시에 계산. 
		
		// Rebuilt on every call so that a skipped pair reads as null.
		wallPoints=new Point2D.Float[3][]; 
		for (int i = 0; i < 3; i++) {
			// For pair i the odd face 2i+1 wins when its bit is clear; otherwise the even face 2i
			// is used if its bit is clear. If both bits are set, faceIdx keeps the previous value.
			// For example, shownface 0b000110 gives faces 0, 3 and 5.
			if ( (shownface >> i*2 & 1)!=1) faceIdx = i * 2;
			if ( (shownface >> i*2+1 & 1)!=1)
				faceIdx = i * 2+1 ;
			else if(i*2+1==floor){	// 둘다 아웃되면,
				continue;			// Back이 floor면 skip.
			}
			
			if( tVert !=null ){		
				Point2D.Float[] point=Chart3DGraphicsUtil.getFace(tVert, 0, faceIdx);
			// 도형이 정의된 모드에서만 그림.
				wallPoints[i] = point;
				// Pair 1 is the floor and is gated by isShowFloor, the others by isShowWall.
				// wallPoints is stored even when nothing is drawn.
				if (i == 1) { // 바닥.
					if (paper.properties.isShowFloor()) { //값이 true일 경우 Draw.
						wall[i].setPoint(point);
						wall[i].draw(g2);
					}
				}
				else if (paper.properties.isShowWall()) { //값이 true일 경우 Draw.
					wall[i].setPoint(point);
					wall[i].draw(g2);
				}
			}
		}
	}
	public void drawSidesOfWalls(Graphics2D g2, float[][] tVert) {
		for (int i = 0; i < 3; i++) {
			if (paper.properties.isShowWall() && tVert !=null ) { //값이 true일 경우 Draw.
				// All three entries, the floor included, depend on isShowWall here, and pairs
				// skipped by drawWalls are passed over.
				if(wallPoints[i] == null) continue;
				wall[i].setPoint(wallPoints[i]);
				wall[i].drawSides(g2);
			}
		}
	}

	/**
	 * True when the point is within 1 unit of an edge line of either quad. It is used to see
	 * whether a tick corner lies on one of the side walls.
	 */
	boolean testPoint(float px, float py, Point2D.Float[] points1, Point2D.Float[] points2) {
		return testPoint(px,py,points1) || testPoint(px,py,points2);
	}
	private boolean testPoint(float px, float py, Point2D.Float[] points) {
		// A missing quad counts as no hit. ptLineDist measures to the infinite line through each
		// edge, so points on an edge's extension also match.
		if(points == null) return false;
		Line2D line1 = new Line2D.Float(points[0], points[1]);
		Line2D line2 = new Line2D.Float(points[1], points[2]);
		Line2D line3 = new Line2D.Float(points[2], points[3]);
		Line2D line4 = new Line2D.Float(points[3], points[0]);
		// 네 변을 비교해서, 하나라도 거리가 1보다 작으면 true return.
		if(line1.ptLineDist(px, py)<1 || line2.ptLineDist(px, py)<1 || line3.ptLineDist(px, py)<1 || line4.ptLineDist(px, py)<1)return true;
		return false;
	}
	
	public void boundFillWalls(Graphics2D g2) {
		// The field is refreshed from the wall properties on each call. Bands are drawn only when
		// walls are shown and bound fill is on.
		boundFill = paper.getProperties().getWallProperties().isBoundFill();
		if (!paper.properties.isShowWall() || boundFill !=true)
			return;

		GeneralPath gp = new GeneralPath();
		int shownFace = paper.getShownFace();
		
		// yTickPos holds four projected corners per Y tick, stored as consecutive groups of four
		// rows.
		ChartBlock yTickPos = paper.getAxes().yTickPos;

		float[][] tVertex = yTickPos.tVertex;
		int stake = paper.getAxes().getStake()[1];

		// Number of ticks. The length-1 bands lie between adjacent ticks, so vCount must be at
		// least 4 for the array below.
		int length = yTickPos.vCount/4;

		float[][] points = new float[4][2];
		float[][] tpoints = new float[4][2];
		Point2D.Float[][] boundPoints = new Point2D.Float[length-1][4];
		boolean adjust = false;
		// Bit 5 of the paper's shown-face mask switches on the rotated corner mapping.
		if ((shownFace>>5 & 1) ==1 ) adjust = true;		// back is shown.
			
		boolean showFloor = true;
		// Remap the stake: 1 becomes 3 and 2 becomes 0. With adjust it is rotated by two, so 3
		// becomes 1. Without adjust, a negative value is raised by two and the first band pass is
		// skipped; for example, -1 becomes 1.
		if(stake == 1) stake = 3; else if( stake ==2)stake = 0;
		if(adjust) stake = (stake + 2) % 4; // adjust 0,1,2,3 to 2,3,0,1.
		else if (stake < 0){
			stake+=2;
			showFloor = false;
		}
				
		ChartWall fillWall = new ChartWall();
		if(showFloor && boundFill)
		{
			boolean tp1=false;
			boolean tp2=false;
			// tp3 and tp4 test corners stake and stake-1 of the last tick group, and case 0 redoes
			// them with corners 0 and 3. In each case, all four tested corners lying on a side
			// wall gives the odd status, otherwise the even one.
			boolean tp3=testPoint(tVertex[(length - 1) * 4 + stake][0], tVertex[(length - 1) * 4 + stake][1], wallPoints[0],wallPoints[2]);
			boolean tp4=stake > 0 && testPoint(tVertex[(length - 1) * 4 + stake-1][0], tVertex[(length - 1) * 4 + stake-1][1], wallPoints[0],wallPoints[2]);
			int status1 =0;
			
			switch(stake){
			case 0:
				tp1 = testPoint(tVertex[0][0], tVertex[0][1], wallPoints[0],wallPoints[2]);
				tp2 = testPoint(tVertex[3][0], tVertex[3][1], wallPoints[0],wallPoints[2]);
				tp3=testPoint(tVertex[(length - 1) * 4 + stake][0], tVertex[(length - 1) * 4 + stake][1], wallPoints[0],wallPoints[2]);
				tp4=testPoint(tVertex[(length - 1) * 4 + stake+3][0], tVertex[(length - 1) * 4 + stake+3][1], wallPoints[0],wallPoints[2]);
				if(tp1 && tp2 && tp3 &&tp4) status1 = 1;
				else status1 = 2;
				break;
			case 1:
				tp1 = testPoint(tVertex[1][0], tVertex[1][1], wallPoints[0],wallPoints[2]);
				tp2 = testPoint(tVertex[0][0], tVertex[0][1], wallPoints[0],wallPoints[2]);
				if(tp1 && tp2 && tp3 &&tp4) status1 = 3;
				else status1 = 4;
				break;
			case 2:
				tp1 = testPoint(tVertex[2][0], tVertex[2][1], wallPoints[0],wallPoints[2]);
				tp2 = testPoint(tVertex[1][0], tVertex[1][1], wallPoints[0],wallPoints[2]);
				if(tp1 && tp2 && tp3 &&tp4) status1 = 5;
				else status1 = 6;
				break;
			case 3:
				tp1 = testPoint(tVertex[3][0], tVertex[3][1], wallPoints[0],wallPoints[2]);
				tp2 = testPoint(tVertex[2][0], tVertex[2][1], wallPoints[0],wallPoints[2]);
				if(tp1 && tp2 && tp3 &&tp4) status1 = 7;
				else status1 = 8;
				break;
			}
			
			// For each band the status picks two corner offsets relative to stake, plus the same
			// two corners of the next tick. For example, status 1 with stake 0 takes corners 0 and
			// 3 of ticks pi and pi+1.
			for (int pi = 0; pi < length - 1; pi++) {
				switch(status1){
				case 1:		// 아주 적당한 상황.
					points[0] = tVertex[pi * 4 + stake];
					points[1] = tVertex[pi * 4 + stake + 3];
					points[2] = tVertex[(pi + 1) * 4 + stake];
					points[3] = tVertex[(pi + 1) * 4 + stake + 3];
					break;					
				case 2:		// pj bound 교차. 
					points[0] = tVertex[pi * 4 + stake + 1];
					points[1] = tVertex[pi * 4 + stake + 2];
					points[2] = tVertex[(pi + 1) * 4 + stake + 1];
					points[3] = tVertex[(pi + 1) * 4 + stake + 2];
					break;
				case 3:		// [1]과 교차. 
					points[0] = tVertex[pi * 4 + stake];
					points[1] = tVertex[pi * 4 + stake - 1];
					points[2] = tVertex[(pi + 1) * 4 + stake];
					points[3] = tVertex[(pi + 1) * 4 + stake - 1];
					break;
				case 4:		//  pi bound 교차.
					points[0] = tVertex[pi * 4 + stake + 1];
					points[1] = tVertex[pi * 4 + stake + 2];
					points[2] = tVertex[(pi + 1) * 4 + stake + 1];
					points[3] = tVertex[(pi + 1) * 4 + stake + 2];
					break;
				case 5:		// [2]와 교차. 
					points[0] = tVertex[pi * 4 + stake];
					points[1] = tVertex[pi * 4 + stake - 1];
					points[2] = tVertex[(pi + 1) * 4 + stake];
					points[3] = tVertex[(pi + 1) * 4 + stake - 1];
					break;
				case 6:		// [1], pi, pj 교차.
					points[0] = tVertex[pi * 4 + stake + 1];
					points[1] = tVertex[pi * 4 + stake - 2];
					points[2] = tVertex[(pi + 1) * 4 + stake + 1];
					points[3] = tVertex[(pi + 1) * 4 + stake - 2];
					break;
				case 7:		// [] 바닥영역 변경.
					points[0] = tVertex[pi * 4 + stake];
					points[1] = tVertex[pi * 4 + stake - 1];
					points[2] = tVertex[(pi + 1) * 4 + stake];
					points[3] = tVertex[(pi + 1) * 4 + stake - 1];
					break;
				case 8:		// pi, pj 교차.
					points[0] = tVertex[pi * 4 + stake - 3];
					points[1] = tVertex[pi * 4 + stake - 2];
					points[2] = tVertex[(pi + 1) * 4 + stake - 3];
					points[3] = tVertex[(pi + 1) * 4 + stake - 2];
					break;
				}
				// Slots 0 and 1 now point at rows of tVertex, while slots 2 and 3 keep their own
				// arrays and receive the midpoints toward the next tick. Each band therefore
				// covers half the gap; for example, corners at y 100 and 60 give a band edge at
				// 80.
				tpoints[0] = points[0];
				tpoints[1] = points[1];
				tpoints[2][0] = (points[0][0] + points[2][0]) / 2f;
				tpoints[2][1] = (points[0][1] + points[2][1]) / 2f;
				tpoints[3][0] = (points[1][0] + points[3][0]) / 2f;
				tpoints[3][1] = (points[1][1] + points[3][1]) / 2f;
				
				// Corners go in order 0, 1, 3, 2 so the quad runs around its outline instead of
				// crossing itself. New points copy the values, so later bands do not alter earlier
				// ones.
				boundPoints[pi][0]= new Point2D.Float(tpoints[0][0],tpoints[0][1]);
				boundPoints[pi][1]= new Point2D.Float(tpoints[1][0],tpoints[1][1]);
				boundPoints[pi][2]= new Point2D.Float(tpoints[3][0],tpoints[3][1]);
				boundPoints[pi][3]= new Point2D.Float(tpoints[2][0],tpoints[2][1]);

			}
			// Both passes take the second pattern and the border pen from wall[0]'s properties.
			fillWall.setPattern(wall[0].getProperties().getPattern2());
			fillWall.setPen(wall[0].getProperties().getBorder());
			fillWall.setBoundFillPoint(boundPoints);
			fillWall.boundFill(g2);
		}
		// Second pass for the other side, which runs even when the floor pass was skipped. It
		// reuses boundPoints, and stake 2 always uses status 7 with no edge tests.
		if(boundFill)
		{
			boolean tp1=false;
			boolean tp2=false;
			boolean tp3=false;
			boolean tp4=false;
			int status2 =0;
			
			switch(stake){
			case 0:	 
				tp1 = testPoint(tVertex[2][0], tVertex[2][1], wallPoints[0],wallPoints[2]);
				tp2 = testPoint(tVertex[3][0], tVertex[3][1], wallPoints[0],wallPoints[2]);
				tp3=testPoint(tVertex[(length - 1) * 4 + stake+2][0], tVertex[(length - 1) * 4 + stake+2][1], wallPoints[0],wallPoints[2]);
				tp4=testPoint(tVertex[(length - 1) * 4 + stake+3][0], tVertex[(length - 1) * 4 + stake+3][1], wallPoints[0],wallPoints[2]);
				if(tp1 && tp2 && tp3 &&tp4) status2 = 1;
				else status2 = 2;
				break;
			case 1:
				tp1 = testPoint(tVertex[0][0], tVertex[0][1], wallPoints[0],wallPoints[2]);
				tp2 = testPoint(tVertex[3][0], tVertex[3][1], wallPoints[0],wallPoints[2]);
				tp3=testPoint(tVertex[(length - 1) * 4 + stake-1][0], tVertex[(length - 1) * 4 + stake-1][1], wallPoints[0],wallPoints[2]);
				tp4=testPoint(tVertex[(length - 1) * 4 + stake+2][0], tVertex[(length - 1) * 4 + stake+2][1], wallPoints[0],wallPoints[2]);
				if(tp1 && tp2 && tp3 &&tp4) status2 = 3;
				else status2 = 4;
				break;
			case 2:
				status2 = 7;
				break;
			case 3:
				tp1 = testPoint(tVertex[2][0], tVertex[2][1], wallPoints[0],wallPoints[2]);
				tp2 = testPoint(tVertex[1][0], tVertex[1][1], wallPoints[0],wallPoints[2]);
				tp3=testPoint(tVertex[(length - 1) * 4 + stake-1][0], tVertex[(length - 1) * 4 + stake-1][1], wallPoints[0],wallPoints[2]);
				tp4=testPoint(tVertex[(length - 1) * 4 + stake-2][0], tVertex[(length - 1) * 4 + stake-2][1], wallPoints[0],wallPoints[2]);
				if(tp1 && tp2 && tp3 &&tp4) status2 = 5;
				else status2 = 6;
				break;
			}
			
			for (int pi = 0; pi < length - 1; pi++) {
				switch(status2){
				case 1:		// 아주 적당한 상황.
					points[0] = tVertex[pi * 4 + stake+2];
					points[1] = tVertex[pi * 4 + stake + 3];
					points[2] = tVertex[(pi + 1) * 4 + stake+2];
					points[3] = tVertex[(pi + 1) * 4 + stake + 3];
					break;					
				case 2:		// pj bound 교차. 
					points[0] = tVertex[pi * 4 + stake + 1];
					points[1] = tVertex[pi * 4 + stake];
					points[2] = tVertex[(pi + 1) * 4 + stake + 1];
					points[3] = tVertex[(pi + 1) * 4 + stake];
					break;
				case 3:		// [1]과 교차. 
					points[0] = tVertex[pi * 4 + stake - 1];
					points[1] = tVertex[pi * 4 + stake + 2];
					points[2] = tVertex[(pi + 1) * 4 + stake - 1];
					points[3] = tVertex[(pi + 1) * 4 + stake + 2];
					break;
				case 4:		//  pi bound 교차.
					points[0] = tVertex[pi * 4 + stake ];
					points[1] = tVertex[pi * 4 + stake + 1];
					points[2] = tVertex[(pi + 1) * 4 + stake ];
					points[3] = tVertex[(pi + 1) * 4 + stake + 1];
					break;
				case 5:		// [2]와 교차. 
					points[0] = tVertex[pi * 4 + stake - 1];
					points[1] = tVertex[pi * 4 + stake - 2];
					points[2] = tVertex[(pi + 1) * 4 + stake - 1];
					points[3] = tVertex[(pi + 1) * 4 + stake - 2];
					break;
				case 6:		// [1], pi, pj 교차.
					points[0] = tVertex[pi * 4 + stake ];
					points[1] = tVertex[pi * 4 + stake - 3];
					points[2] = tVertex[(pi + 1) * 4 + stake ];
					points[3] = tVertex[(pi + 1) * 4 + stake - 3];
					break;
				case 7:		// [] 바닥영역 변경.
					points[0] = tVertex[pi * 4 + stake-2];
					points[1] = tVertex[pi * 4 + stake - 1];
					points[2] = tVertex[(pi + 1) * 4 + stake-2];
					points[3] = tVertex[(pi + 1) * 4 + stake - 1];
					break;
				}
				tpoints[0] = points[0];
				tpoints[1] = points[1];
				tpoints[2][0] = (points[0][0] + points[2][0]) / 2f;
				tpoints[2][1] = (points[0][1] + points[2][1]) / 2f;
				tpoints[3][0] = (points[1][0] + points[3][0]) / 2f;
				tpoints[3][1] = (points[1][1] + points[3][1]) / 2f;
					
					boundPoints[pi][0]= new Point2D.Float(tpoints[0][0],tpoints[0][1]);
					boundPoints[pi][1]= new Point2D.Float(tpoints[1][0],tpoints[1][1]);
					boundPoints[pi][2]= new Point2D.Float(tpoints[3][0],tpoints[3][1]);
					boundPoints[pi][3]= new Point2D.Float(tpoints[2][0],tpoints[2][1]);
				}
			fillWall.setPattern(wall[0].getProperties().getPattern2());
			fillWall.setPen(wall[0].getProperties().getBorder());
			fillWall.setBoundFillPoint(boundPoints);
			fillWall.boundFill(g2);
		}
	}

	/**
	 * Projects the box corners, so locate must have filled them first.
	 */
	public void transform(ChartMatrix m) {
		walls.transform(m);
	}
	
	public ChartBlock getWalls(){
		return walls;
	}

	public void init() {
		for(int i=0;i<3;i++){
			wall[i] = new ChartWall();
		}
		wall[0].setProperties(paper.properties.getWallProperties());
		wall[1].setProperties(paper.properties.getFloorProperties());
		wall[2].setProperties(paper.properties.getWallProperties());
	}
	
	public void locate() {
		// Clearing first keeps repeated locate calls from stacking extra corners.
		walls.clear();
		setWalls();
	}

	private void setWalls() {
		len = paper.getLength();

		// Corners 0 to 3 lie on y=0 and corners 4 to 7 at y=len[1], in the same order. This
		// matches the offsets used by getFace, so face 3 is y=0 and face 2 is y=len[1].
		walls.addVertex(0f, 0f, 0f); // 1
		walls.addVertex(len[0], 0f, 0f); // 2
		walls.addVertex(len[0], 0f, len[2]); // 3
		walls.addVertex(0f, 0f, len[2]); // 4
		walls.addVertex(0f, len[1], 0f); // 5
		walls.addVertex(len[0], len[1], 0f); // 6
		walls.addVertex(len[0], len[1], len[2]); // 7
		walls.addVertex(0f, len[1], len[2]); // 8
		
	}
	
	public Shape getWallXYAreaPath(){
		return wall[2].getSelectedAreaPath();
	}
	public Shape getWallYZAreaPath(){
		return wall[0].getSelectedAreaPath();
	}
	public Shape getWallFloorAreaPath(){
		return wall[1].getSelectedAreaPath();
	}
	
	/**
	 * Hit tests go to the ChartWall objects, so init must have run.
	 */
	public boolean searchSelectedWallXY(int mouseX, int mouseY) {
		return wall[2].searchSelectedWall(mouseX, mouseY);
	}

	public boolean searchSelectedWallYZ(int mouseX, int mouseY) {
		return wall[0].searchSelectedWall(mouseX, mouseY);
	}

	public boolean searchSelectedWallFloor(int mouseX, int mouseY) {
		return wall[1].searchSelectedWall(mouseX, mouseY);
	}
	public ChartWall getWallXY(){
		return wall[2];
	}
	public ChartWall getWallYZ(){
		return wall[0];
	}
	public ChartWall getWallFloor(){
		return wall[1];
	}
}
