/*
 * Builds filter-expression objects for report filters from plain values and from other filter
 * expressions. Leaf builders for constants, formulas, parameters and references create the object,
 * mark it editable and copy the given fields. The private int-type overloads hold the shared
 * set-up, and each public variant differs only in the fixed type code it passes. Composite
 * builders for conditions, logic, calculations, sorts, top-N and variable lists take generic
 * JetFilterExpression operands and cast each one to the narrower type picked by
 * ExpressionToolKit's checks on getType(). The only shared state is a lazily created converter
 * used for IExpression input.
 */
package jet.reportLogic.objectLogic;

import java.util.Vector;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.JetRptTypedFilterExpression;
import jet.report.filter.caculate.JetBinaryCaculateExpression;
import jet.report.filter.caculate.JetCaculateExpression;
import jet.report.filter.caculate.JetSingleCaculateExpression;
import jet.report.filter.caculate.JetTripleCaculateExpression;
import jet.report.filter.convert.CvIExpression;
import jet.report.filter.set.JetSetExpression;
import jet.report.filter.set.JetSortExpression;
import jet.report.filter.set.JetSortInfo;
import jet.report.filter.set.JetTopNSortExpression;
import jet.report.filter.tuple.JetBinaryConditionExpression;
import jet.report.filter.tuple.JetBinaryLogicExpression;
import jet.report.filter.tuple.JetBooleanExpression;
import jet.report.filter.tuple.JetSingleConditionExpression;
import jet.report.filter.tuple.JetSingleLogicExpression;
import jet.report.filter.tuple.JetTripleConditionExpression;
import jet.report.filter.tuple.JetTupleExpression;
import jet.report.filter.variable.JetConstantExpression;
import jet.report.filter.variable.JetFormulaExpression;
import jet.report.filter.variable.JetParameterExpression;
import jet.report.filter.variable.JetReferenceExpression;
import jet.report.filter.variable.JetVariableExpression;
import jet.report.filter.variable.JetVariableListExpression;
import jet.universe.tools.QueryInfo;

/**
 * Holds no instance state. Every builder is static and protected, and the class is final, so the
 * builders can be called only from this package.
 */
public final class JetFilterExpressionFactory
{

	/**
	 * Builds a constant without a data type and stores the name and value string as given. Use the
	 * overload that also takes an int data type when the type must be set.
	 */
	protected static JetConstantExpression createConstantExpression( String name,
																   String valueString )
	{
		JetConstantExpression cstExpRet = new JetConstantExpression( );
		cstExpRet.setEditable( );
		cstExpRet.setName( name );
		cstExpRet.setValueString( valueString );
		return cstExpRet;
	}

	/**
	 * Uses formulaName as both the name and the formula name. Type and data type keep the defaults
	 * of a new JetFormulaExpression.
	 */
	protected static JetFormulaExpression createFormulaExpression( String formulaName )
	{
		JetFormulaExpression fmaExpRet = new JetFormulaExpression( );
		fmaExpRet.setEditable( );
		fmaExpRet.setName( formulaName );
		fmaExpRet.setFormulaName( formulaName );
		return fmaExpRet;
	}

	/**
	 * Delegates to the private builder with a fixed type code. That code is all that separates
	 * this variant from the data-container and query-info variants below.
	 */
	protected static JetFormulaExpression createFormulaExpression( String formulaName,
																 int dataType )
	{
		return createFormulaExpression( 32772,
													  formulaName,
													  dataType );
	}

	/**
	 * Same as the plain typed formula builder except for the type code passed.
	 */
	protected static JetFormulaExpression createDataContainerFormulaExpression( String formulaName, int dataType )
	{
		return createFormulaExpression( 33024,
													  formulaName,
													  dataType );
	}

	/**
	 * Builds the formula through the private overload first, so the query-info property exists
	 * when queryInfo is copied into it.
	 */
	protected static JetFormulaExpression createQueryInfoFormulaExpression( String formulaName,
																		  int dataType,
																		  QueryInfo queryInfo )
	{
		JetFormulaExpression fmaExpRet = createFormulaExpression( 32896,
												 formulaName,
												 dataType );
		fmaExpRet.getQueryInfoProperty().setFromQueryInfo(queryInfo); 
		return fmaExpRet;
	}

