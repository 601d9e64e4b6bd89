package com.solderix.supertriqui.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;

import com.solderix.supertriqui.R;

/**
 * Reproductor de archivos de sonido, para efectos cortos usar SoundPool
 * para archivo de sonido largo se usa MediaPlayer
 * <p>
 * This class manages all of the sound related functionality of the game.
 */
public abstract class HelperSound {

    private static final int MAX_STREAMS = 6;

    private static final String PREFERENCES_FILE_NAME = "soundPreferences";
    private static final String KEY_MUTE = "mute";

    private static SoundPool soundpool;         // Android API for sound effects.

    private static MediaPlayer sMediaPlayer = null;
    private static boolean sMuteSounds;
    private static float leftVolume;
    private static float rightVolume;

    private static int soundResources[];
    private static int listPlay[];
    private static int listLoop[];

    public static final int[] gameSounds = {
            R.raw.sound_player_selected_x,
            R.raw.sound_player_selected_o,
            R.raw.sound_chip_x,
            R.raw.sound_chip_o,
            R.raw.sound_chip_lock,
            R.raw.sound_chip_unlock,
            R.raw.sound_chip_win,
            R.raw.sound_error,
            R.raw.sound_status_start,
            R.raw.sound_status_win,
            R.raw.sound_status_full,
            R.raw.sound_click,
            R.raw.sound_clear,
            R.raw.sound_triqui_one_point,
            R.raw.sound_triqui_two_point,
            R.raw.sound_timebot_x,
            R.raw.sound_timebot_robot,
            R.raw.sound_game_over,
            R.raw.sound_robot_bit,
            R.raw.sound_warning,
            R.raw.sound_tictoc,
            R.raw.warnning,
            R.raw.timeout};

    /**
     * Save key "mute" preferences
     */
    public static void setKeyMuteSounds(Context context, boolean valor) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putBoolean(KEY_MUTE, valor);
        // commit() writes synchronously, so the preference is on disk before the in-memory flag
        // changes.
        prefEditor.commit();
        sMuteSounds = valor;
    }

    /**
     * Return key "mute" preference
     */
    public static boolean getKeyMuteSounds(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        // Defaults to unmuted when the preference was never saved.
        sMuteSounds = settings.getBoolean(KEY_MUTE, false);
        return sMuteSounds;
    }

    /**
     * Loads the soundpool with all of the game sounds.
     *
     * @param context A reference to the activity/context that will have the sound.
     * @param soundResources Resources identifiers of sounds
     */
    public static void loadSound(Context context, int[] soundResources) {
        sMediaPlayer = null;
        HelperSound.soundResources = soundResources;
        HelperSound.leftVolume = 0.8f;
        HelperSound.rightVolume = 0.8f;

        // One stream id slot per resource, so listPlay[i] always matches soundResources[i] and
        // indexOf can map a resource id to its loaded sample.
        HelperSound.listPlay = new int[soundResources.length];
        // The stream of each sound's last loop, which stopSound stops.
        HelperSound.listLoop = new int[soundResources.length];

        soundpool = factory();

        if (soundpool != null) {
            for (int i = 0; i < listPlay.length; i++) {
                listPlay[i] = soundpool.load(context, soundResources[i], 1);
            }
            // Mute state is read only when a pool exists; otherwise sMuteSounds keeps its previous
            // value.
            getKeyMuteSounds(context);
        }
    }

    /**
     * API 21 and later use the builder with game sonification attributes; older devices fall back
     * to the music stream constructor. Both cap simultaneous playback at MAX_STREAMS.
     */
    private static SoundPool factory() {
        if (Build.VERSION.SDK_INT >= 21) {
            AudioAttributes audioAttrib = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            soundpool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttrib)
                    .setMaxStreams(MAX_STREAMS)
                    .build();
        } else {
            soundpool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        }

        return soundpool;
    }

    /**
     * Release the resources of Sound Pool
     */
    public static void unloadSound() {
        // Unload resources and release the Sound Pool resources.
        if (soundpool != null) {
            // Each loaded sample is unloaded before release; soundpool is then nulled so a later
            // unloadSound or play call is skipped by the null checks.
            for (int i = 0; i < listPlay.length; i++) {
                soundpool.unload(listPlay[i]);
            }
            soundpool.release();
            soundpool = null;
        }
    }

    /**
     * Play sound effects during the game.
     *
     * @param soundid raw resource id of the sound
     */
    public static void playSoundResources(int soundid) {
        // Muted playback is dropped silently, and unknown resource ids (index -1) are ignored
        // rather than throwing.
        if (!sMuteSounds) {
            int index = indexOf(soundid);
            if ((index >= 0) && (soundpool != null) && (listPlay != null)) {
                soundpool.play(listPlay[index], leftVolume, rightVolume, 1, 0, 1.0f);
            }
        }
    }

    /**
     * Linear search over the loaded resources; the first match wins if a resource appears twice.
     * Throws if loadSound was never called, since soundResources is then null.
     */
    private static int indexOf(int soundid) {
        int index = -1;
        for (int i = 0; i < soundResources.length; i++) {
            if (soundResources[i] == soundid) {
                return i;
            }
        }
        return index;
    }

    /**
     * Plays a loaded sound and repeats it four more times.
     *
     * @param sound position of the sound in the loaded list
     */
    public static void playLoopSound(int sound) {
        // A loop value of 4 means the sample plays once plus four repeats, five times in all.
        // Unlike playSoundResources this ignores mute and takes a list position, not a resource
        // id.
        listLoop[sound] = soundpool.play(listPlay[sound], leftVolume, rightVolume, 1, 4, 1f);
    }

    /**
     * Stop the sound effects that uses the SoundPool
     *
     * @param sound position of the sound in the loaded list
     */
    public static void stopSound(int sound) {
        soundpool.stop(listLoop[sound]);
    }

    /**
     * Play soundtrack
     *
     * @param context  reference to the activity/context that will have the sound
     * @param sndTrack raw resource id of the track
     */
    public static void playTrack(Context context, int sndTrack) {
        // Only one track plays at a time; the previous player is stopped and released first.
        if (sMediaPlayer != null) {
            stopTrack();
        }

        sMediaPlayer = MediaPlayer.create(context, sndTrack);

        // The track loops until stopTrack and plays at half volume, below the 0.8 used for
        // effects.
        sMediaPlayer.setLooping(true);
        sMediaPlayer.setVolume(0.5f, 0.5f);
        sMediaPlayer.start();
    }


    /**
     * Stop and releases memory
     */
    public static void stopTrack() {
        if (sMediaPlayer != null) {
            sMediaPlayer.stop();
            sMediaPlayer.release();
            sMediaPlayer = null;
        }
    }
}
