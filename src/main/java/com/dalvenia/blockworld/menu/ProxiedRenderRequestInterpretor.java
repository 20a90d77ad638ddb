/*
 * Replays every proxied menu request held by the renderer's game data receiver, in list order, by
 * calling each request's draw.
 */
package com.dalvenia.blockworld.menu;

import com.dalvenia.blockworld.rendering.OpenGLRenderer;

public class ProxiedRenderRequestInterpretor {

	final OpenGLRenderer renderer;
	
	
	public ProxiedRenderRequestInterpretor(OpenGLRenderer renderer){
		this.renderer = renderer;
	}
	
	
	public void renderProxiedRequests(){
		
		for(ProxiedRenderRequest renderRequest : renderer.gameDataReceiver.menuInformation.renderRequests){
			renderRequest.draw(renderer);
		}

	}
	
}
