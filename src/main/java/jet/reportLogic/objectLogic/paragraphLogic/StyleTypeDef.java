package jet.reportLogic.objectLogic.paragraphLogic;

public class StyleTypeDef {

	public static Object TYPE_NAME;

}
