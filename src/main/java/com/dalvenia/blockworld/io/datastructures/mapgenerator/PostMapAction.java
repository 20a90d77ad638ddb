package com.dalvenia.blockworld.io.datastructures.mapgenerator;

import com.dalvenia.blockworld.game.datastructures.persistence.util.MemoryEfficientXmlSerializer;

/**
 * Es gibt Fälle, bei denen broadcasting in angrenzende Chunks berücksichtigt werden muss. Damit
 * diese Änderungen nicht verloren gehen, wird ein Objekt persistiert, dass zu einem anderen
 * Zeitpunkt ausgeführt wird.
 */

public class PostMapAction {
	public final int x;
	public final int y;
	public final int z;
	public final int level;
	public final int value;
	

        /**
         * Constructor
         * @param x
         * @param y
         * @param z
         * @param level
         * @param value
         */
	public PostMapAction(final int x, final int y, final int z, final int level, final int value) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.level = level;
		this.value = value;
	}



	public void getXmlContent(final MemoryEfficientXmlSerializer serializer) throws Exception {
		serializer.startTag("A");
		serializer.attribute("x", String.valueOf(x));
		serializer.attribute("y", String.valueOf(y));
		serializer.attribute("z", String.valueOf(z));
		serializer.attribute("l", String.valueOf(level));
		serializer.attribute("v", String.valueOf(value));
		serializer.endTag("A");
	}
}
