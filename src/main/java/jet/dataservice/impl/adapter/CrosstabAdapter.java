/*
 * Takes a filled crosstab model and returns a window of it: header trees and aggregate grid cut to
 * a requested column and row range. extract first copies SQL types from the model's metadata onto
 * the crosstab settings, then, once per model, appends a total cell as the last entry of every
 * header list, choosing each level's text by nesting depth. When totals belong on the left or top,
 * adjustTotal builds reordered copies with each total moved ahead of its group. divideCrosstab
 * then cuts headers by a depth-first leaf count and aggregates by subList slices.
 */
package jet.dataservice.impl.adapter;

import java.util.List;
import java.util.Vector;

import jet.dataengine.api.DSException;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.CTAggRow;
import jet.dataservice.api.adapter.CTHeaderCell;
import jet.dataservice.api.adapter.CrosstabInfo;
import jet.dataservice.api.adapter.DataFragment;
import jet.dataservice.api.adapter.WDbValue;

public final class CrosstabAdapter extends AbstractAdapter
{
	/**
	 * Index into the total text lists for the header level addTotalToHeader is filling; callers
	 * reset it to -1 after each top-level call so the outermost level uses text 0.
	 */
	private int currentHDIndex = -1;
	/**
	 * Aggregate cells per row and aggregate row count, set by divideCrosstab and used as the
	 * bounds for slicing.
	 */
	private int maxColNum = -1;
	private int maxRowNum = -1;
	/**
	 * Header nesting levels, taken from the number of total texts; they size the per-level arrays
	 * in getAggTotalFirst and reGetHeader, so they must be set before either runs.
	 */
	private int colDepth = -1;
	private int rowDepth = -1;
	
	static final String PARAM_DATA_CROSSTAB_COLUMN_POSITION = "jrd_columnPos";		

	static final String PARAM_DATA_CROSSTAB_ROW_POSITION = "jrd_rowPos";

	static final String PARAM_DATA_CROSSTAB_COLUMN_COUNT = "jrd_columnCnt";

	static final String PARAM_DATA_CROSSTAB_ROW_COUNT = "jrd_rowCnt";
	
	/**
	 * Set true when extract appends the totals to the headers.
	 */
	boolean finishData = false;
	/**
	 * Leaf counter and started flag shared by the recursive findBeginAndEnd walk; reGetHeader
	 * resets both before each walk, so calls on one instance must not interleave.
	 */
	private int startCount = 0;
	private boolean getStarted = false;
	
