// Stand-in for Android-Download-Manager-Pro's task table access: reads and writes Task rows (values as parameters).
package com.golshadi.majid.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.golshadi.majid.database.elements.Task;

import java.util.ArrayList;
import java.util.List;

public class TasksDataSource {

    private SQLiteDatabase db;

    public void openDatabase(DatabaseHelper helper) {
        db = helper.getWritableDatabase();
    }

    public void close() {
        db.close();
    }

    /** The task of this song, or an empty Task (state 0, no file) when the song has none. */
    public Task getTaskInfoWithSongId(String songId) {
        List<Task> tasks = query("songid = ?", new String[] { String.valueOf(songId) });
        return tasks.isEmpty() ? new Task() : tasks.get(0);
    }

    /** The task with this id, or null. */
    public Task getTaskInfo(int id) {
        List<Task> tasks = query("id = ?", new String[] { String.valueOf(id) });
        return tasks.isEmpty() ? null : tasks.get(0);
    }

    public List<Task> getAllTasks() {
        return query(null, null);
    }

    /** The tasks whose file is not complete yet. */
    public List<Task> getUnfinishedTasks() {
        return query("state != ?", new String[] { String.valueOf(Task.STATE_COMPLETED) });
    }

    /** Stores a new task and returns its id. */
    public int insert(Task task) {
        task.id = (int) db.insert(DatabaseHelper.TABLE, null, values(task));
        return task.id;
    }

    public void update(Task task) {
        db.update(DatabaseHelper.TABLE, values(task), "id = ?", new String[] { String.valueOf(task.id) });
    }

    /** Removes the task record of this song (the file is the caller's to delete). */
    public void delete(String songId) {
        db.delete(DatabaseHelper.TABLE, "songid = ?", new String[] { String.valueOf(songId) });
    }

    private ContentValues values(Task task) {
        ContentValues values = new ContentValues();
        values.put("songid", task.songid);
        values.put("name", task.name);
        values.put("extension", task.extension);
        values.put("url", task.url);
        values.put("save_address", task.save_address);
        values.put("size", task.size);
        values.put("state", task.state);
        values.put("time", task.time);
        return values;
    }

    private List<Task> query(String selection, String[] args) {
        List<Task> tasks = new ArrayList<Task>();
        Cursor cursor = db.query(DatabaseHelper.TABLE, null, selection, args, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                Task task = new Task();
                task.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                task.songid = cursor.getString(cursor.getColumnIndexOrThrow("songid"));
                task.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                task.extension = cursor.getString(cursor.getColumnIndexOrThrow("extension"));
                task.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                task.save_address = cursor.getString(cursor.getColumnIndexOrThrow("save_address"));
                task.size = cursor.getLong(cursor.getColumnIndexOrThrow("size"));
                task.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
                task.time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
                tasks.add(task);
            }
        } finally {
            cursor.close();
        }
        return tasks;
    }
}