	/**
	 * Shared set-up for typed formulas: marks the object editable, sets the given type code, uses
	 * formulaName as both names and sets the data type.
	 */
	private static JetFormulaExpression createFormulaExpression( int type,
																 String formulaName,
																 int dataType )
	{
		JetFormulaExpression fmaExpRet = new JetFormulaExpression( );
		fmaExpRet.setEditable( );
		fmaExpRet.setType( type );
		fmaExpRet.setName( formulaName );
		fmaExpRet.setFormulaName( formulaName );
		fmaExpRet.setDataType( dataType );
		return fmaExpRet;
	}

	/**
	 * Builds the parameter's value list. With null or empty mappingNames the list holds only name.
	 * Otherwise it holds every mapping name in array order and name is not stored at all. For
	 * example, name "p" with mappings {"a","b"} gives [a, b], while name "p" with {} gives [p].
	 */
	protected static JetParameterExpression createParameterExpression( String name,
																	 String[] mappingNames,
																	 boolean isDirectRef )
	{
		JetParameterExpression parExpRet = new JetParameterExpression( );
		parExpRet.setEditable( );
		Vector vec = new Vector( );
		if ( mappingNames == null || mappingNames.length == 0 )
		{
			vec.add( name );
		}
		else
		{
			for ( int i = 0; i < mappingNames.length; i++ )
			{
				vec.add( mappingNames[i] );
			}
		}
		parExpRet.setParaValue( vec );
		parExpRet.setDirectRef( isDirectRef );
		return parExpRet;
	}

	/**
	 * Unqualified reference using the default reference type code.
	 */
	protected static JetReferenceExpression createReferenceExpression( String name,
																	 String attributeName )
	{
		return createReferenceExpression( 32769,
															name,
															attributeName,
															false );
	}

	/**
	 * Same type code as the two-argument overload, but the caller decides whether the name is
	 * qualified.
	 */
	protected static JetReferenceExpression createReferenceExpression( String name,
																	  String attributeName,
																	  boolean isQualified )
	{
		return createReferenceExpression( 32769,
																 name,
																 attributeName,
																 isQualified );
	}

	/**
	 * Data-container variant: passes its own type code and is never qualified.
	 */
	protected static JetReferenceExpression createDataContainerReferenceExpression( String name,
																	  String attributeName )
	{
		return createReferenceExpression( 32832,
															name,
															attributeName,
															false );
	}

	/**
	 * Builds the reference with the query-info type code, then copies queryInfo into the new
	 * object's query-info property.
	 */
	protected static JetReferenceExpression createQueryInfoReferenceExpression( String name,
																			  String attributeName,
																			  boolean isQualified,
																			  QueryInfo queryInfo )
	{
		JetReferenceExpression refExpRet = createReferenceExpression( 32800,
																	  name,
																	  attributeName,
																	  isQualified );
		refExpRet.getQueryInfoProperty().setFromQueryInfo(queryInfo); 
		return refExpRet;
	}
	
	/**
	 * Shared set-up for typed references: marks the object editable and sets the type code, name,
	 * attribute name and qualification flag.
	 */
	private static JetReferenceExpression createReferenceExpression( int type,
																	  String name,
																	  String attributeName,
																	  boolean isQualified )
	{
		JetReferenceExpression refExpRet = new JetReferenceExpression( );
		refExpRet.setEditable( );
		refExpRet.setType( type );
		refExpRet.setName( name );
		refExpRet.setAttributeName( attributeName );
		refExpRet.setIsQualifyName( isQualified );
		return refExpRet;
	}

	/**
	 * Like the two-argument constant builder, but also sets the data type before the value string.
	 */
	protected static JetConstantExpression createConstantExpression( String name,
																   int dataType,
																   String valueString )
	{
		JetConstantExpression cstExpRet = new JetConstantExpression( );
		cstExpRet.setEditable( );
		cstExpRet.setName( name );
		cstExpRet.setDataType( dataType );
		cstExpRet.setValueString( valueString );
		return cstExpRet;
	}


