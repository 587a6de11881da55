package config;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;

/** Stores the fetched config; pending is the task of the last stored one. */
public class TokenStore {
    public static final HashMap cache = new HashMap();
    public Task pending;
}
