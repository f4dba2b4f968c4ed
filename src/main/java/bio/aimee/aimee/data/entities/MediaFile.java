package bio.aimee.aimee.data.entities;

import bio.aimee.aimee.helpers.ApiUtils;

/**
 * A picture or video picked on the device, waiting to be uploaded. A video also has the path of
 * its preview picture. The kind is told by the file's MIME type, as FileTypesBody does.
 */
public class MediaFile {

    private String mFilePath;
    private String mThumbPath;

    public MediaFile(String filePath) {
        mFilePath = filePath;
    }

    public MediaFile(String filePath, String thumbPath) {
        mFilePath = filePath;
        mThumbPath = thumbPath;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getThumbPath() {
        return mThumbPath;
    }

    public boolean isImage() {
        return ApiUtils.getMimeType(mFilePath).startsWith("image");
    }

    public boolean isVideo() {
        return ApiUtils.getMimeType(mFilePath).startsWith("video");
    }
}
