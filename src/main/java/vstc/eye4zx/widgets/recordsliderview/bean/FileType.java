package vstc.eye4zx.widgets.recordsliderview.bean;

/**
 * Where a cloud record is kept on the phone (folder and name) and whether it is there yet.
 */
public class FileType {
    public boolean isFile;
    private final String path;
    private final String name;

    public FileType(String path, String name, boolean isFile) {
        this.path = path;
        this.name = name;
        this.isFile = isFile;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return path + name;
    }
}
