/*
 * Turns connectivity callbacks into tasks posted on the stream activity's handler, so the
 * activity's state is only touched on that handler's thread. Gained and lost networks post a
 * NetworkChangeTask with kind 1 or 0. Capability changes post the names of the activity's known
 * transports that the network has.
 */
package app.stream2;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.alvelix.client.StreamActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class NetworkWatcher extends ConnectivityManager.NetworkCallback {
  public final StreamActivity activity;

  public NetworkWatcher(StreamActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAvailable(Network network) {
    activity.handler.post(new NetworkChangeTask(activity, network, 1));
  }

  @Override
  public final void onCapabilitiesChanged(Network network, NetworkCapabilities caps) {
    // Keep the (transport, name) pairs whose transport this network has, then post their names.
    ArrayList matching = new ArrayList<>();
    Iterator iterator = activity.networkTypes.iterator();
    while (iterator.hasNext()) {
      Object entry = iterator.next();
      if (caps.hasTransport(((Number) ((kotlin.Pair) entry).getFirst()).intValue())) {
        matching.add(entry);
      }
    }
    // The capacity comes from the size of the matching list, so the list does not need to grow.
    ArrayList names = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(matching, 10));
    int size = matching.size();
    for (int i = 0; i < size; i++) {
      names.add((String) ((kotlin.Pair) matching.get(i)).getSecond());
    }
    activity.handler.post(new NetworkTypesTask(activity, network, names, 6));
  }

  @Override
  public final void onLost(Network network) {
    activity.handler.post(new NetworkChangeTask(activity, network, 0));
  }
}
