/*
 * Shows the splash layout and posts message 1 to its handler 3000 ms after creation; on destroy it
 * removes any pending message 1 and drops the handler and context references.
 */
package com.dev.fruit.puzzle.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.dev.fruit.puzzle.R;

public class SplashActivity extends Activity  {

    Handler handler = new SplashHandler(this);
    
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        context = this;
        // The delayed message is handled by SplashHandler, which holds this activity.
        handler.sendEmptyMessageDelayed(1, 3000L);
    }
    
    @Override
    protected void onDestroy() {
        // Pending message 1 is removed before the handler reference is cleared.
        if(context != null){
            if(handler != null){
                handler.removeMessages(1);
                handler = null;
            }
            context = null;
            super.onDestroy();
        }
    }

}
