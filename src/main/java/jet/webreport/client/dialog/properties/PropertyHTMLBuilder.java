package jet.webreport.client.dialog.properties;

import jet.web.dhtml.DHTMLUtil;
import jet.webreport.beans.Property;

public class PropertyHTMLBuilder {
	public static String build(Property prop, boolean isAdvanceUser)
	{
		if(prop == null)
			return "";
		String returnStr = "";
		
		switch(prop.getType())
		{
		case 0: 
		case 1:
		case 3:
			returnStr = buildSelect(prop , isAdvanceUser);
			break;
		case 2:
			returnStr = buildColorCombo(prop,isAdvanceUser);
			break;
		case 4:
		case 5:
			if(prop.getName().equals("LogicColumn"))
				returnStr = buildSelect(prop , isAdvanceUser);
			else returnStr = buildText(prop, isAdvanceUser);
			break;
		case 6:
			if(prop.getStringType() == 1 || 
					prop.getStringType() == 2)
			{
				returnStr = buildSelect(prop , isAdvanceUser);
			}
			else
			{
				returnStr = buildText(prop, isAdvanceUser);
			}
			break;
		default:
			returnStr = buildText(prop, isAdvanceUser);
			break;
		}
		return returnStr;
	}
	
	public static String buildSelect(Property prop, boolean isAdvanceUser)
	{
		if(prop == null)
			return "";
		if(prop.canChangedByOthers())
		{
			return buildCombo(prop, isAdvanceUser, false);
		}
		
		StringBuffer buffer = new StringBuffer();
		
		String name = prop.getName();
		if(!isAdvanceUser && prop.getType() == 1){
			buffer.append( "<table class=\"td\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" height=\"22px\" width=\"3px\"> ")
					.append( "<tr name=\"isProperty\" propName=\"" ).append(name).append("\" isBy=\"").append(prop.isChangedByOthers()&&isAdvanceUser)
					.append( "\" hasChanged=\"false\"").append(" propValue=\"\" " ) 
					.append( " valueType=\"bool\">").append("<td class=\"fxcheckbox\" align=\"left\">\n")
					.append(buildCheckBoxForBool(prop))
					.append("</td>\n</tr>\n</table>\n");
		}else{
			buffer.append( "<table class=\"td\" border=0 cellpadding=0 cellspacing=0>" )
					.append( "<tr name=\"isProperty\" propName=\"" ).append(name).append("\" isBy=\"")
					.append(prop.isChangedByOthers()).append( "\" hasChanged=\"false\">" )
					.append( "<td><select id=\"" ).append(name)
					.append( "\" name=\"" ).append(name).append("\" class="  ).append(isAdvanceUser?"selectfield":"comboselect").append(" onchange=\"changePropertyValue(this);\"" )
					.append(prop.isDisabled()?" disabled":"").append( ">" );
			String[] valueList = prop.getValues();
			String[] displayValueList = prop.getValuesForDisplay();
			for (int i = 0; i < valueList.length; i++) 
			{
				buffer.append( "<option value=\"" ).append(DHTMLUtil.toHtmlString(valueList[i])).append("\"");
				if (valueList[i].equals(prop.getValue())) {
					buffer.append(" selected ");
				}
				buffer.append(">").append(DHTMLUtil.toHtmlString(displayValueList!=null ? displayValueList[i] :valueList[i] )).append("</option>" );
			}
			buffer.append( "</select></td></tr></table>" );
		}
		return buffer.toString();
	}

