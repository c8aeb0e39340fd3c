// Stand-in for Android-Download-Manager-Pro's task row: one song download; its file is save_address/name.extension.
package com.golshadi.majid.database.elements;

public class Task {

    /** state: added, not started (or failed; it may be started again). */
    public static final int STATE_INIT = 0;
    /** state: downloading. */
    public static final int STATE_DOWNLOADING = 2;
    /** state: the file is complete. */
    public static final int STATE_COMPLETED = 5;

    public int id;
    public String songid;
    public String name;
    public String extension;
    public String url;
    public String save_address;
    /** Length of the file in bytes, once downloaded. */
    public long size;
    public int state = STATE_INIT;
    /** When the download was asked for, yyyy-MM-dd HH:mm. */
    public String time;

    public String filePath() {
        return save_address + "/" + name + "." + extension;
    }
}
