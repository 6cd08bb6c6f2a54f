/*
 * Groups an image's settings, its anchor position and an index, all fixed at construction and
 * returned unchanged by the getters.
 */
package jet.export.excel.imp.xls;

class ImageStore {
    private LocInfoImp loc;
    private int idx;
    private ImgInfo info;

    ImageStore(ImgInfo imgInfo, LocInfoImp locInfo, int index) {
        info = imgInfo;
        loc = locInfo;
        idx = index;
    }

    ImgInfo getImageInfo() {
        return info;
    }

    int getIndex() {
        return idx;
    }

    LocInfoImp getLoc() {
        return loc;
    }
}
