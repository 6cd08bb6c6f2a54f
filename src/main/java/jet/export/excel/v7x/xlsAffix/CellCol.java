/*
 * Keeps the cells of a column in an array sorted by x and then by y, doubling the array when it is
 * full. insert(Cell) first calls search. search either returns the slot that keeps that order, or
 * merges the new cell into an existing one at the same position and returns -1, which insert then
 * ignores.
 */
package jet.export.excel.v7x.xlsAffix;

import java.util.Vector;

public class CellCol {
	public int length;
	public Cell[]col;
	public int minWidth;
	
	public CellCol(int size) {
		this.col = new Cell[size];
	}
	/*
	 * 插入单元格
	 * 针对合并单元格
	 */
	public void insert(Cell f) {
		int idx = search(f);
		insert(f,idx);
	}
	public void insert(Cell f,int index) {
		int idx=index;
		if(idx<0) return;
		if(length==col.length){
			Cell[] col_=new Cell[length+length];
			System.arraycopy(col,0,col_,0,length);
			col=col_;
		}
		if(idx==length)/*end*/{
			col[length++]=f;
		}else if(idx==0)/*top*/{
			System.arraycopy(col,0,col,1,length);
			col[0]=f;
			length++;
		}else{
			System.arraycopy(col,idx,col,idx+1,length-idx);
			col[idx]=f;
			length++;
		}
	}
	/*
	 * 从尾部向前查找插入位置; 返回-1表示已并入已有单元格
	 */
	public int search(Cell f){
		// Scans backwards from the last cell. Example: with cells at (1,2), (1,5) and (3,0), and f
		// at (1,3), the cell (3,0) is skipped and (1,5) has a larger y. The inner loop then stops
		// at (1,2), so 1 is returned.
		int i=length;
		while(--i>=0){
			//根据x值查找 
			if(f.x==col[i].x){
				if(f.y<col[i].y){
					//x值相同时,向前查找y值不大于当前单元格的位置
					int j=i;
					while((--j>=0)&&(f.x==col[j].x)){
						//向上寻找合适的插入点
						if(f.y<col[j].y){
							continue;
						}else{
							break;
						}
					}
					i=j;
					if((j>=0)&&(f.x==col[j].x)&&(f.y==col[j].y)){
						//找到相同位置的单元格,回到合并处理
						i++;
						continue;
					}
					break;
				
				}else if(f.y==col[i].y){
					//原来已经存在,相当于动态的合并单元格
					col[i].oWidth=(f.oWidth>col[i].oWidth)?f.oWidth:col[i].oWidth;
					col[i].oHeight=(f.oHeight>col[i].oHeight)?f.oHeight:col[i].oHeight;
					// If both spanned sizes stay 0, no merge happens and the code falls through to
					// the break. The duplicate is then inserted right after the existing cell.
					if(col[i].oWidth!=0||col[i].oHeight!=0){
					Vector vec=null;
					if(col[i].obj instanceof java.util.Vector){
						vec=(Vector)col[i].obj;
						if(!vec.get(vec.size()-1).equals(f.obj)){
							vec.addElement(f.obj);
							col[i].obj=vec;
						}
					}else{
						vec=new Vector();
						vec.addElement(col[i].obj);
						vec.addElement(f.obj);
						col[i].obj=vec;
						col[i].type=Cell.VECTOR;
					}
					return -1;
				}
				}
				break;
				
			}else if(col[i].x<f.x){
				break;
			}
					
		}
		return i+1;
	}
	public void add(Cell f) {
		if(length==col.length){
			Cell[] col_=new Cell[length+length];
			System.arraycopy(col,0,col_,0,length);
			col=col_;
		}
		col[length++]=f;
	}
	public void delete(int idx) {
		if(length>idx){
			System.arraycopy(col,idx+1,col,idx,length-idx-1);
			col[length-1]=null;
			length--;
		}
	}
	public void removeAll(){
		if(length>0){
			while(length>0){
				col[--length]=null;
			}
		}
	}
	public void updateWidth(int w) {
		if(minWidth<w)minWidth=w;		
	}
}
