/*
 * Holds the menu draw requests gathered during one processing pass, and produces a deep copy so
 * rendering can use a snapshot.
 */
package com.dalvenia.blockworld.menu;

import java.util.ArrayList;

public class MenuInformation{

	public final ArrayList<ProxiedRenderRequest> renderRequests = new ArrayList<ProxiedRenderRequest>();
	
	
	public MenuInformation getCopy(){
		
		MenuInformation copy = new MenuInformation();
		
		for(ProxiedRenderRequest renderRequest : renderRequests){
			copy.renderRequests.add(renderRequest.getCopy());
		}
		
		return copy;
	}
}
