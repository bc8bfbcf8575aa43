package biz.daltelin.trashcube.beans;

/**
 * Tracks a cube turning toward a target face: its angles, the one axis it turns about, and a
 * countdown sized from the speed.
 */
public class RotazioneCubo {

	private float angoloX;
	private float angoloY;
	private String facciaDaRaggiungere;
	private boolean isRotForced = false; //isRotForced indica se l'utente ha richiesto una rotazione "forzata" del cubo
	private boolean isAsseXRotation=false;
	private boolean isAsseYRotation=false;
	private int rotationSpeed;
	private int counterDown;
	private boolean isFaceDetected = false; //isFaceDetected indica se è stata rilevata una particolare faccia

	public RotazioneCubo(float valAngoloX, float valAngoloY, String facciaDaRaggiungere, boolean isRotForced, int rotSpeed){
		this.angoloX=valAngoloX;
		this.angoloY=valAngoloY;
		this.facciaDaRaggiungere=facciaDaRaggiungere;
		this.isRotForced=isRotForced;
		this.rotationSpeed=rotSpeed;
		// This is integer division: speed 4 gives 11 and speed 50 gives 0, while speed 0 throws
		// ArithmeticException.
		this.counterDown = 45/rotationSpeed;

		// These three faces turn about X, and any other name turns about Y, so exactly one axis
		// flag is true. A null face throws here.
		if(this.facciaDaRaggiungere.equalsIgnoreCase("Residuo non differenziabile") || this.facciaDaRaggiungere.equalsIgnoreCase("Organico") || this.facciaDaRaggiungere.equalsIgnoreCase("Vetro")){
			this.isAsseXRotation=true;
			this.isAsseYRotation=false;
		}
		else{
			this.isAsseXRotation=false;
			this.isAsseYRotation=true;

		}
	}
	/**
	 * @return the angoloX
	 */
	public float getAngoloX() {
		return this.angoloX;
	}
	/**
	 * @param angoloX the angoloX to set
	 */
	public void setAngoloX(float angoloX) {
		this.angoloX = angoloX;
	}
	/**
	 * @return the angoloY
	 */
	public float getAngoloY() {
		return this.angoloY;
	}
	/**
	 * @param angoloY the angoloY to set
	 */
	public void setAngoloY(float angoloY) {
		this.angoloY = angoloY;
	}
	/**
	 * @return the facciaDaRaggiungere
	 */
	public String getFacciaDaRaggiungere() {
		return this.facciaDaRaggiungere;
	}
	/**
	 * @param facciaDaRaggiungere the facciaDaRaggiungere to set
	 */
	public void setFacciaDaRaggiungere(String facciaDaRaggiungere) {
		this.facciaDaRaggiungere = facciaDaRaggiungere;
		// This uses the same face-to-axis rule as the constructor, so keep both lists of names
		// identical.
		if(this.facciaDaRaggiungere.equalsIgnoreCase("Residuo non differenziabile") || this.facciaDaRaggiungere.equalsIgnoreCase("Organico") || this.facciaDaRaggiungere.equalsIgnoreCase("Vetro")){
			this.isAsseXRotation=true;
			this.isAsseYRotation=false;
		}
		else{
			this.isAsseXRotation=false;
			this.isAsseYRotation=true;

		}
	}
	/**
	 * @return the isAsseXRotation
	 */
	public boolean isAsseXRotation() {
		return this.isAsseXRotation;
	}

	/**
	 * @return the isAsseYRotation
	 */
	public boolean isAsseYRotation() {
		return this.isAsseYRotation;
	}


	/**
	 * @return the isRotForced
	 */
	public boolean isRotationForced() {
		return isRotForced;
	}
	/**
	 * @param isRotForced the isRotForced to set
	 */
	public void setRotForced(boolean isRotForced) {
		this.isRotForced = isRotForced;
	}

	public boolean isFaceDetected() {
		return this.isFaceDetected;
	}
	/**
	 * @param isFaceDetected the isFaceDetected to set
	 */
	public void setFaceDetected(boolean isFaceDetected) {
		this.isFaceDetected = isFaceDetected;
	}

	/**
	 * @return the counterDown
	 */
	public int getCounterDown() {
		return counterDown;
	}
	/**
	 * @param counterDown the counterDown to set
	 */
	public void setCounterDown(int counterDown) {
		this.counterDown = counterDown;
	}

	public void resetCounterDown() {
		// Restores the start value from the constructor, with the same division rules.
		this.counterDown = 45/rotationSpeed;
	}
}
