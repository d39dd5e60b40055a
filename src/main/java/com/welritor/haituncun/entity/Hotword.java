/*
 * Plain holder pairing a word string with an integer tag, set through the constructor or setters
 * and read back unchanged.
 */
package com.welritor.haituncun.entity;

public class Hotword {

	private String word;
	private int tag;

	public Hotword() {
		super();
	}

	public Hotword(String word, int tag) {
		super();
		this.word = word;
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	public String getWord() {
		return word;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void setWord(String word) {
		this.word = word;
	}

}
