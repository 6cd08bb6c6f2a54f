package jet.textobj;

/**
 * A property of a rich-text object, by name.
 */
public class Prop {
}
