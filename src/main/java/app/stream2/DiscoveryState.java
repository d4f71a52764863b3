package app.stream2;

import java.util.List;

import kotlin.jvm.functions.Function1;

// The current list of discovered Macs; every update is handed to onChange.
public final class DiscoveryState {
    public final Function1 onChange;
    public volatile List value;

    public DiscoveryState(Function1 onChange) {
        this.onChange = onChange;
    }

    public final void update(List list) {
        this.value = list;
        this.onChange.invoke(list);
    }
}
