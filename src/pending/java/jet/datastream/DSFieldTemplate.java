package jet.datastream;

/**
 * Template of a field object (an object type with bit 0x100 set), as DSTemplate.makeTemplate
 * creates it.
 */
public class DSFieldTemplate extends DSTemplate {

	public DSFieldTemplate(int objType) {
		super(objType);
	}

}
