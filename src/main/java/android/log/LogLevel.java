/*
 * Log levels of the SDK log, from low to high: Debug, Info, Warn, Error. The name is what the
 * native log configuration receives; getValue is the number that leads each "uilog" line.
 */
package android.log;

public enum LogLevel {
    LogLevel_Debug(0),
    LogLevel_Info(1),
    LogLevel_Warn(2),
    LogLevel_Error(3);

    private final int value;

    LogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
