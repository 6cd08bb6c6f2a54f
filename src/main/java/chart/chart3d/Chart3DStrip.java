/*
 * Builds 3D chart strips and surfaces from projected corners held in the inherited tVertex array,
 * then paints them with a fill pattern and an outline pen. The set*Vertex methods lay the corners
 * out; drawLine and drawB turn bits of a face mask into quads over fixed corner positions; draw1
 * and draw2 walk a row of boxes and colored quads in opposite orders. drawAreaSurface can split
 * one quad into value bands by a ChartShowValueCondition. toHtml, surfaceToHtml and stripToHtml
 * return outline shapes or coordinate strings. The points, path, path1 and toHtml scratch objects
 * are shared by all methods, so each call overwrites what the last one left there.
 */
package chart.chart3d;

import chart.ChartShowValueCondition;
import chart.ChartShowValueSubCondition;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGraphicsUtil;
import chart.graphics.ChartPenStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Vector;

public class Chart3DStrip extends ChartBlock {

    /**
     * Strokes face outlines whenever contour is on, so it must be non-null whenever contour is
     * true.
     */
    ChartPenStyle pen;
    /**
     * Fills each face; every fill in this class is skipped while it is null.
     */
    ChartFillPattern pattern;

    /**
     * Default outline switch for drawLine only; drawB, draw1, draw2 and drawAreaSurface take a
     * contour parameter that shadows this field.
     */
    boolean contour = true;

    /**
     * Integer scratch corners for stripToHtml, rebuilt for each face it emits.
     */
    int[] x = new int[4];
    int[] y = new int[4];
    /**
     * Scratch corners refilled by every face and quad builder. Two overlapping calls on one
     * instance would overwrite each other's corners.
     */
    Point2D.Float[] points = new Point2D.Float[4];
    /**
     * Shared face path, reset before each face is built; areaSurface wraps it in a new Area so its
     * result is not tied to later resets.
     */
    GeneralPath path = new GeneralPath();
    
    /**
     * Counts read by draw1 and draw2: number[0] is the total quads, number[1] the boxes drawn
     * after box 0, and number[2] the quads drawn before the boxes. The all-zero default makes
     * draw1 and draw2 draw only the box at offset 0.
     */
    int[]                   number    = new int[3];
    /**
     * Scratch path for the single colored quads drawn by drawArea and drawArea1.
     */
    GeneralPath				path1 = new GeneralPath();
    /**
     * One color per extra quad, indexed by the quad's position in the row; it needs at least
     * number[0] entries.
     */
    Color[]           thresholdColorS;
    Color           thresholdColor;
    /**
     * Passed with each threshold color to ChartColorPattern.transparent before that color is set
     * on g2.
     */
    float				    transparent;
	

    /**
     * Reused outline path; each toHtml or surfaceToHtml call returns this same object, so the
     * caller must use it before the next call.
     */
    GeneralPath 			toHtml = new GeneralPath();

    /**
     * When true, drawLine and drawB also draw the selection mark over every face they draw.
     */
    private boolean selectedStatus;
    
    /**
     * Default look: a pattern named "Red" and a "Solid Line" pen, with contour left on.
     */
    public Chart3DStrip(){
        super();
        for(int i = 0;i < 4;i++){
            points[i] = new Point2D.Float();
        }
        pattern = new ChartColorPattern("Red");
        pen = new ChartPenStyle("Solid Line");
    }

    /**
     * The corner points are made here because every face builder writes into them without
     * allocating.
     */
    public Chart3DStrip(ChartFillPattern pattern, boolean contour, ChartPenStyle contourPen){
        super();
        for(int i = 0;i < 4;i++){
            points[i] = new Point2D.Float();
        }
        this.pattern = pattern;
        this.contour = contour;
        this.pen = contourPen;
    }

    /**
     * Leaves pattern null, so strips built this way draw outlines but no fills.
     */
    public Chart3DStrip(boolean contour, ChartPenStyle contourPen){
        super();
        for(int i = 0;i < 4;i++){
            points[i] = new Point2D.Float();
        }
        this.contour = contour;
        this.pen = contourPen;
    }
    
