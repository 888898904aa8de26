/*
 * Stand-in for Simple Facebook's Profile (com.sromku.simple.fb.entities).
 * Not the real library: written for this project from its callers (SignInActivity, SignUpActivity).
 * Built by SimpleFacebook from the system property standin.facebook.account.
 */
package com.sromku.simple.fb.entities;

public class Profile {

    private final String id;
    private final String email;
    private final String firstName;
    private final String lastName;

    public Profile(String id, String email, String firstName, String lastName) {
        this.id = id;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
