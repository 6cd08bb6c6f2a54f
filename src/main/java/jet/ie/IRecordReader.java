package jet.ie;

public interface IRecordReader {
}
