package unnamed;

import com.syvovex.qew.engine.importing.ImportPollingService;

/**
 * The interface enforces no call order between begin, pause, stop, cancel and finish.
 */
public interface ImportController {

    void setStatus(String title);

    void begin();

    void attachService(ImportPollingService service);

    void startImport(String format);

    void stop();

    void setPath(String text);

    void pause();

    void setTitle(String text);

    void cancel();

    void setError(String text);

    void finish();

    void setLabel(String text);

}
