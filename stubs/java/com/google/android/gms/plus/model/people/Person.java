/*
 * Stand-in for Google Play services' Person (com.google.android.gms.plus.model.people).
 * Not the real library: written for this project from its callers (SignInActivity, SignUpActivity).
 *
 * Built by Plus.PeopleApi from the account setting. Its profile and photo addresses are on the
 * reserved .invalid domain, so nothing ever fetches them; the photo address ends in a two-digit
 * size ("?sz=50") as the callers expect when they swap in their own size.
 */
package com.google.android.gms.plus.model.people;

public class Person {

    private static final String PROFILE_BASE = "https://profiles.standin.invalid/";

    private final String id;
    private final String displayName;

    public Person(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUrl() {
        return PROFILE_BASE + id;
    }

    public Image getImage() {
        return new Image(PROFILE_BASE + id + "/photo.jpg?sz=50");
    }

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
