/*
 * Models a query field whose value comes from a computed expression rather than a stored column.
 * The constructor copies that expression from the selected column, and the table-related getters
 * return null. The similarity checks add an expression comparison to the parent's checks, and
 * every instance shares one static map from names to indexes.
 */
package jet.universe;

import java.util.HashMap;

import jet.controls.JetString;

import toolkit.db.PsqlSelColumn;


 public class JetUCompColQueryField extends JetUQueryField implements JetUDBField {
    
    public JetString  expr = new JetString(this,"Expression");
  
    public JetUCompColQueryField(){
    }
    public JetUCompColQueryField(String strName, String strDesc, PsqlSelColumn col){
        super(strName, strDesc, col);
        setExpression(col.getExpressionOfCompCol());
        currency.setEditFlag(3);
    }
    public String getDefaultMapingName(){
        return null;
    }
    public String getExpression() {
        return expr.get();
    }
	public void setExpression(String strExpr) {
        expr.set(strExpr);
    }
    public String getTableName(){
        return null;
    }
    public JetUTableView getTable() {
        return null;
    }
	/**
	 * The copy carries only the expression. Name, description and every other property keep the
	 * defaults of the no-argument constructor.
	 */
	public JetUCompColQueryField copy() {
		JetUCompColQueryField copy = new JetUCompColQueryField();
		copy.setExpression(expr.get());       
		return copy;     
	}
	
	/**
	 * The parent check runs first and short-circuits, so the cast to JetUCompColQueryField is
	 * reached only when that check passes. A field of another type that passes it makes the cast
	 * throw ClassCastException.
	 */
	public boolean isSimilar(JetUResourceEntity field) {       
		return super.isSimilar(field) && expr.equal(((JetUCompColQueryField)field).expr);     
	}
	
	public boolean isSimilarExceptName(JetUResourceEntity field) {       
		return super.isSimilarExceptName(field) && expr.equal(((JetUCompColQueryField)field).expr);  
	}
	/**
	 * Maps each of eleven property names to a fixed index from 0 to 10. Because the map is static,
	 * getIndecialMap hands the same instance to every field, so changing it affects all of them.
	 */
	private static final HashMap nameIdx = new HashMap(11);
	static {
		nameIdx.put("DisplayWidth",new Integer(0));
		nameIdx.put("Name",new Integer(1));
		nameIdx.put("ColumnName",new Integer(2));
		nameIdx.put("Array",new Integer(3));
		nameIdx.put("Precision",new Integer(4));
		nameIdx.put("Description",new Integer(5));
		nameIdx.put("SQLType",new Integer(6));
		nameIdx.put("Expression",new Integer(7));
		nameIdx.put("GUIField",new Integer(8));
		nameIdx.put("Scale",new Integer(9));
		nameIdx.put("Nullable",new Integer(10));
	}

	public HashMap getIndecialMap(){
		return nameIdx;
	}   
}
