package com.telritro.friendship10.english;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The launcher. Stores the card that ships with the app where MainActivity reads it, then opens
 * MainActivity and finishes.
 */
public class VerificationCardID extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        putCardValue("mykeyToName", "cardToName", getString(R.string.card_to_name));
        putCardValue("mykeyFromName", "cardFromName", getString(R.string.card_from_name));
        putCardValue("mykeyMessage", "cardMessage", getString(R.string.card_message));
        putCardValue("mykeyImage", "cardImage", getString(R.string.card_image));
        putCardValue("mykeyRecordMessage", "cardRecordMessage", getRecordMessage());
        putCardValue("mykeyColorMsgHex", "cardColorMsgHex", getString(R.string.card_color_msg_hex));
        putCardValue("myAppCode", "cardAppCode", getString(R.string.card_app_code));

        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Two levels, as MainActivity reads them: the fixed key holds the name of the key that holds
     * the value.
     */
    private void putCardValue(String fixedKey, String valueKey, String value) {
        MainActivity.putPref(fixedKey, valueKey, getApplicationContext());
        MainActivity.putPref(valueKey, value, getApplicationContext());
    }

    /**
     * The recorded message ships as a clip in res/raw and is stored as Base64 text.
     */
    private String getRecordMessage() {
        ByteArrayOutputStream clip = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try (InputStream in = getResources().openRawResource(R.raw.record_message)) {
            int count;
            while ((count = in.read(buffer)) != -1) {
                clip.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(clip.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Like MainActivity.putPref: one preferences file per key.
     */
    public static void putBoolPref(String key, boolean value, Context c) {
        SharedPreferences.Editor editor = c.getSharedPreferences(key, MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * False when the key is absent.
     */
    public static boolean getBoolPref(String key, Context c) {
        return c.getSharedPreferences(key, MODE_PRIVATE).getBoolean(key, false);
    }
}
