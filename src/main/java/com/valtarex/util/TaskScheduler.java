package com.valtarex.util;

/**
 * Schedules the tasks of a session controller.
 */
public interface TaskScheduler
{
}
