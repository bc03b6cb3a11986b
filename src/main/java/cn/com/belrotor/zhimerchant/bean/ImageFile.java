package cn.com.belrotor.zhimerchant.bean;

import com.avos.avoscloud.AVFile;

/**
 * A product picture: a picked local path, or an uploaded file with its URL as path.
 */
public class ImageFile extends BaseModel {
    private String path;
    private AVFile file;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public AVFile getFile() {
        return file;
    }

    public void setFile(AVFile file) {
        this.file = file;
    }
}
