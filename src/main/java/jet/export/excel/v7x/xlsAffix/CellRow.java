/*
 * Uses the same ordered-insert scheme as CellCol but for a row: cells are sorted by y and then by
 * x. search returns the slot, or -1 after merging into a cell at the same position. add appends
 * through insert at the end. getCell needs an index below length to return a stored cell.
 */
package jet.export.excel.v7x.xlsAffix;

import java.util.Vector;

/**
 * 单元格行对象
 * 
 */
public class CellRow 
{
	public int length;
	private Cell[] row;
	
	private int minHeight; 
	
	public CellRow(int initialCapacity) {
		this.row = new Cell[initialCapacity];
	}
	
	/*
	 * 插入单元格
	 * 针对合并单元格
	 */
	public void insert(Cell f) {
		int idx = search(f);
		insert(f,idx);
	}
	
	public Cell getCell(int index )
	{
		return row[index];
	}
	
	public void insert(Cell f,int index) {
		int idx=index;
		if(idx<0) return;
		if(length==row.length){
			Cell[] col_=new Cell[length+length];
			System.arraycopy(row,0,col_,0,length);
			row=col_;
		}
		if(idx==length)/*end*/{
			row[length++]=f;
		}else if(idx==0)/*top*/{
			System.arraycopy(row,0,row,1,length);
			row[0]=f;
			length++;
		}else{
			System.arraycopy(row,idx,row,idx+1,length-idx);
			row[idx]=f;
			length++;
		}
	}
	
	
	
	/*
	 * 从尾部向前查找插入位置; 返回-1表示已并入已有单元格
	 */
	public int search(Cell f){
		int i=length;
		while(--i>=0){
			//根据y值查找 
			if(f.y==row[i].y){
				if(f.x<row[i].x){
					//y值相同时,向前查找x值不大于当前单元格的位置
					int j=i;
					while((--j>=0)&&(f.y==row[j].y)){
						//向上寻找合适的插入点
						if(f.x<row[j].x){
							continue;
						}else{
							break;
						}
					}
					// When the stop cell matches f exactly, i is set one past it, so the next pass
					// decrements onto it and merges.
					if((j>=0)&&(f.y==row[j].y)&&(f.x==row[j].x)){
						i=j+1;
						continue;
					}
					i=j;
					break;
				
				}else if(f.x==row[i].x){
					//原来已经存在,相当于动态的合并单元格
					row[i].oWidth=(f.oWidth>row[i].oWidth)?f.oWidth:row[i].oWidth;
					row[i].oHeight=(f.oHeight>row[i].oHeight)?f.oHeight:row[i].oHeight;
					if(row[i].oWidth!=0||row[i].oHeight!=0){
					Vector vec=null;
					if(row[i].obj instanceof java.util.Vector){
						vec=(Vector)row[i].obj;
							// Unlike CellCol, the new payload is appended even when it equals the
							// last collected one.
							vec.addElement(f.obj);
							row[i].obj=vec;
					}else{
						vec=new Vector();
						vec.addElement(row[i].obj);
						vec.addElement(f.obj);
						row[i].obj=vec;
						row[i].type=Cell.VECTOR;
					}
					return -1;
				}
				}
				break;
				
			}else if(row[i].y<f.y){
				break;
			}
					
		}
		return i+1;
	}
	public void add(Cell f) {
		insert(f,length);
	}
	
	public void delete(int idx) {
		if(length>idx){
			System.arraycopy(row,idx+1,row,idx,length-idx-1);
			// Clearing the vacated last slot drops the reference; an idx at or beyond length
			// leaves the row unchanged.
			row[length-1]=null;
			length--;
		}
	}
	
	public void removeAll(){
		for(int i=0;i<length;i++)
		{
			row[i]= null;
		}
		length= 0;
	}
	
	/**
	 * 更新当前行的高度
	 */
	public void updateHeight(int height) {
		// Keeps the largest height seen; smaller values are ignored.
		if(minHeight<height)minHeight=height;		
	}
}
