/*
 * Draws a textured cube in an OpenGL ES 1.0 view that is its own renderer, turns it by touch,
 * trackball or a slow automatic spin, and reports which labelled face points at the viewer. Input
 * handlers on the UI thread change the angle fields. onDrawFrame on the GL thread applies those
 * angles, advances the slide and spin animations, and names the visible face from the angles
 * through riconoscimentoFaccia. When a handler has been set with setHandler, each frame posts that
 * name to it. A face name sent to handlerCambioFaccia starts a forced rotation that runs until
 * that face is seen and a frame countdown held in RotazioneCubo runs out.
 */
package biz.daltelin.trashcube;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import biz.daltelin.trashcube.beans.RotazioneCubo;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The view registers itself as its own renderer, so the GL callbacks and the touch handlers share
 * these fields. onDrawFrame, onTouchEvent and onTrackballEvent are synchronized on the view, so an
 * angle update never interleaves with a frame.
 */
public class TouchSurfaceView extends GLSurfaceView implements Drawable.Callback, GLSurfaceView.Renderer {
    private Cube mCube; // Cubo che verra' ruotato	
    /**
     * Position of the last touch event, updated at the end of every onTouchEvent call and used to
     * compute drag deltas.
     */
    private float mPreviousX;
    private float mPreviousY;
    /**
     * Horizontal offset passed to glTranslatef, moved in steps of 1.5 by the slide animations.
     */
    private float mPosX = 0f;
    
    /**
     * Receives one message per frame carrying the recognised face name. While it is null, no
     * messages are posted.
     */
    private Handler mHandler;
    
    private float mAngleX; // Angolo di rotazione nell'ASSE Y
    private float mAngleY; // Angolo di rotazione nell'ASSE X
    private final float TOUCH_SCALE_FACTOR = 0.625f; // Fattore per rallentare la ROTAZIONE al tocco
    private final float TRACKBALL_SCALE_FACTOR = 36.0f; // Fattore per rallentare la ROTAZIONE per TRACKBALL
    public long time, timediff;
    /**
     * The isPositivo flags set the direction of the 0.3 degree per frame idle spin and follow the
     * sign of the last drag.
     */
    private boolean isPositivoX = true, isPositivoY = true, isMoving = false, isTapped = false;
    private Message msg;
    private RotazioneCubo infoRotCubo;
    private final int rotationForcedSpeed = 3; // Velocita' di rotazione forzata
    private float signum = 1;
    private boolean isTranslatingRight = false, isTranslatingLeft = false;
    
    private int widthDisplay = 0, heightDisplay = 0;

    
    public TouchSurfaceView(Context context) {
    	super(context);
    	setup();
    }
    
    public TouchSurfaceView(Context context, AttributeSet atts) {
    	super(context, atts);
    	setup();
    	
    }
    
    /**
     * Each frame advances the slide, applies forced, manual or idle rotation, wraps the angles,
     * posts the face name, draws the cube and stores the angles in infoRotCubo. It needs
     * onSurfaceCreated to have built infoRotCubo first.
     */
    public synchronized void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glPushMatrix();
		gl.glEnable(GL10.GL_LIGHT0);
		
		// Traslazione		
		if(isTranslatingRight) {
			// Starting from 0, the offset grows 1.5 per frame: after six steps it is 9.0, which is
			// still below 10, so it becomes 10.5 and the slide stops on the next frame.
			if(mPosX < 10f)
				mPosX += 1.5;
			else
				isTranslatingRight = false;			
		} else 
			if(isTranslatingLeft) {
			  // Moving left from 10.5, the offset reaches -1.5 after eight frames. The next frame
			  // sees it below 0, snaps it to 0 and ends the slide.
			  if(mPosX >= 0f)
				mPosX -= 1.5;
			  else {
				  mPosX = 0f;
				  isTranslatingLeft = false;				  
			  }
			}
		// The depth of -2.75 keeps the cube between the near plane at 1 and the far plane at 10
		// set in onSurfaceChanged.
		gl.glTranslatef(mPosX, 0, -2.75f);
		
