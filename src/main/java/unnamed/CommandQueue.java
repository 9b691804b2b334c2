/*
 * Keeps commands in lists keyed by their text and runs them one at a time on background workers.
 * enqueue adds a command under the shared LOCK and, if no worker is running, starts a
 * CommandWorker. Each worker takes one KIND_SINGLE command found by findPending and marks it
 * KIND_MULTI while it executes. It then sets the command to KIND_BATCH on success, or back to
 * KIND_SINGLE on failure or exception. onPostExecute starts a new worker while any KIND_SINGLE
 * command remains, so failed commands run again; KIND_BATCH entries for a text are dropped the
 * next time a command with that text is enqueued.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CommandQueue {

    /**
     * This flag is static, so all CommandQueue instances share it. enqueue and the worker set it, and it is
     * cleared only when no KIND_SINGLE command is left after a run.
     */
    private static boolean running = false;
    private static final Object LOCK = new Object();
    /**
     * Maps command text to an ArrayList of the Command objects with that text; a text's list is
     * created on its first enqueue and no key is ever removed here.
     */
    private HashMap commands = new HashMap();
    private int idleDelay = 1000;

    public final void enqueue(Command command) {

        synchronized (LOCK) {

            String commandText = command.getValue();
            ArrayList list = (ArrayList) commands.get(commandText);

            // list is null only the first time this text is seen, and the else branch creates it.
            if (list != null) {

                boolean addCommand = true;
                Iterator iterator = list.iterator();

                while (iterator.hasNext()) {
                    Command cmd = (Command) iterator.next();
                    if (cmd.kind == Command.CommandKind.KIND_BATCH) {
                        // Removing through the iterator keeps the loop valid, where list.remove
                        // inside the loop would throw ConcurrentModificationException; this drops
                        // commands with this text that already succeeded.
                        iterator.remove();
                    }
                }

                // findCommand takes LOCK again, which is fine because Java monitors are reentrant
                // for the thread that already holds them.
                Command pending = findCommand(command.getValue());
                if (pending != null) {
                    if (pending.kind != Command.CommandKind.KIND_MULTI) {
                        // Example: if a PollingCommand with text "x" is waiting and an
                        // AlwaysEnabledSetting with text "x" arrives, the waiting one is removed
                        // and the new one is not added, leaving neither in the list.
                        if ((command instanceof AlwaysEnabledSetting) && (pending instanceof PollingCommand)) {
                            addCommand = false;
                        }
                        list.remove(pending);
                    }
                }

                if (addCommand) {
                    list.add(command);
                }
            } else {
                list = new ArrayList();
                list.add(command);
                commands.put(command.getValue(), list);
            }

            // Starts a worker only when none is running; the running flag then stays true until
            // onPostExecute finds nothing pending.
            if (!running) {
                running = true;
                CommandWorker worker = new CommandWorker();
                worker.executeTask();
            }

        }
    }

    /**
     * Returns the last KIND_SINGLE command in this text's list, because later matches overwrite
     * result; it returns null for null text, an unknown text, or a list holding only running or
     * finished commands.
     */
    public final Command findCommand(String commandText) {

        if (commandText == null) {
            return null;
        }
        Command result = null;

        synchronized (LOCK) {
            ArrayList list = (ArrayList) commands.get(commandText);
            if (list != null) {
                for (Object commandObject : list) {
                    Command cmd = (Command) commandObject;
                    if (cmd.kind == Command.CommandKind.KIND_SINGLE) {
                        result = cmd;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns the first KIND_SINGLE command found across all lists, so HashMap iteration order
     * decides which text runs next.
     */
    private Command findPending() {

        Command command = null;

        synchronized (LOCK) {

            for (Object listObject : commands.values()) {

                ArrayList list = (ArrayList) listObject;
                if (list != null) {
                    for (Object commandObject : list) {
                        Command cmd = (Command) commandObject;
                        if (cmd.kind == Command.CommandKind.KIND_SINGLE) {
                            command = cmd;
                            break;
                        }
                    }
                    // The inner break only leaves one list; this break stops the scan of the
                    // remaining lists.
                    if (command != null)
                        break;
                }

            }

            return command;
        }
    }

    /**
     * Each worker runs at most one command in runCommand, and onPostExecute chains the next
     * worker, so one chain drains the queue.
     */
    public final class CommandWorker extends LoggingAsyncTask {

        @Override
        protected final Object doInBackgroundLocal(Object[] objects) {
            return runCommand();
        }

        @Override
        protected final void onPostExecute(Object o) {

            logStart();

            // Checks again after the run: a failed command is back to KIND_SINGLE, and newly
            // enqueued commands also count, so either keeps the chain going.
            Command command = findPending();
            if (command != null) {
                CommandWorker worker = new CommandWorker();
                worker.executeTask();
            } else {
                // Clearing the flag lets the next enqueue start a new worker.
                running = false;
            }

            logEnd();
        }

        private boolean flagged;
        private boolean active = false;
        private CommandQueue outer;

        public CommandWorker() {
            outer = CommandQueue.this;
        }

        private Void runCommand() {

            running = true;
            flagged = false;

            Command command = outer.findPending();

            if (command != null) {

                try {

                    // KIND_MULTI hides the command from findPending and findCommand while it
                    // executes, so a duplicate enqueued now is added beside it instead of
                    // replacing it.
                    command.kind = Command.CommandKind.KIND_MULTI;
                    boolean success = command.execute();

                    // A false result or an exception returns the command to KIND_SINGLE so a later
                    // worker retries it; success makes it KIND_BATCH.
                    if (!success) {
                        LogUtil.verbose(this.getClass().getSimpleName(), "failure to execute this command: " + command.getValue());
                        command.kind = Command.CommandKind.KIND_SINGLE;
                    } else {
                        LogUtil.verbose(this.getClass().getSimpleName(), "successful to execute this command: " + command.getValue());
                        command.kind = Command.CommandKind.KIND_BATCH;
                    }
                } catch (Exception e) {
                    LogUtil.error(CommandQueue.class.toString(), "Exception:" + e.getMessage());
                    if (command != null) {
                        command.kind = Command.CommandKind.KIND_SINGLE;
                    }
                }
            }

            try {
                // Sleeps one second before returning when work is still pending, so retries of a
                // failing command are at least a second apart.
                if (outer.findPending() != null) {
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                LogUtil.error(CommandQueue.class.toString(), "Exception:" + e.getMessage());
            }
            return null;
        }
    }

    public CommandQueue() {
    }
}
