package com.telritro.friendship10.english;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Host set-up: a device running this app (targetSdk 29) gives a text toast the legacy view that
 * holds android.R.id.message, which tToastCustomide styles. Robolectric's toast has no view.
 */
@Implements(Toast.class)
public class LegacyToastShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = new Toast(context);
        toast.setView(ToastPresenter.getTextToastView(context, text));
        toast.setDuration(duration);
        toast.setText(text);
        return toast;
    }
}
