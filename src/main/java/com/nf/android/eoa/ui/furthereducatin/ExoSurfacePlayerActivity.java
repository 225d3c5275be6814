/*
 * Plays course video full screen in landscape using the ExoPlayer kept in
 * CourseDetailActivity.player. It moves that player's output into this screen's view rather than
 * starting a new one. On pause and stop, unless the user pressed back, it reports study progress,
 * saves the position and releases the shared player. onResume rebuilds the player and seeks back
 * to the saved position. When the intent asks for it, a touch-consuming overlay and disabled seek
 * gestures block seeking until playback ends.
 */
package com.nf.android.eoa.ui.furthereducatin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.R;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.nf.android.eoa.EOAApplication;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.CourseStudyStateRespone;
import com.nf.android.eoa.ui.furthereducatin.videoguesture.GestruePlayerView;
import com.nf.android.eoa.ui.furthereducatin.videoguesture.GesturePlayerActivity;
import com.nf.android.eoa.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Response;

public final class ExoSurfacePlayerActivity extends GesturePlayerActivity {

  /**
   * Static fields, so each new instance overwrites them with its own views.
   */
  public static com.nf.android.eoa.ui.furthereducatin.videoguesture.GestruePlayerView playerView;
  public static PlayerControlView controlView;
  ImageView backButton;
  private DataSource.Factory dataSourceFactory;
  private Uri mediaUri;
  private com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory mediaSourceFactory;
  private View lockOverlay;
  /**
   * windowIndex is the saved resume window, and wareVoState comes from the intent with a default
   * of 1.
   */
  private int windowIndex,wareVoState;
  /**
   * While true, the overlay eats touches on the control view and fast-forward and rewind gestures
   * are off. It turns false when playback ends.
   */
  private boolean timeBarEnabled;
  private String courseId;
  private Player.EventListener playerListener;

  /**
   * positionMs and playWhenReady are filled by savePlayerState and read by initPlayer to resume
   * where playback stopped.
   */
  long positionMs;
  boolean playWhenReady;


  // Activity lifecycle

  @Override
  protected void initIntent(Intent intent) {
    super.initIntent(intent);
    this.courseId = intent.getStringExtra("courseId");
    this.mediaUri = intent.getParcelableExtra("exoplayer_uri");
    this.wareVoState = intent.getIntExtra("wareVoState",1);
    this.timeBarEnabled = intent.getBooleanExtra("isTimeBarEnable",false);
  }

  @Override
  public void initView(Bundle savedInstanceState) {

    playerView = (com.nf.android.eoa.ui.furthereducatin.videoguesture.GestruePlayerView) findViewById(2131296658);
    playerView.setUseController(false);

    backButton = findViewById(2131296376);
    backButton.setOnClickListener((view) -> onBackPressed());

    controlView = findViewById(2131296944);
    // Attaches the controls to the player CourseDetailActivity already created, so that player
    // must exist before this screen opens.
    controlView.setPlayer(CourseDetailActivity.player);
    lockOverlay = controlView.findViewById(2131296606);
    // The lambda reads the field on each touch, so once playback ends and the flag clears, the
    // overlay stops consuming touches.
    lockOverlay.setOnTouchListener((v, event) -> timeBarEnabled);
    playerView.setFF_REWGestureEnable(!timeBarEnabled);

    ImageButton lockBtn = (ImageButton) findViewById(2131296599);
    lockBtn.setVisibility(View.GONE);

    // Tapping the layout shows or hides the controls and the back button together.
    findViewById(R.id.parent).setOnClickListener((v) -> {
      if(controlView.isVisible()){
        controlView.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
      }else{
        controlView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
      }
    });
    // Moves the player's rendering from the detail screen's view to this one without rebuilding
    // the player.
    PlayerView.switchTargetView(CourseDetailActivity.player, CourseDetailActivity.playerView, playerView);

    // Starting with an unset window index tells initPlayer not to seek.
    resetPlaybackState();
  }

