/*
 * Rectangle of cells with inclusive row and column bounds, stored as four 16-bit values in a
 * record.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Region
{
	private int rowFrom;
	private int rowTo;
	short colFrom;
	short colTo;
	
	public Region(){}
	
	public Region(int rowFrom,short colFrom,int rowTo,short colTo)
	{
		this.rowFrom = rowFrom;
		this.rowTo = rowTo;
		this.colFrom = colFrom;
		this.colTo = colTo;
	}
	
	
	public boolean contains(int row,short col)
	{
		// All four bounds are inclusive.
		return rowFrom<=row && rowTo>=row && colFrom<=col && colTo>=col;
	}
	
	public int getArea()
	{
		// Because the bounds are inclusive, rows 2 to 4 and column 1 to 1 give 3*1=3.
		return (1+rowTo-rowFrom)*(1+colTo-colFrom);
	}
	
	protected int getLength()
	{
		return 8;
	}
	
	void output(RandomAccessStream stream,Biff biff) throws IOException
	{
		biff.writeShort(stream, rowFrom);
		biff.writeShort(stream, rowTo);
		biff.writeShort(stream, colFrom);
		biff.writeShort(stream, colTo);
	}
	
	Region input(RandomAccessStream stream,Biff biff)throws IOException
	{
		rowFrom=biff.readIntWithShortFormat(stream);
		rowTo=biff.readIntWithShortFormat(stream);
		colFrom=biff.readShort(stream);
		colTo=biff.readShort(stream);
		// Fills this object's fields and also returns a fresh copy, so the caller does not share
		// this instance.
		return new Region(rowFrom,colFrom,rowTo,colTo);
	}
}
