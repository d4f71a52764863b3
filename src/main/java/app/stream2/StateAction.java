package app.stream2;

public final class StateAction implements kotlin.jvm.functions.Function0 {
    public final int arity;
    public final StreamControls owner;

    public StateAction(StreamControls owner, int i) {
        this.arity = i;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // Case 0 calls settings.a(). Any other arity cancels a pending poll task, then clears the
        // armed modifiers.
        switch (this.arity) {
            case 0:
                this.owner.settings.invoke();
                return n1.l_2.a;
            default:
                Runnable runnable = this.owner.pollTask;
                if (runnable != null) {
                    this.owner.mainHandler.removeCallbacks(runnable);
                }
                this.owner.pollTask = null;
                this.owner.armedMods.setIntValue(StreamControls.NO_MODS);
                return n1.l_2.a;
        }
    }
}