	@Override
	public DataFragment extract( Object gt, AdapterInfo info ) throws DSException 
	{		
		super.beforeExtract( info );

		CrosstabDataModelImpl result = (CrosstabDataModelImpl)gt;
		CrosstabInfo crosstabInfo = (CrosstabInfo)info.getDataContainerInfo( );
		
		//是否垂直布局
		boolean verticalLayout = true;
		//是否聚合标签单独显示一行
		boolean hasAggLabel = false;
		
		
		boolean columnTotalOnLeft = crosstabInfo.isColumnTotalOnLeft( );
		boolean rowTotalOnTop = crosstabInfo.isRowTotalOnTop( );
		
		//这个列表只有列标题
		Vector colVector = (Vector)result.getColHeaderItems( );
		//这个列表只有行标题
		Vector rowVector = (Vector)result.getRowHeaderItems( );
		
		List colTotalTexts = (List)crosstabInfo.getColumnTotalTexts( );		
		List rowTotalTexts = (List)crosstabInfo.getRowTotalTexts( );		
		crosstabInfo.getAggLabelTexts( );
		
		//补VALUE类型
		addDataType(result, crosstabInfo);					
		
		// Empty vectors are stored back so addTotalToHeader below can append into them and the
		// model holds the same lists.
		if ( colVector == null )
		{
			colVector = new Vector( );
			result.setColHeaderItems( colVector );
		}
		
		if( rowVector == null )
		{
			rowVector = new Vector( );
			result.setRowHeaderItems( rowVector );
		}		

		result.setCrosstabInfo( crosstabInfo );

		// A model whose isNull reports true gets its totals and depth pattern and is returned
		// whole, without slicing.
		if ( result.isNull( ))
		{
			//将 total 补入 columnHeaderCells 及 rowHeaderCells中
			result.setColHeaderItems(  addTotalToHeader( colVector, colTotalTexts ));
			// Resetting to -1 makes the next top-level addTotalToHeader start again at total text
			// 0.
			currentHDIndex = -1;
			result.setRowHeaderItems(  addTotalToHeader( rowVector, rowTotalTexts ));	
			currentHDIndex = -1;	
			result.setDepth2Pattern( crosstabInfo.getDepth2Pattern( ) );	
			return result;
		}
		
		// The finished flag limits this to once per model: totals are appended into the header
		// vectors in place, so a second extract on the same model would otherwise add another
		// total cell to every list.
		if( !result.isFinished( ) )
		{			
			//如果当前读完了，始终把列计算总数放在行数据的最后。把列积累放在最右侧。
			addTotalToHeader( colVector, colTotalTexts );	
			currentHDIndex = -1;
			addTotalToHeader( rowVector, rowTotalTexts );
			currentHDIndex = -1;
			finishData = true;
			result.setFinished(true);
		}
						
		int colStartNum = 0;
		int colDivideNum = Integer.MAX_VALUE - 1;
		int rowStartNum = 0;
		int rowDivideNum = Integer.MAX_VALUE - 1;				
		
										
		// A start of -1 is read as 0 by reGetHeader and reGetAgg.
		colStartNum = crosstabInfo.getColumnStartPosition( );		
		colDivideNum =  crosstabInfo.getColumnCount( );
		rowStartNum =  crosstabInfo.getRowStartPosition( );		
		rowDivideNum = crosstabInfo.getRowCount( ); 		
				 
		if( hasAggLabel )
		{
			colDepth = (verticalLayout ? colTotalTexts.size() : colTotalTexts.size() );			
			rowDepth = (verticalLayout ? rowTotalTexts.size() : rowTotalTexts.size() );			
		}
		else
		{
			// One total text per header level, so the text count is the nesting depth: texts for a
			// grand total and a year total mean two column levels.
			colDepth = colTotalTexts.size( );			
			rowDepth = rowTotalTexts.size( );			
		}		
				
		
		Vector aggList = (Vector)result.getAggRows( );		
		Vector[] adjustResult = null;
		List colList = result.getColHeaderItems( );
		List rowList = result.getRowHeaderItems( );		
		
		// adjustTotal works on copies; any slot it leaves null falls back below to the model's own
		// total-last lists.
		if( columnTotalOnLeft||rowTotalOnTop)
		{						
			adjustResult = adjustTotal( result, columnTotalOnLeft, rowTotalOnTop );
			aggList = adjustResult[2];
			if( aggList == null )
				aggList = (Vector)result.getAggRows( );
		}
		
		if( adjustResult != null )
		{
			colList = adjustResult[0];
			rowList = adjustResult[1];
		}
		
		if( colList == null )
		{
			colList = result.getColHeaderItems( );
		}
			
		if( rowList == null )
		{
			rowList = result.getRowHeaderItems( );
		}		
		
			
		CrosstabDataModelImpl lastResult = divideCrosstab( colStartNum, rowStartNum, colDivideNum, rowDivideNum, 
				result, colList, rowList, aggList, columnTotalOnLeft, rowTotalOnTop );
		lastResult.setDepth2Pattern( crosstabInfo.getDepth2Pattern( ) );
		super.afterExtract( info );
		
		return lastResult;
	}


	
	
