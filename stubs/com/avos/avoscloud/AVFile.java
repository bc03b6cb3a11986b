/*
 * Stand-in for the cloud SDK, in memory: save() keeps the bytes in the app's files folder and gives
 * the file a file:// URL.
 */
package com.avos.avoscloud;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class AVFile {
    private final String name;
    private File source;
    private String url;
    private final Map<String, Object> metaData = new LinkedHashMap<>();

    AVFile(String name, String url) {
        this.name = name;
        this.url = url;
    }

    /** A file to upload from disk. */
    public static AVFile withFile(String name, File file) throws FileNotFoundException {
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        AVFile avFile = new AVFile(name, null);
        avFile.source = file;
        return avFile;
    }

    public void addMetaData(String key, Object value) {
        metaData.put(key, value);
    }

    /** Copies the bytes into files/avfiles/ of the app, once, and sets the URL. */
    public void save() throws AVException {
        if (url != null) {
            return;
        }
        if (AVOSCloud.applicationContext == null) {
            throw new AVException(AVException.NOT_INITIALIZED, "AVOSCloud.initialize was not called");
        }
        AVOSCloud.connect();
        File folder = new File(AVOSCloud.applicationContext.getFilesDir(), "avfiles");
        File target = new File(folder, AVOSCloud.newId() + "_" + new File(name).getName());
        try {
            folder.mkdirs();
            Files.copy(source.toPath(), target.toPath());
        } catch (IOException e) {
            throw new AVException(AVException.OTHER_CAUSE, "cannot keep " + name + ": " + e);
        }
        url = "file://" + target.getAbsolutePath();
    }

    /** The URL once saved (or as given by the data file), else null. */
    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "AVFile{name=" + name + ", url=" + url + ", metaData=" + metaData + "}";
    }
}
