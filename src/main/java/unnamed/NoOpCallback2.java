/*
 * ListenerRegistry callback bound to a given registry; its invoke ignores every LiveProgramsHolder
 * result.
 */
package unnamed;

final class NoOpCallback2 extends ListenerRegistry<LiveProgramsHolder>.Callback {
	private StreamStartTask owner;

	NoOpCallback2(StreamStartTask task, ListenerRegistry<LiveProgramsHolder> outer) {
		// outer.super() binds this inner-class instance to the given registry.
		outer.super();
		this.owner = task;
	}

	@Override
	public void invoke(LiveProgramsHolder result) {
	}
}
