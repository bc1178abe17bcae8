/*
 * Read-only question and answer pair from GetFAQList data.
 */
package com.lorvavio.models.phoneapp;

/**
 * 常见问题
 */
public class FAQModel {

	private String question;

	private String answer;

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}

}