    /**
     * Draws the faces of the eight-corner box from setLineVertex that shownFace selects. Bit 0
     * takes corners 1,2,6,5; bit 1 takes 0,3,7,4; bit 2 takes 4-7; bit 3 takes 0-3; bit 4 takes
     * 3,2,6,7; bit 5 takes 0,1,5,4. Faces are drawn in bit order, so a later face paints over an
     * earlier one.
     */
    public void drawLine(Graphics2D g2,int shownFace){
    	// each bit of shownFace selects one of the six faces of the block
    	for(int i = 0;i < 6;i++){
    		// Example: shownFace 12 (binary 1100) draws only faces 2 and 3, the two quads at the
    		// base y and at y plus yThickness.
    		if(((shownFace >> i)&1) == 1){  
    			int j = 0;
    			// The path is shared, so it is cleared before each face and not just once per
    			// call.
    			path.reset();     		
            switch(i){
                
                // The post-increments walk j through 1, 2, 6 and 5.
                case 0:
                    j++;
                    points[0].x = tVertex[j][0];
                    points[0].y = tVertex[j++][1];
                    points[1].x = tVertex[j][0];
                    points[1].y = tVertex[j][1];
                    j += 4;
                    points[2].x = tVertex[j][0];
                    points[2].y = tVertex[j--][1];
                    points[3].x = tVertex[j][0];
                    points[3].y = tVertex[j][1];
                    break;
                // j steps 0, 3, 7, 4 with no post-increment, giving the face at the x0 end.
                case 1:
                    points[0].x = tVertex[j][0];
                    points[0].y = tVertex[j][1];
                    j += 3;
                    points[1].x = tVertex[j][0];
                    points[1].y = tVertex[j][1];
                    j += 4;
                    points[2].x = tVertex[j][0];
                    points[2].y = tVertex[j][1];
                    j -= 3;
                    points[3].x = tVertex[j][0];
                    points[3].y = tVertex[j][1];
                    break;
                // Starts at 4 to take the four corners raised by yThickness.
                case 2:
                    j += 4;
                    points[0].x = tVertex[j][0];
                    points[0].y = tVertex[j++][1];
                    points[1].x = tVertex[j][0];
                    points[1].y = tVertex[j++][1];
                    points[2].x = tVertex[j][0];
                    points[2].y = tVertex[j++][1];
                    points[3].x = tVertex[j][0];
                    points[3].y = tVertex[j][1];
                    break;
                // Takes the four corners at the base y in order.
                case 3:
                    points[0].x = tVertex[j][0];
                    points[0].y = tVertex[j++][1];
                    points[1].x = tVertex[j][0];
                    points[1].y = tVertex[j++][1];
                    points[2].x = tVertex[j][0];
                    points[2].y = tVertex[j++][1];
                    points[3].x = tVertex[j][0];
                    points[3].y = tVertex[j][1];
                    break;
                // j steps 3, 2, 6, 7, the face lifted by zThickness.
                case 4:
                    j += 3;
                    points[0].x = tVertex[j][0];
                    points[0].y = tVertex[j--][1];
                    points[1].x = tVertex[j][0];
                    points[1].y = tVertex[j][1];
                    j += 4;
                    points[2].x = tVertex[j][0];
                    points[2].y = tVertex[j++][1];
                    points[3].x = tVertex[j][0];
                    points[3].y = tVertex[j][1];
                    break;
                // j steps 0, 1, 5, 4, the face at the base z.
                case 5:
                    points[0].x = tVertex[j][0];
                    points[0].y = tVertex[j++][1];
                    points[1].x = tVertex[j][0];
                    points[1].y = tVertex[j][1];
                    j += 4;
                    points[2].x = tVertex[j][0];
                    points[2].y = tVertex[j--][1];
                    points[3].x = tVertex[j][0];
                    points[3].y = tVertex[j][1];
                    break;
            }

            // The loop is closed by a lineTo back to the first corner rather than by closePath.
            path.moveTo(points[0].x, points[0].y);
            path.lineTo(points[1].x, points[1].y);
            path.lineTo(points[2].x, points[2].y);
            path.lineTo(points[3].x, points[3].y);
            path.lineTo(points[0].x, points[0].y);
            // The fill comes before the outline so the outline stays visible on top of it.
            if(pattern != null){
            	pattern.fill(g2,path);
            }
            
            if(contour)
            	pen.draw(g2,path);
            	
            if(selectedStatus){
            	ChartGraphicsUtil.drawSelectedShape(g2,path);
            }
           
    		}
      }
    }   
    
    
    
    /**
     * Paints a row of boxes and single colored quads from front to back. Quad m (0 <= m <
     * number[0]) starts at corner 4*(number[1]+2+m) and uses thresholdColorS[m]. Box i starts at
     * corner 4*i, so boxes 0..number[1] use corners up to 4*number[1]+7. Example: number {3,1,1}
     * gives quad 0 at corner 12, then box 0, quad 1 at 16, box 1, and quad 2 at 20.
     */
    public void draw1(Graphics2D g2,int shownFace,boolean contour){
    	// Quads 0 to number[2]-1 are drawn before any box.
    	for(int k=0;k<number[2];k++){
    			g2.setColor(ChartColorPattern.transparent(thresholdColorS[k], transparent));
		    	drawArea1(g2,(number[1]+1)*4+(k+1)*4);
    	}

    	// Each box i (i < number[1]) is followed by quad number[2]+i, so that quad covers part of
    	// the box just drawn.
    	for(int i=0;i<number[1];i++){
            drawB(g2,shownFace,contour,i*4);
            
            	g2.setColor(ChartColorPattern.transparent(thresholdColorS[number[2] + i], transparent));
		    	drawArea1(g2,(number[1]+1)*4+(i+1+number[2])*4);
        	
	     }
    	// The last box, at offset 4*number[1], is drawn on its own because no quad follows it
    	// inside the loop.
    	drawB(g2,shownFace,contour,4*number[1]);

    	// Quads left over after number[1]+number[2], for instance 1 of 3 when number is {3,1,1};
    	// (2*number[1]+2+j+number[2])*4 is the same quad start as in the loops above.
    	if(0<number[0]-number[1]-number[2]){
    		for(int j=0;j<number[0]-number[1]-number[2];j++){
	    		
	    			g2.setColor(ChartColorPattern.transparent(thresholdColorS[number[1]+number[2]+j], transparent));
			    	drawArea1(g2,(2*number[1]+2+j+number[2])*4);
	    
    		}
    	}

    }

