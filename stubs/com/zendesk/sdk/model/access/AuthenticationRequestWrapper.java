// Stand-in for the Zendesk SDK's AuthenticationRequestWrapper (com.zendesk.sdk.model.access), not served
// here: the body of an access-token request.
package com.zendesk.sdk.model.access;

public class AuthenticationRequestWrapper {
    private Identity user;

    public void setUser(Identity user) {
        this.user = user;
    }

    public Identity getUser() {
        return user;
    }
}
