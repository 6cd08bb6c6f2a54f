/*
 * Holds one value of boolean, int, double, String or Object type; each constructor fills only its
 * matching field.
 */
package jet.export.excel.imp.xls;

public class Scriptval {
	boolean bval;
	int ival;
	double dval;
	String sval;
	Object obj;
	Scriptval(boolean val){	
		bval = val;
	}
	Scriptval(int val){	
		ival = val;
	}
	Scriptval(double val){	
		dval = val;
	}
	Scriptval(String val){	
		sval = val;
	}
  
	Scriptval(Object val){
		obj = val;
	}
}