	/**
	 * Returns column headers, row headers and aggregate rows in slots 0 to 2 with totals moved
	 * first; slot 0 or 1 stays null when that side is not adjusted. The column pass runs first and
	 * wraps reordered cell lists in new row objects, so the row pass reorders those new rows.
	 */
	private Vector[] adjustTotal( CrosstabDataModelImpl crosstab, boolean columnTotalOnLeft, boolean rowTotalOnTop )
	{
		Vector columnHeader = (Vector)crosstab.getColHeaderItems( );
		Vector rowHeader = (Vector)crosstab.getRowHeaderItems( );
		Vector aggs = (Vector)crosstab.getAggRows( );		
		Vector[] result = new Vector[3];
		
		Vector adjustAggs = null;		
		
		if( columnTotalOnLeft )
		{
			adjustAggs = new Vector( );
			Vector tempAdjustAgg = null;
			int size = aggs.size( );
			for( int i = 0; i<size;i++)				
			{
				CTAggRowImpl newRow = new CTAggRowImpl( );
				CTAggRowImpl aRow = (CTAggRowImpl)aggs.get( i );
				List tempLineAggs = aRow.getAggCells( );
				// A null result means the row had no cells to reorder, so the row keeps its
				// original list.
				tempAdjustAgg = getAggTotalFirst( tempLineAggs, columnTotalOnLeft, rowTotalOnTop );
				if( tempAdjustAgg!=null )
				{
					newRow.setAggCells( tempAdjustAgg );
				}
				else
				{															
					newRow.setAggCells( tempLineAggs );
				}
				adjustAggs.add( newRow );					
			}
			
			aggs = adjustAggs;			
			
			// The header vector is cloned so the reorder does not change the model's own
			// total-last list.
			Vector cv = (Vector)columnHeader.clone( );
			result[0] = moveHeaderTotalToFirst( cv );			
		}
		
		if( rowTotalOnTop )
		{
			// 调整后的 aggs
			adjustAggs = getAggTotalFirst( aggs, columnTotalOnLeft, rowTotalOnTop );
							
			Vector rv = (Vector)rowHeader.clone( );
			result[1] = moveHeaderTotalToFirst( rv );			
		}
	
		result[2] = adjustAggs;		
		
		return result;
	}
	
	
	
