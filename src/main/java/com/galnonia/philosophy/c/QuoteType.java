/*
 * Plain value built by QuoteRepository.loadQuoteTypes from one row of its grouped query;
 * getDisplayName returns the stored name unchanged, and quoteCount is 0 for a type with no quotes.
 */
package com.galnonia.philosophy.c;

/**
 * A quote type (category or author) of the local database with its number of quotes.
 */
public class QuoteType {
    public int id;
    public String name;
    public String profession;
    public int quoteCount;

    public QuoteType(int id, String name, String profession, int quoteCount) {
        this.id = id;
        this.name = name;
        this.profession = profession;
        this.quoteCount = quoteCount;
    }

    public int getId() {
        return id;
    }

    public String getDisplayName() {
        return name;
    }

    public int getQuoteCount() {
        return quoteCount;
    }
}