  boolean exitRequested = false;
  @Override
  public void onBackPressed() {
    // Set before super.onBackPressed, so the onPause and onStop that follow skip saving and
    // releasing and the shared player stays alive for the detail screen.
    exitRequested = true;
    super.onBackPressed();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Landscape mode, hidden system UI and keep-screen-on are all set before super.onCreate runs.
    isForseLanscape = true;
    getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    controlView.setPlayer(null);
    if (CourseDetailActivity.player != null && playerListener != null) {
      CourseDetailActivity.player.removeListener(playerListener);
    }
    playerListener = null;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Progress is reported before the release, because saveProgress reads the shared player, which
    // releasePlayer sets to null.
    if(!exitRequested){
      saveProgress();
      releasePlayer();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if(!exitRequested){
      // initPlayer builds a player only when the shared one is null, so the first resume after
      // initView changes nothing.
      initPlayer();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Does nothing when onPause has already released the player.
    if(!exitRequested){
      releasePlayer();
    }
  }

  @Override
  public PlayerControlView getPlayerControl() {
    return controlView;
  }

  private void resetPlaybackState() {
    playWhenReady = true;
    windowIndex = C.INDEX_UNSET;
    positionMs = C.TIME_UNSET;
  }

  /**
   * State 3 when playback has ended (progress sent as 0) or wareVoState is already 3. Otherwise 2
   * if getCurrentPosition() > 0, else 1. Example: wareVoState 1, position 45000 → state 2 with 45000,
   * last argument 0.
   */
  private void saveProgress(){
    // Reads the position from the shared player, so it needs CourseDetailActivity.player to be
    // non-null.
    long progress = CourseDetailActivity.player.getCurrentPosition();
    int state;
    if(CourseDetailActivity.player.getPlaybackState() == Player.STATE_ENDED){
      progress = 0;
      state = 3;
    }else if(wareVoState != 3){
      state = progress > 0 ? 2 : 1;
    }else{
      state = 3;
    }
    reportStudyState(this,false,courseId,progress,state,wareVoState == 3?1:0);
  }

  private void releasePlayer() {
    if (CourseDetailActivity.player != null) {
      // The state is saved before the release so that initPlayer can seek back to it. Clearing the
      // static field makes the next initPlayer build a new player.
      savePlayerState();
      CourseDetailActivity.player.release();
      CourseDetailActivity.player = null;
    }
  }

  private void savePlayerState() {
    Player player = CourseDetailActivity.player;
    if (player != null) {
      playWhenReady = player.getPlayWhenReady();
      windowIndex = CourseDetailActivity.player.getCurrentWindowIndex();
      // Negative positions are clamped to 0.
      positionMs = Math.max(0, CourseDetailActivity.player.getCurrentPosition());
    }
  }

  void initPlayer() {
    if (CourseDetailActivity.player == null) {
      com.google.android.exoplayer2.drm.DrmSessionManager drmSessionManager = DrmSessionManager.getDummyDrmSessionManager();
      dataSourceFactory = EOAApplication.getInstance().createDataSourceFactory();
      mediaSourceFactory = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceFactory);
      mediaSourceFactory.setDrmSessionManager(drmSessionManager);
      ExoPlayer player =new SimpleExoPlayer.Builder(getApplicationContext()).build();
      player.setPlayWhenReady(playWhenReady);
      player.setRepeatMode(Player.REPEAT_MODE_OFF);
      playerListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
          LogUtils.log("ExoSurfacePlayerActivity", "playeWhenReady -> " + playWhenReady + " ,playerbackState -> " + playbackState);
          // A pause during buffering is overridden, and playback starts again.
          if (playbackState == Player.STATE_BUFFERING && !playWhenReady) {
            player.setPlayWhenReady(true);
          }
          if (playbackState == Player.STATE_BUFFERING) {
            ExoSurfacePlayerActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
          }
          // Once playback ends, seeking is unlocked and the screen may turn off.
          if (playbackState == Player.STATE_ENDED) {
            timeBarEnabled = false;
            if (playerView != null) {
              playerView.setFF_REWGestureEnable(!timeBarEnabled);
            }
            ExoSurfacePlayerActivity.this.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
          }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
          // Every time playback stops, whether paused, buffering or ended, progress is reported
          // again.
          if (!isPlaying) {
            saveProgress();
            ExoSurfacePlayerActivity.this.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
          } else {
            ExoSurfacePlayerActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
          }
        }
      };
      player.addListener(playerListener);

      playerView.setFF_REWGestureEnable(!timeBarEnabled);
      playerView.setPlayer(player);
      controlView.setPlayer(player);

      // True only after savePlayerState has run during a release. A release at window 0 and 45000
      // ms gives seekTo(0, 45000), then a prepare that keeps that position.
      boolean haveResumePosition = windowIndex != C.INDEX_UNSET;
      // Without a media URI the player is still created and shared, but nothing is prepared.
      if (mediaUri != null) {
        if (haveResumePosition) {
          player.seekTo(windowIndex, positionMs);
        }
        player.prepare(this.mediaSourceFactory.createMediaSource(mediaUri), !haveResumePosition, false);
      }

      // Publishes the new player so the release, save and detail-screen code all use it.
      CourseDetailActivity.player = player;
    }
  }

  /**
   * Sends the study time and state and ignores the reply beyond what the base callback does.
   */
  private void reportStudyState(Activity ctx, boolean isShowLoading, String videoId, long studyTime, int sudyState, int wareVoState){

    RequestManager.Builder builder = new RequestManager.Builder();
    builder.setShowLoading(isShowLoading);
    RequestManager requestManager = builder.build(ctx);
    EoaApi api = requestManager.createService(EoaApi.class);
    api.recordStudyTime(videoId,studyTime,sudyState,wareVoState).enqueue(new BaseCallback<CourseStudyStateRespone>(ctx,requestManager) {
      @Override
      public void onFailure(Call<CourseStudyStateRespone> call, Throwable t) {
        super.onFailure(call, t);
      }

      @Override
      public void onResponse(Call<CourseStudyStateRespone> call, Response<CourseStudyStateRespone> response) {
        super.onResponse(call, response);
      }
    });

  }

  @Override
  public com.nf.android.eoa.ui.furthereducatin.videoguesture.GestruePlayerView getVideoView() {
    return playerView;
  }

  @Override
  protected int getLayout() {
    return 2131492905;
  }

  @Override
  protected void setTitleBar() {

  }
}
