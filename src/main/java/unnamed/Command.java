/*
 * Base for commands that carry one string value and are run through execute, which reports success
 * as a boolean.
 */
package unnamed;

public abstract class Command {
   protected String value;
   int kind;

   public Command() {
      // Every command starts as KIND_SINGLE unless a subclass changes kind.
      this.kind = CommandKind.KIND_SINGLE;
   }

   public final String getValue() {
      return this.value;
   }

   public final void setValue(String value) {
      this.value = value;
   }

   public abstract boolean execute();

   public static final class CommandKind {
      public static final int KIND_BATCH = 3;
      public static final int KIND_MULTI = 2;
      public static final int KIND_SINGLE = 1;

      protected CommandKind() {
      }
   }
}
