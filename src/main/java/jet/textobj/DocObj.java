package jet.textobj;

/**
 * The document of a rich text; its children are its sections.
 */
public class DocObj extends Obj {
}
