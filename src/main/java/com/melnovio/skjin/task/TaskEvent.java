/*
 * Interface for a task: type, name, interval and a Context-taking boolean excute method.
 */
package com.melnovio.skjin.task;

import android.content.Context;

import com.melnovio.skjin.entity.AppEntity;

public interface TaskEvent {
	long getExcuteInterval();

	AppEntity.TaskType getTaskType();

	String getTaskName();

	boolean excute(Context context);
}
