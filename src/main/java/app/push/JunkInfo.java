/*
 * Immutable record of one junk entry: its path, its size and one of the TYPE_ constants.
 */
package app.push;

/**
 * One junk file or folder found on external storage.
 */
public class JunkInfo {
    public static final int TYPE_CACHE = 0;    // Android/data/<pkg>/cache of an installed app
    public static final int TYPE_RESIDUAL = 1; // Android/data|obb/<pkg> of a removed app
    public static final int TYPE_TEMP = 2;     // a .tmp or .log file

    private final String path;
    /**
     * In bytes as NotificationHelper uses it: it sums these sizes and formats the total with
     * Formatter.formatFileSize.
     */
    private final long size;
    private final int type;

    public JunkInfo(String path, long size, int type) {
        this.path = path;
        this.size = size;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public int getType() {
        return type;
    }
}
