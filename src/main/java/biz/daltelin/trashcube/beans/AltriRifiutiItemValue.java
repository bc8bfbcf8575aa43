/*
 * Serializable record for one waste name, holding its category, its integer list as passed in, and
 * a button label.
 */
package biz.daltelin.trashcube.beans;

import java.io.Serializable;
import java.util.List;

public class AltriRifiutiItemValue implements Serializable{

	public String nomeRifiuto;
	public String category;
	public List<Integer> array;
	public String clickedButton;

	public AltriRifiutiItemValue(String nome, String categ, List<Integer> arr) {
		nomeRifiuto = nome;
		category = categ;
		array = arr;
		clickedButton = "";
	}

}
