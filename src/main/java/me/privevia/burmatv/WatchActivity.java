/*
 * Plays one post's video, taken from the Model in the "modelData" extra, starting with its first
 * server URL. Two buttons switch the player between svr1 and svr2. The disabled, darker button
 * marks the active source. A rating dialog appears after five seconds, and videos are released
 * when the screen pauses.
 */
package me.privevia.burmatv;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.vorlonsoft.android.rate.AppRate;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import me.privevia.burmatv.helper.Model;
import me.privevia.burmatv.helper.Utils;

public class WatchActivity extends AppCompatActivity {

    JCVideoPlayerStandard jcVideoPlayerStandard;
    Button srv1Btn, srv2Btn;
    TextView likeBtn;
    ImageView shareBtn;
    Model model ;
    Handler handler;

    /**
     * Shows the rating dialog directly, with none of the install-day and launch-count checks that
     * MainActivity applies.
     */
    final Runnable rateRunnable = new Runnable() {
        @Override
        public void run() {
            AppRate.with(WatchActivity.this).showRateDialog(WatchActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        //Model
        model = (Model) getIntent().getSerializableExtra("modelData");
        // The extra must be a Model, since the cast fails otherwise, and its name becomes both the
        // screen title and the player title.
        setTitle(model.getmName());

        jcVideoPlayerStandard = findViewById(R.id.videoplayer);
        jcVideoPlayerStandard.setUp(model.getmSvr1(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, model.getmName());

        srv1Btn = findViewById(R.id.srv1_btn);
        srv2Btn = findViewById(R.id.srv2_btn);

        likeBtn = findViewById(R.id.ch_like);
        shareBtn = findViewById(R.id.ch_share);


        // Ads
        Utils.showAds(this, 0, findViewById(R.id.bannerView));

        // Disabling the pressed button and enabling the other keeps exactly one source marked as
        // active.
        srv1Btn.setOnClickListener(view -> {
            if (srv1Btn.isEnabled()) {
                srv1Btn.setEnabled(false);
                srv2Btn.setEnabled(true);
                jcVideoPlayerStandard.setUp(model.getmSvr1(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, model.getmName());
                srv1Btn.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                srv2Btn.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            }
        });
        srv2Btn.setOnClickListener(view -> {
            if (srv2Btn.isEnabled()) {
                srv2Btn.setEnabled(false);
                srv1Btn.setEnabled(true);
                // Calling setUp again points the player at the second server's URL.
                jcVideoPlayerStandard.setUp(model.getmSvr2(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, model.getmName());
                srv2Btn.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                srv1Btn.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            }
        });

        handler = new Handler();
        // Posts the rating prompt 5000 ms after creation, on a Handler tied to the main looper.
        handler.postDelayed(rateRunnable, 5000);
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player consumed the press itself, for example to leave
        // full screen.
        if (JCVideoPlayer.backPress())
            return;

        super.onBackPressed();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player whenever the activity pauses, so playback does not continue after
        // the activity leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

}
