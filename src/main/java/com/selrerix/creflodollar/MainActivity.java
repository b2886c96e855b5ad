/*
 * Hosts the app's single screen: on first creation it puts a LatestFragment in the container, and
 * actionItemClicked runs whatever ActionClickItem it receives, so each caller supplies the click's
 * behaviour.
 */
package com.selrerix.creflodollar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new LatestFragment()).commit();
        }
    }

    public void actionItemClicked(ActionClickItem actionClickItem) {
        actionClickItem.runClick();
    }
}