	public static String buildTextCombo( Property prop, boolean isAdvanceUser) 
	{
		if(prop == null)
			return "";
		if (!prop.canChangedByOthers()) 
		{
			return buildText(prop,isAdvanceUser);
		}

		int maxValue = Integer.MAX_VALUE;

		String name = prop.getName();
		String type = "String";
		if (prop.getType() == 11) {
			type = "float";
		} else if (name.equals("FontSize") || name.equals("RecordsPerPage")
				|| name.equals("MaxPageNumber")
				|| name.equals("ResultBufferSize")
				|| name.equals("ExcelBufferSize")
				|| name.equals("RowsPerSheet") || name.equals("RowsPerSheet")) {
			type = "int";
		}
		String value = DHTMLUtil.toHtmlString(prop.getValue());
		if (name.equals("AxisXDataFilterInMinorTickMark")
			|| name.equals("CategoryFilter")) {// \u0007
			value = value.replaceAll("\u0007", "%07");
		}
		
		StringBuffer buffer = new StringBuffer();
		buffer.append( "\n<table class=\"td\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" height=\"22px\">" )
				.append( "\n\t<tr name=\"isProperty\" propName=\"" ).append(prop.getName()).append("\" propValue=\"")
				.append(value).append( "\" isBy=\"" ).append(prop.isChangedByOthers()&&isAdvanceUser).append("\" hasChanged=\"false\" valueType=\"")
				.append(type).append("\">")
				.append( "\n\t\t<td class=\"combotext\" align=\"left\">\n<input id=\"" ).append(name).append("\" name=\"")
				.append(name).append( "\" class=\"combotext\" type=\"text\" value=\"" ).append(value)
				.append( "\" style=\"display : "  ).append(prop.isChangedByOthers() && isAdvanceUser ? "none" : "block").append("\" propertyType=\"x\"")
				.append( " onchange=\"changePropertyValue(this);\"").append(prop.isDisabled()?" disabled":"").append(">")
				.append( "\n\t\t\t<select id=\"" ).append(name).append("\" name=\"")
				.append(name)
				.append( "\" class=\"comboselect\" onchange=\"changePropertyValue(this);\" " ).append(( prop.isChangedByOthers() && isAdvanceUser) ?
						"style=\"display : block\""+" selectedIndex="+ prop.getValueIndex() : "style=\"display : none\" ").append(" propertyType=\"fx\"").append(prop.isDisabled()?" disabled":"").append(">");
		String[] formulas = prop.getFormulas();
		String[] formulaDisplays = prop.getFormulaDisplays();
		for (int i = 0; i < formulas.length; i++) {
			buffer.append( "\n\t<option value=\"" ).append(DHTMLUtil.toHtmlString(formulas[i])).append("\"");
			if (prop.isChangedByOthers() && isAdvanceUser )
			{
				if(i == prop.getValueIndex())
					buffer.append(" selected ");
			}
			buffer.append(">").append(DHTMLUtil.toHtmlString(formulaDisplays[i])).append("</option>");
		}
		buffer.append( "\n</select>\n").append( "</td><td nowrap valign=top " )
			  .append( "defaultValue=\"");
		if(prop.getDefaultValue() != null)
			buffer.append(DHTMLUtil.toHtmlString(prop.getDefaultValue()));
		
		buffer.append("\">\n<input id=\"")
				.append(name).append("\" name=\"")
				.append(name).append( "\" type=\"button\" class=\"fxbutton\" style=\"display : " ).append(isAdvanceUser?"block":"none").append("\" value=")
				.append(( prop.isChangedByOthers() ? "\"x\"" : "\"fx\"")).append(" onclick=\"changePropertyType(this)\"").append(prop.isDisabled()?" disabled":"").append(">\n")
				.append( "</td>\n</tr>\n</table>\n" );
		return buffer.toString();
	}

	public static String buildText(Property prop , boolean isAdvanceUser)
	{
		if(prop == null)
			return "";
		if(prop.canChangedByOthers())
		{
			return buildCombo(prop, isAdvanceUser, true);
		}
		
		String name = prop.getName();
		String type = "String";
		if (name.equals("Width") || name.equals("Height")||
				name.equals("X")||
				name.equals("Y")||
				name.equals("BorderWidth")||
				name.equals("AppletWidth")||
				name.equals("AppletHeight") ||
				name.endsWith("Margin")) {
			type = "float";
		}
		if(name.indexOf("FontSize")!=-1|| name.equals("SelectN"))
		{
			type = "int";
		}
		
		StringBuffer buffer = new StringBuffer();
		buffer.append("<table class=\"td\" border=0 cellpadding=0 cellspacing=0>")
		    .append("<tr name=\"isProperty\" propName=\"" ).append(name).append("\" propValue=\"")
		    .append(DHTMLUtil.toHtmlString(prop.getValue())).append( "\" isBy=\"" ).append(prop.isChangedByOthers())
		    .append("\" hasChanged=\"false\" valueType=\"")
			.append(type).append("\">")
			.append( "<td><input id=\"" ).append(name).append("\" name=\"")
			.append(name).append( "\" type=text class=" )
			.append(isAdvanceUser?"selectfield":"comboselect").append((name.equals("customize_name") ? " readonly" : ""))
			.append(" value=\"").append(DHTMLUtil.toHtmlString(prop.getValue())).append("\"")
			.append(" onchange=\"changePropertyValue(this);\"" ).append(prop.isDisabled()?" disabled":"").append( "></td></tr></table>" );
		
		return buffer.toString();
	}
	
