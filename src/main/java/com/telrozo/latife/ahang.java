/*
 * Plays one raw audio resource on a loop for as long as the screen lives: onCreate builds and
 * starts the player, and onDestroy releases it, the player field carrying it between the two.
 */
package com.telrozo.latife;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;

/** The music screen the shop opens after a subscription purchase: plays the app's music while open. */
public class ahang extends Activity {
    MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ahang);
        player = MediaPlayer.create(this, R.raw.ahang);
        player.setLooping(true);
        player.start();
    }

    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }
}