    /**
     * Draws the same boxes and quads as draw1 with the same colors, but in reverse order, so the
     * parts draw1 puts on top are painted first here. Inside each pair the quad now comes before
     * its box, so the box covers the quad.
     */
    public void draw2(Graphics2D g2,int shownFace,boolean contour){
    	
    	if(0<number[0]-number[1]-number[2]){
    		for(int j=number[0]-number[1]-number[2]-1;j>=0;j--){
	    		
	    			g2.setColor(ChartColorPattern.transparent(thresholdColorS[j+number[1]+number[2]], transparent));
			    	drawArea1(g2,(2*number[1]+2+j+number[2])*4);
	    		
    		}
    	} 

		drawB(g2,shownFace,contour,4*number[1]);

	    for(int i=number[1]-1;i>=0;i--){
		    g2.setColor(ChartColorPattern.transparent(thresholdColorS[number[2] + i], transparent));
		    drawArea1(g2,(number[1]+1)*4+(i+1+number[2])*4);
		    drawB(g2,shownFace,contour,i*4);
		      
	     }
	    
	    for(int k=number[2]-1;k>=0;k--){
		    	g2.setColor(ChartColorPattern.transparent(thresholdColorS[k], transparent));
		     	drawArea1(g2,(number[1]+1)*4+(k+1)*4);
		      
	     }
    }

    /**
     * Fills quad tVertex[k..k+3] in one color. When thresholdColor is null, g2 keeps whatever
     * color was set on it last.
     */
    public void drawArea(Graphics2D g2,int k){
    		int j = k;
    		if(thresholdColor != null){
    			g2.setColor(ChartColorPattern.transparent(thresholdColor, transparent));
    		}
    	    points[0].x = tVertex[j][0];
            points[0].y = tVertex[j++][1];
            points[1].x = tVertex[j][0];
            points[1].y = tVertex[j++][1];
            points[2].x = tVertex[j][0];
            points[2].y = tVertex[j++][1];
            points[3].x = tVertex[j][0];
            points[3].y = tVertex[j][1];
            
            path1.reset();
            path1.moveTo(points[0].x, points[0].y);
            path1.lineTo(points[1].x, points[1].y);
            path1.lineTo(points[2].x, points[2].y);
            path1.lineTo(points[3].x, points[3].y);
            path1.lineTo(points[0].x, points[0].y);
            
            g2.fill(path1);
    }
    
    /**
     * Same quad fill as drawArea but never sets a color; draw1 and draw2 set one on g2 just before
     * each call.
     */
    public void drawArea1(Graphics2D g2,int k){
    		int j = k;
    	    points[0].x = tVertex[j][0];
            points[0].y = tVertex[j++][1];
            points[1].x = tVertex[j][0];
            points[1].y = tVertex[j++][1];
            points[2].x = tVertex[j][0];
            points[2].y = tVertex[j++][1];
            points[3].x = tVertex[j][0];
            points[3].y = tVertex[j][1];
            
            path1.reset();
            path1.moveTo(points[0].x, points[0].y);
            path1.lineTo(points[1].x, points[1].y);
            path1.lineTo(points[2].x, points[2].y);
            path1.lineTo(points[3].x, points[3].y);
            path1.lineTo(points[0].x, points[0].y);
            
            g2.fill(path1);
    }
    /**
     * drawLine's face table for a box whose corners start at index k, so box i of a row uses
     * corners 4i to 4i+7 and shares four corners with box i+1. The contour parameter, not the
     * field, decides whether outlines are drawn.
     */
    public void drawB(Graphics2D g2,int shownFace,boolean contour,int k){
    	for (int i = 0;i < 6;i++){
    		if(((shownFace >> i)&1) == 1){
    			// Every face position in the switch is relative to k; with k = 4 face bit 3 takes
    			// corners 4-7.
    			int j = k;
    			path.reset();      		
            switch(i){
                
                case 0:
                    j++;
                    points[0].x = tVertex[j][0];
                    points[0].y = tVertex[j++][1];
                    points[1].x = tVertex[j][0];
                    points[1].y = tVertex[j][1];
                    j += 4;
                    points[2].x = tVertex[j][0];
                    points[2].y = tVertex[j--][1];
                    points[3].x = tVertex[j][0];
                    points[3].y = tVertex[j][1];
                    break;
                case 1:
                    points[0].x = tVertex[j][0];
                    points[0].y = tVertex[j][1];
                    j += 3;
                    points[1].x = tVertex[j][0];
                    points[1].y = tVertex[j][1];
                    j += 4;
                    points[2].x = tVertex[j][0];
                    points[2].y = tVertex[j][1];
                    j -= 3;
                    points[3].x = tVertex[j][0];
                    points[3].y = tVertex[j][1];
                    break;
                case 2:
                    j += 4;
                    points[0].x = tVertex[j][0];
                    points[0].y = tVertex[j++][1];
                    points[1].x = tVertex[j][0];
                    points[1].y = tVertex[j++][1];
                    points[2].x = tVertex[j][0];
                    points[2].y = tVertex[j++][1];
                    points[3].x = tVertex[j][0];
                    points[3].y = tVertex[j][1];
                    break;
                case 3:
                    points[0].x = tVertex[j][0];
                    points[0].y = tVertex[j++][1];
                    points[1].x = tVertex[j][0];
                    points[1].y = tVertex[j++][1];
                    points[2].x = tVertex[j][0];
                    points[2].y = tVertex[j++][1];
                    points[3].x = tVertex[j][0];
                    points[3].y = tVertex[j][1];
                    break;
                case 4:
                    j += 3;
                    points[0].x = tVertex[j][0];
                    points[0].y = tVertex[j--][1];
                    points[1].x = tVertex[j][0];
                    points[1].y = tVertex[j][1];
                    j += 4;
                    points[2].x = tVertex[j][0];
                    points[2].y = tVertex[j++][1];
                    points[3].x = tVertex[j][0];
                    points[3].y = tVertex[j][1];
                    break;
                case 5:
                    points[0].x = tVertex[j][0];
                    points[0].y = tVertex[j++][1];
                    points[1].x = tVertex[j][0];
                    points[1].y = tVertex[j][1];
                    j += 4;
                    points[2].x = tVertex[j][0];
                    points[2].y = tVertex[j--][1];
                    points[3].x = tVertex[j][0];
                    points[3].y = tVertex[j][1];
                    break;
            }  

            	path.moveTo(points[0].x, points[0].y);
                path.lineTo(points[1].x, points[1].y);
                path.lineTo(points[2].x, points[2].y);
                path.lineTo(points[3].x, points[3].y);
                path.lineTo(points[0].x, points[0].y);
                if(pattern != null){
                	pattern.fill(g2,path);
                }
           
                if(contour)
                	pen.draw(g2,path);
            
            if(selectedStatus){
            	ChartGraphicsUtil.drawSelectedShape(g2,path);
            }  
         }
  }
}
    
