/*
 * Empty class that declares no fields or methods of its own.
 */
package jet.dataengine8.dbbuffer;

public class RecordFake {
}
