/*
 * Sink that L hands each log line to, with its level; SdkLogImpl is the SDK's one.
 */
package android.log;

public interface ISdkLog {
    void log(LogLevel level, String msg);
}
