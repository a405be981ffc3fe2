package com.allatec.gojek.driver.gocar.registration;

import com.allatec.gojek.driver.gocar.AbstractBaseActivity;

/**
 * The bank-account step that SignUpActivity opens after a valid form; the first commit gives it no
 * content.
 */
public class BankActivity extends AbstractBaseActivity {
}
