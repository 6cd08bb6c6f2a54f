package jet.textobj;

/**
 * A section of a rich text; its children are its paragraphs.
 */
public class SecObj extends Obj {
}
