/*
 * Caches textures by resource id and current visual style, building each on first request from the
 * renderer's activity and GL handle.
 */
package com.dalvenia.blockworld.rendering.datastructures;

import com.dalvenia.blockworld.rendering.OpenGLRenderer;

import java.util.HashMap;

public class TextureManager {

	final HashMap<String, Texture> textureMap;
	final OpenGLRenderer renderer;

	public TextureManager(OpenGLRenderer pRenderer) {
		this.textureMap = new HashMap<String, Texture>(50);
		this.renderer = pRenderer;
	}

	public Texture getTexture(int androidResourceId, boolean hasAlphaChannel, boolean repeatTexture,
			boolean visualStyleModifiable, boolean isBlock) {
		int visualStyle = Texture.DEFAULT_VISUALSTYLE;
		// A null anywhere in the options chain keeps the default style.
		try {
			visualStyle = renderer.gameDataReceiver.gameData.renderingOptions.textureVisualStyle;
		} catch (NullPointerException e) {
		}
		// Resource 7 with style 2 gives key "7_2"; the flags are not in the key, so later requests
		// reuse the first texture whatever their flags.
		String key = new StringBuilder(String.valueOf(androidResourceId)).append("_").append(visualStyle).toString();
		Texture texture = textureMap.get(key);
		if (texture == null) {
			texture = new Texture(renderer.activity, renderer.glReference, androidResourceId, null, hasAlphaChannel,
					repeatTexture, visualStyleModifiable, isBlock, visualStyle);
			textureMap.put(key, texture);
		}

		return texture;
	}
}
