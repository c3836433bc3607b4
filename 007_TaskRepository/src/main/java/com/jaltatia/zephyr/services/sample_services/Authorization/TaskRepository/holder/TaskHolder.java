/*
 * Keeps tasks in memory in a single shared instance, in two views: a flat list of every task and a
 * map from user id to that user's tasks. Every method that reads or changes those views locks the
 * instance, so the two views always change together, and readers get copies of the lists. Delete
 * and update find a task through its owner's list by comparing task ids with equals. New numeric
 * ids come from an atomic counter, while the seeded sample task has the non-numeric id "taskId",
 * so it cannot clash with a counter value.
 */
package com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.holder;

import com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.json.Task;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang3.StringUtils;

public final class TaskHolder {
    /**
     * Created eagerly when the class loads, so the constructor's sample task exists before the
     * first caller sees the instance.
     */
    private static final TaskHolder INSTANCE = new TaskHolder();

    private final List<Task> tasks = new ArrayList<>();
    /**
     * Every task in a user's list is also in tasks, and both are changed only inside
     * synchronized(this) blocks. The concurrent map alone would not keep the two views consistent.
     */
    private final Map<String, List<Task>> userIdToTaskMap = new ConcurrentHashMap<>();
    /**
     * Starts at 0, so the first call to getNextTaskId returns 1.
     */
    private final AtomicLong taskId = new AtomicLong();

    private TaskHolder() {
        DateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date today = new Date();
        addTask(new Task("taskId", "sample@company.example", "sample task", "sample description", false, df.format(today)));
    }

    public static TaskHolder getInstance() {
        return INSTANCE;
    }

    public synchronized List<Task> getAllTasks() {
        // The copy lets callers iterate without holding the lock, but the Task objects inside are
        // shared, so later in-place updates show through.
        return new ArrayList<>(tasks);
    }

    public List<Task> getTasksByUserId(final String userId) {
        // A null or empty id returns an immutable empty list without taking the lock.
        if (StringUtils.isEmpty(userId)) {
            return Collections.emptyList();
        }
        synchronized (this) {
            final List<Task> taskList = userIdToTaskMap.get(userId);
            if (taskList == null) {
                return Collections.emptyList();
            }
            return new ArrayList<>(taskList);
        }
    }

    public void addTask(Task task) {
        if (task == null) {
            return;
        }
        synchronized (this) {
            tasks.add(task);
            // The first task for a user creates that user's list, so later lookups find either a
            // list or null.
            if (userIdToTaskMap.get(task.getUserId()) == null) {
                userIdToTaskMap.put(task.getUserId(), new ArrayList<Task>());
            }
            userIdToTaskMap.get(task.getUserId()).add(task);
        }
    }

    public boolean deleteTask(final String userId, final String taskId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(taskId)) {
            return false;
        }
        synchronized (this) {
            final List<Task> taskList = userIdToTaskMap.get(userId);
            if (taskList == null) {
                return false;
            }
            // The iterator's remove drops the task from the user's list without a
            // ConcurrentModificationException, and the task is also removed from the flat list.
            // Only the first task with a matching id is deleted.
            final Iterator<Task> iterator = taskList.iterator();
            Task task;
            while (iterator.hasNext()) {
                task = iterator.next();
                if (task.getTaskId().equals(taskId)) {
                    tasks.remove(task);
                    iterator.remove();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Finds the stored task by the input's user id and task id and copies only closed, description
     * and title onto it in place. The owner, id and creation date stay as they were. Returns the
     * stored task, or null when the input or either id is blank or when no task matches.
     */
    public Task updateTask(final Task inputTask) {
        if ((inputTask == null) || StringUtils.isBlank(inputTask.getUserId()) || StringUtils.isBlank(inputTask.getTaskId())) {
            return null;
        }
        synchronized (this) {
            final List<Task> taskList = userIdToTaskMap.get(inputTask.getUserId());
            if (taskList == null) {
                return null;
            }
            for (Task task : taskList) {
                if (task.getTaskId().equals(inputTask.getTaskId())) {
                    task.setClosed(inputTask.isClosed());
                    task.setDescription(inputTask.getDescription());
                    task.setTitle(inputTask.getTitle());
                    return task;
                }
            }
        }
        return null;
    }

    public long getNextTaskId() {
        // The atomic increment gives each caller a distinct value without locking.
        return taskId.incrementAndGet();
    }
}
