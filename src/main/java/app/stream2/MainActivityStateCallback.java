package app.stream2;

import com.alvelix.client.MainActivity;

/**
 * Captures the arguments of one windowCount call so it can be replayed.
 */
public final class MainActivityStateCallback implements A1.e_2 {
    public final MainActivity activity;
    public final int description;
    public final boolean fullscreen;
    public final Y.f_2 modifier;
    public final String state;
    public final int update;
    public final int viewModel;

public MainActivityStateCallback(MainActivity mainActivity, Y.f_2 modifier, String str, int i, boolean z, int i2, int i3) {
        this.activity = mainActivity;
        this.modifier = modifier;
        this.state = str;
        this.update = i;
        this.fullscreen = z;
        this.description = i2;
        this.viewModel = i3;
    }

    @Override
public final Object i(Object obj, Object obj2) {
        F.p_2 composer = (F.p_2) obj;
        int zero = MainActivity.ZERO;
        // The low bit of description is forced on before it passes through F.d_2.Q.
        int i = F.d_2.Q(this.description | 1);
        activity.windowCount(modifier, state, update, fullscreen, composer, i, viewModel);
        return n1.l_2.a;
    }
}
