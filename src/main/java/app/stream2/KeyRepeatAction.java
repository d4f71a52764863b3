package app.stream2;

import android.content.Context;

public final class KeyRepeatAction implements kotlin.jvm.functions.Function0 {
    public final StreamControls owner;
    public final KeyDef info;
    public final int arity;

    public KeyRepeatAction(StreamControls owner, KeyDef info, int i) {
        this.arity = i;
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final Object invoke() {
        switch (this.arity) {
            case 0:
                int mods = this.owner.armedMods.getIntValue();
                // XOR toggles only this key's modifier bit and leaves the other armed modifiers as
                // they are.
                this.owner.armedMods.setIntValue(mods ^ this.info.modBit);
                return n1.l_2.a;
            default:
                StreamControls streamControls = this.owner;
                int currentMods = streamControls.armedMods.getIntValue();
                // The modifiers are read once here and passed to both the press and any repeat, so
                // later changes don't affect this repeat.
                streamControls.controller.invoke(this.info.code, Integer.valueOf(currentMods));
                if (this.info.repeats) {
                    Context context = streamControls.getContext();
                    B1.i_2.d(context, "getContext(...)");
                    // The repeat interval is based on 1000 / keyRepeat, which gives 83 ms for the
                    // default rate of 12.
                    streamControls.pollTask = new PollTask(streamControls, this.info, currentMods, kotlin.ranges.RangesKt.coerceIn(1000L / context.getSharedPreferences("beam", Context.MODE_PRIVATE).getInt("keyRepeat", 12), 33L, 200L));
                    // The first repeat waits 400 ms after the initial press.
                    streamControls.mainHandler.postDelayed(streamControls.pollTask, 400L);
                }
                return n1.l_2.a;
        }
    }
}
