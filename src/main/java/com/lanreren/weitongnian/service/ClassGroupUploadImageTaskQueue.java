/*
 * Keeps one application-wide list of upload items merged from every ClassGroupUploadImageTask it
 * runs, and forwards it to a single listener. execute() attaches a change listener to the task
 * that copies the task's entries into mList, then runs the task on a shared pool. getUploadState()
 * reports whether any merged item has not reached state 1, and it empties mList once all of them
 * have.
 */
package com.lanreren.weitongnian.service;

import com.lanreren.weitongnian.javabean.ImageData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ClassGroupUploadImageTaskQueue {
	/**
	 * Outlives individual tasks; it is emptied only by getUploadState once every item is in state
	 * 1.
	 */
	ArrayList<ImageData> mList = new ArrayList<ImageData>();
	/**
	 * Created on the first getInstance() call and reused afterwards.
	 */
	static ClassGroupUploadImageTaskQueue instance;
	onChangeListener listener;
	private ThreadPoolExecutor executor;

	private ClassGroupUploadImageTaskQueue() {
		ArrayBlockingQueue<Runnable> blockingQueue = new ArrayBlockingQueue<Runnable>(
				30);
		executor = new ThreadPoolExecutor(3, Integer.MAX_VALUE, 3,
				TimeUnit.SECONDS, blockingQueue,
				new ThreadPoolExecutor.DiscardOldestPolicy());
	}

	public static ClassGroupUploadImageTaskQueue getInstance() {
		if (instance == null) {
			instance = new ClassGroupUploadImageTaskQueue();
		}
		return instance;
	}

	/**
	 * 将图片上传加入队列
	 * 
	 * @param task
	 */
	public void execute(ClassGroupUploadImageTask task) {
		// Replaces any change listener already set on the task.
		task.setOnChangeListener(new ClassGroupUploadImageTask.onChangeListener() {
			@Override
			public void onChange(List<ImageData> list) {
				// If any entry of the task's list is new, the whole list is appended. If the sizes
				// match, entries are copied by index, assuming the same order. Otherwise state and
				// progress are copied by matching uri.
				if (!mList.containsAll(list)) {
					mList.addAll(list);
				} else if (list.size() == mList.size()) {
					for (int i = 0; i < list.size(); i++) {
						mList.get(i).setState(list.get(i).getState());
						mList.get(i).setProgress(list.get(i).getProgress());
					}
				} else {
					for (int i = 0; i < list.size(); i++) {
						for (int j = 0; j < mList.size(); j++) {
							if (list.get(i).getUri()
									.equals(mList.get(j).getUri())) {
								mList.get(j).setState(list.get(i).getState());
								mList.get(j).setProgress(
										list.get(i).getProgress());
							}
						}
					}
				}
				if (listener != null) {
					listener.onChange(mList);
				}
			}
		});
		executor.execute(task);
	}

	public interface onChangeListener {
		public void onChange(List<ImageData> list);
	}

	/**
	 * Returns true while any item is not in state 1, and false for an empty list. When items exist
	 * and all are in state 1, mList is cleared as a side effect, so a second call returns false
	 * with nothing left to show.
	 */
	public boolean getUploadState() {
		boolean uploading = false;
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getState() != 1) {
				uploading = true;
				break;
			}
		}
		if (mList.size() != 0 && !uploading) {
			mList.clear();
		}
		return uploading;
	}

	public void setOnChangeListener(onChangeListener listener) {
		this.listener = listener;
	}

}
