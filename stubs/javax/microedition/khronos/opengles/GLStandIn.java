// Stand-in for the device's OpenGL ES 1.1 (GL11): under Robolectric the platform GL has no native code.
// Every call answers 0, false or null, glGen* hands out fresh ids, and the names of the calls made are kept
// in order. Only the start runner and the tests use it, to do the GL thread's part.
package javax.microedition.khronos.opengles;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GLStandIn {
	public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	public final GL11 gl;
	int lastId = 0;

	public GLStandIn()
	{
		gl = (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] { GL11.class }, (proxy, method, args) -> {
			String name = method.getName();
			calls.add(name);
			if(name.startsWith("glGen"))
			{
				int n = (Integer) args[0];
				for(int i = 0; i < n; i++)
				{
					if(args[1] instanceof int[])
						((int[]) args[1])[(Integer) args[2] + i] = ++lastId;
					else
						((IntBuffer) args[1]).put(((IntBuffer) args[1]).position() + i, ++lastId);
				}
			}
			Class<?> type = method.getReturnType();
			if(type == boolean.class) return name.equals("equals") && proxy == args[0];
			if(type == int.class) return 0;
			return type == String.class ? "GLStandIn" : null;
		});
	}

	public int count(String name)
	{
		synchronized(calls)
		{
			return Collections.frequency(calls, name);
		}
	}
}
