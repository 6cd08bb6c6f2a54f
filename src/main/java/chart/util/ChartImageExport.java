/*
 * Holds a chart platform and an image type code; getResult runs the private export step and then
 * returns the stored result image.
 */
package chart.util;

import chart.ChartPlatform;

import java.awt.Image;

public class ChartImageExport
{

	private ChartPlatform	platform;

	private Image			result;
	
	int imageType;

	public ChartImageExport(ChartPlatform platform, int imageType)
	{
		this.platform = platform;
		this.imageType = imageType;
	}

	private void export()
	{
		
	}
	/**
	 * return the result image.
	 * 
	 * @return Image image
	 */
	public Image getResult()
	{
		export();
		return result;
	}
}