	/**
	 * Reorders a flat sequence of aggregate cells, or of aggregate rows judged by each row's first
	 * cell, so every total comes before the group it sums; returns null if nothing matched. Totals
	 * are expected right after their group, innermost first. With two levels,
	 * [a1,a2,Ta,b1,b2,Tb,G] gives [Ta,a1,a2], then [Ta,a1,a2,Tb,b1,b2], and G, following another
	 * total, goes to the outer group's start: [G,Ta,a1,a2,Tb,b1,b2].
	 */
	public Vector getAggTotalFirst( List v, boolean columnTotalOnLeft, boolean rowTotalOnTop )
	{
		Vector result = null;
		CTAggCellImpl tf = null;
		// True at the start and after a total; a total right after a total closes an enclosing
		// group one level out.
		boolean meetATotal = true; 
		
		int columnL = colDepth;
		int rowL = rowDepth;
		
		// Per level, the position in result where the open group starts, or -1 when none is open
		// there.
		int[] columnBeginIndex = new int[columnL];
		int[] rowBeginIndex = new int[rowL];
		
		for( int i = 0; i<columnL; i++)
		{
			columnBeginIndex[i] = -1;
		}
		
		for( int i = 0; i<rowL; i++)
		{
			rowBeginIndex[i] = -1;
		}
				
		// Level the next consecutive total will close, starting at the innermost.
		int columnUpdatePosition = columnL-1;
		int rowUpdatePosition = rowL-1;
		int totalCount = 0;
		
		for( int i = 0, size = v.size( ); i < size; i++)
		{									
			Object o = v.get( i );
			if( o instanceof CTAggCellImpl && columnTotalOnLeft )
			{
				if( result == null )
					result = new Vector();								
				tf = (CTAggCellImpl)o;				
				if( !(tf.isColumnTotal( ) ))
				{
					result.add( tf );
					// The first plain cell after a total opens a new innermost group at its own
					// position.
					if( meetATotal )
					{
						columnBeginIndex[columnL-1] = result.size( ) - 1;
						columnUpdatePosition = columnL-1;
					}
					meetATotal = false;
				}					
				else
				{								
					if( meetATotal )
					{							
						// Steps one level out, never below 0.
						if( columnUpdatePosition>0 )
						{
							columnUpdatePosition--;
						}
						
						result.add( columnBeginIndex[columnUpdatePosition], tf );						
						// That group is closed; a later innermost total may reopen it.
						columnBeginIndex[columnUpdatePosition] = -1;
						
					}				
					else
					{					
							
						// The innermost total goes to its group's start; outer levels with no open
						// group begin at this total, since its group now leads them.
						result.add( columnBeginIndex[columnUpdatePosition], tf );
						
						for( int count = columnUpdatePosition-1; count>=0; count--)
						{
							if( columnBeginIndex[count] == -1 )
							{
								columnBeginIndex[count]=result.indexOf(tf);
							}
						}												
					}			
					meetATotal = true;					
				} 				
			}
			else if( o instanceof CTAggRow && rowTotalOnTop )
			{
				// A row's first cell tells whether the whole row is a total row; rows move whole,
				// by the same steps as cells.
				tf = (CTAggCellImpl)(((CTAggRow)o).getAggCells( ).get( 0 ));
				
				if( result == null )
					result = new Vector( );
								
				if( !(tf.isRowTotal( ) ) )
				{
					result.add( o );
					if( meetATotal )
					{
						rowBeginIndex[rowL-1] = result.size( ) - 1;
						rowUpdatePosition = rowL-1;						
					}	
					meetATotal = false;
				}				
				else
				{
					if( meetATotal )
					{
						if( rowUpdatePosition>0 )
						{
							rowUpdatePosition--;
						}									
											
						result.add( rowBeginIndex[rowUpdatePosition], o );						
						rowBeginIndex[rowUpdatePosition] = -1;						
					}
					else
					{
						result.add( rowBeginIndex[rowUpdatePosition], o);						
						for( int count = rowUpdatePosition-1; count>=0; count--)
						{
							if( rowBeginIndex[count] == -1 )
							{
								rowBeginIndex[count] = result.indexOf(o);
							}								
						}	
					}					
					meetATotal = true;		
				}
			}				
		}
		return result;
	}	
	
	
	/**
	 * In each header list, recursively, moves the last cell to the front when isLeaf is false,
	 * which puts the total appended by addTotalToHeader first. Each cell with children is replaced
	 * by a clone holding a cloned, reordered child vector, so lists reachable from the original
	 * cells keep their order. Reads index size-1, so every list must be non-empty, as
	 * addTotalToHeader ensures.
	 */
	private Vector moveHeaderTotalToFirst(Vector newV) 
	{
		int size = newV.size( );
	
		CTHeaderCellImpl headerCell = null;		
		for( int i=0; i < size; i++)
		{			
			headerCell = (CTHeaderCellImpl)newV.get( i );
			Vector v = (Vector)headerCell.getChildHeaderCells( );		
			if( v !=null &&  v.size( ) !=0 )
			{				
				headerCell = (CTHeaderCellImpl)headerCell.clone( );				
				newV.setElementAt( headerCell, i );				
				headerCell.setChildHeaderCells( moveHeaderTotalToFirst( (Vector)v.clone( ) ));	
			}					
		}
		
		headerCell = (CTHeaderCellImpl)newV.get( size-1 );
		if( !(headerCell.isLeaf( )) )
		{
			headerCell = (CTHeaderCellImpl)newV.remove( size-1 );
			newV.add( 0, headerCell );
		}					
		
		return newV;
	}
	
	
	
