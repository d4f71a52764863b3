/*
 * A two-argument lambda that unboxes a key code and a modifier value, passes them to
 * StreamActivity.sendKey and returns Unit. Both modes run identical code. Both arguments must be
 * non-null Integers; anything else throws NullPointerException or ClassCastException before
 * sendKey is reached.
 */
package app.stream2;

import com.alvelix.client.StreamActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Responsible for: Forwards a key code and its modifiers to StreamActivity.sendKey.
public final class StreamCallback implements Function2 {
    public final int mode;
    public final StreamActivity activity;

    public StreamCallback(StreamActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object codeArg, Object modifiersArg) 
    {
        Object unit = Unit.INSTANCE;
        StreamActivity activity = this.activity;

        Integer codeValue = (Integer) codeArg;
        switch (mode) {
            case 0: {
            int code = codeValue.intValue();
            int modifiers = ((Integer) modifiersArg).intValue();
            int i = StreamActivity.instanceCount;
            activity.sendKey(code, modifiers);
            return unit;
            }
            default: {
            int code = codeValue.intValue();
            int modifiers = ((Integer) modifiersArg).intValue();
            int i = StreamActivity.instanceCount;
            activity.sendKey(code, modifiers);
            return unit;
            }
        }
    }
}
