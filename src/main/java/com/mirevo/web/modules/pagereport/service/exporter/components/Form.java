/*
 * Renders all forms collected in the runtime context under "forms" into a single template. Each
 * entry of that table is a list whose first element is the DSForm itself. Its template and
 * properties supply the target, action, id, name, method and disabled state. The remaining
 * elements are fields, each rendered through Field at an offset found by summing ancestor
 * positions up to the page. While fields render, the context's writing-form flag is on and
 * "FieldType" is cleared, then the saved value is restored.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.FormBean;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jet.JDException;
import jet.datastream.DSForm;
import jet.datastream.DSPage;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.report.JetRptForm;
import jet.util.Containable;

public class Form extends ComponentBase{
  public Form(JRObjectResult jrdsobj,RuntimeInfo ctx) {
    super(jrdsobj,ctx);

  }
  @Override
  public void render(RenderBuffer sb) throws WRException {
    super.beforeRender();
    try {
      HashMap formsTable = (HashMap) ctx.get("forms");
      // The early return still passes through the finally block, so afterRender runs even when
      // nothing is appended.
      if(formsTable==null||formsTable.size()==0)
        return;
      super.initialize(ExportHelper.getTemplatePath(Form.class.getName()));
      // The current FieldType is saved here so it can be put back once every field has rendered.
      Object type = ctx.get("FieldType");
      ctx.setWrittingForm(true);
      ctx.put("FieldType", null);
      //initial form list
      List formList = new LinkedList();
      for(Iterator itr = formsTable.values().iterator();itr.hasNext();) {
        //use to contain the forms
        ArrayList listForm = (ArrayList) itr.next();
        FormBean ft = new FormBean();
        int len =listForm.size();
        if(len>0){
          DSForm dform = (DSForm) listForm.get(0);
          JetRptForm template = (JetRptForm)dform.getTemplate();
          // A "default" target becomes "_self" without frames and "jro_connect" with them,
          // "customer" uses the custom target, and any other value gets an underscore prefix, so
          // "blank" becomes "_blank".
          String target = template.target.toString();
          if(target.equalsIgnoreCase("default")) {
            if(ctx.noFrame()) {
              target="_self";
            } else {
              target="jro_connect";
            }
          } else if(target.equalsIgnoreCase("customer")) {
            target = template.customeTarget.toString();
          } else {
            target="_"+target;
          }    
          ft.setAction(dform.getPropertyByName("FormAction").toString());
          ft.setId(dform.getPropertyByName("FormId").toString());
          ft.setName(dform.getPropertyByName("FormName").toString());
          ft.setMethod(template.method.toString());
          ft.setTarget(target);
          // A disabled form gets the attribute text "disabled" and an enabled one gets an empty
          // string.
          if(((Boolean)dform.getPropertyByName("Disabled").getObject()).booleanValue()) {
            ft.setEnable("disabled");
          } else {
            ft.setEnable("");
          }
          RenderBuffer reBuff = new RenderBuffer();
          for(int i=1;i<len;i++) { //skip the form itself at index 0
            JRObjectResult dsobj = (JRObjectResult)listForm.get(i);
            // The offsets are passed to Field through the context, so they must be set before each
            // field renders.
            ctx.put("offsetX",computeOffsetX(dsobj));
            ctx.put("offsetY",computeOffsetY(dsobj));
            Field field = new Field(dsobj,ctx);
            // Earlier fields get higher z-indexes: with len 4, fields 1 to 3 get 6, 5 and 4.
            field.setZIndex(len+3-i);
            field.render(reBuff);
          }
          ft.setContent(reBuff.toString());
          formList.add(ft);
        }
      }
      // The "forms" view iteration count must match the size of the "formlist" list it iterates.
      viewLogic.getViewLogic("forms").setIterations(formList.size());
			viewLogic.putContextValue("formlist", formList);
      ctx.setWrittingForm(false);
      ctx.put("FieldType", type);
      sb.append(super.toHTMLString());

    } catch (Exception ex) {
      throw new WRException(589862, ex);
    } finally {
      super.afterRender();
    }
  }
  @Override
  public String getObjcType(){
    return "form";
  }

  /**
   * Adds the field's own X to the X of each visible ancestor, for example 10 inside a panel at 50
   * gives 60.
   */
  private int computeOffsetX(JRObjectResult jrds) throws JDException{
    int offsetX = ((JRVisiableResult) jrds).getX();
    Containable parent = jrds.getParent();
    while (parent != null) {
      if (parent instanceof JRVisiableResult)
        offsetX += ExportHelper.getX((JRVisiableResult) parent, ctx);
      parent = ( (JRObjectResult) parent).getParent();
      // The check comes after moving up, so the page's own position is never added.
      if (parent instanceof DSPage)
        break;
    }
    return offsetX;
  }

  private int computeOffsetY(JRObjectResult jrds) throws JDException{
    int offsetY = ((JRVisiableResult) jrds).getY();
    Containable parent = jrds.getParent();
    while (parent != null) {
      if (parent instanceof JRVisiableResult)
        offsetY += ExportHelper.getY((JRVisiableResult) parent, ctx);
      parent = ( (JRObjectResult) parent).getParent();
      if (parent instanceof DSPage)
        break;
    }
    return offsetY;
  }

}
