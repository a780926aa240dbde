/*
 * The sending screen. It shows the image at the intent's "image_path" inside an ImageScrollLayout,
 * whose drags are streamed to the receiver. The FinishHandler is built on the main thread here, so
 * when SendEndTask reports screen 0 from the executor thread, finish runs on the main thread.
 * onDestroy stops the layout's executor.
 */
package com.lorbeto.ui.activity.slide;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.lorbeto.R;
import com.lorbeto.appicon.ThumbnailLoader;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.phone.share.SharekClient;
import com.lorbeto.statistics.StatisticsFragmentActivity;

public class SlideSendImgActivity extends StatisticsFragmentActivity {

    private ImageScrollLayout scrollLayout;
    private ImageView imageView;
    private ThumbnailLoader imageLoader;
    /**
     * Built during construction on the main thread, so its messages are handled on that thread.
     */
    private Handler handler = new FinishHandler(this);

    @SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.slide_show_image_activity);

        final Intent intent = getIntent();
        final String path = intent.getStringExtra("image_path");

        Logger.log("ImageShow", "path == " + path);

        scrollLayout = (ImageScrollLayout) findViewById(R.id.slide_scroll_layout);
        // Must be set before any release can reach screen 0, because SendEndTask uses the handler
        // then.
        scrollLayout.setHandler(handler);
        // Each inflate call with scrollLayout as root appends the inflated views as further
        // children, in call order.
        LayoutInflater.from(this).inflate(R.layout.slide_suggest_layout, scrollLayout);

        LayoutInflater.from(this).inflate(R.layout.key_board_layout, scrollLayout);

        // Looked up after both inflate calls, so views they added can be found.
        imageView = (ImageView) findViewById(R.id.show_image);


        imageLoader = new ThumbnailLoader(this,0,1);
        imageLoader.display(imageView,path);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("ImageShow", "-------------onDestroy------------");
        if(imageLoader != null)
            imageLoader.release();
        if(scrollLayout != null)
            scrollLayout.shutdownExecutor();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK :
                // Back on screen 1 sends "back" to the receiver and closes this screen; in every
                // case the key is still passed to super.
                if (scrollLayout != null && scrollLayout.getCurrentScreen() == 1) {
                    SharekClient.sendImageInfoAsync("back");
                    finish();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(imageLoader != null)
            imageLoader.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
