package com.welroria.pushnotification;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sujav.welroria.R;

/**
 * The "Notifications" tab of PushNotificationTabActivity. No notifications are kept on the
 * device, so the tab shows its empty-list message.
 */
public class NotificationFragment extends Fragment {

    public static NotificationFragment newInstance() {
        return new NotificationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_notification, container, false);
    }
}
