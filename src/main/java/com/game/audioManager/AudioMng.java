/*
 * Caches libGDX Music objects by file name under the internal "audio/" folder, creating each one
 * on its first play and reusing it afterwards. All three play methods share one map, so a name
 * keeps the volume and looping set by whichever method loaded it first. Every play call returns
 * null until setbReady(true), and each play method also checks its own on/off flag. dispose
 * releases every cached track and clears the shared instance, so a later getInstance builds a
 * fresh manager.
 */
package com.game.audioManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class AudioMng {
    private static final String TAG = "AudioMng";
    private static AudioMng instance = null;
    private boolean bMusic = true;
    private boolean bSound = true;
    private boolean bReady = false;
    private HashMap<String, Music> audioMap;

    public AudioMng() {
        audioMap = new HashMap<String, Music>();
        // The constructor publishes itself, so constructing directly replaces whatever getInstance
        // returned before.
        instance = this;
    }

    public static AudioMng getInstance() {
        if (instance == null)
            new AudioMng();
        return instance;
    }

    /**
     * Checks bReady and bMusic. A cached track is stopped and played again, which restarts it from
     * the beginning. If creating the Music throws, the stack trace is printed, nothing is cached
     * and null is returned.
     */
    public Music playAudio(String name, boolean bLoop) {
        if (!bReady || !bMusic)
            return null;
        Music res;
        res = audioMap.get(name);
        if (res == null) {
            try {
                res = Gdx.audio.newMusic(Gdx.files.internal("audio/" + name));
                res.setVolume(1.0f);
                res.setLooping(bLoop);
                res.play();
                audioMap.put(name, res);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            res.stop();
            res.play();
        }
        return res;
    }

    public Music playAudio(String name, boolean bLoop, boolean bReplay) {
        if (!bReady || !bMusic)
            return null;
        Music res;
        res = audioMap.get(name);
        if (res == null) {
            try {
                res = Gdx.audio.newMusic(Gdx.files.internal("audio/" + name));
                res.setVolume(1.0f);
                res.setLooping(bLoop);
                res.play();
                audioMap.put(name, res);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A cached track that is idle or less than 0.25 seconds in just gets play(). A track
            // further along restarts only when bReplay is true; otherwise it keeps playing
            // untouched.
            if (!res.isPlaying() || res.getPosition() < 0.25) {
                res.play();
            } else if (bReplay) {
                res.stop();
                res.play();
            }
        }
        return res;
    }

    /**
     * Unlike playAudio, this checks bSound, and a newly loaded track starts at volume 0.2.
     */
    public Music playBgAudio(String name, boolean bLoop) {
        if (!bReady || !bSound)
            return null;
        Music res;
        res = audioMap.get(name);
        if (res == null) {
            try {
                res = Gdx.audio.newMusic(Gdx.files.internal("audio/" + name));
                res.setVolume(0.2f);
                res.setLooping(bLoop);
                res.play();
                audioMap.put(name, res);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            res.stop();
            res.play();
        }
        return res;
    }

    public static void stopAudio(Music res) {
        if (res != null)
            res.stop();
    }

    public void stopAll() {
        Iterator<Map.Entry<String, Music>> iter = audioMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Music> entry = iter.next();
            entry.getValue().stop();
        }
    }

    /**
     * Each track is stopped before it is disposed. Clearing instance means the next getInstance
     * creates a new, empty manager with music and sound on and ready off.
     */
    public void dispose() {
        Iterator<Map.Entry<String, Music>> iter = audioMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Music> entry = iter.next();
            entry.getValue().stop();
            entry.getValue().dispose();
        }
        audioMap.clear();
        instance = null;
    }

    public void setbSound(boolean b) {
        bSound = b;
    }
    public boolean getbSound() {
        return bSound;
    }

    public void setbMusic(boolean b) {
        bMusic = b;
    }
    public boolean getbMusic() {
        return bMusic;
    }

    public void setbReady(boolean b) {
        bReady = b;
    }
    public boolean getbReady() {
        return bReady;
    }
}
