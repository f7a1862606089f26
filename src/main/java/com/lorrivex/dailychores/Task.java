package com.lorrivex.dailychores;

/**
 * One morning or evening task, named by its key in the task preferences.
 */
public class Task {
    private String mTask;

    public void setTask(String task) {
        mTask = task;
    }

    public String getTask() {
        return mTask;
    }
}
