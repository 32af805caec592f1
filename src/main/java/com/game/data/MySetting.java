/*
 * Keeps the background-music and sound-effect flags from the "set" preferences, defaulting to
 * true, cached in fields. Each change method flips its flag, saves and flushes it, and returns the
 * new value.
 */
package com.game.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class MySetting {

	public static final String SET = "set";
	private Preferences preSetting;

	private boolean bgMusic; // 背景音乐
	/**
	 * The stored key is spelled "bgmusci"; renaming it would orphan saved values.
	 */
	public static final String BGMUSIC = "bgmusci";

	private boolean effectMusic; // 音效
	public static final String EFFECTMUSIC = "effectmusic";

	public MySetting() {
		preSetting = Gdx.app.getPreferences(SET);

		bgMusic = preSetting.getBoolean(BGMUSIC, true);
		effectMusic = preSetting.getBoolean(EFFECTMUSIC, true);

	}

	public boolean getBgMusic() {
		return bgMusic;
	}

	public boolean changeBgMusic() {
		bgMusic = bgMusic ? false : true;
		preSetting.putBoolean(BGMUSIC, bgMusic);
		preSetting.flush();
		return bgMusic;
	}

	public boolean getEffectMusic() {
		return effectMusic;
	}

	public boolean changeEffectMusic() {
		effectMusic = effectMusic ? false : true;
		preSetting.putBoolean(EFFECTMUSIC, effectMusic);
		preSetting.flush();
		return effectMusic;
	}


}
