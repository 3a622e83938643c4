// Stand-in for the Facebook SDK's game request content: a message and a recipient filter.
package com.facebook.share.model;

/**
 * Keeps only a message and filters, with APP_NON_USERS as the only filter; the Facebook SDK's
 * content also carries recipients, title and data.
 */
public class GameRequestContent {
    public enum Filters {
        APP_NON_USERS
    }

    public static class Builder {
        private String message;
        private Filters filters;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setFilters(Filters filters) {
            this.filters = filters;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(message, filters);
        }
    }

    private final String message;
    private final Filters filters;

    private GameRequestContent(String message, Filters filters) {
        this.message = message;
        this.filters = filters;
    }

    public String getMessage() {
        return message;
    }

    public Filters getFilters() {
        return filters;
    }
}
