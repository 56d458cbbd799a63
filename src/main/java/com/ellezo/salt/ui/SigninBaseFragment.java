package com.ellezo.salt.ui;

import androidx.fragment.app.Fragment;

/**
 * Base of the sign-in screens' fragments. They use only what Fragment offers, so it adds nothing.
 */
public abstract class SigninBaseFragment extends Fragment {
}