    /**
     * Builds one coordinate string per shown face, in drawLine's face order, using the corners at
     * index 0. Each string lists the four corners and then the first one again as "x,y" pairs,
     * shifted by xyoffset. The incoming i and j are overwritten at once and only serve as loop
     * counters.
     */
    public Vector stripToHtml(int i,int j,Point xyoffset,int shownFace){
    	Vector html = new Vector();
    	StringBuffer buf = new StringBuffer(24);
    	
     	for(i = 0;i < 6;i++){
    		if(((shownFace >> i)&1) == 1){     		
    			j = 0;
            switch(i){
                
                case 0:
                    j++;
                    points[0].x = tVertex[j][0];
                    points[0].y = tVertex[j++][1];
                    points[1].x = tVertex[j][0];
                    points[1].y = tVertex[j][1];
                    j += 4;
                    points[2].x = tVertex[j][0];
                    points[2].y = tVertex[j--][1];
                    points[3].x = tVertex[j][0];
                    points[3].y = tVertex[j][1];
                    break;
                case 1:
                    points[0].x = tVertex[j][0];
                    points[0].y = tVertex[j][1];
                    j += 3;
                    points[1].x = tVertex[j][0];
                    points[1].y = tVertex[j][1];
                    j += 4;
                    points[2].x = tVertex[j][0];
                    points[2].y = tVertex[j][1];
                    j -= 3;
                    points[3].x = tVertex[j][0];
                    points[3].y = tVertex[j][1];
                    break;
                case 2:
                    j += 4;
                    points[0].x = tVertex[j][0];
                    points[0].y = tVertex[j++][1];
                    points[1].x = tVertex[j][0];
                    points[1].y = tVertex[j++][1];
                    points[2].x = tVertex[j][0];
                    points[2].y = tVertex[j++][1];
                    points[3].x = tVertex[j][0];
                    points[3].y = tVertex[j][1];
                    break;
                case 3:
                    points[0].x = tVertex[j][0];
                    points[0].y = tVertex[j++][1];
                    points[1].x = tVertex[j][0];
                    points[1].y = tVertex[j++][1];
                    points[2].x = tVertex[j][0];
                    points[2].y = tVertex[j++][1];
                    points[3].x = tVertex[j][0];
                    points[3].y = tVertex[j][1];
                    break;
                case 4:
                    j += 3;
                    points[0].x = tVertex[j][0];
                    points[0].y = tVertex[j--][1];
                    points[1].x = tVertex[j][0];
                    points[1].y = tVertex[j][1];
                    j += 4;
                    points[2].x = tVertex[j][0];
                    points[2].y = tVertex[j++][1];
                    points[3].x = tVertex[j][0];
                    points[3].y = tVertex[j][1];
                    break;
                case 5:
                    points[0].x = tVertex[j][0];
                    points[0].y = tVertex[j++][1];
                    points[1].x = tVertex[j][0];
                    points[1].y = tVertex[j][1];
                    j += 4;
                    points[2].x = tVertex[j][0];
                    points[2].y = tVertex[j--][1];
                    points[3].x = tVertex[j][0];
                    points[3].y = tVertex[j][1];
                    break;
            }
            // Corners 0 and 3 move by (-5,+5) and corners 1 and 2 by (+5,-5), so the listed
            // outline is a little larger than the drawn face.
            int gap=5;
            // The cast truncates before the gap is applied: x 10.7 becomes 10, then 5, and with an
            // xyoffset.x of 100 it is listed as 105.
            x[0] = (int)points[0].x-gap;
            y[0] = (int)points[0].y+gap;
            x[1] = (int)points[1].x+gap;
            y[1] = (int)points[1].y-gap;
            x[2] = (int)points[2].x+gap;
            y[2] = (int)points[2].y-gap;
            x[3] = (int)points[3].x-gap;
            y[3] = (int)points[3].y+gap;
            for(int k = 0; k < 4; k++){
            	buf.append(x[k] + xyoffset.x).append(',').append(y[k] + xyoffset.y).append(',');
            }
        	// Repeats the first corner to close the outline, giving five pairs and ten numbers per
        	// string.
        	buf.append(x[0]+ xyoffset.x).append(',').append(y[0]+ xyoffset.y);
        	html.addElement(buf.toString());
        	// Clears the shared buffer so the next face does not carry this face's text.
        	buf.setLength(0);
    		}

    	}
    	return html;
    }
    
    
    
    
    /**
     * Draws the quad of corners 0-3 from setAreaSurfaceVertex. Condition type 2 fills it in value
     * bands; any other type, or no condition, uses the plain pattern. It then saves the same quad
     * in selectedPath for drawSelectedOutLine.
     */
    public void drawAreaSurface(Graphics2D g2,boolean contour){
        path.reset();
        path.moveTo(tVertex[0][0], tVertex[0][1]);
        path.lineTo(tVertex[1][0], tVertex[1][1]);
        path.lineTo(tVertex[2][0], tVertex[2][1]);
        path.lineTo(tVertex[3][0], tVertex[3][1]);
        path.lineTo(tVertex[0][0], tVertex[0][1]);
        
        int fillType = 0;
        if(conditionalFill != null){
        	fillType = conditionalFill.getConditionType();
        }
        if(fillType == 2){
    		// In banded mode maxV belongs to the edge through corners 0 and 3 and maxV2 to the
    		// edge through corners 1 and 2.
    		float max = Math.max(maxV, maxV2);
        	float min = Math.min(maxV, maxV2);
        	float[][] point = new float[4][2];
        	// Together the two tests amount to maxV <= maxV2 for non-NaN values. The smaller
        	// value's edge becomes point rows 0 and 1, so interpolation always runs from min
        	// toward max.
        	if((maxV <= maxV2 && maxV >= 0) 
        		|| (maxV <= 0 && maxV <= maxV2)){
        		point[0][0] = tVertex[3][0];
    	        point[0][1] = tVertex[3][1];
    	        point[1][0] = tVertex[0][0];
    	        point[1][1] = tVertex[0][1];
    	        point[2][0] = tVertex[1][0];
    	        point[2][1] = tVertex[1][1];
    	        point[3][0] = tVertex[2][0];
    	        point[3][1] = tVertex[2][1];
        	}
        	else{
        		point[0][0] = tVertex[2][0];
    	        point[0][1] = tVertex[2][1];
    	        point[1][0] = tVertex[1][0];
    	        point[1][1] = tVertex[1][1];
    	        point[2][0] = tVertex[0][0];
    	        point[2][1] = tVertex[0][1];
    	        point[3][0] = tVertex[3][0];
    	        point[3][1] = tVertex[3][1];
        	}
        	// Equal ends would make getUsedShape divide by zero, so that case fills the whole quad
        	// with the one sub-condition that holds minV.
        	if(maxV != maxV2)
        		fillConditionalBar(g2, conditionalFill, point, max, min, path);
        	else{
        		if(maxV == min)
        			fillConditionalBar(g2, conditionalFill, path, false);
        		else
        			fillConditionalBar(g2, conditionalFill, path, true);
        	}
        }
        else{
	        // Pattern fill is used only outside banded mode; the outline below is drawn in both
	        // modes.
	        if(pattern != null){
	            pattern.fill(g2,path);
	        }
        }
        if(contour)
            pen.draw(g2,path);

        // Only this method fills selectedPath, so drawSelectedOutLine shows an empty path until it
        // has run.
        selectedPath.reset();
        selectedPath.moveTo(tVertex[0][0], tVertex[0][1]);
        selectedPath.lineTo(tVertex[1][0], tVertex[1][1]);
        selectedPath.lineTo(tVertex[2][0], tVertex[2][1]);
        selectedPath.lineTo(tVertex[3][0], tVertex[3][1]);
        selectedPath.lineTo(tVertex[0][0], tVertex[0][1]);
    }