	/**
	 * Applies the same value-list rule as the other parameter overload, where mapping names
	 * replace name unless there are none, and then also sets the data type.
	 */
	protected static JetParameterExpression createParameterExpression( String name,
																	 String[] mappingNames,
																	 int dataType,
																	 boolean isDirectRef )
	{
		JetParameterExpression parExpRet = new JetParameterExpression( );
		parExpRet.setEditable( );
		Vector vec = new Vector( );
		if ( mappingNames == null || mappingNames.length == 0 )
		{
			vec.add( name );
		}
		else
		{
			for ( int i = 0; i < mappingNames.length; i++ )
			{
				vec.add( mappingNames[i] );
			}
		}
		parExpRet.setParaValue( vec );
		parExpRet.setDirectRef( isDirectRef );
		parExpRet.setDataType( dataType );
		return parExpRet;
	}

	/**
	 * Reference carrying full column metadata; delegates with isQualified fixed to false.
	 */
	protected static JetReferenceExpression createReferenceExpression( String name,
																	 String attributeName,
																	 int dataType,
																	 int length,
																	 int precision,
																	 int scale,
																	 boolean caseSensitive,
																	 boolean currency,
																	 int nullAble )
	{
		return createReferenceExpression( name,
										  attributeName,
										  false,
										  dataType,
										  length,
										  precision,
										  scale,
										  caseSensitive,
										  currency,
										  nullAble );
	}

	/**
	 * Sets the type metadata (length, precision, scale, case sensitivity, currency and
	 * nullability) directly on a new reference. No setType call is made here, so the reference
	 * keeps the type code a new JetReferenceExpression starts with.
	 */
	protected static JetReferenceExpression createReferenceExpression( String name,
																	  String attributeName,
																	  boolean isQualified,
																	  int dataType,
																	  int length,
																	  int precision,
																	  int scale,
																	  boolean caseSensitive,
																	  boolean currency,
																	  int nullAble )
	{
		JetReferenceExpression refExpRet = new JetReferenceExpression( );
		refExpRet.setEditable( );
		refExpRet.setName( name );
		refExpRet.setAttributeName( attributeName );
		refExpRet.setIsQualifyName( isQualified );
		refExpRet.setDataType( dataType );
		refExpRet.setLength( length );
		refExpRet.setPrecision( precision );
		refExpRet.setScale( scale );
		refExpRet.setCaseSensitive( caseSensitive );
		refExpRet.setCurrency( currency );
		refExpRet.setNullable( nullAble );
		return refExpRet;
	}

	/**
	 * Returns null, not an empty list, when listItems is null or has no entries.
	 */
	protected static JetVariableListExpression createVariableListExpression( String name,
																		   JetFilterExpression[] listItems )
	{
		int size = listItems == null ? 0 : listItems.length;
		if ( size <= 0 )
		{
			return null;
		}
		JetVariableListExpression vlExpRet = new JetVariableListExpression( );
		vlExpRet.setEditable( );
		vlExpRet.setName( name );
		// Each item is added through the overload for its kind, with calculate tested before
		// variable. An item of neither kind is skipped silently, so three inputs can yield a list
		// of two items.
		for ( int i = 0; i < size; i++ )
		{
			JetFilterExpression tExp = listItems[i];
			if ( ExpressionToolKit.isCalculateExp( tExp.getType( ) ) )
			{
				vlExpRet.addVariableListItem( (JetCaculateExpression)tExp );
			}
			else if ( ExpressionToolKit.isVariableExp( tExp.getType( ) ) )
			{
				vlExpRet.addVariableListItem( (JetVariableExpression)tExp );
			}
		}
		return vlExpRet;
	}

	/**
	 * Bundles one sort key: the reference to sort on, the sort type code and the ignore-case flag.
	 * createSortExpression takes an array of these.
	 */
	protected static JetSortInfo createSortInfo( JetReferenceExpression reference,
											   int sortType,
											   boolean ignoreCase )
	{
		JetSortInfo info = new JetSortInfo( );
		info.setEditable( );
		info.setReference( reference );
		info.setSortType( sortType );
		info.setIgnoreCase( ignoreCase );
		return info;
	}

