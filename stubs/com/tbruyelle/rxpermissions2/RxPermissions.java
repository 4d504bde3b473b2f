// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2.RxPermissions). Checks the runtime
// permissions, asks for the missing ones through a headless child fragment of the given fragment
// and emits the combined result once the user has answered.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final Fragment fragment;

    public RxPermissions(@NonNull Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Emits one Permission for all the given permissions: granted when every one is granted,
     * shouldShowRequestPermissionRationale when any denied one should show a rationale. The name
     * lists them joined by ", ".
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(final ObservableEmitter<Permission> emitter) {
                List<String> missing = new ArrayList<>();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    for (String permission : permissions) {
                        if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Any permission not granted is requested here, including one revoked
                            // by policy, which the library reports as denied without asking.
                            missing.add(permission);
                        }
                    }
                }
                // With no permissions at all this stub emits a granted result with an empty name,
                // where the library throws IllegalArgumentException.
                if (missing.isEmpty()) {
                    emitter.onNext(new Permission(TextUtils.join(", ", permissions), true, false));
                    emitter.onComplete();
                    return;
                }
                requestFragment().request(missing.toArray(new String[0]), new ResultListener() {
                    @Override
                    public void onResult(boolean[] granted, boolean[] rationale) {
                        boolean allGranted = true;
                        boolean anyRationale = false;
                        for (int i = 0; i < granted.length; i++) {
                            allGranted &= granted[i];
                            anyRationale |= !granted[i] && rationale[i];
                        }
                        if (!emitter.isDisposed()) {
                            emitter.onNext(new Permission(TextUtils.join(", ", permissions), allGranted, anyRationale));
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    private RequestFragment requestFragment() {
        FragmentManager manager = fragment.getChildFragmentManager();
        RequestFragment request = (RequestFragment) manager.findFragmentByTag(TAG);
        if (request == null) {
            request = new RequestFragment();
            manager.beginTransaction().add(request, TAG).commitNow();
        }
        return request;
    }

    interface ResultListener {
        void onResult(boolean[] granted, boolean[] rationale);
    }

    /** Headless fragment that makes the system request and receives its answer. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 42;

        private ResultListener listener;
        private String[] requested;

        public RequestFragment() {
        }

        @SuppressWarnings("deprecation")
        void request(String[] permissions, ResultListener listener) {
            this.listener = listener;
            this.requested = permissions;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            // An interrupted request comes back empty; each permission then counts as denied.
            boolean[] granted = new boolean[requested.length];
            boolean[] rationale = new boolean[requested.length];
            for (int i = 0; i < requested.length; i++) {
                for (int j = 0; j < permissions.length && j < grantResults.length; j++) {
                    if (requested[i].equals(permissions[j])) {
                        granted[i] = grantResults[j] == PackageManager.PERMISSION_GRANTED;
                    }
                }
                rationale[i] = !granted[i] && shouldShowRequestPermissionRationale(requested[i]);
            }
            ResultListener current = listener;
            listener = null;
            current.onResult(granted, rationale);
        }
    }
}