    /**
     * Fills the polygon through every projected corner in order. With one corner or none there is
     * no edge, so it returns at once.
     */
    public void fillSurface(Graphics2D g2){

        int len = tVertex.length;
        if(len <= 1){
            return;
        }
            path.reset();
            path.moveTo(tVertex[0][0], tVertex[0][1]);
            for(int i = 1;i < len;i++){
                path.lineTo(tVertex[i][0], tVertex[i][1]);
            }
            path.lineTo(tVertex[0][0], tVertex[0][1]);
            // The explicit lineTo already ends at the start, so closePath only marks the subpath
            // closed.
            path.closePath();
            if(pattern != null){
                pattern.fill(g2,path);
            }
    }

    /**
     * Strokes only the edge from corner 0 to corner 1, and only when contour is on; both branches
     * build that same segment.
     */
    public void drawSurfaceGrid(Graphics2D g2){
        int len = tVertex.length;
        if(len <= 1){
            return;
        }

            if(contour){
                if(len == 3){
                    path.reset();
                    path.moveTo(tVertex[0][0], tVertex[0][1]);
                    path.lineTo(tVertex[1][0], tVertex[1][1]);
                    pen.draw(g2,path);
                }
                else{
                    path.reset();
                    path.moveTo(tVertex[0][0], tVertex[0][1]);
                    path.lineTo(tVertex[1][0], tVertex[1][1]);
                    pen.draw(g2,path);
                }

            }
    }