	/*
	 * 将目前得到的使用colStartNum, rowStartNum, colDivideNum, rowDivideNum分割
	 */
	private CrosstabDataModelImpl divideCrosstab( int colStartNum, int rowStartNum, int colDivideNum, int rowDivideNum, 
			CrosstabDataModelImpl result, List colList, List rowList, List aggList, 
			boolean columnTotalOnLeft, boolean rowTotalOnTop )
	{	
		
		CrosstabDataModelImpl lastResult = new CrosstabDataModelImpl( );
		
		// Widths come from the first aggregate row and the row count; an empty aggregate list
		// throws here.
		maxColNum = ((CTAggRow)aggList.get( 0 )).getAggCells( ).size( );
		maxRowNum = aggList.size( );
		
		boolean isColumnHeader = true;
		//得到分割后的列标题
		List resultColList = reGetHeader( colList, colStartNum, colDivideNum, maxColNum, true );
		//得到分割后的行标题
		List resultRowList = reGetHeader( rowList, rowStartNum, rowDivideNum, maxRowNum, false );
		//得到分割后的聚合
		List resultAggList = reGetAgg( aggList,colStartNum, rowStartNum, colDivideNum, rowDivideNum );
		
		
		lastResult.setColHeaderItems( resultColList );
		lastResult.setRowHeaderItems( resultRowList );
		lastResult.setAggRows( resultAggList );
		
		// Metadata, settings, formulas, counts and cursor come from the full model; only headers
		// and aggregates are cut.
		lastResult.setAggMetadatas( result.getAggMetadatas( ) );
		lastResult.setColMetadatas( result.getColMetadatas( ) );
		lastResult.setCrosstabInfo( result.getCrosstabInfo( ) );
		lastResult.setFormulas( result.getFormulas( ) );
		lastResult.setRowMetadatas( result.getRowMetadatas( ) );
		lastResult.setColCount( result.getColCount( ) );
		lastResult.setRowCount( result.getRowCount( ) );
		lastResult.setCursor( result.getBufferCursor( ) );
		return lastResult;
								
	}	
			
	/**
	 * Cuts each row in the window to the column window; start inclusive, end exclusive, both
	 * clamped to the grid. Example: 10 cells, start 8, count 5 gives columns 8 and 9. New rows
	 * hold subList views of the source cell lists.
	 */
	private List reGetAgg( List aggList ,int colStartNum, int rowStartNum, int colDivideNum, int rowDivideNum )
	{
		// A start past the grid yields null; a start equal to its size yields an empty list.
		if( colStartNum > maxColNum || 
				rowStartNum > maxRowNum )
			return null;
		
		int colStart = colStartNum == -1 ? 0 : colStartNum;
		int rowStart = rowStartNum == -1 ? 0: rowStartNum;
		
		int colEnd = colStart + colDivideNum;
		int rowEnd = rowStart + rowDivideNum;
		
		if( colStart + colDivideNum > maxColNum )
			colEnd = maxColNum;
		if( rowStart + rowDivideNum > maxRowNum )
			rowEnd = maxRowNum;
		
		
		
		List tempList = new Vector( );
			
		for ( int i = rowStart; i < rowEnd; i++) 
		{
			CTAggRow tempRow = (CTAggRow)aggList.get(i);							
			CTAggRowImpl newRow = new CTAggRowImpl( );
			List rowChildren = tempRow.getAggCells();
			List newChildren = rowChildren.subList( colStart, colEnd );				
			newRow.setAggCells( newChildren );
			tempList.add( newRow );
		}
						
				
		return tempList;
	}
	
