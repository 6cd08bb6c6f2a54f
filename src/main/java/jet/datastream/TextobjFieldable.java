package jet.datastream;

/**
 * The template of a field that may stand in a text object; a flag tells whether this one does.
 */
public interface TextobjFieldable {

	boolean isTextobjFieldable();

	void setTextobjFieldable(boolean textobjFieldable);

}