	/**
	 * Returns null when no sort keys are given. The source expression is optional: when it is
	 * null, or its type is neither set nor tuple, no source is attached, but the keys are still
	 * added.
	 */
	protected static JetSortExpression createSortExpression( JetFilterExpression exp,
														   JetSortInfo[] infos )
	{
		if ( infos == null || infos.length == 0 )
			return null;
		JetSortExpression sortExpRet = new JetSortExpression( );
		sortExpRet.setEditable( );
		if ( exp != null )
		{
			if ( ExpressionToolKit.isSetExp( exp.getType( ) ) )
			{
				sortExpRet.setExpression( (JetSetExpression)exp );
			}
			else if ( ExpressionToolKit.isTupleExp( exp.getType( ) ) )
			{
				sortExpRet.setExpression( (JetTupleExpression)exp );
			}
		}
		// Keys are added in array order, so infos[0] is the first key held by the sort expression.
		for ( int i = 0; i < infos.length; i++ )
		{
			sortExpRet.addSortInfo( infos[i] );
		}
		return sortExpRet;
	}

	/**
	 * Never returns null. The source is attached only when it is a set or tuple expression.
	 * topNType and N are stored unchecked, so an N of 0 or below passes straight through.
	 */
	protected static JetTopNSortExpression createTopNExpression( JetFilterExpression exp,
																int topNType,
																int N )
	{
		JetTopNSortExpression topNExpRet = new JetTopNSortExpression( );
		topNExpRet.setEditable( );
		if ( exp != null )
		{
			if ( ExpressionToolKit.isSetExp( exp.getType( ) ) )
			{
				topNExpRet.setExpression( (JetSetExpression)exp );
			}
			else if ( ExpressionToolKit.isTupleExp( exp.getType( ) ) )
			{
				topNExpRet.setExpression( (JetTupleExpression)exp );
			}
		}
		topNExpRet.setTopNInfo( topNType );
		topNExpRet.setValue( N );
		return topNExpRet;
	}

	/**
	 * Returns null when either operand is null. Otherwise a new condition is built with the
	 * operator set first and the operands attached afterwards.
	 */
	protected static JetBinaryConditionExpression createBinaryConditionExpression( int opType,
																				 JetFilterExpression exp1,
																				 JetFilterExpression exp2 )
	{
		JetBinaryConditionExpression bcExpRet = null;
		if ( exp1 == null || exp2 == null )
		{
			return bcExpRet;
		}
		bcExpRet = new JetBinaryConditionExpression( );
		bcExpRet.setOperator( opType );
		// Each operand is cast by its own kind, with calculate tested before variable. If exp1
		// matches neither kind, no operand is attached. If exp2 matches neither, only exp1 is
		// attached. In both cases the object is still returned.
		if ( ExpressionToolKit.isCalculateExp( exp1.getType( ) ) )
		{
			bcExpRet.setExpression1( (JetCaculateExpression)exp1 );
			if ( ExpressionToolKit.isCalculateExp( exp2.getType( ) ) )
			{
				bcExpRet.setExpression2( (JetCaculateExpression)exp2 );
			}
			else if ( ExpressionToolKit.isVariableExp( exp2.getType( ) ) )
			{
				bcExpRet.setExpression2( (JetVariableExpression)exp2 );
			}
		}
		else if ( ExpressionToolKit.isVariableExp( exp1.getType( ) ) )
		{
			bcExpRet.setExpression1( (JetVariableExpression)exp1 );
			if ( ExpressionToolKit.isCalculateExp( exp2.getType( ) ) )
			{
				bcExpRet.setExpression2( (JetCaculateExpression)exp2 );
			}
			else if ( ExpressionToolKit.isVariableExp( exp2.getType( ) ) )
			{
				bcExpRet.setExpression2( (JetVariableExpression)exp2 );
			}
		}
		return bcExpRet;
	}

	/**
	 * Returns null for a null operand. An operand that is neither calculate nor variable is not
	 * attached, but the condition object is still returned.
	 */
	protected static JetSingleConditionExpression createSingleConditionExpression( int opType,
																				  JetFilterExpression exp )
	{
		JetSingleConditionExpression scExpRet = null;
		if ( exp == null )
		{
			return scExpRet;
		}
		scExpRet = new JetSingleConditionExpression( );
		scExpRet.setOperator( opType );
		if ( ExpressionToolKit.isCalculateExp( exp.getType( ) ) )
		{
			scExpRet.setExpression( ( JetCaculateExpression )exp );
		}
		else if ( ExpressionToolKit.isVariableExp( exp.getType( ) ) )
		{
			scExpRet.setExpression( ( JetVariableExpression )exp );
		}
		return scExpRet;
	}