	/**
	 * Cuts a header tree to leaves start through end inclusive. Example: start 2, count 3 gives
	 * leaves 2 to 4; with maxNum 4 the end clamps to 3. A start at or past maxNum yields null.
	 * findBeginAndEnd records per level the index of the cell on the path to the first and last
	 * leaf, and getHeaderResult copies the cells between them.
	 */
	private List reGetHeader( List headerList, int startNum, int divideNum, int maxNum, boolean isColHeader)
	{
		if( startNum >= maxNum)
		{
			return null;
		}
		
		int start = startNum == -1 ? 0 : startNum;
		int end = start + divideNum - 1;						
		if( end >= maxNum - 1 )
		{
			end = maxNum - 1;
		}
		
		
		int depth = 0;
		if( isColHeader )
		{
			depth = colDepth;
		}
		else
		{
			depth = rowDepth;
		}
				
		// One begin/end pair per nesting level, -1 until found.
		int[][] startAndEnd = new int[depth][2];
		
		int l = startAndEnd.length;
		
		for( int i = 0; i<l; i++)
		{
			startAndEnd[i][0] = -1;
			startAndEnd[i][1] = -1;
		}
		
		startCount = 0;
		getStarted = false;
		findBeginAndEnd( headerList, start, end, 0, startAndEnd);		
		
		int currentDepth = 0;
		boolean isLargeCell = false;			
					
		List result = getHeaderResult( headerList, 0, startAndEnd );		
		
		return result;
	}
	
	/**
	 * Builds cloned header cells for the window at one level and recurses into children. A pair
	 * such as 10 and 10 means one cell here, whose children are cut with the same bounds one level
	 * deeper. Otherwise cells begin through end are copied; a parent's child window starts at the
	 * recorded begin only for the first cell and ends at the recorded end only for the last, else
	 * it spans all children.
	 */
	private List getHeaderResult(List headerList, int depth, int[][] startAndEnd) 
	{
		int currentDepth = depth;
		CTHeaderCellImpl cell = null;		
		List result = new Vector( );				
		
		if( startAndEnd[depth][0] >= startAndEnd[depth][1] )
		{
			//对于值:[10][10]的情况
			cell = (CTHeaderCellImpl)headerList.get( startAndEnd[depth][0] );				
			List children = cell.getChildHeaderCells( );
			if( children == null || children.size( ) == 0 )
			{
				cell = (CTHeaderCellImpl)cell.clone( );
				result.add( cell );				
				return result;
			}
			
			depth++;						
			CTHeaderCellImpl parent = (CTHeaderCellImpl)cell.clone( );
			result.add( parent );
			parent.setChildHeaderCells( getHeaderResult( children, depth, startAndEnd ) );					
		}
		else
		{
			int start = startAndEnd[depth][0];
			int end = startAndEnd[depth][1];
			boolean begin = false;					
			
			for( int i = start, size = end+1; i< size; i++)
			{
				cell = (CTHeaderCellImpl)headerList.get( i );
				List children = cell.getChildHeaderCells( );								
				if( children == null || children.size( ) == 0 )
				{												
					cell = (CTHeaderCellImpl)cell.clone( );
					result.add( cell );													
				}
				else
				{
					if(!begin)
					{
						// All child lists of one list sit one level deeper, so depth grows once.
						depth++;
						begin = true;
					}							
					int tempLength = startAndEnd.length;
					// New arrays are zero-filled, so levels not set below start at the first
					// child.
					int[][] position = new int[tempLength][2];	
					
					if( i == start )
					{
						for( int tempI = depth; tempI<tempLength; tempI++)
						{
							position[tempI][0] = startAndEnd[tempI][0];									
						}
					}
					else
					{
						position[depth][0] = 0;
					}
					
					if( i== end )
					{
						for( int tempI = depth; tempI<tempLength; tempI++)
						{
							position[tempI][1] = startAndEnd[tempI][1];									
						}									
					}
					else
					{
						// Not the last cell, so its children are kept through the end of each
						// last-child chain.
						setLastBounds( children, depth, position );
					}

					CTHeaderCellImpl parent = (CTHeaderCellImpl)cell.clone( );
					result.add( parent );
					parent.setChildHeaderCells( getHeaderResult( children, depth, position ) );						
				}
			}
		}		
		return result;
	}

	
	/**
	 * Sets the end bound at depth and every deeper level to the last index along the chain of
	 * last children, starting at the given list.
	 */
	private void setLastBounds( List children, int depth, int[][] position )
	{
		List list = children;
		// Stops at the first missing or empty child list, leaving deeper bounds as they were.
		for( int tempI = depth; tempI < position.length && list != null && list.size( ) != 0; tempI++ )
		{
			position[tempI][1] = list.size( ) - 1;
			list = ((CTHeaderCell)list.get( list.size( ) - 1 )).getChildHeaderCells( );
		}
	}

