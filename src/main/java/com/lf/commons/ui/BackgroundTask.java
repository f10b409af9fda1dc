/*
 * Runs a task and then its optional done callback on a daemon thread with the chosen priority, so
 * an unfinished task does not keep the JVM alive.
 */
package com.lf.commons.ui;

/*
 * A task on its own thread, followed by an optional done task
 */

public class BackgroundTask extends Thread {

	protected final Runnable task;
	protected final Runnable done;

	protected BackgroundTask(String name, Runnable task, Runnable done) {
		super(name != null ? name : "BackgroundTask");
		this.task = task;
		this.done = done;
		}

	/**
	 * The caller must still call start; create only configures the thread.
	 */
	public static BackgroundTask create(int priority, String name, Runnable task, Runnable done) {
		BackgroundTask backgroundTask = new BackgroundTask(name, task, done);
		backgroundTask.setPriority(priority);
		backgroundTask.setDaemon(true);
		return backgroundTask;
		}

	@Override
	public void run() {
		task.run();
		// done runs on this same thread, not on the event thread, and is skipped when task throws.
		if(done != null) done.run();
		}
}
