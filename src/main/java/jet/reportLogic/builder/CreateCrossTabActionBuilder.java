/*
 * Queues the creation of a crosstab from a TransferCTInfo, which every constructor produces or
 * accepts. build() appends one CrosstableAction prepared with the crosstab description and the
 * title information.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.CrosstableAction;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.TransferCTInfo;

public class CreateCrossTabActionBuilder extends CreatingActionBuilder
{
	private TransferCTInfo ctInfo;

	public CreateCrossTabActionBuilder( Vector columns, Vector rows, Vector summaries, boolean isVertical, int boundary )
	{
		// The first two arguments of CrosstableInfo are null here. The horizontal flag is the
		// inverse of isVertical, so isVertical=true stores horizontal=false.
		CrosstableInfo info = new CrosstableInfo(null, null, columns, rows, summaries );
		info.setBoundary( boundary );
		info.setHorizontal( !isVertical );
		ctInfo = new TransferCTInfo(info);
		// Marks the title information as not updated, because this constructor supplies no title.
		ctInfo.setTitleObjInfoUpdated( false );
	}

	public CreateCrossTabActionBuilder( CrosstableInfo ctInfo )
	{
		this.ctInfo = new TransferCTInfo(ctInfo);
		this.ctInfo.setTitleObjInfoUpdated( false );
	}

	public CreateCrossTabActionBuilder( CrosstableInfo ctInfo, DisplayFieldInfo compTitle )
	{
		// A non-null title must have field type 343; otherwise an ActionBuilderException wrapping
		// ClassCastException is thrown before anything is stored.
		if (compTitle != null && compTitle.getFieldType() != 343)
			throw new ActionBuilderException(new ClassCastException());
		this.ctInfo = new TransferCTInfo(ctInfo);
		this.ctInfo.setTitleObjInfo( compTitle );
	}

	public CreateCrossTabActionBuilder( TransferCTInfo ctInfo )
	{
		// Kept as given, without changing the title-updated flag.
		this.ctInfo = ctInfo;
	}

	@Override
	public Action build()
	{
		CrosstableAction cAction = new CrosstableAction();
		cAction.prepareToCreate( ctInfo.getCrosstableInfo(), ctInfo.getTitleObjInfo() );
		getAction().addAtomicAction( cAction );
		return getAction();
	}
}
