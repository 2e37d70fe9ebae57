/*
 * Keeps one app-wide MediaPlayer and a reference to the PlayerActivity currently on screen, so any
 * screen can start or stop phrase audio through getInstance(). playAudio turns a voice name into a
 * raw resource and plays it. When a clip ends, or has no resource, the registered activity's
 * nextAudio is called if its isPlayAll flag is set, which chains clips into play-all. The play-all
 * flag lives on that activity and is only read or written from here.
 */
package mn.mandarin.learnchinese;

import android.app.Application;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class ChineseApplication extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null until the application has been created.
     */
    private static ChineseApplication singleton;
    public EncActivity encActivity;
    public MediaPlayer mediaPlayer;
    public PlayerActivity playerActivity;
    private int eventCount = 0;

    public static ChineseApplication getInstance() {
        return singleton;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.encActivity = new EncActivity();
        singleton = this;
    }

    public void playAudio(String fname) {
        try {
            // Releases any previous player first, so only one clip sounds at a time.
            stopAudio();
            int resID = getResources().getIdentifier(encActivity.fileName(fname), "raw", getPackageName());
            // getIdentifier returns 0 when no raw resource has that name; play-all then moves
            // straight to the next phrase instead of stopping.
            if (resID != 0) {
                mediaPlayer = MediaPlayer.create(this, resID);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (playerActivity != null && playerActivity.isPlayAll) {
                            playerActivity.nextAudio();
                        }
                    }

                });
            } else {
                if (playerActivity != null && playerActivity.isPlayAll) {
                    playerActivity.nextAudio();
                }
            }
        } catch (Exception e) {

        }
    }

    public void stopAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            // Nulling the field makes repeated calls no-ops and makes playAudio create a fresh
            // player.
            mediaPlayer = null;
        }
    }

    public void resetPlayAll() {
        playerActivity.btnPlayAll.setImageResource(R.mipmap.play);
        playerActivity.playStatus.setText(getString(R.string.playall));
        setPlayAllMode(false);
        stopAudio();
    }

    public void setPlayerActivity(PlayerActivity playerActivity) {
        this.playerActivity = playerActivity;
        this.playerActivity.isPlayAll = false;
    }

    public void clearPlayerActivity() {
        this.playerActivity = null;
    }

    public void setPlayAllMode(boolean mode) {
        this.playerActivity.isPlayAll = mode;
    }

    public boolean getPlayAllMode() {
        return playerActivity.isPlayAll;
    }

    public void addEventCount() {
        this.eventCount++;
    }

    public boolean isAdsShowNow() {
        // True on every third event: counts 3, 6 and 9 give true, while 0, 1, 2 and 4 give false.
        return (this.eventCount > 0 && this.eventCount % 3 == 0);
    }
}