	/**
	 * Walks the tree depth-first, counting leaves in startCount. Reaching leaf number start sets
	 * getStarted and this level's begin; reaching end records this level's end and returns, and
	 * each parent containing the end records its own index on the way back. A parent containing
	 * the first leaf records its index as begin. One pair per level keeps only the cells on the
	 * paths to the first and last leaf.
	 */
	private void findBeginAndEnd( List headerList, int start, int end, int depth, int[][] startAndEnd) 
	{
		// Level of this list; depth itself is raised for the children's level.
		int currentDepth = depth;
				
		if( headerList != null )
		{			
			boolean depthChanged = false;
			int size = headerList.size( );
			for( int i=0; i < size; i++)
			{
				CTHeaderCell cell = (CTHeaderCell)headerList.get( i );
				List children = (List)cell.getChildHeaderCells( );
				if( children != null && children.size( )!= 0 )
				{
					if(!depthChanged )
					{
						depth++;								
						depthChanged = true;
					}	
															
					findBeginAndEnd( children, start, end, depth, startAndEnd);									
					if( getStarted )
					{												
						if( startAndEnd[currentDepth][0] == -1 )
						{
							if( getStarted )
							{
								startAndEnd[currentDepth][0] = i;
							}
						}
					}						
					
					// startCount is one past the last leaf counted, so this tests whether the end
					// leaf lay inside this child.
					if( startCount - 1 >= end )
					{
						if( getStarted )
						{
							startAndEnd[currentDepth][1] = i;	
						}
						return;
					}
				}
				else
				{					
					if( (i == size - 1) || cell.isTotal( ))
					{
						if( getStarted )
						{
							// The window started in an earlier subtree, so at this level it begins
							// at the first cell.
							if(startAndEnd[currentDepth][0] == -1 )
							{									
								startAndEnd[depth][0] = 0;
							}						
						}
						
						// The count is raised only to test whether this leaf is the end and put
						// back otherwise, so the net count changes only when the walk ends here.
						if( getStarted && (i > startAndEnd[currentDepth][0]) )
						{
							startCount++;
							if( end == startCount-1 )
							{
								startAndEnd[currentDepth][1] = i;
								startCount++;
								return;
							}
							startCount--;
						}
					}	
									
					if( start == startCount )
					{
						getStarted = true;
						startAndEnd[currentDepth][0] = i;
					}
					if( end == startCount ) 
					{
						startCount++;
						if(getStarted)
						{	
							startAndEnd[currentDepth][1] = i;							
						}
						return;
					}						
					startCount++;
				}						
			}			
		}
	}	
	
	private void addAggLabelToHeader( Vector colVector, List aggLabelTexts, int aggNum )
	{
		currentHDIndex ++;
		int indexBak = currentHDIndex;
		String text = null;
		CTHeaderCellImpl headerCell = new CTHeaderCellImpl( );		
		headerCell.setTotal( true );
	}	
	
			
	
	
	
