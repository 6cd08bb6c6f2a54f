/*
 * Describes one condition for a named group: an operator code and up to two string operands, held
 * both in the operand1 and operand2 fields and in an operands Vector. Each negated operator is its
 * base code with the sign bit set, so it is a negative int, and its base code is recovered by
 * masking that bit off.
 */
package jet.api;

import java.util.Vector;

public class SpecifiedDes implements Cloneable {
  /**
   * Sign bit only; OR-ing it with GREATER (2) gives 0x80000002.
   */
  private static final int NOT = 0x80000000;

  
  public static final int BETWEEN = 0;
  public static final int GREATER = 2;
  public static final int LESS    = 3;
  public static final int EQUAL   = 4;
  
  
  public static final int NOT_BETWEEN = NOT | BETWEEN;
  public static final int NOT_GREATER = NOT | GREATER;
  public static final int NOT_LESS    = NOT | LESS;
  public static final int NOT_EQUAL   = NOT | EQUAL;
  
  String groupName;
  int operator;
  String operand1;
  String operand2;
  
  private  Vector operands;
  
  public SpecifiedDes(String groupName, int operator, String operand1, String operand2) {
    this.groupName = groupName;
    this.operator = operator;
    this.operand1 = operand1;
    this.operand2 = operand2;
    this.operands = new Vector();
    // Both operands are added even when null, so this constructor always leaves the Vector with
    // two elements.
    operands.add(operand1);
    operands.add(operand2);
  }
  
  /**
   * Copies elements 0 and 1 into the fields, skipping nulls, so operands needs at least two
   * elements.
   */
  public SpecifiedDes(String groupName, int operator,Vector operands) {
    this.groupName = groupName;
    this.operator = operator;
    this.operands = operands;
    if(this.operands.get(0) !=null)this.operand1 =(String) this.operands.get(0);
    if(this.operands.get(1) !=null)this.operand2 =(String) this.operands.get(1);
  }
  
  /**
   * Replaces only the Vector; operand1 and operand2 keep their earlier values.
   */
  public void setOperands(Vector operands){
    this.operands = operands;
  }
  
  public Vector getOperands(){
    return this.operands;
  }
  
  public String getGroupName(){
    return this.groupName;
  }
  
  public int getOperator(){
    return this.operator;
  }
  
  /**
   * Index 2 selects operand2; every other value, including 0 and 1, yields operand1.
   */
  public String getOperand(int index){
    String operand;
    if(index ==2)
      operand=  operand2;
    else 
      operand= operand1;
    return operand;
  }
  
  public String toString() {
    return "SpecifiedDes[GroupName:" + groupName + ", operator:" + operator + ",operand1:" + operand1 + ",operand2:"+ operand2 +"]";
  }
  
}