		// Rotazione
        if(infoRotCubo.isRotationForced()) {
        	// In forced mode only one angle grows, 3 degrees per frame, and the other is held at
        	// 0, so the cube turns about a single axis until the target face is recognised.
        	if(infoRotCubo.isAsseXRotation()) {
        		gl.glRotatef(mAngleX, 0.0f, 1.0f, 0.0f);
        		gl.glRotatef(0, 1.0f, 0.0f, 0.0f);
        		mAngleX += rotationForcedSpeed;
        		mAngleY = 0;
        	}
        	else if(infoRotCubo.isAsseYRotation()) {
        		gl.glRotatef(0, 0.0f, 1.0f, 0.0f);
        		gl.glRotatef(mAngleY, 1.0f, 0.0f, 0.0f);
        		mAngleX = 0;
        		mAngleY += rotationForcedSpeed;
        	}        	
        }
        else { // Rotazione manuale
    		gl.glRotatef(mAngleX, 0.0f, 1.0f, 0.0f);
    		gl.glRotatef(mAngleY, 1.0f, 0.0f, 0.0f);        	
        }
       		
		// The idle spin runs only while no drag is active and no forced rotation is running. The
		// drag direction decides the sign of each 0.3 degree step.
		if(!isMoving && !infoRotCubo.isRotationForced()) {
			if(isPositivoX)
				mAngleX += 0.3;
			else
				mAngleX -= 0.3;
			if(isPositivoY)
				mAngleY += 0.3;
			else
				mAngleY -= 0.3;
		}  
		
		// Controllo continuo delle coordinate correnti per resettare l'angolo 
		if(Math.abs(mAngleX) >= 359.9f)
			mAngleX = 0;
		// Both angles wrap to 0 once their magnitude reaches 359.9, so the absolute values read by
		// riconoscimentoFaccia stay below 360.
		if(Math.abs(mAngleY) >= 359.9f)
			mAngleY = 0;

		if(mHandler != null) {
			msg = mHandler.obtainMessage();
			msg.obj = riconoscimentoFaccia();
			// The first frame in forced mode whose recognised face matches the target, ignoring
			// case, marks the face as detected. Rotation then keeps going while the countdown
			// runs.
			if(infoRotCubo.isRotationForced() && ((String)msg.obj).equalsIgnoreCase(infoRotCubo.getFacciaDaRaggiungere()) && !infoRotCubo.isFaceDetected())
					infoRotCubo.setFaceDetected(true);
			if(infoRotCubo.isFaceDetected()) {
				int counter = infoRotCubo.getCounterDown();
				// Each frame after detection lowers the counter by one. When it reaches 0,
				// rendering returns to on-demand, the counter and flags are reset, and a target
				// named "Vetro" also sets arg1 to 100 on this frame's message.
				if(counter <= 0 ) {
					 setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
					 infoRotCubo.resetCounterDown();
					 infoRotCubo.setFaceDetected(false);
					 infoRotCubo.setRotForced(false);
					 if(infoRotCubo.getFacciaDaRaggiungere().equalsIgnoreCase("Vetro"))
						 msg.arg1 = 100;
				} else 
					infoRotCubo.setCounterDown(counter - 1);				
			}    	
			mHandler.sendMessage(msg);
		}
		
		mCube.draw(gl);			
				
		// Salvo le coordinate correnti nell'oggetto che le conterra' fino a nuova rotazione
		infoRotCubo.setAngoloX(mAngleX);
		infoRotCubo.setAngoloY(mAngleY);
		