	/**
	 * Copies each SQL type from the model's column, row and aggregate metadata onto the same-index
	 * entry of the crosstab settings, then makes the model hold the settings' lists; each settings
	 * list needs at least as many entries as the model's.
	 */
	private void addDataType(CrosstabDataModelImpl result, CrosstabInfo crosstabInfo) 
	{
		List colDataTypes = result.getColMetadatas( );
		List infoColDataTypes = crosstabInfo.getColumnMetas( );
		int size = colDataTypes.size( );
		for( int i = 0; i < size; i++)
		{
			WMetaDataImpl data = (WMetaDataImpl)colDataTypes.get( i );
			WMetaDataImpl infoData = (WMetaDataImpl)infoColDataTypes.get( i );
			infoData.setSqlType( data.getSqlType( ));
		}
		
		result.setColMetadatas( infoColDataTypes );
		
		
		List rowDataTypes = result.getRowMetadatas( );
		List infoRowDataTypes = crosstabInfo.getRowMetas( );
		int size1 = rowDataTypes.size( );
		for( int i = 0; i < size1; i++)
		{
			WMetaDataImpl data = (WMetaDataImpl)rowDataTypes.get( i );
			WMetaDataImpl infoData = (WMetaDataImpl)infoRowDataTypes.get( i );
			infoData.setSqlType( data.getSqlType( ));
		}
		
		result.setRowMetadatas( infoRowDataTypes );
		
		List aggDataTypes = result.getAggMetadatas( );
		List infoAggDataTypes = crosstabInfo.getAggMetas( );
		int size2 = aggDataTypes.size( );
		for( int i = 0; i < size2; i++)
		{
			WMetaDataImpl data = (WMetaDataImpl)aggDataTypes.get( i );
			WMetaDataImpl infoData = (WMetaDataImpl)infoAggDataTypes.get( i );
			infoData.setSqlType( data.getSqlType( ));
		}
		
		result.setAggMetadatas( infoAggDataTypes );
		
	}

	/**
	 * 此方法的作用, 就是将合计加到列标题里面, 作为最后一个字节点.
	 */
	private Vector<CTHeaderCellImpl> addTotalToHeader( Vector<CTHeaderCellImpl> colVector, List<String> colTotalTexts ) 
	{
		// Each recursive call is one level deeper, so the text index equals nesting depth; after
		// recursing into a child the index is restored so siblings share their level's text.
		currentHDIndex ++;
		int indexBak = currentHDIndex;
		CTHeaderCellImpl headerCell = new CTHeaderCellImpl( );
		headerCell.setTotal( true );
		// With texts [grand, year] and Year over Q1 and Q2, the children become Q1, Q2, year total
		// and the top list ends with the grand total; a tree deeper than the text count throws an
		// index error here.
		headerCell.setValue( buildStringWValue(colTotalTexts.get( currentHDIndex ) ));		
		CTHeaderCellImpl parentCell = null;
							
		if ( colVector != null ) 
		{					
			int size = colVector.size( );
			
			for ( int i = 0; i < size; i++ ) 
			{
				parentCell = colVector.get( i );		
				Vector tempV = (Vector)parentCell.getChildHeaderCells( );
				if ( tempV != null && tempV.size( ) != 0 ) 
				{
					addTotalToHeader( tempV, colTotalTexts );				
					currentHDIndex = indexBak;
				}
				// size was read before the loop, so the appended total is not revisited.
				if( i == size-1 )
				{
					 colVector.add( headerCell );
				}																
			}
			// An empty list still receives its total.
			if( size == 0 )
			{
				colVector.add( headerCell );
			}
			
			return colVector;
		}
						
		// A missing list is replaced by a new list holding only the total.
		Vector<CTHeaderCellImpl> v = new Vector( );
		v.add( headerCell );
		return v;
	}

	private WDbValue buildStringWValue(String text) 
	{
		WDbValueImpl value = new WDbValueImpl( );
		value.setString( text );
		return value;
	}		

	
	@Override
	public DataFragment buildDummyData(AdapterInfo adin)
	{
		// No placeholder fragment is built; callers get null.
		return null;
	}

}