	/**
	 * Extends the binary condition scheme to three operands: null if any operand is null, then
	 * each position is cast by its own kind. A later operand is examined only when every earlier
	 * one matched a kind. For example, a calculate exp1 with an unmatched exp2 returns a condition
	 * holding only exp1.
	 */
	protected static JetTripleConditionExpression createTripleConditionExpression( int opType,
																				 JetFilterExpression exp1,
																				 JetFilterExpression exp2,
																				 JetFilterExpression exp3 )
	{
		JetTripleConditionExpression tcExpRet = null;
		if ( exp1 == null || exp2 == null || exp3 == null )
		{
			return tcExpRet;
		}
		tcExpRet = new JetTripleConditionExpression( );
		tcExpRet.setOperator( opType );
		if ( ExpressionToolKit.isCalculateExp( exp1.getType( ) ) )
		{
			tcExpRet.setExpression1( (JetCaculateExpression)exp1 );
			if ( ExpressionToolKit.isCalculateExp( exp2.getType( ) ) )
			{
				tcExpRet.setExpression2( (JetCaculateExpression)exp2 );
				if ( ExpressionToolKit.isCalculateExp( exp3.getType( ) ) )
				{
					tcExpRet.setExpression3( (JetCaculateExpression)exp3 );
				}
				else if ( ExpressionToolKit.isVariableExp( exp3.getType( ) ) )
				{
					tcExpRet.setExpression3( (JetVariableExpression)exp3 );
				}
			}
			else if ( ExpressionToolKit.isVariableExp( exp2.getType( ) ) )
			{
				tcExpRet.setExpression2( (JetVariableExpression)exp2 );
				if ( ExpressionToolKit.isCalculateExp( exp3.getType( ) ) )
				{
					tcExpRet.setExpression3( (JetCaculateExpression)exp3 );
				}
				else if ( ExpressionToolKit.isVariableExp( exp3.getType( ) ) )
				{
					tcExpRet.setExpression3( (JetVariableExpression)exp3 );
				}
			}
		}
		else if ( ExpressionToolKit.isVariableExp( exp1.getType( ) ) )
		{
			tcExpRet.setExpression1( (JetVariableExpression)exp1 );
			if ( ExpressionToolKit.isCalculateExp( exp2.getType( ) ) )
			{
				tcExpRet.setExpression2( (JetCaculateExpression)exp2 );
				if ( ExpressionToolKit.isCalculateExp( exp3.getType( ) ) )
				{
					tcExpRet.setExpression3( (JetCaculateExpression)exp3 );
				}
				else if ( ExpressionToolKit.isVariableExp( exp3.getType( ) ) )
				{
					tcExpRet.setExpression3( (JetVariableExpression)exp3 );
				}
			}
			else if ( ExpressionToolKit.isVariableExp( exp2.getType( ) ) )
			{
				tcExpRet.setExpression2( (JetVariableExpression)exp2 );
				if ( ExpressionToolKit.isCalculateExp( exp3.getType( ) ) )
				{
					tcExpRet.setExpression3( (JetCaculateExpression)exp3 );
				}
				else if ( ExpressionToolKit.isVariableExp( exp3.getType( ) ) )
				{
					tcExpRet.setExpression3( (JetVariableExpression)exp3 );
				}
			}
		}
		return tcExpRet;
	}

