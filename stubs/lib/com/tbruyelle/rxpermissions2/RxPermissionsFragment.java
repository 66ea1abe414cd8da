package com.tbruyelle.rxpermissions2;

import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.ObservableEmitter;

/**
 * Stand-in for RxPermissions' headless fragment: asks the system for the permissions not yet
 * granted and emits the pending results when onRequestPermissionsResult arrives (a test can call it
 * directly to answer, e.g. with PERMISSION_DENIED).
 */
public class RxPermissionsFragment extends Fragment {
    static final int REQUEST_CODE = 42;

    private String[] names;
    private int next;
    private ObservableEmitter<Permission> emitter;

    void request(String[] permissions, ObservableEmitter<Permission> emitter) {
        this.names = permissions;
        this.next = 0;
        this.emitter = emitter;
        List<String> ask = new ArrayList<>();
        for (String name : permissions) {
            if (getActivity().checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
                ask.add(name);
            }
        }
        // Leading granted names go out at once; the rest wait for the answer, keeping the order.
        while (next < names.length && !ask.contains(names[next])) {
            emitter.onNext(new Permission(names[next++], true));
        }
        if (ask.isEmpty()) {
            emitter.onComplete();
            return;
        }
        requestPermissions(ask.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (emitter == null) {
            return;
        }
        ObservableEmitter<Permission> e = emitter;
        emitter = null;
        for (; next < names.length; next++) {
            boolean granted = getActivity().checkSelfPermission(names[next]) == PackageManager.PERMISSION_GRANTED;
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(names[next])) {
                    granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
            }
            e.onNext(new Permission(names[next], granted));
        }
        e.onComplete();
    }
}