		gl.glPopMatrix();
		gl.glDisable(GL10.GL_DEPTH_TEST);
	}
    
    final Handler handlerCambioFaccia = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		// The message object must be a String face name. It becomes the target in infoRotCubo
    		// and turns on forced rotation, which onDrawFrame then runs.
    		String facciaDaRaggiungere = (String) msg.obj;
    		if(!facciaDaRaggiungere.equals(time))
    			setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    		infoRotCubo.setFacciaDaRaggiungere(facciaDaRaggiungere);
    		infoRotCubo.setRotForced(true);
    	}
    };
    
    
    
    /**
     * A right slide always starts from offset 0 and keeps frames flowing until it reaches 10.5.
     */
    public void animateRight() { // Slittamento verso Dx
    	setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    	if(mPosX != 0)
    		mPosX = 0f;
    	isTranslatingRight = true;
   	}
    
    /**
     * A left slide starts from the current offset, so it returns the cube from wherever a right
     * slide left it.
     */
    public void animateLeft() { // Slittamento verso Sx
    	setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);    	
		isTranslatingLeft = true;
   	}    

    /**
     * Works on the truncated magnitudes of both angles, split into 90 degree bands centred on 0,
     * 90, 180 and 270. Within a band, the sign of mAngleX or mAngleY picks between the two
     * opposite faces. For example, mAngleX = 100 and mAngleY = 10 give abs_y = 10 and abs_x = 100
     * with a positive X, so the result is "Vetro". "-" is returned only when no band matches.
     */
    private String riconoscimentoFaccia() {
        String faccia = "-";
        int abs_y = (int) Math.abs(mAngleY);
        int abs_x = (int) Math.abs(mAngleX);

        if((abs_y >= 315 && abs_y <= 360) || (abs_y >= 0 && abs_y < 45) ) { 
        	if((abs_x >= 315 && abs_x <=360) || (abs_x >= 0 && abs_x < 45))
        		faccia = "Organico";
        	else if (abs_x >= 45 && abs_x < 135) {
                    if(mAngleX > 0)
                		faccia = "Vetro";
                    else 
                    	faccia = "Residuo non differenziabile";                   		
            	}
        	else if (abs_x >= 135 && abs_x < 225)
        		faccia = "Altri Rifiuti";        		
        	else if (abs_x >= 225 && abs_x < 315) {
        		if(mAngleX > 0)
        			faccia = "Residuo non differenziabile";
        		else
        			faccia = "Vetro";
        		}         			        			
       	} else if (abs_y >= 45 && abs_y < 135) {      			      			
                // With the Y band near 90 degrees, each abs_x range is tested by a separate if, so
                // the last matching test decides. The ranges do not overlap, so at most one
                // assignment happens.
                if(mAngleX > 0) {	                       			
            		if((abs_x >= 315 && abs_x <=360) || (abs_x >= 0 && abs_x < 45)) {
            			if(mAngleY > 0)
            				faccia = "Carta e cartone";
            			else
            				faccia	= "Multimateriale";                    				
                    }
                	if (abs_x >= 45 && abs_x < 135) 
                		faccia = "Vetro";
            		if (abs_x >= 135 && abs_x < 225) {
            			if(mAngleY > 0)
            				faccia = "Multimateriale";
            			else
            				faccia = "Carta e cartone";
            		}            		
            		if (abs_x >= 225 && abs_x < 315)
            			faccia = "Residuo non differenziabile";
            		
                    } else {
                		if((abs_x >= 315 && abs_x <=360) || (abs_x >= 0 && abs_x < 45)) {
                			if(mAngleY > 0)
                				faccia = "Carta e cartone";
                			else
                				faccia	= "Multimateriale";                    				
                        }
                    	if (abs_x >= 45 && abs_x < 135) 
                    		faccia = "Residuo non differenziabile";
                		if (abs_x >= 135 && abs_x < 225) {
                			if(mAngleY > 0)
                				faccia = "Multimateriale";
                			else
                				faccia = "Carta e cartone";
                		}            		
                		if (abs_x >= 225 && abs_x < 315)
                			faccia = "Vetro";
                    	}
                   } else if (abs_y >= 135 && abs_y < 225) { 
                	   if((abs_x >= 315 && abs_x <=360) || (abs_x >= 0 && abs_x < 45))
               		faccia = "Altri Rifiuti";
                	else if (abs_x >= 45 && abs_x < 135) {
                        if(mAngleX > 0)
                    		faccia = "Vetro";
                        else 
                        	faccia = "Residuo non differenziabile";                   		
                	}
            		else if (abs_x >= 135 && abs_x < 225)
            			faccia = "Organico";                   
                		else if (abs_x >= 225 && abs_x < 315) {
                			if(mAngleX > 0)
                				faccia = "Residuo non differenziabile";
                			else
                				faccia = "Vetro";
                			}                    				
                	
                } else if (abs_y >= 225 && abs_y < 315) {
                    // The band near 270 degrees mirrors the band near 90. The paper and
                    // multi-material labels are swapped for the same sign of mAngleY.
                    if(mAngleX > 0) {                    		
                    	if (abs_x >= 45 && abs_x < 135) 
                    		faccia = "Vetro";
                		if (abs_x >= 135 && abs_x < 225) {
                			if(mAngleY > 0)
                				faccia = "Carta e cartone";
                			else
                				faccia = "Multimateriale";
                		}            		
                		if (abs_x >= 225 && abs_x < 315)
                			faccia = "Residuo non differenziabile";
                		if ((abs_x >= 315 && abs_x <=360) || (abs_x >= 0 && abs_x < 45)) {
                			if(mAngleY > 0)
                				faccia = "Multimateriale";
                			else
                				faccia = "Carta e cartone";                    				
                        }
                		
                    } else {
                     		if (abs_x >= 45 && abs_x < 135) 
                        		faccia = "Residuo non differenziabile";
                    		if (abs_x >= 135 && abs_x < 225) {
                    			if(mAngleY > 0)
                    				faccia = "Carta e cartone";
                    			else
                    				faccia = "Multimateriale";
                    		}            		
                    		if (abs_x >= 225 && abs_x < 315)
                    			faccia = "Vetro";
                    		if ((abs_x >= 315 && abs_x <=360) || (abs_x >= 0 && abs_x < 45)) {
                    			if(mAngleY > 0)
                    				faccia = "Multimateriale";
                    			else
                    				faccia = "Carta e cartone";                    				
                            }                                		
                    	}
                    }            	        	
       	return faccia;		
    }

    
    /**
     * The frustum keeps the screen's aspect ratio. A 480 by 800 surface gives a ratio of 0.6, so x
     * spans -0.6 to 0.6 and y spans -1 to 1 at the near plane.
     */
    public void onSurfaceChanged(GL10 gl, int width, int height) {
	    gl.glViewport(0, 0, width, height);
	    float ratio = (float) width / height;
	    gl.glMatrixMode(GL10.GL_PROJECTION);
	    gl.glLoadIdentity();
	    gl.glFrustumf(-ratio, ratio, -1, 1, 1, 10);
	}

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    	// Setto i riferimenti per il post-rendering
    	msg = new Message();
    	// The rotation state is created here on the GL thread, starting from the current angles
    	// with the target "Niente", forced rotation off, and the forced speed.
    	infoRotCubo = new RotazioneCubo(mAngleX, mAngleY, "Niente", false, rotationForcedSpeed);
    	   	
        mCube.loadGLTexture(gl, this.getContext(), R.drawable.cubo);
        gl.glEnable(GL10.GL_LIGHT0);
    	gl.glDisable(GL10.GL_DITHER);
    	// Abilito le textures
	    gl.glEnable(GL10.GL_TEXTURE_2D);
	    // GL_REPLACE draws texels without mixing in the vertex colour or lighting.
	    gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
	    // Abilita il backface culling
	    gl.glEnable(GL10.GL_CULL_FACE);
	    // Attivo l'ombreggiatura - Gouraud
	    gl.glShadeModel(GL10.GL_SMOOTH);
	    // Abilito il "Depth display"
	    gl.glClearColor(0f, 0f, 0f, 0f);
	    // The depth buffer is cleared to the far value 1.0, and GL_LEQUAL lets fragments at equal
	    // depth pass.
	    gl.glClearDepthf(1.0f);
	    gl.glEnable(GL10.GL_DEPTH_TEST);
	    gl.glDepthFunc(GL10.GL_LEQUAL);
	    // Regolo la tipologia di perspective correction
	    gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT,
	    GL10.GL_NICEST);
        
		// Garbage collector
		Runtime.getRuntime().gc();
		}

    
    private void setup() {
    	this.setBackgroundResource(R.drawable.verde);
    	this.setZOrderOnTop(true);
        // Requests an RGBA 8888 surface with a 16-bit depth buffer. Together with the translucent
        // holder format and the zero-alpha clear colour, the areas outside the cube stay
        // transparent.
        this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        this.getHolder().addCallback(this);
        this.setRenderer(this);
        // Rendering starts continuous, so the idle spin is visible at once. Taps and drags later
        // switch between continuous and on-demand.
        this.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        mCube = new Cube();
        
        // Calcolo i pixel
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        widthDisplay = metrics.widthPixels;
        heightDisplay = metrics.heightPixels;           
    }

    public synchronized boolean onTrackballEvent(MotionEvent e) {
        // Trackball deltas are small relative values, so they are multiplied by 36. A step of 0.5
        // turns the cube 18 degrees.
        mAngleX += e.getX() * TRACKBALL_SCALE_FACTOR;
        mAngleY += e.getY() * TRACKBALL_SCALE_FACTOR;
        requestRender();
        return true;
    }
    
    /**
     * Always consumes the event. The fall-through between cases is explained below.
     */
    public synchronized boolean onTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        
        
        // No break statements: ACTION_DOWN runs on into the move and up blocks, and ACTION_MOVE
        // into the up block. The press itself counts as a tap, so the up block toggles the render
        // mode once per press.
        switch (e.getAction()) {
        
        case MotionEvent.ACTION_DOWN:
        	time = e.getDownTime();
        
        case MotionEvent.ACTION_MOVE:
            	timediff = e.getEventTime()-time;
            	// Only movement more than 300 ms after the press rotates the cube. For example, a
            	// move at 250 ms does nothing.
            	if (timediff > 300) {
	                isMoving = true;
	                float dx = x - mPreviousX;
	                float dy = y - mPreviousY;
                    
                    if(dx < 0)
        				isPositivoX = false;
        			else
        				isPositivoX = true;
        			
        			if(dy < 0)
        				isPositivoY = false;
        			else
        				isPositivoY = true;
                    
                    // While the cube is turned between 135 and 225 degrees, the vertical drag is
                    // inverted. A dy of 10 then changes mAngleY by -6.25 instead of 6.25.
                    float absAngleX = Math.abs(mAngleX);
                    if(absAngleX >= 135f && absAngleX < 225f)
                    	signum = -1f;
                    else
                    	signum = 1f;
                    
	                mAngleX += dx * TOUCH_SCALE_FACTOR;
	                mAngleY += (dy * TOUCH_SCALE_FACTOR) * signum;
	                requestRender();
            	} else if (e.getAction() == MotionEvent.ACTION_DOWN)
            		isTapped = true;
        	
        case MotionEvent.ACTION_UP:
            	if(isTapped) {
	            	setRenderMode(getRenderMode() == GLSurfaceView.RENDERMODE_WHEN_DIRTY ? GLSurfaceView.RENDERMODE_CONTINUOUSLY : GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	            	isTapped = false;
            	} if(isMoving) {
            		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                	isMoving = false;
            	}
        		break;
        	}
        mPreviousX = x;
        mPreviousY = y;
        return true;
    }
	/**
	 * Until this is called, onDrawFrame posts no face messages and the forced-rotation countdown
	 * does not run.
	 */
	public void setHandler(Handler handler) {
		mHandler = handler;
    }

	/**
	 * Returns the handler that other code uses to start a forced rotation to a named face.
	 */
	public Handler getHandlerRuotaFaccia() {
		return handlerCambioFaccia;
	}
}
