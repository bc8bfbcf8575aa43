package biz.daltelin.trashcube;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/** Under Robolectric no GL thread draws: a GL10 that records each call, for driving the renderer by hand. */
class GlRecorder {
	final List<Object[]> calls = new ArrayList<Object[]>();
	final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
			(proxy, method, args) -> {
				calls.add(new Object[] {method.getName(), args});
				return null;
			});

	/** Arguments of the latest call of that name, or null. */
	Object[] last(String name) {
		for (int i = calls.size() - 1; i >= 0; i--)
			if (calls.get(i)[0].equals(name))
				return (Object[]) calls.get(i)[1];
		return null;
	}
}
