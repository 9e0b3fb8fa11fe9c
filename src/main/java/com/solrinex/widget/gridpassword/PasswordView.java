/*
 * Operations a grid password view exposes: visibility switching, input type, change listener, and
 * reading, clearing or setting the password.
 */
package com.solrinex.widget.gridpassword;

interface PasswordView {

    void togglePasswordVisibility();

    void setPasswordVisibility(boolean visible);

    void setPasswordType(PasswordType passwordType);

    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener onPasswordChangedListener);

    String getPassWord();

    void clearPassword();

    void setPassword(String password);
}
