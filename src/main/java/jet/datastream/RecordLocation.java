package jet.datastream;

/**
 * Where a record stands in the record buffers of a result.
 */
public interface RecordLocation {
}
