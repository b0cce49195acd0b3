/*
 * A plain holder that BookManager.query fills column by column and that the book service copies
 * into Bundles.
 */
package com.garnovex.sanjiaojiandian;

/**
 * One row of the book table.
 */
public final class BookInfo {
	public String bookId;
	public String title;
	public String author;
	public int state;
	public int type;
	public long downloaded;
	public int total;
	public int hideMark;
	public int logoState;
}