    /**
     * Open polyline 0 to 2 to 1, so it needs at least three corners and leaves edge 1 to 0
     * undrawn.
     */
    public void drawSurfaceContour(Graphics2D g2){
        path.reset();
        path.moveTo(tVertex[0][0], tVertex[0][1]);
        path.lineTo(tVertex[2][0], tVertex[2][1]);
        path.lineTo(tVertex[1][0], tVertex[1][1]);
        pen.draw(g2,path);
    }

    /**
     * Returns a new Area for the quad of corners 0-3, so it needs at least four corners; the Area
     * is not affected when path is later reset.
     */
    public Area areaSurface(){
        path.reset();
        path.moveTo(tVertex[0][0],tVertex[0][1]);
        path.lineTo(tVertex[1][0],tVertex[1][1]);
        path.lineTo(tVertex[2][0],tVertex[2][1]);
        path.lineTo(tVertex[3][0],tVertex[3][1]);
        path.lineTo(tVertex[0][0],tVertex[0][1]);
        return new Area(path);
    }

    public void setPen(ChartPenStyle pen){
        this.pen = pen;
    }

    public ChartPenStyle getPen(){
        return pen;
    }

    public void setPattern(ChartFillPattern pattern){
        this.pattern = pattern;
    }

    public ChartFillPattern getPattern(){
        return pattern;
    }

   int shownFaces;
    public void setShownFaces(int shownFaces){
        this.shownFaces = shownFaces;
    }

    public int getShownFaces(){
        return shownFaces;
    }

    /**
     * Makes eight corners: the first four at y and the next four at y plus yThickness, each set
     * spanning x0..x1 and z..z plus zThickness. drawLine, drawB and toHtml address corners by this
     * add order.
     */
    public void setLineVertex(float x0, float y0, float z0,
                              float x1, float y1, float z1,
                              float yThickness,float zThickness){
        vertex = new float[8][3];
        tVertex = new float[8][2];
        addVertex(x0, y0, z0);
        addVertex(x1, y1, z1);
        addVertex(x1, y1, z1 + zThickness);
        addVertex(x0, y0, z0 + zThickness);

        addVertex(x0, y0 + yThickness, z0);
        addVertex(x1, y1 + yThickness, z1);
        addVertex(x1, y1 + yThickness, z1 + zThickness);
        addVertex(x0, y0 + yThickness, z0 + zThickness);
    }

    /**
     * A four-corner quad with corners 0 and 3 at the x0 end and corners 1 and 2 at the x1 end,
     * which is the layout drawAreaSurface's band edges rely on.
     */
    public void setAreaSurfaceVertex(float x0, float y0, float z0,
                              float x1, float y1, float z1,
                              float zThickness){
        vertex = new float[4][3];
        tVertex = new float[4][2];
        addVertex(x0, y0, z0);
        addVertex(x1, y1, z1);
        addVertex(x1, y1, z1 + zThickness);
        addVertex(x0, y0, z0 + zThickness);
    }

    /**
     * Triangle form; drawSurfaceContour reads all three corners and areaSurface would need a
     * fourth.
     */
    public void setSurfaceVertex(float x0,float y0,float z0,float x1,float y1,
            float z1,float x2,float y2,float z2){
        vertex = new float[3][3];
        tVertex = new float[3][2];
        addVertex(x0,y0,z0);
        addVertex(x1,y1,z1);
        addVertex(x2,y2,z2);
    }

    public void setSurfaceVertex(float x0,float y0,float z0,float x1,float y1,
                            float z1,float x2,float y2,float z2,float x3,
                            float y3,float z3){
        vertex = new float[4][3];
        tVertex = new float[4][2];
        addVertex(x0,y0,z0);
        addVertex(x1,y1,z1);
        addVertex(x2,y2,z2);
        addVertex(x3,y3,z3);
    }

    public void setSurfaceVertex(float x0,float y0,float z0,float x1,float y1,
                            float z1,float x2,float y2,float z2,float x3,
                            float y3,float z3,float x4,float y4,float z4){
        vertex = new float[5][3];
        tVertex = new float[5][2];
        addVertex(x0,y0,z0);
        addVertex(x1,y1,z1);
        addVertex(x2,y2,z2);
        addVertex(x3,y3,z3);
        addVertex(x4,y4,z4);
    }
    
    /**
     * Adds four corners without allocating new arrays, so the arrays must already have room for
     * them. The quad runs from (x0,y0) to (x0+xThickness, y0+yThickness) and is raised by
     * zThickness.
     */
    public void setLineVertex1(float x0, float y0, float z0, float yThickness, float zThickness,float xThickness){
        addVertex(x0, y0, z0);
        addVertex(x0+xThickness, y0 + yThickness, z0);
        addVertex(x0+xThickness, y0 + yThickness, z0 + zThickness);
        addVertex(x0, y0, z0 + zThickness);
        
    }
    
    
    /**
     * Like setLineVertex1, but y1 is an absolute y, while x1 is added to x0 and z1 to z0.
     */
    public void setLineVertexForArea(float x0, float y0, float z0,
            float y1, float z1,float x1){
        addVertex(x0, y0, z0);
        addVertex(x0+x1, y1, z0);
        addVertex(x0+x1, y1, z0 + z1);
        addVertex(x0, y0, z0 + z1);
        
    }
    
