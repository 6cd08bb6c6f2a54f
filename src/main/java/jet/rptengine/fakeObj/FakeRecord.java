package jet.rptengine.fakeObj;

public class FakeRecord {
}
