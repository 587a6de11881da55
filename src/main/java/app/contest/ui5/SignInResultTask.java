package app.contest.ui5;

/** After a sign-in the contest is read again, so votes and buttons follow the new user. */
public final class SignInResultTask implements Runnable {
    public final ContestFragment fragment;
    public final String result;

    public SignInResultTask(ContestFragment fragment, String result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        // result is not read, so every sign-in outcome reloads the contest the same way.
        this.fragment.reloadContestData();
    }
}
