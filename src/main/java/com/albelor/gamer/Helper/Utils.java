package com.albelor.gamer.Helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.ProxyInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.gamer.R;
import com.parse.Parse;
import com.parse.ParseObject;

public class Utils {

    /** The app's bottom toast (custom_toast), as the screens' own toast() helpers show it. */
    public static void ShowToast(Context context, String message) {
        View layout = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
        ((TextView) layout.findViewById(R.id.text)).setText(message);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 60);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /** Reports a client error to the backend: who (user or device id), where (tag) and what. */
    public static void bug(String user, String tag, String message) {
        ParseObject bug = new ParseObject("Bug");
        bug.put("UserId", "" + user);
        bug.put("Tag", "" + tag);
        bug.put("Message", "" + message);
        bug.saveInBackground();
    }

    public static boolean IsNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when the active network runs through a VPN or the device has a proxy set. */
    public static boolean VPN() {
        ConnectivityManager cm = (ConnectivityManager) Parse.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        Network network = cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) return true;
        ProxyInfo proxy = cm.getDefaultProxy();
        return proxy != null && proxy.getHost() != null && !proxy.getHost().isEmpty();
    }
}
