/*
 * Reads the local blacklist from preferences once, when the injector builds this holder, keeps it
 * in a public field for callers and logs its size.
 */
package unnamed;

import java.util.ArrayList;

import javax.inject.Inject;

public class BlackListHolder {

    private static final String logPrefix = "[" + BlackListHolder.class.getSimpleName() + "]";
    private final PreferencesManager settings;

    public final ArrayList blackList;

    @Inject
    public BlackListHolder(Logger logger, PreferencesManager settings) {
        this.settings = settings;
        this.blackList = PreferencesManager.getLocalBlacklist();
        logger.error(logPrefix + "mBlackList.size() = " + blackList.size());
    }
}
