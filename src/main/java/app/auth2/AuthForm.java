package app.auth2;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

/** Sign-in form with its e-mail field. */
public class AuthForm extends Fragment {
    /**
     * The e-mail input layout; this class never assigns it.
     */
    public TextInputLayout emailField;
}
