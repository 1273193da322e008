/*
 * Plays raw ringtone tracks through one shared static MediaPlayer and copies tracks into the
 * public Ringtones folder. All state is static, so every screen sees the same isPlaying and the
 * same callbacks. play toggles or switches tracks by key, and the completion and error listeners
 * report through stateCallback and detailedCallback. download writes the file on the calling
 * thread and then calls back on the UI thread.
 */
package ringtones.media;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * One player for every track list, and the saving of raw tracks to the public Ringtones folder.
 */
public class RingtoneDownloader {
    public static boolean isPlaying = false;
    /**
     * Read once, when the class loads.
     */
    public static String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES).getPath();
    public static StateCallback stateCallback;
    public static DetailedCallback detailedCallback;
    public static RingtoneCallback playCallback;
    private static MediaPlayer player;
    private static String playingKey;

    /**
     * The same key while it plays stops it; another key stops the old track and plays this one.
     */
    public static void play(String key, AssetFileDescriptor afd) {
        // Computed before stopAll, because stopAll clears isPlaying.
        boolean sameTrack = isPlaying && key.equals(playingKey);
        stopAll();
        // Kept even when the call only stops the track, so a later tap on the same key starts it
        // again, since isPlaying is false by then.
        playingKey = key;
        try {
            if (sameTrack) {
                // The finally block still closes the descriptor on this early return.
                return;
            }
            player = new MediaPlayer();
            player.setOnCompletionListener(mp -> {
                isPlaying = false;
                if (stateCallback != null) {
                    stateCallback.onStateChanged("completed");
                }
            });
            player.setOnErrorListener((mp, what, extra) -> {
                onError("error " + what + " " + extra);
                // Returning true marks the error as handled, so the completion listener does not
                // also fire.
                return true;
            });
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.prepare();
            player.start();
            isPlaying = true;
        } catch (IOException | RuntimeException e) {
            onError(e.toString());
        } finally {
            // The descriptor is closed whether playback started, failed or was only a stop, so
            // callers hand over its ownership.
            close(afd);
        }
    }

    private static void onError(String detail) {
        // Releases the player before reporting, so the callback already sees isPlaying false.
        stopAll();
        if (detailedCallback != null) {
            detailedCallback.onStateChanged("error", detail);
        }
    }

    public static void stopAll() {
        if (player != null) {
            player.release();
            player = null;
        }
        isPlaying = false;
    }

    /**
     * The length of a raw track as "mm:ss".
     */
    public static String formatDuration(Context context, int rawRes) {
        MediaPlayer mediaPlayer = MediaPlayer.create(context, rawRes);
        // Whole seconds, truncated: 75,400 ms gives 75 s, which prints as 01:15.
        int seconds = mediaPlayer.getDuration() / 1000;
        mediaPlayer.release();
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Copies a raw track to downloadDir/name.mp3, then calls back with position on the UI thread.
     */
    public static void download(Activity activity, int rawRes, String name, int position, DownloadCallback callback) {
        File dir = new File(downloadDir);
        // If the folder cannot be made, opening the output throws, and the method logs and
        // returns.
        dir.mkdirs();
        try (InputStream in = activity.getResources().openRawResource(rawRes);
             OutputStream out = new FileOutputStream(new File(dir, name + ".mp3"))) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1. An existing file with the same name is
            // overwritten.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.e("RingtoneDownloader", "download: " + name, e);
            // On failure the callback never runs, so the caller gets no result.
            return;
        }
        // The copy runs on the caller's thread; only the callback moves to the UI thread.
        activity.runOnUiThread(() -> callback.onDownloaded(position));
    }

    private static void close(AssetFileDescriptor afd) {
        try {
            afd.close();
        } catch (IOException ignored) {
        }
    }

    public interface RingtoneCallback {
    }

    public interface StateCallback {
        void onStateChanged(String newState);
    }

    public interface DetailedCallback {
        void onStateChanged(String newState, String detailedError);
    }

    public interface DownloadCallback {
        void onDownloaded(int position);
    }
}
