/*
 * Stand-in for Google Play services' People (com.google.android.gms.plus), the type of
 * Plus.PeopleApi. Not the real library: written for this project from its callers
 * (BaseTabbarActivity, SignInActivity, SignUpActivity).
 *
 * getCurrentPerson builds the Person of the signed-in account (the e-mail in the system property
 * standin.google.account): display name = the e-mail's part before '@'. loadVisible finds no one.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.plus.model.people.Person;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class People {

    /* Null while the client is not connected. */
    public Person getCurrentPerson(GoogleApiClient client) {
        String email = client.getAccountName();
        if (email == null) {
            return null;
        }
        int at = email.indexOf('@');
        String name = at > 0 ? email.substring(0, at) : email;
        String id = UUID.nameUUIDFromBytes(email.toLowerCase().getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        return new Person(id, name);
    }

    public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken) {
        return new PendingResult<LoadPeopleResult>(new LoadPeopleResult());
    }

    public static class LoadPeopleResult {
    }
}