    /**
     * Keeps the caller's array itself, not a copy; see number for what each entry controls.
     */
    public void setK(int[] k){
    		number=k;
    } 
    /**
     * Stores a reference to the given array, so later changes made by the caller show up in draw1
     * and draw2.
     */
    public void setThresholdColor(Color[] thresholdColor, float transparent){
    	thresholdColorS = new Color[thresholdColor.length];
    	thresholdColorS = thresholdColor;
    	this.transparent = transparent;
    }
    /**
     * Color for drawArea; passing null makes drawArea keep g2's current color.
     */
    public void setThresholdColor(Color thresholdColor, float transparent){
    	this.thresholdColor = thresholdColor;
    	this.transparent = transparent;
    }
    
    
    /**
     * Closed polygon through every projected corner, returned in the shared toHtml path.
     */
    public Shape surfaceToHtml(){
        
        toHtml.reset();
        toHtml.moveTo(tVertex[0][0],tVertex[0][1]);
        for(int i = 1;i < tVertex.length;i++){
            toHtml.lineTo(tVertex[i][0],tVertex[i][1]);
        }
        toHtml.lineTo(tVertex[0][0],tVertex[0][1]);
        return toHtml;
    }

    private int bottomLeft;
    private int bottomRight;
    private int bottomMiddle;

    private int topLeft;
    private int topRight;
    private int topMiddle;

    /**
     * Builds a six-point outline of the eight-corner box. From corners 0-3 it takes the smallest
     * x, the largest x and the smallest y; from corners 4-7 the smallest x, the largest x and the
     * largest y. With <= and >= a tie goes to the later index.
     */
    public Shape toHtml(){

        bottomLeft = 0;
        bottomRight = 0;
        bottomMiddle = 0;
        topLeft = 4;
        topRight = 4;
        topMiddle = 4;
        // The search starts from corners 0 and 4, so each pass only has to compare one new corner
        // per slot.
        for(int i = 0;i < 4;i++){
            bottomLeft = (tVertex[i][0] <= tVertex[bottomLeft][0]) ? i : bottomLeft;
            bottomRight = (tVertex[i][0] >= tVertex[bottomRight][0]) ? i : bottomRight;
            bottomMiddle = (tVertex[i][1] <= tVertex[bottomMiddle][1]) ? i : bottomMiddle;

            topLeft = (tVertex[i + 4][0] <= tVertex[topLeft][0]) ? i + 4 : topLeft;
            topRight = (tVertex[i + 4][0] >= tVertex[topRight][0]) ? i + 4 : topRight;
            topMiddle = (tVertex[i + 4][1] >= tVertex[topMiddle][1]) ? i + 4 : topMiddle;
        }
        toHtml.reset();
        toHtml.moveTo(tVertex[bottomLeft][0],tVertex[bottomLeft][1]);
        toHtml.lineTo(tVertex[topLeft][0],tVertex[topLeft][1]);
        toHtml.lineTo(tVertex[topMiddle][0],tVertex[topMiddle][1]);
        toHtml.lineTo(tVertex[topRight][0],tVertex[topRight][1]);
        toHtml.lineTo(tVertex[bottomRight][0],tVertex[bottomRight][1]);
        toHtml.lineTo(tVertex[bottomMiddle][0],tVertex[bottomMiddle][1]);
        toHtml.lineTo(tVertex[bottomLeft][0],tVertex[bottomLeft][1]);
        return toHtml;
    }

    /**
     * Outline saved by drawAreaSurface for drawSelectedOutLine.
     */
    GeneralPath selectedPath = new GeneralPath();
    public void setSelectedStatus(boolean b){
        selectedStatus = b;
    }

    /**
     * Draws the selection mark around the quad last drawn by drawAreaSurface.
     */
    public void drawSelectedOutLine(Graphics2D g2){
        ChartGraphicsUtil.drawSelectedShape(g2, selectedPath);
    }
    
    /**
     * maxV and maxV2 are the values at the two ends of the banded quad; minV is the value the
     * single-value fill looks up.
     */
    private float maxV,maxV2,minV,minV2;
    private float barValue, barValue2;
    private ChartShowValueCondition conditionalFill;
    /**
     * endV1 and endV2 go to the two quad edges, startV becomes minV, and the threshold array and
     * line values are only stored.
     */
    public void setValueScope(float startV, float endV1, float endV2, float lineV1, float lineV2, float[] thresholdValue){
    	maxV = endV1;
    	minV = startV;
    	maxV2 = endV2;
    	barValue = lineV1;
    	barValue2 = lineV2;
    	thresholdV = thresholdValue;
    }
    
