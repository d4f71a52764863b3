/*
 * Applies the outcome of a pairing attempt to MainActivity. It always updates the rejected flag
 * and the status text. On success it also hides the panel, marks the session authenticated rather
 * than pending, and shows an update hint when isAgentUpdatable() is true.
 */
package app.stream2;

import com.alvelix.client.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PairingResult implements Function0 {
    public final MainActivity activity;
    public final boolean isSuccess;

    public PairingResult(MainActivity mainActivity, boolean isSuccess) {
        this.activity = mainActivity;
        this.isSuccess = isSuccess;
    }

    @Override // functions.Action
    public final Object invoke() {
        boolean success = this.isSuccess;
        MainActivity mainActivity = this.activity;
        // Failure leaves pairCodeRejected true, and success clears it.
        mainActivity.pairCodeRejected.setValue(Boolean.valueOf(!success));
        if (success) {
            mainActivity.setShowPanel(false);
        }
        mainActivity.setStatus(success ? "paired" : "pairing failed");
        if (success) {
            // A failed attempt leaves the pending and authenticated flags as they were.
            mainActivity.setAuthPending(false);
            mainActivity.setAuthenticated(true);
            // isAgentUpdatable() reads the Agent's phone-triggered-updates flag from its hello.
            if (mainActivity.isAgentUpdatable()) {
                mainActivity.setHint("Update checks and confirmation appear on the Mac.");
            }
        }
        return Unit.INSTANCE;
    }
}
