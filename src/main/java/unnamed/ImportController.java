/*
 * Contract for driving an import. It covers lifecycle calls (start, pause, stop, cancel, finish),
 * attaching a polling service, and setters for the status, path, title, error and label texts.
 */
package unnamed;

import com.syvovex.qew.engine.importing.ImportPollingService;

public interface ImportController {

    void setStatus(String title);

    void start2();

    void attachService(ImportPollingService service);

    void startImport(String format);

    void stop();

    void setPath(String text);

    void pause();

    void setTitle2(String text);

    void cancel();

    void setError(String text);

    void finish();

    void setLabel(String text);

}