    public void setConditionalFill(ChartShowValueCondition fill)
    {
    	conditionalFill = fill;
    }
    /**
     * Fills the whole path with one color. The value (maxV or minV) is checked against each
     * sub-condition's inclusive range, and the first match scanning from the last wins. Example:
     * ranges [0,10] and [5,20] with value 7 pick the second. With no match the other color is
     * used.
     */
    private void fillConditionalBar(Graphics2D g2, ChartShowValueCondition fill, GeneralPath path, boolean isBarValue){
		int size = fill.getSubConditons().size();
		int rangeIndex = -1;
		float startV = 0, endV = 0;
		float currentValue;
		if(isBarValue)
			currentValue = maxV;
		else
			currentValue = minV;
		// The reverse scan gives later sub-conditions priority where ranges overlap.
		for(int i = size - 1; i >= 0; i--){
			startV = fill.getSubConditons().get(i).getStartValue();
			endV = fill.getSubConditons().get(i).getEndValue();
			
			if(startV <= currentValue && currentValue <= endV){
				rangeIndex = i;
				break;
			}
		}
		if(rangeIndex != -1)
			fill.getSubConditons().get(rangeIndex).getFillColor().fill(g2, path);
		else
			fill.getOtherColor().fill(g2, path);
    }
    
    /**
     * Fills the band of each condition inside the quad, then the rest in the other color. Each
     * band is cut out of area, so the other color covers only values that no condition reaches.
     * Where two bands overlap both are filled, and the later one ends up on top.
     */
    private void fillConditionalBar(Graphics2D g2, ChartShowValueCondition fill, float[][] point, float maxV, float minV, GeneralPath path){
		int size = fill.getSubConditons().size();
		Area area = new Area();
		area.add(new Area(path));
		// Callers pass minV below maxV, so every band maps to fractions between 0 and 1 along the
		// quad.
		for(int i=0; i<size; i++){
			Shape tempShape = getUsedShape(point, minV, maxV, fill.getCondition(i).getStartValue(), fill.getCondition(i).getEndValue());
			if(tempShape != null){
				fill.getCondition(i).getFillColor().fill(g2, tempShape);
				area.subtract(new Area(tempShape));
			}
		}
		if(area != null)
			fill.getOtherColor().fill(g2, area);
    }
    
    /**
     * Clips the range [startV,endV] to [baseV1,baseV2] and returns the matching strip of the quad,
     * or null when they do not meet. The strip is cut from the edges basePoint 0 to 3 and 1 to 2
     * at the fractions of its two clipped values. Example: base 0..100 with range 20..50 cuts each
     * edge at 0.2 and 0.5.
     */
    private Shape getUsedShape(float[][] basePoint, float baseV1, float baseV2, 
			float startV, float endV){
    	float[][] usedPoint = new float[4][2];
    	Shape tempShape = new GeneralPath();
    	float shapeV1, shapeV2;
    	boolean isBench = false;
    	// The lower clipped end is the larger of baseV1 and startV. The range is rejected if it
    	// ends below baseV1 or starts above baseV2.
    	if(baseV1 > startV){
			if(baseV1 <= endV)
				shapeV1 = baseV1;
			else
				return null;
		}
		else{
			if(startV <= baseV2)
				shapeV1 = startV;
			else
				return null;
		}
    	if(!isBench){
    		// The strip's near corners lie at fraction (shapeV1-baseV1)/(baseV2-baseV1) along each
    		// edge, so shapeV1 = baseV1 puts them on basePoint 0 and 1.
    		usedPoint[0][0] = basePoint[0][0] + (basePoint[3][0] - basePoint[0][0])*(shapeV1 - baseV1)/(baseV2 - baseV1);
        	usedPoint[0][1] = basePoint[0][1] + (basePoint[3][1] - basePoint[0][1])*(shapeV1 - baseV1)/(baseV2 - baseV1);
        	usedPoint[1][0] = basePoint[1][0] + (basePoint[2][0] - basePoint[1][0])*(shapeV1 - baseV1)/(baseV2 - baseV1);
        	usedPoint[1][1] = basePoint[1][1] + (basePoint[2][1] - basePoint[1][1])*(shapeV1 - baseV1)/(baseV2 - baseV1);
    	}
		// The upper clipped end is the smaller of endV and baseV2.
		if(baseV2 >= endV)
			shapeV2 = endV;
		else
			shapeV2 = baseV2;
		if(!isBench){
			usedPoint[2][0] = basePoint[1][0] + (basePoint[2][0] - basePoint[1][0])*(shapeV2 - baseV1)/(baseV2 - baseV1);
	    	usedPoint[2][1] = basePoint[1][1] + (basePoint[2][1] - basePoint[1][1])*(shapeV2 - baseV1)/(baseV2 - baseV1);
	    	usedPoint[3][0] = basePoint[0][0] + (basePoint[3][0] - basePoint[0][0])*(shapeV2 - baseV1)/(baseV2 - baseV1);
	    	usedPoint[3][1] = basePoint[0][1] + (basePoint[3][1] - basePoint[0][1])*(shapeV2 - baseV1)/(baseV2 - baseV1);
		}
		((GeneralPath)tempShape).moveTo(usedPoint[0][0], usedPoint[0][1]);
		((GeneralPath)tempShape).lineTo(usedPoint[1][0], usedPoint[1][1]);
		((GeneralPath)tempShape).lineTo(usedPoint[2][0], usedPoint[2][1]);
		((GeneralPath)tempShape).lineTo(usedPoint[3][0], usedPoint[3][1]);
		((GeneralPath)tempShape).closePath();
		return tempShape;
    }
    public void setStartValue(float v){
    	startValue=v;
    }
    public void setEndValue(float v){
    	endValue=v;
    }
    
    public float getStartValue(){
    	return startValue;
    }
    public float getEndValue(){
    	return endValue;
    }
    private float startValue;
    private float endValue;
    private float[] thresholdV;
    
}
