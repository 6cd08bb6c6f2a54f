/*
 * A class with one execute method that takes two objects and a string.
 */
package jet.udos;

public class IEExecuter {

	public void execute(Object o0, Object o1, String s2) {
		throw new UnsupportedOperationException("not written yet");
	}
}