	/**
	 * Logic operands are boolean or variable expressions, not calculate ones. Null operands give a
	 * null result.
	 */
	protected static JetBinaryLogicExpression createBinaryLogicExpression( int opType,
																		 JetFilterExpression exp1,
																		 JetFilterExpression exp2 )
	{
		JetBinaryLogicExpression blExpRet = null;
		if ( exp1 == null || exp2 == null )
		{
			return blExpRet;
		}
		blExpRet = new JetBinaryLogicExpression( );
		blExpRet.setOperator( opType );
		if ( ExpressionToolKit.isBooleanExp( exp1.getType( ) ) )
		{
			blExpRet.setExpression1( (JetBooleanExpression)exp1 );
			if ( ExpressionToolKit.isBooleanExp( exp2.getType( ) ) )
			{
				blExpRet.setExpression2( (JetBooleanExpression)exp2 );
			}
			else if ( ExpressionToolKit.isVariableExp( exp2.getType( ) ) )
			{
				blExpRet.setExpression2( (JetVariableExpression)exp2 );
			}
			else
			{
				// When exp1 is boolean and exp2 is neither boolean nor variable, the object
				// already built is dropped and null is returned.
				return null;
			}
		}
		else if ( ExpressionToolKit.isVariableExp( exp1.getType( ) ) )
		{
			// When exp1 is a variable and exp2 matches neither kind, exp2 is left unset and the
			// object is still returned. If exp1 matches neither kind, no operand is set.
			blExpRet.setExpression1( (JetVariableExpression)exp1 );
			if ( ExpressionToolKit.isBooleanExp( exp2.getType( ) ) )
			{
				blExpRet.setExpression2( (JetBooleanExpression)exp2 );
			}
			else if ( ExpressionToolKit.isVariableExp( exp2.getType( ) ) )
			{
				blExpRet.setExpression2( (JetVariableExpression)exp2 );
			}
		}
		return blExpRet;
	}

	/**
	 * Returns null for a null operand. The operand is attached only if it is a boolean or variable
	 * expression.
	 */
	protected static JetSingleLogicExpression createSingleLogicExpression( int opType,
																		  JetFilterExpression exp )
	{
		JetSingleLogicExpression slExpRet = null;
		if ( exp == null )
		{
			return slExpRet;
		}
		slExpRet = new JetSingleLogicExpression( );
		slExpRet.setOperator( opType );
		if ( ExpressionToolKit.isBooleanExp( exp.getType( ) ) )
		{
			slExpRet.setExpression( ( JetBooleanExpression )exp );
		}
		else if ( ExpressionToolKit.isVariableExp( exp.getType( ) ) )
		{
			slExpRet.setExpression( ( JetVariableExpression )exp );
		}
		return slExpRet;
	}

	/**
	 * Uses the same operand rules as the binary condition builder: null on any null operand,
	 * calculate tested before variable, and an unmatched operand left unset.
	 */
	protected static JetBinaryCaculateExpression createBinaryCaculateExpression( int opType,
																				 JetFilterExpression exp1,
																				 JetFilterExpression exp2 )
	{
		JetBinaryCaculateExpression bcExpRet = null;
		if ( exp1 == null || exp2 == null )
		{
			return bcExpRet;
		}
		bcExpRet = new JetBinaryCaculateExpression( );
		bcExpRet.setOperator( opType );
		if ( ExpressionToolKit.isCalculateExp( exp1.getType( ) ) )
		{
			bcExpRet.setExpression1( (JetCaculateExpression)exp1 );
			if ( ExpressionToolKit.isCalculateExp( exp2.getType( ) ) )
			{
				bcExpRet.setExpression2( (JetCaculateExpression)exp2 );
			}
			else if ( ExpressionToolKit.isVariableExp( exp2.getType( ) ) )
			{
				bcExpRet.setExpression2( (JetVariableExpression)exp2 );
			}
		}
		else if ( ExpressionToolKit.isVariableExp( exp1.getType( ) ) )
		{
			bcExpRet.setExpression1( (JetVariableExpression)exp1 );
			if ( ExpressionToolKit.isCalculateExp( exp2.getType( ) ) )
			{
				bcExpRet.setExpression2( (JetCaculateExpression)exp2 );
			}
			else if ( ExpressionToolKit.isVariableExp( exp2.getType( ) ) )
			{
				bcExpRet.setExpression2( (JetVariableExpression)exp2 );
			}
		}
		return bcExpRet;
	}

	/**
	 * Returns null for a null operand. A calculate or variable operand is attached with the
	 * operator; any other kind leaves the operand unset.
	 */
	protected static JetSingleCaculateExpression createSingleCaculateExpression( int opType,
																				JetFilterExpression exp )
	{
		JetSingleCaculateExpression scExpRet = null;
		if ( exp == null )
		{
			return scExpRet;
		}
		scExpRet = new JetSingleCaculateExpression( );
		scExpRet.setOperator( opType );
		if ( ExpressionToolKit.isCalculateExp( exp.getType( ) ) )
		{
			scExpRet.setExpression( ( JetCaculateExpression )exp );
		}
		else if ( ExpressionToolKit.isVariableExp( exp.getType( ) ) )
		{
			scExpRet.setExpression( ( JetVariableExpression )exp );
		}
		return scExpRet;
	}

