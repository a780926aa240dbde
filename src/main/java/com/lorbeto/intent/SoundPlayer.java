/*
 * Plays short sound effects from one SoundPool held by an eagerly created singleton. loadSounds
 * must run first: it builds the pool, allowing one stream, and loads eight SoundResources entries,
 * mapping each resource id to its pool sound id. Playback looks up that mapping by resource id. It
 * is skipped when the system stream volume is zero or the sound preference is off. The last stream
 * id per resource is kept so stopSound can stop it.
 */
package com.lorbeto.intent;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.importdata.SoundResources;

import java.util.HashMap;
import java.util.Map;

public class SoundPlayer {

    private static SoundPlayer INSTANCE = new SoundPlayer();
    private SoundPool soundPool;
    private Map<Integer, Integer> soundIds;
    private Map<Integer, Integer> streamIds;

    private SoundPlayer() {
    }

    public static SoundPlayer getInstance() {
        return INSTANCE;
    }

    public void loadSounds(Context context) {
        // Later calls do nothing once the pool exists, so the first caller's context loads the
        // sounds. Before API 21 the older constructor is used, on the music stream.
        if (soundPool == null) {
            if (Build.VERSION.SDK_INT >= 21)
                soundPool = new SoundPool.Builder().setMaxStreams(1).build();
            else
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
            soundIds = new HashMap<>();
            streamIds = new HashMap<>();
            soundIds.put(SoundResources.FIRST_SOUND, soundPool.load(context, SoundResources.FIRST_SOUND, 1));
            soundIds.put(SoundResources.THIRD_SOUND, soundPool.load(context, SoundResources.THIRD_SOUND, 1));
            soundIds.put(SoundResources.SECOND_SOUND, soundPool.load(context, SoundResources.SECOND_SOUND, 1));
            soundIds.put(SoundResources.FOURTH_SOUND, soundPool.load(context, SoundResources.FOURTH_SOUND, 1));
            soundIds.put(SoundResources.FIFTH_SOUND, soundPool.load(context, SoundResources.FIFTH_SOUND, 1));
            soundIds.put(SoundResources.SEVENTH_SOUND, soundPool.load(context, SoundResources.SEVENTH_SOUND, 1));
            soundIds.put(SoundResources.EIGHTH_SOUND, soundPool.load(context, SoundResources.EIGHTH_SOUND, 1));
            soundIds.put(SoundResources.NINTH_SOUND, soundPool.load(context, SoundResources.NINTH_SOUND, 1));
        }
    }

    public void playSound(Context context, int soundId) {
        playSoundLooped(context, soundId, 0);
    }

    public void playSoundLooped(Context context, int soundId, int loop) {
        // The default volume is 0.1 of full on both channels.
        playSoundWithVolume(context, soundId, loop, 0.1f);
    }

    public void playSoundWithVolume(Context context, int soundId, int loop, float volume) {
        if (getStreamVolume(context) > 0 && AppPreferences.isNeedSound(context)) {
            if (soundPool != null) {
                // soundId must be one of the ids loaded in loadSounds. loop goes straight to
                // SoundPool: 0 plays once, -1 repeats until stopped.
                int streamId = soundPool.play(soundIds.get(soundId), volume, volume, 0, loop, 1f);
                Logger.debug("sound_play", "playing? " + streamId);
                streamIds.put(soundId, streamId);
            }
        }
    }

    /**
     * Reads the system stream rather than the music stream; the -1 returned without an
     * AudioManager also blocks playback.
     */
    public int getStreamVolume(Context context){
        AudioManager audio = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            return audio.getStreamVolume(AudioManager.STREAM_SYSTEM);
        }else {
            return -1;
        }
    }

    /**
     * Stops only the stream most recently started for this resource id.
     */
    public void stopSound(Context context, int soundId) {
        if (soundPool != null && streamIds != null) {
            if (streamIds.containsKey(soundId)) {
                soundPool.stop(streamIds.get(soundId));
            }
        }
    }
}
