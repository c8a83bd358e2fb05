/*
 * Gives components one place to reach executor, settings, storage, context and event sink.
 */
package app.measurement.config;

import android.content.Context;

public interface ServiceContainer {
  tasks.TaskExecutor getExecutor();

  EventChannel getSettings();

  ConfigReader getStorage();

  Context getContext();

  sink.EventSink getEventSink();
}
