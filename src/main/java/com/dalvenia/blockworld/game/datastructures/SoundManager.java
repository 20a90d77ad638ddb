/*
 * Plays game sound effects through Android MediaPlayer, creating one player per audio resource on
 * first use and reusing it afterwards. Each requested volume is scaled by a sound volume read from
 * the engine's configuration, which defaults to 0.8. Jump sounds are rate-limited by a nanosecond
 * interval.
 */
package com.dalvenia.blockworld.game.datastructures;

import android.media.MediaPlayer;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.game.GameEngine;

import java.util.HashMap;

public class SoundManager {
HashMap<Integer, MediaPlayer> soundsList=new HashMap<Integer, MediaPlayer>();
final GameEngine gameEngine;
public static final float DEFAULT_SOUND_VOLUME=0.8f;
public static final float DEFAULT_MUSIC_VOLUME=0.5f;
long lastJumpSound=0;
/**
 * 200000000 ns is 0.2 seconds; builder mode raises it to 1 second.
 */
long jumpSilentTime=200000000;
public SoundManager(GameEngine gameEngine) {
	// builder mode uses a longer pause between jump sounds
	if(gameEngine.gameMode==GameEngine.GAMEMODE_BUILDER) {
		jumpSilentTime=1000000000;
	}
	this.gameEngine=gameEngine;
}

public MediaPlayer get(int audioResource) {
	// Players are kept in the map for the manager's lifetime, so each resource is created only
	// once.
	if(!soundsList.containsKey(audioResource)) soundsList.put(audioResource, MediaPlayer.create(gameEngine.activity, audioResource));
	return soundsList.get(audioResource);
}

public void playSound(int audioResource, float leftVolume, float rightVolume) {
	MediaPlayer mediaPlayer=get(audioResource);
	// Example: a volume of 0.7 with the default sound volume of 0.8 gives 0.56 per channel.
	mediaPlayer.setVolume(leftVolume*getSoundVolume(), rightVolume*getSoundVolume());
	mediaPlayer.start();
}
public float getSoundVolume() {
	return gameEngine.configurationManager.getFloat("audio_sound_volume", DEFAULT_SOUND_VOLUME);
}
public float getMusicVolume() {
	return gameEngine.configurationManager.getFloat("audio_music_volume", DEFAULT_MUSIC_VOLUME);
}
public void playSound(int audioResource, float volume) {
	playSound(audioResource, volume, volume);
}
public void playSound(int[] audioResources, float volume) {
	// Math.random() lies in [0,1), so the index runs from 0 to length-1; an empty array throws.
	playSound(audioResources[(int)Math.floor(audioResources.length*Math.random())], volume, volume);
}
public void jumpSound() {
	// Plays only when more than jumpSilentTime nanoseconds have passed since the last jump sound.
	if(lastJumpSound<(System.nanoTime()-jumpSilentTime)) {
		playSound(new int[]{R.raw.jump1, R.raw.jump2, R.raw.jump3, R.raw.jump4}, 1f);
		lastJumpSound=System.nanoTime();
	}
}
public void attackMobSound() {
	playSound(R.raw.attack, 0.4f);
}
public void getAttackedSound() {
	playSound(new int[]{R.raw.ouch1, R.raw.ouch2}, 0.7f);
}
}
