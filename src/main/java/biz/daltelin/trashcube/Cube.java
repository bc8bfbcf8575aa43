package biz.daltelin.trashcube;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The textured cube of the home screen, in OpenGL ES 1.0. Its texture holds the six bins in a
 * grid of four columns and two rows: Organico, Vetro, Carta e cartone, Multimateriale, then
 * Residuo non differenziabile and Altri Rifiuti. Each face is placed where
 * TouchSurfaceView.riconoscimentoFaccia looks for its bin.
 */
public class Cube {

	// Per face, as seen from outside: bottom left, bottom right, top left, top right.
	private static final float[] VERTICES = {
		-1, -1,  1,   1, -1,  1,  -1,  1,  1,   1,  1,  1, // front: Organico
		 1, -1, -1,  -1, -1, -1,   1,  1, -1,  -1,  1, -1, // back: Altri Rifiuti
		-1, -1, -1,  -1, -1,  1,  -1,  1, -1,  -1,  1,  1, // left: Vetro
		 1, -1,  1,   1, -1, -1,   1,  1,  1,   1,  1, -1, // right: Residuo non differenziabile
		-1,  1,  1,   1,  1,  1,  -1,  1, -1,   1,  1, -1, // top: Carta e cartone
		-1, -1, -1,   1, -1, -1,  -1, -1,  1,   1, -1,  1, // bottom: Multimateriale
	};
	// Column and row of each face's cell in the texture.
	private static final int[][] CELLS = { {0, 0}, {1, 1}, {1, 0}, {0, 1}, {2, 0}, {3, 0} };
	private static final float[] TEXTURE = new float[48];
	private static final byte[] INDICES = new byte[36];

	static {
		for (int face = 0; face < 6; face++) {
			float u0 = CELLS[face][0] * 0.25f, u1 = u0 + 0.25f;
			float v0 = CELLS[face][1] * 0.5f, v1 = v0 + 0.5f;
			System.arraycopy(new float[] {u0, v1, u1, v1, u0, v0, u1, v0}, 0, TEXTURE, face * 8, 8);
			// Two counter-clockwise triangles a face, so back-face culling keeps the outside.
			int first = face * 4;
			System.arraycopy(new byte[] {(byte) first, (byte) (first + 1), (byte) (first + 2), (byte) (first + 2), (byte) (first + 1), (byte) (first + 3)}, 0, INDICES, face * 6, 6);
		}
	}

	private final FloatBuffer vertexBuffer = floatBuffer(VERTICES);
	private final FloatBuffer textureBuffer = floatBuffer(TEXTURE);
	private final ByteBuffer indexBuffer = ByteBuffer.allocateDirect(INDICES.length).put(INDICES).position(0);
	private final int[] textures = new int[1];

	private static FloatBuffer floatBuffer(float[] values) {
		return ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(values).position(0);
	}

	/**
	 * Loads the drawable resource as the cube's texture; needs the GL context.
	 */
	public void loadGLTexture(GL10 gl, Context context, int resource) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resource);
		gl.glGenTextures(1, textures, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
	}

	public void draw(GL10 gl) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glFrontFace(GL10.GL_CCW);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, INDICES.length, GL10.GL_UNSIGNED_BYTE, indexBuffer);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
}
