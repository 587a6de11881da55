package authdata;

import auth.AuthTaskResult;

/** A sign-in's user and session. */
public class AuthResult implements AuthTaskResult {
    /**
     * Both fields are null until set; nothing in this class fills them.
     */
    public Object user;
    public Object session;
}
