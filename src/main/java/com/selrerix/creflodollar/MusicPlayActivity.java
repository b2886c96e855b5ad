/*
 * Shows one song's title and category, and streams its audio. The song is chosen by turning the
 * intent's int POSITION into a string, finding it in MP3_CID, and using that index in the parallel
 * name, category and URL arrays. Playback starts when asynchronous preparation ends, and the
 * player is released in onDestroy.
 */
package com.selrerix.creflodollar;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.Arrays;

/**
 * Plays the song whose id, POSITION, stands in MP3_CID; the other arrays are parallel to it.
 */
public class MusicPlayActivity extends AppCompatActivity {
    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_play);

        Intent intent = getIntent();
        String id = String.valueOf(intent.getIntExtra("POSITION", 0));
        // Example: POSITION 12 with MP3_CID {"7","12","3"} gives index 1. A missing POSITION
        // becomes "0", and an id that is not in the array gives -1.
        int index = Arrays.asList(intent.getStringArrayExtra("MP3_CID")).indexOf(id);

        ((TextView) findViewById(R.id.txt_mp3_name))
                .setText(intent.getStringArrayExtra("MP3_NAME")[index]);
        ((TextView) findViewById(R.id.txt_category_name))
                .setText(intent.getStringArrayExtra("MP3_CATNAME")[index]);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        try {
            mediaPlayer.setDataSource(intent.getStringArrayExtra("MP3_URL")[index]);
            // prepareAsync returns at once, so onCreate does not wait on the network; the listener
            // above starts playback once preparation finishes.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Toast.makeText(this, "Can not play this song", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }
}
