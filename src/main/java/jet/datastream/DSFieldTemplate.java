package jet.datastream;

/**
 * Template of a field object (an object type with bit 0x100 set), as DSTemplate.makeTemplate
 * creates it; it tells whether the field stands in a text object.
 */
public class DSFieldTemplate extends DSTemplate implements TextobjFieldable {

	private boolean textobjFieldable = false;

	public DSFieldTemplate(int objType) {
		super(objType);
	}

	public boolean isTextobjFieldable() {
		return textobjFieldable;
	}

	public void setTextobjFieldable(boolean textobjFieldable) {
		this.textobjFieldable = textobjFieldable;
	}

}