	public static String buildColorCombo( Property prop , boolean isAdvanceUser)
	{
		if(prop == null)
			return "";
		boolean istrans= prop.getValue().equalsIgnoreCase("Transparent");
		StringBuffer buffer = new StringBuffer();
		buffer.append("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" height=\"22px\">")
			.append("<tr id=\"colorDispBoxTr\" name=\"isProperty\" propName=\"" ).append(prop.getName()).append("\" propValue=\"")
			.append(DHTMLUtil.toHtmlString(prop.getValue())).append("\" isBy=\"" ).append(prop.isChangedByOthers() && isAdvanceUser)
			.append("\" hasChanged=\"false\" isColor=\"true\" valueType=\"color\">").append("<td>")
			.append("<table class=\"td\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"").append(( prop.isChangedByOthers() && isAdvanceUser) ?
					"style=\"display : none\"" : "style=\"display : block\"").append(">");
		buffer.append("<tr><td>")
			.append( "<table  class=\"colorbutton" );
		if(istrans||(!istrans && prop.isChangedByOthers() && prop.getDefaultValue().equalsIgnoreCase("Transparent")))
			buffer	.append(" transcolorbutton");
		buffer
			.append( "\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"border-top:1px solid #000000; border-left:1px solid #000000; border-bottom:1px solid #FFFFFF; border-right:1px solid #FFFFFF;\">" )
			.append( "<tr><td  isColorTd=\"true\" onclick=\"showcolorpick(this)\"" )
			.append( " style=\"border-top:1px solid #B8B8B8; width:100%; border-left:1px solid #B8B8B8; border-bottom:1px solid #DEDEDD; border-right:1px solid #DEDEDD;");
		if (!istrans)
		{
			if(prop.isChangedByOthers())
			{
				if(prop.getDefaultValue().equalsIgnoreCase("Transparent"))
				{
					buffer.append("\"");
				}
				else{
					buffer.append("\" bgColor=\"");
					buffer.append(DHTMLUtil.toHtmlString(prop.getDefaultValue()));
					buffer.append("\"");
				}
			}
			else
			{
				buffer.append("\" bgColor=\"");
				buffer.append(DHTMLUtil.toHtmlString(prop.getValue()));
				buffer.append("\"");
			}
		}
		else{
			buffer.append("\"");
		}
		buffer
			.append("></td></tr>");
		buffer
			.append("</table></td><td>")
			.append( "<input id=\"" ).append(prop.getName()).append("\" name=\"")
			.append(prop.getName()).append( "\" class=combocolortext name=\"textfield\" type=\"text\" value=\"" )
			.append(DHTMLUtil.toHtmlString(prop.getValue()) ).append("\"").append(" propertytype=\"fx\" onblur=\"colorOnBlur(this);\" onchange=\"changePropertyValue(this);\"></td></tr></table>")
			.append( "<select id=\"" ).append(prop.getName()).append("\" name=\"")
			.append(prop.getName()).append( "\" class=combocolorselect " )
			.append( prop.isChangedByOthers() &&isAdvanceUser ? "style=\"display : block\"" : "style=\"display : none\" ")
			.append(" propertytype=\"fx\" onchange=\"changePropertyValue(this);\">");
		String[] formulas = prop.getFormulas();
		String[] formulaDisplays = prop.getFormulaDisplays();
		for (int i = 0; i < formulas.length; i++) {
			buffer.append("\n\t\t<option value=\"" ).append(DHTMLUtil.toHtmlString(formulas[i])).append("\"");
			if (prop.isChangedByOthers() && isAdvanceUser) {
				if(i == prop.getValueIndex())
					buffer.append(" selected ");
				
			}
			buffer.append(">").append(DHTMLUtil.toHtmlString(formulaDisplays[i])).append("</option>");
		}
		buffer.append("</select></td><td class=\"td\" nowrap valign=top " )
			  .append("defaultValue=\"").append(DHTMLUtil.toHtmlString(prop.getDefaultValue())).append("\">")
			  .append("<input id=\"" ).append(prop.getName()).append("\" name=\"")
			  .append(prop.getName())
			  .append( "\" type=\"button\" class=\"fxbutton\" style=\"display : ").append(isAdvanceUser?"block":"none").append("\" value=")
			  .append( ( prop.isChangedByOthers() ? "\"x\"" : "\"fx\"" )).append(" onclick=\"changePropertyType(this)\">")
			  .append("</td></tr></table>");
		return buffer.toString();
	}


	public static String buildCombo(Property prop , boolean isAdvanceUser , boolean isText)
	{
		if(isText)
			return buildTextCombo(prop, isAdvanceUser);
		return buildSelectCombo(prop, isAdvanceUser);
	}

	private static String buildCheckBoxForBool(Property prop )
	{
		if(prop == null)
			return "";
		String val = prop.getValue();
		StringBuffer buffer = new StringBuffer();
		buffer.append("\n<input id=\"").append(prop.getName()).append( "\" name=\"").append(prop.getName())
				.append( "\" type=\"checkbox\" " ).append(" class='fxcheckbox' ");
		if(val != null && val.trim().equalsIgnoreCase("true"))
		{
			buffer.append(" checked ");
		}
		buffer.append(" onclick='changePropertyValueByCheckBox(this);' " )
		.append("value=\"").append(DHTMLUtil.toHtmlString(val != null ? val.trim() : "")).append("\"").append(prop.isDisabled()?" disabled":"").append(" >\n");
		return buffer.toString();
	}
	
	public static String buildSelectCombo(Property prop , boolean isAdvanceUser)
	{
		if(prop == null)
			return "";
		if(!prop.canChangedByOthers())
		{
			return buildSelect(prop,isAdvanceUser);
		}
		
		StringBuffer buffer = new StringBuffer();
		String name = prop.getName();
		if(!isAdvanceUser && prop.getType() == 1){
			buffer.append( "<table class=\"td\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" height=\"22px\" width=\"3px\"> ")
					.append( "<tr name=\"isProperty\" propName=\"" ).append(name).append("\" isBy=\"")
					.append(prop.isChangedByOthers()&&isAdvanceUser).append( "\" hasChanged=\"false\"").append(" propValue=\"\"" )
					.append(" valueType=\"bool\">").append("<td class=\"fxcheckbox\" align=\"left\">\n") 
					.append(buildCheckBoxForBool(prop))
					.append("</td>\n</tr>\n</table>\n");
		}else
		{
			buffer.append( "<table class=\"td\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" height=\"22px\">" )
					.append( "<tr name=\"isProperty\" propName=\"" ).append(name).append("\" isBy=\"")
					.append(prop.isChangedByOthers()&&isAdvanceUser).append( "\" hasChanged=\"false\">" )
					.append( "<td class=\"comboselect\" align=\"left\">\n") .append( "<select id=\"" ).append(name)
					.append( "\" name=\"" ).append(name)
					.append( "\" class=\"comboselect\" onchange=\"changePropertyValue(this);\" " )
					.append( prop.isChangedByOthers() &&isAdvanceUser ? "style=\"display : none\" " : "style=\"display : block\" " )
					.append(" propertyType=\"x\"").append(prop.isDisabled()?" disabled":"").append( ">" );
			int i = 0;
			String[] valueList = prop.getValues();
			String[] displayValueList = prop.getValuesForDisplay();
			for (; i < valueList.length; i++) 
			{
				buffer.append( "\n\t<option value=\"" ).append(DHTMLUtil.toHtmlString(valueList[i])).append("\"");
				if ((!prop.isChangedByOthers() || !isAdvanceUser) && valueList[i].equals(prop.getValue()))
				{
					buffer.append(" selected ");
				}
				buffer.append(">").append(DHTMLUtil.toHtmlString(displayValueList!=null?displayValueList[i]:valueList[i])).append("</option>" );
			}

			buffer.append( "\n</select>" ).append( "\n<select id=\"" ).append(name).append( "\" name=\"" ).append(name)
			.append( "\" class=\"comboselect\" onchange=\"changePropertyValue(this);\" " )
			.append(prop.isChangedByOthers() &&isAdvanceUser ? "style=\"display : block\"" : "style=\"display : none\" ")
			.append(" propertyType=\"fx\"").append(prop.isDisabled()?" disabled":"").append(">");
			i = 0;
			String[] formulas = prop.getFormulas();
			String[] formulaDisplays = prop.getFormulaDisplays();
			for (; i < formulas.length; i++) {
				buffer.append("\n\t<option value=\"" + DHTMLUtil.toHtmlString(formulas[i]) + "\"");
				if (prop.isChangedByOthers() && isAdvanceUser )
				{
					if(i == prop.getValueIndex())
						buffer.append(" selected ");
				}
				buffer.append(">").append(DHTMLUtil.toHtmlString(formulaDisplays[i])).append("</option>" );
			}
			buffer.append("\n</select></td><td nowrap valign=top " )
				.append("defaultValue=\"").append(DHTMLUtil.toHtmlString(prop.getDefaultValue())).append("\">\n<input id=\"")
				.append(name).append("\" name=\"")
				.append(name).append( "\" type=\"button\" class=\"fxbutton\" style=\"display : " ).append(isAdvanceUser?"block":"none").append("\" value=")
				.append(( prop.isChangedByOthers() ? "\"x\"" : "\"fx\"" )).append(" onclick=\"changePropertyType(this)\"").append(prop.isDisabled()?" disabled":"").append(">")
				.append( "</td></tr></table>\n" );
		}
		return buffer.toString();
	}
}
