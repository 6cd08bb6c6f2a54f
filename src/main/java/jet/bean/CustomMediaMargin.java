package jet.bean;

import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;

public final class CustomMediaMargin extends CustomMedia {

	/**
	 * Margins are kept in the caller's unit and are never converted.
	 */
	private float left, right, top, bottom;
	
	private int unit;
	
	/**Portrait从上到下 左到右*/
	public static final byte PORTRAIT = 0;

	/** Landscape从左到右 下到上*/
	public static final byte LANDSCAPE = 1;

	/** Reverse Portrait从下到上 右到左*/
	public static final byte REVERSE_PORTRAIT = 2;

	/** Reverse Landscape 从上到下 右到左 */
	public static final byte REVERSE_LANDSCAPE = 3;

	
	/** 1 INCH = 25400 */
	public static final int INCH = 25400;
	
	/** 1MM = 1000 */
	public static final int MM = 1000;
	
	/**
	 * @param left 以指定的unit为单位
	 * @param right 以指定的unit为单位
	 * @param top 以指定的unit为单位
	 * @param bottom 以指定的unit为单位
	 * @param unit CustomMediaMargin.INCH 或者 CustomMediaMargin.MM
	 */
	public CustomMediaMargin(float left, float right, float top, float bottom, int unit){
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	
		// Only the unit is checked; margins are not range-checked here.
		if (unit == INCH || unit == MM) 
			this.unit = unit;
		else
			throw new IllegalArgumentException("Argument unit error: must be MM or INCH");
	}
	
	/**
	 * 根据给定纸张大小计算实际有效区域
	 * @param mediaSize
	 * @return MediaPrintableArea
	 */
	public MediaPrintableArea getPrintableArea(MediaSize mediaSize){
		// Example in MM: A4 is 210 x 297. Portrait with left/right 10 and top/bottom 15 gives an
		// origin of (10, 15) and a size of 190 x 267.
		MediaPrintableArea mpa = null;

		float width = mediaSize.getX(getUnit());
		float height = mediaSize.getY(getUnit());

		/**Reverse Portrait从下到上 右到左
		   Landscape从左到右 下到上
		   Portrait 从上到下 左到右
		   Reverse Landscape 从上到下 右到左 */
		
		/**实际有效区域（xx，yy）， MM单位为千分之一*/
		switch (ori) {
		// Margins that leave no width or height make the MediaPrintableArea constructor throw
		// IllegalArgumentException.
		case LANDSCAPE: // 逆时针90度
			mpa = new MediaPrintableArea(getTop(), getRight(), width- getTop() - getBottom(),
					height - getLeft() - getRight(), getUnit());
			break;
		case REVERSE_PORTRAIT: // 旋转180度
			mpa = new MediaPrintableArea(getRight(), getBottom(), width
					- getLeft() - getRight(), height - getTop()
					- getBottom(), getUnit());
			break;
		case REVERSE_LANDSCAPE: // 顺时针90度
			mpa = new MediaPrintableArea(getBottom(), getLeft(), width- getTop() - getBottom(),
					height - getLeft() - getRight(), getUnit());
			break;
		// Covers PORTRAIT and any unrecognised orientation value.
		default:
			mpa = new MediaPrintableArea(getLeft(), getTop(), width
					- getLeft() - getRight(), height - getTop()
					- getBottom(), getUnit());
		}
		
		return mpa;
	}

	@Override
	public final String getAttributeCategory() {
		return CATEGORY;
	}
	
	private final static String CATEGORY = "MediaPrintableArea";
	
	private float getLeft(){
		return left;
	}
	
	private float getRight(){
		return right;
	}

	private float getTop(){
		return top;
	}

	private float getBottom(){
		return bottom;
	}
	
	private int getUnit(){
		return unit;
	}
	
	private byte ori = 0;
	/**
	 * @param orientation Possible values are: PORTRAIT, LANDSCAPE, REVERSE_PORTRAIT, REVERSE_LANDSCAPE
	 * @see #PORTRAIT
	 */
	public void setLandScape(byte orientation){
		// The value is not checked; values outside 0..3 print as portrait.
		ori = orientation;
	}
}
