/*
 * Plain holder for one community deck, with a numeric id, a name, an author, a description and a
 * content string; validate decides whether it may be shared.
 */
package com.ralridor.colorflashcards;

public class CommunityDeck {
	private int id;
	private String name, author, description, content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/** A deck may be shared only with a name, an author and a description. */
	public boolean validate() {
		// An empty string fails just as null does; id and content are not checked.
		return name != null && name.length() > 0 && author != null && author.length() > 0
				&& description != null && description.length() > 0;
	}
}