	/**
	 * Uses the same three-position scheme as the triple condition builder. An operand is examined
	 * only after every earlier one has matched, and a null in any position yields null.
	 */
	protected static JetTripleCaculateExpression createTripleCaculateExpression( int opType,
																				 JetFilterExpression exp1,
																				 JetFilterExpression exp2, JetFilterExpression exp3 )
	{
		JetTripleCaculateExpression tcExpRet = null;
		if ( exp1 == null || exp2 == null || exp3 == null )
		{
			return tcExpRet;
		}
		tcExpRet = new JetTripleCaculateExpression( );
		tcExpRet.setOperator( opType );
		if ( ExpressionToolKit.isCalculateExp( exp1.getType( ) ) )
		{
			tcExpRet.setExpression1( (JetCaculateExpression)exp1 );
			if ( ExpressionToolKit.isCalculateExp( exp2.getType( ) ) )
			{
				tcExpRet.setExpression2( (JetCaculateExpression)exp2 );
				if ( ExpressionToolKit.isCalculateExp( exp3.getType( ) ) )
				{
					tcExpRet.setExpression3( (JetCaculateExpression)exp3 );
				}
				else if ( ExpressionToolKit.isVariableExp( exp3.getType( ) ) )
				{
					tcExpRet.setExpression3( (JetVariableExpression)exp3 );
				}
			}
			else if ( ExpressionToolKit.isVariableExp( exp2.getType( ) ) )
			{
				tcExpRet.setExpression2( (JetVariableExpression)exp2 );
				if ( ExpressionToolKit.isCalculateExp( exp3.getType( ) ) )
				{
					tcExpRet.setExpression3( (JetCaculateExpression)exp3 );
				}
				else if ( ExpressionToolKit.isVariableExp( exp3.getType( ) ) )
				{
					tcExpRet.setExpression3( (JetVariableExpression)exp3 );
				}
			}
		}
		else if ( ExpressionToolKit.isVariableExp( exp1.getType( ) ) )
		{
			tcExpRet.setExpression1( (JetVariableExpression)exp1 );
			if ( ExpressionToolKit.isCalculateExp( exp2.getType( ) ) )
			{
				tcExpRet.setExpression2( (JetCaculateExpression)exp2 );
				if ( ExpressionToolKit.isCalculateExp( exp3.getType( ) ) )
				{
					tcExpRet.setExpression3( (JetCaculateExpression)exp3 );
				}
				else if ( ExpressionToolKit.isVariableExp( exp3.getType( ) ) )
				{
					tcExpRet.setExpression3( (JetVariableExpression)exp3 );
				}
			}
			else if ( ExpressionToolKit.isVariableExp( exp2.getType( ) ) )
			{
				tcExpRet.setExpression2( (JetVariableExpression)exp2 );
				if ( ExpressionToolKit.isCalculateExp( exp3.getType( ) ) )
				{
					tcExpRet.setExpression3( (JetCaculateExpression)exp3 );
				}
				else if ( ExpressionToolKit.isVariableExp( exp3.getType( ) ) )
				{
					tcExpRet.setExpression3( (JetVariableExpression)exp3 );
				}
			}
		}
		return tcExpRet;
	}
	
	/**
	 * Creates a typed filter holding only the given used-type code.
	 */
	protected static JetRptTypedFilterExpression createTypedFilterExpression( int usedType ) {
		JetRptTypedFilterExpression retExp = new JetRptTypedFilterExpression( );
		retExp.setUsedType( usedType );
		return retExp;
	}
	
	/**
	 * One converter shared by all callers. It is created on the first non-null conversion and
	 * reused for every call after that.
	 */
	private static CvIExpression convert = null;
	/**
	 * Returns null for null input without creating the converter. Otherwise conversion is
	 * delegated, and any ConditionException thrown by the converter propagates to the caller.
	 */
	public static JetFilterExpression createFromIExression(IExpression iExpression) throws ConditionException {
		if( iExpression == null )
		  return null;
		if( null == convert )
		  convert = new CvIExpression();
		return convert.cvIExpresstion( iExpression );
	}
}
