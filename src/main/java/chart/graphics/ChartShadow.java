/*
 * Blurs a shadow image with a square box filter and draws the result at an offset onto a graphics
 * context.
 */
package chart.graphics;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;

/**
 * 绘制图形阴影类(ChartShadow.java)<br>
 * 该类对给定的阴影图像做均值模糊后绘制到图形环境中，以获得阴影效果。<br><br>
 * 
 * 关键参数：<br>
 * sqrtK:  ConvolveOp的Kernel的边长，决定模糊程度<br>
 * 调用方法： drawShadow<br>
 * 
 */

public class ChartShadow{
	
	public static float[] kernel;
	public static int sqrtK = 5;
	
	static{
		int k = sqrtK * sqrtK;
		kernel = new float[k];
		for(int i=0;i<k;i++){
			kernel[i] = 1f/k;
		}
	}
	
	/**
	 * Created after the static block fills kernel; the 25 weights of 1/25 keep brightness, and the
	 * default zero-fill edge blanks a two-pixel border.
	 */
	static BufferedImageOp shadowOp = new ConvolveOp(new Kernel(sqrtK, sqrtK, kernel));
	
	public static void drawShadow(Graphics2D g2,BufferedImage shadow,int xOffset,int yOffset){
		g2.drawImage(shadow, shadowOp, xOffset, yOffset);
	}
}
