/*
 * Lifecycle contract for a diagnosis engine: initialize, start with parameters, stop.
 */
package diagnose;

public interface NntEngine {

    void initialize();

    void start(DiagnoseParams params);

    void stop();

}
